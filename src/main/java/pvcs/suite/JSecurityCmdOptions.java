package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

/**
 * Options of the command that sets the password of the security settings: the settings read
 * and the new password typed.
 */
public class JSecurityCmdOptions extends PvcsCmdOptions
{
    protected JSecurityInfo m_securityInfo;
    protected String m_password;
    protected boolean m_passwordChanged = false;

    public JSecurityCmdOptions(JSecurityInfo securityInfo)
    {
        m_securityInfo = securityInfo;
    }

    public JSecurityInfo getSecurityInfo()
    {
        return m_securityInfo;
    }

    public String getPassword()
    {
        return m_password;
    }

    public void setPassword(String password)
    {
        m_password = password;
        m_passwordChanged = true;
    }

    public boolean isPasswordChanged()
    {
        return m_passwordChanged;
    }

    /**
     * A password has been typed; an empty one removes the password.
     */
    public boolean isPasswordValid()
    {
        return m_password != null;
    }
}
