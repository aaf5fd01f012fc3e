package pvcs.vm.vmgui;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDlgCmdSet;
import pvcs.gui.PvcsReport;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CmdOptionsRename;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.DeployCmdOptions;
import pvcs.suite.FolderCmdOptions;
import pvcs.suite.OpenRootInfo;
import pvcs.suite.ProjectCmdOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.RenameProjectCmdOptions;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.gui.DetailEditorCmdOptions;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.PvcsResultsHandler;
import pvcs.suite.gui.ResultsOfActionCmdOptions;
import pvcs.suite.gui.RootPathDialog;
import pvcs.gui.FileChooserOptions;
import pvcs.util.SettingsTable;
import pvcs.util.UniqueFiles;
import pvcs.util.WhichOS;
import pvcs.vm.VmUserSettingsCmdOptions;
import pvcs.vm.MB_API;
import pvcs.vm.VmChangePasswordCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmComputeDifferencesCmdOptions;
import pvcs.vm.VmDifferences;
import pvcs.vm.VmMerantBuildCmdOptions;
import pvcs.vm.VmMergeCmdOptions;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.ConfigureProjectSaveCloseCmdOptions;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.DeleteRevisionCmdOptions;
import pvcs.vm.param.JournalCmdOptions;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.RenameVersionLabelCmdOptions;
import pvcs.vm.param.TrackerLinkSettingsCmdOptions;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.VConfigCmdOptions;

/**
 * The VmDlgCmdSet class implements the version manager GUI dialog commands: each method shows the
 * dialog of one command and, when the dialog is confirmed, runs the command of the version
 * manager command set, showing its progress and results in the results dialog. The prompts that
 * the version manager raises while a command runs are answered by the GUI listeners registered
 * here.
 */
public class VmDlgCmdSet extends PvcsDlgCmdSet
{
    /**
     * Single shared instance, set by the constructor.
     */
    protected static VmDlgCmdSet c_vmDlgCmdSet = null;

    public static final String INTERFACE = VmDlgCmdSet.class.getName();

    /**
     * The promotion group chosen last in a dialog, offered as the default by the next one.
     */
    public static String c_defaultPromotionGroup = null;

    /**
     * Creates a VmDlgCmdSet, registers it as the global instance and registers the GUI prompt
     * listeners with the version manager command set.
     */
    public VmDlgCmdSet()
    {
        super(I18n.getStr(INTERFACE, "VM_DLG_CMD_SET", "vmdlg"));
        c_vmDlgCmdSet = this;

        VmCmdSet cmdSet = VmCmdSet.getCmdSet();
        cmdSet.addYesNoPromptListener(new VmGuiYesNoPromptListener());
        cmdSet.addChooseDevGroupPromptListener(new VmGuiChooseDevGroupPromptListener());
        cmdSet.addChooseLockPromptListener(new VmGuiChooseLockPromptListener());
        cmdSet.addDescriptionPromptListener(new VmGuiDescriptionPromptListener());
        cmdSet.addProgressListener(new VmGuiProgressListener());
        cmdSet.addConfigListener(new VmGuiConfigListener());
    }

    /**
     * Gets the global VmDlgCmdSet, creating it on first use.
     */
    public static VmDlgCmdSet getCmdSet()
    {
        if (c_vmDlgCmdSet != null)
        {
            return c_vmDlgCmdSet;
        }
        return createCmdSet();
    }

    private static synchronized VmDlgCmdSet createCmdSet()
    {
        if (c_vmDlgCmdSet != null)
        {
            return c_vmDlgCmdSet;
        }
        return new VmDlgCmdSet();
    }

    /**
     * A version manager command run by runCommand.
     */
    protected interface Command
    {
        void run() throws Exception;
    }

