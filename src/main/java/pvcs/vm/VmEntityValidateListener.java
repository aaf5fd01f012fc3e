package pvcs.vm;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.event.PvcsLoginSource;
import pvcs.event.PvcsPromptingCallbackEventSource;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoadException;
import pvcs.exception.PvcsResourceLockedException;
import pvcs.exception.PvcsSecurityException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.session.PvcsSession;
import pvcs.session.Session;
import pvcs.suite.EntityValidateEvent;
import pvcs.suite.EntityValidateListener;
import pvcs.suite.EntityValidatePrivilegeEvent;
import pvcs.suite.EntityValidateUserEvent;
import pvcs.suite.PvcsAcm;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsCopyMoveBackwardsMigrationException;
import pvcs.suite.PvcsCopyMoveDestinationIsChildOfSourceException;
import pvcs.suite.PvcsCopyMoveDestinationIsNonContainerException;
import pvcs.suite.PvcsCopyMoveInsufficientPrivilegesException;
import pvcs.suite.PvcsCopyMoveNoDestinationException;
import pvcs.suite.PvcsCopyMoveNoSourceException;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsId;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsLoginCompleteEvent;
import pvcs.suite.PvcsLoginCompleteListener;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsUser;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.SuiteSystem;
import pvcs.suite.ValidateMoveCopyEvent;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsSystem;
import pvcs.system.SystemInterfaceAdapter;
import pvcs.vm.param.QueryAccessCmdOptions;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmAccessViolationException;
import pvcs.vm.param.VmAcdbLoginFailedEvent;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmPrivileges;
import pvcs.vm.param.VmUserInAccessDBExpiredException;

/**
 * Entity validate event listener for VM projects.
 *
 */
public class VmEntityValidateListener extends SystemInterfaceAdapter implements EntityValidateListener, PvcsLoginCompleteListener
{
  private boolean m_usePrivCache = true;

  // hashtables for caching access priveleges for each root
  private Hashtable m_project = new Hashtable();
  private Hashtable m_archiveRevision = new Hashtable();
  private Hashtable m_archiveHeader = new Hashtable();
  private Hashtable m_archiveRename = new Hashtable();
  private Hashtable m_projectPrivileges = new Hashtable();

  private boolean m_checkingAccess;

  // cached access check results (compared by reference)
  private static final String ACCESS_GRANTED = "AccessGranted";
  private static final String ACCESS_DENIED = "AccessDenied";

  /**
   * The access check type for checking archive header access.
   */
  public static final int CHECK_ACCESS_TO_ARCHIVE_HEADER = 131073;

  /**
   * The access check type for checking archive revision access.
   */
  public static final int CHECK_ACCESS_TO_ARCHIVE_REVISION = 131074;

  /**
   * Class used as the key by which the listener is tested.
   * 
   * @return Class to be used as the key by which the listener is tested
   */
  @Override
  public Class<?> getInterfaceClass() { return getClass(); }

  // ------- [Overrides of SystemInterfaceAdapter] -------

  /**
   * Initializes the object with a connection.
   * 
   * @param connection connection with which this object is being initialized
   */
  @Override
  public void init(PvcsConnection connection)
  {
    super.init(connection);

    // Register with the acm component.
    PvcsAcm acmInf = (PvcsAcm)m_connection.getInterface(PvcsAcm.class);
    acmInf.addEntityValidateListener(this);
    
    // Register for login/logout events.
    SuiteSystem.getSuiteSystem().addLoginCompleteListener(this);
  }

  // ------- [Implementation Methods] -------

  public void useCache(boolean usePriv) { m_usePrivCache = usePriv; }

  //---------------------------------------------------------------
  /**
   * The switch user has occurred and the access database cache is to be cleared.
   * @param event user login complete event
   */
  public void switchUserOccurred(PvcsLoginCompleteEvent event)
  {
    // A user switch makes every cached answer for the old root session invalid; the new session's
    // key starts with empty tables.
    clearCache(event.getOldRootLoginId());
  }

  //---------------------------------------------------------------
  /**
   * The login has occurred.  This is a nop.
   * @param event user login complete event
   */
  public void loginOccurred(PvcsLoginCompleteEvent event)
  {
  }

  //---------------------------------------------------------------
  /**
   * A logout operation has occurred.  Access database information and PvcsUser information
   *  associated with the logout root must be cleared.
   * @param event user login complete event  
   */
  public void logoutOccurred(PvcsLoginCompleteEvent event)
  {
    // The cache is cleared even when the event has no user, so a logout always drops cached
    // answers for that root session.
    clearCache(event.getRootLoginId());

    // remove the temporary access database information saved during the login.
    String userId = event.getUser();
    if (userId == null)
      return;

    PvcsProjectRoot root = event.getRoot();
    PvcsUser pvcsUser = getPvcsUser(root, userId);
    if (pvcsUser == null)
      return;

    VmUser user = VmTypeManager.getVmUser(pvcsUser);
    user.removeTempAccessDbInfo(root);
  }

  //---------------------------------------------------------------
  /**
   * Clears access database related information for the given root.
   * @param rootKey Long object whose value is the root interface's session id
   */
  private void clearCache(Long rootKey)
  {
    // A null key is ignored; getCacheKey returns null for entities with no root login.
    if (rootKey != null)
    {
      m_project.remove(rootKey);
      m_archiveRevision.remove(rootKey);
      m_archiveHeader.remove(rootKey);
      m_archiveRename.remove(rootKey);
      m_projectPrivileges.remove(rootKey);
    }
  }

