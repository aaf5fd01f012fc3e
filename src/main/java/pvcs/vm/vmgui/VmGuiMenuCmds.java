package pvcs.vm.vmgui;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.deploy.Deploy;
import pvcs.deploy.DeployOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsLoginCancelledByUserException;
import pvcs.exception.PvcsLoginException;
import pvcs.gui.PvcsItemView;
import pvcs.gui.PvcsReport;
import pvcs.gui.PvcsViewer;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFile;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.DeployCmdOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsUser;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.GuiMenuCmds;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.PvcsEntityWrapper;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.trackerlink.TrackerLinkOptions;
import pvcs.util.DelimitedStringList;
import pvcs.util.MixedFilePath;
import pvcs.util.UniqueFiles;
import pvcs.util.WhichOS;
import pvcs.vm.VmChangePasswordCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProject;
import pvcs.vm.VmSelection;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmUserSettingsCmdOptions;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.ConfigureSecurityOpenCmdOptions;
import pvcs.vm.param.TrackerLinkSettingsCmdOptions;
import pvcs.vm.param.VmPrivileges;

/**
* This class handles the commands for the menubar which use
* non-modal dialogs.
*/

public class VmGuiMenuCmds extends PvcsMenuCmds
{
    public static final String c_defaultDomainName = I18n.getStr(VmGuiMenuCmds.class, "DEFAULT_PROJDB_NAME", "ProjectDatabase");
    public static final String c_defaultProjectName = I18n.getStr(VmGuiMenuCmds.class, "DEFAULT_PROJECT_NAME", "Project");
    public static final String c_defaultFolderName = I18n.getStr(VmGuiMenuCmds.class, "DEFAULT_FOLDER_NAME", "Folder");

    protected final static byte c_fileorAboveSelected = 0;
    protected final static byte c_revisionSelected = 1;
    protected final static byte c_versionLabelSelected = 2;
    protected final static byte c_promotionGroupSelected = 3;

    private static boolean m_registered = false;

    // True when Merant build is active to make sure we don't get two instances
    // of build going at the same time
    static boolean MerantBuildInstanceRunning = false;

    // Constructors

    /**
     * Default constructor which registers it as a listener to the menubar.
     */
    public VmGuiMenuCmds()
    {
        // Registration happens only for the first instance, so later instances do not add
        // duplicate listeners to the menu bar.
        if (!m_registered)
        {
            PvcsApp.getApp().getMenuBar().getMenuCmds().registerCmds(this);
            m_registered = true;
        }
    }

    // Command methods

    /**
     * This method is activated when the user selects Edit|Delete.
     */
    public void onDelete()
    {
        // Command cannot be activated if there is no focus on the entity view.
        if (getEntityView() == null)
            return;
        
        // If a parent was selected then let's work with the selected entities 
        // to perform the delete.
        if (getParentEntity() != null)
        {
            PvcsSelectionSet sel = getSelectedEntities();
            PvcsEntity child = (PvcsEntity)sel.getFirst();
            if (child != null && child.isA(VmTypeManager.REVISIONITEM_ATTRID))
                onDeleteRevision();
            else if (VmDlgCmdSet.getCmdSet().deleteDlg(sel))
                refreshSelectedItems();
        }
        // If a parent was not selected then we need to determine what type of 
        // child is being deleted from the context of the selection.
        else
        {
            byte selType =
                getSelectionSet(new PvcsSelectionSet(), new StringBuffer(), false);
            if (selType == VmGuiMenuCmds.c_versionLabelSelected)
                onRemoveVersionLabel();
            else if (selType == VmGuiMenuCmds.c_promotionGroupSelected)
                onUnassignPromotionGroup();
        }
    }


    /**
    * This method is activated when the user selects Help|What's New
    */

    public void onWhatsNew()
    {
        VmGuiApp.getApp().showWhatsNewMarketing();
    }

    /**
    * This method is activated when the user selects Help|What's Coming
    */

    public void onWhatsComing()
    {
        VmGuiApp.getApp().showWhatsComingMarketing();
    }

    /**
    * This method is activated when the user selects Help|Register Now
    */

