package pvcs.suite;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import pvcs.cmd.PvcsCmdPerformance;
import pvcs.cmd.PvcsCmdProcessorListener;
import pvcs.event.PvcsLoginNotifyListener;
import pvcs.event.PvcsLoginSource;
import pvcs.exception.FsApiException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsLoginFailedException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.fsclientapi.ProjectFileAPI;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.FileObjectCache;
import pvcs.net.PvcsRemoteException;
import pvcs.session.PvcsSession;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsInterface;
import pvcs.system.PvcsRemoteService;
import pvcs.system.PvcsRemoteServiceImpl;
import pvcs.system.PvcsServiceRegistrar;
import pvcs.system.PvcsSystem;
import pvcs.system.PvcsSystemInterface;
import pvcs.system.SystemLocation;
import pvcs.util.PvcsNativeTimeZone;

/**
 * The system level class for the Suite system.  This class manages the
 * open project roots and the login listeners notified about them.
 */
public class SuiteSystem implements PvcsSystemInterface, Serializable 
{
    // ---static final variables-------------------------------------------------------------
    // Login event types passed to fireLoginEvent
    protected static final int LOGIN_PRELOGIN = 0;
    protected static final int LOGIN_FAILED = 1;
    protected static final int LOGIN_SUCCEEDED = 2;
    protected static final int LOGIN_CREATE = 3;
    
    //  Events for notification listener
    
    private static final int LOGIN_OCCURRED = 0;
    private static final int LOGOUT_OCCURRED = 1;
    private static final int SWITCHUSER_OCCURRED = 2;
    
    /** Cached in place of a root provider for a path that no registered
    * provider handles. */
    static final String NULL_PROJECT_OBJECT = "null_project_object";
    
    /**
    * Session marker for a model only login; no login listeners are notified while it is set.
    */
    static final String MODEL_ONLY = "LOGIN_MODEL_ONLY";
    
    protected static final String OPEN_ROOT = "OPEN_ROOT";

    protected static final String CREATE_CLIENT_SESSION_METHOD = "createClientSession";
    protected static final String OPEN_PROJECT_ROOT_METHOD = "openProjectRoot";

    /** The name of the ioProviders properties file. This file identifies the
     * collection of PvcsIoProviders associated with this Suite installation.
     * It may be overridden using the "pvcs.suite.ioproviders" property. */
    protected static final String DEFAULT_IO_PROVIDER_FILE =
            "pvcs/suite/ioproviders.properties";
    /**
     * Contains manager for IO providers
     */
    private PvcsIoProviderProperties m_ioProp = null;

    private static final transient Class c_referenceHolder = pvcs.util.ReferenceHolder.class;

    /** A cache of PvcsIoProviders associated with file paths. */
    private static transient FileObjectCache c_rootProviderCache =
            new FileObjectCache ( "RootProvider" );
    
    /** The singleton instance of this class. */
    protected static SuiteSystem c_suiteSystem = null;

    /** A collection of objects containing open PDB information. */
    protected transient Vector m_rootInfo;
    protected transient Hashtable m_rootInfoHash;

    protected transient PvcsCmdProcessorListener m_suiteCmdListener;
   
    protected transient PvcsConnection m_connection;
    protected transient boolean m_processedPreviousRoots = false;
    protected transient PvcsLoginListener[] m_registeredLoginListeners;
    protected transient PvcsLoginCompleteListener[] m_registeredLoginCompleteListeners;
    protected transient Hashtable m_roots;
    protected transient PvcsForceLogoutListener m_logoutListener;
    
    /** A map of root locations to their RootLocation objects. */
    private transient Hashtable m_systemLocByRootLoc;
   
    private transient Hashtable m_rootCache;
    protected transient PvcsRemoteService m_remoteEntities;
    private static transient int c_ctr = 0;

    /**
     * Construct the system level class for the Suite system.
     */
    public SuiteSystem()
    {
        initSuiteSystem();
    }
    
    /**
     * get the current SuiteSystem instance. 
     * @return Returns the SuiteSystem, creating it if there is no 
     * SuiteSystem instance yet.
     */
    public static SuiteSystem getSuiteSystem()
    {
    	// Always under the class lock: initSuiteSystem stores the instance before it has loaded
    	// the ioProviders, so another thread must wait until construction is done.
    	return createSuiteSystem();

    }
    
    private static synchronized SuiteSystem createSuiteSystem()
    {
    	// initSuiteSystem assigns c_suiteSystem, so the new instance becomes the singleton without
    	// an assignment here.
    	if (c_suiteSystem != null)
    		return c_suiteSystem;
    	else
    		return new SuiteSystem();
    }


    /**
     * Given a list of previously opened PDBs connect to them.
     *
     * @param rootInfo The list of pdb information objects.
     * @exception PvcsFileSystemAccessDeniedException
     * @exception PvcsRootHandlerNotFoundException
     * @return true
     */
    public boolean openPreviousRoots(Vector rootInfo)
            throws PvcsFileSystemAccessDeniedException,
            PvcsRootHandlerNotFoundException
    {
    	// Roots cannot be opened without a login listener. initSuiteSystem installs a
    	// DefaultLoginListener, so this only fails after removeLoginListeners.
    	if(m_registeredLoginListeners == null)
    	{
    		String msg = I18n.getStr(this, "NO_LOGIN_LISTENER", "A login listener must be installed on SuiteSystem.");
    		throw new PvcsRuntimeException(msg);
    	}
    	boolean deferLogin = true;
    	// Login is deferred unless pvcs.deferLogin is "off", "false" or "0". Any other value,
    	// including an unknown one, keeps the default "on".
    	String pref = System.getProperty("pvcs.deferLogin", "on");
    	if(pref.equalsIgnoreCase("on"))
    	{
    		deferLogin = true;
    	}
    	else if(pref.equalsIgnoreCase("true"))
    	{
    		deferLogin = true;
    	}
    	else if(pref.equalsIgnoreCase("off"))
    	{
    		deferLogin = false;
    	}
    	else if(pref.equalsIgnoreCase("false"))
    	{
    		deferLogin = false;
    	}
    	else if(pref.equalsIgnoreCase("0"))
    	{
    		deferLogin = false;
    	}
    	
		// Every root is tried with an empty password. A root that fails to open keeps its previous
		// root reference, and the loop goes on with the next entry.
		for ( int i = 0; i < rootInfo.size(); i++ )
		{
			OpenRootInfo info = ( OpenRootInfo ) rootInfo.elementAt( i );
			try {
				PvcsProjectRoot projectRoot = openProjectRoot ( info.getRootName (),
						info.getRootPath (),
						info.getUserName (),
						"",
						deferLogin );
				info.setRoot(projectRoot);
				
			} catch ( Exception ex ) {
				// a root that cannot be opened is skipped
			}
		}
        return true ;
    }
    
