package pvcs.vm.vmgui;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.PvcsUserIo;
import pvcs.event.PvcsLoginPromptEvent;
import pvcs.event.PvcsLoginSource;
import pvcs.exception.PvcsLoginCancelledByUserException;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsAppEvent;
import pvcs.gui.PvcsAppListener;
import pvcs.gui.PvcsHelp;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.indius.common.StatusListener;
import pvcs.indius.tree.TreeView;
import pvcs.session.PvcsSession;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.JDKVersion;
import pvcs.suite.JSecurityInfo;
import pvcs.suite.OpenRootInfo;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsInvalidPasswordException;
import pvcs.suite.PvcsIoProvider;
import pvcs.suite.PvcsIoProviderException;
import pvcs.suite.PvcsLoginCompleteEvent;
import pvcs.suite.PvcsLoginCompleteListener;
import pvcs.suite.PvcsLoginPromptListener;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsUserNotFoundException;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.SuiteSystem;
import pvcs.suite.UnableToOpenSecuritySettingsFileException;
import pvcs.suite.gui.CreateGridsThread;
import pvcs.suite.gui.EntityTreeView;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.Marketing;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityLoaderThread;
import pvcs.suite.gui.PvcsFolderView;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.suite.gui.SelectionChangeThread;
import pvcs.suite.gui.SortGridThread;
import pvcs.system.PvcsSystem;
import pvcs.util.CachedThread;
import pvcs.util.IniFile;
import pvcs.util.IslvIni;
import pvcs.util.MixedFilePath;
import pvcs.util.StringArray;
import pvcs.util.TreeLock;
import pvcs.util.WhichOS;
import pvcs.vm.VmCmdOptionsRoot;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmDtkApiVersion;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmUser;
import pvcs.vm.VmUserSettingsCmdOptions;
import pvcs.vm.param.AccessDbInfo;
import pvcs.vm.param.VmAcdbLoginPromptEvent;
import pvcs.vm.param.VmAcdbLoginPromptListener;
import pvcs.vm.param.VmUserInAccessDBExpiredException;

public class VmGuiApp implements PvcsAppListener, PvcsLoginCompleteListener, PvcsLoginPromptListener, VmAcdbLoginPromptListener, StatusListener {

    protected static final String OPEN_ROOT = "OPEN_ROOT";

   
    // set in the VmGuiApp constructor
    protected static PvcsApp         c_app;     
    protected static VmGuiApp        c_thisApp;

    protected String                 m_loginFailedRootPath = null;

    protected VmGuiMenuBar           m_menuBar;

    protected VmUserSettingsCmdOptions m_guiSettings;
    protected UserTools              m_userTools;

    
    // The project databases to open at startup, built from the
    // DATABASE_OPENLIST gui setting and the Welcome dialog choices.
    protected CmdOptionsPreviousRoots m_prevRoots = null;

    protected PvcsSystem m_system;
    
    // Indicates if the marketing page has been checked.
    protected boolean m_checkedMarketingPage = false;
    
    // Roots which failed to open during startup and should be
    // retried the next time the application starts
    protected Vector m_retryRoots = null;

    private static final String VM53_ISLVINI_SECTION  = "PVCSGUI";
    private static final String VM53_ISLVINI_PROJECT  = "PVCSPROJ";
    private static final String USER_DIRECTORY        = System.getProperty ("user.dir");
    private static final String SMP_DB_PATH           = (WhichOS.isWindows ()) ? "SampleDB" : "sampledb";
    private static final String NEW_DB_PATH           = "newdb";


    /**
     *  Constructor for the VmGuiApp object
     */
    public VmGuiApp () {

        m_system = VmCmdSet.getCmdSet().getSystem ();

        // listen for login prompts
        SuiteSystem.getSuiteSystem ().addPromptListener (this);
        
        c_app = PvcsApp.getApp ();
        c_thisApp  = this;

        m_menuBar = null;
        m_guiSettings = null;
        m_userTools = new UserTools ();
    }


    public static VmGuiApp getApp () {
        return c_thisApp;
    }


    public VmGuiMenuBar getMenuBar () {
        return m_menuBar;
    }


    public VmUserSettingsCmdOptions getGuiSettings () {
      return m_guiSettings;  
    }


