/*
 * Holds an editable copy of an access database's users, groups and privilege sets, and writes the
 * edits back in an order the database accepts. Each kind of entry has three lists: the live
 * entries, the names the database holds, and the database names deleted since the last write.
 * readInfo fills the first two lists and clears the change marks. The create, delete and rename
 * paths edit the live lists, record deletions, and carry a delete or rename into every group
 * member list and privilege list. writeInfo replays deletions first, then new and changed
 * privilege sets, users and groups, and finally rebuilds the database name lists from the live
 * ones.
 */
package pvcs.vm.vms;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.exception.PvcsFileSystemFileBusyException;
import pvcs.vm.param.AccessDatabaseCreateGroupFlags;
import pvcs.vm.param.AccessDatabaseCreatePrivilegeFlags;
import pvcs.vm.param.AccessDatabaseCreateUserFlags;
import pvcs.vm.param.AccessDatabaseGetPrivilegesFlags;
import pvcs.vm.param.AccessDatabaseUserInfo;
import pvcs.vm.param.AccessDbUserInfoCmdOptions;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.GroupInfo;
import pvcs.vm.param.PrivilegeSetInfo;
import pvcs.vm.param.UserInfo;
import pvcs.vm.param.VmAccessDBOpenedReadOnlyException;
import pvcs.vm.param.VmChanges;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmGroupAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmNoSuchGroupInAccessDBException;
import pvcs.vm.param.VmNoSuchPrivilegeInAccessDBException;
import pvcs.vm.param.VmNoSuchUserInAccessDBException;
import pvcs.vm.param.VmPrivilegeAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmUserAlreadyExistsInAccessDBException;
import pvcs.vm.param.VmsAccessDatabase;

/**
 * In-memory copy of an access control database (users, groups and privilege sets) that the
 * security dialogs edit. AccessDatabase.configureSecurityOpen fills it with readInfo,
 * configureSecuritySave writes the changes back with writeInfo. Every entry keeps its change
 * state (BaseSecurityInfo); entries deleted here are remembered until they are written.
 */
public class ConfigureSecurityClass implements ConfigureSecurity, Serializable
{
    /**
     * Live entries in read order, with created entries appended, so enumerations and the report
     * follow that order. The create methods refuse a name already present in the same list.
     */
    private final Vector m_users = new Vector();          // UserSecurityInfo
    private final Vector m_groups = new Vector();         // GroupSecurityInfo
    private final Vector m_privilegeSets = new Vector();  // PrivilegeSetSecurityInfo

    // names as read from the database, to tell new entries from existing ones
    private final Vector m_dbUsers = new Vector();
    /**
     * dbName looks names up in these lists. An entry whose name, or whose name before a rename, is
     * missing here counts as new.
     */
    private final Vector m_dbGroups = new Vector();
    private final Vector m_dbPrivilegeSets = new Vector();

    // database names of the entries deleted since the last write
    private final Vector m_deletedUsers = new Vector();
    /**
     * rememberDeleted adds only names found in the database lists, and each name once. An entry
     * created and deleted between writes leaves nothing here.
     */
    private final Vector m_deletedGroups = new Vector();
    private final Vector m_deletedPrivilegeSets = new Vector();

    /**
     * Starts false, so writeInfo throws until canWrite(true) has been called.
     */
    private boolean m_canWrite = false;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private Date m_lastAccessDbModTime;
    /**
     * Used only in exception messages; empty until readInfo runs.
     */
    private String m_accessDbName = "";

    public ConfigureSecurityClass()
    {
    }

    // ------------------------------------------------------------------
    // reading and writing the database
    // ------------------------------------------------------------------