    /**
     * Runs a command while the results dialog shows its progress and results.
     *
     * @param action the text of the results dialog, such as "Checking In..."
     * @return true when the command ran through (or the user cancelled it), false on an error
     */
    protected boolean runCommand(String action, PvcsSelectionSet selections, boolean recursive,
                                 Command command)
    {
        VmCmdSet cmdSet = VmCmdSet.getCmdSet();
        ResultsOfActionCmdOptions resultsOptions = new ResultsOfActionCmdOptions(action);
        PvcsResultsHandler handler = new PvcsResultsHandler(resultsOptions);
        try
        {
            PvcsUtility.setMouseCursorToHourglass();
            cmdSet.getThreadListenerAdapter().addCmdResultListener(handler);
            handler.showDialog();
            if (selections != null)
            {
                resultsOptions.setBaseEntityName(
                    VmGuiSelectionHelper.getBaseEntityName(selections, recursive));
            }
            command.run();
            return true;
        }
        catch (PvcsUserCancelledRuntimeException e)
        {
            return true;
        }
        catch (Exception e)
        {
            if (!(e instanceof PvcsException))
            {
                MsgProcessor.getMsgProcessor().log(e, MsgProcessor.ERROR);
            }
            handler.handleOtherException(e);
            return false;
        }
        finally
        {
            handler.endProcessing();
            cmdSet.getThreadListenerAdapter().removeCmdResultListener(handler);
            PvcsUtility.setMouseCursorToArrow();
        }
    }

    //------------------------------------------------------------------------
    // Project databases
    //------------------------------------------------------------------------

    /**
     * Lets the user choose a project database and opens it.
     *
     * @return the opened root, or null when cancelled or when opening failed
     */
    public PvcsEntity openRootDlg(CmdOptionsRoot options)
    {
        FileChooserOptions chooserOptions = FileChooserOptions.newOpenDirectory(
            I18n.getStr(this, "OPEN_DOMAIN_BROWSE_TITLE", "Open Project Database"),
            options.getRootPath());
        chooserOptions.setHelpContext(I18n.getStr(this, "OPEN_DOMAIN_HELPMAP_ENTRY",
            "pvcs.vm.vmgui.VmDlgCmdSet.OpenProjectDatabase"));
        chooserOptions.enableFileServerBrowse();
        if (new RootPathDialog(chooserOptions).doModal() != PvcsDialog.OK)
        {
            return null;
        }
        options.setRootPath(chooserOptions.getPath());
        return openRootNoDialog(options);
    }

    /**
     * Opens the project database named in the options.
     *
     * @return the opened root, or null when opening failed
     */
    public PvcsEntity openRootNoDialog(CmdOptionsRoot options)
    {
        try
        {
            return SuiteCmdSet.getCmdSet().openProjectRoot(options);
        }
        catch (Exception e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            return null;
        }
    }

    /**
     * Asks for a new project database and creates it.
     *
     * @return the new root, or null when cancelled or when creating failed
     */
    public PvcsEntity createRootDlg(CmdOptionsRoot options)
    {
        if (!VmGuiCreateRootDialogMgr.create(this, "VmGuiCreateRootDialog", options).showDialog())
        {
            return null;
        }
        return createRootNoDlg(options);
    }

    /**
     * Creates the project database described by the options.
     *
     * @return the new root, or null when creating failed
     */
    public PvcsEntity createRootNoDlg(CmdOptionsRoot options)
    {
        try
        {
            PvcsUtility.setMouseCursorToHourglass();
            return SuiteCmdSet.getCmdSet().createProjectRoot(options);
        }
        catch (Exception e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            return null;
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }
    }

    /**
     * Closes the selected project databases.
     */
    public void closeRootDlg(PvcsSelectionSet selections)
    {
        SuiteCmdSet.getCmdSet().closeProjectRoot(selections);
    }

    /**
     * Called once a root is logged in to: the menus are brought up to date with the root.
     */
    public void initRoot(PvcsEntity root)
    {
        VmGuiMenuBar.resetMenuSetHelper();
    }

    /**
     * Opens the project databases that were open in the previous session; each one opened is
     * recorded in its root info, which stays without a root when opening failed.
     */
    public void openPreviousRoots(CmdOptionsPreviousRoots previousRoots)
    {
        if (previousRoots == null || previousRoots.getPrevRoots() == null)
        {
            return;
        }
        Enumeration roots = previousRoots.getPrevRoots().elements();
        while (roots.hasMoreElements())
        {
            OpenRootInfo rootInfo = (OpenRootInfo)roots.nextElement();
            CmdOptionsRoot options = new CmdOptionsRoot();
            options.setRootName(rootInfo.getRootName());
            options.setRootPath(rootInfo.getRootPath());
            options.setUserId(rootInfo.getUserName());
            PvcsEntity root = VmGuiCmdSet.getCmdSet().openRootNoDialog(options);
            if (root instanceof PvcsProjectRoot)
            {
                rootInfo.setRoot((PvcsProjectRoot)root);
            }
        }
    }

