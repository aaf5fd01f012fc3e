package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;

/**  
 * The user attempted to perform an operation, but the login associated with the user has expired.
 */
public class VmUserInAccessDBExpiredException extends VmAccessDBException {

	private static PvcsExceptionInfo m_info = null;

	/**
	 * The database name is stored under ACCESS_DB even though the parameter is called
	 * archiveDbName.
	 */
	public VmUserInAccessDBExpiredException(String archiveDbName, String userName) {
		super(PvcsUserExpiredException.getMessage(userName), setInfo(archiveDbName, userName));
	}

	private static PvcsExceptionInfo setInfo(String archiveDbName, String userName) {
		m_info = new PvcsExceptionInfo();
		m_info.setInfo("ACCESS_DB", archiveDbName);
		m_info.setInfo("USER", userName);
		return m_info;
	}

	public VmUserInAccessDBExpiredException(PvcsExceptionInfo info) {
		// Only USER feeds the message; ACCESS_DB is carried in the info but not shown.
		super(PvcsUserExpiredException.getMessage((String) info.getInfo("USER")), info);
	}
}