    /**
     * Reads all users, groups and privilege sets of the open access database. Passwords are
     * not read back: a user read here has a null password (none known) until one is set.
     */
    public void readInfo(VmsAccessDatabase db) throws pvcs.exception.PvcsException
    {
        // Clearing first keeps a second read from duplicating entries, and it drops any pending
        // deletions.
        clearAll();
        m_accessDbName = db.getAccessDatabaseName();

        Vector users = db.getUsers();
        // A null list from the database is treated as empty here and in the other loops.
        for (int i = 0; users != null && i < users.size(); i++)
        {
            String name = (String) users.elementAt(i);
            // When the lookup returns null, the user is kept with null dates and null privileges.
            AccessDatabaseUserInfo info = db.getUserInfoEx(new AccessDbUserInfoCmdOptions(name));
            UserSecurityInfo user = new UserSecurityInfo(this, name, null,
                info == null ? null : info.getActivationDate(),
                info == null ? null : info.getExpirationDate(),
                info == null ? null : withoutUnlimited(info.getPrivileges()));
            m_users.addElement(user);
            m_dbUsers.addElement(name);
        }

        Vector groups = db.getGroups();
        for (int i = 0; groups != null && i < groups.size(); i++)
        {
            String name = (String) groups.elementAt(i);
            // Members are fetched separately because the group information mixes members and
            // privileges.
            Vector userMembers = db.getUsersInGroup(name);
            Vector groupMembers = db.getGroupsInGroup(name);
            // the group information lists the members and the privileges of the group
            Vector privileges = new Vector();
            Vector all = db.getGroupInfo(name);
            for (int j = 0; all != null && j < all.size(); j++)
            {
                Object o = all.elementAt(j);
                // Anything not found among the members is taken as a privilege. Example: info
                // [alice, devs, Read] with user members [alice] and group members [devs] gives
                // privileges [Read].
                if (!contains(userMembers, o) && !contains(groupMembers, o))
                    privileges.addElement(o);
            }
            GroupSecurityInfo group = new GroupSecurityInfo(this, name, withoutUnlimited(privileges));
            // A null member list leaves whatever membership the new group entry starts with.
            if (userMembers != null)
                group.setUserMembers(userMembers);
            if (groupMembers != null)
                group.setGroupMembers(groupMembers);
            m_groups.addElement(group);
            m_dbGroups.addElement(name);
        }

        // Privilege sets are read last, so findUser and findGroup below see every user and group
        // read above.
        Vector privs = db.getPrivileges(new AccessDatabaseGetPrivilegesFlags());
        for (int i = 0; privs != null && i < privs.size(); i++)
        {
            String name = (String) privs.elementAt(i);
            Vector promotionGroups = db.getPromotionGroupsAssignedToPrivilege(name);
            Vector privileges = new Vector();
            Vector all = db.getPrivilegeInfo(name);
            // the privilege information lists users, groups and privileges: keep the privileges
            for (int j = 0; all != null && j < all.size(); j++)
            {
                Object o = all.elementAt(j);
                // Any name that matches no user or group anywhere in memory is kept, not only the
                // members of this set. The cast assumes every element is a String.
                if (findUser((String) o) == null && findGroup((String) o) == null)
                    privileges.addElement(o);
            }
            Vector groupsOfPriv = new Vector();
            for (int j = 0; promotionGroups != null && j < promotionGroups.size(); j++)
            {
                Object o = promotionGroups.elementAt(j);
                // Null and empty promotion group names are dropped.
                if (o != null && !"".equals(o))
                    groupsOfPriv.addElement(o);
            }
            m_privilegeSets.addElement(new PrivilegeSetSecurityInfo(this, name,
                withoutUnlimited(privileges), groupsOfPriv));
            m_dbPrivilegeSets.addElement(name);
        }
        // Marks every entry unchanged and clears the deletion lists, so a fresh read reports no
        // unsaved changes.
        resetChangeStates();
    }

