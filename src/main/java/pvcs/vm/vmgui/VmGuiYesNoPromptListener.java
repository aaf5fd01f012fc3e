/*
 * Shows a modal yes/no prompt for each confirmation callback and reports the user's choice back to
 * the event's source. Every confirm method except the delete ones passes the event and a title
 * from I18n.getStr to promptForYesNoCancel. That method waits on the session's modal
 * synchronization, opens a MsgDialog on the active frame and turns the pressed button into
 * setAnswer or setCancel on the source. The delete callbacks go through confirmDelete, which
 * answers YES with the flag true and opens no dialog. Each event's getSource() must be a
 * PvcsPromptingCallbackEventSource, or the cast throws ClassCastException.
 */
package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.gui.PvcsResultsHandler;
import pvcs.vm.param.ConfirmCheckInLocationEvent;
import pvcs.vm.param.YesNoPromptEvent;
import pvcs.vm.param.YesNoPromptListener;

/** An implementation of YesNoPromptListener which displays a modal message
 *  dialog to prompt the user for the results.
 */
public class VmGuiYesNoPromptListener implements YesNoPromptListener {

    //----------=[ Methods ]=----------//

    public void
    confirmBreakLock(YesNoPromptEvent evt) {
        // The title is what I18n.getStr returns for this key, with the quoted English text passed
        // as the third argument; the message shown in the dialog body comes from the event's
        // getPromptString.
        promptForYesNoCancel(evt,
                I18n.getStr(this, "CONFIRM_BREAK_LOCK_DIALOG_TITLE",
                "Confirm Break Lock"));
    }

    public void
    confirmCheckInLocation(ConfirmCheckInLocationEvent evt) {
        // A ConfirmCheckInLocationEvent is accepted by promptForYesNoCancel as a YesNoPromptEvent,
        // so it takes the same dialog path as the other confirmations.
        promptForYesNoCancel(evt, 
                I18n.getStr(this, "CONFIRM_CHECKIN_LOCATION_DIALOG_TITLE",
                "Confirm Check In Location"));
    }

