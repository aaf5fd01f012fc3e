package pvcs.suite.gui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.TextField;

import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsUser;

/**
* Dialog box providing the gui for modifying a User.
* <p>
* 
*/
public class PvcsModifyUserDialog extends SuiteDialog implements ModifyUserForm
{
   //
   // SECTION : Private Constants *********************************************

   /**
   * Name of the form box. Must match the attribute name in the form.
   */
   private static final String MODIFY_USER_DIALOG_FORM = "ModifyUser";

   /**
   * Name given to the dialog.
   */
   private static final String DIALOG_NAME = "PvcsModifyUserDialog";

   /**
   * Help ids for controls in this dialogs.
   */
   public final static HelpIdContainer[] HELP_ID_LIST =
   {
      new HelpIdContainer(MODIFY_USER_DIALOG_FORM, ModifyUserForm.HELPIDS)
   };

   //
   // SECTION : Private Fields ************************************************

   /**
   * Container for setting the first set of controls
   */
   private Container m_controlView;

   /**
   * User options being modified.
   */
   private CmdOptionsUser m_options;

   /**
   * current password of the user
   */
   private String m_currentPassword;

   /**
   * Current User
   */
   protected PvcsUser m_currentUser;

   /**
   * Whether the user can change the password
   */
   protected boolean m_canChangeUserPassword;

   //
   // SECTION : Public Constructors *******************************************

   /**
   * Constructor for a PvcsModifyUserDialog with an active Frame of the caller.
   * 
   * @param listener
   *           the PvcsDialogListener that will respond to events
   * @param currentPassword
   *           value passed on to the base dialog
   * @param futureUser
   *           the user options to be modified
   */
   public PvcsModifyUserDialog( PvcsDialogListener listener, String currentPassword, CmdOptionsUser futureUser )
   {
      // Uses whichever frame currently has focus as the dialog's owner.
      this(PvcsFocus.getActiveFrame(), listener, currentPassword, futureUser);
   }

   /**
   * Constructor for a PvcsModifyUserDialog with an explicit active Frame.
   * 
   * @param frame
   *           the active Frame of the caller
   * @param listener
   *           the PvcsDialogListener that will respond to events
   * @param currentPassword
   *           value passed on to the base dialog
   * @param futureUser
   *           the user options to be modified
   */
   public PvcsModifyUserDialog( Frame frame, PvcsDialogListener listener, String currentPassword, CmdOptionsUser futureUser )
   {
      // The base dialog must be constructed before initDialog runs, because init() reads
      // m_options, which is assigned on the line before initDialog.
      super(frame, listener, currentPassword);
      setTitle(I18n.getStr(this, "MODIFY_USER_DIALOG_TITLE", "Modify User"));
      setName(DIALOG_NAME);
      m_options = futureUser;
      initDialog();
   }

   /**
   * Method to select the first enabled field in the dialog.
   */
   public void selectFirst()
   {
      // Focuses the new-password field, because the old-password field may be hidden.
      FocusChanger.requestFocus((TextField) getComponent(MODIFY_USER_DIALOG_FORM, "PASSWORD_EDIT"));
   }

   /**
   * Callback function for when the OK button is pressed.
   * 
   * @return boolean value of whether to continue action.
   */
   protected boolean onOK()
   {
      // The new password is written into the caller's options before validation, so they are
      // updated even when the OK is rejected.
      getOptions(m_options);
      if (checkPasswords())
      {
         return super.onOK();
      }
      return false;
   }

