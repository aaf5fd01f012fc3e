/*
 * Serves one client-driven version-control command: it registers with the HTTP session and the
 * command listener adapter, forwards each result, error and progress event to the client as a
 * ResultCmdResponse, and turns the command's prompting callbacks into dialog requests. A prompt
 * handler sends its dialog and blocks the command thread in getAnswerFromApplet until another
 * thread supplies the answer through setCallbackResponse, shared via m_dialogResponse and
 * m_dialogResponseThread. Cancellation works through the same path: setCmdCancel sets a flag and
 * injects a cancelled answer, and checkForCancel throws after each event to unwind the command.
 * initialize must run before the command starts, and checkIfCommandComplete removes the
 * registrations once the request is complete or cancelled. Tracker helpers send association
 * requests over HTTP, assign returned labels, merge returned descriptions into the revision and
 * clear the session's pending associations.
 */
package pvcs.vm.servlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.Vector;

import pvcs.cmd.PvcsCmdInfo;
import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.cmd.PvcsCmdResultListener;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.html.URLUTF8Codec;
import pvcs.http.AppletCmdHandle;
import pvcs.http.CancelCmdRequest;
import pvcs.http.CancelCmdResponse;
import pvcs.http.CmdResponse;
import pvcs.http.DialogChooseRequest;
import pvcs.http.DialogChooseResponse;
import pvcs.http.DialogDescriptionRequest;
import pvcs.http.DialogDescriptionResponse;
import pvcs.http.DialogMessageRequest;
import pvcs.http.DialogMessageResponse;
import pvcs.http.DialogRequest;
import pvcs.http.DialogResponse;
import pvcs.http.ResultCmdResponse;
import pvcs.http.SelectionElement;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.i18n.S;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFileDirect;
import pvcs.servlet.BaseCmdService;
import pvcs.servlet.CommandServiceExtended;
import pvcs.servlet.PvcsHttpSession;
import pvcs.servlet.PvcsServlet;
import pvcs.servlet.PvcsServletContext;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.servlet.LoginJspHelper;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.suite.servlet.SuiteServletContext;
import pvcs.system.PvcsSystem;
import pvcs.system.SessionPool;
import pvcs.trackerlink.TrackerLinkOptions;
import pvcs.trackerlink.TrackerLinkUserInfo;
import pvcs.util.Debug;
import pvcs.util.DelimitedStringList;
import pvcs.util.HttpCommand;
import pvcs.vm.TrackerLinkUserInfoCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmUser;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.ChooseDevGroupPromptEvent;
import pvcs.vm.param.ChooseDevGroupPromptListener;
import pvcs.vm.param.ChooseLockPromptEvent;
import pvcs.vm.param.ChooseLockPromptListener;
import pvcs.vm.param.ConfirmCheckInLocationEvent;
import pvcs.vm.param.DescriptionPromptEvent;
import pvcs.vm.param.DescriptionPromptListener;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.SetDescriptionCmdOptions;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmLockInfoSelector;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmsLockInfo;
import pvcs.vm.param.YesNoPromptEvent;
import pvcs.vm.param.YesNoPromptListener;
import pvcs.workitem.PvcsWorkItem;

/*
 * Basic service implementing the prompting callbacks.
 */

