package pvcs.vm.param;

import com.objectspace.jgl.Sequence;

import java.io.Serializable;
import java.util.Date;

import pvcs.i18n.S;
import pvcs.util.Parsable;
import pvcs.util.ToParsableString;

/**
 Information about a single revision.
 */
public class RevInfo implements Serializable, Parsable
{
  /**
   * The lock count is stored as given and is not checked against the RevDetail's lock list.
   */
  private int m_lockCount;
  private int m_revisionTreeLevel;
  private Date m_checkInDate;
  private Date m_modDate;
  private String m_revisionNumber;
  private RevDetail m_revDetail;
  /**
   * Set apart from the other fields and replaceable through its setter; it is not included in
   * toString or toParsableString.
   */
  private Sequence m_versionLabelPair;

	/**
   Construct a RevInfo object.

   @param lockCount Number of locks on this revision
   @param revisionTreeLevel Revision tree level (1,2,3 ...) of this revision
   @param checkInDate Date this revision was checked in
   @param modDate Date of last modification
   @param revisionNumber Revision number of this revision
   @param revDetail Rev detail object
   @param versionLabelPair Version label pairs of this revision
   */
	public RevInfo(int        lockCount,
                 int        revisionTreeLevel,
                 Date       checkInDate,
                 Date       modDate,
                 String     revisionNumber,
                 RevDetail  revDetail,
                 Sequence   versionLabelPair)
			throws Exception
	{
  	 m_lockCount = lockCount;
     m_revisionTreeLevel = revisionTreeLevel;
     m_checkInDate = checkInDate;
     m_modDate = modDate;
     m_revisionNumber = revisionNumber;
     m_revDetail = revDetail;
     m_versionLabelPair = versionLabelPair;
  }

  /**
   * Gets the versionLabelPair attribute of the RevInfo object
   *
   * @return   The versionLabelPair value
   */
  public Sequence getVersionLabelPair() {
    // Returned by reference, so changes made through it show in this object.
    return m_versionLabelPair;
  }

  /**
   * Sets the versionLabelPair attribute of the RevInfo object
   *
   * @param versionLabelPair  The new versionLabelPair value
   */
  public void setVersionLabelPair( Sequence versionLabelPair ) {
      m_versionLabelPair = versionLabelPair;
  }
  /**
   * Get the lock count
   *
   * @return the lock count
   */
	public int getLockCount()
		  	{ return m_lockCount;}

  /**
   * Get the revision tree level
   *
   * @return the revision tree level
   */
	public int getRevisionTreeLevel()
		  	{ return m_revisionTreeLevel;}

  /**
   * Get the check in date
   *
   * @return Date of check in
   */
	public Date getCheckInDate() {return m_checkInDate;}

  /**
   * Get the date of last modification
   * @return Date of last modification
   */
	public Date getModDate() {return m_modDate;}

  /**
   * Get the revision number of this revision
   * @return Revision number of this revision
   */
	public String getRevisionNumber() {return m_revisionNumber;}

  /**
   * Get the RevDetail
   *
   * @return RevDetail
   */
	public RevDetail getRevisionDetail() {return m_revDetail;}


  /**
   * This method takes the label argument, and if it is numeric with a leading
   * backslash, it returns the string without the leading backslash.
   * Otherwise, this method returns the original string
   *
   * @param label String
   * @return label with any escape character removed
   */
  public static String stripBackslashFromNumericLabel(String label)
  {
    // Strip leading backslashes from numeric labels
    if (label != null
        && label.length() > 1
        && label.charAt(0) == '\\'
        && Character.isDigit(label.charAt(1)))
    {
      // Only one backslash is removed, and only when a digit follows it. For example "\12" becomes
      // "12", while "\\12" becomes "\12".
      return label.substring(1);
    }
    // Null, single characters and non-numeric labels come back unchanged.
    return label;
  }

  /**
   * One key=value pair per line, joined with S.CR. The RevDetail and the label pairs are left out.
   */
  public String toParsableString()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Revision=").
        append(ToParsableString.toParsableString(m_revisionNumber));
    sb.append(S.CR).append("RevisionTreeLevel=").append(m_revisionTreeLevel);
    sb.append(S.CR).append("CheckInTime=").append(ToParsableString.toParsableString(m_checkInDate));
    sb.append(S.CR).append("LastModifiedTime=").append(ToParsableString.toParsableString(m_modDate));
    sb.append(S.CR).append("LockCount=").append(m_lockCount);
    return sb.toString();
  }

  public String toString()
  {
    // Both dates are dereferenced here, so a null date throws; a null RevDetail adds nothing.
    return new StringBuffer().append("Rev ").append(m_revisionNumber).append('\n').
        append("Checked in:     ").append(m_checkInDate.toString()).append('\n').
        append("Last modified:  ").append(m_modDate.toString()).append('\n').
        append("Number of locks: ").append(m_lockCount).append('\n').
        append("Revision Tree Level: ").append(m_revisionTreeLevel).append('\n').
        append((m_revDetail!=null) ? m_revDetail.toString() : "").
        append('\n').
        toString();
  }
}
