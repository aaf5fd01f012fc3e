/*
 * Reports the result of locking one revision. A non-null revision means the lock succeeded, and
 * null means the revision was not found in the archive. getSummaryInfo and getErrorState both
 * branch on that null check, giving a localized message and an error state of 0 or 1.
 */
package pvcs.vm.param;

import java.io.Serializable;

import pvcs.cmd.PvcsCmdInfo;
import pvcs.i18n.I18n;
import pvcs.util.Parsable;
import pvcs.util.ToParsableString;

/**
 * Contains lock info.
 */
public class LockCmdInfo implements Serializable, PvcsCmdInfo, Parsable
{
    private String m_revision = null;

    public LockCmdInfo(String revision)
    {
        m_revision = revision;
    }

    public String getRevision()
    {
        return m_revision;
    }

    public String getSummaryInfo()
    {
        if(m_revision != null)
        {
            return I18n.getStr(this, "LOCK_INFO_DESC", "Locked revision {0}.", m_revision);
        }
        else
        {
            return I18n.getStr(this, "LOCK_FAILED",
                    "Could not lock the specified revision because it was not found in the archive.");
        }
    }

    public int getErrorState()
    {
        if(m_revision == null)
        {
            // A null revision marks failure and gives 1; any non-null revision gives 0.
            return 1;
        }

        return 0;
    }

    /**
     * Returns the object as a parsable string.
     */
    public String toParsableString()
    {
        StringBuffer buf = new StringBuffer();
        // Writes a single key=value pair, and the revision passes through ToParsableString even
        // when null.
        buf.append("LockedRevision=").append(ToParsableString.toParsableString(m_revision));
        return buf.toString();
    }

    public String toString()
    {
        StringBuffer str = new StringBuffer();

        str.append("Locked Revision:  ").append(m_revision);
        return str.toString();
    }
}