    public void
    confirmCheckInOlder(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt, 
                I18n.getStr(this, "CONFIRM_CHECKIN_OLDER_DIALOG_TITLE",
                "Confirm Check In Older Workfile"));
    }

    public void
    confirmCheckInUnchanged(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt, 
                I18n.getStr(this, "CONFIRM_CHECKIN_UNCHANGED_DIALOG_TITLE",
                "Confirm Check In Unmodified Workfile"));
    }

    public void
    confirmDeleteBranch(YesNoPromptEvent evt) {
        // Deleting a branch, a single revision or several revisions all go through confirmDelete,
        // so none of them shows a dialog.
        confirmDelete(evt);
    }

    public void
    confirmDeleteRevision(YesNoPromptEvent evt) {
        confirmDelete(evt);
    }

    public void
    confirmDeleteRevisions(YesNoPromptEvent evt) {
        confirmDelete(evt);
    }

    public void
    confirmLockCreateBranch(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt, 
                I18n.getStr(this, "CONFIRM_CREATE_BRANCH_DIALOG_TITLE",
                "Confirm Create Branch"));
    }

    public void
    confirmMoveExistingLabel(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt, 
                I18n.getStr(this, "CONFIRM_MOVE_EXISTING_LABEL_DIALOG_TITLE",
                "Confirm Move Existing Label"));
    }

    public void
    confirmMultilockRevision(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt, 
                I18n.getStr(this, "CONFIRM_MULTILOCK_REVISION_DIALOG_TITLE",
                "Confirm Multiple Lock"));
    }

    public void
    confirmOverwriteArchive(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt, 
                I18n.getStr(this, "CONFIRM_OVERWRITE_ARCHIVE_DIALOG_TITLE",
                "Confirm Overwrite Archive"));
    }

    public void
    confirmOverwriteWorkitem(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt, 
                I18n.getStr(this, "CONFIRM_OVERWRITE_WORKFILE_DIALOG_TITLE",
                "Confirm Overwrite Workfile"));
    }

    public void
    confirmPromoteAcrossBranch(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt, 
                I18n.getStr(this, "CONFIRM_PROMOTE_ACROSS_BRANCH_DIALOG_TITLE",
                "Confirm Promote Across Branch"));
    }

    public void
    confirmReassignPromotionGroup(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt,
                I18n.getStr(this, "CONFIRM_REASSIGN_PROMOTION_GROUP_DIALOG_TITLE",
                "Confirm Reassign Promotion Group"));
    }

    public void
    confirmReuseDescription(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt,
                I18n.getStr(this, "CONFIRM_REUSE_DESCRIPTION_DIALOG_TITLE",
                "Confirm Reuse Description"));
    }

    public void
    confirmOverwriteExistingEntities(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt,
		    I18n.getStr(this, "CONFIRM_OVERWRITE_EXISTING_ENTITIES_DIALOG_TITLE",
			"Confirm Overwrite Existing Entity"));	
	}
	
    public void
    confirmOverwriteExistingWorkfiles(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt,
		    I18n.getStr(this, "CONFIRM_OVERWRITE_EXISTING_WORKFILES_DIALOG_TITLE",
			"Confirm Overwrite Existing Workfile"));	
	}
	
    public void
    confirmOverwriteExistingArchivefiles(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt,
		    I18n.getStr(this, "CONFIRM_OVERWRITE_EXISTING_ARCHIVEFILES_DIALOG_TITLE",
			"Confirm Overwrite Existing Archive file"));	
	}
	
    public void
    confirmAcceptUndefinedArchiveSuffix(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt,
		    I18n.getStr(this, "CONFIRM_ACCEPT_UNDEFINED_ARCHIVESUFFIX_DIALOG_TITLE",
			"Confirm accepting undefined Archive Suffix"));	
	}
    
        public void
    confirmCheckinRevision(YesNoPromptEvent evt) {
        promptForYesNoCancel(evt,
		    I18n.getStr(this, "CONFIRM_CHECKIN_REVISION",
			"Confirm checkin revision"));	
	}
	
    /**
     * Sets YES on the source at once with the boolean true, without prompting the user, so by that
     * flag the answer also covers the prompts that follow.
     */
    public void
    confirmDelete(YesNoPromptEvent evt) {
	   ((PvcsPromptingCallbackEventSource)evt.getSource())
	   .setAnswer("YES", new Boolean(true));
    }
	
    /**
     * Blocks the calling thread until the dialog is dismissed, then sets exactly one outcome on
     * the source: a YES or NO answer with its boolean flag, or a cancel.
     */
    private void
    promptForYesNoCancel(YesNoPromptEvent evt, String s) {
        // Synchronize with modal dialogs on session.
        PvcsResultsHandler.modalSynchronize(evt.getSessionId());

        // Brings up a modal message dialog.
        PvcsPromptingCallbackEventSource source =
            (PvcsPromptingCallbackEventSource)evt.getSource();

        // The frame active at this moment becomes the owner of the dialog.
        Frame frame = PvcsFocus.getActiveFrame();

        MsgDialog dialog = new MsgDialog(frame, s, evt.getPromptString(),
                                         3 );

        dialog.setRestoreWindowFocus(false);
        // getButtonPressed is read only after show returns, so the switch sees the button that
        // closed the dialog.
        dialog.show();

        // The boolean tells whether the answer applies to all remaining prompts.
        switch (dialog.getButtonPressed()) {
            // Button code 3 gives YES for this prompt only, while code 4 gives YES with the flag
            // true.
            case 3:
                source.setAnswer("YES", new Boolean(false));
                break;
            case 4:
                source.setAnswer("YES", new Boolean(true));
                break;
            // Codes 5 and 6 mirror 3 and 4, answering NO instead.
            case 5:
                source.setAnswer("NO", new Boolean(false));
                break;
            case 6:
                source.setAnswer("NO", new Boolean(true));
                break;
            // Any other code calls setCancel instead of setting an answer.
            default:
                source.setCancel();
                break;
        }
    }

} // End of class VmGuiYesNoPromptListener
