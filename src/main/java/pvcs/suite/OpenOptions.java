package pvcs.suite;

/**
 * Provides an argument to pass to a 'Repository.Open(...)' method.
 * The properties of this class exactly match the 'OpenRoot' properties.
 *
 *
 **/
public class OpenOptions
 {

   private String m_sProjectName = null;
   private String m_sPdbPath = null;
   private String m_sUserId = null;
   private String m_sUserPwd = null;
   /**
    * The three login flags below are false after both constructors; only their setters change
    * them.
    */
   private boolean m_bGenerateLoginEvents = false;
   private boolean m_bLoginOnly = false;
   private boolean m_bRegisterRootInfo = false;
   private boolean m_bDeferedLogin = false;
   private boolean m_bSCMCB_RBS = false;



/**
 * OpenOptions constructor comment.
 */
public OpenOptions() {
	super();
}



/**
 * Instantiate an options object for 'Repository.Open(...).
 *
 * @param pProjectName
 * @param pPdbPath
 * @param pUserId
 * @param pUserPwd
 * @param pSCM_RBS
 * @param pDeferedLogin
 *
 */
public OpenOptions(String pProjectName,String pPdbPath,String pUserId,String pUserPwd,
                   boolean pSCM_RBS,boolean pDeferedLogin) {
	// The full constructor never sets login events, login-only or root registration; they stay
	// false.
	super();
	m_sProjectName = pProjectName;
	m_sPdbPath = pPdbPath;
	m_sUserId = pUserId;
	m_sUserPwd = pUserPwd;
	m_bSCMCB_RBS = pSCM_RBS;
   // Set explicitly even though the field already defaults to false.
   m_bDeferedLogin = pDeferedLogin;
   m_bGenerateLoginEvents = false;
   m_bLoginOnly = false;
   m_bRegisterRootInfo = false;
}
/**
 * Gets the deferedLogin.
 * @return The deferedLogin
 */
public boolean getDeferedLogin() {
   // Plain accessor; the value is not checked against the other login flags.
   return m_bDeferedLogin;
}
/**
 * Gets the generateLoginEvents.
 * @return The generateLoginEvents
 */
public boolean getGenerateLoginEvents() {
   return m_bGenerateLoginEvents;
}
/**
 * Gets the loginOnly.
 * @return The loginOnly
 */
public boolean getLoginOnly() {
   return m_bLoginOnly;
}
/**
 * The unprocessed (not transformed or upper/lower case) alternative pathname to project B or a '.SCM'
 * file if required.<br>
 * Mandatory.
 * <i>Filename</i>.not being the 'ismngr.scm' or 'ismngr.cfg'<br>
 * @return The pdbPath
 */
public String getPdbPath() {
	// May be null when built with the no-argument constructor, despite being documented as
	// mandatory.
	return m_sPdbPath;
}
/**
 * The unprocessed (not transformed or upper/lower case) name of project A
 * as known by the repository.<br>
 * e.g. "pm_sup".
 * Mandatory.
 * <i>Case sensitive.</i>
 * @return The projectName
 */
public String getProjectName() {
	// Null after the no-argument constructor; the value is stored as given, with no case change.
	return m_sProjectName;
}
/**
 * Gets the registerRootInfo.
 * @return The registerRootInfo
 */
public boolean getRegisterRootInfo() {
   return m_bRegisterRootInfo;
}
/**
 * Support for RBS DB thru SCMCB.
 * @return The scmcB_RBS
 */
public boolean getSCMCB_RBS() {
	return m_bSCMCB_RBS;
}
/**
 * Usually pre-defined by the implementation.
 * @return The userId
 */
public String getUserId() {
	return m_sUserId;
}
/**
 * Usually pre-defined by the implementation.
 * @return The userPwd
 */
public String getUserPwd() {
	// Returned as stored, not masked or copied.
	return m_sUserPwd;
}
/**
 * Sets the deferedLogin.
 * @param deferedLogin The deferedLogin to set
 */
public void setDeferedLogin(boolean deferedLogin) {
   m_bDeferedLogin = deferedLogin;
}
/**
 * Sets the generateLoginEvents.
 * @param generateLoginEvents The generateLoginEvents to set
 */
public void setGenerateLoginEvents(boolean generateLoginEvents) {
   m_bGenerateLoginEvents = generateLoginEvents;
}
/**
 * Sets the loginOnly.
 * @param loginOnly The loginOnly to set
 */
public void setLoginOnly(boolean loginOnly) {
   m_bLoginOnly = loginOnly;
}
/**
 * Sets the unprocessed (not transformed or upper/lower case) alternative pathname to project B or a '.SCM'
 * file if required.<br>
 * Mandatory.
 * <i>Filename</i>.not being the 'ismngr.scm' or 'ismngr.cfg'<br>
 * @param pdbPath The pdbPath to set
 */
public void setPdbPath(String pdbPath) {
	m_sPdbPath = pdbPath;
}
/**
 * Sets the unprocessed (not transformed or upper/lower case) name of project A
 * as known by the repository.<br>
 * e.g. "pm_sup".
 * Mandatory.
 * <i>Case sensitive.</i>
 * @param projectName The projectName to set
 */
public void setProjectName(String projectName) {
	m_sProjectName = projectName;
}
/**
 * Sets the registerRootInfo.
 * @param registerRootInfo The registerRootInfo to set
 */
public void setRegisterRootInfo(boolean registerRootInfo) {
   m_bRegisterRootInfo = registerRootInfo;
}
/**
 * Sets the scmcB_RBS.
 * @param scmcB_RBS The scmcB_RBS to set
 */
public void setSCMCB_RBS(boolean scmcB_RBS) {
	m_bSCMCB_RBS = scmcB_RBS;
}
/**
 * Sets the userId.
 * @param userId The userId to set
 */
public void setUserId(String userId) {
	m_sUserId = userId;
}
/**
 * Sets the userPwd.
 * @param userPwd The userPwd to set
 */
public void setUserPwd(String userPwd) {
	m_sUserPwd = userPwd;
}
}
