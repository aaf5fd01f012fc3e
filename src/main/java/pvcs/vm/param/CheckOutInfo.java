package pvcs.vm.param;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

import pvcs.cmd.PvcsCmdInfo;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.Parsable;
import pvcs.util.ToParsableString;

/**
 * Returns information about the revision that was selected for processing after
 * a call to checkOut.
 */
public class CheckOutInfo implements Serializable, PvcsCmdInfo, Parsable {
    /**
     * The revision that was selected for processing.
     */
    private String m_revision;

    /**
     * The modification time for the revision that was selected for processing.
     */
    private Date m_modificationTime;

    /**
     * A <code>Hashtable</code> of attributes for
     * the selected revision or <code>null</code> if there are no attributes.
     */
    private Hashtable m_attributes;

    private String m_workfilePath;


    /**
     * Instantiates a <code>CheckOutInfo</code> object without attributes.
     *
     * @param revision         the revision that was selected for processing.
     * @param modificationTime the modification time for the revision that was selected for processing.
     */
    public CheckOutInfo(String revision, Date modificationTime) {
        this(revision, modificationTime, null);
    }//ctor


    /**
     * Instantiates a <code>CheckOutInfo</code> object.
     *
     * @param revision         the revision that was selected for processing.
     * @param modificationTime the modification time for the revision that was selected for processing.
     * @param attributes       the <code>Hashtable</code> of attributes for the selected revision
     *                         or <code>null</code> if there are no attributes.
     */
    public CheckOutInfo(String revision, Date modificationTime, Hashtable attributes) {
        m_revision = revision;
        m_modificationTime = modificationTime;
        m_attributes = attributes;
    }//ctor


    /**
     * Returns some basic status information about this completed <code>PvcsCmd</code>
     *
     * @return some basic status information about this completed <code>PvcsCmd</code>
     */
    public String getSummaryInfo() {
        // A null or empty revision means nothing was selected, and the text reports the date range
        // as the cause.
        if ((m_revision != null) && (m_revision.length() > 0)) {
            return I18n.getStr(this, "CHECK_OUT_INFO_DESC", "Checked out revision {0}.", m_revision);
        } else {
            return I18n.getStr(this, "CHECK_OUT_FAILED_DATE", "Did not check out the file because no revision is in the target date range.");
        }
    }


    /**
     * Returns an integer indicating whether a revision was checked out.
     *
     * @return 0 if a revision was checked out, 1 if no revision was selected.
     */
    public int getErrorState() {
        // This uses the same null-or-empty test as getSummaryInfo, so the summary text and the
        // error state always agree.
        if ((m_revision == null) || (m_revision.length() == 0)) return 1;
        return 0;
    }


    /**
     * Returns the work file revision number that was selected for processing.
     *
     * @return the work file revision number that was selected for processing.
     */
    public String getRevision() {
        return m_revision;
    }


    /**
     * Returns the modification time of the work file revision that was selected for processing.
     *
     * @return the modification time of the work file revision that was selected for processing,
     * possibly <code>null</code>.
     */
    public Date getModificationTime() {
        return m_modificationTime;
    }


    /**
     * Returns a <code>Hashtable</code> of attributes
     * or <code>null</code> if there are no attributes for the <code>CheckOutInfo</code> object.
     *
     * @return a <code>Hashtable</code> of attributes for this <code>CheckOutInfo</code> object.
     */
    public Hashtable getAttributes() {
        return m_attributes;
    }


    /**
     * Returns the full workfile path.
     *
     * @return the work file path.
     */
    public String getWorkfilePath() {
        return m_workfilePath;
    }


    /**
     * Sets the full workfile path.
     */
    public void setWorkfilePath(String workfilePath) {
        m_workfilePath = workfilePath;
    }


    /**
     * Returns a parsable <code>String</code>
     * containing a representation of this <code>CheckOutInfo</code>.
     *
     * @return a parsable <code>String</code> containing a representation of this <code>CheckOutInfo</code>.
     */
    public String toParsableString() {
        StringBuffer stringBuffer = new StringBuffer();
        // Keys are written as Name=value, separated by S.CR. A missing attribute table is written
        // as <NONE>. The workfile path is not included.
        stringBuffer.append("Revision=" + ToParsableString.toParsableString(m_revision));
        stringBuffer.append(S.CR);
        stringBuffer.append("ModificationTime=" + ToParsableString.toParsableString(m_modificationTime));
        stringBuffer.append(S.CR);
        stringBuffer.append("Attributes=");
        if (m_attributes == null) {
            stringBuffer.append("<NONE>");
        } else {
            stringBuffer.append(ToParsableString.toParsableString(m_attributes));
        }
        return stringBuffer.toString();
    }


    /**
     * Returns a <code>String</code> containing a representation of this
     * <code>CheckOutInfo</code>.
     *
     * @return a <code>String</code> containing a representation of this
     *         <code>CheckOutInfo</code>.
     */
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Revision:             ");
        stringBuffer.append(m_revision);
        stringBuffer.append("\n");
        stringBuffer.append("Modification Time:    ");
        stringBuffer.append(m_modificationTime);
        stringBuffer.append("\n");
        stringBuffer.append("Attributes:\n");
        stringBuffer.append((m_attributes == null) ? "<NONE>" : m_attributes.toString());
        return stringBuffer.toString();
    }
}
