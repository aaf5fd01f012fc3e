package pvcs.suite.gui;

import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDlgCmdSet;
import pvcs.gui.PvcsHelp;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CmdOptionsRename;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;

/**
 * The GuiDlgCmdSet class implements the suite GUI dialog commands: each method shows one dialog,
 * and where the dialog is confirmed runs the suite command that it asks for. The command set
 * listens to its own dialogs and hands their events to its dialog listeners.
 */
public class GuiDlgCmdSet extends PvcsDlgCmdSet
{
    /**
     * Single shared instance, set by the constructor.
     */
    protected static GuiDlgCmdSet c_guiDlgCmdSet = null;

    public static final String INTERFACE = GuiDlgCmdSet.class.getName();

    /**
     * User id and password given to the program at startup; dialogs that ask for a login start
     * from them.
     */
    protected String m_defaultUserId = null;
    protected String m_defaultPassword = null;

    /**
     * Creates a GuiDlgCmdSet and registers it as the global instance.
     */
    public GuiDlgCmdSet()
    {
        super(I18n.getStr(INTERFACE, "GUI_DLG_CMD_SET", "guidlg"));
        c_guiDlgCmdSet = this;
    }

    /**
     * Gets the global GuiDlgCmdSet, creating it on first use.
     */
    public static GuiDlgCmdSet getCmdSet()
    {
        if (c_guiDlgCmdSet != null)
        {
            return c_guiDlgCmdSet;
        }
        return createCmdSet();
    }

    private static synchronized GuiDlgCmdSet createCmdSet()
    {
        if (c_guiDlgCmdSet != null)
        {
            return c_guiDlgCmdSet;
        }
        return new GuiDlgCmdSet();
    }

    public String getDefaultUserId()
    {
        return m_defaultUserId;
    }

    public void setDefaultUserId(String userId)
    {
        m_defaultUserId = userId;
    }

    public String getDefaultPassword()
    {
        return m_defaultPassword;
    }

    public void setDefaultPassword(String password)
    {
        m_defaultPassword = password;
    }

    /**
     * Asks for the license server. The dialog stores the entered server in VmFlex.c_licensePath.
     *
     * @param licensePath the license path shown in the dialog
     * @return true when the user confirmed a server, false when cancelled
     */
    public boolean licenseServerPresentDlg(String licensePath)
    {
        GetLicenseServerDialog dlg = new GetLicenseServerDialog(this, "GetLicenseServerDialog",
            (licensePath == null) ? "" : licensePath);
        return dlg.doModal() == 0;
    }

    /**
     * Asks for a user id and password; the dialog writes them into the options.
     *
     * @param options the login to show and fill in
     * @param title a title replacing the dialog's own, or null
     * @return true when confirmed, false when cancelled
     */
    public boolean loginPresentDlg(CmdOptionsUser options, String title)
    {
        PvcsLoginDialog dlg = new PvcsLoginDialog(this, "PvcsLoginDialog", options);
        if (title != null)
        {
            dlg.setTitle(title);
        }
        return dlg.doModal() == PvcsDialog.OK;
    }