    /**
     *  Single click in project database.
     */
    public void onSingleClick (int clickCount) {

        // No active database selected
        if (c_app.getActiveProjectRoot () == null) {
            return;
        }

        // Process single or multi-click of project database.
        switch (clickCount) {
        case 1:
            break;
        case 2:
            // A double click switches users only when that menu item is enabled. Any other click
            // count does nothing.
            if (m_menuBar.m_switchUsersMenuItem.isEnabled ()) {
                // perform menu select user
                ActionEvent event = new ActionEvent (this, 0, "onSwitchUsers", 0);
                m_menuBar.getMenuCmds ().actionPerformed (event);
            }
            break;
        }
    }


    
    
    
    /**
     *  Init beginning of application startup.
     *
     * @param  event      The information about the event
     */
    public void initAppAtStartup (PvcsAppEvent event) {
        // Get the databases to open
        getDatabasesToOpen ();
    }
    
    
    /**
     *  Init end of application startup, before visible.
     *
     * @param  event      The information about the event
     */
    public void initAppBeforeVisible (PvcsAppEvent event) {

        // create the menubar
        m_menuBar = new VmGuiMenuBar ();

        // The settings object is created before initAppAfterVisible, which reads the sort settings
        // from it.
        m_guiSettings = new VmUserSettingsCmdOptions ();
    }


    /**
     *  Init end of application startup, after visible.
     *
     * @param  event      The information about the event
     */
    public void initAppAfterVisible (PvcsAppEvent event) {

        // create the version objects
        createVersionObjects ();



        // get the sort column info from the gui settings
        int sortColumn = m_guiSettings.getSettings ().getIntEntry (VmUserSettingsCmdOptions.SORT_COLUMN,
            0);
        boolean sortAscending = m_guiSettings.getSettings ().getBooleanEntry (VmUserSettingsCmdOptions.SORT_ASCENDING,
            true);

        // set sort on folder view and menubar
        PvcsApp.getApp ().getMenuBar ().setSortMenuItem (sortColumn);
        PvcsApp.getApp ().getMainView ().getFolderView ().setSortAndAscending (sortColumn, sortAscending);
        
        // listen for status bar updates
        PvcsApp.getApp ().getStatusBar().addStatusListener(this);
        
        // Open the project databases determined at startup
        addRoots ();

        // Initialize the open/create project database toolbar buttons
        m_menuBar.enableOpenCreateProjectDatabase ();
        
        showWhatsNewBanner (true);
    }


    
    /**
     *  Exit the Application
     *
     * @param  event      The information about the event
     */
    public void exitApp (PvcsAppEvent event) {

        PvcsEntityLoaderThread thread = PvcsEntityLoaderThread.ref ();

        // reset or stop all threads
        if (thread != null) {
            thread.reset ();
        }
        
        // The worker threads are stopped before the folder view and tree are read, so their state
        // cannot change while it is being saved.
        SortGridThread.stopThread ();
        CreateGridsThread.stopThread ();
        RevisionGridThread.stopThread ();
        SelectionChangeThread.stopThread ();

        // get the sort column setting
        PvcsFolderView view = PvcsApp.getApp ().getMainView ().getFolderView ();
        Integer sortColumn = new Integer (view.getSortColumn ());
        Boolean sortAscending = new Boolean (view.getSortAscending ());

        // Setup gui settings - sort info
        m_guiSettings.getSettings ().replaceEntry (VmUserSettingsCmdOptions.SORT_COLUMN, sortColumn);
        m_guiSettings.getSettings ().replaceEntry (VmUserSettingsCmdOptions.SORT_ASCENDING, sortAscending);

        // save the list of MRU Search items
        m_menuBar.m_toolbarSearchMenuItem.saveMRUList ();

        TreeView treeView = PvcsApp.getApp ().getMainTreeView ();

        // Place the last selected tree node into the openfolder so the database view
        // can be initialized with this folder on restart
        StringArray selectedPath = treeView.getTreePath (treeView.getSelectedIndex ()).getPath ();

        // This is stored as a list holding the single path, since addRoots reads
        // DATABASE_OPENFOLDER as a Vector of StringArray paths.
        Vector selectedPaths = new Vector ();
        selectedPaths.addElement (selectedPath);
        PvcsApp.getApp ().getGuiSettings ().getSettings ().replaceEntry (SuiteGuiSettingsCmdOptions.DATABASE_OPENFOLDER, selectedPaths);

        // Store the open pdb information as a list of OpenRootInfo objects
        // in the DATABASE_OPENLIST guisetting
        // But make sure to put all of the root info into this list, even if
        // the database was not able to be opened
        Vector rootInfoList = SuiteSystem.getSuiteSystem ().getRootInfoList ();
        
        // Roots that failed at startup are not in the suite root info list, so they are merged
        // back in here to keep them in DATABASE_OPENLIST for the next start. contains() relies on
        // OpenRootInfo equality, which prevents duplicate entries.
        if (m_retryRoots != null) {
           // add each root of m_retryRoots that is missing from rootInfoList
           for (int i = 0; i < m_retryRoots.size (); i++) {
              OpenRootInfo root = (OpenRootInfo)m_retryRoots.elementAt (i);
              if (!rootInfoList.contains (root)) {
                 rootInfoList.addElement (root);
              }
           }
        }

        // A clone is stored so the settings entry does not share the live root info list that
        // closeAllRoots changes just below.
        PvcsApp.getApp ().getGuiSettings ().getSettings ().replaceEntry (SuiteGuiSettingsCmdOptions.DATABASE_OPENLIST, rootInfoList.clone ());

        // Save the gui settings
        m_guiSettings.save ();

        // close all open project databases
        VmGuiCmdSet.getCmdSet ().closeAllRoots ();
    }