    /**
     * Writes the changes to the open access database: deletions, renames, then the new and
     * changed privilege sets, users and groups (groups last, since they name users and groups).
     */
    public void writeInfo(VmsAccessDatabase db)
        throws VmInvalidParameterException,
               VmNoSuchUserInAccessDBException,
               VmException,
               VmAccessDBOpenedReadOnlyException,
               VmNoSuchPrivilegeInAccessDBException,
               VmNoSuchGroupInAccessDBException,
               VmUserAlreadyExistsInAccessDBException,
               VmPrivilegeAlreadyExistsInAccessDBException,
               PvcsFileSystemFileBusyException
    {
        // The check comes before any database call, so a read-only copy changes nothing.
        if (!m_canWrite)
            throw new VmAccessDBOpenedReadOnlyException(m_accessDbName);

        // Deletions run first so that a freed name can be reused. Example: delete user bob, then
        // create a new bob. The new bob's dbName is bob, but that name is in m_deletedUsers, so it
        // is treated as new and added after the deleteUser.
        for (int i = 0; i < m_deletedGroups.size(); i++)
            db.deleteGroup((String) m_deletedGroups.elementAt(i));
        for (int i = 0; i < m_deletedUsers.size(); i++)
            db.deleteUser((String) m_deletedUsers.elementAt(i));
        for (int i = 0; i < m_deletedPrivilegeSets.size(); i++)
            db.deletePrivilege((String) m_deletedPrivilegeSets.elementAt(i));

        // new privilege sets first, so that the changed ones can name them
        for (int pass = 0; pass < 2; pass++)
        for (int i = 0; i < m_privilegeSets.size(); i++)
        {
            PrivilegeSetSecurityInfo p = (PrivilegeSetSecurityInfo) m_privilegeSets.elementAt(i);
            String dbName = dbName(p, m_dbPrivilegeSets);
            // A database name that was deleted and then taken again by a live entry makes that
            // entry new.
            if (m_deletedPrivilegeSets.contains(dbName))
                dbName = null;
            // Skips new entries on pass 1 and existing entries on pass 0.
            if ((dbName == null) != (pass == 0))
                continue;
            if (dbName != null && !p.hasChanged())
                continue;
            // A changed set is replaced rather than edited. Because dbName is the name before any
            // rename, a rename is written as deleting the old name and creating the new one.
            if (dbName != null)
                db.deletePrivilege(dbName);
            db.createPrivilege(p.getName(), p.getPrivilegesAsVector(), p.getPromotionGroupsAsVector(),
                               new AccessDatabaseCreatePrivilegeFlags());
        }

        // Users are written after privilege sets, so a user can hold a set created just above.
        for (int i = 0; i < m_users.size(); i++)
        {
            UserSecurityInfo u = (UserSecurityInfo) m_users.elementAt(i);
            String dbName = dbName(u, m_dbUsers);
            if (m_deletedUsers.contains(dbName))
                dbName = null;
            if (dbName != null && !u.hasChanged())
                continue;
            // A renamed user is renamed in place and then rewritten under the new name with
            // REPLACE_USER.
            if (dbName != null && !dbName.equals(u.getName()))
                db.renameUser(dbName, u.getName());
            AccessDatabaseCreateUserFlags flags = new AccessDatabaseCreateUserFlags();
            flags.setFlag(dbName == null ? AccessDatabaseCreateUserFlags.ADD_USER
                                         : AccessDatabaseCreateUserFlags.REPLACE_USER);
            // The password is null for users read from the database and never given one.
            db.createUser(u.getName(), u.getPassword(), u.getPrivilegesAsVector(),
                          u.getActivationDate(), u.getExpirationDate(), flags);
        }

        // new groups first, so that the changed ones can name them
        for (int pass = 0; pass < 2; pass++)
        for (int i = 0; i < m_groups.size(); i++)
        {
            GroupSecurityInfo g = (GroupSecurityInfo) m_groups.elementAt(i);
            String dbName = dbName(g, m_dbGroups);
            if (m_deletedGroups.contains(dbName))
                dbName = null;
            if ((dbName == null) != (pass == 0))
                continue;
            if (dbName != null && !g.hasChanged())
                continue;
            // Like privilege sets, a changed group is deleted and created again under its current
            // name.
            if (dbName != null)
                db.deleteGroup(dbName);
            // The group-exists failure is rethrown as a VmException, since this method does not
            // declare the group exception.
            try
            {
                db.createGroup(g.getName(), g.getUserMembersAsVector(), g.getGroupMembersAsVector(),
                               g.getPrivilegesAsVector(), new AccessDatabaseCreateGroupFlags());
            }
            catch (VmGroupAlreadyExistsInAccessDBException e)
            {
                throw new VmException(e.getMessage());
            }
        }

        // what is written is now what the database holds
        m_dbUsers.removeAllElements();
        for (int i = 0; i < m_users.size(); i++)
            m_dbUsers.addElement(((BaseSecurityInfo) m_users.elementAt(i)).getName());
        m_dbGroups.removeAllElements();
        for (int i = 0; i < m_groups.size(); i++)
            m_dbGroups.addElement(((BaseSecurityInfo) m_groups.elementAt(i)).getName());
        m_dbPrivilegeSets.removeAllElements();
        for (int i = 0; i < m_privilegeSets.size(); i++)
            m_dbPrivilegeSets.addElement(((BaseSecurityInfo) m_privilegeSets.elementAt(i)).getName());
        resetChangeStates();
    }

