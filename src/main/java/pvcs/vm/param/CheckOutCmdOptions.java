package pvcs.vm.param;

import java.util.Date;

import pvcs.i18n.I18n;
import pvcs.trackerlink.TrackerLink;
import pvcs.workitem.PvcsWorkItem;

/**
 * The options associated with a call to the PVCS Version Manager <code>checkOut</code> command.
 * <p/>
 * The options are for a specific call to the checkOut command and different options
 * can be passed in for every call to the <code>checkOut</code> command.
 * <p/>
 * A <code>CheckOutCmdOptions</code> specifies <code>afterCheckOutOption</code>,
 * <code>lockDescription</code>, <code>overwriteWorkItem</code>,
 * <code>ifWorkfileChanged</code>, <code>ifWorkfileChangedMode</code>,
 * <code>revision</code>, <code>onOrBeforeDate</code>, <code>afterDate</code>,
 * <code>onlyIfRevNewer</code>, <code>targetPromotionGroup</code>,
 * <code>lockOwner</code>, <code>updateWorkItemTimestamp</code>,
 * <code>branchPermitted</code>, <code>multilock</code>,
 * <code>allowEOLTranslation</code>, and <code>showDialog</code>
 * as well as all the properties inherited from {@link CheckInOutCmdOptions}.
 * <p/>
 * The <code>afterCheckOutOption</code> property specifies what type of work item
 * should be present after a checkOut. Three choices are available:
 * <code>READ_ONLY_WORKITEM</code>, <code>WRITABLE_WORKITEM_WITH_LOCK</code>
 * and <code>WRITABLE_WORKITEM</code>.
 * <p/>
 * The <code>ifWorkfileChanged</code> property indicates what to do if
 * a private work file has been changed. It has five possible values:
 * <ul>
 * <li><code>USE_OVERWRITE_WORKITEM_OPTION</code>:
 * the value of the overwriteWorkItem property decides what action to take.
 * <li><code>MERGE_IF_WORKFILE_CHANGED</code>:
 * a merge should be attempted if the work file has been changed.
 * <li><code>LEAVE_AS_IS_IF_WORKFILE_CHANGED</code>:
 * the work file should be left as-is if it has been changed.
 * <li><code>OVERWRITE_IF_WORKFILE_CHANGED</code>:
 * the work file should be overwritten, even if it has been changed.
 * <li><code>PROMPT_IF_WORKFILE_CHANGED</code>:
 * the user should be prompted about what to do with the changed work file.
 * </ul>
 * The default value of <code>ifWorkfileChanged</code> is <code>USE_OVERWRITE_WORKITEM_OPTION</code>;
 * it can be changed with <code>setIfWorkfileChanged</code>.
 * <p/>
 * The <code>ifWorkfileChangedMode</code> property selects how a changed work file is detected.
 * It is one of <code>IF_WORKFILE_CHANGED_WRITABLE_CHECK</code>,
 * <code>IF_WORKFILE_CHANGED_MOD_DATE_CHECK</code> and
 * <code>IF_WORKFILE_CHANGED_WRITABLE_AND_MOD_DATE_CHECK</code>; the last is the default.
 * <p>
 * The <code>allowEOLTranslation</code> property determines if a file will be checked out
 * using end-of-line translation.
 * <p>
 * The <code>showDialog</code> property determines if a dialog will be displayed.
 * <p>
 * The error counter records the number of errors seen during checkout.
 */
public class CheckOutCmdOptions extends CheckInOutCmdOptions implements Cloneable {

    /**
     * Checked out work items will be read only.
     * This value must be used as the value of <code>afterCheckOutOption</code>.
     */
    public static final int READ_ONLY_WORKITEM = 0;

    /**
     * Checked out work items will be writable and locked.
     * This value must be used as the value of <code>afterCheckOutOption</code>.
     */
    public static final int WRITABLE_WORKITEM_WITH_LOCK = 1;

    /**
     * Checked out work item will be writable.
     * This value must be used as the value of <code>afterCheckOutOption</code>.
     */
    public static final int WRITABLE_WORKITEM = 2;

    /**
     * Use the value of the <code>overwriteWorkItem</code> property
     * to decide whether to overwrite the work file or not.
     * This value must be used as the value of <code>ifWorkfileChanged</code> property.
     */
    public static final int USE_OVERWRITE_WORKITEM_OPTION = 0;

