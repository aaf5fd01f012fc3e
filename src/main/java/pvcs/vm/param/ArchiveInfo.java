package pvcs.vm.param;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * The archive-wide settings and counts of an archive: revision and lock counts,
 * attribute flags, record length, creation time and owner, column renumbering,
 * comment prefix and newline, column mask and access list. A number that is not
 * known is Integer.MIN_VALUE; a text or list that is not known is null.
 */
public class ArchiveInfo implements Serializable
{
    private int m_revisionCount;
    private int m_lockCount;
    private ArchiveInfoFlags m_attributeFlags;
    private int m_recordLength;
    private Date m_createTime;
    private int m_renumberStartColumn;
    private int m_renumberEndColumn;
    private int m_renumberStartValue;
    private int m_renumberStepValue;
    private String m_owner;
    private String m_commentPrefix;
    private String m_newLine;
    private String m_columnMask;
    private Vector m_accessList;

    public ArchiveInfo(int revisionCount, int lockCount, ArchiveInfoFlags attributeFlags,
                       int recordLength, Date createTime,
                       int renumberStartColumn, int renumberEndColumn,
                       int renumberStartValue, int renumberStepValue,
                       String owner, String commentPrefix, String newLine,
                       String columnMask, Vector accessList)
    {
        m_revisionCount = revisionCount;
        m_lockCount = lockCount;
        m_attributeFlags = attributeFlags;
        m_recordLength = recordLength;
        m_createTime = createTime;
        m_renumberStartColumn = renumberStartColumn;
        m_renumberEndColumn = renumberEndColumn;
        m_renumberStartValue = renumberStartValue;
        m_renumberStepValue = renumberStepValue;
        m_owner = owner;
        m_commentPrefix = commentPrefix;
        m_newLine = newLine;
        m_columnMask = columnMask;
        m_accessList = accessList;
    }

    /** Number of revisions in the archive. */
    public int getRevisionCount()
    {
        return m_revisionCount;
    }

    /** Number of locks held on revisions of the archive. */
    public int getLockCount()
    {
        return m_lockCount;
    }

    /** Time the archive was created. */
    public Date getCreateTime()
    {
        return m_createTime;
    }

    /** User who created the archive. */
    public String getOwner()
    {
        return m_owner;
    }
}
