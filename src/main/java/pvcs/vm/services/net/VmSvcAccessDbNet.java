package pvcs.vm.services.net;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.exception.PvcsNotSupportedException;
import pvcs.exception.PvcsRuntimeException;
import pvcs.system.PvcsConnection;
import pvcs.system.PvcsRemoteService;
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
import pvcs.vm.services.VmSvcAccessDb;

/**
 * This class is an interface to the "remote"
 * implementation of the VAULT "access database" service.
 *
 * Each call is forwarded, together with its arguments, to the
 * remote service reached through the given connection.
 */
public class VmSvcAccessDbNet extends VmSvcFileNet
    implements VmSvcAccessDb
{
    //////////////////////////////////////////////////////////////
    //	C o n s t r u c t o r
    //////////////////////////////////////////////////////////////

    /**
     * Constructor for VmSvcAccessDbNet.
     */
    public VmSvcAccessDbNet (PvcsConnection conn, PvcsRemoteService remSvc)
    {
        // The service id passed to the superclass picks which remote service all runRemote* calls
        // in this class reach. Every operation name used below must exist on that service.
        super (VmServicesRemote.VM_SVC_ACCESS_DB, conn, remSvc);
    }

    ///////////////////////////////////////////////////////////////////

    /**
     * Create a new, empty Access Database.
     *
     * @param	file	path of the access database file to create.
     * @exception	VmInvalidParameterException	if one of the parameters in invalid. 
     * @exception PvcsFileSystemNoSuchFileException if the file cannot be found
     * @exception VmUnableToOpenAccessDBException  if VAULT cannot open the file
     */
    public void create(String file)
        throws VmInvalidParameterException,
    PvcsFileSystemNoSuchFileException,
    VmUnableToOpenAccessDBException,
    pvcs.vm.param.VmException
    {
        // The remote side receives the arguments positionally, so the array order is part of the
        // call contract. Here there is one element, the file path, which is passed even when it is
        // null.
        Object [] params = new Object [] {file};
        try
        {
            // The operation name is a string matched by the remote service. Renaming the Java
            // method does not rename the remote operation.
            runRemote ("create", params);
        }
        catch (Exception t)
        {
            // Unchecked exceptions are rethrown unchanged, so they are never wrapped by the last
            // line below.
            if (t instanceof RuntimeException)
                throw (RuntimeException)t;
            // This check must come before the VmException check. Whether the file-system exception
            // and VmException share a hierarchy is not shown, so moving it lower could change
            // which declared type the caller sees.
            if (t instanceof PvcsFileSystemNoSuchFileException) // throw the thrown exception
                throw (PvcsFileSystemNoSuchFileException) t;
            // Any exception of the VmException family, including its declared subclasses, reaches
            // the caller with its original type.
            if (t instanceof pvcs.vm.param.VmException) // throw the thrown exception
                throw (pvcs.vm.param.VmException) t;
            // Every other checked exception becomes an unchecked PvcsRuntimeException. Only the
            // message is carried over, not the original exception object.
            throw new PvcsRuntimeException (t.getMessage());
        }
    }

    	/**
	* Determines if the current user has the indicated privilege in the database.
	* @param context VM context containing information on the current user.
	* @param sName the name of the privilege to test.
	* @return true if the user has the specified privilege, otherwise false.
	* @exception VmInvalidParameterException if one of the parameters in invalid.
	* @exception VmNoSuchUserInAccessDBException 
	* @exception VmNoSuchPrivilegeInAccessDBException if sName does not exist in the database.  
	* @exception VmException if VAULT is unable to process the request.
	*/
    public boolean  doesUserHavePrivilege(VmsContext context, String sName)
            throws VmInvalidParameterException,
                   VmNoSuchUserInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException,
                   VmException,
                   PvcsException
    {
         // The order of the elements is the order the remote operation expects: context first,
         // then the privilege name.
         Object [] params = new Object[] {context , sName};
         // The remote result is cast to Boolean and unboxed. A null result throws
         // NullPointerException, and a result of another type throws ClassCastException, before
         // any value reaches the caller.
         return ((Boolean)runRemotePvcs ("doesUserHavePrivilege", params)).booleanValue();
    }

    	/**
	* Gets the core privileges of the current user.
	*
	* @param context VM context containing information on the current user.
	* @return Hashtable with the core privileges of the user.
    * @exception VmInvalidParameterException if one of the parameters in invalid.
    * @exception VmNoSuchUserInAccessDBException
    * @exception VmNoSuchPrivilegeInAccessDBException
	* @exception VmException if VAULT is unable to process the request.
    * @exception PvcsException
	*/
    public Hashtable getUserCorePrivileges(VmsContext context)
            throws VmInvalidParameterException,
                   VmNoSuchUserInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException,
                   VmException,
                   PvcsException
    {
         Object [] params = new Object[] {context};
         // The result is cast without checking. If the remote service returns anything other than
         // a Hashtable, or a subclass of it, a ClassCastException is thrown here. A null result is
         // passed through as null.
         return (Hashtable)runRemotePvcs ("getUserCorePrivileges", params);
    }

	/**
	* Gets the privileges of the current user.
	*
	* @param context VM context containing information on the current user.
	* @return Vector with the privileges of the user.
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmNoSuchUserInAccessDBException 
	* @exception VmException if VAULT is unable to process the request.
	*/
    public Vector getUserPrivileges(VmsContext context)
            throws VmInvalidParameterException,
                   VmNoSuchUserInAccessDBException,
                   VmException,
                   PvcsException
    {
         Object [] params = new Object[] {context};
         // Unchecked cast: a non-Vector result fails with ClassCastException, and a null result is
         // returned as null.
         return (Vector)runRemotePvcs ("getUserPrivileges", params);
    }

	/**
	* Gets the base privileges of the current user.
	*
	* @param context VM context containing information on the current user.
	* @return Vector with the base privileges of the user.
	* @exception VmInvalidParameterException if one of the parameters in invalid.
	* @exception VmNoSuchUserInAccessDBException
	* @exception VmException if VAULT is unable to process the request.
	*/
    public Vector getUserBasePrivileges(VmsContext context)
            throws VmInvalidParameterException,
                   VmNoSuchUserInAccessDBException,
                   VmException,
                   PvcsException
    {
         Object [] params = new Object[] {context};
         // Same cast rule as getUserPrivileges. Only the operation name sent differs.
         return (Vector)runRemotePvcs ("getUserBasePrivileges", params);
    }

	/**
	* Provides information about the privilege that pertains to the given name.
	*
	* @param context VM context containing information on the current user.
	* @param sName the name of the privilege to query.
	* @return Vector with the information on the privilege
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmNoSuchPrivilegeInAccessDBException
	* @exception VmException if VAULT is unable to process the request.
	*/
    public Vector getPrivilegeInfo(VmsContext context, String sName)
        throws VmInvalidParameterException, VmNoSuchPrivilegeInAccessDBException, VmException, PvcsException
    {
        Object [] params = new Object[] {context , sName};
        // The context goes first and the privilege name second, and the remote side reads them in
        // that order.
        return (Vector)runRemotePvcs ("getPrivilegeInfo", params);
    }

    /**
     * Provides the complete information about the privilege that pertains to the given name.
     *
     * @param context VM context containing information on the current user.
     * @param sName the name of a privilege to query
     * @return Vector with the information on the privilege
     * @exception VmInvalidParameterException if one of the parameters in invalid
     * @exception VmNoSuchPrivilegeInAccessDBException
     * @exception VmException if VAULT is unable to process the request.
     */
    public Vector getAllPrivilegeInfo(VmsContext context, String sName)
        throws VmInvalidParameterException, VmNoSuchPrivilegeInAccessDBException, VmException, PvcsException
    {
        Object [] params = new Object[] {context , sName};
        // This sends a different operation name from getPrivilegeInfo, with the same argument
        // layout.
        return (Vector)runRemotePvcs ("getAllPrivilegeInfo", params);
    }

    /////////////////////////////////////////////////////////////
    //  CONFIGURE SECURITY COLABORATOR METHOD
    /////////////////////////////////////////////////////////////

    /**
     * Open the access database for configuring security. A ConfigureSecurity
     * object for the opened database is returned.
     *
     * @param context VM context containing information on the current user. Cannot be null
     * @param options See the ConfigureSecurityOpenCmdOptions class for more information
     *
     * @exception IllegalArgumentException on any invalid or NULL parameter.
     * @exception VmException if VAULT is unable to process the request.
     */
    public ConfigureSecurity configureSecurityOpen(VmsContext context, ConfigureSecurityOpenCmdOptions options)
        throws IllegalArgumentException,
               PvcsFileSystemAccessDeniedException,
               PvcsFileSystemInvalidFilenameException,
               PvcsFileSystemNoSuchDirectoryException,
               VmInvalidParameterException,
               VmException,
               PvcsException
    {
        Object [] params = new Object[] {context , options};
        // The ConfigureSecurity object is whatever the remote service returns. The same options
        // object must later reach configureSecuritySave and configureSecurityClose, because
        // neither of those calls sends a separate handle.
        return (ConfigureSecurity)runRemotePvcs ("configureSecurityOpen", params);

    }

    /**
     * This method will save the Access Database object that was opened with the
     * configureSecurityOpen method.
     *
     * @param context VM context containing information on the current user. Cannot be null
     * @param options See the ConfigureSecurityCmdOptions object
     *
     * @exception IllegalArgumentException any invalid parameters. Must be different from NULL.
     * @exception VmException if VAULT is unable to process the request.
     */
    public UserInfo[] configureSecuritySave(VmsContext context, ConfigureSecurityCmdOptions options)
            throws IllegalArgumentException,
                   PvcsFileSystemAccessDeniedException,
                   PvcsFileSystemInvalidFilenameException,
                   PvcsFileSystemNoSuchDirectoryException,
                   VmInvalidParameterException,
                   VmException,
                   PvcsException
    {
        Object [] params = new Object[] {context , options};
        // The remote side must return a UserInfo[] array, or null. An Object[] holding UserInfo
        // elements would still fail this cast.
        return (UserInfo[])runRemotePvcs ("configureSecuritySave", params);
    }

    /**
     * Close an access database object that was opened with the configureSecurityOpen method call.
     *
     * @param options See the ConfigureSecurityCmdOptions object
     *
     * @exception IllegalArgumentException on invalid options object.
     * @exception PvcsException on any configure security errors.
     */
    public void configureSecurityClose(ConfigureSecurityCmdOptions options)
            throws IllegalArgumentException,
                   PvcsException
    {
        // Unlike the other calls, no context is sent. The options object alone identifies what to
        // close, so the array holds just that one element.
        Object [] params = new Object[] { options};
        runRemotePvcs ("configureSecurityClose", params);
    }

    /**
     * Creates an access database from the default one.
     *
     * @param context VM context containing information on the current user.
     * @param options See the VmCreateCmdOptions object
     * @return the result returned by the remote service
     * @exception PvcsException if VAULT is unable to process the request.
     */
    public String createFromDefault(VmsContext context, VmCreateCmdOptions options)
            throws PvcsException
    {
        Object [] params = new Object[] { context , options };
        // The cast requires a String or null from the remote side.
        return (String)runRemotePvcs ("createFromDefault", params);
    }

    /**
     * Creates an access database from an existing one.
     *
     * @param context VM context containing information on the current user.
     * @param options See the VmCreateCmdOptions object
     * @exception PvcsException if VAULT is unable to process the request.
     */
    public void createFromExisting(VmsContext context, VmCreateCmdOptions options)
            throws PvcsException
    {
        Object [] params = new Object[] { context , options };
        // Any result from the remote call is discarded. Only its exceptions reach the caller.
        runRemotePvcs ("createFromExisting", params);
    }

	/////////////////////////////////////////////////////////////
	//  R E A D   A C C E S S   D A T A B A S E
	/////////////////////////////////////////////////////////////

	/**
	 * Reading an access database is not supported by this implementation;
	 * this method always throws PvcsNotSupportedException.
	 *
	 * @param context VM context containing information on the current user.
	 * @param options See the ReadAccessDBCmdOptions object
	 *
	 * @exception PvcsException always, as PvcsNotSupportedException.
	 */
    public void readDb(VmsContext context, ReadAccessDBCmdOptions options)
            throws VmInvalidParameterException,
    	PvcsFileSystemNoSuchFileException,
    	PvcsFileSystemFileBusyException,
    	PvcsException,
    	VmException
    {
        // This always throws, before any argument is looked at, so null arguments make no
        // difference.
        throw new PvcsNotSupportedException();
    }


	/////////////////////////////////////////////////////////////
	//  USER METHODS
	/////////////////////////////////////////////////////////////

	/**
	 * Determines if the specific user has a valid entry in the current access database.
	 *
	 * @param context VM context containing information on the current user.
	 * @param sUser  userID to check for.
	 * @return true if user exists, false otherwise.
	 * @exception VmUnableToOpenAccessDBException, VmException from database
	 */
    public boolean  isUser(VmsContext context, String sUser)
        throws VmUnableToOpenAccessDBException, VmException
    {
        Object [] params = new Object[] { context , sUser };
        // This uses runRemoteVm, not runRemotePvcs, matching the narrower VmException-based throws
        // clause. A null or non-Boolean result fails when it is unboxed or cast.
        return ((Boolean)runRemoteVm ("isUser", params)).booleanValue();
    }

    /**
     * Creates a user from a name, password, privilege list, start and expiry dates, and flags. All
     * seven values are sent in this order, nulls included, and any checking of them is left to the
     * remote service.
     */
    public void 	createUser(VmsContext context, String sName, String sPassword, Vector vPrivileges, Date sDateStart, Date sDateExpire, AccessDatabaseCreateUserFlags userFlags)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmUserAlreadyExistsInAccessDBException,
                   VmNoSuchUserInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException,
                   VmInvalidDateException,
                   VmException
    {
        // The positional order (context, name, password, privileges, start, expire, flags) must
        // match the remote operation exactly. Swapping the two Date values would compile but send
        // the dates in the wrong order.
        Object [] params = new Object[] { context , sName , sPassword , vPrivileges , sDateStart , sDateExpire , userFlags};
        runRemoteVm ("createUser", params);
    }
   /**
    * Create a new promotion group in the current access database.
    *
    * @param context VM context containing information on the current user.
    * @param sName the name of the promotion group to create.
    * @param vpUserNames a Collection of Strings of user ID's as the new promotion group members or null for none.
    * @param vpGroupNames a Collection of Strings of promotion groups as the new promotion group members or null for none.
    * @param vpPrivileges a Collection of Strings of privilege names for the new promotion group or null for none.
    * @param pflags flags for creating the group
    * @exception VmInvalidParameterException if one of the parameters in invalid
    * @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
    * @exception VmGroupAlreadyExistsInAccessDBException if sName already exists
    * @exception VmNoSuchUserInAccessDBException if at least one user in vpUserNames does not exist
    * @exception VmNoSuchGroupInAccessDBException if at least one group in vpGroupNames does not exist
    * @exception VmNoSuchPrivilegeInAccessDBException  if at least one privilege in vpPrivileges does not exist
    * @exception VmException if VAULT is unable to process the request.
    */
    public void createGroup(VmsContext context, String sName, Vector vpUserNames, Vector vpGroupNames, Vector vpPrivileges, AccessDatabaseCreateGroupFlags pflags)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmGroupAlreadyExistsInAccessDBException,
                   VmNoSuchUserInAccessDBException,
                   VmNoSuchGroupInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException,
                   VmException
    {
        // The three Vectors share a type, so swapping users, groups or privileges would compile
        // silently. Their order here is users, then groups, then privileges.
        Object [] params = new Object[] { context , sName , vpUserNames , vpGroupNames , vpPrivileges , pflags };
        runRemoteVm ("createGroup", params);
    }

    /**
     * Create a new permission in the current access database.
     *
     * @param context VM context containing information on the current user.
     * @param sName the name of the permission to create.
     * @param vpRoleNames a Collection of Strings of roles that must be granted to use this permission or null for none/
     * @param vpForbiddenWith a Collection of Strings of permission which may not be held simultaneously with this
     * @param pflags flags for creating the permission
     * @exception VmInvalidParameterException if one of the parameters in invalid
     * @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
     * @exception VmPrivilegeAlreadyExistsInAccessDBException if sName already exists
     * @exception VmNoSuchPrivilegeInAccessDBException  if a referenced privilege does not exist
     * @exception VmException if VAULT is unable to process the request.
     */

    public void createPrivilege(VmsContext context, String sName, Vector vpRoleNames, Vector vpForbiddenWith, AccessDatabaseCreatePrivilegeFlags pflags)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmPrivilegeAlreadyExistsInAccessDBException,
                   VmNoSuchPrivilegeInAccessDBException,
                   VmException
    {
        // The two Vectors are roles first and forbidden-with second. The remote side tells them
        // apart only by their position.
        Object [] params = new Object[] { context , sName , vpRoleNames , vpForbiddenWith , pflags};
        runRemoteVm ("createPrivilege", params);
    }

    /**
     * Deletes the named user. Only the context and the name are sent, and any checking of them is
     * left to the remote service.
     */
    public void 	deleteUser(VmsContext context, String sName)
    throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmNoSuchUserInAccessDBException,
                   VmException
    {
        Object [] params = new Object[] { context , sName };
        runRemoteVm ("deleteUser", params);
    }

	/**
	* Deletes an existing promotion group from the current access database.
	*
	* @param context VM context containing information on the current user.
	* @param sName the name of the promotion group to delete.
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
	* @exception VmNoSuchGroupInAccessDBException if sName does not exist
	* @exception VmException if VAULT is unable to process the request.
	*/
    public void 	deleteGroup(VmsContext context, String sName)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException,
                   VmException
    {
        Object [] params = new Object[] { context , sName };
        runRemoteVm ("deleteGroup", params);
    }

	/**
	* Delete an existing permission from the current access database.
	*
	* @param context VM context containing information on the current user.
	* @param sName the name of the permission to delete
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
	* @exception VmNoSuchPrivilegeInAccessDBException if sName does not exist
	* @exception VmException if VAULT is unable to process the request.
	*/
    public void 	deletePrivilege(VmsContext context, String sName)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmNoSuchPrivilegeInAccessDBException,
                   VmException
    {
        Object [] params = new Object[] { context , sName };
        runRemoteVm ("deletePrivilege", params);
    }

	/**
	* Rename an existing user ID in the current access database.
	*
	* @param context VM context containing information on the current user.
	* @param sName the old name of the user
	* @param sNewName the new name for sName
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
	* @exception VmNoSuchUserInAccessDBException if sName does not exist
	* @exception VmUserAlreadyExistsInAccessDBException if sNewName already exists
	* @exception VmException if VAULT is unable to process the request.
	*/
    public void    renameUser(VmsContext context, String sName, String sNewName)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmNoSuchUserInAccessDBException,
                   VmUserAlreadyExistsInAccessDBException,
                   VmException
    {
        // The old name goes before the new name. Reversing them would ask the remote side to
        // rename the other way.
        Object [] params = new Object[] { context , sName , sNewName };
        runRemoteVm ("renameUser", params);
    }

	/**
	* Rename an existing promotion group in the current access database.
	*
	* @param context VM context containing information on the current user.
	* @param sName the old name of the group
	* @param sNewName the new name for sName
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
	* @exception VmNoSuchGroupInAccessDBException if sName does not exist
	* @exception VmGroupAlreadyExistsInAccessDBException if sNewName already exists
	* @exception VmException if VAULT is unable to process the request.
	*/
   public void    renameGroup(VmsContext context, String sName, String sNewName)
           throws VmInvalidParameterException,
                  VmAccessDBOpenedReadOnlyException,
                  pvcs.vm.param.VmNoSuchGroupInAccessDBException,
                  VmGroupAlreadyExistsInAccessDBException,
                  VmException
   {
        // Same layout as renameUser: context, then the old name, then the new name.
        Object [] params = new Object[] { context , sName , sNewName };
        runRemoteVm ("renameGroup", params);
   }

	/**
	* Rename an existing permission in the current access database.
	*
	* @param context VM context containing information on the current user.
	* @param sName the old name of the permission
	* @param sNewName the new name for sName
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
	* @exception VmNoSuchPrivilegeInAccessDBException if sName does not exist
	* @exception VmPrivilegeAlreadyExistsInAccessDBException if sNewName already exists
	* @exception VmException if VAULT is unable to process the request.
	*/
    public void    renamePrivilege(VmsContext context, String sName, String sNewName)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmNoSuchPrivilegeInAccessDBException,
                   VmPrivilegeAlreadyExistsInAccessDBException,
                   VmException
    {
        // Same layout as renameUser: context, then the old name, then the new name.
        Object [] params = new Object[] { context , sName , sNewName };
        runRemoteVm ("renamePrivilege", params);
    }

	/**
    * Provides information about the user described by the options.
	*
	* @param context VM context containing information on the current user.
    * @param options AccessDbUserInfoCmdOptions Cannot be null
	* @return AccessDatabaseUserInfo for the user specified by the parameters
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmNoSuchUserInAccessDBException
	* @exception VmException if VAULT is unable to process the request.
	*/
    public AccessDatabaseUserInfo getUserInfo(VmsContext context, AccessDbUserInfoCmdOptions options)
            throws VmInvalidParameterException,
                   VmNoSuchUserInAccessDBException,
                   VmException
    {
        Object [] params = new Object[] { context , options };
        // The result must be an AccessDatabaseUserInfo or null, or the cast fails.
        return (AccessDatabaseUserInfo)runRemoteVm ("getUserInfo", params);
    }

	/**
	  * Provides information about the user described by the options.
      * @param context VM context containing information on the current user.
      * @param options AccessDbUserInfoCmdOptions Cannot be null
      * @return AccessDatabaseUserInfo corresponding to the info of the specified user
      * @exception VmInvalidParameterException if one of the parameters in invalid
      * @exception VmNoSuchUserInAccessDBException
      * @exception VmException if VAULT is unable to process the request.
	*/
    public AccessDatabaseUserInfo getUserInfoEx(VmsContext context, AccessDbUserInfoCmdOptions options)
        throws VmInvalidParameterException, VmNoSuchUserInAccessDBException, VmException
    {
        Object [] params = new Object[] { context , options };
        // This has the same layout as getUserInfo, but the separate operation name lets the remote
        // side answer it differently.
        return (AccessDatabaseUserInfo)runRemoteVm ("getUserInfoEx", params);
    }

	/**
	* Provides information about the group that pertains to the given name.
	*
	* @param context VM context containing information on the current user.
	* @param sName the name of the group to query.
	* @return Vector with the information on the group specified by the parameters
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmNoSuchGroupInAccessDBException
	* @exception VmException if VAULT is unable to process the request.
	*/
    public Vector getGroupInfo(VmsContext context, String sName)
        throws VmInvalidParameterException,
               VmNoSuchGroupInAccessDBException,
               VmException
    {
         Object [] params = new Object[] { context , sName };
        // Unchecked cast of the remote result to Vector.
        return (Vector)runRemoteVm ("getGroupInfo", params);
    }

	/**
	* Adds an existing user to an existing promotion group.
	*
	* @param context VM context containing information on the current user.
	* @param sGroupName the promotion group in which to add member user ID
	* @param sUserName the user ID to add to sGroupName
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
	* @exception VmNoSuchGroupInAccessDBException if sGroupName does not exist
	* @exception VmNoSuchUserInAccessDBException if sUserName does not exist
	* @exception VmUserAlreadyExistsInAccessDBException if sUserName is already in sGroupName
	* @exception VmException if VAULT is unable to process the request.
	*/
    public void    addUserToGroup(VmsContext context, String sGroupName, String sUserName)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException,
                   VmNoSuchUserInAccessDBException,
                   VmUserAlreadyExistsInAccessDBException,
                   VmException
    {
        // The group is sent before the user, which is the reverse of the order used by most
        // single-name calls.
        Object [] params = new Object[] { context , sGroupName , sUserName };
        runRemoteVm ("addUserToGroup", params);
    }

    /**
     * Adds an existing promotion group as a member of another promotion group.
     *
     * @param context VM context containing information on the current user.
     * @param slGroupName the promotion group to add to slParentName
     * @param slParentName the promotion group in which slGroupName will be added as a member
     * @exception VmInvalidParameterException if one of the parameters in invalid
     * @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
     * @exception VmNoSuchGroupInAccessDBException if at least one of slGroupName or slParentName does not exist
     * @exception VmGroupAlreadyExistsInAccessDBException if the group already exists in the group
     * @exception VmException if VAULT is unable to process the request.
     */

    public void    addGroupToGroup(VmsContext context, String slGroupName, String slParentName)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException,
                   VmGroupAlreadyExistsInAccessDBException,
                   VmException
    {
        // The child group is sent first and the parent second. This is the opposite of
        // removeGroupFromGroup, where the parent comes first.
        Object [] params = new Object[] { context , slGroupName , slParentName };
        runRemoteVm ("addGroupToGroup", params);

    }
	/**
	* Removes an existing user from an existing promotion group.
	*
	* @param context VM context containing information on the current user.
	* @param sGroupName the promotion group from which to remove the member user ID
	* @param sUserName the user ID to remove from sGroupName
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
	* @exception VmNoSuchGroupInAccessDBException if sGroupName does not exist
	* @exception VmNoSuchUserInAccessDBException if sUserName does not exist
	* @exception VmException if VAULT is unable to process the request.
	*/
    public void   removeUserFromGroup(VmsContext context, String sGroupName, String sUserName)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException,
                   VmNoSuchUserInAccessDBException,
                   VmException
    {
        Object [] params = new Object[] { context , sGroupName , sUserName };
        runRemoteVm ("removeUserFromGroup", params);
    }

	/**
	* Removes a promotion group from a promotion group.
	*
	* @param context VM context containing information on the current user.
	* @param sParentName the promotion group from which to remove the member group
	* @param sGroupName the group remove from sParentName
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
	* @exception VmNoSuchGroupInAccessDBException if at least one of sParentName or sGroupName does not exist
	* @exception VmException if VAULT is unable to process the request.
	*/
    public void   removeGroupFromGroup(VmsContext context, String sParentName, String sGroupName)
        throws VmInvalidParameterException, VmAccessDBOpenedReadOnlyException, VmNoSuchGroupInAccessDBException, VmException
    {
        // The parent is sent first here, unlike addGroupToGroup. Both are Strings, so a wrong
        // order compiles without complaint.
        Object [] params = new Object[] { context , sParentName , sGroupName };
        runRemoteVm ("removeGroupFromGroup", params);

    }

	/**
	* Changes an existing user name to a new user name in an existing group.
	*
	* @param context VM context containing information on the current user.
	* @param sGroupName the promotion group which contains the group member to rename
	* @param sOldUserName the user ID currently in sGroupName to rename
	* @param sNewUserName the user ID to rename sOldUserName to in sGroupName
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
	* @exception VmNoSuchGroupInAccessDBException if sGroupName does not exist
	* @exception VmNoSuchUserInAccessDBException if sOldUserName does not exist
	* @exception VmUserAlreadyExistsInAccessDBException if sNewUserName already exists in sGroupName
	* @exception VmException if VAULT is unable to process the request.
	*/
    public void   renameUserInGroup(VmsContext context, String sGroupName, String sOldUserName, String sNewUserName)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException,
                   VmNoSuchUserInAccessDBException,
                   VmUserAlreadyExistsInAccessDBException,
                   VmException
    {
        // The group comes first, then the old user name, then the new one.
        Object [] params = new Object[] { context , sGroupName , sOldUserName , sNewUserName };
        runRemoteVm ("renameUserInGroup", params);
    }

	/**
	* Changes an existing group name to a new group name in an existing group.
	*
	* @param context VM context containing information on the current user.
	* @param sParentName the promotion group which contains the group member to rename
	* @param sOldGroupName the group in sParentName to rename
	* @param sNewGroupName the new name of sOldGroupName in sParentName
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmAccessDBOpenedReadOnlyException if the access database is opened as read only
	* @exception VmNoSuchGroupInAccessDBException
	* @exception VmGroupAlreadyExistsInAccessDBException
	* @exception VmException if VAULT is unable to process the request.
	*/
    public void   renameGroupInGroup(VmsContext context, String sParentName, String sOldGroupName, String sNewGroupName)
            throws VmInvalidParameterException,
                   VmAccessDBOpenedReadOnlyException,
                   VmNoSuchGroupInAccessDBException,
                   VmGroupAlreadyExistsInAccessDBException,
                   VmException
    {
        // The parent group comes first, then the old member name, then the new one.
        Object [] params = new Object[] { context , sParentName, sOldGroupName , sNewGroupName };
        runRemoteVm ("renameGroupInGroup", params);
    }

	/**
	* Returns a list of the user ID's currently in the access database.
	*
	* @param context VM context containing information on the current user.
	* @return Vector of String type objects containing the user ID's or an empty vector if there are no users in the database
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmException if VAULT is unable to process the request.
	*/
    public Vector getUsers(VmsContext context)
            throws VmInvalidParameterException,
                   VmException
    {
            Object [] params = new Object[] { context };
            // The Vector is returned as the remote service sent it. This proxy does not copy it or
            // check its element types.
            return (Vector)runRemoteVm ("getUsers", params);
    }

	/**
     * Returns a list of the groups currently in the access database.
     *
     * @param context VM context containing information on the current user.
     * @return Vector of String type objects containing the group names or an empty vector if there are no groups in the database
     * @exception VmInvalidParameterException if one of the parameters in invalid
     * @exception VmException if VAULT is unable to process the request.
	*/
    public Vector getGroups(VmsContext context)
            throws VmInvalidParameterException,
                   VmException
    {           
        Object [] params = new Object[] { context };
        return (Vector)runRemoteVm ("getGroups", params);
    }

	/**
	* Returns a list of the privileges currently in the access database.
	*
	* @param context VM context containing information on the current user.
	* @param flags specifies the type of privileges to return.
	* @return Vector of String type objects containing the permission or empty vector if there are no permissions in the database
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmException if VAULT is unable to process the request.
	*/
    public Vector getPrivileges(VmsContext context, AccessDatabaseGetPrivilegesFlags flags)
            throws VmInvalidParameterException,
                   VmException
    {
        Object [] params = new Object[] { context , flags };
            // The flags object is sent unchanged. How it filters the results is decided on the
            // remote side.
            return (Vector)runRemoteVm ("getPrivileges", params);
    }

	/**
	* Returns a list of the user ID's in a promotion group.
	*
	* @param context VM context containing information on the current user.
	* @param sGroupName the promotion group name to query
	* @return Vector of String type objects containing the user names in sGroupName or an empty vector if there are no users
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmNoSuchGroupInAccessDBException if sGroupName does not exist
	* @exception VmException if VAULT is unable to process the request.
	*/
    public Vector getUsersInGroup(VmsContext context, String sGroupName)
            throws VmInvalidParameterException,
                   VmNoSuchGroupInAccessDBException,
                   VmException
    {
        Object [] params = new Object[] { context , sGroupName };
            return (Vector)runRemoteVm ("getUsersInGroup", params);
    }

    /**
     * Returns a list of all of the direct descendent groups in the group name.
     *
     * @param context VM context containing information on the current user.
     * @param sGroupName the promotion group name to query
     * @return Vector of String type objects containing the group names in sGroupName or an empty vector if there are no groups.
     * @exception VmInvalidParameterException if one of the parameters in invalid
     * @exception VmNoSuchGroupInAccessDBException if sGroupName does not exist
     * @exception VmException if VAULT is unable to process the request.
     */
    public Vector getGroupsInGroup(VmsContext context, String sGroupName)
            throws VmInvalidParameterException,
                   VmNoSuchGroupInAccessDBException,
                   VmException
    {
        Object [] params = new Object[] { context , sGroupName };
            return (Vector)runRemoteVm ("getGroupsInGroup", params);
    }
	/**
	* Returns a list of the promotion groups that the user sName belongs to.
	*
	* @param context VM context containing information on the current user.
	* @param sName the user ID to query
	* @return Vector of String type objects containing the promotion groups of sName or empty vector if user belongs to no groups
	* @exception VmInvalidParameterException if one of the parameters in invalid
	* @exception VmNoSuchUserInAccessDBException if sName does not exist
	* @exception VmException if VAULT is unable to process the request.
	*/
    public Vector getGroupsUserIsIn(VmsContext context, String sName)
            throws VmInvalidParameterException,
                   VmNoSuchUserInAccessDBException,
                   VmException
    {
        Object [] params = new Object[] { context , sName };
            return (Vector)runRemoteVm ("getGroupsUserIsIn", params);
    }

    /**
     * All promotion groups assigned to the permission.
     * @param context VM context containing information on the current user.
     * @param sName the name of the privilege to query
     * @return Vector of String with members being promotion groups that have the permission and an empty vector if no groups contain the permission.
     * @exception VmInvalidParameterException if one of the parameters in invalid
     * @exception VmNoSuchPrivilegeInAccessDBException permission
     * @exception VmException  if VAULT is unable to process the request.
     */
    public Vector getPromotionGroupsAssignedToPrivilege(VmsContext context, String sName)
            throws VmInvalidParameterException,
                   VmNoSuchPrivilegeInAccessDBException,
                   VmException
    {
        Object [] params = new Object[] { context , sName };
            return (Vector)runRemoteVm ("getPromotionGroupsAssignedToPrivilege", params);
    }

	/**
    * Determines if a user ID and password combination is allowed in the access database.
    *
    * @param context VM context containing information on the current user.
    * @param sUserName the user ID to validate
    * @param sPassword the password for sUserName
    *
    * @exception VmInvalidParameterException if one of the parameters in invalid
    * @exception PvcsFileSystemNoSuchFileException
    * @exception VmAccessDBNotSpecifiedException
    * @exception VmUnableToOpenAccessDBException cannot read/open the access database
    * @exception VmCorruptAccessDBException
    * @exception VmNoSuchUserInAccessDBException
    * @exception VmUserInAccessDBExpiredException
    * @exception VmInvalidPasswordForUserInAccessDBException
    * @exception VmException if VAULT is unable to process the request.
    * @exception PvcsException if VAULT is unable to process the request.
    */
    public void isUserValid(VmsContext context, String sUserName, String sPassword)
            throws VmInvalidParameterException,
                   PvcsFileSystemNoSuchFileException,
                   VmAccessDBNotSpecifiedException,
                   VmUnableToOpenAccessDBException,
                   VmCorruptAccessDBException,
                   VmNoSuchUserInAccessDBException,
                   VmUserInAccessDBExpiredException,
                   VmInvalidPasswordForUserInAccessDBException,
                   VmException,
                   PvcsException

    {
        // Nothing is returned. The combination counts as valid only when the call completes
        // without throwing, and each rejection reason arrives as its own exception type.
        Object [] params = new Object[] { context , sUserName , sPassword };
        // This uses runRemotePvcs so that the PvcsException-level failures declared above can
        // reach the caller.
        runRemotePvcs ("isUserValid", params);
    }

}
