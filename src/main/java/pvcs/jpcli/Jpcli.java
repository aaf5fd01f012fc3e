/*
 * Bridges a caller to the command processor: constructing it points the vm and suite command sets
 * at their property files and builds a scope from the vm, suite and pcli sets. It also wires an
 * event listener, a message processor and the print writers. A connection is a session pool whose
 * id comes from OpenConnection. Run splits an argument string into a selection, binds a session
 * from that id's pool, routes I/O through Jpcli readers and writers, runs the run command, then
 * unbinds the session and closes idle pools. The pool table, the retiring-pool list and the first
 * instance are static, shared by all instances.
 */
package pvcs.jpcli;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.cmd.CmdContext;
import pvcs.cmd.CmdProcessor;
import pvcs.cmd.PcliCmdSet;
import pvcs.cmd.PcliFunction;
import pvcs.cmd.PcliExitException;
import pvcs.cmd.PvcsCmdScope;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.RunCmd;
import pvcs.cmd.RunCmdOptions;
import pvcs.i18n.MsgProcessor;
import pvcs.session.PvcsSession;
import pvcs.system.PvcsSystem;
import pvcs.system.SessionPool;
import pvcs.util.VectorUtils;

public class Jpcli
{
  /////////////////////////////////////////////////////////////////////////////

  static public final String JPCLI_NAME         = "Jpcli";
  static public final String JPCLI_CFG_FILE     = "pvcs/jpcli/jpcli.cfg";

  /**
   * The first instance constructed; getJpcli returns it while it is set.
   */
  protected static Jpcli c_jpcli;             

  /**
   * Set by the first genSessionPool call only; nothing shown clears it.
   */
  protected static SessionPool c_firstSessionPool = null;
  /**
   * Maps an Integer pool id to its SessionPool; an entry is removed only when closeIdleLazyPools
   * closes that pool.
   */
  protected static Hashtable c_sessionPools = null;
  /**
   * Pools waiting to be closed: temporary pools made for unknown ids and pools whose connection
   * was closed. Each is closed once its in-use count is zero.
   */
  protected static Vector c_lazyPools = null;

  protected CmdProcessor m_cmdProcessor;
  protected JpcliEventListener m_eventListener = null;
  protected MsgProcessor m_msgProcessor = null; 
  protected JpcliPrintWriter m_outPrintWriter = null;
  protected JpcliPrintWriter m_errPrintWriter = null;
  /**
   * Static counter shared by all instances, so the first pool id handed out is 100, then 101.
   */
  protected static long m_nextSessionPoolId = 100;

  /////////////////////////////////////////////////////////////////////////////

  public Jpcli ()
    throws Exception
  {
    this (JPCLI_CFG_FILE);
  }

  public Jpcli (
    String p_cfgfile)
    throws FileNotFoundException, IOException, 
    ClassNotFoundException, 
    IllegalAccessException, 
    InstantiationException,
    Exception
  {
    PvcsSystem m_system = PvcsSystem.getSystem();

    /* point the command sets at their property files and create the CmdProcessor */
    m_system.putValue ("pvcs.vm.vmcmdset.propfile",
      "pvcs/vm/vmcmdset.properties");
    m_system.putValue ("pvcs.suite.suitecmdset.propfile",
      "pvcs/suite/suitecmdset.properties");
    m_cmdProcessor = CmdProcessor.getCmdProcessor();

    /* set up the interfaces from the config file and form default config scope */
    m_system.addInterfacesFromFile (p_cfgfile);
    PvcsCmdScope cfgScope = new PvcsCmdScope();
    cfgScope.addCmdSet(m_cmdProcessor.getCmdSet("vm"));
    cfgScope.addCmdSet(m_cmdProcessor.getCmdSet("suite"));
    cfgScope.addCmdSet(m_cmdProcessor.getCmdSet("pcli"));
    m_cmdProcessor.setScope(cfgScope);

    /* set up the session pool tables */
    c_sessionPools = new Hashtable();
    c_lazyPools = new Vector();

    /* hook up a msg processor with the event listener */
    m_eventListener = new JpcliEventListener();
    m_msgProcessor = new MsgProcessor (m_eventListener);

    /* set up the event listener */
    m_system.addListener(pvcs.cmd.PvcsCmdResultListener.class.getName(),
      m_eventListener);
    m_system.addPvcsSessionListener(new JpcliSessionListener());

    /* Setup PrintWriter */
    m_outPrintWriter = new JpcliPrintWriter (false);
    m_errPrintWriter = new JpcliPrintWriter (true);

    // Only the first instance is recorded, yet later constructions still reset the shared tables
    // above.
    if (c_jpcli == null)
      c_jpcli = this;
  }

