package pvcs.vm.param;

import java.io.Serializable;

import pvcs.cmd.PvcsCmdInfo;
import pvcs.i18n.I18n;
import pvcs.util.Parsable;
import pvcs.util.ToParsableString;

/**
 CmdInfo associated with the Unlock command.
 */
public class UnlockCmdInfo implements Serializable, PvcsCmdInfo, Parsable
{
	/**
	 * A null revision means the unlock failed because the revision was not in the archive.
	 */
	private String m_revision;

  /**
   Constructor

   @param rev Revision that was unlocked
   */
	public UnlockCmdInfo(String rev)
  {
    m_revision = rev;
  }

  /**
   Get text about the success or failure of the operation.
   */
  public String getSummaryInfo()
  {
    // The message and the error state both depend only on whether the revision is null.
    if(m_revision != null)
      return I18n.getStr(this, "UNLOCK_INFO_DESC", "Unlocked revision {0}.", m_revision);
    else return I18n.getStr(this, "UNLOCK_FAILED", "Could not unlock the specified revision because it was not found in the archive.");
  }

  /**
   Get the error state of the operation.
   */
  public int getErrorState()
    { return(m_revision == null) ? 1 : 0; }

  public String toParsableString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("UnlockedRevision=")
      .append(ToParsableString.toParsableString(m_revision));
    return sb.toString();
  }

  public String toString()
    { return  new StringBuffer().append("Unlocked Revision:  ").append(m_revision).toString(); }

	public String getRevision()
  {
    return m_revision;
  }
}
