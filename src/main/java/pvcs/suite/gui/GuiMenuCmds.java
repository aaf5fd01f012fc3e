package pvcs.suite.gui;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.FsApiException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsItemView;
import pvcs.gui.PvcsUtility;
import pvcs.gui.PvcsViewer;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.FileObjectCache;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.CopyCmdOptions;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.trackerlink.TrackerLink;
import pvcs.util.ShellExec;
import pvcs.util.StringArray;
import pvcs.util.WhichOS;
import pvcs.vm.ProjectRoot;
import pvcs.vm.VersionedItem;
import pvcs.vm.io.ProjectIo;
import pvcs.vm.vmgui.VmGuiFsStatusListener;

/**
 * <code>GuiMenuCmds</code> Implementation of menu command processing.
 */
public class GuiMenuCmds extends PvcsMenuCmds
{
  protected boolean m_move = false;

/**
 * <code>onDelete</code>
 *
 */
  public void onDelete()
  {
    PvcsItemView theView = getEntityView();

    if (theView == null)
      return;

    PvcsContainer theParent = getParentEntity();

    if (theParent == null) return;

    // Views are only refreshed when the delete dialog reports success. Both an entity view and a
    // parent container are required before the dialog is offered.
    if (GuiDlgCmdSet.getCmdSet().deleteDlg(getSelectedEntities())) {
      refreshSelectedItems();
    }
  }

/**
 * <code>onSetWorkingFolder</code>
 *
 */
  public void onSetWorkingFolder()
  {
    PvcsItemView theView = getEntityView();

    if (theView == null)
      return;

    Vector anItemSet      = theView.getSelectedItems();
    Vector anOptionsSet   = new Vector();

    for (int i=0; i<anItemSet.size(); i++)
    {
      PvcsEntity anEntity = (PvcsEntity)anItemSet.elementAt(i);
      // Each selected entity gets its own options with an empty starting path, and the dialog
      // fills in the path.
      WorkPathCmdOptions anOptions = new WorkPathCmdOptions("", anEntity);

      anOptionsSet.addElement((Object)anOptions);
    }

    if (anOptionsSet.size() > 0)
    {
      // The header bar is refreshed only when the dialog succeeds, because the changed work path
      // may belong to the project domain shown in the header.
      if (GuiDlgCmdSet.getCmdSet().setWorkPathDlg(anOptionsSet))
      {
        //If we just set the work path of the current project domain,
        //we need to update the header bar
        PvcsApp.getApp().updateHeaderBar();
        refreshSelectedItems();
      }
    }
  }

/**
 * <code>onCopy</code>
 *
 */
  public void onCopy()
  {
    CopyCmdOptions   anOptions      = new CopyCmdOptions();
    PvcsSelectionSet aSelectionSet  = getSelectedEntities();

    anOptions.setSource(aSelectionSet);

    // Only the first selected entity decides the helper and the file server check, so mixed
    // selections are handled as if every item were of the first one's type. An empty selection has
    // no first entity to work from.
    PvcsEntity theFirstOne = (PvcsEntity)aSelectionSet.getFirst();
    // The helper comes from the entity's type attribute and is used without a null check, so every
    // entity type that reaches this menu must register PROPERTY_TREE_HELPER.
    PvcsEntityHelper anEntityHelper = (PvcsEntityHelper)theFirstOne.getType().getAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER);

    boolean shouldUseFileServer = false;

    // A failure while checking the archive location is swallowed, and shouldUseFileServer stays
    // false, so the copy falls back to listing all domains. An entity that is neither a ProjectIo
    // nor a VersionedItem also keeps false.
    try {
      if(theFirstOne instanceof ProjectIo)
        shouldUseFileServer = ProjectFileAPI.shouldUseFileServer(((ProjectIo) theFirstOne).getArchiveDir());
      else if(theFirstOne instanceof VersionedItem)
        shouldUseFileServer = ProjectFileAPI.shouldUseFileServer(((VersionedItem) theFirstOne).getArchivePath());
    }
    catch(FsApiException e) {
      // ignore
    }

    Vector projectDomains = null;

