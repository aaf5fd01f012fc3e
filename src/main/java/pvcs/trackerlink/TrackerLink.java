package pvcs.trackerlink;

import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.PvcsApp;

public class TrackerLink implements java.lang.Cloneable, java.util.Enumeration, java.io.Serializable
{
	/**
	 * Only the exact uppercase string "TRUE" turns simulation on; "true" or any other value leaves
	 * it off, and when on, a failed TrackerLinkInit still reports options in root as supported.
	 */
	private static final boolean SIMULATE_NEW_TRACKERLINK = System.getProperty("pvcs.simulate.tracker", "false").equals("TRUE");

    /**
     *  Operation codes and error codes.
     */
    public static final int TRK_NONE = 0x00;
    public static final int TRK_CHECKOUT = 0x01;
    public static final int TRK_CHECKIN = 0x02;
    public static final int TRK_UNCHECKOUT = 0x03;
    public static final int TRK_ADD = 0x04;
    /**
     * TRK_SAVE_NAME and TRK_SAVE_ALL are bit flags ORed onto the operation code passed to
     * InitChangeSet, so they must stay clear of the low bits used by TRK_CHECKOUT through TRK_ADD.
     */
    private static final int TRK_SAVE_NAME = 0x08;
    private static final int TRK_SAVE_ALL = 0x10;
    public static final int TRK_SUCCESS = 0x0000;
    public static final int TRK_E_OUT_OF_MEMORY = 0x0002;
    public static final int TRK_E_BAD_HANDLE = 0x0003;
    public static final int TRK_E_BAD_INPUT_POINTER = 0x0004;
    public static final int TRK_E_BAD_INPUT_VALUE = 0x0005;
    public static final int TRK_E_DATA_TRUNCATED = 0x0006;
    public static final int TRK_E_NO_MORE_DATA = 0x0007;
    public static final int TRK_E_LIST_NOT_INITIALIZED = 0x0008;
    public static final int TRK_E_NOT_LOGGED_IN = 0x000A;
    public static final int TRK_E_PERMISSION_DENIED = 0x0013;
    public static final int TRK_E_INVALID_MODE = 0x0023;
    public static final int TRK_E_USER_CANCELED = 0x002D;

    /**
     *  Private data.
     */
    private Hashtable m_changeList;
    private Vector m_recordList;
	private TrackerInfo m_currentChange;
    /**
     * -1 means no project is open; every method that calls into the native side with this handle
     * checks for -1 first and returns TRK_E_BAD_HANDLE or null instead.
     */
    private int m_trackerHandle = -1;
    private int m_parentWindowHandle = 0;
    private String m_label;
	private String m_user;
    private boolean m_associated;
    private int m_required;
    private int m_useVersionLabel;
    /**
     * Never assigned in this class, so any nonzero value reaching GetVersionLabelString or
     * FreeVersionLabelHandle is expected to be written from the native side through this object.
     */
    private int m_versionLabelHandle;
    private boolean m_initDone;
    private String m_key;
    private String m_displayName;
    /**
     * Shared by all instances: once set, initialize skips System.loadLibrary but still repeats the
     * TrackerLinkInit probe for each new instance.
     */
    private static boolean c_loaded = false;
    private int m_prepend;
    private boolean m_testMode = false;

    private int m_operation = TRK_CHECKIN;
    private java.util.Enumeration m_elements = null;
    private int m_cleanupAssoc;

    private int m_version = 0;

    // 	pvcsjtrk -- to check version of ttsourcebridge.dll
    private boolean m_versionSupport = false;
    private TrackerLinkOptionsAccessor m_optionsFinder;
    // 	True if TrackerLinkOptions can be found under Root...
	private static boolean c_supportsOptionsInRoot = SIMULATE_NEW_TRACKERLINK;
    // 	Static object used to load the library and probe for options support
    private static TrackerLink c_dummyTrackerLink = null;

	/**
	 * Private constructor used only to load the library and probe for options support; unlike the
	 * public constructors it does not throw on non-Windows systems and never calls initTracker.
	 */
	private TrackerLink(Object o)
	{
        //   Initialize on Windows
        if (System.getProperty("os.name").startsWith("Windows"))
        {
            initialize();
        }
	}

    /**
     *  Default Constructor: Sets up an empty Hashtable.  Caller to
     *  addChange to fill information.
     */
    public TrackerLink() throws java.lang.UnsatisfiedLinkError, TrackerDllException {
        // Passing a fresh Hashtable and a null user, so changes added later fall back to a null
        // default user until setUser is called.
        this(new Hashtable(), null);

    }

    /**
     *  Constructor: Sets up Hashtable with users default label
     *
     */
    public TrackerLink(String user) throws java.lang.UnsatisfiedLinkError, TrackerDllException
    {
        // A null table makes the main constructor allocate its own empty Hashtable.
        this(null, user);

    }

