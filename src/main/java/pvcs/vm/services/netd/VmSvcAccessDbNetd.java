/*
 * Forwards access-database operations to a remote service instead of doing the work locally:
 * database creation and reading, user, group and privilege edits and queries, and security
 * configuration. Every method except configureSecurityClose follows the same steps. It packs its
 * arguments into an Object array, takes the daemon connection lock, and calls runRemoteVm,
 * runRemotePvcs or runRemoteNoError with m_remoteKey and a name equal to its own Java method name.
 * It then releases the lock in a finally block, so a thrown remote error never leaves the
 * connection held. Replies arrive as Object and are cast here to the declared return type.
 * configureSecuritySave is the only method that also changes local state after the remote call.
 */
package pvcs.vm.services.netd;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.exception.PvcsFileSystemInvalidFilenameException;
import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsFileSystemNoSuchFileException;
import pvcs.system.PvcsRemoteService;
import pvcs.util.CachedThread;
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
 * Declares no fields of its own. The lock, the remote-call helpers, m_remoteKey and stat all come
 * from VmSvcFileNetd, so any state these methods share lives in the superclass.
 */
public class VmSvcAccessDbNetd
    extends
        VmSvcFileNetd
    implements
        VmSvcAccessDb
{
    
    /**
     * Hands the remote service, muxMgr and the VM_SVC_ACCESS_DB constant to the superclass;
     * nothing else is set up here.
     */
    public VmSvcAccessDbNetd(PvcsRemoteService svc, MuxMgr muxMgr) {
        super(svc, muxMgr, VmServicesRemote.VM_SVC_ACCESS_DB);
    }

    public void create(String accessDbFilename) throws
    	VmInvalidParameterException,
    	PvcsFileSystemNoSuchFileException,
    	VmUnableToOpenAccessDBException,
    	VmException
    {
        // This is the only remote call whose array holds no VmsContext, just the filename, and
        // runRemoteVm's result is ignored.
        Object parms[] = {accessDbFilename};
        try {
            // The remote call runs only while the daemon connection lock is held, and the finally
            // block releases it whether the call returns or throws. Every remote method below
            // repeats this shape, so a new method should keep both the lock and the finally
            // unlock.
            lockDmnConnection();
            runRemoteVm(m_remoteKey, "create", parms);
        } finally {
            unlockDmnConnection();
        }
    }

    public boolean doesUserHavePrivilege(VmsContext vmsContext, String accessDbFilename) throws
    	VmInvalidParameterException,
    	VmNoSuchUserInAccessDBException,
    	VmNoSuchPrivilegeInAccessDBException,
    	VmException,
    	PvcsException
    {
        Object parms[] = {vmsContext, accessDbFilename};
        boolean ret = false;
        try {
            lockDmnConnection();
            // The reply is cast to Boolean and unboxed. A null reply therefore throws
            // NullPointerException and a non-Boolean reply throws ClassCastException; neither
            // yields the false default of ret.
            ret = ((Boolean)runRemoteVm(m_remoteKey, "doesUserHavePrivilege", parms)).booleanValue();
        } finally {
            unlockDmnConnection();
        }
        return ret;
    }

	public Hashtable getUserCorePrivileges(VmsContext vmsContext) throws
		VmInvalidParameterException,
		VmNoSuchUserInAccessDBException,
		VmNoSuchPrivilegeInAccessDBException,
		VmException,
		PvcsException
	{
		Hashtable ret = null;
		// checkThread runs before the lock is taken, and only in this method. If it throws, no
		// lock is taken and no request is sent.
		CachedThread.checkThread();
		Object parms[] = {vmsContext};
		try {
			lockDmnConnection();
			// This uses runRemotePvcs, like the other privilege queries and configureSecurityOpen
			// and Save, rather than runRemoteVm. The key and value types of the returned Hashtable
			// are not fixed by this code.
			ret = (Hashtable)runRemotePvcs(m_remoteKey, "getUserCorePrivileges", parms);
		} finally {
			unlockDmnConnection();
		}
		return ret;			
	}

	public Vector getUserPrivileges(VmsContext vmsContext) throws
		VmInvalidParameterException,
		VmNoSuchUserInAccessDBException,
		VmException,
		PvcsException
	{
		Vector ret = null;
		Object parms[] = {vmsContext};
		try {
			lockDmnConnection();
			// Differs from getUserBasePrivileges only in the remote name sent; both return the
			// received Vector without copying or checking its elements.
			ret = (Vector)runRemotePvcs(m_remoteKey, "getUserPrivileges", parms);
		} finally {
			unlockDmnConnection();
		}
		return ret;
	}

	public Vector getUserBasePrivileges(VmsContext vmsContext) throws
		VmInvalidParameterException,
		VmNoSuchUserInAccessDBException,
		VmException,
		PvcsException
	{
		Vector ret = null;
		Object parms[] = {vmsContext};
		try {
			lockDmnConnection();
			// Same array and helper as getUserPrivileges, so a wrong name string here would
			// silently return the other list.
			ret = (Vector)runRemotePvcs(m_remoteKey, "getUserBasePrivileges", parms);
		} finally {
			unlockDmnConnection();
		}
		return ret;
	}

    public Vector getPrivilegeInfo(VmsContext vmsContext, String privilegeName) throws
		VmInvalidParameterException,
		VmNoSuchPrivilegeInAccessDBException,
		VmException,
		PvcsException
    {
		Vector ret = null;
		// privilegeName gets no local check, so a null or empty name is sent exactly as given.
		Object parms[] = {vmsContext, privilegeName};
		try {
			lockDmnConnection();
			ret = (Vector)runRemotePvcs(m_remoteKey, "getPrivilegeInfo", parms);
		} finally {
			unlockDmnConnection();
		}
		return ret;    	
    }
	
	public Vector getAllPrivilegeInfo(VmsContext vmsContext, String accessDbFilename) throws
		VmInvalidParameterException,
		VmNoSuchPrivilegeInAccessDBException,
		VmException,
		PvcsException
	{
		Vector ret = null;
		// The database file is named explicitly by accessDbFilename rather than taken from the
		// context alone.
		Object parms[] = {vmsContext, accessDbFilename};
		try {
			lockDmnConnection();
			ret = (Vector)runRemotePvcs(m_remoteKey, "getAllPrivilegeInfo", parms);
		} finally {
			unlockDmnConnection();
		}
		return ret;		
	}
	
	public ConfigureSecurity configureSecurityOpen(VmsContext vmsContext, ConfigureSecurityOpenCmdOptions options) throws
		IllegalArgumentException,
		PvcsFileSystemAccessDeniedException,
		PvcsFileSystemInvalidFilenameException,
		PvcsFileSystemNoSuchDirectoryException,
		VmInvalidParameterException,
		VmException,
		PvcsException		
	{   
		ConfigureSecurity ret = null;
		Object parms[] = {vmsContext, options};
		try {
			lockDmnConnection();
			// The returned ConfigureSecurity is not stored anywhere by this method.
			// configureSecuritySave reads its ConfigureSecurity only from its own options
			// argument, through getConfigureSecurity.
			ret = (ConfigureSecurity)runRemotePvcs(m_remoteKey, "configureSecurityOpen", parms);
			
		} finally {
			unlockDmnConnection();
		}
		return ret;		
	}
	
	public UserInfo[] configureSecuritySave(VmsContext vmsContext, ConfigureSecurityCmdOptions options) throws
    		IllegalArgumentException,
    		PvcsFileSystemAccessDeniedException,
    		PvcsFileSystemInvalidFilenameException,
    		PvcsFileSystemNoSuchDirectoryException,
    		VmInvalidParameterException,
    		VmException,
    		PvcsException
	{
		
		UserInfo[] ret = null;
		// The array carries options, which also hold the ConfigureSecurity that is updated locally
		// after the call.
		Object parms[] = {vmsContext, options};
		// cs is read before the try so the finally block can reach it. A null options throws here,
		// before any lock or remote request.
		ConfigureSecurity cs = options.getConfigureSecurity();
		try {
			lockDmnConnection();
			ret = (UserInfo[])runRemotePvcs(m_remoteKey, "configureSecuritySave", parms);
			// Change states are reset only when the remote save returns normally; if the save
			// throws, cs keeps its change states.
			cs.resetChangeStates();
		} finally {
			// The access database modification time is recorded in finally, so it is refreshed
			// even after a failed save. stat issues a second remote request while the lock is
			// still held. If stat itself throws, that exception replaces any earlier one, and the
			// unlock below still runs.
			try {
				cs.setLastAccessDbModTime(stat(options.getAccessDbPath()).getModTime());
			} finally {
				unlockDmnConnection();
			}
		}
		return ret;	
	}

	public void configureSecurityClose(ConfigureSecurityCmdOptions options) throws
    		IllegalArgumentException,
    		PvcsException
	{
		// Purely local: it takes no lock and sends no request, and only clears the
		// ConfigureSecurity held by options.
		options.setConfigureSecurity(null);	
	}
	
	public String createFromDefault(VmsContext vmsContext, VmCreateCmdOptions options) throws PvcsException
	{
		String ret = null;
		Object parms[] = {vmsContext, options};
		try {		
			lockDmnConnection();
			// runRemoteNoError is used only here and in createFromExisting, and both declare only
			// PvcsException. The reply is cast to String, and a null reply passes straight through
			// as a null return.
			ret = (String)runRemoteNoError(m_remoteKey, "createFromDefault", parms);
		} finally {
			unlockDmnConnection();
		}		
		return ret;
	}
	
	public void createFromExisting(VmsContext vmsContext, VmCreateCmdOptions options) throws PvcsException
	{
		Object parms[] = {vmsContext, options};
		try {		
			lockDmnConnection();
			// Same helper and array as createFromDefault, but any reply is discarded.
			runRemoteNoError(m_remoteKey, "createFromExisting", parms);
		} finally {
			unlockDmnConnection();
		}			
	}
	
	public void readDb(VmsContext vmsContext, ReadAccessDBCmdOptions options) throws
    		VmInvalidParameterException,
    		PvcsFileSystemNoSuchFileException,
    		PvcsFileSystemFileBusyException,
    		PvcsException,
    		VmException
	{
		Object parms[] = {vmsContext, options};
		try {		
			lockDmnConnection();
			// Declares both PvcsException and VmException yet calls runRemoteVm, and keeps no
			// result, so its effect is whatever the remote side does with options.
			runRemoteVm(m_remoteKey, "readDb", parms);
		} finally {
			unlockDmnConnection();
		}			
	}
	
	public boolean isUser(VmsContext vmsContext, String accdbPath) throws
    		VmUnableToOpenAccessDBException,
    		VmException
	{
		// The database path travels with each call, so the caller picks which database is checked
		// every time.
		Object parms[] = {vmsContext, accdbPath};
		boolean ret = false;
		try {		
			lockDmnConnection();
			// Unboxed like doesUserHavePrivilege, so a null reply raises NullPointerException
			// instead of returning false.
			ret = ((Boolean)runRemoteVm(m_remoteKey, "isUser", parms)).booleanValue();
		} finally {
			unlockDmnConnection();
		}			
		return ret;		
	}
	
	public void createUser(VmsContext vmsContext, String user, String fullName,
						   Vector groups, Date startDate, Date endDate, AccessDatabaseCreateUserFlags flags) throws
			VmInvalidParameterException,
			VmAccessDBOpenedReadOnlyException,
			VmUserAlreadyExistsInAccessDBException,
			VmNoSuchUserInAccessDBException,     	
			VmNoSuchPrivilegeInAccessDBException,
			VmInvalidDateException,
			VmException
	{ 
		// Seven entries in parameter order. groups, startDate, endDate and flags are sent without
		// local checks, so null dates or an empty groups Vector go to the remote side unchanged.
		Object parms[] = {vmsContext, user, fullName, groups, startDate, endDate, flags};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "createUser", parms);
		} finally {
			unlockDmnConnection();
		}					
	}
	
	public void createGroup(VmsContext vmsContext,
							String groupName,
							Vector users,
							Vector groups,
							Vector privileges,
							AccessDatabaseCreateGroupFlags flags) throws
			VmInvalidParameterException,
			VmAccessDBOpenedReadOnlyException,
			VmGroupAlreadyExistsInAccessDBException,
			VmNoSuchUserInAccessDBException,
			VmNoSuchGroupInAccessDBException,
			VmNoSuchPrivilegeInAccessDBException,
			VmException
	{
		// users, groups and privileges are all raw Vectors, so swapping two of them compiles and
		// sends the members in the wrong slots with no local error.
		Object parms[] = {vmsContext, groupName, users, groups, privileges, flags};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "createGroup", parms);
		} finally {
			unlockDmnConnection();
		}					
	}
	
	public void createPrivilege(VmsContext vmsContext,
								String privilege,
								Vector users,
								Vector groups,
								AccessDatabaseCreatePrivilegeFlags flags) throws
			VmInvalidParameterException,
			VmAccessDBOpenedReadOnlyException,
			VmPrivilegeAlreadyExistsInAccessDBException,
			VmNoSuchPrivilegeInAccessDBException,
			VmException
	{
		// As in createGroup, users precedes groups and both are raw Vectors, so their order must
		// match the parameter list.
		Object parms[] = {vmsContext, privilege, users, groups, flags};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "createPrivilege", parms);
		} finally {
			unlockDmnConnection();
		}					
	}
	
	public void deleteUser(VmsContext vmsContext,
					   	   String user) throws
    		VmInvalidParameterException,
    		VmAccessDBOpenedReadOnlyException,
    		VmNoSuchUserInAccessDBException,
    		VmException
	{
		// Only the context and the user name are sent; no local check that the user exists.
		Object parms[] = {vmsContext, user};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "deleteUser", parms);
		} finally {
			unlockDmnConnection();
		}					    	
	}
	
	public void deleteGroup(VmsContext vmsContext,
	           				String group) throws
			VmInvalidParameterException,
			VmAccessDBOpenedReadOnlyException,
			VmNoSuchGroupInAccessDBException,
			VmException
	{
		// Mirrors deleteUser with the group name in the second slot.
		Object parms[] = {vmsContext, group};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "deleteGroup", parms);
		} finally {
			unlockDmnConnection();
		}					    	
	}
	 
	public void deletePrivilege(VmsContext vmsContext,
	             				String privilege) throws
			VmInvalidParameterException,
			VmAccessDBOpenedReadOnlyException,
			VmNoSuchPrivilegeInAccessDBException,
			VmException
	{
		// Mirrors deleteUser with the privilege name in the second slot.
		Object parms[] = {vmsContext, privilege};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "deletePrivilege", parms);
		} finally {
			unlockDmnConnection();
		}					 
	}
	
	public void renameUser(VmsContext vmsContext,
						   String oldName, 
	       				   String newName) throws
			VmInvalidParameterException,
			VmAccessDBOpenedReadOnlyException,
			VmNoSuchUserInAccessDBException,
			VmUserAlreadyExistsInAccessDBException,
			VmException
	{
		// oldName precedes newName. Both are Strings, so swapping them compiles and sends the
		// names in the opposite order.
		Object parms[] = {vmsContext, oldName, newName};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "renameUser", parms);
		} finally {
			unlockDmnConnection();
		}					 
	}
	
	public void renameGroup(VmsContext vmsContext,
							String oldName, 
		       				String newName) throws
			VmInvalidParameterException,
			VmAccessDBOpenedReadOnlyException,
			VmNoSuchGroupInAccessDBException,
			VmGroupAlreadyExistsInAccessDBException,
			VmException
	{
		// Same old-then-new order as renameUser; a rename to an existing name comes back as one of
		// the declared exceptions.
		Object parms[] = {vmsContext, oldName, newName};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "renameGroup", parms);
		} finally {
			unlockDmnConnection();
		}					 
	}
	
	public void renamePrivilege(VmsContext vmsContext, String oldName, String newName) throws
    		VmInvalidParameterException,
    		VmAccessDBOpenedReadOnlyException,
    		VmNoSuchPrivilegeInAccessDBException,
    		VmPrivilegeAlreadyExistsInAccessDBException,
    		VmException
    {
		// Same old-then-new order as renameUser and renameGroup.
		Object parms[] = {vmsContext, oldName, newName};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "renamePrivilege", parms);
		} finally {
			unlockDmnConnection();
		}					     	
    }
	
	public AccessDatabaseUserInfo getUserInfo(VmsContext vmsContext, AccessDbUserInfoCmdOptions opts) throws
			VmInvalidParameterException,
			VmNoSuchUserInAccessDBException,
			VmException
	{
		// Differs from getUserInfoEx only in the remote name; both cast the reply to
		// AccessDatabaseUserInfo, so a null reply returns null.
		Object parms[] = {vmsContext, opts};
		AccessDatabaseUserInfo ret = null;
		try {		
			lockDmnConnection();
			ret = (AccessDatabaseUserInfo)runRemoteVm(m_remoteKey, "getUserInfo", parms);
		} finally {
			unlockDmnConnection();
		}		
		return ret;		
	}
	
	public AccessDatabaseUserInfo getUserInfoEx(VmsContext vmsContext, AccessDbUserInfoCmdOptions opts) throws
			VmInvalidParameterException,
			VmNoSuchUserInAccessDBException,
			VmException
	{
		// The returned object has the same type as getUserInfo's, so callers cannot tell the two
		// replies apart by type.
		Object parms[] = {vmsContext, opts};
		AccessDatabaseUserInfo ret = null;
		try {		
			lockDmnConnection();
			ret = (AccessDatabaseUserInfo)runRemoteVm(m_remoteKey, "getUserInfoEx", parms);
		} finally {
			unlockDmnConnection();
		}		
		return ret;		
	}
	
	public Vector getGroupInfo(VmsContext vmsContext, String groupName) throws
			VmInvalidParameterException,
			VmNoSuchGroupInAccessDBException,
			VmException
	{
		// The group's details come back as an untyped Vector; its layout is not defined here.
		Object parms[] = {vmsContext, groupName};
		Vector ret = null;
		try {		
			lockDmnConnection();
			ret = (Vector)runRemoteVm(m_remoteKey, "getGroupInfo", parms);
		} finally {
			unlockDmnConnection();
		}		
		return ret;
	}
	
	public void addUserToGroup(VmsContext vmsContext, String user, String group) throws
			VmInvalidParameterException,
			VmAccessDBOpenedReadOnlyException,
			VmNoSuchGroupInAccessDBException,
			VmNoSuchUserInAccessDBException,
			VmUserAlreadyExistsInAccessDBException,
			VmException
	{
		// user precedes group in the array; both are Strings, so the order is the only thing that
		// tells them apart.
		Object parms[] = {vmsContext, user, group};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "addUserToGroup", parms);
		} finally {
			unlockDmnConnection();
		}		
	}
	
	public void addGroupToGroup(VmsContext vmsContext, String group, String targetGroup) throws
			VmInvalidParameterException,
			VmAccessDBOpenedReadOnlyException,
			VmNoSuchGroupInAccessDBException,
			VmGroupAlreadyExistsInAccessDBException,
			VmException
	{
		// group precedes targetGroup; reversing them compiles and sends the nesting the other way
		// round.
		Object parms[] = {vmsContext, group, targetGroup};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "addGroupToGroup", parms);
		} finally {
			unlockDmnConnection();
		}		
	}
	
	public void removeUserFromGroup(VmsContext vmsContext, String user, String group) throws
    		VmInvalidParameterException,
    		VmAccessDBOpenedReadOnlyException,
    		VmNoSuchGroupInAccessDBException,
    		VmNoSuchUserInAccessDBException,
    		VmException
	{
		// Same user-then-group order as addUserToGroup.
		Object parms[] = {vmsContext, user, group};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "removeUserFromGroup", parms);
		} finally {
			unlockDmnConnection();
		}				
	}
	
	public void removeGroupFromGroup(VmsContext vmsContext, String group, String targetGroup) throws
			VmInvalidParameterException,
			VmAccessDBOpenedReadOnlyException,
			VmNoSuchGroupInAccessDBException,
			VmException
	{
		// Same group-then-targetGroup order as addGroupToGroup.
		Object parms[] = {vmsContext, group, targetGroup};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "removeGroupFromGroup", parms);
		} finally {
			unlockDmnConnection();
		}				
		
	}
	
	public void renameUserInGroup(VmsContext vmsContext, String group, String oldName, String newName) throws
			VmInvalidParameterException,
			VmAccessDBOpenedReadOnlyException,
			VmNoSuchGroupInAccessDBException,
			VmNoSuchUserInAccessDBException,
			VmUserAlreadyExistsInAccessDBException,
			VmException
	{
		// The group comes first, then the old and new user names, so four Strings are matched
		// purely by position.
		Object parms[] = {vmsContext, group, oldName, newName};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "renameUserInGroup", parms);
		} finally {
			unlockDmnConnection();
		}				
		
	}
	
	public void renameGroupInGroup(VmsContext vmsContext, String group, String oldName, String newName) throws
    		VmInvalidParameterException,
    		VmAccessDBOpenedReadOnlyException,
    		VmNoSuchGroupInAccessDBException,
    		VmGroupAlreadyExistsInAccessDBException,
    		VmException
	{
		// Same four-String positional layout as renameUserInGroup, with group names in place of
		// user names.
		Object parms[] = {vmsContext, group, oldName, newName};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "renameGroupInGroup", parms);
		} finally {
			unlockDmnConnection();
		}						
	}
	
	public Vector getUsers(VmsContext vmsContext) throws
			VmInvalidParameterException,
			VmException
	{
		// Sends only the context; the user list comes back as a raw Vector.
		Object parms[] = {vmsContext};
		Vector ret = null;
		try {		
			lockDmnConnection();
			ret = (Vector)runRemoteVm(m_remoteKey, "getUsers", parms);
		} finally {
			unlockDmnConnection();
		}				
		return ret;
	}
	
	public Vector getGroups(VmsContext vmsContext) throws
			VmInvalidParameterException,
			VmException
	{
		// Sends only the context, like getUsers.
		Object parms[] = {vmsContext};
		Vector ret = null;
		try {		
			lockDmnConnection();
			ret = (Vector)runRemoteVm(m_remoteKey, "getGroups", parms);
		} finally {
			unlockDmnConnection();
		}				
		return ret;		
	}
	
	public Vector getPrivileges(VmsContext vmsContext, AccessDatabaseGetPrivilegesFlags opts) throws
			VmInvalidParameterException,
			VmException
	{
		// The flags object is sent as given and shapes the query only on the remote side; no local
		// filtering is done on the result.
		Object parms[] = {vmsContext, opts};
		Vector ret = null;
		try {		
			lockDmnConnection();
			ret = (Vector)runRemoteVm(m_remoteKey, "getPrivileges", parms);
		} finally {
			unlockDmnConnection();
		}				
		return ret;		
	}
	
	public Vector getUsersInGroup(VmsContext vmsContext, String group) throws
			VmInvalidParameterException,
			VmNoSuchGroupInAccessDBException,
			VmException
	{
		// A group with no members may come back empty or null; either is returned unchanged.
		Object parms[] = {vmsContext, group};
		Vector ret = null;
		try {		
			lockDmnConnection();
			ret = (Vector)runRemoteVm(m_remoteKey, "getUsersInGroup", parms);
		} finally {
			unlockDmnConnection();
		}				
		return ret;		
	}
	
	public Vector getGroupsInGroup(VmsContext vmsContext, String group) throws
			VmInvalidParameterException,
			VmNoSuchGroupInAccessDBException,
			VmException
	{
		// Same shape as getUsersInGroup, but for nested groups.
		Object parms[] = {vmsContext, group};
		Vector ret = null;
		try {		
			lockDmnConnection();
			ret = (Vector)runRemoteVm(m_remoteKey, "getGroupsInGroup", parms);
		} finally {
			unlockDmnConnection();
		}				
		return ret;		
	}
	
	public Vector getGroupsUserIsIn(VmsContext vmsContext, String user) throws
			VmInvalidParameterException,
			VmNoSuchUserInAccessDBException,
			VmException
	{
		// The lookup is by user rather than group; the result is returned unchanged.
		Object parms[] = {vmsContext, user};
		Vector ret = null;
		try {		
			lockDmnConnection();
			ret = (Vector)runRemoteVm(m_remoteKey, "getGroupsUserIsIn", parms);
		} finally {
			unlockDmnConnection();
		}				
		return ret;		
	}
	
	public Vector getPromotionGroupsAssignedToPrivilege(VmsContext vmsContext, String privilege) throws
			VmInvalidParameterException,
			VmNoSuchPrivilegeInAccessDBException,
			VmException
	{
		// The privilege name is sent unchecked, and the Vector comes back as received.
		Object parms[] = {vmsContext, privilege};
		Vector ret = null;
		try {		
			lockDmnConnection();
			ret = (Vector)runRemoteVm(m_remoteKey, "getPromotionGroupsAssignedToPrivilege", parms);
		} finally {
			unlockDmnConnection();
		}				
		return ret;		
	}

	public void isUserValid(VmsContext vmsContext, String userName, String password) throws
		VmInvalidParameterException,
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
		// The password goes into the array as a plain String next to the user name. The method
		// returns nothing, so a rejected login can reach the caller only as one of the declared
		// exceptions, and a normal return means none was raised.
		Object parms[] = {vmsContext, userName, password};
		try {		
			lockDmnConnection();
			runRemoteVm(m_remoteKey, "isUserValid", parms);
		} finally {
			unlockDmnConnection();
		}     	
	}  
}
