package pvcs.suite;

import com.objectspace.jgl.BinaryPredicate;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsIoException;
import pvcs.util.IllegalRegularExprException;

/**
 * Administrative container for users, groups and workspaces; member names carry MEMBER_PREFIX, so
 * code that strips it should skip MEMBER_PREFIX_LENGTH characters, which is 3 for "/@/".
 */
public interface PvcsAdmin extends PvcsHelper {
    /** Public group name */
    public static final String     PUBLIC_GROUP             = "Public"; //$NON-NLS-1$

    /** Case state of the public group name */
    public static final boolean    PUBLIC_GROUP_CASE_STATE  = false;

    /** Member name prefix */
    public static final String     MEMBER_PREFIX            = "/@/"; //$NON-NLS-1$

    /** Length of member name prefix */
    public static final int        MEMBER_PREFIX_LENGTH     = MEMBER_PREFIX.length();

    /**
     * method that returns the array of <code>PvcsEntity</code>s that contain a
     * PvcsUser attribute mapped from the supplied userId. The caseState is
     * relative to the userId not the entity.
     * 
     * @param userId String
     * @param caseState <code>UserIdCaseState</code>
     * @return <code>PvcsEntity[]</code>
     * @see pvcs.suite.UserIdCaseState
     */
    public PvcsEntity[] validateUserId(String userId, UserIdCaseState caseState);

    /**
     * method that returns the number of <code>PvcsEntity</code>s that contain
     * a PvcsUser attribute mapped from the supplied userId. The caseState is
     * relative to the userId not the entity.
     * 
     * @param userId
     * @param caseState
     * @return int
     */
    public int getUserIdPvcsEntityCount(String userId, UserIdCaseState caseState);

    /**
     * method to set the <code>PvcsAdmin</code>'s user id.
     * 
     * @param userId
     * @param caseState
     */
    public void setSelectedUserId(String userId, UserIdCaseState caseState);

    /**
     * method to switch to the supplied userId.
     */
    public void switchUserIds(final String userId);

    /** method that returns an Enumeration of the valid userIds for this admin. */
    public Enumeration getAllUserIds();

    /**
     * Creates a new <code>PvcsUser</code> with the supplied name and
     * description
     * 
     * @param name
     *            String name of user
     * @param description
     *            String description of user
     * @return <code>PvcsUser</code> newly created user
     */
    public PvcsUser createUser(String name, String description) throws PvcsTypeNotFoundException, PvcsIdCreationException, PvcsLockedByOtherException,
            PvcsBadChildTypeException, PvcsMemberExistsException, PvcsEntityCreationException, PvcsIoException, IOException;

    /**
     * Creates a new <code>PvcsGroup</code> with the supplied name
     * 
     * @param name
     *            String name of group
     * @return <code>PvcsGroup</code> newly created group
     */
    public PvcsGroup createGroup(String name) throws PvcsTypeNotFoundException, PvcsIdCreationException, PvcsLockedByOtherException,
            PvcsBadChildTypeException, PvcsMemberExistsException, PvcsEntityCreationException, PvcsIoException, IOException;

    /**
     * Returns the member with name arg <code>name</code>. The return value is
     * a <code>PvcsUser</code> or <code>PvcsGroup</code>.
     * 
     * @param name
     *            String member name
     * @return <code>PvcsUser</code> or <code>PvcsGroup</code>
     */
    public PvcsEntity getMember(String name);

    /**
     * Returns all member of type <code>PvcsUser</code> or<code> PvcsGroup</code>
     * from admin whose names match regular expression <code>rexp</code>.
     * 
     * @param rexp
     *            String description of a regular expression
     * @return <code>Vector</code> of PvcsUser/PvcsGroup objects
     */
    public Vector getMembersByRexp(String rexp) throws IllegalRegularExprException;

    /**
     * Returns member of type <code>PvcsUser</code> with name <code>name</code>.
     * 
     * @param name
     *            String name of user
     * @return <code>PvcsUser</code> user
     */
    public PvcsUser getUser(String name);

    /**
     * Returns member of type <code>PvcsGroup</code> with name
     * <code>name</code>.
     * 
     * @param name
     *            String name of group
     * @return <code>PvcsGroup</code> group
     */
    public PvcsGroup getGroup(String name);

    /**
     * Returns an Enumeration of <code>PvcsUser</code>s.
     * 
     * @param predicate <code>BinaryPredicate</code>
     * @return <code>Enumeration</code> of <code>PvcsUser</code>s.
     */
    public Enumeration getAllUsers(BinaryPredicate predicate);

    /**
     * method that returns a PvcsWorkspace of a user based on the userName.
     * 
     * @param userName String
     * @return <code>PvcsWorkspace</code>
     */
    public PvcsWorkspace getWorkspace(String userName) throws PvcsWorkspaceNotFoundException;