    /**
     * Shows the welcome dialog; the user's choices are left in the options.
     *
     * @return true when the dialog was confirmed
     */
    public boolean presentVmWelcome(WelcomeToVmCmdOptions options)
    {
        return new VmGuiWelcomeToVmDialog(this, "VmGuiWelcomeToVmDialog", options).doModal() == PvcsDialog.OK;
    }

    //------------------------------------------------------------------------
    // Projects, folders and their properties
    //------------------------------------------------------------------------

    /**
     * Asks for a new project and creates it.
     *
     * @return the new project, or null when cancelled or when creating failed
     */
    public PvcsEntity newProjectDlg(ProjectCmdOptions options)
    {
        if (new VmGuiCreateProjectDialog(this, "VmGuiCreateProjectDialog", options).doModal() != PvcsDialog.OK)
        {
            return null;
        }
        try
        {
            return VmCmdSet.getCmdSet().newProject(options);
        }
        catch (Exception e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            return null;
        }
    }

    /**
     * Asks for a new folder and creates it.
     *
     * @return the new folder, or null when cancelled or when creating failed
     */
    public PvcsEntity newFolderDlg(FolderCmdOptions options)
    {
        if (new VmGuiNewFolderDialog(this, "NewFolderGeneral", options).doModal() != PvcsDialog.OK)
        {
            return null;
        }
        try
        {
            return VmCmdSet.getCmdSet().newFolder(options);
        }
        catch (Exception e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            return null;
        }
    }

    /**
     * Renames a project database, project or folder.
     *
     * @return true when renamed
     */
    public boolean renameProjectDlg(RenameProjectCmdOptions options, PvcsSelectionSet selections)
    {
        CmdOptionsRename renameOptions = new CmdOptionsRename();
        if (!GuiDlgCmdSet.getCmdSet().renameDlg(renameOptions, selections))
        {
            return false;
        }
        options.setNewName(renameOptions.getNewName());
        return true;
    }

    /**
     * Shows the properties of the selected entities; for a revision, its name is given.
     */
    public void propertiesDlg(PvcsSelectionSet selections, String revision)
    {
        DetailEditorCmdOptions options = new DetailEditorCmdOptions();
        options.setEditable(true);
        options.setWrapperAttributeName(PvcsEntityHelper.PROPERTY_TREE_HELPER);
        options.setRevision(revision);
        GuiDlgCmdSet.getCmdSet().detailEditorDlg(options, selections);
    }

    /**
     * Starts a copy of the source entities to their destination.
     */
    public int performCopy(CopyCmdOptions options)
    {
        new PerformCopyThread(options);
        return 0;
    }

    /**
     * Starts a move of the source entities to their destination.
     */
    public int performMove(CopyCmdOptions options)
    {
        new PerformMoveThread(options);
        return 0;
    }

    /**
     * Deletes the selected entities, after asking.
     *
     * @return true when deleted
     */
    public boolean deleteDlg(PvcsSelectionSet selections)
    {
        return GuiDlgCmdSet.getCmdSet().deleteDlg(selections);
    }

    //------------------------------------------------------------------------
    // Configuration and administration
    //------------------------------------------------------------------------

    /**
     * Shows the configuration of a project; the dialog saves it when confirmed.
     */
    public boolean configureProjectDlg(ConfigureProjectSaveCloseCmdOptions options,
                                       PvcsSelectionSet selections)
    {
        return new VmGuiConfigureProjectDialog(this, "VmGuiConfigureProjectDialog", options,
                                               selections).doModal() == PvcsDialog.OK;
    }

    /**
     * Shows the security of a project database; the dialog saves it when confirmed.
     */
    public boolean projectSecurityDlg(ProjectSecurityCmdOptions options,
                                      ConfigureSecurityCmdOptions securityOptions,
                                      PvcsSelectionSet selections)
    {
        return new VmGuiProjectSecurityDialog(this, "VmGuiProjectSecurityDialog", options,
                                              securityOptions, selections).doModal() == PvcsDialog.OK;
    }

