package pvcs.vm.vms;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.vm.param.PrivilegeSetInfo;

/**
 * Privilege set entry with an optional list of promotion group names. A null list and an empty
 * list mean the same thing to readers.
 */
public class PrivilegeSetSecurityInfo extends BaseSecurityInfo 
                                      implements PrivilegeSetInfo, 
                                          Serializable
{
  protected Vector m_promotionGroups;

  public PrivilegeSetSecurityInfo(ConfigureSecurityClass securityImpl, String name)
  {
    super(securityImpl, name);
  }
  
  public PrivilegeSetSecurityInfo(ConfigureSecurityClass securityImpl, String name,
    Vector privileges, Vector promotionGroups)
  {
    super(securityImpl, name, privileges);
    // Copied so that later changes by the caller do not affect this object.
    if (promotionGroups != null) m_promotionGroups = (Vector) promotionGroups.clone();
  }
  
  public void setName(String newName)
  {
    String oldName = getName();
    super.setName(newName);
    // The old name is captured first so the security implementation can update references to it.
    m_securityImpl.privilegeSetRenamed(oldName, newName);
  }

  // ****  METHODS from the PrivilegeSetInfo  ****

  // promotionGroups
  public boolean hasPromotionGroups()
  {
    return ((m_promotionGroups != null) && (m_promotionGroups.size() > 0));
  }

  public Enumeration getPromotionGroups()
  {
    if (m_promotionGroups != null) return m_promotionGroups.elements();

    return EMPTY_ENUMERATION;
  }

  Vector getPromotionGroupsAsVector()
  {
    Vector v;
    // A non-empty field list is returned as is; otherwise a new list is used, so the padding
    // below never changes the stored list.
    if ((m_promotionGroups != null) && (m_promotionGroups.size() > 0))
      v = m_promotionGroups;
    else
      v = new Vector();

    // an empty list is represented by a single empty entry
    if (v.size() == 0) v.addElement("");

    return v;
  }

  public void addPromotionGroup(String groupName)
  {
    if (m_promotionGroups == null)
    {
      m_promotionGroups = new Vector();
    }

    // Duplicates are not checked.
    m_promotionGroups.addElement(groupName);
    this.setChangeState(IS_CHANGED);

  }

  public void removePromotionGroup(String groupName)
  {
    if (m_promotionGroups == null) return;

    if (m_promotionGroups.removeElement(groupName))
      this.setChangeState(IS_CHANGED);

  }

  public void removeAllPromotionGroups()
  {
    // Set to null rather than cleared, so vectors already returned keep their contents.
    m_promotionGroups = null;
    this.setChangeState(IS_CHANGED);
  }

  public void copyPromotionGroups(PrivilegeSetInfo privSetInfo)
  {
    if (privSetInfo == null) return;

    // The cast throws ClassCastException for other PrivilegeSetInfo implementations.
    PrivilegeSetSecurityInfo psi = (PrivilegeSetSecurityInfo)privSetInfo;

    // When the source has no promotion groups, this set's list is cleared as well.
    m_promotionGroups = (psi.m_promotionGroups != null) ? (Vector)psi.m_promotionGroups.clone() : null;

    this.setChangeState(IS_CHANGED);
  }

  public void copyPrivileges(PrivilegeSetInfo privSetInfo)
  {
    if (privSetInfo == null) return;

    PrivilegeSetSecurityInfo psi = (PrivilegeSetSecurityInfo)privSetInfo;

    m_privileges = (psi.m_privileges != null) ? (Vector)psi.m_privileges.clone() : null;

    this.setChangeState(IS_CHANGED);
  }

  // ****  END OF METHODS from the PrivilegeSetInfo  ****
}
