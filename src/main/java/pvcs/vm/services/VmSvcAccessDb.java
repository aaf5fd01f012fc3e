/*
 * Declares the operations on an access database of users, groups and privileges: creating or
 * reading the database, querying and testing privileges, creating, renaming and deleting entries,
 * managing group membership, and checking a user name and password. Every method except create and
 * configureSecurityClose takes a VmsContext as its first argument, so each call runs against a
 * context the caller supplies. Each method lists the specific checked exceptions an implementation
 * may throw. Every create, delete, rename, add and remove method for users, groups and privileges
 * declares VmAccessDBOpenedReadOnlyException. List-style results come back as raw Vector or
 * Hashtable.
 */
package pvcs.vm.services;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.vm.param.AccessDatabaseCreateGroupFlags;
import pvcs.vm.param.AccessDatabaseCreatePrivilegeFlags;
import pvcs.vm.param.AccessDatabaseCreateUserFlags;
import pvcs.vm.param.AccessDatabaseGetPrivilegesFlags;
import pvcs.vm.param.AccessDatabaseUserInfo;
import pvcs.vm.param.AccessDbUserInfoCmdOptions;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.ConfigureSecurityCmdOptions;
import pvcs.vm.param.ConfigureSecurityOpenCmdOptions;
import pvcs.vm.param.ReadAccessDBCmdOptions;
import pvcs.vm.param.UserInfo;
import pvcs.vm.param.VmAccessDBNotSpecifiedException;
import pvcs.vm.param.VmAccessDBOpenedReadOnlyException;
import pvcs.vm.param.VmCorruptAccessDBException;
import pvcs.vm.param.VmCreateCmdOptions;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmGroupAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmInvalidDateException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidPasswordForUserInAccessDBException;
import pvcs.vm.param.VmNoSuchGroupInAccessDBException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmPrivilegeAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmUnableToOpenAccessDBException;
import pvcs.vm.param.VmUserAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmUserInAccessDBExpiredException;
import pvcs.vm.param.VmsContext;

/**
 * Extends VmSvcFile, so an implementation must also provide every method that interface declares.
 */
public interface VmSvcAccessDb extends VmSvcFile
{
	/**
	 * Takes only a file name and no context, and unlike the user, group and privilege mutators
	 * below it declares no read-only exception.
	 */
	public abstract void create(String pszFile) throws VmInvalidParameterException, PvcsFileSystemNoSuchFileException, VmUnableToOpenAccessDBException, VmException;
	/**
	 * Besides the boolean answer it declares no-such-user and no-such-privilege exceptions, so a
	 * caller must be ready for those exceptions as well as checking the result.
	 */
	public abstract boolean doesUserHavePrivilege(VmsContext lContext, String pszPrivilege) throws VmInvalidParameterException, VmNoSuchUserInAccessDBException, VmNoSuchPrivilegeInAccessDBException, VmException, PvcsException;
	/**
	 * Returns a raw Hashtable whose key and value types are not declared, so callers cast what
	 * they read from it.
	 */
	public abstract Hashtable getUserCorePrivileges(VmsContext lContext) throws VmInvalidParameterException, VmNoSuchUserInAccessDBException, VmNoSuchPrivilegeInAccessDBException, VmException, PvcsException;
	/**
	 * Unlike getUserCorePrivileges, this and getUserBasePrivileges declare no no-such-privilege
	 * exception; the result is a raw Vector whose element type callers must cast.
	 */
	public abstract Vector getUserPrivileges(VmsContext lContext) throws VmInvalidParameterException, VmNoSuchUserInAccessDBException, VmException, PvcsException;
	public abstract Vector getUserBasePrivileges(VmsContext lContext) throws VmInvalidParameterException, VmNoSuchUserInAccessDBException, VmException, PvcsException;
	/**
	 * Has the same parameters, return type and exceptions as getAllPrivilegeInfo, so nothing at
	 * the call site tells the two apart.
	 */
	public abstract Vector getPrivilegeInfo(VmsContext lContext, String pszPrivilegeName) throws VmInvalidParameterException, VmNoSuchPrivilegeInAccessDBException, VmException, PvcsException;
	public abstract Vector getAllPrivilegeInfo(VmsContext lContext, String pszPrivilegeName) throws VmInvalidParameterException, VmNoSuchPrivilegeInAccessDBException, VmException, PvcsException;
	