    public PvcsProjectRoot openProjectRoot(String rootName, 
            String rootPath, String userName, String password)
    		throws PvcsLoginException, PvcsFileSystemAccessDeniedException, 
    				PvcsRootHandlerNotFoundException
    {
    	return openProjectRoot(rootName, rootPath, userName, password, false);
    }
    
    public PvcsProjectRoot openProjectRoot(String rootName, 
            String rootPath, String userName, String password, boolean modelOnly)
            throws PvcsLoginException, PvcsFileSystemAccessDeniedException, 
            		PvcsRootHandlerNotFoundException
    {
    	// Always sets the default login and never requires the root to be closed; useDefaultLogin
    	// is true.
    	return openProjectRoot(rootName, rootPath, userName, password, true, false, true, modelOnly);
    }
    
    protected PvcsProjectRoot openProjectRoot(String rootName, 
    						      String rootPath, 
    						      String userName, 
    						      String password, 
    						      boolean useDefaultLogin,
    						      boolean modelOnly)
            throws PvcsLoginException, PvcsFileSystemAccessDeniedException, PvcsRootHandlerNotFoundException
    {
    	// setDefault is always true here and requireNotOpen always false; only useDefaultLogin and
    	// modelOnly come from the caller.
    	return openProjectRoot(rootName, rootPath, userName, password, true, false, useDefaultLogin, modelOnly);
    }
    
    /**
     * Opens or logs into a root. setDefault also records the default login and fires
     * LOGIN_OCCURRED. requireNotOpen turns a root that is not open into a PvcsRootNotOpenException.
     * When the root is not yet registered, a provider opens it instead.
     */
    private PvcsProjectRoot openProjectRoot(String rootName, String rootPath, String userName, String password, boolean setDefault, boolean requireNotOpen,
    		boolean useDefaultLogin, boolean modelOnly) throws PvcsLoginException, PvcsFileSystemAccessDeniedException, PvcsRootHandlerNotFoundException
    {
    	String requestedPath = rootPath;
    	rootPath = getCanonicalPath ( rootPath );
        PvcsProjectRoot root = null;
		RootLocation rootLoc = getRootLocationObj(rootPath);
		boolean alreadyOpen = true;
		PvcsConnection conn = getConnection(rootPath);
		PvcsSession session = conn.getSys().getSession();
		// While OPEN_ROOT is on the session, code reading it can tell a root open is running. The
		// finally block always removes it, even when the open fails.
		session.putValue(OPEN_ROOT, OPEN_ROOT);
		try
		{
			// A root already in m_roots is logged into rather than opened again. A null result
			// means no root is registered under the canonical path.
			root = logIntoOpenRoot(rootPath, userName, password);
			// This check runs after logIntoOpenRoot, so only a root that is not open throws the
			// exception.
			if(requireNotOpen && root == null)
			{
				throw new PvcsRootNotOpenException(I18n.getStr(this,"ROOT_NOT_OPEN","The root is not open."));
			}
		
			if (root == null)
			{
				alreadyOpen = false;
				try
				{
					PvcsIoProvider ioProv = getRootProvider ( rootPath );
					if(ioProv == null)
					    throw new PvcsRootHandlerNotFoundException(rootPath);
					
					// Retries until a root is obtained. When another thread registered the path
					// first, registerRoot throws PvcsLoginSynchException. That root is then
					// reused, and the duplicate this thread built is dropped.
					while(root == null)
					{
						try
						{
							root = ioProv.openPDB( rootPath, rootName, userName, password,
								rootLoc, conn, modelOnly);
						}
						catch (PvcsLoginSynchException lse)
						{
							//Another thread registered this root meanwhile,
							//so log into that one instead
							root = logIntoOpenRoot(rootPath, userName, password);
							if(System.getProperty("pvcs.loginSynchTest", "off").equals("on"))
							{
								System.out.println("Login synch exception seen.  Dropping duplicate root.");
							}
						}
					}
				}
				catch ( PvcsTypeExtenderException ex )
				{
					throw ( new PvcsRootHandlerNotFoundException ( rootPath  ) );
				}
				catch ( PvcsIoProviderException ex )
				{
					throw ( new PvcsRootHandlerNotFoundException ( rootPath  ) );
				}
				catch ( PvcsIoException ex )
				{
					throw ( new PvcsRootHandlerNotFoundException ( rootPath  ) );
				}
				catch(IOException ioException)
				{
					throw (new PvcsRootHandlerNotFoundException(rootPath ));
				}
			}
			if(setDefault)
			{
				//set default login information
				root.getId().getLocator().doSetDefaultRootLogin(this, useDefaultLogin, alreadyOpen); 
			}
		}
		catch ( PvcsRemoteException ex )
		{
			throw ( new PvcsRootHandlerNotFoundException ( requestedPath, ex ) );
		}
		finally
		{
			// Closes the connection only when no root was obtained. closeConnection keeps it open
			// while any registered root still uses it.
			if(root == null)
			{
				closeConnection(conn);
			}
			session.removeValue(OPEN_ROOT);
		}
		// If setDefault is true, root is non-null here: a null root would have left through an
		// exception above.
		if(setDefault)
		{
			PvcsId id = root.getId();
			fireLoginComplete(new PvcsLoginCompleteEvent(this, id, 
							(modelOnly?null:id.getLocator().getRootLogin().getId()), //null for a model only login
							userName), LOGIN_OCCURRED);
		}
		return(root);
    }

