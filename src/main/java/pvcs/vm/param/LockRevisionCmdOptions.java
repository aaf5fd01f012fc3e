package pvcs.vm.param;

import java.util.Hashtable;

import pvcs.trackerlink.TrackerLink;
import pvcs.workitem.WorkPath;

/**
 * CmdOptions for a lock revision command.
 */
public class LockRevisionCmdOptions extends VmCmdOptions implements Cloneable
{

    private String m_revision;
    private String m_lockDescription;
    private String m_toPromotionGroup;
    private String m_lockOwner;
    private WorkPath m_workPath;
    private int m_branchPermitted;
    private int m_multilock;
    private boolean m_recursive;
    private boolean m_storeWorkpath;
    private boolean m_showDialog;
    private TrackerLink m_trackerLink;
    private String m_entityPathPrefix;
    private String m_issueLinkInfo;
    private String m_issueLinkExe;

    // The following are specific to the lock revision command
    private Hashtable m_completedCollection;

    /**
     * Creates a LockRevisionCmdOptions instance with default values.
     */
    public LockRevisionCmdOptions()
    {
        // Branch-permitted and multilock both default to 2, the same default createCmdOptions
        // falls back on. The recursive, store-workpath and show-dialog flags all start as true.
        this(null, null, null, null, null, 2, 2, true, true, true, null, null, null);
    }

    /**
     * This constructor leaves the tracker link and the completed-archive table null. Call
     * beginCommand before getOccurred or setOccurred.
     */
    public LockRevisionCmdOptions(String revision,
                                  String lockDescription,
                                  String toPromotionGroup,
                                  String lockOwner,
                                  WorkPath workPath,
                                  int branchPermitted,
                                  int multilock,
                                  boolean recursive,
                                  boolean storeWorkpath,
                                  boolean showDialog,
                                  String entityPathPrefix,
                                  String issueLinkInfo,
                                  String issueLinkExe)
    {
        m_revision = revision;
        m_lockDescription = lockDescription;
        m_toPromotionGroup = toPromotionGroup;
        m_lockOwner = lockOwner;
        m_workPath = workPath;
        m_branchPermitted = branchPermitted;
        m_multilock = multilock;
        m_recursive = recursive;
        m_storeWorkpath = storeWorkpath;
        m_showDialog = showDialog;
        m_entityPathPrefix = entityPathPrefix;
        m_issueLinkInfo = issueLinkInfo;
        m_issueLinkExe = issueLinkExe;

    }

    /**
     * Copies references, not contents, so the copy shares the WorkPath, the tracker link and the
     * completed-archive table with the original. Locks recorded through either object show in
     * both.
     */
    public LockRevisionCmdOptions(LockRevisionCmdOptions other)
    {
        super(other);
        m_revision = other.m_revision;
        m_lockDescription = other.m_lockDescription;
        m_toPromotionGroup = other.m_toPromotionGroup;
        m_lockOwner = other.m_lockOwner;

        m_workPath = other.m_workPath;

        m_branchPermitted = other.m_branchPermitted;
        m_multilock = other.m_multilock;
        m_recursive = other.m_recursive;
        m_storeWorkpath = other.m_storeWorkpath;
        m_showDialog = other.m_showDialog;

        m_completedCollection = other.m_completedCollection;

        m_trackerLink = other.m_trackerLink;

        m_entityPathPrefix = other.m_entityPathPrefix;
        
        m_issueLinkInfo = other.m_issueLinkInfo;
        
        m_issueLinkExe = other.m_issueLinkExe;
    }

    /**
     * Return the revision.
     * @return String
     */
    public String getRevision()
    {
        return m_revision;
    }

    /**
     * Set revision.
     * @param revision String
     */
    public void setRevision(String revision)
    {
        m_revision = revision;
    }

    /**
     * Return the description.
     * @return String
     */
    public String getLockDescription()
    {
        return m_lockDescription;
    }

    /**
     * Set lock description.
     * @param lockDescription String
     */
    public void setLockDescription(String lockDescription)
    {
        m_lockDescription = lockDescription;
    }

    /**
     * Return the toPromotionGroup.
     * @return String
     */
    public String getToPromotionGroup()
    {
        return m_toPromotionGroup;
    }

    /**
     * Set the toPromotionGroup.
     * @param toPromotionGroup String
     */
    public void setToPromotionGroup(String toPromotionGroup)
    {
        m_toPromotionGroup = toPromotionGroup;
    }

    /**
     * Return the lockOwner.
     * @return String
     */
    public String getLockOwner()
    {
        return m_lockOwner;
    }

    /**
     * Set the lockOwner
     * @param lockOwner String
     */
    public void setLockOwner(String lockOwner)
    {
        m_lockOwner = lockOwner;
    }

    /**
     * Return the workPath.
     * @return WorkPath
     */
    public WorkPath getWorkPath()
    {
        return m_workPath;
    }