    public void onRegisterNow()
    {
        GuiMenuCmds.loadBrowser(I18n.getStr(this, "URL_FOR_ONLINE_REG", "http://support.example"));
    }

    /**
    * This method is activated when the user selects Help|About
    */

    public void onAbout()
    {
        PvcsCmdOptions options = new PvcsCmdOptions();
        VmDlgCmdSet.getCmdSet().aboutDlg(options);
    }

    /**
     * This method is activated when the user selects Configure Tracking.
     */

    public void onTrackerLinkSettings()
    {
        PvcsProjectRoot root = PvcsApp.getApp().getActiveProjectRoot();
        if (root == null)
            return;

        PvcsSelectionSet selections = new PvcsSelectionSet();
        selections.appendSelection(root);

        TrackerLinkSettingsCmdOptions options = new TrackerLinkSettingsCmdOptions();
        // The tracker link options are cloned so the dialog works on a copy rather than on the
        // root's live settings.
        options.setTrackerLinkOptions(
            (TrackerLinkOptions)(root.getTrackerLinkOptions().clone()));
        VmDlgCmdSet.getCmdSet().trackerLinkSettingsDlg(options, selections);
    }

    /**
    * This method is activated when the user selects Deployment|Settings.
    */

    public void onDeploySettings()
    {
        PvcsProjectRoot root = PvcsApp.getApp().getActiveProjectRoot();
        if (root == null)
            return;

        PvcsSelectionSet selections = new PvcsSelectionSet();
        selections.appendSelection(root);

        DeployCmdOptions options = getDeployCmdOptions(root);
        VmDlgCmdSet.getCmdSet().deploySettingsDlg(options, selections);
    }

    /**
    * This method is activated when the user selects Deployment|Select.
    */

    public void onDeploySelect() throws PvcsException
    {
        PvcsProjectRoot root = PvcsApp.getApp().getActiveProjectRoot();
        if (root == null)
            return;

        DeployCmdOptions options = getDeployCmdOptions(root);
        options.setSelections(getTextSelections());

        // The result is discarded. The call is made only for its effect of fetching the current
        // user before deploy is launched.
        getCurrentUser(root);

            // Checks to determine if the deploy option is available.
        if (isDeployEnabled(options))
            PvcsViewer.getViewer().getProvider().load(Deploy.getLaunchURL(options), true);
        else
            PvcsViewer.getViewer().getProvider().load(getDeployInfoUrlPath(), false);
    }


    /**
    * This method is activated when the user selects File|New|Project.
    */

    public void onNewProject()
    {
        new NewProjectThread(this);
    }

    /**
    * This method is activated when the user selects File|New|Folder.
    */

    public void onNewFolder()
    {
        new NewFolderThread(this);
    }

    /**
    * This method is activated when the user selects File|Open|ProjectDatabase
    */

    public void onOpenRoot()
    {
        new OpenProjectDatabaseThread(this);
    }

    /**
    * This method is activated when the user selects File|New|ProjectDatabase
    */

    public void onCreateRoot()
    {
        new CreateProjectDatabaseThread(this);
    }

    /**
    * This method is activated when the user selects File|Close|ProjectDatabase
    */

    public void onCloseRoot()
    {
        PvcsSelectionSet sel = new PvcsSelectionSet();
        sel.appendSelection(PvcsApp.getApp().getActiveProjectRoot());
        VmGuiCmdSet.getCmdSet().closeRoot(sel,true);
    }

    /**
     * This method is activated when the user selects File|Passwords
     */