    /**
     * The work file should be merged if it has been changed.
     * This value must be used as the value of <code>ifWorkfileChanged</code> property.
     */
    public static final int MERGE_IF_WORKFILE_CHANGED = 1;

    /**
     * The work file should be left as-is if it has been changed.
     * This value must be used as the value of <code>ifWorkfileChanged</code> property.
     */
    public static final int LEAVE_AS_IS_IF_WORKFILE_CHANGED = 2;

    /**
     * The work file should be overwritten even if it has been changed.
     * This value must be used as the value of <code>ifWorkfileChanged</code> property.
     */
    public static final int OVERWRITE_IF_WORKFILE_CHANGED = 3;

    /**
     * Prompt the user as to what to do with a changed work file.
     * This value must be used as the value of <code>ifWorkfileChanged</code> property.
     */
    public static final int PROMPT_IF_WORKFILE_CHANGED = 4;

    /**
     * Whether the work file has changed is determined by checking whether it is writable.
     * This value must be used as the value of <code>ifWorkfileChangedMode</code> property.
     */
    public static final int IF_WORKFILE_CHANGED_WRITABLE_CHECK = 1;

    /**
     * Whether the work file has changed is determined by checking its modification date.
     * This value must be used as the value of <code>ifWorkfileChangedMode</code> property.
     */
    public static final int IF_WORKFILE_CHANGED_MOD_DATE_CHECK = 2;

    /**
     * Whether the work file has changed is determined by checking both
     * whether it is writable and its modification date.
     * This value must be used as the value of <code>ifWorkfileChangedMode</code> property.
     */
    public static final int IF_WORKFILE_CHANGED_WRITABLE_AND_MOD_DATE_CHECK = 3;

    /**
     * The number of errors counted during a checkout.
     */
    private int m_errorCount;

    /**
     * What type of work item should be present after a checkOut.
     * Defaults to READ_ONLY_WORKITEM.
     */
    private int m_afterCheckOutOption;

    /**
     * The description that a file was locked with. Defaults to null.
     */
    private String m_lockDescription;

    /**
     * Indicates if a pre-existing work item will be overwritten with another.
     * Defaults to 2.
     */
    private int m_overwriteWorkItem;

    /**
     * Indicates what to do if the work file has changed.
     * Defaults to USE_OVERWRITE_WORKITEM_OPTION.
     */
    private int m_ifWorkfileChanged = 0;

    /**
     * Indicates how a changed work file is detected.
     * Defaults to IF_WORKFILE_CHANGED_WRITABLE_AND_MOD_DATE_CHECK.
     */
    private int m_ifWorkfileChangedMode = CheckOutCmdOptions.IF_WORKFILE_CHANGED_WRITABLE_AND_MOD_DATE_CHECK;


    /**
     * Specifies a revision to checkOut.
     * Defaults to null.
     */
    private String m_revision;

    /**
     * Specifies a date on or before which to checkOut the file.
     * Defaults to null.
     */
    private Date m_onOrBeforeDate;

    /**
     * Specifies a date after which to checkOut the file.
     * Defaults to null.
     */
    private Date m_afterDate;

    /**
     * Ensure a new revision.
     * Defaults to false.
     */
    private boolean m_onlyIfRevNewer;

    /**
     * Target promotion group.
     * Defaults to null.
     */
    private String m_toPromotionGroup;

    /**
     * Specifies the user ID used to select a lock.
     * Defaults to null.
     */
    private String m_lockOwner;

    /**
     * Specifies that the timestamp in the work file should be updated.
     * Default is false.
     */
    private boolean m_updateWorkItemTimestamp;

    /**
     * Specifies the branch permitted policy.  Defaults to 2.
     */
    private int m_branchPermitted;

    /**
     * Specifies the multilock level.  Defaults to 2.
     */
    private int m_multilock;

    /**
     * Defaults to true when the platform line separator is a line feed.
     */
    private boolean m_allowEOLTranslation;

    /**
     * True causes a dialog to appear. Defaults to true.
     */
    private boolean m_showDialog;

    /**
     * The tracker link used for this checkout.
     */
    private TrackerLink m_trackerLink;

    /**
     * Whether to send revision to stdout
     * Defaults to false;
     */
    private boolean m_PipeRevisionOut;

    /**
     * Indicates whether the workfile has changed compared to the current revision in the history file.
     * Defaults to false.
     */
    private boolean m_internalWorkfileIsChanged = false;

