/*
 * Maps version-manager option objects onto native archive calls, a daemon client, or a pure Java
 * archive reader. Each command copies its options into StringBuffer, Vector and flag arguments
 * through a mapArgsFor helper. With WhichOS.useDaemons() set, the command goes to DaemonClient.
 * Otherwise a native method is called while holding Mutex.mutex, bracketed by
 * enteredMutex/leavingMutex logging and event-trigger registration. archiveAction, daemonAction
 * and vmsAction wrap a command in begin/end events and a retry loop that answers login failures,
 * cancelled callbacks and simulated prompts through listeners. Reads without the JNI suffix use a
 * PureJavaArchiveFile cached by the archive's modification time.
 */
package pvcs.vm.vms;

import com.objectspace.jgl.Sequence;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import pvcs.event.PvcsLoginSource;
import pvcs.event.PvcsNotificationCallbackEventSource;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.exception.FsApiException;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileAlreadyExistsException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchWorkItemException;
import pvcs.exception.PvcsFileSystemWorkItemAlreadyExistsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsListenerDidntAnswerException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.exception.PvcsResourceLockedException;
import pvcs.exception.PvcsRetryException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.io.file.StatInfo;
import pvcs.session.PvcsSession;
import pvcs.system.KeyResourceLock;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;
import pvcs.util.CachedThread;
import pvcs.util.CollectionHelper;
import pvcs.util.IslvIni;
import pvcs.util.LoggingThread;
import pvcs.util.MixedFilePath;
import pvcs.util.SerializableEnumeration;
import pvcs.util.StringUtil;
import pvcs.util.WhichOS;
import pvcs.vm.param.AccessListFlags;
import pvcs.vm.param.ArchiveAction;
import pvcs.vm.param.ArchiveCommandEvent;
import pvcs.vm.param.ArchiveInfo;
import pvcs.vm.param.AssignPromoGroupFlags;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInFlags;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutFlags;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.CheckPdbCmdOptions;
import pvcs.vm.param.ChooseDevGroupPromptEvent;
import pvcs.vm.param.ChooseLockPromptEvent;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigItemSuffixValueList;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.param.ConfigItemValue;
import pvcs.vm.param.ConfirmCheckInLocationEvent;
import pvcs.vm.param.ConfirmCheckinRevisionEvent;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.CreateFlags;
import pvcs.vm.param.DeleteFlags;
import pvcs.vm.param.DeleteRevisionCmdOptions;
import pvcs.vm.param.DescriptionPromptEvent;
import pvcs.vm.param.DiffFlags;
import pvcs.vm.param.DiffStatusCallback;
import pvcs.vm.param.EventTriggerData;
import pvcs.vm.param.ExtendedAttribute;
import pvcs.vm.param.GeneratedFiles;
import pvcs.vm.param.IsDifferentCmdOptions;
import pvcs.vm.param.JournalFlags;
import pvcs.vm.param.JournalInfo;
import pvcs.vm.param.LockFlags;
import pvcs.vm.param.LockInfo;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.LogFlags;
import pvcs.vm.param.LogInfo;
import pvcs.vm.param.MergeCallbackException;
import pvcs.vm.param.MergeCmdOptions;
import pvcs.vm.param.MergeEvent;
import pvcs.vm.param.MergeFlags;
import pvcs.vm.param.MergePromptEvent;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.OpenFlags;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.PromoteRevisionFlags;
import pvcs.vm.param.PromotionGroupRevisionPair;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.PromotionModelPair;
import pvcs.vm.param.QueryAccessCmdOptions;
import pvcs.vm.param.ReadOnlyArchiveAction;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.RenameVersionLabelCmdOptions;
import pvcs.vm.param.ReportDifferencesCmdOptions;
import pvcs.vm.param.RevDetail;
import pvcs.vm.param.RevInfoFlags;
import pvcs.vm.param.SetChangeDescriptionCmdOptions;
import pvcs.vm.param.SetDescriptionCmdOptions;
import pvcs.vm.param.SetDescriptionFlags;
import pvcs.vm.param.SetWorkItemDescriptionCmdOptions;
import pvcs.vm.param.SimulatedChooseLockCallbackException;
import pvcs.vm.param.SimulatedConfirmCheckinLocationCallbackException;
import pvcs.vm.param.SimulatedConfirmRevisionCallbackException;
import pvcs.vm.param.SimulatedMergeCallbackException;
import pvcs.vm.param.SimulatedMergePromptCallbackException;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.VcsMisc;
import pvcs.vm.param.VersionFlags;
import pvcs.vm.param.VersionRevisionPair;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveNotFoundException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmChangeDescriptionCallbackCancelledException;
import pvcs.vm.param.VmCmdOptions;
import pvcs.vm.param.VmConfirmBreakLockCancelledException;
import pvcs.vm.param.VmConfirmCallbackCancelledException;
import pvcs.vm.param.VmConfirmCheckInOlderCancelledException;
import pvcs.vm.param.VmConfirmCheckInUnchangedCancelledException;
import pvcs.vm.param.VmConfirmDeleteBranchCancelledException;
import pvcs.vm.param.VmConfirmDeleteRevisionCancelledException;
import pvcs.vm.param.VmConfirmDeleteRevisionsCancelledException;
import pvcs.vm.param.VmConfirmLockBranchWarningCancelledException;
import pvcs.vm.param.VmConfirmMergeOverwriteCancelledException;
import pvcs.vm.param.VmConfirmMultiLockCancelledException;
import pvcs.vm.param.VmConfirmOverwriteArchiveCancelledException;
import pvcs.vm.param.VmConfirmOverwriteWorkItemCancelledException;
import pvcs.vm.param.VmConfirmPromotionAcrossBranchesCancelledException;
import pvcs.vm.param.VmConfirmReplaceGroupCancelledException;
import pvcs.vm.param.VmConfirmReplaceVersionLabelCancelledException;
import pvcs.vm.param.VmConfirmReuseCommentCancelledException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmCorruptJournalException;
import pvcs.vm.param.VmDescriptionCallbackCancelledException;
import pvcs.vm.param.VmDevGroupCallbackCancelledException;
import pvcs.vm.param.VmEmptyArchiveException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidDateFormatException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmInvalidPromotionException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;
import pvcs.vm.param.VmJournalNotFoundException;
import pvcs.vm.param.VmLockCallbackCancelledException;
import pvcs.vm.param.VmLockInfoSelector;
import pvcs.vm.param.VmLockNotSpecifiedException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchExtendedAttributeForRevisionException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchPromotionGroupInArchiveException;
import pvcs.vm.param.VmNoSuchPromotionGroupInModelException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmNoSuchVersionLabelInArchiveException;
import pvcs.vm.param.VmPromotionAcrossBranchesException;
import pvcs.vm.param.VmPromotionGroupAlreadyExistsException;
import pvcs.vm.param.VmPromotionGroupAlreadyLockedInArchiveException;
import pvcs.vm.param.VmPromotionGroupIsNotADevelopmentGroupException;
import pvcs.vm.param.VmPromotionGroupNotSpecifiedException;
import pvcs.vm.param.VmRevisionContainsABranchException;
import pvcs.vm.param.VmRevisionException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmRevisionIsNotLockedException;
import pvcs.vm.param.VmUnableToOpenAccessDBException;
import pvcs.vm.param.VmUserInAccessDBExpiredException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmWorkDescriptionCallbackCancelledException;
import pvcs.vm.param.VmWorkItemMovedException;
import pvcs.vm.param.VmWorkpathWarningCallbackCancelledException;
import pvcs.vm.param.VmsAction;
import pvcs.vm.param.VmsArchive;
import pvcs.vm.param.VmsArchiveCmd;
import pvcs.vm.param.VmsArchiveData;
import pvcs.vm.param.VmsArchiveUtil;
import pvcs.vm.param.VmsCallbackEventSource;
import pvcs.vm.param.VmsContext;
import pvcs.vm.param.VmsLockInfo;
import pvcs.vm.param.VmsPromptListener;
import pvcs.vm.param.YesNoPromptEvent;
import pvcs.vm.vms.file.PureJavaArchiveFile;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

/**
 * The <code>ArchiveFile</code> class does the mapping between the OO API and
 * the C archive API.
 *
 */