    public void onSwitchUsers()
    {
        PvcsProjectRoot root = m_app.getActiveProjectRoot();
        boolean updated = false;

        // Determine the common project for the expanded selection
        PvcsEntity parent = (PvcsEntity)getValidSelectedEntities().getFirst();
        // A selection below project level is replaced by its enclosing project.
        if ( parent != null && !parent.isA(VmTypeManager.VM_PROJECT_ATTRID) )
            parent = parent.getParent(VmTypeManager.VM_PROJECT_ATTRID);

        // Nothing to do unless the selection lies within a project
        if ( parent == null || !parent.isA(VmTypeManager.VM_PROJECT_ATTRID) )
            return;

        // Walk up to the nearest project that has an access database
        try
        {
            // The walk goes up through the enclosing projects until one has an access database. If
            // none has one, or any lookup throws, the root is used instead.
            while ( parent != null &&
                    !VmTypeManager.getVmProject(parent).hasAccessDb(true) )
                 parent = parent.getParent(VmTypeManager.VM_PROJECT_ATTRID);
        }
        catch (Exception e)
        {
             parent = null;
        }

        // If we found a project use it, otherwise use the root
        if ( parent == null )
            parent = root;

        // Return without taking action if we were not launch for root/project
        if ( parent == null )
            return;

        // Process logon dialog based on root/project
        if ( parent.isA(VmTypeManager.VM_ROOT_ATTRID) )
        {
            CmdOptionsUser options = (new CmdOptionsUser(root, root.getRootPath(), null, null));
            PvcsEntity curUser = SuiteCmdSet.getCmdSet().getUser(options);
            options.setUserId((curUser == null) ? "" : curUser.getName());
            options.setPassword("");

            updated = GuiDlgCmdSet.getCmdSet().switchUsersDlg(options);
        }
        else
        {
            try
            {
                CmdOptionsUser userOptions = new CmdOptionsUser(parent,null, null,null);
                updated = SuiteCmdSet.getCmdSet().switchUsers(userOptions);
            }
            catch (PvcsLoginCancelledByUserException e)
            {
                // Absorb, but fall thru so we can trip refreshSelectedItems
            }
            catch (PvcsLoginException e)
            {
                MsgProcessor.getMsgProcessor().log(e, MsgProcessor.WARNING);
            }
        }

        // Trigger refresh when login completed (for case where non-member becomes member)
        if (updated)
        {
            PvcsApp.getApp().getMenuBar().forceSelectionChange();
            PvcsApp.getApp().updateHeaderBar();
            refreshSelectedItems();
        }
    }


    /**
    * This method is activated when the user selects File|Add|Files
    */

    public void onAddFiles()
    {
        new AddFilesThread(this);
    }

    /**
    * This method is activated when the user selects File|Add|Archives...
    */

    public void onAddArchives()
    {
        new AddArchivesThread(this);
    }

    /**
     * Starts the update of 5.3 project archives.
     */
    public void onUpdate53ProjectArchives()
    {
        new Update53ProjectArchivesThread(this);
    }

    /**
    * This method is activated when the user selects File|Change Password.
    */

    public void onChangePassword()
    {
        PvcsEntity proj = PvcsApp.getApp().getCurrentProject();
        if (proj == null)
            return;
        VmProject vmProj = VmTypeManager.getVmProject(proj);
        if (vmProj != null)
        {
            String pass = vmProj.getUserPassword();
            VmChangePasswordCmdOptions passwordOptions =
                new VmChangePasswordCmdOptions(vmProj, pass);
            VmDlgCmdSet.getCmdSet().changePasswordDlg(passwordOptions);
        }
    }


    /**
    * This method is activated when the user selects File|Security|Users...
    */

    public void onUsers()
    {
        ProjectSecurityCmdOptions settings = new ProjectSecurityCmdOptions();
        settings.setCategoryToUsers();
        launchSecurityDialog(settings);
    }

    /**
    * This method is activated when the user selects File|Security|Groups...
    */

    public void onGroups()
    {
        ProjectSecurityCmdOptions settings = new ProjectSecurityCmdOptions();
        settings.setCategoryToGroups();
        launchSecurityDialog(settings);
    }

    /**
    * This method is activated when the user selects File|Security|PrivilegeSets...
    */

    public void onPrivilegeSets()
    {
        ProjectSecurityCmdOptions settings = new ProjectSecurityCmdOptions();
        settings.setCategoryToPrivilegeSets();
        launchSecurityDialog(settings);
    }

    /**
     * Launches the security dialog with the given options.
     */
    public void launchSecurityDialog(ProjectSecurityCmdOptions settings){
        new ProjectSecurityDialogThread(this, settings);
    }

    /**
    * This method is activated when the user selects File|Reports|Access
    */

    public void onShowReport()
    {
        generateReaddbReport();
    }


