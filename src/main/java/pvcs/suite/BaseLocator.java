package pvcs.suite;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.event.PvcsLoginSource;
import pvcs.exception.FsApiException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLicensingException;
import pvcs.exception.PvcsLicensingFailedException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsLoginFailedException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.exception.PvcsWrappedLoginException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.jre.JRESupport;
import pvcs.session.PvcsSession;
import pvcs.session.Session;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSessionListener;
import pvcs.system.PvcsSystem;
import pvcs.system.SessionPool;
import pvcs.util.Debug;
import pvcs.util.DebugCounters;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.util.PvcsWeakReference;
import pvcs.util.SetUID;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmFlex;
import pvcs.vm.VmFlexFactory;
import pvcs.vm.VmTypeManager;
import pvcs.vm.vms.Mutex;

/**
 * Manages a connection to a single project root.
 */
public class BaseLocator
        implements PvcsLocator, PvcsSetTypeManager {
    public static final String ROOT_INDEXES = "pvcs.RootIndexes";
    public static final String LOGIN_SOURCE = "LOGIN_SOURCE";

    protected RootLocation m_sysLocation;
    protected RootLogin m_defaultRootLogin;
    protected transient long m_nextRootLoginId = 1000;
    protected Hashtable m_loginTable;
    protected Hashtable m_loginsBySID;

    protected PvcsEntityCore m_core;
    protected Hashtable m_coreByPvcsId;
    protected Hashtable m_transactions;
    protected PvcsTypeManager m_typeManager;
    protected int m_rootIndex;
    protected PvcsTransactionIo m_transaction;
    protected PvcsAdmin m_admin;
    protected String m_rootPath;
    protected PvcsSessionListener m_sessionEventListener;
    private int m_inUseCounter;

    private String m_deferredLoginUser;
    private String m_deferredLoginPassword;
    private SuiteSystem m_deferredLoginSys;
    private boolean m_deferredLoginRootInfo;
    private boolean m_deferredLoginAlreadyOpen;

    private boolean m_loginFailed;
    /**
     * BaseLocator constructor
     */
    public BaseLocator() {
        m_loginTable = new Hashtable();
        m_loginsBySID = new Hashtable();
        m_coreByPvcsId = new Hashtable();
        m_transactions = new Hashtable();
        m_rootIndex = RootLocation.registerRootIndex(this);
        m_sessionEventListener = null;
        m_deferredLoginUser = null;
        m_deferredLoginPassword = null;
        m_deferredLoginSys = null;
        m_deferredLoginRootInfo = false;
        m_deferredLoginAlreadyOpen = false;
        m_loginFailed = false;
    }

    /**
     * Called when the root location closes.
     */
    public void close() {
        getSystem().removePvcsSessionListener(m_sessionEventListener);
        RootLocation.unRegisterRootIndex(this);
        m_coreByPvcsId.clear();
    }

    /**
     * Initialize locator with a root entity.
     *
     * @param root The root entity.
     */
    public void init(PvcsEntityCore root) {
        m_core = root;
    }

    /**
     * Returns the hashtable of open transactions.
     *
     * @return The hashtable of open transactions.
     */
    public Hashtable getTransactionTable() {
        return m_transactions;
    }

    /**
     * PvcsLocator method getTypeMgr
     *@return The Type manager.
     */
    public PvcsTypeManager getTypeMgr() {
        return m_typeManager;
    }

    public PvcsProjectRoot getRoot() {
        return m_core.getPvcsProjectRoot();
    }

    /**
     * Query whether the login for this root failed
     */
    public boolean isLoginFailed() {
        return m_loginFailed;
    }

    /**
     * Clear login failed flag
     */
    public void clearLoginFailed() {
        m_loginFailed = false;
    }

    /**
     * Sets the path to the PVCS root.
     *
     * @param path The path to the PVCS root.
     */
   public void setRootPath(String path) {
        m_rootPath = path;
    }

    /**
     * Returns the path to the PVCS root.
     *
     * @return The path to the PVCS root.
     */
   public String getRootPath() {
        return m_rootPath;
    }

    /**
     * registerRootLocation
     *@param locator The root location.
     */
    public void registerRootLocation(RootLocation locator) {
        m_sysLocation = locator;
    }

    /**
     * Returns the transaction IO for PVCS.
     *
     * @return The transaction IO for PVCS.
     */
    public PvcsTransactionIo getTransaction() {
        if (m_transaction != null)
            return m_transaction;
        m_transaction = (PvcsTransactionIo)m_core.getPvcsAttributeHelper().
               getAttribute(PvcsTypeManager.TRANSACTION_IO);
        m_transaction.init(m_core);
        return m_transaction;
    }

    /**
     * Returns the admin IO for PVCS.
     *
     * @return The admin IO for PVCS.
     */
    public PvcsAdmin getAdmin() {
        if (m_admin != null)
            return m_admin;
        m_admin = (PvcsAdmin)m_core.getPvcsAttributeHelper().
               getAttribute(PvcsTypeManager.ADMIN_IO);
        m_admin.init(m_core);
        return m_admin;
    }

    /**
     * Returns the connection to PVCS.
     *
     * @return The connection to PVCS.
     */
    public PvcsConnection getConnection() {
        return getTypeMgr().getConnection();
    }

    /**
     * Returns the PVCS system.
     *
     * @return The PVCS system.
     */
    public PvcsSystem getSystem() {
        return getTypeMgr().getConnection().getSys();
    }

    /**
     * Switches users.
     *
     * @param userId The user ID of the user to switch user ID to.
     * @param password The password for the user.
     * @exception PvcsLoginException A problem occurred logging in.
     */
    public void switchUsers(String userId, String password) throws PvcsLoginException {
        RootLogin old_rlogin = getRootLogin();
        boolean reset_default = (old_rlogin == getDefaultRootLogin());
        Vector sessions = (Vector)old_rlogin.getSessionList().clone();
        login(userId, password, getLocalRootIndex(), 6);
        closeRootLogin(old_rlogin);
        RootLogin rlogin = getRootLogin();
        Long session_id = getSystem().getSession().getId();
        for (Enumeration e = sessions.elements(); e.hasMoreElements(); ) {
            PvcsSession session = (PvcsSession)e.nextElement();
            Long id = session.getId();
            if (id != session_id) {
                m_loginsBySID.put(id, rlogin);
                rlogin.addSession(session);
            }
        }
        if (reset_default) {
            setDefaultRootLogin(rlogin);
        }
    }

    /**
     * Logs into the PVCS root with the given user ID and password for
     * the default workspace.
     *
     * @param userId The user ID.
     * @param password The password.
     * @exception PvcsLoginException A problem occurred while trying to log in.
     * @return The root login ID.
     */
    public Long login(String userId, String password)
            throws PvcsLoginException {
        PvcsWorkspace workspace = null;
        return login(userId, password, getLocalRootIndex(), 0);
    }

    /**
     * Logs into the PVCS root with the given user ID and password using
     * the root locator specified by the <VAR>rootIndex</VAR> parameter.
     *
     * @param userId The user ID.
     * @param password The password.
     * @param rootIndex An index obtained from a root locator object.
     * @exception PvcsLoginException A problem occurred while trying to log in.
     * @return The root login ID.
     */
    public Long login(String userId, String password, int rootIndex)
            throws PvcsLoginException {
        PvcsWorkspace workspace = null;
        return login(userId, password, rootIndex, 0);
    }

    /**
     * Logs into the PVCS root with the given user ID, password and
     * workspace.
     *
     * @param userId The user ID.
     * @param password The password.
     * @param workspaceName The workspace name.
     * @exception PvcsLoginException A problem occurred while trying to log in.
     * @return The root login ID.
     */
    public Long login(String userId, String password, String workspaceName)
            throws PvcsLoginException {
        PvcsWorkspace workspace = null;
        return login(userId, password, workspaceName, getLocalRootIndex());
    }

    /**
     * Logs into the PVCS root with the given user ID, password and
     * workspace.
     *
     * @param userId The user ID.
     * @param password The password.
     * @param workspaceName The workspace name.
     * @param rootIndex An index obtained from a root locator object.
     * @exception PvcsLoginException A problem occurred while trying to log in.
     * @return The root login ID.
     */
    public Long login(String userId,
           String password, String workspaceName, int rootIndex)
            throws PvcsLoginException {
        PvcsWorkspace workspace = null;
        m_inUseCounter++;
        try {
            if (password == null) {
                password = "";
            }
            PvcsLoginEvent evnt = getLoginEvent(userId, password, 0);
            PvcsLoginSource loginSrc = evnt.getPvcsLoginSource();
            int response = firePreLoginEvent(evnt);

            if (response == 2) {
                userId = loginSrc.getUserId();
                password = loginSrc.getPassword();
            }

            try {
                workspace = getAdmin().getWorkspace(workspaceName);
            }
            catch (PvcsWorkspaceNotFoundException pwnfe) {
            }
            try {
                return login(userId, password, workspace, rootIndex, false, 0);
            }
            catch (RetryLoginException rle) {
            }
            return null;
        }
        finally {
            m_inUseCounter--;
        }
    }

    /**
     * Logs into the PVCS root with the given user ID and password using
     * the root locator specified by the <VAR>rootIndex</VAR> parameter.
     * This method actually performs the login.
     *
     * @param userId The user ID.
     * @param password The password.
     * @param rootIndex An index obtained from a root locator object.
     * @param loginReason
     * @exception PvcsLoginException A problem occurred while trying to log in.
     * @return The root login ID.
     */
    protected Long login(String userId, String password,
              int rootIndex, int loginReason) throws PvcsLoginException {
        PvcsWorkspace workspace = null;
        m_inUseCounter++;
        PvcsEntity rootProject =  getRoot().getRootProjectPvcsEntity();
        UserIdCaseState caseState = VmTypeManager.getVmProject(rootProject).getUserIdCaseState(userId, true);

        String initialUserId = userId;
        String initialPassword = password;

        String loginSource = null;
        try {
            if (password == null) {
                password = "";
            }
            PvcsLoginEvent evnt = getLoginEvent(userId, password, loginReason);
            PvcsLoginSource loginSrc = evnt.getPvcsLoginSource();
            int response = firePreLoginEvent(evnt);
            loginSource = evnt.getLoginSourceName();

            if (response == 2) {
                userId = switchUserIdPvcsEntity(userId, loginSource, caseState,
                   selectPvcsEntityUserIdName(userId, loginSource, caseState,
                   loginSrc.getUserId(), rootProject, evnt));
                password = loginSrc.getPassword();
            }

            for (int ix = 0; ix < 9999; ix++) {
                try {
                    /*
                    * If the user ID in the ACCELERATOR database is identical to the user ID specified,
                    * but is not otherwise the same (i.e., the case of one or more characters does not
                    * match), the user name entry in the ACCELERATOR database must be modified so it is
                    * identical to the user ID specified.
                    */
                    PvcsWorkspace workspaceInit = null;

                    /**
                     * Remove duplicate case-insensitive user PvcsEntitys if ACCELERATOR
                     * checking is not case-sensitive.
                     */
                    if (caseState.isCaseInSensitive()) {
                        userId =
                           removeDuplicateUserPvcsEntity(userId, caseState, rootProject);
                    }

                    PvcsUser user = getAdmin().getUser(userId);
                    if (user != null) {
                        userId = switchUserIds(userId, user, caseState);
                    }
                    if (user == null) {
                        user = userNotFound(userId, password, 1, loginReason);
                        userId = user.getName();
                        password = user.getUserPassword();
                    }
                    try {
                        workspaceInit = user.getInitWorkspace();
                    }
                    catch (PvcsWorkspaceNotFoundException pwnfe) {
                    }
                    return login(userId, password, workspaceInit, rootIndex, true, loginReason);
                }
                catch (RetryLoginException rle) {
                    userId = rle.getUserId();
                    password = rle.getPassword();
                }
            }
            throw new PvcsLoginFailedException("class = BaseLocator, method = login; "
                                                 + "The maximum retry count has been reached.");
        }
        finally {
            m_inUseCounter--;
        }
    }

    /**
     * Logs into the PVCS root with the given PvcsUser object, workspace and
     * project root locator.
     *
     * @param userId The user ID.
     * @param password The password.
     * @param workspace The workspace object.
     * @param rootIndex An index obtained from a root locator object.
     * @exception PvcsLoginException A problem occurred while trying to log in.
     * @return The root login ID.
     */
    protected Long login(String userId, String password,
                  PvcsWorkspace workspace, int rootIndex, boolean retryAllowed, int loginReason)
                 throws PvcsLoginException, RetryLoginException {
        boolean first_time = true;
        PvcsUser user = null;
        boolean pwd_ok = false;
        if (password == null) {
            password = "";
        }
        for (int ix = 0; ix < 9999; ix++) {
            try {
                user = getAdmin().getUser(userId);
                pwd_ok = (user == null) ? false : checkPassword(user, password);
                while (first_time || user == null || !pwd_ok) {
                    first_time = false;
                    if (user == null) {
                        user = userNotFound(userId, password, 1, loginReason);
                    }
                    else {
                        user = userNotFound(userId, password, pwd_ok
                                       ? 0 : 2, loginReason);
                    }
                    password = user.getUserPassword();
                    if (retryAllowed && !user.getName().equals(userId)) {
                        throw new RetryLoginException(this, user.getName(), password);
                    }
                    userId = user.getName();
                    if (user != null) {
                        pwd_ok = checkPassword(user, password);
                    }
               }

               PvcsLoginEvent suiteEvnt;
               boolean doNativeCall;
               suiteEvnt = getLoginEvent(userId, password, loginReason);
               fireLoginSucceededEvent(suiteEvnt);

               Object isModelOnly = getSystem().getSession().getValue("LOGIN_MODEL_ONLY");
               doNativeCall = (isModelOnly != null);
               if(!doNativeCall)
               {
                 try
                 {
                    ProjectFileAPI.checkUserAuthentication(m_rootPath, userId, password);

                 }catch(FsApiException fae)
                 {
                     throw new PvcsLoginFailedException(userId);
                 }
               }

               return finalLogin(userId, password, workspace, rootIndex);
            }
            catch (RetryLoginException rle) {
                if (retryAllowed) {
                    throw rle;
                }
                userId = rle.getUserId();
                password = rle.getPassword();
            }
            catch (PvcsLicensingFailedException llf){
                throw new PvcsLicensingException(userId, password);
            }
        }
        throw new PvcsLoginFailedException(I18n.getStr(this, "LOGIN_MAX_RETRY",
                        "class = BaseLocator, method = login; "
                        + "The maximum retry count has been reached."));
    }

    /**
     * Final login step.
     *
     * @param userId The user ID.
     * @param password The password.
     * @param workspace The workspace object.
     * @param rootIndex An index obtained from a root locator object.
     * @exception PvcsLicensingFailedException
     * @return The root login ID.
     */
    protected Long finalLogin(String userId, String password,
                  PvcsWorkspace workspace, int rootIndex)
                            throws PvcsLicensingFailedException {
       VmFlex flex = null;
       String key = null;
       PvcsSession session = getSystem().getSession();
       OpenOptions opts = (OpenOptions)session.getValue("OpenOptions");
       logout(session);
       Long id = genRootLoginId();
       RootLogin rlogin = null;
       Session sconn = getSystem().getServerConnection();
       Object isModelOnly = getSystem().getSession().getValue("LOGIN_MODEL_ONLY");
       boolean doNativeCall = (isModelOnly != null);
       boolean isSCMCB = false;
       if(PvcsSystem.getSystem().isPCLI() && opts != null)
       {
         isSCMCB = opts.getSCMCB_RBS();
       }
       if (System.getProperty("WebDAV") == null && doNativeCall == false && !isSCMCB){
          flex = VmFlexFactory.getVmFlex(userId);
          if (flex.checkOut() < 0)
              throw new PvcsLicensingFailedException(flex.getErrorMessage());
       }

       if (sconn == null) {
           rlogin = new RootLogin(id, userId, flex);
       } else {
           rlogin = new RootLogin(id, userId, sconn.getId(), flex);
       }
       String loginSrc = (String) session.getValue(LOGIN_SOURCE);
       if (loginSrc != null) {
           rlogin.putValue(LOGIN_SOURCE, loginSrc);
       }
       m_loginTable.put(id, rlogin);
       registerSession(session, rlogin);
        if (workspace != null) {
            rlogin.setDefaultWorkspace(workspace);
        }
       rlogin.setRootIndex(rootIndex);

       // Share the new root login with the other sessions of the pool when configured
       SessionPool pool = (SessionPool)session.getValue("pvcs.system.SessionPool");
       String shared = (String)pool.getTemplateSession().getValue("SHARED_ROOT_LOGINS");
        if (shared != null &&
                 shared.equals("SHARED_ROOT_LOGINS")) {
            synchronized(pool) {
               Enumeration e = pool.getSessions().elements();
               while(e != null &&
                     e.hasMoreElements() ) {
                 PvcsSession s = (PvcsSession)e.nextElement();
                 if (s !=  session) {
                     logout(s);
                     registerSession(s, rlogin);
                 }
               }
            }
        }

        return id;
    }

    /**
     * Forces a login.
     *
     * @param userId The user ID.
     * @param password The password.
     * @param workspace The workspace object.
     * @param rootIndex An index obtained from a root locator object.
     * @return The root login ID.
     */
    protected Long forceLogin(String userId, String password,
                  PvcsWorkspace workspace, int rootIndex) {
        String key = null;
        try {
            return finalLogin(userId, password, workspace, rootIndex);
        }
        catch (PvcsLicensingFailedException lfe){
           MsgProcessor.getMsgProcessor().show("Login failed due to licensing error.\n" + lfe, 3);
           return null;
        }
    }

    /**
     *  Assigns the default root login to the specified user ID and returns the root login object.
     *
     * @param userId The user ID.
     * @return The root login object on success.
     */
    public RootLogin assignRootLoginToSession(String userId) {
        RootLogin foundLogin = null;
        RootLogin defaultLogin = getDefaultRootLogin();
        boolean separateSessions = ! SuiteSystem.getSuiteSystem().isOpenProjectRoot(getRootPath());
        if (userId == null || userId.length() == 0) {
            if (defaultLogin == null) {
                return null;
            }
            if (separateSessions) {
                foundLogin = defaultLogin;
            }
            else {
                userId = defaultLogin.getUserId();
            }
        }
        Enumeration e = m_loginTable.elements();
        while (foundLogin == null && e.hasMoreElements()) {
            RootLogin rootLogin = (RootLogin)e.nextElement();
            if (userId.equalsIgnoreCase(rootLogin.getUserId()))
                if (separateSessions || ! rootLogin.equals(defaultLogin)) {
                    foundLogin = rootLogin;
                }
        }
        if (foundLogin != null) {
           PvcsSession session = getSystem().getSession();
           if (foundLogin.equals((RootLogin)m_loginsBySID.get(session.getId()))) {
               return foundLogin;
           }
            logout(session);
           registerSession(session, foundLogin);
           return foundLogin;
        }
          /*
           * Same user as the default login - perform a new login
           */
        if (defaultLogin != null &&
              userId.equalsIgnoreCase(defaultLogin.getUserId())) {
            Long id = null;
            try {
                id = finalLogin(defaultLogin.getUserId(), "", defaultLogin.getWorkspace(), getLocalRootIndex());
            }
            catch (PvcsLicensingFailedException lfe){
                MsgProcessor.getMsgProcessor().show("Login failed due to licensing error.\n" + lfe, 3);
                return null;
            }
            return (RootLogin)m_loginTable.get(id);
        }
        return null;
    }

    /**
     * Force entire locator to be "in use".  Add 1 to previous state
     * for use(true) and subtract 1 to previous state for use(false)
     * @param use
     */
    public void forceInUse(boolean use) {
        if (use) {
            m_inUseCounter++;
        }
        else {
            m_inUseCounter--;
        }
    }


    /**
     * Validate user ID against root project and return case state - used to avoid circularity.
     *
     * @param userId The user ID.
     * @return The case state of the user ID.
     */
    public UserIdCaseState getRootProjectUserIdCaseState(String userId) {
        return VmTypeManager.getVmProject(getRoot().getRootProjectPvcsEntity()).getUserIdCaseState(userId, false);
    }

    /**
     * Registers a session to a login.
     *
     * @param session The session to register.
     * @param login The root login.
     */
    public void registerSession(PvcsSession session, RootLogin login) {
        Long sid = session.getId();
        m_loginsBySID.put(sid, login);
        login.addSession(session);
    }

    /**
     * Unregisters a session from a login
     *
     * @param session The session to unregister.
     * @param login The root login.
     */
    public void unRegisterSession(PvcsSession session, RootLogin login) {
        Long id = session.getId();
        m_loginsBySID.remove(id);
        login.removeSession(session);
    }

    /**
     * Sets the default root login.
     *
     * @param login The login to be set as the default.
     */
    public void setDefaultRootLogin(RootLogin login) {
        //
        // Don't set the default root login if this session
        // is prohibited from setting it.
        //
       String noDefaultSet = (String)getSystem().getSession().getValue("NO_DEFAULT_ROOT_LOGIN");
        if (noDefaultSet != null &&
                 noDefaultSet.equals("NO_DEFAULT_ROOT_LOGIN")) {
            return;
        }
        m_defaultRootLogin = login;
    }

    /**
     * Returns the default root login.
     *
     * @return The default root login.
     */
    public RootLogin getDefaultRootLogin() {
        RootLogin rootLogin = doGetDefaultRootLogin();
        if (rootLogin == null) {
            try {
                finishDeferredLogin();
            } catch (PvcsLoginException e) {
               return null;
            }
            rootLogin = doGetDefaultRootLogin();
        }
        return rootLogin;
    }
    /**
     * Returns the default root login.
     *
     * @return The default root login.
     */
    private RootLogin doGetDefaultRootLogin() {
        //If this session is prohibited from getting the default root
        // then return null instead.
       String noDefaultSet = (String)getSystem().getSession().getValue("NO_DEFAULT_ROOT_LOGIN");
       if (noDefaultSet != null &&
                 noDefaultSet.equals("NO_DEFAULT_ROOT_LOGIN")) {
           return null;
       }
       return m_defaultRootLogin;
    }

    /**
     * Returns the default root login.
     *
     * @param sessionId The Session ID.
     * @return The default root login.
     */
    public RootLogin getDefaultRootLogin(Long sessionId) {
     //If this session is prohibited from getting the default root
     // then return null instead.
     String noDefaultSet = (String)getSystem().getSession(sessionId).getValue("NO_DEFAULT_ROOT_LOGIN");
     if (noDefaultSet != null &&
                 noDefaultSet.equals("NO_DEFAULT_ROOT_LOGIN")) {
          return null;
     }

     return m_defaultRootLogin;
    }

    /**
     * Returns the root login given the session ID.
     *
     * @param id The session ID.
     * @return The root login.
     */
    public RootLogin getRootLogin(Long id) {
        try {
            if (isDeferredLoginWaiting()) {
                finishDeferredLogin();
            }
        } catch (PvcsLoginException e) {
            System.out.println("deferedLogin failed2");
            return null;
        }

        return (RootLogin)m_loginTable.get(id);
    }

    public boolean isDeferredLoginWaiting() {
        return (m_deferredLoginUser != null);
    }

    public synchronized void finishDeferredLogin() throws PvcsLoginException {
        synchronized (getClass()) {
            if (isDeferredLoginWaiting() && ! isLoginFailed()) {
                String saveDeferredLoginUser = m_deferredLoginUser;
                String saveDeferredLoginPassword = m_deferredLoginPassword;
                SuiteSystem saveDeferredLoginSys = m_deferredLoginSys;
                boolean saveDeferredLoginRootInfo = m_deferredLoginRootInfo;
                boolean saveDeferredLoginAlreadyOpen = m_deferredLoginAlreadyOpen;
                m_deferredLoginUser = null;
                m_deferredLoginPassword = null;
                m_deferredLoginSys = null;
                m_deferredLoginRootInfo = false;
                m_deferredLoginAlreadyOpen = false;
                try {
                    DebugCounters.startTimer("deferedLogin " + getRootPath());
                    PvcsSession sess = getConnection().getSys().getSession();
                    boolean completeRootOpen = false;
                    if (sess.getValue("OPEN_ROOT") == null) {
                        completeRootOpen = true;
                        sess.putValue("OPEN_ROOT", "OPEN_ROOT");
                    }
                    try {
                        login(saveDeferredLoginUser, saveDeferredLoginPassword);
                        m_loginFailed = false;
                    }
                    catch (PvcsLoginException le) {
                        /*
                         * Put the saved deferred login state back and mark the login as failed
                         */
                        m_deferredLoginUser = saveDeferredLoginUser;
                        m_deferredLoginPassword = saveDeferredLoginPassword;
                        m_deferredLoginSys = saveDeferredLoginSys;
                        m_deferredLoginRootInfo = saveDeferredLoginRootInfo;
                        m_deferredLoginAlreadyOpen = saveDeferredLoginAlreadyOpen;
                        m_loginFailed = true;
                        throw le;
                    }
                    finally {
                        if (completeRootOpen) {
                            sess.removeValue("OPEN_ROOT");
                        }
                    }
                    if (saveDeferredLoginSys != null) {
                        doSetDefaultRootLogin(saveDeferredLoginSys, saveDeferredLoginRootInfo, saveDeferredLoginAlreadyOpen );
                    }
                }
                finally {
                    DebugCounters.endTimer("deferedLogin " + getRootPath());
                }
            }
        }
    }

    public void deferLogin(String userId, String password) {
       m_deferredLoginUser = userId;
       m_deferredLoginPassword = password;
    }
    /**
     * Sets the default root login.
     *
     * @param sysSetLocator The system root locator with the root login.
     * @param hasProjectView A boolean representing whether a root has been opened at the project-level.
     */

    private void deferredSetDefaultRootLogin(SuiteSystem sysSetLocator, boolean hasProjectView, boolean wasOpenPR ) {
        m_deferredLoginSys = sysSetLocator;
        m_deferredLoginRootInfo = hasProjectView;
        m_deferredLoginAlreadyOpen = wasOpenPR;
        if (sysSetLocator != null) {
            if (hasProjectView ) {
                if (wasOpenPR) {
                    sysSetLocator.unregisterRootInfo(getRoot());
                }
                sysSetLocator.registerRootInfo(getRoot(), m_deferredLoginUser);
            }
         }
    }
    public void doSetDefaultRootLogin(SuiteSystem sysSetLocator, boolean hasProjectView, boolean wasOpenPR ) {
        if (isDeferredLoginWaiting()) {
            deferredSetDefaultRootLogin(sysSetLocator, hasProjectView, wasOpenPR );
            return;
        }
        RootLogin rootLogin = getRootLogin();
        if (rootLogin != null) {
            if (hasProjectView || ! wasOpenPR) {
                setDefaultRootLogin(rootLogin);
            }
            String userId = rootLogin.getUserId();
            if (hasProjectView) {
                if (wasOpenPR || sysSetLocator.isOpenProjectRoot(getRoot().getRootPath())) {
                    sysSetLocator.unregisterRootInfo(getRoot());
                }
                sysSetLocator.registerRootInfo(getRoot(), userId);
            }
         }
    }

    /**
     * Retrieves the root login.
     *
     * @return The root login.
     */
    public RootLogin getRootLogin() {
      try {
            if (isDeferredLoginWaiting()) {
                finishDeferredLogin();
            }
        } catch (PvcsLicensingException e) {
           MsgProcessor.getMsgProcessor().show(e, 2);
           return null;
        } catch (PvcsLoginException e) {
            System.out.println("deferedLogin failed");
            return null;
        }

        PvcsSession session = getSystem().getSession();
        Long id = session.getId();
        RootLogin rootLogin = (RootLogin)m_loginsBySID.get(id);
        if (rootLogin == null) {
            rootLogin = getDefaultRootLogin();
            if (rootLogin != null) {
                rootLogin.addSession(session);
                m_loginsBySID.put(id, rootLogin);
            }
        }
        return rootLogin;
    }

    /**
     * Returns the root login given the session ID.
     *
     * @param id The session ID.
     * @return The root login.
     */
    public RootLogin getRootLoginBySessionId(Long id) {
        RootLogin rootLogin = (RootLogin)m_loginsBySID.get(id);
        if (rootLogin == null) {
            rootLogin = getDefaultRootLogin(id);
            if (rootLogin != null) {
                rootLogin.addSession(getSystem().getSession(id));
                m_loginsBySID.put(id, rootLogin);
            }
        }
        return rootLogin;
    }

    /**
     * Checks the use status of this BaseLocator.
     */
    public boolean inUse() {
        if (m_inUseCounter == 0 && m_loginTable.isEmpty()) {
            return false;
        }
        return true;
    }

    public boolean hasRootLogin() {
        PvcsSession sess = getSystem().getSession();
        RootLogin rootLogin = (RootLogin)m_loginsBySID.get(sess.getId());
        if (rootLogin == null) {
            rootLogin = getDefaultRootLogin();
            if (rootLogin == null) {
               return false;
            }
        }
        return true;
    }

    /**
     * Log out of root.
     *
     */
    public void logout() {
        logout(getSystem().getSession());
    }

    /**
     * Log out of root.
     *
     */
    public void logout(PvcsSession sess) {
        Long id = sess.getId();
        RootLogin rootLogin = (RootLogin)m_loginsBySID.get(id);
        if (rootLogin != null) {
            unRegisterSession(sess, rootLogin);
            if (rootLogin.getSessionCount() == 0) {
                 closeRootLogin(rootLogin);
            }
        }
    }

    /**
     * Closes the default root login.
     */
    public void closeRootLogin() {
        Long id = getSystem().getSession().getId();
        RootLogin rootLogin = (RootLogin)m_loginsBySID.get(id);
        if (rootLogin == null) {
            rootLogin = getDefaultRootLogin();
            if (rootLogin == null) {
               return;
            }
        }
        closeRootLogin(rootLogin);
    }

    /**
     * Closes the root login given the session ID.
     */
    public void closeRootLogin(Long sessId) {
        RootLogin rootLogin = getRootLogin(sessId);
        if (rootLogin == null) {
            return;
        }
        closeRootLogin(rootLogin);
    }

    /**
     * Closes the given root login.
     *
     * @param rootLogin The login to be closed.
     */
    public void closeRootLogin(RootLogin rootLogin) {
        RootLogin defaultLogin = getDefaultRootLogin();
        VmFlex flex = (VmFlex)rootLogin.getLicense();
        if (defaultLogin == rootLogin) {
            setDefaultRootLogin(null);
        }
        m_loginTable.remove(rootLogin.getId());
        for (Enumeration v = rootLogin.getSessions(); v.hasMoreElements(); ) {
            PvcsSession sess = (PvcsSession)v.nextElement();
            m_loginsBySID.remove(sess.getId());
        }
        if (flex != null) {
            flex.checkIn();
            rootLogin.setLicense(null);
        }
        rootLogin.close();
    }

    /**
     * Gets the root index.
     *
     * @return The root index.
     */
    public int getLocalRootIndex() {
        return m_rootIndex;
    }

    /**
     * Returns the root index for the current root login.
     *
     * @return The root index for the current root login.
     */
     public int getRootIndex() {
        return getRootLogin().getRootIndex();
    }

    /**
     * Returns an enumeration of the active entities.
     *
     * @return An enumeration of the active entities.
     */
    public Enumeration getActiveEntities() {
        return new EntityRefEnumeration(m_coreByPvcsId.elements());
    }

    /**
     * Finds an active entity corresponding to the given PVCS ID.
     *
     * @param pvcsId The PVCS ID.
     * @return The PVCS entity.
     */
    public PvcsEntityCore findActiveEntity(PvcsId pvcsId) {
        PvcsWeakReference weakRef = (PvcsWeakReference)m_coreByPvcsId.get(pvcsId);
        if (weakRef == null)
            return null;
        PvcsEntityCore core = (PvcsEntityCore)weakRef.getInMemoryThing();
        if (core != null)
            return core;
        core = reconstitute(pvcsId, weakRef);
        if (core == null)
            throw new PvcsRuntimeException("Could not reconstitute: " + pvcsId);
        return core;
    }

    /**
     * Finds an active entity corresponding to the given PVCS ID.
     *
     * @param pvcsId The PVCS ID.
     * @return The PVCS entity.
     */
    public PvcsEntityCore findCachedActiveEntity(PvcsId pvcsId) {
        PvcsWeakReference weakRef = (PvcsWeakReference)m_coreByPvcsId.get(pvcsId);
        if (weakRef == null)
            return null;
        return (PvcsEntityCore)weakRef.getInMemoryThing();
    }

    /**
     * Register the entity.
     * @param core
     * @return  PvcsEntityCore the entity that was registered
     */
    public PvcsEntityCore registerEntity(PvcsEntityCore core) {
       // check for items that dont need to be registered
       if(core.getType().hasAttribute(PvcsTypeManager.DONTREGISTERENTITY,false))
       {
         core.getType().postInit(core.getPvcsEntity());
         return core;
       }

       PvcsEntityCore peer = optimisticRegisterEntity(core);
       if (peer == null) {
           if (Debug.getMode() == Debug.VERBOSE) {
               Debug.println("BaseLocator registerEntity: registered Entity: " +
                             core.getType().getTypeId() + " Name: " + core.getPvcsEntity().getName());
           }
           core.getType().postInit(core.getPvcsEntity());
           return core;
       }
       PvcsId peerParentPvcsId = (PvcsId)peer.fetchAttribute(PvcsTypeManager.PARENTPVCSID).getValue();
       PvcsId corePvcsId = (PvcsId)core.fetchAttribute(PvcsTypeManager.PARENTPVCSID).getValue();
       if (peerParentPvcsId != null && !peerParentPvcsId.equals(corePvcsId)) {
           PvcsEntity peerPvcsEntity = peer.getPvcsEntity();
           // the parent has changed: drop the old parent's children and parent reference
           peerPvcsEntity.getParent().invalidateChildren();
           peer.loadAttribute(PvcsTypeManager.PARENTREF, null);
       }
       peer.getPvcsAttributeHelper().mergeAttributes(core.getPvcsEntity());
       peer.getType().postInit(peer.getPvcsEntity());
       return peer;
    }

    /**
     * Removes the entity.
     *
     * @param core The entity to remove.
     */
    public void unregisterEntity(PvcsEntityCore core) {
        if (findActiveEntity(core.getId()) != null) {
            if (Debug.getMode() == Debug.VERBOSE) {
                Debug.println("BaseLocator unregisterEntity: unregistered Entity: " +
                              core.getType().getTypeId() + " Name: " + core.getPvcsEntity().getName());
            }
            m_coreByPvcsId.remove(core.getId());
        }
    }

    /**
     * Sets the type manager.
     *
     * @param mgr The type manager to set.
     */
    public void setTypeManager(PvcsTypeManager mgr) {
        m_typeManager = mgr;
        if (m_sessionEventListener == null) {
            m_sessionEventListener = new SuiteSessionEventListener(this);
            getSystem().addPvcsSessionListener(m_sessionEventListener);
        }
    }

    /**
     * Switch user ID PvcsEntity objects for case-insensitive user IDs on HOST platforms.
     * This switch is only performed for the HOST login source, if the ACCELERATOR
     * checking is case-insensitive and if no private workspaces exist for the
     * user ID PvcsEntity object.
     *
     * @param userId The user ID.
     * @param loginSource The login source.
     * @param caseState The case state of the user ID.
     * @param userIdName The requested user ID name.
     */
    private String switchUserIdPvcsEntity(String userId, String loginSource,
                      UserIdCaseState caseState, String userIdName) throws PvcsLoginFailedException {
        String loginUserId = userIdName;

        if (userId != null && userId != "" &&
                loginUserId != null && loginUserId != "" &&
                loginSource != null && loginSource != "" &&
                loginSource.equals("HOST") &&
                !caseState.isCaseSensitive() &&
                !loginUserId.equals(userId) &&
                loginUserId.equalsIgnoreCase(userId) &&
                getAdmin().getUserIdPvcsEntityCount(userId, caseState) == 1) {
            if (!loginUserId.equals(getAdmin().getUser(loginUserId).getName()) ) {
                Vector userWorkspaces =
                    getUserPrivateWorkspaceList(getAdmin().getUser(userId));
                int workspaceCount = userWorkspaces.size();
                if (workspaceCount > 0) {
                    PvcsLoginFailedException lfe = new PvcsLoginFailedException(102, userId, loginUserId);
                    MsgProcessor.getMsgProcessor().showWithStack(lfe,
                         I18n.getStr(this, "LOGIN_FAILED_PVCS_ENTITY",
                                         "Unable to switch user ID entities because of existing private workspaces"),
                                         MsgProcessor.ERROR);
                    throw lfe;
                } else {
                   PvcsTransactionIo transIo = getTransaction();
                   transIo.beginTransaction();
                   try {
                      getAdmin().deleteMember(userId);
                      transIo.saveChanges();
                   }
                   catch (PvcsException pe) {
                      MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.WARNING);
                   } catch (java.io.IOException e) {
                      throw new RuntimeException(e.getMessage());
                   } finally {
                      transIo.endTransaction();
                   }
                }
            }
        }
        return loginUserId;
    }

    /**
     * Removes duplicate user PvcsEntity objects for a user ID if the ACCELERATOR
     * checking is case-insensitive.  If exactly one of the duplicates owns private
     * workspaces, that one is kept.  Otherwise the duplicate whose name matches the
     * given user ID is kept; failing that, the one with the most private workspaces,
     * with ties resolved by the access database user ID or else by taking the last one.
     * The other duplicates are logged and deleted.
     *
     * @param userId The given user ID.
     * @param caseState The case state of the user ID.
     * @param parent The root project.
     * @return The given user ID.
     */
    private String removeDuplicateUserPvcsEntity(String userId, UserIdCaseState caseState,
                                               PvcsEntity parent)  {
        String tempUserId = userId;
        if (caseState.isCaseInSensitive() &&
            getAdmin().getUserIdPvcsEntityCount(userId, caseState) > 1) {
            PvcsSelectionSet sel = new PvcsSelectionSet(1);
            sel.appendSelection(parent);

            PvcsEntity[] userPvcsEntityList = getAdmin().validateUserId(userId, caseState);
            PvcsEntity numberOnePvcsEntity = null;

            int caseInsensitiveUsers = 0;
            int wsQty = 0;
            int listLen = userPvcsEntityList.length;
            int[] userPrivateWSInfo = new int[listLen];
            Vector duplicateUserEntities;
            Vector userWorkspaces;
            for (int index = 0; index < listLen; index++) {
                PvcsUser user = null;
                PvcsEntity entity = userPvcsEntityList[index];
                user = PvcsTypeManager.getPvcsUser(entity);
                userWorkspaces = getUserPrivateWorkspaceList(user);
                userPrivateWSInfo[index] = wsQty = userWorkspaces.size();
                if (wsQty > 0) {
                     caseInsensitiveUsers++;
                     if (caseInsensitiveUsers == 1) {
                        numberOnePvcsEntity = entity;
                     }
                }
                if (Debug.getMode() == Debug.VERBOSE) {
                    String workspaceName;
                    String uid = user.getName();
                    Debug.println("BaseLocator.removeDuplicateUserPvcsEntity - User ID = "
                                      + uid);
                    Debug.println("BaseLocator.removeDuplicateUserPvcsEntity -    Number of Private Workspaces = "
                                      + userPrivateWSInfo[index]);
                    for (int ix = 0; ix < userWorkspaces.size(); ix++) {
                        workspaceName = ((PvcsWorkspace)userWorkspaces.get(ix)).getName();
                        Debug.println("BaseLocator.removeDuplicateUserPvcsEntity -    Workspace Name = "
                                          + workspaceName);
                    }
                }
            }

            /**
             * Only a single duplicate owning private workspaces is chosen directly.
             */
            if (caseInsensitiveUsers > 1) {
                numberOnePvcsEntity = null;
            }

           // collect the duplicates with the most private workspaces
           duplicateUserEntities = new Vector();
           int maxWSQty = 0;
           for (int index = 0; index < listLen; index++) {
               if (userPrivateWSInfo[index] < maxWSQty) {
                   continue;
               }
               else if (userPrivateWSInfo[index] == maxWSQty) {
                    duplicateUserEntities.add(userPvcsEntityList[index]);
                    }
               else {
                    maxWSQty = userPrivateWSInfo[index];
                    duplicateUserEntities.clear();
                    duplicateUserEntities.add(userPvcsEntityList[index]);
               }
           }

            PvcsEntity userPvcsEntity = null;
            if (duplicateUserEntities.size() == 0) {
                /**
                 * Use the access database user, then the login user ID, otherwise the last one.
                 */
                String accessUid = null;
                VmCmdSet cmds = VmCmdSet.getCmdSet();
                try {
                     accessUid = cmds.getAccessDbUserId(userId, sel);
                }catch (PvcsException pe) {
                     MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.WARNING);
                }
                if (accessUid != null && accessUid != "") {
                    for (int ix = 0; ix < listLen; ix++) {
                        PvcsEntity testPvcsEntity = userPvcsEntityList[ix];
                        if (accessUid.equals(PvcsTypeManager.getPvcsUser(testPvcsEntity).getName())) {
                            userPvcsEntity = testPvcsEntity;
                            break;
                        }
                    }
                }
                if (userPvcsEntity == null) {
                    for (int ix = 0; ix < listLen; ix++) {
                        PvcsEntity testPvcsEntity = userPvcsEntityList[ix];
                        if (userId.equals(PvcsTypeManager.getPvcsUser(testPvcsEntity).getName())) {
                            userPvcsEntity = testPvcsEntity;
                            break;
                        }
                    }
                }
                if (userPvcsEntity == null) {
                    userPvcsEntity = userPvcsEntityList[listLen - 1];
                }
            }
            else if (caseInsensitiveUsers != 1) {
                /**
                 * Prefer the duplicate that matches the login userId exactly.
                 */
                for (int ix = 0; ix < listLen; ix++) {
                    PvcsEntity testPvcsEntity = userPvcsEntityList[ix];
                    if (userId.equals(PvcsTypeManager.getPvcsUser(testPvcsEntity).getName())) {
                        userPvcsEntity = testPvcsEntity;
                        break;
                    }
                }
                if (userPvcsEntity == null) {
                    if (duplicateUserEntities.size() == 1) {
                        userPvcsEntity = (PvcsEntity)duplicateUserEntities.get(0);
                    }
                    else {
                        /**
                         * Otherwise use the access database user. If not there, use the last one.
                         */
                        String accessUid = null;
                        VmCmdSet cmds = VmCmdSet.getCmdSet();
                        try {
                             accessUid = cmds.getAccessDbUserId(userId, sel);
                        }catch (PvcsException pe) {
                             MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.WARNING);
                        }
                        if (accessUid != null && accessUid != "") {
                            for (int ix = 0; ix < duplicateUserEntities.size(); ix++) {
                                PvcsEntity testPvcsEntity = (PvcsEntity)duplicateUserEntities.get(ix);
                                if (accessUid.equals(PvcsTypeManager.getPvcsUser(testPvcsEntity).getName())) {
                                    userPvcsEntity = testPvcsEntity;
                                    break;
                                }
                            }
                        }
                        if (userPvcsEntity == null) {
                            userPvcsEntity = (PvcsEntity)duplicateUserEntities.lastElement();
                        }
                    }
                }
            }
            else {
                userPvcsEntity = numberOnePvcsEntity;
            }

         /**
          * Keep the selected user PvcsEntity and delete the others.
          */
         if (userPvcsEntity != null) {
                 Vector duplicateUsers = new Vector();
                 String userName1 = PvcsTypeManager.getPvcsUser(userPvcsEntity).getName();
                 for (int ix = 0; ix < listLen; ix++) {
                     if (!userName1.equals(PvcsTypeManager.getPvcsUser(userPvcsEntityList[ix]).getName())) {
                         duplicateUsers.add(userPvcsEntityList[ix]);
                     }
                 }
                 if (Debug.getMode() == Debug.VERBOSE) {
                    String userName2 = PvcsTypeManager.getPvcsUser(userPvcsEntity).getName();
                    Debug.println("BaseLocator.removeDuplicateUserPvcsEntity: PvcsEntity Selected - User ID Selected = " +
                                          userName2);
                    for (int ix = 0; ix < duplicateUsers.size(); ix++) {
                        String deletedName = PvcsTypeManager.getPvcsUser((PvcsEntity)duplicateUsers.get(ix)).getName();
                        Debug.println("BaseLocator.removeDuplicateUserPvcsEntity:   PvcsEntity Deleted  - User ID = " +
                                          deletedName);
                    }
                 }
                 logDuplicateUserPvcsEntity(userName1, duplicateUsers);
                 deleteDuplicateUserPvcsEntity(duplicateUsers);
          }
        }
        return tempUserId;
    }

    /**
     * Deletes the given duplicate user PvcsEntity objects from the PVCS Database.
     *
     * @param entities Vector of the user PvcsEntity objects to be deleted.
     */
     private void deleteDuplicateUserPvcsEntity(Vector entities) {
         int pvcsEntityCount = entities.size();
         PvcsTransactionIo transIo = getTransaction();
         transIo.beginTransaction();
         try {
            PvcsEntity user;
            for (int ix = 0; ix < pvcsEntityCount; ix++) {
               user = (PvcsEntity)entities.get(ix);
               getAdmin().deleteDuplicateUserPvcsEntity(user);
            }
            transIo.saveChanges();
         }
         catch(PvcsException pe){
            MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.WARNING);
         }catch (java.io.IOException e) {
            throw new RuntimeException(e.getMessage());
         } finally {
            transIo.endTransaction();
         }
    }

    /**
     * Writes a log file (DuplicateUser.log) to assist in resolving Private Workspace problems
     * that might occur.
     *
     * @param deletedUserId The user ID associated with the user PvcsEntity that is not deleted.
     * @param userList The user PvcsEntity objects that might be deleted.
     */
     private void logDuplicateUserPvcsEntity(String deletedUserId, Vector userList) {
         String vdbPath;
         String dateTime;
         int listCount = 0;

         if (userList != null) {
             listCount = userList.size();
         }

         if (listCount > 0) {
             vdbPath = getRoot().getRootPath();
             String message = vdbPath + File.separatorChar + "DuplicateUser.log";
             PrintWriter out = null;
             FileWriter ofile = null;
             synchronized (Mutex.mutex) {
                try {
                    SetUID.switchToEffectiveUID();
                    try {
                      ofile = new FileWriter(message, true);
                      out = new PrintWriter(ofile);
                      dateTime = PvcsDateTimeFormat.format(new Date());
                      out.println();
                      out.println("Performing PDB duplicate user ID cleanup:");
                      out.println();
                      out.println("   Date    = " + dateTime);
                      out.println("   User ID = " + deletedUserId +
                                   "       (Retained user ID)");
                      for (int ix = 0; ix < listCount; ix++) {
                          PvcsEntity user = (PvcsEntity)userList.get(ix);
                          PvcsUser pvcsUser = PvcsTypeManager.getPvcsUser(user);
                          Vector userWorkspaces = getUserPrivateWorkspaceList(pvcsUser);
                          int countPrivateWS = userWorkspaces.size();
                          String deletedUserName = user.getName();
                          out.println();
                          out.println("   Deleting a duplicate user PvcsEntity object from the PDB:");
                          out.println();
                          out.println("      User ID = " + deletedUserName);
                          if (countPrivateWS > 0) {
                              out.println();
                              out.println("      Associated private workspaces:");
                              out.println();

                              for (int jx = 0; jx < countPrivateWS; jx++) {
                                  String workspaceName =
                                  ((PvcsWorkspace)userWorkspaces.elementAt(jx)).getName();
                                  out.println("         " + workspaceName);
                              }
                          }
                      }
                    } catch(IOException e) {} finally {
                      if (out != null) {
                          out.close();
                      }
                    }
                }
                finally {
                            SetUID.switchToRealUID();
                }
            }
        }
    }

    /**
     * Returns a Vector of all workspaces owned by the given user.
     *
     * @return All workspaces owned by the given user.
     */
    private Vector getUserPrivateWorkspaceList(PvcsUser usr) {
        Vector userWorkspaceList = new Vector(10);
        Vector topLevelWorkspaceLst = usr.getTopLevelWorkspaces();
        addWorkspaceChildrenToList(usr, topLevelWorkspaceLst, userWorkspaceList);
        return userWorkspaceList;
    }

    private void addWorkspaceChildrenToList(PvcsUser user, Vector parentWorkspaceList,
                                                Vector userWorkspaceList) {
        PvcsWorkspace workspace;
        String wsOwner;
        Vector childList;
        String userId = user.getName();
        int workspaceCount = parentWorkspaceList.size();
        for (int ix = 0; ix < workspaceCount; ix++) {
            workspace = (PvcsWorkspace)parentWorkspaceList.elementAt(ix);
            wsOwner = workspace.getOwner();
            if (wsOwner.equals(userId)) {
                userWorkspaceList.add(workspace);
            }
            childList = workspace.getLogicalChildren(user);
            if (childList.size() > 0) {
                addWorkspaceChildrenToList(user, childList, userWorkspaceList);
            }
        }
    }

    /**
     * Processes a user ID for switching an existing, validated user ID to a user ID that matches
     * except the case of one or more characters does not match.  The user ID is changed to match
     * the existing, valid user ID.
     *
     * @param userId The user ID to change.
     * @param user The user PvcsUser object of user to switch.
     * @param caseState The case state of the user ID to switch.
     */
    private String switchUserIds(String userId, PvcsUser user,
                        UserIdCaseState caseState) {
        String newUserId = userId;
        if (caseState.isCaseInSensitive()) {
            String dbUserId = user.getName();
            if (userId.equalsIgnoreCase(dbUserId) && !userId.equals(dbUserId)) {
                getAdmin().switchUserIds(userId);
                newUserId = dbUserId;
            }
        }
        return newUserId;
    }

    /**
     * Returns the value of the user ID to use when creating a user on this platform using the login event user ID and
     * the resolved user ID.
     *
     *  @param loginUserId the given user ID.
     *  @param loginSource The login source name.
     *  @param caseState The case state of the user ID.
     *  @param loginSrcUid The login source user ID name.
     *  @param parent The parent.
     *  @param loginEvent The login event.
     *  @return The user ID to use when creating a user on this platform.
     */
    private String selectPvcsEntityUserIdName(String loginUserId, String loginSource,
                     UserIdCaseState caseState, String loginSrcUid, PvcsEntity parent,
                     PvcsLoginEvent loginEvent) {
        String newUid = null;
        String loginEventUid = null;

        if (loginSrcUid != null && loginSrcUid.length() != 0) {
            newUid = loginSrcUid;
        }

        if (newUid == null || newUid.length() == 0) {
            newUid = loginUserId;
        }

        if (loginSource != null && loginSource != "" && loginSource.equals("HOST") &&
                !caseState.isCaseSensitive() && newUid != null && newUid.length() != 0) {
            int dbUserIdCount = getAdmin().getUserIdPvcsEntityCount(newUid, caseState);

            if (dbUserIdCount == 1) {
                PvcsUser user = getAdmin().getUser(newUid);
                String dbUid = user.getName();
                if (!dbUid.equals(newUid)) {
                    Vector userWorkspaces = getUserPrivateWorkspaceList(user);
                    int userWorkspaceCount = userWorkspaces.size();
                    if (userWorkspaceCount > 0) {
                        newUid = dbUid;
                    }
                    else {
                        loginEventUid = getAcdUserIdName(newUid, parent);
                        if (loginEventUid != null && loginEventUid.length() != 0) {
                            newUid = loginEventUid;
                        }
                    }
                }
            }
            else if (dbUserIdCount == 0) {
                loginEventUid = getAcdUserIdName(newUid, parent);
                if (loginEventUid != null && loginEventUid.length() != 0) {
                    newUid = loginEventUid;
                }
            }
        }
        return newUid;
    }

    private String getAcdUserIdName(String loginUid, PvcsEntity parent) {
        String loginUserIdName = null;
        PvcsSelectionSet sel = new PvcsSelectionSet(1);
        sel.appendSelection(parent);
        VmCmdSet cmds = VmCmdSet.getCmdSet();
        try {
            loginUserIdName = cmds.getAccessDbUserId(loginUid, sel);
        }catch (PvcsException pe) {
            MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.WARNING);
        }
        return loginUserIdName;
    }

    protected int firePreLoginEvent(PvcsLoginEvent evnt)
        throws PvcsLoginException {
        SuiteSystem sys = SuiteSystem.getSuiteSystem();
        return sys.fireLoginEvent(evnt, 0);
    }

    protected int fireLoginFailedEvent(PvcsLoginEvent evnt)
        throws PvcsLoginException {
        SuiteSystem sys = SuiteSystem.getSuiteSystem();
        return sys.fireLoginEvent(evnt, 1);
    }

    protected int fireLoginCreateEvent(PvcsLoginEvent evnt)
        throws PvcsLoginException {
        SuiteSystem sys = SuiteSystem.getSuiteSystem();
        return sys.fireLoginEvent(evnt, 3);
    }

    protected int fireLoginSucceededEvent(PvcsLoginEvent evnt)
        throws PvcsLoginException {
        SuiteSystem sys = SuiteSystem.getSuiteSystem();
        return sys.fireLoginEvent(evnt, 2);
    }

    protected PvcsLoginEvent getLoginEvent(String userId, String password, int reason) {
        return new PvcsLoginEvent(m_core.getPvcsEntity().getName(),
                                         getRootPath(),
                                         m_core.getId(),
                                         userId,
                                         password,
                                         reason);
    }

    /**
     *  Checks the given user to see whether the password matches the user object's password
     *
     */
    protected boolean checkPassword(PvcsUser user, String password) {
        if (user == null) {
            return false;
        }
        String usersPassword = user.getUserPassword();
        if (usersPassword == null)
            return false;
        return usersPassword.equals(password);
    }

    private void setModelPassword(PvcsUser user, String password)
             throws PvcsLoginException {
        PvcsTransactionIo root = getRoot().getTransaction();
        boolean inTransaction = root.inTransaction();
        root.beginTransaction();
        try {
            user.setUserPassword(password);
            if (!inTransaction) {
               root.saveChanges();
            }
        }
        catch (PvcsLockedByOtherException le) {
            throw new PvcsWrappedLoginException(le);
        }
        catch (PvcsIoException ioe) {
            throw new PvcsWrappedLoginException(ioe);
        }
        catch (IOException ioe) {
            throw new PvcsWrappedLoginException(ioe);
        }
        finally {
            root.endTransaction();
        }
    }
    /**
     * Called when the user is not found in the model.
     *
     */
    protected PvcsUser userNotFound(String userId, String password,
                  int reason, int loginReason) throws PvcsLoginException, RetryLoginException {
        PvcsUser user = null;
        PvcsLoginEvent suiteEvnt = getLoginEvent(userId, password, reason);
        suiteEvnt.setOriginalReason(loginReason);
        user = getAdmin().getUser(userId);
        if(user != null)
        {
          //Always set the password to the model Password
          //  no matter what the reason is.
          suiteEvnt.setModelPassword(user.getUserPassword());
        }
        Object isModelOnly = getSystem().getSession().getValue("LOGIN_MODEL_ONLY");
        boolean doNativeCall = (isModelOnly != null);

        int response;
        try
        {
            response = fireLoginFailedEvent(suiteEvnt);
        }catch (PvcsLoginException lee)
        {
          if (doNativeCall)
          {
            response = 0;
          }else
          {
              throw lee;
          }
        }
        SuiteSystem.getSuiteSystem().getLoginListeners(getRootPath());
        PvcsLoginSource loginSrc = suiteEvnt.getPvcsLoginSource();
       if (response == 2) {
            loginSrc = suiteEvnt.getPvcsLoginSource();
            userId = loginSrc.getUserId();
            password = loginSrc.getPassword();
        }
        else {
            userId = suiteEvnt.getUserId();
            password = suiteEvnt.getPassword();
        }

        user = getAdmin().getUser(userId);
        if (user != null) {
            if (checkPassword(user, password)) {
                return user;
            }
            if (doNativeCall) {
                //Model-only login
                return user;
            }
            String currentModelPassword = user.getUserPassword();
            boolean passwordsSame = false;
            if ( currentModelPassword == null ||
                          currentModelPassword.length() == 0 ) {
                passwordsSame = (password == null || password.length() == 0);
            }
            else {
                    passwordsSame = currentModelPassword.equals(password);
            }
            if (! passwordsSame) {
                //Store the password resolved by the login listeners in the model.
                setModelPassword(user, password);
            }
            return user;
        }
        PvcsLoginEvent suiteEvntCreate = getLoginEvent(userId, password, 4);
        response = fireLoginCreateEvent(suiteEvntCreate);
        String pw1 = suiteEvntCreate.getPassword();
        try {
            CmdOptionsUser addCmd = new CmdOptionsUser(getRoot(), getRootPath(), userId, pw1);
            return SuiteCmdSet.getCmdSet().addUser(addCmd);
        }
        catch (java.io.IOException ie) {
            throw new PvcsWrappedLoginException(ie);
        }
        catch (pvcs.exception.PvcsException pe) {
            throw new PvcsWrappedLoginException(pe);
        }
    }

    protected synchronized Long genRootLoginId() {
        long id = m_nextRootLoginId++;
        Long ret = new Long(id);
        return ret;
    }

    //
    //  returns an existing peer if there is one.
    //
    protected PvcsEntityCore optimisticRegisterEntity(PvcsEntityCore core) {
        PvcsEntity coreContainer = core.getPvcsEntity().getParent();
        PvcsId corecontainerId = (coreContainer == null) ? null : coreContainer.getId();
        PvcsWeakReference weakRef =
            JRESupport.getWeakReference(core, corecontainerId);
        PvcsWeakReference ref = null;
        PvcsEntityCore peer = null;
        PvcsId id = core.getId();
        ref = (PvcsWeakReference)m_coreByPvcsId.put(id, weakRef);
        if (ref != null) {
            peer = (PvcsEntityCore)ref.getInMemoryThing();
            if (peer != null) {
                m_coreByPvcsId.put(peer.getId(), ref);
            }
        }
        return peer;
    }

    protected PvcsEntityCore reconstitute(PvcsId id, PvcsWeakReference ref) {
        PvcsId containerId = (PvcsId)ref.getData();
        if (containerId == null) {
            return null;
        }
        PvcsEntity child = findActiveEntity(containerId).getPvcsContainer().getChildById(id);
        if (Debug.getMode() == Debug.VERBOSE) {
             String name = child.getName();
             Debug.println("****** Reconstituted missing entity: " + name);
        }
        return child.getCore();
    }

    /**
     * Enumerates the in-memory entities of the registered weak references
     */
    class EntityRefEnumeration implements Enumeration {
        protected Enumeration m_enum;
        protected Object m_next;

        public EntityRefEnumeration(Enumeration weakRefEnum) {
            m_enum = weakRefEnum;
        }

        public boolean hasMoreElements() {
            if (m_next != null)
                return true;
            PvcsWeakReference ref;
            Object obj;
            while (m_enum.hasMoreElements()) {
                ref = (PvcsWeakReference)m_enum.nextElement();
                if (ref == null)
                    continue;
                obj = ref.getInMemoryThing();
                if (obj != null) {
                    m_next = obj;
                    return true;
                }
            }
            return false;
        }

        public Object nextElement() {
            if (m_next == null)
                hasMoreElements();
            if (m_next == null)
                throw new NoSuchElementException();
            Object obj = m_next;
            m_next = null;
            return obj;
        }
    }

    static class RetryLoginException extends PvcsException {
        protected String m_userId;
        protected String m_password;
        private final BaseLocator locator;

        public RetryLoginException(BaseLocator locator, String userId, String password) {
            super("RetryLogin");
            this.locator = locator;
            m_userId = userId;
            m_password = password;
        }

        public String getUserId() {
            return m_userId;
        }

        public String getPassword() {
            return m_password;
        }
    }
}