    /**
     *  Project database selection changed.
     *
     * @param  event      The information about the event
     */
    public void projectDBSelectionChanged (PvcsAppEvent event) {
        // Sync with the new active user id
        String activeUserId = PvcsApp.getApp ().getActiveUserId ();

        m_menuBar.m_toolbarSearchMenuItem.setActiveUserId (activeUserId);

        updateUserTools ();

    }


    /**
     *  Project selection changed.
     *
     * @param  event      The information about the event
     */
    public void projectSelectionChanged (PvcsAppEvent event) {
        // reload the promotion model and privileges
        VmGuiPromotionModelReader.reload ();
        PrivilegeHelper.reload ();
        VmGuiMenuBar.resetMenuSetHelper ();

        // show the promotion model status
        getMenuBar ().m_toolbarSearchMenuItem.setPromotionModelActive (VmGuiPromotionModelReader.isPromotionModelActive ());

        // update status bar
        updateStatusBar ();
    }


    /**
     *  Refresh event received, update menu items.
     *
     * @param  event      The information about the event
     */
    public void refresh (PvcsAppEvent event) {
        getMenuBar ().m_toolbarSearchMenuItem.refreshFilter ();
    }


    /**
     *  Update the status bar.
     */
    public void updateStatusBar () {
        PvcsApp app = PvcsApp.getApp ();

        // Init user identifier
        String userId = null;

        // Get the current project database.
        PvcsProjectRoot root = app.getActiveProjectRoot ();
        if (root == null) {
            // No active database.
            app.updateStatusBar ("");
            return;
        }

        // Get the current user id.
        CmdOptionsUser userOpts = new CmdOptionsUser (root, null, null, null);
        // A root whose login failed has no user that can be looked up, so the status bar is
        // cleared instead.
        if (userOpts.getProjectRoot ().getLocator ().isLoginFailed ()) {
            // Invalid active database.
            app.updateStatusBar ("");
            return;
        }

        PvcsEntity projectUser = SuiteCmdSet.getCmdSet ().getUser (userOpts);
        if (projectUser == null) {
            // No user for the active database.
            app.updateStatusBar ("");
            return;
        }

        VmUser user = VmTypeManager.getVmUser (projectUser);

        // Walk up the project containment tree looking for an Access db user id
        for (PvcsEntity project = app.getCurrentProject (); project != null; project = project.getParent ()) {
            AccessDbInfo dbInfo = user.getAccessDbInfo (project.getPvcsContainer ());
            if (dbInfo != null) {
                // Get the Access Database User ID.
                userId = dbInfo.m_userId;
                break;
            }
        }

        if (userId == null) {
            userId = projectUser.getName ();
        }

        // Update the status bar with the user id.
        PvcsApp.getApp ().updateStatusBar (userId);
    }


