/*
 * Shows the users of the active project root in a list and lets the logged-in user add, delete or
 * change the password of users, within that user's own rights. The constructor sets the title and
 * calls initDialog, and init then fills the ManageUsers form. init reads the root login's
 * permissions once, points the form buttons' action commands at this dialog's click methods, fills
 * the list from the options and sets the button states. List selection events re-evaluate the
 * Modify and Delete buttons, and a list action event opens the modify dialog. New users are
 * inserted in collator order, and deleted users are removed by exact name.
 */
package pvcs.suite.gui;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.List;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.text.Collator;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsIoException;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.BaseEntity;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsUser;
import pvcs.suite.SuiteCmdSet;

/**
 * Dialog for manage users.  The PvcsManageUsersDialog class handles dialog
 * message interception and data transfer for the managing of users.
 */

public class PvcsManageUsersDialog extends SuiteDialog implements ActionListener, ItemListener
{
  /**
   * Pvcs command options storage
   */
  private ManageUsersCmdOptions m_options;
  /**
   * Pvcs Selection Set
   */
  private PvcsSelectionSet m_selectionSet;
  /**
   * user administration tab panel for setup options
   */
  private Container m_generalView;
  /**
   * List box for users.
   */
  private List m_listBox;

  /**
   * The user record for the root login's id. It and the three flags below are filled once in init
   * and not refreshed while the dialog is open.
   */
  protected PvcsUser m_currentUser;
  private boolean m_canCreateUsers;
  private boolean m_canChangeUserPassword;
  private boolean m_canDeleteUsers;

  /**
   * String for dialog form.
   */
  private static final String MANAGE_USERS_FORM = "ManageUsers";
  private static final String DIALOG_NAME = "PvcsManageUsersDialog";
  /**
   * These command strings are the same as the names of the public click methods below.
   */
  private static final String NEW_USER_BUTTON = "newUserClick";
  private static final String DELETE_USER_BUTTON = "deleteUserClick";
  private static final String MODIFY_USER_BUTTON = "modifyUserClick";

  /**
   * Localized once, when the class loads.
   */
  public static final String closeButton =
    I18n.getStr(PvcsManageUsersDialog.class.getName(), "CLOSE_BUTTON", "Close");
  private static final String CLOSE_CMD = "closeClick";

  /**
   * Registered with the dialog in init.
   */
  public static final HelpIdContainer[] HELP_ID_LIST = {
    new HelpIdContainer(MANAGE_USERS_FORM, ManageUsersForm.HELPIDS)
  };

  /**
   * Constructor.
   *
   * @param listener  setup options listener
   * @param option    manage users command options
   */
  public PvcsManageUsersDialog(PvcsDialogListener listener, String str,
                               ManageUsersCmdOptions option)
  {
    this(PvcsFocus.getActiveFrame(), listener, str, option);
  }


  /**
   * Constructor.
   *
   * @param frame     frame
   * @param listener  setup options listener
   * @param option    manage users command options
   */
  public PvcsManageUsersDialog(Frame frame,
                               PvcsDialogListener listener,
                               String str,
                               ManageUsersCmdOptions option)
  {
    super(frame, listener, str);

    // The title uses the active project root's name, so an active root must exist before the
    // dialog is built.
    setTitle(I18n.getStr(this, "MANAGE_USERS_DIALOG_TITLE",
                         "Manage Users for {0}",
                         PvcsApp.getApp().getActiveProjectRoot().getName()));

    setName(DIALOG_NAME);
    m_options = option;
    initDialog();
  }

  /**
   * Creates buttons on the dialog
   */
  protected void createDialogButtons()
  {
    // Close is the default button, and its command leads to closeClick.
    Button button = addButton(closeButton, CLOSE_CMD);
    setDefaultButton(button);
    m_helpButton = addButton(PvcsDialog.c_helpButton, "helpButtonClick");
  }

  /**
   * Called when the Close button is clicked.
   */
  public void closeClick()
  {
    // Detaches the list's action listener before disposing, so the list no longer reports actions
    // to this dialog.
    m_listBox.removeActionListener(this);
    dispose();
  }

