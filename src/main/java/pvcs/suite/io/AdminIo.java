package pvcs.suite.io;

import com.objectspace.jgl.BinaryPredicate;
import com.objectspace.jgl.adapters.VectorArray;
import com.objectspace.jgl.algorithms.Sorting;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.suite.BaseProjectRoot;
import pvcs.suite.LessEntityByName;
import pvcs.suite.PvcsAdmin;
import pvcs.suite.PvcsBadChildTypeException;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityCore;
import pvcs.suite.PvcsEntityCreationException;
import pvcs.suite.PvcsGroup;
import pvcs.suite.PvcsIdCreationException;
import pvcs.suite.PvcsInvalidWorkspaceParentException;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.PvcsMemberExistsException;
import pvcs.suite.PvcsMemberNotFoundException;
import pvcs.suite.PvcsNonUniqueNameException;
import pvcs.suite.PvcsSemaphore;
import pvcs.suite.PvcsTransactionSupport;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsTypeNotFoundException;
import pvcs.suite.PvcsUser;
import pvcs.suite.PvcsUserNotFoundException;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.PvcsWorkspaceExistsException;
import pvcs.suite.PvcsWorkspaceNotFoundException;
import pvcs.suite.UserIdCaseState;
import pvcs.suite.Workspace;
import pvcs.util.FMatch;
import pvcs.util.IllegalRegularExprException;

/**
 * Base implementation for PvcsAdmin.
 */