    // When the first selected item's archive is served by the file server, the browser only offers
    // project domains whose root path is also on the file server. Otherwise every open domain is
    // offered. A domain whose check throws is left out of the filtered list.
    if(shouldUseFileServer) {
      projectDomains = new Vector();

      int numDomains = m_app.getMainView().getProjectDomains().size();
      for(int i = 0; i < numDomains; i ++) {
        try {
          if(ProjectFileAPI.shouldUseFileServer(((ProjectRoot) m_app.getMainView().getProjectDomains().get(i)).getRootPath()))
            projectDomains.add(m_app.getMainView().getProjectDomains().get(i));
        }
        catch(FsApiException e) {
          // ignore
        }
      }
    }
    else
      projectDomains = m_app.getMainView().getProjectDomains();

    ProjectBrowseCmdOptions browseOptions = new ProjectBrowseCmdOptions();
    browseOptions.setProjectDatabases(projectDomains);

//    Always open a browser to pick the destination
    browseOptions.setButtonStyle((short) 5);

//    Set the current node to be expanded in the browser
    StringArray browserPath = m_app.getMainTreeView().getTreePath(m_app.getMainTreeView().getSelectedIndex()).getPath();
    browseOptions.setNodeToExpand(browserPath);

//    Add this option to the options
    anOptions.addExtendedOption(browseOptions);

    // Recursion follows the "include subprojects" GUI setting at the moment of the command.
    anOptions.setRecursive(PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS));

    anEntityHelper.onCopy(anOptions);
  }

/**
 * <code>onMove</code>
 *
 */
  public void onMove()
  {
    CopyCmdOptions anOptions        = new CopyCmdOptions();
    PvcsSelectionSet aSelectionSet  = getSelectedEntities();

    anOptions.setSource(aSelectionSet);

    PvcsEntity theFirstOne = (PvcsEntity)aSelectionSet.getFirst();
    PvcsEntityHelper anEntityHelper = (PvcsEntityHelper)theFirstOne.getType().getAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER);

    //Restrict search to current domain
    Vector theDomains = new Vector();
    theDomains.addElement((Object)m_app.getActiveProjectRoot());
    ProjectBrowseCmdOptions browseOptions = new ProjectBrowseCmdOptions();
    browseOptions.setProjectDatabases(theDomains);

    //Set the current node to be expanded in the browser
    StringArray browserPath = m_app.getMainTreeView().getTreePath(m_app.getMainTreeView().getSelectedIndex()).getPath();
    browseOptions.setNodeToExpand(browserPath);

    //Add this option to the options
    anOptions.addExtendedOption(browseOptions);

    anEntityHelper.onMove(anOptions);
  }

/**
 * <code>onSelectAll</code>
 *
 */
  public void onSelectAll()
  {
    PvcsItemView theView = getEntityView();

    if (theView == null)
      return;

    try
    {
      // The finally block restores the arrow cursor even if selection throws, so the hourglass
      // cannot stick.
      PvcsUtility.setMouseCursorToHourglass();
      theView.selectAll();
    }
    finally
    {
      PvcsUtility.setMouseCursorToArrow();
    }
  }

/**
 * <code>onInvertSelection</code>
 *
 */
  public void onInvertSelection()
  {
    PvcsItemView theView = getEntityView();

    if (theView == null)
      return;

    try
    {
      PvcsUtility.setMouseCursorToHourglass();
      theView.invertSelection();
    }
    finally
    {
      PvcsUtility.setMouseCursorToArrow();
    }
  }

/**
 * <code>onSortName</code>
 *
 */
  public void onSortName()
  {
    // The column index passed to the folder view and to the sort menu must match: 0 is name, 1 is
    // modified, 2 is locker and 3 is working folder.
    PvcsApp.getApp().getMainView().getFolderView().setSortColumn(0);
    PvcsApp.getApp().getMenuBar().setSortMenuItem(0);
  }

/**
 * <code>onSortLocker</code>
 *
 */
  public void onSortLocker()
  {
    PvcsApp.getApp().getMainView().getFolderView().setSortColumn(2);
    PvcsApp.getApp().getMenuBar().setSortMenuItem(2);
  }

/**
 * <code>onSortModified</code>
 *
 */
  public void onSortModified()
  {
    PvcsApp.getApp().getMainView().getFolderView().setSortColumn(1);
    PvcsApp.getApp().getMenuBar().setSortMenuItem(1);
  }