  /**
   * Method to initialization.
   */
  public void init()
  {
    m_generalView = (Container) appendView(MANAGE_USERS_FORM,
        I18n.getStr(this, "GeneralTabLabel", "General"),
        I18n.getStr(this, "ManageUsersForm", "pvcs.suite.gui.forms.ManageUsers"));

    registerHelpIds(HELP_ID_LIST);

    // Replace form button ActionCommands with the dialog's handler names.
    Button button = null;
    PvcsProjectRoot projectRoot = PvcsApp.getApp().getActiveProjectRoot();
    // Looks up the full user record for the root login's id through the admin, so the permission
    // flags below reflect the logged-in user.
    m_currentUser = projectRoot.getLocator().getAdmin().getUser(projectRoot.getLocator().getRootLogin().getUserId());
    m_canCreateUsers = m_currentUser.canCreateUser();
    m_canDeleteUsers = m_currentUser.canDeleteUser();
    m_canChangeUserPassword = m_currentUser.canChangeUserPassword();

    button = (Button) getComponent(MANAGE_USERS_FORM, "NEW_BUTTON");
    button.setActionCommand(NEW_USER_BUTTON);
    // New is enabled once, by permission alone; Delete and Modify depend on the selected user and
    // are set in setButtonStates.
    button.setEnabled(m_canCreateUsers);
    button = (Button) getComponent(MANAGE_USERS_FORM, "DELETE_BUTTON");
    button.setActionCommand(DELETE_USER_BUTTON);
    button = (Button) getComponent(MANAGE_USERS_FORM, "MODIFY_BUTTON");
    button.setActionCommand(MODIFY_USER_BUTTON);

    // Set default values to the form items.
    setDefaultValues();
    // Must come after setDefaultValues, which assigns m_listBox. With an empty list
    // getSelectedUser gives null, so Modify is enabled only by the password-change right and
    // Delete stays disabled.
    setButtonStates(true);
    super.init();
  }

  private boolean isSomethingSelected()
  {
    // AWT List reports -1 when no item is selected.
    if (m_listBox.getSelectedIndex() == -1)
    {
      return false;
    }
    return true;
  }

  private String getSelectedUser()
  {
    if (!isSomethingSelected())
    {
      return null;
    }
    return m_listBox.getSelectedItem();
  }

  private boolean userCanBeDeleted(String userName)
  {
    // Callers check for a null name first, because getUserFromName returns null for a null name.
    return getUserFromName(userName).canBeDeleted();
  }


  public void newUserClick()
  {
    createNewUser();
  }

  private void createNewUser()
  {
    PvcsApp app = PvcsApp.getApp();
    // Only the project root and its root path are supplied; the add-user dialog fills in the user
    // id.
    GuiDlgCmdSet cmdset = GuiDlgCmdSet.getCmdSet();
    CmdOptionsUser useroptions = new CmdOptionsUser(
        app.getActiveProjectRoot(),
        app.getActiveProjectRoot().getRootPath(),
        null,
        null);

    Object res = cmdset.addUserDlg(useroptions);

    // A non-null result from addUserDlg means a user was added, so its id is put into the list.
    if (res != null) {
      addNewUserToList(useroptions.getUserId());
    }
  }


  private void addNewUserToList(String userName)
  {
    int i = 0;
    int size = m_listBox.getItemCount();
    boolean found = false;
    int idx = 0;

    // A name that is already present returns early, leaving the list and the selection unchanged.
    idx = find(userName);
    if (idx != -1)
    {
      return;
    }
    Collator collator = BaseEntity.getGlobalCollator();
    // Finds the first item that the new name sorts before. With [alice, carol] and "bob", alice
    // compares as not greater, so i becomes 1, and carol compares greater, so bob goes in at index
    // 1.
    while (!found && i < size)
    {
      if ( collator.compare(userName, m_listBox.getItem(i)) == -1 )
      {
        found = true;
      }
      else
      {
        i++;
      }
    }
    if (found)
    {
      m_listBox.add(userName, i);
      m_listBox.select(i);
    }
    else
    {
      // No item sorts after the new name, so it is appended and selected as the last entry.
      m_listBox.add(userName);
      m_listBox.select(m_listBox.getItemCount()-1);
    }
  }


  public void deleteUserClick()
  {
    deleteSelectedUser();
  }