    /**
     * The users created or changed since the database was read.
     */
    public UserInfo[] getModifiedUsersInfo()
    {
        // Includes entries absent from the database list even if their change mark was reset.
        Vector v = new Vector();
        for (int i = 0; i < m_users.size(); i++)
        {
            UserSecurityInfo u = (UserSecurityInfo) m_users.elementAt(i);
            if (u.hasChanged() || dbName(u, m_dbUsers) == null)
                v.addElement(u);
        }
        // The array is sized to the number found, so it is empty when no user qualifies.
        UserInfo[] ret = new UserInfo[v.size()];
        v.copyInto(ret);
        return ret;
    }

    /**
     * Setter overload; canWrite() below is the getter.
     */
    public void canWrite(boolean canWrite)
    {
        m_canWrite = canWrite;
    }

    public boolean canWrite()
    {
        return m_canWrite;
    }

    public Date getLastAccessDbModTime()
    {
        return m_lastAccessDbModTime;
    }

    public void setLastAccessDbModTime(Date modTime)
    {
        m_lastAccessDbModTime = modTime;
    }

    public boolean hasUnsavedChanges()
    {
        // Any pending deletion counts as an unsaved change, even if nothing else changed.
        if (m_deletedUsers.size() > 0 || m_deletedGroups.size() > 0 || m_deletedPrivilegeSets.size() > 0)
            return true;
        return anyChanged(m_users, m_dbUsers) || anyChanged(m_groups, m_dbGroups)
            || anyChanged(m_privilegeSets, m_dbPrivilegeSets);
    }

    /**
     * Calling this without a write forgets recorded deletions and stops writeInfo from writing
     * unchanged existing entries. Entries absent from the database lists still count as new.
     */
    public void resetChangeStates()
    {
        resetStates(m_users);
        resetStates(m_groups);
        resetStates(m_privilegeSets);
        m_deletedUsers.removeAllElements();
        m_deletedGroups.removeAllElements();
        m_deletedPrivilegeSets.removeAllElements();
    }

    // ------------------------------------------------------------------
    // users
    // ------------------------------------------------------------------

    public Enumeration getUsers()
    {
        // Returns a snapshot of names; later edits do not affect an enumeration already handed
        // out.
        return names(m_users).elements();
    }

    /**
     * Names are compared with equals, so the duplicate check is case-sensitive. The new entry is
     * marked changed.
     */
    public void createUser(String userName) throws VmUserAlreadyExistsInAccessDBException
    {
        if (findUser(userName) != null)
            throw new VmUserAlreadyExistsInAccessDBException(m_accessDbName, userName);
        UserSecurityInfo user = new UserSecurityInfo(this, userName);
        user.setChangeState(VmChanges.IS_CHANGED);
        m_users.addElement(user);
    }

    /**
     * Besides removing the user, every group is asked to drop it from its user members.
     */
    public void deleteUser(String userName) throws VmNoSuchUserInAccessDBException
    {
        UserSecurityInfo user = (UserSecurityInfo) findUser(userName);
        if (user == null)
            throw new VmNoSuchUserInAccessDBException(m_accessDbName, userName);
        m_users.removeElement(user);
        // Runs after removal and uses the name before any rename, so a renamed and then deleted
        // user deletes its database name.
        rememberDeleted(user, m_dbUsers, m_deletedUsers);
        for (int i = 0; i < m_groups.size(); i++)
            ((GroupSecurityInfo) m_groups.elementAt(i)).removeUserMember(userName);
    }

    /**
     * Returns null when no user has that name.
     */
    public UserInfo getUserInfo(String userName)
    {
        return (UserInfo) findUser(userName);
    }

    // ------------------------------------------------------------------
    // groups
    // ------------------------------------------------------------------