   /**
   * Callback function to see if the passwords are correct
   * 
   * @return boolean value of whether to continue action.
   */
   protected boolean checkPasswords()
   {
      // The cast to TextField fails if the form defines this control as some other type.
      TextComponent oldPasswordEdit = (TextField) getComponent(MODIFY_USER_DIALOG_FORM, "OLD_PASSWORD_EDIT");
      String oldPassword = oldPasswordEdit.getText();

      if (m_canChangeUserPassword)
      {
         // When the logged-in user may change passwords, the hidden old-password field is ignored
         // and the stored password is used instead, so both old-password checks pass.
         oldPassword = m_currentPassword;
      }

      // Read from the form's PASSWORD_EDIT control, the same field that getOptions copies into the
      // options.
      String newPassword = ((TextField) getComponent(MODIFY_USER_DIALOG_FORM, "PASSWORD_EDIT")).getText();

      TextComponent confirmEdit = (TextField) getComponent(MODIFY_USER_DIALOG_FORM, "CONFIRM_EDIT");
      String confirmPassword = confirmEdit.getText();

      // if the user has a password and the old password is empty
      // then do not continue
      if (m_currentPassword.length() > 0 && oldPassword.length() == 0)
      {
         MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "OLD_PASSWORD_EMPTY",
               "Please enter the current password for this user."), MsgProcessor.WARNING);
         FocusChanger.requestFocus(oldPasswordEdit);
         oldPasswordEdit.selectAll();
         return false;
      }

      // if the entry in the old password box does not match the current
      // password then do not continue
      if (!oldPassword.equals(m_currentPassword))
      {
         MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "OLD_PASSWORD_NOT_CORRECT",
               "The current password is incorrect for this user. Please try again."), MsgProcessor.WARNING);
         FocusChanger.requestFocus(oldPasswordEdit);
         oldPasswordEdit.selectAll();
         return false;
      }

      // if the new password boxes are empty then continue
      if (newPassword.length() == 0 && confirmPassword.length() == 0)
         return true;

      // if the new password and confirm password do not match, warn and stop
      if (!newPassword.equals(confirmPassword))
      {
         MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "PASSWORDS_DO_NOT_MATCH",
               "The new password and confirm password do not match. Please try again."), MsgProcessor.WARNING);
         FocusChanger.requestFocus(confirmEdit);
         confirmEdit.selectAll();
         return false;
      }

      return true;
   }

   /**
   * Initialization routine creates the controls in the dialog.
   */
   public void init()
   {
      //
      // Put controls on the top tab
      m_controlView = (Container) appendView(MODIFY_USER_DIALOG_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(
            this, "ModifyUserForm", "pvcs.suite.gui.forms.ModifyUser"));
      // Help ids are registered after the view exists, so they can be bound to its controls.
      registerHelpIds(HELP_ID_LIST);

      // get the logged-in user from admin
      PvcsProjectRoot root = PvcsApp.getApp().getActiveProjectRoot();
      // Fetches the logged-in user's record, not the user being edited, because the permission
      // check must apply to whoever is acting.
      m_currentUser = root.getLocator().getAdmin().getUser(root.getLocator().getRootLogin().getUserId());
      m_canChangeUserPassword = m_currentUser.canChangeUserPassword();

      // Must follow the permission lookup, because it hides fields based on
      // m_canChangeUserPassword, and it must run before super.init().
      setDefaultValues(m_controlView);

      super.init();
   }

   /**
   * Method to set the default values in the dialog from the user options.
   * 
   * @param container
   */
   private void setDefaultValues( Container container )
   {
      // get the user id and uneditable field
      TextField userIdEdit = (TextField) getComponent(MODIFY_USER_DIALOG_FORM, "USER_ID_EDIT");
      // The user id is shown read-only; this dialog cannot rename a user.
      userIdEdit.setText(m_options.getUserId());
      userIdEdit.setEditable(false);

      TextField oldPasswordEdit = (TextField) getComponent(MODIFY_USER_DIALOG_FORM, "OLD_PASSWORD_EDIT");
      oldPasswordEdit.setEchoChar('*');

      if (m_canChangeUserPassword)
      {
         // The label is hidden together with the field so that no orphan caption remains.
         oldPasswordEdit.setVisible(false);
         ((Label) getComponent(MODIFY_USER_DIALOG_FORM, "OLD_PASSWORD_LABEL")).setVisible(false);
      }

      // mask the password edit boxes with *******
      ((TextField) getComponent(MODIFY_USER_DIALOG_FORM, "PASSWORD_EDIT")).setEchoChar('*');
      ((TextField) getComponent(MODIFY_USER_DIALOG_FORM, "CONFIRM_EDIT")).setEchoChar('*');

      // Taken from the options, not the form; checkPasswords compares against this value, so it
      // must be set before OK can be pressed.
      m_currentPassword = m_options.getPassword();
   }

   /**
   * Method to get the option values from the dialog.
   * 
   * @param userOptions
   */
   public void getOptions( CmdOptionsUser userOptions )
   {
      // get the new password from the edit control
      userOptions.setPassword(((TextField) getComponent(MODIFY_USER_DIALOG_FORM, "PASSWORD_EDIT")).getText());

   }
}
