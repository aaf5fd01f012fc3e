/*
 * Lays out a GridBag panel with three parts. A heading label spans the top row, a captioned list
 * of promotion groups sits in the second row, and an empty filler label sits in the last row. The
 * list and the header are named, so an owning dialog can find them. Captions come from I18nBorland
 * with English defaults. main shows the panel alone in a frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

/**
 * Form panel of the promotion group browser: the list of promotion groups to choose from.
 */
public class BrowsePromotionGroup extends PvcsBasePanel
{
  protected Label m_PROMOTION_GROUP_LABEL = new Label();
  protected Label m_LTEXT0 = new Label();
  /**
   * The list shows 8 rows before it scrolls.
   */
  protected List m_PROMOTION_GROUP_LISTBOX = new List(8);
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  public BrowsePromotionGroup()
  {
    try
    {
      // Layout failures are printed and swallowed, so the panel may be only partly built.
      jbInit();
    } catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public Dimension getPreferredSize()
  {
    // The base size of 300 by 180 is passed to m_i18n, which returns the dimension actually used.
    return m_i18n.getPreferredSize(300, 180);
  }

  public Dimension getMinimumSize()
  {
    // Minimum equals preferred, so the panel never shrinks below its preferred size.
    return getPreferredSize();
  }

  public void jbInit() throws Exception
  {
    setSize(getPreferredSize());
    setBackground(SystemColor.control);
    setLayout(m_layout);

    m_PROMOTION_GROUP_LABEL.setText(m_i18n.getString("PROMOTION_GROUP_LABEL", "Promotion groups:"));
    m_PROMOTION_GROUP_LABEL.setName("PROMOTION_GROUP_LABEL");
    // The heading starts at column 0 and spans three columns, so it can use the full width above
    // the captioned list.
    add(m_PROMOTION_GROUP_LABEL, new GridBagConstraints2(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));
    m_LTEXT0.setText(m_i18n.getString("PROMOTION_GROUP_LISTBOX_LABEL", "Promotion group:"));
    add(m_LTEXT0, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_PROMOTION_GROUP_LISTBOX.setName("PROMOTION_GROUP_LISTBOX");
    // The list fills its cell and has a vertical weight of 1.0, like the filler row below. Extra
    // height is therefore split evenly between them: with 40 spare pixels, the list grows by about
    // 20.
    add(m_PROMOTION_GROUP_LISTBOX, new GridBagConstraints2(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 4, 0, 4), 0, 0));
    // The empty label takes up the space left below the controls.
    add(new Label(), new GridBagConstraints2(0, 2, 3, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  public static void main(String[] args)
  {
    // The panel is shown without an owner, only to check its layout.
    BrowsePromotionGroup g = new BrowsePromotionGroup();
    Frame f = new Frame();
    f.add(g);
    f.pack();
    f.setVisible(true);
  }
}
