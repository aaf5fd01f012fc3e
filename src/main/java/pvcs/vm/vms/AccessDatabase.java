package pvcs.vm.vms;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.event.PvcsLoginSource;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.exception.PvcsFileSystemOpenFileLimitException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsResourceLockedException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.FileObjectCache;
import pvcs.io.file.PvcsFile;
import pvcs.io.file.StatInfo;
import pvcs.system.KeyResourceLock;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsFileHelper;
import pvcs.system.PvcsSystem;
import pvcs.util.CachedThread;
import pvcs.util.Debug;
import pvcs.util.UniqueFiles;
import pvcs.vm.param.AccessDatabaseCreateGroupFlags;
import pvcs.vm.param.AccessDatabaseCreatePrivilegeFlags;
import pvcs.vm.param.AccessDatabaseCreateUserFlags;
import pvcs.vm.param.AccessDatabaseGetPrivilegesFlags;
import pvcs.vm.param.AccessDatabaseReadFlags;
import pvcs.vm.param.AccessDatabaseUserInfo;
import pvcs.vm.param.AccessDbAction;
import pvcs.vm.param.AccessDbUserInfoCmdOptions;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.CompositePrivileges;
import pvcs.vm.param.ConfigInfo;
import pvcs.vm.param.ConfigItemBoolValue;
import pvcs.vm.param.ConfigItemValue;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.ConfigureSecurityOpenCmdOptions;
import pvcs.vm.param.ReadAccessDBCmdOptions;
import pvcs.vm.param.UserInfo;
import pvcs.vm.param.VmAccessDBException;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmAccessDBOpenedReadOnlyException;
import pvcs.vm.param.VmCorruptAccessDBException;
import pvcs.vm.param.VmCreateCmdOptions;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmGroupAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmNoSuchGroupInAccessDBException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmPrivilegeAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmUnableToOpenAccessDBException;
import pvcs.vm.param.VmUserAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmUserInAccessDBExpiredException;
import pvcs.vm.param.VmsAccessDatabase;
import pvcs.vm.param.VmsContext;

/**
 * Access Database Implementation
 *
 */
public class AccessDatabase implements VmsAccessDatabase {

    // Default database file and package to load from.
    protected static final String DEFAULT_ACDB     = "default.db";
    protected static final String DEFAULT_ACDB_PKG = "pvcs/vm/";

    protected static final Vector PRIVS = new Vector(1);

    static { PRIVS.addElement("SUPERUSER"); }

    public static final int BUFFER_SIZE         = 4096;

    public static final int READ_ONLY           = 0; // open read-only
    public static final int UPDATE              = 1; // open read-write
    public static final int CREATE              = 2; // create database

    private static final int ACCESSDATABASE_HANDLE_NOT_OPEN = -1;

    // Cache of the core privileges of the last user and configuration checked.
    private static           boolean       c_loadedConfig;  // set when the configuration was reloaded
    private static           CachedInfo    c_cachedInfo;

    private String m_accessDatabaseName;    // access database file;
    private int    m_accessDatabaseHandle     =  // database handle
            ACCESSDATABASE_HANDLE_NOT_OPEN;

    private PvcsConnection m_connection;

    // PVCS access database resource lock for PvcsSystem operations
    private static KeyResourceLock m_resourceLock;

    /*
      List of core privileges
    */
    public static final String PRIVLIST[] = {
            "SUPERUSER",
            // General Actions
            "GETTIP",
            "GETNONTIP",
            "PUTTRUNK",
            "PUTBRANCH",
            "STARTBRANCH",
            "LOCKTIP",
            "LOCKNONTIP",
            "UNLOCK",
            "BREAKLOCK",
            "ADDVERSION",
            "MODIFYVERSION",
            "DELETEVERSION",
            "ADDGROUP",
            "MODIFYGROUP",
            "DELETEGROUP",
            "PROMOTE",

            // Admin Actions
            "VIEWACCESSDB",
            "INITARCHIVE",
            "CHANGEACCESSLIST",
            "CHANGECOMMENTDELIMITER",
            "CHANGEOWNER",
            "CHANGEPROTECTION",
            "CHANGEWORKFILENAME",
            "MODIFYCHANGEDESCRIPTION",
            "MODIFYWORKFILEDESCRIPTION",

            // Version Tree Actions
            "DELETEREVTIP",
            "DELETEREVNONTIP",

            // View Actions 
            "VIEWARCHIVEHEADER",
            "VIEWARCHIVEREV",

            // No-Action Privileges
            "NOACTIONSARCHIVEREPORT",
            "NOACTIONSCHANGEATTRIBUTES",
            "NOACTIONSCHECKIN",
            "NOACTIONSCHECKOUT",
            "NOACTIONSCREATEARCHIVE",
            "NOACTIONSDELETEREVISION",
            "NOACTIONSDIFFERENCEREPORT",
            "NOACTIONSJOURNALREPORT",
            "NOACTIONSLOCK",
            "NOACTIONSMERGE",
            "NOACTIONSPROMOTIONGROUP",
            "NOACTIONSUNLOCK",
            "NOACTIONSVERSIONLABEL",

            // No-Do Privileges
            "NOADDGROUP",
            "NOADDVERSION",
            "NODELETEGROUP",
            "NODELETEVERSION",
            "NOFOLDERCHANGEFOLDER",
            "NOFOLDERCHANGEFOLDERMEMBERS",
            "NOFOLDERCOPYFOLDERMEMBERS",
            "NOFOLDERDELETEFOLDER",
            "NOFOLDERNEWFOLDER",
            "NOFOLDERUPDATEPROJECTFOLDER",
            "NOMODIFYGROUP",
            "NOMODIFYVERSION",
            "NOOPTIONSSECURITY",
            "NOOPTIONSTOOLBAR",
            "NOPROJECTCONFIGUREPROJECT",
            "NOPROJECTCOPYPROJECT",
            "NOPROJECTDELETEPROJECT",
            "NOPROJECTNEWPROJECT",
            "NOPROMOTE"
    };









    private static final long MIN_LOGIN_CHECK_INTERVAL = 3000L;

    private static long c_lastCheck;

    private static String c_lastAccessDbName;
    private static long   c_lastAccessDbSize;
    private static Date   c_lastAccessDbModTime;
    private static String c_lastUser;
    private static String c_lastPW;
    private static boolean c_lastUseAccessControl;
    private static PvcsException c_throw;
    private static UnsatisfiedLinkError c_libLoadError = null; // Placed above the init call for this need.

    class CachedInfo {
        private String        m_infoUserId;
        private Hashtable     m_userPrivileges;
        private VmsContext    m_vmsContext;
        private String        m_infoAccessDb;

        public CachedInfo(VmsContext context, Hashtable hash) {
            m_infoUserId        = context.getUserId();
            m_userPrivileges    = hash;
            m_vmsContext        = context;
            m_infoAccessDb      = m_accessDatabaseName;
        } // End: CachedInfo(VmsContext, Hashtable)

        public String getUserId() {return m_infoUserId;} // End: getUserId()

        public Hashtable getPrivileges() {return m_userPrivileges;} // End: getPrivileges()

        public boolean matches(VmsContext context) {
            if (!m_infoUserId.equals(context.getUserId())) return false;
            ConfigInfo[] oldConfig = m_vmsContext.getConfigList();
            ConfigInfo[] newConfig = context.getConfigList();
            if (oldConfig.length != newConfig.length)      return false;
            for (int i = oldConfig.length - 1; i >= 0; i--) {
                if (!oldConfig[i].equals(newConfig[i]))    return false;
            } // End: for
            return true;
        } // End: matches()

        public boolean matchesDBAndUser(String userId) {
            return userId.equals(m_infoUserId) && m_infoAccessDb.equals(m_accessDatabaseName);
        } // End: matchesDBAndUser()

    } // End: class CachedInfo


