/*
 * Forwards version-manager prompts, progress reports and configuration warnings to the native
 * command-line callbacks in CpcliNativeCallbacks, then returns the user's reply to the event. Each
 * yes/no confirmation picks a numeric prompt id and goes through promptAndProcessYesNo. The text
 * and choice prompts call promptForText or promptForChoice. Every prompt ends by calling either
 * setAnswer or setCancel on the event's PvcsPromptingCallbackEventSource. The class has no
 * instance fields, so each callback depends only on its event, including the session id passed on
 * to the native side.
 */
package pvcs.vm.param;

import java.util.Vector;

import pvcs.cpcli.CpcliNativeCallbacks;
import pvcs.event.ProgressEvent;
import pvcs.event.ProgressListener;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.i18n.I18n;
import pvcs.i18n.S;

/**
 * Acts as one listener for many event kinds. Callbacks that need no native output, such as most
 * config and merge events, have empty bodies so the interfaces are still satisfied.
 */
public class VmsNativePromptListener
    implements
        YesNoPromptListener,
        DescriptionPromptListener,
        ChooseDevGroupPromptListener,
        ChooseLockPromptListener,
        ProgressListener,
        ConfigListener,
        MergePromptListener,
        MergeListener {
    
    /**
     * Reply codes returned by promptForYesNo; promptAndProcessYesNo turns 1 to 4 into answers,
     * while 0 and any other value fall to its default branch and cancel.
     */
    public static final int PVCSPCLI_CANCEL = 0;
    public static final int PVCSPCLI_YES = 1;
    public static final int PVCSPCLI_NO = 2;
    public static final int PVCSPCLI_YES_ALL = 3;
    public static final int PVCSPCLI_NO_ALL = 4;
    /**
     * Application id sent with every native call this class makes.
     */
    public static final int PVCSPCLI_APP_VM = 1;
    public static final int PVCSPCLI_VM_LOGIN = 1;
    public static final int PVCSPCLI_VM_PASSWORD = 2;
    public static final int PVCSPCLI_VM_SWITCH_USER = 3;
    /**
     * Prompt ids for the yes/no confirmations, one per confirm method. Values such as 1 recur in
     * the choice, description and message groups, so an id only has meaning together with the kind
     * of native call it is sent with.
     */
    public static final int PVCSPCLI_VM_BREAK_LOCK = 1;
    public static final int PVCSPCLI_VM_CHECKIN_LOCATION = 2;
    public static final int PVCSPCLI_VM_CHECKIN_OLDER = 3;
    public static final int PVCSPCLI_VM_CHECKIN_UNCHANGED = 4;
    public static final int PVCSPCLI_VM_DELETE_BRANCH = 5;
    public static final int PVCSPCLI_VM_DELETE_REVISION = 6;
    public static final int PVCSPCLI_VM_DELETE_REVISIONS = 7;
    public static final int PVCSPCLI_VM_CREATE_BRANCH = 8;
    public static final int PVCSPCLI_VM_MOVE_EXISTING_LABEL = 9;
    public static final int PVCSPCLI_VM_MULTILOCK_REVISION = 10;
    public static final int PVCSPCLI_VM_OVERWRITE_ARCHIVE = 11;
    public static final int PVCSPCLI_VM_OVERWRITE_WORKITEM = 12;
    public static final int PVCSPCLI_VM_PROMOTE_ACROSS_BRANCH = 13;
    public static final int PVCSPCLI_VM_REASSIGN_PROMOTION_GROUP = 14;
    public static final int PVCSPCLI_VM_REUSE_DESCRIPTION = 15;
    public static final int PVCSPCLI_VM_OVERWRITE_EXISTING_ENTITIES = 17;
    public static final int PVCSPCLI_VM_OVERWRITE_EXISTING_WORKFILES = 18;
    public static final int PVCSPCLI_VM_OVERWRITE_EXISTING_ARCHIVEFILES = 19;
    public static final int PVCSPCLI_VM_ACCEPT_UNDEFINED_ARCHIVESUFFIX = 20;
    public static final int PVCSPCLI_VM_CREATE_NEW_USER = 21;
    public static final int PVCSPCLI_VM_CONFIRM_CHECKIN_REVISION = 22;

    /**
     * Ids passed to promptForChoice by promptForLock, promptForToLock and promptForDevGroup
     * respectively.
     */
    public static final int PVCSPCLI_VM_CHOICE_LOCK = 1;
    public static final int PVCSPCLI_VM_CHOICE_TOLOCK = 2;
    public static final int PVCSPCLI_VM_CHOICE_DEVGROUP = 3;
    /**
     * Text-prompt ids: the change description uses REVISION_DESCRIPTION and the work item
     * description uses FILE_DESCRIPTION.
     */
    public static final int PVCSPCLI_VM_REVISION_DESCRIPTION = 1;
    public static final int PVCSPCLI_VM_FILE_DESCRIPTION = 2;
    /**
     * Ids for outMessage: configError sends CONFIG_ERROR and directiveDisallowed sends
     * CONFIG_DISALLOW.
     */
    public static final int PVCSPCLI_VM_CONFIG_ERROR = 1;
    public static final int PVCSPCLI_VM_CONFIG_DISALLOW = 2;
    public static final int PVCSPCLI_VM_LOGIN_ERROR = 3;
    public static final int PVCSPCLI_VM_PROGRESS = 1;


    public VmsNativePromptListener() {

    }

    /**
     * Each confirm method differs only in the prompt id it passes; the prompt text itself comes
     * from the event.
     */
    public void confirmBreakLock(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_BREAK_LOCK, e); }

    /**
     * ConfirmCheckInLocationEvent is accepted by promptAndProcessYesNo, so it must be a
     * YesNoPromptEvent subtype and is handled exactly like the others.
     */
    public void confirmCheckInLocation(ConfirmCheckInLocationEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_CHECKIN_LOCATION, e); }

    public void confirmCheckInOlder(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_CHECKIN_OLDER, e); }

    public void confirmCheckInUnchanged(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_CHECKIN_UNCHANGED, e); }

    public void confirmDeleteBranch(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_DELETE_BRANCH, e); }

    public void confirmDeleteRevision(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_DELETE_REVISION, e); }

    public void confirmDeleteRevisions(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_DELETE_REVISIONS, e); }

    public void confirmLockCreateBranch(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_CREATE_BRANCH, e); }

    public void confirmMoveExistingLabel(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_MOVE_EXISTING_LABEL, e); }

    public void confirmMultilockRevision(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_MULTILOCK_REVISION, e); }

    public void confirmOverwriteArchive(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_OVERWRITE_ARCHIVE, e); }

    public void confirmOverwriteWorkitem(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_OVERWRITE_WORKITEM, e); }

    public void confirmPromoteAcrossBranch(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_PROMOTE_ACROSS_BRANCH, e); }

    public void confirmReassignPromotionGroup(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_REASSIGN_PROMOTION_GROUP, e); }

    public void confirmReuseDescription(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_REUSE_DESCRIPTION, e); }

    public void confirmOverwriteExistingEntities(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_OVERWRITE_EXISTING_ENTITIES, e); }

    public void confirmOverwriteExistingWorkfiles(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_OVERWRITE_EXISTING_WORKFILES, e); }

    public void confirmOverwriteExistingArchivefiles(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_OVERWRITE_EXISTING_ARCHIVEFILES, e); }

    public void confirmAcceptUndefinedArchiveSuffix(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_ACCEPT_UNDEFINED_ARCHIVESUFFIX, e); }

    public void confirmCheckinRevision(YesNoPromptEvent e) { promptAndProcessYesNo(PVCSPCLI_VM_CONFIRM_CHECKIN_REVISION, e); }

    /**
     * The work path is substituted for {0} in the localized template before the text prompt is
     * shown.
     */
    public void promptForWorkitemDescription(DescriptionPromptEvent e) {
        String prompt = e.getWorkPath().getPath();
        prompt = I18n.getStr(this, "PROMPT_WORK_DESCRIPTION", "Please enter work item description for <{0}>\n", prompt);
        
        // A null return from the native side means the user cancelled. Any non-null string, even
        // an empty one, is accepted as the description.
        String desc = CpcliNativeCallbacks.promptForText(
            e.getSessionId(),
            PVCSPCLI_APP_VM,
            PVCSPCLI_VM_FILE_DESCRIPTION,
            prompt
        );

        // The event source must be a PvcsPromptingCallbackEventSource; any other source fails here
        // with a ClassCastException before any answer is recorded. The Boolean.FALSE flag below is
        // the same flag the yes/no helper sets to TRUE only for the apply-to-all replies.
        PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource) e.getSource();
        if (desc == null) source.setCancel();
        else source.setAnswer(desc, Boolean.FALSE);
    }    
    
    /**
     * Same flow as the work item prompt, but with the change-description template and the
     * REVISION_DESCRIPTION id.
     */
    public void promptForChangeDescription(DescriptionPromptEvent e) {
        String prompt = e.getWorkPath().getPath();
        prompt = I18n.getStr(this, "PROMPT_CHANGE_DESCRIPTION", "Please enter change description for <{0}>\n", prompt);
        
        String desc = CpcliNativeCallbacks.promptForText(
            e.getSessionId(),
            PVCSPCLI_APP_VM,
            PVCSPCLI_VM_REVISION_DESCRIPTION,
            prompt
        );

        PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource) e.getSource();  
        if (desc == null) source.setCancel();
        else source.setAnswer(desc, Boolean.FALSE);
    }    
    
    public void promptForDevGroup(ChooseDevGroupPromptEvent e) {
        Vector grouplst = e.getGrouplst();
        
        int ii = CpcliNativeCallbacks.promptForChoice(
            e.getSessionId(),
            PVCSPCLI_APP_VM,
            PVCSPCLI_VM_CHOICE_DEVGROUP,
            grouplst,
            e.getMsg1(),
            e.getMsg2()
        );
        
        String selectedGroup = null;
        // An index outside the list cancels instead of prompting again. For example, with 3 groups
        // a reply of 3 or -1 leaves selectedGroup null, so setCancel is called.
        if ((ii >= 0) && ((ii < grouplst.size()))) {
            selectedGroup = (String) grouplst.elementAt(ii);
        }

        PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource) e.getSource();  
        if (selectedGroup == null) source.setCancel();
        else source.setAnswer(selectedGroup, Boolean.FALSE);
    }
    
    public void promptForLock(ChooseLockPromptEvent e) {
        Vector locklst = e.getLocklst();
        Vector choicelst = new Vector();

        // Builds one display line per lock in the same order as locklst, so the index returned by
        // the prompt can be used directly on locklst.
        for (int ii = 0; ii < locklst.size(); ++ii) {
            String displayString = null;
            String displayGroup = null;

            // Fills the template with the locked revision first and the new revision second. For
            // example, locked 1.2 and new 1.3 give "1.2 for 1.3".
            displayString = I18n.getStr(this, "PROMPT_FOR_LOCK", "{0} for {1}",
                new Object[] {
                    ((VmsLockInfo) locklst.elementAt(ii)).getLockedRevision(),
                    ((VmsLockInfo) locklst.elementAt(ii)).getNewRevision()
                }
            );
            
            displayGroup = ((VmsLockInfo) locklst.elementAt(ii)).getPromotionGroupName();
            // The promotion group name must be non-null, because length() is called on it. A
            // non-empty group gives "1.2 for 1.3 (DEV)" followed by S.CR; an empty one gives just
            // the text plus S.CR.
            if (displayGroup.length() > 0) displayString =
                displayString + " (" + displayGroup + ")" + S.CR;
            else displayString = displayString + S.CR;
            choicelst.addElement(displayString);
        }
        
        // Prompt repeatedly until the user enters a revision which is truly
        // present in the lock list, or until he cancels.

        String selectedRev = null;
        boolean isValidChoice;

        String errorMsg = null;
        // A negative index cancels immediately. An index at or past the list size repeats the
        // prompt with the error text shown in place of msg1. An index inside the list answers and
        // leaves the loop.
        do {
            int ii = CpcliNativeCallbacks.promptForChoice(
                e.getSessionId(),
                PVCSPCLI_APP_VM,
                PVCSPCLI_VM_CHOICE_LOCK,
                choicelst,
                errorMsg == null ? e.getMsg1() : errorMsg,
                e.getMsg2()
            );
        
            if (ii < 0) {
                selectedRev = null;
                break;
            }
            else if (ii >= choicelst.size()) {
                isValidChoice = false;
            }
            else {
                isValidChoice = true;
                
                // Prefers the new revision; when a lock has no new revision, the locked revision
                // itself becomes the answer.
                selectedRev = ((VmsLockInfo) locklst.elementAt(ii)).getNewRevision();
                if (selectedRev == null)
                    selectedRev = ((VmsLockInfo) locklst.elementAt(ii)).getLockedRevision();
                break;
                
            }
            
            // If we get this far, then the selected revision wasn't in the
            // original list.
        
            if (!isValidChoice && errorMsg == null) {
                // The error text is built only on the first invalid reply and then reused, so
                // repeated bad choices do not keep prepending it.
                String errorMsg1 = I18n.getStr(this, "PROMPT_LOCK_AGAIN", 
                    "Revision not found or not locked.  Please try again:");
                errorMsg = errorMsg1 + S.CR + e.getMsg1();
            }
        } while (!isValidChoice);
    
        PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource) e.getSource();  
        if (selectedRev == null) source.setCancel();
        else source.setAnswer(selectedRev, Boolean.FALSE);
    }    
    
    /**
     * Differs from promptForLock in two ways. The choices are the bare new-revision strings, with
     * no group or locked revision shown. There is also no fallback to the locked revision, so a
     * lock whose new revision is null yields a null answer, and that cancels.
     */
    public void promptForToLock(ChooseLockPromptEvent e) {
        Vector locklst = e.getLocklst();
        Vector choicelst = new Vector();
        
        for (int ii = 0; ii < locklst.size(); ++ii) {
            String displayString = ((VmsLockInfo) locklst.elementAt(ii)).getNewRevision();
            choicelst.addElement(displayString);
        }
        
        // Prompt repeatedly until the user enters a revision which is truly
        // present in the lock list, or until he cancels.

        String selectedRev = null;
        boolean isValidChoice;

        String errorMsg = null;
        do {
            int ii = CpcliNativeCallbacks.promptForChoice(
                e.getSessionId(),
                PVCSPCLI_APP_VM,
                PVCSPCLI_VM_CHOICE_TOLOCK,
                choicelst,
                errorMsg == null ? e.getMsg1() : errorMsg,
                e.getMsg2()
            );
        
            // A negative index cancels; an index past the end repeats the prompt with the error
            // text, as in promptForLock.
            if (ii < 0) {
                selectedRev = null;
                break;
            }
            else if (ii >= choicelst.size()) {
                isValidChoice = false;
            }
            else {
                isValidChoice = true;

                selectedRev = ((VmsLockInfo) locklst.elementAt(ii)).getNewRevision();
                break;
                
            }
            
            // If we get this far, then the selected revision wasn't in the
            // original list.
        
            if (!isValidChoice && errorMsg == null) {
                String errorMsg1 = I18n.getStr(this, "PROMPT_LOCK_AGAIN", 
                    "Revision not found or not locked.  Please try again:");
                errorMsg = errorMsg1 + S.CR + e.getMsg1();
            }
        } while (!isValidChoice);
    
        PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource) e.getSource();  
        if (selectedRev == null) source.setCancel();
        else source.setAnswer(selectedRev, Boolean.FALSE);
    }    
    
    /**
     * Passes the message and percent complete straight through under the PROGRESS id; nothing is
     * asked of the user.
     */
    public void progress(ProgressEvent e) {
        CpcliNativeCallbacks.outProgress(
            e.getSessionId(),
            PVCSPCLI_APP_VM,
            PVCSPCLI_VM_PROGRESS,
            e.getMessage(),
            e.getPercentComplete()
        );
    }
    
    /**
     * Ordinary configuration lines, includes, conditions, alias references, directory appends and
     * missing directories produce no output; only errors and disallowed directives reach the
     * native side.
     */
    public void config(ConfigLineEvent e) {
        // Do nothing
    }
    
    public void configInclude(ConfigEvent e) {
        // Do nothing
    }
    
    public void configCondition(ConfigEvent e) {
        // Do nothing
    }
    
    public void configAliasRef(ConfigEvent e) {
        // Do nothing
    }
    
    /**
     * Formats the error text from the config line number, file name and line text, then sends it
     * as a CONFIG_ERROR message without prompting.
     */
    public void configError(ConfigLineEvent e) {
        String errorMsg = VmConfigurationException.getErrorMessage(
            e.getConfigLineNumber(),
            e.getConfigFileName(),
            e.getConfigLine());
        
        CpcliNativeCallbacks.outMessage(
            e.getSessionId(),
            PVCSPCLI_APP_VM,
            PVCSPCLI_VM_CONFIG_ERROR,
            errorMsg);
    }
    
    public void configDirAppend(ConfigEvent e) {
        // Do nothing
    }

    public void noDirectory(ConfigNoDirEvent e) {
        // Do nothing
    }

    public void directiveDisallowed(ConfigDirectiveEvent e) {
        // Builds the header first, then one tab-indented entry per directive. An empty directive
        // array still sends the header alone. The capacity of 100 is only the starting size of the
        // buffer.
        StringBuffer errorMsg = new StringBuffer(100);
        errorMsg.append(I18n.getStr(this, "CONFIG_DIRECTIVE_ERROR_HEADER",
            "Warning: Disallowed configuration directive"));

        String[] directives = e.getDirectives();
        for (int ii = 0; ii < directives.length; ++ii) {
            errorMsg.append(I18n.getStr(this, "CONFIG_DIRECTIVE_ERROR_LINE",
                "\t\t{0}", directives[ii]));
        }

        CpcliNativeCallbacks.outMessage(
            e.getSessionId(),
            PVCSPCLI_APP_VM,
            PVCSPCLI_VM_CONFIG_DISALLOW,
            errorMsg.toString());
    }
    
    /**
     * Merge prompts and merge notifications are accepted but ignored, so this listener records no
     * answer for a merge prompt.
     */
    public void mergePrompt(MergePromptEvent e) {
        // Do nothing
    }

    public void merge(MergeEvent e) {
        // Do nothing
    }
    

    // ==========================================================================
    // Helper methods
    // ==========================================================================

    /*
     * Prompt for the given string, and set the answer on the e's source
     * based on whether "yes" or "no" was selected, and also based on whether
     * it applies to all; anything else cancels.
     */
    protected void promptAndProcessYesNo(int promptId, YesNoPromptEvent e) {
        // The native side returns one of the PVCSPCLI reply codes defined above.
        int fromUi = CpcliNativeCallbacks.promptForYesNo(
            e.getSessionId(),
            PVCSPCLI_APP_VM,
            promptId,
            e.getPromptString()
        );
        
        PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource) e.getSource();
        
        // YES and NO answer only the current prompt (flag FALSE). YES_ALL and NO_ALL send the same
        // text with flag TRUE, so the answer carries over to later prompts. For example, a reply
        // of 3 leads to setAnswer("YES", TRUE).
        switch (fromUi) {
            case PVCSPCLI_YES:      { source.setAnswer("YES", Boolean.FALSE); break; }
            case PVCSPCLI_NO:       { source.setAnswer("NO", Boolean.FALSE); break; }
            case PVCSPCLI_YES_ALL:  { source.setAnswer("YES", Boolean.TRUE); break; }
            case PVCSPCLI_NO_ALL:   { source.setAnswer("NO", Boolean.TRUE); break; }
            // Covers PVCSPCLI_CANCEL and any unexpected code, so an unrecognized reply never
            // counts as consent.
            default:                { source.setCancel(); break; }
        }
    }  // promptAndProcessYesNo
}
