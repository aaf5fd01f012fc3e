package pvcs.cpcli;

import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.cmd.CmdContext;
import pvcs.cmd.CmdProcessor;
import pvcs.cmd.PcliCmdSet;
import pvcs.cmd.PcliExitException;
import pvcs.cmd.PcliFunction;
import pvcs.cmd.PvcsCmdResultListener;
import pvcs.cmd.PvcsCmdScope;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.RunCmd;
import pvcs.cmd.RunCmdOptions;
import pvcs.exception.PvcsLicensingFailedException;
import pvcs.i18n.MsgProcessor;
import pvcs.session.PvcsSession;
import pvcs.system.PvcsSystem;
import pvcs.system.SessionPool;
import pvcs.util.VectorUtils;

/**
 * <p>Title: Cpcli</p>
 * <p>Description: This class provided access to the PCLI command engine.</p>
 *
 */
public class Cpcli {
  public static final String CPCLI_NAME = "Cpcli";
  public static final String CPCLI_CFG_FILE = "pvcs/cpcli/cpcli.cfg";
  public static final String CPCLI_NATIVE_SESSION_HANDLE =
      "CPCLI_NATIVE_SESSION_HANDLE";
  /**
   * These flags and the pools are static, so every Cpcli instance shares them. Each constructor
   * call resets m_loaded and then loads again.
   */
  protected static boolean m_loaded = false;
  protected static UnsatisfiedLinkError c_libLoadFailedError = null;
  protected static Exception c_initException = null;

  protected static Cpcli c_cpcli = null;

  protected CmdProcessor m_cmdProcessor;
  protected CpcliEventListener m_eventListener;
  protected CpcliPrintWriter m_outPrintWriter;
  protected CpcliPrintWriter m_errPrintWriter;

  protected static SessionPool m_firstSessionPool = null;
  protected static Hashtable m_sessionPools = null;
  protected static Vector m_lazyPools = null;
  protected static long m_nextSessionPoolId = 100;

  /**
   * This constructor instantiates a workable Cpcli object.
   * @param libPath The native library to load.
   */
  public Cpcli(String libPath) {
    this(libPath, CPCLI_CFG_FILE);
  }

  /**
   * This constructor instantiates a workable Cpcli object.
   * @param libPath The native library to load.
   * @param cfgFilePath Location of the config file relative to the classes dir. 
   */
  public Cpcli(String libPath, String cfgFilePath) {
    /* default no lib loaded */
    m_loaded = false;

    /* load shared libs */
    loadCpcliLib(libPath);

    try {
      /* This is where the bulk of the work of getting the API ready is done. */
      PvcsSystem ssys = PvcsSystem.getSystem();

      /* set the propfile paths for the command sets */
      ssys.putValue("pvcs.vm.vmcmdset.propfile",
                    "pvcs/vm/vmcmdset.properties");
      ssys.putValue("pvcs.suite.suitecmdset.propfile",
                    "pvcs/suite/suitecmdset.properties");
      m_cmdProcessor = CmdProcessor.getCmdProcessor();

      try {
        ssys.addInterfacesFromFile(cfgFilePath);
      }
      catch (Exception e) {
        c_initException = e;
        // A failure to read the config file stops setup early. The pool tables and writers stay
        // null, and getCpcliInitResult then reports the stored exception.
        return;
      }

      /* Add the needed command sets to the scope */
      PvcsCmdScope pvcsCmdScope = new PvcsCmdScope();
      pvcsCmdScope.addCmdSet (m_cmdProcessor.getCmdSet("vm"));
      pvcsCmdScope.addCmdSet (m_cmdProcessor.getCmdSet("suite"));
      pvcsCmdScope.addCmdSet (m_cmdProcessor.getCmdSet("pcli"));

      /* Set the command processors scope */
      m_cmdProcessor.setScope(pvcsCmdScope);

      m_sessionPools = new Hashtable();
      m_lazyPools = new Vector();

      /* Setup a new command output result listener and install it */
      m_eventListener = new CpcliEventListener();
      PvcsSystem.getSystem().addListener(PvcsCmdResultListener.class.getName(),
                       m_eventListener);

      /* Session listener */
      CpcliSessionListener sessionListener = new CpcliSessionListener();
      PvcsSystem.getSystem().addPvcsSessionListener(sessionListener);

      /* allocate our dumb print writers */
      m_outPrintWriter = new CpcliPrintWriter(false);
      m_errPrintWriter = new CpcliPrintWriter(true);

      // Only the first instance is kept as the shared one returned by getCpcli; later instances
      // still register their own listeners.
      if (c_cpcli == null) {
        c_cpcli = this;
      }
    }
    catch (Exception e) {
      c_initException = e;
    }
  }