    /**
     * Set the workPath
     * @param workPath WorkPath the workPath
     */
    public void setWorkPath(WorkPath workPath)
    {
        m_workPath = workPath;
    }

    /**
     * Return branch permitted option.
     * @return int
     */
    public int getBranchPermitted()
    {
        return m_branchPermitted;
    }

    /**
     * Set branch permitted.
     * @param branchPermitted int
     */
    public void setBranchPermitted(int branchPermitted)
    {
        m_branchPermitted = branchPermitted;
    }

    /**
     * Return multilock option.
     * @return int
     */
    public int getMultilock()
    {
        return m_multilock;
    }

    /**
     * Set multilock.
     * @param multilock int
     */
    public void setMultilock(int multilock)
    {
        m_multilock = multilock;
    }

    /**
     * Get recursive option.
     * @return boolean
     */
    public boolean getRecursive()
    {
        return m_recursive;
    }

    /**
     * Set recursive option.
     * @param recursive boolean
     */
    public void setRecursive(boolean recursive)
    {
        m_recursive = recursive;
    }

    /**
     * Get the storeWorkpath option.
     * @return boolean
     */
    public boolean getStoreWorkpath()
    {
        return m_storeWorkpath;
    }

    /**
     * Set the storeWorkpath option.
     * @param storeWorkpath boolean
     */
    public void setStoreWorkpath(boolean storeWorkpath)
    {
        m_storeWorkpath = storeWorkpath;
    }

    /**
     * Get the showDialog option.
     * @return boolean
     */
    public boolean getShowDialog()
    {
        return m_showDialog;
    }

    /**
     * Set the showDialog option.
     * @param showDialog boolean
     */
    public void setShowDialog(boolean showDialog)
    {
        m_showDialog = showDialog;
    }

    // The following are specific to the lock revision command

    /**
     * Prepares a list of completed objects for a new command.
     */
    public void beginCommand()
    {
        // Replaces the table, so each command starts with no archives marked as locked. Any copy
        // made before this call keeps the old table.
        m_completedCollection = new Hashtable();
    }

    /**
     * Return whether an archive has been locked already.
     * @param arch VmsArchive
     * @return String the locked revision, null if not locked
     */
    public String getOccurred(VmsArchive arch)
    {
        // Throws NullPointerException if beginCommand has not been called on this object or on the
        // object it was copied from.
        return (String)m_completedCollection.get(arch);
    }

    /**
     * Records that the particular archive has been locked.
     *
     * @param arch VmsArchive
     * @param revision String
     */
    public void setOccurred(VmsArchive arch, String revision)
    {
        // Hashtable rejects null values, so a null revision cannot be recorded and getOccurred can
        // only report a locked archive as non-null.
        m_completedCollection.put(arch, revision);
    }

    public void setTrackerLink(TrackerLink trackerLink)
    {
        m_trackerLink = trackerLink;
    }

    public TrackerLink getTrackerLink()
    {
        return m_trackerLink;
    }

    public String getEntityPathPrefix()
    {
        return m_entityPathPrefix;
    }

    public void setEntityPathPrefix(String entityPathPrefix)
    {
        m_entityPathPrefix = entityPathPrefix;
    }

    public String getIssueLinkInfo() 
    {
        return m_issueLinkInfo;
    }

    public void setIssueLinkInfo(String issueLinkInfo) 
    {
        m_issueLinkInfo = issueLinkInfo;
    }

    public String getIssueLinkExe() 
    {
        return m_issueLinkExe;
    }

    public void setIssueLinkExe(String issueLinkExe) 
    {
        m_issueLinkExe = issueLinkExe;   
    }

    /**
     * Goes through the copy constructor, so the clone shares the same mutable references.
     */
    public synchronized Object clone()
    {
        return new LockRevisionCmdOptions(this);
    }

    public String toString()
    {
        // storeWorkpath and the tracker link are not printed, and the showDialog line has no comma
        // before its line break.
        return "LockRevisionCmdOptions(" +
                          "revision = " + m_revision + ",\n" +
                          "lockDescription = " + m_lockDescription + ",\n" +
                          "toPromotionGroup = " + m_toPromotionGroup + ",\n" +
                          "lockOwner = " + m_lockOwner + ",\n" +
                          "workPath = " + m_workPath + ",\n" +
                          "branchPermitted = " + m_branchPermitted + ",\n" +
                          "multilock = " + m_multilock + ",\n" +
                          "recursive = " + m_recursive + ",\n" +
                          "showDialog = " + m_showDialog + "\n" +
                          "entityPathPrefix = " + m_entityPathPrefix + ",\n" +
                          "issueLinkInfo = " + m_issueLinkInfo + ",\n" +
                          "issueLinkExe = " + m_issueLinkExe + ")";

    }

}
