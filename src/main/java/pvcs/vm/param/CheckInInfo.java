package pvcs.vm.param;

import java.io.Serializable;
import java.util.Date;

import pvcs.cmd.PvcsCmdInfo;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.util.Parsable;
import pvcs.util.ToParsableString;

/**
 * Immutable except for the workfile path. It holds the outcome of one check-in and can be rendered
 * as a summary, as key=value text or as a debug dump.
 */
public class CheckInInfo implements Serializable, PvcsCmdInfo, Parsable {

    private Date            m_checkInTime;
    private String          m_revision;
    private String          m_oldRevision;
    private CheckInInfoFlags m_flags;
    private String          m_workfilePath;

    /**
     * Constructor for the CheckInInfo object
     */
    public CheckInInfo( Date checkInTime, String revision, CheckInInfoFlags flags ) {
        m_checkInTime = checkInTime;
        m_revision = revision;
        m_flags = flags;
        // Without an old revision the summary reports an initial check-in.
        m_oldRevision = null;
    }

    /**
     * Constructor for the CheckInInfo object
     */
    public CheckInInfo( Date checkInTime, String revision, CheckInInfoFlags flags, String oldRevision ) {
        m_checkInTime = checkInTime;
        m_revision = revision;
        m_flags = flags;
        m_oldRevision = oldRevision;
    }

    public String getSummaryInfo() {

        String checkInInfo;

        // A null or empty new revision means nothing was checked in. That case is reported as an
        // unlock of an unchanged revision, even when an old revision is present.
        if ((m_revision != null) && (m_revision.length() > 0)) {
            // An empty old revision counts the same as null, so the result is worded as an initial
            // check-in.
            if ((m_oldRevision != null) && (m_oldRevision.length() > 0)) {
                checkInInfo = I18n.getStr(this, "CHECK_IN_INFO_DESC", "Checked in new revision {0}; old revision {1}.",
                        new Object[]{m_revision, m_oldRevision});
            } else {
                checkInInfo = I18n.getStr(this, "CHECK_IN_INFO_DESC_INITIAL", "Checked in initial revision {0}.", m_revision);
            }
        } else {
            checkInInfo = I18n.getStr(this, "CHECK_IN_FAILED", "Unlocked unchanged revision.");
        }

        return checkInInfo;
    }

    /**
     * Always 0, even for the unchanged-revision case in getSummaryInfo.
     */
    public int getErrorState() {
        return 0;
    }

    /**
     * Gets the checkInTime attribute of the CheckInInfo object
     *
     * @return The checkInTime value
     */
    public Date getCheckInTime() {
        return m_checkInTime;
    }

    /**
     * Gets the revision attribute of the CheckInInfo object
     *
     * @return The revision value
     */
    public String getRevision() {
        return m_revision;
    }

    /**
     * Gets the oldRevision attribute of the CheckInInfo object
     *
     * @return The oldRevision value
     */
    public String getOldRevision() {
        return m_oldRevision;
    }

    /**
     * Gets the flags attribute of the CheckInInfo object
     *
     * @return The flags value
     */
    public CheckInInfoFlags getFlags() {
        return m_flags;
    }

    /**
     * Check if expanded keywords were used
     *
     * @return Was the check-in made with expanded keywords?
     */
    public boolean wasExpanded() {
        // Throws NullPointerException if the object was built with null flags.
        return m_flags.isSet( CheckInInfoFlags.EXPANDED_KEYWORDS );
    }

    /**
     * Gets the workfilePath attribute of the CheckInInfo object
     *
     * @return The workfilePath value
     */
    public String getWorkfilePath() {
        return m_workfilePath;
    }

    /**
     * Sets the workfilePath attribute of the CheckInInfo object
     *
     * @param workfilePath The new workfilePath value
     */
    public void setWorkfilePath( String workfilePath ) {
        m_workfilePath = workfilePath;
    }

    /**
     * Generates parseable string representation of the check-in info
     *
     * @return String
     */
    public String toParsableString() {

        // Writes four CR-separated key=value lines with no trailing separator. The workfile path
        // is not included.
        StringBuffer buffer = new StringBuffer();

        buffer.append( "CheckInTime=" + ToParsableString.toParsableString( m_checkInTime ));
        buffer.append( S.CR );
        buffer.append( "Revision=" + ToParsableString.toParsableString( m_revision ));
        buffer.append( S.CR );
        buffer.append( "OldRevision=" + ToParsableString.toParsableString( m_oldRevision ));
        buffer.append( S.CR );
        // The flags text contains its own CR-separated lines, so the output has six lines in all.
        buffer.append( "Flags=" + ToParsableString.toParsableString( m_flags ));
        
        return buffer.toString();
    }

    public String toString() {

        StringBuffer buffer = new StringBuffer();

        buffer.append( "\n" );
        buffer.append( "Check In Time:  " );
        // Throws NullPointerException when the check-in time is null. Null revisions print as
        // "null".
        buffer.append( m_checkInTime.toString() );
        buffer.append( "\n" );
        buffer.append( "Revision:       " );
        buffer.append( m_revision );
        buffer.append( "\n" );
        buffer.append( "Flags:\n" );
        // No newline is added after the flags text, so the oldRevision line follows directly after
        // it.
        buffer.append( m_flags.toString() );

        buffer.append( "oldRevision:    " );
        buffer.append( m_oldRevision );
        buffer.append( "\n" );

        return buffer.toString();
    }
}
