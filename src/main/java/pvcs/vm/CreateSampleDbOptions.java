/*
 * Holds the settings for the sample database command: the archive path, project database path and
 * name, user and password, which parseArg fills and create reads, plus source and destination
 * paths and a create mode. The default constructor leaves the paths null, the database name and
 * password empty, the user "Admin", and the mode ARCHIVE_PATHS.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;

class CreateSampleDbOptions extends PvcsCmdOptions {
	/**
	 * The two mode values that m_createType is compared against; they are static but not final, so
	 * they can be reassigned.
	 */
	public static int ARCHIVE_PATHS = 0;
	public static int WORK_PATHS = 1;

	protected String m_archivePath;
	protected String m_srcPath;
	protected String m_dstPath;
	protected String m_projectDbPath;
	protected String m_projectDbName;
	/**
	 * The setters only store ARCHIVE_PATHS or WORK_PATHS, but the full constructor accepts any
	 * int, and then both isDoArchives and isDoWorkfiles return false.
	 */
	protected int m_createType;
	protected String m_user;
	protected String m_pass;

	public CreateSampleDbOptions() {
		this(null, null, null, null, "", "Admin", "", ARCHIVE_PATHS);
	}

	public CreateSampleDbOptions(String aPath, String src, String dst, String dbPath,
		String dbName, String user, String pass, int type) {
		m_archivePath = aPath;
		m_srcPath = src;
		m_dstPath = dst;
		m_projectDbPath = dbPath;
		m_projectDbName = dbName;
		m_createType = type;
		m_user = user;
		m_pass = pass;
	}

	/**
	 * Set archive file mode
	 */
	public void setDoArchives() {
		m_createType = ARCHIVE_PATHS;
	}

	/**
	 * Validate archive file mode set
	 * @return true if archive mode set
	 */
	public boolean isDoArchives() {
		return m_createType == ARCHIVE_PATHS;
	}
	
	public void setDoWorkfiles() {
		m_createType = WORK_PATHS;
	}

	public boolean isDoWorkfiles() {
		return m_createType == WORK_PATHS;
	}

	public void setDst(String path) {
		m_dstPath = path;
	}

	public String getDst() {
		return m_dstPath;
	}

	public void setSrc(String path) {
		m_srcPath = path;
	}

	public String getSrc() {
		return m_srcPath;
	}

	public void setProjectDbPath(String path) {
		m_projectDbPath = path;
	}

	public String getProjectDbPath() {
		return m_projectDbPath;
	}

	public void setProjectDbName(String name) {
		m_projectDbName = name;
	}

	public String getProjectDbName() {
		return m_projectDbName;
	}

	public void setPass(String pass) {
		m_pass = pass;
	}

	public String getPass() {
		return m_pass;
	}

	public void setUser(String user) {
		m_user = user;
	}

	public String getUser() {
		return m_user;
	}

	public void setArchivePath(String s) {
		m_archivePath = s;
	}

	public String getArchivePath() {
		return m_archivePath;
	}
}
