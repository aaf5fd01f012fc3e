package pvcs.jpcli;

/**
 * This class is a Java container class used by {@link JpcliLoginPromptCallback}.
 */
public class
	JpcliLoginPromptInfo
			implements Cloneable {

	/** The login id */
	protected String
		m_loginId;
	
	/** The password */
	protected String
		m_password;
	
	/** Whether this information should persist */
	protected boolean
		m_persist;
	
	/**
	 * Default constructor.
	 */
	public JpcliLoginPromptInfo() {
		super();
		m_loginId = "";
		m_password = "";
		m_persist = false;
	}

	/**
	 * Constructor; a "login:password" string is split into login id and password.
	 */	
	public JpcliLoginPromptInfo(String loginID, boolean persistent) {
		super();
		// Null or empty input gives an empty login id and password.
		if(loginID!=null && loginID.length()>0) {
			int inx = loginID.indexOf(":");
			// Splits at the first colon: "bob:pw" gives login "bob", password "pw"; "bob:" gives
			// an empty password; inx is always below the length here.
			if(inx>0 && inx<loginID.length()) {
				m_loginId = loginID.substring(0, inx);
				m_password = loginID.substring(inx+1);
			}
			else if(inx==0){
				m_loginId = "";
				m_password = loginID.substring(inx+1);
			}
			else {
				// Without a colon the whole string is the login id and the password is empty.
				m_loginId = loginID;
				m_password = "";
			}
		}
		else {
			m_loginId = "";
			m_password = "";
		}
		
		m_persist = persistent;
	}

	/**
	 * Copy constructor.
	 */	
	public JpcliLoginPromptInfo(JpcliLoginPromptInfo orig) {
		super();
		m_loginId = orig.m_loginId;
		m_password = orig.m_password;
		m_persist = orig.m_persist;
	}

	/**
	 * Set the login id for this information.
	 * @param loginId				the login id
	 */
	public void setLoginId(String loginId) {
		m_loginId = loginId;
	}
	
	/**
	 * Get the login id for this information.
	 * @return						the login id
	 */
	public String getLoginId() {
		return(m_loginId);
	}
	
	/**
	 * Set the password for this information.
	 * @param password				the password
	 */
	public void setPassword(String password) {
		m_password = password;
	}
	
	/**
	 * Get the password for this information.
	 * @return						the password
	 */
	public String getPassword() {
		return(m_password);
	}
	
	/**
	 * Set whether this information should persist beyond the current session.
	 * @param persist
	 */
	public void setPersist(boolean persist) {
		m_persist = persist;
	}
	
	/**
	 * Get whether this information was set to persist beyond the current session.
	 * @return						true indicates that this information should persist beyond the current session
	 */
	public boolean getPersist() {
		return(m_persist);
	}
	
	/**
	 * Get a copy of this information.
	 * @return						a copy of this information
	 */
	public synchronized Object clone() {
		// Copies through the copy constructor, so strings are shared and the boolean is copied.
		return(new JpcliLoginPromptInfo(this));
	}
	
	/**
	 * A fairly verbose string representing this information; the password is left out.
	 */
	public String toString() {
		// The password value is deliberately not appended so it never appears in logs.
		return(new StringBuffer()
					.append("JpcliLoginPromptInfo(loginId = ").append(m_loginId).append(",\n")
					.append("password = ").append(",\n")
					.append("persist = ").append(m_persist)
					.append(")").toString());
	}
}