  public int OpenConnection()
  {
    // The pool id is a Long, and it is narrowed here to an int handle.
    return genSessionPool().getId().intValue();
  }

  public void CloseConnection (
    int p_id)
  {
    // The pool is not closed at once: it is queued as lazy and closed only when no session from it
    // is in use.
    removeSessionPool(new Integer(p_id));
  }

  /**
   * Returns -1 if the argument string is empty or no run command is available, exit's code, -13 if
   * the command throws, the command's Integer result, 1 or 0 for a Boolean result, and 0 otherwise.
   */
  public int Run(
    String p_args,
    boolean p_background,
    JpcliRunContext p_context,
    int p_sessionID)
  {
    PvcsSession session = null;
    RunCmdOptions options = new RunCmdOptions();
    options.setBackground(p_background);
    options.setExternal(false);
    options.setRunCmdListener(m_eventListener);
    RunCmd runCmd = null;
    Object result = null;
    Vector selectionVector;
    int rc = -1;
    int i = 0;

    // Arguments are split into a Vector. An empty split or an empty string returns -1 before any
    // session is bound.
    selectionVector = VectorUtils.stringToVectorSmart(p_args);
    i = selectionVector.size();
    if (i==0 || p_args.length()==0) return rc;
    PvcsSelectionSet selectionSet = new PvcsSelectionSet();
    for (i = 0; i < selectionVector.size(); ++i)
      selectionSet.appendSelection(selectionVector.elementAt(i));

    /* obtain a RunCmd */
    try { 
      // Failing to get the run command returns -1 before a session is taken, so no session needs
      // unbinding.
      runCmd = (RunCmd) PcliCmdSet.getCmdSet().getCmd (RunCmd.CMD_NAME);
    } catch (Exception e) {
      return rc;
    }
    CmdContext cmdContext =
      CmdContext.nestedContext(m_cmdProcessor.getCmdContext());

    // Input comes from callback-backed readers and output goes to this instance's writers, set on
    // a context nested under the processor's.
    cmdContext.m_reader = new JpcliBufferedReader();
    cmdContext.m_TTYReader = new JpcliBufferedReader();
    cmdContext.m_writer = m_outPrintWriter;
    cmdContext.m_TTYWriter = m_outPrintWriter;
    cmdContext.m_errWriter = m_errPrintWriter;
    cmdContext.m_TTYErrWriter = m_errPrintWriter;
    cmdContext.m_errLog = m_msgProcessor;

    //get the appropriate session
    session = popSessionFromSessionPool (new Integer(p_sessionID));
    // JpcliBufferedReader.inString looks up the run context under this key on the current session.
    session.putValue ("pvcs.jpcli.JpcliRunContext",p_context);

    CmdContext.setCmdContext(session, cmdContext);

    // run the command; a failure maps to error code -13
    try { 
      result = runCmd.run(options, selectionSet);
    } catch (PcliExitException e) {
      // An explicit exit becomes the return code.
      result = new Integer (e.getValue());
    } catch (Exception e) {
      result = new Integer (PcliFunction.UNKNOWN);
    }

    if (session != null) 
    {
      PvcsSystem.getSystem().unBindSession(session);
    }

    // Runs after the unbind, so a temporary pool used only by this run can be found idle and
    // closed here.
    closeIdleLazyPools();
    Runtime.getRuntime().gc();
    if (result != null && result instanceof Integer)
    {
      return ((Integer) result).intValue();
    } 
    if (result != null && result instanceof Boolean)
    {
      return ((Boolean) result).booleanValue() ? 1 : 0;
    }
    return 0;
  }

