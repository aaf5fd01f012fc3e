/*
 * Builds the welcome panel once from the constructor. It shows a message line, four checkboxes
 * naming project databases to open at startup, and a checkbox that stops the dialog from showing
 * again. The checkboxes share no CheckboxGroup, so any combination can be ticked, including none;
 * none is ticked after jbInit. Reading the choices and acting on them is left to code that uses
 * the panel.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

/**
 * Form panel of the welcome dialog: what to open at startup, and whether to show the dialog again.
 */
public class WelcomeToVmGeneral extends PvcsBasePanel
{
  /**
   * A plain label, but unlike the caption labels in the other forms it is given a name, like the
   * checkboxes below it.
   */
  protected Label m_WELCOME_TEXT = new Label();
  protected Checkbox m_OPEN_OLD_53_PROJECT_CB = new Checkbox();
  protected Checkbox m_OPEN_SAMPLE_PROJECT_CB = new Checkbox();
  protected Checkbox m_OPEN_EMPTY_PROJECT_CB = new Checkbox();
  protected Checkbox m_OPEN_PREVIOUS_DBS_CB = new Checkbox();
  protected Checkbox m_DONT_SHOW_AGAIN_CB = new Checkbox();
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  public WelcomeToVmGeneral()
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
    // Base size of 412 by 160, passed to m_i18n; the same value is returned as the minimum.
    return m_i18n.getPreferredSize(412, 160);
  }

  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  public void jbInit() throws Exception
  {
    setSize(getPreferredSize());
    setBackground(SystemColor.control);
    setLayout(m_layout);

    // The message spans all three columns and, with a horizontal weight of 1.0 and horizontal
    // fill, stretches across the panel's width. An AWT Label does not wrap, so a long translated
    // message is cut off at that width.
    m_WELCOME_TEXT.setText(m_i18n.getString("WELCOME_TEXT", "Welcome. Select the project databases to open:"));
    m_WELCOME_TEXT.setName("WELCOME_TEXT");
    add(m_WELCOME_TEXT, new GridBagConstraints2(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 8, 0, 8), 0, 0));
    // Rows 1 to 5 hold the checkboxes in the order they are declared, each spanning the three
    // columns, with 8 pixels left and right and 4 above.
    m_OPEN_OLD_53_PROJECT_CB.setLabel(m_i18n.getString("OPEN_OLD_53_PROJECT_CB", "Open the project database of the previous version"));
    m_OPEN_OLD_53_PROJECT_CB.setName("OPEN_OLD_53_PROJECT_CB");
    add(m_OPEN_OLD_53_PROJECT_CB, new GridBagConstraints2(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_OPEN_SAMPLE_PROJECT_CB.setLabel(m_i18n.getString("OPEN_SAMPLE_PROJECT_CB", "Open the sample project database"));
    m_OPEN_SAMPLE_PROJECT_CB.setName("OPEN_SAMPLE_PROJECT_CB");
    add(m_OPEN_SAMPLE_PROJECT_CB, new GridBagConstraints2(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_OPEN_EMPTY_PROJECT_CB.setLabel(m_i18n.getString("OPEN_EMPTY_PROJECT_CB", "Create a new project database"));
    m_OPEN_EMPTY_PROJECT_CB.setName("OPEN_EMPTY_PROJECT_CB");
    add(m_OPEN_EMPTY_PROJECT_CB, new GridBagConstraints2(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_OPEN_PREVIOUS_DBS_CB.setLabel(m_i18n.getString("OPEN_PREVIOUS_DBS_CB", "Open the recently opened project databases"));
    m_OPEN_PREVIOUS_DBS_CB.setName("OPEN_PREVIOUS_DBS_CB");
    add(m_OPEN_PREVIOUS_DBS_CB, new GridBagConstraints2(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // Row 5 keeps the do-not-show option last, directly above the filler in row 6 that takes up
    // any extra height.
    m_DONT_SHOW_AGAIN_CB.setLabel(m_i18n.getString("DONT_SHOW_AGAIN_CB", "Do not show this dialog again"));
    m_DONT_SHOW_AGAIN_CB.setName("DONT_SHOW_AGAIN_CB");
    add(m_DONT_SHOW_AGAIN_CB, new GridBagConstraints2(0, 5, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // The empty label takes up the space left below the controls.
    add(new Label(), new GridBagConstraints2(0, 6, 3, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Shows the panel alone in a packed frame for a quick look at the layout.
   */
  public static void main(String[] args)
  {
    WelcomeToVmGeneral g = new WelcomeToVmGeneral();
    Frame f = new Frame();
    f.add(g);
    f.pack();
    f.setVisible(true);
  }
}
