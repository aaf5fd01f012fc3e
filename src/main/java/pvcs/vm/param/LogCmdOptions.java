/*
 * Holds the settings for one log command as a mutable bean. These are a revision or version
 * selector, owner, author, locker and promotion-group lists, a date range, an output work item and
 * eleven display flags. Values enter through the full constructor, the setters or the copy
 * constructor, and leave through the getters. LogOptions.createCmdOptions builds one of these from
 * its property store, and LogOptions.setOptions copies one back into properties. clone and the
 * copy constructor copy fields by reference, so a copy shares its Vector, Date and PvcsWorkItem
 * objects with the source.
 */
package pvcs.vm.param;

import pvcs.workitem.PvcsWorkItem;

public class LogCmdOptions extends VmCmdOptions implements Cloneable {


    /**
     * Class-name prefix that toString writes before the opening parenthesis.
     */
    private static final String LOGCMDOPTIONS = "LogCmdOptions";

    /**
     * Field labels that toString writes before each value; the order of the append blocks in
     * toString, not the order here, decides the output order.
     */
    private static final String F_REVISION = "revision = ";
    private static final String F_VERSION = "version = ";
    private static final String F_OWNERS = "owners = ";
    private static final String F_AUTHORS = "authors = ";
    private static final String F_LOCKERS = "lockers = ";
    private static final String F_PROMOTIONGROUPS = "promotionGroups = ";
    private static final String F_STARTDATE = "startDate = ";
    private static final String F_ENDDATE = "endDate = ";
    private static final String F_OUTPUTFILE = "outputFile = ";
    private static final String F_SHOWHEADER = "showHeader = ";
    private static final String F_SHOWREVISIONS = "showRevisions = ";
    private static final String F_INDENTHISTORY = "indentHistory = ";
    private static final String F_SHOWVERSIONSONLY = "showVersionsOnly = ";
    private static final String F_SHOWLOCKERSONLY = "showLockersOnly = ";
    private static final String F_SHOWDIFFERENTTIP = "showDifferentTip = ";
    private static final String F_SHOWNEWEST = "showNewest = ";
    private static final String F_SHOWPROMOTIONGROUP =
        "showPromotionGroup = ";
    private static final String F_APPENDREPORT = "appendReport = ";
    private static final String F_SHOWDIALOG = "showDialog = ";
    private static final String F_RECURSIVE = "recursive = ";

    /**
     * Declared first but passed as the ninth argument of the full constructor and printed ninth by
     * toString; LogOptions.createCmdOptions always overwrites it with a fresh temporary work path.
     */
    private pvcs.workitem.PvcsWorkItem m_outputFile;
    private String m_revision;
    private String m_version;
    /**
     * Each of the four Vectors may be null; LogOptions.createCmdOptions passes null rather than an
     * empty Vector, and otherwise fills them with the comma-separated tokens of the matching
     * property.
     */
    private java.util.Vector m_owners;
    private java.util.Vector m_authors;
    private java.util.Vector m_lockers;
    private java.util.Vector m_promotionGroups;
    /**
     * Either date may be null; nothing here checks that the end follows the start, that check is
     * LogOptions.validate working on the stored property values.
     */
    private java.util.Date m_startDate;
    private java.util.Date m_endDate;
    private boolean m_showHeader;
    private boolean m_showRevisions;
    private boolean m_indentHistory;
    private boolean m_showVersionsOnly;
    private boolean m_showLockersOnly;
    private boolean m_showDifferentTip;
    private boolean m_showNewest;
    private boolean m_showPromotionGroup;
    private boolean m_appendReport;
    private boolean m_showDialog;
    private boolean m_recursive;

    /**
     * Defaults: every object field is null; showHeader, showRevisions, indentHistory, showDialog
     * and recursive are true; showVersionsOnly, showLockersOnly, showDifferentTip, showNewest,
     * showPromotionGroup and appendReport are false. LogOptions.createCmdOptions uses other
     * fallbacks for appendReport (true) and showDialog (false).
     */
    public LogCmdOptions() {
        this(null, null, null, null, null, null, null, null, null, true, true,
            true, false, false, false, false, false, false, true, true);
    }

    /**
     * The source must be non-null, since its fields are read directly. The superclass copies its
     * own state first; every field here is then copied by reference, so Vectors and Dates are
     * shared, not duplicated.
     */
    public LogCmdOptions(LogCmdOptions aLogCmdOptions) {
        super(aLogCmdOptions);
        m_revision = aLogCmdOptions.m_revision;
        m_version = aLogCmdOptions.m_version;
        m_owners = aLogCmdOptions.m_owners;
        m_authors = aLogCmdOptions.m_authors;
        m_lockers = aLogCmdOptions.m_lockers;
        m_promotionGroups = aLogCmdOptions.m_promotionGroups;
        m_startDate = aLogCmdOptions.m_startDate;
        m_endDate = aLogCmdOptions.m_endDate;
        m_outputFile = aLogCmdOptions.m_outputFile;
        m_showHeader = aLogCmdOptions.m_showHeader;
        m_showRevisions = aLogCmdOptions.m_showRevisions;
        m_indentHistory = aLogCmdOptions.m_indentHistory;
        m_showVersionsOnly = aLogCmdOptions.m_showVersionsOnly;
        m_showLockersOnly = aLogCmdOptions.m_showLockersOnly;
        m_showDifferentTip = aLogCmdOptions.m_showDifferentTip;
        m_showNewest = aLogCmdOptions.m_showNewest;
        m_showPromotionGroup = aLogCmdOptions.m_showPromotionGroup;
        m_appendReport = aLogCmdOptions.m_appendReport;
        m_showDialog = aLogCmdOptions.m_showDialog;
        m_recursive = aLogCmdOptions.m_recursive;
    }

