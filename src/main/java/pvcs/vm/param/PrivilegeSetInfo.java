package pvcs.vm.param;

import java.util.Enumeration;

/**
 * Interface for objects holding a named set of privileges and
 * promotion groups.  Implementing classes maintain state as to
 * whether the privilege set or the promotion group names have been changed
 * (whichever is applicable).
 *
 */
public interface PrivilegeSetInfo {

     /**
     * gets the name for this object
     * @return the name that describes this node
     */
    public String getName();

    /**
     * sets the name for this object
     * @param name the name that describes this node
    */
    public void setName(String name);

    /**
     * returns true if there are privileges.
     */
    public boolean hasPrivileges();

    /**
     * returns an enumeration of the privileges in this class
     */
    public Enumeration getPrivileges();

    /**
     * Add the privilege to this object.
     * @param priv the privilege string.
     */
    public void addPrivilege(String priv);
    /**
     * Removes the specified privilege.
     * @param priv the privilege
     *
     */
    public void removePrivilege(String priv);

    /**
     * Removes all the privileges of this object
     */
    public void removeAllPrivileges();

    /**
     * Copy in the existing privileges into a new list.
     */
    public void copyPrivileges(PrivilegeSetInfo psi);

    /**
     * returns true if there are promotion groups.
     */
    public boolean hasPromotionGroups();

    /**
     * returns an enumeration of the promotion groups in this class
     */
    public Enumeration getPromotionGroups();

    /**
     * Add promotion group to this object.
     * @param promoGroup the promotion group string.
     */
    public void addPromotionGroup(String promoGroup);

    /**
     * Removes the specified promotion group.
     * @param promoGroup the promotion group
     */
    public void removePromotionGroup(String promoGroup);

    /**
     * Removes all the promotion groups of this object
     */
    public void removeAllPromotionGroups();

    /**
     * Copy in the existing promotion groups into a new list.
     */
    public void copyPromotionGroups(PrivilegeSetInfo psi);

    /**
     * Return true if something in this object has changed.
     */
    public boolean hasChanged();

}
