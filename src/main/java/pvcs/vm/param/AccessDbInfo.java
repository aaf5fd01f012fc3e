package pvcs.vm.param;

import java.io.Serializable;

/**
 * The access control database login of a user for a project: user id and
 * password. It is kept per project in the user's (possibly persistent) attributes.
 */
public class AccessDbInfo implements Serializable
{
    public String m_userId;
    public String m_password;

    /** An empty login (no user id, no password). */
    public AccessDbInfo()
    {
    }

    public AccessDbInfo(String userId, String password)
    {
        m_userId = userId;
        m_password = password;
    }
}