    /**
     * The revision that is going to be fetched from the repository.
     * Defaults to null.
     */
    private String m_internalRevision = null;


    /**
     * Instantiates a <code>CheckOutCmdOptions</code> with default properties.
     */
    public CheckOutCmdOptions() {
        // Each positional argument maps in order onto the main constructor: no work item,
        // READ_ONLY_WORKITEM, no lock description, WRITABLE_WORKITEM (2) as overwriteWorkItem, no
        // revision or dates, onlyIfRevNewer false, no promotion group or lock owner, no timestamp
        // update, branchPermitted 2, multilock 2, EOL translation on only when line.separator is
        // exactly "\n", showDialog true, then keepWorkfile true, useLocalCopy true, no
        // leaveWorkfileAs, checkOutNoLock false, mergeIfWorkfileChanged false, no user, server or
        // project path, and no revision piping. Because every argument shares a type with its
        // neighbours, reordering them compiles silently and swaps meanings.
        this(null, CheckOutCmdOptions.READ_ONLY_WORKITEM, null, CheckOutCmdOptions.WRITABLE_WORKITEM, null, null, null, false, null, null, false, 2, 2, "\n".equals(System.getProperty("line.separator")), true, true, true, null, false, false, null, null, null, false);
        // The tracker link is not a constructor argument, so the default constructor clears it
        // here; the main constructor never assigns it, which also leaves it null.
        m_trackerLink = null;
    }

    /**
     * Constructs a <code>CheckOutCmdOptions</code> with the given properties.
     *
     * @param workItemHeaderOptions         The work item.
     * @param afterCheckOutOption           See {@link #getAfterCheckOutOption the afterCheckOutOption} property.
     * @param lockDescription               See {@link #getLockDescription the lockDescription} property.
     * @param overwriteWorkItem             See {@link #getOverwriteWorkItem the overwriteWorkItem} property.
     * @param revision                      See {@link #getRevision the revision} property.
     * @param onOrBeforeDate                See {@link #getOnOrBeforeDate the onOrBeforeDate} property.
     * @param afterDate                     See {@link #getAfterDate the afterDate} property.
     * @param onlyIfRevNewer                See {@link #getOnlyIfRevNewer the onlyIfRevNewer} property.
     * @param toPromotionGroup              See {@link #getTargetPromotionGroup the targetPromotionGroup} property.
     * @param lockOwner                     See {@link #getLockOwner the lockOwner} property.
     * @param updateWorkItemTimestamp       Should the timestamp in the work file be updated (true) or not (false) 
     * @param branchPermitted               See {@link #getBranchPermitted the branchPermitted} property.
     * @param multilock                     See {@link #getMultilock the multilock} property.
     * @param allowEOLTranslation           See {@link #setAllowEOLTranslation the allowEOLTranslation} property.
     * @param showDialog                    See {@link #getShowDialog the showDialog} property.
     * @param keepWorkfile                  Passed on to {@link CheckInOutCmdOptions}.
     * @param useLocalCopy                  Passed on to {@link CheckInOutCmdOptions}.
     * @param leaveWorkfileAs               Passed on to {@link CheckInOutCmdOptions}.
     * @param checkOutNoLock                Passed on to {@link CheckInOutCmdOptions}.
     * @param mergeIfWorkfileChanged        Passed on to {@link CheckInOutCmdOptions}.
     * @param userName                      User's name.
     * @param serverName                    Server's name.
     * @param projectPath                   Path to the project.
     * @param PipeRevOut                    See {@link #getPipeRevisionOut the pipeRevisionOut} property.
     */
    public CheckOutCmdOptions(PvcsWorkItem workItemHeaderOptions, 
                              int afterCheckOutOption, 
                              String lockDescription,
                              int overwriteWorkItem, 
                              String revision, 
                              Date onOrBeforeDate, 
                              Date afterDate,
                              boolean onlyIfRevNewer, 
                              String toPromotionGroup, 
                              String lockOwner, 
                              boolean updateWorkItemTimestamp, 
                              int branchPermitted, 
                              int multilock,
                              boolean allowEOLTranslation, 
                              boolean showDialog,
                              boolean keepWorkfile,
                              boolean useLocalCopy,
                              String leaveWorkfileAs, 
                              boolean checkOutNoLock,
                              boolean mergeIfWorkfileChanged,
                              String userName,
                              String serverName,
                              String projectPath, 
                              boolean PipeRevOut) {
        // The superclass must be built first; only these nine arguments go to
        // CheckInOutCmdOptions, and the rest are stored below by this class.
        super(workItemHeaderOptions, keepWorkfile, useLocalCopy, leaveWorkfileAs,checkOutNoLock,mergeIfWorkfileChanged,userName, serverName, projectPath);
        
        // None of these assignments goes through the validating setters, so out-of-range
        // afterCheckOutOption, overwriteWorkItem, branchPermitted or multilock values passed here
        // are stored unchecked. ifWorkfileChanged and ifWorkfileChangedMode keep their field
        // initializers, 0 and IF_WORKFILE_CHANGED_WRITABLE_AND_MOD_DATE_CHECK.
        m_afterCheckOutOption = afterCheckOutOption;
        m_lockDescription = lockDescription;
        m_overwriteWorkItem = overwriteWorkItem;
        m_revision = revision;
        m_onOrBeforeDate = onOrBeforeDate;
        m_afterDate = afterDate;
        m_onlyIfRevNewer = onlyIfRevNewer;
        m_toPromotionGroup = toPromotionGroup;
        m_lockOwner = lockOwner;
        m_updateWorkItemTimestamp = updateWorkItemTimestamp;
        m_branchPermitted = branchPermitted;
        m_multilock = multilock;
        m_allowEOLTranslation = allowEOLTranslation;
        m_showDialog = showDialog;
        m_PipeRevisionOut = PipeRevOut;
    }


