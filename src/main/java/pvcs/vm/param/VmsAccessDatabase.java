package pvcs.vm.param;

import java.util.Vector;

/**
 * An interface for the Access Database API.
 */
public interface VmsAccessDatabase extends AccessDbService {

  //
  // HIGHER LEVEL CALLS.
  //

  /**
   * Tests to see if the named access database exists.
   * @param accessDatabase the name of the access database
   */
  boolean exists(String accessDatabase);

  /**
   * Gets the statistics for the named access database
   */
  pvcs.io.file.StatInfo getAccessDbStats(String accessDatabase)
    throws pvcs.exception.PvcsIoException;

  /**
   * Returns the name of the current access database.
   */
  String getAccessDatabaseName();

  /**
   * Sets the name of the current access database.
   * @param accessDatabase the name of an access database.
   */
  void setAccessDatabaseName(String accessDatabase)
    throws pvcs.vm.param.VmException;

  /**
   * Open the current access database.
   * @param mode the mode to open the access database in.
   */
  void open(int mode)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.exception.PvcsFileSystemOpenFileLimitException,
           pvcs.exception.PvcsFileSystemNoSuchFileException,
           pvcs.vm.param.VmUnableToOpenAccessDBException,
           pvcs.vm.param.VmCorruptAccessDBException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmException;

  /**
   * Closes the current access database.
   */
  void close()
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmException;


  /**
   * Create a new access database.
   * @param accessDatabase the name to give to the new database.
   */
  void create(String accessDatabase)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.exception.PvcsFileSystemNoSuchFileException,
           pvcs.vm.param.VmUnableToOpenAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Read an access database file into the currently open database.
   */
  void read(String filename,
            AccessDatabaseReadFlags readFlags)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.exception.PvcsFileSystemNoSuchFileException,
           pvcs.exception.PvcsFileSystemFileBusyException,
           pvcs.vm.param.VmException;