    public Enumeration getGroups()
    {
        return names(m_groups).elements();
    }

    /**
     * Same duplicate rule as createUser, applied to groups.
     */
    public void createGroup(String groupName) throws VmGroupAlreadyExistsInAccessDBException
    {
        if (findGroup(groupName) != null)
            throw new VmGroupAlreadyExistsInAccessDBException(m_accessDbName, groupName);
        GroupSecurityInfo group = new GroupSecurityInfo(this, groupName);
        group.setChangeState(VmChanges.IS_CHANGED);
        m_groups.addElement(group);
    }

    public void deleteGroup(String groupName) throws VmNoSuchGroupInAccessDBException
    {
        GroupSecurityInfo group = (GroupSecurityInfo) findGroup(groupName);
        if (group == null)
            throw new VmNoSuchGroupInAccessDBException(m_accessDbName, groupName);
        // The deleted group is also dropped from the group member lists of the remaining groups.
        m_groups.removeElement(group);
        rememberDeleted(group, m_dbGroups, m_deletedGroups);
        for (int i = 0; i < m_groups.size(); i++)
            ((GroupSecurityInfo) m_groups.elementAt(i)).removeGroupMember(groupName);
    }

    public GroupInfo getGroupInfo(String groupName)
    {
        return (GroupInfo) findGroup(groupName);
    }

    // ------------------------------------------------------------------
    // privilege sets
    // ------------------------------------------------------------------

    public Enumeration getPrivilegeSets()
    {
        return names(m_privilegeSets).elements();
    }

    public void createPrivilegeSet(String privilegeSetName) throws VmPrivilegeAlreadyExistsInAccessDBException
    {
        // Privilege set names are checked only against other privilege sets, not against users or
        // groups.
        if (find(m_privilegeSets, privilegeSetName) != null)
            throw new VmPrivilegeAlreadyExistsInAccessDBException(m_accessDbName, privilegeSetName);
        PrivilegeSetSecurityInfo set = new PrivilegeSetSecurityInfo(this, privilegeSetName);
        set.setChangeState(VmChanges.IS_CHANGED);
        m_privilegeSets.addElement(set);
    }

    /**
     * Deletes the privilege set and takes it from every user, group and privilege set that
     * holds it.
     */
    public void deletePrivilegeSet(String privilegeSetName) throws VmNoSuchPrivilegeInAccessDBException
    {
        BaseSecurityInfo set = find(m_privilegeSets, privilegeSetName);
        if (set == null)
            throw new VmNoSuchPrivilegeInAccessDBException(m_accessDbName, privilegeSetName);
        m_privilegeSets.removeElement(set);
        rememberDeleted(set, m_dbPrivilegeSets, m_deletedPrivilegeSets);
        // Sets can hold other sets, so the name is removed from all three lists.
        removePrivilegeFrom(m_users, privilegeSetName);
        removePrivilegeFrom(m_groups, privilegeSetName);
        removePrivilegeFrom(m_privilegeSets, privilegeSetName);
    }

    public PrivilegeSetInfo getPrivilegeSetInfo(String privilegeSetName)
    {
        return (PrivilegeSetInfo) find(m_privilegeSets, privilegeSetName);
    }

    // ------------------------------------------------------------------
    // called by the entries
    // ------------------------------------------------------------------

    /** A user was renamed: the groups that list it follow. */
    void userRenamed(String oldName, String newName)
    {
        for (int i = 0; i < m_groups.size(); i++)
            ((GroupSecurityInfo) m_groups.elementAt(i)).renameUserMember(oldName, newName);
    }

    /** A group was renamed: the groups that list it follow. */
    void groupRenamed(String oldName, String newName)
    {
        for (int i = 0; i < m_groups.size(); i++)
            ((GroupSecurityInfo) m_groups.elementAt(i)).renameGroupMember(oldName, newName);
    }

    /** A privilege set was renamed: the users, groups and sets that hold it follow. */
    void privilegeSetRenamed(String oldName, String newName)
    {
        renamePrivilegeIn(m_users, oldName, newName);
        renamePrivilegeIn(m_groups, oldName, newName);
        renamePrivilegeIn(m_privilegeSets, oldName, newName);
    }