public class AdminIo
    implements PvcsAdmin, PvcsTransactionSupport {

  /**
   * <code>ADMIN_ENTITY_DELETE</code> - This constant defines the
   * deleted admin object.
   */
  public static final int ADMIN_ENTITY_DELETE = 64 * 1024;


  /**
   * <code>ADMIN_ENTITY_ADDED</code> - This constant defines the
   * added admin object.
   */
  public static final int ADMIN_ENTITY_ADDED = 4 * 64 * 1024;

  /**
   * <code>ADMIN_ENTITY_ATTRIBUTE_CHANGED</code> - This constant defines the
   * changed admin object attributes.
   */
  public static final int ADMIN_ENTITY_ATTRIBUTE_CHANGED = 8 * 64 * 1024;

  /**
   * <code>ADMIN_ENTITY_DELETE_DUPLICATE</code> - This constant
   * defines the duplicate deleted admin object.
   */
  public static final int ADMIN_ENTITY_DELETE_DUPLICATE = 16 * 64 * 1024;


  /**
   * <code>m_cachedMembers</code> - This instance variable contains
   * the cached members.
   */
  protected transient Hashtable m_cachedMembers = null;


  /**
   * <code>m_lastCachedMembers</code> - This instance variable
   * contains the last time that the cached members were loaded.
   */
  protected long m_lastCachedMembers;


  /**
   * <code>m_lastCheckedMembers</code> - This instance variable
   * contains the last time that the cached members were checked for
   * modification.
   */
  protected long m_lastCheckedMembers;


  /**
   * <code>m_lastModifiedCache</code> - This instance variable caches
   * the last modified value.
   */
  protected long m_lastModifiedCache = -1;


  /**
   * <code>m_entity</code> - This instance variable contains the
   * Entity whose administrative interface is being implemented.
   */
  protected PvcsEntityCore m_entity;


  /**
   * <code>m_transactionHelper</code> - This class provides the base
   * methods used to implement PvcsTransactionSupport.
   */
  protected PvcsTransactionHelper m_transactionHelper;


  /**
   * <code>m_publicWorkspace</code> - This instance variable
   * represents the hash table that will hold the workspaces in the
   * Public group.
   */
  protected Hashtable m_publicWorkspace;


  /**
   * <code>m_changedAdminEntities</code> - This instance variable
   * contains changed admin entities.
   */
  protected Hashtable m_changedAdminEntities;


  /**
   * <code>m_deletedAdminEntities</code> - This instance variable
   * contains deleted admin entities.
   */
  protected Hashtable m_deletedAdminEntities;


  /**
   * <code>m_deletedAdminDuplicateEntities</code> - This instance
   * variable contains deleted duplicate admin entities.
   */
  protected Hashtable m_deletedAdminDuplicateEntities;


  /**
   * Create an <code>AdminIo</code> instance.
   */
  public AdminIo() {
    // The member cache starts empty and the load time starts at -1, which inSyncMembers always
    // treats as stale, so the first lookup calls loadMembers.
    m_cachedMembers = new Hashtable();
    m_lastCachedMembers = -1;
    // A checked time of 0 is the "not yet started" state; lastModifiedMembersUnforced replaces it
    // with the current time on its first call under a positive refresh interval.
    m_lastCheckedMembers = 0;
    m_publicWorkspace = new Hashtable();

    m_changedAdminEntities = new Hashtable();
    m_deletedAdminEntities = new Hashtable();
    m_deletedAdminDuplicateEntities = new Hashtable();
  }


  /**
   * <code>init</code> - This method initializes the PVCS administrative entity.
   *
   * @param entity The <code>PvcsEntityCore</code> value for which
   * this PvcsAdmin is being provided.
   */
  public void init(PvcsEntityCore entity) {
    m_entity = entity;
  }


  /**
   * <code>validateUserId</code> - This method is used to check if the
   * PVCS Entity User Id specified exists based on its case sensitivity.
   *
   * @param userID The <code>String</code> user id to check.
   * @param caseState The <code>UserIdCaseState</code> case state.
   * @return The <code>PvcsEntity[]</code> containing all the PVCS Entities
   * containing the user id.
   * @exception NullPointerException Always thrown; this method
   *                                  should never be called.
   */
  public PvcsEntity[] validateUserId(String userID, UserIdCaseState caseState) {
    throw new NullPointerException("Error: " + "Case state is null: "
                                   + "class = " + "AdminIo" + ", "
                                   + "method = " + "validateUserId(): "
                                   + "This method should never be called.");
  }


  /**
   * <code>getUserIdPvcsEntityCount</code> - This method returns the number of
   * user entities using the user id name.
   *
   * @param userID The <code>String</code> user id name
   * @param caseState The <code>UserIdCaseState</code> case state.
   * @return The number of entities using the user id name.
   * @exception NullPointerException Always thrown; this method
   *                                  should never be called.
   */
  public int getUserIdPvcsEntityCount(String userID,
                                       UserIdCaseState caseState) {
    throw new NullPointerException("Error: " + "Case state is null: "
                                   + "class = " + "AdminIo" + ", "
                                   + "method = " + "getUserIdPvcsEntityCount(): "
                                   + "This method should never be called.");
  }


  /**
   * <code>setSelectedUserId</code> - This method sets the chosen user id
   * so that the user can be uniquely determined.
   *
   * @param userName The <code>String</code> selected user name.
   * @param caseState The <code>UserIdCaseState</code> case state.
   * @exception NullPointerException Always thrown; this method
   *                                  should never be called.
   */
  public void setSelectedUserId(String userName,
                                UserIdCaseState caseState) {
    throw new NullPointerException("Error: " + "Case state is null: "
                                   + "class = "
                                   + "AdminIo" + ", "
                                   + "method = " + "setSelectedUserId(): "
                                   + "This method should never be called.");
  }


  /**
   * <code>getAllUserIds</code> - This method returns all possible user ids.
   *
   * @return A Enumeration of user ids.
   * @exception NullPointerException Always thrown; this method
   *                                  should never be called.
   */
  public Enumeration getAllUserIds() {
    throw new NullPointerException("Error: " + "Case state is null: "
                                   + "class = " + "AdminIo" + ", "
                                   + "method = " + "getAllUserIds(): "
                                   + "This method should never be called.");

  }


  /**
   * getAllUsers - this method is used to obtain an enumeration of
   * all <code>PvcsUser</code> entities within a PVCS ProjectRoot.
   *
   * @param lessFunct The <code>BinaryPredicate</code> set
   * representing the sort order to use with elements in this
   * object.
   * @return An <code>Enumeration</code> of all the user entities,
   * sorted by the given predicate.
   * @see     PvcsUser
   */
  public Enumeration getAllUsers(BinaryPredicate lessFunct) {
    // The member list is refreshed before the user ids are read, so the ids and the cached members
    // come from the same load.
    if (!inSyncMembersUnforced()) {
      loadMembers();
    }
    VectorArray members = new VectorArray();
    Enumeration allUserIds = getAllUserIds();
    while (allUserIds.hasMoreElements()) {
      PvcsEntity member = getMember((String)allUserIds.nextElement());
      // Groups and other member types share the id space with users; only entities that are a user
      // are kept, and names that no longer resolve are skipped.
      if (member != null && member.isA(PvcsTypeManager.USER_ATTRID)) {
        members.add(member);
      }
    }

    // The sort is done in place on the VectorArray with the caller's predicate, so the order of
    // the returned enumeration depends entirely on lessFunct.
    Sorting.sort(members, lessFunct);

    return members.elements();
  }


  /**
   * <code>getAllPublicWorkspace</code> - This method returns all Public group workspaces.
   *
   * @return A Enumeration of all public workspaces
   */
  public Enumeration getAllPublicWorkspace() {
    if (!inSyncMembersUnforced()) {
      loadMembers();
    }

    // The Public group is looked up by its literal name; if no such group exists, getGroup returns
    // null and the next line dereferences it.
    PvcsGroup group = getGroup("Public");
    PvcsContainer container = group.getPvcsContainer();
    // A Public group with no container yields null instead of an empty enumeration, so callers
    // must check for null.
    if (container == null) {
      return null;
    }
    return container.elements();
  }


  /**
   * <code>getMember</code> - This method returns a PVCS member by
   * name.
   *
   * @param name The <code>String</code> name
   * @return The <code>PvcsEntity</code> or <code>null</code> if not found.
   */
  public PvcsEntity getMember(String name) {
    // With maxTries set to 1 the loop body runs exactly once; each break only leaves that single
    // pass early.
    int tries = 0, maxTries = 1;

    PvcsEntity member = null;
    do {
      // A null or empty name is never looked up and always gives null.
      if (name == null || name.equals("")) {
        break;
      }
      if (!inSyncMembersUnforced()) {
        loadMembers();
      }
      member = (PvcsEntity)m_cachedMembers.get(name);
      // A cache miss and a member whose attributes are stale are handled alike: the member is
      // loaded again by name and that result is returned, even when it is null.
      if (member == null
          || !member.getPvcsAttributeHelper().inSyncAttributesUnforced()) {
        member = loadMemberAttributes(name);
        break;
      }
    }
    while (++tries < maxTries);
    return member;
  }


  /**
   * <code>getMembersByRexp</code> - This method returns all the members within the <code>PvcsAdmin</code>
   * instance whose names match a regular expression. Note that the case sensitivity of the member type is
   * taken into consideration when the regular expression is used.
   *
   * @param regularExpression The <code>String</code> - This represents the regular expression used for parsing
   * @return A <code>Vector</code> of all members matching the regular expression.
   * @exception IllegalRegularExprException Thrown in case the string parsing does not succeed.
   */
  public Vector getMembersByRexp(String regularExpression)
      throws IllegalRegularExprException {
    Vector selectedEntities = new Vector();
    FMatch sensitiveParser, insensitiveParser, parser;
    if (!inSyncMembersUnforced()) {
      loadMembers();
    }
    // Both parsers are built once before the loop, so the pattern is compiled twice in all rather
    // than once per member; a bad pattern throws here, before any member is examined.
    sensitiveParser = new FMatch(regularExpression, false);
    insensitiveParser = new FMatch(regularExpression, true);
    Enumeration allEntities = getAllMembers(new LessEntityByName());
    while (allEntities.hasMoreElements()) {
      PvcsEntity entity = (PvcsEntity)allEntities.nextElement();
      // Each member is matched according to its own type: types marked CASE_INSENSITIVE use the
      // case-insensitive parser, and all other types use the case-sensitive one.
      if (entity.getType()
          .hasAttribute(PvcsTypeManager.CASE_INSENSITIVE, false)) {
        parser = insensitiveParser;
      }
      else {
        parser = sensitiveParser;
      }
      if (parser.matchName(entity.getName())) {
        selectedEntities.addElement(entity);
      }
    }
    return selectedEntities;
  }


  /**
   * <code>getGroup</code> - This method returns a Group by name.
   *
   * @param name The <code>String</code> name.
   * @return The <code>PvcsGroup</code> or <code>null</code> if not found.
   */
  public PvcsGroup getGroup(String name) {
    PvcsEntity groupEntity = getMember(name);
    if (groupEntity == null) {
      return null;
    }
    return PvcsTypeManager.getPvcsGroup(groupEntity);
  }


  /**
   * <code>getUser</code> - This method returns a User by name.
   *
   * @param name The <code>String</code> name.
   * @return The <code>PvcsUser</code> or <code>null</code> if not found.
   */
  public PvcsUser getUser(String name) {
    PvcsEntity e = null;
    PvcsUser u = null;
    e = getMember(name);
    if (e != null) {
      u = PvcsTypeManager.getPvcsUser(e);
    }
    return u;
  }


  /**
   * <code>createUser</code> - This method creates a new user.
   *
   * @param name The <code>String</code> name
   * @param password The <code>String</code> password, or <code>null</code>.
   * @return The <code>PVCSUser</code> instance.
   * @exception PvcsTypeNotFoundException If the type cannot be found.
   * @exception PvcsIdCreationException If the Id cannot be created.
   * @exception PvcsLockedByOtherException If somebody else has a lock
   * on the object.
   * @exception PvcsBadChildTypeException Based on parent and child types.
   * @exception PvcsMemberExistsException If the member already exists.
   * @exception IOException Thrown in case of an error while processing.
   */
  public PvcsUser createUser(String name, String password)
      throws PvcsTypeNotFoundException, PvcsIdCreationException,
             PvcsLockedByOtherException, PvcsBadChildTypeException,
             PvcsMemberExistsException, PvcsEntityCreationException,
             PvcsIoException, IOException {
    PvcsUser pvcsUser = null;
    PvcsEntity pvcsEntity = null;

    // The name is checked before anything is created, so a duplicate name throws
    // PvcsMemberExistsException and leaves no new entity behind.
    checkMemberId(name);
    Hashtable attrs = new Hashtable(1);
    // A null password leaves the attribute table empty, so the user is created without a password
    // attribute.
    if (password != null) {
      attrs.put(PvcsTypeManager.PASSWORDID, password);
    }
    pvcsEntity = m_entity.getPvcsContainer()
        .createEntity(PvcsTypeManager.USER_TYPEID, name, attrs);
    // Registering the new entity takes the ADMIN_ENTITY_ADDED lock and records its container for
    // saving; if that lock is held by someone else, the entity has already been created in the
    // container.
    addMember(pvcsEntity);
    pvcsUser = PvcsTypeManager.getPvcsUser(pvcsEntity);
    return pvcsUser;
  }


  /**
   * <code>createGroup</code> - This method creates a new group.
   *
   * @param name The <code>String</code> name
   * @return The <code>PvcsGroup</code> instance.
   * @exception PvcsTypeNotFoundException If the type cannot be found.
   * @exception PvcsIdCreationException If the Id cannot be created.
   * @exception PvcsLockedByOtherException If somebody else has a lock
   * on the object.
   * @exception PvcsBadChildTypeException Based on parent and child types.
   * @exception PvcsMemberExistsException If the member already exists.
   * @exception IOException Thrown in case of an error while processing.
   */
  public PvcsGroup createGroup(String name)
      throws PvcsTypeNotFoundException, PvcsIdCreationException,
             PvcsLockedByOtherException, PvcsBadChildTypeException,
             PvcsMemberExistsException, PvcsEntityCreationException,
             PvcsIoException, IOException {
    PvcsGroup pvcsGroup = null;
    PvcsEntity pvcsEntity = null;

    checkMemberId(name);
    Hashtable attrs = new Hashtable(1);
    pvcsEntity = m_entity.getPvcsContainer()
        .createEntity(PvcsTypeManager.GROUP_TYPEID, name, attrs);
    addMember(pvcsEntity);
    pvcsGroup = PvcsTypeManager.getPvcsGroup(pvcsEntity);
    return pvcsGroup;
  }


  /**
   * <code>deleteMember</code> - This method deletes a member from the hierarchy.
   *
   * @param name The <code>String</code> name
   * @exception PvcsLockedByOtherException If somebody else has a lock
   * on the object.
   * @exception IOException Thrown in case of an error while processing.
   */
  public void deleteMember(String name)
      throws PvcsLockedByOtherException, PvcsIoException, IOException {
    // An unknown name is ignored: no lock is taken and nothing is thrown.
    PvcsEntity pvcsDeleteEntity = getMember(name);
    if (pvcsDeleteEntity != null) {
      // Here's where we lock the admin for deletion
      lock(ADMIN_ENTITY_DELETE);
      // unlock sets this table to null, so it must be created again after each transaction.
      if (m_deletedAdminEntities == null) {
        m_deletedAdminEntities = new Hashtable(29);
      }
      PvcsContainer pvcsDeletedContainer = pvcsDeleteEntity.getPvcsContainer();
      // Deletions are keyed by entity id; deleting the same member twice within one transaction
      // replaces the earlier entry.
      m_deletedAdminEntities
          .put(pvcsDeleteEntity.getId(), pvcsDeletedContainer);
      m_entity.getPvcsContainer().removeChild(pvcsDeleteEntity);
    }
  }


  /**
   * <code>deleteDuplicateUserPvcsEntity</code> - This method deletes a duplicate user entity
   * and removes it from the hierarchy.
   *
   * @param entityToDelete The <code>PvcsEntity</code> to delete
   * @exception PvcsLockedByOtherException If somebody else has a lock
   * on the object.
   * @exception IOException Thrown in case of an error while processing.
   */
  public void deleteDuplicateUserPvcsEntity(PvcsEntity entityToDelete)
      throws PvcsLockedByOtherException, PvcsIoException, IOException {
    // A null entity is a no-op. The entity is removed directly, not looked up by name, so one of
    // several entities sharing a user id can be removed on its own.
    if (entityToDelete != null) {
      // Here's where we lock the admin for deletion
      lock(ADMIN_ENTITY_DELETE_DUPLICATE);
      // unlock does not clear this table, so entries can carry over from one transaction to the
      // next.
      if (m_deletedAdminDuplicateEntities == null) {
        m_deletedAdminDuplicateEntities = new Hashtable(29);
      }
      PvcsContainer pvcsDeletedContainer = entityToDelete.getPvcsContainer();
      m_deletedAdminDuplicateEntities
          .put(entityToDelete.getId(), pvcsDeletedContainer);
      m_entity.getPvcsContainer().removeChild(entityToDelete);
    }
  }


  /**
   * <code>switchUserIds</code> - This method is called when the case state of a
   * user id changes; it removes the user id from the member cache.
   *
   * @param userId The <code>String</code> user id in which to change case state.
   */
  public void switchUserIds(String userId) {
    // First, clear the cache
    removeCachedUserPvcsEntity(userId);
  }


  /**
   * removeCachedUserPvcsEntity - this method is used to remove a cached user id from the
   * cached members hashtable so that a refresh can be done.
   *
   * @param userId The <code>String</code> name.
   */
  protected void removeCachedUserPvcsEntity(String userId) {
    // Only the cached entry is dropped; the next getMember for this id misses the cache and loads
    // the member again.
    m_cachedMembers.remove(userId);
  }

  /**
   * <code>getAllMembers</code> - This method returns all members,
   * sorted by the given predicate.
   *
   * @param lessFunct <code>BinaryPredicate</code> the sort Comparator
   * @return An <code>Enumeration</code> of the sorted members.
   * @see LessEntityByName
   */
  public Enumeration getAllMembers(BinaryPredicate lessFunct) {
    Enumeration allMembers;

    if (!inSyncMembersUnforced()) {
      loadMembers();
    }

    VectorArray members = new VectorArray();
    allMembers = getAllUserIds();
    while (allMembers.hasMoreElements()) {
      // Every user id is added even when getMember returns null, so the sort predicate and callers
      // can be handed null elements.
      members.add(getMember((String)allMembers.nextElement()));
    }

    Sorting.sort(members, lessFunct);

    return members.elements();

  }


  /**
   * <code>getWorkspace</code> - This gets a workspace based on its
   * path, which starts with the member prefix followed by the top
   * parent name and the workspace path.
   *
   * @param parentPath The <code>String</code> path.
   * @return The <code>PvcsWorkspace</code> instance representing the workspace.
   */
  public PvcsWorkspace getWorkspace(String parentPath)
      throws PvcsWorkspaceNotFoundException {
    PvcsEntity workspaceEntity;
    PvcsEntity userEntity;

    // The path is expected as the member prefix, then the top parent name, then a separator and
    // the workspace path. A null or empty path throws with an empty name.
    if (parentPath == null || parentPath.equals("")) {
      throw new PvcsWorkspaceNotFoundException("");
    }
    // The search for the separator starts after the prefix, so a separator inside the prefix is
    // not taken as the end of the parent name.
    int index = parentPath.indexOf(BaseProjectRoot.SEPARATOR_CHAR,
                                   MEMBER_PREFIX_LENGTH);
    if (index == -1) {
      throw new PvcsWorkspaceNotFoundException(parentPath);
    }
    userEntity = getMember(parentPath.substring(MEMBER_PREFIX_LENGTH, index));
    if (userEntity == null) {
      throw new PvcsWorkspaceNotFoundException(parentPath);
    }
    // The workspace path passed on still starts with the separator; getChildByPath needs that
    // leading "/" to find the first name.
    String id = removeTopParentName(parentPath);
    workspaceEntity = getChildByPath(userEntity.getPvcsContainer(), id);
    if (workspaceEntity == null) {
      throw new PvcsWorkspaceNotFoundException(parentPath);
    }
    // A path that resolves to a non-workspace child, such as a plain container, is reported as not
    // found rather than returned.
    if (!workspaceEntity.isA(PvcsTypeManager.WORKSPACE_ATTRID)) {
      throw new PvcsWorkspaceNotFoundException(parentPath);
    }
    return PvcsTypeManager.getPvcsWorkspace(workspaceEntity);
  }


  /**
   * <code>getTopParentName</code> - returns the top parent (user
   * or group) name from the specified path.
   *
   * @param parentPath The <code>String</code> path
   * @return The <code>String</code> top parent name.
   */
  public String getTopParentName(String parentPath) {
    // The path must hold a separator after the prefix; without one, indexOf returns -1 and
    // substring throws StringIndexOutOfBoundsException.
    return parentPath.substring(MEMBER_PREFIX_LENGTH,
                                parentPath
                                .indexOf(BaseProjectRoot.SEPARATOR_CHAR,
                                         MEMBER_PREFIX_LENGTH));
  }


  /**
   * <code>removeTopParentName</code> - Strips off the member prefix and
   * top parent name from the specified path.
   *
   * @param parentPath The <code>String</code> path
   * @return The <code>String</code> stripped off path.
   */
  public String removeTopParentName(String parentPath) {
    // The result keeps the leading separator, for example "/ws/sub" for a path whose parent part
    // is followed by "/ws/sub".
    return parentPath.substring(parentPath.indexOf(
        BaseProjectRoot.SEPARATOR_CHAR, MEMBER_PREFIX_LENGTH));
  }


  /**
   * <code>getEntityFromPath</code> - This method returns a member or workspace
   * based on the specified path.
   *
   * @param parentPath The <code>String</code> path.
   * @return The <code>PvcsEntity</code> instance.
   * @exception PvcsMemberNotFoundException If path invalid.
   * @exception PvcsWorkspaceNotFoundException If path bad.
   */
  public PvcsEntity getEntityFromPath(String parentPath)
      throws PvcsMemberNotFoundException, PvcsWorkspaceNotFoundException {
    PvcsEntity parentEntity = null;
    // A path with no separator after the prefix names a member; any other path is resolved as a
    // workspace.
    String parentId = parentPath.substring(MEMBER_PREFIX_LENGTH);
    if (parentId.indexOf(BaseProjectRoot.SEPARATOR_CHAR) == -1) {
      parentEntity = getMember(parentId);
      if (parentEntity == null) {
        throw new PvcsMemberNotFoundException(parentId);
      }
    }
    else {
      parentEntity = getWorkspace(parentPath);
    }
    return parentEntity;
  }


  /**
   * <code>createMemberWorkspace</code> - This creates a specific
   * member workspace based on the parent Name. Note that if the
   * parent Name is <code>Public</code>, that the workspace will be
   * created in the <code>Public</code> group. If the name is a user
   * name, then the workspace will be created within the hierarchy
   * for that user.
   *
   * @param parentName The <code>String</code> parent name. This
   * must be STRICTLY a <code>Public</code>group or a group/user name,
   * else an exception will be thrown.
   * @param wsName The <code>String</code> name of the workspace.
   * @param parentId The <code>String</code> fully qualified path of
   * the parent. This defaults to the parentName
   * specified if not specified.
   * @return The <code>PvcsWorkspace</code> instance representing the
   * workspace just created.
   * @exception PvcsWorkspaceExistsException If the workspace already exists with that name.
   * @exception PvcsWorkspaceNotFoundException If workspace bad.
   * @exception PvcsInvalidWorkspaceParentException If the passed
   * parent is invalid.
   * @exception PvcsMemberNotFoundException If the specified parent
   * doesn't exist.
   * @exception PvcsIdCreationException If there was an id problem.
   * @exception PvcsBadChildTypeException If the specified child is
   * not the type of workspace.
   */
  public PvcsWorkspace createMemberWorkspace(String parentName, String wsName,
                                             String parentId)
      throws PvcsWorkspaceExistsException, PvcsWorkspaceNotFoundException,
             PvcsInvalidWorkspaceParentException, PvcsMemberNotFoundException,
             PvcsIdCreationException, PvcsTypeNotFoundException,
             PvcsLockedByOtherException, PvcsBadChildTypeException,
             PvcsNonUniqueNameException, PvcsEntityCreationException,
             PvcsIoException, IOException {

    if (parentName == null || parentName.equals("")) {
      throw new PvcsMemberNotFoundException("");
    }
    // The name "Public" takes a separate route, so the rules for a group or user parent below
    // never apply to it.
    if (parentName.equals("Public")) {
      return createPublicWorkspace(wsName, parentId);
    }
    PvcsEntity parentGroup;
    parentGroup = getMember(parentName);
    if (parentGroup == null) {
      throw new PvcsMemberNotFoundException(parentName);
    }
    // Without a parent path, the workspace is created directly under the named member.
    if (parentId == null || parentId.equals("")) {
      return Workspace.createWorkspace(wsName, parentGroup.getPvcsContainer(),
                                       null);
    }

    PvcsEntity parentEntity = getEntityFromPath(parentId);
    if (parentEntity.isA(PvcsTypeManager.USER_ATTRID)
        || parentEntity.isA(PvcsTypeManager.GROUP_ATTRID)) {
      // A member path is accepted only if it names the same member as parentName; a path naming a
      // different user or group is rejected.
      if (!parentName.equals(parentEntity.getName())) {
        throw new PvcsInvalidWorkspaceParentException(parentEntity.getName());
      }
      return Workspace.createWorkspace(wsName,
                                       parentEntity.getPvcsContainer(), null);
    }
    if (parentEntity.isA(PvcsTypeManager.WORKSPACE_ATTRID)) {
      // For a workspace parent, the owner is taken from the path's top parent name, not from the
      // workspace entity itself.
      PvcsEntity groupEntity = getMember(getTopParentName(parentId));
      if (groupEntity == null) {
        throw new PvcsInvalidWorkspaceParentException(parentEntity.getName());
      }
      if (parentName.equals(groupEntity.getName())) {
        return Workspace.createWorkspace(wsName,
                                         getWorkspace(parentId)
                                         .getPvcsContainer(), null);
      }
      // A workspace under Public can serve as a parent for a workspace created in the container of
      // the named member; the Public workspace is passed as the third argument to createWorkspace.
      if ("Public".equals(groupEntity.getName())) {
        PvcsEntity parentWorkspace = getWorkspace(parentId);
        return Workspace.createWorkspace(wsName, parentGroup.getPvcsContainer(),
                                         parentWorkspace.getPvcsContainer());
      }
    }
    // Any parent path that matches none of the cases above ends here, including a workspace owned
    // by some other member that is not Public.
    throw new PvcsInvalidWorkspaceParentException(parentId);
  }


  /**
   * <code>createPublicWorkspace</code> - This creates a specific
   * Public group workspace.
   *
   * @param wsName The <code>String</code> name of the workspace.
   * @param parentId The <code>String</code> id, which defaults to
   * the <code>Public</code> group.
   * @return The <code>PvcsWorkspace</code> instance.
   * @exception PvcsWorkspaceExistsException Thrown if the workspace
   * already exists as a workspace.
   * @exception PvcsWorkspaceNotFoundException Thrown if the
   * workspace doesn't exist.
   * @exception PvcsMemberNotFoundException Thrown if the member
   * doesn't exist.
   * @exception PvcsInvalidWorkspaceParentException Thrown if the
   * parent is invalid.
   * @exception PvcsIdCreationException Thrown if there was an
   * id-oriented problem.
   * @exception PvcsBadChildTypeException Thrown if the child was
   * improperly specified.
   */
  public PvcsWorkspace createPublicWorkspace(String wsName, String parentId)
      throws PvcsWorkspaceExistsException, PvcsWorkspaceNotFoundException,
             PvcsMemberNotFoundException, PvcsInvalidWorkspaceParentException,
             PvcsIdCreationException, PvcsTypeNotFoundException,
             PvcsLockedByOtherException, PvcsBadChildTypeException,
             PvcsNonUniqueNameException, PvcsEntityCreationException,
             PvcsIoException, IOException {
    PvcsEntity parentEntity = null;
    if (parentId == null || parentId.equals("")) {
      return Workspace.createWorkspace(wsName, getGroup("Public")
                                       .getPvcsContainer(), null);
    }

    parentEntity = getEntityFromPath(parentId);

    // Only a group parent is restricted to Public here; a user or workspace path is accepted as
    // the parent without further checks.
    if (parentEntity.isA(PvcsTypeManager.GROUP_ATTRID)) {
      if (!"Public".equals(parentEntity.getName())) {
        throw new PvcsInvalidWorkspaceParentException(parentEntity.getName());
      }
    }
    return Workspace.createWorkspace(wsName, parentEntity.getPvcsContainer(),
                                     null);
  }


  /**
   * <code>deleteUserWorkspace</code> - Deletes user workspaces.
   *
   * @param workspacePath The <code>String</code> path
   * @exception PvcsWorkspaceNotFoundException Thrown if workspace not found.
   * @exception PvcsUserNotFoundException Thrown if the user is missing.
   * @exception PvcsLockedByOtherException Thrown if it is locked by
   * someone else.
   * @exception IOException Thrown for IO errors.
   */
  public void deleteUserWorkspace(String workspacePath)
      throws PvcsLockedByOtherException, PvcsUserNotFoundException,
             PvcsWorkspaceNotFoundException, PvcsIoException, IOException {
    PvcsWorkspace workspace = getWorkspace(workspacePath);
    Workspace.deleteWorkspace(workspace);
  }


  /**
   * <code>deletePublicWorkspace</code> - Deletes public workspaces.
   *
   * @param workspacePath The <code>String</code> path
   * @exception PvcsWorkspaceNotFoundException Thrown if workspace not found.
   * @exception PvcsLockedByOtherException Thrown if it is locked by
   * someone else.
   * @exception IOException Thrown for IO errors.
   */
  public void deletePublicWorkspace(String workspacePath)
      throws PvcsLockedByOtherException, PvcsWorkspaceNotFoundException,
             PvcsIoException, IOException {
    PvcsWorkspace workspace = getWorkspace(workspacePath);
    Workspace.deleteWorkspace(workspace);
  }


  /**
   * <code>getChildByPath</code> - This gets the entity located below the
   * root container at the specified path.
   *
   * @param root The <code>PvcsContainer</code> root container.
   * @param path The <code>String</code> path of the entity.
   * @return The <code>PvcsEntity</code> instance, or <code>null</code> if not found.
   */
  public PvcsEntity getChildByPath(PvcsContainer root, String path) {

    PvcsEntity entity = null;
    PvcsContainer currentContainer = root;
    int currentIndex, nextIndex;

    // The path must contain a "/", and only the text after the first "/" is walked; a path with no
    // "/" yields null.
    currentIndex = path.indexOf("/");
    if (currentIndex < 0) {
      return null;
    }
    currentIndex++;
    while (currentIndex < path.length()) {
      nextIndex = path.indexOf("/", currentIndex);
      // Repeated separators are skipped, so "/a//b" resolves the same way as "/a/b".
      if (nextIndex == currentIndex) {
        currentIndex++;
        continue;
      }
      String id;
      if (nextIndex < 0) {
        id = path.substring(currentIndex);
      }
      else {
        id = path.substring(currentIndex, nextIndex);
      }
      entity = currentContainer.getChildByName(id);
      if (entity == null) {
        return null;
      }
      // The last name segment returns its entity whether or not that entity is a container.
      if (nextIndex < 0) {
        return entity;
      }
      // A middle segment must be a container; a leaf found partway along the path yields null.
      if (!entity.isContainer()) {
        return null;
      }
      currentContainer = entity.getPvcsContainer();
      currentIndex = nextIndex + 1;
    }
    // A path that ends with "/" (or consists only of "/") returns the container reached last, for
    // example the root itself for "/".
    return currentContainer;
  }


  /**
   * <code>loadMembers</code> - This method records the time at which
   * the members were loaded.
   */
  public void loadMembers() {
    // This only stamps the load time; the actual member data is reloaded lazily, one member at a
    // time, by getMember.
    m_lastCachedMembers = lastModifiedMembers();
  }


  /**
   * <code>inSyncMembers</code> - This method returns
   * <code>true</code> if the cached members are up to date or if
   * admin changes are pending in the current transaction.
   *
   * @param force Whether to force a check of the modification time.
   * @return The <code>boolean</code> value.
   */
  protected boolean inSyncMembers(boolean force) {
    int saveMask = 0;
    int myOps = 0, myMask = 0;
    if (m_transactionHelper != null) {
      myOps = m_transactionHelper.getSaveOps();
      // While this transaction has pending admin adds, changes or deletes, the cache is reported
      // as in sync, so a reload cannot discard its own unsaved changes.
      saveMask = ADMIN_ENTITY_DELETE | ADMIN_ENTITY_DELETE_DUPLICATE |
          ADMIN_ENTITY_ADDED | ADMIN_ENTITY_ATTRIBUTE_CHANGED;
      myMask = myOps & saveMask;

    }

    long lastModifiedMembers = (force) ?
        lastModifiedMembers() :
        lastModifiedMembersUnforced();

    // The cache is in sync when it was loaded at or after the last modification; the load time -1
    // always fails this test, since modification times are not negative here.
    return myMask != 0 || (m_lastCachedMembers >= lastModifiedMembers);
  }


  /**
   * <code>inSyncMembers</code> - This method returns
   * <code>true</code> if the members are up to date.
   *
   * @return The <code>boolean</code> value.
   */
  public boolean inSyncMembers() {
    return inSyncMembers(true);
  }


  /**
   * <code>inSyncMembers</code> - Return <code>true</code> if the
   * members are up to date, but don't force a time update.
   *
   * @return The <code>boolean</code> value
   */
  public boolean inSyncMembersUnforced() {
    return inSyncMembers(false);
  }


  /**
   * <code>invalidateMembers</code> - Force an update on the member list.
   */
  public void invalidateMembers() {
    // Setting -1 makes every sync check fail, and it also makes lastModifiedMembersUnforced bypass
    // its timing cache.
    m_lastCachedMembers = -1;
  }


  /**
   * <code>loadMemberAttributes</code> - This method loads the
   * attributes for the specified member.
   *
   * @param memberName The <code>String</code> name
   * @return The <code>PvcsEntity</code> instance or
   * <code>null</code> if the attributes couldn't be loaded.
   */
  public PvcsEntity loadMemberAttributes(String memberName) {
    return null;
  }


  /**
   * <code>lastModifiedMembers</code> - This method returns the last
   * time that the members were modified. The default implementation
   * returns 0.
   *
   * @return The <code>long</code> time.
   */
  public long lastModifiedMembers() {
    return 0L;
  }


  /**
   * <code>lastCachedMembers</code> - This method returns the time the
   * members were cached, but bypasses looking at the underlying files
   * for any changes.
   *
   * @return The <code>long</code> date.
   */
  public long lastCachedMembers() {
    return m_lastCachedMembers;
  }


  /**
   * <code>lastModifiedMembersUnforced</code> - This method returns
   * the last time that the members were checked for changes, but
   * caches that value for a period of time determined by the refresh
   * interval.
   *
   * @return The <code>long</code> time.
   */
  public long lastModifiedMembersUnforced() {
    // A cache that was never loaded or was invalidated always reads the true modification time.
    if (m_lastCachedMembers < 0) {
      return lastModifiedMembers();
    }
    // The checked time is negative only when reset outside this class; that forces one real read,
    // and if the members have changed meanwhile the cache is invalidated.
    if (m_lastCheckedMembers < 0) {
      // Get the last modified time and reset the checked value
      long lastModifiedMembers = lastModifiedMembers();
      m_lastModifiedCache = lastModifiedMembers;
      m_lastCheckedMembers = System.currentTimeMillis();
      if (lastModifiedMembers > m_lastCachedMembers) {
        invalidateMembers();
      }
      return lastModifiedMembers;
    }

    // If we have made it to this point, then a cached last checked value
    // obviously exists
    long refreshInterval = PvcsTypeManager.getPvcsProjectRoot(m_entity)
        .getRefreshInterval();
    long lastModifiedMembers = m_lastCachedMembers;
    // A refresh interval of 0 turns the timing cache off. A negative interval does not read the
    // time at all and returns the load time, so the members always appear in sync.
    if (refreshInterval == 0) {
      // Bypass caching
      lastModifiedMembers = lastModifiedMembers();
    }
    else if (refreshInterval > 0) {
      // Get the current refresh status
      long currentTime = System.currentTimeMillis();
      if (m_lastCheckedMembers == 0) {
        // Set the cached value to be the first call
        m_lastCheckedMembers = currentTime;
      }
      // Within the interval, the last modification time read earlier is used if it is newer. For
      // example, with an interval of 5000 ms and a last check at t=1000, a call at t=5500 reuses
      // the cached value, while a call at t=6001 reads the time again.
      if ((currentTime - m_lastCheckedMembers) > refreshInterval) {
        // Perform a check for activity and re-initialize all data
        lastModifiedMembers = lastModifiedMembers();
        m_lastModifiedCache = lastModifiedMembers;
        m_lastCheckedMembers = System.currentTimeMillis();
      }
      else {
        // Return the last modified cache value
        if (m_lastModifiedCache > lastModifiedMembers) {
          lastModifiedMembers = m_lastModifiedCache;
        }
      }
    }

    // A negative value means the time has not yet been initialized.
    if (lastModifiedMembers < 0) {
      lastModifiedMembers = lastModifiedMembers();
    }
    return lastModifiedMembers;
  }


  /**
   * <code>addToChangedAdminEntities</code> - This method adds either a new entity or an old entity that is being
   * changed into the admin's hash table of changed admin entities.
   *
   * @param changedAdminEntity The <code>PvcsEntity</code> the changed entity.
   * @exception PvcsLockedByOtherException If somebody else has a lock on the object.
   */
  public void addToChangedAdminEntities(PvcsEntity changedAdminEntity)
      throws PvcsLockedByOtherException {
    // The lock comes first, so a PvcsLockedByOtherException means nothing has been recorded.
    lock(ADMIN_ENTITY_ATTRIBUTE_CHANGED);

    // Check for valid admin changed entities hash table
    if (m_changedAdminEntities == null) {
      m_changedAdminEntities = new Hashtable(29);
    }

    // Synchronize all members before recording the change
    if (!inSyncMembers()) {
      loadMembers();
    }

    // Add the entity to be changed into a hash table of admin entities
    // that have been modified
    m_changedAdminEntities
        .put(changedAdminEntity.getId(), changedAdminEntity.getPvcsContainer());
  }


  /**
   * <code>lock</code> - This method locks the admin for the specified
   * operation type.
   *
   * @param lockType The <code>int</code> type
   * @exception PvcsLockedByOtherException If somebody else has a lock
   * on the object.
   */
  public void lock(int lockType)
      throws PvcsLockedByOtherException {
    getPvcsTransactionHelper().lock(m_entity.getPvcsEntity().getTransaction(),
                                    this, lockType);
  }


  /**
   * <code>unlock</code> - This method unlocks the object.
   */
  public void unlock() {
    if (pvcs.util.Debug.getMode() == pvcs.util.Debug.VERBOSE) {
      pvcs.util.Debug.println("*** UnLocked Admin");
    }
    // Pending changes and deletions are dropped here without being saved; only the table of
    // duplicate deletions is kept.
    m_changedAdminEntities = null;
    m_deletedAdminEntities = null;
    getPvcsTransactionHelper().unlock(this);
  }


  /**
   * <code>createSemaphore</code> - This returns the semaphore for
   * the member id locks.
   *
   * @return The <code>PvcsSemaphore</code> instance.
   * @exception PvcsLockedByOtherException If somebody else has the
   * lock on the object.
   */
  public PvcsSemaphore createSemaphore()
      throws PvcsLockedByOtherException {
    return null;
  }


  /**
   * <code>saveChanges</code> - This method saves modifications to
   * data.
   *
   * @exception PvcsIoException Thrown for exceptions that are PVCS specific
   * @exception IOException Thrown for other I/O errors.
   */
  public void saveChanges()
      throws PvcsIoException, IOException {
    getPvcsTransactionHelper().saveChanges(this);
  }


  /**
   * <code>getName</code> - This method returns the name of the entity.
   *
   * @return The <code>String</code>.
   * @see PvcsEntity#getName
   */
  public String getName() {
    return m_entity.getPvcsEntity().getName();
  }


  /**
   * <code>getPvcsTransactionHelper</code> - This method returns the
   * transaction helper associated with this class.
   *
   * @return The <code>PvcsTransactionHelper</code> instance.
   */
  protected PvcsTransactionHelper getPvcsTransactionHelper() {
    if (m_transactionHelper == null) {
      // The helper is created lazily, on the connection of the entity's locator; init must have
      // been called first, or m_entity is null.
      m_transactionHelper = new TransactionHelper(m_entity.getId().
                                                  getLocator().getConnection());
    }
    return m_transactionHelper;
  }


  /**
   * <code>getSaveOps</code> - This returns the set of
   * operations that need to be performed during the save phase.
   *
   * @return The <code>int</code> atomic operations.
   */
  protected int getSaveOps() {
    // Without a transaction helper, no operations are pending and 0 is returned.
    int saveOps = 0;
    if (m_transactionHelper != null) {
      saveOps = m_transactionHelper.getSaveOps();
    }
    return saveOps;
  }


  /**
   * <code>addMember</code> - This method is used to add a PVCS admin entity to its instance.
   *
   * @param pvcsEntity The <code>PvcsEntity</code> to add to its instance
   * @exception PvcsLockedByOtherException If somebody else has a lock on the object.
   */
  private void addMember(PvcsEntity pvcsEntity)
      throws PvcsLockedByOtherException {
    lock(ADMIN_ENTITY_ADDED);

    // Check for valid admin changed entities hash table
    if (m_changedAdminEntities == null) {
      m_changedAdminEntities = new Hashtable(29);
    }

    // Add entities into the hash table
    PvcsContainer pvcsAdminContainer = pvcsEntity.getPvcsContainer();
    m_changedAdminEntities.put(pvcsEntity.getId(), pvcsAdminContainer);
  }

  /**
   * <code>checkMemberId</code> - This method checks that no
   * member with the given name already exists.
   *
   * @param name The <code>String</code> name of the member
   * @exception PvcsMemberExistsException If the member already exists.
   */
  private void checkMemberId(String name)
      throws PvcsMemberExistsException {
    if (!inSyncMembers()) {
      loadMembers();
    }
    // A name that is not in use passes. A name in use whose attributes cannot be loaded also
    // passes, so only a loadable existing member blocks creation.
    if (!userIdPvcsIdExists(name)) {
      return;
    }
    if (loadMemberAttributes(name) == null) {
      return;
    }
    throw new PvcsMemberExistsException(name);
  }


  /**
   * <code>userIdPvcsIdExists</code> - This method determines whether or not a user id represents an existing
   * PVCS entity name. Subclasses should reimplement this method.
   *
   * @param userID The <code>String</code> name.
   *
   * @return The boolean value indicating if the user id exists.
   */
  protected boolean userIdPvcsIdExists(String userID) {
    throw new NullPointerException("Error: " + "Method should never be called: "
                                   + "class = " + "AdminIo" + ", "
                                   + "method = " + "userIdPvcsIdExists(...)");
  }


}
