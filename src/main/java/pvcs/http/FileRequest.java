/*
 * Abstract base for CmdRequests that act on a single file. It holds the entity path, a
 * TemporaryFile, a computed PvcsWorkItem and two int counters named current and total. Every field
 * is a plain property with no checks. Both equals and toString include all five fields on top of
 * the parent's.
 */
package pvcs.http;

import pvcs.util.EqualityTester;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.TemporaryFile;

public abstract class FileRequest extends CmdRequest {
    protected String m_entityPath;
    protected TemporaryFile m_tempItem;
    protected PvcsWorkItem m_computedWorkPath;
    /**
     * m_current and m_total both start at 0. Nothing here checks that current stays within total
     * or that either is non-negative.
     */
    protected int m_current;
    protected int m_total;

    public FileRequest() { }
    
    public FileRequest(AppletCmdHandle handle) {
        super(handle);
    }

    public String getEntityPath() {
        return m_entityPath;
    }

    public void setEntityPath(String entityPath) {
        m_entityPath = entityPath;
    }

    public TemporaryFile getTemporaryFile() {
        return m_tempItem;
    }

    public void setTemporaryFile(TemporaryFile tempItem) {
        m_tempItem = tempItem;
    }

    public PvcsWorkItem getComputedWorkPath() {
        return m_computedWorkPath;
    }

    public void setComputedWorkPath(PvcsWorkItem computedWorkPath) {
        m_computedWorkPath = computedWorkPath;
    }

    public int getCurrentCount() {
        return m_current;
    }

    public void setCurrentCount(int current) {
        m_current = current;
    }

    public int getTotalCount() {
        return m_total;
    }

    public void setTotalCount(int total) {
        m_total = total;
    }

    /**
     * The parent's test runs first, and the cast relies on obj being a FileRequest once it passes.
     * The counters are compared directly as ints. The path, temporary file and work item are
     * compared through EqualityTester, so the result depends on how TemporaryFile and PvcsWorkItem
     * define equality.
     */
    public boolean equals(Object obj) {
        if(!super.equals(obj)) return false;

        FileRequest other = (FileRequest)obj;

        return m_current == other.m_current &&
               m_total == other.m_total &&
               EqualityTester.equals(m_entityPath, other.m_entityPath) &&
               EqualityTester.equals(m_tempItem, other.m_tempItem) &&
               EqualityTester.equals(m_computedWorkPath, other.m_computedWorkPath);
    }

    /**
     * Each field is printed on its own line after the parent's text, all wrapped in
     * "FileRequest(...)". Subclasses such as DiffMergeFileRequest wrap this text again.
     */
    public String toString() {
        return "FileRequest(" + super.toString() + ",\n" + 
                                "entityPath = " + m_entityPath + ",\n" +
                                "tempItem = " + m_tempItem + ",\n" +
                                "computedWorkPath = " + m_computedWorkPath + ",\n" +
                                "current = " + m_current + ",\n" +
                                "total = " + m_total + ")";
    }
}