    /**
     *  Update the user tool state based on the current active project selection.
     */
    public void updateUserTools () {

        // checkThread comes before the tree lock is taken, and the user tools are updated while
        // the lock is held.
        CachedThread.checkThread ();

        synchronized (TreeLock.getTreeLock ()) {
            // Inform the user tools of the currently selected database so
            // they can configure the user tools
            m_userTools.setActiveProjectDb (PvcsApp.getApp ().getActiveProjectRoot ());

        }
    }
    
    
    /** @see PvcsLoginCompleteListener#switchUserOccurred (PvcsLoginCompleteEvent)
    */
    public void switchUserOccurred (PvcsLoginCompleteEvent event) {
    }
    
    
    /** @see PvcsLoginCompleteListener#logoutOccurred (PvcsLoginCompleteEvent)
    */
    public void logoutOccurred (PvcsLoginCompleteEvent event) {
    }
    
    
    /** @see PvcsLoginCompleteListener#loginOccurred (PvcsLoginCompleteEvent)
    */
    public void loginOccurred (PvcsLoginCompleteEvent event) {
        // Initialize the root once the login has completed
        VmDlgCmdSet.getCmdSet ().initRoot (event.getRoot ());
        VmGuiCmdSet.getCmdSet ().initRoot (event.getRoot (), false);
    }
    
    
    /** @see PvcsLoginPromptListener#loginConfirm (PvcsLoginPromptEvent)
    */
    public void loginConfirm (PvcsLoginPromptEvent event) throws PvcsLoginCancelledByUserException {

        PvcsSession session = m_system.getSession ();
        
        // A non-null PROMPTING session value means another prompt is on screen, so the listener
        // returns without asking and without throwing.
        String prompting = (String)(session.getValue ("PROMPTING"));
        
        if (prompting != null) {
        	
            // A prompt is already in progress
        	return;
        }

        
        // If this is a project owner creating a nonexisting user, ask for password if nesessary
        if (MsgDialog.showMessage (I18n.getStr (VmGuiApp.class, "LoginConfirmTitle", "Login"), 
                                   I18n.getStr (VmGuiApp.class, "CreateUserConfirmFormat", "{0}\nUser does not exist.\n\nDo you want to create a new user?",
                                                                                                        event.getUserId ()),
                                                                                                        MsgDialog.YES_NO) != 5) {

            // Confirmation is asked for only when a non-empty password was supplied. A user
            // created with an empty password is not prompted.
            if (event.getPassword () != null && event.getPassword ().length () > 0) {

                // Ask for password confirmation
                VmGuiVerifyPasswordDialog verifyPasswordDialog = new VmGuiVerifyPasswordDialog (null,
                                                                  null, event.getPassword ());

                // Any non-zero result from the dialog counts as cancel, and the thrown exception
                // stops the login.
                if (verifyPasswordDialog.doModal () != 0) {

                    // Cancel or close active project login prompt.
                    throw new PvcsLoginCancelledByUserException ();
                }

                // Save confirmed password
                event.setPassword (verifyPasswordDialog.getPassword ());
            }

        } else {

            // Cancel or close active project login prompt.
            throw new PvcsLoginCancelledByUserException ();
        }
    }
    
    
    /** @see PvcsLoginPromptListener#loginPrompt (PvcsLoginPromptEvent)
    */
    public void loginPrompt (PvcsLoginPromptEvent event) throws PvcsLoginCancelledByUserException {
        PvcsSession session = m_system.getSession ();
        
        String prompting = (String)(session.getValue("PROMPTING"));
        
        if (prompting != null) {
        	
            // A prompt is already in progress
        	return;
        }
        
        
        // When an OPEN_ROOT marker is present, the error message for the previous attempt is
        // skipped once and the marker is consumed, so the next prompt will show it.
        boolean waitingOnLoginCompletion = (session.getValue (OPEN_ROOT) != null);
        
        int oldLoginResult = event.getOriginalReason ();
        int result = event.getReason ();
        
        String userId = event.getUserId ();
        String password = event.getPassword ();
        
        if (waitingOnLoginCompletion == false) {
            showLoginMessage (result, userId, password);
            
        } else {
            session.removeValue (OPEN_ROOT);
        }
        
        
        CmdOptionsUser props = new CmdOptionsUser (null, event.getDescription (), userId, password);
        props.setEditUserId (event.getModifiable ());
        // reason 2: invalid password
        props.setPasswordFocus (result == 2);
        
        
        PvcsLoginSource loginSource = event.getPvcsLoginSource ();
        // Prompt the user for details
        String title = null;

        // reasons 5 and 6: switching users
        if ((oldLoginResult == 5) ||
            (oldLoginResult == 6)) {
            
            title = I18n.getStr (this, "SWITCH_USERS_DIALOG_TITLE", "Switch User");
        }

        if (GuiDlgCmdSet.getCmdSet ().loginPresentDlg (props, title)) {
            // Ordinary logins always ask for the user info to be persisted. The Access database
            // prompt below passes the user's choice instead.
            loginSource.setUseThis (props.getUserId (), props.getPassword (), true);
        
        } else {
        
            // Invalid user details or close login dialog
            throw new PvcsLoginCancelledByUserException ();
        }
    }
    
    
    /**
     *  Method that aquires details to access the AccessDB For a user.
     *
     * @param  event  Event containing information about the connection attempt
     */
    public void acdbLoginPrompt (VmAcdbLoginPromptEvent event) throws PvcsLoginCancelledByUserException {
    
        PvcsSession session = m_system.getSession ();
    
    
        String prompting = (String)(session.getValue("PROMPTING"));
    
        if (prompting != null) {
            // A prompt is already in progress
        
            return;
        }
        
        
        int oldLoginResult = event.getOriginalReason ();
        int result = event.getReason ();
        String userId = event.getUserId ();
        String password = event.getPassword ();
        
        showLoginMessage (result, userId, password);
        
        CmdOptionsUser props = new CmdOptionsUser (null, event.getDescription (), userId, password);
        props.setEditUserId (event.getModifiable ());
        props.setEditPersistUserInfo (event.isPersistable ());
        // reason 2: invalid password
        props.setPasswordFocus (result == 2);
        
        
        PvcsLoginSource loginSource = event.getPvcsLoginSource ();
        // The checkbox starts from the flag already held by the login source, so a previously
        // saved choice is shown.
        props.setPersistUserInfo (loginSource.getFlag ());
        
        // Prompt the user for details
        String title = null;
        
        // reasons 5 and 6: switching users
        if ((oldLoginResult == 5) ||
            (oldLoginResult == 6)) {
        
           title = I18n.getStr (this, "SWITCH_USERS_DIALOG_TITLE", "Switch User");
        }
        
        if (GuiDlgCmdSet.getCmdSet ().loginPresentDlg (props, title)) {
        
           loginSource.setUseThis (props.getUserId (), props.getPassword (), props.getPersistUserInfo ());
        
        } else {
        
           // Invalid user details or close login dialog
           throw new PvcsLoginCancelledByUserException ();
        }
    }
    
    
    /**
     * Reasons 1, 2 and 3 show the text of the matching exception. Any other reason shows nothing.
     */
    protected void showLoginMessage (int loginResult, String userId, String password)    {
        String message = null;
        switch (loginResult) {
        case 1:
            message = new PvcsUserNotFoundException (userId).getMessage ();
            break;
        case 2:
            message = new PvcsInvalidPasswordException (userId).getMessage ();
            break;
        case 3:
            message = new VmUserInAccessDBExpiredException ("", userId).getMessage ();
            break;
        }
        
        // show login message
        if (message != null) {
            MsgDialog.showMessage (I18n.getStr (VmGuiApp.class, "LoginErrorTitle", "Login Error"), message, MsgDialog.OK);
        }
    }
    
    
    /**
     * At startup the banner is shown at most once per instance, guarded by m_checkedMarketingPage.
     * Calls with false always show it unless banners are disabled.
     */
    public void showWhatsNewBanner (boolean applicationStartup) {
       if (Marketing.isMarketingBannerDisabled ()) {
          return;
       }
       
	   if (applicationStartup) {
		   
		  if (m_checkedMarketingPage) {
		 	 return;
		  }
		  // Show the startup banner only once
		  m_checkedMarketingPage = true;
	   }

	   PvcsHelp.getHelp ().getProvider ().showMarketingHelp (getClass ().getName () + (I18n.getStr (this, "MarketingBanner", ".MarketingBanner")), applicationStartup, null);
    }
    
    
    public void showBuilderMarketing () {
       PvcsHelp.getHelp ().getProvider ().showMarketingHelp (getClass ().getName () + (I18n.getStr (this, "MarketingBuilder", ".MarketingBuilder")), false, null);
    }

    
    public void showWhatsNewMarketing () {
       PvcsHelp.getHelp ().getProvider ().showMarketingHelp (getClass ().getName () + (I18n.getStr (this, "MarketingWhatsNew", ".MarketingWhatsNew")), false, null);
    }

    
    public void showWhatsComingMarketing () {
       PvcsHelp.getHelp ().getProvider ().showMarketingHelp (getClass ().getName () + (I18n.getStr (this, "MarketingWhatsComing", ".MarketingWhatsComing")), false, null);
    }

    
    /*
     * Determines the project databases to open at startup: the previously
     * opened ones, plus whatever the user chooses in the Welcome dialog.
     */
    protected void getDatabasesToOpen () {
        
        Vector rootInfoList = (Vector)(PvcsApp.getApp ().getGuiSettings ().getSettings ().getEntry (SuiteGuiSettingsCmdOptions.DATABASE_OPENLIST));
        // Save previous roots to open
        m_prevRoots = new CmdOptionsPreviousRoots (rootInfoList);
        
        // Determine from the gui settings if the Welcome to Vm dialog
        // needs to be displayed
        boolean showWelcome = PvcsApp.getApp ().getGuiSettings ().getSettings ().getBooleanEntry (SuiteGuiSettingsCmdOptions.SHOW_WELCOME);
        
        if (!showWelcome) {
           return;
        }
        
        // True until a section named "PVCSGUI_6.5" is found in the ISLV ini. When that section
        // exists, the 5.3 project, sample and new database choices are all withdrawn.
        boolean noVm65Section = true;
        
        // Get the ISLV ini file
        IslvIni islvIni = ((PvcsUserIo)(PvcsSystem.getSystem ().getInterface (PvcsUserIo.class))).getIslvIni ();
        
        // Determine if the VM 6.5 section (Section name is "PVCSGUI_6.5") exists in the ini file
        Enumeration sections = islvIni.getSections ();
        
        while (sections.hasMoreElements ()) {
           IniFile.Section section = (IniFile.Section)(sections.nextElement ());
           String sectionName = section.getName ();
           
           if (sectionName.equals ("PVCSGUI_6.5")) {
              noVm65Section = false;
              break;
           }
        }
        
        // Create a CmdOptions object for dialog
        WelcomeToVmCmdOptions options = new WelcomeToVmCmdOptions ();
        
        // If the 6.5 section exists, don't offer to open the 5.3 project
        // or to create a new project database
        if (!noVm65Section) {
           options.setOpen53Project (false);
           options.setOpenNewProject (false);
        }
        else {
           // Get the information from [PVCSGUI] PVCSPROJ=(some value)
           String vm53PdbPath = islvIni.getStringValue (VM53_ISLVINI_SECTION, VM53_ISLVINI_PROJECT);
           
           // Don't offer the previously opened project databases; offer the
           // 5.3 project only if it is set and still exists
           options.setOpenPreviousProjectDbs (false);
           if (vm53PdbPath == null || vm53PdbPath.length () == 0 || !rootExists (vm53PdbPath)) {
               options.setOpen53Project (false);
            }
        }
        
        // If the sampledb database does not exist in the set location of this machine
        // then the Welcome dialog should not display this as an option
        String vmBinDirectory = System.getProperty ("pvcs.vm.bindir");
        String vmSampleDbPath = null;
        
        String vmBaseDirectory = null;
        
        String vmNewDbPath = null;
        
        // The base directory is two levels above the pvcs.vm.bindir directory
        if (vmBinDirectory != null) {
           vmBaseDirectory = MixedFilePath.getParent (vmBinDirectory);
           
           vmBaseDirectory = MixedFilePath.getParent (vmBaseDirectory);
           
           if (vmBaseDirectory != null) {
              // Strip off trailing slash from path
              vmBaseDirectory = MixedFilePath.stripTrailingSlash (vmBaseDirectory);
           }
           
           vmSampleDbPath = MixedFilePath.addLeaf (vmBaseDirectory, SMP_DB_PATH);
           
           // Determine if the sample database exists in the base directory
           if (!rootExists (vmSampleDbPath) || !noVm65Section) {
              options.setOpenSampleProject (false);
           }
        }
        else {
           // Without "pvcs.vm.bindir" neither the sample nor the new
           // database can be located
           options.setOpenSampleProject (false);
           options.setOpenNewProject (false);
        }
        
        // If the newdb database already exists, or an administration password
        // has been set, then the Welcome dialog should not offer to create it
        if (options.getOpenNewProject ()) {
           
           // Starts as true, so a security settings file that cannot be opened also withdraws the
           // new database choice.
           boolean passwordProtected = true;
           
           try {
              // checkPassword(null) succeeding is taken to mean no administration password is set.
              passwordProtected = !JSecurityInfo.getJSecurityInfo ().checkPassword (null);
           }
           catch (UnableToOpenSecuritySettingsFileException e) {
              // For this case just assume that the password protected
              // field is true
           }
           
           vmNewDbPath = MixedFilePath.addLeaf (vmBaseDirectory, NEW_DB_PATH);
           
           // Determine if "newdb" database directory exists or a password
           // has been set
           if (passwordProtected || rootExists (vmNewDbPath)) {
              options.setOpenNewProject (false);
           }
        }
        
        // The Welcome dialog is shown only when at least one choice is left to offer.
        boolean isOpenInformationAvailable = (options.getOpen53Project () || options.getOpenSampleProject () || options.getOpenNewProject () || options.getOpenPreviousProjectDbs ());
        
        if (isOpenInformationAvailable) {
           // When the dialog returns false, SHOW_WELCOME is not updated and m_prevRoots keeps the
           // roots from DATABASE_OPENLIST.
           boolean pdbOpenedOrCreated = VmDlgCmdSet.getCmdSet ().presentVmWelcome (options);
           
           if (pdbOpenedOrCreated) {
              
              // Obtain current state of show welcome option and store it if this value has possibly changed
              Boolean showWelcomePossiblyChanged = new Boolean (options.getShowWelcome ());
              
              PvcsApp.getApp ().getGuiSettings ().getSettings ().replaceEntry (SuiteGuiSettingsCmdOptions.SHOW_WELCOME, showWelcomePossiblyChanged);
              
              // If the "Open recently opened project databases" checkbox is not selected,
              // clear out the stored list of opened project databases
              if (!options.getOpenPreviousProjectDbs ()) {
                 
                 // Reset the previous roots list object
                 m_prevRoots = new CmdOptionsPreviousRoots ();
              }
              
              // If the "Open VM Sample Project Database" is checked, add sampledb to
              // previous roots list so it is opened during the rest of openRoots processing
              if (options.getOpenSampleProject ()) {
                 OpenRootInfo rootInfo = new OpenRootInfo (vmSampleDbPath, "Admin");
                 
                 m_prevRoots.addRoot (rootInfo);
              }
              
              // If the "Create a New Project Database..." is checked, add newdb to
              // previous roots list so it is opened during the rest of openRoots processing
              if (options.getOpenNewProject ()) {
                 
                 // Calculate the work and archive directories and create a database representing "New DB" in the newdb directory
                 String newWorkDirectory = MixedFilePath.addLeaf (vmNewDbPath, "work");
                 
                 String newArchiveDirectory = MixedFilePath.addLeaf (vmNewDbPath, "archives");
                 
                 // Create a new database under newdb if it does not exist
                 if (!rootExists (vmNewDbPath)) {
                    
                    // Initialize new root options
                    CmdOptionsRoot properties = new CmdOptionsRoot (I18n.getStr (this, "NEW_DB_NAME", "Empty Project Database"),
                                                                    vmNewDbPath, "Admin", "");
                    
                    properties.setWorkPath (newWorkDirectory);
                    properties.setRootType ("file");
                    
                    // Access Database Options
                    VmCmdOptionsRoot vmProperties = new VmCmdOptionsRoot ();
                    
                    vmProperties.setArchivePath (newArchiveDirectory);
                    
                    // Populate Access Database Options
                    vmProperties.setAccessDbOption ((short) 3);
                    
                    vmProperties.setAccessDbPath (null);
                    
                    // Populate Configuration File Options
                    vmProperties.setConfigurationOption ((short) 3);
                    
                    vmProperties.setConfigurationPath (null);
                    
                    // Add Access DB Options to Root options
                    properties.addExtendedOption (vmProperties);
                    
                    // Create the new project database with no gui interaction
                    PvcsEntity newRoot = VmDlgCmdSet.getCmdSet ().createRootNoDlg (properties);
                    
                    // If this database was created successfully, then close it because it will be reopened
                    // in the rest of the openRoots processing
                    if (newRoot != null) {
                       
                       PvcsSelectionSet rootSet = new PvcsSelectionSet ();
                       
                       rootSet.appendSelection (newRoot);
                       
                       SuiteCmdSet.getCmdSet ().closeProjectRoot (rootSet);
                    }
                 }
                 
                 OpenRootInfo rootInfo = new OpenRootInfo (vmNewDbPath, "Admin");
                 
                 m_prevRoots.addRoot (rootInfo);
              }
              
              // Check if the 5.3 project is selected and the PDB still exists, then open this root
              String vm53PdbPath = islvIni.getStringValue (VM53_ISLVINI_SECTION, VM53_ISLVINI_PROJECT);
              if (vm53PdbPath != null && vm53PdbPath.length () > 0) {
                 if (options.getOpen53Project ()) {
                    if (rootExists (vm53PdbPath)) {
                      OpenRootInfo rootInfo = new OpenRootInfo (vm53PdbPath, "Admin");
                       
                      m_prevRoots.addRoot (rootInfo);
                    }
                 }
              }   
           }
           else {
              // The Welcome dialog returned without an action
              return;
           }
        }
    }
    
    
   /*
    * Opens the previous roots and restores the tree selections
    * saved during application exit.
    *
    * For each selection, locate, expand and select the specified node.
    */
    protected void addRoots () {
        
        try {
            // use the hourglass cursor during startup processing
            PvcsUtility.setMouseCursorToHourglass ();

            EntityTreeView mainTreeView = PvcsApp.getApp ().getMainTreeView ();

            // Listen for logins while the previous roots are opened
            SuiteSystem.getSuiteSystem ().addLoginCompleteListener (this);

            VmDlgCmdSet.getCmdSet ().openPreviousRoots (m_prevRoots);

            // Get selection path information for the specified row
            Vector recentSelections = (Vector)PvcsApp.getApp ().getGuiSettings ().getSettings ().getEntry (SuiteGuiSettingsCmdOptions.DATABASE_OPENFOLDER);

            // Saved paths are expanded under the tree lock. The first path replaces the selection
            // and the rest add to it.
            if (recentSelections != null) {
                // expand all of the rows
                synchronized (TreeLock.getTreeLock ()) {
                    // iterate through all the selections
                    Enumeration myen = recentSelections.elements ();
                    boolean first = true;
                    while (myen.hasMoreElements ()) {

                        // Get the selection path
                        StringArray selectPath = (StringArray)myen.nextElement ();

                        // expand to show the row
                        int rowIndex = mainTreeView.expandToShow (selectPath);

                        // select the first row, add the others to the selection
                        if (first) {
                            mainTreeView.select (rowIndex);
                            first = false;
                        }
                        else {
                            mainTreeView.multiSelect (rowIndex);
                        }

                    }

                    mainTreeView.updateScrollBars ();
                    mainTreeView.redraw ();
                }
            }
            else {
                // no trees were opened, refresh the selected items (project root)
                PvcsMenuCmds.refreshSelectedItems ();
            }

            // done with login prompts
            SuiteSystem.getSuiteSystem ().removeLoginCompleteListener (this);

            // if the first row is selected, expand the selected item
            if (mainTreeView.getSelectedIndex () == 0) {
                mainTreeView.expandSelectedItem ();
            }

            PvcsUtility.setMouseCursorToArrow ();

            // if there are roots that were not opened successfully, add them to retry roots and ask the user what
            // to do about future access of such roots
            initRetryRoots ();

        } finally {
            // set mouse cursor back to arrow
            PvcsUtility.setMouseCursorToArrow ();

            // If no project selected, then set the ready status bar text
            if (PvcsApp.getApp ().getActiveProjectRoot () == null) {

               PvcsApp.getApp ().getAppFrame ().showStatus (I18n.getStr (this, "STATUS_BAR_READY", "Ready"));
            }
        }
    }


