/*
 * Keeps a group's direct members as two string lists, user names and nested group names, each
 * created on first add and null while empty. Every add, every successful remove, every clear and
 * every copy marks the object IS_CHANGED. Renaming the group reports the old and new names to the
 * shared ConfigureSecurityClass, and whereUsed asks that same object which groups contain this
 * one.
 */
package pvcs.vm.vms;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.vm.param.GroupInfo;

public class GroupSecurityInfo extends BaseSecurityInfo implements GroupInfo
{
  protected Vector m_userMembers;
  protected Vector m_groupMembers;

  public GroupSecurityInfo(ConfigureSecurityClass securityImpl, String name)
  {
    super(securityImpl, name);
  }

  public GroupSecurityInfo(ConfigureSecurityClass securityImpl, String name,
    Vector privileges)
  {
    super(securityImpl, name, privileges);
  }

  public void setName(String newName)
  {
    // The old name must be read before super.setName replaces it, so groupRenamed receives both
    // the old and the new name.
    String oldName = getName();
    super.setName(newName);
    m_securityImpl.groupRenamed(oldName, newName);
  }

  // ****  METHODS from the GroupInfo INTERFACE  ****

  // userMembers
  public boolean hasUserMembers()
  {
    return ((m_userMembers != null) && (m_userMembers.size() > 0));
  }

  public Enumeration getUserMembers()
  {
    if (m_userMembers != null) return m_userMembers.elements();

    return EMPTY_ENUMERATION;
  }

  /**
   * When no list exists, a new empty Vector is returned but not stored, so adding to it leaves the
   * group unchanged; otherwise the stored list itself is returned.
   */
  Vector getUserMembersAsVector()
  {
    if (m_userMembers == null)
    {
      return new Vector();
    }
    else
    {
      return m_userMembers;
    }
  }

  void setUserMembers(Vector v)
  {
    // The caller's list is cloned, so later changes to v do not reach the group; v must not be
    // null.
    m_userMembers = (Vector) v.clone();
  }


  public void addUserMember(String memberName)
  {
    if (m_userMembers == null)
    {
      m_userMembers = new Vector();
    }

    // No duplicate check is made: adding "a" twice stores it twice, and one removeUserMember("a")
    // removes only the first copy.
    m_userMembers.addElement(memberName);
    this.setChangeState(IS_CHANGED);
  }

  public void removeUserMember(String memberName)
  {
    if (m_userMembers == null) return;

    // The change state is set only when a matching element was actually removed.
    if (m_userMembers.removeElement(memberName))
      this.setChangeState(IS_CHANGED);
  }

  public void removeAllUserMembers()
  {
    // The list is set back to null, the same form a never-filled group has, and the group is
    // marked changed even if it had no members.
    m_userMembers = null;
    this.setChangeState(IS_CHANGED);
  }

  public void copyUserMembers(GroupInfo groupInfo)
  {
    if (groupInfo == null) return;

    // The argument must be a GroupSecurityInfo, or the cast throws ClassCastException.
    GroupSecurityInfo gsi = (GroupSecurityInfo)groupInfo;
    // When the source has no members, this group's list is cleared as well.
    m_userMembers = (gsi.m_userMembers != null) ? (Vector)gsi.m_userMembers.clone() : null;

    this.setChangeState(IS_CHANGED);
  }

  // groupMembers
  public boolean hasGroupMembers()
  {
    return ((m_groupMembers != null) && (m_groupMembers.size() > 0));
  }

  public Enumeration getGroupMembers()
  {
    if (m_groupMembers != null) return m_groupMembers.elements();

    return EMPTY_ENUMERATION;
  }

  Vector getGroupMembersAsVector()
  {
    if (m_groupMembers == null)
    {
      return new Vector();
    }
    else
    {
      return m_groupMembers;
    }
  }

  void setGroupMembers(Vector v)
  {
    m_groupMembers = (Vector) v.clone();
  }

  public void addGroupMember(String groupName)
  {
    if (m_groupMembers == null)
    {
      m_groupMembers = new Vector();
    }

    m_groupMembers.addElement(groupName);
    this.setChangeState(IS_CHANGED);

  }

  public void removeGroupMember(String groupName)
  {
    if (m_groupMembers == null) return;

    if (m_groupMembers.removeElement(groupName))
      this.setChangeState(IS_CHANGED);
  }

  public void removeAllGroupMembers()
  {
    m_groupMembers = null;
    this.setChangeState(IS_CHANGED);
  }

  public void copyGroupMembers(GroupInfo groupInfo)
  {
    if (groupInfo == null) return;

    GroupSecurityInfo gsi = (GroupSecurityInfo)groupInfo;
    m_groupMembers = (gsi.m_groupMembers != null) ? (Vector)gsi.m_groupMembers.clone() : null;

    this.setChangeState(IS_CHANGED);
  }

  public void copyPrivileges(GroupInfo groupInfo)
  {
    if (groupInfo == null) return;

    GroupSecurityInfo gsi = (GroupSecurityInfo)groupInfo;
    // The privilege list inherited from BaseSecurityInfo is cloned, so the two objects do not
    // share one list; a null source list clears this one.
    m_privileges = (gsi.m_privileges != null) ? (Vector)gsi.m_privileges.clone() : null;

    this.setChangeState(IS_CHANGED);
  }

  public Enumeration whereUsed()
  {
    Vector v = m_securityImpl.getGroupsGroupIsIn(m_name);
    if (v != null) return v.elements();

    return EMPTY_ENUMERATION;
  }

  // ****  END OF METHODS from the GroupInfo INTERFACE  ****
  //
  // Internal methods
  //

  boolean containsUserMember(String name)
  {
    boolean b = false;
    if (m_userMembers != null)
    {
      b = m_userMembers.contains(name);
    }
    return b;
  }

  boolean containsGroupMember(String name)
  {
    boolean b = false;
    if (m_groupMembers != null)
    {
      b = m_groupMembers.contains(name);
    }
    return b;
  }

  void renameUserMember(String oldName, String newName)
  {
    if (m_userMembers == null) return;

    // Only the first occurrence is renamed: in ["a","b","a"], renaming "a" to "c" gives
    // ["c","b","a"].
    int i = m_userMembers.indexOf(oldName);
    if (i != -1)
    {
      m_userMembers.setElementAt(newName, i);
      this.setChangeState(IS_CHANGED);
    }
  }

  void renameGroupMember(String oldName, String newName)
  {
    if (m_groupMembers == null) return;

    int i = m_groupMembers.indexOf(oldName);
    if (i != -1)
    {
      m_groupMembers.setElementAt(newName, i);
      this.setChangeState(IS_CHANGED);
    }
  }

}