  /**
   * Load failures are stored instead of thrown. A link error keeps its cause for
   * getCpcliInitResult, which maps it to 3.
   */
  protected synchronized static void loadCpcliLib(String fileLibPrefix) {
    /* Load the cpcli shared lib; a failure is recorded rather than thrown */
    try {
      if (!m_loaded) {
        System.load(fileLibPrefix);
        m_loaded = true;
      }
    }
    catch (UnsatisfiedLinkError e) {
      c_libLoadFailedError = e;
      m_loaded = false;
    }
    catch (Exception e) {
      m_loaded = false;
    }
  }

  public boolean isLibLoaded() {
    return m_loaded;
  }

  /**
   * 0 means OK, 1 a licensing failure, 2 a missing file, 3 a native link error, and 4 any other
   * init error or a library that is not loaded. An init exception takes precedence over a link
   * error.
   */
  public int getCpcliInitResult() {
    int iRet = 0;

    if (c_initException != null) {
      if (c_initException instanceof PvcsLicensingFailedException) {
        iRet = 1;
      }
      else if (c_initException instanceof FileNotFoundException) {
        iRet = 2;
      }
      else {
        iRet = 4;
      }
    }
    else if (c_libLoadFailedError != null) {
      iRet = 3;
    }
    else if (!m_loaded) {
      iRet = 4;
    }

    return iRet;
  }

  public static String getName() {
    return CPCLI_NAME;
  }

  public static synchronized Cpcli getCpcli() {
    if (c_cpcli != null) {
      return c_cpcli;
    }
    // When no instance exists yet, one is built with a null library path. System.load then throws,
    // so m_loaded stays false.
    return new Cpcli(null);
  }

  public int OpenConnection(){
      return genSessionPool().getId().intValue();
  }

  public void CloseConnection(int poolId){
      removeSessionPool(new Integer(poolId));
  }

  public int run(String cmdLine, boolean background,
                 int nativeSessionHandle, int poolId) {
    Object ret;
    RunCmd runCommand;
    RunCmdOptions rco = new RunCmdOptions();

    rco.setBackground(background);
    rco.setExternal(false);
    rco.setRunCmdListener(m_eventListener);

    CmdContext rootCmdContext = null;

    /* compose selection set */
    Vector selection = VectorUtils.stringToVectorSmart(cmdLine);

    int i, count = selection.size();
    // An empty or blank command line returns -1 before any session is bound.
    if (count == 0) {
      return -1;
    }
    PvcsSelectionSet psel = new PvcsSelectionSet();

    for (i = 0; i < count; ++i) {
      psel.appendSelection(selection.elementAt(i));
    }

    /* get the run command */
    try {
      runCommand = (RunCmd) PcliCmdSet.getCmdSet().getCmd(RunCmd.CMD_NAME);
    }
    catch (Exception e) {
      return -1;
    }

    /* create a new context for re-entrant calls */
    CmdContext pCmdContext = CmdContext.nestedContext(m_cmdProcessor.
        getCmdContext());
    pCmdContext.m_reader = new CpcliBufferedReader();
    pCmdContext.m_TTYReader = new CpcliBufferedReader();
    pCmdContext.m_writer = m_outPrintWriter;
    pCmdContext.m_TTYWriter = m_outPrintWriter;
    pCmdContext.m_errWriter = m_errPrintWriter;
    pCmdContext.m_TTYErrWriter = m_errPrintWriter;

    // Create a new MsgProcessor using the currently defined event listener.
    MsgProcessor lMsgProcessor = new MsgProcessor(this.m_eventListener);
    pCmdContext.m_errLog = lMsgProcessor;

    /* set the context in the userland for re-entrant calls */
    PvcsSession session = popSessionFromSessionPool(new Integer(poolId));
    // The native handle is stored on the session so that reader callbacks made during the command
    // can find the caller's handle.
    session.putValue(CPCLI_NATIVE_SESSION_HANDLE,
                     new Integer(nativeSessionHandle));

    /* We push the new context onto the userland context stack and set the
       cache context so the engine can mess with it */
    CmdContext.setCmdContext(session, pCmdContext);

    try {
      ret = runCommand.run(rco, psel);
    }
    catch (PcliExitException e) {
      ret = new Integer(e.getValue());
    }
    catch (Exception e) {
      // Any other exception from the run is reported to the native caller as -13.
      ret = new Integer(PcliFunction.UNKNOWN);
    }

    /* release the session */
    removeSessionHandle(session);

    closeIdleLazyPools();

    /*force cleanup of native code */
    Runtime.getRuntime().gc();

    // An Integer result passes through as is, true becomes 1 and false becomes 0; null or any
    // other type gives 0.
    if ( (ret != null) && (ret instanceof Integer)) {
      return ((Integer) ret).intValue();
    }
    if ( (ret != null) && (ret instanceof Boolean)) {
      return (((Boolean) ret).booleanValue()) ? 1 : 0;
    }

    return 0;
  }

