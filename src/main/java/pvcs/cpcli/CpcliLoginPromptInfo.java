/*
 * Holds a login id, a password and a persist flag; the two-argument constructor can split a
 * combined "user:password" string, and clone() copies through the copy constructor.
 */
package pvcs.cpcli;

public class CpcliLoginPromptInfo implements Cloneable
{
    protected String m_loginId;
    protected String m_password;
    protected boolean m_persist;
   
    public CpcliLoginPromptInfo()
    {
        m_loginId = "";
        m_password = "";
        m_persist = false;
    }
    
    public CpcliLoginPromptInfo(String loginId, boolean persist)
    {
        // Splits at the first colon: "u:p" gives u and p, ":p" gives an empty id and p, "u:" gives
        // u and an empty password, and "a:b:c" gives a and "b:c". Without a colon the whole string
        // is the id, and null or empty input leaves both fields empty.
        if (loginId != null && loginId.length() > 0) {
            // If a user:password is passed in split accordingly
            int i = loginId.indexOf(":");
            if (i > 0 && i < loginId.length()) {
                m_loginId = loginId.substring(0, i);
                m_password = loginId.substring(i+1);
            }
            else {
                if (i == 0) {
                    m_loginId = "";
                    m_password = loginId.substring(i+1);
                }
                else {
                    m_loginId = loginId;
                    m_password = "";
                }
            }
        }
        else {
            m_loginId = "";
            m_password = "";
        }
        m_persist = persist;
    }
    
    public CpcliLoginPromptInfo(CpcliLoginPromptInfo other)
    {
        m_loginId = other.m_loginId;
        m_password = other.m_password;
        m_persist = other.m_persist;
    }
    
    public void setLoginId(String loginId)
    {
        m_loginId = loginId;
    }
    
    public String getLoginId()
    {
        return m_loginId;
    }
    
    public void setPassword(String password)
    {
        m_password = password;
    }
    
    public String getPassword()
    {
        return m_password;
    }
    
    public void setPersist(boolean persist)
    {
        m_persist = persist;
    }
    
    public boolean getPersist()
    {
        return m_persist;
    }
    
    public synchronized Object clone()
    {
        return new CpcliLoginPromptInfo(this);
    }
    
    /**
     * The password is left out: its slot is always printed empty.
     */
    public String toString()
    {
        String str = "CpcliLoginPromptInfo(" +
        "loginId = " + m_loginId + ",\n" +
        "password = " + "" + ",\n" +
        "persist = " + m_persist + ")";
        
        return str;
    }
}