/**
 * <code>onSortWorkingFolder</code>
 *
 */
  public void onSortWorkingFolder()
  {
    PvcsApp.getApp().getMainView().getFolderView().setSortColumn(3);
    PvcsApp.getApp().getMenuBar().setSortMenuItem(3);
  }

/**
 * <code>onRefresh</code>
 *
 */
  public void onRefresh()
  {
    // Make sure all stats are re-read.
    FileObjectCache.markAllStatsDirty();

    PvcsSelectionSet selectedProjects = new PvcsSelectionSet();

    // Issue a "refresh" for all open projects...
    final Vector projects =  PvcsApp.getApp().getActiveExplorerView().getProjectDomains();

    // With no open project domains, none of the refresh, menu or header updates run; only the
    // status icon is updated.
    if (projects.size() > 0)
    {
      for (int i = 0; i < projects.size(); i++)
        selectedProjects.appendSelection(projects.elementAt(i));
      SuiteCmdSet.getCmdSet().refresh(selectedProjects);

      // After the refresh, attributes are only loaded for domains whose attributes are out of
      // sync, so unchanged domains skip that load.
      for(Enumeration e = projects.elements();
          (e != null) && e.hasMoreElements();)
      {
        PvcsEntity entity = (PvcsEntity) e.nextElement();

        if(!entity.getPvcsAttributeHelper().inSyncAttributesUnforced())
          entity.getPvcsAttributeHelper().loadAttributes();
      }

      // Need empty selections to be detected.
      PvcsApp.getApp().getMenuBar().forceSelectionChange();
      PvcsApp.getApp().refresh();

      // Make all items current, then resync status.
      PvcsFocus.resyncAllWindows();
      PvcsApp.getApp().updateHeaderBar();
    }

    VmGuiFsStatusListener.updateIcon();
  }

/**
 * Font selection does nothing.
 *
 */
  public void onFont() {}

/**
 * <code>onOptions</code>
 *
 */
  public void onOptions()
  {
    SuiteGuiSettingsCmdOptions theOptions = PvcsApp.getApp().getGuiSettings();

    GuiDlgCmdSet.getCmdSet().optionsDlg(theOptions);
    // Settings are reapplied whether or not the dialog was confirmed, because optionsDlg's result
    // is not checked.
    PvcsApp.getApp().getMainView().toggleLayout(theOptions.getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.SHOWREVISIONS));
    PvcsApp.getApp().getMenuBar().setDetailsMenuItemText();

    boolean useAppLog = theOptions.getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.ENABLEAPPLOG);

    // The message log is only created or removed when the setting differs from the current logging
    // state, so repeated Options visits do not duplicate or tear down the log.
    if(useAppLog && !PvcsApp.getApp().getLogging()) {
      PvcsApp.getApp().createMsgLog();
    }
    else if(!useAppLog && PvcsApp.getApp().getLogging()) {
      PvcsApp.getApp().removeMsgLog();
    }
  }

