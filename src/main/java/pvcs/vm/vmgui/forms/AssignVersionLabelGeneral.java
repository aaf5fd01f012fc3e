/*
 * Lays out a six-row GridBag form. The rows are the label edit, the revision edit with its browse
 * button, a choice of three actions for an existing label, the floating checkbox, the recursive
 * checkbox, and a filler row. Only the editable controls get names, which is how an owning dialog
 * can find them. Every caption comes from I18nBorland with an English default. main shows the
 * panel alone in a frame for viewing the layout.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;

import pvcs.gui.GridBagConstraints2;
import pvcs.i18n.I18nBorland;
import pvcs.util.PvcsBasePanel;

/**
 * Form panel for assigning a version label: the label, the revision it is assigned to, what to do when the label exists, and the floating and recursive checkboxes.
 */
public class AssignVersionLabelGeneral extends PvcsBasePanel
{
  protected Label m_LTEXT0 = new Label();
  protected TextField m_VERSION_LABEL_EDIT = new TextField();
  protected Label m_LTEXT1 = new Label();
  protected TextField m_ASSIGN_TO_EDIT = new TextField();
  /**
   * The browse button sits in column 2, beside the revision edit.
   */
  protected Button m_ASSIGN_TO_BROWSE = new Button();
  protected Label m_LTEXT2 = new Label();
  /**
   * The items are added in a fixed order, so the selected index is 0 for move, 1 for ask and 2 for
   * do not move.
   */
  protected Choice m_IF_LABEL_EXISTS_CHOICE = new Choice();
  protected Checkbox m_FLOATING_LABEL_CB = new Checkbox();
  protected Checkbox m_RECURSIVE_CB = new Checkbox();
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  public AssignVersionLabelGeneral()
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
    // The base size of 412 by 150 is passed to m_i18n, which returns the dimension actually used.
    return m_i18n.getPreferredSize(412, 150);
  }

  public Dimension getMinimumSize()
  {
    // Minimum equals preferred, so a layout never shrinks the form below its preferred size.
    return getPreferredSize();
  }

  public void jbInit() throws Exception
  {
    // The size is set before the layout is installed, so the panel already has its preferred
    // dimensions when the controls are added.
    setSize(getPreferredSize());
    setBackground(SystemColor.control);
    setLayout(m_layout);

    m_LTEXT0.setText(m_i18n.getString("VERSION_LABEL_EDIT_LABEL", "Version label:"));
    add(m_LTEXT0, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_VERSION_LABEL_EDIT.setName("VERSION_LABEL_EDIT");
    // The edit spans columns 1 and 2. Its right edge then lines up with the browse button in the
    // row below, and its weightx of 1.0 lets it take extra width.
    add(m_VERSION_LABEL_EDIT, new GridBagConstraints2(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 8), 0, 0));
    m_LTEXT1.setText(m_i18n.getString("ASSIGN_TO_EDIT_LABEL", "Assign to revision:"));
    add(m_LTEXT1, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_ASSIGN_TO_EDIT.setName("ASSIGN_TO_EDIT");
    // The edit spans one column only, which leaves column 2 for the browse button. The zero right
    // inset keeps it next to the button.
    add(m_ASSIGN_TO_EDIT, new GridBagConstraints2(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 0), 0, 0));
    m_ASSIGN_TO_BROWSE.setLabel(m_i18n.getString("ASSIGN_TO_BROWSE", "..."));
    m_ASSIGN_TO_BROWSE.setName("ASSIGN_TO_BROWSE");
    // The internal padding of 1 by 1 makes the button slightly larger than its natural size.
    add(m_ASSIGN_TO_BROWSE, new GridBagConstraints2(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 4, 0, 8), 1, 1));
    m_LTEXT2.setText(m_i18n.getString("IF_LABEL_EXISTS_CHOICE_LABEL", "If the label exists:"));
    add(m_LTEXT2, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_IF_LABEL_EXISTS_CHOICE.setName("IF_LABEL_EXISTS_CHOICE");
    // The order of these items sets the index meanings described at the field.
    m_IF_LABEL_EXISTS_CHOICE.add(m_i18n.getString("IF_LABEL_EXISTS_CHOICE_0", "Move the label"));
    m_IF_LABEL_EXISTS_CHOICE.add(m_i18n.getString("IF_LABEL_EXISTS_CHOICE_1", "Ask before moving the label"));
    m_IF_LABEL_EXISTS_CHOICE.add(m_i18n.getString("IF_LABEL_EXISTS_CHOICE_2", "Do not move the label"));
    // The choice spans columns 1 and 2, matching the width of the label edit above.
    add(m_IF_LABEL_EXISTS_CHOICE, new GridBagConstraints2(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 8), 0, 0));
    m_FLOATING_LABEL_CB.setLabel(m_i18n.getString("FLOATING_LABEL_CB", "Floating label"));
    m_FLOATING_LABEL_CB.setName("FLOATING_LABEL_CB");
    // Each checkbox starts at column 0 and spans all three columns, so its caption can run the
    // full width of the form.
    add(m_FLOATING_LABEL_CB, new GridBagConstraints2(0, 3, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    m_RECURSIVE_CB.setLabel(m_i18n.getString("RECURSIVE_CB", "Include files in subprojects"));
    m_RECURSIVE_CB.setName("RECURSIVE_CB");
    add(m_RECURSIVE_CB, new GridBagConstraints2(0, 4, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 8), 0, 0));
    // The empty label takes up the space left below the controls.
    add(new Label(), new GridBagConstraints2(0, 5, 3, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  public static void main(String[] args)
  {
    // The panel is shown without an owning dialog, only to check its layout.
    AssignVersionLabelGeneral g = new AssignVersionLabelGeneral();
    Frame f = new Frame();
    f.add(g);
    f.pack();
    f.setVisible(true);
  }
}