  //---------------------------------------------------------------
  /**
   * The method called when an entity access check event is fired.  The event
   * is an EntityValidateEvent instance.  If access is not allowed for one of
   * the supported access check types, this method throws a
   * <CODE>PvcsSecurityException</CODE>.
   *
   * @param event the event object that contains access check information
   */
  public void checkAccess(EntityValidateEvent event)
  {
    int accessType = event.getAccessType();
    PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource)event.getSource();
    PvcsEntity entity = event.getEntity();

    // bypass access control when LOGIN_MODEL_ONLY is set
    PvcsSession session = PvcsSystem.getSystem().getSession();
    // Any value stored under LOGIN_MODEL_ONLY turns off every check below, whatever the value is.
    Object flag = session.getValue("LOGIN_MODEL_ONLY");
    if (flag != null)
      return;

    PvcsId id = entity.getId();
    boolean checkCacheOnly = event.checkCacheOnly();

    switch (accessType)
    {

      // Project access is checked only for projects that have a configuration; other entity types
      // and unconfigured projects pass.
      case 65537:
        if (entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
        {
          final VmProject project = VmTypeManager.getVmProject(entity);
          if (!project.hasConfig())
            break;
          else
          {
            AccessChecker checker = new AccessChecker()
            {
              public boolean doCheck(String userId)
              {
                return hasProjectAccess(project, userId, project.getUserPassword());
              }
            };

            doAccessCheck(entity, project, checkCacheOnly, m_project, checker);
          }
        }
        break;

      case 65538:
      	if (event instanceof EntityValidatePrivilegeEvent)
      	{
	        Integer privilege = ((EntityValidatePrivilegeEvent)event).getPrivilege();
	
	        boolean hasCachePriv = false;
	  
	        VmProject project = null;
	        if (entity.isA(VmTypeManager.VM_PROJECT_ATTRID) || entity.isA(VmTypeManager.VM_ROOT_ATTRID))
	          project = VmTypeManager.getVmProject(entity);
	        else if (entity.isA(VmTypeManager.VM_FOLDER_ATTRID) || entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
	          project = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));
	        else
	          project = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));
	