    /**
     * Shows the file servers.
     */
    public void configureFileServerDialog()
    {
        new VmGuiFileServerConfigurationDialog().doModal();
    }

    /**
     * Writes the configuration file, access database, login sources and server configuration of
     * the options into the VCONFIG information.
     *
     * @return true when written
     */
    public boolean vconfigDlg(VConfigCmdOptions options)
    {
        try
        {
            VmCmdSet.getCmdSet().setVConfigInfo(options);
            return true;
        }
        catch (Exception e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            return false;
        }
    }

    /**
     * Edits the archive attributes of the selection.
     */
    public boolean archiveAttributesDlg(ModifyArchivesCmdOptions options, PvcsSelectionSet selections)
    {
        return new VmGuiArchiveAttributesDialogMgr(options, selections).showDialog();
    }

    /**
     * Edits the user tools of the toolbar.
     */
    public boolean toolbarConfigDlg(ToolbarConfigCmdOptions options, PvcsSelectionSet selections)
    {
        return new VmGuiToolbarConfigDialogMgr(options, selections).showDialog();
    }

    /**
     * Edits the issue tracking settings of a project database and stores them.
     */
    public boolean trackerLinkSettingsDlg(final TrackerLinkSettingsCmdOptions options,
                                          final PvcsSelectionSet selections)
    {
        if (new VmGuiTrackerLinkSettingsDialog(this, "VmGuiTrackerLinkSettingsDialog", options,
                                               selections).doModal() != PvcsDialog.OK)
        {
            return false;
        }
        try
        {
            VmCmdSet.getCmdSet().setTrackerLinkSettings(options, selections);
            return true;
        }
        catch (Exception e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            return false;
        }
    }

    /**
     * Edits the deployment settings of a project database and registers them.
     */
    public boolean deploySettingsDlg(DeployCmdOptions options, PvcsSelectionSet selections)
    {
        if (new VmGuiDeploySettingsDialog(this, "VmGuiDeploySettingsDialog", options,
                                          selections).doModal() != PvcsDialog.OK)
        {
            return false;
        }
        try
        {
            SuiteCmdSet.getCmdSet().regDeploy(options);
            return true;
        }
        catch (Exception e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            return false;
        }
    }

    /**
     * Asks for a new project password, twice, and sets it.
     *
     * @return true when the password was changed
     */
    public boolean changePasswordDlg(VmChangePasswordCmdOptions options)
    {
        VmGuiVerifyPasswordDialog newPassword = new VmGuiVerifyPasswordDialog(null,
            I18n.getStr(this, "CHANGE_PASSWORD_TITLE", "Change Password"), null);
        if (newPassword.doModal() != PvcsDialog.OK)
        {
            return false;
        }
        VmGuiVerifyPasswordDialog confirm = new VmGuiVerifyPasswordDialog(null,
            I18n.getStr(this, "CONFIRM_PASSWORD_TITLE", "Confirm Password"), newPassword.getPassword());
        if (confirm.doModal() != PvcsDialog.OK)
        {
            return false;
        }
        options.setNewPassword(newPassword.getPassword());
        try
        {
            VmCmdSet.getCmdSet().changePassword(options);
            return true;
        }
        catch (Exception e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
            return false;
        }
    }

    /**
     * Shows the about box.
     */
    public void aboutDlg(PvcsCmdOptions options)
    {
        new PvcsAboutDialog(this, "PvcsAboutDialog").doModal();
    }

    //------------------------------------------------------------------------
    // Workfiles and archives
    //------------------------------------------------------------------------

    /**
     * Adds workfiles to the selected project or folder.
     */
    public boolean addFilesDlg(AddFilesCmdOptions options, PvcsSelectionSet selections)
    {
        return new VmGuiAddFilesDialogMgr(options, selections).showDialog();
    }

    /**
     * Imports archives into the selected project or folder.
     */
    public boolean addArchivesDlg(AddArchivesCmdOptions options, PvcsSelectionSet selections)
    {
        return new VmGuiAddArchivesDialogMgr(options, selections).showDialog();
    }