  /**
   * Checks in order that a user is selected, that the user may be deleted and that the deletion is
   * confirmed. Only then does it delete the user and remove the entry from the list.
   */
  private void deleteSelectedUser()
  {
    PvcsApp app = PvcsApp.getApp();
    GuiDlgCmdSet guiset = GuiDlgCmdSet.getCmdSet();
    CmdOptionsUser useroptions = new CmdOptionsUser(
        app.getActiveProjectRoot(),
        app.getActiveProjectRoot().getRootPath(),
        null,
        null);
    SuiteCmdSet suiteset = SuiteCmdSet.getCmdSet();
    String selectedUser;
    int idx;

    if (!isSomethingSelected())
    {
      MsgProcessor.getMsgProcessor().show(
          I18n.getStr(this, "NO_USER_SELECTED_WARNING", "Please select a user."),
          MsgProcessor.WARNING);
      return;
    }

    selectedUser = getSelectedUser();

    if (!userCanBeDeleted(selectedUser))
    {
      MsgProcessor.getMsgProcessor().show(
          I18n.getStr(this, "DISALLOWED_USER",
              "The selected user is either the current user or the Administrative account and cannot be deleted."),
          MsgProcessor.WARNING);
      return;
    }

    if (MsgDialog.showMessage(
        I18n.getStr(this, "CONFIRM_DELETION_TITLE", "Confirm User Delete"),
        I18n.getStr(this, "CONFIRM_DELETION", "Are you sure you want to delete \"{0}\"?", selectedUser),
        4) == 5) {
      return;
    }

    // The option's user id must be set before deleteUser, which reads it to choose the record.
    useroptions.setUserId(selectedUser);
    try
    {
      suiteset.deleteUser(useroptions);
      // The list entry is removed only after deleteUser returns without throwing. It is looked up
      // by id again, and nothing is removed if it is no longer present.
      idx = find(useroptions.getUserId());
      if (idx != -1)
      {
        m_listBox.remove(idx);
      }
    }
    catch (PvcsLockedByOtherException ex)
    {
      MsgProcessor.getMsgProcessor().show(
          I18n.getStr(this, "LOCKED_BY_OTHER", "The user database is currently locked by somebody else. Please try again later."),
          MsgProcessor.WARNING);
    }
    catch (PvcsIoException ex)
    {
      MsgProcessor.getMsgProcessor().show(
          I18n.getStr(this, "IO_EXCEPTION", "A disk I/O exception occurred while updating the user database."),
          MsgProcessor.ERROR);
    }
    catch (IOException ex)
    {
      MsgProcessor.getMsgProcessor().show(
          I18n.getStr(this, "IO_EXCEPTION", "A disk I/O exception occurred while updating the user database."),
          MsgProcessor.ERROR);
    }

  }

  public void modifyUserClick()
  {
    modifySelectedUser();
  }

  /**
   * Loads the stored password into the options so the modify dialog starts from it. The password
   * is written back only if that dialog returns true, and the list is not touched because the user
   * id does not change.
   */
  private void modifySelectedUser()
  {
    if (!isSomethingSelected())
    {
      MsgProcessor.getMsgProcessor().show(
          I18n.getStr(this, "NO_USER_SELECTED_WARNING", "Please select a user."),
          MsgProcessor.WARNING);
    }
    else
    {
      String selectedUser = getSelectedUser();
      if (selectedUser != null)
      {
        PvcsApp app = PvcsApp.getApp();
        GuiDlgCmdSet guiset = GuiDlgCmdSet.getCmdSet();
        CmdOptionsUser useroptions = new CmdOptionsUser(
            app.getActiveProjectRoot(),
            app.getActiveProjectRoot().getRootPath(),
            null,
            null);
        SuiteCmdSet suiteset = SuiteCmdSet.getCmdSet();
        useroptions.setUserId(selectedUser);
        useroptions.setPassword(suiteset.getUser(useroptions).getUserPassword());
        boolean r = guiset.modifyUserDlg(useroptions);
        if (r)
        {
          try
          {
            suiteset.setUserPassword(useroptions);
          }
          catch (PvcsLockedByOtherException ex)
          {
            MsgProcessor.getMsgProcessor().show(
                I18n.getStr(this, "LOCKED_BY_OTHER", "The user database is currently locked by somebody else. Please try again later."),
                MsgProcessor.WARNING);
          }
          catch (PvcsIoException ex)
          {
            MsgProcessor.getMsgProcessor().show(
                I18n.getStr(this, "IO_EXCEPTION", "A disk I/O exception occurred while updating the user database."),
                MsgProcessor.ERROR);
          }
          catch (IOException ex)
          {
            MsgProcessor.getMsgProcessor().show(
                I18n.getStr(this, "IO_EXCEPTION", "A disk I/O exception occurred while updating the user database."),
                MsgProcessor.ERROR);
          }
        }
      }
    }

  }

