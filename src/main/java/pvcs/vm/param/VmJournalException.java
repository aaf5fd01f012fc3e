/*
 * Base for journal errors. Each instance keeps its own PvcsExceptionInfo, and getJournalName reads
 * the JOURNAL_NAME entry back from it.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

public class VmJournalException extends VmException
{
    private PvcsExceptionInfo m_info;
    protected static final String JOURNAL_NAME = "JOURNAL_NAME";

    protected VmJournalException(String message)
    {
        super(message);
        m_info = new PvcsExceptionInfo();
    }

    /**
     * Keeps the caller's info object as given instead of creating a new one.
     */
    protected VmJournalException(String message, PvcsExceptionInfo info)
    {
        super(message);
        m_info = info;
    }

    protected VmJournalException(String message, String journalName)
    {
        super(message);
        m_info = new PvcsExceptionInfo();
        m_info.setInfo("JOURNAL_NAME", journalName);
    }

    /**
     * The cast fails with ClassCastException if something other than a String was stored under
     * JOURNAL_NAME.
     */
    public String getJournalName()
    {
        String journalName = (String)m_info.getInfo("JOURNAL_NAME");
        return journalName;
    }
}
