/*
 * Adds getters and two string forms to lock data held in inherited VmsLockInfo fields. The
 * three-argument constructor leaves promotion group, work path, description and lock time null.
 * toParsableString writes one key=value line per field, separated by S.CR. It always writes the
 * first three fields and the rest only when non-null. toString joins the same values with " : "
 * under the same rule.
 */
package pvcs.vm.param;

import java.io.Serializable;
import java.util.Date;

import pvcs.i18n.S;
import pvcs.util.Parsable;
import pvcs.util.ToParsableString;

/**
 * Contains VMS lock info.
 */
public class LockInfo extends VmsLockInfo implements Serializable, Parsable
{

    public LockInfo(String lockedRevision, String newRevision, String locker)
    {
        // Passes null for the four optional fields, so both string forms leave them out.
        super(lockedRevision, newRevision, locker, null, null, null, null);
    }
    
    public LockInfo(String lockedRevision, String newRevision, String locker, String promoGroupName, String workPath, String lockDescription, Date lockCreated)
    {
        super(lockedRevision, newRevision, locker, promoGroupName, workPath, lockDescription, lockCreated);
    }

	/**
	 * The proposed revision is the stored new revision, written under the key ProposedRevision.
	 */
	public String getProposedRevision()
	{
		return m_newRevision;
	}

    public String getPromotionGroup()
    {
        return m_promoGroupName;
    }
    
    public String getWorkItemPath()
    {
        return m_workPath;
    }
    
    public String getDescription()
    {
        return m_lockDescription;
    }
    
    public Date getTimeLocked()
    {
        return m_lockCreated;
    }
    
    /**
     * Returns the object as a parsable string.
     */
    public String toParsableString()
    {
        // For example, with a locked revision, a proposed revision, a locker and only a work path
        // set, the output has four lines: LockedRevision, ProposedRevision, Locker and
        // WorkitemPath.
        StringBuffer buf = new StringBuffer();
        buf.append("LockedRevision=").append(ToParsableString.toParsableString(m_lockedRevision));
        buf.append(S.CR);
        buf.append("ProposedRevision=").append(ToParsableString.toParsableString(m_newRevision));
        buf.append(S.CR);
        buf.append("Locker=").append(ToParsableString.toParsableString(m_locker));
        // The optional keys appear only when set, so a reader of this output must treat a missing
        // key as a null value.
        if(m_promoGroupName != null)
        {
            buf.append(S.CR);
            buf.append("PromotionGroup=").append(ToParsableString.toParsableString(m_promoGroupName));
        }
        if(m_workPath != null)
        {
            buf.append(S.CR);
            buf.append("WorkitemPath=").append(ToParsableString.toParsableString(m_workPath));
        }
        if(m_lockDescription != null)
        {
            buf.append(S.CR);
            buf.append("Description=").append(ToParsableString.toParsableString(m_lockDescription));
        }
        if(m_lockCreated != null)
        {
            buf.append(S.CR);
            buf.append("TimeLocked=").append(ToParsableString.toParsableString(m_lockCreated));
        }
        return buf.toString();
    }

    public String toString()
    {
        StringBuffer str = new StringBuffer();

        // The first three values are appended even when null, which prints the word "null".
        str.append(m_lockedRevision).append(" : ").append(m_newRevision).append(" : ").append(m_locker);
        if(m_promoGroupName != null)
            str.append(" : ").append(m_promoGroupName);
        if(m_workPath != null)
            str.append(" : ").append(m_workPath);
        if(m_lockDescription != null)
            str.append(" : ").append(m_lockDescription);
        // The Date is appended through its own toString format, not the parsable form.
        if(m_lockCreated != null)
            str.append(" : ").append(m_lockCreated);
        return str.toString();
    }
}
