/*
 * Main window of the version manager GUI. main creates the app and its settings, installs the help
 * and report providers, and loads logging and window geometry into static fields before the frame
 * is built. initAppAtStartup must run before initAppBeforeVisible, because the first creates
 * m_menuBar and the second uses it; the second also checks licensing and installs the explorer
 * view. checkForNewProjectDb and checkForNewProject compare the explorer's active entity against
 * the cached root, project and user, and notify every registered PvcsAppListener when any of them
 * changes. The class also drives a four-field status bar and saves window geometry and splitter
 * positions when the app closes.
 */
package pvcs.suite.gui;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import pvcs.event.PvcsLoginNotifyEvent;
import pvcs.event.PvcsLoginNotifyListener;
import pvcs.exception.FsApiException;
import pvcs.exception.PvcsLoginFailedException;
import pvcs.fsclientapi.FileServers;
import pvcs.gui.App;
import pvcs.gui.FocusChanger;
import pvcs.gui.FrameFocus;
import pvcs.gui.MsgDisplayDialog;
import pvcs.gui.PvcsAppEvent;
import pvcs.gui.PvcsAppListener;
import pvcs.gui.PvcsHelp;
import pvcs.gui.PvcsUtility;
import pvcs.gui.PvcsViewer;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageString;
import pvcs.indius.common.StatusListener;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SettingsIni;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.SuiteSystem;
import pvcs.util.SetUID;
import pvcs.util.TreeLock;
import pvcs.util.WhichOS;
import pvcs.vm.VmFlex;
import pvcs.vm.VmFlexFactory;
import pvcs.vm.vmgui.VmGuiFileServerConfigurationDialog;
import pvcs.vm.vmgui.VmGuiFsStatusListener;

