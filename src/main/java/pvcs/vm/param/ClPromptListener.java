/*
 * Answers prompting events on the command line: yes/no confirmations, description prompts, and
 * choosing a development group or a lock. It also prints message and progress events. Each prompt
 * method builds its text and reads a reply through readString or getYesNoAnswer. It then casts the
 * event's source to PvcsPromptingCallbackEventSource and reports back: setCancel when input has
 * ended, otherwise setAnswer with Boolean.FALSE. Every read goes through one static reader from
 * getReader. The quiet flags are static, so a setter called on one instance silences output for
 * all instances.
 */
package pvcs.vm.param;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import pvcs.event.ProgressEvent;
import pvcs.event.ProgressListener;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.S;

/**
 * Implementation of listeners for events fired when the user needs to be
 * prompted for input on the command line.
 */
public class ClPromptListener
    implements YesNoPromptListener,
               DescriptionPromptListener,
               VmsMessageListener,
               ProgressListener,
               ChooseDevGroupPromptListener,
               ChooseLockPromptListener {
    /**
     * Shared by every instance. all_quiet overrides the five per-kind flags; each per-kind flag
     * silences only its own message method.
     */
    private static boolean all_quiet         = false;
    private static boolean err_msg_quiet     = false;
    private static boolean int_err_msg_quiet = false;
    private static boolean warning_msg_quiet = false;
    private static boolean msg_quiet         = false;
    private static boolean banner_quiet      = false;

    /**
     * Stream read by prompt and getYesNoAnswer; it is protected, so a subclass can assign another
     * stream.
     */
    protected InputStream m_in = System.in;

    /** Reader kept across reads so that lines it buffers ahead stay available. */
    private static InputStream s_readerIn = null;
    /**
     * Paired with s_readerIn; both are changed together only inside the synchronized getReader.
     */
    private static BufferedReader s_reader = null;

    /**
     * Reuses the cached reader while the same stream object is passed, compared by identity.
     * Passing a different stream replaces the reader, and anything the old reader had buffered
     * ahead is no longer read.
     */
    private static synchronized BufferedReader getReader(InputStream in) {
        if (s_reader == null || s_readerIn != in) {
            s_reader = new BufferedReader(new InputStreamReader(in));
            s_readerIn = in;
        }
        return s_reader;
    }


    //-----------------------------------------------------------------
    // Public methods
    //-----------------------------------------------------------------
    /**
     * Displays the prompt and reads a non-empty line from standard input.
     * @param prompt java.lang.String
     * @return java.lang.String, or null at end of input
     */
    public String readString(String prompt) {
        // Reads System.in, not m_in, so it can share a cached reader with prompt only when m_in is
        // still System.in.
        return readString(prompt, System.in);
    }


    /**
     * Blank lines are skipped and the prompt is printed again before each read. Null at end of
     * input is how callers detect a cancel. The BufferedReader is kept for the stream, so any
     * text it buffers past the returned line is seen by the next call.
     */
    public String readString(String prompt, InputStream in) {
        String     str = null;
        BufferedReader bin = getReader(in);

        try {
            // The prompt is printed before every read, so input "\n\nabc\n" shows it three times
            // and returns "abc". A line of spaces has a nonzero length and is returned as is.
            do {
                print(prompt);
                str = bin.readLine();
                // End of input ends the loop at once, even after blank lines.
                if (str == null)
                    return null;
            }
            while (str.length() == 0);

            return str;
        }
        catch (IOException e) {
            // Callers see read failures as an unchecked exception rather than as null, which would
            // otherwise mean cancel.
            throw new PvcsWrappedRuntimeException(e);
        }
    }


    /**
     * Example: after setQuietVmsAll(true), every message method returns early whatever the
     * per-kind flags hold.
     */
    public void setQuietVmsAll(boolean newQuiet) {
        all_quiet = newQuiet;
    }

    public void setQuietVmsErrorMessage(boolean newQuiet) {
        err_msg_quiet = newQuiet;
    }

    public void setQuietVmsInternalErrorMessage(boolean newQuiet) {
        int_err_msg_quiet = newQuiet;
    }

    public void setQuietVmsWarningMessage(boolean newQuiet) {
        warning_msg_quiet = newQuiet;
    }

    public void setQuietVmsMessage(boolean newQuiet) {
        msg_quiet = newQuiet;
    }

    public void setQuietVmsBanner(boolean newQuiet) {
        banner_quiet = newQuiet;
    }

    /**
     * All confirm methods share processPromptAnswer; confirmCheckInLocation passes its
     * ConfirmCheckInLocationEvent as a YesNoPromptEvent.
     */
    public void confirmBreakLock(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmCheckInLocation(ConfirmCheckInLocationEvent evt) {
        processPromptAnswer(evt);
    }


    public void confirmCheckInOlder(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmCheckInUnchanged(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmDeleteBranch(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmDeleteRevision(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmDeleteRevisions(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmLockCreateBranch(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmMoveExistingLabel(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmMultilockRevision(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmOverwriteArchive(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmOverwriteWorkitem(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmPromoteAcrossBranch(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmReassignPromotionGroup(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmReuseDescription(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmOverwriteExistingEntities(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmOverwriteExistingWorkfiles(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmOverwriteExistingArchivefiles(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmAcceptUndefinedArchiveSuffix(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    public void confirmCheckinRevision(YesNoPromptEvent evt) {
        processPromptAnswer(evt);
    }

    /**
     * Prompts for a work item description and sets the answer on
     * the prompting callback object.
     */
    public void promptForWorkitemDescription(DescriptionPromptEvent evt) {
        // The message formats {0} with the work path, and the reply is read from m_in through
        // prompt.
        String desc = prompt(
            I18n.getStr(this,
                        "PROMT_WORK_DESCRIPTION",
                        "Please enter work item description for {0}\n",
                        evt.getWorkPath().getPath())
        );
        // set the answer
        PvcsPromptingCallbackEventSource es = (PvcsPromptingCallbackEventSource)evt.getSource();
        // A null reply means input ended, and is reported as a cancel rather than as an empty
        // description.
        if (desc == null)
            es.setCancel();
        else
            es.setAnswer(desc, Boolean.FALSE);
    }

    /**
     * Prompt for a change description.
     * Blank lines are skipped; the first non-empty line is the answer.
     */
    public void promptForChangeDescription(DescriptionPromptEvent evt) {
        String desc = prompt(
            I18n.getStr(this,
                        "PROMT_CHANGE_DESCRIPTION",
                        "Please enter change description for {0}\n",
                        evt.getWorkPath().getPath())
        );
        // set the answer
        PvcsPromptingCallbackEventSource es = (PvcsPromptingCallbackEventSource)evt.getSource();
        if (desc == null)
            es.setCancel();
        else
            es.setAnswer(desc, Boolean.FALSE);
    }


    /**
     * Prompt to choose a development group.
     * The answer is not checked against the listed groups.
     */
    public void promptForDevGroup(ChooseDevGroupPromptEvent evt) {
        // prompt for answer
        Vector groups = evt.getGrouplst();
        // The text is msg1, then one tab-indented line per group, then msg2; with the default
        // template, groups A and B give msg1 + "\tA\n\tB\n" + msg2.
        String msg = evt.getMsg1();
        // Group entries are cast to String, so a list holding anything else throws
        // ClassCastException here.
        for (int i = 0; i < groups.size(); i ++) {
            msg = msg + I18n.getStr(this,
                                    "PROMPT_DEV_GROUP",
                                    "\t{0}\n",
                                    (String)groups.elementAt(i));
        }
        msg = msg + evt.getMsg2();
        // Any non-blank line is passed on as the chosen group.
        String lock = prompt(msg);

        // set the answer
        PvcsPromptingCallbackEventSource es = (PvcsPromptingCallbackEventSource)evt.getSource();
        if (lock == null)
            es.setCancel();
        else
            es.setAnswer(lock, Boolean.FALSE);
    }

    /**
     * Prompt to choose an existing lock.
     */
    public void promptForLock(ChooseLockPromptEvent evt) {
        // prompt for answer
        Vector v = evt.getLocklst();
        String lock = null;
        String msg = evt.getMsg1();
        // Each lock adds "\t{0} for {1}" with the locked and new revisions. A non-empty promotion
        // group name is appended in parentheses, and each line ends with S.CR.
        for (int i = 0; i < v.size(); i ++) {
            Object[] messageArgs = { ((VmsLockInfo) v.elementAt(i)).getLockedRevision(),
                                     ((VmsLockInfo) v.elementAt(i)).getNewRevision() };
            msg = msg + I18n.getStr(
                            this,
                            "PROMPT_LOCK",
                            "\t{0} for {1}",
                            messageArgs );

            String pgname;
            // getPromotionGroupName must not be null, since its length is read directly.
            if ( (pgname = ((VmsLockInfo) v.elementAt(i)).getPromotionGroupName()).length()
                 > 0 ) {
                msg = msg + " (" + pgname + ")" + S.CR;
            }
            else {
                msg = msg + S.CR;
            }
        }
        msg = msg + evt.getMsg2();

        // Repeats until the reply matches some lock. Revisions match ignoring case, but a
        // promotion group name must match exactly. Example: a lock with locked "1.2", new "1.3"
        // and group "DEV" accepts "1.3" and "DEV" but rejects "dev".
        boolean validLock = false;
        do {
            lock = prompt(msg);
            // Leaving with lock still null makes the method report a cancel below.
            if (lock == null) {
                break;
            }

            // Cleared before each scan so a reply is judged only against the current list.
            validLock = false;
            for (int i = 0; i < v.size(); i ++) {
                if ( lock.equalsIgnoreCase(((VmsLockInfo) v.elementAt(i)).getLockedRevision()) ) {
                    validLock = true;
                    break;
                }
                if ( lock.equalsIgnoreCase(((VmsLockInfo) v.elementAt(i)).getNewRevision()) ) {
                    validLock = true;
                    break;
                }
                String pgname;
                if ( (pgname = ((VmsLockInfo) v.elementAt(i)).getPromotionGroupName()).length()
                     > 0 ) {
                    if ( lock.equals(pgname) ) {
                        validLock = true;
                        break;
                    }
                }
            }
            if ( !validLock ) {
                // After this notice, prompt prints the whole list and msg2 again before reading
                // the next reply.
                println(I18n.getStr( this, "PROMPT_LOCK_AGAIN", "Revision not found or not locked.  Please try again:" ));
            }
        }
        while ( !validLock );

        // set the answer
        PvcsPromptingCallbackEventSource es = (PvcsPromptingCallbackEventSource)evt.getSource();
        if (lock == null)
            es.setCancel();
        else
            es.setAnswer(lock, Boolean.FALSE);
    }

    /**
     * Same loop as promptForLock, but it lists only new revisions and accepts only a
     * case-insensitive match on one; promotion group names are neither shown nor accepted.
     */
    public void promptForToLock( ChooseLockPromptEvent evt ) {
        // prompt for answer
        Vector v = evt.getLocklst();
        String lock = null;
        String msg = evt.getMsg1();
        for (int i = 0; i < v.size(); i ++) {
            msg = msg + "\t" + ((VmsLockInfo) v.elementAt(i)).getNewRevision()
                  + S.CR;
        }
        msg = msg + evt.getMsg2();

        boolean validLock = false;
        do {
            lock = prompt(msg);
            if (lock == null) {
                break;
            }

            validLock = false;
            for (int i = 0; i < v.size(); i ++) {
                if ( lock.equalsIgnoreCase(((VmsLockInfo) v.elementAt(i)).getNewRevision()) ) {
                    validLock = true;
                    break;
                }
            }
            if ( !validLock ) {
                println(I18n.getStr( this, "PROMPT_LOCK_AGAIN", "Revision not found or not locked.  Please try again:" ));
            }
        }
        while ( !validLock );

        // set the answer
        PvcsPromptingCallbackEventSource es = (PvcsPromptingCallbackEventSource)evt.getSource();
        if (lock == null)
            es.setCancel();
        else
            es.setAnswer(lock, Boolean.FALSE);
    }

    // message listeners

    public void vmsErrorMessage(VmsMessageEvent evt) {
        // Empty messages are skipped. eprint adds no newline, so each message must carry its own
        // line ending.
        if (all_quiet || err_msg_quiet)
            return;

        String msg = evt.getMessage();
        if (msg.length() > 0)
            eprint(msg);
    }

    /**
     * Same quiet and empty-message checks as vmsErrorMessage, gated by int_err_msg_quiet.
     */
    public void vmsIntErrorMessage(VmsMessageEvent evt) {
        if (all_quiet || int_err_msg_quiet)
            return;

        String intmsg = evt.getMessage();
        if (intmsg.length() > 0)
            eprint(intmsg);
    }

    /**
     * Gated by warning_msg_quiet as well as all_quiet.
     */
    public void vmsWarningMessage(VmsMessageEvent evt) {
        if (all_quiet || warning_msg_quiet)
            return;

        String msg = evt.getMessage();
        if (msg.length() > 0)
            eprint(msg);
    }

    /**
     * Gated by msg_quiet as well as all_quiet.
     */
    public void vmsMessage(VmsMessageEvent evt) {
        if (all_quiet || msg_quiet)
            return;

        String msg = evt.getMessage();
        if (msg.length() > 0)
            eprint(msg);
    }

    /**
     * Gated by banner_quiet as well as all_quiet.
     */
    public void vmsBanner(VmsMessageEvent evt) {
        if (all_quiet || banner_quiet)
            return;

        String msg = evt.getMessage();
        if (msg.length() > 0)
            eprint(msg);
    }

    /**
     * Respond to progress messages by printing them to stderr.
     */
    public void progress(ProgressEvent evt) {
        // None of the quiet flags apply to progress. Example: message "get" at 40 percent prints
        // "Progress: get is 40% complete" to stderr with the default template.
        Object[] args =
        {
            evt.getMessage(),
            new Integer(evt.getPercentComplete())
        }
        ;
        String msg = I18n.getStr(this, "PROGRESS",
                                 "Progress: {0} is {1}% complete",
                                 args);

        eprintln(msg);
    }

    /**
     * The answer passed on is the fixed text "YES" or "NO", never the localized string the user
     * typed; null becomes a cancel.
     */
    public void processPromptAnswer(YesNoPromptEvent evt) {
        String answer = getYesNoAnswer(evt.getPromptString());

        // set the answer
        PvcsPromptingCallbackEventSource es = (PvcsPromptingCallbackEventSource)evt.getSource();
        if (answer == null)
            es.setCancel();
        else
            es.setAnswer(answer, Boolean.FALSE);
    }

    /**
     * Shares the cached reader with prompt when both use m_in. Any reply other than the localized
     * yes or no string, ignoring case, reprints the prompt, blank lines included. Example: "maybe"
     * then "Y" prints the prompt twice and returns "YES".
     */
    protected String getYesNoAnswer(String promptString) {
        String str = null;
        BufferedReader bin = getReader(m_in);

        try {
            while ( true ) {
                println(
                        I18n.getStr(this,
                                    "YES_NO_PROMPT",
                                    "{0}, (Y,N)",
                                    promptString)
                        );

                str = bin.readLine();

                // End of input returns null without printing anything more, and the caller treats
                // it as cancel.
                if (str == null)
                    return null;

                if (str.equalsIgnoreCase(I18n.getStr(this, "YES_STRING", "y")) ||
                    str.equalsIgnoreCase(I18n.getStr(this, "NO_STRING", "n")))
                    break;
            }
        }
        catch (IOException e) {
            throw new PvcsWrappedRuntimeException(e);
        }

        // str is not null here, because the loop exits only through break after a match.
        if (str.equalsIgnoreCase(I18n.getStr(this, "YES_STRING", "y"))) {
            return "YES";
        }
        else {
            return "NO";
        }
    }

    /**
     * Used by every description and choice prompt, so all of them read from m_in.
     */
    protected String prompt(String str) {
        return readString(str, m_in);
    }


    /**
     * print to stdout without newline
     */

    protected void print(String str) {
        // These four methods are the class's only console output, so overriding them in a subclass
        // redirects all prompts, messages and progress.
        System.out.print(str);
    }


    /**
     * print to stdout with newline
     */
    protected void println(String str) {
        System.out.println(str);
    }


    /**
     * print to stderr without newline
     */
    protected void eprint(String str) {
        System.err.print(str);
    }


    /**
     * print to stderr with newline
     */
    protected void eprintln(String str) {
        System.err.println(str);
    }
}
