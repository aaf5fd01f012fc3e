/*
 * Builds the modify user panel in AWT as four GridBagLayout rows, each a label in column 0 and a
 * text field spanning columns 1 and 2, followed by a filler row. The constructor runs jbInit once;
 * label texts come from m_i18n with English fallbacks. The three password fields mask their input,
 * and each field's setName value matches a ModifyUserForm constant listed in its HELPIDS.
 */
package pvcs.suite.gui.forms;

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
 * Form panel of the modify user dialog: the user, the current password, and the new password entered twice.
 */
public class ModifyUser extends PvcsBasePanel
{
  protected Label m_LTEXT0 = new Label();
  protected TextField m_USER_ID_EDIT = new TextField();
  protected Label m_LTEXT1 = new Label();
  /**
   * Field order follows the form from top to bottom: user ID, current password, new password,
   * confirmation.
   */
  protected TextField m_OLD_PASSWORD_EDIT = new TextField();
  protected Label m_LTEXT2 = new Label();
  protected TextField m_PASSWORD_EDIT = new TextField();
  protected Label m_LTEXT3 = new Label();
  protected TextField m_CONFIRM_EDIT = new TextField();
  protected GridBagLayout m_layout = new GridBagLayout();
  protected I18nBorland m_i18n = new I18nBorland(this);

  public ModifyUser()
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
    // 412 by 130 is passed to m_i18n for the four rows; m_i18n returns the size actually used.
    return m_i18n.getPreferredSize(412, 130);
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

    // Label keys add a _LABEL suffix to the field name, so label keys differ from the control
    // names given by setName.
    m_LTEXT0.setText(m_i18n.getString("USER_ID_EDIT_LABEL", "User ID:"));
    add(m_LTEXT0, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_USER_ID_EDIT.setName("USER_ID_EDIT");
    // Spanning two columns with weightx 1.0 lets each field take all extra width, while column 0
    // stays as wide as the longest label; the right inset of 8 matches the labels' left inset.
    add(m_USER_ID_EDIT, new GridBagConstraints2(1, 0, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 8), 0, 0));
    m_LTEXT1.setText(m_i18n.getString("OLD_PASSWORD_EDIT_LABEL", "Current password:"));
    add(m_LTEXT1, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_OLD_PASSWORD_EDIT.setName("OLD_PASSWORD_EDIT");
    // Echo character '*' hides what is typed; the user ID field above is left unmasked.
    m_OLD_PASSWORD_EDIT.setEchoChar('*');
    add(m_OLD_PASSWORD_EDIT, new GridBagConstraints2(1, 1, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 8), 0, 0));
    m_LTEXT2.setText(m_i18n.getString("PASSWORD_EDIT_LABEL", "New password:"));
    add(m_LTEXT2, new GridBagConstraints2(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_PASSWORD_EDIT.setName("PASSWORD_EDIT");
    m_PASSWORD_EDIT.setEchoChar('*');
    add(m_PASSWORD_EDIT, new GridBagConstraints2(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 8), 0, 0));
    m_LTEXT3.setText(m_i18n.getString("CONFIRM_EDIT_LABEL", "Confirm password:"));
    add(m_LTEXT3, new GridBagConstraints2(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 8, 0, 0), 0, 0));
    m_CONFIRM_EDIT.setName("CONFIRM_EDIT");
    m_CONFIRM_EDIT.setEchoChar('*');
    add(m_CONFIRM_EDIT, new GridBagConstraints2(1, 3, 2, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 4, 0, 8), 0, 0));
    // The empty label takes up the space left below the controls.
    add(new Label(), new GridBagConstraints2(0, 4, 3, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  /**
   * Shows the panel alone in a packed frame, to view its layout without the dialog.
   */
  public static void main(String[] args)
  {
    ModifyUser g = new ModifyUser();
    Frame f = new Frame();
    f.add(g);
    f.pack();
    f.setVisible(true);
  }
}