    /** Names of the groups that have the user as member. */
    Vector getGroupsUserIsIn(String userName)
    {
        // Returns a new vector in group order, empty if no group lists the user.
        Vector v = new Vector();
        for (int i = 0; i < m_groups.size(); i++)
        {
            GroupSecurityInfo g = (GroupSecurityInfo) m_groups.elementAt(i);
            if (g.containsUserMember(userName))
                v.addElement(g.getName());
        }
        return v;
    }

    /** Names of the groups that have the group as member. */
    Vector getGroupsGroupIsIn(String groupName)
    {
        // Same as getGroupsUserIsIn, but for group members.
        Vector v = new Vector();
        for (int i = 0; i < m_groups.size(); i++)
        {
            GroupSecurityInfo g = (GroupSecurityInfo) m_groups.elementAt(i);
            if (g.containsGroupMember(groupName))
                v.addElement(g.getName());
        }
        return v;
    }

    // ------------------------------------------------------------------
    // report
    // ------------------------------------------------------------------

    public void generateReaddbReport(BufferedWriter writer) throws IOException
    {
        // Non-verbose: writes only the three name lists.
        generateReaddbReport(writer, false);
    }

    /**
     * Writes the contents of the database as text: the privilege sets, users and groups;
     * verbose adds the privileges, dates and members of each entry.
     */
    public void generateReaddbReport(BufferedWriter writer, boolean verbose) throws IOException
    {
        // Sections come in the order sets, users, groups; an empty section writes nothing, not
        // even its header.
        printListToStream(getPrivilegeSets(), "Privilege sets:", "", "", writer);
        if (verbose)
        {
            for (int i = 0; i < m_privilegeSets.size(); i++)
            {
                PrivilegeSetSecurityInfo p = (PrivilegeSetSecurityInfo) m_privilegeSets.elementAt(i);
                // Each line reads like "  privilege Read" under a "Privilege set X:" header.
                printListToStream(p.getPrivileges(), "Privilege set " + p.getName() + ":", "privilege", "  ", writer);
                // A null header makes the promotion group lines follow the privilege lines
                // directly.
                printListToStream(p.getPromotionGroups(), null, "promotion group", "  ", writer);
            }
        }
        printListToStream(getUsers(), "Users:", "", "", writer);
        if (verbose)
        {
            for (int i = 0; i < m_users.size(); i++)
            {
                UserSecurityInfo u = (UserSecurityInfo) m_users.elementAt(i);
                printListToStream(u.getPrivileges(), "User " + u.getName() + ":", "privilege", "  ", writer);
                // Dates are printed with Date.toString.
                if (u.getActivationDate() != null)
                    writeLine(writer, "  activation date " + u.getActivationDate());
                if (u.getExpirationDate() != null)
                    writeLine(writer, "  expiration date " + u.getExpirationDate());
            }
        }
        printListToStream(getGroups(), "Groups:", "", "", writer);
        if (verbose)
        {
            for (int i = 0; i < m_groups.size(); i++)
            {
                GroupSecurityInfo g = (GroupSecurityInfo) m_groups.elementAt(i);
                printListToStream(g.getPrivileges(), "Group " + g.getName() + ":", "privilege", "  ", writer);
                printListToStream(g.getUserMembers(), null, "user", "  ", writer);
                printListToStream(g.getGroupMembers(), null, "group", "  ", writer);
            }
        }
    }

    /**
     * Writes the header (if any) and one line per element: command, label and element.
     * Returns false, writing nothing, when there are no elements.
     */
    public boolean printListToStream(Enumeration e, String header, String label, String command, BufferedWriter writer)
        throws IOException
    {
        // Returns before writing the header, so an empty list leaves the writer untouched.
        if (e == null || !e.hasMoreElements())
            return false;
        if (header != null && header.length() > 0)
            writeLine(writer, header);
        while (e.hasMoreElements())
        {
            StringBuffer line = new StringBuffer();
            // The command is written as a prefix; the report uses it for indentation. Example:
            // command "  ", label "user", element "alice" gives "  user alice".
            if (command != null)
                line.append(command);
            if (label != null && label.length() > 0)
                line.append(label).append(' ');
            line.append(e.nextElement());
            writeLine(writer, line.toString());
        }
        return true;
    }