  public void actionPerformed(ActionEvent event)
  {
    // An action from the list (such as a double-click on an item) opens the modify dialog for the
    // selected user.
    if (event.getSource() == m_listBox)
    {
      modifyUserClick();
    }
    else
    {
      // Other actions go to the base handler with the list's action listener detached, and it is
      // reattached afterwards.
      m_listBox.removeActionListener(this);
      super.actionPerformed(event);
      m_listBox.addActionListener(this);
    }
  }

  public void itemStateChanged(ItemEvent event)
  {
    // A deselection disables both buttons; a selection re-evaluates them for the newly selected
    // user.
    setButtonStates(event.getStateChange() == ItemEvent.SELECTED);
  }

  /**
   * Empty body: nothing is copied into p_options.
   */
  public void getOptions(ManageUsersCmdOptions p_options)
  {
  }

  /**
   * Fills the user list box.
   */
  private void setDefaultValues()
  {

    // With null options the list component is never fetched and nothing is filled.
    if (m_options != null) {
      m_listBox = (List) getComponent(MANAGE_USERS_FORM, "USERS_LISTBOX");
      m_listBox.setMultipleMode(false);
      m_listBox.addActionListener(this);
      m_listBox.addItemListener(this);

      // Names are added in the vector's own order. addNewUserToList gives a correctly sorted
      // result only if this order is already sorted by the collator.
      Vector users = m_options.getUserList();

      if (users != null) {
        String name;
        PvcsEntity entity;

        Enumeration u = users.elements();

        while (u.hasMoreElements()) {
          entity = (PvcsEntity)u.nextElement();
          name = entity.getName();

          m_listBox.add(name);
        }
      }

      if (m_listBox.getItemCount() > 0) {
        // Preselecting the first user gives init's setButtonStates(true) a real selection.
        m_listBox.select(0);
      }

    }
  }


  /**
   * Method to set the state of buttons.
   */
  protected void setButtonStates(boolean isSelectionMade)
  {
    Component modifyButton = (Button) getComponent(MANAGE_USERS_FORM, "MODIFY_BUTTON");
    Component deleteButton = (Button) getComponent(MANAGE_USERS_FORM, "DELETE_BUTTON");

    if (isSelectionMade)
    {
      String selectedUser = getSelectedUser();
      // Modify is allowed with the password-change right, or for the user's own entry. For
      // example, bob without the right can modify "bob" but not "alice".
      modifyButton.setEnabled(m_canChangeUserPassword || (m_currentUser.getName().equals(selectedUser)));
      // Delete needs both the delete right and the selected record's own canBeDeleted check.
      if (m_canDeleteUsers && selectedUser != null && userCanBeDeleted(selectedUser))
      {
        deleteButton.setEnabled(true);
      }
      else
      {
        deleteButton.setEnabled(false);
      }
    }
    else
    {
      modifyButton.setEnabled(false);
      deleteButton.setEnabled(false);
    }

  }


  /**
   * Exact, case-sensitive linear search that returns the index of the first match, or -1 when
   * there is none.
   */
  private int find(String n)
  {
    int result = -1;
    int i = 0;
    while ((result == -1) && (i< m_listBox.getItemCount()))
    {
      if (n.equals(m_listBox.getItem(i)))
      {
        result = i;
      }
      i += 1;
    }
    return result;
  }

  private PvcsUser getUserFromName(String userName)
  {
    PvcsUser result = null;

    if (userName != null)
    {
      // Looks the user up through the admin on every call; nothing is cached here.
      result = PvcsApp.getApp().getActiveProjectRoot().getLocator().getAdmin().getUser(userName);
    }
    return result;
  }

}
