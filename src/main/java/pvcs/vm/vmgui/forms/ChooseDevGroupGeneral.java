/*
 * Builds a small panel that asks the user to pick one of several promotion groups. A message label
 * runs across the top, and below it a two-line caption sits beside a list that this class leaves
 * empty. jbInit lays the panel out once from the constructor and widens it when the message is
 * wider than the starting size.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsSettings;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

public class ChooseDevGroupGeneral extends PvcsBasePanel
{
  protected Label         m_staticLabel = new Label();
  protected Choice        m_choice = new Choice();
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland   m_i18n = new I18nBorland(this);
  protected FontMetrics   m_fm;
  protected int           jb_stringWidth;
  /**
   * Initialized after m_i18n, which it calls; field initializers run in textual order.
   */
  protected MultiLineCanvas m_choiceLabel = new MultiLineCanvas(m_i18n.getString("CHOOSE_PROMOTION_GROUP", "Lowest-level\npromotion group:"), 0, 0, 120);

  public ChooseDevGroupGeneral()
  {
    try
    {
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public Dimension getPreferredSize()
  {
    return m_i18n.getPreferredSize(300, 100);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void jbInit() throws Exception
  {
    // The panel font is set first because the label added below has no font of its own, so its
    // getFont returns this inherited font when it is measured.
    this.setFont(PvcsSettings.getFont());
    this.setSize(getPreferredSize());
    this.setBackground(SystemColor.control);
    this.setLayout(m_layout);
    m_staticLabel.setText(m_i18n.getString("MULTIPLE_DEV_GROUPS_SELECT_GROUP", "Multiple promotion groups exist. Select the group."));
    this.add(m_staticLabel, new GridBagConstraints2(
      0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
    // Widen the panel when the message does not fit
    m_fm = getFontMetrics(m_staticLabel.getFont());
    // Measures the fixed English text plus a 50-pixel margin. With a panel 300 wide and text
    // measuring 280, 330 exceeds 300, so the width grows by 50 to 350.
    jb_stringWidth = m_fm.stringWidth("Multiple promotion groups exist. Select the group.");
    if(jb_stringWidth + 50 > getSize().width)
      this.setSize((50 + getSize().width), getSize().height);
    m_choiceLabel.setBackground(SystemColor.control);
    m_choiceLabel.setForeground(SystemColor.controlText);
    m_choiceLabel.setFont(PvcsSettings.getFont());
    m_choiceLabel.calculateRequiredHeight();

    this.add(m_choiceLabel, new GridBagConstraints2(
      0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(8, 8, 8, 4), 0, 0));
    m_choice.setName("DEV_GROUP_LIST_CHOICE");
    // weightx 1.0 gives the list all the spare width, while the caption's weighty 1.0 takes the
    // spare height.
    this.add(m_choice, new GridBagConstraints2(
      1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 8), 0, 0));
  }

  public static void main(String[] args)
  {
    ChooseDevGroupGeneral choosedevgroupgeneral = new ChooseDevGroupGeneral();
    Frame frame = new Frame();
    frame.add(choosedevgroupgeneral);
    frame.pack();
    frame.setVisible(true);
  }
}