/**
 * <code>onDetailsWindow</code>
 *
 */
  public void onDetailsWindow()
  {
    boolean booleanState = PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.SHOWREVISIONS);
    // The stored SHOWREVISIONS setting is flipped before the layout changes, so the menu text
    // refreshed next reads the new state.
    PvcsApp.getApp().getGuiSettings().getSettings().replaceEntry(SuiteGuiSettingsCmdOptions.SHOWREVISIONS, new Boolean(!booleanState));

    PvcsApp.getApp().getMainView().toggleLayout(!booleanState);
    PvcsApp.getApp().getMenuBar().setDetailsMenuItemText();
  }
  
  
	public void onAddUser()
	{
	// Define and initialize command options.
	// Call VM to perform actual command, passing it its options,
	// and a command "Frame" in form of callback arguments.
	// Clients of the frame can then provide a GUI-specific Frame.
 		
	 	PvcsItemView theView = getEntityView();
	
	   	if (theView == null)
	   		return;
			
		// use the active ProjectRoot for this call  
		PvcsProjectRoot vmActiveProjectRoot = m_app.getActiveProjectRoot();
	 	CmdOptionsUser options = new CmdOptionsUser(vmActiveProjectRoot, vmActiveProjectRoot.getRootPath(), null, null);
    	GuiDlgCmdSet.getCmdSet().addUserDlg(options);
  } 
  
  public void onModifyUser()
  /*
   *  Shows the GUI Modify User dialog
  */
	{
		 PvcsItemView theView = getEntityView();
		 if (theView == null)
		 	return;
	
	 // use the active ProjectRoot for this call  	
	 PvcsProjectRoot vmActiveProjectRoot = m_app.getActiveProjectRoot();
	
	 // Define and initialize command options.
	 CmdOptionsUser options = new CmdOptionsUser(vmActiveProjectRoot, vmActiveProjectRoot.getRootPath(), null, null);
			 
	 // Pass command options and a command "Frame" to the command set to 
	 // process the command (the GUI-specific frame will be created by 
	 // the command set)
	 GuiDlgCmdSet.getCmdSet().modifyUserDlg(options);
  	
  } 
  
  
  public void onManageWorkspaces()     
  /*
   * Shows the GUI Manage Workspaces dialog
  */
	{
    	// Define options for Options dialog/command.
    	GuiDlgCmdSet cmdSet = GuiDlgCmdSet.getCmdSet();
		ManageWorkspacesCmdOptions theOptions = new ManageWorkspacesCmdOptions();
		// false opens the full manage dialog rather than choose-only mode.
		theOptions.setChooseOnlyFlag(false);
		
		PvcsItemView theView = getEntityView();
		
	   	if (theView == null)
	   		return;
		
    	// Pass command options and a command "Frame" to the command
    	// set to process the command.
		cmdSet.manageWorkspacesDlg(theOptions);
	} 
	
	public void onManageUsers()     
  	/*
	 *  Shows the GUI Manage Users dialog box
  	*/  
	{
     PvcsApp app = PvcsApp.getApp();
     SuiteCmdSet cmdSet = SuiteCmdSet.getCmdSet();
	 GuiDlgCmdSet guiCmdSet = GuiDlgCmdSet.getCmdSet();

     ManageUsersCmdOptions theOptions = new ManageUsersCmdOptions();
     // The user list is fetched before the view check, so it is queried even when no view is open
     // and the dialog is then not shown. This also requires an active project root.
     CmdOptionsUser options = new CmdOptionsUser(app.getActiveProjectRoot(),app.getActiveProjectRoot().getRootPath(), null, null);
     Vector userlist= new Vector(10);
     
     Enumeration enu = cmdSet.getAllUsers(options);
     
     while (enu.hasMoreElements())
       userlist.addElement(enu.nextElement());
     
     theOptions.setUserList(userlist);
     
     PvcsItemView theView = getEntityView();
	   	if (theView == null)
	   		return;
     
     guiCmdSet.manageUsersDlg(theOptions);
  } 
  
	public void onCreateWorkspace()
	{
		PvcsItemView theView = getEntityView();
		if (theView == null)
			return;
	 
	 // use the active ProjectRoot for this call  		
	 PvcsProjectRoot vmActiveProjectRoot = m_app.getActiveProjectRoot();
	
	 // Define and initialize command options.
	 // Call VM to perform actual command, passing it its options,
	 // and a command "Frame" in form of callback arguments.
	 // Clients of the frame can then provide a GUI-specific Frame.
	 CmdOptionsWorkspace options = new CmdOptionsWorkspace(vmActiveProjectRoot, null, null);
			 
	 // Default workspace type
	 options.setWorkspaceType(CmdOptionsWorkspace.USER_WORKSPACE); 
	 			 
	 // Pass command options and a command "Frame" to the command set to 
	 // process the command (the GUI-specific frame will be created by 
	 // the command set)
	 GuiDlgCmdSet.getCmdSet().createWorkspaceDlg(options);
	
  } 

  	public void onSetWorkspace()
	{
	   
	 // use the active ProjectRoot for this call  		
	 PvcsProjectRoot vmActiveProjectRoot = m_app.getActiveProjectRoot();
	
	 // Define and initialize command options.
	 // Call VM to perform actual command, passing it its options,
	 // and a command "Frame" in form of callback arguments.
	 // Clients of the frame can then provide a GUI-specific Frame.
	 CmdOptionsWorkspace options = new CmdOptionsWorkspace(vmActiveProjectRoot, null, null);
			 
	 // The header, menu state and items are refreshed only when the dialog reports that the
	 // workspace was set.
	 if (GuiDlgCmdSet.getCmdSet().setWorkspaceDlg(options)) {
		// Refresh the header bar
		SetWorkspaceMenuItem.setWorkSpaceName(true);
		PvcsApp.getApp().updateHeaderBar();
    	PvcsApp.getApp().getMenuBar().forceSelectionChange();
    	refreshSelectedItems();
	 }
	 			 	
  }
