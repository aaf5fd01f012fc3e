package pvcs.vm.vmgui;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.Collator;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.gui.CheckBoxItem;
import pvcs.gui.CheckBoxItemAdaptor;
import pvcs.gui.CheckBoxList;
import pvcs.gui.CheckBoxTreeView;
import pvcs.gui.FocusChanger;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsPushButton;
import pvcs.gui.PvcsUtility;
import pvcs.gui.ToolButton;
import pvcs.gui.TreeItem;
import pvcs.gui.TreeItemAdaptor;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.command.Command;
import pvcs.indius.command.IndiusToolTipManager;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.ImageCache;
import pvcs.suite.BaseEntity;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.SuiteDialog;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.DelimitedStringList;
import pvcs.util.FastString;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.util.WhichOS;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmUser;
import pvcs.vm.param.AccessDbInfo;
import pvcs.vm.param.BrowsePromotionGroupsCmdOptions;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.GroupInfo;
import pvcs.vm.param.PrivilegeSetInfo;
import pvcs.vm.param.UserInfo;
import pvcs.vm.param.VmNoSuchGroupInAccessDBException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;

/**
 *
 * VmGuiProjectSecurityDialog - Project Security
 *
 */
public class VmGuiProjectSecurityDialog extends SuiteDialog implements
                                                    ProjectSecurityGeneralForm,
                                                    ProjectSecurityUserInformationForm,
                                                    ProjectSecurityGroupMembershipForm,
                                                    ProjectSecurityGroupInformationForm,
                                                    ProjectSecurityGroupMembersForm,
                                                    ProjectSecurityPrivilegeSetsGeneralForm,
                                                    ProjectSecurityPrivilegesForm
{
    private static final String DIALOG_NAME = "VmGuiProjectSecurityDialog";

    // form ids
    private static final String GENERAL_FORM = "ProjectSecurityGeneral";
    private static final String USER_GENERAL_FORM = "ProjectSecurityUserInformation";
    private static final String USER_MEMBERSHIP_FORM = "ProjectSecurityGroupMembership";
    private static final String GROUP_GENERAL_FORM = "ProjectSecurityGroupInformation";
    private static final String GROUP_MEMBERS_FORM = "ProjectSecurityGroupMembers";
    private static final String PRIVILEGE_SETS_GENERAL_FORM = "ProjectSecurityPrivilegeSetsGeneral";
    private static final String PRIVILEGES_FORM = "ProjectSecurityPrivileges";

    // resources
    protected static final String APPLY_BUTTON_TITLE =
        I18n.getStr(VmGuiProjectSecurityDialog.class.getName(), "APPLY_BUTTON", "Apply");
    protected static final String APPLY_CMD = "applyClick";

    protected static final String ADD_USER_TOOLTIP = I18n.getStr(VmGuiProjectSecurityDialog.class.getName(), "ADD_USER_TOOLTIP", "Add a New User");
    protected static final String ADD_GROUP_TOOLTIP = I18n.getStr(VmGuiProjectSecurityDialog.class.getName(), "ADD_GROUP_TOOLTIP", "Add a New Access List Group");
    protected static final String ADD_PRIVILEGE_SET_TOOLTIP = I18n.getStr(VmGuiProjectSecurityDialog.class.getName(), "ADD_PRIVILEGE_SET_TOOLTIP", "Add a New Privilege Set");
    protected static final String DUPLICATE_USER_TOOLTIP = I18n.getStr(VmGuiProjectSecurityDialog.class.getName(), "DUPLICATE_USER_TOOLTIP", "Duplicate the selected User");
    protected static final String DUPLICATE_GROUP_TOOLTIP = I18n.getStr(VmGuiProjectSecurityDialog.class.getName(), "DUPLICATE_GROUP_TOOLTIP", "Duplicate the selected Access List Group");
    protected static final String DUPLICATE_PRIVILEGE_SET_TOOLTIP = I18n.getStr(VmGuiProjectSecurityDialog.class.getName(), "DUPLICATE_PRIVILEGE_SET_TOOLTIP", "Duplicate the selected Privilege Set");
    protected static final String DELETE_USER_TOOLTIP = I18n.getStr(VmGuiProjectSecurityDialog.class.getName(), "DELETE_USER_TOOLTIP", "Delete the selected User");
    protected static final String DELETE_GROUP_TOOLTIP = I18n.getStr(VmGuiProjectSecurityDialog.class.getName(), "DELETE_GROUP_TOOLTIP", "Delete the selected Access List Group");
    protected static final String DELETE_PRIVILEGE_SET_TOOLTIP = I18n.getStr(VmGuiProjectSecurityDialog.class.getName(), "DELETE_PRIVILEGE_SET_TOOLTIP", "Delete the selected Privilege Set");

    protected static final Bitmap m_newUserBitmap               = ImageCache.getBitmap("new_user.gif");
    protected static final Bitmap m_newUserBitmap_d             = ImageCache.getBitmap("new_user_d.gif");
    protected static final Bitmap m_duplicateUserBitmap         = ImageCache.getBitmap("duplicate_user.gif");
    protected static final Bitmap m_duplicateUserBitmap_d       = ImageCache.getBitmap("duplicate_user_d.gif");
    protected static final Bitmap m_deleteUserBitmap            = ImageCache.getBitmap("delete_user.gif");
    protected static final Bitmap m_deleteUserBitmap_d          = ImageCache.getBitmap("delete_user_d.gif");

    protected static final Bitmap m_newGroupBitmap              = ImageCache.getBitmap("new_group.gif");
    protected static final Bitmap m_newGroupBitmap_d            = ImageCache.getBitmap("new_group_d.gif");
    protected static final Bitmap m_duplicateGroupBitmap        = ImageCache.getBitmap("duplicate_group.gif");
    protected static final Bitmap m_duplicateGroupBitmap_d      = ImageCache.getBitmap("duplicate_group_d.gif");
    protected static final Bitmap m_deleteGroupBitmap           = ImageCache.getBitmap("delete_group.gif");
    protected static final Bitmap m_deleteGroupBitmap_d         = ImageCache.getBitmap("delete_group_d.gif");

    protected static final Bitmap m_newPrivilegeSetBitmap       = ImageCache.getBitmap("new_privilege_set.gif");
    protected static final Bitmap m_newPrivilegeSetBitmap_d     = ImageCache.getBitmap("new_privilege_set_d.gif");
    protected static final Bitmap m_duplicatePrivilegeSetBitmap = ImageCache.getBitmap("duplicate_privilege_set.gif");
    protected static final Bitmap m_duplicatePrivilegeSetBitmap_d= ImageCache.getBitmap("duplicate_privilege_set_d.gif");
    protected static final Bitmap m_deletePrivilegeSetBitmap     = ImageCache.getBitmap("delete_privilege_set.gif");
    protected static final Bitmap m_deletePrivilegeSetBitmap_d   = ImageCache.getBitmap("delete_privilege_set_d.gif");

    protected static Image m_groupImage                         = ImageCache.getImage("accessdb_group.gif");
    protected static Image m_userImage                          = ImageCache.getImage("accessdb_user.gif");

    // Eliminates concurrent button clicks
    static final Object c_buttonClickLock = new Object();
    private boolean m_buttonClickProcessing = false;

    private PvcsSelectionSet m_selectionSet;
    private ILayoutContainer m_view;
    private ProjectSecurityCmdOptions m_options;
    private ConfigureSecurityCmdOptions m_securityOptions;
    private ConfigureSecurity m_configureSecurity;

    private Choice m_choiceCategories;
    private List m_listEntries;
    private Button m_applyButton;

    private int m_currentCategory;
    private String m_projectName;

    // tool buttons
    private ToolButton m_newButton;
    private Command m_newButtonCommand;
    private boolean m_newButtonState;

    private ToolButton m_duplicateButton;
    private Command m_duplicateButtonCommand;
    private boolean m_duplicateButtonState;

    private ToolButton m_deleteButton;
    private Command m_deleteButtonCommand;
    private boolean m_deleteButtonState;

    private Label m_placeHolderLabel;

    private boolean m_readOnlyState;
    private boolean m_sortingListBox;

    private String m_currentListSelection;

    // this is needed to access the privileges TreeView control
    private PrivilegeTreeControlPanel m_privilegesTabPrivilegesTree;

    // tab properties
    private VmGuiProjectSecurityTabbedDialog m_tabbedDialog;
    private boolean m_tabEnabledState = true;
    private boolean m_promotionModelActive;

    // references to tab references
    // user general form
    private TextField m_userGeneralName;
    private TextField m_userGeneralPassword;
    private TextField m_userGeneralExpiresOn;

    // user group membership form
    private ILayoutContainer m_membershipTreeContainer;     // container
    private CheckBoxList m_userGroupMembershipList;         // list
    private CheckBoxTreeView m_userGroupMembershipTree;     // tree
    private Checkbox m_membershipShowSelectedGroupsOnly;    // check box
    private Button m_createGroup;                           // Create Group button

    // group general form
    private TextField m_groupGeneralName;

    // group members form
    private ILayoutContainer m_membersTreeContainer;         // container
    private CheckBoxList m_userGroupMembersList;             // list
    private CheckBoxTreeView m_userGroupMembersTree;         // tree
    private Checkbox m_membersShowSelectedGroupsOnly;        // checkbox
    private Button m_createUser;                             // create User button

    // privilege sets general form
    private TextField m_privilegeSetsGeneralName;
    private TextField m_privilegeSetsGeneralRestrictBy;
    private Button m_privilegeSetsGeneralBrowseButton;

    // privileges form components
    private Button m_saveAsPrivilegeSetButton;
    private CheckBoxTreeView m_privilegeSetsView;
    private CheckBoxTreeView m_allPrivilegesView;

    protected Collator m_collator = BaseEntity.getGlobalCollator();

    // help ids
    public static final HelpIdContainer[] HELP_ID_LIST =
                                                { new HelpIdContainer(GENERAL_FORM, ProjectSecurityGeneralForm.HELPIDS)
                                                };

    /************************************************************************/

    /**
     * This it the general constructor for the Project Security dialog
     *
     */
    public VmGuiProjectSecurityDialog(PvcsDialogListener pvcsDialogListener,
                                      String dialogName,
                                      ProjectSecurityCmdOptions options,
                                      ConfigureSecurityCmdOptions securityOptions,
                                      PvcsSelectionSet selectionSet)
    {
        this(PvcsFocus.getActiveFrame(), pvcsDialogListener, dialogName,
             options, securityOptions, selectionSet);
    }

    public VmGuiProjectSecurityDialog(Frame parentFrame,
                                      PvcsDialogListener pvcsDialogListener,
                                      String dialogName,
                                      ProjectSecurityCmdOptions options,
                                      ConfigureSecurityCmdOptions securityOptions,
                                      PvcsSelectionSet selectionSet)
    {
        super(parentFrame, pvcsDialogListener, dialogName);

        m_options = options;
        m_currentCategory = options.getCategory();
        m_projectName = options.getProjectName();
        m_readOnlyState = options.getReadOnlyState();
        m_securityOptions = securityOptions;
        m_configureSecurity = m_securityOptions.getConfigureSecurity();

        m_selectionSet = selectionSet;

        m_sortingListBox = true;
        m_currentListSelection = null;

        String projectName = ((PvcsEntity)selectionSet.getFirst()).getName();

        if (m_readOnlyState)
            setTitle(I18n.getStr(this, "PROJECT_SECURITY_DIALOG_TITLE_RO", "Project Security - {0} (Read Only)", projectName));
        else
            setTitle(I18n.getStr(this, "PROJECT_SECURITY_DIALOG_TITLE", "Project Security - {0}", projectName));

        setName(DIALOG_NAME);

        initDialog();
    }

    /************************************************************************/

    /**
     * Creates the New, Duplicate and Delete tool buttons and the Apply button.
     */
    public void createDialogButtons() {

        // tool buttons
        m_newButtonCommand = new Command() {
            private boolean m_enabledState = true;

            public void perform(int cmdID) {
                newButtonClicked();
            }

            public boolean matches(String menuName) {
                return true;
            }

            public boolean isEnabled() {
                // Each command reads its own state field, and setToolButtonState updates that
                // field before calling checkState on the button.
                return m_newButtonState;
            }

            public boolean isSelected() {
                return true;
            }
        };
        m_newButton = new ToolButton(m_newUserBitmap, m_newUserBitmap_d, m_newButtonCommand, ADD_USER_TOOLTIP, true);
        m_buttonPanel.add(m_newButton);

        m_duplicateButtonCommand = new Command() {
            private boolean m_enabledState = true;

            public void perform(int cmdID) {
                duplicateButtonClicked();
            }

            public boolean matches(String menuName) {
                return true;
            }

            public boolean isEnabled() {
                return m_duplicateButtonState;
            }

            public boolean isSelected() {
                return true;
            }
        };
        m_duplicateButton = new ToolButton(m_duplicateUserBitmap, m_duplicateUserBitmap_d, m_duplicateButtonCommand, DUPLICATE_USER_TOOLTIP, true);
        m_buttonPanel.add(m_duplicateButton);

        m_deleteButtonCommand = new Command() {
            private boolean m_enabledState = true;

            public void perform(int cmdID) {
                deleteButtonClicked();
            }

            public boolean matches(String menuName) {
                return true;
            }

            public boolean isEnabled() {
                return m_deleteButtonState;
            }

            public boolean isSelected() {
                return true;
            }
        };
        m_deleteButton = new ToolButton(m_deleteUserBitmap, m_deleteUserBitmap_d, m_deleteButtonCommand, DELETE_USER_TOOLTIP, true);
        m_buttonPanel.add(m_deleteButton);

        // Register buttons with ToolTipManager
        IndiusToolTipManager manager= IndiusToolTipManager.sharedInstance();
        // The tool buttons are registered with the shared tooltip manager so that their tooltips
        // appear, and dispose removes them again.
        manager.add(m_newButton);
        manager.add(m_duplicateButton);
        manager.add(m_deleteButton);

        // place holder label
        m_placeHolderLabel = new Label();
        m_buttonPanel.add(m_placeHolderLabel);

        // Apply button
        m_applyButton = addButton(APPLY_BUTTON_TITLE, APPLY_CMD);

        super.createDialogButtons();
    }

    public void dispose()
    {
        // The tool buttons are removed from the shared tooltip manager, which is a singleton and
        // would otherwise keep them registered after the dialog closes.
        super.dispose();
        // unregister buttons from ToolTipManager
        IndiusToolTipManager manager= IndiusToolTipManager.sharedInstance();
        manager.remove(m_newButton);
        manager.remove(m_duplicateButton);
        manager.remove(m_deleteButton);
    }

    /**
     * Save the changes made in the dialog.
     *
     *
     */
    public void applyClick() {

        // The guard is checked and set under a lock shared by all dialogs. A second click while
        // one is being handled, such as one made during a modal prompt, returns at once. The flag
        // is cleared in finally so that an exception does not leave the buttons dead.
        synchronized (c_buttonClickLock) {
            if (m_buttonClickProcessing) //Button click in progress.
                return;
            else {
                //Button clicked first time.
                m_buttonClickProcessing = true;
            } // end if m_buttonClicked
        } // end synchronized

        try {
            if (isDialogDirty()) {
                // When saving fails the Apply state is left as it was, so the user can try again.
                if (!saveChanges())
                    return;
                else
                    setApplyButtonState();
            }
         } finally {
            m_buttonClickProcessing = false;
         }
    }

    /**
     * Saves any unsaved changes before the dialog is closed.
     * @return boolean
     */
    protected boolean onOK()
    {
        synchronized (c_buttonClickLock) {
            if (m_buttonClickProcessing) //Button click in progress.
                return false;
            else
                //Button clicked first time.
                m_buttonClickProcessing = true;
        } // end synchronized

        try {
            // OK closes only when there is nothing to save or the save succeeds. A failed save
            // keeps the dialog open with its edits.
            if (isDialogDirty() && !saveChanges()) {
                return false;
            }

            return super.onOK();
         } finally {
            m_buttonClickProcessing = false;
         }
    }

    /**
     * Asks whether unsaved changes should be saved before the dialog is closed.
     */
    public void	cancelButtonClick()
    {
        synchronized (c_buttonClickLock) {
            if (m_buttonClickProcessing) //Button click in progress.
                return;
            else
                //Button clicked first time.
                m_buttonClickProcessing = true;
        } // end synchronized

        try{
            // check to see if there are any unsaved changes
            if (isDialogDirty())
            {
                // ask user to save changes
                int result = MsgDialog.showMessage(I18n.getStr(this, "PROJECT_SECURITY_TITLE", "Project Security"),
                                                   I18n.getStr(this, "PROJECT_SECURITY_SAVE_CHANGES", "The security settings have been changed.  Would you like to save these changes?"),
                                                   MsgDialog.YES_NO_CANCEL);

                // MsgDialog codes are compared as plain numbers: 2 keeps the dialog open, 3 saves
                // first and closes only if that works, and any other result closes without saving.
                if (result == 2)
                   return;

                if (result == 3)
                {
                    if (!saveChanges())
                        return;
                }

            }

            super.cancelButtonClick();
         } finally {
            m_buttonClickProcessing = false;
         }
    }

    /************************************************************************/

    /**
     * Saves the changes and displays an error message if it encounters an exception.
     *
     * @return true if the changes were saved successfully, otherwise false
     */
    protected boolean saveChanges()
    {
        try
        {
            PvcsUtility.setComponentCursor(this, Cursor.WAIT_CURSOR);
            // The edited object is put back into the options before the save command runs, so that
            // command saves the current edits.
            m_securityOptions.setConfigureSecurity(m_configureSecurity);
            VmCmdSet.getCmdSet().configureSecuritySave(m_securityOptions, m_selectionSet);
        }
        catch (PvcsException e)
        {
            // Errors are shown and reported as false. They do not propagate, so the callers decide
            // whether the dialog stays open.
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.WARNING);
            return false;
        }
        finally
        {
            // The cursor is restored in finally, on success and on failure.
            PvcsUtility.setComponentCursor(this, Cursor.DEFAULT_CURSOR);
        }

        return true;
    }

    /**
     * Handles the click event for the New User, Group, or Privilege Set button.
     *
     *
     */
    private void newButtonClicked()
    {
        synchronized (c_buttonClickLock) {
            if (m_buttonClickProcessing) //Button click in progress.
                return;
            else
                //Button clicked first time.
                m_buttonClickProcessing = true;
        } // end synchronized

        try {
            // to determine what dialog type is needed.
            int category = getActiveCategory();
            // The action follows the category index: 0 users, 1 privilege sets, 2 groups. The same
            // mapping is used by the choice entries added in initializeDialog and by every
            // category switch.
            switch (category)
            {
                case 0 : // users
                    newUserButtonClicked();
                    break;
                case 1 : // privilege sets
                    newPrivilegeSetButtonClicked();
                    break;
                case 2 : // groups
                    newGroupButtonClicked();
                    break;
            }

            // Focus goes back to the main list so that keyboard use, including the Delete key,
            // carries on after the action.
            FocusChanger.requestFocus(m_listEntries);
         } finally {
            m_buttonClickProcessing = false;
         }
    }

    /**
     * Handles the click event for the Duplicate User, Group, or Privilege Set button
     *
     */
    private void duplicateButtonClicked()
    {
        synchronized (c_buttonClickLock) {
            if (m_buttonClickProcessing) //Button click in progress.
                return;
            else
                //Button clicked first time.
                m_buttonClickProcessing = true;
        } // end synchronized

        try {
            // to determine what dialog type is needed.
            int category = getActiveCategory();
            switch (category)
            {
                case 0 : // users
                    duplicateUserButtonClicked();
                    break;
                case 1 : // privilege sets
                    duplicatePrivilegeSetButtonClicked();
                    break;
                case 2 : // groups
                    duplicateGroupButtonClicked();
                    break;
            }

            FocusChanger.requestFocus(m_listEntries);
        } finally {
            m_buttonClickProcessing = false;
         }
    }

    /**
     * Handles the click event for the Delete User, Group, or Privilege Set button
     *
     */
    private void deleteButtonClicked()
    {
        synchronized (c_buttonClickLock) {
            if (m_buttonClickProcessing) //Button click in progress.
                return;
            else
                //Button clicked first time.
                m_buttonClickProcessing = true;
        } // end synchronized

        try {
            // to determine what dialog type is needed.
            int category = getActiveCategory();
            switch (category)
            {
                case 0 : // users
                    deleteUserButtonClicked();
                    break;
                case 1 : // privilege sets
                    deletePrivilegeSetButtonClicked();
                    break;
                case 2 : // groups
                    deleteGroupButtonClicked();
                    break;
            }

           FocusChanger.requestFocus(m_listEntries);

        } finally {
            m_buttonClickProcessing = false;
         }
    }

    /**
     * Creates the new user dialog and processes the new user information.
     *
     */
    private void newUserButtonClicked()
    {
        GuiDlgCmdSet cmdSet = GuiDlgCmdSet.getCmdSet();

        // true if the users list is currently shown
        boolean userContext = (m_options.getCategory() == 0);
        VmGuiCreateUserDialog dialog = new VmGuiCreateUserDialog(cmdSet,
                                                          "createUserDlg",
                                                          m_configureSecurity,
                                                          userContext,
                                                          this);
        dialog.doModal();
        setApplyButtonState();
    }

    /**
     * Duplicates the existing user selection.  If no existing selection
     * exists, it does nothing.
     */
    private void duplicateUserButtonClicked()
    {
        GuiDlgCmdSet cmdSet = GuiDlgCmdSet.getCmdSet();
        boolean userContext = (m_options.getCategory() == 0);
        ProjectSecurityNewUserCmdOptions newUserOptions = new ProjectSecurityNewUserCmdOptions();

        // The options object is built before the check, but it is used only when there is a
        // selection.
        if (!isSomethingSelected())
            return;

        String currentUser = getSelectedUserGroupOrPrivilegeSet();
        newUserOptions.setName(currentUser);

        VmGuiDuplicateUserDialog dialog = new VmGuiDuplicateUserDialog(cmdSet,
                                                                       "duplicateUserDlg",
                                                                       m_configureSecurity,
                                                                       newUserOptions,
                                                                       userContext,
                                                                       this);

        dialog.doModal();

        // In the users category the membership checks are refreshed for whatever is now selected
        // after the duplicate.
        if (userContext)
            showGroupMembership();

        setApplyButtonState();
    }

    /**
     * Deletes the selected user from the user list and from the configure security
     * object.
     *
     * Conditions: At least one user exists.
     *             One item is selected in the user list.
     *
     */
    private void deleteUserButtonClicked()
    {
        // get the user name to delete
        String userToDelete = getSelectedUserGroupOrPrivilegeSet();
        int selectedIndex = m_listEntries.getSelectedIndex();

        if (!isSomethingSelected())
            return;

        // The logged-in user cannot be deleted, so the request is dropped without a prompt.
        if (!canSelectedUserBeDeleted())
        {
            return;
        }

        // prompt the user if they are sure
        int result = MsgDialog.showMessage(I18n.getStr(this, "CONFIRM_USER_DELETION_TITLE", "Confirm User Delete"),
                                           I18n.getStr(this, "CONFIRM_DELETION", "Are you sure you want to delete \"{0}\"?", userToDelete),
                                           MsgDialog.YES_NO);

        // Only result 3 goes on with the deletion. Any other dialog result leaves the data
        // unchanged.
        if (result != 3)
           return;

        try
        {
            m_configureSecurity.deleteUser(userToDelete);
        }
        catch (VmNoSuchUserInAccessDBException e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.WARNING);
            return;
        }

        // The row is removed by its index from before the deletion. The previous row is then
        // selected, or row 0 when the first row went. An emptied list selects nothing, and the
        // tabs are disabled.
        m_listEntries.remove(selectedIndex);
        if (m_listEntries.getItemCount() > 0)
            selectEntryInListBox((selectedIndex == 0) ? 0 : selectedIndex-1);

        // rebuild Group Members tree
        buildGroupMembersList();

        setTabEnableState();
        setToolButtonState();

        setApplyButtonState();
    }

    /**
     * Creates the new group dialog and processes the new group information.
     *
     */
    private void newGroupButtonClicked()
    {
        GuiDlgCmdSet cmdSet = GuiDlgCmdSet.getCmdSet();

        // group creation might not only be done on the group list, but also groups tree in the
        // group members tab
        boolean groupContext = (m_options.getCategory() == 2);
        VmGuiCreateGroupDialog dialog = new VmGuiCreateGroupDialog(cmdSet,
                                                              "createGroupDlg",
                                                              m_configureSecurity,
                                                              groupContext,
                                                              this);
        dialog.doModal();

        if (groupContext)
            showGroupMembers();

        setApplyButtonState();
    }

    /**
     * Duplicates the existing group/access list selection.  If no existing selection
     * exists, it does nothing.
     */
    private void duplicateGroupButtonClicked()
    {
        GuiDlgCmdSet cmdSet = GuiDlgCmdSet.getCmdSet();
        boolean groupContext = (m_options.getCategory() == 2);
        ProjectSecurityNewUserCmdOptions newGroupOptions = new ProjectSecurityNewUserCmdOptions();

        if (!isSomethingSelected())
            return;

        String currentGroup = getSelectedUserGroupOrPrivilegeSet();
        newGroupOptions.setName(currentGroup);

        VmGuiDuplicateGroupDialog dialog = new VmGuiDuplicateGroupDialog(cmdSet,
                                                                       "duplicateGroupDlg",
                                                                       m_configureSecurity,
                                                                       newGroupOptions,
                                                                       groupContext,
                                                                       this);

        dialog.doModal();

        if (groupContext)
            showGroupMembers();

        setApplyButtonState();
    }

    /**
     * Deletes the selected group/access list from the group/access list control and
     * from the configure security object.
     *
     * Conditions: At least one group exists.
     *             One item is selected in the group/access list.
     */
    private void deleteGroupButtonClicked()
    {
        // get the group name to delete
        String groupToDelete = getSelectedUserGroupOrPrivilegeSet();
        int selectedIndex = m_listEntries.getSelectedIndex();

        if (!isSomethingSelected())
            return;

        int result = MsgDialog.showMessage(I18n.getStr(this, "CONFIRM_GROUP_DELETION_TITLE", "Confirm Group Delete"),
                                           I18n.getStr(this, "CONFIRM_DELETION", "Are you sure you want to delete \"{0}\"?", groupToDelete),
                                           MsgDialog.YES_NO);

        if (result != 3)
           return;

        try
        {
            m_configureSecurity.deleteGroup(groupToDelete);
        }
        catch (VmNoSuchGroupInAccessDBException e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.WARNING);
            return;
        }

        m_listEntries.remove(selectedIndex);
        if (m_listEntries.getItemCount() > 0)
            selectEntryInListBox((selectedIndex == 0) ? 0 : selectedIndex-1);

        // rebuild Group Members tree
        buildGroupMembersList();

        // rebuild Group Membership tree
        showGroupMembers();
        buildGroupMembershipList();

        setTabEnableState();
        setToolButtonState();

        setApplyButtonState();
    }

    /**
     * Creates the new privilege set dialog and processes the new privilege set
     * information.
     *
     */
    private void newPrivilegeSetButtonClicked()
    {
        GuiDlgCmdSet cmdSet = GuiDlgCmdSet.getCmdSet();
        boolean privilegeSetContext = (m_options.getCategory() == 1);
        VmGuiCreatePrivilegeSetDialog dialog = new VmGuiCreatePrivilegeSetDialog(cmdSet,
                                                                     "createPrivilegeSetDlg",
                                                                     m_configureSecurity,
                                                                     privilegeSetContext,
                                                                     m_selectionSet,
                                                                     this);
        dialog.doModal();

        // The privilege tree shows every privilege set, so it is rebuilt after a possible new set.
        buildPrivilegeTab();
        setApplyButtonState();
    }

    /**
     * Duplicates the existing privilege set selection.  If no existing selection
     * exists, it does nothing.
     */
    private void duplicatePrivilegeSetButtonClicked()
    {
        GuiDlgCmdSet cmdSet = GuiDlgCmdSet.getCmdSet();
        boolean privilegeSetContext = (m_options.getCategory() == 1);
        ProjectSecurityNewUserCmdOptions newPrivilegeSetOptions = new ProjectSecurityNewUserCmdOptions();

        if (!isSomethingSelected())
            return;

        String currentPrivilegeSet = getSelectedUserGroupOrPrivilegeSet();
        newPrivilegeSetOptions.setName(currentPrivilegeSet);

        VmGuiDuplicatePrivilegeSetDialog dialog = new VmGuiDuplicatePrivilegeSetDialog(cmdSet,
                                                                                       "duplicatePrivilegeSetDlg",
                                                                                       m_configureSecurity,
                                                                                       newPrivilegeSetOptions,
                                                                                       privilegeSetContext,
                                                                                       m_privilegesTabPrivilegesTree,
                                                                                       this);

        dialog.doModal();

        setApplyButtonState();
    }

    /**
     * Deletes the selected privilege set from the privilege set control and
     * from the configure security object.
     *
     * Conditions: At least one privilege set exists.
     *             One item is selected in the privilege set list.
     */
    private void deletePrivilegeSetButtonClicked()
    {
        // get the privilege set name to delete
        String privilegeSetToDelete = getSelectedUserGroupOrPrivilegeSet();
        int selectedIndex = m_listEntries.getSelectedIndex();

        if (!isSomethingSelected())
            return;

        int result = MsgDialog.showMessage(I18n.getStr(this, "CONFIRM_PRIVILEGE_SET_DELETION_TITLE", "Confirm Privilege Set Delete"),
                                           I18n.getStr(this, "CONFIRM_DELETION", "Are you sure you want to delete \"{0}\"?", privilegeSetToDelete),
                                           MsgDialog.YES_NO);

        if (result != 3)
           return;

        try
        {
            m_configureSecurity.deletePrivilegeSet(privilegeSetToDelete);
        }
        catch (VmNoSuchPrivilegeInAccessDBException e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.WARNING);
            return;
        }

        m_listEntries.remove(selectedIndex);
        if (m_listEntries.getItemCount() > 0)
            selectEntryInListBox((selectedIndex == 0) ? 0 : selectedIndex-1);

        // rebuild the privileges tree
        buildPrivilegeTab();

        setTabEnableState();
        setToolButtonState();

        setApplyButtonState();
    }

    /**
     * Called when the dialog is first initialized.
     */
    public void init()
    {
        try
        {
            PvcsUtility.setMouseCursorToHourglass();

            // Add the main view.
            m_view = (ILayoutContainer)appendView(GENERAL_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(this, GENERAL_FORM, "pvcs.vm.vmgui.forms.ProjectSecurityGeneral"));
            initComponent(m_view,m_newButton);
            initComponent(m_view,m_duplicateButton);
            initComponent(m_view,m_deleteButton);
            registerHelpIds(HELP_ID_LIST);

            ILayout layout = (ILayout)m_view.getLayout();

            GuiDlgCmdSet cmdSet = GuiDlgCmdSet.getCmdSet();

            // Add the tab view
            m_tabbedDialog = new VmGuiProjectSecurityTabbedDialog(cmdSet, "VmGuiProjectSecurityTabbedDialog", m_options);
            if (m_tabbedDialog != null)
                m_tabbedDialog.setTopDialog(this);

            // Layout slot 0,1 of the general form is replaced with the tabbed dialog's container.
            layout.replace(0, 1, m_tabbedDialog.getContainer());

            Dimension buttonSize = m_newButton.getSize();
            int width = 24;
            buttonSize.width = width;
            m_newButton.setSize(buttonSize);
            m_duplicateButton.setSize(buttonSize);
            m_deleteButton.setSize(buttonSize);

            m_newButton.setRollover(PvcsPushButton.ROLLOVER_NONE);
            m_duplicateButton.setRollover(PvcsPushButton.ROLLOVER_NONE);
            m_deleteButton.setRollover(PvcsPushButton.ROLLOVER_NONE);

            // the place holder fills the width left over by the dialog and tool buttons
            buttonSize.width = (m_contentWidth -
                                (((m_buttonWidth + 4) * 4) + ((width + 4) * 3)));
            m_placeHolderLabel.setSize(buttonSize);

            m_placeHolderLabel.setEnabled(false);

            // The promotion model state is read before initializeDialog, which uses it to decide
            // whether Restrict By is enabled.
            m_promotionModelActive = VmGuiPromotionModelReader.isPromotionModelActive();

            // initialize the contents of the dialog
            initializeDialog();
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }

        super.init();
    }

    /************************************************************************/

   /**
     * Handles the selection changed event for the drop down list of categories.
     *
     */
    private void categorySelectionChanged(ItemEvent e)
    {
        // The returned item is not used, and the index below is what drives the change.
        m_choiceCategories.getSelectedItem();

        // Choice fires DESELECTED and SELECTED events. Only SELECTED runs the category change, so
        // it does not run twice.
        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            try
            {
                PvcsUtility.setMouseCursorToHourglass();
                m_options.setCategory(m_choiceCategories.getSelectedIndex());
                changeCategory();

                //Make sure list box is focused so we can see the focus indicator.
                FocusChanger.requestFocus(m_listEntries);
            }
            finally
            {
                PvcsUtility.setMouseCursorToArrow();
            }
        }
    }

    /**
     * Handles the change of the category of user/group/privilege set which
     * populates the main control of the dialog.  This should be visible on
     * every form.
     *
     */
    private void changeCategory()
    {
        // remember the newly chosen category
        m_currentCategory = m_options.getCategory();

        switch (m_currentCategory)
        {
            case 0: // users
                // The privilege set panel is hidden only while privilege sets themselves are being
                // edited.
                m_privilegesTabPrivilegesTree.showPrivilegeSetPanel(true);
                populateUserList();
                m_tabbedDialog.setTabsForAllUsers();
                updateTabInformation();
                break;
            case 1: // privilege sets
                m_privilegesTabPrivilegesTree.showPrivilegeSetPanel(false);
                populatePrivilegeSetsList();
                m_tabbedDialog.setTabsForAllPrivilegeSets();
                updateTabInformation();
                break;
            case 2: // groups
                m_privilegesTabPrivilegesTree.showPrivilegeSetPanel(true);
                populateGroupList();
                m_tabbedDialog.setTabsForAllGroups();
                updateTabInformation();
                // In group mode the selected group must not be offered as a member of itself.
                disableSelectedGroupInTree();
                break;
        }

        changeButtonBitmaps(m_currentCategory);

        // change the tree to show all privileges
        m_privilegesTabPrivilegesTree.clearSelections();
        m_privilegeSetsView.select(0);
        m_allPrivilegesView.select(0);

        m_saveAsPrivilegeSetButton.setEnabled(false);

        setTabEnableState();
        setToolButtonState();

        // When the category has entries, the first is selected so that the tabs show real data. An
        // empty category leaves the tabs disabled.
        if (m_listEntries.getItemCount() > 0)
            selectEntryInListBox(0);
    }

    /**
     * Changes the button bitmaps and tool tips for each the different operating
     * modes.
     *
     */
    private void changeButtonBitmaps(int category)
    {
        switch (category)
        {
            case 0: // users
                m_newButton.setToolTip(ADD_USER_TOOLTIP);
                m_duplicateButton.setToolTip(DUPLICATE_USER_TOOLTIP);
                m_deleteButton.setToolTip(DELETE_USER_TOOLTIP);

                m_newButton.setImage(m_newUserBitmap);
                m_newButton.setDisabledImage(m_newUserBitmap_d);
                m_newButton.repaint();

                m_duplicateButton.setImage(m_duplicateUserBitmap);
                m_duplicateButton.setDisabledImage(m_duplicateUserBitmap_d);
                m_duplicateButton.repaint();

                m_deleteButton.setImage(m_deleteUserBitmap);
                m_deleteButton.setDisabledImage(m_deleteUserBitmap_d);
                m_deleteButton.repaint();

                // Component names change with the category, so named lookups and automation see a
                // name that matches the current action.
                m_newButton.setName("NEW_USER_TOOLBUTTON");
                m_duplicateButton.setName("DUPLICATE_USER_TOOLBUTTON");
                m_deleteButton.setName("DELETE_USER_TOOLBUTTON");

                break;
            case 1: // privilege sets
                m_newButton.setToolTip(ADD_PRIVILEGE_SET_TOOLTIP);
                m_duplicateButton.setToolTip(DUPLICATE_PRIVILEGE_SET_TOOLTIP);
                m_deleteButton.setToolTip(DELETE_PRIVILEGE_SET_TOOLTIP);

                m_newButton.setImage(m_newPrivilegeSetBitmap);
                m_newButton.setDisabledImage(m_newPrivilegeSetBitmap_d);
                m_newButton.repaint();

                m_duplicateButton.setImage(m_duplicatePrivilegeSetBitmap);
                m_duplicateButton.setDisabledImage(m_duplicatePrivilegeSetBitmap_d);
                m_duplicateButton.repaint();

                m_deleteButton.setImage(m_deletePrivilegeSetBitmap);
                m_deleteButton.setDisabledImage(m_deletePrivilegeSetBitmap_d);
                m_deleteButton.repaint();

                m_newButton.setName("NEW_PRIVSET_TOOLBUTTON");
                m_duplicateButton.setName("DUPLICATE_PRIVSET_TOOLBUTTON");
                m_deleteButton.setName("DELETE_PRIVSET_TOOLBUTTON");

                break;
            case 2: // groups
                m_newButton.setToolTip(ADD_GROUP_TOOLTIP);
                m_duplicateButton.setToolTip(DUPLICATE_GROUP_TOOLTIP);
                m_deleteButton.setToolTip(DELETE_GROUP_TOOLTIP);

                m_newButton.setImage(m_newGroupBitmap);
                m_newButton.setDisabledImage(m_newGroupBitmap_d);
                m_newButton.repaint();

                m_duplicateButton.setImage(m_duplicateGroupBitmap);
                m_duplicateButton.setDisabledImage(m_duplicateGroupBitmap_d);
                m_duplicateButton.repaint();

                m_deleteButton.setImage(m_deleteGroupBitmap);
                m_deleteButton.setDisabledImage(m_deleteGroupBitmap_d);
                m_deleteButton.repaint();

                m_newButton.setName("NEW_ACCESSLIST_TOOLBUTTON");
                m_duplicateButton.setName("DUPLICATE_ACCESSLIST_TOOLBUTTON");
                m_deleteButton.setName("DELETE_ACCESSLIST_TOOLBUTTON");

                break;
        }
    }

    /**
     * Handles the listbox selection event.
     *
     */
    private void listSelectionChanged(ItemEvent e)
    {
        // The name is read before the event type is checked. Only SELECTED events update the tabs
        // and the remembered selection.
        String newCurrentListSelection = getSelectedUserGroupOrPrivilegeSet();

        if (e.getStateChange() == ItemEvent.SELECTED)
        {
            try
            {
                PvcsUtility.setMouseCursorToHourglass();

                // update all the fields to reflect the change in selection
                updateTabInformation();

                setTabEnableState();
                setToolButtonState();

                if (getActiveCategory() == 2)
                    disableSelectedGroupInTree();

                // The selection is recorded only after the tabs are refreshed. focusLost handlers
                // firing during the refresh still see the previous entry's name.
                m_currentListSelection = newCurrentListSelection;
            }
            finally
            {
                PvcsUtility.setMouseCursorToArrow();
            }
        }
    }

    /************************************************************************/

    /**
     * Handle the initialization of the dialog.
     *
     */
    private void initializeDialog()
    {

        // Controls must be looked up before any listener is added or list filled, since everything
        // below uses these fields.
        getAllControlReferences();

        if (m_choiceCategories != null)
        {
            m_choiceCategories.add(I18n.getStr(this, "ALL_USERS", "All Users"));
            m_choiceCategories.add(I18n.getStr(this, "ALL_PRIVILEGE_SETS", "All Privilege Sets"));
            m_choiceCategories.add(I18n.getStr(this, "ALL_GROUPS", "All Access List Groups"));
        }

        addControlListeners();

        // Selecting from code fires no ItemEvent, so changeCategory is called explicitly further
        // down.
        m_choiceCategories.select(m_currentCategory);

        // The trees are built before changeCategory, whose tab refresh checks rows in these trees.
        buildGroupMembershipList();
        buildGroupMembersList();
        buildPrivilegeTab();

        // disable the promotion group options fields if the model is not active
        if (!m_promotionModelActive)
        {
            m_privilegeSetsGeneralRestrictBy.setEnabled(false);
            m_privilegeSetsGeneralRestrictBy.setEditable(false);
            m_privilegeSetsGeneralBrowseButton.setEnabled(false);
        }

        changeCategory();

        setApplyButtonState();

        if (m_listEntries.getItemCount() > 0)
        {
            selectEntryInListBox(0);

            m_currentListSelection = m_listEntries.getSelectedItem();
        }

        // Make sure list box is focused so we can see the focus indicator.
        FocusChanger.requestFocus(m_listEntries);
    }

    private void addControlListeners()
    {
        // Selection changes in the category choice and the main list drive all tab refreshes.
        m_choiceCategories.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                categorySelectionChanged(e);
            }
        });

        m_listEntries.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                listSelectionChanged(e);
            }
        });

        m_userGeneralName.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
            }

            public void focusLost(FocusEvent evt) {
                controlLostFocus(evt.getComponent());
            }
        });

        m_userGeneralPassword.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
            }

            public void focusLost(FocusEvent evt) {
                controlLostFocus(evt.getComponent());
            }
        });

        m_userGeneralExpiresOn.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
            }

            public void focusLost(FocusEvent evt) {
                controlLostFocus(evt.getComponent());
            }
        });

        m_groupGeneralName.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
            }

            public void focusLost(FocusEvent evt) {
                controlLostFocus(evt.getComponent());
            }
        });

        m_privilegeSetsGeneralName.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
            }

            public void focusLost(FocusEvent evt) {
                controlLostFocus(evt.getComponent());
            }
        });

        m_privilegeSetsGeneralRestrictBy.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent evt) {
            }

            public void focusLost(FocusEvent evt) {
                controlLostFocus(evt.getComponent());
            }
        });

        // Restrict By is synced on each key release, so Apply reflects edits while they are typed.
        m_privilegeSetsGeneralRestrictBy.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent keyEvent) {
            }

            public void keyReleased(KeyEvent keyEvent) {
                handleRestrictByEvent();
            }

            public void keyTyped(KeyEvent keyEvent) {
            }
        });
    }

    /************************************************************************/

    private void controlLostFocus(Component src)
    {
        UserInfo userInfo = null;
        GroupInfo groupInfo = null;
        PrivilegeSetInfo privilegeSetInfo = null;

        String tempString = null;
        String oldInfo = null;

        int currentContext = getActiveCategory();

        // Edits are applied to the entry named by m_currentListSelection. With no list selection
        // there is no target, and nothing is stored.
        if (!isSomethingSelected())
            return;

        switch (currentContext)
        {
            case 0: // users
                // The lookup uses the name stored at the last selection change, not the current
                // list text. A rename in progress still finds the entry under its old name.
                userInfo = m_configureSecurity.getUserInfo(m_currentListSelection);

                if (userInfo == null)
                    return;

                if (src == m_userGeneralName)
                {
                    String newUserName = m_userGeneralName.getText().trim();
                    oldInfo = userInfo.getName();

                    // A blank name after trimming is refused and the field is put back. Deleting
                    // an entry is only possible through the Delete button.
                    if (newUserName.length() == 0)
                    {
                        MsgDialog.showMessage(I18n.getStr(this, "WARN_BLANK_USER_TITLE", "Warning"),
                                              I18n.getStr(this, "WARN_BLANK_USER", "The user name cannot be blank. If you want to delete this user, click the Delete User button."),
                                              MsgDialog.OK);

                        m_userGeneralName.setText(oldInfo);
                    }
                    else if (!oldInfo.equals(newUserName))
                    {
                        if (!findNameInMainList(newUserName))
                        {
                            // setName changes the UserInfo object itself; lookups under the new
                            // name after this point depend on how m_configureSecurity keys its
                            // entries.
                            userInfo.setName(newUserName);
                            // The tree still holds the old name, so the tree entry is renamed
                            // before the list selection moves. m_currentListSelection is the name
                            // in use before this edit.
                            renameUserInGroupMembersTree(m_currentListSelection, newUserName);
                            // The old name is removed from the list before the new one is added.
                            // addItemToList then inserts the new name in sorted order and selects
                            // it, which fires the refresh through selectEntryInListBox.
                            m_listEntries.remove(m_currentListSelection);
                            addItemToList(newUserName);
                        }
                        else
                        {
                            MsgDialog.showMessage(I18n.getStr(this, "WARN_DUPLICATE_USER_TITLE", "Warning"),
                                                  I18n.getStr(this, "WARN_DUPLICATE_USER", "The user name you entered already exists. Please specify a unique name."),
                                                  MsgDialog.OK);

                            m_userGeneralName.setText(oldInfo);
                        }
                    }
                }
                else if (src == m_userGeneralPassword)
                {
                    tempString = m_userGeneralPassword.getText();
                    oldInfo = userInfo.getPassword();

                    // A null password counts as "no password", so an empty field leaves it null
                    // instead of setting an empty string. Any non-empty text sets it.
                    if (oldInfo == null)
                    {
                        if (tempString.length() > 0)
                            userInfo.setPassword(tempString);
                    }
                    else if (!oldInfo.equals(tempString))
                    {
                        userInfo.setPassword(tempString);
                    }
                }
                else if (src == m_userGeneralExpiresOn)
                {
                    Date newDate = null;
                    tempString = m_userGeneralExpiresOn.getText();
                    Date oldDate = userInfo.getExpirationDate();

                    // An empty field means "no expiration". newDate stays null, and an existing
                    // date is cleared below.
                    if (m_userGeneralExpiresOn.getText().length() > 0)
                    {
                        try
                        {
                            newDate = PvcsDateTimeFormat.parse(tempString, false);

                            Date currentDate = new Date();
                            // Only dates strictly before now are refused. The message runs on its
                            // own thread, so this focus-lost handler is not blocked by a modal
                            // dialog.
                            if (newDate.before(currentDate))
                            {
                                String msg = I18n.getStr(this, "USER_EXPIRED_BEFORE_CURRENT_DATE",
                                                         "Expiration dates prior to the current date are not allowed.");
                                MessageDialogThread messageDlgThread = new MessageDialogThread(msg);
                                new Thread(messageDlgThread).start();

                                String oldDateString = "";

                                if (oldDate != null)
                                    oldDateString = PvcsDateTimeFormat.format(oldDate);

                                // The field is put back to the stored date, or blank when there is
                                // none, so rejected text never stays visible.
                                m_userGeneralExpiresOn.setText(oldDateString);
                                return;
                            }
                        }
                        catch (ParseException e)
                        {
                            // On a parse failure the user is shown the expected format and the
                            // field is reverted, as for a past date.
                            MessageDialogThread messageDlgThread = new MessageDialogThread(PvcsDateTimeFormat.describeDesiredFormat());
                            new Thread(messageDlgThread).start();

                            String oldDateString = "";

                            if (oldDate != null)
                                oldDateString = PvcsDateTimeFormat.format(oldDate);

                            m_userGeneralExpiresOn.setText(oldDateString);
                            return;
                        }
                    }

                    // The date is written only when it changed. Null-to-date, date-to-null and two
                    // differing dates all write, and equal dates leave the data alone, so the
                    // Apply state does not change for no reason.
                    if ((oldDate == null) && (newDate != null))
                        userInfo.setExpirationDate(newDate);
                    else if ((oldDate != null) && (newDate == null))
                        userInfo.setExpirationDate(newDate);
                    else if ((oldDate != null) && (newDate != null))
                    {
                        if (!oldDate.equals(newDate))
                            userInfo.setExpirationDate(newDate);
                    }

                }
                break;
            case 1: // privilege sets
                privilegeSetInfo = m_configureSecurity.getPrivilegeSetInfo(m_currentListSelection);

                if (privilegeSetInfo == null)
                    return;

                if (src == m_privilegeSetsGeneralName)
                {
                    String newPrivilegeSetName = m_privilegeSetsGeneralName.getText().trim();
                    oldInfo = privilegeSetInfo.getName();

                    if (newPrivilegeSetName.length() == 0)
                    {
                        MsgDialog.showMessage(I18n.getStr(this, "WARN_BLANK_PRIVILEGE_SET_TITLE", "Warning"),
                                              I18n.getStr(this, "WARN_BLANK_PRIVILEGE_SET", "The privilege set name cannot be blank. If you want to delete this privilege set, click the Delete Privilege Set button."),
                                              MsgDialog.OK);

                        m_privilegeSetsGeneralName.setText(oldInfo);
                    }
                    else if (!oldInfo.equals(newPrivilegeSetName))
                    {
                        if (!findNameInMainList(newPrivilegeSetName))
                        {
                            privilegeSetInfo.setName(newPrivilegeSetName);

                            // rename the privilege set in the tree
                            PrivilegeSetInfo renamedPSInfo = m_configureSecurity.getPrivilegeSetInfo(newPrivilegeSetName);
                            Vector v = new Vector(1);
                            v.addElement(renamedPSInfo);

                            // The tree identifies the set by its old name, so oldInfo is passed to
                            // locate the node and the one-element vector supplies the renamed set.
                            m_privilegesTabPrivilegesTree.renamePrivilegeSetInTree(oldInfo, newPrivilegeSetName, v);

                            m_listEntries.remove(m_currentListSelection);
                            addItemToList(newPrivilegeSetName);
                        }
                        else
                        {
                            MsgDialog.showMessage(I18n.getStr(this, "WARN_DUPLICATE_PRIVILEGE_SET_TITLE", "Warning"),
                                                  I18n.getStr(this, "WARN_DUPLICATE_PRIVILEGE_SET", "The privilege set name you entered already exists. Please specify a unique name."),
                                                  MsgDialog.OK);

                            m_privilegeSetsGeneralName.setText(oldInfo);
                        }
                    }
                }
                else if (src == m_privilegeSetsGeneralRestrictBy)
                {
                    handleRestrictByEvent();
                }
                break;
            case 2: // groups
                groupInfo = m_configureSecurity.getGroupInfo(m_currentListSelection);

                if (groupInfo == null)
                    return;

                if (src == m_groupGeneralName)
                {
                    String newGroupName = m_groupGeneralName.getText().trim();
                    oldInfo = groupInfo.getName();

                    if (newGroupName.length() == 0)
                    {
                        MsgDialog.showMessage(I18n.getStr(this, "WARN_BLANK_GROUP_TITLE", "Warning"),
                                              I18n.getStr(this, "WARN_BLANK_GROUP", "The group name cannot be blank. If you want to delete this group, click the Delete Group button."),
                                              MsgDialog.OK);

                        m_groupGeneralName.setText(oldInfo);
                    }
                    else if (!oldInfo.equals(newGroupName))
                    {
                        if (!findNameInMainList(newGroupName))
                        {
                            groupInfo.setName(newGroupName);

                            // fix up the group membership and members trees
                            renameGroupInGroupMembershipTree(m_currentListSelection, newGroupName);
                            renameGroupInGroupMembersTree(m_currentListSelection, newGroupName);

                            m_listEntries.remove(m_currentListSelection);
                            addItemToList(newGroupName);
                        }
                        else
                        {
                            MsgDialog.showMessage(I18n.getStr(this, "WARN_DUPLICATE_GROUP_TITLE", "Warning"),
                                                  I18n.getStr(this, "WARN_DUPLICATE_GROUP", "The group name you entered already exists. Please specify a unique name."),
                                                  MsgDialog.OK);

                            m_groupGeneralName.setText(oldInfo);
                        }
                    }
                }
                break;
        }

        setApplyButtonState();

    }

    private void handleRestrictByEvent()
    {
        Vector newPromotionGroups = new Vector();
        PrivilegeSetInfo privilegeSetInfo = m_configureSecurity.getPrivilegeSetInfo(m_currentListSelection);

        String restrictBy = m_privilegeSetsGeneralRestrictBy.getText();
        DelimitedStringList list = new CommaSeparatedStringList(restrictBy);
        // This is called on every key release as well as on focus loss and after browsing, so it
        // must stay cheap when nothing changed.
        Enumeration existingPromotionGroups = privilegeSetInfo.getPromotionGroups();

        while (existingPromotionGroups.hasMoreElements())
        {
            newPromotionGroups.addElement(existingPromotionGroups.nextElement());
        }

        // The comparison is made as comma-separated lists, and the promotion groups are replaced
        // only when the text differs. Replacing means clearing all groups and adding each entry in
        // the order typed.
        if (!(new CommaSeparatedStringList(newPromotionGroups)).equals(list))
        {
            Vector vPromotionGroups = list.toStringVector();

            privilegeSetInfo.removeAllPromotionGroups();

            for (int i = 0; i < vPromotionGroups.size(); i++)
            {
                privilegeSetInfo.addPromotionGroup((String)vPromotionGroups.elementAt(i));
            }
        }

        setApplyButtonState();
    }

    private boolean findNameInMainList(String name)
    {
        boolean similarName = false;

        // With no selection there is no row to exclude, and the method reports no duplicate.
        if (m_listEntries.getSelectedIndex() == -1)
            return false;

        for (int i = 0; i < m_listEntries.getItemCount(); i++)
        {
            // The selected row is skipped, so renaming an entry to its own name with different
            // case is not reported as a duplicate. Any other entry matching without regard to case
            // is.
            if (m_listEntries.getSelectedIndex() == i)
                continue;

            String item = m_listEntries.getItem(i);

            if (item.equalsIgnoreCase(name))
                similarName = true;
        }

        return similarName;
    }

    /**
     * The tabs that are refreshed depend on the category. With no selection the fields keep their
     * previous contents.
     */
    private void updateTabInformation()
    {
        int currentContext = getActiveCategory();

        if (!isSomethingSelected())
            return;

        switch (currentContext)
        {
            case 0: // users

                populateUserGeneralTab();
                populateGroupMembershipTab();
                populateUserPrivilegesTab();

                break;
            case 1: // privilege sets

                populatePrivilegeSetGeneralTab();
                populatePrivilegeSetPrivilegesTab();

                break;

            case 2: // groups

                populateGroupGeneralTab();
                populateGroupMembersTab();
                populateGroupPrivilegesTab();

                break;
        }
    }

    private void populateUserList()
    {
        String currentUser = null;
        Vector v = new Vector();

        m_listEntries.removeAll();

        // get an enumeration of the Users
        Enumeration e = m_configureSecurity.getUsers();

        while (e.hasMoreElements())
        {
            currentUser = (String)e.nextElement();
            v.addElement(currentUser);
        }

        // if there are items in the list, sort them and put them in the list box
        if (v.size() > 0)
        {
            // The main list holds Strings, so the String comparison is selected before sorting.
            m_sortingListBox = true;
            sort(v);

            for (int i = 0; i < v.size(); i++)
            {
                m_listEntries.add((String)v.elementAt(i));
            }
        }
    }

    private void populateGroupList()
    {
        String currentGroup = null;
        Vector v = new Vector();

        m_listEntries.removeAll();

        // get an enumeration of the groups
        Enumeration e = m_configureSecurity.getGroups();

        while (e.hasMoreElements())
        {
            currentGroup = (String)e.nextElement();
            v.addElement(currentGroup);
        }

        // if there are items in the list, sort them and put them in the list box
        if (v.size() > 0)
        {
            m_sortingListBox = true;
            sort(v);

            for (int i = 0; i < v.size(); i++)
            {
                m_listEntries.add((String)v.elementAt(i));
            }
        }
    }

    private void populatePrivilegeSetsList()
    {
        String currentPrivilegeSet = null;
        Vector v = new Vector();

        m_listEntries.removeAll();

        // get an enumeration of the privilege sets
        Enumeration e = m_configureSecurity.getPrivilegeSets();

        while (e.hasMoreElements())
        {
            currentPrivilegeSet = (String)e.nextElement();
            v.addElement(currentPrivilegeSet);
        }

        // if there are items in the list, sort them and put them in the list box
        if (v.size() > 0)
        {
            m_sortingListBox = true;
            sort(v);

            for (int i = 0; i < v.size(); i++)
            {
                m_listEntries.add((String)v.elementAt(i));
            }
        }
    }

    /************************************************************************/
    private void populateUserGeneralTab()
    {
        UserInfo selectedUserInfo = null;

        if (!isSomethingSelected())
            return;

        // get the current user info
        String currentUserName = getSelectedUserGroupOrPrivilegeSet();

        selectedUserInfo = m_configureSecurity.getUserInfo(currentUserName);

        if (selectedUserInfo == null)
             return;

        // Outside Windows the fields are blanked before they are refilled. On Solaris the password
        // field is taken out of the panel and put back around setText, with the same grid
        // constraints, so it stays in its place.
        if (!WhichOS.isWindows())
        {
            m_userGeneralName.setText("");
            m_userGeneralExpiresOn.setText("");

            // on Solaris the Password field is removed and added again around setting its text
            if (WhichOS.isOS("Solaris"))
                m_tabbedDialog.m_userGeneral.remove(m_userGeneralPassword);

            m_userGeneralPassword.setText(selectedUserInfo.getPassword());

            if (WhichOS.isOS("Solaris"))
                m_tabbedDialog.m_userGeneral.add(m_userGeneralPassword, new GridBagConstraints2(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8,8,0,8), 150, 0));
        }
        else
        {
            // set the fields with user information
            m_userGeneralPassword.setText(selectedUserInfo.getPassword());
        }

        m_userGeneralName.setText(selectedUserInfo.getName());

        Date expires = selectedUserInfo.getExpirationDate();

        if (expires != null)
        {
            // format the date for display
            String expiration = PvcsDateTimeFormat.format(expires);
            m_userGeneralExpiresOn.setText(expiration);
        }
        else
        {
            m_userGeneralExpiresOn.setText("");
        }

    }

    /**
     * This fills in the tree according to which groups the current user is a member of.
     *
     */
    private void populateGroupMembershipTab()
    {
        if (m_listEntries.getSelectedIndex() == -1)
            return;

        showGroupMembership();
    }

    private void populateUserPrivilegesTab()
    {
        UserInfo selectedUserInfo = null;
        Vector privileges = new Vector();

        // get the current user info
        String currentUserName = getSelectedUserGroupOrPrivilegeSet();

        selectedUserInfo = m_configureSecurity.getUserInfo(currentUserName);
        Enumeration e = selectedUserInfo.getPrivileges();

        // make an enum of the strings to a vector
        while (e.hasMoreElements())
            privileges.addElement(e.nextElement());

        // select the privileges in the tree
        m_privilegesTabPrivilegesTree.selectPrivileges(privileges);
    }

    private void populateGroupGeneralTab()
    {
        GroupInfo selectedGroupInfo = null;

        // just return if nothing is selected
        if (!isSomethingSelected())
            return;

        // get the current group info
        String currentGroupName = getSelectedUserGroupOrPrivilegeSet();

        selectedGroupInfo = m_configureSecurity.getGroupInfo(currentGroupName);

        if (selectedGroupInfo == null)
             return;

        // set the fields with group information
        m_groupGeneralName.setText(selectedGroupInfo.getName());
    }

    private void populateGroupMembersTab()
    {
        if (m_listEntries.getSelectedIndex() == -1)
            return;

        showGroupMembers();
    }


    private void populateGroupPrivilegesTab()
    {
        GroupInfo selectedGroupInfo = null;
        Vector privileges = new Vector();

        // get the current group info
        String currentGroupName = getSelectedUserGroupOrPrivilegeSet();

        selectedGroupInfo = m_configureSecurity.getGroupInfo(currentGroupName);
        Enumeration e = selectedGroupInfo.getPrivileges();

        // make an enum of the strings to a vector
        while (e.hasMoreElements())
            privileges.addElement(e.nextElement());

        // select the privileges in the tree
        m_privilegesTabPrivilegesTree.selectPrivileges(privileges);
    }

    /**
     * Fills in the privilege set information based on what is selected.
     */
    private void populatePrivilegeSetGeneralTab()
    {
        PrivilegeSetInfo selectedPrivilegeSet = null;
        StringBuffer sb = new StringBuffer();

        String currentPrivilegeSetName = null;

        if (!isSomethingSelected())
            return;

        currentPrivilegeSetName = getSelectedUserGroupOrPrivilegeSet();

        // get the current privilege set
        selectedPrivilegeSet = m_configureSecurity.getPrivilegeSetInfo(currentPrivilegeSetName);

        // set the fields with privilege set information
        if (selectedPrivilegeSet != null)
            m_privilegeSetsGeneralName.setText(selectedPrivilegeSet.getName());

        // Restrict By is filled only with the promotion model active. The groups are joined with
        // commas and no spaces, for example "DEV,TEST".
        if (m_promotionModelActive)
        {
            // get the list of promotion groups
            Enumeration en = selectedPrivilegeSet.getPromotionGroups();

            while (en.hasMoreElements())
            {
                sb.append(en.nextElement());
                if (en.hasMoreElements())
                    sb.append(",");
            }

            m_privilegeSetsGeneralRestrictBy.setText(sb.toString());
        }
    }

    private void populatePrivilegeSetPrivilegesTab()
    {
        if (!isSomethingSelected())
            return;

        // In privilege set mode the set's own privileges are checked in the tree. Otherwise the
        // named set is brought up in the tree.
        if (getActiveCategory() == 1)
        {
            Enumeration oEnum = m_configureSecurity.getPrivilegeSetInfo(m_listEntries.getSelectedItem()).getPrivileges();

            Vector privileges = new Vector();

            while (oEnum.hasMoreElements())
                privileges.addElement(oEnum.nextElement());

            m_privilegesTabPrivilegesTree.selectPrivileges(privileges);
        }
        else  // we are in Users or ACLs mode and we need to pull up the privilege set tree for focus
        {
            m_privilegesTabPrivilegesTree.selectPrivilegeSet(m_listEntries.getSelectedItem(), true);
        }
    }

    private void getAllControlReferences()
    {
        // generic form references
        m_choiceCategories = (Choice)getComponent(GENERAL_FORM, "CATEGORY_CHOICE");
        m_listEntries = (List)getComponent(GENERAL_FORM, "CATEGORY_ENTRIES_LIST");
        m_listEntries.addKeyListener(new KeyListener() {
            public void keyPressed(KeyEvent keyEvent) {
            }

            public void keyReleased(KeyEvent keyEvent) {
                // The Delete key on the main list runs the same path as the Delete tool button,
                // including the click guard and the confirmation.
                if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE)
                    deleteButtonClicked();
            }

            public void keyTyped(KeyEvent keyEvent) {
            }
        });

        // general form references for user
        m_userGeneralName = (TextField)m_tabbedDialog.getComponent(USER_GENERAL_FORM, "USER_ID_EDIT");
        // Names are read-only in these fields. The focus-lost rename code therefore takes effect
        // only if editing is switched on elsewhere.
        m_userGeneralName.setEditable(false);
        m_userGeneralPassword = (TextField)m_tabbedDialog.getComponent(USER_GENERAL_FORM, "PASSWORD_EDIT");
        // The echo character masks the password as it is typed and displayed.
        m_userGeneralPassword.setEchoChar('*');
        m_userGeneralExpiresOn = (TextField)m_tabbedDialog.getComponent(USER_GENERAL_FORM, "EXPIRES_ON_EDIT");

        // user membership form references
        m_membershipTreeContainer = (ILayoutContainer)m_tabbedDialog.getComponent(USER_MEMBERSHIP_FORM, "GROUPS_MEMBERSHIP_CONTAINER");
        // The tree is the first child of its container, and its model is the CheckBoxList that the
        // build and rename methods change directly.
        m_userGroupMembershipTree = (CheckBoxTreeView)m_membershipTreeContainer.getComponent(0);
        m_userGroupMembershipList = (CheckBoxList)m_userGroupMembershipTree.getModel();
        m_userGroupMembershipTree.addSelectionListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                groupMembershipListStateChanged(evt);
            }
        });

        m_membershipShowSelectedGroupsOnly = (Checkbox)m_tabbedDialog.getComponent(USER_MEMBERSHIP_FORM, "SHOW_SELECTED_GROUPS_CB");

        m_createGroup = (Button)m_tabbedDialog.getComponent(USER_MEMBERSHIP_FORM, "CREATE_GROUP_BTN");
        m_createGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newGroupButtonClicked();

                // The trees are rebuilt only when something is unsaved. Cancelling the create
                // dialog leaves them untouched.
                if (isDialogDirty())
                {
                    buildGroupMembersList();
                    buildGroupMembershipList();
                }
            }
        });

        // group general form references
        m_groupGeneralName = (TextField)m_tabbedDialog.getComponent(GROUP_GENERAL_FORM, "GROUP_NAME_EDIT");
        m_groupGeneralName.setEditable(false);

        // group members form references
        m_membersTreeContainer = (ILayoutContainer)m_tabbedDialog.getComponent(GROUP_MEMBERS_FORM, "GROUPS_CONTAINER");
        m_userGroupMembersTree = (CheckBoxTreeView)m_membersTreeContainer.getComponent(0);
        m_userGroupMembersList = (CheckBoxList)m_userGroupMembersTree.getModel();
        m_userGroupMembersTree.addSelectionListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                groupMembersListStateChanged(evt);
            }
        });

        m_membersShowSelectedGroupsOnly = (Checkbox)m_tabbedDialog.getComponent(GROUP_MEMBERS_FORM, "MEMBERS_SHOW_SELECTED_USERS_CB");

        m_createUser = (Button)m_tabbedDialog.getComponent(GROUP_MEMBERS_FORM, "CREATE_USER_BTN");
        m_createUser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newUserButtonClicked();

                // As with Create Group, the members tree is rebuilt and re-checked only when there
                // are unsaved changes.
                if (isDialogDirty())
                {
                    buildGroupMembersList();
                    showGroupMembers();
                }
            }
        });

        // privilege sets general form references
        m_privilegeSetsGeneralName = (TextField)m_tabbedDialog.getComponent(PRIVILEGE_SETS_GENERAL_FORM, "PRIVILEGE_SET_NAME_EDIT");
        m_privilegeSetsGeneralName.setEditable(false);
        m_privilegeSetsGeneralRestrictBy = (TextField)m_tabbedDialog.getComponent(PRIVILEGE_SETS_GENERAL_FORM, "RESTRICT_BY_EDIT");
        m_privilegeSetsGeneralBrowseButton = (Button)m_tabbedDialog.getComponent(PRIVILEGE_SETS_GENERAL_FORM, "PROMOTION_GROUP_BROWSE");

        m_privilegeSetsGeneralBrowseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                BrowsePromotionGroupsCmdOptions browsePrmGroupOptions = new BrowsePromotionGroupsCmdOptions();
                Vector overrideContents = VmGuiPromotionModelReader.readAllGroups();

                // If reading the promotion model gives null, the browse options keep their default
                // contents.
                if (overrideContents != null)
                    browsePrmGroupOptions.setPromotionModelEntries(overrideContents);

                browsePrmGroupOptions.setMultiple(true);
                browsePrmGroupOptions.setLabel(I18n.getStr(this, "BROWSE_MULTIPLE_PROMO_GROUPS_LABEL", "Promotion Groups:"));
                browsePrmGroupOptions.setDialogTitle(I18n.getStr(this, "BROWSE_MULTIPLE_PROMO_GROUPS", "Select one or more promotion groups"));

                String currRestrictBy = m_privilegeSetsGeneralRestrictBy.getText();
                // The current field text preselects those groups in the browse dialog.
                if (currRestrictBy != null)
                    browsePrmGroupOptions.setSelectedItems((new CommaSeparatedStringList(currRestrictBy)).toStringVector());

                VmGuiBrowsePromotionGroupsDialog browsePromotionGroups =
                    new VmGuiBrowsePromotionGroupsDialog(browsePrmGroupOptions);

                int ret = browsePromotionGroups.doModal();

                // Only a result of 0 from the browse dialog applies the selection. Any other
                // result leaves the Restrict By field alone.
                if (ret == 0)
                {
                    String newPromoGroup;
                    Vector selectedPromotionGroups = browsePrmGroupOptions.getSelectedItems();

                    if (selectedPromotionGroups != null && selectedPromotionGroups.size() > 0)
                    {
                        CommaSeparatedStringList lst = new CommaSeparatedStringList(selectedPromotionGroups);
                        newPromoGroup = lst.toString();
                    }
                    else
                        newPromoGroup = new String();

                    // Setting the text from code fires no key event, so handleRestrictByEvent is
                    // called directly to push the new text into the data.
                    PvcsUtility.setText(m_privilegeSetsGeneralRestrictBy, newPromoGroup);
                    handleRestrictByEvent();
                }
            }
        });

        // the Privileges form construction
        m_privilegesTabPrivilegesTree = (PrivilegeTreeControlPanel)m_tabbedDialog.getComponent(PRIVILEGES_FORM, "PRIVILEGE_SET_PANEL");

        m_privilegeSetsView = m_privilegesTabPrivilegesTree.getPrivilegeSetsView();
        m_allPrivilegesView = m_privilegesTabPrivilegesTree.getAllPrivilegesView();
        m_saveAsPrivilegeSetButton = (Button)m_tabbedDialog.getComponent(PRIVILEGES_FORM, "SAVE_AS_BTN");
        m_saveAsPrivilegeSetButton.setEnabled(false);

        m_privilegeSetsView.addSelectionListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED )
                {
                    m_saveAsPrivilegeSetButton.setEnabled(true);
                }
                else if( evt.getStateChange() == ItemEvent.DESELECTED )
                {
                    // The Save As button stays enabled while either tree still has a selection
                    // after one is removed. It is disabled only when one of the two trees has no
                    // selection left.
                    Object[] o = m_privilegeSetsView.getSelection();
                    Object[] o1 = m_allPrivilegesView.getSelection();

                    if ((o == null || o.length == 0) || (o1 == null || o1.length == 0))
                        m_saveAsPrivilegeSetButton.setEnabled(false);
                }

                editPrivilegesForSelectedObject();
            }
        });

        m_allPrivilegesView.addSelectionListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED )
                {
                    m_saveAsPrivilegeSetButton.setEnabled(true);
                }
                else if (evt.getStateChange() == ItemEvent.DESELECTED )
                {
                    Object[] o = m_allPrivilegesView.getSelection();

                    if (o == null || o.length == 0)
                        m_saveAsPrivilegeSetButton.setEnabled(false);
                    else
                        m_saveAsPrivilegeSetButton.setEnabled(true);
                }

                // in privilege set mode, store the tree selections in the selected privilege set
                if (getActiveCategory() == 1)
                {
                    PrivilegeSetInfo privilegeSet = m_configureSecurity.getPrivilegeSetInfo(m_listEntries.getSelectedItem());

                    // The privileges are replaced as a whole: all are removed, then every current
                    // tree selection is added, so the set matches the tree exactly.
                    privilegeSet.removeAllPrivileges();

                    Vector selections = m_privilegesTabPrivilegesTree.getSelections();

                    for (int i = 0; i < selections.size(); i++)
                        privilegeSet.addPrivilege((String)selections.elementAt(i));

                    setApplyButtonState();
                }

                editPrivilegesForSelectedObject();
            }
        });

        m_saveAsPrivilegeSetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {

                GuiDlgCmdSet cmdSet = GuiDlgCmdSet.getCmdSet();

                VmGuiSaveAsPrivilegeSetDialog dialog = new VmGuiSaveAsPrivilegeSetDialog(cmdSet,
                                                                                      "saveAsPrivilegeSet",
                                                                                      m_configureSecurity,
                                                                                      m_selectionSet,
                                                                                      m_privilegesTabPrivilegesTree,
                                                                                      VmGuiProjectSecurityDialog.this);

                // Only a result of 0 from Save As marks changes and resyncs the selected object's
                // privileges.
                if (dialog.doModal() == 0)
                {
                    setApplyButtonState();
                    editPrivilegesForSelectedObject();
                }
            }
        });

    }

    /**
     * This method takes the current tree selections and adds or removes them
     * from the appropriate object (User/Group/PrivilegeSet).  This makes it
     * easier to sync up the tree selections with the data structure without
     * having to deal with events every time an selection is made.  This should
     * be called by the event listeners on the privilege tree.
     *
     */
    private void editPrivilegesForSelectedObject()
    {
        int currentContext = getActiveCategory();

        // get the name of the selected context
        String selectedContext = getSelectedUserGroupOrPrivilegeSet();

        // The category is read from the choice at the time of the call, so the privileges go to
        // the entry type that is showing, whatever m_currentCategory holds.
        switch (currentContext)
        {
            case 0 : // users

                if (!isSomethingSelected())
                    return;

                // get the current user info
                UserInfo userInfo = m_configureSecurity.getUserInfo(selectedContext);

                // get the current selections from the tree
                Vector selections = m_privilegesTabPrivilegesTree.getSelections();

                // clear out all of the current privileges for the context
                userInfo.removeAllPrivileges();

                // add all of the selections to the privileges for the context
                for (int i = 0; i < selections.size(); i++)
                    userInfo.addPrivilege((String)selections.elementAt(i));

                setApplyButtonState();

                break;

            case 1: // privilege sets

                if (!isSomethingSelected())
                    return;

                // get the current ps info
                PrivilegeSetInfo privilegeSetInfo = m_configureSecurity.getPrivilegeSetInfo(selectedContext);

                // get the current selections from the tree
                selections = m_privilegesTabPrivilegesTree.getSelections();

                // clear out all of the current privileges for the context
                privilegeSetInfo.removeAllPrivileges();

                // add all of the selections to the privileges for the context
                for (int i = 0; i < selections.size(); i++)
                    privilegeSetInfo.addPrivilege((String)selections.elementAt(i));

                setApplyButtonState();

                break;
            case 2: // groups

                if (!isSomethingSelected())
                    return;

                // get the current group info
                GroupInfo groupInfo = m_configureSecurity.getGroupInfo(selectedContext);

                // get the current selections from the tree
                selections = m_privilegesTabPrivilegesTree.getSelections();

                // clear out all of the current privileges for the context
                groupInfo.removeAllPrivileges();

                // add all of the selections to the privileges for the context
                for (int i = 0; i < selections.size(); i++)
                    groupInfo.addPrivilege((String)selections.elementAt(i));

                setApplyButtonState();

                break;
        }
    }

    /**
     * Returns the index of the current category in the drop down list box.
     *
     * @return int - index of the selected choice
     */
    private int getActiveCategory()
    {
        return m_choiceCategories.getSelectedIndex();
    }

    /**
     * Gets the selected user/group/privilege set.
     *
     */
    private String getSelectedUserGroupOrPrivilegeSet()
    {
        // Returns null when the list has no selection, so callers must check isSomethingSelected
        // before they use the name.
        if (m_listEntries.getSelectedIndex() != -1)
            return m_listEntries.getSelectedItem();
        else
            return null;
    }

    /**
     * Determine whether anything is selected in the main list box.
     *
     */
    private boolean isSomethingSelected()
    {
        // Both an empty list and a list with no selected row count as nothing selected.
        if ((m_listEntries.getItemCount() == 0) || m_listEntries.getSelectedIndex() == -1)
        {
            return false;
        }

        return true;
    }

    /**
     * Changes the enabled state of the Delete User toolbutton if the user being
     * edited is the same user logged in.
     *
     */
    private void setToolButtonState()
    {
        // determine if the user can delete the current selection or not
        boolean modifySelection = ((m_listEntries.getSelectedIndex() == -1) || (m_listEntries.getItemCount() == 0)) ? false : true;
        boolean enableDelete = modifySelection;

        // Only in the users category can the deletion of the selected entry be blocked, and then
        // only for the logged-in user.
        if ((getActiveCategory() == 0) && modifySelection)
        {
            enableDelete = canSelectedUserBeDeleted();
        }

        m_newButtonState = true;
        m_duplicateButtonState = modifySelection;
        m_deleteButtonState = enableDelete;
        m_newButton.checkState();
        m_duplicateButton.checkState();
        m_deleteButton.checkState();
    }

    /**
     * Turns the tabs on or off depending if there is a selection in the user,
     * group, or privilege set list box.
     *
     */
    private void setTabEnableState()
    {
        boolean modifySelection = ((m_listEntries.getSelectedIndex() == -1) || (m_listEntries.getItemCount() == 0)) ? false : true;

        // The tabs are toggled only when the state changes. m_tabEnabledState starts as true,
        // matching the tabs' initial enabled state.
        if (modifySelection != m_tabEnabledState)
        {
            m_tabbedDialog.enableAllTabs(modifySelection);
            m_userGeneralPassword.setEnabled(modifySelection);
            m_userGeneralExpiresOn.setEnabled(modifySelection);
            // Restrict By is managed only while the promotion model is active. Otherwise
            // initializeDialog has already disabled it for good.
            if (m_promotionModelActive)
            {
                m_privilegeSetsGeneralRestrictBy.setEnabled(modifySelection);
                m_privilegeSetsGeneralRestrictBy.setEditable(modifySelection);
                m_privilegeSetsGeneralBrowseButton.setEnabled(modifySelection);
            }

            m_tabEnabledState = modifySelection;
        }
    }

    /**
     * Determines whether the selected user may be deleted.  The logged in
     * user is looked up in the access databases of the current project and
     * its parents; if none is found, the default user name is used.  The
     * logged in user cannot be deleted.
     *
     * @return boolean - false if the selected user is the logged in user
     */
    private boolean canSelectedUserBeDeleted()
    {
        String loggedInUser = null;
        PvcsApp app = PvcsApp.getApp();
        String currentUser = getSelectedUserGroupOrPrivilegeSet();

        // get the current project root
        PvcsProjectRoot root = app.getActiveProjectRoot();

        // build cmd options for getUser calls
        CmdOptionsUser getUserCmdOptions = new CmdOptionsUser(root, null, null, null);
        PvcsEntity defaultUser = SuiteCmdSet.getCmdSet().getUser(getUserCmdOptions);
        VmUser user = VmTypeManager.getVmUser(defaultUser);

        // start looking at the current project
        PvcsEntity proj = app.getCurrentProject();

        // determine if it was a valid user
        while (proj != null)
        {
            // The access databases are searched from the current project up through its parents,
            // and the first one that has the default user decides the logged-in id.
            AccessDbInfo dbInfo = user.getAccessDbInfo(proj.getPvcsContainer());

            if (dbInfo != null)
            {
                loggedInUser = dbInfo.m_userId;
                break;
            }

            proj = (PvcsEntity)proj.getParent();
        }

        // If no access database has the user, the default user's own name is used.
        if (loggedInUser == null)
            loggedInUser = defaultUser.getName();

        // See if the selected user is the same as the logged in user
        if (loggedInUser.equalsIgnoreCase(currentUser))
            return false;
        else
            return true;
    }

    private void setApplyButtonState()
    {
        // In read-only mode Apply is never enabled here, whatever changes are pending.
        if (!m_readOnlyState)
        {
            m_applyButton.setEnabled(m_configureSecurity.hasUnsavedChanges());
        }
    }

    
    private boolean isDialogDirty()
    {
        // A read-only dialog is never dirty, so OK and Cancel never offer to save.
        if (!m_readOnlyState)
            return m_configureSecurity.hasUnsavedChanges();
        else
            return false;
    }

    /**
     * Group Membership Tab specific handlers
    **/
    private void groupMembershipListStateChanged(ItemEvent evt)
    {
        // get the user/group combination
        String currentUser = getSelectedUserGroupOrPrivilegeSet();

        // The event item is the group row that was toggled. The user is the one selected in the
        // main list.
        CheckBoxItemAdaptor item = (CheckBoxItemAdaptor) evt.getItem();

        if (!isSomethingSelected())
            return;

        // get the current group info
        GroupInfo groupInfo = m_configureSecurity.getGroupInfo(item.getString());

        // determine if its been selected or unselected
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            int idx = m_userGroupMembershipTree.getSelectedIndex();

            // A change is applied only when the tree reports a selected row. Events with no row
            // selected change no membership.
            if (idx > -1)
            {
                groupInfo.addUserMember(currentUser);
                setApplyButtonState();
            }
        }
        else if (evt.getStateChange() == ItemEvent.DESELECTED)
        {
            int idx = m_userGroupMembershipTree.getSelectedIndex();

            if (idx > -1)
            {
                groupInfo.removeUserMember(currentUser);
                setApplyButtonState();
            }
        }

    }

    /**
     * Group Members Tab specific handlers
    **/
    private void groupMembersListStateChanged(ItemEvent evt)
    {
        // get the user/group combination
        String currentGroup = getSelectedUserGroupOrPrivilegeSet();

        CheckBoxItemAdaptor item = (CheckBoxItemAdaptor) evt.getItem();

        if (!isSomethingSelected())
            return;

        // get the current group info
        GroupInfo groupInfo = m_configureSecurity.getGroupInfo(currentGroup);

        // determine if its been selected or unselected
        if (evt.getStateChange() == ItemEvent.SELECTED)
        {
            int idx = m_userGroupMembersTree.getSelectedIndex();
            if (idx > -1)
            {
                // The user object marks the row kind: Boolean true rows are users and false rows
                // are groups, as set in buildGroupMembersList, so the right member list is
                // updated.
                if (((Boolean)item.getUserObject()).booleanValue())
                    groupInfo.addUserMember(item.getString());
                else
                    groupInfo.addGroupMember(item.getString());

                setApplyButtonState();
            }
        }
        else if (evt.getStateChange() == ItemEvent.DESELECTED)
        {
            int idx = m_userGroupMembersTree.getSelectedIndex();

            if (idx > -1)
            {
                if (((Boolean)item.getUserObject()).booleanValue())
                    groupInfo.removeUserMember(item.getString());
                else
                    groupInfo.removeGroupMember(item.getString());
                setApplyButtonState();
            }
        }

    }

    /**
     * The privileges tree is rebuilt from scratch using every privilege set held in
     * m_configureSecurity.
     */
    private void buildPrivilegeTab()
    {
        String currentPrivilegeSet = null;
        Vector privilegeSetObjects = new Vector();

        // clear out the tree
        m_privilegesTabPrivilegesTree.clearModel();

        // get an enumeration of privilege sets
        Enumeration e = m_configureSecurity.getPrivilegeSets();

        while (e.hasMoreElements())
        {
            currentPrivilegeSet = (String)e.nextElement();
            PrivilegeSetInfo info = m_configureSecurity.getPrivilegeSetInfo(currentPrivilegeSet);
            privilegeSetObjects.addElement(info);
        }

        // add items to the Privileges Tab Tree Control
        m_privilegesTabPrivilegesTree.setPrivilegeSets(privilegeSetObjects);
    }

    private void showGroupMembership()
    {
        boolean found;
        String groupName;

        // get each group this user is a member of
        String user = getSelectedUserGroupOrPrivilegeSet();

        int groupPos = 0;
        int groupCount = m_userGroupMembershipList.getRows();

        if (!isSomethingSelected())
            return;

        // get the groups the user is a member of
        Enumeration whereUsedList = m_configureSecurity.getUserInfo(user).whereUsed();

        // clear the selections in the tree
        m_userGroupMembershipTree.clearSelection();

        // check each group the user is a member of
        while (whereUsedList.hasMoreElements())
        {
            groupName = (String)whereUsedList.nextElement();

            found = false;

            // find the item in the control
            for (int i = 0; (i < groupCount) && !found; i++)
            {
                CheckBoxItemAdaptor cbItem = (CheckBoxItemAdaptor)m_userGroupMembershipList.getItem(i);

                // Exact, case-sensitive match. The first matching row ends the search.
                if (groupName.equals(cbItem.getString()))
                {
                    // update the status to show that it is checked
                    m_userGroupMembershipTree.setState(cbItem, 1);
                    found = true;
                }
            }
        }

        m_userGroupMembershipTree.redraw();
    }

    private void buildGroupMembershipList()
    {
        String currentGroup = null;
        Vector v = new Vector();

        try
        {
            PvcsUtility.setMouseCursorToHourglass();

            // clear the tree
            m_userGroupMembershipList.clear();

            // get an enumeration of groups
            Enumeration e = m_configureSecurity.getGroups();

            while (e.hasMoreElements())
            {
                currentGroup = (String)e.nextElement();
                v.addElement(new CheckBoxItemAdaptor(currentGroup));
            }

            // if there are items in the list, sort them and put them in the list box
            if (v.size() > 0)
            {
                // The membership list holds CheckBoxItems, so the sort has to compare by item
                // string.
                m_sortingListBox = false;
                sort(v);

                for (int i = 0; i < v.size(); i++)
                {
                    m_userGroupMembershipList.addItem((CheckBoxItem)v.elementAt(i), 0);
                }
            }

            // specify what we want to show
            m_userGroupMembershipTree.setModel(m_userGroupMembershipList);

            m_userGroupMembershipTree.updateScrollBars();
         }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }

    }

    private void buildGroupMembersList()
    {
        String currentEntry = null;
        Vector userList = new Vector();
        Vector groupList = new Vector();
        CheckBoxItemAdaptor adaptor;

        try
        {
            PvcsUtility.setMouseCursorToHourglass();

            // clear the tree
            m_userGroupMembersList.clear();

            // get enumerations of users and groups
            Enumeration userEnum = m_configureSecurity.getUsers();
            Enumeration groupEnum = m_configureSecurity.getGroups();

            // The tree layout is fixed: users header at level 0, users at level 1, then groups
            // header at level 0, then groups at level 1. The insert and rename methods rely on
            // this order.
            TreeItemAdaptor tiAdaptor = new TreeItemAdaptor(I18n.getStr(this, "USERS_HEADER", "Users"), m_userImage);
            m_userGroupMembersList.addItem(tiAdaptor, 0);

            // add the users from the list
            while (userEnum.hasMoreElements())
            {
                currentEntry = (String)userEnum.nextElement();
                // Boolean true tags user rows and false tags group rows. Handlers and
                // disableSelectedGroupInTree rely on this tag.
                adaptor = new CheckBoxItemAdaptor(currentEntry, new Boolean(true));
                userList.addElement(adaptor);
            }

            if (userList.size() > 0)
            {
                // The flag must be false because this vector holds CheckBoxItems, not Strings.
                m_sortingListBox = false;
                sort(userList);

                for (int i = 0; i < userList.size(); i++)
                {
                    m_userGroupMembersList.addItem((CheckBoxItem)userList.elementAt(i), 1);
                }
            }

            tiAdaptor = new TreeItemAdaptor(I18n.getStr(this, "GROUPS_HEADER", "Access List Groups"), m_groupImage);
            m_userGroupMembersList.addItem(tiAdaptor, 0);

            // add the groups from the list
            while (groupEnum.hasMoreElements())
            {
                currentEntry = (String)groupEnum.nextElement();
                adaptor = new CheckBoxItemAdaptor(currentEntry, new Boolean(false));
                groupList.addElement(adaptor);
            }

            if (groupList.size() > 0)
            {
                m_sortingListBox = false;
                sort(groupList);

                for (int i = 0; i < groupList.size(); i++)
                {
                    m_userGroupMembersList.addItem((CheckBoxItem)groupList.elementAt(i), 1);
                }
            }

            // specify what we want to show
            m_userGroupMembersTree.setModel(m_userGroupMembersList);

            // The selected group is disabled again after every rebuild, because a new model starts
            // with all rows enabled.
            if (groupList.size() > 0)
                disableSelectedGroupInTree();

            m_userGroupMembersTree.updateScrollBars();
         }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }

    }

    private void disableSelectedGroupInTree()
    {
        // This applies only to the groups category, since only there is the main selection a group
        // that could list itself.
        if (getActiveCategory() == 2)
        {
            String group = getSelectedUserGroupOrPrivilegeSet();

            if (group != null)
            {
                for (int i = 0; i < m_userGroupMembersList.getRows(); ++i)
                {
                    TreeItem item = (TreeItem)m_userGroupMembersList.getItem(i);

                    if (item instanceof CheckBoxItemAdaptor)
                    {
                        CheckBoxItemAdaptor adaptor = (CheckBoxItemAdaptor)item;

                        // only group entries; a group cannot be a member of itself
                        if (!((Boolean)adaptor.getUserObject()).booleanValue())
                        {
                            if (!m_userGroupMembersTree.isStateEnabled(adaptor))
                                m_userGroupMembersTree.setState(adaptor, 0, true);

                            if (group.equals(adaptor.getString()))
                                m_userGroupMembersTree.setState(adaptor, 2, false);
                        }
                    }
                }

                m_userGroupMembersTree.redraw();
            }
        }
    }

    private void showGroupMembers()
    {
        // get each user/group that this group has
        String group = getSelectedUserGroupOrPrivilegeSet();

        Enumeration userList = null;
        Enumeration groupList = null;

        int groupPos = 0;
        int groupCount = m_userGroupMembersList.getRows();

        if (!isSomethingSelected())
            return;

        GroupInfo groupInfo = m_configureSecurity.getGroupInfo(group);

        // Clearing before re-checking makes the tree show only the current group's members and
        // none left over from the previous selection.
        m_userGroupMembersTree.clearSelection();

        // The selections are cleared first, so a group with no members shows every row unchecked
        // before the early return.
        if (!groupInfo.hasUserMembers() && !groupInfo.hasGroupMembers())
            return;

        userList = groupInfo.getUserMembers();

        if (groupInfo.hasGroupMembers())
            groupList = groupInfo.getGroupMembers();

        while (userList.hasMoreElements())
        {
            String userName = (String)userList.nextElement();

            // find the item in the control
            boolean found = false;
            // Names are matched exactly, with case, against row strings. Header rows are skipped
            // because they are not CheckBoxItemAdaptors.
            for (int i = 0; (i < groupCount) && !found; i++)
            {
                TreeItem item = (TreeItem)m_userGroupMembersList.getItem(i);

                if (item instanceof CheckBoxItemAdaptor)
                {
                    CheckBoxItemAdaptor cbItem = (CheckBoxItemAdaptor)item;

                    if (userName.equals(cbItem.getString()))
                    {
                        m_userGroupMembersTree.setState(cbItem, 1);
                        found = true;
                    }
                }
            }
        }

        if (groupList != null)
        {
            while (groupList.hasMoreElements())
            {
                String entry = (String)groupList.nextElement();

                // find the item in the control
                boolean found = false;
                for (int i = 0; (i < groupCount) && !found; i++)
                {
                    TreeItem item = (TreeItem)m_userGroupMembersList.getItem(i);

                    if (item instanceof CheckBoxItemAdaptor)
                    {
                        CheckBoxItemAdaptor cbItem = (CheckBoxItemAdaptor)item;

                        if (entry.equals(cbItem.getString()))
                        {
                            m_userGroupMembersTree.setState(cbItem, 1);
                            found = true;
                        }
                    }
                }
            }
        }

        m_userGroupMembersTree.redraw();
    }

    /**
     * Adds a group entry to the list of groups in the group members tree.
     *
     * @param group - name of the new group to be added
     */
    public void addGroupToGroupMembersTree(String group)
    {
        boolean found;
        int groupCount = m_userGroupMembersList.getRows();

        String groupHeader = I18n.getStr(this, "GROUPS_HEADER", "Access List Groups");
        CheckBoxItemAdaptor adaptor = new CheckBoxItemAdaptor(group, new Boolean(false));

        int curPos = 0;

        // find the groups header item; curPos ends up just past it
        found = false;
        while (!found && (curPos < groupCount))
        {
            TreeItem item = (TreeItem)m_userGroupMembersList.getItem(curPos);

            if (!(item instanceof CheckBoxItemAdaptor))
            {
                if (groupHeader.equals(item.getString()))
                    found = true;
            }

            curPos++;
        }

        // Without a groups header the tree has not been built yet, so nothing is added and the new
        // group appears only when the tree is rebuilt.
        if (!found)
            return;

        // find the place to insert alphabetically
        boolean insert = false;
        while (!insert && (curPos < groupCount))
        {
            TreeItem item = (TreeItem)m_userGroupMembersList.getItem(curPos);

            // The collator ordering is tested with "== -1", so only a compare result of exactly -1
            // counts as "sorts before". The loop stops at the first existing entry that sorts
            // after the new group, which keeps the groups section in order. Example: inserting
            // "beta" into [alpha, gamma] stops at gamma, and beta goes in at gamma's position.
            if (m_collator.compare(group, item.getString()) == -1)
                insert = true;
            else
                curPos++;
        }

        // If no existing group sorts after the new one, the group is appended, which puts it at
        // the end of the groups section because that section is the last in the tree.
        if (insert)
            m_userGroupMembersList.insertItem(adaptor, curPos, 1);
        else
            m_userGroupMembersList.addItem(adaptor, 1);

        m_userGroupMembersTree.setModel(m_userGroupMembersList);
        // When the item was appended, curPos equals the old row count, which is the index of the
        // new last row, so the new item is selected in either case.
        m_userGroupMembersTree.select(curPos);
        m_userGroupMembersTree.updateScrollBars();
    }

    /**
     * Adds a user entry to the list of users in the group members tree.
     *
     * @param user - name of the new user to be added
     */
    public void addUserToGroupMembersTree(String user)
    {
        boolean found;
        int groupPos = 0;
        int groupCount = m_userGroupMembersList.getRows();

        String groupHeader = I18n.getStr(this, "GROUPS_HEADER", "Access List Groups");
        CheckBoxItemAdaptor adaptor = new CheckBoxItemAdaptor(user, new Boolean(true));

        int curPos = 0;

        // find the groups header item; curPos ends up just past it
        found = false;
        while (!found && (curPos < groupCount))
        {
            TreeItem item = (TreeItem)m_userGroupMembersList.getItem(curPos);

            if (!(item instanceof CheckBoxItemAdaptor))
            {
                if (groupHeader.equals(item.getString()))
                    found = true;
            }

            curPos++;
        }

        // position of the groups header, which ends the users list
        groupPos = curPos - 1;

        // As for groups, a missing header means the tree has not been built yet, and the new user
        // is not placed.
        if (!found)
            return;

        // found the users list
        // reset the curPos to the beginning of the users list
        curPos = 1;

        // find the place to insert alphabetically
        boolean insert = false;
        // Only the rows between row 1 and the groups header are searched, so a new user lands
        // among the users and never past the header. If no user sorts after the new one, curPos
        // ends at groupPos and the user is inserted just above the groups header.
        while (!insert && (curPos < groupPos))
        {
            TreeItem item = (TreeItem)m_userGroupMembersList.getItem(curPos);

            if (m_collator.compare(user, item.getString()) == -1)
                insert = true;
            else
                curPos++;
        }

        m_userGroupMembersList.insertItem(adaptor, curPos, 1);

        m_userGroupMembersTree.setModel(m_userGroupMembersList);
        m_userGroupMembersTree.select(curPos);
        m_userGroupMembersTree.updateScrollBars();
    }

    /**
     * Adds a group entry to the list of groups in the group membership tree.
     *
     * @param group - name of the new group to be added
     */
    public void addGroupToGroupMembershipTree(String group)
    {
        int groupCount = m_userGroupMembershipList.getRows();

        CheckBoxItemAdaptor adaptor = new CheckBoxItemAdaptor(group, new Boolean(false));

        int curPos = 0;

        // find the place to insert alphabetically
        boolean insert = false;
        while (!insert && (curPos < groupCount))
        {
            // Unlike the members tree, this list has no headers, so the search starts at row 0.
            TreeItem item = (TreeItem)m_userGroupMembershipList.getItem(curPos);

            if (m_collator.compare(group, item.getString()) == -1)
                insert = true;
            else
                curPos++;
        }

        // If no existing group sorts after the new one, the group is appended at the end.
        if (insert)
            m_userGroupMembershipList.insertItem(adaptor, curPos, 0);
        else
            m_userGroupMembershipList.addItem(adaptor, 0);

        m_userGroupMembershipTree.setModel(m_userGroupMembershipList);
        m_userGroupMembershipTree.select(curPos);
        m_userGroupMembershipTree.updateScrollBars();
    }

    /**
     * Renames a group entry in the group members tree.
     *
     * @param oldGroupName - old group name before being renamed
     * @param newGroupName - new group name after being renamed
     */
    private void renameGroupInGroupMembersTree(String oldGroupName, String newGroupName)
    {
        boolean found = false;
        int i = 0;
        int groupCount = m_userGroupMembersList.getRows();
        TreeItem item = null;

        // The loop stops on the match, so item is the found row. If nothing matches, item is the
        // last row examined, which is why found is tested as well.
        for(i = 0; !found && (i < groupCount); i++)
        {
            item = (TreeItem)m_userGroupMembersList.getItem(i);

            if (item instanceof CheckBoxItemAdaptor)
            {
                if (oldGroupName.equals(item.getString()))
                    found = true;
            }
        }

        // if the item to be renamed was found in the Members control, rename it
        // otherwise, just return.
        if (found && (item != null))
        {
            // A rename is done as remove plus sorted insert, so the renamed entry moves to its
            // alphabetical place.
            m_userGroupMembersList.removeItem(item);

            addGroupToGroupMembersTree(newGroupName);
        }
        else
            return;

    }

    /**
     * Renames a user entry in the group members tree.
     *
     * @param oldUserName - old user name before being renamed
     * @param newUserName - new user name after being renamed
     */
    private void renameUserInGroupMembersTree(String oldUserName, String newUserName)
    {
        boolean found = false;
        int i = 0;
        int groupCount = m_userGroupMembersList.getRows();
        TreeItem item = null;

        for(i = 0; !found && (i < groupCount); i++)
        {
            item = (TreeItem)m_userGroupMembersList.getItem(i);

            if (item instanceof CheckBoxItemAdaptor)
            {
                if (oldUserName.equals(item.getString()))
                    found = true;
            }
        }

        // if the item to be renamed was found in the Members control, rename it
        // otherwise, just return.
        if (found && (item != null))
        {
            // The user is removed and then re-inserted into the users section in sorted order.
            m_userGroupMembersList.removeItem(item);

            addUserToGroupMembersTree(newUserName);
        }
        else
            return;

    }

    /**
     * Renames a group entry in the group membership tree.
     *
     * @param oldGroupName - old group name before being renamed
     * @param newGroupName - new group name after being renamed
     */
    private void renameGroupInGroupMembershipTree(String oldGroupName, String newGroupName)
    {
        boolean found = false;
        int i = 0;
        int groupCount = m_userGroupMembershipList.getRows();
        TreeItem item = null;

        for(i = 0; !found && (i < groupCount); i++)
        {
            item = (TreeItem)m_userGroupMembershipList.getItem(i);

            if (item instanceof CheckBoxItemAdaptor)
            {
                if (oldGroupName.equals(item.getString()))
                    found = true;
            }
        }

        // if the item to be renamed was found in the Membership control, rename it
        // otherwise, just return.
        if (found && (item != null))
        {
            // The membership tree holds only groups, so insertion scans the whole list.
            m_userGroupMembershipList.removeItem(item);
            addGroupToGroupMembershipTree(newGroupName);
        }
        else
            return;
    }

    /**
     * Determines if the passed in value is already in the main control.  This
     * is used to validate the a name provided by the user.  It returns a boolean
     * indicating whether that value is in the list or not.
     *
     * @param value - string that we want to check is already in list
     */
    public boolean isItemInList(String value)
    {
        boolean duplicateName = false;
        int pos = m_listEntries.getItemCount();

        // The match ignores case, so names differing only in case count as duplicates. Every row
        // is checked.
        for (int i = 0; i < m_listEntries.getItemCount(); i++)
        {
            String listItem = m_listEntries.getItem(i);

            if (value.equalsIgnoreCase(listItem))
                duplicateName = true;
        }

        return duplicateName;
    }

    /**
     * Adds an item to the list based on the defined sort criteria.  If the
     * new item is a duplicate, it silently returns and does nothing.
     *
     * @param value - the new user/group/privilege set to be added to the list
     */
    public void addItemToList(String value)
    {
        int pos = m_listEntries.getItemCount();
        boolean found = false;
        int curPos = 0;

        // check for duplicates
        for (int i = 0; i < m_listEntries.getItemCount(); i++)
        {
            String listItem = m_listEntries.getItem(i);

            // The duplicate check here is case-sensitive, while isItemInList and
            // findNameInMainList ignore case. Callers that need case-blind uniqueness must check
            // before calling.
            if (value.equals(listItem))
                return;
        }

        // find the place to insert alphabetically
        while (!found && (curPos < pos))
        {
            String item = m_listEntries.getItem(curPos);

            if (m_collator.compare(value, item) == -1)
                found = true;
            else
                curPos++;
        }

        if (found)
        {
            m_listEntries.add(value, curPos);
            // Selecting through selectEntryInListBox, rather than plain select, also refreshes the
            // tabs and the tool buttons for the new entry.
            selectEntryInListBox(curPos);
        }
        else  // append it to the end of the list
        {
            m_listEntries.add(value);
            selectEntryInListBox(m_listEntries.getItemCount()-1);
        }

    }

    /**
     * Whenever a selection is made or changed this method should be called to
     * simulate a selection event in a list box.  This is done because no event
     * is fired when the selection is changed programmatically.
     *
     * @param pos - position of the entry to be selected
     */
    private void selectEntryInListBox(int pos)
    {
        // select the entry in the listbox
        m_listEntries.select(pos);

        // make the call to populate the tabs
        ItemEvent event = new ItemEvent(m_listEntries,
                                        ItemEvent.ITEM_STATE_CHANGED,
                                        m_listEntries.getSelectedItem(),
                                        ItemEvent.SELECTED);
        listSelectionChanged(event);
    }

    /**
     * Perform a sort on the vector passed in.  If m_sortingListBox is true,
     * the vector contains Strings.  If m_sortingListBox is false, then the
     * vector contains CheckBoxItem objects.
     *
     * @param list - list to be sorted
     */
    public void sort(Vector list)
    {
        // The adapter wraps the passed Vector, so the sort reorders the caller's vector in place.
        // Callers read the result back from their own vector.
        VectorArray array = new VectorArray(list);

        // The same sort routine serves two element types, and m_sortingListBox chooses between
        // them. Every caller must set the flag to match its vector first. A String vector sorted
        // with the flag false, or the reverse, would throw ClassCastException inside the
        // predicate.
        if (m_sortingListBox)
            Sorting.sort(array,new BinaryPredicate()
                    { public boolean execute(Object o1,Object o2)
                        { return (FastString.compareToIgnoreCase((String)o1, (String)o2) < 0); } } );
        else
            Sorting.sort(array,new BinaryPredicate()
                    { public boolean execute(Object o1,Object o2)
                        { return (FastString.compareToIgnoreCase(((CheckBoxItem)o1).getString(), ((CheckBoxItem)o2).getString()) < 0); } } );
    }

}