    public boolean isOpenProjectRoot(String rootPath)
    {
    	return(m_rootInfoHash.get(rootPath) != null);
    }
    
    /**
     * Returns the logged in root object that has the canonical path for the root
     * path given.
     */
    public PvcsProjectRoot getOpenProjectRoot(String rootPath)
    {
        rootPath = getCanonicalPath ( rootPath );
        PvcsProjectRoot ret = (PvcsProjectRoot) m_roots.get(rootPath);
        if(ret != null && ret.getLocator().hasRootLogin())
        	return(ret);
        return(null);
    	
    }
    
    public PvcsProjectRoot getProjectRoot(String rootPath)
    {
        rootPath = getCanonicalPath ( rootPath );
        PvcsProjectRoot ret = (PvcsProjectRoot) m_roots.get(rootPath);
        if(ret != null)
        {
            if(ret.getLocator().hasRootLogin())
                return(ret);
            if(ret.getLocator().isLoginFailed())
                return(ret);
            if(ret.getLocator().isDeferredLoginWaiting())
                return(ret);
        }
        return(null);
    	
    }
    
    public void login(PvcsProjectRoot root, String userName, String password) 
    		throws PvcsLoginException, PvcsFileSystemAccessDeniedException, 
    				PvcsRootHandlerNotFoundException
    {
    	// requireNotOpen is true, so this logs into a root that is already open and throws
    	// PvcsRootNotOpenException for a root that is not open. A root that was not open gets no new open.
    	openProjectRoot(null, root.getRootPath(), userName, password, true, true, false, false);
    }
    
    
    public boolean verifyLogin(PvcsLoginEvent loginEvent) 
    {
		try
		{
			fireLoginEvent(loginEvent, LOGIN_PRELOGIN);
			// A negative listener status, or a PvcsLoginException, counts as a rejected login.
			int status = loginEvent.getPvcsLoginSource().getStatus();
			return (status >= 0);
		}
		catch(PvcsLoginException loginEx)
		{
			return(false);
		}
    }
       
    public void switchUser(PvcsProjectRoot root, String userName, String password) 
    throws PvcsLoginException 
    {
    	try {
			ProjectFileAPI.checkUserAuthentication(root.getRootPath(), userName, password);
		} catch (FsApiException e) {
			throw new PvcsLoginFailedException(userName);
		}
    	PvcsLocator loc = root.getLocator();
    	Long oldId = loc.getRootLogin().getId();
    	// The user is authenticated first, so switchUsers runs only with credentials that were
    	// accepted. The root info is then registered again under the new user id.
    	loc.switchUsers(userName, password);
    	String uid = loc.getRootLogin().getUserId();
        getSuiteSystem().unregisterRootInfo(root);
        getSuiteSystem().registerRootInfo(root, uid); 
    	
    	Long id = loc.getRootLogin().getId();
    	fireLoginComplete(new PvcsLoginCompleteEvent(this, root.getId(), id, uid, oldId), SWITCHUSER_OCCURRED);
    }
    
    protected boolean switchUser(PvcsEntity entity, String userName, String password)
    {
    	 boolean ret = false;
    	 if(userName == null)
    		 userName = "";
    	 if(password == null)
    		 password = "";
    	 // The event has an empty root path, so getLoginListeners skips the MODEL_ONLY check.
    	 PvcsLoginEvent loginEvent = new PvcsLoginEvent("", "" ,
    	            entity.getId(), userName, password, 5);
    	    int status = LOGIN_PRELOGIN;
    	    if(status < LOGIN_FAILED) 
	    	{
	    		try
	    		{
	    			fireLoginEvent(loginEvent, status);
	    			status = loginEvent.getPvcsLoginSource().getStatus();
	    			// A non-negative status means the listeners accepted. The same login id is
	    			// passed as both new and old id, since the login object is not replaced.
	    			if (status >= 0) //the listeners accepted the switch
	    			{
	    				PvcsLocator loc = entity.getId().getLocator();
	    				RootLogin login = loc.getRootLogin();
	    				Long id = login.getId();
	    				fireLoginComplete(new PvcsLoginCompleteEvent(this, loc.getRoot().getId(), id, login.getUserId(), id), SWITCHUSER_OCCURRED);
	    				ret = true;
	    			}
	    		}
	    		catch(PvcsLoginException pxe)
	    		{
	    		}
	    	}
    	    return(ret);
    }
    
    
    /**
     * Logs into an already registered root, for use by the remote service.
     * Any failure is returned in the first element instead of being thrown.
     *
     * @return Object[] the root core, the remote entity service, the local
     * root index and the remote root type; or the exception followed by nulls.
     * @exception PvcsLoginException
     * @exception PvcsFileSystemAccessDeniedException
     * @exception PvcsRootHandlerNotFoundException
     */
    public Object[] openProjectRoot ( String rootName,
                                      String rootPath,
                                      String userName,
                                      String password,
                                      int loginFlags )
            throws PvcsLoginException, PvcsFileSystemAccessDeniedException,
                   PvcsRootHandlerNotFoundException
    {
        Object ret[] = null;
        ret = new Object[4];
        
        try
        {
            String rn = SystemLocation.getRootName( rootPath );
            PvcsProjectRoot root;
            PvcsLocator locator; 
            // The lookup and login run under the lock, so a concurrent logout cannot remove the
            // root between them. The root is looked up by root name, not by canonical path.
            synchronized(this)
            {
	            root = ( PvcsProjectRoot ) m_roots.get( rn );
	            if(root == null)
	            {
	            	throw( new PvcsRootHandlerNotFoundException ( rootPath  ) );
	            }
	            locator = root.getId().getLocator();
	            locator.login( userName, password, loginFlags );
	            
            }
            // The root info is recorded for the user who just logged in. A root opened by several
            // users gets one OpenRootInfo entry per login.
            registerRootInfo( root, locator.getRootLogin().getUserId() );
            PvcsTypeManager typeMgr = root.getType().getTypeMgr();
            String rootType = typeMgr.getRemoteRootType( );

            //  Fall back on the plain root type.
            if ( rootType == null )
            {
                rootType = typeMgr.getRootType() ;
            }

            ret[0] = root.getCore();
            ret[1] = getRemoteEntities();
            // The root index is boxed so that it fits in the Object[] result.
            ret[2] = new Integer(locator.getLocalRootIndex());
            ret[3] = rootType;
        }
        catch(Exception ex)
        {
            // Any failure, including a missing root, goes back to the caller in slot 0 and is not
            // thrown. The caller must check whether ret[0] is an Exception.
            ret[0] = ex;
            ret[1] = null;
            ret[2] = null;
            ret[3] = null;
        }
        return ret ;
    }