    /**
     * Checks out the selection, with the check out dialog when the options ask for it.
     *
     * @return 1 when cancelled, 0 otherwise
     */
    public int getDlg(final CheckOutCmdOptions options, final PvcsSelectionSet selections)
    {
        if (options.getShowDialog()
            && new VmGuiCheckOutDialog(this, "VmGuiCheckOutDialog", options, selections).doModal() != PvcsDialog.OK)
        {
            return 1;
        }
        runCommand(I18n.getStr(this, "CHECK_OUT_ACTION", "Checking Out..."), selections,
                   options.getRecursive(), new Command()
        {
            public void run() throws Exception
            {
                VmCmdSet.getCmdSet().get(options, selections);
            }
        });
        return 0;
    }

    /**
     * Gets revisions of the selection, with the get dialog when the options ask for it.
     *
     * @return 1 when cancelled, 0 when the revisions were got, 2 on an error
     */
    public int getRevisionDlg(final CheckOutCmdOptions options, final PvcsSelectionSet selections)
    {
        if (options.getShowDialog()
            && new VmGuiGetRevisionDialog(this, "VmGuiGetRevisionDialog", options, selections).doModal() != PvcsDialog.OK)
        {
            return 1;
        }
        boolean done = runCommand(I18n.getStr(this, "GET_ACTION", "Getting Revisions..."), selections,
                                  options.getRecursive(), new Command()
        {
            public void run() throws Exception
            {
                VmCmdSet.getCmdSet().get(options, selections);
            }
        });
        return done ? 0 : 2;
    }

    /**
     * Checks in the selection after the check in dialog, which asks for the change description.
     *
     * @return false when cancelled
     */
    public boolean putDlg(final CheckInCmdOptions options, final PvcsSelectionSet selections)
    {
        if (new VmGuiCheckInDialog(this, "VmGuiCheckInDialog", options, selections).doModal() != PvcsDialog.OK)
        {
            return false;
        }
        runCommand(I18n.getStr(this, "CHECK_IN_ACTION", "Checking In..."), selections,
                   options.getRecursive(), new Command()
        {
            public void run() throws Exception
            {
                VmCmdSet.getCmdSet().put(options, selections);
            }
        });
        return true;
    }

    /**
     * Locks revisions of the selection, with the lock dialog when the options ask for it.
     *
     * @return false when cancelled
     */
    public boolean lockDlg(final LockRevisionCmdOptions options, final PvcsSelectionSet selections)
    {
        if (options.getShowDialog()
            && new VmGuiLockDialog(this, "VmGuiLockDialog", options, selections).doModal() != PvcsDialog.OK)
        {
            return false;
        }
        runCommand(I18n.getStr(this, "LOCK_ACTION", "Locking..."), selections,
                   options.getRecursive(), new Command()
        {
            public void run() throws Exception
            {
                VmCmdSet.getCmdSet().lockRevision(options, selections);
            }
        });
        return true;
    }

    /**
     * Unlocks revisions of the selection, with the unlock dialog when the options ask for it.
     *
     * @return false when cancelled
     */
    public boolean unlockDlg(final UnlockRevisionCmdOptions options, final PvcsSelectionSet selections)
    {
        if (options.getShowDialog()
            && new VmGuiUnlockDialog(this, "VmGuiUnlockDialog", options, selections).doModal() != PvcsDialog.OK)
        {
            return false;
        }
        runCommand(I18n.getStr(this, "UNLOCK_ACTION", "Unlocking..."), selections,
                   options.getRecursive(), new Command()
        {
            public void run() throws Exception
            {
                VmCmdSet.getCmdSet().unlockRevision(options, selections);
            }
        });
        return true;
    }

    /**
     * Deletes revisions of the selected archives.
     */
    public boolean deleteRevisionDlg(DeleteRevisionCmdOptions options, PvcsSelectionSet selections)
    {
        return new VmGuiDeleteRevisionDialogMgr(options, selections).showDialog();
    }

    //------------------------------------------------------------------------
    // Version labels and promotion groups
    //------------------------------------------------------------------------

