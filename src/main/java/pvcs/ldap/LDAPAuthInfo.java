package pvcs.ldap;

/** Class for encapsulating LDAP-related configuration info. This includes:
 * <br>List of LDAP servers and ports 
 * <br>Base user context
 * <br>User naming attribute
 * <br>User DN
 * <br>Password
 * <br>Timeout in seconds
 * <br>Certificate path
 * <br>Dereferencing aliases policy
 * <br>Use LDAP authentication?
 * <br>Use SSL?
 * <br>Do SSO?
 * <br>Do bind anonymously?
 * <br>Follow referrals?
 * 
 */
public class LDAPAuthInfo {

	protected String m_serversAndPorts;	//LDAP servers and ports 
	protected String m_baseUserContext;		//base user context
	protected String m_userNameAttr;		//user naming attribute
	protected String m_userDN;				//user DN (for authentication)
	protected String m_password;			//password (for authentication)
	protected Integer m_timeoutSecs;		//timeout in seconds
	protected String m_certPath;			//certificate path
	protected Character m_dereferenceAliasesWhen;  //dereferencing aliases policy
	protected Boolean m_useLDAPAuthentication;	   //should LDAP authentication be used?
	protected Boolean m_useSSL;					   //should SSL be used?
	protected Boolean m_doSSO;					   //should SSO be performed?
	protected Boolean m_doBindAnonymously;		   //should an anonymous bind be performed?
	protected Boolean m_doFollowReferrals;		   //should LDAP referrals be followed?

	/** Constructor
	 * 
	 */
	public LDAPAuthInfo() {
		setDefaults();
	}

	/** set default values
	 */
	private void setDefaults() {
		// Every field starts non-null, so the unboxing getters never throw on a freshly built
		// object.
		m_serversAndPorts = "";
		m_baseUserContext = "";
		m_userNameAttr = "";
		m_userDN = "";
		m_password = "";
		// Default timeout is 30 seconds.
		m_timeoutSecs = new Integer(30);
		m_certPath = "";
		// Default dereferencing policy is the character 'n'.
		m_dereferenceAliasesWhen = new Character('n');
		// By default LDAP authentication is on, anonymous bind is on, referrals are followed, and
		// SSL and SSO are off.
		m_useLDAPAuthentication = new Boolean(true);
		m_useSSL = new Boolean(false);
		m_doSSO = new Boolean(false);
		m_doBindAnonymously = new Boolean(true);
		m_doFollowReferrals = new Boolean(true);
	}

	public String getServersAndPorts() {
		return m_serversAndPorts;
	}

	/**
	 * Setters accept null for string fields; toString then prints "null".
	 */
	public void setServersAndPorts(String serversAndPorts) {
		m_serversAndPorts = serversAndPorts;
	}

	public String getBaseUserContext() {
		return m_baseUserContext;
	}

	public void setBaseUserContext(String baseUserContext) {
		m_baseUserContext = baseUserContext;
	}

	public String getUserNameAttr() {
		return m_userNameAttr;
	}

	public void setUserNameAttr(String userNameAttr) {
		m_userNameAttr = userNameAttr;
	}

	public String getUserDN() {
		return m_userDN;
	}

	public void setUserDN(String userDN) {
		m_userDN = userDN;
	}

	public String getPassword() {
		return m_password;
	}

	public void setPassword(String password) {
		m_password = password;
	}

	public String getCertPath() {
		return m_certPath;
	}

	public void setCertPath(String certPath) {
		m_certPath = certPath;
	}

	/**
	 * The boxed fields are always replaced with non-null values by the setters, so unboxing here
	 * cannot hit null.
	 */
	public char getDereferenceAliasesWhen() {
		return m_dereferenceAliasesWhen.charValue();
	}

	public void setDereferenceAliasesWhen(char when) {
		m_dereferenceAliasesWhen = new Character(when);
	}

	public boolean getUseLDAPAuthentication() {
		return m_useLDAPAuthentication.booleanValue();
	}

	public void setUseLDAPAuthentication(boolean useLDAPAuthentication) {
		m_useLDAPAuthentication = new Boolean(useLDAPAuthentication);
	}

	public boolean getUseSSL() {
		return m_useSSL.booleanValue();
	}

	public void setUseSSL(boolean useSSL) {
		m_useSSL = new Boolean(useSSL);
	}

	public boolean getDoSSO() {
		return m_doSSO.booleanValue();
	}

	public void setDoSSO(boolean doSSO) {
		m_doSSO = new Boolean(doSSO);
	}

	public boolean getDoBindAnonymously() {
		return m_doBindAnonymously.booleanValue();
	}

	public void setDoBindAnonymously(boolean doBindAnonymously) {
		m_doBindAnonymously = new Boolean(doBindAnonymously);
	}

	public boolean getDoFollowReferrals() {
		return m_doFollowReferrals.booleanValue();
	}

	public void setDoFollowReferrals(boolean doFollowReferrals) {
		m_doFollowReferrals = new Boolean(doFollowReferrals);
	}

	public int getTimeoutSecs() {
		return m_timeoutSecs.intValue();
	}

	public void setTimeoutSecs(int timeoutSecs) {
		m_timeoutSecs = new Integer(timeoutSecs);
	}

	/**
	 * The output includes the password in plain text, so it should not be written where others can
	 * read it.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		// print out
		sb.append(LDAPAuthInfo.class.getName()).append(":").append("\n");
		sb.append("serversAndPorts: ").append(m_serversAndPorts).append("\n");
		sb.append("baseUserContext: ").append(m_baseUserContext).append("\n");
		sb.append("userNameAttr : ").append(m_userNameAttr).append("\n");
		sb.append("userDN: ").append(m_userDN).append("\n");
		sb.append("password: ").append(m_password).append("\n");
		sb.append("timeoutSecs: ").append(m_timeoutSecs).append("\n");
		sb.append("certPath: ").append(m_certPath).append("\n");
		sb.append("dereferenceAliasesWhen: ").append(m_dereferenceAliasesWhen).append("\n");
		sb.append("useLDAPAuthentication: ").append(m_useLDAPAuthentication).append("\n");
		sb.append("useSSL: ").append(m_useSSL).append("\n");
		sb.append("doSSO: ").append(m_doSSO).append("\n");
		sb.append("doBindAnonymously: ").append(m_doBindAnonymously).append("\n");
		sb.append("doFollowReferrals: ").append(m_doFollowReferrals).append("\n");
		return sb.toString();
	}

}