    // ------------------------------------------------------------------
    // helpers
    // ------------------------------------------------------------------

    private static void writeLine(BufferedWriter writer, String s) throws IOException
    {
        writer.write(s);
        // newLine writes the platform line separator.
        writer.newLine();
    }

    private void clearAll()
    {
        m_users.removeAllElements();
        m_groups.removeAllElements();
        m_privilegeSets.removeAllElements();
        m_dbUsers.removeAllElements();
        m_dbGroups.removeAllElements();
        m_dbPrivilegeSets.removeAllElements();
        m_deletedUsers.removeAllElements();
        m_deletedGroups.removeAllElements();
        m_deletedPrivilegeSets.removeAllElements();
    }

    private BaseSecurityInfo findUser(String name)
    {
        return find(m_users, name);
    }

    private BaseSecurityInfo findGroup(String name)
    {
        return find(m_groups, name);
    }

    private static BaseSecurityInfo find(Vector v, String name)
    {
        // A null name matches nothing, and null is returned.
        for (int i = 0; name != null && i < v.size(); i++)
        {
            BaseSecurityInfo info = (BaseSecurityInfo) v.elementAt(i);
            if (name.equals(info.getName()))
                return info;
        }
        return null;
    }

    private static Vector names(Vector v)
    {
        // Capacity is preset to the entry count; the vector is filled in list order.
        Vector names = new Vector(v.size());
        for (int i = 0; i < v.size(); i++)
            names.addElement(((BaseSecurityInfo) v.elementAt(i)).getName());
        return names;
    }

    private static boolean contains(Vector v, Object o)
    {
        // A null vector contains nothing.
        return v != null && v.contains(o);
    }

    /** The database name of an entry (its name before a rename), or null for a new entry. */
    private static String dbName(BaseSecurityInfo info, Vector dbNames)
    {
        // Example: user bob is read and renamed rob; the original name bob is in the database
        // list, so this returns bob. A new user carol returns null.
        String name = (info.getOriginalName() != null) ? info.getOriginalName() : info.getName();
        return dbNames.contains(name) ? name : null;
    }

    private static void rememberDeleted(BaseSecurityInfo info, Vector dbNames, Vector deleted)
    {
        String name = dbName(info, dbNames);
        // New entries give null and are skipped, and each database name is recorded once.
        if (name != null && !deleted.contains(name))
            deleted.addElement(name);
    }

    private static boolean anyChanged(Vector v, Vector dbNames)
    {
        for (int i = 0; i < v.size(); i++)
        {
            BaseSecurityInfo info = (BaseSecurityInfo) v.elementAt(i);
            // The first changed or new entry ends the scan.
            if (info.hasChanged() || dbName(info, dbNames) == null)
                return true;
        }
        return false;
    }

    private static void resetStates(Vector v)
    {
        for (int i = 0; i < v.size(); i++)
        {
            BaseSecurityInfo info = (BaseSecurityInfo) v.elementAt(i);
            // Sets the fields directly rather than calling setChangeState. Clearing the original
            // name makes the current name the database name from now on.
            info.m_state = VmChanges.IS_UNCHANGED;
            info.m_originalName = null;
        }
    }

    private static void removePrivilegeFrom(Vector v, String privilege)
    {
        for (int i = 0; i < v.size(); i++)
            ((BaseSecurityInfo) v.elementAt(i)).removePrivilege(privilege);
    }

    private static void renamePrivilegeIn(Vector v, String oldName, String newName)
    {
        for (int i = 0; i < v.size(); i++)
            ((BaseSecurityInfo) v.elementAt(i)).renamePrivilege(oldName, newName);
    }

    /**
     * The database reports "UNLIMITED" for an entry with no privileges (see
     * BaseSecurityInfo.getPrivilegesAsVector); here that is an empty list.
     */
    private static Vector withoutUnlimited(Vector privileges)
    {
        if (privileges == null)
            return null;
        // Only a list whose one element is UNLIMITED becomes empty; a longer list that contains it
        // is kept as is.
        if (privileges.size() == 1 && BaseSecurityInfo.UNLIMITED.equals(privileges.elementAt(0)))
            return new Vector();
        return privileges;
    }
}
