package pvcs.vm.param;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;

import pvcs.exception.PvcsFileSystemFileBusyException;

/**
 * The security configuration of an access database: its users, groups
 * and privilege sets.
 */
public interface ConfigureSecurity
{
    /**
     * Returns an enumeration of user names. The create and delete methods below use checked
     * exceptions to report a duplicate or a missing name, not a return value.
     */
    Enumeration getUsers();
    void createUser(String userName)
        throws VmUserAlreadyExistsInAccessDBException;
    void deleteUser(String userName)
        throws VmNoSuchUserInAccessDBException;
    UserInfo getUserInfo(String userName);

    Enumeration getGroups();
    void createGroup(String groupName)
        throws VmGroupAlreadyExistsInAccessDBException;
    void deleteGroup(String groupName)
        throws VmNoSuchGroupInAccessDBException;
    GroupInfo getGroupInfo(String groupName);

    Enumeration getPrivilegeSets();
    void createPrivilegeSet(String privilegeSetName)
        throws VmPrivilegeAlreadyExistsInAccessDBException;
    void deletePrivilegeSet(String privilegeSetName)
        throws VmNoSuchPrivilegeInAccessDBException;
    PrivilegeSetInfo getPrivilegeSetInfo(String privilegeSetName);

    /**
     * @return true if this object can write changes to an access db
     */
    boolean canWrite();

    /**
     * @return true if this access db has unsaved changes.
     */
    boolean hasUnsavedChanges();

    void generateReaddbReport(BufferedWriter writer) throws IOException;

    void generateReaddbReport(BufferedWriter writer, boolean verbose) throws IOException;

    /**
     * Returns a boolean whose meaning is left to implementations. The enumeration passed in is
     * consumed by iterating it, so a caller needs a fresh one to list the same items again.
     */
    boolean printListToStream(Enumeration e, String header, String label, String command, BufferedWriter writer)
        throws IOException;

    
    /**
     * Writes the changes held by this object to an access db.
     *
     * @param accessDb the access database to write to.
     *
     * @throws VmInvalidParameterException
     * @throws VmNoSuchUserInAccessDBException
     * @throws VmException
     * @throws VmAccessDBOpenedReadOnlyException
     * @throws VmNoSuchPrivilegeInAccessDBException
     * @throws VmNoSuchGroupInAccessDBException
     * @throws VmUserAlreadyExistsInAccessDBException
     * @throws VmPrivilegeAlreadyExistsInAccessDBException
     * @throws PvcsFileSystemFileBusyException
     */
    void writeInfo(VmsAccessDatabase accessDb)
        throws
            VmInvalidParameterException,
            VmNoSuchUserInAccessDBException,
            VmException,
            VmAccessDBOpenedReadOnlyException,
            VmNoSuchPrivilegeInAccessDBException,
            VmNoSuchGroupInAccessDBException,
            VmUserAlreadyExistsInAccessDBException,
            VmPrivilegeAlreadyExistsInAccessDBException,
            PvcsFileSystemFileBusyException;

    /**
     * @return the modification time of the access db this object was read from, or null.
     */
    Date getLastAccessDbModTime();

    /**
     * Used to set the modification time so that a newer version of the access db can be detected.
     * @param modTime the modification time to remember.
     */
    void setLastAccessDbModTime(Date modTime);

    /** Reset internal state which indicates that the values have changed. */
    void resetChangeStates();

}