    /**
    * This method is activated when the user selects File|Edit...
    */


    public void onEditFile(int requestedType)
    {
        new EditFileThread(this, requestedType);
    }

    /**
    * This method is activated when the user selects File|View...
    */

    public void onViewFile(int requestedType)
    {
        new ViewFileThread(this, requestedType);
    }

    /**
    * This method is activated when the user selects File|Configure Project...
    */
    public void onConfigureProject()
    {
        new ConfigureProjectThread(this);
    }

    /**
    * This method is activated when the user selects File|Configure File Server...
    */

    public void onConfigureFileServer()
    {
        new ConfigureFileServerThread(this);
    }

    /**
    * This method is activated when the user selects File|VConfig...
    */

    public void onVConfig()
    {
        new VConfigThread(this);
    }


    /**
    * This method is activated when the user selects Edit|Rename...
    */

    public void onRename()
    {
        new RenameThread(this);
    }


    /**
    * This method is activated when the user selects Edit|Properties.
    */

    public void onProperties()
    {
        PvcsSelectionSet sel = new PvcsSelectionSet();
        // When there is no entity view, nothing happens.
        if (getEntityView() == null)
            return;

        StringBuffer selItem = new StringBuffer ();
        byte selType = getSelectionSet(sel, selItem, false);
        // Only a revision selection passes its name to the dialog. Other selections force the menu
        // items to re-evaluate afterwards.
        if (selType == VmGuiMenuCmds.c_revisionSelected)
        {
            VmDlgCmdSet.getCmdSet().propertiesDlg(sel, selItem.toString());
        }
        else
        {
            VmDlgCmdSet.getCmdSet().propertiesDlg(sel, null);

            // Force the menuitems to reset properly.
            PvcsApp.getApp().getMenuBar().forceSelectionChange();
        }
    }


    /**
    * This method is activated when the user selects Project|Get Revision...
    */

    public void onGetRevision(int requestedType)
    {
        new GetRevisionThread(this, requestedType);
    }

    /**
    * This method is activated when the user selects Project|Check Out...
    */

    public void onCheckOut(int requestedType)
    {
        new CheckOutThread(this, requestedType);
    }

    /**
    * This method is activated when the user selects Project|Check in...
    */

    public void onCheckIn()
    {
        new CheckInThread(this);
    }

    /**
     * This method is activated when the user selects Project|Build
     */

    public void onMerantBuild()
    {
        // Only activate the build thread if it is not already running to avoid double builds
        if (!MerantBuildInstanceRunning)
        {
            MerantBuildInstanceRunning = true;
            new MerantBuildThread(this);
        }
    }


    /**
    * This method is activated when the user selects Revision|New VersionLabel...
    */

    public void onAssignVersionLabel()
    {
        new AssignVersionLabelThread(this);
    }

    /**
    * This method is activated when the user selects Revision|Rename VersionLabel...
    */

    public void onRenameVersionLabel()
    {
        new RenameVersionLabelThread(this);
    }

    /**
    * This method is activated when the user selects Revision|Delete VersionLabel...
    */

    public void onRemoveVersionLabel()
    {
        new RemoveVersionLabelThread(this);
    }


    /**
    * This method is activated when the user selects Revision|Lock...
    */

    public void onLock(int requestedType)
    {
        new LockThread(this, requestedType);
    }


    /**
    * This method is activated when the user selects Revision|Unlock...
    */

    public void onUnlock(int requestedType)
    {
        new UnlockThread(this, requestedType);
    }


    /**
    * This method is activated when the user selects Revision|Diff ...
    */

    public void onVDiff(int requestedType)
    {
        new DiffThread(this, requestedType);
    }


    /**
    * This method is activated when the user selects Revision|New PromotionGroup...
    */

    public void onAssignPromotionGroup()
    {
        new AssignPromotionGroupThread(this);
    }

    /**
    * This method is activated when the user selects Revision|Change PromotionGroup...
    */

    public void onChangePromotionGroup()
    {
        new ChangePromotionGroupThread(this);
    }

    /**
    * This method is activated when the user selects Revision|Delete PromotionGroup...
    */

