package pvcs.suite.io;

import java.io.IOException;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsResourceLockedException;
import pvcs.i18n.I18n;
import pvcs.suite.ConfigureToolbar;
import pvcs.suite.ConfigureToolbarOpenCmdOptions;
import pvcs.suite.ConfigureToolbarSaveCloseCmdOptions;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsNotInTransactionException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsToolbarItemIo;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.SetToolbarConfigurationPathCmdOptions;
import pvcs.system.PvcsConnection;
import pvcs.system.ResourceLock;
import pvcs.util.SetUID;
import pvcs.vm.vms.Mutex;

/**
 * The common implementation for toolbar item I/O
 */
public abstract class ToolbarItemIo implements PvcsToolbarItemIo
{
	/** Toolbar Configuration Names */
	public static final String TOOL_COUNT = "count";
	public static final String TOOL_NAME = "name";
	public static final String TOOL_COMMAND = "command";
	public static final String TOOL_COMMAND_ARGS = "commandArgs";
	public static final String TOOL_TOOLTIP_TEXT = "tooltipText";
	public static final String TOOL_DISPLAY_ON_TOOLBAR = "displayOnToolbar";
	public static final String TOOL_DISPLAY_ON_TOOLMENU = "displayOnToolMenu";
	public static final String TOOL_SUBPROJECTS_IN_EVENTPROJECTFILE = "subprojectsInEventProjectFile";
	public static final String TOOL_CUSTOM_TOOLBAR_IMAGE  = "customImage";
	
	// The entity in which this information is kept.
	protected PvcsEntityCore m_entity = null;

	// The project root
	protected PvcsProjectRoot m_root = null;

	// The connection object
	protected PvcsConnection m_connection = null;
	protected ResourceLock m_resourceLock = null;
		
	// Flag indicating that the tool item data is locked by this object 
	protected boolean m_IsLockedBySomeone = false;
	
	// The cached version of the tool items.
	protected Vector m_toolbarItems = null;

	// The tool items the we need to save
	protected Vector m_changedToolbarItems = null;
	
	// Lock to see that only one at a time is updating the information
	protected boolean m_loadToolbarData = false;

	//  Lms time of last toolbar data modification.
	protected long m_lastCachedToolbarData = -1;
	
	/**
	 * The default constructor
	 */
	public ToolbarItemIo()
	{
		super();
		m_IsLockedBySomeone = false;
	}

	/**
	 * Is the cached data in sync with what is on disk
	 */
	public boolean inSyncToolbarConfigData()
	{
		// Minus one means never loaded or forced stale, so this always reports out of sync.
		if(m_lastCachedToolbarData == -1)
		{
			return false;
		}
		long lastModifiedTime = lastModifiedToolbarData();
		// While this object holds the lock, the cache is treated as current.
		return m_IsLockedBySomeone || m_lastCachedToolbarData >= lastModifiedTime;
	}

	/**
	 * Load the tool item data.  This method may be overridden to
	 * determine an alternative approach.  If the default processing
	 * is used, the subclass must implement the loadToolbarItemDataHelper
	 * method.
	 */
	public void loadToolbarItemData()
	{
		// The flag is read outside the monitor. A caller that waited on a load already in progress
		// skips reloading once data exists.
		boolean loading = m_loadToolbarData;
		synchronized(this)
		{
			if((loading == true) && (m_lastCachedToolbarData != -1))
			{
				return;
			}

			try
			{
				m_loadToolbarData = true;
				loadToolbarItemDataHelper();
			}
			finally
			{
				m_loadToolbarData = false;
			}
		}
	}

	/** 
	 * Create an object where the user can configure toolbar items.
	 */
	public ConfigureToolbar configureToolbarOpen(ConfigureToolbarOpenCmdOptions configureToolbarOpenOptions)
		throws PvcsLockedByOtherException
	{
		// Readers only refresh the cache. Writers take the resource lock, which also refreshes.
		boolean forWriting = configureToolbarOpenOptions.getForWriting();

		// If the data is to be modified, gain a lock for this session/connection
		if(forWriting == true)
		{
			// Reloads the toolbar data if it is out of date once the lock is held.
			// This insures that no other sessions are modifying the data
			lock();
		}
		else
		{
			if(inSyncToolbarConfigData() == false )
			{
				loadToolbarItemData();
			}
		}
	
		// Create the class to hold the toolbar data and pass in the session id.
		ConfigureToolbarClass configureToolbarInfo = new ConfigureToolbarClass(m_toolbarItems, forWriting, m_lastCachedToolbarData, m_connection.getSys().getSession().getId());
		return configureToolbarInfo;
	}