    /**
     * Stores every argument as given with no validation or copying. No explicit super call is
     * made, so the no-argument VmCmdOptions constructor runs first.
     */
    public LogCmdOptions(String aRevision, String aVersion,
        java.util.Vector aOwners, java.util.Vector anAuthors,
        java.util.Vector aLockers, java.util.Vector aPromotionGroups,
        java.util.Date aStartDate, java.util.Date anEndDate,
        PvcsWorkItem aOutputFile, boolean aShowHeader,
        boolean aShowRevisions, boolean anIndentHistory,
        boolean aShowVersionsOnly, boolean aShowLockersOnly,
        boolean aShowDifferentTip, boolean aShowNewest,
        boolean aShowPromotionGroup, boolean anAppendReport,
        boolean aShowDialog, boolean aRecursive) {
        m_revision = aRevision;
        m_version = aVersion;
        m_owners = aOwners;
        m_authors = anAuthors;
        m_lockers = aLockers;
        m_promotionGroups = aPromotionGroups;
        m_startDate = aStartDate;
        m_endDate = anEndDate;
        m_outputFile = aOutputFile;
        m_showHeader = aShowHeader;
        m_showRevisions = aShowRevisions;
        m_indentHistory = anIndentHistory;
        m_showVersionsOnly = aShowVersionsOnly;
        m_showLockersOnly = aShowLockersOnly;
        m_showDifferentTip = aShowDifferentTip;
        m_showNewest = aShowNewest;
        m_showPromotionGroup = aShowPromotionGroup;
        m_appendReport = anAppendReport;
        m_showDialog = aShowDialog;
        m_recursive = aRecursive;
    }

    public void setRevision(final String aRevision) {
        m_revision = aRevision;
    }

    public String getRevision() {
        return m_revision;
    }

    public void setVersion(final String aVersion) {
        m_version = aVersion;
    }

    public String getVersion() {
        return m_version;
    }

    /**
     * Keeps the caller's Vector itself, so later changes the caller makes to it show up here and
     * in every clone taken from this object.
     */
    public void setOwners(final java.util.Vector aOwners) {
        m_owners = aOwners;
    }

    public java.util.Vector getOwners() {
        return m_owners;
    }

    public void setAuthors(final java.util.Vector anAuthors) {
        m_authors = anAuthors;
    }

    public java.util.Vector getAuthors() {
        return m_authors;
    }

    public void setLockers(final java.util.Vector aLockers) {
        m_lockers = aLockers;
    }

    public java.util.Vector getLockers() {
        return m_lockers;
    }

    public void setPromotionGroups(final java.util.Vector aPromotionGroups) {
        m_promotionGroups = aPromotionGroups;
    }

    public java.util.Vector getPromotionGroups() {
        return m_promotionGroups;
    }

    /**
     * Stores the Date reference as given; since java.util.Date is mutable, changing it elsewhere
     * also changes this option.
     */
    public void setStartDate(final java.util.Date aStartDate) {
        m_startDate = aStartDate;
    }

    public java.util.Date getStartDate() {
        return m_startDate;
    }

    public void setEndDate(final java.util.Date anEndDate) {
        m_endDate = anEndDate;
    }

    public java.util.Date getEndDate() {
        return m_endDate;
    }

    /**
     * Replaces the output target; LogOptions.createCmdOptions calls this right after construction,
     * so an output file passed to the constructor there is discarded.
     */
    public void setOutputFile(final PvcsWorkItem anOutputFile) {
        m_outputFile = anOutputFile;
    }

    public PvcsWorkItem getOutputFile() {
        return m_outputFile;
    }

    /**
     * Like the other boolean setters below, this only stores the flag; nothing here checks
     * combinations such as showVersionsOnly together with showLockersOnly.
     */
    public void setShowHeader(final boolean aShowHeader) {
        m_showHeader = aShowHeader;
    }

    public boolean getShowHeader() {
        return m_showHeader;
    }

    public void setShowRevisions(final boolean aShowRevisions) {
        m_showRevisions = aShowRevisions;
    }

    public boolean getShowRevisions() {
        return m_showRevisions;
    }

    public void setIndentHistory(final boolean anIndentHistory) {
        m_indentHistory = anIndentHistory;
    }

    public boolean getIndentHistory() {
        return m_indentHistory;
    }