  /**
   * Tests to see if the given username is a user in the currently
   * active access database.
   */
  boolean isUser(String username)
    throws pvcs.vm.param.VmUnableToOpenAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Tests to see if the given user has the named privilege.
   */
  boolean doesUserHavePrivilege(String username,
                                String privilegeName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Logs-in to the currently active access database.
   */
  void login(String username,
             String password,
             VmsContext ctx)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.exception.PvcsFileSystemNoSuchFileException,
           pvcs.vm.param.VmAccessDBNotSpecifiedException,
           pvcs.vm.param.VmUnableToOpenAccessDBException,
           pvcs.vm.param.VmCorruptAccessDBException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmUserInAccessDBExpiredException,
           pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException,
           pvcs.vm.param.VmException,
           pvcs.exception.PvcsException;

  //
  // SPECIALIZED CALLS:
  //
  // API calls related to users.
  //

  /**
   * Create a user in the access database.
   */
  void createUser(String username,
                  String password,
                  Vector groupNames,
                  java.util.Date startDate,
                  java.util.Date endDate,
                  pvcs.vm.param.AccessDatabaseCreateUserFlags flags)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmUserAlreadyExistsInAccessDBException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException,
           pvcs.vm.param.VmInvalidDateException,
           pvcs.vm.param.VmException;

  /**
   * Create a group in the access database.
   */
  void createGroup(String groupName,
                   Vector initUsers,
                   Vector initGroups,
                   Vector initPrivileges,
                   pvcs.vm.param.AccessDatabaseCreateGroupFlags flags)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmGroupAlreadyExistsInAccessDBException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmNoSuchGroupInAccessDBException,
           pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Create a privilege in the access database.
   */
  void createPrivilege(String privilegeName,
                       Vector initUsers,
                       Vector initGroups,
                       pvcs.vm.param.AccessDatabaseCreatePrivilegeFlags flags)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmPrivilegeAlreadyExistsInAccessDBException,
           pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Delete a user from the access database.
   */
  void deleteUser(String username)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Delete a group from the access database.
   */
  void deleteGroup(String groupName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchGroupInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Delete a privilege from the access database.
   */
  void deletePrivilege(String privilegeName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Rename a username in the access database.
   */
  void renameUser(String oldUsername,
                  String newUsername)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmUserAlreadyExistsInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Rename a group in the access database.
   */
  void renameGroup(String oldGroupName,
                   String newGroupName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchGroupInAccessDBException,
           pvcs.vm.param.VmGroupAlreadyExistsInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Rename a privilege in the access database.
   */
  void renamePrivilege(String oldPrivilegeName,
                       String newPrivilegeName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException,
           pvcs.vm.param.VmPrivilegeAlreadyExistsInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Get user information.
   */
  pvcs.vm.param.AccessDatabaseUserInfo getUserInfo(
    AccessDbUserInfoCmdOptions opts)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Get extended user information.
   */
  pvcs.vm.param.AccessDatabaseUserInfo getUserInfoEx(
    AccessDbUserInfoCmdOptions opts)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Get group information.
   */
  Vector getGroupInfo(String groupName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmNoSuchGroupInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Get privilege information.
   */
  Vector getPrivilegeInfo(String privilegeName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Add a user to a group.
   */
  void addUserToGroup(String groupName,
                      String username)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchGroupInAccessDBException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmUserAlreadyExistsInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Add a group to a group.
   */
  void addGroupToGroup(String srcGroupName,
                       String destGroupName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchGroupInAccessDBException,
           pvcs.vm.param.VmGroupAlreadyExistsInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Remove a user from a group.
   */
  void removeUserFromGroup(String groupName,
                           String username)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchGroupInAccessDBException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Remove a group from a group.
   */
  void removeGroupFromGroup(String srcGroupName,
                           String destGroupName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchGroupInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Rename a user as a member of a group.
   */
  void renameUserInGroup(String groupName,
                         String oldUsername,
                         String newUsername)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchGroupInAccessDBException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmUserAlreadyExistsInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Renames a group as a member of a group.
   */
  void renameGroupInGroup(String srcGroupName,
                          String oldDestGroupName,
                          String newDestGroupName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmAccessDBOpenedReadOnlyException,
           pvcs.vm.param.VmNoSuchGroupInAccessDBException,
           pvcs.vm.param.VmGroupAlreadyExistsInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Returns all user names in the database.
   * @return a Vector of strings.
   */
  Vector getUsers()
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmException;

  /**
   * Returns all group names in the database.
   * @return a Vector of strings.
   */
  Vector getGroups()
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmException;

  /**
   * Returns all privileges names in the database.
   * @return a Vector of strings.
   */
  Vector getPrivileges(AccessDatabaseGetPrivilegesFlags flags)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmException;

  /**
   * Gets all users that are in the group of 'groupName'.
   * @return a Vector of user names as Strings.
   */
  Vector getUsersInGroup(String groupName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmNoSuchGroupInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Gets all groups that are in the group of 'groupName'.
   * @return a Vector of group names as Strings.
   */
  Vector getGroupsInGroup(String groupName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmNoSuchGroupInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Returns all groups names for the specified user.
   * @return a Vector of strings.
   */
  Vector getGroupsUserIsIn(String username)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmNoSuchUserInAccessDBException,
           pvcs.vm.param.VmException;

  /**
   * Returns all the promotion group names that are assigned to
   * a certain privilege.
   * @return a Vector of strings.
   */
  Vector getPromotionGroupsAssignedToPrivilege(String privilegeName)
    throws pvcs.vm.param.VmInvalidParameterException,
           pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException,
           pvcs.vm.param.VmException;


  //
  // SPECIALIZED API:
  //

  /**
   * A generic call that performs an access database related action.
   */
  Object accessDbAction(VmsContext ctx,
                        AccessDbAction adbAction,
                        String argument)
    throws pvcs.exception.PvcsException;

}