    public AccessDatabase(String acdbName, PvcsConnection connection, KeyResourceLock resourceLock) {
        this(connection, resourceLock);
        m_accessDatabaseName = acdbName;
    } // End: AccessDatabase(String, PvcsConnection, KeyResourceLock)

    public AccessDatabase(PvcsConnection connection, KeyResourceLock resourceLock) {
        m_accessDatabaseName = null;
        m_resourceLock       = resourceLock;
        m_connection         = connection;
    } // End: AccessDatabase(PvcsConnection, KeyResourceLock)

    public void beginCommand(VmsContext vmsContext) {
    } // End: beginCommand(VmsContext)

    public void endCommand(VmsContext vmsContext) {
    } // End: endCommand(VmsContext)

    /**
     *  Exceptions thrown by callbacks are ignored here.
     */
    public void handleCallbackException(Long inOperationId, Long inLockId, Exception inException) throws Exception {
    } // End: handleCallbackException(Long, Long, Exception)

    /**
     * Return a 'true' value if a file exists, else 'false'.
     *
     *
     * @param  String  filename
     */
    public boolean exists(String filename) {
        return new PvcsFile(filename).exists();
    } // End: exists(String filename)

    public Object accessDbAction(VmsContext vmsContext, AccessDbAction action) throws PvcsException {
        return accessDbAction(vmsContext, action, null);
    } // End: accessDbAction(VmsContext, AccessDbAction)

    
    /**
     * Return true if user in context has privilege privName.
     *
     * @param  VmsContext  vmsContext      the security context in which to run
     * @param  String      privName        the name of the privilege we wish to fetch
     * @return boolean     true if the user has the privilege
     * @throws PvcsException               security errors
     */
    public boolean doesUserHavePrivilege(VmsContext vmsContext, final String privName)
            throws VmInvalidParameterException,  VmNoSuchUserInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException, VmException, PvcsException {
        final Hashtable privs = getUserCorePrivileges(vmsContext);
        if (privs.containsKey(privName)) return ((Boolean)privs.get(privName)).booleanValue();

        // We don't know and so find out some other way.
        final String userId = vmsContext.getUserId();
        return ((Boolean)accessDbAction(vmsContext, new AccessDbAction() {
            public Object performAction(VmsAccessDatabase vmsAccessDatabase) throws PvcsException {
                final Boolean retval = new Boolean(doesUserHavePrivilege(userId, privName));
                privs.put(privName, retval);
                return retval;
            } // End: performAction()
        })).booleanValue();
    } // End: doesUserHavePrivilege()

    public Hashtable getUserCorePrivileges(VmsContext vmsContext)
            throws VmInvalidParameterException,  VmNoSuchUserInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException, VmException, PvcsException {
        final CachedInfo info = c_cachedInfo;
        if (info != null && info.matches(vmsContext)) return info.getPrivileges();

        // We don't know and so find out some other way.
        final String userId = vmsContext.getUserId();
        return (Hashtable)accessDbAction(vmsContext, new AccessDbAction() {
            public Object performAction(VmsAccessDatabase vmsAccessDatabase) throws PvcsException {
                if (info != null && info.matchesDBAndUser(userId)) return info.getPrivileges();

                // Initialize the cache.
                doesUserHavePrivilege("99_bogus_user_99", PRIVLIST[0]);
                final Hashtable privs = new Hashtable();

                for (int x = 0; x < PRIVLIST.length; x++) {
                    String privName = PRIVLIST[x];
                    privs.put(privName, new Boolean(doesUserHavePrivilege(userId,
                                                                          privName)));
                } // End: for

                c_cachedInfo = new CachedInfo(vmsContext, privs);

                return privs;
            } // End: performAction()
        });
    } // End: getUserCorePrivileges()

    /**
        Return a list of the privileges assigned to the specified user.

     *
     * @param      vmsContext          the security context in which to run
     * @return java.lang.String vector of String - privileges
     * @throws     PvcsException       security errors
     */
    public Vector getUserPrivileges(VmsContext vmsContext)
            throws VmInvalidParameterException, VmNoSuchUserInAccessDBException,
            VmException, PvcsException {
        final String userId = vmsContext.getUserId();
        return (Vector)accessDbAction(vmsContext, new AccessDbAction() {
            public Object performAction(VmsAccessDatabase vmsAccessDatabase) throws PvcsException {
                AccessDbUserInfoCmdOptions accessDbUserInfoCmdOptions = new AccessDbUserInfoCmdOptions(userId);
                return getUserInfo(accessDbUserInfoCmdOptions).getPrivileges();
            } // End: performAction()
        });
    } // End: getUserPrivileges()

    /**
     *   Get a list of the base privileges assigned to the specified user.
     *   A non compound privilege is simply returned.
     *
     *
     * @param      vmsContext      the security context in which to run
     * @return java.lang.String vector of String - privileges
     * @throws     PvcsException   security errors
     */
    public Vector getUserBasePrivileges(VmsContext vmsContext)
            throws VmInvalidParameterException,
                   VmNoSuchUserInAccessDBException, VmException, PvcsException {
        final String userId = vmsContext.getUserId();
        return (Vector)accessDbAction(vmsContext, new AccessDbAction() {
            public Object performAction(VmsAccessDatabase vmsAccessDatabase) throws PvcsException {
                final Vector results = new Vector();
                AccessDbUserInfoCmdOptions accessDbUserInfoCmdOptions = new AccessDbUserInfoCmdOptions(userId);
                Vector privilegeInfoList = getUserInfo(accessDbUserInfoCmdOptions).getPrivileges();
                for (int i = 0; i < privilegeInfoList.size(); i++) {
                    final String privilege = (String)privilegeInfoList.elementAt(i);
                    Vector cpi_all;
                    try {
                        cpi_all = getPrivilegeInfo(privilege);
                    } catch (VmNoSuchPrivilegeInAccessDBException excep) {
                        final Vector cpi = CompositePrivileges.getPrivilegeInfo(privilege);
                        if (cpi == null) {
                            final Vector compPrivVec = new Vector();
                            compPrivVec.addElement(privilege);
                            cpi_all = compPrivVec;
                        } else {
                            cpi_all = cpi;
                        } // End: if-else
                    } // End: try-catch
                    for (int x = 0; x < cpi_all.size(); x++) {
                        results.addElement((String)cpi_all.elementAt(x));
                    } // End: for
                } // End: for
                return results;
            } // End: performAction()
        }); // End: accessDbAction()
    } // End: getUserBasePrivileges()

    
    /**
        Returns a Vector of Strings containing privilege information for the given
     * privilege.
     *
     *
     * @param      vmsContext      the security context in which to run
     * @param      privName        the name of the privilege we wish to fetch
     * @return     java.lang.String[] vector containing privilege information requested
     * @throws     VmInvalidParameterException invalid user specified
     * @throws     PvcsException   security errors
     */
    public Vector getPrivilegeInfo(VmsContext vmsContext, final String privName)
            throws VmInvalidParameterException,
                   VmNoSuchPrivilegeInAccessDBException, VmException, PvcsException {
        return (Vector)accessDbAction(vmsContext, new AccessDbAction() {
            public Object performAction(VmsAccessDatabase vmsAccessDatabase) throws PvcsException {
                return getPrivilegeInfo(privName);
            } // End: performAction()
        }); // End: accessDbAction()
    } // End: getPrivilegeInfo()


    public Vector getAllPrivilegeInfo(VmsContext vmsContext, final String privName)
            throws VmInvalidParameterException,
                   VmException, PvcsException {
        return (Vector)accessDbAction(vmsContext, new AccessDbAction() {
            public Object performAction(VmsAccessDatabase vmsAccessDatabase) throws PvcsException {
                Vector cpi_all;
                try {
                    cpi_all = getPrivilegeInfo(privName);
                } catch (VmNoSuchPrivilegeInAccessDBException accessDbEx) {
                    final Vector cpi = CompositePrivileges.getPrivilegeInfo(privName);
                    if (cpi == null) {
                        Vector compPrivVec = new Vector();
                        compPrivVec.addElement(privName);
                        cpi_all = compPrivVec;
                    } else {
                        cpi_all = cpi;
                    } // End: if-else
                } // End: try-catch
                return cpi_all;
            } // End: performAction()
        }); // End: accessDbAction()
    } // End: getAllPrivilegeInfo()


