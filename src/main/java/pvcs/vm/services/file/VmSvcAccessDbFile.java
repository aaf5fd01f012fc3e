/*
 * Serves access-database requests (privileges, users, groups, security configuration and password
 * checks) by handing each one to a single AccessDatabase built from the connection and lock given
 * to the constructor. From isUser onward, every method writes its work as an anonymous
 * AccessDbAction and runs it through m_accessDb.accessDbAction, which supplies the
 * VmsAccessDatabase that performAction works on. All of those except isUserValid turn any
 * PvcsException leaving that call into a VmException with the same message. The privilege queries,
 * the security configuration calls, readDb and createFromExisting call m_accessDb directly and let
 * its exceptions through unchanged. createFromDefault runs while holding Mutex.mutex, between a
 * switch to the effective user id and a switch back to the real one.
 */
package pvcs.vm.services.file;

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
import pvcs.system.KeyResourceLock;
import pvcs.system.PvcsConnection;
import pvcs.util.SetUID;
import pvcs.vm.param.AccessDatabaseCreateGroupFlags;
import pvcs.vm.param.AccessDatabaseCreatePrivilegeFlags;
import pvcs.vm.param.AccessDatabaseCreateUserFlags;
import pvcs.vm.param.AccessDatabaseGetPrivilegesFlags;
import pvcs.vm.param.AccessDatabaseUserInfo;
import pvcs.vm.param.AccessDbAction;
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
import pvcs.vm.param.VmsAccessDatabase;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmSvcAccessDb;
import pvcs.vm.vms.AccessDatabase;
import pvcs.vm.vms.CurrentUser;
import pvcs.vm.vms.Mutex;

/**
 * Description:  VmSvcAccessDbFile is the file implementation of the VmSvcAccessDb
 *               service.  It delegates the access database operations to an
 *               AccessDatabase instance.
 */
public class VmSvcAccessDbFile extends VmSvcFileFile implements VmSvcAccessDb
{
    /**
     * Static, so one value is shared by every instance of this class; each constructor call
     * replaces it, and the AccessDatabase built in that same call receives the value just set.
     */
    protected static KeyResourceLock m_resourceLock = null;
    /**
     * In the shown code this is used only to build m_accessDb.
     */
    protected PvcsConnection m_connection;
    /**
     * The delegate that every operation except create goes through; in this class it is assigned
     * only in the constructor.
     */
    AccessDatabase m_accessDb;


    /**
     * Stores the connection and lock and then builds the AccessDatabase from them.
     */
    public VmSvcAccessDbFile(PvcsConnection connection, KeyResourceLock resourceLock)
    {
        super();

        m_connection = connection;
        m_resourceLock = resourceLock;
        // Reads the two fields assigned just above, so those assignments must stay before it; the
        // lock object passed here stays with this delegate even if a later instance replaces
        // m_resourceLock.
        m_accessDb = new AccessDatabase(m_connection, m_resourceLock);
    }

    /**
     * Declared by the service but not available in this file implementation: every call ends in
     * PvcsNotSupportedException, whatever accessDbName holds, null included.
     */
    public void create(
        String accessDbName)
        throws VmInvalidParameterException,
        PvcsFileSystemNoSuchFileException,
        VmUnableToOpenAccessDBException,
        VmException
    {
        throw new PvcsNotSupportedException();
    }

    /**
     * Answers directly from m_accessDb without an AccessDbAction, so any exception it throws
     * reaches the caller with its original type; the same holds for the privilege queries down to
     * getAllPrivilegeInfo.
     */
    public boolean doesUserHavePrivilege(VmsContext context, String privilegeName)
        throws
        VmInvalidParameterException,
        VmNoSuchUserInAccessDBException,
        VmNoSuchPrivilegeInAccessDBException,
        VmException,
        PvcsException
    {
        return m_accessDb.doesUserHavePrivilege(context, privilegeName);
    }

    public Hashtable getUserCorePrivileges(VmsContext context)
        throws
        VmInvalidParameterException,
        VmNoSuchUserInAccessDBException,
        VmNoSuchPrivilegeInAccessDBException,
        VmException,
        PvcsException
    {
        return m_accessDb.getUserCorePrivileges(context);
    }

    public Vector getUserPrivileges(VmsContext context)
        throws
        VmInvalidParameterException,
        VmNoSuchUserInAccessDBException,
        VmException,
        PvcsException
    {
        return m_accessDb.getUserPrivileges(context);
    }

