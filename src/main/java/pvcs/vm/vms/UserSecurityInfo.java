package pvcs.vm.vms;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.vm.param.UserInfo;

/**
 * User entry in the security configuration. The password is held in clear text, and every setter
 * marks the object as modified.
 */
public class UserSecurityInfo extends BaseSecurityInfo implements UserInfo
{
    protected String m_password;
    protected Date m_activationDate;
    protected Date m_expirationDate;

    public UserSecurityInfo(ConfigureSecurityClass securityImpl, String name)
    {
        super(securityImpl, name);
        // The password starts empty, never null, when the short constructor is used; the dates
        // stay null.
        m_password = "";
    }

    public UserSecurityInfo(ConfigureSecurityClass securityImpl, String name,
        String password, Date activationDate, Date expirationDate,
        Vector privileges)
    {
        super(securityImpl, name, privileges);

        m_password = password;
        m_activationDate = activationDate;
        m_expirationDate = expirationDate;
    }

    /**
     * Renames the user and notifies the security implementation
     * of the old and new names.
     * @param _name New name for the user
     */
    public void setName(String _name)
    {
        String oldName = getName();
        super.setName(_name);
         // The security implementation is told about the rename after the base name changes, using
         // the old name saved first.
         m_securityImpl.userRenamed( oldName, _name);
    }

    /**
     * Sets the original name of the user.
     */
    public void setOriginalName(String originalName)
    {
        // Unlike the other setters, this does not mark the object as modified.
        m_originalName = originalName;
    }

    /**
     * Gets the clear text password of this user.
     * @return Returns the password string.
     */
    public String getPassword()
    {
        return m_password;
    }

    /**
     * Sets the clear text password for this user.
     * Sets the state of this object to modified.
     * @param newPassword
     */
    public void setPassword(String newPassword)
    {
        m_password = newPassword;
        setChangeState(1);
    }

    /**
     * Gets the activation date, if any, for this user.
     * @return a Date object if one exists or null if no
     * activation date has been set.
     */
    public Date getActivationDate()
    {
        return m_activationDate;
    }

    /**
     * Sets the activation date for this user.  Can be null.
     * Sets the state of this object to modified.
     * @param date
     */
    public void setActivationDate(Date date)
    {
        m_activationDate = date;
        setChangeState(1);
    }

    /**
     * Gets the expiration date for this user.
     * @return a Date object or null if no expiration date has
     * been set.
     */
    public Date getExpirationDate()
    {
        return m_expirationDate;
    }

    /**
     * Sets the expiration date for this user.
     * Sets the state of this object to modified.
     * @param date to set as the expiration date.  Can be null.
     */
    public void setExpirationDate(Date date)
    {
        m_expirationDate = date;
        setChangeState(1);
    }

    /**
     * Copies the privileges off of another user.  Privileges
     * mean just the set of policies assigned to the user, not the
     * group memberships.  Passing null does nothing.
     * Sets the state of this object to modified.
     * @param userInfo A UserInfo interface that serves as a handle
     * to a UserSecurityInfo object.
     */
    public void copyPrivileges(UserInfo userInfo)
    {
        if (userInfo == null)
        {
            return;
        }

        // The cast throws ClassCastException if the argument is a UserInfo of another class.
        UserSecurityInfo usi = (UserSecurityInfo)userInfo;
        // The clone is shallow: the Vector is new, but its elements are shared with the source
        // user. When the source has no privileges, this user's list is cleared as well.
        m_privileges = (usi.m_privileges != null) ? (Vector)usi.m_privileges.clone() : null;

        setChangeState(1);
    }

    /**
     * Finds all groups this user is in.
     * @return An Enumeration object that exposes the string elements
     * of all the groups this user is in.  Never returns null, but the
     * Enumeration object may be empty.
     */
    public Enumeration whereUsed()
    {
        // Groups are looked up by the current name, so after setName the new name is used.
        Vector v = m_securityImpl.getGroupsUserIsIn(m_name);

        if (v != null)
        {
            return v.elements();
        }
        else
        {
            return EMPTY_ENUMERATION;
        }
    }
}
