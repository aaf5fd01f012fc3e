package pvcs.vm.param;

import java.util.Enumeration;

/**
 * This interface defines methods that accept, manipulate or return group
 * information: privileges, user members and group members.
 */
public interface GroupInfo
{
    /**
     * Obtain the String identifier of the group.
     * @return String
     */
    public String getName();

    /**
     * Set the String identifier of the group.
     * @param name String
     */
    public void setName(String name);


    /**
     * Returns whether privileges are associated with the group.
     * @return boolean
     */
    public boolean hasPrivileges();

    /**
     * Returns a list of privileges for the group.
     * @return Enumeration
     */
    public Enumeration getPrivileges();

    /**
     * Adds a privilege to the current list.
     * @param privilegeLevel String
     */
    public void addPrivilege(String privilegeLevel);

    /**
     * Removes a privilege from the current list.
     * @param privilegeLevel String
     */
    public void removePrivilege(String privilegeLevel);

    /**
     * Removes all privileges from the current list.
     */
    public void removeAllPrivileges();

    /**
     * Copies all privileges from the parameter group.
     * @param group GroupInfo
     */
    public void copyPrivileges(GroupInfo group);


    /**
     * Returns whether users have been added to the group.
     * @return boolean
     */
    public boolean hasUserMembers();

    /**
     * Returns a list of User's for the group.
     * @return Enumeration
     */
    public Enumeration getUserMembers();

    /**
     * Adds a User to the current list.
     * @param userId String
     */
    public void addUserMember(String userId);

    /**
     * Removes a User from the current list.
     * @param userId String
     */
    public void removeUserMember(String userId);

    /**
     * Removes all User's from the current list.
     */
    public void removeAllUserMembers();

    /**
     * Copies all User's from the parameter group.
     * @param group GroupInfo
     */
    public void copyUserMembers(GroupInfo group);


    /**
     * Returns whether other groups have been added to the group.
     * @return boolean
     */
    public boolean hasGroupMembers();

    /**
     * Returns a list of Group's for the group.
     * @return Enumeration
     */
    public Enumeration getGroupMembers();

    /**
     * Adds a Group member to the current list.
     * @param groupId String
     */
    public void addGroupMember(String groupId);

    /**
     * Removes a Group member from the current list.
     * @param groupId String
     */
    public void removeGroupMember(String groupId);

    /**
     * Removes all Group members from the current list.
     */
    public void removeAllGroupMembers();

    /**
     * Copies all Group members from the parameter group.
     * @param group GroupInfo
     */
    public void copyGroupMembers(GroupInfo group);

    /**
     * Access a listing of where this group is used.
     *
     * @return Enumeration
     */
    public Enumeration whereUsed();

    /**
     * Returns if the group details have changed.
     * @return boolean
     */
    public boolean hasChanged();
}