    /**
     * Assigns a version label to the selection.
     *
     * @return false when cancelled
     */
    public boolean assignLabelDlg(final AssignVersionLabelCmdOptions options,
                                  final PvcsSelectionSet selections)
    {
        if (new VmGuiAssignVersionLabelDialog(this, "VmGuiAssignVersionLabelDialog", options,
                                              selections).doModal() != PvcsDialog.OK)
        {
            return false;
        }
        runCommand(I18n.getStr(this, "ASSIGN_LABEL_ACTION", "Assigning Version Label..."),
                   selections, options.getRecursive(), new Command()
        {
            public void run() throws Exception
            {
                VmCmdSet.getCmdSet().assignLabel(options, selections);
            }
        });
        return true;
    }

    /**
     * Renames a version label of the selection.
     *
     * @return false when cancelled
     */
    public boolean renameLabelDlg(final RenameVersionLabelCmdOptions options,
                                  final PvcsSelectionSet selections)
    {
        if (new VmGuiRenameVersionLabelDialog(this, "VmGuiRenameVersionLabelDialog", options,
                                              selections).doModal() != PvcsDialog.OK)
        {
            return false;
        }
        runCommand(I18n.getStr(this, "RENAME_LABEL_ACTION", "Renaming Version Label..."),
                   selections, options.getRecursive(), new Command()
        {
            public void run() throws Exception
            {
                VmCmdSet.getCmdSet().renameLabel(options, selections);
            }
        });
        return true;
    }

    /**
     * Deletes a version label from the selection.
     *
     * @return false when cancelled
     */
    public boolean removeLabelDlg(final RemoveVersionLabelCmdOptions options,
                                  final PvcsSelectionSet selections)
    {
        if (new VmGuiRemoveVersionLabelDialog(this, "VmGuiRemoveVersionLabelDialog", options,
                                              selections).doModal() != PvcsDialog.OK)
        {
            return false;
        }
        runCommand(I18n.getStr(this, "REMOVE_LABEL_ACTION", "Deleting Version Label..."),
                   selections, options.getRecursive(), new Command()
        {
            public void run() throws Exception
            {
                VmCmdSet.getCmdSet().removeLabel(options, selections);
            }
        });
        return true;
    }

    /**
     * Assigns a promotion group to revisions of the selection.
     */
    public boolean assignPromotionGroupDlg(AssignToPromoGroupCmdOptions options,
                                           PvcsSelectionSet selections)
    {
        return new VmGuiAssignPromotionGroupDialogMgr(options, selections).showDialog();
    }

    /**
     * Changes the promotion group of revisions of the selection.
     */
    public boolean changePromotionGroupDlg(MoveToPromoGroupCmdOptions options,
                                           PvcsSelectionSet selections)
    {
        return new VmGuiChangePromotionGroupDialogMgr(options, selections).showDialog();
    }

    /**
     * Removes a promotion group from revisions of the selection.
     */
    public boolean unassignPromotionGroupDlg(RemoveFromPromoGroupCmdOptions options,
                                             PvcsSelectionSet selections)
    {
        return new VmGuiUnassignPromotionGroupDialogMgr(options, selections).showDialog();
    }

    /**
     * Promotes revisions of the selection to the next promotion group.
     */
    public boolean promoteDlg(PromoteCmdOptions options, PvcsSelectionSet selections)
    {
        return new VmGuiPromoteToNextDialogMgr(options, selections).showDialog();
    }

    //------------------------------------------------------------------------
    // Reports
    //------------------------------------------------------------------------

    /**
     * Shows the journal report of the selection.
     */
    public boolean journalReportDlg(JournalCmdOptions options, PvcsSelectionSet selections)
    {
        return new VmGuiJournalDialogMgr(options, selections).showDialog();
    }

    /**
     * Shows the history of the archives of the selection, with the history dialog when the
     * options ask for it; the history is written to the options' output file and shown as a text report.
     *
     * @return false when cancelled
     */
    public boolean changeHistoryDlg(final LogCmdOptions options, final PvcsSelectionSet selections)
    {
        if (options.getShowDialog()
            && new VmGuiArchiveReportDialog(this, "VmGuiArchiveReportDialog", options,
                                            selections).doModal() != PvcsDialog.OK)
        {
            return false;
        }
        boolean done = runCommand(I18n.getStr(this, "CHANGE_HISTORY_ACTION", "Showing History..."),
                                  selections, options.getRecursive(), new Command()
        {
            public void run() throws Exception
            {
                VmCmdSet.getCmdSet().log(options, selections);
            }
        });
        if (done && options.getOutputFile() != null)
        {
            showTextReport(new File(options.getOutputFile().getPath()));
        }
        return true;
    }