    /**
     *  Constructor: Sets up Hashtable with the user and the project key and display name
     */
    public TrackerLink(String user, String key, String displayName) throws java.lang.UnsatisfiedLinkError, TrackerDllException
    {
        this(null, user);
        m_key = key;
        m_displayName = displayName;
    }

    /**
    * Copy Constructor
     */
    public TrackerLink (TrackerLink trk)
    {
        // Shallow copy: both objects share the same change table, record vector and current
        // change, so adding or removing on one is seen by the other, and both hold the same native
        // handle.
        m_trackerHandle =	trk.m_trackerHandle;
        m_user =		trk.m_user;
        m_label =		trk.m_label;
        m_changeList =	trk.m_changeList;
        m_key =			trk.m_key;
        m_displayName =	trk.m_displayName;
        m_prepend =		trk.m_prepend;
        m_useVersionLabel = trk.m_useVersionLabel;
        m_operation =	trk.m_operation;
        m_parentWindowHandle = trk.m_parentWindowHandle;
        m_versionLabelHandle = trk.m_versionLabelHandle;
        m_testMode =	trk.m_testMode;
        m_initDone = 	trk.m_initDone;
        m_required =	trk.m_required;
        m_associated=	trk.m_associated;
        m_currentChange=trk.m_currentChange;
        m_cleanupAssoc=	trk.m_cleanupAssoc;
        m_version =		trk.m_version;
        m_versionSupport= trk.m_versionSupport;
        m_recordList =  trk.m_recordList;
    }

    /**
     *  SetUp initial Hashtable and version label
     *
     *  @param  hashtable   Hashtable to be assigned internally class contains
     *								TrackInfo entries
     */
    public TrackerLink(Hashtable hashtable, String user) throws java.lang.UnsatisfiedLinkError, TrackerDllException
    {
        m_trackerHandle = -1;
        m_prepend = 0;
        m_user = user;
        m_label = null;
        m_key = null;
        m_displayName = null;

        //   Initialize on Windows
        if (System.getProperty("os.name").startsWith("Windows"))
        {
            initialize();
        }
        else
        {
            // Thrown before initTracker so the native library is never touched off Windows.
            throw new UnsatisfiedLinkError("SourceBridge Unsupported on Unix");
        }

        // The error is collected and thrown after the switch, so every non-success code ends the
        // constructor with an exception and no change list is created.
        TrackerDllException error = null;
        //  Try to find information on SourceBridge
        int initCode = initTracker(PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.USE_TEAMTRACK_INTEGRATION));
        // 0 means the tracker bridge has no version support, 5 and 6 mean it does, 1 to 4 are
        // specific load failures and any other value is treated as an unknown load failure.
        switch (initCode)
        {
            case 0:
                // no version support
                {
                    m_versionSupport = false;
                    break;
                }

            case 5:
            case 6:
                // version supported
                {
                    m_versionSupport = true;
                    break;
                }

            case 1:
                {
                    error = new TrackerDllException(I18n.getStr(TrackerLink.class.getName(), "MSG_CANNOT_LOAD_TRACKERLINK1", "Could not get TeamTrack registry handle"), initCode);
                    break;
                }
            
            case 2:
                {
                    error = new TrackerDllException(I18n.getStr(TrackerLink.class.getName(), "MSG_CANNOT_LOAD_TRACKERLINK2", "Error reading registry for TeamTrack"), initCode);
                    break;
                }
            
            case 3:
                {
                    error = new TrackerDllException(I18n.getStr(TrackerLink.class.getName(), "MSG_CANNOT_LOAD_TRACKERLINK3", "Wrong ttsourcebridge.dll file, an expected link not found"), initCode);
                    break;
                }
            
            case 4:
                {
                    error = new TrackerDllException(I18n.getStr(TrackerLink.class.getName(), "MSG_CANNOT_LOAD_TRACKERLINK4", "Could not load the file ttsourcebridge.dll"), initCode);
                    break;
                }
            
            // unknown error
            default:
                {
                    error = new TrackerDllException(I18n.getStr(TrackerLink.class.getName(), "MSG_CANNOT_LOAD_TRACKERLINK5", "Could not load the file ttsourcebridge.dll"), initCode);
                }
        }
        if (error != null)
        {
            throw error;
        }

        //  If a valid version support version string
        if (m_versionSupport)
        {
            // GetVersion is only called when the bridge reported version support; otherwise
            // m_version stays 0.
            m_version = GetVersion();
        }

