package pvcs.suite.io;

import java.util.Vector;

import pvcs.suite.ConfigureToolbar;

/**
 * Holds one session's view of the toolbar items. The change flag starts false and is set only by
 * setToolbarItems or setChangedFlag.
 */
public class ConfigureToolbarClass implements ConfigureToolbar
{
	// The tool items.
	protected Vector m_toolbarItems = null;

	// Flag indicating if the toolbar items have changed.
	protected boolean m_hasChanged = false;

	// Flag indicating if this instance can write toolbar configuration changes back to storage
	protected boolean m_forWriting = false;

	//	Lms time of last toolbar data modification.
	protected long m_lastModifiedToolItemData = -1;
	
	// The session id
	protected Long m_sessionId = null;
	
	/**
	 * The constructor
	 */
	public ConfigureToolbarClass(Vector toolbarItems, boolean forWriting, long mostRecentModificationTime, Long sessionId)
	{
		// The vector is kept by reference, not copied, so edits through getToolbarItems change the
		// same list the caller passed in.
		m_toolbarItems = toolbarItems;
		m_lastModifiedToolItemData = mostRecentModificationTime;
		m_forWriting = forWriting;
		m_sessionId = sessionId;
		m_hasChanged = false;
	}

	/**
	 * Get the last modified time of the toolbar configuration information
	 */
	public long getLastModifiedToolItemData()
	{
		return m_lastModifiedToolItemData;
	}

	/**
	 * Set the changed flag.
	 */
	public void setChangedFlag(boolean changed)
	{
		m_hasChanged = changed;
	}

	/**
	 * Get the session id
	 */
	public Long getSessionId()
	{
		return m_sessionId;
	}
	
	/**
	 * Get the toolbar data
	 */
	public Vector getToolbarItems()
	{
		return m_toolbarItems;
	}

	/**
	 * Set the toolbar data
	 */
	public void setToolbarItems(Vector toolbarItems)
	{
		m_toolbarItems = toolbarItems;
		// Replacing the list always marks it unsaved, even when the new list equals the old one.
		m_hasChanged = true;
	}

	/**
	 * This object can write values to storage
	 */
	public boolean canWrite()
	{
		// Fixed when the object is built. Only a writing instance was opened under the resource
		// lock.
		return m_forWriting; 
	}

	/**
	 * Are there any unsaved values.
	 */
	public boolean hasUnsavedChanges()
	{
		return m_hasChanged;
	}
	
}
