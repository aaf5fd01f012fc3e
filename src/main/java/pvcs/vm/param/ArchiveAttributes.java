package pvcs.vm.param;

import java.io.Serializable;
import java.util.Date;

/**
 * The attributes of an archive read in one go for display and caching: last
 * check-in time, size of the trunk tip revision, the archive info, the workfile
 * description and the selected locks (never null; empty when nothing is locked).
 */
public class ArchiveAttributes implements Serializable
{
    private Date m_lastCheckinTime;
    private Integer m_trunkTipSize;
    private ArchiveInfo m_archiveInfo;
    private String m_workfileDescription;
    private LockInfo[] m_lockInfo;

    public ArchiveAttributes(Date lastCheckinTime, Integer trunkTipSize, ArchiveInfo archiveInfo,
                             String workfileDescription, LockInfo[] lockInfo)
    {
        m_lastCheckinTime = lastCheckinTime;
        m_trunkTipSize = trunkTipSize;
        m_archiveInfo = archiveInfo;
        m_workfileDescription = workfileDescription;
        m_lockInfo = lockInfo;
    }

    public Date getLastCheckinTime()
    {
        return m_lastCheckinTime;
    }

    public Integer getTrunkTipSize()
    {
        return m_trunkTipSize;
    }

    public ArchiveInfo getArchiveInfo()
    {
        return m_archiveInfo;
    }

    public String getWorkfileDescription()
    {
        return m_workfileDescription;
    }

    public LockInfo[] getLockInfo()
    {
        return m_lockInfo;
    }
}