public class ArchiveFile implements VmsArchive, VmsArchiveUtil, VmsArchiveData,
        VmsArchiveCmd {
    //----------------------------------------------------
    // public data members
    //----------------------------------------------------

    public static long c_delayTime = Long.parseLong(System.getProperty("pvcs.test.archiveDelay", "0")) * 1000;

    /** Unknown delta */
    public final static int DELTA_UNKNOWN = 0;

    /** Predefined delta */
    public final static int DELTA_PREDEFINED = 1;

    /** Binary delta */
    public final static int DELTA_BINARY = 2;

    /** Librarian delta */
    public final static int DELTA_LIBRARIAN = 3;

    /** Panvalet delta */
    public final static int DELTA_PANVALET = 4;

    /** Archive handle is not open */
    private final static int ARCHIVEHANDLE_NOT_OPEN = -1;

    //----------------------------------------------------
    // private data members
    //----------------------------------------------------

    private PureJavaArchiveFile m_pureJavaArchiveFile;
    /**
     * Path of the archive the native calls act on. lockArchive overwrites it for each
     * archiveAction and vmsActionMutex clears it. setFileName only accepts a value while it is
     * still null.
     */
    private String m_fileName;
    /**
     * Read lazily from the pure Java archive by getWorkItemName. The action wrappers clear it
     * before each action, so a name from a previous archive is not put into error text.
     */
    private String m_workItemName;
    /**
     * Within this class it is only ever set to null, in the two action wrappers. getArchiveName,
     * throwAdditionalInfo and the check-in location prompt read it.
     */
    private String m_archiveName;
    /**
     * Compared with ARCHIVEHANDLE_NOT_OPEN by open, close and cancelUpdate to decide whether to
     * close or cancel first. The Java code assigns only that sentinel, and modifyArchive passes
     * the field as the first argument of its native call.
     */
    private int m_archiveHandle;
    /**
     * Source of the session and connection ids put on every callback event, and of the
     * Configuration used to find the access database path for daemon calls.
     */
    private PvcsConnection m_connection;
    /**
     * Suffix list taken from the context by lockArchive or lockVms and pushed into GlobalItems. A
     * non-null value tells the matching unlock step that it must reset the global list to null.
     */
    private Vector m_logsuf;
    /**
     * Diagnostic flag requested by the context of the action in progress; compared with
     * m_diagcache to decide whether the global flag has to be changed and later restored.
     */
    private int m_diag;
    /**
     * Global diagnostic flag saved by lockArchive so unlockArchive can put it back. For example, a
     * global flag of 0 and a context flag of 3 make lockArchive set 3 and unlockArchive restore 0.
     */
    private int m_diagcache;

    /**
     * Context of the action in progress. enableEventTriggerCallbacks falls back to it for the
     * config list and user id when the options carry no context. unlockArchive and unlockVms clear
     * it.
     */
    private VmsContext m_vmsContext;
    /**
     * File modification time recorded when m_pureJavaArchiveFile was last parsed. A newer time on
     * disk makes getPureJavaArchiveFile parse the archive again instead of reusing the cache.
     */
    private long m_archiveLastModified = 0;
    /**
     * Created only when daemons are enabled at construction time. Every daemon branch calls it
     * without a null check, so those branches rely on WhichOS.useDaemons() giving the same answer
     * as at construction.
     */
    private DaemonClient m_daemonClient;

    // daemon settings from the INI file
    private static int startPort = 0;
    /**
     * Daemon pool settings parsed by the static initializer from the DAEMONS section of the INI
     * file. Each one stays 0 when its entry is an empty string.
     */
    private static int minServers = 0;
    private static int maxServers = 0;
    private static long waitPeriod = 0;
    /**
     * Set only when the INI entry pvcs.daemons.outputXML is exactly the string true; any other
     * text leaves it false.
     */
    private static boolean useXMLOutput = false;
    /**
     * Static, yet every constructor assigns it. The static lock() and unlock() therefore always
     * use the lock passed to the most recently constructed instance.
     */
    private static KeyResourceLock m_resourceLock;

    /**
     * Constructs an <code>ArchiveFile</code> object.Please note: this
     * constructor DOES NOT set the archive name.Use
     * {@link #ArchiveFile(String, PvcsConnection, KeyResourceLock)} to initialize the archive name.
     */
    public ArchiveFile(PvcsConnection conn_par, KeyResourceLock resourceLock) {
        // Starts in the closed state, so the first open does not try to close anything.
        m_archiveHandle = ARCHIVEHANDLE_NOT_OPEN;
        // A null name makes open fail with VmNoSuchArchiveException, and leaves setFileName free
        // to assign a name once.
        m_fileName = null;
        m_connection = conn_par;
        m_resourceLock = resourceLock;
        // The daemon client takes the pool settings the static initializer already loaded; class
        // initialization completes before any constructor body runs.
        if (WhichOS.useDaemons()) {
            m_daemonClient = new DaemonClient(minServers, maxServers, startPort,
                    waitPeriod, useXMLOutput);
        }
    }

    /**
     * Delegates to the two-argument constructor and then records the archive path. The repeated
     * resource-lock assignment stores the same value again.
     */
    public ArchiveFile(String filename, PvcsConnection conn_par,
            KeyResourceLock resourceLock) {
        this(conn_par, resourceLock);
        m_fileName = filename;
        m_resourceLock = resourceLock;
    }

    /**
     * Wraps preprocess and the options-only checkOut in an ArchiveAction. Merge prompts raised by
     * mergeCheck are then answered by the retry loop of archiveAction or daemonAction, and the
     * action runs again with the updated options.
     */
    public CheckOutInfo checkOut(final VmsContext ctx,
            final String loginName, final CheckOutCmdOptions options)
            throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
            PvcsFileSystemFileAlreadyExistsException, VmNoSuchArchiveException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException, VmRevisionIsAlreadyLockedException,
            VmNoSuchRevisionException, PvcsActionCancelledByUserException,
            VmArchiveOpenedReadOnlyException, PvcsException {
        ArchiveLogObject logObject = null;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                    throws PvcsFileSystemAccessDeniedException,
                    PvcsActionCancelledByUserException,
                    PvcsFileSystemFileBusyException, VmNoSuchArchiveException,
                    VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException,
                    PvcsFileSystemWorkItemAlreadyExistsException,
                    PvcsFileSystemFileAlreadyExistsException, PvcsException {
                // preprocess runs again on every retry. An overwrite choice the retry loop wrote
                // into the options is therefore seen by mergeCheck before the next check-out
                // attempt.
                preprocess(options);
                return archive.checkOut(options);
            }
        };

        //get the CheckOutInfo depending on whether daemon or non-daemon is used
        CheckOutInfo result = null;
        // With daemons, the context and loginName are stored in the options. The daemon branch of
        // checkOut(options) reads m_context for the access database and m_archiveLoc as the
        // archive location, because no lockArchive runs on this path.
        if (WhichOS.useDaemons()) {
            options.m_context = ctx;
            options.m_archiveLoc = loginName;
            result = (CheckOutInfo) daemonAction(ctx, action, loginName);
        } else {
            // Without daemons, loginName is the name archiveActionMutex hands to lockArchive,
            // which makes it m_fileName and opens it when the context asks.
            result = (CheckOutInfo) archiveAction(ctx, action, loginName);
        }
        return result;
    }

    /**
     * Same pattern as checkOut: preprocess and the options-only checkIn run as one ArchiveAction,
     * so simulated prompts are answered and the whole action repeated.
     */
    public CheckInInfo checkIn(final VmsContext ctx,
            final String loginName, final CheckInCmdOptions options)
            throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
            VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException,
            PvcsFileSystemNoSuchWorkItemException,
            VmArchiveOpenedReadOnlyException, PvcsException {
        ArchiveLogObject logObject = null;
        ArchiveAction action = new ArchiveAction() {
            public Object performAction(VmsArchive archive)
                    throws PvcsFileSystemAccessDeniedException,
                    PvcsActionCancelledByUserException,
                    PvcsFileSystemFileBusyException, VmNoSuchArchiveException,
                    VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException,
                    PvcsFileSystemWorkItemAlreadyExistsException,
                    PvcsFileSystemFileAlreadyExistsException, PvcsException {
                // preprocess may throw simulated lock, revision or location prompts. archiveAction
                // or daemonAction answers them, changes the options and calls this action again.
                preprocess(options);
                return archive.checkIn(options);
            }
        };

        //get the CheckInInfo depending on whether daemon or non-daemon is used
        CheckInInfo result = null;
        // As in checkOut, the daemon path needs the context and loginName in the options, because
        // checkIn(options) reads m_context and m_archiveLoc there.
        if (WhichOS.useDaemons()) {
            options.m_context = ctx;
            options.m_archiveLoc = loginName;
            result = (CheckInInfo) daemonAction(ctx, action, loginName);
        } else {
            result = (CheckInInfo) archiveAction(ctx, action, loginName);
        }
        return result;
    }

    /**
     * Compares within a named archive through archiveAction, or, with no archive name, through
     * vmsAction against the archive utility interface.
     */
    public Boolean isDifferent(VmsContext ctx,
            final String archiveName, final IsDifferentCmdOptions options)
            throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
            PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
            VmNoSuchRevisionException, PvcsActionCancelledByUserException,
            VmArchiveOpenedReadOnlyException, PvcsException {
        ArchiveLogObject logObject = null;
        Boolean returnValue = null;

        // A null or empty name takes the vmsAction branch below.
        if (archiveName != null && archiveName.length() > 0) {
            ArchiveAction action = new ArchiveAction() {
                public Object performAction(VmsArchive archive)
                        throws PvcsFileSystemAccessDeniedException,
                        VmAccessViolationException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
                        PvcsActionCancelledByUserException,
                        VmArchiveOpenedReadOnlyException, PvcsException {
                    StringBuffer shortArchiveName = new StringBuffer();
                    StringBuffer archiveNameNoVers = new StringBuffer();
                    StringBuffer rev1 = new StringBuffer();
                    StringBuffer rev2 = new StringBuffer();
                    DiffFlags flags = new DiffFlags();

                    // Record length goes to the int parameter of isDifferent.
                    int recordLength = options.getRecordLength();

                    // The null first buffer makes mapArgsForIsDifferent skip resolving a reference
                    // file. The other buffers are filled in that helper's parameter order and
                    // passed to the six-argument isDifferent.
                    mapArgsForIsDifferent(options, null, shortArchiveName,
                            archiveNameNoVers, rev1, rev2, flags);

                    // invoke the archive action
                    boolean result = archive.isDifferent(shortArchiveName.toString(),
                            archiveNameNoVers.toString(), rev1.toString(),
                            recordLength, rev2.toString(), flags);
                    // Boxed because performAction returns Object; the caller unboxes nothing and
                    // returns the Boolean as is.
                    return new Boolean(result);
                }
            };

            // get the action result
            returnValue = (Boolean) archiveAction(ctx, action, archiveName);
        } else {
            // vmsActionMutex clears m_fileName before this runs. mapArgsForIsDifferent therefore
            // takes the reference file from the options' reference archive or reference work item,
            // never from a cached name.
            VmsAction action = new VmsAction() {
                public Object performAction(VmsArchiveUtil archiveUtil)
                        throws PvcsFileSystemAccessDeniedException,
                        VmAccessViolationException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemFileBusyException, VmNoSuchRevisionException,
                        PvcsActionCancelledByUserException,
                        VmArchiveOpenedReadOnlyException, PvcsException {
                    StringBuffer shortArchiveName = new StringBuffer();
                    StringBuffer fullArchiveName = new StringBuffer();
                    StringBuffer archiveNameNoVers = new StringBuffer();
                    StringBuffer rev1 = new StringBuffer();
                    StringBuffer rev2 = new StringBuffer();
                    DiffFlags flags = new DiffFlags();

                    int recordLength = options.getRecordLength();

                    // Here every buffer is filled, so the seven-argument isDifferent receives the
                    // reference file as its first string.
                    mapArgsForIsDifferent(options, shortArchiveName, fullArchiveName,
                            archiveNameNoVers, rev1, rev2, flags);

                    // invoke the archive action
                    boolean result = archiveUtil.isDifferent(
                            shortArchiveName.toString(), fullArchiveName.toString(),
                            archiveNameNoVers.toString(), rev1.toString(),
                            recordLength, rev2.toString(), flags);
                    return new Boolean(result);
                }
            };

            // get the action result
            returnValue = (Boolean) vmsAction(ctx, action);
        }

        return returnValue;
    }

    /**
     * Closes any archive this object believes open, then opens m_fileName through the native
     * library while holding Mutex.mutex.
     */
    public void open(OpenFlags flags)
            throws VmAccessViolationException, VmNoSuchArchiveException,
            VmArchiveOpenedReadOnlyException, PvcsFileSystemFileBusyException,
            PvcsException {
        // No name means nothing to open; the error text uses <null> as the archive name.
        if (m_fileName == null) {
            throw new VmNoSuchArchiveException(
                    I18n.getStr(this, "ARCHIVE_IS_NULL", "<null>"));
        }

        try {
            synchronized (Mutex.mutex) {
                // The static native close-all runs before reopening, so the open below starts with
                // no archive held by the native layer.
                if (m_archiveHandle != ARCHIVEHANDLE_NOT_OPEN) {
                    this.PvcsCloseAllArchives();
                }

                this.PvcsOpenArchive(flags);
            }
        } catch (PvcsFileSystemFileBusyException ex) {
            // if Daemons are used then ignore this exception
            if (!WhichOS.useDaemons()) {
                // A busy file is reported only without daemons. With daemons the exception is
                // dropped and open returns as if it had succeeded.
                throw ex;
            }
        } catch (PvcsIoException e) {
            // throwAdditionalInfo always throws, adding whichever archive, file and work item
            // names are known to the message.
            throwAdditionalInfo(e,
                    I18n.getStr(this, "ARCHIVEFILE_E_OPEN", "Open archive."));
        }
    }

    public void close()
            throws PvcsFileSystemFileBusyException,
            VmArchiveOpenedReadOnlyException, PvcsException {

        // Closes only when the handle is not the closed sentinel.
        try {
            synchronized (Mutex.mutex) {
                if (m_archiveHandle != ARCHIVEHANDLE_NOT_OPEN) {
                    this.PvcsCloseAllArchives();
                }
            }
        } catch (PvcsIoException e) {
            throwAdditionalInfo(e,
                    I18n.getStr(this, "ARCHIVEFILE_E_CLOSE", "Close archive."));
        } finally {
            // finally marks the handle closed even when closing fails, so a later open or close
            // does not try to close again.
            m_archiveHandle = ARCHIVEHANDLE_NOT_OPEN;
        }
    }

    public void cancelUpdate()
            throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException,
            PvcsException {
        // The native cancel runs only when the handle is not the closed sentinel.
        synchronized (Mutex.mutex) {
            if (m_archiveHandle != ARCHIVEHANDLE_NOT_OPEN) {
                this.PvcsCancelUpdate();
            }
        }
        // Reached only when the native call returns normally, after the monitor is released.
        m_archiveHandle = ARCHIVEHANDLE_NOT_OPEN;
    }

    public void closeAll()
            throws PvcsFileSystemFileBusyException, PvcsException {
        // Calls the static native close-all with no handle check and without resetting
        // m_archiveHandle.
        try {
            synchronized (Mutex.mutex) {
                this.PvcsCloseAllArchives();
            }
        } catch (PvcsIoException e) {
            throwAdditionalInfo(e, I18n.getStr(this,
                    "ARCHIVEFILE_E_CLOSEALL", "Close all archives."));
        }
    }

    public String getFileName() {
        return m_fileName;
    }

    /**
     * Accepts a name only once. An instance built with a file name, or one whose name lockArchive
     * already set, throws VmException.
     */
    public void setFileName(String archiveName) throws VmException {
        if (m_fileName != null) {
            throw new VmException(
                    I18n.getStr(this, "ARCHIVE_ALREADY_SET", "Archive already set"));
        }
        m_fileName = archiveName;
    }

    public String getWorkItemName() {
        // The name is read once from the pure Java reader and cached. Corrupt or unreadable
        // archives are swallowed and leave null, and the read is tried again on the next call.
        if (m_workItemName == null) {
            try {
                m_workItemName = getPureJavaArchiveFile().getWorkitemName();
            } catch (VmCorruptArchiveException e) {
            } catch (VmArchiveIOException e) {
            }
        }
        return m_workItemName;
    }

    /**
     * Gets the name of the associated archive.
     *
     * @return the name of the associated archive
     */
    public String getArchiveName() {
        return m_archiveName;
    }

    /**
     * Stats the archive.
     */
    public StatInfo getArchiveStats(String filename)
            throws PvcsIoException {
        StatInfo si = null;
        try {
            // stat(true) runs on a fresh PvcsFile for the given path, not on m_fileName.
            si = new PvcsFile(filename).stat(true);
        } catch (PvcsIoException e) {
            throwAdditionalInfo(e,
                    I18n.getStr(this, "ARCHIVEFILE_E_STATS",
                            "Get archive stats for <{0}>.", filename));
        } catch (IOException e) {
            // Plain IOExceptions are wrapped, so callers see one exception type carrying the file
            // name.
            throwAdditionalInfo(new PvcsIoException(e.getMessage()),
                    I18n.getStr(this, "ARCHIVEFILE_E_STATS",
                            "Get archive stats for <{0}>.", filename));
        }
        // Reached only after a successful stat, because both catch blocks end in
        // throwAdditionalInfo, which always throws.
        return (si);
    }

    public void copy(String fromFileName, String toFileName)
            throws PvcsIoException, PvcsException {
        // Both mixed paths are converted to file paths before copying.
        PvcsFile fromFile = new PvcsFile(
                MixedFilePath.convertToFilePath(fromFileName));
        PvcsFile toFile = new PvcsFile(
                MixedFilePath.convertToFilePath(toFileName));

        try {
            // A directory source is copied as a whole tree; anything else as a single file.
            if (fromFile.isDirectory()) {
                PvcsFileLib.copyDir(fromFile, toFile);
            } else {
                PvcsFileLib.copyFile(fromFile, toFile);
            }
        } catch (IOException e) {
            // The stack trace is printed before the error is rethrown with the source name
            // attached.
            e.printStackTrace();
            throwAdditionalInfo(new PvcsIoException(e.getMessage()),
                    I18n.getStr(this, "ARCHIVEFILE_E_COPY",
                            "Copy archive for <(0)>.", fromFileName));
        }
    }

    /**
     * Creates an archive through the daemon client or the static native call. The archive's parent
     * directory is made to exist first.
     */
    public void create(CreateArchiveCmdOptions options)
            throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
            PvcsFileSystemFileAlreadyExistsException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
            PvcsException {
        StringBuffer fileName = new StringBuffer();
        StringBuffer srcFileName = new StringBuffer();
        StringBuffer archExtension = new StringBuffer();
        Vector WorkItems = new Vector();
        StringBuffer DataPath = new StringBuffer();
        CreateFlags flags = new CreateFlags();
        // Read once so the finally block removes event triggers only on the path that registered
        // them locally.
        boolean useDaemons = WhichOS.useDaemons();

        // WorkItems holds the access list copied by mapArgsForCreate, or stays empty when the
        // options give none.
        mapArgsForCreate(options, fileName, srcFileName, archExtension, WorkItems,
                DataPath, flags);

        try {
            PvcsFile femFile = new PvcsFile(fileName.toString());
            // The parent is taken from the mixed path, so it works for file server paths as well
            // as local ones.
            PvcsFile femParentFile = new PvcsFile(
                    MixedFilePath.getParent(femFile.getPath()));

            // Paths served by a file server get their directories made through ProjectFileAPI.
            // Local parents are made only when missing.
            if (ProjectFileAPI.shouldUseFileServer(femParentFile.getPath())) {
                ProjectFileAPI.mkdirs(femParentFile.getPath(), 4);
            } else {
                if (!femParentFile.exists()) {
                    femParentFile.mkdirs();
                }
            }

            if (useDaemons) {
                Configuration conf = new Configuration(m_connection);
                // The daemon needs the access database path for the options' context.
                String accessDb = conf.getAccessDbPath(options.m_context, false);
                // true selects result callbacks. Trigger flags are copied into the options for the
                // daemon, and no local listener is added.
                enableEventTriggerCallbacks(options, useDaemons);
                m_daemonClient.PvcsCreateArchive(
                        fileName.toString(), srcFileName.toString(),
                        archExtension.toString(), WorkItems, DataPath.toString(),
                        flags, options, accessDb);
            } else {
                synchronized (Mutex.mutex) {
                    String archiveFileName = fileName.toString();
                    // Logs with the created archive's path, because m_fileName may not name the
                    // new archive.
                    ArchiveLogObject logObject = enteredMutex(options,
                            archiveFileName);

                    try {
                        enableEventTriggerCallbacks(options, useDaemons);

                        // mapArgsForCreate filled archExtension with the description and DataPath
                        // with the owner. This call passes them in that order.
                        PvcsCreateArchive(archiveFileName, srcFileName.toString(),
                                archExtension.toString(), WorkItems, DataPath.toString(),
                                flags);
                    } finally {
                        // The log entry is closed even if creation fails, before the monitor is
                        // released.
                        leavingMutex(logObject);
                    }
                }
            }
        } catch (PvcsIoException e) {
            throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_CREATE",
                    "Create archive <{0}>.", fileName.toString()));
        } catch (FsApiException e) {
            // File server failures are rethrown as PvcsIoException, so callers handle a single I/O
            // type.
            throwAdditionalInfo(new PvcsIoException(e.getLocalizedMessage()),
                    I18n.getStr(this, "ARCHIVEFILE_E_CREATE",
                            "Create archive <{0}>.", fileName.toString()));
        } finally {
            // The daemon registration never added a listener, so there is nothing to remove.
            if (!useDaemons) {
                disableEventTriggerCallbacks(options);
            }
        }
    }

    public void delete(String fileName) {
        // Converts the mixed path before deleting.
        PvcsFileLib.deleteFile(
                new PvcsFile(MixedFilePath.convertToFilePath(fileName)));
    }

    /**
     * Check-in with options preprocess has already checked. The options are mapped to native
     * arguments and sent to the daemon client or to the native put, and the CheckInInfo either one
     * returns is passed back.
     */
    public CheckInInfo checkIn(CheckInCmdOptions options)
            throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
            VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
            VmVersionLabelAlreadyExistsInArchiveException,
            PvcsFileSystemNoSuchWorkItemException,
            VmArchiveOpenedReadOnlyException, PvcsException {
        CheckInInfo checkInInfo = null;
        StringBuffer fileName = new StringBuffer();
        StringBuffer srcFileName = new StringBuffer();
        StringBuffer srcFileSetType = new StringBuffer();
        StringBuffer srcFileSetDir = new StringBuffer();
        StringBuffer srcFileSetXLat = new StringBuffer();
        StringBuffer srcFileSetObjDel = new StringBuffer();
        Vector versionInfo = new Vector();
        Date birthDate = new Date();
        StringBuffer makeWriteable = new StringBuffer();
        StringBuffer makeNewVersion = new StringBuffer();
        StringBuffer dataPath = new StringBuffer();
        FileAttributeFlags attribFlags = new FileAttributeFlags();
        CheckInFlags checkInFlags = new CheckInFlags();
        StringBuffer whoIsLocking = new StringBuffer();
        StringBuffer whyLocking = new StringBuffer();
        // Read once so the registration and the finally cleanup agree on the path taken.
        boolean useDaemons = WhichOS.useDaemons();

        // tracker prepend flag passed to the native call
        int trackerPrepend = 0;
        {
            // The native call takes the tracker prepend choice as 1 or 0 rather than a boolean.
            trackerPrepend = options.getTrackerPrepend() ? 1 : 0;
        }

        // check for computed workitem override
        //---------------------------------------------
        PvcsWorkItem cwo_workitem = options.getComputedWorkItem();

        // map the command options into native data types
        //---------------------------------------------------------
        mapArgsForCheckIn(options, fileName, srcFileName, srcFileSetType,
                srcFileSetDir, srcFileSetXLat, srcFileSetObjDel, versionInfo,
                birthDate, makeWriteable, makeNewVersion, dataPath, checkInFlags,
                attribFlags, whoIsLocking, whyLocking);

        try {
            if (useDaemons) {
                Configuration conf = new Configuration(m_connection);
                // The daemon needs the access database path for the options' context.
                String accessDb = conf.getAccessDbPath(options.m_context, false);
                enableEventTriggerCallbacks(options, useDaemons);
                // The daemon addresses the archive by m_archiveLoc, which checkIn(ctx, loginName,
                // options) stores before running the action.
                checkInInfo = m_daemonClient.PvcsPutRevisionCS(options.m_archiveLoc,
                        fileName.toString(), srcFileName.toString(),
                        srcFileSetType.toString(), srcFileSetDir.toString(),
                        srcFileSetXLat.toString(), srcFileSetObjDel.toString(),
                        versionInfo, birthDate, makeWriteable.toString(),
                        makeNewVersion.toString(), dataPath.toString(),
                        attribFlags.getFlags(), checkInFlags, whoIsLocking.toString(),
                        whyLocking.toString(), trackerPrepend, options, accessDb);
            } else //non-daemon
            {
                synchronized (Mutex.mutex) {
                    // Logging receives the options object, so the log entry names the options
                    // class.
                    ArchiveLogObject logObject = this.enteredMutex(options);
                    try {
                        enableEventTriggerCallbacks(options, useDaemons);

                        // perform the PVCS API call
                        //-----------------------------------------------
                        checkInInfo = this.PvcsPutRevisionCS(fileName.toString(),
                                srcFileName.toString(), srcFileSetType.toString(),
                                srcFileSetDir.toString(), srcFileSetXLat.toString(),
                                srcFileSetObjDel.toString(), versionInfo, birthDate,
                                makeWriteable.toString(), makeNewVersion.toString(),
                                dataPath.toString(), attribFlags.getFlags(),
                                checkInFlags, whoIsLocking.toString(),
                                whyLocking.toString(), trackerPrepend);
                    } finally {
                        leavingMutex(logObject);
                    }
                } // end synchronized
            } // end of non-daemon call
        } catch (PvcsIoException e) {
            // The error names srcFileName, which holds the canonical work item path.
            throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_CHECKIN",
                    "Check-in <{0}>.", srcFileName.toString()));
        } finally {
            // Only the non-daemon branch registered a local listener.
            if (!useDaemons) {
                disableEventTriggerCallbacks(options);
            }
        }
        return checkInInfo;
    }

    static {
        // Daemons are used only when this property is exactly true, the default locale's language
        // is not Korean, Japanese or Chinese, and the INI entry does not say false.
        String useDaemonStr = System.getProperty("pvcs.daemons.useDaemons");
        Locale locale = null;
        locale = Locale.getDefault();
        if (useDaemonStr != null && useDaemonStr.equals("true")) {
            // determine the Daemon settings
            if (locale.getLanguage().equals(Locale.KOREA.getLanguage()) ||
                    locale.getLanguage().equals(Locale.JAPAN.getLanguage()) ||
                    locale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
                // We currently do not support Daemons on Far-East languages
                WhichOS.setUseDaemons(false);
            } else {
                // Get Daemon settings from INI file
                IslvIni islvini = new IslvIni();
                // The INI value replaces the property value. Only the exact string false turns
                // daemons off here; any other value, including an empty one, turns them on.
                useDaemonStr = islvini.getStringValue("DAEMONS", "pvcs.daemons.useDaemons");
                String startP = null;
                String minS = null;
                String maxS = null;
                String waitS = null;
                String xmlOutputStr = null;

                if (useDaemonStr.equals("false")) {
                    WhichOS.setUseDaemons(false);
                } else {
                    WhichOS.setUseDaemons(true);
                    startP = islvini.getStringValue("DAEMONS", "pvcs.daemons.port");
                    minS = islvini.getStringValue("DAEMONS", "pvcs.daemons.min");
                    maxS = islvini.getStringValue("DAEMONS", "pvcs.daemons.max");
                    waitS = islvini.getStringValue("DAEMONS", "pvcs.daemons.wait");
                    xmlOutputStr = islvini.getStringValue("DAEMONS", "pvcs.daemons.outputXML");

                    // An empty entry means 0. Any other text must parse as an int, or class
                    // initialization fails with NumberFormatException. For example, entries 7000,
                    // 2 and 8 give startPort 7000, minServers 2 and maxServers 8.
                    startPort = (startP.equals("")) ? 0 : (new Integer(startP)).intValue();
                    minServers = (minS.equals("")) ? 0 : (new Integer(minS)).intValue();
                    maxServers = (maxS.equals("")) ? 0 : (new Integer(maxS)).intValue();
                    // The wait value is parsed as an int and widened to long.
                    waitPeriod = (waitS.equals("")) ? 0 : (new Integer(waitS)).intValue();
                    if (xmlOutputStr.equals("true")) {
                        useXMLOutput = true;
                    }
                }
            }
        } else {
            // Any other property value, or no property at all, turns daemons off.
            WhichOS.setUseDaemons(false);
        }

        // The native libraries are loaded at class initialization, after the daemon mode has been
        // decided.
        boolean throw_error = true;

        // load the native libs
        //----------------------------------------
        Init.loadOrExit(throw_error);
    }

	/**
	 * Check-out a revision of this archive according to the options set in the CheckOutCmdOptions.
	 * 
	 * @param options all the options for the check-out
	 * @return struct containing return information about the current check-out action
	 */
	public CheckOutInfo checkOut(CheckOutCmdOptions options)
			throws
			PvcsFileSystemAccessDeniedException,
			VmAccessViolationException,
			PvcsFileSystemFileAlreadyExistsException,
			VmNoSuchArchiveException,
			PvcsFileSystemInvalidFilenameException,
			PvcsFileSystemFileBusyException,
			VmRevisionIsAlreadyLockedException,
			VmNoSuchRevisionException,
			PvcsActionCancelledByUserException,
			VmArchiveOpenedReadOnlyException,
			PvcsException {

		CheckOutInfo info = null;
		// The computed work item is closed in the finally block, but only on the non-daemon path.
		PvcsWorkItem wi = options.getComputedWorkItem();
		StringBuffer tempFileName = new StringBuffer();
		StringBuffer revision = new StringBuffer();
		StringBuffer user = new StringBuffer();
		StringBuffer configuration = new StringBuffer();
		StringBuffer workFile = new StringBuffer();
		StringBuffer lineEnding = new StringBuffer();
		Date date = new Date();
		StringBuffer temporaryFilename = new StringBuffer();
		StringBuffer tempDir = new StringBuffer();
		CheckOutFlags flags = new CheckOutFlags();
		FileAttributeFlags attrFlags = new FileAttributeFlags();
		// Read once so the registration and the finally cleanup agree on the path taken.
		boolean enableDaemon = WhichOS.useDaemons();

		// The buffers are filled by position. tempFileName receives the canonical work item path,
		// revision the revision, user the on-or-before date, configuration the after date,
		// workFile the lock owner, and so on down mapArgsForCheckOut's list.
		mapArgsForCheckOut(options, tempFileName, revision, user, configuration, workFile, lineEnding, date,
			temporaryFilename, tempDir, attrFlags, flags);

		try {
			if (enableDaemon == true) {
				Configuration configParams = new Configuration(m_connection);

				String dbPath = configParams.getAccessDbPath(options.m_context, false);

				enableEventTriggerCallbacks(options, enableDaemon);
				// The daemon takes the archive location stored in the options, the access database
				// path and the file attribute bits.
				info = m_daemonClient.PvcsGetRevisionCS(options.m_archiveLoc,
					tempFileName.toString(),
					revision.toString(),
					user.toString(),
					configuration.toString(),
					workFile.toString(),
					lineEnding.toString(),
					date,
					temporaryFilename.toString(),
					tempDir.toString(),
					flags, options, dbPath, attrFlags.getFlags());
			} else {
				synchronized (Mutex.mutex) {
					ArchiveLogObject logObj = enteredMutex(options);
					try {
						enableEventTriggerCallbacks(options, enableDaemon);

						info = PvcsGetRevisionCS(tempFileName.toString(),
							revision.toString(),
							user.toString(),
							configuration.toString(),
							workFile.toString(),
							lineEnding.toString(),
							date,
							temporaryFilename.toString(),
							tempDir.toString(),
							flags, attrFlags.getFlags());
					} finally {
						leavingMutex(logObj);
					}
				}
			}
		} catch (PvcsIoException e) {
			// The error names the work item path held in tempFileName.
			String msg = I18n.getStr(this,
				"ARCHIVEFILE_E_CHECKOUT",
				"Check-out <{0}>.",
				tempFileName.toString());

			throwAdditionalInfo(e, msg);

		} catch (VmNoSuchVersionLabelInArchiveException e) {
			// An empty version label is reported with the configured default value instead.

			VmNoSuchVersionLabelInArchiveException scope = e;

			String versionName = e.getVersionLabel();
			// A null label is treated like an empty one. Any other label is rethrown as the
			// original exception.
			if (versionName == null || versionName.length() == 0) {
				String v = Configuration.getValueStatic(ConfigItemType.DEFVERS, false).toString();
				scope = new VmNoSuchVersionLabelInArchiveException(e.getArchiveName(), v);
			}

			throw scope;
		} finally {
			// Only the non-daemon path registered a local listener and is responsible for closing
			// the work item here.
			if (enableDaemon != true) {
				disableEventTriggerCallbacks(options);
				wi.closeFile();
			}
		}

		return info;
	}

	/**
	 * Applies the miscellaneous data of the options to this archive.
	 */
	public Integer modifyArchive(ModifyArchivesCmdOptions options)
			throws
			PvcsFileSystemAccessDeniedException,
			VmAccessViolationException,
			PvcsFileSystemFileAlreadyExistsException,
			VmNoSuchArchiveException,
			PvcsFileSystemInvalidFilenameException,
			PvcsFileSystemFileBusyException,
			VmRevisionIsAlreadyLockedException,
			VmNoSuchRevisionException,
			PvcsActionCancelledByUserException,
			VmArchiveOpenedReadOnlyException,
			PvcsException {

		// The native call returns an int, boxed for the caller.
		int retval = 0;

		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex(options);
				try {
					// Triggers are registered locally. This command has no daemon branch.
					enableEventTriggerCallbacks(options, false);
					// m_archiveHandle and the options' miscellaneous data go straight to the
					// native call.
					retval = ModifyArchive(m_archiveHandle, options.getVcsMiscData());
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		} finally {
			disableEventTriggerCallbacks(options);
		}
		return new Integer(retval);
	}

	/**
	 * Add extended revision attributes to a revision.
	 */
	public void putExtRevAttribute(String revision, Vector attributes)
			throws
			VmAccessViolationException,
			VmNoSuchArchiveException,
			VmEmptyArchiveException,
			VmNoSuchRevisionException,
			VmInvalidParameterException,
			PvcsFileSystemFileBusyException,
			PvcsException {

		try {
			synchronized (Mutex.mutex) {
				// The log entry uses the method name as its label, as do the other calls here that
				// have no options object.
				ArchiveLogObject logObj = enteredMutex("putExtRevAttribute");
				try {
					// The attribute vector goes to the native call unchanged.
					PvcsPutExtRevAttribute(revision, attributes);
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		}
	}


	/**
	 * Returns an extended attribute of a revision.
	 */
	public ExtendedAttribute getExtRevAttribute(String attributeName, String revision)
			throws
			VmAccessViolationException,
			VmNoSuchArchiveException,
			VmNoSuchRevisionException,
			VmNoSuchExtendedAttributeForRevisionException,
			VmInvalidParameterException,
			PvcsFileSystemFileBusyException,
			PvcsException {

		ExtendedAttribute retval = null;
		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex("getExtRevAttribute");
				try {
					// The result comes from the native lookup. PvcsIoException failures get the
					// archive context added.
					retval = PvcsGetExtRevAttribute(attributeName, revision);
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		}
		return retval;
	}

	/**
	 * Change the name of a work item for the current archive.
	 */
	public void setWorkItemName(String newWorkItem)
			throws
			VmAccessViolationException,
			VmInvalidParameterException,
			VmArchiveOpenedReadOnlyException,
			VmNoSuchArchiveException,
			PvcsFileSystemFileBusyException,
			PvcsException {

		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex("setWorkItemName");
				try {
					// The read and the write happen in one hold of Mutex.mutex, so no other native
					// call can change the archive info between them. Only the work item name
					// differs from what was read.
					ArchiveInfo oldArchiveInfo = PvcsGetArchiveInfo();
					PvcsChangeArchiveInfo(oldArchiveInfo, newWorkItem);
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		}

	}

	/**
	 * Get latest checkin time.
	 */
	public Date getLastCheckinTime()
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		// Answered from the cached pure Java parse, without the native library or Mutex.mutex.
		return getPureJavaArchiveFile().getLastCheckinTime();
	}

	/**
	 * Get the size of the trunk tip.
	 */
	public Integer getTrunkTipSize()
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		// Also served by the cached parse. A file changed on disk since the last parse is parsed
		// again first.
		return getPureJavaArchiveFile().getTrunkTipSize();
	}

	public ArchiveInfo getArchiveInfo()
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		// Pure Java counterpart of getArchiveInfoJNI. No archive has to be opened natively.
		return getPureJavaArchiveFile().getArchiveInfo();
	}

	/**
	 * Get the archive info through the native library.
	 */
	public ArchiveInfo getArchiveInfoJNI()
			throws
			VmAccessViolationException,
			VmNoSuchArchiveException,
			PvcsFileSystemFileBusyException,
			PvcsException {

		ArchiveInfo retval = null;
		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex("getArchiveInfoJNI");
				try {
					// The native call receives no archive name.
					retval = PvcsGetArchiveInfo();
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		}

		return retval;
	}

	/**
	 * Change the archive info, keeping the current work item name.
	 */
	public void changeArchiveInfo(ArchiveInfo newInfo)
			throws
			VmInvalidParameterException,
			VmNoSuchArchiveException,
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			PvcsFileSystemFileBusyException,
			PvcsException {

		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex("changeArchiveInfo");
				try {
					// getWorkItemName may read the pure Java archive first. If that read fails it
					// yields null, and null is passed as the work item name.
					PvcsChangeArchiveInfo(newInfo, getWorkItemName());
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		}
	}

	/**
	 * Change the archive info and the work item name.
	 */
	public void changeArchiveInfo(ArchiveInfo newInfo, String workItem)
			throws
			VmInvalidParameterException,
			VmNoSuchArchiveException,
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			PvcsFileSystemFileBusyException,
			PvcsException {

		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex("changeArchiveInfo");
				try {
					PvcsChangeArchiveInfo(newInfo, workItem);
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		}
	}

	/**
	 * Get data for all revisions in an archive in the given format.
	 */
	public Enumeration getRevisionInfo(RevInfoFlags flags)
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		// The pure Java reader filters by the given flags.
		return getPureJavaArchiveFile().getRevisionInfo(flags);
	}

	/**
	 * Get data for all revisions in an archive in the given format.
	 */
	public Enumeration getRevisionInfoJNI(RevInfoFlags flags)
			throws
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			PvcsException {

		Vector v = null;

		StringBuffer rev = new StringBuffer();
		// The buffer is new and already empty, so the native call receives an empty revision
		// string.
		rev.setLength(0);

		synchronized (Mutex.mutex) {
			ArchiveLogObject logObj = enteredMutex("getRevisionInfoJNI");

			try {
				// The JNI variant returns a Vector, which is exposed as an Enumeration below.
				v = PvcsGetRevisionInfo(rev.toString(), flags);
			} finally {
				leavingMutex(logObj);
			}
		}
		// Enumerates the native Vector directly.
		return v.elements();
	}

	/**
	 * Get data for all revisions in an archive in the given format.
	 */
	public Vector getRevisionInfoV(RevInfoFlags flags)
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		// Copies the pure Java enumeration into a new Vector.
		return CollectionHelper.createVector(getPureJavaArchiveFile().getRevisionInfo(flags));
	}

	/**
	 * Get data for all revisions in an archive in the given format.
	 */
	public Vector getRevisionInfoVJNI(RevInfoFlags flags)
			throws
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			PvcsException {

		Vector v = null;

		StringBuffer rev = new StringBuffer();
		rev.setLength(0);

		synchronized (Mutex.mutex) {
			ArchiveLogObject logObj = enteredMutex("getRevisionInfoVJNI");

			try {
				// Same empty revision string as getRevisionInfoJNI, but the Vector itself is
				// returned instead of an enumeration.
				v = PvcsGetRevisionInfo(rev.toString(), flags);
			} finally {
				leavingMutex(logObj);
			}
		}
		return v;
	}
	
	/**
	 * Get data for the given revision in the given format.
	 */
	public Enumeration getRevisionInfo(String revision, RevInfoFlags flags)
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		// The pure Java reader limits the result to the named revision.
		return getPureJavaArchiveFile().getRevisionInfo(revision, flags);
	}

	/**
	 * Get data for the given revision in the given format.
	 */
	public Enumeration getRevisionInfoJNI(String revision, RevInfoFlags flags)
			throws
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			PvcsException {

		Vector retval = null;

		synchronized (Mutex.mutex) {
			ArchiveLogObject logObj = enteredMutex("getRevisionInfoJNI");
			try {
				 // Passes the caller's revision where the flags-only variant passes an empty
				 // string.
				 retval = PvcsGetRevisionInfo(revision, flags);
			} finally {
				leavingMutex(logObj);
			}
		}

		return retval.elements();
	}
	
	/**
	 * Get data for one specific revision.
	 */
	public RevDetail getRevisionDetail(String revision)
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		// Answered from the cached pure Java parse.
		return getPureJavaArchiveFile().getRevisionDetail(revision);
	}

	/**
	 * Get data for one specific revision.
	 */
	public RevDetail getRevisionDetailJNI(String revision)
			throws
			VmEmptyArchiveException,
			VmNoSuchRevisionException,
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			PvcsException {

		RevDetail retval = null;
		synchronized (Mutex.mutex) {
			ArchiveLogObject logObj = enteredMutex("getRevisionDetailJNI");
			try {
				// Uses the second native revision query, which returns a single RevDetail.
				retval = PvcsGetRevisionInfo2(revision);
			} finally {
				leavingMutex(logObj);
			}
		}

		return retval;
	}

	/**
	 * Get lock information of an archive.
	 */
	public Enumeration getLockInfo(String revision, Vector data)
			throws
			VmCorruptArchiveException,
			VmArchiveIOException {

		// data goes to the pure Java reader unchanged. isLockedByUserJNI uses it to carry the user
		// names to match.
		return getPureJavaArchiveFile().getLockInfo(revision, data);
	}

	/**
	 * Get lock information of an archive.
	 */
	public Enumeration getLockInfoJNI(String revision, Vector dataDesc)
			throws
			VmInvalidParameterException,
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			VmNoSuchRevisionException,
			VmRevisionIsNotLockedException,
			VmEmptyArchiveException,
			PvcsException {

		SerializableEnumeration retval = null;
		synchronized (Mutex.mutex) {
			ArchiveLogObject logObj = enteredMutex("getLockInfoJNI");
			try {
				Vector v = PvcsGetLockInfo(revision, dataDesc);
				// Wrapped in a SerializableEnumeration, whereas getLockInfo2JNI returns the
				// Vector's plain enumeration.
				retval = new SerializableEnumeration(v);
			} finally {
				leavingMutex(logObj);
			}
		}
		return retval;
	}

	/**
	 * Get lock information of an archive.
	 */
	public Enumeration getLockInfo2JNI(String revision, Vector dataDesc, LockFlags flags)
			throws
			VmInvalidParameterException,
			VmArchiveOpenedReadOnlyException,
			VmAccessViolationException,
			VmNoSuchRevisionException,
			VmRevisionIsNotLockedException,
			VmEmptyArchiveException,
			PvcsException {

		Enumeration e = null;

		synchronized (Mutex.mutex) {
			ArchiveLogObject logObj = enteredMutex("getLockInfo2JNI");
			try {
				// Same query with LockFlags added.
				e = PvcsGetLockInfo2(revision, dataDesc, flags).elements();
			} finally {
				leavingMutex(logObj);
			}
		}

		return e;
	}

	/**
	 * Assign a version label according to the options.
	 */
	public void assignVersionLabel(AssignVersionLabelCmdOptions options)
			throws
			VmAccessViolationException,
			VmArchiveOpenedReadOnlyException,
			PvcsFileSystemFileBusyException,
			VmNoSuchRevisionException,
			VmNoSuchVersionLabelInArchiveException,
			PvcsActionCancelledByUserException,
			VmVersionLabelAlreadyExistsInArchiveException,
			PvcsException {

		StringBuffer tipRev = new StringBuffer();
		StringBuffer scmVersionLabel = new StringBuffer();
		VersionFlags flags = new VersionFlags();
		boolean enableDaemon = WhichOS.useDaemons();

		// The first buffer receives the version label. The second receives the revision, with a
		// backslash prefix when it also resolves as a label or group. This matches the
		// label-then-revision order of PvcsAssignVersion.
		mapArgsForAssignVersionLabel(options, tipRev, scmVersionLabel, flags);

		try {
			// The assign, rename and remove label commands share this daemon/native pair. Only the
			// flags set by each one's mapArgs helper tell the operations apart.
			if (enableDaemon == true) {
				Configuration configParams = new Configuration(m_connection);

				String dbPath = configParams.getAccessDbPath(options.m_context, false);
				enableEventTriggerCallbacks(options, enableDaemon);
				// The daemon addresses the archive by the location stored in the options.
				m_daemonClient.PvcsAssignVersion(options.m_archiveLoc, tipRev.toString(), scmVersionLabel.toString(),
					flags, options, dbPath);
			} else {
				synchronized (Mutex.mutex) {
					ArchiveLogObject logObj = enteredMutex(options);
					try {
						enableEventTriggerCallbacks(options, enableDaemon);
						PvcsAssignVersion(tipRev.toString(), scmVersionLabel.toString(), flags);
					} finally {
						leavingMutex(logObj);
					}
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		} finally {
			// Only the local path registered a listener.
			if (enableDaemon != true) {
				disableEventTriggerCallbacks(options);
			}
		}
	}

	/**
	 * Works like assignVersionLabel, with the arguments mapped for renaming.
	 */
	public void renameVersionLabel(RenameVersionLabelCmdOptions options)
			throws
			VmAccessViolationException,
			VmArchiveOpenedReadOnlyException,
			PvcsFileSystemFileBusyException,
			VmNoSuchRevisionException,
			VmNoSuchVersionLabelInArchiveException,
			PvcsActionCancelledByUserException,
			VmVersionLabelAlreadyExistsInArchiveException,
			PvcsException {

		StringBuffer tipRev = new StringBuffer();
		StringBuffer scmVersionLabel = new StringBuffer();
		VersionFlags flags = new VersionFlags();
		boolean enableDaemon = WhichOS.useDaemons();

		// tipRev receives the new label and scmVersionLabel the old one. RENAME_VERSION makes the
		// shared assign call rename instead of assign.
		mapArgsForRenameVersionLabel(options, tipRev, scmVersionLabel, flags);
		try {
			if (enableDaemon == true) {
				Configuration configParams = new Configuration(m_connection);

				String dbPath = configParams.getAccessDbPath(options.m_context, false);
				enableEventTriggerCallbacks(options, enableDaemon);

				// Same daemon call as assignVersionLabel; the flags carry the rename.
				m_daemonClient.PvcsAssignVersion(options.m_archiveLoc, tipRev.toString(), scmVersionLabel
					.toString(), flags, options, dbPath);
			} else {
				synchronized (Mutex.mutex) {
					ArchiveLogObject logObj = enteredMutex(options);
					try {
						enableEventTriggerCallbacks(options, enableDaemon);
						PvcsAssignVersion(tipRev.toString(), scmVersionLabel.toString(), flags);
					} finally {
						leavingMutex(logObj);
					}
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		} finally {
			if (enableDaemon != true) {
				disableEventTriggerCallbacks(options);
			}
		}
	}

	/**
	 * Removes a label through the shared assign call with DELETE_VERSION set.
	 */
	public void removeVersionLabel(RemoveVersionLabelCmdOptions options)
			throws
			VmAccessViolationException,
			VmArchiveOpenedReadOnlyException,
			PvcsFileSystemFileBusyException,
			VmNoSuchRevisionException,
			VmNoSuchVersionLabelInArchiveException,
			PvcsActionCancelledByUserException,
			VmVersionLabelAlreadyExistsInArchiveException,
			PvcsException {

		StringBuffer tipRev = new StringBuffer();
		StringBuffer scmVersionLabel = new StringBuffer();
		VersionFlags flags = new VersionFlags();
		boolean enableDaemon = WhichOS.useDaemons();

		// Both buffers receive the label. The second may carry a backslash prefix when the label
		// starts with a digit and resolves in the archive.
		mapArgsForRemoveVersionLabel(options, tipRev, scmVersionLabel, flags);

		try {
			if (enableDaemon == true) {
				Configuration configParams = new Configuration(m_connection);

				String dbPath = configParams.getAccessDbPath(options.m_context, false);
				enableEventTriggerCallbacks(options, enableDaemon);

				m_daemonClient.PvcsAssignVersion(options.m_archiveLoc, tipRev.toString(), scmVersionLabel
					.toString(), flags, options, dbPath);
			} else {
				synchronized (Mutex.mutex) {
					ArchiveLogObject logObj = enteredMutex(options);
					try {
						enableEventTriggerCallbacks(options, enableDaemon);
						PvcsAssignVersion(tipRev.toString(), scmVersionLabel.toString(), flags);
					} finally {
						leavingMutex(logObj);
					}
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		} finally {
			if (enableDaemon != true) {
				disableEventTriggerCallbacks(options);
			}
		}
	}

	/**
	 * Writes a history report to the options' output file, always closes that file, and returns an
	 * empty LogInfo.
	 */
	public LogInfo log(LogCmdOptions options)
			throws
			PvcsActionCancelledByUserException,
			PvcsFileSystemAccessDeniedException,
			PvcsFileSystemFileBusyException,
			PvcsFileSystemInvalidFilenameException,
			VmAccessViolationException,
			VmInvalidDateException,
			VmInvalidParameterException,
			VmInvalidRedirectionSpecificationException,
			VmNoSuchArchiveException,
			VmNoSuchRevisionException,
			PvcsException {

		Object retval = null;
		StringBuffer revision = new StringBuffer();
		StringBuffer labelPrefix = new StringBuffer();
		Vector labels = new Vector();
		Vector branches = new Vector();
		Vector authors = new Vector();
		Vector logDates = new Vector();
		StringBuffer beginDate = new StringBuffer();
		StringBuffer endDate = new StringBuffer();
		LogFlags flags = new LogFlags();

		// The buffers are filled by position. labelPrefix gets the version, labels the owners,
		// branches the authors, authors the lockers, logDates the promotion groups, beginDate the
		// output file path and endDate the date range.
		mapArgsForLog(options, revision, labelPrefix, labels, branches, authors, logDates, beginDate, endDate, flags);

		// Fetched before the try so the finally block can close it even when the native log fails.
		PvcsWorkItem workItem = options.getOutputFile();
		try {
			synchronized (Mutex.mutex) {
				ArchiveLogObject logObj = enteredMutex(options);
				try {
					// The instance native log runs with no daemon branch and no event triggers.
					PvcsLog(revision.toString(), labelPrefix.toString(), labels, branches, authors, logDates, beginDate
						.toString(), endDate.toString(), flags);
				} finally {
					leavingMutex(logObj);
				}
			}
		} catch (PvcsIoException e) {
			throwAdditionalInfo(e);
		} finally {
			// The output file is closed whether or not the report succeeded.
			workItem.closeFile();
		}

		// The returned LogInfo is not filled in.
		return new LogInfo();
	}

    /**
     * Return the revisions of an archive that match the given dates,
     * includes, users and associations.
     * @param absolutePath the absolute path to the archive file from which
     * the revisions are to be retrieved.
     * @param begDate the start of the date range, or <i>null</i>.
     * @param endDate the end of the date range, or <i>null</i>.
     * @param includes passed on to the journal listing.
     * @param users passed on to the journal listing.
     * @param assocs passed on to the journal listing.
     * @param workItem the object that will be returned by method calls from the
     * <i>JournalInfo</i> object returned by this call.
     * @param flags see <i>JournalFlags</i>.
     * @return a <i>JournalInfo</i> object for the <I>workItem</I> argument.
     * @see VmsArchive
     */
    public JournalInfo journal(String absolutePath, Date begDate, Date endDate,
                               Vector includes, Vector users,
                               Vector assocs, PvcsWorkItem workItem,
                               JournalFlags flags)
    throws PvcsActionCancelledByUserException, PvcsFileSystemAccessDeniedException,
    PvcsFileSystemFileBusyException, PvcsFileSystemInvalidFilenameException,
    VmAccessViolationException, VmInvalidDateException, VmInvalidParameterException,
    VmInvalidRedirectionSpecificationException, VmCorruptJournalException,
    VmJournalNotFoundException, VmException, PvcsException
    {
      StringBuffer dates=null;
      int datecount=0;
      final StringBuffer archive = new StringBuffer();
      StringBuffer datebuf = new StringBuffer();
      archive.setLength(0);
      datebuf.setLength(0);
      // Receives the path of the work item's file 2, which is passed to Journal.list.
      archive.append(workItem.getFile(2).getPath());
      // the date range is passed as "begin*end"
      final VmsDateFormat df = new VmsDateFormat();
      // Begin B with a different end E gives B*E. B alone, or an end equal to B, gives B*. An end
      // alone gives *E.
      if (begDate!=null)
        datebuf.append(df.format(begDate));
      boolean andDates=false;
      // When both dates are null, no range is built and Journal.list receives null instead of an
      // empty string.
      boolean vms7114 = (begDate==null && endDate==null);
      if (vms7114==false)
      {
        // An end equal to the begin date adds nothing, so one date gives B* rather than B*B.
        if (endDate!=null && endDate.equals(begDate)==false) {
          andDates = true;
        }
      }
      // needs to add a star
      if (begDate!=null || andDates)
        datebuf.append("*");
      if (andDates)
        datebuf.append(df.format(endDate));

      try {
          Journal.list(absolutePath,
                       vms7114?null:datebuf.toString(),
                       includes, users, assocs, archive.toString(), flags);
      } catch (Throwable t) {
          // The work item is closed on failure too, before the error is rethrown.
          workItem.closeFile();
          new JournalInfo(workItem);
          throw t;
      }
      workItem.closeFile();
      // Closed before the JournalInfo is built, so the result wraps a closed work item.
      return new JournalInfo(workItem);
    }
 //end journal

    /**
     * Return the description of the archive, read by the pure Java
     * archive reader.
     * @return the description of the archive.
     */
    public String getWorkfileDescription()
    throws VmCorruptArchiveException, VmArchiveIOException {
        // Answered from the cached pure Java parse.
        return getPureJavaArchiveFile().getWorkitemDescription();
    }

    /**
     * Return the description of the archive, queried through the native library.
     * @return the description of the archive.
     */
    public String getWorkfileDescriptionJNI() throws
    VmArchiveOpenedReadOnlyException, PvcsException {
      // The return inside try still runs leavingMutex before the monitor is released.
      synchronized(Mutex.mutex) {
        ArchiveLogObject log = enteredMutex("getWorkfileDescriptionJNI");
        try {
          // 23 selects the description item of the archive
          return (String)PvcsQueryArchiveItem(23);
        }
        finally {
          leavingMutex(log);
        }
      }
    }

    /**
     * Set the workfile description of the archive.
     * @param options
     * @see VmsArchive
     */
    public void setWorkItemDescription(SetWorkItemDescriptionCmdOptions options)
    throws VmArchiveOpenedReadOnlyException,
    PvcsFileSystemAccessDeniedException, VmAccessViolationException,
    PvcsException {
        StringBuffer workField = new StringBuffer();
        SetDescriptionFlags pFlags = new SetDescriptionFlags();
        // Sets WORKITEM and clears REVISION, adding OVERWRITE in overwrite mode and NOLOG when
        // logging is off.
        mapArgsForSetWorkItemDescription(options, workField, pFlags);

        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex(options);
            try {
              // Changes the description with no archive name argument and no event triggers.
              PvcsChangeDescription(
                  workField.toString(),
                  pFlags);
            }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
        }
    }

    /**
     * Change the description of a revision in the archive.
     * @param options
     * @see VmsArchive
     */
    public void setChangeDescription(SetChangeDescriptionCmdOptions options)
    throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, VmNoSuchRevisionException,
    PvcsException {
      StringBuffer wrkFld=new StringBuffer();
      StringBuffer revNm =new StringBuffer();
      SetDescriptionFlags pFlags = new SetDescriptionFlags();
      // wrkFld receives the revision, with a backslash prefix when needed, and revNm the
      // description. That is the order PvcsChangeRevisionDescription takes them.
      mapArgsForSetChangeDescription(options, wrkFld, revNm, pFlags);

      try {
        synchronized(Mutex.mutex) {
          ArchiveLogObject log = enteredMutex(options);
          try {
            PvcsChangeRevisionDescription(
                wrkFld.toString(),
                revNm.toString(), pFlags);
          }
          finally {
            leavingMutex(log);
          }
        }

      } catch (final PvcsIoException e) {
          throwAdditionalInfo(e);
      }
    }

    /**
     * Change the access list for this archive file
     * @param toInsert the entries to pass to the native access list change
     * @param flags see <i>AccessListFlags</i>
     * @see VmsArchive
     */
    public void changeAccessList(Vector toInsert, AccessListFlags flags)
    throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, PvcsException {
        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex("changeAccessList");
            try {
                // toInsert and flags go to the native call unchanged; no option mapping is
                // involved.
                PvcsChangeAccessList(toInsert, flags);
            }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
        }
    }

    /** Run queryAccess(QueryAccessCmdOptions) through archiveAction for the given context.
     *
     */
    public boolean queryAccess(final VmsContext context,
                               final QueryAccessCmdOptions queryOptions)
        throws IllegalArgumentException, VmArchiveOpenedReadOnlyException,
               PvcsFileSystemAccessDeniedException, VmAccessViolationException,
               VmNoSuchArchiveException, VmNoSuchUserInAccessDBException,
               VmNoSuchPrivilegeInAccessDBException, PvcsException {

        // Runs inside archiveAction against m_fileName. The archive is locked, the context applied
        // and login failures retried before the options-only overload runs.
        return ((Boolean) archiveAction(context, new ArchiveAction() {
                public Object performAction(VmsArchive archive)
                    throws VmAccessViolationException, VmNoSuchArchiveException,
                           PvcsFileSystemFileBusyException, PvcsException {

                    // Just forward the call to queryAccess() - no
                    // extra help needed.
                    return new Boolean(queryAccess(queryOptions));
                }
            }, m_fileName)).booleanValue();
    }

    /**
     * @see VmsArchive
     * <p>This method is MT safe.</p>
     */
    public boolean queryAccess(QueryAccessCmdOptions options)
    throws IllegalArgumentException, VmArchiveOpenedReadOnlyException,
    PvcsFileSystemAccessDeniedException, VmAccessViolationException,
    VmNoSuchArchiveException, VmNoSuchUserInAccessDBException,
    VmNoSuchPrivilegeInAccessDBException, PvcsException {
      boolean ret = false;
      StringBuffer user = new StringBuffer();
      StringBuffer priv = new StringBuffer();

      // Throws IllegalArgumentException when no user is given. A missing privilege defaults to
      // ViewArchiveHeader.
      mapArgsForQueryAccess(options, user, priv);

      //
      // First try the fsserver, if one exists.
      //
      try
        {
          // The file server is asked first when remote operations are enabled and the archive
          // lives on one.
          if (ProjectFileAPI.remoteOpEnabled() &&
              ProjectFileAPI.shouldUseFileServer(m_fileName))
            {
              Hashtable request = new Hashtable(5);
              Hashtable reply;

              // The request carries the operation name, archive, user, privilege and the options
              // object itself.
              request.put("op",      "queryAccess");
              request.put("file",    m_fileName);
              request.put("user",    user.toString());
              request.put("priv",    priv.toString());
              request.put("options", options);

              reply = ProjectFileAPI.doRemoteOp(m_fileName, request);

              if (reply != null)
                {
                  Object _privs = reply.get("priv");
                  if (_privs != null)
                    {
                      // The reply's priv value decides: exactly true grants, and any other text
                      // denies. A null reply, or one without priv, falls through to the native
                      // check.
                      if(_privs.toString().compareTo("true") == 0)
                        return true;
                      return false;
                    }
                } 
            }
        }
      catch (FsApiException fsae)
        {
          // intentionally left blank - we'll drop through to running
          // the command normally
        }
      
      //
      // query the access natively, then close all archives.
      //
      try {
        synchronized(Mutex.mutex) {
          ArchiveLogObject log = enteredMutex(options);
          try {
               // Checked natively for m_fileName. Every archive the native layer has open is then
               // closed, inside the same monitor hold.
               ret = PvcsQueryArchiveAccess(
                   m_fileName,
                   user.toString(),
                   priv.toString());
               PvcsCloseAllArchives();
          }
          finally {
            leavingMutex(log);
          }
        }
      } catch (PvcsIoException e) {
          throwAdditionalInfo(e);
      }
      return ret;
    }

    /**
     * Return <i>true</i> if an archive is locked by <i>username</i>,
     * using the pure Java archive reader.
     * @param username an individual's login name.
     * @see VmsArchive
     */
    public boolean isLockedByUser(final String username)
    throws VmCorruptArchiveException, VmArchiveIOException {
        return getPureJavaArchiveFile().isLockedByUser(username);
    }

    /**
     * Return <i>true</i> if an archive is locked by <i>username</i>.
     * This method uses JNI.
     * @param username an individual's login name.
     * @return <i>true</i> if any lock information is found for <i>username</i>.
     */
    public boolean isLockedByUserJNI(final String username)
    throws VmCorruptArchiveException, VmArchiveIOException,
    PvcsException {
        // The one-element vector carries the user to match. The lookup goes through getLockInfo,
        // the cached pure Java reader, and the result is true when at least one lock comes back.
        final Vector vec = new Vector(1);
        vec.addElement(username);
        return getLockInfo("", vec).hasMoreElements();
    }

    /**
     * Generates a delta file for the specified revisions.
     * @param workfileName the name of the workfile to generate diff for.
     * @param workDirectory the working directory.
     * @param revision1 the first revision to use in the comparison.
     * @param renumberMode DIFF_RENUMBERING_XXXXX
     * @param revision2 the second revision to use in the comparison.
     * @param revDescription the revision description to include in the generated delta file
     * @param lineLabelDigits how many digits are used when prepending a label to the front
     * of each line.
     * @param lineLabelPrefix the prefix of line labels
     * @param flags see <i>DiffFlags</i>
     * @see VmsArchive
     * <p>This method is MT safe.</p>
     */
    public void genDeltaFile(String workfileName,
                             String workDirectory,
                             String revision1,
                             int renumberMode,
                             String revision2,
                             String revDescription,
                             int lineLabelDigits,
                             String lineLabelPrefix,
                             DiffFlags flags)
    throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
    PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
    VmNoSuchRevisionException, PvcsActionCancelledByUserException,
    VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException,
    PvcsException {
        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex("genDeltaFile");
            try {
              // All parameters go to the instance native call unchanged. Failures name the working
              // directory.
              PvcsGenDeltaFile(workfileName, workDirectory,
                  revision1, renumberMode,
                  revision2, revDescription,
                  lineLabelDigits, lineLabelPrefix,
                  flags);
            }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e,
                                I18n.getStr(
                                    this,
                                    "ARCHIVEFILE_E_GEN_DELTA1",
                                    "Generate delta file for <{0}>.",
                                    workDirectory));
        }
    }

    /**
     * Generates a delta of the specified revisions for display.
     * @param workfileName the file for which diffs are to be generated.
     * @param workDirectory the working directory.
     * @param revision1 the first revision to use in the comparison.
     * @param renumberMode DIFF_RENUMBERING_XXXXX
     * @param revision2 the second revision to use in the comparison.
     * @param revDescription the revision description to include in the generated delta file
     * @param callback if not <i>null</i>, registered to receive diff status
     * @param flags see <i>DiffFlags</i>
     * @return a <i>GeneratedFiles</i> object for the comparison, or <i>null</i>
     * if it could not be generated.
     * @see VmsArchive, VmsDirectory
     * <p>This method is MT safe.</p>
     */
    public GeneratedFiles genGuiDelta(String workfileName,
                                      String workDirectory,
                                      String revision1,
                                      int renumberMode,
                                      String revision2,
                                      String revDescription,
                                      DiffStatusCallback callback,
                                      DiffFlags flags)
    throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
    PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
    VmNoSuchRevisionException, PvcsActionCancelledByUserException,
    VmArchiveOpenedReadOnlyException,
    VmInvalidRedirectionSpecificationException, PvcsException {
        GeneratedFiles genFiles = null;
        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex("genGuiDelta");
            try {
              // A non-null callback is registered with Callbacks before the native diff runs,
              // within the same monitor hold.
              if (callback!=null) {
                new Callbacks();
                Callbacks.registerDiffStatusCallback(callback);
              }
              genFiles = PvcsGenGuiDelta(
                  workfileName, workDirectory,
                  revision1, renumberMode,
                  revision2, revDescription,
                  flags);
            }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e,
                                I18n.getStr(
                                    this,
                                    "ARCHIVEFILE_E_GEN_GUI_DELTA1",
                                    "Generate GUI delta file for <{0}>.",
                                    workDirectory));
        }
        // null only when the native call returned null, because failures throw.
        return genFiles;
    }

    /**
     * This function compares two revisions of an archive. IsDifferent
     * returns true if <I>revision1</I> and <I>revision2</I> are different.
     * @param workfileName the name of the workfile.
     * @param workDirectory the working directory.
     * @param revision1 name of a revision in the archive.
     * @param renumberMode DIFF_RENUMBERING_XXXXX
     * @param revision2 name of a revision in the archive.
     * @param flags see <i>DiffFlags</i>
     * @see VmsArchive, VmsDirectory
     */
    public boolean isDifferent(String workfileName,
                               String workDirectory,
                               String revision1,
                               int renumberMode,
                               String revision2,
                               DiffFlags flags)
    throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
    PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
    VmNoSuchRevisionException, PvcsActionCancelledByUserException,
    VmArchiveOpenedReadOnlyException, PvcsException {
        boolean f = false;
        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex("isDifferent");
            try {
                // The instance native comparison receives the arguments unchanged.
                f = PvcsIsDifferent(
                    workfileName, workDirectory,
                    revision1, renumberMode,
                    revision2, flags);
            }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
        }
        return f;
    }

		/**
     * Delete the revisions in the revision range of <i>options</i>
     * from the archive.
		 * @param options
		 * @see VmsArchive
		 */
		public void deleteRevision(final DeleteRevisionCmdOptions options)
        throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
    		VmAccessViolationException, VmEmptyArchiveException,
        VmRevisionIsAlreadyLockedException, VmRevisionContainsABranchException,
        VmPromotionGroupAlreadyExistsException, PvcsActionCancelledByUserException,
        PvcsException
    {
      boolean doDaemon = WhichOS.useDaemons();

      // A null range becomes an empty string for both the native and the daemon call.
      String rev = options.getRevisionRange();
      if (rev==null)
        rev="";

      // without daemons the archive is closed here and reopened for update afterwards
      if (!doDaemon)
        close();

      try {
        if (doDaemon) {
          // The daemon needs the access database path for the options' context and addresses the
          // archive by m_archiveLoc.
          String address = new Configuration(m_connection).getAccessDbPath(options.m_context, false);
          DeleteFlags pFlags = new DeleteFlags();
          m_daemonClient.PvcsDeleteRevision(options.m_archiveLoc,
              rev, pFlags, options,
              address);
        } else
        {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex(options);
            try {
              DeleteFlags pFlags = new DeleteFlags();
              // Deletes by the path m_fileName through the static native call, with no flags set.
              PvcsDeleteRevision(m_fileName, rev, pFlags);
            }
            finally {
              leavingMutex(log);
            }
          }
        }
      } catch (final PvcsIoException e) {
          throwAdditionalInfo(e);
      } catch(VmRevisionIsAlreadyLockedException vmRevLockExc) {
          // Locked-revision failures are rethrown as the more general VmRevisionException, with a
          // message naming the revision and the archive.
          throw new VmRevisionException(
              I18n.getStr(VmRevisionException.class.getName(), "PVCS_E_LOCKED_REVISION_3",
                          "Could not complete action because the revision {0}, stored in the archive \"{1}\", is locked.",
                          new Object[]{vmRevLockExc.getRevision(), vmRevLockExc.getArchiveName()}),
                          vmRevLockExc.getRevision(), vmRevLockExc.getArchiveName()
          );
      }
      // Reopened for update only after a successful delete. A thrown exception leaves the archive
      // closed.
      if (!doDaemon) {
        OpenFlags flags = new OpenFlags();
        flags.setFlag(OpenFlags.UPDATE);
        open(flags);
      }
		}

    /**
     * Lock the revision of <i>options</i> for its lock owner.
     * @param options the lock options to use.
     * @see VmsArchive
     * <p>This method is MT safe.</p>
     */
	public void lockRevision(LockRevisionCmdOptions options)    
	throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, VmArchiveOpenedReadOnlyException,
    VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException,
    PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
    PvcsException
    {
      // Revision and owner go to the native call as given, without the backslash prefix that
      // lockRevision2 and lockRevisionGroup apply.
      final String revision = options.getRevision();
      final String lockOwner = options.getLockOwner();
        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex(options);
            try {
              // Triggers are registered locally. This method has no daemon branch.
              enableEventTriggerCallbacks(options, false);
              PvcsLockRevision(revision, lockOwner);
              }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
            return;
        } finally {
            disableEventTriggerCallbacks(options);
        }
	}

    /**
     * Run PVCS's <i>vcheck</i> on the archive to make sure it
     * isn't corrupt.
     * @return the result of the check.
     */
    public int checkPdb(final CheckPdbCmdOptions options)
    throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, VmArchiveOpenedReadOnlyException,
    PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
    PvcsException {
        // 1 is only the initial value. A failure throws, so the returned value always comes from
        // vcheck.
        int ret=1;
        try {
          synchronized(Mutex.mutex) {
              // Runs under Mutex.mutex but without the logging entry the other native calls make.
              ret = vcheck(m_fileName);
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
        }
        return ret;
    }

    /**
     * Lock all revisions matching the criteria passed via <i>options</i>
     * @param options
     */
    public void lockRevisionGroup(final LockRevisionCmdOptions options)
    throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, VmArchiveOpenedReadOnlyException, 
    VmNoSuchRevisionException,
    VmPromotionGroupAlreadyLockedInArchiveException,
    VmPromotionGroupIsNotADevelopmentGroupException,
    PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
    PvcsException {

        StringBuffer branchBuf = new StringBuffer();
        StringBuffer userBuf = new StringBuffer();
        StringBuffer reservedBuf = new StringBuffer();
        LockFlags flags = new LockFlags();
        // Fills revision, lock owner and target promotion group, plus the multilock, branch and
        // workpath flags.
        mapArgsForLockRevisionGroup(options, branchBuf, userBuf,
                                    reservedBuf, flags);

        try {
          synchronized(Mutex.mutex) {
            ArchiveLogObject log = enteredMutex(options);
            try {
              // Triggers are registered locally. This method has no daemon branch.
              enableEventTriggerCallbacks(options, false);
              PvcsLockRevisionGroup(branchBuf.toString(),
                  userBuf.toString(), reservedBuf.toString(), flags);
            }
            finally {
              leavingMutex(log);
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
            return;
        } finally {
            disableEventTriggerCallbacks(options);
        }
    }

   /**
    * Lock <code>options.getRevision()</code> locked by <code>options.getLockOwner()</code>.
    * @param options is the lock options class to use.
    */
    public String lockRevision2(final LockRevisionCmdOptions options)
    throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, VmArchiveOpenedReadOnlyException, 
    VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException,
    VmPromotionGroupIsNotADevelopmentGroupException,
    PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
    PvcsException {

        StringBuffer branchBufs = new StringBuffer();
        StringBuffer userBufs = new StringBuffer();
        StringBuffer reservedBufs = new StringBuffer();
        StringBuffer nodetypeBufs = new StringBuffer();
        StringBuffer revlinkBufs = new StringBuffer();
        LockFlags flags = new LockFlags();
      final boolean doDaemon = WhichOS.useDaemons();

        // Like lockRevisionGroup, but also passes the canonical work path and the lock
        // description.
        mapArgsForLockRevision2(options,
                                branchBufs, userBufs, reservedBufs, nodetypeBufs, revlinkBufs,
                                flags);

        try {
          if (doDaemon) {
            String address = new Configuration(m_connection).getAccessDbPath(options.m_context, false);
            enableEventTriggerCallbacks(options, doDaemon);
            // Returns the daemon's string directly. The finally block still runs and skips cleanup
            // on this path.
            return m_daemonClient.PvcsLockRevision2(options.m_archiveLoc,
                    branchBufs.toString(), userBufs.toString(), reservedBufs.toString(),
                    nodetypeBufs.toString(), revlinkBufs.toString(), flags,
                    options, address);
          } else {
            synchronized(Mutex.mutex) {
              ArchiveLogObject log = enteredMutex(options);
              try {
                enableEventTriggerCallbacks(options, doDaemon);
                // Returns the native string. leavingMutex and the trigger cleanup run first.
                return PvcsLockRevision2(
                    branchBufs.toString(), userBufs.toString(), reservedBufs.toString(), nodetypeBufs.toString(), revlinkBufs.toString(),
                    flags );
              }
              finally {
                leavingMutex(log);
              }
            }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
        } finally {
          if (!doDaemon)
            disableEventTriggerCallbacks(options);
        }
        // Reached only if the catch block returns normally, which throwAdditionalInfo never does.
        // The statement is there because the compiler cannot see that.
        return null;
    }

    /**
     * Remove the lock on all revisions matching the criteria passed via <i>options</i>
     * @param options
     */
    public void unlockRevision(final UnlockRevisionCmdOptions options)
    throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException,
    VmAccessViolationException, VmArchiveOpenedReadOnlyException, VmRevisionIsNotLockedException,
    VmRevisionIsAlreadyLockedException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
    PvcsException, VmException {

      final boolean doDaemon = WhichOS.useDaemons();  
      String revision = options.getRevision();
      // A null revision becomes empty. Any other revision goes through appendBackSlashIfNeeded,
      // checked against the options' archive location.
      if (revision == null) {
            revision = "";
      } else {
        StringBuffer buffer = new StringBuffer();
        buffer.setLength( 0 );
        if( options.getRevision() != null )
          {
            appendBackSlashIfNeeded( revision, buffer, options.m_archiveLoc );
            revision = buffer.toString();
          }
      }
    
      final boolean removeAllLocks = options.getRemoveAllLocks();
      String lockOwner = options.getLockOwner();
      // A null owner is passed as an empty string.
      if(lockOwner == null)
        lockOwner = "";
 
        try {
          if (doDaemon) {
                // The daemon needs the access database path for the options' context.
                String address = new Configuration(m_connection).getAccessDbPath(options.m_context, false);
          enableEventTriggerCallbacks(options, doDaemon); 
          m_daemonClient.PvcsUnlockRevision (options.m_archiveLoc, 
              revision, removeAllLocks, lockOwner, options,
              address);
          }
          else {
        	  synchronized(Mutex.mutex) {
        	    ArchiveLogObject log = enteredMutex(options);
        	    try {
        	      enableEventTriggerCallbacks(options, doDaemon);
                  PvcsUnlockRevision(
                 revision,
                 removeAllLocks,
                 lockOwner);
        	    }
        	    finally {
                    leavingMutex(log);
        	    }
        	  }
          }
        } catch (final PvcsIoException e) {
            throwAdditionalInfo(e);
            return;
        } finally {
          if (!doDaemon)
            disableEventTriggerCallbacks(options);
    	    }
    }

   public void assignToPromoGroup(AssignToPromoGroupCmdOptions args) throws VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException, VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsFileSystemAccessDeniedException, PvcsException {
      StringBuffer groups = new StringBuffer();
      StringBuffer logmsgs = new StringBuffer();
      boolean daemons = WhichOS.useDaemons();
      AssignPromoGroupFlags aflags = new AssignPromoGroupFlags();
      // groups receives the promotion group and logmsgs the revision, the order
      // PvcsAssignPromoGroup takes.
      mapArgsForAssignToPromoGroup(args, groups, logmsgs, aflags);

      try {
         if (daemons) {
            String access = (new Configuration(m_connection)).getAccessDbPath(args.m_context, false);
            this.enableEventTriggerCallbacks(args, daemons);
            // Daemon and native paths share the same group, revision and flags.
            m_daemonClient.PvcsAssignPromoGroup(args.m_archiveLoc, groups.toString(), logmsgs.toString(), aflags, args, access);
         } else {
            synchronized(Mutex.mutex) {
               ArchiveFile.ArchiveLogObject lo = this.enteredMutex(args);
               try {
                  this.enableEventTriggerCallbacks(args, false);
                  this.PvcsAssignPromoGroup(groups.toString(), logmsgs.toString(), aflags);
               } finally {
                  this.leavingMutex(lo);
               }
            }
         }

      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
         return;
      } finally {
         if (!daemons) {
            this.disableEventTriggerCallbacks(args);
         }

      }

   }

   public void moveToPromoGroup(MoveToPromoGroupCmdOptions args) throws VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException, VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsFileSystemAccessDeniedException, PvcsException {
      StringBuffer groups = new StringBuffer();
      StringBuffer logmsgs = new StringBuffer();
      boolean daemons = WhichOS.useDaemons();
      AssignPromoGroupFlags aflags = new AssignPromoGroupFlags();
      // groups receives the destination group and logmsgs the source group. RENAME_GROUP turns the
      // shared assign call into a move.
      mapArgsForMoveToPromoGroup(args, groups, logmsgs, aflags);

      try {
         if (daemons) {
            String access = (new Configuration(m_connection)).getAccessDbPath(args.m_context, false);
            this.enableEventTriggerCallbacks(args, daemons);
            m_daemonClient.PvcsAssignPromoGroup(args.m_archiveLoc, groups.toString(), logmsgs.toString(), aflags, args, access);
         } else {
            synchronized(Mutex.mutex) {
               ArchiveFile.ArchiveLogObject lo = this.enteredMutex(args);
               try {
                  this.enableEventTriggerCallbacks(args, false);
                  this.PvcsAssignPromoGroup(groups.toString(), logmsgs.toString(), aflags);
               } finally {
                  this.leavingMutex(lo);
               }
            }
         }

      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
      } catch (VmNoSuchPromotionGroupInArchiveException e) {
         // The rethrown exception names the source group from the options instead of the group the
         // native layer reported.
         throw new VmNoSuchPromotionGroupInArchiveException(e.getArchiveName(), args.getFromGroup());
      } finally {
         if (!daemons) {
            this.disableEventTriggerCallbacks(args);
         }

      }

   }

   public void removeFromPromoGroup(RemoveFromPromoGroupCmdOptions args) throws VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException, VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsFileSystemAccessDeniedException, PvcsException {
      StringBuffer groups = new StringBuffer();
      StringBuffer logmsgs = new StringBuffer();
      boolean daemons = WhichOS.useDaemons();
      AssignPromoGroupFlags aflags = new AssignPromoGroupFlags();
      // Both buffers receive the same group. DELETE_GROUP selects removal.
      mapArgsForRemoveFromPromoGroup(args, groups, logmsgs, aflags);

      try {
         if (daemons) {
            String access = (new Configuration(m_connection)).getAccessDbPath(args.m_context, false);
            this.enableEventTriggerCallbacks(args, daemons);
            m_daemonClient.PvcsAssignPromoGroup(args.m_archiveLoc, groups.toString(), logmsgs.toString(), aflags, args, access);
         } else {
            synchronized(Mutex.mutex) {
               ArchiveFile.ArchiveLogObject lo = this.enteredMutex(args);
               try {
                  this.enableEventTriggerCallbacks(args, false);
                  this.PvcsAssignPromoGroup(groups.toString(), logmsgs.toString(), aflags);
               } finally {
                  this.leavingMutex(lo);
               }
            }
         }

      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
      } finally {
         if (!daemons) {
            this.disableEventTriggerCallbacks(args);
         }

      }

   }

   public void promoteRevision(PromoteCmdOptions args) throws PvcsFileSystemFileBusyException, VmPromotionGroupAlreadyLockedInArchiveException, VmInvalidPromotionException, VmNoSuchPromotionGroupInArchiveException, VmPromotionAcrossBranchesException, PvcsException {
      StringBuffer names = new StringBuffer();
      PromoteRevisionFlags flags = new PromoteRevisionFlags();
      boolean daemons = WhichOS.useDaemons();
      // names receives the group being promoted from.
      this.mapArgsForPromote(args, names, flags);

      try {
         if (daemons) {
            String access = (new Configuration(m_connection)).getAccessDbPath(args.m_context, false);
            this.enableEventTriggerCallbacks(args, daemons);
            m_daemonClient.PvcsPromoteRevision(args.m_archiveLoc, names.toString(), flags, args, access);
         } else {
            synchronized(Mutex.mutex) {
               ArchiveFile.ArchiveLogObject lo = this.enteredMutex(args);
               try {
                  this.enableEventTriggerCallbacks(args, daemons);
                  // The native call gets the options' select name as its third argument. The
                  // daemon instead receives the whole options object.
                  this.PvcsPromoteRevision(names.toString(), flags, args.getSelectName());
               } finally {
                  this.leavingMutex(lo);
               }
            }
         }

      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
      } finally {
         if (!daemons) {
            this.disableEventTriggerCallbacks(args);
         }

      }

   }

   public void log(String select, String stateName, Vector labels, Vector grouplist, Vector userlist, Vector datewhere, String startDate, String endDate, LogFlags flags) throws VmInvalidParameterException, VmAccessViolationException, VmNoSuchArchiveException, VmNoSuchRevisionException, PvcsFileSystemFileBusyException, VmInvalidDateException, VmInvalidRedirectionSpecificationException, PvcsException {
      try {
         synchronized(Mutex.mutex) {
            ArchiveFile.ArchiveLogObject lo = this.enteredMutex("log");
            try {
               // Arguments go to the instance native log unchanged.
               this.PvcsLog(select, stateName, labels, grouplist, userlist, datewhere, startDate, endDate, flags);
            } finally {
               this.leavingMutex(lo);
            }
         }

      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
      }
   }

   public String getRevByLabel(String vlabel, String archname) throws VmCorruptArchiveException, VmArchiveIOException {
      // A non-null archname other than m_fileName is parsed afresh on every call instead of using
      // the cache.
      return this.getPureJavaArchiveFile(archname).getRevByLabel(vlabel);
   }

   public String getRevByLabel(String vlabel) throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile().getRevByLabel(vlabel);
   }

   public String getRevByLabelJNI(String vstr) throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, VmEmptyArchiveException, PvcsFileSystemFileBusyException, PvcsException {
      String rev = null;

      try {
         synchronized(Mutex.mutex) {
            ArchiveFile.ArchiveLogObject lo = this.enteredMutex("getRevByLabelJNI");
            try {
               // Only the first pair returned is used. An empty result leaves rev null.
               Vector v = this.PvcsVersionToRevision(vstr);
               if (!v.isEmpty()) {
                  VersionRevisionPair vr = (VersionRevisionPair)v.firstElement();
                  rev = vr.getRevision();
               }
            } finally {
               this.leavingMutex(lo);
            }
         }
      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
      }

      return rev;
   }

   public String getRevByPromoGroup(String groupname, String archname) throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile(archname).getRevByPromoGroup(groupname);
   }

   public String getRevByPromoGroup(String groupname) throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile().getRevByPromoGroup(groupname);
   }

   public String getRevByPromoGroupJNI(String groupname) throws VmNoSuchPromotionGroupInModelException, PvcsException {
      synchronized(Mutex.mutex) {
         ArchiveFile.ArchiveLogObject lo = this.enteredMutex("getRevByPromoGroupJNI");

         String rev;
         try {
            // Only the first pair returned is used. An empty result gives null.
            Vector v = this.PvcsGroupToRevision(groupname);
            rev = null;
            if (!v.isEmpty()) {
               PromotionGroupRevisionPair gr = (PromotionGroupRevisionPair)v.firstElement();
               rev = gr.getRevision();
            }
         } finally {
            this.leavingMutex(lo);
         }

         return rev;
      }
   }

   public Sequence getVersionLabels() throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile().getVersionLabels();
   }

   public Enumeration getVersionRevisionPairs() throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile().getVersionRevisionPairs();
   }

   public Enumeration getVersionRevisionPairsJNI() throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, VmEmptyArchiveException, PvcsFileSystemFileBusyException, PvcsException {
      try {
         synchronized(Mutex.mutex) {
            ArchiveFile.ArchiveLogObject lo = this.enteredMutex("getVersionRevisionPairsJNI");

            SerializableEnumeration pairs;
            try {
               // An empty label is passed. Whatever pairs come back are wrapped for the caller.
               Vector v = this.PvcsVersionToRevision("");
               pairs = new SerializableEnumeration(v);
            } finally {
               this.leavingMutex(lo);
            }

            return pairs;
         }
      } catch (PvcsIoException e) {
         this.throwAdditionalInfo(e);
         // Never reached at runtime, because throwAdditionalInfo always throws.
         return null;
      }
   }

   public Sequence getPromotionGroups() throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile().getPromoGroups();
   }

   public Enumeration getPromotionGroupRevisionPairs() throws VmCorruptArchiveException, VmArchiveIOException {
      return this.getPureJavaArchiveFile().getPromotionGroupRevisionPairs();
   }

   public Enumeration getPromotionGroupRevisionPairsJNI() throws VmNoSuchPromotionGroupInModelException, PvcsException {
      synchronized(Mutex.mutex) {
         ArchiveFile.ArchiveLogObject lo = this.enteredMutex("getPromotionGroupRevisionPairsJNI");

         SerializableEnumeration pairs;
         try {
            // An empty group name is passed. Whatever pairs come back are wrapped.
            Vector v = this.PvcsGroupToRevision("");
            pairs = new SerializableEnumeration(v);
         } finally {
            this.leavingMutex(lo);
         }

         return pairs;
      }
   }

   /**
    * Two levels of locking: the static resource lock first, then Mutex.mutex. The archive named by
    * m_fileName is set up by lockArchive and torn down by unlockArchive around the action.
    */
   private Object archiveActionMutex(VmsContext context, ArchiveAction aa) throws PvcsException {
      Object retval = null;
      long handle = 0L;

      Object result;
      try {
         // Taken inside the try so unlock runs in finally.
         handle = lock();
         synchronized(Mutex.mutex) {
            // A null object marks the main command in the log.
            ArchiveFile.ArchiveLogObject lo = this.enteredMutex(null);

            try {
               // Passes m_fileName to lockArchive, which stores it again, closes, applies the
               // context and opens the archive if the context asks.
               this.lockArchive(context, this.m_fileName);
               retval = aa.performAction(this);
            } finally {
               // The context is undone even when the action throws.
               this.unlockArchive(context);
            }

            this.leavingMutex(lo);
         }

         result = retval;
      } finally {
         unlock(handle);
      }

      return result;
   }

   public static long lock() throws PvcsResourceLockedException {
      // Static, using the lock from the most recent constructor. The handle it returns must be
      // given to unlock.
      return m_resourceLock.lock();
   }

   public static void unlock(long handle) {
      m_resourceLock.unlock(handle);
   }

   private Object archiveActionMutex(VmsContext context, ArchiveAction aa, String archname) throws PvcsException {
      Object retval = null;
      long handle = 0L;

      Object result;
      try {
         handle = lock();
         synchronized(Mutex.mutex) {
            ArchiveFile.ArchiveLogObject lo = this.enteredMutex(null, archname);
            // Names from a previous archive are cleared so error text and prompts do not report
            // them for this one.
            this.m_archiveName = null;
            this.m_workItemName = null;

            try {
               // lockArchive makes archname the current m_fileName for the action.
               this.lockArchive(context, archname);
               retval = aa.performAction(this);
            } finally {
               this.unlockArchive(context);
            }

            this.leavingMutex(lo);
         }

         result = retval;
      } finally {
         unlock(handle);
      }

      return result;
   }

   /**
    * Prepares the shared native state for one archive. It sets m_fileName, closes whatever is
    * open, and installs the context's client context, configuration, user, access control mode,
    * suffix list and diagnostic flag. It logs in to the access database when a config list is
    * present, and opens the archive if the context asks.
    */
   public void lockArchive(VmsContext context, String ldarchivename) throws PvcsException {
      this.m_fileName = ldarchivename;
      // A positive test delay sleeps before the monitor is taken; a property of 2 gives 2000 ms.
      // An interrupt only ends the sleep early.
      if (c_delayTime > 0L) {
         try {
            Thread.sleep(c_delayTime);
         } catch (InterruptedException e) {
         }
      }

      synchronized(Mutex.mutex) {
         // Closes first so the open below starts with no archive open.
         this.close();
         ClientContext.setClientContext(this.m_connection, context.getClientContext());
         Configuration.loadStatic(context.getConfigList());
         GlobalItems.setUseUserIdSourceListFlagStatic(false);
         GlobalItems.setUserIdAndPassword(context);
         int accessFlag = context.getIgnoreAccessControl();
         // A value of 2 leaves the access control mode untouched here and in unlockArchive. Any
         // other value is applied now and reset to 2 by unlockArchive.
         if (accessFlag != 2) {
            GlobalItems.setAccessControlMode(accessFlag);
         }

         if (context.getConfigList() != null) {
            try {
               // Failures for a missing or unopenable access database are ignored, and the action
               // proceeds without that login.
               AccessDatabase db = new AccessDatabase("", this.m_connection, m_resourceLock);
               db.login(context.getUserId(), context.getPassword(), context);
            } catch (VmAccessDBNotSpecifiedException e) {
            } catch (VmUnableToOpenAccessDBException e) {
            }
         }

         this.m_logsuf = context.getSuffixList();
         // Only a non-null suffix list is pushed. unlockArchive uses the same non-null test to
         // reset it.
         if (this.m_logsuf != null) {
            GlobalItems.setSuffixListStatic(this.m_logsuf);
         }

         // The current global flag is saved before the context's flag is applied, and the global
         // flag is only changed when they differ.
         this.m_diagcache = GlobalItems.getDiagFlag();
         this.m_diag = context.getDiagFlag();
         if (this.m_diag != this.m_diagcache) {
            GlobalItems.setDiagFlag(this.m_diag);
         }

         // OpenFlags.UPDATE is added for contexts marked for update. Otherwise the archive is
         // opened with no flags.
         if (context.isOpenNeeded()) {
            OpenFlags openflags = new OpenFlags();
            if (context.isForUpdate()) {
               openflags.setFlag(OpenFlags.UPDATE);
            }

            this.open(openflags);
         }
      }

      // Stored after the monitor is released, for enableEventTriggerCallbacks to fall back on.
      this.m_vmsContext = context;
   }

   public void unlockArchive(VmsContext context) throws PvcsException {
      // Access control is reset to 2 only when lockArchive changed it.
      if (context.getIgnoreAccessControl() != 2) {
         GlobalItems.setAccessControlMode(2);
      }

      this.m_vmsContext = null;

      try {
         // The archive is closed first. The finally block restores the suffix list and diagnostic
         // flag even if closing fails.
         this.close();
      } finally {
         if (this.m_logsuf != null) {
            try {
               // A failure clearing the global suffix list is ignored, so the diagnostic flag is
               // still restored.
               GlobalItems.setSuffixListStatic(null);
            } catch (VmException e) {
            }

            this.m_logsuf = null;
         }

         if (this.m_diag != this.m_diagcache) {
            GlobalItems.setDiagFlag(this.m_diagcache);
         }

      }

   }

  /**
   * Runs a VmsAction under vmsActionMutex inside begin and end archive command events, retrying
   * until it succeeds or an exception escapes.
   */
  public Object vmsAction(VmsContext ctx, VmsAction action) throws PvcsException {
    Object result = null;
    boolean success = false;
    // The begin event fires inside the try, so the finally block fires the end event even when a
    // begin listener or the action fails.
    try {
      //do callback
      fireBeginArchiveCommandEvent(ctx,
                                   m_connection.getSys().getSession().getId(),
                                   m_connection.getId());
      // The loop ends only by success or by a thrown exception. Every exception handled below
      // leads to another attempt.
      while (!success) {
        try {
          //check for cached thread access
          CachedThread.checkThread();

          //do vmsAction
          result = vmsActionMutex(ctx, action);
          success = true;
        }
        catch (VmNoSuchUserInAccessDBException e) {
          // Unknown user, bad password and expired user raise the login-failed event with codes 1,
          // 2 and 3. A listener status of 2 supplies new credentials for the next attempt; any
          // other status rethrows.
          PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
              ctx, 1);
          if (source.getStatus() == 2) {
            ctx.setUserId(source.getUserId());
            ctx.setPassword(source.getPassword());
          }
          else {
            throw e;
          }
        }
        catch (VmInvalidPasswordForUserInAccessDBException e) {
          PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
              ctx, 2);
          if (source.getStatus() == 2) {
            ctx.setUserId(source.getUserId());
            ctx.setPassword(source.getPassword());
          }
          else {
            throw e;
          }
        }
        catch (VmUserInAccessDBExpiredException e) {
          PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
              ctx, 3);
          if (source.getStatus() == 2) {
            ctx.setUserId(source.getUserId());
            ctx.setPassword(source.getPassword());
          }
          else {
            throw e;
          }
        }
        catch (VmWorkpathWarningCallbackCancelledException e) {
          // Cancelled callbacks become listener events. The fire methods throw when the user
          // cancels or nobody answers; otherwise the action runs again.
          fireConfirmCheckInLocationEvent(m_connection.getSys().getSession().
                                          getId(),
                                      m_connection.getId(), e);
        }
        catch (VmConfirmCallbackCancelledException e) {
          // Confirm prompts get their category from mapVmsConfirmCallbackExceptionToCategory.
          fireYesNoPromptEvent(m_connection.getSys().getSession().getId(),
                               m_connection.getId(), e);
        }
        catch (VmDescriptionCallbackCancelledException e) {
          // Change and work descriptions are fired as different events.
          fireDescriptionEvent(m_connection.getSys().getSession().getId(),
                               m_connection.getId(), e);
        }
        catch (VmDevGroupCallbackCancelledException e) {
          fireChooseDevGroupEvent(m_connection.getSys().getSession().getId(),
                                  m_connection.getId(), e);
        }
        catch (VmLockCallbackCancelledException e) {
          fireChooseLockEvent(m_connection.getSys().getSession().getId(),
                              m_connection.getId(), e);
        }
      }
    }
    finally {
      //do callback
      fireEndArchiveCommandEvent(ctx,
                                 m_connection.getSys().getSession().getId(),
                                 m_connection.getId());
    }
    // Set only by a successful attempt.
    return result;
  }

  /**
   * Same retry loop as vmsAction, but the action runs directly on this object, without the
   * resource lock, Mutex.mutex or context setup.
   */
  public Object daemonAction(VmsContext ctx, VmsAction action) throws
      PvcsException {
    Object result = null;
    boolean success = false;
    try {
      //do callback
      fireBeginArchiveCommandEvent(ctx,
                                   m_connection.getSys().getSession().getId(),
                                   m_connection.getId());
      while (!success) {
        try {
          //check for cached thread access
          CachedThread.checkThread();

          //do vmsAction
          result = action.performAction(this);
          success = true;
        }
        catch (VmNoSuchUserInAccessDBException e) {
          PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
              ctx, 1);
          if (source.getStatus() == 2) {
            ctx.setUserId(source.getUserId());
            ctx.setPassword(source.getPassword());
          }
          else {
            throw e;
          }
        }
        catch (VmInvalidPasswordForUserInAccessDBException e) {
          PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
              ctx, 2);
          if (source.getStatus() == 2) {
            ctx.setUserId(source.getUserId());
            ctx.setPassword(source.getPassword());
          }
          else {
            throw e;
          }
        }
        catch (VmUserInAccessDBExpiredException e) {
          PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
              ctx, 3);
          if (source.getStatus() == 2) {
            ctx.setUserId(source.getUserId());
            ctx.setPassword(source.getPassword());
          }
          else {
            throw e;
          }
        }
        catch (VmWorkpathWarningCallbackCancelledException e) {
          fireConfirmCheckInLocationEvent(m_connection.getSys().getSession().
                                          getId(),
                                      m_connection.getId(), e);
        }
        catch (VmConfirmCallbackCancelledException e) {
          fireYesNoPromptEvent(m_connection.getSys().getSession().getId(),
                               m_connection.getId(), e);
        }
        catch (VmDescriptionCallbackCancelledException e) {
          fireDescriptionEvent(m_connection.getSys().getSession().getId(),
                               m_connection.getId(), e);
        }
        catch (VmDevGroupCallbackCancelledException e) {
          fireChooseDevGroupEvent(m_connection.getSys().getSession().getId(),
                                  m_connection.getId(), e);
        }
        catch (VmLockCallbackCancelledException e) {
          fireChooseLockEvent(m_connection.getSys().getSession().getId(),
                              m_connection.getId(), e);
        }
      }
    }
    finally {
      //do callback
      fireEndArchiveCommandEvent(ctx,
                                 m_connection.getSys().getSession().getId(),
                                 m_connection.getId());
    }
    return result;
  }

  /**
   * Runs a read-only action on a freshly parsed copy of m_fileName, synchronizing on this instance
   * rather than Mutex.mutex, and drops the parse afterwards.
   */
  public Object readOnlyArchiveAction(VmsContext ctx,
                                      ReadOnlyArchiveAction action) throws
      VmCorruptArchiveException, VmArchiveIOException {
    Object result = null;

    //check cached thread access
    CachedThread.checkThread();

    synchronized (this) {
      // A new parse is made regardless of the cache. m_archiveLastModified is not updated, so a
      // getPureJavaArchiveFile call during the action parses again if the file time is newer than
      // the stored one.
      m_pureJavaArchiveFile = new PureJavaArchiveFile(new PvcsFile(m_fileName));
      try {
        result = action.performAction(this);
      }
      finally {
        // Cleared in finally, so later reads outside an action start from a new parse.
        m_pureJavaArchiveFile = null;
      }
    }

    return result;
  }

  public Object archiveAction(VmsContext ctx, ArchiveAction action) throws
      PvcsException {
    // Always throws. Callers must use the three-argument form that names the archive.
    throw new PvcsNotSupportedException(I18n.getStr(this, "ARCHIVE_ACTION_2_PARAM_UNSUPPORTED",
                                                      "No longer supported.  Call archiveAction with 3 parameters."));
  }

  /**
   * Runs an ArchiveAction on the archive named by the third argument, which archiveActionMutex
   * locks and opens. The loop answers every recoverable exception with a listener event or an
   * option change and repeats the action.
   */
  public Object archiveAction(VmsContext ctx, ArchiveAction action, String flags) throws PvcsException {
    //check for cached thread access
    CachedThread.checkThread();
    int attempts = 0;
    Object result = null;
    int done = 0;
    try {
      //do callback
      fireBeginArchiveCommandEvent(
          ctx,
          m_connection.getSys().getSession().getId(),
          m_connection.getId()
      );

      // retry until the action succeeds; callbacks may adjust the context or options in between
      while (done == 0)
      {
          try {
              attempts++;

              //do archiveAction
              result = archiveActionMutex(ctx, action, flags);
              done = 1;
          }
          catch (VmNoSuchUserInAccessDBException e) {
              // Login failures follow the same status-2 rule as in vmsAction.
              PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
                  ctx, 1);
              if (source.getStatus() == 2) {
                  ctx.setUserId(source.getUserId());
                  ctx.setPassword(source.getPassword());
              }
              else {
                  throw e;
              }
          }
          catch (VmInvalidPasswordForUserInAccessDBException e) {
              PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
                  ctx, 2);
              if (source.getStatus() == 2) {
                  ctx.setUserId(source.getUserId());
                  ctx.setPassword(source.getPassword());
              }
              else {
                  throw e;
              }
          }
          catch (VmUserInAccessDBExpiredException e) {
              PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
                  ctx, 3);
              if (source.getStatus() == 2) {
                  ctx.setUserId(source.getUserId());
                  ctx.setPassword(source.getPassword());
              }
              else {
                  throw e;
              }
          }
          catch (VmWorkpathWarningCallbackCancelledException e) {
              fireConfirmCheckInLocationEvent(m_connection.getSys().getSession().
                                              getId(),
                                              m_connection.getId(), e);
          }
          catch (VmConfirmCallbackCancelledException e) {
              fireYesNoPromptEvent(m_connection.getSys().getSession().getId(),
                                   m_connection.getId(), e);
          }
          catch (VmDescriptionCallbackCancelledException e) {
              fireDescriptionEvent(m_connection.getSys().getSession().getId(),
                                   m_connection.getId(), e);
          }
          catch (VmDevGroupCallbackCancelledException e) {
              fireChooseDevGroupEvent(m_connection.getSys().getSession().getId(),
                                      m_connection.getId(), e);
          }
          catch (SimulatedConfirmCheckinLocationCallbackException e) {
              // Location prompt raised by preprocess. A yes clears the callback out location, so
              // preprocess skips the location check on the next attempt. Any other answer sets it
              // empty, so the next attempt throws VmWorkItemMovedException.
              CheckInCmdOptions options = e.getOptions();
              String origLocation = options.getComputedWorkItem().
                                    getOriginatingLocation();
              PvcsPromptingCallbackEventSource source =
                  fireConfirmCheckInLocationEvent(options.getCallbackOutLocation(),
                                                  origLocation);
              String answer = (String) source.getAnswer();
              if (answer.equalsIgnoreCase("yes")) {
                  options.setCallbackOutLocation(null);
              }
              else {
                  options.setCallbackOutLocation("");
              }
          }
          catch (SimulatedChooseLockCallbackException e) {
              // Lock choice raised by preprocess when several locks exist. The answer is matched
              // against the selector's lock list. When it names a lock, that lock is applied to
              // the options; otherwise the options stay unchanged for the next attempt.
              CheckInCmdOptions options = e.getOptions();
              VmLockInfoSelector selector = options.getLockInfoSelector();
              Vector lockInfos = selector.getLockInfos();
              PvcsPromptingCallbackEventSource source =
                  fireChooseLockLocationEvent(selector);
              String answer = (String) source.getAnswer();
              VmsLockInfo lockToUse = VmsPromptListener.chooseLock(answer,
                  lockInfos);
              if (lockToUse != null) {
                  selector.setApplicableLockInfo(lockToUse, options);
              }
          }
          catch (SimulatedConfirmRevisionCallbackException e) {
              String answer;
              PvcsPromptingCallbackEventSource source;
              CheckInCmdOptions options = e.getOptions();

              // fireConfirmCheckinRevisionEvent returns only when the answer was yes. The
              // user-submitted revision flag set below then stops preprocess from asking again.
              source = fireConfirmCheckinRevisionEvent(options.
                                                       getRevisionNumber(),
                                                       e.getDefaultNewRevision(),
                                                       e.getLockedRevision(),
                                                       getWorkItemName());

              answer = (String) source.getAnswer();
              if (answer.equalsIgnoreCase("yes")) {
                  options.setUseUserSubmittedRevision(true);
              }
          }
          catch (SimulatedMergeCallbackException e) {
              // fireMergeEvent never returns normally. It throws on cancel and
              // MergeCallbackException otherwise, so this handler always ends the loop.
              CheckOutCmdOptions options = e.getOptions();
              fireMergeEvent(m_connection.getSys().getSession().getId(),
                             m_connection.getId(), options);
          }
          catch (SimulatedMergePromptCallbackException e) {
              CheckOutCmdOptions options = e.getOptions();
              PvcsPromptingCallbackEventSource source =
                  fireMergePromptEvent(m_connection.getSys().getSession().getId(),
                                       m_connection.getId(), options);
              String answer = (String) source.getAnswer();

              // OVERWRITE does what the overwrite case of mergeCheck does and retries. MERGE ends
              // in fireMergeEvent's exception. Any other answer fails with
              // PvcsFileSystemWorkItemAlreadyExistsException.
              if (answer.equalsIgnoreCase("OVERWRITE")) {
                  options.setInternalWorkfileIsChanged(false);
                  options.setOverwriteWorkItem(1);
              }
              else if (answer.equalsIgnoreCase("MERGE")) {
                  fireMergeEvent(m_connection.getSys().getSession().getId(),
                                 m_connection.getId(), options);
              }
              else {
                  throw new PvcsFileSystemWorkItemAlreadyExistsException();
              }
          }
          catch (VmLockCallbackCancelledException e) {
              fireChooseLockEvent(m_connection.getSys().getSession().getId(),
                                  m_connection.getId(), e);
          }
      }
    }
    finally {
      //do callback
      done = 0;
      // The end event fires even when the loop exits by an exception.
      fireEndArchiveCommandEvent(ctx,
                                 m_connection.getSys().getSession().getId(),
                                 m_connection.getId());
    }

    return result;
  }

  /**
   * Daemon counterpart of archiveAction. The retry loop is the same, but the action runs directly
   * on this object without the resource lock, Mutex.mutex or lockArchive.
   */
  public Object daemonAction(VmsContext ctx, ArchiveAction action, String flags) throws PvcsException {
    //check for cached thread access
    CachedThread.checkThread();
    int attempts = 0;
    Object result = null;
    int done = 0;
    try {
      //do callback
      fireBeginArchiveCommandEvent(
          ctx,
          m_connection.getSys().getSession().getId(),
          m_connection.getId()
      );

      // The handlers cover the same cases as archiveAction except the lock-choice prompt.
      while (done == 0)
      {
          try {
              attempts++;

              //do archiveAction without the archive mutex
              result = action.performAction(this);
              done = 1;
          }
          catch (VmNoSuchUserInAccessDBException e) {
              PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
                  ctx, 1);
              if (source.getStatus() == 2) {
                  ctx.setUserId(source.getUserId());
                  ctx.setPassword(source.getPassword());
              }
              else {
                  throw e;
              }
          }
          catch (VmInvalidPasswordForUserInAccessDBException e) {
              PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
                  ctx, 2);
              if (source.getStatus() == 2) {
                  ctx.setUserId(source.getUserId());
                  ctx.setPassword(source.getPassword());
              }
              else {
                  throw e;
              }
          }
          catch (VmUserInAccessDBExpiredException e) {
              PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(
                  ctx, 3);
              if (source.getStatus() == 2) {
                  ctx.setUserId(source.getUserId());
                  ctx.setPassword(source.getPassword());
              }
              else {
                  throw e;
              }
          }
          catch (VmWorkpathWarningCallbackCancelledException e) {
              fireConfirmCheckInLocationEvent(m_connection.getSys().getSession().
                                              getId(),
                                              m_connection.getId(), e);
          }
          catch (VmConfirmCallbackCancelledException e) {
              fireYesNoPromptEvent(m_connection.getSys().getSession().getId(),
                                   m_connection.getId(), e);
          }
          catch (VmDescriptionCallbackCancelledException e) {
              fireDescriptionEvent(m_connection.getSys().getSession().getId(),
                                   m_connection.getId(), e);
          }
          catch (VmDevGroupCallbackCancelledException e) {
              fireChooseDevGroupEvent(m_connection.getSys().getSession().getId(),
                                      m_connection.getId(), e);
          }
          catch (SimulatedConfirmRevisionCallbackException e) {
              String answer;
              PvcsPromptingCallbackEventSource source;
              CheckInCmdOptions options = e.getOptions();

              // the work item name is the last segment of the originating location
              String origLocation = StringUtil.replaceAll(options.getComputedWorkItem().
                                                          getOriginatingLocation(), "\\", "/");
              // The prompt gets the last path segment of the originating location, after
              // backslashes are turned into slashes. C:\work\Main.java becomes Main.java, and a
              // path without separators is used whole.
              String workItemName = origLocation.substring(origLocation.lastIndexOf("/") + 1);

              source = fireConfirmCheckinRevisionEvent(options.
                                                       getRevisionNumber(),
                                                       e.getDefaultNewRevision(),
                                                       e.getLockedRevision(),
                                                       workItemName);

              // A yes answer stops preprocess from asking about the revision on the next attempt.
              answer = (String) source.getAnswer();
              if (answer.equalsIgnoreCase("yes")) {
                  options.setUseUserSubmittedRevision(true);
              }
          }
          catch (SimulatedMergeCallbackException e) {
              CheckOutCmdOptions options = e.getOptions();
              fireMergeEvent(m_connection.getSys().getSession().getId(),
                             m_connection.getId(), options);
          }
          catch (SimulatedMergePromptCallbackException e) {
              CheckOutCmdOptions options = e.getOptions();
              PvcsPromptingCallbackEventSource source =
                  fireMergePromptEvent(m_connection.getSys().getSession().getId(),
                                       m_connection.getId(), options);
              String answer = (String) source.getAnswer();

              // Same three-way answer handling as in archiveAction.
              if (answer.equalsIgnoreCase("OVERWRITE")) {
                  options.setInternalWorkfileIsChanged(false);
                  options.setOverwriteWorkItem(1);
              }
              else if (answer.equalsIgnoreCase("MERGE")) {
                  fireMergeEvent(m_connection.getSys().getSession().getId(),
                                 m_connection.getId(), options);
              }
              else {
                  throw new PvcsFileSystemWorkItemAlreadyExistsException();
              }
          }
          catch (VmLockCallbackCancelledException e) {
              fireChooseLockEvent(m_connection.getSys().getSession().getId(),
                                  m_connection.getId(), e);
          }
          catch (SimulatedConfirmCheckinLocationCallbackException e) {
              CheckInCmdOptions options = e.getOptions();
              String origLocation = options.getComputedWorkItem().
                                    getOriginatingLocation();
              PvcsPromptingCallbackEventSource source =
                  fireConfirmCheckInLocationEvent(options.getCallbackOutLocation(),
                                                  origLocation);
              String answer = (String) source.getAnswer();
              // Same location rule as in archiveAction: yes clears the location and any other
              // answer empties it.
              if (answer.equalsIgnoreCase("yes")) {
                  options.setCallbackOutLocation(null);
              }
              else {
                  options.setCallbackOutLocation("");
              }
          }
      }
    }
    finally {
      //do callback
      done = 0;
      fireEndArchiveCommandEvent(ctx,
                                 m_connection.getSys().getSession().getId(),
                                 m_connection.getId());
    }

    return result;
  }

  public void beginReadOnlyArchiveAction() {
    // Parses m_fileName afresh into the cache. endReadOnlyArchiveAction must follow, and unlike
    // readOnlyArchiveAction nothing here synchronizes.
    m_pureJavaArchiveFile = new PureJavaArchiveFile(new PvcsFile(m_fileName));
  }

  public void endReadOnlyArchiveAction() {
    // Drops the parse so the next read starts anew.
    m_pureJavaArchiveFile = null;
  }

  public static void fireDescriptionEvent(Long sessionId, Long connectionId,
                                          VmDescriptionCallbackCancelledException
                                          e) throws
      PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {
    // Re-asks a description that was cancelled at the VM level, then checks the listener's reply.
    // A cancel throws PvcsActionCancelledByUserException and a missing answer throws
    // PvcsListenerDidntAnswerException.
    DescriptionPromptEvent event = null;
    // Change descriptions are built with a last argument of 1 and fired as change-description
    // events. Work descriptions use 0 and the work-description event.
    if (e instanceof VmChangeDescriptionCallbackCancelledException) {
      //build change description event
      event = VmsCallbacks.buildDescriptionEvent(e.getWorkItemName(), e.
                                                 getArchiveName(),
                                                 new StringBuffer(e.
              getDescription()),
                                                 sessionId, connectionId, 1);
      // Marked as coming from a cancel, like every event these helpers fire.
      event.setFromCancel(true);

      //fire
      VmsCallbacks.fireChangeDescEvent(event);
    }
    else if (e instanceof VmWorkDescriptionCallbackCancelledException) {
      //build work description event
      event = VmsCallbacks.buildDescriptionEvent(e.getWorkItemName(), e.
                                                 getArchiveName(),
                                                 new StringBuffer(e.
          getDescription()),
                                                 sessionId, connectionId, 0);
      event.setFromCancel(true);

      //fire
      VmsCallbacks.fireWorkDescEvent(event);
    }

    // The event's source carries the listener's cancel flag and answer.
    PvcsPromptingCallbackEventSource source = (
        PvcsPromptingCallbackEventSource)
                                              event.
                                              getSource();
    if (source.getCancel()) {
      throw new PvcsActionCancelledByUserException();
    }
    else if (source.getAnswer() == null) {
      throw new PvcsListenerDidntAnswerException(event.toString());
    }
  }

  /*
   * Fire choose dev group event; throws if it was cancelled or not answered.
   */
  public static void fireChooseDevGroupEvent(Long sessionId, Long connectionId,
                                             VmDevGroupCallbackCancelledException
                                             e) throws
      PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {
    //choose dev group event
    ChooseDevGroupPromptEvent event = VmsCallbacks.buildChooseDevGroupEvent(e.
        getMsg1(), e.getMsg2(), e.getGrouplst(), sessionId, connectionId, 0);
    // Built from the exception's two messages and group list, marked as coming from a cancel.
    event.setFromCancel(true);

    //fire choose dev group event
    VmsCallbacks.fireChooseDevGroupPromptEvent(event);

    //see if cancelled
    PvcsPromptingCallbackEventSource source = (
        PvcsPromptingCallbackEventSource)
                                              event.
                                              getSource();
    // A cancel throws first. A missing answer then throws the no-answer exception.
    if (source.getCancel()) {
      throw new PvcsActionCancelledByUserException();
    }
    else if (source.getAnswer() == null) {
      throw new PvcsListenerDidntAnswerException(event.toString());
    }
  }

  /*
   * Fire choose lock event; throws if it was cancelled or not answered.
   */
  public static void fireChooseLockEvent(Long sessionId, Long connectionId,
                                         VmLockCallbackCancelledException e) throws
      PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {
    //choose lock event
    ChooseLockPromptEvent event = VmsCallbacks.buildChooseLockEvent(e.getMsg1(),
        e.getMsg2(), e.getLocklst(), e.getCategory(), sessionId, connectionId,
        e.getCategory());
    // The exception's category is passed twice: as the lock category and as the event's last
    // argument.
    event.setFromCancel(true);

    //fire choose lock event
    VmsCallbacks.fireChooseLockPromptEvent(event);

    //see if cancelled
    PvcsPromptingCallbackEventSource source = (
        PvcsPromptingCallbackEventSource)
                                              event.
                                              getSource();
    // A cancel throws first. A missing answer then throws the no-answer exception.
    if (source.getCancel()) {
      throw new PvcsActionCancelledByUserException();
    }
    else if (source.getAnswer() == null) {
      throw new PvcsListenerDidntAnswerException(event.toString());
    }
  }

  /*
   * Fire yes/no prompt event; throws if it was cancelled or not answered.
   */
  public static void fireYesNoPromptEvent(Long sessionId, Long connectionId,
                                          VmConfirmCallbackCancelledException e) throws
      PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {
    //yes/no event
    int category = mapVmsConfirmCallbackExceptionToCategory(e);
    // The category comes from the exception's concrete type.
    YesNoPromptEvent event = VmsCallbacks.buildYesNoEvent(e.getPrompt(),
        sessionId, connectionId, category);
    event.setFromCancel(true);

    //fire yes/no prompt event
    VmsCallbacks.fireYesNoPromptEvent(event);

    PvcsPromptingCallbackEventSource source =
        (PvcsPromptingCallbackEventSource) event.getSource();
    // A cancel throws first. A missing answer then throws the no-answer exception.
    if (source.getCancel()) {
      throw new PvcsActionCancelledByUserException();
    }
    else if (source.getAnswer() == null) {
      throw new PvcsListenerDidntAnswerException(event.toString());
    }
  }

  public static void fireBeginArchiveCommandEvent(VmsContext ctx,
      Long sessionId, Long connectionId) {

    // Each command event gets a fresh anonymous notification source. Begin uses 0 and end uses 1
    // as the event's type argument, and both carry the context's client context.
    VmsCallbacks.fireBeginArchiveCommandEvent(new
        ArchiveCommandEvent(new PvcsNotificationCallbackEventSource() {
    }, 0, sessionId, connectionId,
        ctx.getClientContext()));
  }

  public static void fireEndArchiveCommandEvent(VmsContext ctx,
                                                Long sessionId,
                                                Long connectionId) {
    // Fired from the finally blocks of the action wrappers and by endCommand.
    VmsCallbacks.fireEndArchiveCommandEvent(new
        ArchiveCommandEvent(new PvcsNotificationCallbackEventSource() {
    }, 1, sessionId, connectionId,
        ctx.getClientContext()));

  }
   /**
    * Prompts the user to confirm the check-in location reported by a
    * cancelled workpath warning callback.
    *
    * @exception PvcsActionCancelledByUserException The user has cancelled
    * the operation.
    * @exception PvcsListenerDidntAnswerException No one is listening.
    *
    * @see #fireConfirmCheckInLocationEvent(String,String)
    */
   public static void fireConfirmCheckInLocationEvent (Long sessionId, Long connectionId,
         VmWorkpathWarningCallbackCancelledException e)
         throws PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {

      VmsCallbackEventSource cbSource = new VmsCallbackEventSource();
      // Built from the two paths carried by the exception and the thread's current client context,
      // then fired as a yes/no prompt.
      ConfirmCheckInLocationEvent cbEvent = new ConfirmCheckInLocationEvent(
            cbSource, e.getArchiveName(), new WorkPath(e.getCheckoutPath()),
            new WorkPath(e.getCheckinPath()), sessionId, connectionId, ClientContext.getClientContext());
      cbEvent.setFromCancel(true);
      VmsCallbacks.fireYesNoPromptEvent(cbEvent);
      PvcsPromptingCallbackEventSource cbCancelEventSource = (PvcsPromptingCallbackEventSource) cbEvent.getSource();
      // A cancel throws first. A missing answer then throws the no-answer exception.
      if (cbCancelEventSource.getCancel()) {
         throw new PvcsActionCancelledByUserException();
      }
      if (cbCancelEventSource.getAnswer() == null) {
         throw new PvcsListenerDidntAnswerException(cbEvent.toString());
      }
   }

   public PvcsPromptingCallbackEventSource fireChooseLockLocationEvent( VmLockInfoSelector lockInfoSelector )
         throws PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {

      new VmsCallbackEventSource();
      // Instruction strings 1 and 2 and the lock list come from the selector, which is also
      // attached to the event.
      ChooseLockPromptEvent cbEvent = VmsCallbacks.buildChooseLockEvent(
            lockInfoSelector.getInstructionString(1), 
            lockInfoSelector.getInstructionString(2), 
            lockInfoSelector.getLockInfos(),
            0, m_connection.getSys().getSession().getId(), 
            m_connection.getId(), 1);
      cbEvent.setFromCancel(true);
      cbEvent.setLockInfoSelector(lockInfoSelector);
      VmsCallbacks.fireChooseLockPromptEvent(cbEvent);
      PvcsPromptingCallbackEventSource cbCancelEventSource = (PvcsPromptingCallbackEventSource) cbEvent.getSource();
      if (cbCancelEventSource.getCancel()) {
         throw new PvcsActionCancelledByUserException();
      }
      if ( (String) cbCancelEventSource.getAnswer() == null) {
         throw new PvcsListenerDidntAnswerException(cbEvent.toString());
      }
      // Returns the event's own source, from which the caller reads the answer.
      return cbCancelEventSource;
   }

   /**
    * Prompts the user to confirm the check-in location for the current archive.
    *
    * @exception PvcsActionCancelledByUserException The user has cancelled
    * the operation.
    * @exception PvcsListenerDidntAnswerException No one is listening.
    *
    * @see #fireConfirmCheckInLocationEvent(Long,Long,VmWorkpathWarningCallbackCancelledException)
    */

   public PvcsPromptingCallbackEventSource fireConfirmCheckInLocationEvent (String checkOutPath, String checkInPath)
         throws PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {

      VmsCallbackEventSource cbSource = new VmsCallbackEventSource();
      // Uses this instance's archive name and connection ids with the two given paths.
      ConfirmCheckInLocationEvent cbEvent = new ConfirmCheckInLocationEvent(
            cbSource, m_archiveName, new WorkPath(checkOutPath), new WorkPath(checkInPath),
            m_connection.getSys().getSession().getId(), m_connection.getId(), ClientContext.getClientContext());
      cbEvent.setFromCancel(true);
      VmsCallbacks.fireYesNoPromptEvent(cbEvent);
      PvcsPromptingCallbackEventSource cbCancelEventSource = (PvcsPromptingCallbackEventSource) cbEvent.getSource();
      if (cbCancelEventSource.getCancel()) {
         throw new PvcsActionCancelledByUserException();
      }
      if ( (String) cbCancelEventSource.getAnswer() == null) {
         throw new PvcsListenerDidntAnswerException(cbEvent.toString());
      }
      // Returns the source object created for the event.
      return cbSource;
   }

   public PvcsPromptingCallbackEventSource fireConfirmCheckinRevisionEvent(
            String revision,
            String originalRevision,
            String checkedOutRevision,
            String workItemName) 
            throws PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException 
   {
      VmsCallbackEventSource cbSource = new VmsCallbackEventSource();

      // Built from the requested, default new and locked revisions plus the work item name.
      ConfirmCheckinRevisionEvent cbEvent = new ConfirmCheckinRevisionEvent(
               cbSource, revision, originalRevision, checkedOutRevision, workItemName,
               m_connection.getSys().getSession().getId(), 
               m_connection.getId(), 
               ClientContext.getClientContext());
      cbEvent.setFromCancel( true );
      VmsCallbacks.fireYesNoPromptEvent(cbEvent);
      PvcsPromptingCallbackEventSource cbCancelEventSource = (PvcsPromptingCallbackEventSource) cbEvent.getSource();
      if (cbCancelEventSource.getCancel()) {
         throw new PvcsActionCancelledByUserException();
      }
      String answer = (String) cbCancelEventSource.getAnswer();
      if ( answer == null) {
         throw new PvcsListenerDidntAnswerException(cbEvent.toString());
      }
      // Any answer other than yes, in any letter case, counts as a cancel.
      if (!answer.equalsIgnoreCase("yes")) {
         throw new PvcsActionCancelledByUserException();
      }
      return cbSource;
   }


   /**
    * Fires a standard <code>MergeEvent</code> with the field
    * <code>fromCancel</code> set to {@code true}.  Unless the user cancels,
    * a <code>MergeCallbackException</code> is always thrown.
    */
   public static PvcsPromptingCallbackEventSource fireMergeEvent (Long sessionId, Long connectionId,
         CheckOutCmdOptions options)
         throws PvcsActionCancelledByUserException, MergeCallbackException {

      MergeEvent ev;
      ev = VmsCallbacks.buildMergeEvent(sessionId, connectionId, options);
      ev.setFromCancel(true);
      VmsCallbacks.fireMergeEvent(ev);
      PvcsPromptingCallbackEventSource src;
      src = (PvcsPromptingCallbackEventSource) ev.getSource();
      if (src.getCancel()) {
         throw new PvcsActionCancelledByUserException();
      }
      // Reached whenever the user did not cancel.
      throw new MergeCallbackException(options);
   }

   /**
    * Fires a standard <code>MergePromptEvent</code> with the field
    * <code>fromCancel</code> set to {@code true}.
    */
   public static PvcsPromptingCallbackEventSource fireMergePromptEvent (Long sessionId, Long connectionId,
         CheckOutCmdOptions options)
         throws PvcsActionCancelledByUserException, PvcsListenerDidntAnswerException {

      // Built from the check-out options, so the listener sees the work item being overwritten.
      MergePromptEvent ev = VmsCallbacks.buildMergePromptEvent(sessionId, connectionId, options);
      ev.setFromCancel(true);
      VmsCallbacks.fireMergePromptEvent(ev);
      PvcsPromptingCallbackEventSource src = (PvcsPromptingCallbackEventSource) ev.getSource();
      if (src.getCancel()) {
         throw new PvcsActionCancelledByUserException();
      }
      if (src.getAnswer() == null) {
         throw new PvcsListenerDidntAnswerException(ev.toString());
      }
      // Returns the source, whose answer the caller compares with OVERWRITE and MERGE.
      return (src);
   }

   /**
    * Maps a cancelled confirm callback exception from the VM level to the
    * category of the matching confirm prompt.
    */
   protected static int mapVmsConfirmCallbackExceptionToCategory (
         VmConfirmCallbackCancelledException e) {

      // Subclasses are tested in a fixed order, each giving a distinct number from 1 to 15. A type
      // matching none throws IllegalArgumentException, which then escapes fireYesNoPromptEvent.
      if (e instanceof VmConfirmDeleteBranchCancelledException) {
         return 1;
      }
      if (e instanceof VmConfirmDeleteRevisionCancelledException) {
         return 2;
      }
      if (e instanceof VmConfirmDeleteRevisionsCancelledException) {
         return 3;
      }
      if (e instanceof VmConfirmMergeOverwriteCancelledException) {
         return 4;
      }
      if (e instanceof VmConfirmOverwriteArchiveCancelledException) {
         return 5;
      }
      if (e instanceof VmConfirmLockBranchWarningCancelledException) {
         return 6;
      }
      if (e instanceof VmConfirmOverwriteWorkItemCancelledException) {
         return 7;
      }
      if (e instanceof VmConfirmReuseCommentCancelledException) {
         return 8;
      }
      if (e instanceof VmConfirmCheckInUnchangedCancelledException) {
         return 9;
      }
      if (e instanceof VmConfirmReplaceVersionLabelCancelledException) {
         return 10;
      }
      if (e instanceof VmConfirmCheckInOlderCancelledException) {
         return 11;
      }
      if (e instanceof VmConfirmMultiLockCancelledException) {
         return 12;
      }
      if (e instanceof VmConfirmReplaceGroupCancelledException) {
         return 13;
      }
      if (e instanceof VmConfirmBreakLockCancelledException) {
         return 14;
      }
      if (e instanceof VmConfirmPromotionAcrossBranchesCancelledException) {
         return 15;
      }
      // Reached for any confirm exception type not listed above.
      throw new IllegalArgumentException();
   }

   /**
   *  Locks, does specified action, unlocks and then releases global lock.
   */
   private Object vmsActionMutex( VmsContext vms, VmsAction action )
                throws PvcsException
   {
      long globalLock = 0 ;
      Object ret;
      try {
         // Taken inside the try so unlock runs in finally.
         globalLock = lock();
         synchronized (Mutex.mutex) {
            // All three names are cleared, so m_fileName stays null during the action unless the
            // action sets it.
            m_archiveName = null;
            m_fileName = null;
            m_workItemName = null;
            try {
               // lockVms applies the context without closing or opening any archive.
               lockVms( vms );
               ret = action.performAction( this );
            } finally {
               // The context is undone even when the action throws.
               unlockVms( vms );
            }
         }
      } finally {
         unlock( globalLock );
      }

      return( ret );
   }


   /**
    * Undoes the settings made by {@link #lockVms}: restores the access
    * control mode and clears the suffix list.
    */
   public void unlockVms( VmsContext vms )
   throws VmException {
      // Access control is reset to 2 only when lockVms changed it.
      if (vms.getIgnoreAccessControl() != 2) {
         GlobalItems.setAccessControlMode( 2 );
      }
      m_vmsContext = null;
      if (m_logsuf != null) {
         try {
            // A failure clearing the global suffix list is ignored.
            GlobalItems.setSuffixListStatic( null );
         } catch (VmException ignoredException) {
         }
         m_logsuf = null;
      }
   }

   /**
    * Applies the configuration, user, access control and suffix list
    * settings of the given context to the VMS library.
    *
    * @see #unlockVms
    */
   public void lockVms( VmsContext con )
   throws PvcsException
   {
      // Stored first so enableEventTriggerCallbacks can reach the context during the action.
      m_vmsContext = con;

      // Same global setup as lockArchive, without the close, the access database login, the
      // diagnostic flag and the open.
      ClientContext.setClientContext(m_connection, con.getClientContext());

      Configuration.loadStatic( con.getConfigList() );

      GlobalItems.setUseUserIdSourceListFlagStatic(false);

      GlobalItems.setUserIdAndPassword(con);

      int ignoreAccessControl = con.getIgnoreAccessControl();
      if (ignoreAccessControl != 2) {
         GlobalItems.setAccessControlMode( ignoreAccessControl );
      }

      m_logsuf = con.getSuffixList();
      if (m_logsuf != null ){
         GlobalItems.setSuffixListStatic(m_logsuf);
      }
   }

   /**
    * Computes the archive name for the given file through the native library.
    */
   public String computeArchiveName( String inp )
                 throws VmInvalidParameterException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsException
   {
      try {
            synchronized (Mutex.mutex) {
               // Static native call under the monitor, without a logging entry.
               return( PvcsComputeArchiveName( inp ) );
            }
      } catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_COMPUTE_NAME",
                    "Compute archive name for <{0}>.",
                    inp));
         // Never reached at runtime. The statement satisfies the compiler, because
         // throwAdditionalInfo always throws.
         return(null);
      }
   }

   public boolean isArchive(String fileName)
      throws VmCorruptArchiveException, VmArchiveIOException
   {
      // Static pure Java test. It needs no open archive and no monitor.
      return( PureJavaArchiveFile.isArchive(fileName));
   }

   /**
    * Determines through the native library whether the named file is an archive.
    */
   public boolean isArchiveJNI( String archiveName ) 
         throws VmInvalidParameterException, 
                VmNoSuchArchiveException,
                PvcsFileSystemInvalidFilenameException,
                PvcsFileSystemFileBusyException, 
                PvcsException
   {             
      try {
         synchronized (Mutex.mutex){
            // Static native test under the monitor, without a logging entry.
            return( PvcsIsArchive( archiveName ) );
         }
      } catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_IS_ARCHIVE",
                    "Determine whether <{0}> is an archive.",
                    archiveName));
         // Never reached, because throwAdditionalInfo always throws.
         return( false );
      }
   }

   public void genDeltaFile( String       layFileA, String         verNoA,
                             String       verNoB,   String         archive,
                             int          ctxLines, String         txtTitleA,
                             String       txtTitleB, int           reClen,
                             String       outFile, DiffFlags flags )
                 throws PvcsFileSystemAccessDeniedException,
                        VmAccessViolationException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemFileBusyException,
                        VmNoSuchRevisionException,
                        PvcsActionCancelledByUserException,
                        VmArchiveOpenedReadOnlyException,
                        VmInvalidRedirectionSpecificationException,
                        PvcsException
   {
      try {
         synchronized (Mutex.mutex) {
            ArchiveLogObject alo = enteredMutex("genDeltaFile");
            try {
               // Uses the static native overload, which takes the archive as an argument instead
               // of relying on this instance.
               PvcsGenDeltaFile(layFileA, verNoA, verNoB, archive, ctxLines, txtTitleA, txtTitleB, reClen, outFile, flags);
            } finally {
               leavingMutex(alo);
            }
         }
      }
      catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_GEN_DELTA",
                    "Generate delta file for <{0}>.",
                    layFileA));
      }
   }

   /**
    *  Generates the delta files for a graphical comparison.
    */
   public GeneratedFiles genGuiDelta( 
                                String         layFileA, 
                                String         verNoA,
                                String         verNoB,   
                                String         archive,
                                int            ctxLines, 
                                String         txtTitleA,
                                String         txtTitleB, 
                                DiffStatusCallback callback,
                                DiffFlags flags )
                 throws PvcsFileSystemAccessDeniedException,
                        VmAccessViolationException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemFileBusyException,
                        VmNoSuchRevisionException,
                        PvcsActionCancelledByUserException,
                        VmArchiveOpenedReadOnlyException,
                        VmInvalidRedirectionSpecificationException,
                        PvcsException

   {
      try {
         synchronized (Mutex.mutex) {
            ArchiveLogObject alo = enteredMutex("genGuiDelta");
            try 
            {
               if (callback != null) {
                  // Registers the callback through a new Callbacks instance before the diff
                  // starts.
                  Callbacks cb = new Callbacks();
                  cb.registerDiffStatusCallback( callback );
               }
               
               return( PvcsGenGuiDelta(layFileA, verNoA, verNoB, archive, 
                                       ctxLines, txtTitleA, txtTitleB, flags) );
            } finally {
               leavingMutex(alo);
            }
         }
      }
      catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_GEN_GUI_DELTA",
                    "Generate GUI delta file for <{0}>.",
                    layFileA));
         // Never reached, because throwAdditionalInfo always throws.
         return(null);
      }
   }
                         

   /**
   *  Writes a difference report to the report output of the options; the
   *  report output is closed afterwards.
   */
   public void reportDifferences( String               layFileA, 
                                  String               verNoA,
                                  ReportDifferencesCmdOptions  rdiff)
                 throws IllegalArgumentException,
                        PvcsFileSystemAccessDeniedException,
                        VmAccessViolationException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemFileBusyException,
                        VmNoSuchRevisionException,
                        PvcsActionCancelledByUserException,
                        VmArchiveOpenedReadOnlyException,
                        VmInvalidRedirectionSpecificationException,
                        PvcsException
   {                           
      StringBuffer     tmpVerLabelA  = new StringBuffer();
      StringBuffer     tmpVerLabelB  = new StringBuffer();
      StringBuffer     tmpComment    = new StringBuffer();

      // Tab stops, context lines and record length are read directly. The string and date options
      // go through mapArgsForReportDifferences.
      int tabSpaces      = rdiff.getTabStops();
      int contextLines   = rdiff.getContextLines();
      int recordLength   = rdiff.getRecordLength();
      StringBuffer layFileATitle = new StringBuffer();
      StringBuffer layFileBTitle = new StringBuffer();
      Date   layFileADate      = new Date();
      StringBuffer tmpTimeStampA = new StringBuffer();
      Date   layFileBDate      = new Date();
      DiffFlags flags = new DiffFlags();

      // The buffers are filled by position. tmpVerLabelA gets the report path, tmpVerLabelB the
      // reference revision, tmpComment the target revision, layFileATitle the column mask,
      // layFileBTitle the client reference file, tmpTimeStampA the client target file, and the two
      // dates the client dates. Without a report output this throws IllegalArgumentException
      // before the try.
      mapArgsForReportDifferences( rdiff, 
                                   tmpVerLabelA,
                                   tmpVerLabelB,
                                   tmpComment,
                                   layFileATitle,
                                   layFileBTitle,
                                   layFileADate,
                                   tmpTimeStampA,
                                   layFileBDate,
                                   flags );

      // Taken after mapping, so it is non-null here and the finally block can close it.
      PvcsWorkItem reportOutput = rdiff.getReportOutput();
      try {
         synchronized (Mutex.mutex) {
            ArchiveLogObject alo = enteredMutex(rdiff);
            try {
               // The static native report receives the buffers in the order listed where they were
               // filled.
               PvcsReportDifferencesCS(
                     layFileA,  tmpVerLabelB.toString(),
                     verNoA,    tmpComment.toString(),
                     tmpVerLabelA.toString(),    tabSpaces,
                     contextLines, recordLength,
                     layFileATitle.toString(), layFileBTitle.toString(),
                     layFileADate,    tmpTimeStampA.toString(), layFileBDate, flags);
            } finally {
               leavingMutex(alo);
            }
         }
      } catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_REPORT_DIFF",
                    "Report differences for <{0}>.",
                    layFileA));
      } finally {
         // The output is closed whether or not the report succeeded.
         reportOutput.closeFile();
      }
   }

   /**
    *  Tests whether two revisions or files differ.
    */
   public boolean isDifferent( String         archive, 
                               String         verNoA, 
                               String         txtTitleA,
                               final String   tempFile,
                               final int      tempFileLocation,
                               final String   compRev,
                               final DiffFlags flags
                             )
                 throws PvcsFileSystemAccessDeniedException,
                        VmAccessViolationException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemFileBusyException,
                        VmNoSuchRevisionException,
                        PvcsActionCancelledByUserException,
                        VmArchiveOpenedReadOnlyException,
                        PvcsException
   {
      try {
         synchronized (Mutex.mutex) {
            ArchiveLogObject alo = enteredMutex("genGuiDelta");
            try {
               // Static native comparison. The log label is the one passed to enteredMutex just
               // above.
               return( PvcsIsDifferent( archive, verNoA, txtTitleA, tempFile, tempFileLocation, compRev, flags) );
            } finally {
               leavingMutex(alo);
            }
         }
      } catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_TEST_DIFF",
                    "Test differences for <{0}>.",
                    archive));
         return(false);
      }
   }

   /**
    *  Merges the differences of the source and target archives.
    */
   public long merge( String      srcArchive, 
                      String      srcRevision,
                      String      tgtArchive,
                      MergeCmdOptions options)
                 throws PvcsFileSystemAccessDeniedException,
                        VmAccessViolationException,
                        PvcsFileSystemInvalidFilenameException,
                        PvcsFileSystemFileBusyException,
                        VmNoSuchRevisionException,
                        PvcsActionCancelledByUserException,
                        VmInvalidRedirectionSpecificationException,
                        PvcsException
   {
      StringBuffer   srcArchiveLabel   = new StringBuffer();
      StringBuffer   srcRevisionLabel  = new StringBuffer();
      StringBuffer   tgtArchiveLabel   = new StringBuffer();
      StringBuffer   _comment          = new StringBuffer();
      StringBuffer   _srcComment       = new StringBuffer();
      StringBuffer   _tgtComment       = new StringBuffer();
      StringBuffer   tgtOutputName     = new StringBuffer();
      MergeFlags flags               = new MergeFlags();

      // The buffers are filled by position: base, branch 1 and branch 2 revisions, report path,
      // then client files 1 to 3 into the next three buffers.
      mapArgsForMerge( options,
                       srcArchiveLabel,
                       srcRevisionLabel,
                       tgtArchiveLabel,
                       _comment,
                       _srcComment,
                       _tgtComment,
                       tgtOutputName,
                       flags);

      try {
         synchronized (Mutex.mutex) {
            ArchiveLogObject alo = enteredMutex(options);
            try {
               // Returns the native long result. A failure throws, so the 0 below is never
               // returned.
               return( PvcsMerge2CS( srcArchive, srcArchiveLabel.toString(), srcRevision, srcRevisionLabel.toString(), 
                  tgtArchive, tgtArchiveLabel.toString(), _comment.toString(), _srcComment.toString(), 
                  _tgtComment.toString(), tgtOutputName.toString(), flags) );
            } finally {
               leavingMutex(alo);
            }
         }
      } catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_MERGE_DIFF",
                    "Merge differences for <{0}>.",
                    srcArchive));
         return(0);
      }
   }

   /**
    * Retrieves the revision history of an archive.
    */
   public void log( String       name, 
                    String       startVerNo,
                    String       stopVerNo,
                    Vector       verNo,
                    Vector       branch,
                    Vector       userName,
                    Vector       versionLabel,
                    String       startDate,
                    String       stopDate,
                    LogFlags flags )
                 throws VmInvalidParameterException, 
                        VmAccessViolationException,
                        VmNoSuchArchiveException,   
                        VmNoSuchRevisionException,
                        PvcsFileSystemFileBusyException,
                        VmInvalidDateException,
                        VmInvalidRedirectionSpecificationException,
                        PvcsException
   {
      try {
         synchronized (Mutex.mutex) {
            ArchiveLogObject alo = enteredMutex("log");
            try {
               // Static native log with the archive name as its first argument.
               PvcsLog(name, startVerNo, stopVerNo, verNo, branch, userName, versionLabel, startDate, stopDate, flags);
            } finally {
               leavingMutex(alo);
            }
         }
      } catch(PvcsIoException e){
         throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_LOG",
                    "Log for <{0}>.",
                    name));
      }
   }

   public void beginCommand( VmsContext ctx )
   {
      // Lets callers fire the begin event outside the action wrappers. Pair it with endCommand.
      fireBeginArchiveCommandEvent(ctx, 
                    m_connection.getSys().getSession().getId(), 
                    m_connection.getId());
   }

   public void endCommand( VmsContext ctx )
   {
      // Fires the end event for a command started with beginCommand.
      fireEndArchiveCommandEvent( ctx, 
                         m_connection.getSys().getSession().getId(), 
                         m_connection.getId());
   }

   public void handleCallbackException( Long sessionId, 
                                        Long connectionId,
                                        Exception e) throws Exception {
      // Delegates with a retry count of 0.
      handleCallbackException(sessionId, connectionId, e, 0);                                 
   }
   
   /**
    * Translates a cancelled callback exception from the VM level into the
    * matching callback event and fires it.  Once the event has been
    * answered, a retry exception is thrown so that the same call can be
    * attempted again.  Any other exception is re-thrown unchanged.
    */
   public static void handleCallbackException( Long sessionId, 
                     Long connectionId,
                     Exception e, int retryCount) 
                     throws Exception {
      // Figure out the instance of e, and invoke the correct fireXXXEvent
      if (e instanceof VmWorkpathWarningCallbackCancelledException) {
         // throwRetryException always throws, so at most one branch runs. If the fire method
         // itself throws for a cancel or a missing answer, that exception escapes instead of the
         // retry.
         fireConfirmCheckInLocationEvent(sessionId, connectionId, 
                  (VmWorkpathWarningCallbackCancelledException) e);
         throwRetryException(e.getMessage());
      }
      if (e instanceof VmConfirmCallbackCancelledException) {
         fireYesNoPromptEvent(sessionId, connectionId, 
                  (VmConfirmCallbackCancelledException) e);
         throwRetryException(e.getMessage());
      }
      if (e instanceof VmDescriptionCallbackCancelledException) {
         fireDescriptionEvent(sessionId, connectionId, 
                  (VmDescriptionCallbackCancelledException) e);
         throwRetryException(e.getMessage());
      }
      if (e instanceof VmDevGroupCallbackCancelledException) {
         fireChooseDevGroupEvent(sessionId, connectionId, 
                  (VmDevGroupCallbackCancelledException) e);
         throwRetryException(e.getMessage());
      }
      if (e instanceof VmLockCallbackCancelledException) {
         fireChooseLockEvent(sessionId, connectionId, 
                  (VmLockCallbackCancelledException) e);
         throwRetryException(e.getMessage());
      }
      // Any other exception is rethrown unchanged.
      throw e;
   }

    private static void throwRetryException(String msg) throws PvcsRetryException {
        // Always throws, carrying the original message.
        throw new PvcsRetryException(msg);
    }

    private void dtkWorkaround994(StringBuffer promotionGroup)
            throws VmPromotionGroupNotSpecifiedException, VmException {
        // Does nothing when a group is given. Without one, and when the PROMOTE setting is a
        // per-suffix list with at least one suffix, it throws
        // VmPromotionGroupNotSpecifiedException carrying one pair per suffix; suffixes .c and .h
        // yield two pairs.
        if ((promotionGroup == null) || (promotionGroup.length() == 0)) {
            ConfigItemValue itemValue = Configuration.getValueStatic(ConfigItemType.PROMOTE, false);

            if (itemValue instanceof ConfigItemSuffixValueList) {
                ConfigItemSuffixValueList byUserModel = (ConfigItemSuffixValueList) itemValue;

                Enumeration suffixes = byUserModel.getSuffixes();

                if (suffixes.hasMoreElements()) {
                    Vector defaultBranchBySuffix =
                            new Vector();

                    while (suffixes.hasMoreElements()) {
                        String suffix = (String) suffixes.nextElement();
                        String branchName;

                        // Each suffix is paired with the value the setting stores for it.
                        branchName = (String) byUserModel.getValue(suffix);
                        defaultBranchBySuffix.addElement(new PromotionModelPair(suffix, branchName));
                    }

                    throw new VmPromotionGroupNotSpecifiedException(new PromotionModel(defaultBranchBySuffix));
                }
            }
        }
    }

    private void dtkWorkaround995(StringBuffer revisionNumber)
            throws VmLockNotSpecifiedException,
            PvcsException {
        // Lock details are read through the native library, so the caller must already hold the
        // archive state those calls use.
        ArchiveInfo info = getArchiveInfoJNI();

        // Only archives with more than one lock are checked.
        if (info.getLockCount() > 1) {
            String currentUser = GlobalItems.getUserIdStatic();
            Vector lockOwner = new Vector();
            lockOwner.addElement(currentUser);

            // Check if there is a single lock for this user
            Enumeration locks = getLockInfoJNI("", lockOwner);
            // The first nextElement only steps past one lock to see whether the current user holds
            // a second.
            if (locks.hasMoreElements()) {
                locks.nextElement();
                if (locks.hasMoreElements()) {
                    // multiple locks by the user.
                    if (revisionNumber.length() == 0) {
                        // user did not specified revision number/promotion group.
                        throw new VmLockNotSpecifiedException(getLockInfoJNI("", lockOwner));
                    }

                    int sameLoc = 0;
                    int newLoc = 0;
                    String revNumber = revisionNumber.toString();

                    // count the locks matching the given revision.
                    locks = getLockInfoJNI("", lockOwner);
                    while (locks.hasMoreElements()) {
                        LockInfo ld = (LockInfo) locks.nextElement();
                        // Locks 1.2->1.3 and 1.5->1.6 with revision 1.6 give sameLoc 0 and newLoc
                        // 1, which passes. Revision 1.4 gives 0 and 0 and throws. Revision 1.2
                        // gives sameLoc 1 and passes.
                        if (ld.getLockedRevision().equals(revNumber)) {
                            sameLoc++;
                        } else if (ld.getProposedRevision().equals(revNumber)) {
                            newLoc++;
                        }
                    }

                    if (sameLoc > 1) {
                        // Each throw re-queries the locks so the exception gets a fresh,
                        // unconsumed enumeration.
                        throw new VmLockNotSpecifiedException(getLockInfoJNI("", lockOwner));
                    }

                    if ((sameLoc == 0) && (newLoc != 1)) {
                        throw new VmLockNotSpecifiedException(getLockInfoJNI("", lockOwner));
                    }
                }
            }
        }
    }

    protected final PureJavaArchiveFile getPureJavaArchiveFile()
            throws VmCorruptArchiveException,
            VmArchiveIOException {
        // Compared by file time. A cache parsed at time 1000 is reused until the file reports a
        // later time such as 2000, which triggers a new parse and stores 2000.
        PvcsFile archFile = new PvcsFile(m_fileName);
        if ((m_pureJavaArchiveFile == null) || (m_archiveLastModified < archFile.lastModified())) {
            m_archiveLastModified = archFile.lastModified();
            m_pureJavaArchiveFile = new PureJavaArchiveFile(archFile);
        }
        return m_pureJavaArchiveFile;
    }

    /**
     * An explicit archive path takes priority over the constructed file name. A path other than the
     * constructed file name is parsed afresh and not cached; otherwise the cache is shared with the
     * no-argument overload.
     */
    protected final PureJavaArchiveFile getPureJavaArchiveFile(String archive)
            throws VmCorruptArchiveException,
            VmArchiveIOException {
        PvcsFile file = null;

        // An explicit path wins over m_fileName. With neither, no reader can be built.
        if (archive != null) {
            // path to archive was given
            file = new PvcsFile(archive);
        } else if (m_fileName != null) {
            // archive file name was used in construction
            file = new PvcsFile(m_fileName);
        } else {
            throw new VmArchiveIOException(
                    "Archive doesn not exist");
        }

        // A different archive is parsed without touching the cache or its time stamp.
        if ((archive != null) && !archive.equals(m_fileName)) {
            return new PureJavaArchiveFile(file);
        }

        // Same time-stamp rule as the no-argument overload, sharing its cache.
        if ((m_pureJavaArchiveFile == null) || (m_archiveLastModified < file.lastModified())) {
            m_archiveLastModified = file.lastModified();
            m_pureJavaArchiveFile = new PureJavaArchiveFile(file);
        }

        return m_pureJavaArchiveFile;
    }

    protected void throwAdditionalInfo(PvcsIoException ex)
            throws PvcsIoException {
        // With no names known the exception is rethrown untouched. Otherwise the names are added
        // with an empty message.
        if ((m_archiveName == null) && (m_fileName == null) && (m_workItemName == null)) {
            throw ex;
        } else {
            throwAdditionalInfo(ex, "");
        }
    }

    protected void throwAdditionalInfo(PvcsIoException ex, String msg)
            throws PvcsIoException {
        String info;

        // With no names known, the message alone becomes the extra information.
        if ((m_archiveName == null) && (m_fileName == null) && (m_workItemName == null)) {
            info = msg;
        } else {
            // The full pattern is used when there is no file name, or when both the archive and
            // work item names are known. Missing names become empty strings.
            if ((m_fileName == null) || ((m_archiveName != null) && (m_workItemName != null))) {
                info = I18n.getStr(this,
                        "ARCHIVE_FILE_E_INFO",
                        "{3} archive: <{0}> file: <{1}> work item: <{2}>",
                        new Object[]{(m_archiveName == null) ? "" : m_archiveName,
                                (m_fileName == null) ? "" : m_fileName,
                                (m_workItemName == null) ? "" : m_workItemName,
                                msg});
            } else {
                // With the default pattern, message Open archive. and file a.arc give Open
                // archive. file: <a.arc>.
                info = I18n.getStr(this,
                        "ARCHIVE_FILE_E_INFO_1",
                        "{1} file: <{0}>",
                        new Object[]{m_fileName, msg});
            }
        }
        ex.additionalInfo(info);

        // Always thrown, so callers' statements after this call are never reached.
        throw ex;
    }

    private void preprocess(CheckInCmdOptions options)
            throws SimulatedChooseLockCallbackException,
            VmWorkItemMovedException,
            SimulatedConfirmCheckinLocationCallbackException,
            SimulatedConfirmRevisionCallbackException {
        // check if user should choose the lock.
        VmLockInfoSelector locks = options.getLockInfoSelector();

        // No selector or an empty lock list means no checks apply.
        if (locks == null) {
            // The client does not supply lock information,
            return;
        }

        Vector lockInfos = locks.getLockInfos();

        if (lockInfos.size() == 0) {
            return;
        }

        // Several locks without a revision or a work item make the user choose a lock.
        if ((lockInfos.size() > 1) && ((options.getRevisionNumber() == null) || (options.getWorkItem() == null))) {
            throw new SimulatedChooseLockCallbackException(options);
        }

        // check if we need to confirm revision/promotion group.
        String checkInRev = options.getRevisionNumber();

        // The revision check is skipped for forced branches and once the user has confirmed the
        // submitted revision.
        if (checkInRev != null) {
            if (!options.getForceBranch() && !options.getUseUserSubmittedRevision()) {
                String tip = options.getTipRevision();

                String newRev = null;

                for (int i = 0; i < lockInfos.size(); i++) {
                    LockInfo li = (LockInfo) lockInfos.get(i);

                    // Only the lock on the tip revision is compared.
                    if (tip.equals(li.getLockedRevision())) {
                        newRev = li.getNewRevision();

                        // Tip 1.3 with new revision 1.4: asking for 1.4 or 1.3 passes, asking for
                        // 1.6 raises the confirm prompt.
                        if (!(newRev.equals(checkInRev) || (checkInRev.equals(li.getLockedRevision())))) {
                            SimulatedConfirmRevisionCallbackException ex =
                                    new SimulatedConfirmRevisionCallbackException(options, newRev, tip);
                            throw ex;
                        }

                        break;
                    }
                }
            }
        }

        // check where to checkin.
        String outLoc = options.getCallbackOutLocation();

        // A null out location skips the location checks, which is how a yes to the location prompt
        // ends them.
        if (outLoc != null) {
            // Client supply location callback
            if (outLoc.length() == 0) {
                // An empty location is what the retry loop sets after a non-yes answer, so the
                // check-in stops here.
                throw new VmWorkItemMovedException(options.m_archiveLoc);
            }

            // Client got location from API.
            String stubLoc = ((VmsLockInfo) lockInfos.firstElement()).getWorkPath();

            // A non-empty workpath on the first lock overrides the out location.
            boolean stubExist = ((stubLoc != null) && (stubLoc.length() > 0));

            if (stubExist) {
                // stub exist, so specify in out location as stubloc
                options.setCallbackOutLocation(stubLoc);
            }

            // Without a work item, the stub path is used, or else the out location.
            if (options.getWorkItem() == null) {
                // User did not specify where to place.
                String location = stubExist ? stubLoc : outLoc;

                // out loc defaults to stub loc.
                options.setWorkItem(new WorkPath(location));
            } else if (!stubExist) {
                if (options.getWorkItemTarget()) {
                    // this is checkin, and user give location.
                    // prompt him if the leaf name differs from the out location's leaf name.
                    if (!MixedFilePath.samePath(MixedFilePath.getLeaf(options.getWorkItem()
                            .getOriginatingLocation()),
                            MixedFilePath.getLeaf(outLoc))) {
                        throw new SimulatedConfirmCheckinLocationCallbackException(options);
                    }
                }
            }
        }
    }

    private void preprocess(CheckOutCmdOptions options)
            throws SimulatedMergeCallbackException,
            SimulatedMergePromptCallbackException,
            PvcsFileSystemWorkItemAlreadyExistsException {
        // Check-out has only the workfile-changed check.
        mergeCheck(options);
    }

    private static void mapArgsForCreate(CreateArchiveCmdOptions options,
                                         StringBuffer fileName,
                                         StringBuffer workFileName,
                                         StringBuffer description,
                                         Vector accessList,
                                         StringBuffer owner,
                                         CreateFlags flags) {
        fileName.setLength(0);
        if (null != options.getFileName()) {
            fileName.append(options.getFileName());
        }

        workFileName.setLength(0);
        if (null != options.getWorkFileName()) {
            workFileName.append(options.getWorkFileName());
        }

        description.setLength(0);
        if (null != options.getDescription()) {
            description.append(options.getDescription());
        }

        if (null != options.getAccessList()) {
            CollectionHelper.copy(accessList, options.getAccessList());
        } else {
            new Vector();
        }

        // Without an owner the current global user id is used, or unknown if that lookup fails.
        owner.setLength(0);
        if (null != options.getOwner()) {
            owner.append(options.getOwner());
        } else {
            // Ask for current userid.
            try {
                owner.append(GlobalItems.getUserIdStatic());
            } catch (PvcsException ex) {
                owner.append("unknown");
            }
        }

        if (options.getIgnoreWorkFilePath()) {
            flags.setFlag(CreateFlags.IGNORE_PATH);
        }

        // Overwrite values 0 and 1 set NO_OVERWRITE and OVERWRITE. Any other value sets neither
        // flag.
        if (0 == options.getOverwriteExisting()) {
            flags.setFlag(CreateFlags.NO_OVERWRITE);
        } else if (1 == options.getOverwriteExisting()) {
            flags.setFlag(CreateFlags.OVERWRITE);
        }

        if (options.getWriteable()) {
            flags.setFlag(CreateFlags.MAKE_WRITEABLE);
        }

        // NO_PROMPT is set when the options do not allow prompts.
        if (!options.getPrompt()) {
            flags.setFlag(CreateFlags.NO_PROMPT);
        }
    }

    private void mapArgsForCheckOut(CheckOutCmdOptions options,
                                    StringBuffer workItemPath,
                                    StringBuffer revision,
                                    StringBuffer onOrBeforeDate,
                                    StringBuffer afterDate,
                                    StringBuffer lockOwner,
                                    StringBuffer targetPromotionGroup,
                                    java.util.Date touchWorkItemDate,
                                    java.lang.StringBuffer originatingLocation,
                                    java.lang.StringBuffer lockDescription,
                                    FileAttributeFlags fileAttributes,
                                    CheckOutFlags flags)
            throws VmInvalidDateFormatException, VmException {
        // Formats the two optional dates for the native side.
        VmsDateFormat vmsFormat = new VmsDateFormat();

        revision.setLength(0);
        if (null != options.getRevision()) {
            // The revision may get a backslash prefix when it starts with a digit and resolves as
            // a label or group.
            appendBackSlashIfNeeded(options.getRevision(), revision, options.m_archiveLoc);
        }

        onOrBeforeDate.setLength(0);
        if (null != options.getOnOrBeforeDate()) {
            onOrBeforeDate.append(vmsFormat.format(options.getOnOrBeforeDate()));
        }

        afterDate.setLength(0);
        if (null != options.getAfterDate()) {
            afterDate.append(vmsFormat.format(options.getAfterDate()));
        }

        lockOwner.setLength(0);
        if (null != options.getLockOwner()) {
            lockOwner.append(options.getLockOwner());
        }

        targetPromotionGroup.setLength(0);
        if (null != options.getTargetPromotionGroup()) {
            targetPromotionGroup.append(options.getTargetPromotionGroup());
        }

        //
        // Work item
        //
        originatingLocation.setLength(0);
        workItemPath.setLength(0);

        PvcsWorkItem workItem = options.getComputedWorkItem();

        // Canonical path of the work item's file 2.
        workItemPath.append(MixedFilePath.getCanonicalPath((workItem.getFile(2)).getPath(), true));

        originatingLocation.append(workItem.getOriginatingLocation());

        // A known modification time is copied into the caller's Date, and USE_MOD_TIME_PARAM tells
        // the native side to use it.
        Date modTime = workItem.getModificationTime();
        if (null != modTime) {
            touchWorkItemDate.setTime(modTime.getTime());
            flags.setFlag(CheckOutFlags.USE_MOD_TIME_PARAM);
        }

        lockDescription.setLength(0);
        if (null != options.getLockDescription()) {
            lockDescription.append(options.getLockDescription());
        }

        // get the file attributes
        FileAttributeFlags workAttrs =
                (FileAttributeFlags) workItem.getAttribute(FileAttributeFlags.class);
        // Known attributes are copied without a flag; check-in adds USE_ATTRIBUTES_PARAM.
        if (null != workAttrs) {
            fileAttributes.setFlags(workAttrs.getFlags());
        }

        // After-check-out option 1 sets LOCK and WRITABLE, 2 sets only WRITABLE, and other values
        // set neither.
        if (options.getAfterCheckOutOption() == 1) {
            flags.setFlag(CheckOutFlags.LOCK);
            flags.setFlag(CheckOutFlags.WRITABLE);
        } else if (options.getAfterCheckOutOption() == 2) {
            flags.setFlag(CheckOutFlags.WRITABLE);
        }

        if (options.getUpdateWorkItemTimestamp()) {
            flags.setFlag(CheckOutFlags.TOUCH);
        }

        // Values 0 and 1 set NO_OVERWRITE and OVERWRITE. mergeCheck's overwrite case sets 1 before
        // this runs.
        if (0 == options.getOverwriteWorkItem()) {
            flags.setFlag(CheckOutFlags.NO_OVERWRITE);
        } else if (1 == options.getOverwriteWorkItem()) {
            flags.setFlag(CheckOutFlags.OVERWRITE);
        }

        if (options.getOnlyIfRevNewer()) {
            flags.setFlag(CheckOutFlags.NEWER);
        }

        // Multilock 0 and 1 pick NO_MULTILOCK and MULTILOCK; other values set neither.
        if (0 == options.getMultilock()) {
            flags.setFlag(CheckOutFlags.NO_MULTILOCK);
        } else if (1 == options.getMultilock()) {
            flags.setFlag(CheckOutFlags.MULTILOCK);
        }

        // Branch permission 0 and 1 pick the NO_ and plain flag; other values set neither.
        if (0 == options.getBranchPermitted()) {
            flags.setFlag(CheckOutFlags.NO_BRANCH_PERMITTED);
        } else if (1 == options.getBranchPermitted()) {
            flags.setFlag(CheckOutFlags.BRANCH_PERMITTED);
        }

        // With EOL translation allowed both translation flags are cleared; otherwise NO_TRANSLATE
        // is set. TRANSLATE is never set here.
        if (options.getAllowEOLTranslation()) {
            flags.clearFlag(CheckOutFlags.TRANSLATE);
            flags.clearFlag(CheckOutFlags.NO_TRANSLATE);
        } else {
            flags.clearFlag(CheckOutFlags.TRANSLATE);
            flags.setFlag(CheckOutFlags.NO_TRANSLATE);
        }
    }

    private void mapArgsForCheckIn(CheckInCmdOptions options,
                                   StringBuffer lockOwner,
                                   StringBuffer workItemPath,
                                   StringBuffer revision,
                                   StringBuffer changeDescription,
                                   StringBuffer versionLabel,
                                   StringBuffer promotionGroup,
                                   Vector extendedAttributes,
                                   java.util.Date touchWorkItemDate,
                                   java.lang.StringBuffer originatingLocation,
                                   java.lang.StringBuffer workItemLocation,
                                   java.lang.StringBuffer lockDescription,
                                   CheckInFlags flags,
                                   FileAttributeFlags fileAttributes,
                                   java.lang.StringBuffer columnMask,
                                   java.lang.StringBuffer trackerDescription)
            throws VmException {
        lockOwner.setLength(0);
        if (null != options.getLockOwner()) {
            lockOwner.append(options.getLockOwner());
        }

        revision.setLength(0);
        if (null != options.getRevisionNumber()) {
            // The revision may get a backslash prefix when it starts with a digit and resolves as
            // a label or group.
            appendBackSlashIfNeeded(options.getRevisionNumber(), revision, options.m_archiveLoc);
        }

        changeDescription.setLength(0);
        if (null != options.getChangeDescription()) {
            changeDescription.append(options.getChangeDescription());
        }

        versionLabel.setLength(0);
        if (null != options.getVersionLabel()) {
            versionLabel.append(options.getVersionLabel());
        }

        promotionGroup.setLength(0);
        if (null != options.getPromotionGroup()) {
            promotionGroup.append(options.getPromotionGroup());
        }

        //
        // Work item information.
        //
        originatingLocation.setLength(0);
        workItemPath.setLength(0);
        workItemLocation.setLength(0);

        //
        // Work item
        //
        originatingLocation.setLength(0);
        workItemPath.setLength(0);

        PvcsWorkItem workItem = options.getComputedWorkItem();

        // Check-in takes the canonical path of the work item's file 3.
        workItemPath.append(MixedFilePath.getCanonicalPath(workItem.getFile(3).getPath(), true));

        originatingLocation.append(workItem.getOriginatingLocation());

        // The work item location is a copy of the originating location.
        workItemLocation.append(originatingLocation);

        if (null != options.getExtendedAttributes()) {
            CollectionHelper.copy(extendedAttributes, options.getExtendedAttributes());
        }

        lockDescription.setLength(0);
        if (null != options.getLockDescription()) {
            lockDescription.append(options.getLockDescription());
        }

        // A known modification time is copied and USE_MOD_TIME_PARAM is set.
        Date modificationTime = workItem.getModificationTime();
        if (null != modificationTime) {
            touchWorkItemDate.setTime(modificationTime.getTime());
            flags.setFlag(CheckInFlags.USE_MOD_TIME_PARAM);
        }

        // get the file attributes
        FileAttributeFlags workAttrs =
                (FileAttributeFlags) workItem.getAttribute(FileAttributeFlags.class);
        // Known attributes are copied and USE_ATTRIBUTES_PARAM is set.
        if (null != workAttrs) {
            fileAttributes.setFlags(workAttrs.getFlags());
            flags.setFlag(CheckInFlags.USE_ATTRIBUTES_PARAM);
        }

        columnMask.setLength(0);
        if (null != options.getColumnMask()) {
            columnMask.append(options.getColumnMask());
        }

        trackerDescription.setLength(0);
        if (null != options.getTrackerDescription()) {
            trackerDescription.append(options.getTrackerDescription());
        }

        // Label reassignment 0 and 1 pick NO_REPLACE_LABEL and REPLACE_LABEL; other values set
        // neither.
        if (0 == options.getReassignExistingLabel()) {
            flags.setFlag(CheckInFlags.NO_REPLACE_LABEL);
        } else if (1 == options.getReassignExistingLabel()) {
            flags.setFlag(CheckInFlags.REPLACE_LABEL);
        }

        if (options.getFloatingLabel()) {
            flags.setFlag(CheckInFlags.FLOATING_BRANCH_LABEL);
        }

        if (options.getForceBranch()) {
            flags.setFlag(CheckInFlags.FORCE_BRANCH);
        }

        // Check-in-if-unchanged 0 and 1 pick NO_FORCE_PUT and FORCE_PUT; other values set neither.
        if (0 == options.getCheckInIfUnchanged()) {
            flags.setFlag(CheckInFlags.NO_FORCE_PUT);
        } else if (1 == options.getCheckInIfUnchanged()) {
            flags.setFlag(CheckInFlags.FORCE_PUT);
        }

        if (options.getKeepLocked()) {
            flags.setFlag(CheckInFlags.RELOCK);
        }

        // Delete-work-item value 0 sets DELETE_WORKITEM, 1 sets NO_DELETE_WORKITEM, and anything
        // else sets neither.
        if (0 == options.getDeleteWorkItem()) {
            flags.setFlag(CheckInFlags.DELETE_WORKITEM);
        } else if (1 == options.getDeleteWorkItem()) {
            flags.setFlag(CheckInFlags.NO_DELETE_WORKITEM);
        }

        if (options.getNoPrompts()) {
            flags.setFlag(CheckInFlags.NO_PROMPT);
        }

        if (options.getIgnoreWhiteSpace()) {
            flags.setFlag(CheckInFlags.IGNORE_WHITESPACE);
        }

        // With EOL translation allowed both translation flags are cleared; otherwise NO_TRANSLATE
        // is set.
        if (options.getAllowEOLTranslation()) {
            flags.clearFlag(CheckInFlags.TRANSLATE);
            flags.clearFlag(CheckInFlags.NO_TRANSLATE);
        } else {
            flags.clearFlag(CheckInFlags.TRANSLATE);
            flags.setFlag(CheckInFlags.NO_TRANSLATE);
        }

        // NO_WORKFILE_UPDATE is set or cleared explicitly either way.
        if (options.getNoWorkfileUpdate()) {
            flags.setFlag(CheckInFlags.NO_WORKFILE_UPDATE);
        } else {
            flags.clearFlag(CheckInFlags.NO_WORKFILE_UPDATE);
        }
    }

    private void mapArgsForIsDifferent(IsDifferentCmdOptions options,
                                       StringBuffer referenceFile,
                                       StringBuffer firstRevision,
                                       StringBuffer targetFile,
                                       StringBuffer secondRevision,
                                       StringBuffer columnMask,
                                       DiffFlags flags)
            throws VmException {
        // Both revisions may get a backslash prefix when they start with a digit and resolve as a
        // label or group.
        firstRevision.setLength(0);
        if (null != options.getReferenceRevision()) {
            appendBackSlashIfNeeded(options.getReferenceRevision(), firstRevision, options.m_archiveLoc);
        }

        secondRevision.setLength(0);
        if (null != options.getTargetRevision()) {
            appendBackSlashIfNeeded(options.getTargetRevision(), secondRevision, options.m_archiveLoc);
        }

        columnMask.setLength(0);
        if (null != options.getColumnMask()) {
            columnMask.append(options.getColumnMask());
        }

        // An explicit target archive wins. Otherwise file 1 of the target work item is used, and
        // with neither the buffer stays empty.
        targetFile.setLength(0);
        String target = options.getTargetArchiveFile();
        if ((target != null) && (target.length() > 0)) {
            targetFile.append(MixedFilePath.getCanonicalPath(target, true, true));
        } else {
            PvcsWorkItem workItem = options.getTargetWorkItem();
            if (workItem != null) {
                targetFile.append(
                        MixedFilePath.getCanonicalPath((workItem.getFile(1)).getPath(), true));
            }
        }

        // A null buffer skips this whole step.
        if (referenceFile != null) {
            referenceFile.setLength(0);

            // Order of precedence: the cached m_fileName, then the reference archive file, then
            // file 1 of the reference work item.
            if ((m_fileName != null) && (0 < m_fileName.length())) {
                // cached filename exists, use the archive file itself
                referenceFile.append(MixedFilePath.getCanonicalPath(m_fileName, true, true));
            } else {
                String ref = options.getReferenceArchiveFile();
                if ((ref != null) && (0 < ref.length())) {
                    referenceFile.append(MixedFilePath.getCanonicalPath(ref, true, true));
                } else {
                    // use the reference work item
                    PvcsWorkItem workItem = options.getReferenceWorkItem();
                    if (workItem != null) {
                        referenceFile.append(
                                MixedFilePath.getCanonicalPath((workItem.getFile(1)).getPath(), true));
                    }
                }
            }
        }

        // Whitespace handling is set or cleared explicitly.
        if (options.getIgnoreWhitespace()) {
            flags.setFlag(DiffFlags.IGNORE_WHITE_SPACE);
        } else {
            flags.clearFlag(DiffFlags.IGNORE_WHITE_SPACE);
        }

    }

    private void mapArgsForAssignVersionLabel(AssignVersionLabelCmdOptions in, StringBuffer out_versionLabel, StringBuffer out_revision, VersionFlags io_flags) throws VmException {
	out_versionLabel.setLength(0);
	if (null != in.getVersionLabel()) {
	    out_versionLabel.append(in.getVersionLabel());
	}
	out_revision.setLength(0);
	if (null != in.getRevision()) {
	    // The revision may get a backslash prefix when it starts with a digit and resolves as a
	    // label or group.
	    appendBackSlashIfNeeded(in.getRevision(), out_revision, in.m_archiveLoc);
	}
	// Value 1 sets REPLACE_VERSION and 0 sets NO_REPLACE_VERSION; other values set neither.
	// Floating labels add BRANCH_VERSION.
	if (1 == in.getOkToMoveExistingLabel()) {
	    io_flags.setFlag(VersionFlags.REPLACE_VERSION);
	} else if (0 == in.getOkToMoveExistingLabel()) {
	    io_flags.setFlag(VersionFlags.NO_REPLACE_VERSION);
	}
	if (in.getMakeFloating())
	    io_flags.setFlag(VersionFlags.BRANCH_VERSION);
    }
    
    private void mapArgsForRenameVersionLabel(RenameVersionLabelCmdOptions in, StringBuffer out_safename, StringBuffer out_unsafename, VersionFlags io_flags) {
	out_safename.setLength(0);
	// No backslash handling here: both labels go through as given.
	if (null != in.getNewLabel())
	    out_safename.append(in.getNewLabel());
	out_unsafename.setLength(0);
	if (null != in.getOldLabel())
	    out_unsafename.append(in.getOldLabel());
	io_flags.setFlag(VersionFlags.RENAME_VERSION);
    }
    
    private void mapArgsForRemoveVersionLabel(RemoveVersionLabelCmdOptions in, StringBuffer out_versionLabel, StringBuffer io_revision, VersionFlags io_flags) throws VmException {
	out_versionLabel.setLength(0);
	io_revision.setLength(0);
	if (null != in.getVersionLabel()) {
	    out_versionLabel.append(in.getVersionLabel());
	    // The label goes raw into the first buffer and through appendBackSlashIfNeeded into the
	    // second. A label 2.0 that resolves in the archive leaves \2.0 in the second buffer.
	    appendBackSlashIfNeeded(in.getVersionLabel(), io_revision, in.m_archiveLoc);
	}
	io_flags.setFlag(VersionFlags.DELETE_VERSION);
    }

    private void mapArgsForPromote(PromoteCmdOptions in, StringBuffer out_promotionGroup, PromoteRevisionFlags io_flags) {
	out_promotionGroup.setLength(0);
    	if (null != in.getFromGroup())
	    out_promotionGroup.append(in.getFromGroup());
        // Value 1 permits promotion across branches and 0 forbids it; other values set neither
        // flag.
        if (1 == in.getOkToPromoteAcrossBranches()) {
	    io_flags.setFlag(PromoteRevisionFlags.PROMOTE_ACROSS_BRANCHES);
	} else if (0 == in.getOkToPromoteAcrossBranches()) {
	    io_flags.setFlag(PromoteRevisionFlags.NO_PROMOTE_ACROSS_BRANCHES);
	}
    }
    
    private void mapArgsForAssignToPromoGroup(AssignToPromoGroupCmdOptions in, StringBuffer out_promoGroup, StringBuffer out_revision, AssignPromoGroupFlags io_flags) {
	out_promoGroup.setLength(0);	
	if (null != in.getPromotionGroup())
	    out_promoGroup.append(in.getPromotionGroup());
	out_revision.setLength(0);
	// The revision is appended as given, without the backslash rule.
	if (null != in.getRevision())
	    out_revision.append(in.getRevision());
	// Value 1 sets REPLACE_GROUP and 0 sets NO_REPLACE_GROUP; other values set neither.
	if (1 == in.getOkToReplaceOtherRevision()) {
	    io_flags.setFlag(AssignPromoGroupFlags.REPLACE_GROUP);
	} else if (0 == in.getOkToReplaceOtherRevision()) {
	    io_flags.setFlag(AssignPromoGroupFlags.NO_REPLACE_GROUP);
	}
    }

    private void mapArgsForMoveToPromoGroup(MoveToPromoGroupCmdOptions in, StringBuffer out_safename, StringBuffer out_unsafename, AssignPromoGroupFlags io_flags) {
	out_safename.setLength(0);
	if (null != in.getToGroup())
	    out_safename.append(in.getToGroup());
	out_unsafename.setLength(0);
	if (null != in.getFromGroup())
	    out_unsafename.append(in.getFromGroup());
	if (1 == in.getOkToReplaceOtherRevision()) {
	    io_flags.setFlag(AssignPromoGroupFlags.REPLACE_GROUP);
	} else if (0 == in.getOkToReplaceOtherRevision()) {
	    io_flags.setFlag(AssignPromoGroupFlags.NO_REPLACE_GROUP);
	}
	// Always set, so the shared assign call moves the group.
	io_flags.setFlag(AssignPromoGroupFlags.RENAME_GROUP);
    }

    private void mapArgsForRemoveFromPromoGroup(RemoveFromPromoGroupCmdOptions in, StringBuffer out_revisionLabel, StringBuffer out_promoGroup, AssignPromoGroupFlags io_flags) {
	out_revisionLabel.setLength(0);
	out_promoGroup.setLength(0);
	// Both buffers receive the same group name.
	if (null != in.getPromotionGroup()) {
	    out_revisionLabel.append(in.getPromotionGroup());
	    out_promoGroup.append(in.getPromotionGroup());
	}
	io_flags.setFlag(AssignPromoGroupFlags.DELETE_GROUP);
    }
    
    private void mapArgsForLog(
	LogCmdOptions in,
	StringBuffer out_revisions,
	StringBuffer out_versionLabels,
	Vector out_owners,
	Vector out_authors,
	Vector out_lockers,
	Vector out_pgNames,
	StringBuffer out_outputFileName,
	StringBuffer out_dateRange,
	LogFlags io_flags)
	    throws VmInvalidDateFormatException, VmException {
	out_revisions.setLength(0);
	if (null != in.getRevision()) {
	    // The revision may get a backslash prefix when it starts with a digit and resolves as a
	    // label or group.
	    appendBackSlashIfNeeded(in.getRevision(), out_revisions, in.m_archiveLoc);
	    // With resolve mode 9 the revision is also added to the promotion group vector.
	    if (in.getResolveVersionOrGroup() == 9)
		out_pgNames.add(in.getRevision());
	}
	out_versionLabels.setLength(0);
	if (null != in.getVersion())
	    out_versionLabels.append(in.getVersion());
	// Each list is copied only when present; otherwise the caller's vector stays as it was.
	if (null != in.getOwners())
	    CollectionHelper.copy(out_owners, in.getOwners());
	if (null != in.getAuthors())
	    CollectionHelper.copy(out_authors, in.getAuthors());
	if (null != in.getLockers())
	    CollectionHelper.copy(out_lockers, in.getLockers());
	if (null != in.getPromotionGroups())
	    CollectionHelper.copy(out_pgNames, in.getPromotionGroups());
	// Appended without clearing, so the caller's buffer must start empty.
	out_outputFileName.append(in.getOutputFile().getFile(2).getPath());
	// Each disabled display option adds its NO_ flag, and each enabled one adds its positive flag.
	if (!in.getShowHeader()) {
	    io_flags.setFlag(LogFlags.NO_HEADER);
	}
	if (!in.getShowRevisions()) {
	    io_flags.setFlag(LogFlags.NO_REVISIONS);
	}
	if (!in.getIndentHistory()) {
	    io_flags.setFlag(LogFlags.NO_INDENT);
	}
	if (in.getShowVersionsOnly()) {
	    io_flags.setFlag(LogFlags.VERSIONS);
	}
	if (in.getShowLockersOnly()) {
	    io_flags.setFlag(LogFlags.LOCKERS);
	}
	if (in.getShowDifferentTip()) {
	    io_flags.setFlag(LogFlags.CHECK_TIP);
	}
	if (in.getShowNewest()) {
	    io_flags.setFlag(LogFlags.NEWEST);
	}
	if (in.getShowPromotionGroup()) {
	    io_flags.setFlag(LogFlags.GROUPS);
	}
	if (in.getAppendReport()) {
	    io_flags.setFlag(LogFlags.APPEND);
	}
	VmsDateFormat vmsDateFormat = new VmsDateFormat();
	out_dateRange.setLength(0);
	Date startDate = in.getStartDate();
	Date endDate = in.getEndDate();
	if (startDate != null) {
	    out_dateRange.append(vmsDateFormat.format(startDate));
	}
	// Start S and a different end E give S*E, S alone gives S*, E alone gives *E, and neither
	// gives an empty range.
	boolean datesDiffer = (endDate != null) && ! endDate.equals(startDate);
	if ((startDate != null) || datesDiffer)
	    out_dateRange.append("*");
	if (datesDiffer) {
	    out_dateRange.append(vmsDateFormat.format(endDate));
	}
    }
    
    private void mapArgsForSetWorkItemDescription(SetWorkItemDescriptionCmdOptions in, StringBuffer out_description, SetDescriptionFlags io_flags) {
	out_description.setLength(0);
	if (null != in.getDescription())
	    out_description.append(in.getDescription());
	// WORKITEM is set and REVISION cleared.
	io_flags.setFlag(SetDescriptionFlags.WORKITEM);
	io_flags.clearFlag(SetDescriptionFlags.REVISION);
	if (in.getMode() == SetDescriptionCmdOptions.OVERWRITE) {
	    io_flags.setFlag(SetDescriptionFlags.OVERWRITE);
	}
	if (!in.getLog()) {
	    io_flags.setFlag(SetDescriptionFlags.NOLOG);
	}
    }

    private void mapArgsForSetChangeDescription(SetChangeDescriptionCmdOptions in, StringBuffer out_revision, StringBuffer out_description, SetDescriptionFlags io_flags) throws VmException {
	out_revision.setLength(0);
	if (null != in.getRevision()) {
	    appendBackSlashIfNeeded(in.getRevision(), out_revision, in.m_archiveLoc);
	}
	out_description.setLength(0);
	if (null != in.getDescription())
	    out_description.append(in.getDescription());
	// REVISION is set and WORKITEM cleared, the reverse of the work item mapping.
	io_flags.clearFlag(SetDescriptionFlags.WORKITEM);
	io_flags.setFlag(SetDescriptionFlags.REVISION);
	if (in.getMode() == SetDescriptionCmdOptions.OVERWRITE) {
	    io_flags.setFlag(SetDescriptionFlags.OVERWRITE);
	}
	if (!in.getLog()) {
	    io_flags.setFlag(SetDescriptionFlags.NOLOG);
	}
    }
    
    private void mapArgsForLockRevisionGroup(LockRevisionCmdOptions in, StringBuffer out_revision, StringBuffer out_lockId, StringBuffer out_toPromoGroup, LockFlags io_flags) throws VmException {
	out_revision.setLength(0);
	// The revision may get a backslash prefix when it starts with a digit and resolves as a label
	// or group.
	if (null != in.getRevision()) {
	    appendBackSlashIfNeeded(in.getRevision(), out_revision, in.m_archiveLoc);
	}
	out_lockId.setLength(0);
	if (null != in.getLockOwner())
	    out_lockId.append(in.getLockOwner());
	out_toPromoGroup.setLength(0);
	if (null != in.getToPromotionGroup())
	    out_toPromoGroup.append(in.getToPromotionGroup());
	// Multilock and branch permission values 1 and 0 pick the positive and NO_ flags; other values
	// set neither.
	if (1 == in.getMultilock()) {
	    io_flags.setFlag(LockFlags.MULTILOCK);
	} else if (0 == in.getMultilock()) {
	    io_flags.setFlag(LockFlags.NO_MULTILOCK);
	}
	if (1 == in.getBranchPermitted()) {
	    io_flags.setFlag(LockFlags.BRANCH_PERMITTED);
	} else if (0 == in.getBranchPermitted()) {
	    io_flags.setFlag(LockFlags.NO_BRANCH_PERMITTED);
	}
	// NO_WORKPATH is set unless the work path is to be stored.
	if (!in.getStoreWorkpath())
	    io_flags.setFlag(LockFlags.NO_WORKPATH);
    }

    private void mapArgsForLockRevision2(LockRevisionCmdOptions in, StringBuffer out_revision, StringBuffer out_lockId, StringBuffer out_toPromoGroup, StringBuffer out_workpath, StringBuffer out_lockDescription, LockFlags io_flags) throws VmException {
	out_revision.setLength(0);
	if (null != in.getRevision()) {
	    appendBackSlashIfNeeded(in.getRevision(), out_revision, in.m_archiveLoc);
	}
	out_lockId.setLength(0);
	if (null != in.getLockOwner())
	    out_lockId.append(in.getLockOwner());
	out_toPromoGroup.setLength(0);
	if (null != in.getToPromotionGroup())
	    out_toPromoGroup.append(in.getToPromotionGroup());
	out_workpath.setLength(0);
	// The work path is canonicalized before being passed on.
	if (null != in.getWorkPath())
	    out_workpath.append(
		MixedFilePath.getCanonicalPath(in.getWorkPath().getPath(),true));
	out_lockDescription.setLength(0);
	if (null != in.getLockDescription())
	    out_lockDescription.append(in.getLockDescription());

	if (1 == in.getMultilock()) {
	    io_flags.setFlag(LockFlags.MULTILOCK);
	} else if (0 == in.getMultilock()) {
	    io_flags.setFlag(LockFlags.NO_MULTILOCK);
	}
	if (1 == in.getBranchPermitted()) {
	    io_flags.setFlag(LockFlags.BRANCH_PERMITTED);
	} else if (0 == in.getBranchPermitted()) {
	    io_flags.setFlag(LockFlags.NO_BRANCH_PERMITTED);
	}
	if (!in.getStoreWorkpath())
	    io_flags.setFlag(LockFlags.NO_WORKPATH);
    }

    private static void mapArgsForMerge(
	MergeCmdOptions in,
	StringBuffer out_base,
	StringBuffer out_branch1,
	StringBuffer out_branch2,
	StringBuffer out_reportPath,
	StringBuffer out_clientFile0,
	StringBuffer out_clientFile1,
	StringBuffer out_clientFile2,
	MergeFlags io_flags) throws PvcsException {
	// Buffers are filled in parameter order; a null option leaves its buffer empty.
	out_base.setLength(0);
	if (null != in.getBaseRevision())
	    out_base.append(in.getBaseRevision());
	out_branch1.setLength(0);
	if (null != in.getBranch1Revision())
	    out_branch1.append(in.getBranch1Revision());
	out_branch2.setLength(0);
	if (null != in.getBranch2Revision())
	    out_branch2.append(in.getBranch2Revision());
	out_reportPath.setLength(0);
	// Without a report output the path buffer stays empty.
	PvcsWorkItem pvcsWorkItem = in.getReportOutput();
	if (null != pvcsWorkItem)
	    out_reportPath.append(pvcsWorkItem.getFile(2).getPath());
	out_clientFile0.setLength(0);
	if (null != in.getClientFile1())
	    out_clientFile0.append(in.getClientFile1());
	out_clientFile1.setLength(0);
	if (null != in.getClientFile2())
	    out_clientFile1.append(in.getClientFile2());
	out_clientFile2.setLength(0);
	if (null != in.getClientFile3())
	    out_clientFile2.append(in.getClientFile3());
	if (in.getAutoMerge()) {
	    io_flags.setFlag(MergeFlags.AUTO);
	}
	// Overwrite permission 0 and 1 pick NO_OVERWRITE and OVERWRITE; other values set neither.
	if (0 == in.getOverwritePermission()) {
	    io_flags.setFlag(MergeFlags.NO_OVERWRITE);
	} else if (1 == in.getOverwritePermission()) {
	    io_flags.setFlag(MergeFlags.OVERWRITE);
	}
    }
    
    private static void mapArgsForReportDifferences(
	ReportDifferencesCmdOptions in,
	StringBuffer out_reportPath,
	StringBuffer out_referenceRev,
	StringBuffer out_targetRev,
	StringBuffer out_columnMask,
	StringBuffer out_clientReferenceFile,
	Date clientReferenceDate,
	StringBuffer out_clientTargetFile,
	Date clientTargetDate,
	DiffFlags io_flags) throws IllegalArgumentException {
	out_reportPath.setLength(0);
	PvcsWorkItem pvcsWorkItem = in.getReportOutput();
	// A report output is required, checked before any buffer is filled.
	if (null == pvcsWorkItem)
	    throw new IllegalArgumentException();
	out_reportPath.append(pvcsWorkItem.getFile(2).getPath());
	out_referenceRev.setLength(0);
	if (null != in.getReferenceRevision())
	    out_referenceRev.append(in.getReferenceRevision());
	out_targetRev.setLength(0);
	if (null != in.getTargetRevision())
	    out_targetRev.append(in.getTargetRevision());
	out_columnMask.setLength(0);
	if (null != in.getColumnMask())
	    out_columnMask.append(in.getColumnMask());
	out_clientReferenceFile.setLength(0);
	if (null != in.getClientReferenceWorkfile())
	    out_clientReferenceFile.append(in.getClientReferenceWorkfile());
	out_clientTargetFile.setLength(0);
	if (null != in.getClientTargetWorkfile())
	    out_clientTargetFile.append(in.getClientTargetWorkfile());
	// Client dates are copied into the caller's Date objects only when set. Otherwise those
	// objects keep their construction time.
	java.util.Date date1 = in.getClientReferenceDate();
	if (null != date1)
	    clientReferenceDate.setTime(date1.getTime());
	java.util.Date date2 = in.getClientTargetDate();
	if (null != date2)
	    clientTargetDate.setTime(date2.getTime());

	if (in.getAppend()) {
	    io_flags.setFlag(DiffFlags.APPEND);
	}
	if (in.getIgnoreWhitespace()) {
	    io_flags.setFlag(DiffFlags.IGNORE_WHITE_SPACE);
	}
	if (in.getShowAllDifferences()) {
	    io_flags.setFlag(DiffFlags.SHOW_ALL_DIFFS);
	}
	// NO_LINE_NUMBERS and IGNORE_MOVED_TEXT are set when those displays are off.
	if (!in.getShowLineNumbers()) {
	    io_flags.setFlag(DiffFlags.NO_LINE_NUMBERS);
	}
	if (!in.getShowMoves()) {
	    io_flags.setFlag(DiffFlags.IGNORE_MOVED_TEXT);
	}
    }
    
    private static void mapArgsForQueryAccess(QueryAccessCmdOptions in, StringBuffer out_userId, StringBuffer out_privilege) throws IllegalArgumentException {
	out_userId.setLength(0);
	// A user is required. A missing privilege defaults to ViewArchiveHeader.
	if (null != in.getUser()) {
	    out_userId.append(in.getUser());
	    out_privilege.setLength(0);
	    if (null != in.getPrivilege()) {
		out_privilege.append(in.getPrivilege());
	    } else {
		out_privilege.append("ViewArchiveHeader");
	    }
	} else
	    throw new IllegalArgumentException();
    }
    
    private void disableEventTriggerCallbacks(VmCmdOptions vmCmdOptions) {
	// Removes the options' trigger data as a listener. Nothing happens when there is none, and
	// removal errors are ignored.
	EventTriggerData etd = vmCmdOptions.getEventTriggerData();
	if (etd != null) {
	    try {
		VmsCallbacks.removeEventTriggerListener(etd);
	    } catch (VmException e) {
	    }
	}
    }
    
    private void enableEventTriggerCallbacks(VmCmdOptions vmCmdOptions, boolean requireResultCallback) {
	int eventBitMask = vmCmdOptions.getEventTriggerMask();
	EventTriggerData etd = vmCmdOptions.getEventTriggerData();
	// A non-zero mask without trigger data gets new data built from that mask.
	if (eventBitMask != 0 && etd == null) {
	    etd = new EventTriggerData();
	    etd.maskEventTrigger(eventBitMask);
	}
	if (etd != null) {
	    ConfigInfo[] configInfo = null;
	    String userId = null;
	    // The options' own context wins. The action's stored context is the fallback, and with
	    // neither a stack trace is printed and nothing is registered.
	    if (vmCmdOptions.m_context != null) {
		configInfo = vmCmdOptions.m_context.getConfigList();
		userId = vmCmdOptions.m_context.getUserId();
	    } else if (m_vmsContext != null) {
		configInfo = m_vmsContext.getConfigList();
		userId = m_vmsContext.getUserId();
    	    } else {
		Thread.dumpStack();
		return;
    	    }
	    // Arguments are added once. The locked state keeps retries from appending the config and
	    // user arguments again.
	    if (!etd.getLockedState()) {
// keep the daemon trigger flags when result callbacks are required
		if (requireResultCallback)
		    vmCmdOptions.m_eventTriggerFlags = etd.getDaemonTriggerFlags();
		etd.addConfigArgs(configInfo);
		// The user id is added as argument 4.
		etd.addArg(4, userId);
		etd.setLockedState(true);
	    }
	    try {
		// Only local runs add a listener. The daemon path relies on the flags copied into the
		// options.
		if (!requireResultCallback)
		    VmsCallbacks.addEventTriggerListener(etd);
	    } catch (VmException e) {
	    }
	}
    }

    private ArchiveLogObject enteredMutex(Object lockedObject) {
	// Logs against the current m_fileName.
	return enteredMutex(lockedObject, m_fileName);
    }
    
    private ArchiveLogObject enteredMutex(Object lockedObject, String fileName) {
	// Logs only when a logging thread exists; otherwise null is returned and leavingMutex ignores
	// it.
	LoggingThread loggingThread = LoggingThread.getLoggingThread();
	ArchiveLogObject alo = null;
	if (loggingThread != null) {
	    PvcsSession session = PvcsSystem.getSystem().getSession();
	    String rootPath = (String) session.getValue("pvcs.root.path");
	    Object operation = session.getValue("pvcs.cmd.desc");
	    String objectClass;
	    // A null object marks the main command and is labelled preprocessing. A string is used as
	    // the label, and any other object is labelled with its class name.
	    boolean fIsMainCommand = lockedObject == null;
	    if (fIsMainCommand) {
		objectClass = "preprocessing";
	    } else if (lockedObject instanceof String) {
		objectClass = (String)lockedObject;
	    } else {
		objectClass = lockedObject.getClass().getName();
	    }
	    // The pdb path and command description are read from the session.
	    alo = new ArchiveLogObject(rootPath, operation, objectClass, fileName);
	    loggingThread.entering(alo, fIsMainCommand);
	}
	return alo;
    }
	
    private void leavingMutex(ArchiveLogObject alo) {
	// A null entry means nothing was logged on entry.
	if (alo == null)
	    return;
	LoggingThread loggingThread = LoggingThread.getLoggingThread();
	if (loggingThread != null) {
	    loggingThread.leaving(alo);
	}
    }

    /**
     * Appends the given revision to the buffer, preceded by a backslash if the
     * revision begins with a digit and also resolves as a version label or
     * promotion group.
     * @param rev the revision to test.
     * @param buff the buffer to append to.
     * @param absPath the archive location used for the lookup.
     * @return the buffer.
     * @throws VmException on failure.
     */
    public StringBuffer appendBackSlashIfNeeded(String rev, StringBuffer buff, String absPath) throws VmException {
        // Only non-empty revisions starting with a digit are looked up, first as a version label
        // and then as a promotion group in the archive at absPath. A hit prefixes one backslash,
        // so label 2.0 becomes \2.0 while a plain 1.3 stays 1.3. A missing archive means no
        // prefix.
        if (rev != null && rev.length() > 0)
            if (Character.isDigit(rev.charAt(0))) {
		try {
		    String branchRev = getRevByLabel(rev, absPath);
		    if (null == branchRev)
			branchRev = getRevByPromoGroup(rev, absPath);
		    if (null != branchRev)
			buff.append("\\");
		} catch (VmArchiveNotFoundException vmae) {
		}
	    }
    	    // Runs for every input, including ones that do not start with a digit. Callers test
    	    // for null first, because appending a null String adds the text null.
    	    buff.append(rev);
        return buff;
    }
    
    /**
     * Acts on a changed workfile according to the checkout's "if workfile changed" setting:
     * 0 does nothing, 1 and 4 raise the simulated merge callbacks, 2 fails and 3 overwrites.
     */
    protected void mergeCheck(CheckOutCmdOptions co) throws SimulatedMergeCallbackException, SimulatedMergePromptCallbackException, PvcsFileSystemWorkItemAlreadyExistsException {
        // Returns before anything when the work item overwrite option rules.
        if (co.getIfWorkfileChanged() == CheckOutCmdOptions.USE_OVERWRITE_WORKITEM_OPTION)
            return;
        // An unchanged workfile needs no decision.
        if (!co.getInternalWorkfileIsChanged())
            return;
        switch (co.getIfWorkfileChanged()) {
        	case CheckOutCmdOptions.MERGE_IF_WORKFILE_CHANGED:
        	    throw new SimulatedMergeCallbackException(co);
        	case CheckOutCmdOptions.LEAVE_AS_IS_IF_WORKFILE_CHANGED:
        	    throw new PvcsFileSystemWorkItemAlreadyExistsException();
        	case CheckOutCmdOptions.OVERWRITE_IF_WORKFILE_CHANGED:
        	    // Clearing the changed mark and setting overwrite to 1 lets mapArgsForCheckOut add
        	    // OVERWRITE, and keeps a retry from coming back here.
        	    co.setInternalWorkfileIsChanged(false);
        	    co.setOverwriteWorkItem(1);
        	    break;
        	case CheckOutCmdOptions.PROMPT_IF_WORKFILE_CHANGED:
                throw new SimulatedMergePromptCallbackException(co);
        	default:
        	    break;
      }
    }
    
    protected void fireWorkfileChangedCallback (CheckOutCmdOptions options) {
    }

    protected void fireMergeCallback(CheckOutCmdOptions options) {
    }
	// Native methods implemented by the version manager library
	private static native  void PvcsCreateArchive(String pdbPath, String archivePath, String accessDatabase, Vector users, String comment, CreateFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemFileAlreadyExistsException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException;


	/**
	 * Every call site in this class holds Mutex.mutex while calling these native methods.
	 */
	private        native  void PvcsOpenArchive(OpenFlags flags) throws VmAccessViolationException, VmNoSuchArchiveException, VmArchiveOpenedReadOnlyException, PvcsFileSystemFileBusyException, PvcsException;
	private        native  void PvcsCancelUpdate() throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  void PvcsCloseArchive() throws PvcsFileSystemFileBusyException, VmArchiveOpenedReadOnlyException, PvcsException;
	/**
	 * Static: closes every archive the native library has open. open, close, closeAll and
	 * queryAccess use it.
	 */
	private static native  void PvcsCloseAllArchives() throws PvcsFileSystemFileBusyException, PvcsException;
	private        native  ArchiveInfo PvcsGetArchiveInfo() throws VmAccessViolationException, VmNoSuchArchiveException, PvcsFileSystemFileBusyException, VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  void PvcsChangeArchiveInfo(ArchiveInfo archiveInfo, String detailComment) throws VmInvalidParameterException, VmNoSuchArchiveException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, PvcsFileSystemFileBusyException, PvcsException;
	private        native  Vector PvcsGetRevisionInfo(String archivePath, RevInfoFlags flags) throws VmArchiveOpenedReadOnlyException, VmAccessViolationException, PvcsException;
	private        native  RevDetail PvcsGetRevisionInfo2(String revision) throws VmEmptyArchiveException, VmNoSuchRevisionException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, PvcsException;
	private        native  Vector PvcsGetLockInfo(String dateString, Vector revisions) throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, VmNoSuchRevisionException, VmRevisionIsNotLockedException, VmEmptyArchiveException, PvcsException;
	private        native  Vector PvcsGetLockInfo2(String dateString, Vector revisions, LockFlags flags) throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, VmNoSuchRevisionException, VmRevisionIsNotLockedException, VmEmptyArchiveException, PvcsException;
	private        native  void PvcsPutRevision(String archiveFilename, String revisionFilename, String rev, String comment, String readers, String version, Vector revisions, CheckInFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, VmVersionLabelAlreadyExistsInArchiveException, PvcsFileSystemNoSuchWorkItemException, VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  void PvcsGetRevision(String archiveFilename, String revisionFilename, String rev, String comment, String readers, String fileDate, CheckOutFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemFileAlreadyExistsException, VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  CheckInInfo PvcsPutRevisionCS(String archiveFilename, String revisionFilename, String rev, String comment, String readers, String version, Vector revisions, Date expireDate, String record, String flow, String server, int bytesTransferred, CheckInFlags flags, String optionsFilename, String ATTUserID, int recordType) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, VmVersionLabelAlreadyExistsInArchiveException, PvcsFileSystemNoSuchWorkItemException, VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  CheckOutInfo PvcsGetRevisionCS(String archiveFilename, String revisionFilename, String rev, String comment, String readers, String fileDate, Date expireDate, String record, String server, CheckOutFlags flags, int bytesTransferred) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemFileAlreadyExistsException, VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  void PvcsPutExtRevAttribute(String revName, Vector extAttribs) throws VmAccessViolationException, VmNoSuchArchiveException, VmEmptyArchiveException, VmNoSuchRevisionException, VmInvalidParameterException, PvcsFileSystemFileBusyException, PvcsException;
	private        native  int ModifyArchive(int itemType, VcsMisc vcsData) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemFileAlreadyExistsException, VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmRevisionIsAlreadyLockedException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  ExtendedAttribute PvcsGetExtRevAttribute(String revision, String label) throws VmAccessViolationException, VmNoSuchArchiveException, VmNoSuchRevisionException, VmNoSuchExtendedAttributeForRevisionException, VmInvalidParameterException, PvcsFileSystemFileBusyException, PvcsException;
	private        native  void PvcsAssignVersion(String versionLabels, String revisions, VersionFlags flags) throws VmAccessViolationException, VmArchiveOpenedReadOnlyException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsActionCancelledByUserException, VmVersionLabelAlreadyExistsInArchiveException, PvcsException;
	private        native  Object PvcsQueryArchiveItem(int itemType) throws VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  void PvcsChangeDescription(String description, SetDescriptionFlags flags) throws VmArchiveOpenedReadOnlyException, PvcsException;
	private        native  void PvcsChangeRevisionDescription(String revision, String description, SetDescriptionFlags flags) throws VmArchiveOpenedReadOnlyException, VmNoSuchRevisionException, PvcsException;
	private        native  void PvcsChangeAccessList(Vector users, AccessListFlags flags) throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsException;
	private static native  boolean PvcsQueryArchiveAccess(String username, String archiveFileName, String privilegeCode) throws VmArchiveOpenedReadOnlyException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmNoSuchArchiveException, VmNoSuchUserInAccessDBException, VmNoSuchPrivilegeInAccessDBException, PvcsException;
	private        native  void PvcsGenDeltaFile(String revision, String RevRightFileRedir, String userid, int regKey1, String regkey2, String deltaOutput, int expand, String printCmd, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private        native  GeneratedFiles PvcsGenGuiDelta(String revision, String RevRightFileRedir, String userid, int regKey1, String regkey2, String printCmd, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private        native  void PvcsReportDifferences(String revision, String RevRightFileRedir, String userid, String strBaseRev, int regKey1, int startRegion, int endRegion, String printCmd, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private    native  boolean PvcsIsDifferent(String revision, String RevRightFileRedir, String userid, int regKey1, String regkey2, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException;
	private static native  void PvcsDeleteRevision(String archivePath, String revision, DeleteFlags flags) throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmEmptyArchiveException, VmRevisionIsAlreadyLockedException, VmRevisionContainsABranchException, VmPromotionGroupAlreadyExistsException, PvcsActionCancelledByUserException, PvcsException;
	private        native  void PvcsLockRevision(String revision, String affectedRevision) throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmArchiveOpenedReadOnlyException, VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException;
	private        native  int vcheck(String groupName) throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmArchiveOpenedReadOnlyException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException;
	private        native  void PvcsLockRevisionGroup(String revision, String Description, String groupName, LockFlags flags) throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmArchiveOpenedReadOnlyException, VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException, VmPromotionGroupIsNotADevelopmentGroupException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException;
	private        native  String PvcsLockRevision2(String revision, String Description, String groupName, String groupList, String affectedRevision, LockFlags flags) throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmArchiveOpenedReadOnlyException, VmNoSuchRevisionException, VmPromotionGroupAlreadyLockedInArchiveException, VmPromotionGroupIsNotADevelopmentGroupException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException;
	private        native  void PvcsUnlockRevision(String revision, boolean promoteGroup, String affectedRevision) throws VmInvalidParameterException, PvcsFileSystemAccessDeniedException, VmAccessViolationException, VmArchiveOpenedReadOnlyException, VmRevisionIsNotLockedException, VmRevisionIsAlreadyLockedException, PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException, PvcsException;
	private        native  void PvcsAssignPromoGroup(String promoGroup, String revision, AssignPromoGroupFlags flags) throws VmPromotionGroupAlreadyExistsException, VmRevisionIsAlreadyLockedException, VmEmptyArchiveException, VmNoSuchPromotionGroupInArchiveException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, PvcsFileSystemAccessDeniedException, PvcsException;
	private        native  void PvcsPromoteRevision(String what, PromoteRevisionFlags flags, String comments) throws PvcsFileSystemFileBusyException, VmPromotionGroupAlreadyLockedInArchiveException, VmInvalidPromotionException, VmNoSuchPromotionGroupInArchiveException, VmPromotionAcrossBranchesException, PvcsException;
	private static native  long PvcsMerge2CS(String revision, String RevRightFileRedir, String userid, String conflictListFileRedir, String output, String record, String server, String project, String logName, String pdbPath, MergeFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private        native  void PvcsLog(String lstRevisions, String lstLabels, Vector lstFunctionGroups, Vector usernames, Vector startdates, Vector enddates, String order, String strReport, LogFlags flags) throws VmInvalidParameterException, VmAccessViolationException, VmNoSuchArchiveException, VmNoSuchRevisionException, PvcsFileSystemFileBusyException, VmInvalidDateException, VmInvalidRedirectionSpecificationException, PvcsException;
	private        native  Vector PvcsVersionToRevision(String versionLabel) throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException, VmAccessViolationException, VmNoSuchRevisionException, VmNoSuchVersionLabelInArchiveException, VmEmptyArchiveException, PvcsFileSystemFileBusyException, PvcsException;
	private        native  Vector PvcsGroupToRevision(String promoGroup) throws VmNoSuchPromotionGroupInModelException, PvcsException;
	private static native  String PvcsComputeArchiveName(String workingPath) throws VmInvalidParameterException, PvcsFileSystemInvalidFilenameException, PvcsException;
	private static native  boolean PvcsIsArchive(String filename) throws VmInvalidParameterException, VmNoSuchArchiveException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, PvcsException;

	/**
	 * Static overloads taking the archive name as an argument. The genDeltaFile, genGuiDelta,
	 * isDifferent and log overloads that receive the archive explicitly call these.
	 */
	private static native  void PvcsGenDeltaFile(String revision, String RevRightFileRedir, String archivename, String userid, int regKey1, String regkey2, String deltaOutput, int expand, String printCmd, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private static native  GeneratedFiles PvcsGenGuiDelta(String revision, String RevRightFileRedir, String archivename, String userid, int regKey1, String regkey2, String printCmd, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private static native  void PvcsReportDifferences(String revision, String RevRightFileRedir, String archivename, String userid, String strBaseRev, int regKey1, int startRegion, int endRegion, String printCmd, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private static native  void PvcsReportDifferencesCS(String revision, String RevRightFileRedir, String archivePath, String userid, String strBaseRev, int regKey1, int startRegion, int endRegion, String record, String server, Date baseDate, String moreParms, Date newBaseDate, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private static    native  boolean PvcsIsDifferent(String revision, String RevRightFileRedir, String archivename, String userid, int regKey1, String regkey2, DiffFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, PvcsException;
	private static native  void PvcsMerge(String specials, String revision, String RevRightFileRedir, String archivePath, String label, String output, String pdbPath, MergeFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private static native  long PvcsMerge2(String specials, String revision, String RevRightFileRedir, String archivePath, String label, String output, String pdbPath, MergeFlags flags) throws PvcsFileSystemAccessDeniedException, VmAccessViolationException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException, VmNoSuchRevisionException, PvcsActionCancelledByUserException, VmArchiveOpenedReadOnlyException, VmInvalidRedirectionSpecificationException, PvcsException;
	private static native  void PvcsLog(String archivePath, String revisions, String versions, Vector functionGroups, Vector logins, Vector startTime, Vector endTime, String order, String pdbPath, LogFlags flags) throws VmInvalidParameterException, VmAccessViolationException, VmNoSuchArchiveException, VmNoSuchRevisionException, PvcsFileSystemFileBusyException, VmInvalidDateException, VmInvalidRedirectionSpecificationException, PvcsException;


    /**
     * Turns a missing class into NoClassDefFoundError, an unchecked error, so callers need no try
     * block.
     */
    static Class classForName(String className) {
        try {
        	return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
    
    /**
     * Describes one native call for LoggingThread. toString builds the text once and caches it.
     */
    class ArchiveLogObject
    {
    	private String m_pdbPath;
    	private Object m_cmd;
        private Object m_optionsClass;
        private String m_string;
        private String m_archivePath;
        
        public ArchiveLogObject(String pdbPath, Object cmd, 
                                Object optionsClass, String archivePath)
        {
        	m_pdbPath = pdbPath;
        	m_cmd = cmd;
        	m_optionsClass = optionsClass;
        	m_archivePath = archivePath;
        }
        
        public String toString()
        {
          // Example output: PDB=/root, Archive=/a.arc and the command text on separate lines, then
          // options=preprocessing. Lines for null parts are left out.
          if(m_string == null)
          {
          	StringBuffer sb = new StringBuffer();
		    	sb.append("PDB=");
		    	sb.append(m_pdbPath);
		    	sb.append('\n');
		    	if(m_archivePath != null)
		    	{
		    	  sb.append("Archive=");
		    	  sb.append(m_archivePath);
		    	  sb.append('\n');
		    	}
		    	if(m_cmd != null)
		    	{
		    		sb.append(m_cmd.toString());
		    		if(m_cmd != null)
		    			sb.append('\n');
		    	}
		    	if(m_optionsClass != null)
		    	{
		    		sb.append("options=");
		    		sb.append(m_optionsClass.toString());
		    	}
		    	m_string = sb.toString();
          }
		    return m_string;
        }
    }

}