    public void onUnassignPromotionGroup()
    {
        new UnassignPromotionGroupThread(this);
    }

    /**
    * This method is activated when the user selects Revision|Promote PromotionGroup...
    */

    public void onPromotePromotionGroup()
    {
        new PromotePromotionGroupThread(this);
    }

    /**
    * This method is activated when the user selects Revision|Delete Revision...
    */

    public void onDeleteRevision()
    {
        new DeleteRevisionThread(this);
    }


    /**
    * This method is activated when the user selects Revision|Merge Revision...
    */

    public void onMerge()
    {
        new MergeThread(this);
    }



    /**
    * This method is activated when the user selects Configuration|Archive Attributes...
    */

    public void onArchiveAttributes()
    {
        new ArchiveAttributesThread(this);
    }


    /**
    * This method is activated when the user selects ProjectTree|ChangeLog
    */
    public void onChangeHistory(int requestedType)
    {
        new ChangeHistoryThread(this, requestedType);
    }


    /**
    * This method is activated when the user selects Project|Journal Report...
    */

    public void onJournal()
    {
        new JournalReportThread(this);
    }

    /**
    * This method is activated when the user selects Revision|Delete Archive...
    */

    public void onDeleteArchive()
    {
        unimplemented();
    }


    /**
    * This method is activated when the user selects Configuration|ToolbarConfig...
    */

    public void onToolbarConfig()
    {
        new ToolbarConfigThread(this);
    }



    // Methods
    /**
    * This method generates and displays the read database report using accessdb.
    */
    protected void generateReaddbReport()
    {
        PvcsSelectionSet inputSet = new PvcsSelectionSet();

        ConfigureSecurity readdb = null;
        String readdbFile = null;
        BufferedWriter readdbWriter = null;
        File readdbReportFile = null;
        String readdbTitle = null;

        PvcsSelectionSet sel = getSelectedEntities();
        ConfigureSecurityCmdOptions options = new ConfigureSecurityCmdOptions();
        try
        {
            // Create and initialize the configure security object
            final ConfigureSecurityOpenCmdOptions openOptions =
                new ConfigureSecurityOpenCmdOptions(false);
            try
            {
                readdb = VmCmdSet.getCmdSet().configureSecurityOpen(openOptions, sel);
            }
            catch (IllegalArgumentException e)
            {
                MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
                return;
            }

            // Create a file to output the report to
            try
            {
                readdbFile = UniqueFiles.tempName("", ".txt");
                readdbWriter = new BufferedWriter(new FileWriter(readdbFile));
            }
            catch (IOException exc)
            {
                // The report cannot be written without a writer, so the command stops here.
                MsgProcessor.getMsgProcessor().show(exc, MsgProcessor.ERROR);
                return;
            }
            boolean reportToText = VmGuiApp.getApp().getGuiSettings().getSettings().getBooleanEntry(VmUserSettingsCmdOptions.REPORTOUTPUT_TEXT);

            try
            {
                // Generate the report and store it in the read database report file
                if (PrivilegeHelper.hasPrivilege((PvcsEntity)sel.getFirst(), VmPrivileges.SUPERUSER))
                    readdb.generateReaddbReport(readdbWriter, true);
                else
                    readdb.generateReaddbReport(readdbWriter, false);
                readdbWriter.flush();
                readdbWriter.close();
                readdbReportFile = new File(readdbFile);

                // Five bytes is the threshold for a usable report: a file of five bytes or fewer
                // is treated as an empty report, so the user gets the empty-report message and the
                // temporary file is deleted.
                if (readdbReportFile.length() > 5L)
                {
                    // The permissions are set only on non-Windows systems. Read and write are
                    // set for the owner only, so a viewer launched by this user can open the
                    // file while other users cannot.
                    if (!WhichOS.isWindows())
                    {
                        // Make sure that the file can be read by its owner only.
                        PvcsFile workfile = new PvcsFile(readdbReportFile.getAbsolutePath());
                        FileAttributeFlags perms = new FileAttributeFlags();

                        perms.setFlag(FileAttributeFlags.OWNER_READ);
                        perms.setFlag(FileAttributeFlags.OWNER_WRITE);

                        try
                        {
                            workfile.chmod(perms);
                        }
                        catch (Exception e)
                        {
                            // Permissions are best effort only.
                        }
                    }
                    // Display the read database report
                    readdbTitle = I18n.getStr(this, "ACCESS_DB_REPORT_TITLE", "Access Database Report");
                    Properties accessdbProps = new Properties();
                    try
                    {
                        if (reportToText)
                        {
                            boolean useWindows = false;
                            if (WhichOS.isWindows() && VmGuiApp.getApp().getGuiSettings().getSettings().getBooleanEntry(VmUserSettingsCmdOptions.USEWINDOWSASSOCIATIONS))
                                useWindows = true;
                            String editor = null;
                            if (!useWindows)
                                editor = VmGuiApp.getApp().getGuiSettings().getSettings().getStringEntry(VmUserSettingsCmdOptions.EDITORLOCATION);
                            PvcsReport.textReport(readdbReportFile, useWindows, editor);
                        }
                        else
                            PvcsReport.showReport(readdbReportFile, readdbTitle, "pvcs/vm/accessdb.template", accessdbProps);
                    }
                    catch (IOException e)
                    {
                        MsgProcessor.getMsgProcessor().log(e, MsgProcessor.ERROR);
                    }
                    finally
                    {
                        // Keep the file only when it was handed to a text viewer
                        if (!reportToText || readdbReportFile.length() <= 5L)
                        {
                            if (readdbReportFile.exists())
                                readdbReportFile.delete();
                        }
                    }
                }
                else
                {
                    String msg = I18n.getStr(this, "READDB_REPORT_IS_EMPTY",
                                     "Unable to generate an access database report.");
                    MsgProcessor.getMsgProcessor().show(msg, MsgProcessor.INFORMATION);
                    if (readdbReportFile.exists())
                        readdbReportFile.delete();
                }
            }
            catch (IOException exc)
            {
                MsgProcessor.getMsgProcessor().show(exc, MsgProcessor.ERROR);
            }
            finally
            {
                // The report file is still null only when an IOException was thrown before the
                // File object was built. In that case the temporary file is removed here by its
                // name.
                if (readdbReportFile == null)
                {
                    readdbReportFile = new File(readdbFile);
                    if (readdbReportFile.exists())
                        readdbReportFile.delete();
                }
            }
        }
        catch (PvcsException e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
        }
        finally
        {
            try
            {
                // Clean up the security object if it was created
                if (options != null)
                    VmCmdSet.getCmdSet().configureSecurityClose(options);
            }
            catch (PvcsException exc)
            {
                MsgProcessor.getMsgProcessor().show(exc, MsgProcessor.ERROR);
            }
        }
    }