    /**
     * Builds m_retryRoots from the previous roots whose getRoot() is still null after
     * openPreviousRoots. Choices 2 and 4 keep this and every later failed root without asking
     * again, 3 keeps only this one, 5 drops only this one, and 6 drops this and every later one
     * without asking. Any other return value leaves the previous addRetryRoot decision in force,
     * which is true for the first root.
     */
    private void initRetryRoots () {
       // find roots which were not opened successfully and ask user if they should be retried in the future
        Vector list = m_prevRoots.getPrevRoots ();
        
        m_retryRoots = new Vector ();
        
        // bit indicating if the user should be asked again    
        boolean askAgain = true;
        
        // bit indicating if this root should be added to the list to retry
        boolean addRetryRoot = true;
        
        // Only entries of m_prevRoots are examined, so a root added by the Welcome dialog that
        // fails to open is handled the same way as a root from DATABASE_OPENLIST.
        for (int i = 0; i < list.size (); i++) {
            OpenRootInfo rootInfo = (OpenRootInfo)list.elementAt (i);
            
            if (rootInfo.getRoot () == null) {
                // could not open this database
                // ask if it should be retried in the future
               
               if (askAgain) {
                  int choice = getRetryResponse (rootInfo.getRootPath ());
                  
                  switch (choice) {
                     case 2:
                     case 4:
                        // don't ask about this again
                        askAgain = false;
                           
                        // also add this and all subsequent roots for the retry list
                        addRetryRoot = true;
                  
                        break;
                  
                     case 3:
                        addRetryRoot = true;
                        break;

                     case 5:
                        // do not add this root to the retry list
                        addRetryRoot = false;
                        break;
                 
                     case 6:
                        askAgain = false;
                        
                        // do not add this or any subsequent root to retry list
                        addRetryRoot = false;
                        break;
                  }
               }
               
               // When askAgain is false the last decision is reused, so with three failed roots
               // and answer 6 on the first, none of the three are retried.
               if (addRetryRoot) {
                  // indicate that this root should be added to the list to retry
                  m_retryRoots.addElement (rootInfo);
               }
            }
        }
    }
    
    
    /**
     * The dialog is shown with button style YES_NOTOALL_CANCEL. Its return value is the choice
     * code read by initRetryRoots.
     */
    private int getRetryResponse (String rootPath) {
       return MsgDialog.showMessage (I18n.getStr (this, "PREVIOUSLY_OPENED_PDB_ERROR_TITLE", "Previously Opened Project Database Error"), 
                                     I18n.getStr (VmGuiApp.class, "PREVIOUSLY_OPENED_PDB_ERROR_MESSAGE", "Unable to open project database {0}. The pathname may no longer be valid, or the resource could be temporarily unavailable. If you are using Acme File Server, it may not be running.\n\nWould you like ChangeMan Version Manager to retry opening this project database the next time it is started?", rootPath), MsgDialog.YES_NOTOALL_CANCEL);
    }
    
    
   /*
    * Determines if the root path represents a valid project
    * database path.
    *
    * @param  rootPath Path to the project database.
    * @return boolean true if the root exists.
    */    
    private boolean rootExists (String rootPath) {
    
       PvcsIoProvider provider = null;
       
       try {
          provider = SuiteSystem.getSuiteSystem ().getRootProvider (rootPath);
       }
       catch (PvcsIoProviderException e) {
          // treated as not existing
       }

       return (provider != null);
     }


    /**
     * The objects are only constructed and then discarded. Whatever effect they have comes from
     * their constructors.
     */
    private void createVersionObjects () {
        Object  object;
        object = new VmDtkApiVersion ();
        object = new VmGuiApiVersion ();
        object = new JDKVersion ();
    }
    
}