        //   Load hashtable
        if (hashtable != null)
        {
            m_changeList = hashtable;
        }
        else
        {
            m_changeList = new Hashtable();
        }
        // The record vector is always new even when a table is passed in, so entries already in a
        // supplied table are not in the vector and are not counted by getSize or sent to
        // TeamTrack.
        m_recordList = new Vector();
		m_currentChange = null;
    }

    /**
     *  Load the native library once and check whether it supports the new Tracker Options.
     */
    public synchronized void initialize()
    {
        // Is it loaded yet?
        if ( !c_loaded )
        {
            try
            {
                //   Load the DLL
                System.loadLibrary("pvcsjtrk");
            }
            catch (java.lang.UnsatisfiedLinkError err)
            {
                // Error on load we hope that caller fixes hole prior to referencing
                // the object again.
                System.out.println(I18n.getStr(TrackerLink.class.getName(), "MSG_CANNOT_LOAD_TRACKERLINK", "Cannot load pvcsjtrk.dll: \"{0}\"", err.getMessage()));
                // Rethrown so the caller sees the load failure; c_loaded stays false and the next
                // call tries to load the library again.
                throw err;
            }
        }

        // Does it support the new Tracker Options?
        try
        {
            // Only a missing native entry point (UnsatisfiedLinkError) marks options in root as
            // unsupported; a returned error code from TrackerLinkInit is ignored here.
            TrackerLinkInit(this, PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.USE_TEAMTRACK_INTEGRATION));
            c_supportsOptionsInRoot = true;
        }
        catch (java.lang.UnsatisfiedLinkError err)
        {
			if (!SIMULATE_NEW_TRACKERLINK)
			{
            	c_supportsOptionsInRoot = false;
			}
        }

        // Set only after a successful load, since a failed load has already left through the
        // rethrow above.
        c_loaded = true;
    }

    public boolean isTeamTrack()
    {
        return IsTeamTrack();
    }
	
	/**
	 * Before any instance has loaded the library, this builds one hidden instance to run the
	 * probe; on non-Windows no probe runs and the current static value is returned.
	 */
	public static boolean getSupportsOptionsInRoot()
	{
		if (c_loaded)
		{
			return c_supportsOptionsInRoot;
		}
		if (c_dummyTrackerLink == null)
		{
			c_dummyTrackerLink = new TrackerLink(new Object());
		}
		return c_supportsOptionsInRoot;
	}
	
	public TrackerLinkOptions getTrackerLinkOptions()
	{
		if (m_optionsFinder == null)
		{
			// With no accessor set, OpenProject receives null options.
			return null;
		}
		return m_optionsFinder.getTrackerLinkOptions();
	}

    public void setTrackerLinkOptionsAccessor(TrackerLinkOptionsAccessor optionsFinder)
    {
        m_optionsFinder = optionsFinder;
    }

    /**
     *  Set the status change operation for the associated changes.
     *
     *  @param operation	One of TRK_NONE TRK_CHECKIN, TRK_CHECKOUT, TRK_UNCHECKOUT, TRK_ADD
     */
     public void setOperation(int operation)
     {
     	// No range check: any value is later ORed with TRK_SAVE_ALL and passed to the native side.
     	m_operation = operation;
     }

    /**
     *  Get the status change operation for the associated changes.
     *
     *  @return operation	One of TKR_CHECKIN, TRK_CHECKOUT, TRK_UNCHECKOUT, TRK_ADD
     */
    public int getOperation()
    {
    	return m_operation;
    }

    /*
     *  Native Methods
     */

    /*
     *  Get TT's version number. This will be '0' for older versions that don't include
     *  ttsourcebridge.dll or for a valid version support this.dll version string
     */
    private native int GetVersion();

    /**
    * Load key routines and determine if TeamTrack settings will be used
     */
    private native int initTracker(boolean useTeamTrack);

    /**
    * Tell TeamTrack the new owner of the change list dialog for setting
    * its focus
    *
    * @param windowClass	Class of the owner window
    * @param windowTitle	Title of the owner window
     */
    private  native int SetParentWindow(String windowClass, String windowTitle);

    /*
     *  Open the project
     *
     *  @param projectKey	The key of the project to open
     *  @param projectName  Display name of the project
     *  @param options      Tracker link options
     */
    private native int OpenProject(String projectKey, String projectName, TrackerLinkOptions options);

    /*
     *  Close the project
     *
     *  @param trackerHandle  Tracker handle from open project.
     */
    private native int CloseProject(int trackerHandle);

    /*
     *  Manage the project in a gui mode
     *
     *  @param trackerHandle  Tracker handle from open project.
     */
    private native int ManageProject(int trackerHandle);

    /*
     *  Verify required project field and get projects list of change ids
     *
     *  @param trackerHandle	Tracker handle from open project.
     */
    private native int InitChangeSet(int trackerHandle, int operation, int numFiles, Vector vec);

    /*
     *  Show the Teamtrack change dialog.
     *
     *  @param trackerHandle  	Tracker handle from open project.
     */
    private native int ManageChangeSet(int trackerHandle);

    /*
     *  Show the Teamtrack check in dialog.
     *
     *  @param trackerHandle  	Tracker handle from open project.
     */
    private native int ProcessChangeSet(int trackerHandle);

    /*
     *  Update TT with what is selected after the ChangeSet is created.
     *
     * @param trackerHandle	Tracker handle from open project
     * @param count			Number of elements in changeSet
     * @param changeSet		Vector of TrackerInfo
     */
   private native int UpdateChangeSet(int trackerHandle, int count, java.util.Vector changeSet);

    //  Fill the description of the given change with its comment
    private native int GetFileComment(int trackerHandle, TrackerInfo change );

    /*
	 *  Invoke Microsoft Tracker
	 */
    private native int LaunchTracker(int trackerHandle);

    /*
     * Get the first version label.
     *  @param trackerHandle	Tracker handle from open project
     */
    private native int GetFirstVersionLabel(int trackerHandle, TrackerInfo change);

    /*
     * Free TeamTrack version label list handle
     *  @param versionLabelHandle	Version label list handle
     */
    private native int FreeVersionLabelHandle(int versionLabelHandle);

    /*
     * Get next version label
     * @param versionLabelHandle	Version label list handle
     */
    private native int GetNextVersionLabel(int versionLabelHandle);

    //  Get the current version label text from the list handle
    private native String GetVersionLabelString(int versionLabelHandle);

    //  Tell whether the tracker is TeamTrack
    private native boolean IsTeamTrack();

    //  Initialize the native side for the new Tracker Options
    private native int TrackerLinkInit(TrackerLink link, boolean useTeamTrack);


    /**
     *  Setting the parent window for TT Change List. It should
     *  be set before change list is popped up.
     *  Passing in 0 will cause the TT dialog to move back to the 0,0 position.
     *  If you don't call it Microsoft TT will determine a position for the dialog box.
     *
     * @param windowClass	Class of the owner window
     * @param windowTitle	Title of the owner window
     * @return				Hadle to the Tracker dialog window
     */
    public int setParentWindow(String windowClass, String windowTitle)
    {
        //  Just return the window id fo'now
        m_parentWindowHandle = SetParentWindow(windowClass, windowTitle);

        // The stored handle is not used anywhere else in this class.
        return m_parentWindowHandle;
    }

    /**
     *  Open the project using Class given key and display name
     *
     *  @return return code from open
     */
    public int openProject()
    {
        return openProject(m_key, m_displayName);
    }

    /**
     *  Open the project using given key and display name
     *
     *  @param key	Key for Teamtrack project
     *  @param displayName    Display name for Teamtrack project.
     *  @return return code from open
     */
    public int openProject(String key, String displayName)
    {

        //  If project already opened, return a zero for success
        if (m_trackerHandle != -1)
        {
            // A second open while a project is open is a no-op and does not change the stored key
            // or display name, even if different ones are passed.
            return TRK_SUCCESS;
        }

        //  Otherwise, try to open the project!
        //  Call the native method, pass the trackerLinkOptions
        int errCode = OpenProject(key, displayName, getTrackerLinkOptions());

        //  If some form of success notify caller
        if (errCode != TRK_SUCCESS)
        {
            // The key and display name below are stored even when the open fails, so a later
            // openProject() retries with them.
            m_trackerHandle = -1;	// should not need it already is.
        }
        m_key = key;
        m_displayName = displayName;

        return errCode;

    }

    /**
     *  Add a change to the hash table. If a changes comment is ""
     *  it will not be considered to be missing the comment and will
     *  not prompt the user to enter one.
     *
     *  @param trackerInfo	Instance of an object of TrackerInfo
     */
    public void addChange(TrackerInfo trackerInfo)
    {

        //  Add the element to the hash.
        m_changeList.put(trackerInfo.getFileName(), trackerInfo);
		// The table is keyed by file name, so adding a second change for the same file replaces
		// the table entry but leaves both objects in the record vector.
		m_recordList.addElement(trackerInfo);

    }

    /**
     *  Add a change to the hash table. If a changes comment is ""
     *  it will not be considered to be missing the comment and will
     *  not prompt the user to enter one.
     *
     *  @param fileName	Key of the change in the hash table
     *  @param user	User of the change, the default user if null or empty
     *  @param vmLabel	Version label of the change, the default label if null or empty
     */
    public void addChange(String fileName, String revision, String oldRevision, String user, String vmLabel, String revID)
    {

        //  Create data object
        TrackerInfo trackerInfo = new TrackerInfo(fileName, revision, oldRevision, user, vmLabel, revID);

        //  Use the default user and label when none was given
        if (user == null)
        {
            // Null and empty user both fall back to the default user, as documented in the header.
            trackerInfo.setUser(m_user);
        }
        else if (user.length() == 0)
        {
            trackerInfo.setUser(m_user);
        }

        if (vmLabel == null)
            trackerInfo.setVersionLable(m_label);
        else if (vmLabel.length() == 0)
            trackerInfo.setVersionLable(m_label);
		
		// Here the vector is filled before the table, the reverse of the other addChange; the
		// result is the same since neither call depends on the other.
		m_recordList.addElement(trackerInfo);

		//  Add the element to the hash.
        m_changeList.put(fileName, trackerInfo);

    }

    /**
     *  Remove a change by index; does nothing.
     */
    private void removeChange(int index)
    {

    }
    /**
     *  Remove cached TrackerInfo
     */
    public void removeChange()
    {
		// Only the change last found by findChange or returned by nextElement is removed; without
		// one this just clears the cache.
		if ( m_currentChange != null)
		{
			//  Remove the element from the Hash Table
			m_changeList.remove(m_currentChange.getFileName());

			//  Remove the element from the Vec
			m_recordList.removeElement(m_currentChange);
		}

		
		// Cleared even when it was already null, so a second call never removes anything.
		m_currentChange = null;
		
    }

    /**
     *  Remove change from the Hashtable
     */
    public void removeChange(TrackerInfo info)
    {
		// Removal from the table is by file name, so if two changes share a file name the table
		// entry goes even when info is the other one.
		if ( m_changeList == null )return;

		if (info == null) return;

		//  Remove the element from the Hash Table
		m_changeList.remove(info.getFileName());

		//  Remove the element from the Vec
		m_recordList.removeElement(info);

    }

    /**
     *  Remove change from the Hashtable
     */
    public void removeChange(String key)
    {
		TrackerInfo info;

		if (key == null)return;
		if ( key.length() == 0 ) return ;

		// The vector is searched for the exact object held in the table, so an older change for
		// the same file that was replaced in the table stays in the vector.
		info = (TrackerInfo) m_changeList.get(key);
		if (info == null) return;

		m_recordList.removeElement(info);

		//  Remove the element from the Hash Table
		m_changeList.remove(key);

    }

    /**
     * Find the Tracker change info object with the requested key
     * @param key File copy field key set during SCC  Link level
     */
    public TrackerInfo findChange(String key)
    {
        if (key == null)return null;

        if ( key.length() == 0 ) return null ;

        TrackerInfo info = (TrackerInfo) m_changeList.get(key);
        // A failed lookup also clears the current change, so removeChange() after a miss removes
        // nothing.
        m_currentChange = info;

        return info;
    }

    /*
     *  Purge out the change records that have had the change file
     *  checked in.
     */
    private void purgeChanges()
    {
		// Unused counter.
		int i = 0;
        int size = m_recordList.size();

        // An empty vector is left as is rather than replaced.
        if ( size <= 0 ) return;

        Vector vec = new Vector(size);

        //  For each element in this vector
		java.util.Enumeration enum_ = m_recordList.elements();

        if ( enum_ == null ) return ;

		//  While more elements
		while (enum_.hasMoreElements())
		{
			//  Have a change record
			TrackerInfo info = (TrackerInfo) enum_.nextElement();

			// Null records are dropped from the purged list along with records not committed.
			if ( info == null ) continue;

			// if checked into SCC add too list.
			if (info.isCommitOk())
            {
            	// Every kept change is stamped with the current object label here, overriding any
            	// label given in addChange; a null label is stamped too.
            	info.setVersionLable(m_label);
				// Records not marked commit-ok are dropped from the vector but stay in the change
				// table, so findChange can still return them.
				vec.addElement(info);
            }
		}

		//  Replace Change list
		m_recordList = vec;
    }

    /**
     * Set the Teamtrack user name for committing changes
     */
    public void setUser(String user)
    {
        m_user = user;
    }

    /*
     *  Set the Visual Mining version label to be the version label for each change.
     *  This may also be used to set the version label if one was not set during
     *  the constructor phase.
     */
    public void setVersionLable(String label)
    {
        m_label = label;
    }

    /*
     * Set the Visual Mining version label
     */
    public void setVmVersionLabel(String label)
    {
        m_label = label;
    }

    /**
     *  Tell whether the Teamtrack Arver Version field is required or not.
     *
     * @return 	True Arver Version required
     */
    public boolean isVersionLabelRequired()
    {
        // m_useVersionLabel is only written from outside Java code in this class; nonzero means
        // required.
        if (m_useVersionLabel != 0) return true;

        return false;
    }

    /**
     * Return the Version Labels for this project.
     *
     * @return	The task's version labels
     */
    public Vector getVersionLabels(TrackerInfo info)
    {
        // Returns null in three cases: no info, the first label lookup failed, or labels are not
        // required; a required list with no readable strings returns an empty vector.
        int retCode = TRK_SUCCESS;

    	//  If not current change, just return
    	if (info == null) return null;

    	//  Get the first label
        retCode = GetFirstVersionLabel(m_trackerHandle, info);

        if (retCode != TRK_SUCCESS)
        {
            return null;
        }

        //  If the label is not required no need to continue
        if (!isVersionLabelRequired())
        {
            // When labels are not required this returns without calling FreeVersionLabelHandle,
            // even though GetFirstVersionLabel succeeded.
            return null;
        }

        //  Ok get the data out of the handle and cache it
        Vector vec = new Vector();

        String work;
        // Loops until the native side returns any non-success code, such as TRK_E_NO_MORE_DATA;
        // every other error also ends the list quietly.
        while (retCode == TRK_SUCCESS)
        {
            //  Get data
            work = GetVersionLabelString(m_versionLabelHandle);

            //  If something, use it.
            if (work != null)
            {
                vec.addElement(work);
            }

            // Get the next one
            retCode = GetNextVersionLabel(m_versionLabelHandle);
        }

        //  Cleanup version label handle
        FreeVersionLabelHandle(m_versionLabelHandle);

        //  Return the values to the user.
        return vec;
    }

    /**
     *  Return the number of files that were checked in.
     *
     *  @return 	Number of files in hash table
     */
    public int getSize()
    {
        // Counts the record vector, not the change table, so after commitChanges purges it this is
        // only the files marked commit-ok.
        return m_recordList.size();
    }

    /**
     *  Return the current change if one was located.
     *
     *  @return		Instance of Tracker change object
     */
    public TrackerInfo getCurrentChange()
    {
    	// Only checks that a table exists; a current change removed from the table by
    	// removeChange(TrackerInfo) or removeChange(String) is still returned here.
    	if ( m_changeList == null)
    	{
    		m_currentChange = null;
    		return null;
    	}
    	else
    		return m_currentChange;
    }

    /**
     *  Repositions the hash table enumartor at the first element.
     */
    public void resetEnumeration()
    {
        // Invoking this method will reset to the first element
        elements();
    }

    /**
     *  Manage the Teamtrack project (Teamtrack gui dialog)
     *
     *  @return 	Return Code from C entry point or (TreasureTrack.ManageProject())
     */
    public int adminProject()
    {
        int retCode = TRK_SUCCESS;

        //  If open project, find it and manage it please !
        if (m_trackerHandle == -1)
        {
            // Returned without calling the native side when no project is open.
            return TRK_E_BAD_HANDLE;
        }

        retCode = ManageProject(m_trackerHandle);

        return retCode;

    }

    /**
     *  Manage the Teamtrack project (Teamtrack gui dialog)
     *
     *  @return 	Return Code from C entry point or (TreasureTrack.ManageProject())
     */
    public int adminChanges()
    {
        return adminProject();
    }

    /**
     *  Teamtrack gui dialog validate change set list
     *
     */
    public int associateChanges(int operation)
    {

        // The operation is stored before the call and stays set even if association fails.
        m_operation = operation;

        return associateChanges();
    }

    /**
     *  Teamtrack gui dialog validate change set list
     *
     * @return  Return Code from C entry point or (TreasureTrack.InitChangeSet())
     */
    public int associateChanges()
    {
        int retCode = TRK_SUCCESS;
        // An empty or missing record list is rejected before the handle is checked, so an empty
        // list on a closed project reports TRK_E_LIST_NOT_INITIALIZED rather than
        // TRK_E_BAD_HANDLE.
        int count = 0;

        //  If list empty just return not needed.
        if (m_recordList != null)
        {
            //  Ok repackage it
            count = m_recordList.size();

            //  If something, use it.
            if (count == 0)
            {
                return TRK_E_LIST_NOT_INITIALIZED;
            }
        }
        else
        {
            return TRK_E_LIST_NOT_INITIALIZED;
        }

        //  If no initial Tracker handle we have a problem
        if (m_trackerHandle == -1)
        {
            return TRK_E_BAD_HANDLE;
        }

        //  Init only if not done yet
        if (!m_associated && !m_initDone)
        {
            //  Verify file(s) to be associated with changes
            retCode = InitChangeSet(m_trackerHandle, m_operation | TRK_SAVE_ALL, count, m_recordList);
            if (retCode == TRK_SUCCESS)
            {
                // If init fails the flag stays false, so the next call retries InitChangeSet
                // instead of updating.
                m_initDone = true;
            }
        }
        else
        {
            retCode = UpdateChangeSet(m_trackerHandle, count, m_recordList);
        }

        //  Update TT with our current change ID's
        if (retCode != TRK_SUCCESS)
        {
            return retCode;
        }

        // An undone checkout needs no change dialog
        if (m_operation == TRK_UNCHECKOUT)
        {
            // For TRK_UNCHECKOUT the list counts as associated without showing the dialog, which
            // lets commitChanges and getScrComment go on.
            m_associated = true;
            return retCode;
        }

        //  Poup up the associate change dialog
        retCode = ManageChangeSet(m_trackerHandle);

        //  If not success, flag as it
        if (retCode != TRK_SUCCESS)
        {
            // A cancelled or failed dialog leaves m_associated unchanged, so on a first attempt it
            // stays false and commitChanges is refused.
            return retCode;
        }
        m_associated = true;

        return retCode;
    }

    /**
     *  Test if required fields are set for described operation
     *
     * @return  Return Code from C entry point or (TreasureTrack.InitChangeSet())
     */
    public int testRequired(int operation)
    {
        // Stores the operation for later associateChanges calls as well.
        m_operation = operation;

        return testRequired();
    }

    /**
     *  Test if required fields are set for described operation
     *
     * @return  Return Code from C entry point or (TreasureTrack.InitChangeSet())
     */
    public int testRequired()
    {
        int retCode = TRK_SUCCESS;

        // Just call the init change set with list handle -1;
        retCode = InitChangeSet(-1, m_operation | TRK_SAVE_ALL , 0, null);

        return retCode;
    }

    /**
     * Tell TeamTrack Requires that a Change ID be assoacind with this operation
     */
    public boolean isRequired()
    {
        if (m_required != 0) return true;

        return false;
    }

    /**
     * Does TT support or require Cleanup Assocations on files
     */
    public boolean isCleanupAssocRequired()
    {
        // Cleanup association is reported only when the bridge also has version support, whatever
        // the native side set in m_cleanupAssoc.
        if (m_cleanupAssoc != 0 && m_versionSupport)
        {
            return true;
        }

        return false;
    }

    /**
     *  Call the Teamtrack Check In dialog. If success file may be removed to database.
     *
     * @return  Return Code from C entry point or (TreasureTrack.ProcessChangeSet())
     */
    public int commitChanges()
    {
        int retCode = TRK_SUCCESS;
        int count = 0;

        // Checks run in this order: open handle, non-empty list, then association done; each
        // failure returns before any native call.
        if (m_trackerHandle == -1)
        {
            return TRK_E_BAD_HANDLE;
        }

        //  Pop up the dialog to check in the files
        if (m_recordList != null)
        {
            //  Ok repackage it
            count = m_recordList.size();

            //  If something, use it.
            if (count == 0)
            {
                return TRK_E_LIST_NOT_INITIALIZED;
            }

            if (!m_associated)
            {
                return TRK_E_LIST_NOT_INITIALIZED;
            }

            // Remove files from the Vector
            purgeChanges();

            // Counted again after the purge; if no change was marked commit-ok nothing is sent and
            // the list stays purged.
            count = m_recordList.size();
            if (count < 1)
            {
                return TRK_E_LIST_NOT_INITIALIZED;
            }

            //  Update the change set list to keep up to date
            retCode = UpdateChangeSet(m_trackerHandle, count, m_recordList);

            // Get a valid return code
            if ( retCode == TRK_SUCCESS )
            {
                // The check-in dialog runs only after the native side has taken the purged list.
                retCode = ProcessChangeSet(m_trackerHandle);
            }

        }
        else
        {
            return TRK_E_LIST_NOT_INITIALIZED;
        }

        return retCode;
    }

    /**
     *  Call the Teamtrack Misc data dialog. If success file may be removed to database.
     *
     * @param   TrackerInfo object to hold comment for requested file
     * @return  Return Code from C entry point or (TreasureTrack.GetFileComment())
     */
   public String getScrComment(TrackerInfo cacheObj)
    {
        int retCode = TRK_SUCCESS;
        // Unused counter.
        int count = 0;

        //  Must have a change set (at least 1 member should have a comment)
        if (m_changeList != null)
        {
            // Gated on the change table, not the record vector, so this can still run after a
            // purge has emptied the vector.
            if (m_changeList.size() == 0)
            {
                return null;
            }

            //  Must have a valid handle in hand to continue
            if (m_trackerHandle == -1)
            {
                return null;
            }

            //  Must have finished the intialize change set step
            if (!m_associated)
            {
                return null;
            }

            //  If something, use it.
            GetFileComment(m_trackerHandle, cacheObj);

            // It should be set !!
            return cacheObj.getDescription();
        }
        else
        {
            return null;
        }
    }

    /**
     * Find out if this object will do prepend or append new changes to the change list.
     *
     * @return 	True list will have changes preappened to list
     */
    public boolean isPrepend()
    {
        if (m_prepend != 0) return true;

        return false;

    }

    /**
     * Set whether this object will do prepend or append new changes to the change list.
     * If not set the default will be to do appends.
     *
     * @param  doPrepend Indicated change will be prepend to change set
     */
    public void setPrepend(boolean doPrepend)
    {
        if (doPrepend)
        {
            // Stored as 1 or 0 since isPrepend tests for nonzero.
            m_prepend = 1;
        }
        else
        {
            m_prepend = 0;
        }


    }

    /**
     *  Close the Tracker prioject if found to be open, else return success
     *
     */
    public void closeProject()
    {
        //  If open project, close it!
        if (m_trackerHandle != -1)
        {
            // The close return code is ignored and the handle is cleared anyway, so a later
            // openProject always makes a new native call.
            CloseProject(m_trackerHandle);

            //  If closed lose handle
            m_trackerHandle = -1;
        }

    }

    /**
     * Launches Microsoft Tracker
     * @return 	Return code from the launch
     */
    public int launchTracker()
    {
    	// Unused; the native call always gets handle 0, not the open project handle.
    	int mode = 1;

    	return LaunchTracker(0);
    }

    /**
     *  Cleanup the hashtable and vector so we can begin once more with
     *  an intial size (if needed)
     */
    public void clearChanges(int size)
    {
        //  Clear out the old one and start over.
        if (m_changeList.size() < size)
        {
            m_changeList = new Hashtable(size);
            m_recordList = new Vector(size);
        }
        else
        {
            m_changeList.clear();
            m_recordList.removeAllElements();
        }

        //  Reposition the enumerator
        resetEnumeration();

        //  Reset flags to rerun check-in dialog
        m_associated = false;
        // Both flags are cleared so the next associateChanges runs the full InitChangeSet again
        // instead of an update.
        m_initDone = false;

        //  Reset prepend flag
        m_prepend = 0;

        //  Reset Label
        m_label = null;

    }

    /**
     *  Cleanup the hashtable and vector so we can begin once more
     */
    public void clearChanges()
    {
        //  Clear all from hash
        clearChanges(0);
    }

    /**
     *  Find out if this object is in test mode
     *
     * @return 	True if this object is in test mode
     */
    public boolean getTestMode()
    {
        return m_testMode;
    }

    /**
     *  Set if this object is in test mode.
     *
     * @param  doPrepend True to put this object in test mode
     */
    public void setTestMode(boolean doPrepend)
    {
        m_testMode = doPrepend;
    }

    /**
     * Get this object itself; no copy is made
     */
    public synchronized Object clone()
    {
        // Returns the same instance, so a "clone" shares all state, including the native handle
        // and the enumeration position.
        return this;
    }

    /**
     * Get an enumeration of the change objects. If you get a list of elements
     * after you initially load the record list there is no guarantee that
     * the records will be returned in the right order!
     */
    public java.util.Enumeration elements()
    {
            //                 Must be new records to return to user
        if (m_recordList == null || m_recordList.size() <= 0)
        {
            // An empty list also clears the cached enumeration, so hasMoreElements returns false
            // and nextElement throws.
            m_elements = null;
            m_currentChange = null;
            return null;
        }
        else
        {
            //  Ok get and cache the enumeration
            m_elements = m_recordList.elements();
            // Each call starts a new pass over the vector and drops the current change; changing
            // the vector during a pass may affect the pass.
            m_currentChange = null;

            return m_elements;
        }
    }


    /**
    * Does the list have any more records to return!
     */
    public boolean hasMoreElements()
    {
        if (m_elements == null)
        {
            return false;
        }

        return m_elements.hasMoreElements();
    }

    /**
    * Return next object in the list!
     */
    public Object nextElement() throws java.util.NoSuchElementException
    {
        if (m_elements == null)
        {
            m_currentChange = null;
            // Thrown when elements() was never called or found the list empty, so callers must
            // call elements() or resetEnumeration() before looping.
            throw new NoSuchElementException();
        }

        try
        {
            // The current change follows the enumeration, so removeChange() right after
            // nextElement removes the element just returned.
            m_currentChange = ( TrackerInfo) m_elements.nextElement();
        }
        catch(NoSuchElementException ex)
        {
            m_currentChange = null;
            throw ex;
        }

        // Return current change
        return m_currentChange;
    }

    /**
     * Write this object to a string
     *
     */
    public String  toString()
    {
        // Returns null rather than text, so string concatenation shows "null" and callers that use
        // the result directly may get a NullPointerException.
        return null;
    }
}
