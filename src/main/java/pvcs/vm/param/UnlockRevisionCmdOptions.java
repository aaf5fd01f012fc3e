package pvcs.vm.param;

import java.util.Vector;

import pvcs.trackerlink.TrackerLink;

/**
 * Store all the options for the Unlock Revision command.
 */
public class UnlockRevisionCmdOptions extends VmCmdOptions
	implements Cloneable
{
	private String m_revision;
	private boolean m_removeAllLocks;
	private String m_lockOwner;
	private boolean m_recursive;
	private boolean m_showDialog;
	private TrackerLink m_trackerLink;

	/**
	 * The path name prefix for issue links. Set to null if there are no issue
	 * links.
	 */
	private String m_entityPathPrefix;

	/**
	 * The information for generating the issue link.
	 */
	private String m_issueLinkInfo;

	/**
	 * The issue link executable, or null if none is set.
	 */
	private String m_issueLinkExe;

	/*
	 * The archives that this command has already processed.
	 */
	private Vector m_completedCollection;
	
	/**
	 * ctor
	 */
	public UnlockRevisionCmdOptions()
	{
		// Defaults: no revision or owner, only the given revision's locks, recursive and showing
		// the dialog. The tracker link and the completed collection stay null until set or until
		// beginCommand runs.
		this((String)null, false, (String)null, true, true, 
			 (String)null, (String)null, (String)null);
	}
	
	/**
	 * ctor
	 */
	public UnlockRevisionCmdOptions(String revision, boolean removeAllLocks,
		String lockOwner, boolean recursive, boolean showDialog, 
		String entityPathPrefix, String issueLinkInfo, String issueLinkExe)
	{
		m_revision = revision;
		m_removeAllLocks = removeAllLocks;
		m_lockOwner = lockOwner;
		m_recursive = recursive;
		m_showDialog = showDialog;
		
		m_entityPathPrefix = entityPathPrefix;
		m_issueLinkInfo = issueLinkInfo;
		m_issueLinkExe = issueLinkExe;
	}

	/**
	 * copy ctor
	 */
	public UnlockRevisionCmdOptions(UnlockRevisionCmdOptions opt)
	{
		super(opt);
		
		m_revision = opt.m_revision;
		m_removeAllLocks = opt.m_removeAllLocks;
		m_lockOwner = opt.m_lockOwner;
		m_recursive = opt.m_recursive;
		m_showDialog = opt.m_showDialog;
		// The copy shares the same completed collection, so archives marked on a clone are seen as
		// processed by the original too, until one of them calls beginCommand.
		m_completedCollection = opt.m_completedCollection;

		// The tracker link reference is shared, not copied.
		m_trackerLink = opt.m_trackerLink;
		m_entityPathPrefix = opt.m_entityPathPrefix;
		m_issueLinkInfo = opt.m_issueLinkInfo;
		m_issueLinkExe = opt.m_issueLinkExe;
	}

	/**
	 * Get the revision whose locks are to be removed.
	 */
	public String getRevision()
	{
		return(m_revision);
	}
	
	public void setRevision(String revision)
	{
		m_revision = revision;
	}
	
	/**
	 * Get whether to remove all locks.
	 */
	public boolean getRemoveAllLocks()
	{
		return(m_removeAllLocks);
	}
	
	public void setRemoveAllLocks(boolean removeAllLocks)
	{
		m_removeAllLocks = removeAllLocks;
	}

	/**
	 * Get the lock owner that will be unlocked (the lock owner may not be the
	 * current user). Can be "*" for all users.
	 */
	public String getLockOwner()
	{
		return(m_lockOwner);
	}
	
	public void setLockOwner(String lockOwner)
	{
		m_lockOwner = lockOwner;
	}

	/**
	 * Get whether to process subprojects recursively.
	 */
	public boolean getRecursive()
	{
		return(m_recursive);
	}
	
	public void setRecursive(boolean recursive)
	{
		m_recursive = recursive;
	}
	
	/**
	 * Get whether to show a dialog before executing.
	 */
	public boolean getShowDialog()
	{
		return(m_showDialog);
	}
	
	public void setShowDialog(boolean showDialog)
	{
		m_showDialog = showDialog;
	}

	/**
	 * The method must be called once before the command is processed. It
	 * resets the collection of processed archives.
	 */
	public void beginCommand()
	{
		final int SIZE = 10;
		// Replaces rather than clears the collection, so a clone made earlier keeps its own list.
		// The size of 10 is only an initial capacity; the Vector grows as needed.
		m_completedCollection = new Vector(SIZE);		
	}

	/**
	 * Check to see whether or not we have processed the current archive before
	 * @param arch
	 *  the current archive being processed
	 */
	public boolean hasOccurred(VmsArchive arch)
	{
		// Throws NullPointerException if beginCommand has not been called on this object or on the
		// one it was copied from. Matching uses the archive's equals method.
		return(m_completedCollection.contains(arch));
	}

	/**
	 * Add this archive to the collection of archives already processed.
	 * @param arch
	 *  the current archive being processed
	 */
	public void setOccurred(VmsArchive arch)
	{
		// Duplicates are not checked here; callers test hasOccurred first to keep each archive
		// listed once.
		m_completedCollection.addElement(arch);
	}

	public void setTrackerLink(TrackerLink link)
	{
		m_trackerLink = link;
	}

	public TrackerLink getTrackerLink()
	{
		return(m_trackerLink);
	}

	/**
	 * The path name prefix for issue links. Set to null if there are no issue
	 * links.
	 * @return String
	 */
	public String getEntityPathPrefix()
	{
		return(m_entityPathPrefix);
	}
	
	public void setEntityPathPrefix(String prefix)
	{
		m_entityPathPrefix = prefix;
	}

	/**
	 * The information for generating the issue link.
	 */
	public String getIssueLinkInfo()
	{
		return(m_issueLinkInfo);
	}
	
	public void setIssueLinkInfo(String issueLinkInfo)
	{
		m_issueLinkInfo = issueLinkInfo;
	}

	/**
	 * The issue link executable, or null if none is set.
	 */
	public String getIssueLinkExe()
	{
		return(m_issueLinkExe);
	}

	public void setIssueLinkExe(String issueLinkExe)
	{
		m_issueLinkExe = issueLinkExe;
	}

	/**
	 * Returns a copy of this object made with the copy constructor.
	 */
	public synchronized Object clone()
	{
		// The clone shares the completed collection and the tracker link with this object.
		return(new UnlockRevisionCmdOptions(this));
	}

	/**
	 * The tracker link and the completed collection are left out of the text.
	 */
	public String toString()
	{
		return(new StringBuffer().append("UnlockRevisionCmdOptions(")
			.append("revision = ").append(m_revision).append(",\n")
			.append("removeAllLocks = ").append(m_removeAllLocks).append(",\n")
			.append("lockOwner = ").append(m_lockOwner).append(",\n")
			.append("recursive = ").append(m_recursive).append(",\n")
			.append("showDialog = ").append(m_showDialog).append(",\n")
			.append("entityPathPrefix = ").append(m_entityPathPrefix).append(",\n")
			.append("issueLinkInfo = ").append(m_issueLinkInfo).append(",\n")
			.append("issueLinkExe = ").append(m_issueLinkExe).append(")")
			.toString());
	}
}