    /**
    * This method returns the selection set for the current project or entity
    * view.  In addition this method stores a pointer to the vmrevisionitem which
    * contains the vmversionedItem or vmbranch.  Notice that is the user selected
    * the vmversionedItem then the item set will look the same as if they had
    * selected the vmbranch.  Only if the vmbranch wrapper is in the selection
    * set can the version label and promotion group methods become enabled.
    */


    protected byte getSelectionSet(PvcsSelectionSet sel, StringBuffer selItem,
                                   boolean flat)
    {
        return getSelectionSet(sel, selItem, flat, null);
    }

    /**
     * The selectionType array is optional. When it is given, element 0 receives a code for the
     * kind of selection: 8 for a version label, 9 for a promotion group, 7 for a revision, or 22,
     * 23, 26 or 19 for a project database, project, folder or versioned item. It is left untouched
     * when nothing is recognised.
     */
    protected byte getSelectionSet(PvcsSelectionSet sel, StringBuffer selItem,
                                   boolean flat, int[] selectionType)
    {
        Object obj;
        PvcsEntity ent;

        byte selectedType = c_fileorAboveSelected;

        // Grab the selection set & control is not set up yet
        Vector v = getSelectedWrappers();
        // An empty selection, or a null selItem, returns c_fileorAboveSelected without adding
        // anything to sel.
        if (v.size() == 0)
            return selectedType;

        if (selItem == null)
            return selectedType;

        // Cache pointer to first obj in selection
        obj = v.elementAt(0);
        boolean obj_Is_VersionLabel = obj instanceof VmGuiVersionLabel;
        boolean obj_Is_PromotionGroup = obj instanceof VmGuiPromotionGroup;

        // There are 2 types that do not translate to a PvcsEntity
        if (obj_Is_VersionLabel || obj_Is_PromotionGroup )
        {
            // The parent is the vmbranch under VersionLabel or PromotionGroup
            sel.appendSelection(VmTypeManager.getVmVersionedItem(((VmGuiChildWrapper)obj).getParentEntity()));
            selItem.append(((VmGuiChildWrapper)obj).getName());
            if (obj_Is_VersionLabel)
            {
                selectedType = c_versionLabelSelected;
                if (selectionType != null)
                    selectionType[0] = 8;
            }
            else
            {
                selectedType = c_promotionGroupSelected;
                if (selectionType != null)
                    selectionType[0] = 9;
            }
            return selectedType;
        }

        // Final 2 types translate to PvcsEntity
        ent = (obj instanceof PvcsEntity) ? (PvcsEntity)obj
              : ((PvcsEntityWrapper)obj).getEntity();
        if (ent != null && ent.isA(VmTypeManager.REVISIONITEM_ATTRID))
        {
            selItem.append(ent.getName());
            selectedType = c_revisionSelected;
            // For a revision, the versioned item that owns it is selected, and the revision's name
            // is returned in selItem.
            sel.appendSelection(VmTypeManager.getVmRevisionItem(ent)
                                .getVmVersionedItem());
            if (selectionType != null)
                selectionType[0] = 7;
            return selectedType;
        }
        else
        {
            // Append all the items remianing in the selection to the sel set
            int selType = 0;
            for (int i = 0; i < v.size(); i++)
            {
                obj = v.elementAt(i);
                ent = (obj instanceof PvcsEntity) ? (PvcsEntity)obj
                      : ((PvcsEntityWrapper)obj).getEntity();
                sel.appendSelection(ent);
                // Capture the item type of the first recognized selection
                if (selType == 0  && selectionType != null)
                {
                    VmSelection vmSel = new VmSelection(ent);
                    if (vmSel.isProjectDatabase())
                        selType = 22;
                    else if (vmSel.isProject())
                        selType = 23;
                    else if (vmSel.isFolder())
                        selType = 26;
                    else if (vmSel.isVersionedItem())
                        selType = 19;
                    if (selType != 0)
                        selectionType[0] = selType;
                }
            }
        }
        return selectedType;
    }