public class PvcsApp extends App 
	implements ActionListener, StatusListener, PvcsLoginNotifyListener
{
	/**
	 * On non-Windows systems the native library is loaded once, when the class is initialized. A
	 * missing library is reported through the message processor instead of stopping class
	 * initialization.
	 */
	static 
	{
        try 
        {
            if (WhichOS.isWindows() == false) 
            {
            	// Load the 'C' PVCS Suite native methods shared library
                System.loadLibrary("pvcsjvms");
            }
        }
        catch (UnsatisfiedLinkError e) 
        {
        	MsgProcessor.getMsgProcessor().show(e, MsgProcessor.ERROR);
        }
	}

	//
	// Image widths
	//
	private static final int USER_IMAGE_WIDTH 
		= ImageCache.getImage("accessdb_user.gif").getWidth(null);
	
	/**
	 * Both icon widths are measured once at class load. createStatusBar adds them to the user and
	 * workspace field widths so the icon and the text both fit.
	 */
	private static final int WORKSPACE_IMAGE_WIDTH 
		= ImageCache.getImage("workspace_private.gif").getWidth(null);
	
	//	
	// Splash screen.
	//
	static Bitmap c_splashScreen = ImageCache.getBitmap("splash.gif");

	//
	// Status bar codes
	//
	public  static final byte STATUS_USER      = 2;
	        /**
	         * Field ids passed to defineField and updateField. FILE_SERVER_STATUS is also the
	         * value onSingleClick compares against, and createStatusBar passes it as a status
	         * code, where 0 selects the "none" image.
	         */
	        static final byte STATUS_WORKSPACE = 3;
	        static final byte STATUS_SELECTION = 4;
	        static final byte FILE_SERVER_STATUS = 0;
	
	//
	// Mutex
	//
	protected static final Object c_mainLock = new Object();

	//
	//	Explorer to be invoked.
	//
	protected PvcsExplorerView m_view = null;
	protected PvcsMenuBar m_menuBar;

	//
	// Active user.
	//
	protected String m_activeUserId = null;

	//
	// PVCS project root presently selected by the user.
	//
	protected PvcsProjectRoot m_currentProjectDb = null;
	
	//
	// PVCS project presently selected by the user.
	//
	protected PvcsEntity m_currentProject = null;
	/**
	 * Starts true, so the first call to checkForNewProjectDb or checkForNewProject forces a full
	 * refresh even if the root is unchanged. That first call clears the flag.
	 */
	protected boolean m_forceProjDbUpdate = true;

	//
	//  Application dialog command processor.
	//
	protected GuiDlgCmdSet m_guiDlgCmdSet = null;

	//
	// Application settings.
	//
	protected SuiteGuiSettingsCmdOptions m_guiSettings;
	
	//
	//  Window position and size
	//
	protected static int c_width  = 0;
	/**
	 * These values are filled in main from the saved settings and passed to App.showFrame in
	 * initAppAtStartup, where width and height travel as a Point.
	 */
	protected static int c_height = 0;
	protected static int c_x      = 0;
	protected static int c_y      = 0;

	/**
	 * Set from launch parameters in getParameters. When non-null, initAppBeforeVisible installs
	 * them as the dialog command set's default credentials.
	 */
	protected String m_userId = null;
	protected String m_password = null;
	
	protected static final String PARAM_USERID   = "UserId";
	protected static final String PARAM_PASSWORD = "Password";
	
    protected static final String MSG_LOG_FILE = "pvcsapp.log";
    protected static final String VM_APP_ICON = "vmapp.gif";

	/**
	 * Only creates the listener vector that the selection-change and refresh methods iterate over.
	 */
	public PvcsApp()
	{
		m_appListeners = new Vector();
	}
	
	/**
	 * Casts the base singleton. This throws ClassCastException if the registered base app is not a
	 * PvcsApp.
	 */
	public static PvcsApp getApp() 
	{
		return (PvcsApp)getBaseApp();
	}

    /**
     * On UNIX, initializes the process user IDs before starting.
     */
    public static void main(String[] args) 
    {
        // On Unix the process user ids are initialized before any other startup work.
        if (WhichOS.isUnix() == true)
        {
            SetUID.initializeUIDs();
        }
        
		// c_mainLock is held here and also in initAppAtStartup, so on different threads the two
		// sections never overlap.
		synchronized(c_mainLock) 
		{
			// Create our application
			PvcsApp app = new PvcsApp();
			// The settings object is created first because HelpViewer takes it as an argument.
			app.m_guiSettings = new SuiteGuiSettingsCmdOptions();
            PvcsHelp.getHelp().setProvider(new HelpViewer(app.m_guiSettings));
            PvcsViewer.getViewer().setProvider(new ReportViewer());
	        createFrame(app, args, c_splashScreen.getImage());
	        try
	        {
	        	// Any Throwable while reading the settings installs a dialog listener so the error
	        	// can be seen, shows it with its stack, then exits with status 0.
	        	app.setLogging(app.m_guiSettings.getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.ENABLEAPPLOG));
				c_width  = 
					app.m_guiSettings.getSettings().getIntEntry(SuiteGuiSettingsCmdOptions.WINDOW_WIDTH);
		        c_height = 
		        	app.m_guiSettings.getSettings().getIntEntry(SuiteGuiSettingsCmdOptions.WINDOW_HEIGHT);
		        c_x = app.m_guiSettings.getSettings().getIntEntry(SuiteGuiSettingsCmdOptions.WINDOW_X);
		        c_y = app.m_guiSettings.getSettings().getIntEntry(SuiteGuiSettingsCmdOptions.WINDOW_Y);
	        }
	        catch(Throwable t)
	        {
	        	MsgProcessor.getMsgProcessor().addMessageListener(
						   new MsgDisplayDialog()
	        	);
	        	MsgProcessor.getMsgProcessor().showWithStack(
	        		t, 
	        		MsgProcessor.ERROR
	        	);
	        	System.exit(0);
	        }
			        	
		}
    }

    
	/**
	 * Nothing is shown when the user cancelled. Reason 0 builds the exception from the user id,
	 * and any other reason builds it from the code. In every case the menu bar is forced to
	 * recompute its selection state.
	 */
	public void projectLoginFailed(PvcsLoginNotifyEvent e)
	{
		if (e.getCancelledByUser() == false)
		{
			int reason = e.getReason();
			PvcsLoginFailedException lfe = null;
			if (reason == 0)
			{
				String userId = e.getUserId();
				lfe = new PvcsLoginFailedException(userId);
			}
			else
			{
				lfe = new PvcsLoginFailedException(reason);
			}
			MsgProcessor.getMsgProcessor().show(lfe, MsgProcessor.ERROR);				
		}
		// make sure the gui is showing the right buttons
		PvcsApp app = PvcsApp.getApp();
		PvcsMenuBar menuBar = app.getMenuBar();
		menuBar.forceSelectionChange();
	}


	public void projectLoginSucceeded(PvcsLoginNotifyEvent e)
	{
		// make sure the gui is showing the right buttons
		PvcsApp app = PvcsApp.getApp();
		PvcsMenuBar menuBar = app.getMenuBar();
		menuBar.forceSelectionChange();
	}

	/**
	 * Walks id, then locator, then root. A null entity gives null.
	 */
	public static PvcsProjectRoot getProjectRoot(PvcsEntity entity)
	{
		if (entity == null)
			return null;
		return entity.getId().getLocator().getRoot();
	}

	/**
	 * Prefers the type manager's remote root type and falls back to its local root type when that
	 * is null. The result is compared with "file53", and a null entity gives false.
	 */
	public static boolean isIn53Root(PvcsEntity entity)
	{
		if (entity == null)
			return false;
		PvcsTypeManager mgr = entity.getType().getTypeMgr();
		String remoteRootType = mgr.getRemoteRootType();
		if (remoteRootType == null)
			remoteRootType = mgr.getRootType();
		return "file53".equals(remoteRootType);
	}

    public PvcsExplorerView getMainView() 
    {
	    return m_view;
    }

    /**
     * Throws NullPointerException until initAppBeforeVisible has created m_view.
     */
    public EntityTreeView getMainTreeView() 
    {
		return m_view.getTreeView();
    }

    public PvcsMenuBar getMenuBar() 
    {
	    return m_menuBar;
    }
    
    public PvcsExplorerView getActiveExplorerView() 
    {
        return m_view;
    }

    /**
     * Returns null when there is no view yet or the view has no active entity.
     */
    public PvcsProjectRoot getActiveProjectRoot() 
    {
        if (m_view == null)
        {
            return null;
        }
        PvcsEntity entity = m_view.getActiveEntity();
        if (entity == null)
        {
            return null;
        }
	    return getProjectRoot(entity);
    }
	
	public PvcsEntity getCurrentProject()
	{
		return m_currentProject;
	}

	public SuiteGuiSettingsCmdOptions getGuiSettings()
	{
		return m_guiSettings;
	}
	

	/**
	 * These credential accessors delegate to m_guiDlgCmdSet, which is assigned in
	 * initAppBeforeVisible. Calling them earlier throws NullPointerException.
	 */
	public String getDefaultUserId()
	{
	    return m_guiDlgCmdSet.getDefaultUserId();
	}
	
	
	public void setDefaultUserId(String userId)
	{
	    m_guiDlgCmdSet.setDefaultUserId(userId);
	}
	
	public String getDefaultPassword()
	{
	    return m_guiDlgCmdSet.getDefaultPassword();
	}

	public void setDefaultPassword(String password)
	{
	    m_guiDlgCmdSet.setDefaultPassword(password);
	}

	public String getActiveUserId()
	{
		return m_activeUserId;
	}
	
	public boolean isNewProjectDb()
	{
		// This is a reference comparison: a different root object counts as new.
		return getActiveProjectRoot() != m_currentProjectDb;
	}
	
	/**
	 * The target project is the active entity itself if it is a project or root, otherwise its
	 * project-type ancestor. With no active entity, the answer is "new" only while a project is
	 * still cached.
	 */
	public boolean isNewProject()
	{
		if (isNewProjectDb())
		{
			return true;
		}
		PvcsEntity activeEntity = getMainView().getActiveEntity();
		PvcsEntity targetProject = null;
		if (activeEntity != null)
		{
			if (activeEntity.isA(PvcsTypeManager.PROJECT_TYPEID) 
			||  activeEntity.isA(PvcsTypeManager.ROOT_TYPEID))
			{
				targetProject = activeEntity;
			}
			else
			{
				targetProject = 
					activeEntity.getParent(PvcsTypeManager.PROJECT_TYPEID);
			}
			return targetProject != m_currentProject;
		}
		return m_currentProject != null;
	}

	/**
	 * The pending force flag is consumed here. The active root is then compared by reference with
	 * the cached one; on a change or a forced refresh, the root, workspace name, title and active
	 * user are updated and projectDBSelectionChanged is broadcast. If ThreadDeath interrupts this,
	 * the old root and user are restored before rethrowing, but other exceptions propagate without
	 * rollback. Example: same root, forceRefresh false, flag already cleared, so it returns false
	 * and nothing changes.
	 */
	public boolean checkForNewProjectDb(boolean forceRefresh) 
	{
		if (m_forceProjDbUpdate)
		{
			m_forceProjDbUpdate = false;
			forceRefresh = true;
		}
		PvcsProjectRoot newProjDb = getActiveProjectRoot();
		if (newProjDb != m_currentProjectDb || forceRefresh) 
		{
			PvcsProjectRoot oldDb = m_currentProjectDb;
			String user = m_activeUserId;
			try
			{
				m_currentProjectDb = newProjDb;		
	            SetWorkspaceMenuItem.setWorkSpaceName(forceRefresh);
				if (newProjDb != null)
				{
					setTitle(
						I18n.getStr(
							this,
							"GUI_TITLE",
							"Acme ChangeMan Version Manager - {0}",
							newProjDb.getRootPath()
						)
					);
				}
				// The user id is blanked first so that, when there is no root or no user entity,
				// the previous root's user is not kept.
				m_activeUserId = "";
				if (newProjDb != null)
				{
					CmdOptionsUser userCmd = 
						new CmdOptionsUser(
						    newProjDb, 
                            null, 
                            null, 
                            null
						);
					SuiteCmdSet cmds = SuiteCmdSet.getCmdSet();
					PvcsEntity user2 = cmds.getUser(userCmd);
					if (user2 != null)
					{
						m_activeUserId = user2.getName();
					}
				}
				PvcsAppEvent e = new PvcsAppEvent(this);
				for (int i=0; i < m_appListeners.size(); i++) 
				{
					PvcsAppListener listener = 
						(PvcsAppListener)m_appListeners.elementAt(i);
					listener.projectDBSelectionChanged(e);
				}
			}
			catch(ThreadDeath t)
			{
				m_currentProjectDb = oldDb;
				m_activeUserId = user;
				throw t;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Broadcasts refresh to the listeners with no change of state.
	 */
	public void refresh()
	{
		PvcsAppEvent e = new PvcsAppEvent(this);
		for (int i=0; i < m_appListeners.size(); i++) {
			PvcsAppListener listener = 
				(PvcsAppListener)m_appListeners.elementAt(i);
			listener.refresh(e);
		}
	}
	
	/**
	 * oldUser is captured before checkForNewProjectDb, which may reset m_activeUserId; a changed
	 * user then forces project notifications even for the same project. Example: the active entity
	 * is a file inside project P, P is already current, there is no force and the user is
	 * unchanged, so the root check's result is returned without notifying. Whenever listeners are
	 * notified, it returns true.
	 */
	public boolean checkForNewProject(boolean forceRefresh) 
	{
		PvcsEntity targetProject = null;
		String oldUser = m_activeUserId;
		
		if (m_forceProjDbUpdate)
		{
			m_forceProjDbUpdate = false;
			forceRefresh = true;
		}
	    boolean rv = checkForNewProjectDb(forceRefresh);
		PvcsEntity activeEntity = getMainView().getActiveEntity();
		if (activeEntity != null)
		{
			if (activeEntity.isA(PvcsTypeManager.PROJECT_TYPEID) 
			||  activeEntity.isA(PvcsTypeManager.ROOT_TYPEID))
			{
				targetProject = activeEntity;
			}
			else
			{
				targetProject = 
					activeEntity.getParent(PvcsTypeManager.PROJECT_TYPEID);
			}
			if (targetProject == m_currentProject 
			&&  forceRefresh == false
			&&  m_activeUserId.equals(oldUser))
			{
				return rv;
			}
		}
		else if (m_currentProject == null)
		{
			return rv;
		}
		// Listeners are notified under the tree lock. On ThreadDeath the previous project is
		// restored before rethrowing.
		synchronized(TreeLock.getTreeLock())
		{
			PvcsEntity oldProject = m_currentProject;
			try
			{
				m_currentProject = targetProject;
				PvcsAppEvent e = new PvcsAppEvent(this);
				for (int i=0; i < m_appListeners.size(); i++) 
				{
					PvcsAppListener listener = 
						(PvcsAppListener)m_appListeners.elementAt(i);
					listener.projectSelectionChanged(e);
				}
			}
			catch(ThreadDeath t)
			{
				m_currentProject = oldProject;
				throw t;
			}
		}
		return true;
	}
	
	/**
	 * Update status bar.
	 */
	public void updateStatusBar(String text) 
	{
		// null becomes empty. showStatusUser also overwrites m_activeUserId, so this changes the
		// active user as well as the text.
		showStatusUser(text == null ? "" : text);
	}

	/**
	 * Update the header bar.
	 */
	public void updateHeaderBar() 
	{
		if (m_view == null) 
		{
			return;
		}
        Vector selected = m_view.getTreeView().getSelectedEntities();
        m_view.updateFolderStatus(selected);
	}

	/**
	 * Defines the status bar fields.
	 */
	protected void createStatusBar() 
	{
		super.createStatusBar();
		
    	// Define four fields with fixed widths: file server status, user, workspace, and selection.
		m_statusBar.defineField(FILE_SERVER_STATUS, 30, true);
		m_statusBar.defineField(STATUS_USER, 100 + USER_IMAGE_WIDTH + 4, true);
		m_statusBar.defineField(STATUS_WORKSPACE, 150 + WORKSPACE_IMAGE_WIDTH + 4, true);
		m_statusBar.defineField(STATUS_SELECTION, 125, true);
		
		m_statusBar.addStatusListener(this);
		try
		{
			FileServers.setStatusListener(
				new VmGuiFsStatusListener()
			);
        	showFileServerStatus(FILE_SERVER_STATUS);
		}
		catch(FsApiException e)
		{
			// file server API not available; leave the file server field empty
		}
	}

	/**
	 * Update the user status box.
	 */
	public void showStatusUser(String name) 
	{
		// Storing the name keeps getActiveUserId in line with what the status bar shows.
		m_activeUserId = name;
		ImageString imageStr = 
			getImageString(name, "accessdb_user.gif");
		App.c_app.getStatusBar().updateField(STATUS_USER, imageStr);
	}

	/**
	 * Update the workspace status box.
	 */
	public void showStatusWorkspace(PvcsWorkspace workspace) 
	{
		String name = null;
		boolean isPub = true;
		// A null workspace shows the base public workspace name with the public icon. Otherwise
		// the public icon is used only when the owner is exactly "Public", which is
		// case-sensitive.
		if (workspace == null)
		{
			name = PvcsWorkspace.BASE_PUBLIC_WORKSPACE;
		}
		else
		{
			name = workspace.getName();
			isPub = "Public".equals(workspace.getOwner());
		}
		ImageString imageStr = 
			getImageString(name, isPub ? "workspace_public.gif" : "workspace_private.gif");
		App.c_app.getStatusBar().updateField(STATUS_WORKSPACE, imageStr);
	}

	/**
	 * Update the select info status bar box.
	 */
	public void showStatusSelection(String selection) 
	{
		App.c_app.getStatusBar().updateField(STATUS_SELECTION, selection);
	}
	
    /**
     * Codes 0 to 3 each select one image. Any other code leaves the field unchanged.
     */
    public void showFileServerStatus(int code)
    {
    	switch(code)
    	{
    		case 0:
        		App.c_app.getStatusBar().updateFieldWithSafePainting(
        			FILE_SERVER_STATUS, 
        			getImageString("", "fs_status_none.gif")
        		);
    			break;
    			
    		case 1:
        		App.c_app.getStatusBar().updateFieldWithSafePainting(
        			FILE_SERVER_STATUS, 
        			getImageString("", "fs_status_good.gif")
        		);
    			break;
    			
    		case 2:
        		App.c_app.getStatusBar().updateFieldWithSafePainting(
        			FILE_SERVER_STATUS, 
        			getImageString("", "fs_status_bad.gif")
        		);
    			break;
    			
    		case 3:
        		App.c_app.getStatusBar().updateFieldWithSafePainting(
        			FILE_SERVER_STATUS, 
        			getImageString("", "fs_status_some_good.gif")
        		);
    			break;
    	}
       
    }
    
	/**
	 * Intialize the appliucation.
	 */
	protected void initAppAtStartup() 
	{
	    // set the image that will be shown in the upper left hand corner of the
	    // appication frame.
	    Image img = ImageCache.getImage(VM_APP_ICON);
	    // The icon is set only if the cache returned an image, and before super runs.
	    if (img != null) 
	    {
	    	m_appFrame.setIconImage(img);
	    }
		super.initAppAtStartup();

    	// c_mainLock is taken before the tree lock, and the menu bar is created before the frame
    	// is shown, because initAppBeforeVisible relies on it.
    	synchronized(c_mainLock)
    	{
    		synchronized(TreeLock.getTreeLock())
    		{
		        m_menuBar = new PvcsMenuBar(m_appFrame);
		        
		        // Make the frame visible.
		        App.showFrame(this, true, new Point(c_width, c_height), new Point(c_x, c_y));
    		}
    	}

	}

    /**
     * Empty details are replaced by a localized placeholder. Codes -2, -10 and -88 select their
     * own message keys and any other code selects the unknown-error key; the details fill {0} in
     * each.
     */
    protected String getEvalLicenseErrorMsg(VmFlex vmFlex, int code)
    {
    	String msg = null;
    	String details = vmFlex.getErrorMessage();
    	if (details.length() == 0)
    	{
    		details = I18n.getStr(
    			this, 
    			"EMPTY_FLEX_MESSAGE", 
    			"No more information is available."
    		);
    	}
    	
    	switch(code)
    	{
    		case -2:
    			msg = I18n.getStr(
    				this, 
    				"EVAL_CANNOT_INSTALL_LICENSE", 
    				"An error occurred while attempting to install an evaluation license. Please contact your Acme administrator for further assistance.\n\nDetails: {0}", 
    				details
    			);
    			break;

    		case -10:
    			msg = I18n.getStr(
    				this, 
    				"EVAL_LICENSE_EXPIRED", 
    				"The evaluation license has expired. Please contact your Acme admininistrator for further assistance.\n\nDetails: {0}.", 
    				details
    			);
    			break;

    		case -88:
    			msg = I18n.getStr(
    				this, 
    				"EVAL_CLOCK_ROLLED_BACK", 
    				"A rollback of the system clock has been detected. Please contact your Acme admininistrator for further assistance.\n\nDetails: {0}", 
    				details
    			);
    			break;
    			
    		default:
    			msg = I18n.getStr(
    				this, 
    				"EVAL_UNKNOWN_LICENSING_ERROR", 
    				"An unknown evaluation licensing error has occurred. Please contact your Acme admininistrator for further assistance.\n\nDetails: {0}", 
    				details
    			);
    	}
    	return msg;
    }
    
	/**
	 * Intialize the appliucation.
	 */
	protected void initAppBeforeVisible() 
	{
		boolean slmLicenseExists = false;
		boolean evalLicenseExists = false;

		// Set the master title.
		setTitle(
			I18n.getStr(
				this,
				"GUI_TITLE_NOROOTS",
				"Acme ChangeMan Version Manager"
			)
		);
		
		// Throws ClassCastException if getCmdSet returns another command set type.
		m_guiDlgCmdSet = (GuiDlgCmdSet) GuiDlgCmdSet.getCmdSet();
		
		// look for license
		slmLicenseExists = VmFlex.serverAvailable();
        // An evaluation checkout counts as licensed when the result is zero or more. A negative
        // result shows the message built from that code.
        if (VmFlex.c_eval)
        {
            VmFlex vmFlex = VmFlexFactory.getVmFlex("Eval");
            int result = vmFlex.checkOut();
            if (result >= 0)
            {
                evalLicenseExists = true;
            }
            else
            {
            	MsgProcessor.getMsgProcessor().show(
					getEvalLicenseErrorMsg(vmFlex, result),
					3
				);
            }
        }
		
		// if no license, ask user for license server
		if (!(slmLicenseExists || evalLicenseExists))
		{
			// get them out if they don't enter a license path
			boolean enteredLicensePath = false;
			// The prompt repeats while the dialog returns true and the server is still
			// unreachable, rechecking the server each time. On success the path is written and the
			// loop ends. If the dialog returns false first, enteredLicensePath stays false and the
			// app exits.
			while((enteredLicensePath == false)     &&
				  (m_guiDlgCmdSet.licenseServerPresentDlg(VmFlex.c_licensePath)))
			{
				slmLicenseExists = VmFlex.serverAvailable();
				if (slmLicenseExists)
				{
					enteredLicensePath = true;
					VmFlex.writeLicensePath();			
				}
				else
				{
					MsgProcessor.getMsgProcessor().show(
						I18n.getStr(
							this, 
							"GUI_LICENSE_CONNECT_ERROR", 
							"Could not connect to the specified license server."
						), 
						3
					);
				}
			}
			if (enteredLicensePath == false)
				System.exit(0);
		}

		if (m_userId != null)
		{
		    setDefaultUserId(m_userId);
		}
		if (m_password != null)
		{
		    setDefaultPassword(m_password);
		}
		// The view must exist before the menu bar is initialized. updateMenus runs only after
		// super has finished its setup.
		m_view = new PvcsExplorerView();
		add(m_view);
		m_menuBar.initMenuBar();
		super.initAppBeforeVisible();
		m_menuBar.updateMenus();
	}
	
	public void initAppAfterVisible() 
	{		
		// The frame is marked as showing before super runs. Registering as a login listener here
		// is what makes the two login callbacks fire.
		m_frameShowing=true;
		super.initAppAfterVisible();
        SuiteSystem.getSuiteSystem().addLoginNotifyListener(this);
		FrameFocus.setActiveComponent(m_view.getTreeView());
		FocusChanger.requestFocus(m_view.getTreeView());
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		String command = e.getActionCommand();
		// Only "onExit" is handled. It becomes a window-closing event, so exiting follows the same
		// path as closing the window; other commands are ignored.
		if (command.equals("onExit")) {
			m_appFrame.dispatchEvent(new WindowEvent(m_appFrame, WindowEvent.WINDOW_CLOSING));
		}
	}

	public void onClose()
	{
		PvcsUtility.setMouseCursorToHourglass();
		getAppFrame().showStatusUnLock(
			I18n.getStr(
				this, 
				"CLOSING_APP", 
				"Application exiting..."
			)
		);
		// saveSettings writes geometry and splitter entries into the settings object.
		// deinitAfterAppListenerExit later calls save on it and on SettingsIni.
		saveSettings();
	}
	
	public void deinitAfterAppListenerExit()
	{
        getApp().getGuiSettings().save();
        SettingsIni.saveSettings();
	}
	
	public void onSingleClick(int id)
	{
		// A file server click always restores the arrow cursor through finally. For the other
		// fields nothing happens while no root is active, and only the workspace field acts, by
		// forwarding onSetWorkspace to the menu commands.
		if (id == FILE_SERVER_STATUS)
		{
			try
			{
				PvcsUtility.setMouseCursorToHourglass();
				VmGuiFsStatusListener.showFileServerExceptions();
			}
			finally
			{
				PvcsUtility.setMouseCursorToArrow();
			}
			return;
		}
        PvcsProjectRoot activeRoot = getActiveProjectRoot();
        if (activeRoot == null)
        {
            // Disallow use of status bar if no roots defined
            return;
        }
		switch(id)
		{
			case STATUS_WORKSPACE:
	            {
		            ActionEvent e = 
		            	new ActionEvent(this, 0, "onSetWorkspace", 0);
		            m_menuBar.getMenuCmds().actionPerformed(e);
	            }
				break;
		}
	}

    protected void getParameters()
    {
        // super runs first. Only parameters that are present replace the stored values.
        super.getParameters();

        String userIdParam = this.getParameter(PARAM_USERID);
        if (userIdParam != null)
        {
            m_userId = userIdParam;
        }
        
        String passwordParam = this.getParameter(PARAM_PASSWORD);
        if (passwordParam != null)
        {
            m_password = passwordParam;
        }

    }
    
	protected void saveSettings()
	{
        Dimension frameSize = getAppFrame().getSize();
        Point framePosition = getAppFrame().getLocationOnScreen();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Position valid?
        boolean isXinRange = (framePosition.x >= 0) && (framePosition.x < screenSize.width);
        boolean isYinRange = (framePosition.y >= 0) && (framePosition.y < screenSize.height);

        // NOTE: Save the frame dimensions and position only if it
        // doesn't appear off screen.

        PvcsApp app = (PvcsApp) App.getBaseApp();
        
        if (isXinRange)
        {
            app.m_guiSettings.getSettings().replaceEntry(
            	SuiteGuiSettingsCmdOptions.WINDOW_WIDTH, 
            	new Integer(frameSize.width)
            );
        }

        int fudge = 0;
        if (isYinRange)
        {
            app.m_guiSettings.getSettings().replaceEntry(
            	SuiteGuiSettingsCmdOptions.WINDOW_HEIGHT, 
            	new Integer(frameSize.height + fudge)
            );
        }

        if (isXinRange) 
        {
            app.m_guiSettings.getSettings().replaceEntry(
            	SuiteGuiSettingsCmdOptions.WINDOW_X, 
            	new Integer(framePosition.x)
            );
        }

        if (isYinRange) 
        {
            app.m_guiSettings.getSettings().replaceEntry(
            	SuiteGuiSettingsCmdOptions.WINDOW_Y, 
            	new Integer(framePosition.y)
            );
        }
 
        // The splitter locations are always saved. The file server ini path is saved only when it
        // is non-null.
        app.m_guiSettings.getSettings().replaceEntry(
        	SuiteGuiSettingsCmdOptions.SPLITTER_VERTICAL, 
        	new Integer(m_view.getVerticalSplitterLoc())
        );
        app.m_guiSettings.getSettings().replaceEntry(
        	SuiteGuiSettingsCmdOptions.SPLITTER_HORIZONTAL, 
        	new Integer(m_view.getHorizontalSplitterLoc())
        );
        String fsPath = VmGuiFileServerConfigurationDialog.fileServerIniPath;
        if (fsPath != null)
        {
	        app.m_guiSettings.getSettings().replaceEntry(
	        	SuiteGuiSettingsCmdOptions.FILE_SERVER_INI_PATH, 
	        	fsPath
	        );
        }
	}

    /**
     * The anonymous ImageString captures both final arguments. getImage ignores its argument and
     * looks the image up in the cache on every call, and toString returns the text so the object
     * displays as that string.
     */
    public static ImageString getImageString(final String str, final String imagePath)
    {
    	return new ImageString()
    	{
    		public String   getString() { return str; }
    		public Image    getImage(int sameAsLabel) 
    		{ return ImageCache.getImage(imagePath); };
    		public String   toString()  { return str; }
    	};
    }
    
}