    public synchronized void registerRoot(String rootPath, PvcsProjectRoot root)
    {
    	// Put first, then restore on conflict. This keeps the check and the insert atomic under
    	// the lock. Putting the same root again is allowed and throws nothing.
    	Object old = m_roots.put(rootPath, root);
    	if(old != null && old != root)
    	{
    		// another root is already registered for the path; keep it
    		m_roots.put(rootPath, old);
    		// Caught by the open loop in openProjectRoot, which then logs into the root already
    		// registered.
    		throw new PvcsLoginSynchException();
    	}
    }

    public PvcsProjectRoot createProjectRoot(CmdOptionsRoot cmd)
    		throws PvcsLoginException, PvcsFileSystemAccessDeniedException,
    		PvcsRootHandlerNotFoundException, PvcsRootExistsException,
    		PvcsLockedByOtherUserException, IOException
    {
    	String rootPath = getCanonicalPath(cmd.getRootPath());
    	RootLocation rootLoc = getRootLocationObj(rootPath);
    	PvcsProjectRoot created = createRoot(cmd, rootLoc);
    	PvcsConnection conn = getConnection(rootPath);
    	PvcsSession session = conn.getSys().getSession();
    	PvcsLocator locator = created.getId().getLocator();
    	// The login made by creation is closed without firing events. The root is then opened
    	// again normally, so listeners see a regular login.
    	logout(created, locator.getRootLoginBySessionId(session.getId()), locator, false);
    	closeConnection(conn);
    	// The path is canonical already. modelOnly is false, so login listeners take part in this
    	// open.
    	return openProjectRoot(cmd.getRootName(), rootPath, cmd.getUserId(), cmd.getPassword(), false);
    }

    /**
     * Closes the root, or only reports a logout if its login is still deferred.
     */
    public void closeProjectRoot(PvcsProjectRoot root)
    {
    	PvcsLocator loc = root.getId().getLocator();
		// A root whose login is still deferred has no active login to close, so only the logout
		// event is sent. That event has null fields.
		if (!loc.isDeferredLoginWaiting())
			closeProjectRoot(root, loc.getRootLogin());
		else
			fireLoginComplete(new PvcsLoginCompleteEvent(this, null, null, null), LOGOUT_OCCURRED);
    }
    
    public void closeProjectRoot(PvcsProjectRoot root, RootLogin login)
    {
    	PvcsLocator loc = root.getId().getLocator();
    	
    	PvcsConnection conn = loc.getTypeMgr().getConnection();
    	logout(root, login, loc, true);
		closeConnection(conn);
    	
    }
    
    protected synchronized void closeConnection(PvcsConnection conn)
    {
    	boolean destroy = true;
    	//iterate the roots to detect a connection still in use
    	for(Enumeration enumeration = m_roots.elements(); enumeration.hasMoreElements();)
    	{
    		if(conn == ((PvcsEntity)enumeration.nextElement()).getId().getLocator().getTypeMgr().getConnection())
    		{
    			destroy = false;
    			break;
    		}
    	}
    	
    	if(destroy)
    		conn.getSys().closeConnection(conn.getId());
    }
    
    /**
     * fireEvent false closes the login silently and keeps the root info registered. The root is
     * disposed only when its locator is no longer in use, whichever value fireEvent has.
     */
    protected void logout(PvcsProjectRoot root, RootLogin login, PvcsLocator locator,
    	boolean fireEvent)
    {
		if(login != null)
			locator.closeRootLogin(login);
		if(fireEvent)
		{
			unregisterRootInfo(root);
	        Long id = null;
	        String uid = null;
	        if(login != null)
	        {
	        	id = login.getId();
	        	uid = login.getUserId();
	        }
			fireLoginComplete(new  PvcsLoginCompleteEvent(this, root.getId(), id, uid), LOGOUT_OCCURRED);
		}
		synchronized(this)
	    {
			locator.getRootPath();
			if(!locator.inUse())
			{
				m_roots.remove(locator.getRootPath());
				locator.close(); 
				root.disposeRoot();
			}
			
	    }
		// The Entity cache is cleared on every logout, even when the root stays open for other
		// logins.
		FileObjectCache.reset("Entity");
    }
    
