/*
 * Holds the user and privilege options for a query access command, with accessors, a text form and
 * a copy.
 */
package pvcs.vm.param;

/**
 * This class contains the options for a query access command.
 */
public class QueryAccessCmdOptions extends VmCmdOptions
	implements Cloneable
	{
    private String m_user;
    private String m_privilege;

    public QueryAccessCmdOptions()
        {
        // Both values start as null, and toString then prints them as null.
        this(null, null);
        }
    public QueryAccessCmdOptions(String user, String privilege)
        {
        m_user = user;
        m_privilege = privilege;
        }
    public String getUser()
        {
        return m_user;
        }
    public void setUser(String user)
        {
        m_user = user;
        }
    public String getPrivilege()
        {
        return m_privilege;
        }
    public void setPrivilege(String privilege)
        {
        m_privilege = privilege;
        }
    public String toString()
        {
        return ("QueryAccessCmdOptions(\n" + 
                "user = " + m_user + ",\n" +
                "privilege = " + m_privilege + ")");
        }
	/**
	 * Builds the copy through the constructor rather than super.clone, so fields declared in
	 * VmCmdOptions get what its constructor sets, not this object's values.
	 */
	public synchronized Object clone()
		{
		return new QueryAccessCmdOptions(m_user, m_privilege);
		}
	}