  /////////////////////////////////////////////////////////////////////////////

  synchronized static Jpcli getJpcli ()
    throws Exception
  {
    // This method does not store the new instance; the constructor does so only when none is
    // stored yet.
    if (c_jpcli != null) 
      return c_jpcli;
    else
      return new Jpcli(JPCLI_CFG_FILE);
  }

  private static String getName()
  {
    return JPCLI_NAME;
  }

  // session pool management

  private synchronized PvcsSession popSessionFromSessionPool(Integer p_id)
  {
    // Example: OpenConnection returns 100, then CloseConnection(100) queues that pool. A later Run
    // with 100 gets a fresh temporary pool rather than the retiring one.
    SessionPool pool = getSessionPool(p_id);
    synchronized(c_lazyPools)
    {
      if (pool == null || c_lazyPools.contains(pool))
      {
        pool = genSessionPool();
        c_lazyPools.addElement(pool);
      }
    }
    return pool.bindPvcsSession();
  }

  private synchronized SessionPool getSessionPool(Integer p_id)
  {
    SessionPool pool;
    synchronized(c_sessionPools)
    {
      pool = (SessionPool) c_sessionPools.get(p_id);
    }
    return pool;
  }

  private synchronized void putSessionPool(Integer p_id, SessionPool p_pool)
  {
    synchronized(c_sessionPools)
    {
      c_sessionPools.put(p_id, p_pool);
    }
  }

  private synchronized void removeSessionPool(Integer p_id)
  {
    SessionPool pool = getSessionPool(p_id);
    if (pool!=null)
    {
      synchronized(c_lazyPools)
      {
        if (!c_lazyPools.contains(pool))
        {
          c_lazyPools.addElement(pool);
        }
      }
    }
    closeIdleLazyPools();
  }
 
  private synchronized void closeIdleLazyPools()
  {
    synchronized (c_lazyPools) {
      for (Enumeration e = c_lazyPools.elements();
           e.hasMoreElements(); )
      {
        SessionPool pool = (SessionPool)e.nextElement();
        if (pool.inUseCount()==0)
        {
          synchronized (c_sessionPools) {
            // The table is keyed by Integer, so the Long id is converted to match the key that
            // genSessionPool used.
            Integer id = new Integer(pool.getId().intValue());
            c_sessionPools.remove(id);
            synchronized(pool) {
              pool.closeSessionPool();
            }
            c_lazyPools.removeElement(pool);
          }
        }
      }
    }
  }
 
  private static synchronized Long genSessionPoolId ()
  {
    // Post-increment returns the current value and then advances the counter, giving 100, 101, and
    // so on.
    return new Long(m_nextSessionPoolId++);
  }

  private synchronized SessionPool genSessionPool ()
  {
    PvcsSession sess = null;

    Hashtable props = new Hashtable();

    props.put ("NO_DEFAULT_ROOT_LOGIN", "NO_DEFAULT_ROOT_LOGIN");
    Long uid = genSessionPoolId();
    SessionPool pool = new SessionPool(uid, props);

    // These values are put on the pool's template session before the pool is registered and
    // returned.
    sess = pool.getTemplateSession();

    sess.putValue ("LOGOUT_ON_SESSION_REMOVE", "LOGOUT_ON_SESSION_REMOVE");
    sess.putValue ("SHARED_ROOT_LOGINS", "SHARED_ROOT_LOGINS");

    if (c_firstSessionPool == null)
      c_firstSessionPool = pool;
    
    // Registered under the int value of the id, the same key that OpenConnection returns and
    // callers later pass back.
    putSessionPool(new Integer(uid.intValue()), pool);

    return pool;
  }
}
