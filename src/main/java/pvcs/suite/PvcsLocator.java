package pvcs.suite;

import java.util.Enumeration;
import java.util.Hashtable;

import pvcs.exception.PvcsLoginException;
import pvcs.session.PvcsSession;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;

/**
 * Encapsulate access to instances of VersionManager where the particular
 * global objects needed are not visible.
 */
public interface PvcsLocator extends PvcsHelper
{
   /**
    * Configuration file name shared by implementations of this interface.
    */
   public final static String ISLVINI = "islv.ini"; 

   /**
    * Return the UserIdCaseState for the given root project origin.
    */
   public UserIdCaseState getRootProjectUserIdCaseState(String rootProjectOrigin);

   /**
    * Return the Hashtable representing the mapping between transaction Ids and
    * the object to be transacted.
    */
   public Hashtable getTransactionTable();

   /**
    * Return the type manager.
    * @return The type manager.
    */
   public PvcsTypeManager getTypeMgr();
   
   /**
    * Return a PvcsProjectRoot associated with this locator.
    */
   public PvcsProjectRoot getRoot();
   
   /**
    * Sets this locator's default remote root
    * @param remoteRoot Full remote root path
    */
   public void setRootPath(String remoteRoot);

   /**
    * Reports whether the last login attempt failed. clearLoginFailed resets that state.
    */
   public boolean isLoginFailed();
   public void clearLoginFailed();

   /**
    * Return this locator's default remote root
    * @return path
    */
   public String getRootPath();
   
   /**
    * Registers a root location
    * @param rootLocation
    */
   public void registerRootLocation(RootLocation rootLocation);

   /** 
    * Return the transaction manager.
    * @return The transaction manager.
    */
   public PvcsTransactionIo getTransaction();

   /**
    * Return the admin manager.
    * @return The admin manager.
    */
   public PvcsAdmin getAdmin();

   /** 
    * Return the connection manager.
    * @return The connection manager.
    */
   public PvcsConnection getConnection();

   /**
    * Returns the system object associated with this locator.
    */
   public PvcsSystem getSystem();

   /**
    * Changes the user of this locator. It throws PvcsLoginException if the new credentials are
    * rejected.
    */
   public void switchUsers(String userId,
                           String password) throws PvcsLoginException;
   /**
    * Stores the credentials for a later login. isDeferredLoginWaiting and finishDeferredLogin
    * complete that login.
    */
   public void deferLogin(String userId,
                          String password);
   public void doSetDefaultRootLogin(SuiteSystem masterSystem, boolean handleWaiting, boolean defaultRootOnly);

   public boolean isDeferredLoginWaiting();
   public void finishDeferredLogin() throws PvcsLoginException;

   /**
    * Log into the default root
    * @param userId
    * @param password
    * @returns Root login ID
    * @throws PvcsLoginException
    */
   public Long login(String userId,
                     String password) throws PvcsLoginException;
   
   /**
    * Same as login(userId, password) with an explicit login mode.
    */
   public Long login(String userId,
                     String password,
                     int loginMode) throws PvcsLoginException;
   
   /**
    * Log into a specific root
    * @param userId
    * @param password
    * @param root Full remote root path
    * @returns Root login ID
    * @throws PvcsLoginException
    */
   public Long login(String userId,
                     String password,
                     String root) throws PvcsLoginException;
   
   /**
    * Same as the root-specific login with an explicit login mode.
    */
   public Long login(String userId,
                     String password,
                     String root,
                     int loginMode) throws PvcsLoginException;

   /**
    * RootLogin lookups and assignment, keyed either by the current session or by an explicit
    * session ID.
    */
   public RootLogin assignRootLoginToSession(String remoteRoot);
   public void setDefaultRootLogin(RootLogin rootLogin);
   public RootLogin getDefaultRootLogin();
   public RootLogin getDefaultRootLogin(Long sessionID);
   public RootLogin getRootLogin(Long sessionID);
   public RootLogin getRootLogin();
   public RootLogin getRootLoginBySessionId(Long sessionID);
   
   /**
    * Whether the locator is in use and whether it currently holds a root login.
    */
   public boolean inUse();
   public boolean hasRootLogin();

   public void logout();

   public void logout(PvcsSession session);

   /**
    * Closes the current root login, or the one chosen by session ID or by object.
    */
   public void closeRootLogin();
   public void closeRootLogin(Long sessionId);
   public void closeRootLogin(RootLogin rootLogin);

   /**
    * Index accessors for the local root and for the root.
    */
   public int getLocalRootIndex();
   public int getRootIndex();

   /**
    * Get the Enumeration of active entities.
    * @return Enumeration of the active entities.
    */
   public Enumeration getActiveEntities();
   
   /**
    * Determine if the entity represented by the Id has already been
    * retrieved.
    * @param id Id of an entity.
    * @return The active entity for the id.
    */
   public PvcsEntityCore findActiveEntity(PvcsId id);
   /**
    * Lookup of an already active entity by its id, parallel to findActiveEntity.
    */
   public PvcsEntityCore findCachedActiveEntity(PvcsId id);
   
   /**
    * Register the entity with the client.
    * @param entity The entity to register.
    */
   public PvcsEntityCore registerEntity(PvcsEntityCore entity);
   
   /**
    * Unregister the entity with the client.
    * @param entity The entity to unregister.
    */
   public void unregisterEntity(PvcsEntityCore entity);
   
   /**
    * Closes the locator.
    */
   public void close();
}
