package pvcs.vm.vms;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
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
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.PvcsFileLib;
import pvcs.io.file.StatInfo;
import pvcs.system.KeyResourceLock;
import pvcs.system.PvcsConnection;
import pvcs.util.IslvIni;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;
import pvcs.vm.param.ArchiveAction;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CheckInFlags;
import pvcs.vm.param.CheckInInfo;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.CheckOutInfo;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.CreateFlags;
import pvcs.vm.param.DiffFlags;
import pvcs.vm.param.IsDifferentCmdOptions;
import pvcs.vm.param.OpenFlags;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmArchiveIOException;
import pvcs.vm.param.VmArchiveOpenedReadOnlyException;
import pvcs.vm.param.VmCorruptArchiveException;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmNoSuchArchiveException;
import pvcs.vm.param.VmNoSuchRevisionException;
import pvcs.vm.param.VmRevisionIsAlreadyLockedException;
import pvcs.vm.param.VmVersionLabelAlreadyExistsInArchiveException;
import pvcs.vm.param.VmsAction;
import pvcs.vm.param.VmsArchive;
import pvcs.vm.param.VmsArchiveCmd;
import pvcs.vm.param.VmsArchiveData;
import pvcs.vm.param.VmsArchiveUtil;
import pvcs.vm.param.VmsContext;
import pvcs.vm.vms.file.PureJavaArchiveFile;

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
    private String m_fileName;
    private String m_workItemName;
    private String m_archiveName;
    private int m_archiveHandle;
    private PvcsConnection m_connection;
    private Vector m_logsuf;
    private int m_diag;
    private int m_diagcache;

    private VmsContext m_vmsContext;
    private long m_archiveLastModified = 0;
    private DaemonClient m_daemonClient;

    // daemon settings from the INI file
    private static int startPort = 0;
    private static int minServers = 0;
    private static int maxServers = 0;
    private static long waitPeriod = 0;
    private static boolean useXMLOutput = false;
    private static KeyResourceLock m_resourceLock;

    /**
     * Constructs an <code>ArchiveFile</code> object.Please note: this
     * constructor DOES NOT set the archive name.Use
     * {@link #ArchiveFile(String, PvcsConnection, KeyResourceLock)} to initialize the archive name.
     */
    public ArchiveFile(PvcsConnection conn_par, KeyResourceLock resourceLock) {
        // A handle of ARCHIVEHANDLE_NOT_OPEN (-1) marks that nothing is open. open, close and
        // cancelUpdate test against this value.
        m_archiveHandle = ARCHIVEHANDLE_NOT_OPEN;
        m_fileName = null;
        m_connection = conn_par;
        // m_resourceLock is static, so every new instance replaces the lock shared by all
        // ArchiveFile objects.
        m_resourceLock = resourceLock;
        // The daemon client is created only when daemons are in use. Otherwise m_daemonClient
        // stays null, and the daemon branches in create and checkIn must not run.
        if (WhichOS.useDaemons()) {
            m_daemonClient = new DaemonClient(minServers, maxServers, startPort,
                    waitPeriod, useXMLOutput);
        }
    }

    public ArchiveFile(String filename, PvcsConnection conn_par,
            KeyResourceLock resourceLock) {
        // The chained constructor already stores the lock, so the second assignment below writes
        // the same value again.
        this(conn_par, resourceLock);
        m_fileName = filename;
        m_resourceLock = resourceLock;
    }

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
                // preprocess runs inside the action, so it sees the archive the action is given
                // rather than this instance.
                preprocess(options);
                return archive.checkOut(options);
            }
        };

        //get the CheckOutInfo depending on whether daemon or non-daemon is used
        CheckOutInfo result = null;
        // In daemon mode the context and login name are written into the caller's options object,
        // because the daemon path reads them from options instead of from the parameters. The
        // options object is changed as a side effect.
        if (WhichOS.useDaemons()) {
            options.m_context = ctx;
            options.m_archiveLoc = loginName;
            result = (CheckOutInfo) daemonAction(ctx, action, loginName);
        } else {
            result = (CheckOutInfo) archiveAction(ctx, action, loginName);
        }
        return result;
    }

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
                preprocess(options);
                return archive.checkIn(options);
            }
        };

        //get the CheckInInfo depending on whether daemon or non-daemon is used
        CheckInInfo result = null;
        // Same as checkOut: in daemon mode the context and login name are written into the
        // caller's options before the daemon call.
        if (WhichOS.useDaemons()) {
            options.m_context = ctx;
            options.m_archiveLoc = loginName;
            result = (CheckInInfo) daemonAction(ctx, action, loginName);
        } else {
            result = (CheckInInfo) archiveAction(ctx, action, loginName);
        }
        return result;
    }

    public Boolean isDifferent(VmsContext ctx,
            final String archiveName, final IsDifferentCmdOptions options)
            throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
            PvcsFileSystemInvalidFilenameException, PvcsFileSystemFileBusyException,
            VmNoSuchRevisionException, PvcsActionCancelledByUserException,
            VmArchiveOpenedReadOnlyException, PvcsException {
        ArchiveLogObject logObject = null;
        Boolean returnValue = null;

        // A null or empty archive name takes the VmsAction path below. There the full archive name
        // comes out of mapArgsForIsDifferent instead of the given name.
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

                    int recordLength = options.getRecordLength();

                    // Passing null as the short-name buffer here means the remaining buffers shift
                    // one position compared with the VmsAction call below. Keep the argument order
                    // in step with mapArgsForIsDifferent.
                    mapArgsForIsDifferent(options, null, shortArchiveName,
                            archiveNameNoVers, rev1, rev2, flags);

                    // invoke the archive action
                    boolean result = archive.isDifferent(shortArchiveName.toString(),
                            archiveNameNoVers.toString(), rev1.toString(),
                            recordLength, rev2.toString(), flags);
                    return new Boolean(result);
                }
            };

            // get the action result
            returnValue = (Boolean) archiveAction(ctx, action, archiveName);
        } else {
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

    public void open(OpenFlags flags)
            throws VmAccessViolationException, VmNoSuchArchiveException,
            VmArchiveOpenedReadOnlyException, PvcsFileSystemFileBusyException,
            PvcsException {
        // Fails before taking the mutex when no archive name was given. The two-argument
        // constructor or setFileName must run first.
        if (m_fileName == null) {
            throw new VmNoSuchArchiveException(
                    I18n.getStr(this, "ARCHIVE_IS_NULL", "<null>"));
        }

        try {
            synchronized (Mutex.mutex) {
                // Any archive this object already has open is closed before reopening, so one
                // instance never holds two handles.
                if (m_archiveHandle != ARCHIVEHANDLE_NOT_OPEN) {
                    this.PvcsCloseAllArchives();
                }

                this.PvcsOpenArchive(flags);
            }
        } catch (PvcsFileSystemFileBusyException ex) {
            // if Daemons are used then ignore this exception
            if (!WhichOS.useDaemons()) {
                throw ex;
            }
        } catch (PvcsIoException e) {
            throwAdditionalInfo(e,
                    I18n.getStr(this, "ARCHIVEFILE_E_OPEN", "Open archive."));
        }
    }

    public void close()
            throws PvcsFileSystemFileBusyException,
            VmArchiveOpenedReadOnlyException, PvcsException {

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
            // The handle is reset even when closing throws, so a later close or open does not act
            // on a stale handle.
            m_archiveHandle = ARCHIVEHANDLE_NOT_OPEN;
        }
    }

    public void cancelUpdate()
            throws VmInvalidParameterException, VmArchiveOpenedReadOnlyException,
            PvcsException {
        synchronized (Mutex.mutex) {
            // The cancel step runs under the mutex only while a handle is open. The handle is then
            // reset outside the mutex, including after a failed cancel? No: if PvcsCancelUpdate
            // throws, the reset does not run.
            if (m_archiveHandle != ARCHIVEHANDLE_NOT_OPEN) {
                this.PvcsCancelUpdate();
            }
        }
        m_archiveHandle = ARCHIVEHANDLE_NOT_OPEN;
    }

    public void closeAll()
            throws PvcsFileSystemFileBusyException, PvcsException {
        try {
            synchronized (Mutex.mutex) {
                // Unlike close, this calls into the native close without checking the handle and
                // leaves m_archiveHandle unchanged.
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

    public void setFileName(String archiveName) throws VmException {
        // The name can be set only once. A second call throws even when it passes the same value.
        if (m_fileName != null) {
            throw new VmException(
                    I18n.getStr(this, "ARCHIVE_ALREADY_SET", "Archive already set"));
        }
        m_fileName = archiveName;
    }

    public String getWorkItemName() {
        // The work-item name is read lazily and cached. Corrupt or unreadable archive errors are
        // ignored, leaving null, so the next call tries again.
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
            // Failures are rethrown through throwAdditionalInfo. A plain IOException is wrapped in
            // a PvcsIoException so callers see a single exception type.
            si = new PvcsFile(filename).stat(true);
        } catch (PvcsIoException e) {
            throwAdditionalInfo(e,
                    I18n.getStr(this, "ARCHIVEFILE_E_STATS",
                            "Get archive stats for <{0}>.", filename));
        } catch (IOException e) {
            throwAdditionalInfo(new PvcsIoException(e.getMessage()),
                    I18n.getStr(this, "ARCHIVEFILE_E_STATS",
                            "Get archive stats for <{0}>.", filename));
        }
        return (si);
    }

    public void copy(String fromFileName, String toFileName)
            throws PvcsIoException, PvcsException {
        PvcsFile fromFile = new PvcsFile(
                MixedFilePath.convertToFilePath(fromFileName));
        PvcsFile toFile = new PvcsFile(
                MixedFilePath.convertToFilePath(toFileName));

        try {
            // A directory source is copied recursively; anything else is copied as a single file.
            if (fromFile.isDirectory()) {
                PvcsFileLib.copyDir(fromFile, toFile);
            } else {
                PvcsFileLib.copyFile(fromFile, toFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throwAdditionalInfo(new PvcsIoException(e.getMessage()),
                    I18n.getStr(this, "ARCHIVEFILE_E_COPY",
                            "Copy archive for <(0)>.", fromFileName));
        }
    }

    public void create(CreateArchiveCmdOptions options)
            throws PvcsFileSystemAccessDeniedException, VmAccessViolationException,
            PvcsFileSystemFileAlreadyExistsException,
            PvcsFileSystemInvalidFilenameException,
            PvcsFileSystemFileBusyException, PvcsActionCancelledByUserException,
            PvcsException {
        StringBuffer fileName = new StringBuffer();
        StringBuffer srcFileName = new StringBuffer();
        StringBuffer archExtension = new StringBuffer();
        Vector WorkItems = null;
        StringBuffer DataPath = new StringBuffer();
        CreateFlags flags = new CreateFlags();
        boolean useDaemons = WhichOS.useDaemons();

        mapArgsForCreate(options, fileName, srcFileName, archExtension, WorkItems,
                DataPath, flags);

        // WorkItems is still null at this point, because mapArgsForCreate cannot replace the
        // caller's reference. An empty Vector is always passed on.
        if (WorkItems == null) {
            WorkItems = new Vector();
        }

        try {
            PvcsFile femFile = new PvcsFile(fileName.toString());
            PvcsFile femParentFile = new PvcsFile(
                    MixedFilePath.getParent(femFile.getPath()));

            // The parent directory of the new archive is created first, through the file server
            // when the path calls for it, so creation does not fail on a missing folder.
            if (ProjectFileAPI.shouldUseFileServer(femParentFile.getPath())) {
                ProjectFileAPI.mkdirs(femParentFile.getPath(), 4);
            } else {
                if (!femParentFile.exists()) {
                    femParentFile.mkdirs();
                }
            }

            // The daemon path resolves the access database path here and passes it along, because
            // the daemon does not share this process's configuration.
            if (useDaemons) {
                Configuration conf = new Configuration(m_connection);
                String accessDb = conf.getAccessDbPath(options.m_context, false);
                enableEventTriggerCallbacks(options, useDaemons);
                m_daemonClient.PvcsCreateArchive(
                        fileName.toString(), srcFileName.toString(),
                        archExtension.toString(), WorkItems, DataPath.toString(),
                        flags, options, accessDb);
            } else {
                // Native archive calls are serialized on the global mutex. enteredMutex and
                // leavingMutex bracket the call so the logging pair stays balanced even on
                // failure.
                synchronized (Mutex.mutex) {
                    String archiveFileName = fileName.toString();
                    ArchiveLogObject logObject = enteredMutex(options,
                            archiveFileName);

                    try {
                        enableEventTriggerCallbacks(options, useDaemons);

                        PvcsCreateArchive(archiveFileName, srcFileName.toString(),
                                archExtension.toString(), WorkItems, DataPath.toString(),
                                flags);
                    } finally {
                        leavingMutex(logObject);
                    }
                }
            }
        } catch (PvcsIoException e) {
            throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_CREATE",
                    "Create archive <{0}>.", fileName.toString()));
        } catch (FsApiException e) {
            throwAdditionalInfo(new PvcsIoException(e.getLocalizedMessage()),
                    I18n.getStr(this, "ARCHIVEFILE_E_CREATE",
                            "Create archive <{0}>.", fileName.toString()));
        } finally {
            // Trigger callbacks are disabled only in non-daemon mode. With daemons they stay as
            // enableEventTriggerCallbacks left them.
            if (!useDaemons) {
                disableEventTriggerCallbacks(options);
            }
        }
    }

    public void delete(String fileName) {
        PvcsFileLib.deleteFile(
                new PvcsFile(MixedFilePath.convertToFilePath(fileName)));
    }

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
        boolean useDaemons = WhichOS.useDaemons();

        // tracker prepend flag passed to the native call
        int trackerPrepend = 0;
        {
            // The native call expects an int flag, so true becomes 1 and false becomes 0.
            trackerPrepend = options.getTrackerPrepend() ? 1 : 0;
        }

        // check for computed workitem override
        //---------------------------------------------
        String cwo_workitem = options.getComputedWorkItem();

        // map the command options into native data types
        //---------------------------------------------------------
        mapArgsForCheckIn(options, fileName, srcFileName, srcFileSetType,
                srcFileSetDir, srcFileSetXLat, srcFileSetObjDel, versionInfo,
                birthDate, makeWriteable, makeNewVersion, dataPath, checkInFlags,
                attribFlags, whoIsLocking, whyLocking);

        try {
            if (useDaemons) {
                Configuration conf = new Configuration(m_connection);
                String accessDb = conf.getAccessDbPath(options.m_context, false);
                enableEventTriggerCallbacks(options, useDaemons);
                // In daemon mode the archive location comes from options.m_archiveLoc, which the
                // three-argument checkIn fills in with the login name.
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
            throwAdditionalInfo(e, I18n.getStr(this, "ARCHIVEFILE_E_CHECKIN",
                    "Check-in <{0}>.", srcFileName.toString()));
        } finally {
            // Callbacks are disabled on every non-daemon exit, including failures, matching the
            // enable call made inside the try block.
            if (!useDaemons) {
                disableEventTriggerCallbacks(options);
            }
        }
        return checkInInfo;
    }

    static {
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
                useDaemonStr = islvini.getStringValue("DAEMONS", "pvcs.daemons.useDaemons");
                String startP = null;
                String minS = null;
                String maxS = null;
                String waitS = null;
                String xmlOuputStr = null;

                // Any INI value other than exactly "false" turns daemons on. A null from the INI
                // lookup would throw here and fail class loading.
                if (useDaemonStr.equals("false")) {
                    WhichOS.setUseDaemons(false);
                } else {
                    WhichOS.setUseDaemons(true);
                    startP = islvini.getStringValue("DAEMONS", "pvcs.daemons.port");
                    minS = islvini.getStringValue("DAEMONS", "pvcs.daemons.min");
                    maxS = islvini.getStringValue("DAEMONS", "pvcs.daemons.max");
                    waitS = islvini.getStringValue("DAEMONS", "pvcs.daemons.wait");
                    xmlOuputStr = islvini.getStringValue("DAEMONS", "pvcs.daemons.outputXML");

                    // An empty INI value maps to 0. A value that is not a number throws
                    // NumberFormatException from the static block, so the class cannot load.
                    startPort = (startP.equals("")) ? 0 : (new Integer(startP)).intValue();
                    minServers = (minS.equals("")) ? 0 : (new Integer(minS)).intValue();
                    maxServers = (maxS.equals("")) ? 0 : (new Integer(maxS)).intValue();
                    // The wait value is parsed as an int and then widened to long. A value above
                    // Integer.MAX_VALUE fails to parse.
                    waitPeriod = (waitS.equals("")) ? 0 : (new Integer(waitS)).intValue();
                    // Only the exact string "true" enables XML output; any other value leaves it
                    // false.
                    if (xmlOuputStr.equals("true")) {
                        useXMLOutput = true;
                    }
                }
            }
        } else {
            WhichOS.setUseDaemons(false);
        }

        boolean throw_error = true;

        // load the native libs
        //----------------------------------------
        Init.loadOrExit(throw_error);
    }
}