    /**
     * Copy constructor.
     *
     * @param cmdOptions The <code>CheckOutCmdOptions</code> to copy.
     */
    public CheckOutCmdOptions(CheckOutCmdOptions cmdOptions) {
        // Field-by-field copy. Strings and Dates share references with the source, so a later
        // mutation of a Date through one object is visible in the other. The error count and
        // the two internal fields are not copied: the copy gets an error count of 0,
        // internalWorkfileIsChanged false and internalRevision null.
        super(cmdOptions);
        m_afterCheckOutOption = cmdOptions.m_afterCheckOutOption;
        m_lockDescription = cmdOptions.m_lockDescription;
        m_overwriteWorkItem = cmdOptions.m_overwriteWorkItem;
        m_ifWorkfileChanged = cmdOptions.m_ifWorkfileChanged;
        m_ifWorkfileChangedMode = cmdOptions.m_ifWorkfileChangedMode;
        m_revision = cmdOptions.m_revision;
        m_onOrBeforeDate = cmdOptions.m_onOrBeforeDate;
        m_afterDate = cmdOptions.m_afterDate;
        m_onlyIfRevNewer = cmdOptions.m_onlyIfRevNewer;
        m_toPromotionGroup = cmdOptions.m_toPromotionGroup;
        m_lockOwner = cmdOptions.m_lockOwner;
        m_updateWorkItemTimestamp = cmdOptions.m_updateWorkItemTimestamp;
        m_branchPermitted = cmdOptions.m_branchPermitted;
        m_multilock = cmdOptions.m_multilock;
        m_allowEOLTranslation = cmdOptions.m_allowEOLTranslation;
        m_showDialog = cmdOptions.m_showDialog;
        // The tracker link is shared with the source, not duplicated.
        m_trackerLink = cmdOptions.m_trackerLink;
        m_PipeRevisionOut = cmdOptions.m_PipeRevisionOut;
    }

    /**
     * Sets this <code>CheckOutCmdOptions</code>'s tracker link.
     *
     * @param trackerLink this <code>CheckOutCmdOptions</code>'s tracker link.
     */
    public void setTrackerLink(TrackerLink trackerLink) {
        m_trackerLink = trackerLink;
    }

    /**
     * Returns this <code>CheckOutCmdOptions</code>'s tracker link.
     *
     * @return this <code>CheckOutCmdOptions</code>'s tracker link.
     */
    public TrackerLink getTrackerLink() {
        return m_trackerLink;
    }