    // ================================================= //
    // {s.} HIGH LEVEL VMS METHODS                       //
    // ================================================= //

    /**
     * Read the access database into a new ConfigureSecurity and record the
     * modification time of the database for a later save.
     */
    public ConfigureSecurity configureSecurityOpen(
            VmsContext vmsContext, final ConfigureSecurityOpenCmdOptions options)
            throws IllegalArgumentException, PvcsFileSystemAccessDeniedException,
                   PvcsFileSystemInvalidFilenameException,
                   PvcsFileSystemNoSuchDirectoryException,
                   VmInvalidParameterException, VmException, PvcsException {

        return (ConfigureSecurity)accessDbAction(vmsContext, new AccessDbAction() {
            public Object performAction(VmsAccessDatabase vmsAccessDatabase) throws PvcsException {
                final ConfigureSecurityClass configureSecurity = new ConfigureSecurityClass();
                configureSecurity.readInfo(AccessDatabase.this);
                configureSecurity.canWrite(vmsContext.isForUpdate());
                configureSecurity.setLastAccessDbModTime(getAccessDbStats(options.getAccessDbPath()).getModTime());
                return configureSecurity;
            } // End: performAction()
        },
        options.getAccessDbPath());
    } // End: configureSecurityOpen


    /**
     * Saves the changes made inside ConfigureSecurity to the access database.
     * 
     * @param  options           command options to use in save
     * @return UserInfo[]        array of userinfo that was created or modified
     * @throws IllegalArgumentException
     * @throws PvcsFileSystemAccessDeniedException
     * @throws PvcsFileSystemInvalidFilenameException
     * @throws PvcsFileSystemNoSuchDirectoryException
     * @throws VmInvalidParameterException
     * @throws VmCorruptAccessDBException the database changed since it was read
     * @throws VmException
     * @throws PvcsException
     */
    public UserInfo[] configureSecuritySave(
            VmsContext vmsContext, final ConfigureSecurityCmdOptions options)
            throws IllegalArgumentException, PvcsFileSystemAccessDeniedException,
                   PvcsFileSystemInvalidFilenameException,
                   PvcsFileSystemNoSuchDirectoryException,
                   VmInvalidParameterException, VmException, PvcsException {
        final AccessDbAction action = new AccessDbAction() {
            public Object performAction(VmsAccessDatabase vmsAccessDatabase) throws PvcsException {
                // Created or modified users
                UserInfo[] ret = new UserInfo[0];
                final ConfigureSecurityClass configureSecurity = (ConfigureSecurityClass)options.getConfigureSecurity();
                StatInfo statInfo = getAccessDbStats(options.getAccessDbPath());
                if (statInfo.getModTime().equals(configureSecurity.getLastAccessDbModTime())) {
                    ret = configureSecurity.getModifiedUsersInfo();
                    try {
                        configureSecurity.writeInfo(AccessDatabase.this);
                    } finally {
                        FileObjectCache.markAllStatsDirty(options.getAccessDbPath());
                    } // End: try-finally
                } else {
                    throw new VmCorruptAccessDBException(new VConfig().getAccessDbName());
                } // End: if-else
                return ret;
            } // End: performAction()
        };

        // Record the current modification time even if the save fails.
        UserInfo[] ret = null;
        try {
            ret = (UserInfo[])accessDbAction(vmsContext, action, options.getAccessDbPath() );
        } finally {
            final ConfigureSecurityClass configureSecurity = (ConfigureSecurityClass)options.getConfigureSecurity();
            StatInfo statInfo = getAccessDbStats(options.getAccessDbPath());
            configureSecurity.setLastAccessDbModTime(statInfo.getModTime());
        } // End: try-finally
        return ret;

    } // End: configureSecuritySave()


    /**
     * Release the ConfigureSecurity held by the options.
     */
    public void configureSecurityClose(ConfigureSecurityCmdOptions options)
            throws IllegalArgumentException, PvcsException {
        options.setConfigureSecurity(null);
    } // End: configureSecurityClose()

    // ================================================= //
    // {e.} HIGH LEVEL VMS METHODS                       //
    // ================================================= //


    // ================================================= //
    // {s.} LOW LEVEL VMS METHODS                        //
    // ================================================= //

    public void lockAccessDb(VmsContext vmsContext)
            throws PvcsException {
    } // End: lockAccessDb()


    public void unlockAccessDb() {
    } // End: unlockAccessDb()


    /**
     * Return the stats for the access database.
     *
     *
     * @param  path                     name of file to check
     * @return StatInfo                 stats for specified file
     * @throws PvcsIoException
     */
    public StatInfo getAccessDbStats(String path) throws PvcsIoException {
        try {
            return new PvcsFile(path).stat(true);
        }catch(IOException e){
            throw new PvcsIoException(e.getMessage());
        }
    } // End: getAccessDbStats()

    /**
        Return the fully qualfied name of the access database.
     *
     *
     * @return java.lang.String the name of the access database
     */
    public String getAccessDatabaseName() {
        return m_accessDatabaseName;
    } // End: getAccessDatabaseName()


    /**
     * Set the fully qualfied name of the access database
     *
     *
     * @param  accessDatabaseName  name of the access database
     */
    public void setAccessDatabaseName(String accessDatabaseName) throws VmException {
        if (m_accessDatabaseName != null) {
            throw new VmException(I18n.getStr(this, "ACCESSDB_ALREADY_SET", "Access Database already set"));
        } // End: if
        m_accessDatabaseName = accessDatabaseName;
    } // End: setAccessDatabaseName()