	/**
	 * Takes ConfigureSecurityOpenCmdOptions and returns a ConfigureSecurity object, while save and
	 * close take ConfigureSecurityCmdOptions; open and save both declare the access-denied,
	 * invalid-filename and no-such-directory exceptions.
	 */
	public abstract ConfigureSecurity configureSecurityOpen(VmsContext  lContext, ConfigureSecurityOpenCmdOptions lCmdOptions) throws IllegalArgumentException, PvcsFileSystemAccessDeniedException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemNoSuchDirectoryException, VmInvalidParameterException, VmException, PvcsException;

	/**
	 * Returns an array of UserInfo, the only array-typed result in this interface.
	 */
	public abstract UserInfo[] configureSecuritySave(VmsContext lContext, ConfigureSecurityCmdOptions lCmdOptions) throws IllegalArgumentException, PvcsFileSystemAccessDeniedException, PvcsFileSystemInvalidFilenameException, PvcsFileSystemNoSuchDirectoryException, VmInvalidParameterException, VmException, PvcsException;

	/**
	 * Takes no VmsContext, only the options type shared with configureSecuritySave, and declares
	 * just IllegalArgumentException and PvcsException.
	 */
	public abstract void configureSecurityClose(ConfigureSecurityCmdOptions  lCmdOptions) throws IllegalArgumentException, PvcsException;

	/**
	 * Both create methods take VmCreateCmdOptions; this one returns a String while
	 * createFromExisting returns nothing.
	 */
	public abstract String createFromDefault(VmsContext lContext, VmCreateCmdOptions lCreateCmdOptions) throws PvcsException;
	
	public abstract void createFromExisting(VmsContext lContext, VmCreateCmdOptions lCreateCmdOptions) throws PvcsException;
	
	/**
	 * Declares the busy-file and missing-file exceptions alongside the invalid-parameter one, so a
	 * read can fail on the state of the file itself.
	 */
	public abstract void readDb(VmsContext lContext, ReadAccessDBCmdOptions lReadCmdOptions) throws VmInvalidParameterException, PvcsFileSystemNoSuchFileException, PvcsFileSystemFileBusyException, PvcsException, VmException;

	/**
	 * Declares only the unable-to-open exception and VmException, with no no-such-user exception,
	 * unlike most methods here that take a user name.
	 */
	public abstract boolean isUser(VmsContext lContext, String pszUserName) throws VmUnableToOpenAccessDBException, VmException;
	/**
	 * The only method here that takes Date arguments and the only one declaring
	 * VmInvalidDateException.
	 */
	public abstract void createUser(VmsContext lContext, String pszUserName, String pszPassword, Vector lOptPrivileges, Date lOptExpiryDate, Date lOptPasswordDate, AccessDatabaseCreateUserFlags lFlags) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmUserAlreadyExistsInAccessDBException, VmNoSuchUserInAccessDBException, VmNoSuchPrivilegeInAccessDBException, VmInvalidDateException, VmException;

	/**
	 * Declares a no-such exception for each of users, groups and privileges alongside the
	 * group-already-exists one.
	 */
	public abstract void createGroup(VmsContext lContext, String pszGroupName, Vector lOptUsers, Vector lOptGroups, Vector lOptPrivileges, AccessDatabaseCreateGroupFlags lFlags) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmGroupAlreadyExistsInAccessDBException, VmNoSuchUserInAccessDBException, VmNoSuchGroupInAccessDBException, VmNoSuchPrivilegeInAccessDBException, VmException;
	public abstract void createPrivilege(VmsContext lContext, String pszName, Vector lOptUsers, Vector lOptGroups, AccessDatabaseCreatePrivilegeFlags lFlags) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmPrivilegeAlreadyExistsInAccessDBException, VmNoSuchPrivilegeInAccessDBException, VmException;
	public abstract void deleteUser(VmsContext lContext, String pszUserName) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchUserInAccessDBException, VmException;
	public abstract void deleteGroup(VmsContext lContext, String pszGroupName) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException, VmException;
	public abstract void deletePrivilege(VmsContext lContext, String pszPrivilegeName) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchPrivilegeInAccessDBException, VmException;
	/**
	 * Each rename takes the current name before the new one and declares both a no-such and an
	 * already-exists exception for its kind.
	 */
	public abstract void renameUser(VmsContext lContext, String pszCurrentName, String pszNewName) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchUserInAccessDBException, VmUserAlreadyExistsInAccessDBException, VmException;
	public abstract void renameGroup(VmsContext lContext, String pszCurrentName, String pszNewName) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException, VmGroupAlreadyExistsInAccessDBException, VmException;
	public abstract void renamePrivilege(VmsContext lContext, String pszCurrentName, String pszNewName) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchPrivilegeInAccessDBException, VmPrivilegeAlreadyExistsInAccessDBException, VmException;

