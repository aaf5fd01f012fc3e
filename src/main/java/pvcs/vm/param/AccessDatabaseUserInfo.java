package pvcs.vm.param;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * What an access control database holds about one user: name, privileges
 * (a Vector of String) and the dates between which the user may log in.
 */
public class AccessDatabaseUserInfo implements Serializable
{
    private String m_userName;
    private Vector m_privileges;
    private Date m_activationDate;
    private Date m_expirationDate;

    public AccessDatabaseUserInfo(String userName, Vector privileges,
                                  Date activationDate, Date expirationDate)
    {
        m_userName = userName;
        m_privileges = privileges;
        m_activationDate = activationDate;
        m_expirationDate = expirationDate;
    }

    /** The user's privileges, a Vector of String. */
    public Vector getPrivileges()
    {
        return m_privileges;
    }

    /** First date the user may access the database, or null. */
    public Date getActivationDate()
    {
        return m_activationDate;
    }

    /** Last date the user may access the database, or null. */
    public Date getExpirationDate()
    {
        return m_expirationDate;
    }
}