    /**
        Open the access database.
     *
     *
     * @param  mode                     READ_ONLY (get details) or UPDATE (changes)
     * @throws PvcsFileSystemException
     * @throws VmUnableToOpenAccessDBException
     * @throws VmCorruptAccessDBException
     * @throws VmInvalidParameterException
     */
    public void open(int mode)
            throws VmInvalidParameterException, PvcsFileSystemOpenFileLimitException,
                   PvcsFileSystemNoSuchFileException, VmUnableToOpenAccessDBException,
                   VmCorruptAccessDBException, PvcsFileSystemFileBusyException, VmException {
        if (m_accessDatabaseName == null) {
            throw new VmUnableToOpenAccessDBException(I18n.getStr(this, "FILE_IS_NULL", "<null>"));
        } // End: if
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                if (m_accessDatabaseHandle != ACCESSDATABASE_HANDLE_NOT_OPEN) {
                    PvcsCloseAccessDatabase();
                } // End: if
                PvcsOpenAccessDatabase(mode);
            } // End: synchronized
        } // End: if
    } // End: open()


    /**
     *  Close the access database.
     *
     *
     * @throws PvcsFileSystemException
     * @throws VmInvalidParameterException
     */
    public void close()
            throws VmInvalidParameterException, PvcsFileSystemFileBusyException, VmException {
        try {
            if (isLibLoaded()) {
                synchronized (Mutex.mutex) {
                    if (m_accessDatabaseHandle != ACCESSDATABASE_HANDLE_NOT_OPEN) {
                        PvcsCloseAccessDatabase();
                    } // End: if
                } // End: synchronized
            } // End: if
        } finally {
            m_accessDatabaseHandle = ACCESSDATABASE_HANDLE_NOT_OPEN;
        } // End: try-finally
    } // End: close()


    /**
     *   Create a new access database.
     *  
     *
     * @param      accessDatabaseName      name of access database
     * @throws PvcsFileSystemException errors
     * @throws VmUnableToOpenAccessDBException
     * @throws VmInvalidParameterException
     */
    public void create(String accessDatabaseName)
            throws VmInvalidParameterException, PvcsFileSystemNoSuchFileException,
                   VmUnableToOpenAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsCreateAccessDatabase(accessDatabaseName);
            } // End: synchronized
        } // End: if
    } // End: create()

    /**
     * Create a new access database by copying an old one.
     *
     *
     * @param  vmsContext         for the ACDB
     * @param  options            for this create
     * @throws PvcsException 
     */
    public void createFromExisting(VmsContext vmsContext,
                                   final VmCreateCmdOptions options) throws PvcsException {
        AccessDbAction action = new AccessDbAction() {
            public Object performAction(VmsAccessDatabase vmsAccessDatabase) throws PvcsException {
                final PvcsFileHelper pfh = (PvcsFileHelper)PvcsSystem.getSystem().getInterface(
                        pvcsFileHelperClass == null ?
                        (pvcsFileHelperClass = loadClass("pvcs.system.PvcsFileHelper")) :
                        pvcsFileHelperClass);
                try {
                    pfh.createFileFromResource(options.getSourceFileName(), options.getNewFileName());
                } catch (FileNotFoundException excep) {
                    throw new PvcsWrappedRuntimeException(excep);
                } catch (IOException excep) {
                    throw new PvcsWrappedRuntimeException(excep);
                } // End: t-c
                return null;
            } // End: performAction()
        }; // End: class
        if (options.getNewFileName() == null || options.getNewFileName().equals("")) {
            throw new IllegalArgumentException("Can't have a null or empty destination.");
        } // End: if
        if (options.getSourceFileName() == null || options.getSourceFileName().equals("")) {
            throw new IllegalArgumentException("Can't have a null or empty source.");
        } // End: if
        if (options.getAccessDbPath() == null || options.getAccessDbPath().equals("")) {
            throw new IllegalArgumentException("Can't have a null or empty acdb path.");
        } // End: if
        accessDbAction(vmsContext, action, options.getAccessDbPath());
    } // End: createFromExisting()

    /*
      Create a new access database from the default database and add the
      context user with the SUPERUSER privilege.
      @return the new access database name
     */
    public String createFromDefault(VmsContext vmsContext,
                                    VmCreateCmdOptions options) throws PvcsException {
        final String user = vmsContext.getUserId();
        final String password = vmsContext.getPassword();
        if (options.getNewFileName().endsWith(new StringBuffer().append(File.separatorChar).append("").toString())) {
            options.setNewFileName(options.getNewFileName() +
                    UniqueFiles.uniqueName(options.getNewFileName(), "a", ".db"));
        } // End: if
        final PvcsFileHelper pfh = (PvcsFileHelper)PvcsSystem.getSystem().getInterface(
                pvcsFileHelperClass == null ?
                (pvcsFileHelperClass = loadClass("pvcs.system.PvcsFileHelper")) :
                pvcsFileHelperClass);
        String emptyDb = null;
        try {
            pfh.createFileFromResource(DEFAULT_ACDB_PKG + DEFAULT_ACDB,
                                       options.getNewFileName());
        } catch (FileNotFoundException excep) {
            try {
                emptyDb = UniqueFiles.tempName();
                pfh.createFile(emptyDb, " ");
                m_accessDatabaseName = options.getNewFileName();
                create(emptyDb);
            } catch (java.io.IOException sub_excep) {
                throw new PvcsWrappedRuntimeException(sub_excep);
            } // End: t-c
        } catch (java.io.IOException excep) {
            throw new PvcsWrappedRuntimeException(excep);
        } finally {
            if (emptyDb != null) {
                pfh.delete(emptyDb);
            } // End: if
        } // End: t-c-f
        final AccessDbAction action = new AccessDbAction() {
            public Object performAction(VmsAccessDatabase vmsAccessDatabase) throws PvcsException {
                final AccessDatabaseCreateUserFlags flags = new AccessDatabaseCreateUserFlags();
                flags.setFlag(AccessDatabaseCreateUserFlags.ADD_USER);
                vmsAccessDatabase.createUser(user, password, PRIVS, null, null, flags);
                return null;
            } // End: performAction()
        }; // End: action
        int accessControlMode = vmsContext.getIgnoreAccessControl();
        try {
            vmsContext.setIgnoreAccessControl(0);
            ((BaseVmsContext)vmsContext).setForUpdate(true);
            accessDbAction(vmsContext, action, options.getNewFileName());
        } catch (VmUserAlreadyExistsInAccessDBException excep) {
            // Ignore this exception
        } catch (PvcsException excep) {
            excep.printStackTrace();
            MsgProcessor.getMsgProcessor().show(excep, 2);
        } finally {
            vmsContext.setIgnoreAccessControl(accessControlMode);
        } // End: t-c-f
        return options.getNewFileName();
    } // End: createFromDefault()

    /**
        Read in the contents of an access database file
     *
     *
     * @param  filename                 filename to read
     * @param  flags                    flags for read
     * @throws PvcsFileSystemException
     */
    public void read(String filename, AccessDatabaseReadFlags flags)
            throws VmInvalidParameterException, PvcsFileSystemNoSuchFileException,
                   PvcsFileSystemFileBusyException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsReadAccessDatabase(filename, flags);
            } // End: synchronized
        } // End: if
    } // End: read()


    /**
     *  Return a true value if the userName specified exists in the access database. Otherwise return false.
     *
     *
     * @param      userName                 the user name to check the access database
     * @return boolean true value if user exists in the access database. Otherwise return false.
     * @throws PvcsException
     */
    public boolean isUser(String userName)
            throws VmUnableToOpenAccessDBException, VmException {
        boolean result = false;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                result = PvcsIsUserInAccessDatabase(userName);
            } // End: synchronized
        } // End: if
        return result;
    } // End: isUser()


    /**
     *   Check whether a user has a privilege in the access database.
     *
     *
     * @param      userName                the user name to check the access database
     * @param      privName                name of the privilege we wish to test
     * @return boolean true if user has the privileges that were queried

     * @throws     VmInvalidParameterException, invalid parameters passed to function
     * @throws     VmNoSuchPrivilegeInAccessDBException no such privilege exists in database
     * @throws     VmNoSuchUserInAccessDBException no such user exists in database
     */
    public boolean doesUserHavePrivilege(String userName, String privName)
            throws VmInvalidParameterException, VmNoSuchUserInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException, VmException {
        boolean result = false;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                result = PvcsDoesUserHavePrivilege(userName, privName);
            } // End: synchronized
        } // End: if
        return result;
    } // End: doesUserHavePrivilege()

    /**
     *   Validate the specified user/password pair.
     *
     *
     * @param  userName                 user name
     * @param  password                 user password
     * @throws PvcsFileSystemException
     * @throws VmUnableToOpenAccessDBException
     * @throws VmCorruptAccessDBException
     * @throws VmNoSuchUserInAccessDBException
     * @throws VmUserInAccessDBExpiredException
     * @throws VmInvalidPasswordForUserInAccessDBException
     */
    public void login(String userName, String password, VmsContext vmsContext)
            throws VmInvalidParameterException, PvcsFileSystemNoSuchFileException,
                   VmAccessDBNotSpecifiedException, VmUnableToOpenAccessDBException,
                   VmCorruptAccessDBException, VmNoSuchUserInAccessDBException,
                   VmUserInAccessDBExpiredException, VmInvalidPasswordForUserInAccessDBException,
                   VmException, PvcsException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                long now = System.currentTimeMillis();
                boolean useAccessControl = ((ConfigItemBoolValue) Configuration.getValueStatic(86, false)).getValue();
                String accessDatabaseName;
                boolean database_matches = true;
                StatInfo acdbInfo = null;
                if (!c_loadedConfig && c_lastAccessDbName != null) {
                    // If the config files haven't changed, recheck the same database.
                    accessDatabaseName = c_lastAccessDbName;
                } else {
                    accessDatabaseName = getAccessDbName();
                    database_matches = accessDatabaseName.equals(c_lastAccessDbName);
                    c_loadedConfig = false;
                } // End: if
                if (useAccessControl == c_lastUseAccessControl &&
                    userName.equals(c_lastUser) &&
                    (password == null ? c_lastPW == null : password.equals(c_lastPW)) &&
                    database_matches) {
                    if (c_lastCheck + MIN_LOGIN_CHECK_INTERVAL < now && !accessDatabaseName.equals("")) {
                        // We just double-check to make sure that anything involving the database is okay.
                        try {
                            acdbInfo = getAccessDbStats(accessDatabaseName);
                            database_matches = (acdbInfo.getFileSize() == c_lastAccessDbSize &&
                                                acdbInfo.getModTime().equals(c_lastAccessDbModTime));
                            c_lastCheck = now;
                        } catch(PvcsIoException pie) {
                            database_matches = false;
                        } // End: try-catch
                        if (!database_matches) invalidatePrivCacheForACDBUpdate();
                    } // End: if
                    if (database_matches) {
                        if (c_throw != null) throw c_throw;
                        return;
                    } // End: if
                } // End: if
                try {
                    if (Debug.getMode() == 4) {
                        Debug.println("Calling Acme Login for user " + userName);
                    } // End: if
                    if (new CurrentUser().getLoginSource().equals("LDAP") && 
                        userName.equals(c_lastUser) && 
                        (password == null || password == "" || password.length() == 0)) {
                        // If the current user was validated by LDAP and the same user is 
                        // attempting login, the login will fail as PW will be blank
                        password = c_lastPW;
                    }
                    PvcsLogin(userName, password);
                    c_throw = null;
                } catch (VmInvalidPasswordForUserInAccessDBException e) {
                    if (vmsContext != null) {
                        PvcsLoginSource source = VmsCallbacks.fireVmAcdbLoginFailedEvent(vmsContext,
                                                                                         2);
                        if (source.getStatus() == 2) {
                            vmsContext.setUserId(source.getUserId());
                            vmsContext.setPassword(source.getPassword());
                            userName = source.getUserId();
                            password = source.getPassword();
                            PvcsLogin(userName, password);
                            c_throw = null;
                        } else {
                            throw e;
                        } // End: if-else
                    } else {
                        // Just save it to throw later.
                        c_throw = e;
                    } // End: if
                } catch (PvcsException e) {
                    c_throw = e; // And we'll throw it later.
                } // End: t-c
                c_lastAccessDbName = accessDatabaseName;
                c_lastUseAccessControl = useAccessControl;
                if (!accessDatabaseName.equals("")) {
                    try {
                        if (acdbInfo == null) {
                            acdbInfo = getAccessDbStats(accessDatabaseName);
                        } // End: if
                        c_lastAccessDbSize = acdbInfo.getFileSize();
                        c_lastAccessDbModTime = acdbInfo.getModTime();
                    } catch (PvcsIoException pie) {
                        c_lastAccessDbSize = -2L;
                    } // End: try
                } // End: if
                c_lastUser = userName;
                c_lastPW = password;
                c_lastCheck = now;
                if (c_throw != null) throw c_throw;
            } // End: synchronized
        } // End: if
    } // End: login()


    /**
     *     Create a new user, setting attributes.
     *
     *
     * @param  userName                 user name
     * @param  password                 user password
     * @param  privileges               list of user privileges
     * @param  toDate                   last date user may access VM
     * @param  fromDate                 first date user may access VM
     * @param  userFlags                options to configure the user
     * @throws VmInvalidParameterException invalid parmameters passed to function
     * @throws VmNoSuchPrivilegeInAccessDBException no such privilege in database
     * @throws VmNoSuchUserInAccessDBException no such user in database
     * @throws VmAccessDBOpenedReadOnlyException cannot open access database
     * @throws VmUserAlreadyExistsInAccessDBException cannot add user - user exists in database
     * @throws VmException           general exception happened
     * @throws VmInvalidDateException invalid date parameter
     */
    public void createUser(String userName, String password, Vector privileges,
                           Date toDate, Date fromDate, AccessDatabaseCreateUserFlags userFlags)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmUserAlreadyExistsInAccessDBException, VmNoSuchUserInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException, VmInvalidDateException, VmException {
        try {
            if (isLibLoaded()) {
                synchronized (Mutex.mutex) {
                    PvcsDefineUser(userName, password, privileges, toDate,
                                   fromDate, userFlags);
                    // Just in case some funny sync.
                    c_lastCheck = 0L;
                    FileObjectCache.markAllStatsDirty();
                } // End: synchronized
            } // End: if
        } catch (VmNoSuchPrivilegeInAccessDBException excep) {
            VmAccessDBException fixed = excep;
            String privilege = excep.getPrivilege();
            if (privilege == null || privilege.length() == 0) {
                // Take the missing privilege name from the configuration.
                ConfigItemValue info = null;
                info = Configuration.getValueStatic(54, false);
                if (info != null) {
                    privilege = info.toString();
                    if (privilege != null && privilege.length() != 0) {
                        fixed = new VmNoSuchPrivilegeInAccessDBException(excep.getAccessDB(), privilege);
                    } // End: if
                } // End: if
            } // End: if
            throw fixed;
        } // End: try-catch
    } // End: createUser()


    /**
    *  Create a new group with specified privileges.
    *
    *
    * @param  groupName                group name
    * @param  users                    users in group
    * @param  secondaryGroups          secondary groups in group
    * @param  privileges               list of user privileges
    * @param  flags                    flags which control the group
    * @throws VmNoSuchPrivilegeInAccessDBException
    * @throws VmNoSuchUserInAccessDBException
    * @throws VmAccessDBOpenedReadOnlyException
    */
    public void createGroup(String groupName, Vector users, Vector secondaryGroups,
                            Vector privileges,
                            AccessDatabaseCreateGroupFlags flags)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmGroupAlreadyExistsInAccessDBException,
                   VmNoSuchUserInAccessDBException, VmNoSuchGroupInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsDefineGroup(groupName, users, secondaryGroups, privileges, flags);
            } // End: synchronized
        } // End: if
    } // End: createGroup()

    /**
     *  Create a new privilege with specified authorization.
     *
     * @param  privName                 privilege name
     * @param  users                    users in privilege
     * @param  secondaryGroups          secondary groups in privilege
     * @param  flags                    flags which control the create privilege
     * @throws PvcsException
     */
    public void createPrivilege(String privName, Vector users,
                                Vector secondaryGroups, AccessDatabaseCreatePrivilegeFlags flags)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmPrivilegeAlreadyExistsInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsDefinePrivilege(privName, users, secondaryGroups, flags);
            } // End: synchronized
        } // End: if
    } // End: createPrivilege()


    /**
     *    Delete a user.
     *
     *
     * @param  userName                 user name
     * @throws PvcsException
     */
    public void deleteUser(String userName)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmNoSuchUserInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsDeleteUser(userName);
                // Just in case some funny sync.
                c_lastCheck = 0L;
                FileObjectCache.markAllStatsDirty();
            } // End: synchronized
        } // End: if
    } // End: deleteUser()


    /**
     *    Delete a group.
     *
     *
     * @param  groupName                group name
     * @throws PvcsException
     */
    public void deleteGroup(String groupName)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsDeleteGroup(groupName);
            } // End: synchronized
        } // End: if
    } // End: deleteGroup()


    /**
     *    Delete a privilege.
     *
     *
     * @param  privName                 privilege name to delete
     * @throws PvcsException
     */
    public void deletePrivilege(String privName)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmNoSuchPrivilegeInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsDeletePrivilege(privName);
            } // End: synchronized
        } // End: if
    } // End: deletePrivilege()


    /**
     *    Rename a user.
     *
     *
     * @param  userNameOld              user name old
     * @param  userNameNew              user name new
     * @throws PvcsException
     */
    public void renameUser(String userNameOld, String userNameNew)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmNoSuchUserInAccessDBException, VmUserAlreadyExistsInAccessDBException,
                   VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsRenameUser(userNameOld, userNameNew);
                // Just in case some funny sync.
                c_lastCheck = 0L;
                FileObjectCache.markAllStatsDirty();
            } // End: synchronized
        } // End: if
    } // End: renameUser()


    /**
     *    Rename a group.
     *
     *
     * @param  groupNameOld             group name old
     * @param  groupNameNew             group name new
     * @throws PvcsException
     */
    public void renameGroup(String groupNameOld, String groupNameNew)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException,
                   VmGroupAlreadyExistsInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsRenameGroup(groupNameOld, groupNameNew);
            } // End: synchronized
        } // End: if
    } // End: renameGroup()


    /**
     *      Rename a PRIVILEGE.
     *
     *
     * @param  privNameOld              privilege name old
     * @param  privNameNew              privilege name new
     * @throws PvcsException
     */
    public void renamePrivilege(String privNameOld, String privNameNew)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmNoSuchPrivilegeInAccessDBException,
                   VmPrivilegeAlreadyExistsInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsRenamePrivilege(privNameOld, privNameNew);
            } // End: synchronized
        } // End: if
    } // End: renamePrivilege()


    /**
        Return information about a user in a database.
     *
     *
     * @param  options                  command options
     * @return AccessDatabaseUserInfo   info about the user
     * @throws PvcsException
     */
    public AccessDatabaseUserInfo getUserInfo(
            AccessDbUserInfoCmdOptions options)
            throws VmInvalidParameterException, VmNoSuchUserInAccessDBException, VmException {
        AccessDatabaseUserInfo accessDatabaseUserInfo = null;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                accessDatabaseUserInfo = PvcsGetUserInfo(options.getUserId());
            } // End: synchronized
        } // End: if
        return accessDatabaseUserInfo;
    } // End: getUserInfo()

    /**
    Return extended information about a user in a database.
    *
    *
    * @param  options                  command options
    * @return AccessDatabaseUserInfo   info about the user
    * @throws PvcsException
    */
    public AccessDatabaseUserInfo getUserInfoEx(AccessDbUserInfoCmdOptions options)
            throws VmInvalidParameterException, VmNoSuchUserInAccessDBException, VmException {
        AccessDatabaseUserInfo accessDatabaseUserInfo = null;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                accessDatabaseUserInfo = PvcsGetUserInfoEx(options.getUserId());
            } // End: synchronized
        } // End: if
        return accessDatabaseUserInfo;
    } // End: getUserInfoEx()


    /**
    *    Get a list of the users and group(s) assigned to this group.
    *
    *
    * @param  groupName                group name
    * @return java.lang.String[] vector list of user and group(s) assigned to this group
    * @throws PvcsException
    */
    public Vector getGroupInfo(String groupName)
            throws VmInvalidParameterException, VmNoSuchGroupInAccessDBException, VmException {
        Vector vector = null;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                vector = PvcsGetGroupInfo(groupName);
            } // End: synchronized
        } // End: if
        return vector;
    } // End: getGroupInfo()


    /**
     *     Get a list of the users, groups, and privileges assigned to this privilege.
     *
     *
     * @param      privName                privilege name
     * @return     java.lang.String[] vector contains list of user, group, and privileges assigned to this privilege
     * @throws     PvcsException
     */
    public Vector getPrivilegeInfo(String privName)
            throws VmInvalidParameterException, VmNoSuchPrivilegeInAccessDBException, VmException {
        Vector vector = null;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                vector = PvcsGetPrivilegeInfo(privName);
            } // End: synchronized
        } // End: if
        return vector;
    } // End: getPrivilegeInfo()


    /**
     * Add an existing user to an existing group.
     *
     *
     * @param  userName                 user name
     * @param  groupName                group name
     * @throws PvcsException
     */
    public void addUserToGroup(String userName, String groupName)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException, VmNoSuchUserInAccessDBException,
                   VmUserAlreadyExistsInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsAddUserToGroup(userName, groupName);
            } // End: synchronized
        } // End: if
    } // End: addUserToGroup()


    /**
     *   Add an existing group to an existing group.
     *
     *
     * @param  subGroupName             sub-group name
     * @param  groupName                group name
     * @throws PvcsException
     */
    public void addGroupToGroup(String subGroupName, String groupName)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException,
                   VmGroupAlreadyExistsInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsAddGroupToGroup(subGroupName, groupName);
            } // End: synchronized
        } // End: if
    } // End: addGroupToGroup()


    /**
     *  Remove a user from an existing Group.
     *
     *
     * @param  userName                 user name
     * @param  groupName                group name
     * @throws PvcsException
     */
    public void removeUserFromGroup(String userName, String groupName)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException, VmNoSuchUserInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsRemoveUserFromGroup(userName, groupName);
            } // End: synchronized
        } // End: if
    } // End: removeUserFromGroup()


    /**
     *    Remove a group from an existing Group.
     *
     *
     * @param  subGroupName             subgroup/secondary name
     * @param  groupName                group name
     * @throws PvcsException
     */
    public void removeGroupFromGroup(String subGroupName, String groupName)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsRemoveGroupFromGroup(subGroupName, groupName);
            } // End: synchronized
        } // End: if
    } // End: removeGroupFromGroup()


    /**
     *    Rename a user in an existing group.
     *
     *
     * @param  groupName                group name
     * @param  userNameOld              user name old
     * @param  userNameNew              user name new
     * @throws VmInvalidParameterException
     * @throws VmAccessDBOpenedReadOnlyException
     * @throws VmNoSuchGroupInAccessDBException
     * @throws VmNoSuchUserInAccessDBException
     * @throws VmUserAlreadyExistsInAccessDBException
     */
    public void renameUserInGroup(String groupName, String userNameOld,
                                  String userNameNew)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException, VmNoSuchUserInAccessDBException,
                   VmUserAlreadyExistsInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsRenameUserInGroup(groupName, userNameOld, userNameNew);
            } // End: synchronized
        } // End: if
    } // End: renameUserInGroup()


    /**
     *    Rename a group in an existing group.
     *
     *
     * @param  groupName                group name
     * @param  subGroupNameOld          sub-group name old
     * @param  subGroupNameNew          sub-group name new
     * @throws PvcsException
     */
    public void renameGroupInGroup(String groupName, String subGroupNameOld,
                                   String subGroupNameNew)
            throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException,
                   VmGroupAlreadyExistsInAccessDBException, VmException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                PvcsRenameGroupInGroup(groupName, subGroupNameOld, subGroupNameNew);
            } // End: synchronized
        } // End: if
    } // End: renameGroupInGroup()


    /**
     *      Return a list of the users in the access database.
     *
     *
     * @return java.lang.String[] vector list of users in the access database
     * @throws VmException 
     * @throws VmInvalidParameterException 
     */
    public Vector getUsers() throws VmInvalidParameterException, VmException {
        Vector vector = null;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                vector = PvcsGetUsers();
            } // End: synchronized
        } // End: if
        return vector;
    } // End: getUsers()


    /**
     *    Get a list of the groups in the access database.
     *
     *
     * @return java.lang.String[] vector list of groups in the access database
     * @throws VmException 
     * @throws VmInvalidParameterException 
     */
    public Vector getGroups() throws VmInvalidParameterException, VmException {
        Vector vector = null;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                vector = PvcsGetGroups();
            } // End: synchronized
        } // End: if
        return vector;
    } // End: getGroups()


    /**
     *    Get a list of the privileges in the access database.
     *
     *
     * @param  flags                    flags
     * @return java.lang.String[] vector list of privileges in the access database
     * @throws PvcsException
     */
    public Vector getPrivileges(AccessDatabaseGetPrivilegesFlags flags)
            throws VmInvalidParameterException, VmException {
        Vector vector = null;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                vector = PvcsGetPrivileges(flags);
            } // End: synchronized
        } // End: if
        return vector;
    } // End: getPrivileges()


    /**
     *    Get a list of the users assigned to this group.
     *
     *
     * @param  groupName                group name
     * @return java.lang.String[] vector list of users assigned to this group
     * @throws PvcsException
     */
    public Vector getUsersInGroup(String groupName)
            throws VmInvalidParameterException, VmNoSuchGroupInAccessDBException, VmException {
        Vector vector = null;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                vector = PvcsGetUsersInGroup(groupName);
            } // End: synchronized
        } // End: if
        return vector;
    } // End: getUsersInGroup()


    /**
     *  Get a list of the groups assigned to this group.
     *
     *
     * @param  groupName                group name
     * @return java.lang.String[] vector list of groups assigned to this group
     * @throws PvcsException
     */
    public Vector getGroupsInGroup(String groupName)
            throws VmInvalidParameterException, VmNoSuchGroupInAccessDBException, VmException {
        Vector vector = null;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                vector = PvcsGetGroupsInGroup(groupName);
            } // End: synchronized
        } // End: if
        return vector;
    } // End: getGroupsInGroup()


    /**
     *  Get a list of the groups this user is in.
     *
     *
     * @param  userName                 user name
     * @return java.lang.String[] vector list of groups this user is in
     * @throws PvcsException
     */
    public Vector getGroupsUserIsIn(String userName)
            throws VmInvalidParameterException, VmNoSuchUserInAccessDBException, VmException {
        Vector vector = null;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                vector = PvcsGetGroupsUserIsIn(userName);
            } // End: synchronized
        } // End: if
        return vector;
    } // End: getGroupsUserIsIn()


    /**
     *   Get a list of all of the promotion groups defined in the access.db which relate to the specified privilege.
     *
     *
     * @param  privName                 privilege name
     * @return java.lang.String[] vector list of promotion groups defined in access.db related to specified privilege
     * @throws PvcsException
     */
    public Vector getPromotionGroupsAssignedToPrivilege(String privName)
            throws VmInvalidParameterException,
                   VmNoSuchPrivilegeInAccessDBException, VmException {
        Vector vector = null;
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                vector = PvcsGetPromotionGroupsAssignedToPrivilege(privName);
            } // End: synchronized
        } // End: if
        return vector;
    } // End: getPromotionGroupsAssignedToPrivilege()

    // ================================================= //
    // {e.} LOW LEVEL VMS METHODS                        //
    // ================================================= //

    /**
        Lock ADB resource and return the lock id.
     *
     *
     * @return long           the lock id
     * @throws PvcsResourceLockedException
     */
    public static long lock() throws PvcsResourceLockedException {
        return m_resourceLock.lock();
    } // End: lock()

    /**
        Unlock ADB resource using lock id.
     *
     *
     * @param  lock_id                  the lock id returned by lock()
     */
    public static void unlock(long lock_id) {
        m_resourceLock.unlock(lock_id);
    } // End: unlock()


    // ================================================= //
    // {s.} UTILITY METHODS                              //
    // ================================================= //
    /**
     * Set up the client context, configuration and user for the access database
     * and open it.
     *
     *
     * @param  vmsContext               current context
     * @param  accessDbName             name of the access database
     * @throws PvcsException
     */
    public void prefix(VmsContext vmsContext, String accessDbName) throws PvcsException {
        if (isLibLoaded()) {
            synchronized (Mutex.mutex) {
                boolean   useContext = false;
                ClientContext.setClientContext(m_connection, vmsContext.getClientContext());
                Configuration.loadStatic(vmsContext.getConfigList());
                GlobalItems.setUseUserIdSourceListFlagStatic(false);
                int accessControlMode = vmsContext.getIgnoreAccessControl();
                if (useContext = (accessControlMode != 0)) {
                    GlobalItems.setUserIdStatic(vmsContext.getUserId());
                } else {
                    GlobalItems.setUserIdAndPassword(vmsContext);
                } // End: if-else
                if (accessControlMode != 2) {
                    GlobalItems.setAccessControlMode(accessControlMode);
                } // End: if
                // Reset the handle before opening.
                m_accessDatabaseHandle = -1;
                if (accessDbName == null) {
                    accessDbName = getAccessDbName();
                } // End: if
                m_accessDatabaseName = accessDbName;
                if (useContext) {
                    login(vmsContext.getUserId(), vmsContext.getPassword(), vmsContext);
                } // End: if
                int mode = AccessDatabase.READ_ONLY;
                if (vmsContext.isForUpdate()) {
                    mode = AccessDatabase.UPDATE;
                } // End: if
                open(mode);
            } // End: synchronized
        } // End: if
    } // End: prefix()

    private String getAccessDbName() throws PvcsException {
        String accessDbName = Configuration.getAccessDbPath(false);
        if (!accessDbName.equals("")) return accessDbName;
        
        VConfig vConfig = new VConfig();
        accessDbName = vConfig.getAccessDbName();
        return accessDbName;
    } // End: getAccessDbName()
    
    

    /**
    *   Read in an access database.
    *
    *
    * @param  vmsContext               the security context in which to run
    * @param  options                  CMD options
    * @throws VmInvalidParameterException
    * @throws PvcsFileSystemNoSuchFileException
    * @throws PvcsFileSystemFileBusyException
    * @throws PvcsException
    * @throws VmException 
    */
    public void readDb(VmsContext vmsContext,
                                    final ReadAccessDBCmdOptions options)
            throws VmInvalidParameterException, PvcsFileSystemNoSuchFileException,
                   PvcsFileSystemFileBusyException, PvcsException, VmException {
        AccessDbAction action = new AccessDbAction() {
            public Object performAction(VmsAccessDatabase vmsAccessDatabase) throws PvcsException {
                read(options.getAccessDbPath(), options.getFlags());
                return null;
            } // End: performAction()
        };
        if (options.getAccessDbPath() == null || options.getAccessDbPath().equals("")) {
            throw new IllegalArgumentException("Can't have a null or empty filename");
        } // End: if
        accessDbAction(vmsContext, action, options.getAccessDbPath());
    } // End: readDb()


    
    /**
     * Close the access database and restore the default access control mode.
     *
     *
     * @param  vmsContext               current context
     * @throws PvcsException
     */
    public void suffix(VmsContext vmsContext) throws PvcsException {
        close();
        if (vmsContext.getIgnoreAccessControl() != 2) {
            GlobalItems.setAccessControlMode(2);
        } // End: if
    } // End: suffix()

    /**
     *   Lock the access database, prepare it for the context, perform the action
     *   and tear the setup down again.
     *
     *
     * @param  vmsContext                              current context
     * @param  action                                  action to perform
     * @param  source_db                               access database to use, or null for the configured one
     * @throws PvcsException                           all possible exceptions
     * @throws PvcsResourceLockedException             lock resource locked exception
     */
     public Object accessDbAction(VmsContext vmsContext, AccessDbAction action, String source_db)
            throws PvcsException {
        Object action_result = null;
        long lock = 0L;
        CachedThread.checkThread();
        try {
            lock = lock();
            synchronized (Mutex.mutex) {
                try {
                    prefix(vmsContext, source_db);
                    if (isLibLoaded()) {
                        action_result = action.performAction(this);
                    } // End: if
                } finally {
                    suffix(vmsContext);
                }
            } // End: synchronized
        } finally {
            unlock(lock);
        } // End: t-f
        return action_result;
    } // End: accessDbAction()


    // ================================================= //
    // {e.} UTILITY METHODS                              //
    // ================================================= //

    /**
        Set Loaded Configuration flag to true.
     */
    protected static void setLoadedConfiguration() {
        c_loadedConfig = true;
    } // End: setLoadedConfiguration()


    // ================================================= //
    // {s.} PRIVATE METHODS                              //
    // ================================================= //

    protected static void invalidatePrivCache() {}

    private static void invalidatePrivCacheForACDBUpdate() {
        c_cachedInfo = null;
    }

    // ================================================= //
    // {e.} PRIVATE METHODS                              //
    // ================================================= //

    private native void PvcsOpenAccessDatabase(int mode) throws VmInvalidParameterException,
            PvcsFileSystemOpenFileLimitException, PvcsFileSystemNoSuchFileException,
            VmUnableToOpenAccessDBException,
            VmCorruptAccessDBException, PvcsFileSystemFileBusyException, VmException;
    private native void PvcsCloseAccessDatabase() throws VmInvalidParameterException,
            PvcsFileSystemFileBusyException, VmException;
    private native void PvcsCreateAccessDatabase(String filename) throws
            VmInvalidParameterException,
            PvcsFileSystemNoSuchFileException, VmUnableToOpenAccessDBException, VmException;
    private native void PvcsReadAccessDatabase(String filename, AccessDatabaseReadFlags flags)
            throws VmInvalidParameterException,
                   PvcsFileSystemNoSuchFileException, PvcsFileSystemFileBusyException, VmException;
    private native boolean PvcsIsUserInAccessDatabase(String userName)
            throws VmUnableToOpenAccessDBException, VmException;
    private native boolean PvcsDoesUserHavePrivilege(String userName, String privName)
            throws VmInvalidParameterException, VmNoSuchUserInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException, VmException;
    private native void PvcsLogin(String userName, String password) throws
            VmInvalidParameterException,
            PvcsFileSystemNoSuchFileException, VmAccessDBNotSpecifiedException,
            VmUnableToOpenAccessDBException,
            VmCorruptAccessDBException, VmNoSuchUserInAccessDBException, VmUserInAccessDBExpiredException,
            VmInvalidPasswordForUserInAccessDBException, VmException;
    private native void PvcsDefineUser(String userName, String password, Vector vector,
                                      Date toDate, Date fromDate,
                                      AccessDatabaseCreateUserFlags userFlags) throws
            VmInvalidParameterException,
            VmAccessDBOpenedReadOnlyException, VmUserAlreadyExistsInAccessDBException,
            VmNoSuchUserInAccessDBException,
            VmNoSuchPrivilegeInAccessDBException, VmInvalidDateException, VmException;
    private native void PvcsDefineGroup(String groupName, Vector users, Vector groups,
                                       Vector vector, AccessDatabaseCreateGroupFlags flags)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException, VmGroupAlreadyExistsInAccessDBException,
                   VmNoSuchUserInAccessDBException, VmNoSuchGroupInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException, VmException;
    private native void PvcsDefinePrivilege(String privName, Vector users, Vector groups,
                                           AccessDatabaseCreatePrivilegeFlags flags) throws
            VmInvalidParameterException,
            VmAccessDBOpenedReadOnlyException, VmPrivilegeAlreadyExistsInAccessDBException,
            VmNoSuchPrivilegeInAccessDBException, VmException;
    private native void PvcsDeleteUser(String userName) throws
            VmInvalidParameterException,
            VmAccessDBOpenedReadOnlyException, VmNoSuchUserInAccessDBException, VmException;
    private native void PvcsDeleteGroup(String groupName) throws VmInvalidParameterException,
            VmAccessDBOpenedReadOnlyException,
            VmNoSuchGroupInAccessDBException, VmException;
    private native void PvcsDeletePrivilege(String privName) throws VmInvalidParameterException,
            VmAccessDBOpenedReadOnlyException,
            VmNoSuchPrivilegeInAccessDBException, VmException;
    private native void PvcsRenameUser(String oldName, String newName) throws
            VmInvalidParameterException,
            VmAccessDBOpenedReadOnlyException, VmNoSuchUserInAccessDBException,
            VmUserAlreadyExistsInAccessDBException, VmException;
    private native void PvcsRenameGroup(String oldName, String newName) throws
            VmInvalidParameterException,
            VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException,
            VmGroupAlreadyExistsInAccessDBException, VmException;
    private native void PvcsRenamePrivilege(String oldName, String newName) throws
            VmInvalidParameterException,
            VmAccessDBOpenedReadOnlyException, VmNoSuchPrivilegeInAccessDBException,
            VmPrivilegeAlreadyExistsInAccessDBException, VmException;
    private native AccessDatabaseUserInfo PvcsGetUserInfo(String userName) throws
            VmInvalidParameterException,
            VmNoSuchUserInAccessDBException, VmException;
    private native AccessDatabaseUserInfo PvcsGetUserInfoEx(String userName) throws
            VmInvalidParameterException,
            VmNoSuchUserInAccessDBException, VmException;
    private native Vector PvcsGetGroupInfo(String groupName) throws
            VmInvalidParameterException,
            VmNoSuchGroupInAccessDBException, VmException;
    private native Vector PvcsGetPrivilegeInfo(String privName) throws
            VmInvalidParameterException,
            VmNoSuchPrivilegeInAccessDBException, VmException;
    private native void PvcsAddUserToGroup(String userName, String groupName) throws
            VmInvalidParameterException,
            VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException,
            VmNoSuchUserInAccessDBException, VmUserAlreadyExistsInAccessDBException, VmException;
    private native void PvcsAddGroupToGroup(String subGroupName, String groupName) throws
            VmInvalidParameterException,
            VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException,
            VmGroupAlreadyExistsInAccessDBException, VmException;
    private native void PvcsRemoveUserFromGroup(String userName, String groupName) throws
            VmInvalidParameterException,
            VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException,
            VmNoSuchUserInAccessDBException, VmException;
    private native void PvcsRemoveGroupFromGroup(String subGroupName, String groupName)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException, VmException;
    private native void PvcsRenameUserInGroup(String groupName, String userNameOld, String userNameNew)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException,
                   VmNoSuchUserInAccessDBException,
                   VmUserAlreadyExistsInAccessDBException, VmException;
    private native void PvcsRenameGroupInGroup(String groupName, String subGroupNameOld,
                                              String subGroupNameNew) throws
            VmInvalidParameterException,
            VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException,
            VmGroupAlreadyExistsInAccessDBException, VmException;
    private native Vector PvcsGetUsers() throws VmInvalidParameterException, VmException;
    private native Vector PvcsGetGroups() throws VmInvalidParameterException, VmException;
    private native Vector PvcsGetPrivileges(AccessDatabaseGetPrivilegesFlags flags)
            throws VmInvalidParameterException,
                   VmException;

    private native Vector PvcsGetUsersInGroup(String groupName) throws
            VmInvalidParameterException,
            VmNoSuchGroupInAccessDBException, VmException;
    private native Vector PvcsGetGroupsInGroup(String groupName) throws
            VmInvalidParameterException,
            VmNoSuchGroupInAccessDBException, VmException;
    private native Vector PvcsGetGroupsUserIsIn(String userName) throws
            VmInvalidParameterException,
            VmNoSuchUserInAccessDBException, VmException;
    private native Vector PvcsGetPromotionGroupsAssignedToPrivilege(String privName)
            throws VmInvalidParameterException,
                   VmNoSuchPrivilegeInAccessDBException, VmException;

    /**
         Return true if the native library was loaded, otherwise throw the load error.
      *
      *
      * @return boolean        true
      */
     public static boolean isLibLoaded() {
        if (c_libLoadError != null) throw new PvcsWrappedRuntimeException(c_libLoadError);
        return true;
    } // End: isLibLoaded()

    static {
        try {
            Init.loadOrExit(true);
        } catch (UnsatisfiedLinkError excep) {
            c_libLoadError = excep;
        } // End: t-c
    } // End: static

    static Class pvcsFileHelperClass;

    static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        }
        catch (ClassNotFoundException excep) {
            throw new NoClassDefFoundError(excep.getMessage());
        } // End: t-c
    } // End: loadClass()

} // End: class AccessDatabase