    public RootLocation getRootLocationObj(String rootPath)
    {
    	// RootLocation objects are shared by every root path that maps to the same root location.
    	// The first request creates the object.
    	String rl = SystemLocation.getRootLocation(rootPath);
    	RootLocation ret = (RootLocation)m_systemLocByRootLoc.get(rl);
    	if (ret==null)
    	{
    		ret = new RootLocation(rl); 
    		m_systemLocByRootLoc.put(rl, ret);
    	}
    	return(ret);
    }
    

    /**
     * Adds a login listener. A lone DefaultLoginListener is replaced by the
     * first listener added.
     */
    
    public synchronized void addLoginListener(PvcsLoginListener listener)
    {
    	if(listener == null)
			return;
		
		PvcsLoginListener[] temp;
			// if initializing the first listener in the list
		boolean initFirstListener = m_registeredLoginListeners != null &&
		(m_registeredLoginListeners.length == 1 &&
		 m_registeredLoginListeners[0] instanceof DefaultLoginListener);
		if(m_registeredLoginListeners == null || initFirstListener)
		{
			temp = new PvcsLoginListener[1];
			temp[0] = listener;
		}  
		else
		{
			int len = m_registeredLoginListeners.length;
			temp = new PvcsLoginListener[len + 1];
			// Copy-on-write: the array is replaced rather than changed in place. Code iterating an
			// old array reference is not affected by an add.
			System.arraycopy(m_registeredLoginListeners, 0, temp, 0, len);
			temp[len] = listener;
		}
		m_registeredLoginListeners =  temp;
    }
    
    public synchronized boolean removeLoginListener(PvcsLoginListener listener)
    {
		if(m_registeredLoginListeners == null || listener == null)
		{
			return(false);
		}
		int len = m_registeredLoginListeners.length;
	    int i = 0;
	    for(; i < len; i++)
	    {
	    	// Matching uses identity, and only the first occurrence is removed. Removing the last
	    	// listener leaves an empty array, not null.
	    	if(m_registeredLoginListeners[i] == listener)
				break;		
	    }
	    if(i == len)
			return(false); //doesnt exist
	    
	    PvcsLoginListener[] temp = new PvcsLoginListener[len -1];
	    if(i > 0)
			System.arraycopy(m_registeredLoginListeners, 0, temp, 0, i);

	    if(i + 1 < len)
			System.arraycopy(m_registeredLoginListeners, i+1, temp, i, len - i - 1);
	    
	    m_registeredLoginListeners = temp;
	    return(true);	    
    }
    
    public synchronized void removeLoginListeners()
    {
    	m_registeredLoginListeners = null;
    }
    
    public synchronized void addLoginCompleteListener(PvcsLoginCompleteListener listener)
    {
    	if(listener == null)
			return;
		
		PvcsLoginCompleteListener[] temp;
			// if initializing the first listener in the list
		if(m_registeredLoginCompleteListeners == null)
		{
			temp = new PvcsLoginCompleteListener[1];
			temp[0] = listener;
		} 
		else
		{
			int len = m_registeredLoginCompleteListeners.length;
			temp = new PvcsLoginCompleteListener[len + 1];
			System.arraycopy(m_registeredLoginCompleteListeners, 0, temp, 0, len);
			temp[len] = listener;
		}
		m_registeredLoginCompleteListeners =  temp;
    }
    
    public synchronized boolean removeLoginCompleteListener(PvcsLoginCompleteListener listener)
    {
		if(m_registeredLoginCompleteListeners == null || listener == null)
		{
			return(false);
		}
		int len = m_registeredLoginCompleteListeners.length;
	    int i = 0;
	    for(; i < len; i++)
	    {
	    	// Matching uses identity, and only the first occurrence is removed. The copy-on-write
	    	// array lets fireLoginComplete iterate without holding the lock.
	    	if(m_registeredLoginCompleteListeners[i] == listener)
				break;		
	    }
	    if(i == len)
			return(false); //doesnt exist
	    
	    PvcsLoginCompleteListener[] temp = new PvcsLoginCompleteListener[len -1];
	    if(i > 0)
			System.arraycopy(m_registeredLoginCompleteListeners, 0, temp, 0, i);

	    if(i + 1 < len)
			System.arraycopy(m_registeredLoginCompleteListeners, i+1, temp, i, len - i - 1);
	    
	    m_registeredLoginCompleteListeners = temp;
	    return(true);    
    }

    public synchronized void addForceLogoutListener(PvcsForceLogoutListener listener) {
       m_logoutListener = listener;
        
    }

    public synchronized boolean removeForceLogoutListener(PvcsForceLogoutListener listener) {
        // Clears the single logout listener whatever argument is given, and always reports
        // success.
        m_logoutListener = null;
        return true;
    }

//------ Implementation of the PvcsInterface--------------------------------------

    /** 
     * Returns the class of the interface this object is used
     * to implement. Interface implementations are register with a
     * PvcsConnection under this class.
     * 
     * @return the Class of the interface this object implements.
     */
    public Class getInterfaceClass(){
        return(getClass());
    }

    /**
     * Called by the connection to init the interface.
     * 
     * @param connection the PvcsConnection associated with this interface implementation.
     */
    public void init(PvcsConnection connection) {
        m_connection = connection;        
    }
    
    /**
     * Returns another interface of the same connection.
     * @param interfaceClass
     * @return PvcsInterface
     */
    public PvcsInterface getInterface(Class interfaceClass)
    {
    	return(m_connection.getInterface(interfaceClass));
    }
    