	public abstract AccessDatabaseUserInfo getUserInfo(VmsContext lContext, AccessDbUserInfoCmdOptions lAccessDbUserInfo) throws VmInvalidParameterException, VmNoSuchUserInAccessDBException, VmException;

	/**
	 * Has the identical signature to getUserInfo, so the two can be swapped at a call site without
	 * other changes.
	 */
	public abstract AccessDatabaseUserInfo getUserInfoEx(VmsContext lContext, AccessDbUserInfoCmdOptions lAccessDbUserInfo) throws VmInvalidParameterException, VmNoSuchUserInAccessDBException, VmException;

	/**
	 * Returns a raw Vector for a group, unlike the typed AccessDatabaseUserInfo returned for a
	 * user.
	 */
	public abstract Vector getGroupInfo(VmsContext lContext, String pszGroupName) throws VmInvalidParameterException, VmNoSuchGroupInAccessDBException, VmException;
	/**
	 * Argument order is the member first, then the group it joins; addGroupToGroup follows the
	 * same order with the target group last.
	 */
	public abstract void addUserToGroup(VmsContext lContext, String pszUserName, String pszGroupName) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException, VmNoSuchUserInAccessDBException, VmUserAlreadyExistsInAccessDBException, VmException;
	public abstract void addGroupToGroup(VmsContext lContext, String pszGroupName, String pszTargetGroupName) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException, VmGroupAlreadyExistsInAccessDBException, VmException;
	/**
	 * Keeps the member-then-group order of the add methods, so the two pairs line up argument for
	 * argument.
	 */
	public abstract void removeUserFromGroup(VmsContext lContext, String pszUserName, String pszGroupName) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException, VmNoSuchUserInAccessDBException, VmException;
	public abstract void removeGroupFromGroup(VmsContext lContext, String pszGroupName, String pszTargetGroupName) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException, VmException;
	/**
	 * Here the group comes first and the user's current and new names follow, whereas
	 * renameGroupInGroup puts the target group last; since all arguments are Strings, a swapped
	 * order still compiles.
	 */
	public abstract void renameUserInGroup(VmsContext lContext, String pszGroupName, String pszUserCurrentName, String pszUserNewName) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException, VmNoSuchUserInAccessDBException, VmUserAlreadyExistsInAccessDBException, VmException;
	public abstract void renameGroupInGroup(VmsContext lContext, String pszGroupCurrentName, String pszGroupNewName, String pszTargetGroupName) throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException, VmGroupAlreadyExistsInAccessDBException, VmException;
	/**
	 * getUsers, getGroups and getPrivileges declare only the invalid-parameter exception and
	 * VmException.
	 */
	public abstract Vector getUsers(VmsContext lContext) throws VmInvalidParameterException, VmException;
	public abstract Vector getGroups(VmsContext lContext) throws VmInvalidParameterException, VmException;
	/**
	 * The only list getter that takes flags, of type AccessDatabaseGetPrivilegesFlags.
	 */
	public abstract Vector getPrivileges(VmsContext lContext, AccessDatabaseGetPrivilegesFlags lFlags) throws VmInvalidParameterException, VmException;
	public abstract Vector getUsersInGroup(VmsContext lContext, String pszGroupName) throws VmInvalidParameterException, VmNoSuchGroupInAccessDBException, VmException;
	public abstract Vector getGroupsInGroup(VmsContext lContext, String pszGroupName) throws VmInvalidParameterException, VmNoSuchGroupInAccessDBException, VmException;
	/**
	 * Looks up by user name and so declares a no-such-user rather than a no-such-group exception,
	 * unlike the two group-member getters above.
	 */
	public abstract Vector getGroupsUserIsIn(VmsContext lContext, String pszUserName) throws VmInvalidParameterException, VmNoSuchUserInAccessDBException, VmException;
	public abstract Vector getPromotionGroupsAssignedToPrivilege(VmsContext lContext, String pszPrivilegeName) throws VmInvalidParameterException, VmNoSuchPrivilegeInAccessDBException, VmException;

	/**
	 * Returns nothing, so a caller learns the outcome only from whether one of the declared
	 * exceptions is thrown; these cover a missing file, an unspecified, unopenable or corrupt
	 * database, and an unknown, expired or wrong-password user.
	 */
	public abstract void isUserValid(VmsContext lContext, String pszUserName, String pszPassword) throws VmInvalidParameterException, PvcsFileSystemNoSuchFileException, VmAccessDBNotSpecifiedException, VmUnableToOpenAccessDBException, VmCorruptAccessDBException, VmNoSuchUserInAccessDBException, VmUserInAccessDBExpiredException, VmInvalidPasswordForUserInAccessDBException, VmException, PvcsException;
}