    /**
     * method that creates a new PvcsWorkspace from the user's name, workspace
     * name and a parent workspace name.
     * 
     * @param userName String
     * @param workspaceName String
     * @param parentWorkspaceName String
     * @return <code>PvcsWorkspace</code>
     * @throws PvcsWorkspaceExistsException,
     *             PvcsWorkspaceNotFoundException,
     *             PvcsInvalidWorkspaceParentException,PvcsMemberNotFoundException
     *             ,PvcsIdCreationException, PvcsTypeNotFoundException,
     *             PvcsLockedByOtherException,
     *             PvcsBadChildTypeException,PvcsNonUniqueNameException,PvcsEntityCreationException
     */
    public PvcsWorkspace createMemberWorkspace(String userName,
            String workspaceName, String parentWorkspaceName)
            throws PvcsWorkspaceExistsException, PvcsWorkspaceNotFoundException, PvcsInvalidWorkspaceParentException, PvcsMemberNotFoundException,
            PvcsIdCreationException, PvcsTypeNotFoundException, PvcsLockedByOtherException, PvcsBadChildTypeException, PvcsNonUniqueNameException,
            PvcsEntityCreationException, PvcsIoException, IOException;

    /**
     * method that creates a new PvcsWorkspace from <code>String</code>
     * arguments.
     * 
     * @param name <code>String</code>
     * @param parentName <code>String</code>
     * @return <code>PvcsWorkspace</code>
     * @throws PvcsWorkspaceExistsException,
     *             PvcsWorkspaceNotFoundException,
     *             PvcsInvalidWorkspaceParentException,PvcsMemberNotFoundException
     *             ,PvcsIdCreationException, PvcsTypeNotFoundException,
     *             PvcsLockedByOtherException,
     *             PvcsBadChildTypeException,PvcsNonUniqueNameException,PvcsEntityCreationException
     */
    public PvcsWorkspace createPublicWorkspace(String name, String parentName)
            throws PvcsWorkspaceExistsException, PvcsWorkspaceNotFoundException, PvcsMemberNotFoundException, PvcsInvalidWorkspaceParentException,
            PvcsIdCreationException, PvcsTypeNotFoundException, PvcsLockedByOtherException, PvcsBadChildTypeException, PvcsNonUniqueNameException,
            PvcsEntityCreationException, PvcsIoException, IOException;

    /**
     * Returns an Enumeration of the public <code>PvcsWorkspace</code>s.
     * 
     * @return <code>Enumeration</code> of <code>PvcsWorkspace</code>s.
     */
    public Enumeration getAllPublicWorkspace();

    /**
     * Deletes the workspace of the named user.
     * 
     * @param name <code>String</code>
     */
    public void deleteUserWorkspace(String name) throws PvcsLockedByOtherException, PvcsWorkspaceNotFoundException, PvcsUserNotFoundException,
            PvcsIoException, IOException;

    /**
     * Deletes the named public workspace.
     * 
     * @param name <code>String</code>
     */
    public void deletePublicWorkspace(String name) throws PvcsLockedByOtherException, PvcsWorkspaceNotFoundException, PvcsIoException, IOException;

    /**
     * Adds the entity to the changed admin entities.
     * 
     * @param entity <code>PvcsEntity</code>
     */
    public void addToChangedAdminEntities(PvcsEntity entity) throws PvcsLockedByOtherException;

    /**
     * Remove the member from the administrative container.
     * 
     * @param member <code>String</code>
     */
    public void deleteMember(String member) throws PvcsLockedByOtherException, PvcsIoException, IOException;

    /**
     * Used to delete a duplicate user entity.
     * 
     * @param entity <code>PvcsEntity</code>
     * @exception PvcsLockedByOtherException
     */

    public void deleteDuplicateUserPvcsEntity(PvcsEntity entity)
            throws PvcsLockedByOtherException, PvcsIoException, IOException;

    // members

    /**
     * method that loads the member table
     */
    public void loadMembers();

    /**
     * method that returns a boolean indicating if the member table is in sync
     * with the cache
     * 
     * @return boolean
     */
    public boolean inSyncMembers();

    /**
     * method that returns a boolean indicating if the member table is in sync
     * with the cache but does not load if it is not sync.
     * 
     * @return boolean
     */
    public boolean inSyncMembersUnforced();

    /**
     * method that loads the attributes of the supplied PvcsEntity that has been
     * found in the member table.
     * 
     * @param entityName String
     */
    public PvcsEntity loadMemberAttributes(String entityName);

    /**
     * Timestamp of the last change to the member table; compare with lastCachedMembers to decide
     * whether the cached table is stale.
     */
    public long lastModifiedMembers();

    /**
     * Timestamp at which the member table was last cached; when it is older than
     * lastModifiedMembers, inSyncMembers reports false.
     */
    public long lastCachedMembers();

    /**
     * Same query as lastModifiedMembers but, like inSyncMembersUnforced, it is meant not to force
     * a reload of the member table.
     */
    public long lastModifiedMembersUnforced();
}