    /**
     * Determines whether the connection supports the interface.
     * @param interfaceClass
     * @return a boolean which is true if the connection supports the interface
     */
    public boolean hasInterface(Class interfaceClass)
    {
    	return m_connection.hasInterface(interfaceClass);
    }

    /**
     * Returns the canonical path of the root as given by its root provider.
     * The path is returned unchanged if no root provider handles it.
     *
     * @param path The path to be converted to canonical form.
     * @return String The canonical path.
     */
    public String getCanonicalPath ( String path )
    {
    	// The path is returned unchanged when no provider is found, so calls made before a
    	// provider is registered still get a usable key.
    	String ret = path;
    	try
    	{
	        PvcsIoProvider rp = getRootProvider ( path );
	        if(rp != null)
	            ret = rp.getCanonicalPath ( path );
    	}
		catch(PvcsIoProviderException pe)
		{
		}
		return(ret);
    }

    protected PvcsProjectRoot createRoot(CmdOptionsRoot cmd, RootLocation loc) 
	    		throws PvcsRootHandlerNotFoundException, IOException, 
	    		PvcsRootExistsException, PvcsLockedByOtherUserException, 
	    		PvcsLoginException
    {
        PvcsProjectRoot ret = null;
        String rootPathCrt = cmd.getRootPath();
        PvcsConnection conn = getConnection(cmd.getRootPath());
		PvcsSession session = conn.getSys().getSession();
		// MODEL_ONLY keeps login listeners from prompting while the root is created. The finally
		// block always clears it.
		session.putValue(MODEL_ONLY, MODEL_ONLY );
        try
        {
        	if ( cmd.getRootType() == null )
	        {
	        	//We don't know the provider type.
	            throw ( new PvcsRootHandlerNotFoundException (
	                I18n.getStr( this, "NO_ROOT_PROVIDER", "No registered root provider found." ) ) );
	        }
            PvcsIoProvider rp = m_ioProp.getProvider(cmd.getRootType());
            	
            ret = rp.createPDB ( cmd.getRootPath(), cmd.getRootName(),
                                 cmd.getUserId(), cmd.getPassword(), loc,
                                 conn);
            // From here on, cmd holds the canonical path. createProjectRoot reads the path before
            // this call, so it is not affected.
            cmd.setRootPath ( rp.getCanonicalPath(cmd.getRootPath ()));
            PvcsLocator locator = ret.getLocator();
            locator.setDefaultRootLogin ( locator.getRootLogin());
            PvcsTransactionIo transaction =
                ret.getTransaction();
            try
            {
                transaction.beginTransaction();
                Object[] params = new Object[2];
                params[0] = ret;
                params[1] = cmd;
                ret.getType().postCreate(ret, params);
                String wp = cmd.getWorkPath();
                if( wp!= null && wp.length() > 0)
                   ret.getCore().loadAttribute(WorkPathAttribute.WORKPATHID, wp);
                ret.setName(ret.getName());
                
                transaction.saveChanges();
                // The provider was cached under the path as given, which may not be canonical. The
                // entry is dropped so that lookups use the canonical form.
                c_rootProviderCache.remove(rootPathCrt);//forget the provider cached under the path as given
            }
            catch ( PvcsLockedByOtherException ex )
            {
            }
            catch ( PvcsIoException ex )
            {
            }
            finally
            {
                transaction.endTransaction();
            }
        }
        catch ( PvcsTypeExtenderException ex )
        {
            throw ( new PvcsRootHandlerNotFoundException ( cmd.getRootPath() ) );
        }
        catch ( PvcsIoProviderException ex )
        {
            throw ( new PvcsRootHandlerNotFoundException ( cmd.getRootPath() ) );
        }
        catch ( PvcsIoException ex )
        {
            throw ( new PvcsRootHandlerNotFoundException ( cmd.getRootPath() ) );
        }
        finally
		{
			session.removeValue(MODEL_ONLY);
		}
        return ret ;
    }

    /** 
     * Returns the root provider that handles the given URL.
     * @param pvcsUrl
     * @return PvcsIoProvider for the url
     * @throws PvcsIoProviderException
     */
    public PvcsIoProvider getRootProvider(String pvcsUrl)
    throws PvcsIoProviderException
    {
	    PvcsIoProvider ret = null;
	    Object rpObj = c_rootProviderCache.get ( pvcsUrl );
	    //If known to be a bogus project file, don't even attempt try.
	    if ( rpObj !=null && rpObj.toString().compareTo(NULL_PROJECT_OBJECT) == 0)
	    {
	        throw ( new PvcsIoProviderException(
	                I18n.getStr(this, "NO_ROOT_PROVIDER", "No registered root provider found.")
	        ) );
	    }
	
	    ret = ( PvcsIoProvider ) rpObj;
	
	    if ( ret == null )
	    {   // Ask each registered provider.
	        PvcsIoProvider[] pvs = m_ioProp.getProviders();
	        for ( int i = 0; i < pvs.length; i++ )
	        {
	            {
	                ret = pvs[i].getProvider(pvcsUrl);
	                if ( ret != null )
	                {
	                    c_rootProviderCache.put ( pvcsUrl, ret);
	                    break;
	                }
	            }
	            // This check runs inside the loop. A provider that declines therefore records the
	            // marker, and a later provider that accepts the path then overwrites it.
	            if ( ret == null )
	            {
	                // No root provider found.  Store this information so it isn't tried again.
	                c_rootProviderCache.put(pvcsUrl, NULL_PROJECT_OBJECT);
	            }
	        }
	    }
        if ( ret == null )
        {
            throw(new PvcsIoProviderException(
                    I18n.getStr(this, "NO_ROOT_PROVIDER", "No registered root provider found.")
            ));
        }
	    return ( ret );
    }

