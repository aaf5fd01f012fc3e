package pvcs.vm.param;

import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.i18n.I18n;

/**
 * A yes/no prompt event generated when a check in operation needs to confirm that changes
 * made from one revision are checked in as a revision other than the original one.
 */
public class ConfirmCheckinRevisionEvent extends YesNoPromptEvent {

    /**
     * revision is the new revision to check in as, originalRevision is the one it replaces, and
     * checkedOutRevision is where the changes came from.
     */
    public ConfirmCheckinRevisionEvent(
        PvcsPromptingCallbackEventSource source,
        String revision,
        String originalRevision,
        String checkedOutRevision,
        String workItemName,
        Long timeoutMillis,
        Long minDelayMillis,
        Object data)
    {
        super(
            source,
            20,
            null, 
            timeoutMillis,
            minDelayMillis,
            data);

        // The placeholders are numbered by array position, not by the order they appear in the
        // text. {3} is the work item, {0} the checked-out revision, {2} the new revision and {1}
        // the original one. For example, the arguments ("1.3", "1.2", "1.5", "a.c") produce "Check
        // in changes from revision "1.5" as "1.2" instead of "1.3"?".
        String promptMsg = I18n.getStr(
            ConfirmCheckinRevisionEvent.class.getName(),
        	"CONFIRM_REVISION",
        	"WorkItem: {3}\n\nCheck in changes from revision \"{0}\" as \"{2}\" instead of \"{1}\"?",
                new Object[] {
                    checkedOutRevision,
                    originalRevision,
                    revision,
                    workItemName });

        setPromptString(promptMsg);
        
    }

}