  public void removeSessionHandle(PvcsSession session) {
    if (session != null) {
      session.removeValue(CPCLI_NATIVE_SESSION_HANDLE);
      PvcsSystem.getSystem().unBindSession(session);
    }
  }

  /**
   * Returns -1 when there is no session and -2 when the session has no native handle. The reader
   * treats any negative value as having no input source.
   */
  public int getHandleFromSession(PvcsSession session) {
    if (session != null) {
      Integer rc = (Integer) session.getValue(CPCLI_NATIVE_SESSION_HANDLE);
      if (rc != null) {
        return rc.intValue();
      }
      else {
        return -2;
      }
    }
    else {
      return -1;
    }
  }

  public int getHandleFromSessionId(Long sessionId) {
    PvcsSession session = PvcsSystem.getSystem().getSession(sessionId);
    if (session != null) {
      return getHandleFromSession(session);
    }
    else {
      return -1;
    }
  }

  protected synchronized PvcsSession popSessionFromSessionPool(Integer id) {
    SessionPool sp = getSessionPool(id);

    synchronized (m_lazyPools) {
      // A pool already marked lazy may be closed at any moment, so it is not reused; a new
      // throwaway pool is made instead.
      if (sp == null || m_lazyPools.contains(sp)) {
        sp = genSessionPool();
        m_lazyPools.addElement(sp);
      }
    }

    return sp.bindPvcsSession();
  }

  protected synchronized SessionPool getSessionPool(Integer id) {
    synchronized (m_sessionPools) {
      //may not be initialized yet
      return (SessionPool) m_sessionPools.get(id);
    }
  }

  protected synchronized void putSessionPool(Integer id, SessionPool sp) {
    synchronized (m_sessionPools) {
      m_sessionPools.put(id, sp);
    }
  }

  protected synchronized void removeSessionPool(Integer id) {
    SessionPool sp = getSessionPool(id);

    if (sp != null) {
      synchronized (m_lazyPools) {
        // Closing a connection only marks its pool as lazy. The pool is closed later, once its
        // in-use count reaches zero.
        if (!m_lazyPools.contains(sp)) {
          m_lazyPools.addElement(sp);
        }
      }
    }

    closeIdleLazyPools();
  }

  /**
   * Lock order is m_lazyPools, then m_sessionPools, then the pool itself. Other paths must keep
   * this order to avoid deadlock.
   */
  protected synchronized void closeIdleLazyPools() {
    SessionPool sp;
    Integer id;

    synchronized (m_lazyPools) {
      Enumeration e = m_lazyPools.elements();

      while (e.hasMoreElements()) {
        sp = (SessionPool) e.nextElement();
        if (sp.inUseCount() == 0) {
          synchronized (m_sessionPools) {
            id = new Integer(sp.getId().intValue());
            m_sessionPools.remove(id);

            synchronized (sp) {
              sp.closeSessionPool();
            }

            // Removing from a Vector while enumerating it makes the enumeration skip the element
            // after the removed one. A skipped idle pool is picked up by a later call.
            m_lazyPools.removeElement(sp);
          }
        }
      }
    }

  }

  /**
   * Ids start at 100 and go up by one for each pool. The pool tables key on the id narrowed to an
   * int.
   */
  protected synchronized Long genSessionPoolId() {
    synchronized (Cpcli.class) {
      Long id = new Long(m_nextSessionPoolId);
      m_nextSessionPoolId += 1;
      return id;
    }
  }

  protected synchronized SessionPool genSessionPool() {
    SessionPool sp = null;
    Hashtable props = new Hashtable();
    props.put("NO_DEFAULT_ROOT_LOGIN",
              "NO_DEFAULT_ROOT_LOGIN");

    Long id = genSessionPoolId();
    sp = new SessionPool(id, props);

    PvcsSession templat = sp.getTemplateSession();
    templat.putValue("LOGOUT_ON_SESSION_REMOVE",
                     "LOGOUT_ON_SESSION_REMOVE");
    templat.putValue("SHARED_ROOT_LOGINS",
                     "SHARED_ROOT_LOGINS");

    if (m_firstSessionPool == null) {
      m_firstSessionPool = sp;

    }

    putSessionPool(new Integer(id.intValue()), sp);

    return sp;
  }

}