    /**
     * Shows a report file that has content as text, with the editor of the GUI settings.
     */
    protected void showTextReport(File report)
    {
        if (!report.exists() || report.length() == 0)
        {
            return;
        }
        SettingsTable settings = VmGuiApp.getApp().getGuiSettings().getSettings();
        boolean useWinAssoc = WhichOS.isWindows()
            && settings.getBooleanEntry(VmUserSettingsCmdOptions.USEWINDOWSASSOCIATIONS);
        String editor = useWinAssoc ? null
            : settings.getStringEntry(VmUserSettingsCmdOptions.EDITORLOCATION);
        try
        {
            PvcsReport.textReport(report, useWinAssoc, editor);
        }
        catch (Exception e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
        }
    }

    /**
     * Shows the differences between the two items of the options' selection: the differences are
     * listed in a text report, inserted lines marked "+" and deleted lines "-".
     *
     * @return false when cancelled
     */
    public boolean diffDlg(final VmComputeDifferencesCmdOptions options, boolean showDialog)
    {
        if (showDialog
            && new VmGuiDiffReportDialog(this, "General", options).doModal() != PvcsDialog.OK)
        {
            return false;
        }
        final PvcsSelectionSet selections = options.getSelectionSet();
        final VmDifferences[] differences = new VmDifferences[1];
        boolean done = runCommand(I18n.getStr(this, "DIFF_ACTION", "Comparing..."), null, false,
                                  new Command()
        {
            public void run() throws Exception
            {
                differences[0] = VmCmdSet.getCmdSet().computeDifferences(options, selections);
            }
        });
        if (!done || differences[0] == null)
        {
            return done;
        }
        try
        {
            File report = new File(UniqueFiles.tempName("D_", ".txt"));
            writeDifferences(differences[0], report);
            showTextReport(report);
        }
        catch (Exception e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
        }
        finally
        {
            differences[0].close();
        }
        return true;
    }

    /**
     * Writes the combined display of the differences, one line each.
     */
    protected static void writeDifferences(VmDifferences differences, File report)
        throws IOException, PvcsException
    {
        VmDifferences.VmDiffReader reader = differences.getDiffReader(VmDifferences.COMBINED_DISPLAY);
        PrintWriter out = new PrintWriter(new FileWriter(report));
        try
        {
            int last = reader.getMaxDisplayIndex();
            for (int i = 0; i <= last; i++)
            {
                switch (reader.getLineChangeType(i))
                {
                    case VmDifferences.INSERT:
                        out.print("+ ");
                        break;
                    case VmDifferences.DELETE:
                        out.print("- ");
                        break;
                    default:
                        out.print("  ");
                }
                out.println(reader.getLineText(i));
            }
        }
        finally
        {
            out.close();
        }
    }

    /**
     * Shows the merge dialog and merges the base and branch files it names into the output file
     * it names.
     *
     * @return false when cancelled
     */
    public boolean mergeDlg(final VmMergeCmdOptions options, PvcsSelectionSet selections)
    {
        if (new VmGuiMergeReportDialog(this, "VmGuiMergeReportDialog", options).doModal() != PvcsDialog.OK)
        {
            return false;
        }
        runCommand(I18n.getStr(this, "MERGE_ACTION", "Merging..."), null, false, new Command()
        {
            public void run() throws Exception
            {
                VmCmdSet.getCmdSet().reportMerge(options, options.getSelectionSet());
            }
        });
        return true;
    }

    /**
     * Shows the build wizard for the selection.
     */
    public boolean MerantBuildDlg(VmMerantBuildCmdOptions options, PvcsSelectionSet selections,
                                  MB_API mbApi)
    {
        return new VmGuiMerantBuildWizardMgr(this, "VmGuiMerantBuildWizardMgr", options,
                                             selections, mbApi).doModal() == PvcsDialog.OK;
    }
}