    /**
     * Logs in to the project database as another user.
     *
     * @return true when the user was switched
     */
    public boolean switchUsersDlg(CmdOptionsUser options)
    {
        PvcsLoginDialog dlg = new PvcsLoginDialog(this, "PvcsLoginDialog", options);
        dlg.setTitle(I18n.getStr(this, "SWITCH_USERS_DIALOG_TITLE", "Switch User"));
        if (dlg.doModal() != PvcsDialog.OK)
        {
            return false;
        }
        try
        {
            return SuiteCmdSet.getCmdSet().switchUsers(options);
        }
        catch (Exception ex)
        {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.WARNING);
            return false;
        }
    }

    /**
     * Asks for confirmation and deletes the selected entities.
     *
     * @return true when the entities were deleted
     */
    public boolean deleteDlg(PvcsSelectionSet selections)
    {
        if (selections == null || selections.isEmpty())
        {
            return false;
        }
        int button = MsgDialog.showMessage(
            I18n.getStr(this, "DELETE_DIALOG_TITLE", "Delete"),
            I18n.getStr(this, "DELETE_CONFIRM", "Are you sure you want to delete the selected items?"),
            MsgDialog.YES_NO);
        if (button != MsgDialog.BTN_YES)
        {
            return false;
        }
        try
        {
            SuiteCmdSet.getCmdSet().delete(selections);
        }
        catch (Exception ex)
        {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            return false;
        }
        return true;
    }

    /**
     * Renames the first selected entity.
     *
     * @return true when the dialog was confirmed
     */
    public boolean renameDlg(CmdOptionsRename options, PvcsSelectionSet selectionSet)
    {
        return RenameDialogMgr.create(this, "RenameDialog", options, selectionSet).showDialog();
    }

    /**
     * Sets the working folders; the vector holds one WorkPathCmdOptions per entity.
     *
     * @return true when the dialog was confirmed
     */
    public boolean setWorkPathDlg(Vector options)
    {
        return SetWorkPathDialogMgr.create(this, "SetWorkPathDialog", options).showDialog();
    }

    /**
     * Lets the user browse the projects; the chosen entity is left in the options.
     *
     * @return 0 when a project was chosen, 1 when cancelled
     */
    public int projectBrowseDlg(ProjectBrowseCmdOptions options)
    {
        return ProjectBrowseDialogMgr.create(this, "ProjectBrowseDialog", options).showDialog() ? 0 : 1;
    }

    /**
     * Shows the detail editor for the selected entities: modal, or left open beside the
     * application when the options ask for a modeless editor.
     *
     * @return true when the modal dialog was confirmed, or once the modeless one is shown
     */
    public boolean detailEditorDlg(DetailEditorCmdOptions options, PvcsSelectionSet selectionSet)
    {
        DetailEditorDialog dlg = new DetailEditorDialog(this, "DetailEditorDialog", options, selectionSet);
        if (!options.isModal())
        {
            dlg.setVisible(true);
            return true;
        }
        return dlg.doModal() == PvcsDialog.OK;
    }

    /**
     * Shows the application help.
     */
    public void helpTopicsDlg(PvcsCmdOptions options)
    {
        PvcsHelp.getHelp().getProvider().getAppHelp();
    }

    /**
     * Edits the GUI settings; the dialog writes them into the options.
     *
     * @return true when the dialog was confirmed
     */
    public boolean optionsDlg(SuiteGuiSettingsCmdOptions options)
    {
        return new PvcsOptionsDialog(this, "PvcsOptionsDialog", options).doModal() == PvcsDialog.OK;
    }

    /**
     * Asks for a new user and adds it to the project database.
     *
     * @return the new user, or null when cancelled or when adding failed
     */
    public PvcsUser addUserDlg(CmdOptionsUser options)
    {
        if (new PvcsAddUserDialog(this, "PvcsAddUserDialog", options).doModal() != PvcsDialog.OK)
        {
            return null;
        }
        try
        {
            return SuiteCmdSet.getCmdSet().addUser(options);
        }
        catch (Exception ex)
        {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            return null;
        }
    }

    /**
     * Asks for the new password of a user; the dialog writes it into the options, and the caller
     * stores it.
     *
     * @return true when the dialog was confirmed
     */
    public boolean modifyUserDlg(CmdOptionsUser options)
    {
        return new PvcsModifyUserDialog(this, options.getPassword(), options).doModal() == PvcsDialog.OK;
    }

    /**
     * Shows the users of the active project database, with buttons to add, modify and delete
     * them.
     */
    public boolean manageUsersDlg(ManageUsersCmdOptions options)
    {
        return new PvcsManageUsersDialog(this, "PvcsManageUsersDialog", options).doModal() == PvcsDialog.OK;
    }

    /**
     * Asks for a new workspace and creates it, public for workspace type 0 and private otherwise.
     *
     * @return the new workspace, or null when cancelled or when creating failed
     */
    public PvcsWorkspace createWorkspaceDlg(CmdOptionsWorkspace options)
    {
        if (new PvcsCreateWorkspaceDialog(this, "PvcsCreateWorkspaceDialog", options).doModal() != PvcsDialog.OK)
        {
            return null;
        }
        try
        {
            if (options.getWorkspaceType() == CmdOptionsWorkspace.PUBLIC_WORKSPACE)
            {
                return SuiteCmdSet.getCmdSet().createPublicWorkspace(options);
            }
            return SuiteCmdSet.getCmdSet().createPrivateWorkspace(options);
        }
        catch (Exception ex)
        {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            return null;
        }
    }

    /**
     * Shows the workspaces of the active project database; the workspace chosen with OK becomes
     * the current one.
     *
     * @return true when a workspace was set
     */
    public boolean manageWorkspacesDlg(ManageWorkspacesCmdOptions options)
    {
        PvcsManageWorkspacesDialog dlg =
            new PvcsManageWorkspacesDialog(this, "PvcsManageWorkspacesDialog", options);
        if (dlg.doModal() != PvcsDialog.OK)
        {
            return false;
        }
        CmdOptionsWorkspace workspaceOptions =
            new CmdOptionsWorkspace(PvcsApp.getApp().getActiveProjectRoot(), null, null);
        return setWorkspace(workspaceOptions, options);
    }

    /**
     * Lets the user choose the workspace of the project database named in the options, and sets
     * it.
     *
     * @return true when a workspace was set
     */
    public boolean setWorkspaceDlg(CmdOptionsWorkspace options)
    {
        ManageWorkspacesCmdOptions chooseOptions = new ManageWorkspacesCmdOptions();
        chooseOptions.setChooseOnlyFlag(true);
        PvcsManageWorkspacesDialog dlg =
            new PvcsManageWorkspacesDialog(this, "PvcsManageWorkspacesDialog", chooseOptions);
        if (dlg.doModal() != PvcsDialog.OK)
        {
            return false;
        }
        return setWorkspace(options, chooseOptions);
    }

    /**
     * Sets the workspace chosen in the dialog (null is the public one) and, when asked, makes it
     * the user's initial workspace.
     */
    protected boolean setWorkspace(CmdOptionsWorkspace options, ManageWorkspacesCmdOptions chosen)
    {
        SuiteCmdSet cmdSet = SuiteCmdSet.getCmdSet();
        try
        {
            options.setName(chosen.getWorkspace());
            cmdSet.setWorkspace(options);
            if (chosen.getSetAsInitialFlag())
            {
                options.setWorkspace(cmdSet.getCurrentWorkspace(options));
                cmdSet.setInitWorkspace(options);
            }
        }
        catch (Exception ex)
        {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            return false;
        }
        return true;
    }
}