    public void setShowVersionsOnly(final boolean aShowVersionsOnly) {
        m_showVersionsOnly = aShowVersionsOnly;
    }

    public boolean getShowVersionsOnly() {
        return m_showVersionsOnly;
    }

    public void setShowLockersOnly(final boolean aShowLockersOnly) {
        m_showLockersOnly = aShowLockersOnly;
    }

    public boolean getShowLockersOnly() {
        return m_showLockersOnly;
    }

    public void setShowDifferentTip(final boolean aShowDifferentTip) {
        m_showDifferentTip = aShowDifferentTip;
    }

    public boolean getShowDifferentTip() {
        return m_showDifferentTip;
    }

    public void setShowNewest(final boolean aShowNewest) {
        m_showNewest = aShowNewest;
    }

    public boolean getShowNewest() {
        return m_showNewest;
    }

    public void setShowPromotionGroup(final boolean aShowPromotionGroup) {
        m_showPromotionGroup = aShowPromotionGroup;
    }

    public boolean getShowPromotionGroup() {
        return m_showPromotionGroup;
    }

    public void setAppendReport(final boolean anAppendReport) {
        m_appendReport = anAppendReport;
    }

    public boolean getAppendReport() {
        return m_appendReport;
    }

    public void setShowDialog(final boolean aShowDialog) {
        m_showDialog = aShowDialog;
    }

    public boolean getShowDialog() {
        return m_showDialog;
    }
    
    public boolean getRecursive() {
    	return m_recursive;
    }
    
    public void setRecursive(final boolean aRecursive) {
    	m_recursive = aRecursive;
    }

    /**
     * Builds the copy through the copy constructor instead of Object.clone, so no
     * CloneNotSupportedException can arise and the result shares mutable field objects with this
     * one. The method is synchronized on this instance while the fields are read.
     */
    @Override
    public synchronized Object clone() {
        return new LogCmdOptions(this);
    }

    @Override
    public String toString() {
        // Output starts with "LogCmdOptions(". Every field follows on its own line as "label
        // value,". Null fields print as "null" and Vectors print as "[a, b]". For example, a
        // default instance yields lines such as "revision = null," and ends with "recursive =
        // true)".
        StringBuffer sb = new StringBuffer();

        sb.append(LOGCMDOPTIONS);
        sb.append('(');

        sb.append('\n');
        sb.append(F_REVISION);
        sb.append(m_revision);
        sb.append(',');

        sb.append('\n');
        sb.append(F_VERSION);
        sb.append(m_version);
        sb.append(',');

        sb.append('\n');
        sb.append(F_OWNERS);
        sb.append(m_owners);
        sb.append(',');

        sb.append('\n');
        sb.append(F_AUTHORS);
        sb.append(m_authors);
        sb.append(',');

        sb.append('\n');
        sb.append(F_LOCKERS);
        sb.append(m_lockers);
        sb.append(',');

        sb.append('\n');
        sb.append(F_PROMOTIONGROUPS);
        sb.append(m_promotionGroups);
        sb.append(',');

        sb.append('\n');
        sb.append(F_STARTDATE);
        sb.append(m_startDate);
        sb.append(',');

        sb.append('\n');
        sb.append(F_ENDDATE);
        sb.append(m_endDate);
        sb.append(',');

        sb.append('\n');
        sb.append(F_OUTPUTFILE);
        sb.append(m_outputFile);
        sb.append(',');

        sb.append('\n');
        sb.append(F_SHOWHEADER);
        sb.append(m_showHeader);
        sb.append(',');

        sb.append('\n');
        sb.append(F_SHOWREVISIONS);
        sb.append(m_showRevisions);
        sb.append(',');

        sb.append('\n');
        sb.append(F_INDENTHISTORY);
        sb.append(m_indentHistory);
        sb.append(',');

        sb.append('\n');
        sb.append(F_SHOWVERSIONSONLY);
        sb.append(m_showVersionsOnly);
        sb.append(',');

        sb.append('\n');
        sb.append(F_SHOWLOCKERSONLY);
        sb.append(m_showLockersOnly);
        sb.append(',');

        sb.append('\n');
        sb.append(F_SHOWDIFFERENTTIP);
        sb.append(m_showDifferentTip);
        sb.append(',');

        sb.append('\n');
        sb.append(F_SHOWNEWEST);
        sb.append(m_showNewest);
        sb.append(',');

        sb.append('\n');
        sb.append(F_SHOWPROMOTIONGROUP);
        sb.append(m_showPromotionGroup);
        sb.append(',');

        sb.append('\n');
        sb.append(F_APPENDREPORT);
        sb.append(m_appendReport);
        sb.append(',');

        sb.append('\n');
        sb.append(F_SHOWDIALOG);
        sb.append(m_showDialog);
        sb.append(',');
        
        sb.append('\n');
        sb.append(F_RECURSIVE);
        sb.append(m_recursive);
        // The last field closes the text with ')' instead of the ',' used after every earlier
        // field.
        sb.append(')');

        return sb.toString();
    }
}