    public Vector getUserBasePrivileges(VmsContext context)
        throws
        VmInvalidParameterException,
        VmNoSuchUserInAccessDBException,
        VmException,
        PvcsException
    {
        return m_accessDb.getUserBasePrivileges(context);
    }

    public Vector getPrivilegeInfo(VmsContext context, String privilegeName)
        throws
        VmInvalidParameterException,
        VmNoSuchPrivilegeInAccessDBException,
        VmException,
        PvcsException
    {
        return m_accessDb.getPrivilegeInfo(context, privilegeName);
    }

    public Vector getAllPrivilegeInfo(VmsContext context, String privilegeName)
        throws
        VmInvalidParameterException,
        VmNoSuchPrivilegeInAccessDBException,
        VmException,
        PvcsException
    {
        return m_accessDb.getAllPrivilegeInfo(context, privilegeName);
    }

    /**
     * The three configureSecurity methods pass their options straight to m_accessDb and return its
     * result as is; no mutex, user id switch or exception conversion is added here.
     */
    public ConfigureSecurity configureSecurityOpen(
        VmsContext context,
        ConfigureSecurityOpenCmdOptions options
    )
        throws IllegalArgumentException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException,
        VmInvalidParameterException,
        VmException,
        PvcsException
    {
        return (m_accessDb.configureSecurityOpen(context, options));
    }

    public UserInfo[] configureSecuritySave(
        VmsContext context,
        ConfigureSecurityCmdOptions options
    )
        throws IllegalArgumentException,
        PvcsFileSystemAccessDeniedException,
        PvcsFileSystemInvalidFilenameException,
        PvcsFileSystemNoSuchDirectoryException,
        VmInvalidParameterException,
        VmException,
        PvcsException
    {
        return (m_accessDb.configureSecuritySave(context, options));
    }

    /**
     * Unlike open and save it takes no context; only the options object is passed on.
     */
    public void configureSecurityClose(ConfigureSecurityCmdOptions options)
        throws IllegalArgumentException,
        PvcsException
    {
        m_accessDb.configureSecurityClose(options);
    }

    /**
     * Creates a database from the default and returns the name AccessDatabase gives back. The
     * whole call holds the Mutex.mutex monitor, so other code synchronized on that same object
     * cannot run while the effective user id is in force.
     */
    public String createFromDefault(
        VmsContext context,
        VmCreateCmdOptions options
    )
        throws PvcsException
    {
        // Assigned inside the try; if createFromDefault throws, the exception leaves the method
        // after the finally and this variable is never read.
        String accessDbName;

        // The default database is created under the effective user id
        synchronized (Mutex.mutex)
        {
            try
            {
                // Must come before the create so that the work runs under the effective id; if
                // this switch itself throws, the finally still switches back to the real id.
                SetUID.switchToEffectiveUID();
                accessDbName = m_accessDb.createFromDefault(context, options);
            }
            finally
            {
                // Runs on success and on failure, so no path out of the block leaves the effective
                // id in place, and because it is still inside the synchronized block the restore
                // happens before the monitor is released.
                SetUID.switchToRealUID();
            }
        }
        return accessDbName;
    }

    /**
     * Unlike createFromDefault there is no mutex and no user id switch, so the call runs under
     * whatever id is current.
     */
    public void createFromExisting(
        VmsContext context,
        VmCreateCmdOptions options
    )
        throws PvcsException
    {
        m_accessDb.createFromExisting(context, options);
    }

    /**
     * Passes straight through; file-busy and no-such-file exceptions from AccessDatabase keep
     * their own types.
     */
    public void readDb(
        VmsContext context,
        ReadAccessDBCmdOptions options
    )
        throws VmInvalidParameterException,
        PvcsFileSystemNoSuchFileException,
        PvcsFileSystemFileBusyException,
        PvcsException,
        VmException
    {
        m_accessDb.readDb(context, options);
    }

