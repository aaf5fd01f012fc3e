/*
 * Builds a panel that asks the user which of several locked revisions to act on. A wrapped message
 * spans both columns, with a caption and a revision list below it. The constructor runs jbInit
 * once, and the list, named LOCK_LIST_CHOICE, is left empty here.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Choice;
import java.awt.Dimension;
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

public class ChooseLockGeneral extends PvcsBasePanel
{
  /**
   * Created with empty text; jbInit supplies the localized message later through setLabel.
   */
  protected MultiLineCanvas m_staticLabel = new MultiLineCanvas("", 10, 10, 532);
  protected Label         m_choiceLabel = new Label();
  protected Choice        m_choice = new Choice();
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland   m_i18n = new I18nBorland(this);

  public ChooseLockGeneral()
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
    return m_i18n.getPreferredSize(550, 100);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void jbInit() throws Exception
  {
    this.setSize(getPreferredSize());
    this.setBackground(SystemColor.control);
    this.setLayout(m_layout);
    m_staticLabel.setName("CHOOSE_LOCK_TEXT");
    m_staticLabel.setLabel(m_i18n.getString("MULTIPLE_LOCKS_SELECT_REVISION", "Multiple locks exist.  Select the revision."));
    m_staticLabel.setForeground(SystemColor.controlText);
    m_staticLabel.setFont(PvcsSettings.getFont());
    // Runs after setLabel and setFont, once both the text and the font are in place.
    m_staticLabel.calculateRequiredHeight();
    this.add(m_staticLabel, new GridBagConstraints2(
      0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(8, 8, 8, 8), 0, 0));
    m_choiceLabel.setName("CHOICE_LABEL");
    m_choiceLabel.setText(m_i18n.getString("REVISION_CHOICE_LABEL", "Revision:"));
    // weighty 1.0 on this caption takes the spare height, so both rows stay at the top.
    this.add(m_choiceLabel, new GridBagConstraints2(
      0, 1, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.NONE, new Insets(8, 8, 8, 4), 0, 0));
    m_choice.setName("LOCK_LIST_CHOICE");
    this.add(m_choice, new GridBagConstraints2(
      1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
      GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 8), 0, 0));
  }

  /**
   * Shows the panel alone; pack sizes the frame from getPreferredSize, a base of 550 by 100.
   */
  public static void main(String[] args)
  {
    ChooseLockGeneral chooselockgeneral = new ChooseLockGeneral();
    Frame frame = new Frame();
    frame.add(chooselockgeneral);
    frame.pack();
    frame.setVisible(true);
  }
}
