/*
 * Holds the inputs of a database access login: the project container, the VmUser, a user id, a
 * password, and whether the login is to be remembered. The constructor sets all five fields
 * together, and each field can then be changed on its own through its setter. clone builds a new
 * instance from the current field values, so the copy refers to the same container and VmUser
 * objects as the original.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.suite.PvcsContainer;

public class AccessDbCmdOptions extends PvcsCmdOptions {
	private String m_userId;
	private String m_password;
	private PvcsContainer m_project;
	private VmUser m_vmUser;
	private boolean m_makePersistent;

	public AccessDbCmdOptions(PvcsContainer container, VmUser vmUser, String userId, String password, boolean makePersistent) {
		m_vmUser = vmUser;
		m_userId = userId;
		m_password = password;
		m_project = container;
		m_makePersistent = makePersistent;
	}

	public VmUser getVmUser() {
		return m_vmUser;
	}

	public void setVmUser(VmUser vmUser) {
		m_vmUser = vmUser;
	}

	public String getUserId() {
		return m_userId;
	}

	public void setUserId(String userId) {
		m_userId = userId;
	}

	public String getPassword() {
		return m_password;
	}

	public void setPassword(String password) {
		m_password = password;
	}

	public void setProject(PvcsContainer container) {
		m_project = container;
	}

	public PvcsContainer getProject() {
		return m_project;
	}

	/* True if the login is to be remembered. */
	public boolean makePersistent() {
		return m_makePersistent;
	}

	public void setMakePersistent(boolean trueFalse) {
		m_makePersistent = trueFalse;
	}

	public synchronized Object clone() {
		return new AccessDbCmdOptions(m_project, m_vmUser, m_userId, m_password, m_makePersistent);
	}
}