/**
 * <code>onFind</code>
 *
 */
  public void onFind() {unimplemented();}

/**
 * <code>onFindNext</code>
 *
 */
  public void onFindNext() {unimplemented();}

/**
 * <code>onBeginRecording</code>
 *
 */
  public void onBeginRecording() {unimplemented();}

/**
 * <code>onStopRecording</code>
 *
 */
  public void onStopRecording() {unimplemented();}

/**
 * <code>onPlayback</code>
 *
 */
  public void onPlayback() {unimplemented();}

/**
 * <code>onSecurity</code>
 *
 */
  public void onSecurity() {unimplemented();}

/**
 * <code>onHelpTopics</code>
 *
 */
  public void onHelpTopics()
  {
    PvcsCmdOptions anOptions = new PvcsCmdOptions();

    GuiDlgCmdSet.getCmdSet().helpTopicsDlg(anOptions);
  }

/**
 * <code>onIntersolv</code>
 *
 */
  public void onIntersolv() {unimplemented();}

/**
 * <code>onOnlineManuals</code>
 *
 */
  public void onOnlineManuals()
  {
   // The manual path comes from the "pvcs.books" system property. If that property is unset, the
   // empty path is expected to fail the exists check and show the not-found message.
   String bookPath = System.getProperty("pvcs.books", "");

   File book = new File(bookPath);

   if(book.exists()) {
     if (WhichOS.isWindows()) {
       // On Windows, forward slashes are changed to backslashes before the shell opens the file
       // with its associated program.
       bookPath = bookPath.replace('/', '\\');
       ShellExec.shellOpen(bookPath);
     }
     else {
       String browserPath = PvcsApp.getApp().getGuiSettings().getSettings().getStringEntry(SuiteGuiSettingsCmdOptions.ACROBAT_LOCATION);

       if(browserPath != null && browserPath.length() > 0) {
         // On other systems, the reader configured in Options is started with the book as its only
         // argument. Passing an argv array avoids splitting paths that contain spaces.
         String[] argv =
             {browserPath, bookPath};

         try {
           Runtime.getRuntime().exec(argv);
         }
         catch(IOException ioe) {
           // When the launch fails, the message depends on whether the configured reader file
           // exists: if it is missing, the path is named; if it exists, the reader could not be
           // started.
           File reader = new File(browserPath);

           String msgText;
           String dialogTitle;

           if(!reader.exists()) {
             msgText = I18n.getStr(this, "ACROBAT_NOT_AVAILABLE", "The Adobe Acrobat Reader Browser \"{0}\" cannot be located.", browserPath);
             dialogTitle = I18n.getStr(this, "ACROBAT_NOT_AVAILABLE_TITLE", "Adobe Acrobat Reader Not Found");
           }
           else {
             msgText = I18n.getStr(this, "ACROBAT_NOT_STARTED",
                                   "Adobe Acrobat Reader couldn't be loaded.  Please contact your Acme Administrator for assistance.");
             dialogTitle = I18n.getStr(this, "ACROBAT_NOT_STARTED_TITLE", "Adobe Acrobat Reader Not Started");
           }

           MsgProcessor.getMsgProcessor().log(msgText, MsgProcessor.ERROR);
           MsgDialog.showMessage(dialogTitle, msgText, 0);
         }
       }
       else {
         String msgText = I18n.getStr(this, "ACROBAT_PATH_NOT_SPECIFIED", "Online Manuals cannot be shown because the Adobe Acrobat Reader Location is not specified in the Options dialog.");
         MsgProcessor.getMsgProcessor().log(msgText, MsgProcessor.ERROR);
         MsgDialog.showMessage(I18n.getStr(this, "ACROBAT_NOT_AVAILABLE_TITLE", "Adobe Acrobat Reader Not Found"), msgText,
                               0);
       }
     }
   }
   else {
     String msgText = I18n.getStr(this, "MANUALS_NOT_AVAILABLE", "The Online Manuals cannot be located.");
     MsgProcessor.getMsgProcessor().log(msgText, MsgProcessor.ERROR);
     MsgDialog.showMessage(I18n.getStr(this, "MANUALS_NOT_AVAILABLE_TITLE", "Online Manuals Not Found"), msgText, 0);
   }
  }

  public void onTracker() {
    PvcsProjectRoot pr = PvcsApp.getApp().getActiveProjectRoot();

    // With no active project root, nothing happens; the missing-link dialog appears only when a
    // root exists without a tracker link.
    if(pr != null) {
      TrackerLink trakrLnk = pr.getTrackerLink();
      if(trakrLnk != null) {
        trakrLnk.launchTracker();
      }
      else {
        PvcsTrackerLinkDialog.trackerLinkMissing();
      }
    }
  }

  public void onTrackerLink() {
    PvcsProjectRoot pr = PvcsApp.getApp().getActiveProjectRoot();
    if(pr != null) {
      TrackerLink trakrLnk = pr.getTrackerLink();

      if(trakrLnk != null) {
        PvcsTrackerLinkAdminDialog lnkdlg = new PvcsTrackerLinkAdminDialog(PvcsFocus.getActiveFrame(), trakrLnk);
        // The dialog is modal, so show blocks until the link admin dialog is closed.
        lnkdlg.setModal(true);
        lnkdlg.show();
      }
      else {
        PvcsTrackerLinkDialog.trackerLinkMissing();
      }
    }
  }

  public static boolean verifyCopy(PvcsSelectionSet theSelection, PvcsContainer theDestContainer)
  {
    PvcsEntity theEntity = (PvcsEntity)theSelection.getFirst();
    PvcsEntity theContainer = theDestContainer;

    while (theContainer != null)
    {
      if (theContainer.equals(theEntity))
      {
        String theTitle = I18n.getStr(GuiMenuCmds.class.getName(), "CANT_COPY_TO_CHILD", "Can't copy because destination folder is a subfolder of source folder");
        MsgProcessor.getMsgProcessor().show(theTitle, MsgProcessor.WARNING);
        return false;
      }
      theContainer = theContainer.getParent();
    }
    return true;
  }

  public static void loadBrowser(String url) {
    PvcsViewer.getViewer().getProvider().load(url, false);
  }

  protected void doCopy(PvcsSelectionSet theSelections, PvcsEntity theDest)
  {
    CopyCmdOptions anOptions        = new CopyCmdOptions();
    anOptions.setSource(theSelections);
    // Unlike onCopy, the destination is already known here, but the browser is still opened, with
    // all domains and without file server filtering.
    anOptions.setDestination(theDest.getPvcsContainer());

    PvcsEntity theFirstOne = (PvcsEntity)theSelections.getFirst();
    PvcsEntityHelper anEntityHelper = (PvcsEntityHelper)theFirstOne.getType().getAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER);

    ProjectBrowseCmdOptions browseOptions = new ProjectBrowseCmdOptions();
    browseOptions.setProjectDatabases(m_app.getMainView().getProjectDomains());

//    Always open a browser to pick the destination
    browseOptions.setButtonStyle((short) 5);

//    Set the current node to be expanded in the browser
    StringArray browserPath = m_app.getMainTreeView().getTreePath(m_app.getMainTreeView().getSelectedIndex()).getPath();
    browseOptions.setNodeToExpand(browserPath);

//    Add this option to the options
    anOptions.addExtendedOption(browseOptions);

    anOptions.setRecursive(PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS));

    anEntityHelper.onCopy(anOptions);
  }

  public void doMove(PvcsSelectionSet theSelections, PvcsEntity theDest)
  {
    CopyCmdOptions anOptions        = new CopyCmdOptions();
    anOptions.setSource(theSelections);
    // Moving to a known destination opens no browser and sets no recursion option, unlike doCopy.
    anOptions.setDestination(theDest.getPvcsContainer());

    PvcsEntity theFirstOne = (PvcsEntity)theSelections.getFirst();
    PvcsEntityHelper anEntityHelper = (PvcsEntityHelper)theFirstOne.getType().getAttribute(PvcsEntityHelper.PROPERTY_TREE_HELPER);

    anEntityHelper.onMove(anOptions);
  }

}
