/*
 * PvcsSystem is the process-wide root container for PVCS components and the registry that the rest
 * of the client and server code reaches through getSystem(). It keeps tables of client connections
 * by server URL and id, server-side connections by id, sessions by id and by thread, factories by
 * interface class, and listener arrays by listener interface name. Remote systems are found
 * through the PvcsServiceRegistrar interface, optionally through an on-disk cache of serialized
 * references. Events go to the current thread's server connection when it has one, and otherwise
 * to registered listeners by reflection, either synchronously or on a pooled thread. A sweep
 * timer, started once the session count reaches a threshold, unbinds sessions whose threads have
 * died.
 */
package pvcs.system;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.event.PvcsCallbackEvent;
import pvcs.event.PvcsEvent;
import pvcs.exception.PvcsNoListenersException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.i18n.I18n;
import pvcs.io.file.FileAttributeFlags;
import pvcs.io.file.PvcsFileDirect;
import pvcs.net.PvcsNet;
import pvcs.net.PvcsNetException;
import pvcs.net.PvcsRemoteException;
import pvcs.net.RemoteSelector;
import pvcs.session.PvcsSession;
import pvcs.session.Session;
import pvcs.suite.ProjectLog;
import pvcs.util.AsynchInvocationDaemon;
import pvcs.util.CachedThread;
import pvcs.util.Debug;
import pvcs.util.PvcsReflect;
import pvcs.util.ThreadPool;
import pvcs.util.Timer;
import pvcs.util.TimerEvent;
import pvcs.util.TimerListener;
import pvcs.util.UniqueFiles;
import pvcs.util.WhichOS;
import pvcs.vm.services.file.VmServicesFile;

/**
 * PvcsSystem is the root class for the PVCS client-side system.
 * PvcsSystem serves as a container for all of PVCS's client
 * components, including other PvcsInterfaces.
 * PvcsSystem can also look up a PvcsSystem on a remote server.<P>
 *
 * Most component references in the client are retrieved via the
 * base {@link PvcsConnection} getInterface() method.
 */