public abstract class VmBaseCmdService extends BaseCmdService implements CommandServiceExtended,
        PvcsCmdResultListener, YesNoPromptListener, ChooseDevGroupPromptListener, ChooseLockPromptListener,
        DescriptionPromptListener {

    /**
     * Labels are read once at class load through I18n with English fallbacks; promptForYesNoCancel
     * matches the client's pressed-button text against these same strings, so the client must echo
     * a label exactly as it was sent.
     */
    public static String c_Yes_Label = I18n.getStr(VmBaseCmdService.class.getName(), "MsgDialog_Yes", "Yes");
    public static String c_YesToAll_Label = I18n.getStr(VmBaseCmdService.class.getName(), "MsgDialog_YesToAll", "Yes to All");
    public static String c_No_Label = I18n.getStr(VmBaseCmdService.class.getName(), "MsgDialog_No", "No");
    public static String c_NoToAll_Label = I18n.getStr(VmBaseCmdService.class.getName(), "MsgDialog_NoToAll", "No to All");
    public static String c_Cancel_Label = I18n.getStr(VmBaseCmdService.class.getName(), "MsgDialog_Cancel", "Cancel");
    /**
     * Button order sent for yes/no dialogs; the entries reuse the label fields above, so changing
     * a label changes both the shown text and the value matched on reply.
     */
    public static String[] c_Yes_YesToAll_No_NoToAll_Cancel = {c_Yes_Label, c_YesToAll_Label, c_No_Label, c_NoToAll_Label, c_Cancel_Label};

    /**
     * Name column of every error result sent by either sendErrorResult overload.
     */
    protected static String c_errorMessage = I18n.getStr(VmBaseCmdService.class.getName(), "ERROR_MESSAGE", "Error");
    /**
     * Status line that resultAvailable uses when a result is not a PvcsCmdInfo.
     */
    protected static String c_successMessage = I18n.getStr(VmBaseCmdService.class.getName(), "SUCCESS_MESSAGE", "Succeeded.");
    public static String c_OK_Label = I18n.getStr(VmBaseCmdService.class.getName(), "OK_BUTTON", "OK");

    // Parameter codes for Tracker Link
    public static final String ACTION = "action";
    /**
     * Value of the ACTION parameter; notifyTracker picks this or ILUNASS from its assoc flag.
     */
    public static final String ILASSOCIATE = "ILAssociate";
    public static final String ILUNASS = "ILUnAssociate";
    /**
     * Keys of the parameters notifyTracker puts into its TreeMap, which keeps them in key order
     * rather than insertion order.
     */
    public static final String FILE = "file";
    public static final String REVOUT = "revisionOut";
    public static final String REVIN = "revisionIn";
    public static final String SCRS = "scrs";
    public static final String LABEL = "versionLabel";
    public static final String USER = "userName";
    public static final String PASSWORD = "password";
    public static final String PROJECT = "projectName";
    public static final String TAGFORMAT = "tagFormat";

    /**
     * Created on the first notifyTracker call and reset with new parameters on later calls, so one
     * HttpCommand serves all notifications of this service.
     */
    private HttpCommand m_trackerCmd = null;
    /**
     * Cleared by getAnswerFromApplet before each request; a non-null value ends its wait loop.
     */
    protected DialogResponse m_dialogResponse; // Response used to hand a
                                               // response from the response
                                               // handling thread to the
                                               // executing thread.
    protected String m_baseEntityName = null;
    /**
     * Thread blocked in getAnswerFromApplet, or null when none waits; setCallbackResponse
     * interrupts it to wake it early, and both sides clear it while holding the object lock.
     */
    protected Thread m_dialogResponseThread = null;
    /**
     * Set by setCmdCancel from any thread; the command thread acts on it only at its next
     * checkForCancel, which runs after each result, error or progress event.
     */
    protected boolean m_cancelRequested = false;
    /**
     * Set when checkForCancel throws; checkIfCommandComplete treats it like a completed request so
     * the service is deregistered even though the command did not finish.
     */
    protected boolean m_cancelResponseSent = false;

    // Tracker link info
    private boolean m_issueLinkInitialized = false;
    /**
     * Built by initializeIssueLinkIfNeeded together with m_trackerLinkOptions; notifyTracker reads
     * m_trackerLinkOptions when tagging, so that initializer must have run first.
     */
    protected IssueLinkSupport m_issueLinkSupport = null;
    protected TrackerLinkOptions m_trackerLinkOptions = null;

    /**
     * Constructor.
     */
    protected VmBaseCmdService() {
    }

    /**
     * Registers the service in the session under the command handle, where later cancel and
     * dialog-answer requests for that handle can find it, then attaches it as listener for command
     * callbacks; it should run before the command starts so no callback is missed.
     */
    public void initialize() {
        m_servlet.getPvcsHttpSession(m_request).addCommandService(m_cmdRequest.getHandle(), this);
        addListeners();
    }

    public void checkIfCommandComplete() {
        checkIfCommandComplete(null);
    }

    /**
     * Does nothing until the request reports completion or a cancel has been sent; then it
     * detaches the listeners and removes the service from the session. With a null argument the
     * session is looked up from the request, and if that lookup throws NullPointerException or
     * yields null, only the listeners are removed.
     */
    public void checkIfCommandComplete(PvcsHttpSession session) {
        if (m_cmdRequest.isComplete() || m_cancelResponseSent) {
            removeListeners();
            if (session == null) {
                try {
                    session = m_servlet.getPvcsHttpSession(m_request);
                } catch (java.lang.NullPointerException e) {
                    System.out.println("Session already ended");
                    return;
                }
                if (session == null)
                    return;
            }
            session.removeCommandService(m_cmdRequest.getHandle());
        }
    }

    /**
     * Runs on the thread that handles the client's answer. The response is stored before the
     * waiter is interrupted, so the woken loop sees it. The null check is repeated inside the lock
     * because getAnswerFromApplet clears the field under the same lock as it returns.
     */
    public void setCallbackResponse(DialogResponse response) {
        Debug.println(Thread.currentThread().getName() + " VmBaseCmdService.isDialogResponse dialog set answer now");
        m_dialogResponse = response;
        if (m_dialogResponseThread != null) {
            synchronized (this) {
                if (m_dialogResponseThread != null) {
                    m_dialogResponseThread.interrupt();
                    m_dialogResponseThread = null;
                }
            }
        }
    }

    /**
     * Marks the command cancelled and also answers any pending dialog with a Cancel choice flagged
     * as user-cancelled, so a command thread blocked in getAnswerFromApplet wakes and its prompt
     * handler calls setCancel. The handle comes from the cancel request when given, else from the
     * command request; if both are null the response carries a null handle.
     */
    public void setCmdCancel(CancelCmdRequest ccr) {
        m_cancelRequested = true;
        AppletCmdHandle hdl = null;
        if (ccr != null) {
            hdl = ccr.getHandle();
        } else if (m_cmdRequest != null) {
            hdl = m_cmdRequest.getHandle();
        }
        DialogResponse resp = new DialogChooseResponse(c_Cancel_Label, hdl);
        resp.setUserCancelled(true);
        setCallbackResponse(resp);
        Debug.println("Canceled callbacks for Applet...");
    }

    /**
     * Throws on the command thread, from inside a listener callback, to unwind the running
     * command; m_cancelResponseSent is set first so checkIfCommandComplete will clean up
     * afterwards.
     */
    protected void checkForCancel() {
        Debug.println("checkForCancel() = " + m_cancelRequested);
        if (m_cancelRequested) {
            m_cancelResponseSent = true;
            throw new PvcsUserCancelledRuntimeException();
        }
    }

    /**
     * Listeners are registered against the system session; removeListeners must pass the same
     * session to detach them.
     */
    protected void addListeners() {
        VmServlet.getCmdListenerAdapter().addListener(this, PvcsSystem.getSystem().getSession());
    }

    protected void removeListeners() {
        VmServlet.getCmdListenerAdapter().removeListener(this, PvcsSystem.getSystem().getSession());
    }

    /**
     * Resolves each selection, its value appended directly to the base path with no separator
     * inserted, and collects the entities in selection order. When LoginJspHelper.isIn53Root
     * holds, an EntityPath lookup is tried first and the root's path lookup is the fallback.
     * Whatever the last lookup returns is appended without a null check.
     */
    protected PvcsSelectionSet getEntitySelectionSet(PvcsServlet servlet, TextSelections selections) throws PvcsException {
        VmProjectRoot root = ((VmServlet) servlet).getVmRoot();
        PvcsSelectionSet rv = new PvcsSelectionSet();
        boolean in53root = LoginJspHelper.isIn53Root(root);
        String prefix = selections.getBaseEntityPath();
        for (int i = 0; i < selections.getSize(); i++) {
            SelectionElement selel = (SelectionElement) selections.getSelection(i);
            String entityPath = prefix + selel.getValue();
            PvcsEntity m = null;
            if (in53root) {
                m = new EntityPath(entityPath, root).getEntity();
                if (m == null)
                    m = root.getEntityByPath(entityPath);
            } else {
                m = root.getEntityByPath(entityPath);
            }
            if (Debug.getMode() == 4)
                Debug.println("selection#" + i + "=" + entityPath + ", entity=" + m);
            rv.appendSelection(m);
        }
        return rv;
    }

    /**
     * Method for getting the current entity from a path.
     */
    protected PvcsEntity getEntity(PvcsServlet servlet, String entityPath) throws PvcsException {
        // Same lookup order as getEntitySelectionSet, applied to a single path.
        VmProjectRoot root = ((VmServlet) servlet).getVmRoot();
        PvcsEntity m = null;
        if (LoginJspHelper.isIn53Root(root)) {
            m = new EntityPath(entityPath, root).getEntity();
            if (m == null)
                m = root.getEntityByPath(entityPath);
        } else {
            m = root.getEntityByPath(entityPath);
        }
        if (Debug.getMode() == 4)
            Debug.println("entityPath=" + entityPath + ", entity=" + m);
        return m;
    }

    /**
     * For a work item that carries FileAttributeFlags, makes sure its file exists and then applies
     * times and attribute flags to it. A missing file is first created holding one byte. Items
     * without flags and files that are not PvcsFileDirect are left untouched.
     */
    protected void createTempFile(PvcsWorkItem workitem) throws PvcsException {
        FileAttributeFlags flags = (FileAttributeFlags) workitem.getAttribute(FileAttributeFlags.class);
        if (flags != null) {
            try {
                File f = workitem.getFile(3);
                if (f instanceof PvcsFileDirect) {
                    PvcsFileDirect file = (PvcsFileDirect) f;
                    if (!file.exists()) {
                        FileOutputStream out = new FileOutputStream(file);
                        out.write(55); // '7'
                        out.flush();
                        out.close();
                    }
                    // Times and flags are applied whether or not the file was just created.
                    file.setTime(new Date(), workitem.getModificationTime());
                    file.chmod(flags);
                }
            } catch (IOException e) {
                // Only the message is kept; the IOException itself is not chained as the cause.
                throw new PvcsRuntimeException(e.getMessage());
            }
        }
    }

    //
    // PvcsCmdResultListener implementation
    //

    /**
     * Part of implementation of PvcsCmdResultListener.
     */
    public void resultAvailable(PvcsCmdResultEvent e) {
        // Sends one result line per finished entity: the summary of a PvcsCmdInfo result,
        // otherwise the generic success text, with the event's error state and progress numbers. A
        // failed send cancels the command, and checkForCancel then throws from this callback; it
        // throws as well after a cancel requested by the client.
        String entityName = this.getName(e);
        String info = null;
        if (e.getResult() instanceof PvcsCmdInfo) {
            PvcsCmdInfo i = (PvcsCmdInfo) e.getResult();
            info = i.getSummaryInfo();
        } else
            info = c_successMessage;

        int status = e.getErrorState();
        CurrentProgress cp = getCurrentProgress(e);
        int current = cp.getCurrentNumber();
        int total = cp.getTotalNumber();
        try {
            sendResult(entityName, info, status, current, total);
        } catch (IOException ioe) {
            setCmdCancel(null);
        }

        // Running after the send lets the last result reach the client before the cancel exception
        // unwinds the command.
        checkForCancel();
    }

    /**
     * Part of implementation of PvcsCmdResultListener.
     */
    public void exceptionOccurred(PvcsCmdResultEvent e) throws PvcsListenerException {
        // Same flow as resultAvailable, but the status line is the error message flattened to one
        // line. A null message is replaced by a localized text that names the exception's
        // toString.
        String entityName = this.getName(e);
        String errorMsg = e.getError().getMessage();
        StringBuffer cleanedUpError = new StringBuffer();

        if (errorMsg == null) {
            String objectName = e.getError().toString();
            errorMsg = I18n.getStr(this, "UNEXPECTED_ERROR", "Unexpected error: {0}", objectName);
        }

        // Carriage returns and line feeds are dropped and tabs become spaces; for example
        // "Bad\r\nfile\tx" becomes "Badfile x", so words on either side of a line break run
        // together.
        for (int i = 0; i < errorMsg.length(); i++) {
            char currChar = errorMsg.charAt(i);
            if (currChar == '\n' || currChar == '\r')
                continue;
            else if (currChar == '\t')
                cleanedUpError.append(' ');
            else
                cleanedUpError.append(currChar);
        }
        int status = e.getErrorState();
        CurrentProgress cp = getCurrentProgress(e);
        int current = cp.getCurrentNumber();
        int total = cp.getTotalNumber();
        try {
            sendResult(entityName, cleanedUpError.toString(), status, current, total);
        } catch (IOException ioe) {
            setCmdCancel(null);
        }

        checkForCancel();
    }

    /**
     * Progress events report no entity: the result's text, or a localized preparing text when the
     * result is null, fills the name column and the status line is empty.
     */
    public void progressOnly(PvcsCmdResultEvent e) throws PvcsListenerException {
        String status = "";
        Object o = e.getResult();
        if (o != null) {
            status = o.toString();
        } else {
            status = I18n.getStr(this, "STARTING_ACTION_TEXT", "Preparing for action...");
        }

        int errorState = e.getErrorState();
        CurrentProgress cp = getCurrentProgress(e);
        int current = cp.getCurrentNumber();
        int total = cp.getTotalNumber();
        try {
            sendResult(status, "", errorState, current, total);
        } catch (IOException ioe) {
            setCmdCancel(null);
        }

        checkForCancel();
    }

    //
    // YesNoPromptListener implementation
    //

    /**
     * Part of implementation of YesNoPromptListener. Break locks.
     */
    public void confirmBreakLock(YesNoPromptEvent event) {
        // The confirm methods that follow differ only in the localized title given to
        // promptForYesNoCancel; the prompt text itself comes from each event.
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_BREAK_LOCK_DIALOG_TITLE", "Confirm Break Lock"));
    }

    /**
     * Part of implementation of YesNoPromptListener. See the documentation of the
     * interface.
     */
    public void confirmCheckInLocation(ConfirmCheckInLocationEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_CHECKIN_LOCATION_DIALOG_TITLE", "Confirm Check In Location"));
    }

    /**
     * Part of implementation of YesNoPromptListener.
     */
    public void confirmCheckInOlder(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_CHECKIN_OLDER_DIALOG_TITLE", "Confirm Check In Older Workfile"));
    }

    /**
     * Part of implementation of YesNoPromptListener.
     */
    public void confirmCheckInUnchanged(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_CHECKIN_UNCHANGED_DIALOG_TITLE", "Confirm Check In Unmodified Workfile"));
    }

    /**
     * Part of implementation of YesNoPromptListener. Delete branches, revisions, and
     * archives.
     */
    public void confirmDeleteBranch(YesNoPromptEvent event) {
        // Delete confirmations never reach the client; confirmDelete answers them.
        confirmDelete(event);
    }

    /**
     * Part of implementation of YesNoPromptListener. See the documentation of the
     * interface.
     */
    public void confirmDeleteRevision(YesNoPromptEvent event) {
        confirmDelete(event);
    }

    /**
     * Part of implementation of YesNoPromptListener. See the documentation of the
     * interface.
     */
    public void confirmDeleteRevisions(YesNoPromptEvent event) {
        confirmDelete(event);
    }

    /**
     * Part of implementation of YesNoPromptListener. Lock or create branches.
     */
    public void confirmLockCreateBranch(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_CREATE_BRANCH_DIALOG_TITLE", "Confirm Create Branch"));
    }

    public void confirmMoveExistingLabel(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_MOVE_EXISTING_LABEL_DIALOG_TITLE", "Confirm Move Existing Label"));
    }

    /**
     * Part of implementation of YesNoPromptListener. See the documentation of the
     * interface.
     */
    public void confirmMultilockRevision(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_MULTILOCK_REVISION_DIALOG_TITLE", "Confirm Multiple Lock"));
    }

    /**
     * Part of implementation of YesNoPromptListener. See the documentation of the
     * interface.
     */
    public void confirmOverwriteArchive(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_OVERWRITE_ARCHIVE_DIALOG_TITLE", "Confirm Overwrite Archive"));
    }

    /**
     * Part of implementation of YesNoPromptListener. See the documentation of the
     * interface.
     */
    public void confirmOverwriteWorkitem(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_OVERWRITE_WORKFILE_DIALOG_TITLE", "Confirm Overwrite Workfile"));
    }

    /**
     * Part of implementation of YesNoPromptListener. Promotion commands.
     */
    public void confirmPromoteAcrossBranch(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_PROMOTE_ACROSS_BRANCH_DIALOG_TITLE", "Confirm Promote Across Branch"));
    }

    /**
     * Part of implementation of YesNoPromptListener. See the documentation of the
     * interface.
     */
    public void confirmReassignPromotionGroup(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_REASSIGN_PROMOTION_GROUP_DIALOG_TITLE", "Confirm Reassign Promotion Group"));
    }

    /**
     * Part of implementation of YesNoPromptListener. See the documentation of the
     * interface.
     */
    public void confirmReuseDescription(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_REUSE_DESCRIPTION_DIALOG_TITLE", "Confirm Reuse Description"));
    }

    /**
     * Part of implementation of YesNoPromptEvent.
     */
    public void confirmOverwriteExistingEntities(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_OVERWRITE_EXISTING_ENTITIES_DIALOG_TITLE", "Confirm Overwrite Existing Entity"));
    }

    /**
     * Part of implementation of YesNoPromptEvent.
     */
    public void confirmOverwriteExistingWorkfiles(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_OVERWRITE_EXISTING_WORKFILES_DIALOG_TITLE", "Confirm Overwrite Existing Workfile"));
    }

    /**
     * Part of implementation of YesNoPromptEvent.
     */
    public void confirmOverwriteExistingArchivefiles(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_OVERWRITE_EXISTING_ARCHIVEFILES_DIALOG_TITLE", "Confirm Overwrite Existing Archive file"));
    }

    /**
     * Part of implementation of YesNoPromptEvent.
     */
    public void confirmAcceptUndefinedArchiveSuffix(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_ACCEPT_UNDEFINED_ARCHIVESUFFIX_DIALOG_TITLE", "Confirm accepting undefined Archive Suffix"));
    }
    
    public void confirmCheckinRevision(YesNoPromptEvent event) {
        promptForYesNoCancel(event, I18n.getStr(this, "CONFIRM_CHECKIN_REVISION", "Confirm checkin revision"));
    }
    
    //
    // ChooseDevGroupPromptListener implementation
    //

    public void promptForDevGroup(ChooseDevGroupPromptEvent event) {
        // Shows the event's promotion groups as a choice list with an Apply To All box and OK and
        // Cancel. The source is cancelled on a send failure, a user cancel (including one injected
        // by setCmdCancel) or the Cancel button; otherwise the chosen string and the apply-to-all
        // flag are handed back.
        AppletCmdHandle handle = m_cmdRequest.getHandle();
        String dialogTitle = I18n.getStr(this, "CHOOSE_DEV_GROUP_DIALOG_TITLE", "Select Promotion Group");
        String dialogMessage = I18n.getStr(this, "MULTIPLE_DEV_GROUPS_SELECT_GROUP", "Multiple promotion groups exist.  Select the desired group.");
        String choiceFieldLabel = I18n.getStr(this, "DEV_GROUP_CHOICE_LABEL", "Promotion Group:");
        String applyToAllFieldLabel = I18n.getStr(this, "APPLY_TO_ALL", "Apply To All");

        Vector v = event.getGrouplst();
        String[] choices = new String[v.size()];
        // The cast requires the group list to hold only strings; choices keep the list's order.
        for (int i = 0; i < v.size(); i++)
            choices[i] = (String) v.elementAt(i);

        DialogChooseRequest request = new DialogChooseRequest(handle);
        request.setTitle(dialogTitle);
        request.setMessage(dialogMessage);
        request.setChoiceFieldLabel(choiceFieldLabel);
        request.setChoices(choices);
        request.setApplyToAllFieldLabel(applyToAllFieldLabel);
        request.setButtonText(new String[] { c_OK_Label, c_Cancel_Label });

        PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource) event.getSource();
        DialogChooseResponse resp = null;
        try {
            resp = (DialogChooseResponse) getAnswerFromApplet(request);
        } catch (IOException ioe) {
            source.setCancel();
            return;
        }
        // getAnswerFromApplet returns only once a non-null response has arrived, so resp is not
        // null here.
        if (resp.getUserCancelled()) {
            source.setCancel();
            return;
        }
        if (resp.getButtonPressed().equals(c_Cancel_Label)) {
            source.setCancel();
            return;
        }

        source.setAnswer(resp.getChoice(), new Boolean(resp.getApplyToAll()));
    }

    //
    // ChooseLockPromptListener implementation
    //

    public void promptForLock(ChooseLockPromptEvent event) {
        // Asks the client to pick one of several locks. The title and instruction come from the
        // event's selector when it has one, otherwise from localized defaults; cancel handling is
        // the same as in promptForDevGroup.
        AppletCmdHandle handle = m_cmdRequest.getHandle();
        String dialogTitle = null;
        String dialogMessage = null;
        String choiceFieldLabel = I18n.getStr(this, "REVISION_CHOICE_LABEL", "Revision:");

        event.getCategory();
        VmLockInfoSelector selector = event.getLockInfoSelector();
        if (selector != null) {
            dialogTitle = selector.getChooseLockTitle();
            dialogMessage = selector.getInstructionString(8);
        } else {
            dialogTitle = I18n.getStr(this, "CHOOSE_LOCK_DIALOG_TITLE", "Select Revision");
            dialogMessage = I18n.getStr(this, "MULTIPLE_LOCKS_SELECT_REVISION", "Multiple locks exist.  Select the desired revision.");
        }

        Vector v = event.getLocklst();
        String[] choices = new String[v.size()];
        for (int i = 0; i < v.size(); i++) {
            VmsLockInfo li = (VmsLockInfo) v.elementAt(i);
            // The client sees each lock's choice string, not its revision; the answer is mapped
            // back below.
            choices[i] = li.getChoiceString();
        }

        DialogChooseRequest request = new DialogChooseRequest(handle);
        request.setTitle(dialogTitle);
        request.setMessage(dialogMessage);
        request.setChoiceFieldLabel(choiceFieldLabel);
        request.setChoices(choices);
        request.setButtonText(new String[] { c_OK_Label, c_Cancel_Label });

        PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource) event.getSource();
        DialogChooseResponse resp = null;
        try {
            resp = (DialogChooseResponse) getAnswerFromApplet(request);
        } catch (IOException ioe) {
            source.setCancel();
            return;
        }
        if (resp.getUserCancelled()) {
            source.setCancel();
            return;
        }
        if (resp.getButtonPressed().equals(c_Cancel_Label)) {
            source.setCancel();
            return;
        }

        // Map the chosen display string back to its revision
        String revisionNumber = resp.getChoice();
        // The first lock whose choice string equals the answer supplies its new revision; with two
        // identical strings the earlier lock wins, and an answer that matches none is handed back
        // unchanged.
        for (int i = 0; i < v.size(); i++) {
            if (choices[i].equals(revisionNumber)) {
                VmsLockInfo li = (VmsLockInfo) v.elementAt(i);
                revisionNumber = li.getNewRevision();
                break;
            }
        }
        // Lock choices never apply to all; the flag is always false.
        source.setAnswer(revisionNumber, new Boolean(false));
    }

    /**
     * Both lock prompts share one dialog.
     */
    public void promptForToLock(ChooseLockPromptEvent event) {
        promptForLock(event);
    }

    //
    // DescriptionPromptListener implementation
    //

    public void promptForWorkitemDescription(DescriptionPromptEvent event) {
        // Shows the workfile path with a description field and an option to reuse the text for the
        // remaining files; the entered description and that flag are handed back, with the same
        // cancel handling as the choice prompts.
        AppletCmdHandle handle = m_cmdRequest.getHandle();
        String workfile = event.getWorkPath().getPath();
        String dialogTitle = I18n.getStr(this, "CHANGEDESC_DIALOG_TITLE", "Enter Description");
        String workfileFieldLabel = I18n.getStr(this, "CURRENT_WORKFILE_LABEL", "Current Workfile:");
        String descriptionFieldLabel = I18n.getStr(this, "CHANGE_DESCRIPTION_LABEL", "Description:");
        String applyToAllFieldLabel = I18n.getStr(this, "USE_DESC_FOR_ALL_FILES", "Use description for all remaining files");

        DialogDescriptionRequest request = new DialogDescriptionRequest(handle);
        request.setTitle(dialogTitle);
        request.setWorkfileFieldLabel(workfileFieldLabel);
        request.setWorkfileFieldValue(workfile);
        request.setDescriptionFieldLabel(descriptionFieldLabel);
        request.setApplyToAllFieldLabel(applyToAllFieldLabel);
        request.setButtonText(new String[] { c_OK_Label, c_Cancel_Label });

        PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource) event.getSource();
        DialogDescriptionResponse resp = null;
        try {
            resp = (DialogDescriptionResponse) getAnswerFromApplet(request);
        } catch (IOException ioe) {
            source.setCancel();
            return;
        }
        if (resp.getUserCancelled()) {
            source.setCancel();
            return;
        }
        if (resp.getButtonPressed().equals(c_Cancel_Label)) {
            source.setCancel();
            return;
        }

        source.setAnswer(resp.getDescription(), new Boolean(resp.getApplyToAll()));
    }

    /**
     * Change descriptions use the same dialog as work item descriptions.
     */
    public void promptForChangeDescription(DescriptionPromptEvent event) {
        promptForWorkitemDescription(event);
    }

    //
    // Protected methods
    //

    protected String getName(PvcsCmdResultEvent e) {
        // Without a base entity name an entity is named by getName. With one set, its toString is
        // used, and the base name is stripped when it is a prefix: base "/proj" and
        // "/proj/src/a.c" give "/src/a.c". Other sources are named by toString.
        Object o = e.getSource();
        String rtn = null;
        if (o instanceof PvcsEntity) {
            if (m_baseEntityName != null)
                rtn = ((PvcsEntity) o).toString();
            else
                rtn = ((PvcsEntity) o).getName();
        } else
            rtn = o.toString();
        if (m_baseEntityName != null && rtn.startsWith(m_baseEntityName)) {
            try {
                rtn = rtn.substring(m_baseEntityName.length());
            } catch (Throwable t) {
                // ignored
            }
        }
        return rtn;
    }

    /**
     * Pair of the current item's position and the total count that each result line carries;
     * subclasses can override getCurrentProgress to supply other numbers.
     */
    protected static class CurrentProgress {
        public int m_currentNumber;
        public int m_totalNumber;

        public CurrentProgress(int currentNumber, int totalNumber) {
            m_currentNumber = currentNumber;
            m_totalNumber = totalNumber;
        }

        public int getCurrentNumber() {
            return m_currentNumber;
        }

        public int getTotalNumber() {
            return m_totalNumber;
        }
    }

    /**
     * Current comes from the event's getCurrent and total from its getSize.
     */
    protected CurrentProgress getCurrentProgress(PvcsCmdResultEvent e) {
        int current = e.getCurrent();
        int total = e.getSize();
        return new CurrentProgress(current, total);
    }

    /**
     * Answers YES with apply-to-all set, without sending any dialog to the client.
     */
    protected void confirmDelete(YesNoPromptEvent event) {
        ((PvcsPromptingCallbackEventSource) event.getSource()).setAnswer("YES", new Boolean(true));
    }

    /**
     * Sends a five-button dialog and maps the pressed label: Yes gives YES without apply-to-all,
     * Yes to All gives YES with it, No and No to All likewise give NO. Cancel, a null button, a
     * user cancel or a send failure cancel the source.
     */
    protected void promptForYesNoCancel(YesNoPromptEvent event, String title) {
        AppletCmdHandle handle = m_cmdRequest.getHandle();
        DialogMessageRequest request = new DialogMessageRequest(handle);
        request.setTitle(title);
        request.setMessage(event.getPromptString());
        request.setButtonText(c_Yes_YesToAll_No_NoToAll_Cancel);

        PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource) event.getSource();
        DialogMessageResponse resp = null;
        try {
            resp = (DialogMessageResponse) getAnswerFromApplet(request);
        } catch (IOException ioe) {
            source.setCancel();
            return;
        }

        if (resp.getUserCancelled()) {
            source.setCancel();
            return;
        }

        String buttonPressed = resp.getButtonPressed();

        if ((buttonPressed == null) || (buttonPressed.equals(c_Cancel_Label))) {
            source.setCancel();
            return;
        }

        if (buttonPressed.equals(c_Yes_Label)) {
            source.setAnswer("YES", new Boolean(false));
            return;
        }

        if (buttonPressed.equals(c_YesToAll_Label)) {
            source.setAnswer("YES", new Boolean(true));
            return;
        }

        if (buttonPressed.equals(c_No_Label)) {
            source.setAnswer("NO", new Boolean(false));
            return;
        }

        // Last recognised label; any other text falls through with neither an answer nor a cancel
        // given to the source.
        if (buttonPressed.equals(c_NoToAll_Label)) {
            source.setAnswer("NO", new Boolean(true));
            return;
        }

    }

    /**
     * Sends one association or unassociation request for the entity to the tracker integration URL
     * and handles each returned line. rev1 and rev2 go out as revisionOut and revisionIn, and null
     * ones are omitted; a negative type leaves out the label parameter, 0 sends "false" and any
     * other value "true", while labels are assigned only when type is 1. assnTag adds the tag
     * format and enables the description merge.
     */
    protected void notifyTracker(PvcsEntity entity, boolean assoc, boolean assnTag, String rev1, String rev2, String scrs, int type, int current, int total)
            throws MalformedURLException, IOException {
        boolean debug = Debug.printingEnabled();

        // Set up map for http communication
        TreeMap m = new TreeMap();
        TrackerLinkUserInfo tlu = null;
        try {
            // User info comes from the session or the project root; any failure is printed and
            // empty user, password and project values are sent instead.
            tlu = this.getOrSetInfo(null);
        } catch (Throwable t) {
            System.out.println(t);
            Debug.println("TrackerLinkUserInfoCmdService: " + t);
        }
        m.put(USER, (tlu != null ? tlu.getUserId() : ""));
        m.put(PASSWORD, (tlu != null ? tlu.getPassword() : ""));
        // Project name and entity path are URL-encoded through URLUTF8Codec; user, password,
        // revisions and scrs go out as given.
        m.put(PROJECT, (tlu != null ? URLUTF8Codec.encodeUnicode(tlu.getProjectName()) : ""));
        m.put(ACTION, assoc ? ILASSOCIATE : ILUNASS);
        m.put(FILE, URLUTF8Codec.encodeUnicode(entity.getEntityPath()));
        if (assnTag)
            m.put(TAGFORMAT, m_trackerLinkOptions.getTag());
        if (rev1 != null)
            m.put(REVOUT, rev1);
        if (rev2 != null)
            m.put(REVIN, rev2);
        if (scrs != null)
            m.put(SCRS, scrs);
        if (type >= 0)
            m.put(LABEL, type == 0 ? "false" : "true");

        // Make and perform request
        if (m_trackerCmd == null)
            m_trackerCmd = new HttpCommand(m, m_servlet.getTrackServerIntegrationURL());
        else
            m_trackerCmd.reset(m);
        m_trackerCmd.sendRequest();
        m_trackerCmd.readResponses();

        // Parse response
        Vector responses = m_trackerCmd.getResponses();
        Vector v = null;
        Vector scrLabels = new Vector();
        Vector scrDesc = new Vector();
        if (debug)
            System.out.println("VmBaseCmdServices.responses: " + responses);
        // Each line is tab-delimited and must have at least three fields. Field 2 equal to "false"
        // marks a failure, reported through resultAvailable; otherwise field 3, if present, is a
        // label and field 4 a description. Example: "a\tSCR7\tfalse" reports a failed association
        // with SCR7.
        for (int i = 0; i < responses.size(); i++) {
            String curr = (String) responses.elementAt(i);
            v = new DelimitedStringList(curr, "\t").toStringVector();
            if ("false".equals(v.elementAt(2))) {
                PvcsCmdInfo info = makeCmdInfo(assoc, v);
                // resultAvailable also runs checkForCancel, so a pending cancel can throw out of
                // notifyTracker here.
                this.resultAvailable(new PvcsCmdResultEvent(entity, info, current, total));
            } else {
                // add the label into a vector
                if (v.size() > 3)
                    scrLabels.addElement(v.elementAt(3));
                if (v.size() > 4)
                    scrDesc.addElement(v.elementAt(4));
            }
        }
        if (debug)
            System.out.println("VmBaseCmdService.labels: " + scrLabels);
        // calling PVCS command to assign a label
        if (scrLabels.size() > 0 && type == 1) {
            try {
                assignLabels(scrLabels, rev2, entity);
            } catch (PvcsException pvcse) {
                // The reported text is built from v, which holds the last response line parsed,
                // not from the caught exception.
                PvcsCmdInfo info = makeCmdInfo(assoc, v);
                this.resultAvailable(new PvcsCmdResultEvent(entity, info, current, total));
            }
        }
        if (debug)
            System.out.println("VmBaseCmdService.desc: " + scrDesc);
        // add desc to the checkin
        if (scrDesc.size() > 0 && assnTag) {
            StringBuffer sb = new StringBuffer();
            for (Enumeration e = scrDesc.elements(); e.hasMoreElements();)
                sb.append((String) e.nextElement() + S.CR);
            try {
                setChangeDescription(sb.toString(), rev2, entity, m_trackerLinkOptions.getTagPosition());
            } catch (PvcsException pvcse) {
                PvcsCmdInfo info = makeCmdInfo(assoc, v);
                this.resultAvailable(new PvcsCmdResultEvent(entity, info, current, total));
            }
        }

        // Remove associations/unassociations now that we've notified Tracker
        PvcsHttpSession ses = m_servlet.getPvcsHttpSession(m_request);
        IssueLinkSupport.clearAssociatedScrs(ses);
        IssueLinkSupport.clearUnAssociatedScrs(ses);
        // The cast requires the session object to be a SessionPool.
        Debug.println("VmBaseCmdService: cleared associations/unassociations on session #" + ((SessionPool) ses).getId());
    }

    /**
     * Builds a failure result with error state -1. With assoc set, the summary is the localized
     * failed-association text followed by field 1 of the line, so ["a","SCR7","false"] gives
     * "Failed association with SCR7"; otherwise it is the unassociation text alone.
     */
    protected PvcsCmdInfo makeCmdInfo(boolean assoc, Vector v) {
        final StringBuffer sb = new StringBuffer();
        if (assoc)
            sb.append(I18n.getStr(this, "TRACKERLINK_ASSOCIATION_FAILED", "Failed association with "));
        else
            sb.append(I18n.getStr(this, "TRACKERLINK_UNASSOCIATION_FAILED", "Failed to unassociate."));
        if (assoc) 
            sb.append((String) v.elementAt(1));

        final String displayString = sb.toString();
        return new PvcsCmdInfo() {
            public String getSummaryInfo() {
                return displayString;
            }

            public int getErrorState() {
                return -1;
            }
        };
    }

    /**
     * Gets a dialog response from the client. Sends the request to the client and
     * blocks the calling thread until setCallbackResponse, called from another
     * thread, supplies the answer.
     * 
     * @param r dialog request to be sent to the client
     * @exception IOException on communication error
     */
    protected DialogResponse getAnswerFromApplet(DialogRequest r) throws IOException {
        // Cleared before sending so a stale answer from an earlier dialog is not returned. The
        // thread is recorded after the send, so an answer arriving in between only sets the field
        // and the loop exits at its first check. The loop re-checks every ten seconds and swallows
        // interrupts, waiting with no time limit; setCmdCancel also ends the wait.
        m_dialogResponse = null;
        m_respHandler.sendResponse(r);
        try {
            m_dialogResponseThread = Thread.currentThread();
            while (m_dialogResponse == null) {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException ie) {
                }
            }
        } finally {
            synchronized (this) {
                m_dialogResponseThread = null;
            }
        }
        return m_dialogResponse;
    }

    /**
     * Tells the client the command was cancelled, using the exception's message.
     */
    protected void cancelCommand(PvcsActionCancelledByUserException pacube) throws IOException {
        CmdResponse cmdResponse = new CancelCmdResponse(pacube.getMessage());
        cmdResponse.setHandle(m_cmdRequest.getHandle());
        m_respHandler.sendResponse(cmdResponse);
    }

    /**
     * Error results use the shared error title as name, error state -1 and no progress numbers.
     */
    protected void sendErrorResult(String errorMessage) throws IOException {
        CmdResponse cmdResponse = new ResultCmdResponse(c_errorMessage, errorMessage, -1);
        cmdResponse.setHandle(m_cmdRequest.getHandle());
        m_respHandler.sendResponse(cmdResponse);
    }

    protected void sendErrorResult(Throwable t) throws IOException {
        CmdResponse cmdResponse = new ResultCmdResponse(c_errorMessage, t.getMessage(), -1);
        cmdResponse.setHandle(m_cmdRequest.getHandle());
        m_respHandler.sendResponse(cmdResponse);
    }

    /**
     * Every message to the client is tagged with this command's handle.
     */
    protected void sendResult(String name, String statusLine, int errorState, int current, int total) throws IOException {
        CmdResponse cmdResponse = new ResultCmdResponse(name, statusLine, errorState, current, total);
        cmdResponse.setHandle(m_cmdRequest.getHandle());
        m_respHandler.sendResponse(cmdResponse);
    }

    /**
     * Runs its body once per service. Pending associations are read from the session keys
     * "issuelink.assoc" and "issuelink.unassoc", and when both are absent the default
     * IssueLinkSupport is used. Tracker options come from the project root of the servlet context.
     * The flag is set last, so a failure above leaves the next call to retry.
     */
    protected void initializeIssueLinkIfNeeded() {
        if (m_issueLinkInitialized)
            return;

        PvcsHttpSession ses = m_servlet.getPvcsHttpSession(m_request);

        String assoc = (String) ses.getSessionData("issuelink.assoc");
        String unass = (String) ses.getSessionData("issuelink.unassoc");
        if (assoc == null && unass == null)
            m_issueLinkSupport = new IssueLinkSupport();
        else
            m_issueLinkSupport = new IssueLinkSupport(assoc, unass);

        SuiteServletContext context = (SuiteServletContext) PvcsServletContext.getPvcsServletContext(m_request);
        m_trackerLinkOptions = (context.getProjectRoot()).getTrackerLinkOptions();

        m_issueLinkInitialized = true;
    }

    /**
     * A non-null i is saved on the session and, when auto login is on, also written through the
     * command set, then null is returned; with auto login off i comes back. A null i returns the
     * session copy when present; otherwise auto login reads it from the command set without
     * caching it on the session, and without auto login null is returned.
     */
    protected TrackerLinkUserInfo getOrSetInfo(TrackerLinkUserInfo i) throws PvcsLockedByOtherException, PvcsIoException, IOException {

        PvcsHttpSession ses = m_servlet.getPvcsHttpSession(m_request);

        if (i != null) {
            // Save it on session
            ses.putSessionData("issuelink.userinfo", i);
        } else {
            // Fetch from session, if it exists
            Object o = ses.getSessionData("issuelink.userinfo");
            if (o != null)
                return (TrackerLinkUserInfo) o;
        }

        // Read (possibly write) from projectroot
        VmCmdSet cmdSet = null;
        PvcsProjectRoot projroot = ((SuiteServlet) m_servlet).getRoot();
        if (projroot.getTrackerLinkOptions().getAutoLogin()) {
            cmdSet = VmCmdSet.getCmdSet();
        } else
            return i;
        CmdOptionsUser opts = new CmdOptionsUser(projroot, null, null, null);
        // The command set's user for the servlet's project root owns the stored tracker info.
        VmUser user = VmTypeManager.getVmUser(SuiteCmdSet.getCmdSet().getUser(opts));
        TrackerLinkUserInfoCmdOptions optsi = new TrackerLinkUserInfoCmdOptions(i, user);
        if (i == null)
            return cmdSet.getTrackerLinkUserInfo(optsi);
        cmdSet.setTrackerLinkUserInfo(optsi);
        return null;
    }

    /**
     * Helper method to assign labels.
     */
    protected static void assignLabels(Vector labels, String revision, PvcsEntity entity) throws VmAccessViolationException, VmArchiveOpenedReadOnlyException,
            PvcsFileSystemFileBusyException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException, PvcsException {
        // A null list does nothing. One options object is reused and only its label changes per
        // pass, so each label goes onto the same revision; the first failure throws and the
        // remaining labels are not assigned.
        if (null == labels)
            return;
        AssignVersionLabelCmdOptions asnVersionLabelOpts = new AssignVersionLabelCmdOptions(revision, null, false, 1,
                false);
        for (int c = 0; c < labels.size(); c++) {
            asnVersionLabelOpts.setVersionLabel((String) labels.elementAt(c));
            VmTypeManager.getVmVersionable(entity).assignVersionLabel(asnVersionLabelOpts);
        }
    }

    /**
     * Helper method to set ChangeDescription
     */
    protected static void setChangeDescription(String st, String revision, PvcsEntity entity, int position) throws VmAccessViolationException, PvcsException {

        // A null text does nothing, and entities that are not versioned items are left alone. The
        // existing description of the given revision is read and the new text joined to it:
        // position 1 appends it, any other value prepends it. Existing "Fix crash" with "SCR-7 "
        // gives "Fix crashSCR-7 " or "SCR-7 Fix crash". The joined text overwrites the revision's
        // description.
        if (st == null)
            return;

        if (entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
            String tmpString = null;
            VmVersionedItem vi = VmTypeManager.getVmVersionedItem(entity);
            tmpString = VmTypeManager.getVmRevisionItem(vi.findItem(revision)).getVmRevision().getChangeDescription();
            String desc = null;
            if (position == 1)
                desc = tmpString + st;
            else
                desc = st + tmpString;
            SetChangeDescriptionCmdOptions options = new SetChangeDescriptionCmdOptions(revision, desc, SetDescriptionCmdOptions.OVERWRITE, false);
            vi.setChangeDescription(options);
        }
    }
}