    /**
     * Returns this <code>CheckOutCmdOptions</code>'s afterCheckOutOption property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s afterCheckOutOption property.
     */
    public int getAfterCheckOutOption() {
        return m_afterCheckOutOption;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s afterCheckOutOption property.
     *
     * @param afterCheckOutOption this <code>CheckOutCmdOptions</code>'s afterCheckOutOption property.
     * @throws IllegalArgumentException if <code>afterCheckOutOption</code> has an invalid value.
     */
    public void setAfterCheckOutOption(int afterCheckOutOption) throws IllegalArgumentException {
        // Only 0, 1 and 2 are accepted; any other value throws and leaves the previous value in
        // place.
        if ((afterCheckOutOption != CheckOutCmdOptions.READ_ONLY_WORKITEM) 
            && (afterCheckOutOption != CheckOutCmdOptions.WRITABLE_WORKITEM_WITH_LOCK)
            && (afterCheckOutOption != CheckOutCmdOptions.WRITABLE_WORKITEM )) {
            // The localized message is looked up by key, with the English text as fallback.
            throw new IllegalArgumentException(I18n.getStr(this, "MSG_INVALID_AFTER_CHECK_OUT_OPTION", "invalid value for checkOut option afterCheckOutOption"));
        }
        m_afterCheckOutOption = afterCheckOutOption;
    }


    /**
     * Returns this <code>CheckOutCmdOptions</code>'s lockDescription property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s lockDescription property.
     */
    public String getLockDescription() {
        return m_lockDescription;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s lockDescription property.
     *
     * @param lockDescription this <code>CheckOutCmdOptions</code>'s lockDescription property.
     */
    public void setLockDescription(String lockDescription) {
        m_lockDescription = lockDescription;
    }


    /**
     * Returns this <code>CheckOutCmdOptions</code>'s overwriteWorkItem property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s overwriteWorkItem property.
     */
    public int getOverwriteWorkItem() {
        return m_overwriteWorkItem;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s overwriteWorkItem property.
     *
     * @param overwriteWorkItem this <code>CheckOutCmdOptions</code>'s overwriteWorkItem property.
     * @throws IllegalArgumentException if <code>overwriteWorkItem</code> has an invalid value.
     */
    public void setOverwriteWorkItem(int overwriteWorkItem) {
        // overwriteWorkItem is checked against the afterCheckOutOption constants, so its legal
        // range is also exactly 0, 1 and 2.
        if ((overwriteWorkItem != CheckOutCmdOptions.READ_ONLY_WORKITEM) 
                && (overwriteWorkItem != CheckOutCmdOptions.WRITABLE_WORKITEM_WITH_LOCK)
                && (overwriteWorkItem != CheckOutCmdOptions.WRITABLE_WORKITEM)) {
            throw new IllegalArgumentException(I18n.getStr(this, "MSG_INVALID_OVERWRITE_WORKITEM_OPTION", "invalid value for checkOut option overwriteWorkItem"));
        }
        m_overwriteWorkItem = overwriteWorkItem;
    }


    /**
     * Returns this <code>CheckOutCmdOptions</code>'s ifWorkfileChanged property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s ifWorkfileChanged property.
     */
    public int getIfWorkfileChanged() {
        return m_ifWorkfileChanged;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s ifWorkfileChanged property.
     *
     * @param ifWorkfileChanged As a result of deeming that the workfile was
     *                          changed, what action to take with the already
     *                          existing workfile.
     * @throws IllegalArgumentException if <code>ifWorkfileChanged</code> has an invalid value.
     */
    public void setIfWorkfileChanged(int ifWorkfileChanged) {
        // A range check, not a list of values, so any constant added between
        // USE_OVERWRITE_WORKITEM_OPTION (0) and PROMPT_IF_WORKFILE_CHANGED (4) is accepted
        // automatically; a value outside 0..4 throws.
        if ((ifWorkfileChanged < CheckOutCmdOptions.USE_OVERWRITE_WORKITEM_OPTION) || 
            (ifWorkfileChanged > CheckOutCmdOptions.PROMPT_IF_WORKFILE_CHANGED)) {
            throw new IllegalArgumentException(I18n.getStr(this, "MSG_INVALID_IF_WORKFILE_CHANGED_OPTION", "invalid value for checkOut option ifWorkfileChanged"));
        }
        m_ifWorkfileChanged = ifWorkfileChanged;
    }

    
    /**
     * Returns this <code>CheckOutCmdOptions</code>'s ifWorkfileChangedMode property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s ifWorkfileChangedMode property.
     */
    public int getIfWorkfileChangedMode() {
        return m_ifWorkfileChangedMode;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s ifWorkfileChangedMode property.
     *
     * @param ifWorkfileChangedMode    How a changed work file is detected.
     *                                 Must be either IF_WORKFILE_CHANGED_WRITABLE_CHECK, IF_WORKFILE_CHANGED_MOD_DATE_CHECK
     *                                 or IF_WORKFILE_CHANGED_WRITABLE_AND_MOD_DATE_CHECK.
     * @throws IllegalArgumentException if <code>ifWorkfileChangedMode</code> has an invalid value.
     */
    public void setIfWorkfileChangedMode(int ifWorkfileChangedMode) {
        // Mode values start at 1, so 0 is rejected here even though it is valid for
        // ifWorkfileChanged.
        if ((ifWorkfileChangedMode != CheckOutCmdOptions.IF_WORKFILE_CHANGED_WRITABLE_CHECK) && (ifWorkfileChangedMode != CheckOutCmdOptions.IF_WORKFILE_CHANGED_MOD_DATE_CHECK) && (ifWorkfileChangedMode != CheckOutCmdOptions.IF_WORKFILE_CHANGED_WRITABLE_AND_MOD_DATE_CHECK)) {
            throw new IllegalArgumentException(I18n.getStr(this, "MSG_INVALID_IF_WORKFILE_CHANGED_MODE_OPTION", "invalid value for checkOut option ifWorkfileChangedMode"));
        }
        m_ifWorkfileChangedMode = ifWorkfileChangedMode;
    }



    /**
     * Returns this <code>CheckOutCmdOptions</code>'s revision property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s revision property.
     */
    public String getRevision() {
        return m_revision;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s revision property.
     *
     * @param revision this <code>CheckOutCmdOptions</code>'s revision property.
     */
    public void setRevision(String revision) {
        m_revision = revision;
    }


    /**
     * Returns this <code>CheckOutCmdOptions</code>'s onOrBeforeDate property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s onOrBeforeDate property.
     */
    public Date getOnOrBeforeDate() {
        return m_onOrBeforeDate;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s onOrBeforeDate property.
     *
     * @param onOrBeforeDate this <code>CheckOutCmdOptions</code>'s onOrBeforeDate property.
     */
    public void setOnOrBeforeDate(Date onOrBeforeDate) {
        m_onOrBeforeDate = onOrBeforeDate;
    }


    /**
     * Returns this <code>CheckOutCmdOptions</code>'s afterDate property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s afterDate property.
     */
    public Date getAfterDate() {
        return m_afterDate;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s afterDate property.
     *
     * @param afterDate this <code>CheckOutCmdOptions</code>'s afterDate property.
     */
    public void setAfterDate(Date afterDate) {
        m_afterDate = afterDate;
    }


    /**
     * Returns this <code>CheckOutCmdOptions</code>'s onlyIfRevNewer property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s onlyIfRevNewer property.
     */
    public boolean getOnlyIfRevNewer() {
        return m_onlyIfRevNewer;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s onlyIfRevNewer property.
     *
     * @param onlyIfRevNewer this <code>CheckOutCmdOptions</code>'s onlyIfRevNewer property.
     */
    public void setOnlyIfRevNewer(boolean onlyIfRevNewer) {
        m_onlyIfRevNewer = onlyIfRevNewer;
    }


    /**
     * Returns this <code>CheckOutCmdOptions</code>'s toPromotionGroup property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s toPromotionGroup property.
     */
    public String getTargetPromotionGroup() {
        return m_toPromotionGroup;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s toPromotionGroup property.
     *
     * @param toPromotionGroup this <code>CheckOutCmdOptions</code>'s toPromotionGroup property.
     */
    public void setTargetPromotionGroup(String toPromotionGroup) {
        m_toPromotionGroup = toPromotionGroup;
    }


    /**
     * Returns this <code>CheckOutCmdOptions</code>'s lockOwner property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s lockOwner property.
     */
    public String getLockOwner() {
        return m_lockOwner;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s lockOwner property.
     *
     * @param lockOwner this <code>CheckOutCmdOptions</code>'s lockOwner property.
     */
    public void setLockOwner(String lockOwner) {
        m_lockOwner = lockOwner;
    }


    /**
     * Returns this <code>CheckOutCmdOptions</code>'s updateWorkItemTimestamp property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s updateWorkItemTimestamp property.
     */
    public boolean getUpdateWorkItemTimestamp() {
        return m_updateWorkItemTimestamp;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s updateWorkItemTimestamp property.
     *
     * @param updateWorkItemTimestamp this <code>CheckOutCmdOptions</code>'s updateWorkItemTimestamp property.
     */
    public void setUpdateWorkItemTimestamp(boolean updateWorkItemTimestamp) {
        m_updateWorkItemTimestamp = updateWorkItemTimestamp;
    }
 

    /**
     * Returns this <code>CheckOutCmdOptions</code>'s branchPermitted property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s branchPermitted property.
     */
    public int getBranchPermitted() {
        return m_branchPermitted;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s branchPermitted property.
     *
     * @param branchPermitted this <code>CheckOutCmdOptions</code>'s branchPermitted property.
     * @throws IllegalArgumentException if <code>branchPermitted</code> has an invalid value.
     */
    public void setBranchPermitted(int branchPermitted) {
        // Only 0, 1 and 2 are accepted; 2 is the value the default constructor uses.
        if ((branchPermitted != 0) && (branchPermitted != 1) && (branchPermitted != 2)) {
            throw new IllegalArgumentException(I18n.getStr(this, "MSG_INVALID_BRANCH_PERMITTED_OPTION", "invalid value for checkOut option branchPermitted"));
        }
        m_branchPermitted = branchPermitted;
    }
    
    
 
    /**
     * Returns the multilock property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s multiLock property.
     */
    public int getMultilock() {
        return m_multilock;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s multilock property.
     *
     * @param multilock this <code>CheckOutCmdOptions</code>'s multilock property.
     *
     * @throws IllegalArgumentException if <code>multiLock</code> has an invalid value.
     */
    public void setMultilock(int multilock) {
        // Only 0, 1 and 2 are accepted; 2 is the value the default constructor uses.
        if ((multilock != 0) && (multilock != 1) && (multilock != 2)) {
            throw new IllegalArgumentException(I18n.getStr(this, "MSG_INVALID_MULTILOCK_OPTION", "invalid value for checkOut option multilock"));
        }
        m_multilock = multilock;
    }

    
    /**
     * Returns this <code>CheckOutCmdOptions</code>'s allowEOLTranslation property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s allowEOLTranslation property.
     */
    public boolean getAllowEOLTranslation() {
        return m_allowEOLTranslation;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s allowEOLTranslation property.
     *
     * @param allowEOLTranslation this <code>CheckOutCmdOptions</code>'s allowEOLTranslation property.
     */
    public void setAllowEOLTranslation(boolean allowEOLTranslation) {
        m_allowEOLTranslation = allowEOLTranslation;
    }

 
    /**
     * Returns this <code>CheckOutCmdOptions</code>'s showDialog property.
     *
     * @return this <code>CheckOutCmdOptions</code>'s showDialog property.
     */
    public boolean getShowDialog() {
        return m_showDialog;
    }


    /**
     * Sets this <code>CheckOutCmdOptions</code>'s showDialog property.
     *
     * @param showDialog this <code>CheckOutCmdOptions</code>'s showDialog property.
     */
    public void setShowDialog(boolean showDialog) {
        m_showDialog = showDialog;
    }
    
    
    /**
     * Returns the number of errors seen during checkout.
     *
     * @return the number of errors seen during checkout. 
     */
    public int getErrorCount() {
        return m_errorCount;
    }

    /**
     * Sets the number of errors seen during checkout.
     *
     * @param errorCount number of errors seen during checkout.
     */
    public void setErrorCount(int errorCount) {
        // The value is stored as given; nothing here keeps it non-negative or increments it.
        m_errorCount = errorCount;
    }


    /**
     * Sets whether the revision is sent to stdout.
     *
     * @param PipeRevisionOut true to send the revision to stdout.
     */
    public void setPipeRevisionOut(boolean PipeRevisionOut) {
        m_PipeRevisionOut = PipeRevisionOut;
    }

    /**
     * Returns whether the revision is sent to stdout.
     *
     * @return true if the revision is sent to stdout.
     */
    public boolean getPipeRevisionOut() {
        return m_PipeRevisionOut;
    }
    
    /**
     * Sets flag indicating that the current workfile has changed
     * as compared to the current revision in the history file.
     *
     * @param internalIfWorkfileisnewer Indicates whether the workfile has changed compared to the current revision in the history file.
     */
    public void setInternalWorkfileIsChanged(boolean internalIfWorkfileisnewer) {
        // This flag and the internal revision are working state for a checkout in progress, not
        // caller options; the copy constructor and clone drop them.
        m_internalWorkfileIsChanged = internalIfWorkfileisnewer;
    }

    /**
     * Gets property flag indicating that the current workfile has changed
     * as compared to the current revision in the history file.
     *
     * @return boolean set to true if flag is set.
     */
    public boolean getInternalWorkfileIsChanged() {
        return m_internalWorkfileIsChanged;
    }

    /**
     * Sets the revision that is going to be fetched from the repository.
     */
    public void setInternalRevision(String revision) {
        m_internalRevision = revision;
    }
    
    /**
     * Returns the revision that is going to be fetched from the repository.
     */
    public String getInternalRevision() {
        return m_internalRevision;
    }

    /**
     * Returns a copy of this <code>CheckOutCmdOptions</code>.
     *
     * @return a copy of this <code>CheckOutCmdOptions</code>.
     */
    public synchronized Object clone() {
        // Delegates to the copy constructor rather than Object.clone, so clones lose the same
        // fields the copy constructor skips: error count and internal state.
        CheckOutCmdOptions cmdOptions = new CheckOutCmdOptions(this);
        return cmdOptions;
    }


    /**
     * Returns a String containing a representation of this <code>CheckOutCmdOptions</code>.
     *
     * @return a String containing a representation of this <code>CheckOutCmdOptions</code>.
     */
    public String toString() {
        // The superclass text is appended directly after the opening parenthesis with no
        // separator. The tracker link, error count and pipeRevisionOut are not printed.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("CheckOutCmdOptions(");
        stringBuffer.append(super.toString());
        stringBuffer.append("afterCheckOutOption = ");
        stringBuffer.append(m_afterCheckOutOption);
        stringBuffer.append(",\n");
        stringBuffer.append("lockDescription = ");
        stringBuffer.append(m_lockDescription);
        stringBuffer.append(",\n");
        stringBuffer.append("overwriteWorkItem = ");
        stringBuffer.append(m_overwriteWorkItem);
        stringBuffer.append(",\n");
        stringBuffer.append("ifWorkfileChanged = ");
        stringBuffer.append(m_ifWorkfileChanged);
        stringBuffer.append(",\n");
        stringBuffer.append("ifWorkfileChangedMode = ");
        stringBuffer.append(m_ifWorkfileChangedMode);
        stringBuffer.append(",\n");
        stringBuffer.append("revision = ");
        stringBuffer.append(m_revision);
        stringBuffer.append(",\n");
        stringBuffer.append("onOrBeforeDate = ");
        stringBuffer.append(m_onOrBeforeDate);
        stringBuffer.append(",\n");
        stringBuffer.append("afterDate = ");
        stringBuffer.append(m_afterDate);
        stringBuffer.append(",\n");
        stringBuffer.append("onlyIfRevNewer = ");
        stringBuffer.append(m_onlyIfRevNewer);
        stringBuffer.append(",\n");
        stringBuffer.append("targetPromotionGroup = ");
        stringBuffer.append(m_toPromotionGroup);
        stringBuffer.append(",\n");
        stringBuffer.append("lockOwner = ");
        stringBuffer.append(m_lockOwner);
        stringBuffer.append(",\n");
        stringBuffer.append("updateWorkItemTimestamp = ");
        stringBuffer.append(m_updateWorkItemTimestamp);
        stringBuffer.append(",\n");
        stringBuffer.append("branchPermitted = ");
        stringBuffer.append(m_branchPermitted);
        stringBuffer.append(",\n");
        stringBuffer.append("multilock = ");
        stringBuffer.append(m_multilock);
        stringBuffer.append(",\n");
        stringBuffer.append("allowEOLTranslation = ");
        stringBuffer.append(m_allowEOLTranslation);
        stringBuffer.append(",\n");
        stringBuffer.append("showDialog = ");
        stringBuffer.append(m_showDialog);
        stringBuffer.append(",\n");
        stringBuffer.append("internalWorkfileIsChanged = ");
        stringBuffer.append(m_internalWorkfileIsChanged);
        stringBuffer.append(",\n");
        stringBuffer.append("internalRevision = ");
        stringBuffer.append(m_internalRevision);
        stringBuffer.append(")");
        return stringBuffer.toString();
    }
}
