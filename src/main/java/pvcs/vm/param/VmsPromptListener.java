/*
 * Answers the VM library's interactive callbacks for a command-line session. Each handler builds a
 * prompt from the event, reads the reply on that session's terminal through the BaseCmdPrompt
 * helpers, and records the outcome on the event's source, cast to
 * PvcsPromptingCallbackEventSource. A reply becomes setAnswer with a FALSE "don't ask again" flag,
 * and a null reply becomes setCancel. Progress, configuration errors and disallowed directives are
 * echoed to the session's error stream, while the remaining config and merge callbacks are
 * deliberately empty. The session id carried by each event selects which terminal is used.
 */
package pvcs.vm.param;

import java.util.Vector;

import pvcs.cmd.BaseCmdPrompt;
import pvcs.event.ProgressEvent;
import pvcs.event.ProgressListener;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.system.PvcsSystem;

/**
* Base class for PromptListeners implementing prompting and echoing for
* command line apps.
**/
public class VmsPromptListener extends BaseCmdPrompt
    implements
        YesNoPromptListener,
        DescriptionPromptListener,
        ChooseDevGroupPromptListener,
        ChooseLockPromptListener,
        ProgressListener,
        ConfigListener,
        MergePromptListener,
        MergeListener {
    //~ Constructors ...........................................................
    
    /** Standard constructor */
    public VmsPromptListener(PvcsSystem pvcslib) {
        super(pvcslib);
    }
    //~ Methods ................................................................
    
    // Methods from YesNoPromptListener ....................................
    
    public void confirmBreakLock(YesNoPromptEvent event) {
        // Each confirm handler below delegates unchanged to promptAndProcessYesNo, so the user
        // sees only the event's own prompt string and the answer is always YES, NO or a cancel.
        promptAndProcessYesNo(event);
    }
    
    /**
     * ConfirmCheckInLocationEvent compiles as an argument to promptAndProcessYesNo, so it is a
     * YesNoPromptEvent subtype and gets the same yes/no handling.
     */
    public void confirmCheckInLocation(ConfirmCheckInLocationEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmCheckInOlder(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmCheckInUnchanged(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmDeleteBranch(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmDeleteRevision(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmDeleteRevisions(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmLockCreateBranch(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmMoveExistingLabel(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmMultilockRevision(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmOverwriteArchive(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmOverwriteWorkitem(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmPromoteAcrossBranch(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmReassignPromotionGroup(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmReuseDescription(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmOverwriteExistingEntities(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmOverwriteExistingWorkfiles(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmOverwriteExistingArchivefiles(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmAcceptUndefinedArchiveSuffix(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    public void confirmCheckinRevision(YesNoPromptEvent event) {
        promptAndProcessYesNo(event);
    }
    
    // Methods from DescriptionPromptListener ...............................
    
    /**
    * Prompts user for work item description
    * @param event a DescriptionPromptEvent object that knows how to get the
    *   work item path that the prompt is about
    */
    public void promptForWorkitemDescription(DescriptionPromptEvent event) {
        // The work path fills {0} in the localized template, e.g. path src/a.c gives "Please enter
        // work item description for <src/a.c>".
        String promptString = I18n.getStr(this,
            "PROMPT_WORK_DESCRIPTION",
            "Please enter work item description for <{0}>\n",
            event.getWorkPath().getPath());
        // A null result is how the multi-line reader signals no input, which is turned into a
        // cancel below rather than an empty description.
        String descr = promptForMultiLineString(promptString,
            ">", event.getSessionId());
        // The cast happens only after the user has answered, so a source that is not a
        // PvcsPromptingCallbackEventSource fails with ClassCastException after the prompt was
        // shown.
        PvcsPromptingCallbackEventSource ev =
            (PvcsPromptingCallbackEventSource) event.getSource();
        if(descr == null)
            ev.setCancel();
        else
            ev.setAnswer(descr, Boolean.FALSE);
    }
    
    /**
    * Prompts user for change descirpiton.
    * @param event a DescriptionPromptEvent object that knows how to get the
    *   workpath that the prompt is about.  It also knows how to save the
    *   answer given by the user.
    */
    public void promptForChangeDescription(DescriptionPromptEvent event) {
        String promptMsg = I18n.getStr(this,
            "PROMPT_CHANGE_DESCRIPTION",
            "Please enter change description for <{0}>\n",
            event.getWorkPath().getPath());
        // Same flow as the work item description: null becomes a cancel, and any other text,
        // including an empty string, is stored as the answer.
        String description = promptForMultiLineString(promptMsg, ">",
            event.getSessionId());
        PvcsPromptingCallbackEventSource ev =
            (PvcsPromptingCallbackEventSource) event.getSource();
        if(description == null)
            ev.setCancel();
        else
            ev.setAnswer(description, Boolean.FALSE);
    }
    
    // Methods from ChooseDevGroupPromptListener ............................
    
    /**
    * Prompts user to enter a dev group
    * @param event a ChooseDevGroupPromptEvent object that knows how to get
    *   the list of existing dev groups.  It also knows how to save the answer
    *   (name of dev group) given by the user.
    **/
    public void promptForDevGroup(ChooseDevGroupPromptEvent event) {
        // The prompt is msg1, then one tab-indented line per group, then msg2; with groups A and B
        // it reads msg1 + "\tA\n\tB\n" + msg2, and an empty list leaves just msg1 + msg2.
        Vector grouplst = event.getGrouplst();
        String promptStr = event.getMsg1();
        for(int i = 0; i < grouplst.size(); i++) {
            promptStr += I18n.getStr(this,
                "PROMPT_DEV_GROUP",
                "\t{0}\n",
                (String) grouplst.elementAt(i));
        }
        promptStr += event.getMsg2();
        // The typed group is not checked against the list, so any non-null reply, even a name not
        // shown, is stored as the answer.
        String group = promptForSingleLineString(promptStr,
            event.getSessionId());
        PvcsPromptingCallbackEventSource ev =
            (PvcsPromptingCallbackEventSource) event.getSource();
        if(group == null)
            ev.setCancel();
        else
            ev.setAnswer(group, Boolean.FALSE);
    }
    
    /** Prompts until the user picks one of the listed locks or cancels */
    public void promptForLock(ChooseLockPromptEvent event) {
        VmLockInfoSelector selector = event.getLockInfoSelector();
        StringBuffer promptString = new StringBuffer(512);
        Vector locklst;
        // Without a selector the locks and header come from the event; with one, both come from
        // the selector, using instruction string 1 as the header.
        if(selector == null) {
            locklst = event.getLocklst();
            promptString.append(event.getMsg1());
        }
        else {
            locklst = selector.getLockInfos();
            promptString.append(
                selector.getInstructionString(1));
        }
        String line = null;
        
        // Every entry must be a VmsLockInfo or the cast throws; each one is shown as its choice
        // string on its own line.
        for(int i = 0; i < locklst.size(); i++) {
            VmsLockInfo info =
                (VmsLockInfo) locklst.elementAt(i);
            promptString.append('\t');
            promptString.append(info.getChoiceString());
            promptString.append(S.CR);
        }
        promptString.append(event.getMsg2());
        Long sessionId = event.getSessionId();
        boolean inputOK;
        // The loop repeats the full prompt until the reply matches a lock through chooseLock or
        // the reader returns null; only a null reply exits as a cancel.
        do {
            line = promptForSingleLineString(promptString.toString(),
                sessionId);
            if(line == null) {
                inputOK = true;
            }
            else {
                // The match only validates the reply: the answer stored later is the raw typed
                // line, not the matched VmsLockInfo.
                VmsLockInfo lockInfo = chooseLock(line, locklst);
                if(lockInfo == null) {
                    getTTYOut(sessionId).println(
                        I18n.getStr(this,
                        "PROMPT_LOCK_AGAIN",
                        "Revision not found or not locked."
                        + "  Please try again:"));
                    inputOK = false;
                }
                else
                    inputOK = true;
            }
        } while(!inputOK);
        PvcsPromptingCallbackEventSource ev =
            (PvcsPromptingCallbackEventSource) event.getSource();
        if(line == null)
            ev.setCancel();
        else
            ev.setAnswer(line, Boolean.FALSE);
    }
    
    /**
     * Works like promptForLock, but it always uses the event's lock list and lists and accepts
     * only each lock's new revision.
     */
    public void promptForToLock(ChooseLockPromptEvent event) {
        String promptStr;
        Long sessionId = event.getSessionId();
        Vector locklst = event.getLocklst();
        promptStr = event.getMsg1();
        for(int i = 0; i < locklst.size(); i++) {
            promptStr += "\t"
                + ((VmsLockInfo) locklst.elementAt(i)).getNewRevision()
                + S.CR;
        }
        promptStr += event.getMsg2();
        String line = null;
        boolean inputOK;
        do {
            line = promptForSingleLineString(promptStr, sessionId);
            if(line == null) {
                inputOK = true;
            }
            else {
                inputOK = false;
                // Unlike chooseLock, this match ignores case, so typing "1.3a" is accepted for a
                // new revision of "1.3A".
                for(int i = 0; i < locklst.size(); i++) {
                    if(line.equalsIgnoreCase(
                        ((VmsLockInfo) locklst.elementAt(i)).getNewRevision())){
                        inputOK = true;
                        break;
                    }
                }
                if(!inputOK) {
                    getTTYOut(sessionId).println(
                        I18n.getStr(this,
                        "PROMPT_LOCK_AGAIN",
                        "Revision not found or not locked."
                        + "  Please try again:"));
                }
            }
        } while(!inputOK);
        PvcsPromptingCallbackEventSource ev =
            (PvcsPromptingCallbackEventSource) event.getSource();
        if(line == null)
            ev.setCancel();
        else
            ev.setAnswer(line, Boolean.FALSE);
    }
    
    /**
     * Returns the first lock, in list order, whose new revision, locked revision or promotion
     * group name equals revString exactly and with case; null if none does. For example, a lock
     * with new revision 1.3, locked revision 1.2 and group DEV is chosen by "1.2" or "DEV" but not
     * by "dev".
     */
    public static VmsLockInfo chooseLock(String revString,
        Vector locklst) {
        for(int i = 0; i < locklst.size(); i++) {
            VmsLockInfo lockInfo =
                (VmsLockInfo)locklst.elementAt(i);
            if (revString.equals(lockInfo.getNewRevision())
                || revString.equals(lockInfo.getLockedRevision())
                || revString.equals(
                    lockInfo.getPromotionGroupName())) {
                return lockInfo;
            }
        }
        return null;
    }
    
    /**
    * Update a progress while some long operation is in progress
    **/
    public void progress(ProgressEvent event) {
        // The percentage is boxed so the template's {1} can format it; message "Checkin" at 40
        // gives "Progress: Checkin is 40% complete".
        Object[] args = new Object[] {
            event.getMessage(),
            new Integer(event.getPercentComplete())
        };
        
        getTTYErr(event.getSessionId()).println(
            I18n.getStr(this, "PROGRESS",
            "Progress: {0} is {1}% complete",
            args));
    }

    /**
     * These config callbacks are intentionally empty: only configError and directiveDisallowed
     * produce output on the command line.
     */
    public void config(ConfigLineEvent event) {}
    
    public void configInclude(ConfigEvent event) {}
    
    public void configCondition(ConfigEvent event) {}
    
    public void configAliasRef(ConfigEvent event) {}
    
    /** Prints the error message for the failing config line */
    public void configError(ConfigLineEvent event) {
        // The line number, file name and line text are formatted by VmConfigurationException's
        // static helper and printed to the error stream, not stdout.
        getTTYErr(event.getSessionId()).println(
            VmConfigurationException.getErrorMessage(
            event.getConfigLineNumber(),
            event.getConfigFileName(),
            event.getConfigLine()));
    }
    
    public void configDirAppend(ConfigEvent event) {}
    
    public void noDirectory(ConfigNoDirEvent event) {}
    
    public void directiveDisallowed(ConfigDirectiveEvent event) {
        // The header and one localized "\t\t{0}" entry per directive are joined into a single
        // buffer, so the warning is printed with one println; an empty array prints only the
        // header.
        StringBuffer outMsg = new StringBuffer(100);
        outMsg.append(I18n.getStr(this,
            "CONFIG_DIRECTIVE_ERROR_HEADER",
        "Warning: Disallowed configuration directive"));
        String directives[] = event.getDirectives();
        for(int i = 0; i < directives.length; i++) {
            outMsg.append(I18n.getStr(this,
                "CONFIG_DIRECTIVE_ERROR_LINE",
                "\t\t{0}",
                directives[i]));
        }
        getTTYErr(event.getSessionId()).println(outMsg.toString());
    }
    
    /**
     * Merge callbacks are accepted but do nothing in this command-line listener.
     */
    public void mergePrompt(MergePromptEvent event) {}
    
    public void merge(MergeEvent event) {}
    
    /** Utility method for yesno Prompting */
    protected void promptAndProcessYesNo(YesNoPromptEvent event) {
        // promptForYesNo's code is mapped as 0 to NO and 1 to YES; every other value, whatever it
        // means, cancels the request.
        int returnCode =
            promptForYesNo(event.getPromptString(), event.getSessionId());
        PvcsPromptingCallbackEventSource ev =
            (PvcsPromptingCallbackEventSource) event.getSource();
        switch(returnCode) {
            case 0:
                ev.setAnswer(YesNoPromptListener.NO, Boolean.FALSE);
                break;
            case 1:
                ev.setAnswer(YesNoPromptListener.YES, Boolean.FALSE);
                break;
            default:
                ev.setCancel();
                break;
        }
    }
}