    /**
    * This method returns the selected set for the current project or entity
    * view.  This uses the PvcsEntitywrapper to determine the PvcsEntity.
    * <b>FYI:</b> Now the inverse is invoked because instead of retrieving the
    * selection set at each method call we are selecting the set once and then
    * invoking the action and passing the set as a parameter.
    */

    public static PvcsSelectionSet getValidSelectedEntities()
    {
        PvcsItemView view = getEntityView();
        PvcsSelectionSet selSet = new PvcsSelectionSet();
        if (view == null)
            return selSet;

        Object obj;
        PvcsEntity ent;

        // Grab the selection set & control is not set up yet
        Vector v = view.getSelectedItems();

        // Append all the items in the selection
        for (int i = 0; i < v.size(); i++)
        {
            obj = v.elementAt(i);

            // Section to handle non-PvcsEntity item types
            if (obj instanceof PvcsEntity)
                ent = (PvcsEntity)obj;
            else if (obj instanceof VmGuiChildWrapper)
            {
                // Use the node's parent entity
                ent = ((VmGuiChildWrapper)obj).getParentEntity();
            }

            // Section to PvcsEntityWrapper to determine PvcsEntity
            else if (obj instanceof PvcsEntityWrapper)
                ent = ((PvcsEntityWrapper)obj).getEntity();
            else
                ent = null;

            if (ent != null)
                selSet.appendSelection(ent);
        }
        return selSet;
    }