    /**
     * Uses the pattern shared by every method below: the work is an anonymous AccessDbAction, and
     * accessDbAction runs it against the VmsAccessDatabase it provides for the given context.
     * Parameters the action reads are final because anonymous classes in this style of Java may
     * capture only final locals and parameters.
     */
    public boolean isUser(final VmsContext context, final String user)
        throws VmUnableToOpenAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    // Boxes the boolean because performAction must return an Object; the caller
                    // below unboxes it.
                    return new Boolean(accessDb.isUser(user));
                }
            };
        try
        {
            // The cast expects accessDbAction to hand back the object performAction returned; this
            // action never returns null, so the unboxing has a value in that case.
            return ((Boolean)(m_accessDb.accessDbAction(context, action))).booleanValue();
        }
        catch (PvcsException e)
        {
            // Any PvcsException leaving accessDbAction becomes a plain VmException holding only
            // the message, so the caller loses the original exception type and stack trace.
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Adds a user with password, privileges, activation and expiration dates and flags; the action
     * passes all of them on unchanged, so any check on them happens inside VmsAccessDatabase, not
     * here.
     */
    public void createUser(
        VmsContext context,
        final String user,
        final String password,
        final Vector privilegeList,
        final Date activationDate,
        final Date expirationDate,
        final AccessDatabaseCreateUserFlags flags)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmUserAlreadyExistsInAccessDBException,
        VmNoSuchUserInAccessDBException,
        VmNoSuchPrivilegeInAccessDBException,
        VmInvalidDateException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.createUser(user, password, privilegeList, activationDate, expirationDate, flags);
                    // Mutating actions have no result, so null is returned and the caller ignores
                    // what accessDbAction hands back.
                    return null;
                }
            };
        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            // Whatever specific failure occurs inside the action, if it is a PvcsException the
            // caller receives it as a VmException carrying the same message.
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Creates the group together with its privileges, member users and member groups in one
     * action, so all five values reach VmsAccessDatabase in a single accessDbAction call.
     */
    public void createGroup(
        VmsContext context,
        final String group,
        final Vector privilegeList,
        final Vector userList,
        final Vector groupList,
        final AccessDatabaseCreateGroupFlags flags)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmGroupAlreadyExistsInAccessDBException,
        VmNoSuchUserInAccessDBException,
        VmNoSuchGroupInAccessDBException,
        VmNoSuchPrivilegeInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.createGroup(group, privilegeList, userList, groupList, flags);
                    return null;
                }
            };
        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Creates a privilege from a list of other privileges plus a list of promotion groups, both
     * handed over in one action.
     */
    public void createPrivilege(
        VmsContext context,
        final String privilege,
        final Vector privilegeList,
        final Vector promotionGroupList,
        final AccessDatabaseCreatePrivilegeFlags flags)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmPrivilegeAlreadyExistsInAccessDBException,
        VmNoSuchPrivilegeInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.createPrivilege(privilege, privilegeList, promotionGroupList, flags);
                    return null;
                }
            };

        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * The three delete methods differ only in which VmsAccessDatabase method the action calls;
     * each removes one entry by name and returns nothing.
     */
    public void deleteUser(VmsContext context, final String user)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmNoSuchUserInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.deleteUser(user);
                    return null;
                }
            };

        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    public void deleteGroup(VmsContext context, final String group)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmNoSuchGroupInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.deleteGroup(group);
                    return null;
                }
            };

        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    public void deletePrivilege(
        VmsContext context,
        final String privilege)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmNoSuchPrivilegeInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.deletePrivilege(privilege);
                    return null;
                }
            };

        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * The old and new names are passed together in one action; whether newUser already exists is
     * decided inside VmsAccessDatabase.
     */
    public void renameUser(
        VmsContext context,
        final String oldUser,
        final String newUser)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmNoSuchUserInAccessDBException,
        VmUserAlreadyExistsInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.renameUser(oldUser, newUser);
                    return null;
                }
            };

        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    public void renameGroup(
        VmsContext context,
        final String oldGroup,
        final String newGroup)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmNoSuchGroupInAccessDBException,
        VmGroupAlreadyExistsInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.renameGroup(oldGroup, newGroup);
                    return null;
                }
            };

        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    public void renamePrivilege(
        VmsContext context,
        final String oldPrivilege,
        final String newPrivilege)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmNoSuchPrivilegeInAccessDBException,
        VmPrivilegeAlreadyExistsInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.renamePrivilege(oldPrivilege, newPrivilege);
                    return null;
                }
            };

        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Both user-info methods pass the whole options object to the action and cast the result to
     * AccessDatabaseUserInfo; a result of another type would fail here with ClassCastException,
     * which the PvcsException catch does not cover.
     */
    public AccessDatabaseUserInfo getUserInfo(
        VmsContext context,
        final AccessDbUserInfoCmdOptions options)
        throws VmInvalidParameterException,
        VmNoSuchUserInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    return (accessDb.getUserInfo(options));
                }
            };
        try
        {
            return ((AccessDatabaseUserInfo) (m_accessDb.accessDbAction(context, action)));
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Same shape as getUserInfo, but the action calls getUserInfoEx, so any difference in the
     * returned details comes from there.
     */
    public AccessDatabaseUserInfo getUserInfoEx(
        VmsContext context,
        final AccessDbUserInfoCmdOptions options)
        throws VmInvalidParameterException,
        VmNoSuchUserInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    return (accessDb.getUserInfoEx(options));
                }
            };
        try
        {
            return ((AccessDatabaseUserInfo) (m_accessDb.accessDbAction(context, action)));
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * This cast, like the Vector casts below, accepts null, so a null result from the action
     * reaches the caller as null.
     */
    public Vector getGroupInfo(VmsContext context, final String group)
        throws VmInvalidParameterException,
        VmNoSuchGroupInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    return (accessDb.getGroupInfo(group));
                }
            };
        try
        {
            return ((Vector) (m_accessDb.accessDbAction(context, action)));
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Membership changes name the group first and the member second, and hand both to the action
     * in that order.
     */
    public void addUserToGroup(
        VmsContext context,
        final String group,
        final String newUserMember)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmNoSuchGroupInAccessDBException,
        VmNoSuchUserInAccessDBException,
        VmUserAlreadyExistsInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.addUserToGroup(group, newUserMember);
                    return null;
                }
            };
        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Adds a group as a member of another group, in the same group-then-member order as
     * addUserToGroup.
     */
    public void addGroupToGroup(
        VmsContext context,
        final String group,
        final String newGroupMember)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmNoSuchGroupInAccessDBException,
        VmGroupAlreadyExistsInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.addGroupToGroup(group, newGroupMember);
                    return null;
                }
            };

        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Removes a member; like the other membership edits it returns nothing and converts a
     * PvcsException into VmException.
     */
    public void removeUserFromGroup(
        VmsContext context,
        final String group,
        final String userMember)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmNoSuchGroupInAccessDBException,
        VmNoSuchUserInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.removeUserFromGroup(group, userMember);
                    return null;
                }
            };

        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    public void removeGroupFromGroup(
        VmsContext context,
        final String group,
        final String groupMember)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmNoSuchGroupInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.removeGroupFromGroup(group, groupMember);
                    return null;
                }
            };

        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Renames a member inside one group; the action receives the group, the old member name and
     * the new member name in that order.
     */
    public void renameUserInGroup(
        VmsContext context,
        final String group,
        final String oldUserMember,
        final String newUserMember)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmNoSuchGroupInAccessDBException,
        VmNoSuchUserInAccessDBException,
        VmUserAlreadyExistsInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.renameUserInGroup(group, oldUserMember, newUserMember);
                    return null;
                }
            };

        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    public void renameGroupInGroup(
        VmsContext context,
        final String group,
        final String oldGroupMember,
        final String newGroupMember)
        throws VmInvalidParameterException,
        VmAccessDBOpenedReadOnlyException,
        VmNoSuchGroupInAccessDBException,
        VmGroupAlreadyExistsInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    accessDb.renameGroupInGroup(group, oldGroupMember, newGroupMember);
                    return null;
                }
            };

        try
        {
            m_accessDb.accessDbAction(context, action);
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Read-only listing: the Vector produced by the action is returned as is, with no copying or
     * sorting here; getGroups follows the same steps.
     */
    public Vector getUsers(VmsContext context)
        throws VmInvalidParameterException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    return (accessDb.getUsers());
                }
            };
        try
        {
            return ((Vector) (m_accessDb.accessDbAction(context, action)));
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    public Vector getGroups(VmsContext context)
        throws VmInvalidParameterException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    return (accessDb.getGroups());
                }
            };

        try
        {
            return ((Vector) (m_accessDb.accessDbAction(context, action)));
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * The flags are captured by the action and passed to VmsAccessDatabase, which decides from
     * them which privileges are listed.
     */
    public Vector getPrivileges(
        VmsContext context,
        final AccessDatabaseGetPrivilegesFlags flags)
        throws VmInvalidParameterException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    return (accessDb.getPrivileges(flags));
                }
            };

        try
        {
            return ((Vector) (m_accessDb.accessDbAction(context, action)));
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Each of the three group queries takes one name, captures it in the action and returns the
     * action's Vector unchanged.
     */
    public Vector getUsersInGroup(VmsContext context, final String group)
        throws VmInvalidParameterException,
        VmNoSuchGroupInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    return (accessDb.getUsersInGroup(group));
                }
            };

        try
        {
            return ((Vector) (m_accessDb.accessDbAction(context, action)));
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    public Vector getGroupsInGroup(VmsContext context, final String group)
        throws VmInvalidParameterException,
        VmNoSuchGroupInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    return (accessDb.getGroupsInGroup(group));
                }
            };

        try
        {
            return ((Vector) (m_accessDb.accessDbAction(context, action)));
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    public Vector getGroupsUserIsIn(VmsContext context, final String user)
        throws VmInvalidParameterException,
        VmNoSuchUserInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    return (accessDb.getGroupsUserIsIn(user));
                }
            };

        try
        {
            return ((Vector) (m_accessDb.accessDbAction(context, action)));
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Lists the promotion groups assigned to one privilege; a PvcsException raised while doing so
     * arrives here as a VmException.
     */
    public Vector getPromotionGroupsAssignedToPrivilege(
        VmsContext context,
        final String privilege)
        throws VmInvalidParameterException,
        VmNoSuchPrivilegeInAccessDBException,
        VmException
    {
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {
                    return (accessDb.getPromotionGroupsAssignedToPrivilege(privilege));
                }
            };

        try
        {
            return ((Vector) (m_accessDb.accessDbAction(context, action)));
        }
        catch (PvcsException e)
        {
            throw new VmException(e.getMessage());
        }
    }

    /**
     * Checks a user and password against the database and returns normally only when both pass;
     * failure is reported by exception. It has no catch, so exceptions from accessDbAction keep
     * their own types, including the invalid-password exception thrown inside the action.
     */
    public void isUserValid(
        VmsContext context,
        final String user,
        final String password)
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
        AccessDbAction action = new AccessDbAction()
            {
                public Object performAction(VmsAccessDatabase accessDb)
                    throws PvcsException
                {

                   // The first login uses the password as given; if it throws, the action stops
                   // there and that exception is the result of the check. An empty password passes
                   // on this login alone, because the extra check is skipped for it.
                   accessDb.login(user, password, null);

                    //
                    // Non-empty passwords get an additional check below.
                    //
                    if (password.length() > 0)
                    {
                        // Starts true and is cleared only when the login source is LDAP.
                        boolean verifyPassword = true;
                        // Starts true and is cleared only when the second login below succeeds.
                        boolean passwordValid = true;

                        //
                        // Check if the login source is LDAP.  We dont expect PVCS
                        // passwords for users using LDAP
                        //
                        String source = new CurrentUser().getLoginSource();
                        // An exact, case-sensitive match, so any other source value runs the
                        // second login; the source comes from a new CurrentUser, not from the user
                        // argument being checked.
                        if (source.equals("LDAP"))
                        {
                            verifyPassword = false;
                        }
                        //
                        // Append 'X' to the password and see if the validation fails.
                        // If it fails then the password is ok.  If it doesn't fail, then the
                        // password is invalid.
                        // Only do this if the login source is not LDAP.
                        //
                        if (verifyPassword)
                        {
                            try
                            {
                                // Example: for password "abc" this tries "abcX". Any
                                // PvcsException, not only a rejected password, counts as a
                                // rejection, because the empty catch swallows it and leaves
                                // passwordValid true.
                                accessDb.login(user, password + "X", null);
                                passwordValid = false;
                            }
                            catch (PvcsException e)
                            {
                            }
                        }
                        // This is false only when verifyPassword was true and the second login
                        // succeeded.
                        if (passwordValid == false)
                        {
                            // Carries the database name and the user, and reaches the caller
                            // unchanged because isUserValid has no catch.
                            throw new VmInvalidPasswordForUserInAccessDBException(accessDb.getAccessDatabaseName(), user);
                        }

                    }

                    // Reaching here means the user passed; there is no result to return.
                    return null;
                }
            };
        // The value returned by accessDbAction is ignored; only a thrown exception signals a
        // failed check.
        m_accessDb.accessDbAction(context, action);
    }
}