	/**
	 * Save the changes made to the toolbar items
	 */
	public void configureToolbarSave(ConfigureToolbarSaveCloseCmdOptions options)
		throws PvcsIoException, IOException
	{
		ConfigureToolbarClass ctc = (ConfigureToolbarClass)options.getConfigureToolbar();
		
		// Check that the gui/process that opened, and is now wanting to save, has this lock
		if(m_resourceLock.isLockedByLockId(ctc.getSessionId()) == false )
		{
			throw new PvcsNotInTransactionException();
		}

		// Only save when there are unsaved changes
		if(ctc.hasUnsavedChanges() == true)
		{
			// Set the new toolbar items
			m_changedToolbarItems = ctc.getToolbarItems();
		
			// Save under the effective UID
			synchronized(Mutex.mutex)
			{
				try
				{
					SetUID.switchToEffectiveUID();
					saveToolbarItemDataHelper();
				}
				finally
				{
					SetUID.switchToRealUID();
				}
			}
			// Cleared only after a save that did not throw.
			ctc.setChangedFlag(false);
		}
	}

	/** 
	 * Close the toolbar configuration and release the lock.
	 */
	public void configureToolbarClose(ConfigureToolbarSaveCloseCmdOptions options)
	{
		ConfigureToolbarClass ctc = (ConfigureToolbarClass)options.getConfigureToolbar();
		
		// Check that the gui/process that opened, and is now wanting to close, has this lock
		if(m_resourceLock.isLockedByLockId(ctc.getSessionId()) == false )
		{
			throw new PvcsNotInTransactionException();
		}
		unlock(ctc.getSessionId());
	}

	/**
	 * Set the property for specifying the toolbar configuration
	 * information.
	 */
	public void setToolbarConfigurationPath(SetToolbarConfigurationPathCmdOptions options)
		throws PvcsLockedByOtherException
	{
		try
		{
			// Make sure we can change the toolbar configuration
			lock();	
			
			// Set the new path name
			m_entity.getPvcsAttributeHelper().getPvcsAttributeHelper().setAttribute(PvcsTypeManager.TOOLBAR_CONFIG_PATH_ATTRID, options.getConfigurationPath());

			// Force a reload of tool items using the new path
			m_lastCachedToolbarData = -1;	
		}
		finally
		{
			// Always releases the lock, even if locking or setting the attribute failed.
			unlock();
		}
	}

	/**
	 * The initiallization method
	 */
	public void init(PvcsEntityCore entity)
	{
		m_entity = entity;
		m_root = m_entity.getPvcsProjectRoot();
		m_connection = m_entity.getTypeMgr().getConnection();
		m_resourceLock = new ResourceLock(m_connection);
		m_IsLockedBySomeone = false;
	}
	
	/**
	 * Lock for using/changing the toolbar configuration data
	 */
	protected void lock()
		throws PvcsLockedByOtherException
	{
		try
		{
			// Does not wait. If the lock is held elsewhere, this fails at once with a
			// locked-by-other error.
			m_resourceLock.lock(false, 0L);
			
			// Refresh the configuration data to make sure we have latest toolbar data info
			if(inSyncToolbarConfigData() == false)
			{
				loadToolbarItemData(); 
			}
			// Set only after a successful lock and refresh.
			m_IsLockedBySomeone = true;
		}
		catch(PvcsResourceLockedException ex)
		{
			m_IsLockedBySomeone = false;
			throw new PvcsLockedByOtherException(I18n.getStr(this, "TOOLBARITEMIO_TOOLBAR_DATA_LOCKED", "The Toolbar configuration data is locked by another.  Please try again."));
		}
	}
	/**
	 * Release the current lock this calling thread has.
	 */
	protected void unlock()
	{
		unlock(m_connection.getSys().getSession().getId());
	}
	protected void unlock(Long sessionId)
	{
		m_IsLockedBySomeone = false;
		m_resourceLock.unlock(sessionId);
	}

	protected abstract long lastModifiedToolbarData();
	protected abstract void loadToolbarItemDataHelper();
	protected abstract void saveToolbarItemDataHelper()
			throws PvcsIoException, IOException;

	/** 
	 * Get the fully qualified path name of where the toolbar configuration data/information is kept.
	 */
	public abstract String getToolbarConfigurationPath();

	
}
