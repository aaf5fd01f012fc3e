/*
 * Declares one handler per yes/no confirmation, the YES and NO answer tokens, and a string
 * constant for each handler name. YesNoPromptEvent places those constants in an id-indexed array
 * and hands the chosen name to VmsCallbackEvent, so each constant must equal the name of the
 * method it refers to. VmsPromptListener implements every handler by storing YES, NO or a cancel
 * on the event's source.
 */
package pvcs.vm.param;

import pvcs.event.PvcsEventListener;

/**
* Handle event from operations needing the user to make a decision
**/
public interface YesNoPromptListener extends PvcsEventListener {

    /** Keywords used by VM internally */
    public static final String YES = "YES";
    /**
     * These tokens are what promptAndProcessYesNo stores through setAnswer, so handlers of these
     * events compare answers against these exact strings.
     */
    public static final String NO = "NO";
   
    /* The method names are saved as constants to
     * enable reflection and ensure compile time checking */
    public static final String BREAK_LOCK_METHOD = "confirmBreakLock";
    /**
     * The referenced method takes a ConfirmCheckInLocationEvent, not a plain YesNoPromptEvent, yet
     * it is dispatched by name in the same way.
     */
    public static final String CHECKIN_LOCATION_METHOD =
        "confirmCheckInLocation";
    public static final String CHECKIN_OLDER_METHOD = "confirmCheckInOlder";
    public static final String CHECKIN_UNCHANGED_METHOD =
        "confirmCheckInUnchanged";
    public static final String DELETE_BRANCH_METHOD = "confirmDeleteBranch";
    public static final String DELETE_REVISION_METHOD =
        "confirmDeleteRevision";
    public static final String DELETE_REVISIONS_METHOD =
        "confirmDeleteRevisions";
    public static final String CREATE_BRANCH_METHOD =
        "confirmLockCreateBranch";
    public static final String MOVE_EXISTING_LABEL_METHOD =
        "confirmMoveExistingLabel";
    public static final String MULTILOCK_REVISION_METHOD =
        "confirmMultilockRevision";
    public static final String OVERWRITE_ARCHIVE_METHOD =
        "confirmOverwriteArchive";
    public static final String OVERWRITE_WORKITEM_METHOD =
        "confirmOverwriteWorkitem";
    public static final String PROMOTE_ACROSS_BRANCH_METHOD =
        "confirmPromoteAcrossBranch";
    public static final String REASSIGN_PROMOTION_GROUP_METHOD =
        "confirmReassignPromotionGroup";
    public static final String REUSE_DESCRIPTION_METHOD =
        "confirmReuseDescription";
    public static final String OVERWRITE_EXISTING_ENTITIES_METHOD =
        "confirmOverwriteExistingEntities";
    public static final String OVERWRITE_EXISTING_WORKFILES_METHOD =
        "confirmOverwriteExistingWorkfiles";
    public static final String OVERWRITE_EXISTING_ARCHIVEFILES_METHOD =
        "confirmOverwriteExistingArchivefiles";
    /**
     * The last two constants lack the _METHOD suffix but are used exactly like the others, at ids
     * 19 and 20 of YesNoPromptEvent's name array.
     */
    public static final String ACCEPT_UNDEFINED_ARCHIVESUFFIX =
        "confirmAcceptUndefinedArchiveSuffix";
    public static final String CONFIRM_CHECKIN_REVISION =
        "confirmCheckinRevision";
    
    /**
     * Implementations answer by calling setAnswer or setCancel on the event's source;
     * VmsPromptListener shows the expected pattern.
     */
    public void confirmBreakLock(YesNoPromptEvent event);

    /**
     * This is the only handler whose parameter is a YesNoPromptEvent subtype, so implementations
     * can read the extra data that event type carries.
     */
    public void confirmCheckInLocation(ConfirmCheckInLocationEvent event);
    
    public void confirmCheckInOlder(YesNoPromptEvent event);
    public void confirmCheckInUnchanged(YesNoPromptEvent event);
    public void confirmDeleteRevision(YesNoPromptEvent event);
    public void confirmDeleteRevisions(YesNoPromptEvent event);
    
    /**
     * Declaration order here differs from the event id order, which matters only for the name
     * constants, not for these declarations.
     */
    public void confirmDeleteBranch(YesNoPromptEvent event);
    
    public void confirmLockCreateBranch(YesNoPromptEvent event);
    public void confirmMoveExistingLabel(YesNoPromptEvent event);

    public void confirmMultilockRevision(YesNoPromptEvent event);
    public void confirmOverwriteArchive(YesNoPromptEvent event);
    public void confirmOverwriteWorkitem(YesNoPromptEvent event);
    public void confirmPromoteAcrossBranch(YesNoPromptEvent event);
    public void confirmReassignPromotionGroup(YesNoPromptEvent event);
    public void confirmReuseDescription(YesNoPromptEvent event);
    
    public void confirmOverwriteExistingEntities(YesNoPromptEvent event);
    
    public void confirmOverwriteExistingWorkfiles(YesNoPromptEvent event);
    
    public void confirmOverwriteExistingArchivefiles(YesNoPromptEvent event);
    
    public void confirmAcceptUndefinedArchiveSuffix(YesNoPromptEvent event);
    
    /**
     * Handles id CONFIRM_CHECKIN_REVISION = 20, the last entry in YesNoPromptEvent's method name
     * array.
     */
    public void confirmCheckinRevision(YesNoPromptEvent event);
}
