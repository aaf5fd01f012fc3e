/*
 * Lays out a GridBag form with two captioned lists, a recursive checkbox and a filler row. The
 * first list is for the group the revisions are in, the second for the group they move to. Both
 * lists and the checkbox are named, so an owning dialog can find them. Captions come from
 * I18nBorland with English defaults. main shows the panel alone in a frame.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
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
 * Form panel for changing the promotion group of revisions: the group they are in, the group they move to, and a recursive checkbox.
 */
public class ChangePromotionGroup extends PvcsBasePanel
{
  protected Label m_LTEXT0 = new Label();
  /**
   * Each list shows 4 rows before it scrolls.
   */
  protected List m_FROM_PROMOGROUP_LB = new List(4);
  protected Label m_LTEXT1 = new Label();
  protected List m_TO_PROMOGROUP_LB = new List(4);
  protected Checkbox m_RECURSIVE_CB = new Checkbox();
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  public ChangePromotionGroup()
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
    // The base size of 412 by 200 is passed to m_i18n, which returns the dimension actually used.
    return m_i18n.getPreferredSize(412, 200);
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

    m_LTEXT0.setText(m_i18n.getString("FROM_PROMOGROUP_LB_LABEL", "From promotion group:"));
    add(m_LTEXT0, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_FROM_PROMOGROUP_LB.setName("FROM_PROMOGROUP_LB");
    // Both lists fill their cells with a vertical weight of 1.0, as does the filler row. Extra
    // height is shared three ways: with 60 spare pixels, each list grows by about 20.
    add(m_FROM_PROMOGROUP_LB, new GridBagConstraints2(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 4, 0, 4), 0, 0));
    m_LTEXT1.setText(m_i18n.getString("TO_PROMOGROUP_LB_LABEL", "To promotion group:"));
    add(m_LTEXT1, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_TO_PROMOGROUP_LB.setName("TO_PROMOGROUP_LB");
    // The second list uses the same constraints as the first, one row lower, so the two stay the
    // same size.
    add(m_TO_PROMOGROUP_LB, new GridBagConstraints2(1, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(4, 4, 0, 4), 0, 0));
    m_RECURSIVE_CB.setLabel(m_i18n.getString("RECURSIVE_CB", "Include files in subprojects"));
    m_RECURSIVE_CB.setName("RECURSIVE_CB");
    // The checkbox starts at column 0 and spans three columns, so its caption can use the full
    // width below both lists.
    add(m_RECURSIVE_CB, new GridBagConstraints2(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // The empty label takes up the space left below the controls.
    add(new Label(), new GridBagConstraints2(0, 3, 3, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  public static void main(String[] args)
  {
    // The panel is shown without an owner, only to check its layout.
    ChangePromotionGroup g = new ChangePromotionGroup();
    Frame f = new Frame();
    f.add(g);
    f.pack();
    f.setVisible(true);
  }
}