    /**
    * Get the Include Subprojects default value for the fetch command
    * or false if there is no entry.
    */
    public static boolean getIncludeSubprojectsDefault()
    {
        return PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS);
    }

    /**
    * Get the Perform only when newer than the workfile option
    * or false if there is no entry.
    */
    public static boolean getNewerthanWorkfile()
    {
        return PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.NEWERTHAN_WORKFILE);
    }


    /**
    * Given an Entity and a Name construct a default string meant to start with
    * the Entity typename and grow by trying consequetive numeric strings until
    * an available siblingwise member is found.
    */
    protected String getDefaultName(PvcsEntity entity, String typeName)
    {
        PvcsEntityHelper helper =
            (PvcsEntityHelper)entity.getType().getAttribute(PvcsEntityHelper.PROJECT_TREE_HELPER);
        // An empty string is returned when the entity type has no tree helper or no contents.
        if (helper == null)
            return "";

        PvcsEntityContents contents = helper.getContents(entity);
        if (contents == null)
            return "";

        Enumeration children;
        boolean taken = true;
        String name = "";
        int baseNumber = 1;
        // The search tries typeName1, typeName2 and so on until no child has the same name. For
        // example, with children Folder1 and Folder2, the result is Folder3. Each attempt walks
        // the whole child list again, and the names are compared case-sensitively.
        while (taken)
        {
            name = typeName + String.valueOf(baseNumber++);
            taken = false;
            children = contents.getChildren();
            while (children.hasMoreElements())
            {
                // Stop if we find someone with the same name
                if (((PvcsEntity)children.nextElement()).getName().equals(name))
                {
                    taken = true;
                    break;  // out of the while(children.hasMoreElements()) loop
                }
            }
        }
        return name;
    }

    /**
    * This method returns the default name of the project or folder being created.
    */

    protected String getDefaultDomainName()
    {
        return c_defaultDomainName;
    }

    /**
     * This method returns deployment info url path of a bogus html
     * page in case deploy can't be started.
     */
    protected static String getDeployInfoUrlPath()
    {
        // The help page path is found by going three directories up from the pvcs.vm.bindir
        // property after backslashes are turned into slashes. For example, /opt/p/vm/lib/bin gives
        // /opt/p/help/content/topics/no_deploy.html.
        String rawPath = System.getProperty("pvcs.vm.bindir","");
        rawPath = rawPath.replace('\\','/');
        String libPath = MixedFilePath.getParent(rawPath);
        String vmPath = MixedFilePath.getParent(libPath);
        String pvcsPath = MixedFilePath.getParent(vmPath);

        String htmlPath = pvcsPath.concat("/help/content/topics/no_deploy.html");
        return htmlPath;
    }

    /*
     * Check if process can be launched
     */
    protected boolean isDeployEnabled(DeployCmdOptions options)
    {
        boolean enabled = false;
        try
        {
            // Any PvcsException from the ping is treated as deploy being unavailable.
            enabled = Deploy.Ping( options );
        }
        catch (PvcsException e)
        {
            // success is already false
        }

        return enabled;
    }

    protected DeployCmdOptions getDeployCmdOptions(PvcsProjectRoot root)
    {
        DeployCmdOptions options = new DeployCmdOptions();

        // The deploy options are cloned, so that edits made through the options object do not
        // change the root's own options until the command applies them.
        options.setDeployOptions((DeployOptions)(root.getDeployOptions().clone()));
        options.setRoot(root);

        return options;
    }

    protected String getTextSelections()
    {
        PvcsSelectionSet sel = new PvcsSelectionSet();
        StringBuffer selectedItem = new StringBuffer();

        // Only the entities go into the list, joined with semicolons. The selItem text is ignored.
        getSelectionSet(sel, selectedItem, false);

        Vector vector = new Vector();
        Enumeration iterator = sel.getSelections();
        while (iterator.hasMoreElements())
            vector.addElement(iterator.nextElement());

        DelimitedStringList list = new DelimitedStringList(vector, ";");
        return list.toString();
    }


    /**
    * Get the current user of the specified PvcsEntity.
    */
    protected PvcsUser getCurrentUser(PvcsEntity ent)
    {
        CmdOptionsUser options = new CmdOptionsUser(ent, null, null, null);
        return SuiteCmdSet.getCmdSet().getUser(options);
    }
}