	        if (project != null)
	        {
	          // When the privilege cache is turned off, the privileges are read afresh for
	          // each check.
	          if (m_usePrivCache)
	            hasCachePriv = hasCachePrivilege(project, privilege);
	          else
	          {
	            ProjectPriv freshPrivs = new ProjectPriv();
	            reload(project, freshPrivs);
	            hasCachePriv = privilege.intValue() == 0 || !freshPrivs.m_hasAccessDb
	                || (freshPrivs.m_privilegeTable != null
	                    && Boolean.TRUE.equals(freshPrivs.m_privilegeTable.get(privilege)));
	          }
	          if (!hasCachePriv)
	            throw new PvcsSecurityException( 
	                          I18n.getStr(this, "NO_PROJECT_PRIVILEGE",
	                                      "User \"{0}\" does not have sufficient privileges in project \"{1}\".", 
	                                      new Object[] { getRootUser(project), project.getEntityPath() }));
	        }
      	}
        break;

      case 65539:
        if (entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
        {
        }
        break;

      case 65540:
      {
        VmProject project = VmTypeManager.getVmProject(entity);
        // With the cache off, access database presence is asked for directly, each time, and any
        // PvcsException from that lookup is rethrown unchecked.
        if (!m_usePrivCache)
        {
          boolean hasAccessDb = false;
          try
          {
            hasAccessDb = project.hasAccessDb(false);
          }
          catch (PvcsException e)
          {
            throw new PvcsWrappedRuntimeException(e);
          }
          if (!hasAccessDb)
            throwNoAccessException();
          break;
        }
        ProjectPriv projectPrivs = getProjectPrivs(getCacheKey(project));
        // A null entry means the entity has no root login session; that is treated as no access.
        if (projectPrivs == null)
          throwNoAccessException();
        // Holding m_lock keeps the reload and the m_hasAccessDb read together, so another thread
        // cannot swap the entries between them.
        synchronized (projectPrivs.m_lock)
        {
          checkCache(entity, projectPrivs);
          if (!projectPrivs.m_hasAccessDb)
            throwNoAccessException();
        }
      }
      break;

      case 65541:
      case 65542:
      {
        if (event instanceof ValidateMoveCopyEvent)
        {
          verifyCopyMove((ValidateMoveCopyEvent)event);
        }
      }
      break;

      case 65543:
        if (event instanceof EntityValidateEvent)
        {
          VmProject project = null;
          Integer privilege = new Integer(0);

          if (entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
          {
            project = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));
            privilege = VmPrivileges.CHANGE_WORKFILE_NAME;

            // A cache-only rename check made while another check is running returns without a
            // result, to avoid re-entering the check.
            if (m_checkingAccess && checkCacheOnly)
              return;
              
            Hashtable accessList = getAccessList(project, m_archiveRename);

            m_checkingAccess = true;
            synchronized (accessList)
            {
              try
              {
                Object status = accessList.get(id);
                // A cached result decides the answer without asking the access database; only
                // ACCESS_DENIED throws.
                if (status != null)
                {
                  if (status == ACCESS_DENIED)
                    throwNoAccessException();
                  else
                    return;
                }
           
                if (checkCacheOnly)
                  return;

                String resultStatus = ACCESS_GRANTED;
                // The result is cached before the exception is thrown, so the denial is remembered
                // for this versioned item in the current root session.
                if (!hasVersionedItemAccess(entity, getUserId(project), "CHANGEWORKFILENAME"))
                {
                  resultStatus = ACCESS_DENIED;
                  accessList.put(id, resultStatus);
                  throwNoAccessException();
                }
                else
                {
                  accessList.put(id, resultStatus);
                }
              }
              finally
              {
                m_checkingAccess = false;
              }
            }
            return;
          }

          if (entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
          {
            project = VmTypeManager.getVmProject(entity);
            privilege = VmPrivileges.MODIFY_PROJECT;
          }
          else if (entity.isA(VmTypeManager.VM_FOLDER_ATTRID))
          {
            project = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));
            privilege = VmPrivileges.MODIFY_FOLDER;
          }
          else if (entity.isA(VmTypeManager.VM_ROOT_ATTRID))
          {
            project = VmTypeManager.getVmProject(entity);
            privilege = VmPrivileges.SUPERUSER;
          }

          if ((project != null)
            && (!hasCachePrivilege(project, privilege)))
          {
            throw new PvcsSecurityException(
                          I18n.getStr(this, "NO_PROJECT_PRIVILEGE",
                                      "User \"{0}\" does not have sufficient privileges in project \"{1}\".",
                                      new Object[] { getRootUser(project), project.getEntityPath() }));
          }
        }
        break;

      case 65544:
        if (event instanceof EntityValidateEvent)
        {
          VmProject project = null;
          Integer privilege = new Integer(0);

          if (entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
          {
            project = VmTypeManager.getVmProject(entity);
            privilege = VmPrivileges.DELETE_PROJECT;
          }
          else if (entity.isA(VmTypeManager.VM_FOLDER_ATTRID))
          {
            project = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));
            privilege = VmPrivileges.DELETE_FOLDER;
          }
          else if (entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
          {
            project = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));
            privilege = VmPrivileges.REMOVE_FILES_FROM_FOLDER;
          }
          else if (entity.isA(VmTypeManager.VM_ROOT_ATTRID))
          {
            // A root can never be deleted through this check; it throws before any privilege
            // lookup.
            project = VmTypeManager.getVmProject(entity);
            throw new PvcsSecurityException( 
                            I18n.getStr(this, "NO_PROJECT_PRIVILEGE",
                                        "User \"{0}\" does not have sufficient privileges in project \"{1}\".",
                                        new Object[] { getRootUser(project), project.getEntityPath() }));
          }

          if ((project != null)
            && (!hasCachePrivilege(project, privilege)))
          {
            throw new PvcsSecurityException(
                          I18n.getStr(this, "NO_PROJECT_PRIVILEGE",
                                      "User \"{0}\" does not have sufficient privileges in project \"{1}\".",
                                      new Object[] { getRootUser(project), project.getEntityPath() }));
          }
        }
        break;

      case CHECK_ACCESS_TO_ARCHIVE_HEADER:
      {
        // The archive checks test VERSIONEDITEM_TYPEID, while other branches use the attribute
        // ids; entities matching only the attribute id are not checked here.
        if (entity.isA(VmTypeManager.VERSIONEDITEM_TYPEID))
        {
          final VmProject project = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));

          AccessChecker checker = new AccessChecker()
          {
            public boolean doCheck(String userId)
            {
              return hasVersionedItemAccess(entity, userId, "VIEWARCHIVEHEADER");
            }
          };
          doAccessCheck(entity, project, checkCacheOnly, m_archiveHeader, checker);
        }
      }
      break;

      case CHECK_ACCESS_TO_ARCHIVE_REVISION:
      {
        if (entity.isA(VmTypeManager.VERSIONEDITEM_TYPEID))
        {
          final VmProject project = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));

          AccessChecker checker = new AccessChecker()
          {
            public boolean doCheck(String userId)
            {
              return hasVersionedItemAccess(entity, userId, "VIEWARCHIVEREV");
            }
          };
          doAccessCheck(entity, project, checkCacheOnly, m_archiveRevision, checker);
        }
      }
      break;

      default:
        break;
    }
  }

  //---------------------------------------------------------------
  /**
   * Get the user id for the entity. The userId will be used to perform an
   * access check of the entity.
   *
   * @param event event object identifying the entity whose user id is to be returned
   */
  public void getUserId(EntityValidateUserEvent event)
  {
    PvcsPromptingCallbackEventSource source = (PvcsPromptingCallbackEventSource)event.getSource();
    PvcsEntity entity = event.getEntity();

    VmProject project = null;
    if (entity.isA(VmTypeManager.VM_PROJECT_ATTRID) || entity.isA(VmTypeManager.VM_ROOT_ATTRID))
      project = VmTypeManager.getVmProject(entity);
    else if (entity.isA(VmTypeManager.VM_FOLDER_ATTRID) || entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
      project = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));
    else
      project = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));

    if (project != null)
    {
      String userId = project.getUserId();
      if (userId != null && userId.length() > 0)
      {
        source.setAnswer(userId, Boolean.FALSE);
      }
    }
  }

  /**
   * Returns the user id from the fetched project.  If needed, disables the
   *  cache of access database privileges and temporarily performs a fetch
   *  to get the user id.
   * @param project the project being fetched
   * @return the user id for the fetched project
   */
  protected String getUserId(VmProject project)
  {
    // The logged-in state is tested again under the lock, because another thread may have finished
    // logging in while this one was waiting.
    if (project.isLoggedIn())
      return project.getUserId();

    Hashtable accessList = getAccessList(project, m_project);
    synchronized (accessList)
    {
      if (project.isLoggedIn())
        return project.getUserId();
      
      PvcsId id = project.getId();
      Object status = accessList.get(id);
      // A cached denial for the project stops the fetch, so a failed login is not tried again on
      // every access check.
      if (status == ACCESS_DENIED)
        throwNoAccessException();
      // disable the privilege cache while the user id is fetched
      ProjectPriv projectPrivs = getProjectPrivs(getCacheKey(project));
      // Fetching the user id may fire access checks of its own; disabling the privilege cache
      // makes checkCache reload instead of using entries loaded before the login.
      projectPrivs.m_enabled = false;
      try
      {
        String userId = project.getUserId();
        // A null user id means the login failed; the denial is cached so later calls fail fast.
        if (userId == null)
        {
          accessList.put(id, ACCESS_DENIED);
          throwNoAccessException();
        }

        return userId;
      }
      finally
      {
        // restore
        synchronized (projectPrivs.m_lock)
        {
          projectPrivs.m_currentId = null;
          projectPrivs.m_currentId2 = null;
          projectPrivs.m_enabled = true;
        }
      }
    }
  }

  //---------------------------------------------------------------
  /**
   * Throws a PvcsSecurityException indicating that access is not allowed.
   */
  protected void throwNoAccessException()
  {
    throw new PvcsSecurityException( I18n.getStr(this, "NO_ACCESS", "No Access"));
  }

  //---------------------------------------------------------------
  /**
   * Returns the name of the user logged in to the project's root.
   * @param project Fetched VmProject instance
   * @return string containing the user name corresponding to the logged in user id
   */
  protected String getRootUser(VmProject project)
  {
    PvcsLocator locator = project.getId().getLocator();
    // After a failed login there is no user to name, so the message shows an empty name.
    if (locator.isLoginFailed())
      return "";
  
    String userId = locator.getRootLogin().getUserId();

    return locator.getAdmin().getUser(userId).getName();
  }

  //---------------------------------------------------------------
  /**
   * Returns the session id of the root login interface on which the given entity exists.
   * @param entity entity whose root interface session id is to be returned
   * @return Long object whose value is the root interface's session id
   */
  protected Long getCacheKey(PvcsEntity entity)
  {
    Session session = entity.getId().getLocator().getRootLogin();
    if (session == null)
      return null;

    return session.getId();
  }

  //---------------------------------------------------------------
  /**
   * Returns the PvcsUser object representing the given user, or the logged in user.
   * @param entity entity to be used to access the rootLogin
   * @param userId user id, or null for the logged in user
   * @return PVCS user object corresponding to the user id
   */
  protected PvcsUser getPvcsUser(PvcsEntity entity, String userId)
  {
    PvcsLocator locator = entity.getId().getLocator();

    // A null user id means the user logged in to the entity's root.
    if (userId == null)
      userId = locator.getRootLogin().getUserId();
    return locator.getAdmin().getUser(userId);
  }

  //---------------------------------------------------------------
  /**
   * Checks access to the entity using the cached result, or the given
   *  checker when no result is cached, and caches the result.
   * @param entity entity whose access shall be checked
   * @param project VmProject that owns the entity
   * @param checkCacheOnly if true, then only check the cache and return
   * @param cache list of access checked entities cached for the current root
   * @param checker an AccessChecker instance used to validate access
   */
  protected void doAccessCheck(PvcsEntity entity, VmProject project, boolean checkCacheOnly,
                               Hashtable cache, AccessChecker checker)
  {
    // verify the connection for a projectRoot
    if (entity.isRoot())
    {
      PvcsLocator locator = ((PvcsProjectRoot)entity).getLocator();
      if (locator == null || locator.isLoginFailed())
        throwNoAccessException();
    }

    boolean addToCache = true;
    PvcsId id = entity.getId();

    Hashtable accessList = getAccessList(entity, cache);

    // m_checkingAccess is set while a full check runs, so a cache-only check arriving during it
    // returns at once instead of waiting for the lock; the flag is shared by every root and every
    // cache.
    if (checkCacheOnly)
    {
      if (m_checkingAccess)
        return;
    }
    
    synchronized (accessList)
    {
      m_checkingAccess = true;
      try
      {
        Object status = accessList.get(id);
        if (status == ACCESS_DENIED)
          throwNoAccessException();

        // A cache-only check never runs the checker; an entry that is missing or granted lets it
        // through, and only a cached denial throws.
        if (checkCacheOnly || status == ACCESS_GRANTED)
          return;
  
        String resultStatus = ACCESS_DENIED;
        try
        {
          if (checker.doCheck(getUserId(project)))
            resultStatus = ACCESS_GRANTED;
        }
        catch (Exception e)
        {
          // do not add to cache for the following:
          if (e instanceof PvcsResourceLockedException
              || e instanceof PvcsLoadException
            )
            addToCache = false;

          String currentTime = new SimpleDateFormat("MM-dd-yyyy hh:mm:ss.SSS").format(new Date());
          System.out.println("[" + currentTime + "] VmEntityValidateListener: addAnswerToCache=" + addToCache + ", exception=" + e.getMessage());
          e.printStackTrace(System.out);
        }
  
        // Caching happens before the throw, so a denied entity keeps being refused without calling
        // the checker again until the root's cache is cleared.
        if (addToCache)
          accessList.put(id, resultStatus);
  
        if (resultStatus == ACCESS_DENIED)
          throwNoAccessException();
      }
      finally
      {
        // Cleared in finally so that a thrown no-access exception does not leave cache-only checks
        // skipped for good.
        m_checkingAccess = false;
      }
    }
  }

  //---------------------------------------------------------------
  /**
   * Makes the cached privilege information current for the given entity,
   *  swapping in the secondary entry or reloading it when needed.
   * @param entity entity whose privilege information is needed
   * @param priv the cache information to be validated and updated
   */
  protected void checkCache(PvcsEntity entity, ProjectPriv priv)
  {
    // A null current id means nothing is loaded yet, and m_enabled is false while getUserId
    // fetches the user id; either way the privilege data must be fetched again.
    if (priv.m_currentId == null 
        || priv.m_enabled == false)
    {
      reload(entity, priv);
    }
    else if (entity.getId().equals(priv.m_currentId))
    {
      return;
    }
    // id differs from the current id
    else
    {
      // switched id is same as id2, swap them to avoid database fetch
      boolean tempHasAccessDb2 = priv.m_hasAccessDb2;
      Hashtable tempPrivilegeTable2 = priv.m_privilegeTable2;
      PvcsId tempCurrentId2 = priv.m_currentId2;

      // set id2 to current
      priv.m_hasAccessDb2 = priv.m_hasAccessDb;
      priv.m_privilegeTable2 = priv.m_privilegeTable;
      priv.m_currentId2 = priv.m_currentId;

      // Only when the requested entity matches the old secondary id is the swap finished;
      // otherwise the old current entry stays as secondary and the current entry is reloaded.
      if (entity.getId().equals(tempCurrentId2))
      {
        priv.m_hasAccessDb = tempHasAccessDb2;
        priv.m_privilegeTable = tempPrivilegeTable2;
        priv.m_currentId = tempCurrentId2;
      }
      // switched id is not same as id2 or id, must do a database fetch
      else
      {
        reload(entity, priv);
      }
    }
  }

  //---------------------------------------------------------------
  /**
   * Refresh the cache information for the current logged input user and the entity.
   * @param entity entity whose cache information should be refreshed
   * @param priv cache info to be updated
   */
  private void reload(final PvcsEntity entity, final ProjectPriv priv)
  {
    boolean hasAccessDb = false;
    Hashtable privilegeTable = null;
    PvcsId projectId = null;

    if (entity == null)
      return;

    final VmProject project = VmTypeManager.getVmProject(entity);
    if (project != null)
    {
      try
      {
        hasAccessDb = project.hasAccessDb(false);
        if (hasAccessDb)
        {
          PvcsSelectionSet selectionSet = new PvcsSelectionSet();
          selectionSet.appendSelection(entity);
          if (VmCmdSet.getCmdSet().isAccessControlEnabled(selectionSet))
          {
            try
            {
              projectId = project.getId();

              UserAccessDbPrivCmdOptions options = new UserAccessDbPrivCmdOptions(project);
              privilegeTable = VmCmdSet.getCmdSet().getUserCorePrivileges(options);
            }
            catch (Throwable e)
            {
              // on failure, fall back to an empty privilege table
              privilegeTable = new Hashtable();
            }
          }
          else
          {
            // With access control disabled for the entity, the project is treated as having no
            // access database, so hasCachePrivilege grants every privilege.
            hasAccessDb = false;
          }
        }
      }
      catch (VmAccessDBNotSpecifiedException e)
      {
      }
      catch (VmNoSuchUserInAccessDBException e)
      {
        // A missing user, a wrong password, an expired user or any other error still counts as
        // having an access database, which with no privilege table denies every cached privilege.
        hasAccessDb = true;
      }
      catch (VmInvalidPasswordForUserInAccessDBException e)
      {
        hasAccessDb = true;
      }
      catch (VmUserInAccessDBExpiredException e)
      {
        hasAccessDb = true;
      }
      catch (PvcsException e)
      {
        hasAccessDb = true;
      }

      // When an access database exists but no table could be read, an empty table is stored so
      // that every privilege lookup in hasCachePrivilege answers false rather than true.
      if (hasAccessDb && privilegeTable == null)
        privilegeTable = new Hashtable();
    }

    // projectId stays null unless the privilege table was fetched, so a project without an access
    // database, with access control off or with a failed lookup gets reloaded on its next check.
    priv.m_currentId = projectId;
    priv.m_hasAccessDb = hasAccessDb;
    priv.m_privilegeTable = privilegeTable;
  }


  //---------------------------------------------------------------
  /**
   * Gets the hashtable of cached access control information for the given root session.
   * @param entity entity used to access the root's logged in user id
   * @param cache list whose logged root's list of cached entities is to be returned
   * @return hashtable of cached entities for the given root
   */
  synchronized protected Hashtable getAccessList(PvcsEntity entity, Hashtable cache)
  {
    // The key may be null when there is no root login; Hashtable rejects null keys, so such an
    // entity would fail here with a NullPointerException.
    Long sessionId = getCacheKey(entity);
    Hashtable accessList = (Hashtable)cache.get(sessionId);
    if (accessList == null)
    {
      accessList = new Hashtable();
      cache.put(sessionId, accessList);
    }

    return accessList;
  }

  //---------------------------------------------------------------
  /**
   * Gets the cached combined Project Privileges for the given root.
   * @param rootIid cache key
   * @return the cached priv info
   */
  synchronized protected ProjectPriv getProjectPrivs(Long rootIid)
  {
    // Returns null for a missing root session key; callers treat that as no access or as a denied
    // privilege.
    if (rootIid == null)
      return null;

    ProjectPriv priv = (ProjectPriv)m_projectPrivileges.get(rootIid);
    if (priv == null)
    {
      priv = new ProjectPriv();
      m_projectPrivileges.put(rootIid, priv);
    }
    return priv;
  }

  //---------------------------------------------------------------
  /**
   * Perform custom checking on whether or not the specified userId is allowed
   *  to access the given project.  The default implementation allows access.
   * @param project the project whose access database is being verified
   * @param userId user id for which access is being checked
   * @param password user's password
   * @return true if access is allowed for the user id
   */
  protected boolean hasProjectAccess(VmProject project, String userId, String password)
  {
    // Subclasses may override this to restrict project access; this default lets every user in.
    return true;
  }

  //---------------------------------------------------------------
  /**
   * Fires a VmAcdbLoginFailedEvent to allow the user to logon to the
   *  access database.
   * @param project the project whose access database is to be used
   * @param mode login model
   * @return <CODE>PvcsLoginSource</CODE> containing the login information
   */
  protected PvcsLoginSource fireVmAcdbLoginFailedEvent(VmProject project, int mode)
  {
    VmAcdbLoginFailedEvent event = new VmAcdbLoginFailedEvent(project.getVmsContext(false), mode);
    try
    {
      project.getId().getLocator().getConnection().getSys().fireEvent(event);
    }
    catch (Exception ex)
    {
    }

    return event.getPvcsLoginSource();
  }

  //---------------------------------------------------------------
  /**
   * Queries whether the user has the given privilege on the versioned item.
   *
   * @param entity the versioned item
   * @param userId the user id to be checked
   * @param privilege the desired privilege
   * @return true if access is granted, false otherwise
   */
  protected boolean hasVersionedItemAccess(PvcsEntity entity, String userId, String privilege)
  {
    try
    {
      VmVersionable versionedItem = VmTypeManager.getVmVersionable(entity);

      QueryAccessCmdOptions options = new QueryAccessCmdOptions(userId, null);
      options.setPrivilege(privilege);
      if (versionedItem.queryAccess(options))
        return true;
      else
        return false;
    }
    catch (PvcsFileSystemAccessDeniedException e)
    {
      return false;
    }
    catch (VmAccessViolationException e)
    {
      return false;
    }
    catch (VmNoSuchUserInAccessDBException e)
    {
      return false;
    }
    catch (PvcsException e)
    {
      // Other failures become PvcsLoadException, which doAccessCheck denies without caching, so
      // the check is tried again later.
      throw new PvcsLoadException(e);
    }
  }

  //---------------------------------------------------------------
  /**
   * Checks whether the cached set of core privileges contains the desired privilege.
   *
   * @param entity the entity whose project privileges are checked
   * @param privilege the desired privilege
   * @return true if the privilege is granted or if there is no
   *                Access Database.  false otherwise
   */
  public boolean hasCachePrivilege(PvcsEntity entity, Integer privilege)
  {
    Hashtable privilegeTable;
    Object hasPrivilege;
    boolean privStatus = false;

    if (entity == null)
      return privStatus;

    // no privilege required
    if (privilege.intValue() == 0)
      return true;

    ProjectPriv projectPrivs = null;
      projectPrivs = getProjectPrivs(getCacheKey(entity));
      if (projectPrivs == null)
        return false;

      synchronized (projectPrivs.m_lock)
      {
        checkCache(entity, projectPrivs);

        // Without an access database every privilege is granted; with one, the table must contain
        // Boolean.TRUE for the key, and a missing key denies.
        if (!projectPrivs.m_hasAccessDb)
          return true;
        else if (projectPrivs.m_privilegeTable == null)
          return privStatus;
        else
        {
          privilegeTable = projectPrivs.m_privilegeTable;
          hasPrivilege = privilegeTable.get(privilege);
        }
      }

      // Values in the privilege table must be Boolean; any other type causes a ClassCastException
      // here.
      if (hasPrivilege == null)
        privStatus = false;
      else if (((Boolean)hasPrivilege).booleanValue())
        privStatus = true;

    return privStatus;
  }

  //---------------------------------------------------------------
  /**
   * Has the current logged in user been granted the privilege?
   *
   * @param project the desired project
   * @param privilege the desired privilege
   */
  protected boolean hasProjectPrivilege(VmProject project, String privilege)
  {
    try
    {
      // No access database, or access control turned off for the project, means the privilege is
      // granted.
      if (!project.hasAccessDb(false))
        return true;

      // if not enabled, true
      PvcsSelectionSet selectionSet = new PvcsSelectionSet();
      selectionSet.appendSelection(project);
      if (!VmCmdSet.getCmdSet().isAccessControlEnabled(selectionSet))
        return true;

      UserAccessDbPrivCmdOptions options = new UserAccessDbPrivCmdOptions(project, privilege);
      return VmCmdSet.getCmdSet().doesUserHavePrivilege(options);
    }
    catch (PvcsException e)
    {
      throw new PvcsWrappedRuntimeException(e);
    }
  }

  //---------------------------------------------------------------
  /**
   * Verify the access privileges for a copy/move operation.
   *
   * @param event copy/move workfile event
   * @exception PvcsWrappedRuntimeException if the operation is not allowed
   */
  public void verifyCopyMove(ValidateMoveCopyEvent event)
  {
    try
    {
      Object from = event.getCopyMoveSource();
      Object to = event.getCopyMoveDest();
      boolean move = true;
  
      // The outer catch wraps this exception too, so callers always receive
      // PvcsWrappedRuntimeException.
      if (from == null || to == null) 
        throw new PvcsSecurityException(I18n.getStr(this, "INVALID_PARMS", "Invalid Parameters"));
  
      // Access type 65541 is a copy and 65542 a move; the move checks also need the privileges for
      // removing from the source.
      if (event.getAccessType() == 65541)
        move = false;
    
      if (!(from instanceof PvcsSelectionSet))
      {
        if ((from instanceof PvcsEntity)
            && (to instanceof PvcsEntity))
        {
          if (!hasCopyMovePrivilege(move, (PvcsEntity)from, (PvcsEntity)to))
            throwNoAccessException();
        }
        else throw new PvcsSecurityException(I18n.getStr(this, "INVALID_PARMS", "Invalid Parameters"));
      }
      else
      {
        boolean allowAccess = false;
  
        // test selectionSet as source
        if (to instanceof PvcsContainer)
        {
          if (move)
            allowAccess = verifyMove((PvcsSelectionSet)from, (PvcsContainer)to);
          else
            allowAccess = verifyCopy((PvcsSelectionSet)from, (PvcsContainer)to);
        }
  
        // test selectionSet as destination
        else if (to instanceof PvcsSelectionSet)
        {
          if (move)
            allowAccess = verifyMove((PvcsSelectionSet)from, (PvcsSelectionSet)to);
          else
            allowAccess = verifyCopy((PvcsSelectionSet)from, (PvcsSelectionSet)to);
        }
  
        else throw new PvcsSecurityException(I18n.getStr(this, "INVALID_PARMS", "Invalid Parameters"));
  
        if (!allowAccess)
          throwNoAccessException();
      }
    }
    catch (Exception e)
    {
      throw new PvcsWrappedRuntimeException(e);
    }
  }

  //---------------------------------------------------------------
  /**
   * Validates the move operation by checking the copy/move privileges and
   * the move itself.
   * 
   * @param selectionSet a selection set containing entities to be moved
   * @param container destination container of the move
   * @return true if all items are allowed to be moved to the container
   */
  public boolean verifyMove(PvcsSelectionSet selectionSet, PvcsContainer container)
    throws PvcsCopyMoveNoSourceException, PvcsCopyMoveNoDestinationException, 
              PvcsCopyMoveDestinationIsNonContainerException, 
              PvcsCopyMoveDestinationIsChildOfSourceException, 
              PvcsCopyMoveBackwardsMigrationException, 
              PvcsCopyMoveInsufficientPrivilegesException
  {
    if (selectionSet == null || selectionSet.isEmpty()
        || container == null)
    {
      return false;
    }

    // privileges are checked against the first selection set item
    PvcsEntity entity = (PvcsEntity)selectionSet.getFirst();
    if (hasCopyMovePrivilege(true, entity, container))
      return SuiteCmdSet.verifyMove(selectionSet, container);
    else
      return false;
  }

  //---------------------------------------------------------------
  public boolean verifyMove(PvcsSelectionSet selectionSet, PvcsSelectionSet destination)
    throws PvcsCopyMoveNoSourceException, PvcsCopyMoveNoDestinationException, 
              PvcsCopyMoveDestinationIsNonContainerException, 
              PvcsCopyMoveDestinationIsChildOfSourceException, 
              PvcsCopyMoveBackwardsMigrationException, 
              PvcsCopyMoveInsufficientPrivilegesException
  {
    if (selectionSet == null || selectionSet.isEmpty()
        || destination == null || destination.isEmpty())
    {
      return false;
    }

    // privileges are checked against the first selection set items
    PvcsEntity source = (PvcsEntity)selectionSet.getFirst();
    PvcsEntity dest = (PvcsEntity)destination.getFirst();
    if (hasCopyMovePrivilege(true, source, dest))
      return SuiteCmdSet.verifyMove(selectionSet, destination);
    else
      return false;
  }

  //---------------------------------------------------------------
  /**
   * Validates the copy of the selectionSet to the container.
   * 
   * @param selectionSet a selection set containing entities to be copied
   * @param container destination container of the copy
   * @return result of the validation
   */
  public boolean verifyCopy(PvcsSelectionSet selectionSet, PvcsContainer container)
    throws PvcsCopyMoveNoSourceException, PvcsCopyMoveNoDestinationException, 
              PvcsCopyMoveDestinationIsNonContainerException, 
              PvcsCopyMoveDestinationIsChildOfSourceException, 
              PvcsCopyMoveBackwardsMigrationException, 
              PvcsCopyMoveInsufficientPrivilegesException
  {
    if (selectionSet == null || selectionSet.isEmpty()
        || container == null)
    {
      return false;
    }

    // privileges are checked against the first selection set item
    PvcsEntity entity = (PvcsEntity)selectionSet.getFirst();
    if (hasCopyMovePrivilege(false, entity, container))
      return SuiteCmdSet.verifyCopy(selectionSet, container);
    else
      return false;
  }

  //---------------------------------------------------------------
  /**
   * Validates the copy of the selectionSet to the destination.
   * 
   * @param selectionSet pointer to a PvcsSelectionSet containing the Ids of the Items to be copied
   * @param destination pointer to a PvcsSelectionSet containing the destination for the copied Items
   * @return result of the validation
   */
  public boolean verifyCopy(PvcsSelectionSet selectionSet, PvcsSelectionSet destination)
    throws PvcsCopyMoveNoSourceException, PvcsCopyMoveNoDestinationException, 
              PvcsCopyMoveDestinationIsNonContainerException, 
              PvcsCopyMoveDestinationIsChildOfSourceException, 
              PvcsCopyMoveBackwardsMigrationException, 
              PvcsCopyMoveInsufficientPrivilegesException
  {
    if (selectionSet == null || selectionSet.isEmpty()
        || destination == null || destination.isEmpty())
    {
      return false;
    }

    // privileges are checked against the first selection set items
    PvcsEntity source = (PvcsEntity)selectionSet.getFirst();
    PvcsEntity dest = (PvcsEntity)destination.getFirst();
    if (hasCopyMovePrivilege(false, source, dest))
      return SuiteCmdSet.verifyCopy(selectionSet, destination);
    else
      return false;
  }

  //---------------------------------------------------------------
  /**
   * Verify privileges required to Copy or Move an entity.
   * @param move true if verifying a move
   * @param source the entity being moved or copied
   * @param destination the destination entity
   * @throws PvcsCopyMoveInsufficientPrivilegesException
   * @return true if the move or copy is allowed.
   */
  public boolean hasCopyMovePrivilege(boolean move, PvcsEntity source, PvcsEntity destination)
    throws PvcsCopyMoveInsufficientPrivilegesException
  {
    boolean isProject = source.isA( PvcsTypeManager.PROJECT_TYPEID );
    boolean isFolder = false;
    if( !isProject )
      isFolder = source.isA( PvcsTypeManager.FOLDER_TYPEID );
    boolean isWorkfile = false;
    if( !isProject && !isFolder )
      isWorkfile = source.isA( VmTypeManager.VERSIONEDITEM_TYPEID );

    // Folders going into a file53 root need the new-folder privilege on the destination instead of
    // the new-project one.
    boolean destIs53Root = isIn53Root( destination );

    if( isProject )
    {
      if( !hasPrivilegeDirect( source, "NOPROJECTCOPYPROJECT" ) )
        throw new PvcsCopyMoveInsufficientPrivilegesException();
    }
    if( isFolder )
    {
      if( !hasPrivilegeDirect( source, "NOFOLDERCOPYFOLDERMEMBERS" ) )
        throw new PvcsCopyMoveInsufficientPrivilegesException();
    }
    if( move )
    {
      if( isProject )
      {
        if( !hasPrivilegeDirect( source, "NOPROJECTDELETEPROJECT" ) )
          throw new PvcsCopyMoveInsufficientPrivilegesException();
      }
      if( isFolder )
      {
        if( !hasPrivilegeDirect( source, "NOFOLDERDELETEFOLDER" ) )
          throw new PvcsCopyMoveInsufficientPrivilegesException();
      }
      if( isWorkfile )
      {
        if( !hasPrivilegeDirect( source, "NOFOLDERCHANGEFOLDERMEMBERS" ) )
          throw new PvcsCopyMoveInsufficientPrivilegesException();
      }
    }
    // Projects, and folders going outside a file53 root, need the new-project privilege on the
    // destination.
    if( isProject || ( isFolder && !destIs53Root ) )
    {
      if( !hasPrivilegeDirect( destination, "NOPROJECTNEWPROJECT" ) )
        throw new PvcsCopyMoveInsufficientPrivilegesException();
    }

    // Every copy or move needs the change-folder-members privilege on the destination, whatever
    // kind the source is.
    if( !hasPrivilegeDirect( destination, "NOFOLDERCHANGEFOLDERMEMBERS" ) )
      throw new PvcsCopyMoveInsufficientPrivilegesException();

    if( isFolder && destIs53Root )
    {
      if( !hasPrivilegeDirect( destination, "NOFOLDERNEWFOLDER" ) )
        throw new PvcsCopyMoveInsufficientPrivilegesException();
    }
    return true;
  }

  //---------------------------------------------------------------
  /**
   * Returns true if the access database does not exist or the current user
   *  has a given privilege.
   * @param entity the entity whose project access database is to be checked
   * @param privilegeString the privilege to be checked
   * @return true if the access database does not exist or the current user has the requested privilege
   */
  protected boolean hasPrivilegeDirect(PvcsEntity entity, String privilegeString)
  {
    if (entity == null)
      return false;

    VmProject contextProject = null;

    if (entity.isA(VmTypeManager.VM_ROOT_ATTRID) || entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
      contextProject = VmTypeManager.getVmProject(entity);
    else
      contextProject = VmTypeManager.getVmProject(entity.getParent(VmTypeManager.VM_PROJECT_ATTRID));

    boolean result = false;

    try
    {
      UserAccessDbPrivCmdOptions options = new UserAccessDbPrivCmdOptions(contextProject, privilegeString);
      result = VmCmdSet.getCmdSet().doesUserHavePrivilege(options);
    }
    catch (VmNoSuchPrivilegeInAccessDBException e)
    {
      result = false;
    }
    // do not throw an error when an access database does not exist
    catch (VmAccessDBNotSpecifiedException e)
    {
      result = true;
    }
    catch (VmNoSuchUserInAccessDBException e)
    {
      result = false;
    }
    catch (VmInvalidPasswordForUserInAccessDBException e)
    {
      result = false;
    }
    catch (VmUserInAccessDBExpiredException e)
    {
      result = false;
    }
    catch (PvcsException e)
    {
      // Any other failure is logged and the privilege is denied, because result keeps its false
      // value.
      MsgProcessor.getMsgProcessor().log(e, 2);
    }
    return result;
  }

  //---------------------------------------------------------------
  /**
   * Method used to determine if the given entity is contained within a file53 root document.
   * 
   * @param entity pointer to the entity to be tested
   * @return true if the Item is in a file53 root
   */
  public boolean isIn53Root(PvcsEntity entity)
  {
    if (entity == null)
      return false;

    PvcsTypeManager mgr = entity.getType().getTypeMgr();
    String rootTypeId = mgr.getRemoteRootType();
    // The remote root type is used when there is one; otherwise the local root type decides.
    if (rootTypeId == null)
      rootTypeId = mgr.getRootType();

    return "file53".equals(rootTypeId);
  }
}