public class PvcsSystem extends PvcsConnection
    implements RemoteSelector, Serializable
{
	/* Listener interface and application type names */
	public static final String YES_NO_LISTENER = "pvcs.vm.param.YesNoPromptListener";
	/**
	 * checkAppType searches for these substrings in the class names of registered listeners.
	 * isGUI, isINET and isPCLI pass the same literals against YesNoPromptListener listeners, while
	 * isCPCLI looks for "cpcli" among PvcsSessionListener listeners.
	 */
	public static final String GUI_LISTENER = "vmgui";
	public static final String INET_LISTENER = "servlet";
	public static final String PCLI_LISTENER = "VmsPrompt";
	public static final String CPCLI_LISTENER = "cpcli";


	/**
	 * A fixed stream version, so serialized PvcsSystem objects stay readable after the class is
	 * recompiled.
	 */
	static final long serialVersionUID = 6501L;

	/**
	 * Id zero marks an invalid session or connection, and it is also the id the system passes to
	 * its own PvcsConnection superclass. Generated ids start above these values: connections at 2,
	 * server connections at 500 and sessions at 2000.
	 */
	public static final Long INVALID_SESSION_ID = new Long(0);
	public static final Long INVALID_CONNECTION_ID = new Long(0);
	public static final Long DEFAULT_SESSION_POOL_ID = new Long(1);
	public static final String SYSTEM_NAME = "PvcsSystem";
	/**
	 * Each string is the name of a public method declared in this class.
	 */
	public static final String SYSTEM_FIRE_EVENT = "fireEvent";
	public static final String SYSTEM_FIRE_SERVER_EVENT = "fireServerEvent";
	public static final String SYSTEM_FIRE_EVENT_REMOTE = "fireRemoteEvent";
	public static final String SYSTEM_CREATE_SERVER_CONNECTION = "createServerConnection";
	public static final String SYSTEM_CLOSE_SERVER_CONNECTION = "closeServerConnection";
	public static final String SYSTEM_PING = "ping";
	/**
	 * The file name, in the UniqueFiles temp directory, of a serialized Hashtable that maps
	 * service strings to the paths of files holding serialized remote references.
	 */
	private static final String SYSTEM_REMOTE_REF_CACHE = "PvcsSys.ref";
	public static final String PROP_DELAYTIME = "pvcs.delayTime";
	/**
	 * The defaults are strings because the constructor passes them as System.getProperty defaults
	 * and then parses them with Integer.parseInt. A non-numeric property value therefore makes the
	 * constructor throw NumberFormatException.
	 */
	public static final String DEFAULT_SESSION_SWEEP_INTERVAL = "60000";
	public static final String DEFAULT_SESSION_SWEEP_THRESHOLD = "100";

	public static String c_pvcsSystemInterfaceFile = "pvcs/system/pvcssystem.cfg";
	/**
	 * The interfaces-file section defaults to the os.name property, so the platform decides which
	 * section loadSystem reads.
	 */
	public static String c_sectionName = System.getProperty("os.name");
	protected static PvcsSystem c_system = null;
	/**
	 * pvcs.delayTime is given in seconds and converted to milliseconds; for example "3" gives
	 * 3000. The default of 0 turns pauseForQA into a no-op, and a non-numeric value fails class
	 * initialization.
	 */
	public static long c_delayTime = (Long.parseLong(System.getProperty(PROP_DELAYTIME, "0"))*1000L);

	protected PvcsRemoteService m_remoteService=null;
	protected String m_pvcsSystemInterfaceFile;
	protected String m_sectionName;

	/**
	 * These registries are transient, so they are not part of the serialized form of the object.
	 */
	transient protected Hashtable m_connectionsByServerUrl;
	transient protected Hashtable m_connectionsById;
	transient protected Hashtable m_serverConnectionsById;
	transient protected Hashtable m_factoryTable;
	transient protected Hashtable m_sessionsById;
	/**
	 * Keys are Thread objects. Entries are removed by unBindSession(s, false), by closeSession
	 * and, for dead threads, by the sweep timer through unBindSession.
	 */
	transient protected Hashtable m_sessionsByThread;
	transient protected ThreadPool m_threadPool;
	transient protected ThreadGroup m_cleanupThreadGroup;
	/**
	 * Each listener name maps to an array that is replaced, never changed in place, by addListener
	 * and removeListener. An array fetched by fireEvent therefore stays stable while it is
	 * iterated.
	 */
	transient protected Hashtable m_registeredListeners;

	/**
	 * This field is static and initialized only when the cache is enabled. getSystem(String) and
	 * cacheReference reach it only on that path, where m_useServerCache is true.
	 */
	static protected Hashtable m_remoteReferences;
	static protected boolean m_useServerCache;

	protected SessionPool m_defaultSessionPool;

	protected int m_sessionSweepInterval;
	protected int m_sessionSweepThreshold;
	protected SessionSweepTimer m_sessionSweepTimer;
	/**
	 * The lock that guards the sweep interval, the threshold and the creation, starting and
	 * stopping of the timer.
	 */
	protected Object m_sessionSweepSynch = new Object();




	/**
	 * These counters are advanced only inside the synchronized gen*Id methods.
	 */
	transient protected long m_nextConnectionId=2;
	transient protected long m_nextServerConnectionId=500;
	transient protected long m_nextSessionId=2000;

	transient private PvcsClientInfo m_clientInfo;
	protected String m_hostName;
	/**
	 * Set once loadSystem finishes, so that later calls do not add the configured interfaces
	 * again.
	 */
	protected boolean m_interfacesLoaded = false;


  static {
	  // Attempt to pick up a pvcs server cache file, or otherwise create the hashtable.
	  if (System.getProperty("pvcs.system.useCache", "off").
	      equalsIgnoreCase("on")) {
		  // Caching is on only when pvcs.system.useCache equals "on", ignoring case.
		  m_useServerCache = true;
		  try {
			  long beg = System.currentTimeMillis();
			  File cacheFile = new File(UniqueFiles.getTempDir(), SYSTEM_REMOTE_REF_CACHE);
			  // On non-Windows systems, a cache file owned by another user makes this throw, and
			  // the table starts empty.
			  if (!isOwnedByCurrentUser(cacheFile))
				  throw new IOException(cacheFile.getAbsolutePath());
			  FileInputStream fos = new FileInputStream(cacheFile);
			  ObjectInputStream oos = new ObjectInputStream(fos);
			  m_remoteReferences = (Hashtable) oos.readObject();
			  long end = System.currentTimeMillis();
		  } catch (Exception e) {
			  // Any failure, such as a missing file, a wrong owner or an unreadable stream, leaves
			  // an empty table. cacheReference rebuilds the cache on later lookups.
			  m_remoteReferences = new Hashtable();
		  }
	  }
	  else {
	  		m_useServerCache = false;
	  }

	  if (!WhichOS.isWindows() && UniqueFiles.tempDirCreated()) {
	  	// set permissions on the pvcs system temp directory
	  	String sysName = UniqueFiles.getTempDir().getAbsolutePath();
			PvcsFileDirect dir = new PvcsFileDirect(sysName);
			FileAttributeFlags fl = new FileAttributeFlags();

			fl.setFlag(FileAttributeFlags.OWNER_READ);
			fl.setFlag(FileAttributeFlags.GROUP_READ);
			fl.setFlag(FileAttributeFlags.OTHER_READ);
			fl.setFlag(FileAttributeFlags.OWNER_WRITE);
			fl.setFlag(FileAttributeFlags.GROUP_WRITE);
			fl.setFlag(FileAttributeFlags.OTHER_WRITE);
			fl.setFlag(FileAttributeFlags.OWNER_EXECUTE);
			fl.setFlag(FileAttributeFlags.GROUP_EXECUTE);
			fl.setFlag(FileAttributeFlags.OTHER_EXECUTE);

			try {
				dir.chmod(fl);
			}
			catch (Exception e) {
			}
	  }
  }

  /**
   * Constructor - Instantiates a PvcsSystem with the specified interfaces
   * file and interfaces section, and sets various initial defaults.
   * Typically called by {@link #getSystem()} when an instance of
   * PvcsSystem does not already exist (ie, PvcsSystem is a singleton).
   */
  public PvcsSystem(String pvcsSystemInterfaceFile, String sectionName) {
	// The system is itself a connection, with no parent, id 0 and the name "PvcsSystem".
	super(null, new Long(0), getName());

	m_pvcsSystemInterfaceFile = pvcsSystemInterfaceFile;
	m_sectionName = sectionName;
    m_hostName = "";
	m_system = this;
	m_clientInfo = new PvcsClientInfo();

	m_factoryTable = new Hashtable();
	m_sessionsById = new Hashtable();
	m_sessionsByThread = new Hashtable();
	m_connectionsByServerUrl = new Hashtable();
	m_connectionsById = new Hashtable();
	m_serverConnectionsById = new Hashtable();
	m_registeredListeners = new Hashtable();
	// The pool caches 10 threads at normal priority and grows past that when needed.
	m_threadPool = new SystemThreadPool(getName());
	m_threadPool.setCacheSize(10);
	m_threadPool.setThreadPriority(Thread.NORM_PRIORITY);
	m_threadPool.setGrowAsNeeded(true);
	m_cleanupThreadGroup = new ThreadGroup(getName() + "-cleanup");

	// Only the first instance constructed becomes the singleton; later constructions do not
	// replace it.
	if (c_system == null)
	  c_system = this;

	// The threshold is set before the interval. When this line runs, the interval is still 0, so
	// its sweep check does nothing. On the next line the interval becomes 60000 by default, and
	// the check tests 0 sessions against the threshold of 100, so the timer does not start. A
	// threshold property of 0 would start it at construction.
	setSessionSweepThreshold
	  (Integer.parseInt(System.getProperty("pvcs.system.sessionSweepThreshold", DEFAULT_SESSION_SWEEP_THRESHOLD)));

	setSessionSweepInterval
	  (Integer.parseInt(System.getProperty("pvcs.system.sessionSweepInterval", DEFAULT_SESSION_SWEEP_INTERVAL)));

	// Install as the AsynchInvocationDaemon invocation listener.
	AsynchInvocationDaemon.sharedInstance().addInvocationListener(SystemInvocationListener.sharedInstance());

	// The ProjectLog instance is registered under the ProjectLog class name, which is the key its
	// events use.
	addProjectLogListener(new ProjectLog());
  }

  public static String getName() {
    return PvcsSystem.SYSTEM_NAME;
  }

  /**
   * Returns the singleton instance of PvcsSystem.  The first time
   * a PvcsSystem is retrieved, we instantiate it, and make a call
   * to its loadSystem() method, which adds the default interfaces specified
   * in the interfaces file.
   *
   * @see #loadSystem
   */
  static synchronized public PvcsSystem  getSystem() {
	// Because the method is synchronized, concurrent first calls build only one instance. The
	// constructor sets c_system before loadSystem runs, and loadSystem ends the JVM if the
	// interfaces cannot be loaded.
	if (c_system != null)  {
	  return c_system;
	}
	PvcsSystem sys = new PvcsSystem(c_pvcsSystemInterfaceFile, c_sectionName);
	sys.loadSystem();
	return (sys);
  }

  static public void  closeSystem() {
	PvcsConnection con;

	// Calling this creates the system if none exists yet. Each closeConnection call also removes
	// that connection from both connection tables.
	PvcsSystem sys = getSystem();
	Enumeration e = sys.getConnections().elements();
	while(e.hasMoreElements()) {
	  con = (PvcsConnection)e.nextElement();
	  sys.closeConnection(con.getId());
	}
  }

  static public void  exit(int exitCode) {
	  closeSystem();
	  System.exit(exitCode);
  }

  public String getInstallDir() {
	String installDir = null;
	String vmdir = System.getProperty("pvcs.vm.bindir");
	if (vmdir != null) {
		File f = new File(vmdir);
		// The install directory is two levels above pvcs.vm.bindir; for example, /opt/x/vm/bin
		// gives /opt/x. The result is null when the property is unset.
		installDir = (new File(f.getParent())).getParent();
	}
	return installDir;
  }

  /**
   * getSystem is a static PVCS utility routine that will retrieve a remote
   * PvcsSystem through the PvcsServiceRegistrar, optionally using the
   * cached references.
   * The service string has the format:   host:port/ServiceName.
   * Example:  host.example:5111/PvcsSystem
   */
  static public PvcsRemoteService getSystem(String svc)  {
	  PvcsRemoteService rsys = null;

	  // With caching on, a service string that is not in the table gives a null path. new
	  // File(null) then throws, and the catch below falls back to a fresh lookup.
	  if (m_useServerCache) {
		  try {
			  String ref = (String) m_remoteReferences.get(svc);
			  File refFile = new File(ref);
			  if (!isOwnedByCurrentUser(refFile))
				  throw new IOException(refFile.getAbsolutePath());
			  FileInputStream fos = new FileInputStream(refFile);
			  ObjectInputStream oos = new ObjectInputStream(fos);
			  rsys = (PvcsRemoteService) oos.readObject();
		  } catch (Exception e) {
			  // On any failure reading a cached reference, the registrar is asked again and the
			  // new reference is written to the cache. Exceptions from lookupSystem itself
			  // propagate to the caller.
			  rsys = lookupSystem(svc);
			  // cache the reference.
			  cacheReference(rsys, svc);
		  }
	  }
	  else {
		  rsys = lookupSystem(svc);
	  }

	  return (rsys);
  }

  public static PvcsRemoteService lookupSystem(String svc)  {
	  PvcsRemoteService rsys = null;

	  try  {
		  // The registrar comes from the local singleton's interfaces, and its PvcsNetException is
		  // rethrown as the unchecked PvcsRemoteException.
		  PvcsServiceRegistrar sr = (PvcsServiceRegistrar) getSystem().getInterface(PvcsServiceRegistrar.class);
		  rsys = sr.lookupSystem(svc);
	  } catch(PvcsNetException e) {
		  throw new PvcsRemoteException(e);
	  }

	  return (rsys);
  }

  /**
   * Returns true unconditionally on Windows. Elsewhere it compares the file owner's name with the
   * user.name property, and any error, such as a missing file, gives false.
   */
  private static boolean isOwnedByCurrentUser(File f) {
	  if (WhichOS.isWindows())
		  return true;
	  try {
		  return Files.getOwner(f.toPath()).getName().equals(System.getProperty("user.name"));
	  } catch (Exception e) {
		  return false;
	  }
  }

  private static void cacheReference(PvcsRemoteService r, String svc) {
	  try {
		  // Refresh our stored references.
		  File ref = UniqueFiles.tempFile();
		  FileOutputStream fos = new FileOutputStream(ref);
		  ObjectOutputStream oos = new ObjectOutputStream(fos);
		  oos.writeObject(r);
		  oos.flush();
		  fos.flush();
		  fos.close();
		  m_remoteReferences.put(svc, ref.getAbsolutePath());

		  // Store the hashtable of reference files.
		  File cache = new File(UniqueFiles.getTempDir(), SYSTEM_REMOTE_REF_CACHE);
		  // The old index is deleted before it is rewritten.
		  cache.delete();
		  fos = new FileOutputStream(cache);
		  oos = new ObjectOutputStream(fos);
		  oos.writeObject(m_remoteReferences);
		  oos.flush();
		  fos.flush();
		  fos.close();
	  } catch (Exception ee) {
	  }
  }

  /** A convenience method to allow manual QA to
	  step through deployments.
  */
  static public void pauseForQA(String msg) {
	  // Returns at once unless pvcs.delayTime was set to a positive number of seconds.
	  if (c_delayTime <= 0) return;

	  System.out.println("... waiting "+msg);
	  try {
		Thread.sleep(c_delayTime);
	  }
	  catch (InterruptedException e) {}
  }


  /**
   * Invoke methods of a PVCS Interface on a non-local
   * PvcsSystem.
   */
  static public Object runRemote(String serverUrl, Class iFace,
								 String method, Object args[] )
	throws Exception
  {
	// Remote calls need a server, so a null or empty URL is rejected with a localized message
	// naming the method and interface.
	if (serverUrl == null || serverUrl.length() == 0)  {
	  throw new PvcsRuntimeException(
		I18n.getStr(PvcsSystem.class.getName(), "NO_SERVER_FOR_REMOTE_METHOD",
		"A server URL must be specified for the remote method \"{0}\" on interface \"{1}\"",
		new Object[] {method, iFace.getName()} ));
	}

	// The service string is the server URL plus "/PvcsSystem"; for example, "host.example:5111"
	// becomes "host.example:5111/PvcsSystem", the format getSystem(String) expects.
	PvcsRemoteService sys = PvcsSystem.getSystem(serverUrl + "/" + getName());
	return (PvcsClient.runRemote(sys, iFace, method, args));
  }

  static public void installSocketFactory()  {
	// PvcsNet is initialized only when it is not already enabled.
	if (PvcsNet.enabled() == false)
	  PvcsNet.init();
  }

  public ThreadGroup getCleanupThreadGroup() { return (m_cleanupThreadGroup); }

  public void setHostName(String hostName) {
    m_hostName = hostName;
  }
  public String getHostName() {
    return (m_hostName);
  }

  /**
   * The bindRunnable overloads all hand the runnable to the system thread pool and return the
   * thread it was bound to.
   */
  public Thread bindRunnable(Runnable r)  {
	return (m_threadPool.bindRunnable(r));
  }

  public Thread bindRunnable(Runnable r, int priority) {
	return (m_threadPool.bindRunnable(r, priority));
  }

  public Thread bindRunnable(Runnable r, boolean sessionBound) {
	return (m_threadPool.bindRunnable(r, sessionBound));
  }
  public Thread bindRunnable(Runnable r, boolean sessionBound, int priority, boolean addressNow) {
	return (m_threadPool.bindRunnable(r, sessionBound, priority, addressNow));
  }

  /**
   * Closing the system only calls the inherited removeData; connections and sessions are closed by
   * closeSystem and closeSession.
   */
  public void close() {
	removeData();
  }

  public PvcsConnection getConnection(String serverURL)
  {
	// Connections are created lazily and registered under both the URL and a new id. Repeated
	// calls with the same URL return the same object until closeConnection removes it.
	PvcsConnection con =
	  (PvcsConnection)m_connectionsByServerUrl.get(serverURL);
	if (con == null)
	{
	  Long conid = genConnectionId();
	  con = new PvcsConnection(this, conid, serverURL);
	  m_connectionsByServerUrl.put(serverURL, con);
	  m_connectionsById.put(conid, con);
	}
	return(con);
  }

  public Hashtable getConnections()
  {
	return(m_connectionsById);
  }

  public PvcsConnection getConnection(Long id) {
	return((PvcsConnection) m_connectionsById.get(id));
  }

  public void closeConnection(Long id)
  {
	// An unknown id is ignored. A known one is closed and then removed from both tables, the URL
	// key coming from the connection itself.
	PvcsConnection con = (PvcsConnection) m_connectionsById.get(id);
	if (con != null) {
	  con.close();
	  m_connectionsById.remove(id);
	  m_connectionsByServerUrl.remove(con.getServerUrl());
	}
  }

  public PvcsClientInfo getClientInfo()
  {
	return(m_clientInfo);
  }

  public Long createServerConnection(Long id, PvcsClientInfo clientInfo, PvcsRemoteService clientService)
  {
	// This runs on the server side. The client's connection id is stored together with a new
	// server connection id, counting from 500, and that new id is returned to the client.
	Long sconid = genServerConnectionId();
	if(Debug.getMode()==Debug.BRIEF){
	  Debug.println("============CreateServerConnection==============");
	  Debug.println("Client's Connection ID = "+id);
	  Debug.println("ServerConnection ID = "+sconid);
	  Debug.println("================================================");
	}
	ServerConnection si = new ServerConnection(this, sconid, id, clientInfo, clientService);
	m_serverConnectionsById.put(sconid, si);
	return sconid;
  }


  /**
   * Remote callers can use this to check that the server is reachable.
   */
  public void ping() {}  // Do nothing on the server.

  public void closeServerConnection(Long scid)
  {
	ServerConnection sc = (ServerConnection) m_serverConnectionsById.get(scid);
	if (sc != null)
	{
	  sc.close();
	  m_serverConnectionsById.remove(scid);
	}
  }

  public PvcsRemoteService getRemoteService()
  {
	// The remote service wrapper is created on first use; the detail of a RemoteException is
	// rethrown as PvcsRemoteException.
	if (m_remoteService == null) {
		try {
			m_remoteService =  new PvcsRemoteServiceImpl(this, this);
		} catch (RemoteException e) {
		    throw new PvcsRemoteException(e.detail);
		}
	}
	return m_remoteService;
  }

  public Hashtable getServerConnections()
  {
	return(m_serverConnectionsById);
  }

  public ServerConnection getServerConnection(Long id) {
	return((ServerConnection) m_serverConnectionsById.get(id));
  }
  public ServerConnection getServerConnection()
  {
	// Checking the thread table first keeps getSession() from binding a new default-pool session
	// just to answer this question. A thread with no session gets null.
	if(m_sessionsByThread.get(Thread.currentThread())==null){
	  return null;
	}
	// The server connection id lives as a value on the current session, so a thread reaches a
	// server connection only through its session.
	Long id =(Long) getSession().getValue("pvcs.ServerConnectionId");
	if(id==null) return null;
	return(getServerConnection(id));
  }

  public Object[] getListeners(String methodName) {
	// Returns the stored array itself, or null when nothing is registered under that name.
	return((Object[])m_registeredListeners.get(methodName));
  }

  public void addListener(String methodName, Object listener) {
	// Duplicates are detected by identity, and adding the same listener again does nothing. For
	// example, adding c to [a, b] stores a new array [a, b, c].
	Object listeners[] = (Object [])m_registeredListeners.get(methodName);
	Object [] tmpListeners = null;

	if (listeners == null)  {
	  tmpListeners = new Object[1];
	  tmpListeners[0] = listener;
	}
	else {
	  int numListeners = listeners.length;
	  for (int i = 0; i < numListeners; i++) {
		if (listeners[i] == listener)
		  return;
	  }
	  tmpListeners = new Object[numListeners + 1];
	  System.arraycopy(listeners, 0, tmpListeners, 0, numListeners);
	  tmpListeners[numListeners] = listener;
	}
	m_registeredListeners.put(methodName, tmpListeners);
  }

  /**
   * Removal is by identity; a listener that is not found, or a null listener, leaves the table
   * unchanged.
   */
  public void removeListener(String methodName, Object listener) {
	Object [] listeners = (Object []) m_registeredListeners.get(methodName);
	if (listeners == null || listener == null)
	  return;

	int numListeners = listeners.length;
	int i;

	for (i=0; i<numListeners; i++)
	  if (listeners[i] == listener)
		break;

	if (i == numListeners)
	  return;

	// Removing the last listener drops the key, so getListeners returns null rather than an empty
	// array.
	if (numListeners == 1)
	  m_registeredListeners.remove(methodName);
	else {
	  // For example, removing b (found at i = 1) from [a, b, c] copies one element before it and 3
	  // - 1 - 1 = 1 element after it, giving [a, c].
	  Object [] tmpListeners = new Object[numListeners -1];
	  System.arraycopy(listeners, 0, tmpListeners, 0, i);
	  System.arraycopy(listeners, i+1, tmpListeners, i, numListeners-i-1);
	  m_registeredListeners.put(methodName, tmpListeners);
	}
  }

  /**
   * Fires the event synchronously and returns its source, or
   * Boolean.FALSE if there were no listeners for it.
   */
  public Object fireRemoteEvent(PvcsEvent event)
  throws NoSuchMethodException, IllegalAccessException, Exception
  {
	// always pre-empt any async callbacks.
  	if (event instanceof PvcsCallbackEvent) 
  	  ((PvcsCallbackEvent) event).setAsync(false);
  	// Async delivery is forced off above, so every listener has run before the source is returned
  	// to the remote caller.
  	if(fireEvent(event) == false)
  		return (Boolean.FALSE);
  	return(event.getSource());
  }
  public void fireServerEvent(PvcsEvent event)
  throws NoSuchMethodException, IllegalAccessException, Exception
  {
	// The event is stamped with the server connection and session of the current thread. It is
	// then dispatched locally without looking up a server connection, so it is not forwarded back
	// through one.
	event.setConnectionId(getServerConnection().getId());
	event.setSessionId(getSession().getId());
	fireEvent(event, false);
  }
  public boolean fireEvent(PvcsEvent event)
  throws NoSuchMethodException, IllegalAccessException, Exception
  {
	// The one-argument form searches for the current thread's server connection first.
	return fireEvent(event, true);
  }

  public boolean fireEvent(PvcsEvent event, boolean searchForServerConnection)
  throws NoSuchMethodException, IllegalAccessException, Exception
  {
	// Make sure this is for the current Thread.
	CachedThread.checkThread();
	// When the current thread's session carries a server connection, the event is forwarded there
	// and local listeners are not called on this path.
	if (searchForServerConnection) {
	  ServerConnection conn = getServerConnection();
	  if (conn != null)
		return conn.fireEvent(event);
	}
	// Ids are stamped only when the event has no session id. The connection id then becomes the
	// system's own id, 0.
	if(event.getSessionId()==null){
	  event.setSessionId(getSession().getId());
	  event.setConnectionId(getId());
	}
	// Listeners are looked up by the event's listener interface name, while fireEventEx calls the
	// method named by event.getMethodName().
	String methodName = event.getListenerInterface();
	Object listeners [] = (Object [])m_registeredListeners.get(methodName);

	if (listeners == null)
		return false;

	if (listeners.length == 0)
		return false;

	// Async callback events return true as soon as they are handed to a pooled thread. Listener
	// failures on that thread are not reported.
	if (event instanceof PvcsCallbackEvent &&
	    ((PvcsCallbackEvent) event).isAsync()) {
	  new AsyncEventHelper(event, listeners);
	  return true;
	} 
	else {
	  return fireEventEx(event, listeners);	
	}
  }


  /**
   * Will return an interface to a PvcsFactory if one
   * exists.
   */
  PvcsSystemInterface createInstance(Class interfaceClass,
									 PvcsConnection con)
  {
	// The system itself never receives factory-made instances.
	if (con == this)
	  return(null);

	// Factories are keyed by the interface class they produce, and addInterface fills this table.
	PvcsFactory f = (PvcsFactory)m_factoryTable.get(interfaceClass);
	if (f == null)
	  return(null);

	return(f.createInstance(con));
  }


  public PvcsRemoteService getServer() {
	  throw new PvcsNotSupportedException(
		I18n.getStr(PvcsSystem.class,
		  "MSG_GET_SERVER_NOT_SUPPORTED",
		  "A programming error has occured:  PvcsSystem.getServer() has been called in error."));
  }

  //-----------------------------------------------------------------
  //		For use by subclasses
  //-----------------------------------------------------------------
  public synchronized PvcsSystemInterface addInterface(PvcsSystemInterface psi)
  {
	// Among factories, the first one registered for an interface class wins. A later factory for
	// the same class is not stored, and the existing one is returned instead.
	PvcsSystemInterface added = super.addInterface(psi);
	if (psi instanceof PvcsFactory)
	{
	  PvcsFactory ff = (PvcsFactory)psi;
	  Class fiClass = ff.getFactoryInterfaceClass();
	  PvcsSystemInterface f = (PvcsSystemInterface)m_factoryTable.get(fiClass);
	  if (f == null)
	  {
		m_factoryTable.put(fiClass, psi);
		added = psi;
	  }
	  else
		added = f;
	}
	return(added);
  }

  //-----------------------------------------------------------------
  //		RemoteSelector Methods
  //-----------------------------------------------------------------
  public Object getRemoteSelection(Object selection)
  {
	// The selection must be a Class. PvcsSystem.class yields this object, and any other class goes
	// through getInterface.
	Class iface = (Class) selection;
	if (iface == PvcsSystem.class)
	  return(this);

	return (getInterface(iface));
  }

  //-----------------------------------------------------------------
  //		PvcsSystem Methods.
  //-----------------------------------------------------------------

  public void loadSystem() {
	  // The first successful call loads the interfaces; later calls return at once.
	  if (m_interfacesLoaded)
		  return;

	  try {
		addInterfacesFromFile(PvcsSystemConfig.getSystemInterfaces(
				m_pvcsSystemInterfaceFile, m_sectionName));
	  } catch (FileNotFoundException e) {
		  e.printStackTrace();
		  // A failure to read or apply the interfaces file prints the stack trace and ends the JVM
		  // with status 0.
		  System.exit(0);
	  } catch (Exception e) {
		  e.printStackTrace();
		  System.exit(0);
	  }
	  m_interfacesLoaded = true;
  }

  protected boolean fireEventEx(PvcsEvent event, Object [] listeners)
	throws NoSuchMethodException, IllegalAccessException, Exception
  {
		// Each listener's method named by the event is called by reflection, with the event as its
		// only argument.
		Object args[] = { event };

		Class cargs[] = { event.getClass() };

		String methodName = event.getMethodName();

		boolean didOne = false;

		PvcsNoListenersException noListenerExc = null;

		for (int i=0; i<listeners.length; i++) {
			Object listener = listeners[i];

			try {

				// Exceptions thrown by reflectCall other than InvocationTargetException are not
				// caught here and end the loop.
				PvcsReflect.reflectCall(listener, methodName, args);

				didOne = true;

			} catch (InvocationTargetException e) {

				Throwable targetException = e.getTargetException();

				// A listener's PvcsNoListenersException is remembered and the remaining listeners
				// are still called.
				if (targetException instanceof PvcsNoListenersException) {

					noListenerExc = (PvcsNoListenersException) targetException;

					// continue and try the next one...

				} else {

					// Apparently, translateThrowable *always*
					// throws the exception that is passed.

					PvcsClient.translateThrowable(targetException);

				}
			}
		}

		// The remembered exception is thrown only when no listener call succeeded. For example, if
		// the first listener throws PvcsNoListenersException and the second returns normally, the
		// result is true.
		if (!didOne && noListenerExc != null) {
			throw noListenerExc;
		}

		return(true);
  }


  //-----------------------------------------------------------------
  //		Id generation and listener registration.
  //-----------------------------------------------------------------

  protected synchronized Long genConnectionId() {
	// For example, the first connection id returned is 2 and the next is 3; synchronization
	// prevents two callers from receiving the same id.
	long retVal = m_nextConnectionId;
	m_nextConnectionId++;
	return(new Long(retVal));
  }

  protected synchronized Long genServerConnectionId() {
	long retVal = m_nextServerConnectionId;
	m_nextServerConnectionId++;
	return(new Long(retVal));
  }

  private void addProjectLogListener(ProjectLog p) {
	addListener(pvcs.suite.ProjectLog.class.getName(), p);
  }

  public void addPvcsConnectionListener(PvcsConnectionListener pcl) {
	addListener(PvcsConnectionListener.class.getName(), pcl);
  }

  public void removePvcsConnectionListener(PvcsConnectionListener pcl) {
	removeListener(PvcsConnectionListener.class.getName(), pcl);
  }

  public void addPvcsSessionListener(PvcsSessionListener psl) {
	addListener(PvcsSessionListener.class.getName(), psl);
  }

  public void removePvcsSessionListener(PvcsSessionListener psl) {
	removeListener(PvcsSessionListener.class.getName(), psl);
  }

  // Session Management
  protected synchronized Long genSessionId() {
	long retVal = m_nextSessionId;
	m_nextSessionId++;
	return(new Long(retVal));
  }

  public PvcsSession getSession()
  {
	return(getSession(Thread.currentThread()));
  }

  public PvcsSession getSessionIfExists(Thread t)
  {
	return(PvcsSession)(m_sessionsByThread.get(t));
  }

  public PvcsSession getSession(Thread t)
  {
	// A thread without a session is given one from the default pool, so this form may create a
	// session, unlike getSessionIfExists.
	PvcsSession s = (PvcsSession)m_sessionsByThread.get(t);
	if (s == null) {
	  s = getDefaultSessionPool().bindPvcsSession(t);
	}
	return(s);
  }

  public PvcsSession getSession(Long id)
  {
	return((PvcsSession)m_sessionsById.get(id));
  }

  public Object getClientSessionKey(Long id)
  {
	// For a local session the key is its id itself. For a session that carries
	// pvcs.ClientSessionId, the key is a RemoteClientSessionKey built from the server connection
	// id and that remote id. It is cached on the session so later calls return the same object.
	Object k = id;
	Long remoteSessionId = null;
	PvcsSession s = getSystem().getSession(id);
	if (s != null)
		remoteSessionId = (Long) s.getValue("pvcs.ClientSessionId");
	if (remoteSessionId != null)
	{
		k = s.getValue("REMOTE_CLIENT_SESSION_KEY");
		if (k == null)
		{
			k = new RemoteClientSessionKey(
				(Long)s.getValue("pvcs.ServerConnectionId"),
				remoteSessionId);
			s.putValue("REMOTE_CLIENT_SESSION_KEY", k);
		}
	}
	return(k);
  }

  public Object getClientSessionKey()
  {
  	return getClientSessionKey(getSession().getId());
  }

  public void bindSession(PvcsSession s, Thread t) {
	// Null arguments are ignored, and rebinding a session that is equal to the one already on the
	// thread is a no-op. A different session already on the thread is first unbound through its
	// pool.
	if (s == null || t == null) {
	  return;
	}

	PvcsSession boundSession = (PvcsSession)m_sessionsByThread.get(t);
	if (boundSession != null) {
	  if (boundSession.equals(s)) {
		return;
	  }
	  unBindSession(boundSession);
	}

	// The thread is recorded on the session as well as in the table, which lets unBindSession and
	// closeSession find the map entry from the session.
	s.putValue("pvcs.SessionThread", t);
	m_sessionsByThread.put(t,s);

	PvcsSessionEvent event =
	  new PvcsSessionEvent(null, PvcsSessionEvent.BIND_SESSION_ID, s, t);

	try {
	  // Bind notification failures are printed and do not undo the binding.
	  fireEvent(event, false);
	} catch (Exception e) {
	    e.printStackTrace();
	}
  }
  public void unBindSession(PvcsSession s) {
	unBindSession(s, true);
  }

  public void unBindSession(Thread t) {
	PvcsSession s = (PvcsSession)m_sessionsByThread.get(t);
	if (s != null)
	  unBindSession(s);
  }

  protected void unBindSession(PvcsSession s, boolean removeFromSystem) {

	if (s==null) {
		return;
	}

	// With removeFromSystem true, the work is handed to the SessionPool recorded on the session; a
	// session without a pool is left as it is. With false, only the thread mapping and the
	// session's thread value are removed.
	if (removeFromSystem) {
		SessionPool pool = (SessionPool)
			s.getValue("pvcs.system.SessionPool");

		if (pool != null)
		  pool.unBindPvcsSession(s);
	} else {

		if (Debug.getMode()==Debug.VERBOSE)
			Debug.println("Unbinding session: "+s.getId());

		Thread t = (Thread)s.getValue("pvcs.SessionThread");
		if (t != null) {
			m_sessionsByThread.remove(t);
			s.removeValue("pvcs.SessionThread");
		}
	}
  }

  public void registerSession(PvcsSession newSession, PvcsSession oldSession)
  {
	// Registration only notifies session listeners with the old and new sessions; no table is
	// changed here.
	PvcsSessionEvent event =
	  new PvcsSessionEvent(null, PvcsSessionEvent.REGISTER_SESSION_ID,
						   oldSession, newSession);
	try {
	  fireEvent(event, false);
	} catch (Exception e) {
	    e.printStackTrace();
	}
  }

  /**
   * Notifies the session listeners that the given session
   * is being unregistered.
   */
  public void unregisterSession(PvcsSession s) {
	PvcsSessionEvent event =
	  new PvcsSessionEvent(null, PvcsSessionEvent.UNREGISTER_SESSION_ID, s);
	try {
	  fireEvent(event, false);
	} catch (Exception e) {
	    e.printStackTrace();
	}
  }

  protected SessionPool getDefaultSessionPool() {
	// The default pool, with id 1, is created once; the second null check inside the lock stops
	// two threads from both creating it.
	if (m_defaultSessionPool == null) {
	  synchronized(this) {
		if (m_defaultSessionPool == null) {
		  m_defaultSessionPool =
			new SessionPool(DEFAULT_SESSION_POOL_ID);
		}
	  }
	}
	return(m_defaultSessionPool);
  }
  protected PvcsSession genNewSession() {
	Long sid = genSessionId();
	Session s = new Session(sid);
	// The session is registered by id before the sweep check, because this new session may be the
	// one that reaches the threshold.
	m_sessionsById.put(sid, s);
	updateSessionSweepStatus();
	return (PvcsSession) s;
  }

  protected void closeSession(Long sessionId) {
	// An unknown id is ignored. The REMOVE event fires while the session is still registered;
	// after that the thread mapping is dropped, the session is closed and its id entry is removed.
	PvcsSession s = getSession(sessionId);
	if (s==null)
		return;

	if (Debug.getMode()==Debug.VERBOSE)
		Debug.println("Closing session: "+s.getId());

	removeSession(s);
	Thread t = (Thread)s.getValue("pvcs.SessionThread");
	if (t != null)
	  m_sessionsByThread.remove(t);
	s.close();
	m_sessionsById.remove(sessionId);
  }

  protected void removeSession(PvcsSession s) {
	PvcsSessionEvent event =
	  new PvcsSessionEvent(null, PvcsSessionEvent.REMOVE_SESSION_ID, s);
	try {
	  fireEvent(event, false);
	} catch (Exception e) {
	    e.printStackTrace();
	}
  }

  public void setSessionSweepInterval(int interval) {
	synchronized(m_sessionSweepSynch) {
	  m_sessionSweepInterval = interval;
	  // An existing timer takes the new delay at once, and the start/stop decision is then
	  // re-evaluated.
	  if (m_sessionSweepTimer != null)
		m_sessionSweepTimer.setDelay(interval);
	  updateSessionSweepStatus();
	}
  }
  public int getSessionSweepInterval() {
	return m_sessionSweepInterval;
  }

  public void setSessionSweepThreshold(int t) {
	synchronized(m_sessionSweepSynch) {
	  m_sessionSweepThreshold = t;
	  updateSessionSweepStatus();
	}
  }
  public int getSessionSweepThreshold() {
	return m_sessionSweepThreshold;
  }

  protected void updateSessionSweepStatus() {
	// With an interval of 60000 and a threshold of 100, the 100th session starts the timer with an
	// initial delay of 0, so the first sweep happens immediately. A later check that finds 99
	// sessions stops it. An interval of 0 or less keeps the timer stopped.
	int numSessions = m_sessionsById.size();
	synchronized(m_sessionSweepSynch) {
	  if (m_sessionSweepInterval > 0 &&
		  numSessions >= m_sessionSweepThreshold) {
		if (m_sessionSweepTimer == null) {
		  m_sessionSweepTimer =
			new SessionSweepTimer(this, m_sessionSweepInterval);
		  m_sessionSweepTimer.setInitialDelay(0);
		}
		if (!m_sessionSweepTimer.isRunning()) {
		  m_sessionSweepTimer.start();
		}
	  }
	  else if ((m_sessionSweepInterval <= 0 ||
				numSessions < m_sessionSweepThreshold) &&
			   m_sessionSweepTimer != null &&
			   m_sessionSweepTimer.isRunning()) {
		m_sessionSweepTimer.stop();
	  }
	}
  }

  public void dumpSessionsById() {
	Debug.println("Sessions by id:");
	Debug.println(m_sessionsById.toString());
  }

  public void dumpSessionsByThread() {
	Debug.println("Sessions by thread:");
	Debug.println(m_sessionsByThread.toString());
  }

  public boolean isCPCLI() {
	return checkAppType(PvcsSessionListener.class.getName(), "cpcli");

  }

  public boolean isGUI() {
	return checkAppType("pvcs.vm.param.YesNoPromptListener", "vmgui");
  }

  public boolean isINET() {
	return checkAppType("pvcs.vm.param.YesNoPromptListener", "servlet");
  }

  public boolean isPCLI() {
	// PCLI means a YesNoPromptListener class name contains "VmsPrompt" while no session listener
	// class name contains "cpcli".
	return checkAppType("pvcs.vm.param.YesNoPromptListener", "VmsPrompt") && !isCPCLI();
  }

  /**
   * Check if a listener registered under the given name has a class
   * name containing the given type
   *
   * @param s the listener name
   * @param type the type name to check
   * @return true or false
   */
  private boolean checkAppType(String s, String type) {
	// The match is a substring test on the listener's runtime class name; for example, a class
	// named x.VmsPromptHandler matches "VmsPrompt".
	Object list[] = getListeners(s);

	if (list == null)
	  return false;

	for (int i = 0; i < list.length; i++)
	  if (list[i].getClass().getName().indexOf(type) >= 0)
		return true;

	return false;
  }

  /**
   * The timer registers itself as its own listener, so each tick calls timerFired on the same
   * object.
   */
  static class SessionSweepTimer extends Timer
	implements TimerListener
  {
	private final PvcsSystem system;
	SessionSweepTimer(PvcsSystem system, int interval) {
	  super(interval, null);
	  this.system = system;
	  addTimerListener(this);
	}
	public void start() {
	  if (Debug.getMode()==Debug.VERBOSE)
		Debug.println("SessionSweepTimer: Started");
	  super.start();
	}
	public void stop() {
	  if (Debug.getMode()==Debug.VERBOSE)
		Debug.println("SessionSweepTimer: Stopped");
	  super.stop();
	}
	public void timerFired(TimerEvent ev) {
	  if (Debug.getMode()==Debug.VERBOSE)
		Debug.println("SessionSweepTimer: Sweeping...");
	  // Holding the Hashtable's own monitor blocks the table's other synchronized operations for
	  // the length of the sweep.
	  synchronized(system.m_sessionsByThread) {
		Enumeration threads = system.m_sessionsByThread.keys();
		while(threads.hasMoreElements()) {
		  Thread t = (Thread) threads.nextElement();
		  // For a dead thread, the file locks held by its session are removed through
		  // VmServicesFile, and the session is then unbound through its pool.
		  if (!t.isAlive()) {
			Session s = (Session)system.m_sessionsByThread.get(t);
			if (s != null) {
			  Long sessionId = s.getId();
			  if (sessionId != null) {
				VmServicesFile.removeLocksForSession(sessionId);
			  }
			}
			if (Debug.getMode()==Debug.VERBOSE)
			  Debug.println("SessionSweepTimer: Swept session: " +
							s + ", for thread: " + t);
			system.unBindSession(s);
		  }
		}
	  }
	  // The sweep changes only thread bindings. The session count in m_sessionsById decides
	  // whether the timer keeps running.
	  system.updateSessionSweepStatus();
	}
  }


  /**
   * Fires an event asynchronously on a pooled thread.
   */
  class AsyncEventHelper implements Runnable {
	private PvcsEvent m_event;
	private Object [] m_listeners;

	/**
	 * Constructor for AsyncEventHelper
	 *
	 * @param event The event to fire in a new thread
	 * @param listeners the list of listeners
	 */
	public AsyncEventHelper(PvcsEvent event, Object [] listeners) {
		super();
		m_event = event;
		m_listeners = listeners;
		// Constructing the helper is enough to start delivery, because it binds itself to a
		// session-bound pooled thread right away; fireEvent does not keep the reference.
		PvcsSystem.getSystem().bindRunnable(this, true);
	}	
	/**
	 * The thread's run method
	 */
	public void run() {
	  try {
		// Listeners are called on the pooled thread with the listener array captured when the
		// event was fired, so later registrations are not included.
		fireEventEx(m_event, m_listeners);
	  } catch (Exception e) {
		/* Exceptions such as PvcsNoListenersException are not
		 * reported for asynchronously fired events.
		 */
	  }
	}
  }
}