    /** Returns the list of open root information objects. */
    public Vector getRootInfoList ()
    {
        return m_rootInfo;
    }

    public Object[] getRootAttribute( String rootName, String rootPath, 
    		PvcsTypeId[] attribId)
    		throws PvcsFileSystemAccessDeniedException, PvcsRootHandlerNotFoundException,
    		PvcsException
    {
    	PvcsEntity entity;
    	Object[] ret = new Object[attribId.length];

    	String rootPathCanonical = getCanonicalPath(rootPath);
    	synchronized(this)
    	{
	    	// The root must already be registered under the canonical path. Attributes are loaded
	    	// and read under the lock so they all come from one consistent load.
	    	entity = (PvcsProjectRoot)m_roots.get(rootPathCanonical);
	    	PvcsAttributeHelper helper = entity.getPvcsAttributeHelper();
	    	if(!helper.inSyncAttributesUnforced())
	    		helper.loadAttributes();
	    	for(int i = 0; i < attribId.length; i++)
	    	{
	    		ret[i] = entity.getPvcsAttributeHelper().getAttribute(attribId[i]);
	    	}
    	}
	  	return(ret);
    }

    public void addPromptListener(PvcsLoginPromptListener listener)
    {
    	// getLoginListeners(null) returns the shared array. If removeLoginListeners has cleared
    	// it, this loop fails on null.
    	PvcsLoginListener[] l =  getLoginListeners(null);
    	for(int i = 0; i < l.length; i++)
    	{
    	    l[i].addPromptListener(listener);
    	}
    }
    public void removePromptListener(PvcsLoginPromptListener listener)
    {
    	PvcsLoginListener[] l =  getLoginListeners(null);
    	for(int i = 0; i < l.length; i++)
    	{
    	    l[i].removePromptListener(listener);
    	}
    }

    public void addLoginNotifyListener(PvcsLoginNotifyListener listener)
    {
        PvcsLoginListener[] l =  getLoginListeners(null);
    	for(int i = 0; i < l.length; i++)
    	{
    	    l[i].addLoginNotifyListener(listener);
    	}
    }
    
    public void removeLoginNotifyListener(PvcsLoginNotifyListener listener)
    {
        PvcsLoginListener[] l =  getLoginListeners(null);
        for(int i = 0; i < l.length; i++)
            {
                l[i].removeLoginNotifyListener(listener);
            }
    }

   private void readObject(ObjectInputStream s)
   throws IOException, ClassNotFoundException 
    {
    	// All fields are transient, so deserialization rebuilds the state. That rebuild makes this
    	// object the singleton.
    	s.defaultReadObject();
    	initSuiteSystem();
    	m_processedPreviousRoots = false;
    }
    
    public PvcsConnection getConnection(String rootUrl)
    {
     	//create a specific kind of connection here
    	PvcsServiceRegistrar registrar = (PvcsServiceRegistrar)m_connection.getSys().getInterface(PvcsServiceRegistrar.class);
    	// URLs the registrar supports get their own system connection, with SuiteAcm added once.
    	// Every other URL shares this object's connection.
    	if(registrar != null && registrar.isSupportedURL(rootUrl))
    	{
    		String systemURL = registrar.getSystemURL(rootUrl);
    		PvcsConnection conn = m_connection.getSys().getConnection(systemURL);
    		if(!conn.hasInterface(PvcsAcm.class))
    		    conn.addInterface(new SuiteAcm());
    		
        	return(conn);
    	}
    	else
    		return(m_connection); 
    }

    
    protected void initSuiteSystem()
    {
    	m_rootInfo = new Vector();
    	m_rootInfoHash = new Hashtable();
    	m_registeredLoginListeners = null; 
    	m_logoutListener = null; 
    	m_roots = new Hashtable();
    	m_systemLocByRootLoc = new Hashtable();
    	m_rootCache = new Hashtable();
    	// The singleton is set before registering the interfaces and listeners below, because
    	// these steps read c_suiteSystem.
    	c_suiteSystem = this;
    	try
    	{
    		// The custom time zone is used when the class can be loaded and built. On any failure
    		// the JVM-wide default is set to the native time zone.
    		Class classob = Class.forName("pvcs.util.PvcsCustomTimeZone");
    	    java.util.TimeZone.setDefault(
    	            (java.util.TimeZone)classob.newInstance()
    	    ); //set TZ
    	}
    	catch(Exception e)
    	{
            TimeZone.setDefault(new PvcsNativeTimeZone());
    	}
        PvcsSystem.getSystem().addInterface(new SuiteAcm());
    	PvcsSystem.getSystem().addInterface(c_suiteSystem);
        m_suiteCmdListener = new BaseCmdListener();
        addLoginListener(new DefaultLoginListener());     
        // An ioProviders file that is missing is reported and then thrown as a runtime exception,
        // which aborts construction.
        getIoProviderProperties();
        MemoryMonitor.startUp();
        if(System.getProperty("pvcs.logPerf", "off").equalsIgnoreCase("on"))
        	new PvcsCmdPerformance(); 
    }
    

    protected PvcsRemoteService getRemoteEntities()
    {
        if ( m_remoteEntities == null )
        {
        	try
        	{
        		m_remoteEntities =
        			new PvcsRemoteServiceImpl( PvcsSystem.getSystem(),
                            new EntitySelector() );
        	}
        	catch ( RemoteException ex )
		    {
        		throw ( new PvcsRemoteException ( ex.detail ) );
        	}
        }
        return m_remoteEntities ;
    }

    public Hashtable getLoggedInUsers()
    {
    	return new Hashtable();
    }

    protected void logoutOldUsers(long idleTime)
    {
    		
    }

    protected void registerRootInfo(PvcsProjectRoot root, String userId)
    {
    	m_rootInfo.addElement(new OpenRootInfo(root, userId));
    	m_rootInfoHash.put(root.getRootPath(), root);
    }
 
    protected void unregisterRootInfo(PvcsProjectRoot root)
    {
    	 // Only the first OpenRootInfo that holds this root is removed. The path entry is dropped
    	 // even when other logins to the root remain.
    	 m_rootInfoHash.remove(root.getRootPath());
    	 synchronized(m_rootInfo)
    	 {
        	for(int i = 0; i < m_rootInfo.size(); i++)
        	{
        		if(((OpenRootInfo)m_rootInfo.elementAt(i)).getRoot() == root)
        		{
        			m_rootInfo.removeElementAt(i);
        			return;
        		}
        	}
    	 }
    	
    }
	
	protected PvcsLoginListener[] getLoginListeners(String fullPath)
	{
		if(fullPath != null)
		{//no listeners during a model only login
			// While the session carries MODEL_ONLY, null is returned, so fireLoginEvent skips all
			// listeners. With a null path, the check is skipped.
			if(getConnection(fullPath).getSys().getSession().getValue(MODEL_ONLY) != null)
				return(null);
		}
		return(getSuiteSystem().m_registeredLoginListeners);
	}
    
    /**
     * Passes the login event to each login listener until one of them
     * sets a final status.
     * 
     * @param event The login event
     * @param eventType One of the LOGIN_ event types
     * @return The listener status that ended the loop, or 0.
     */
    protected int fireLoginEvent(PvcsLoginEvent event, int eventType) throws PvcsLoginException
    {
        PvcsLoginListener[] listeners = getLoginListeners(event.getRootPath());
        if(listeners == null || listeners.length == 0)
			return(0);
        PvcsLoginSource s = event.getPvcsLoginSource(); 
		for(int i = 0; i < listeners.length; i++)
		{
        	switch(eventType)
        	{
        		case LOGIN_PRELOGIN : listeners[i].preLogin(event); break;
        		case LOGIN_FAILED : listeners[i].loginFailed(event);break;
        		case LOGIN_SUCCEEDED : listeners[i].loginSucceeded(event);break;
        		case LOGIN_CREATE : listeners[i].loginCreate(event);break;
        	}
			// A status of 1, 2 or below 0 stops the loop and returns that status. Status 2 also
			// copies the listener's credentials into the event. Status 0 passes the event on to
			// the next listener.
			int result = s.getStatus();
			if(result == 1)
			{
				return(result);
			}
			else if(result == 2)
			{//the listener supplied user id and password
				event.setUserId(s.getUserId());
				event.setPassword(s.getPassword());
				return(result);
			}
			else if(result < 0)
			{
				return(result);//let caller know we failed
			}
		}
		return(0);
    }
    
    /** Attempt a login to a previously opened PDB.
     *
     * @param rootPath The full path to the PDB.
     * @param userName The id of the person to login as.
     * @param password The password for the user.
     * @return PvcsProjectRoot the logged in root, or null if the root is not open.
     */
    private PvcsProjectRoot logIntoOpenRoot ( String rootPath, String userName,
    								   String password) throws PvcsLoginException
    {
        PvcsProjectRoot ret = null ;
        PvcsLocator loc = null;
        synchronized(this)
        {
            // The root is marked in use under the lock, so logout cannot dispose it while
            // authentication runs outside the lock.
            ret =  ( PvcsProjectRoot ) m_roots.get( rootPath);
            if(ret == null)
            {
            	return(ret);
            }
            loc = ret.getId().getLocator();
            ((BaseLocator)loc).forceInUse(true); /* set this to true for the duration of the authentication operation
            */
        }
            // Credentials are checked against the project file first. A failure clears the in-use
            // mark and reports a failed login.
            try {
            	ProjectFileAPI.checkUserAuthentication(rootPath, userName, password);
    		} catch (FsApiException e) {
       		    ((BaseLocator)loc).forceInUse(false);
    			throw new PvcsLoginFailedException(userName);
    		}

            
            try
            {
            	loc.login( userName, password );
            }
            finally
            {
            	((BaseLocator)loc).forceInUse(false);
            }

        return ret ;
    }
    
	/**
     * Loads the ioProviders properties file named by the
     * "pvcs.suite.ioproviders" value, or the default file.
     */
    private void getIoProviderProperties() 
    {
        try
        {
        	String propPath = (String )m_connection.getSys().getValue(
        			"pvcs.suite.ioproviders", DEFAULT_IO_PROVIDER_FILE );
        	m_ioProp = new PvcsIoProviderProperties (propPath );
        }
		catch ( IOException ex )
		{
            MsgProcessor.getMsgProcessor().show (ex,
               I18n.getStr(SuiteSystem.class.getName(),
                   "SUITE_SYSTEM_NO_IO_PROVIDER_FILE", "Unable to find PvcsIoProviders file: ") +
                    ex.getMessage(), MsgProcessor.ERROR);
            throw new PvcsWrappedRuntimeException ( ex );
        }
    }

    private void fireLoginComplete(PvcsLoginCompleteEvent lce, int eventType)
    {
    	// The array is read once into a local variable. Listeners added or removed during dispatch
    	// take effect only from the next event.
    	PvcsLoginCompleteListener[] listeners = m_registeredLoginCompleteListeners;
    	if(listeners == null)
    		return;
    	for(int i = 0; i < listeners.length; i++)
    	{
    		switch(eventType)
        	{
    			case LOGIN_OCCURRED : listeners[i].loginOccurred(lce); break;
        		case LOGOUT_OCCURRED : listeners[i].logoutOccurred(lce);break;
        		case SWITCHUSER_OCCURRED : listeners[i].switchUserOccurred(lce);break;
        	}
    	}
    }

}
