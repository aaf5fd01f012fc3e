/*
 * Reports that a user is already a member of a group in an access control database. Each
 * constructor builds a localized message with I18n.getStr, keyed by this class's name and
 * PVCS_E_GROUP_USER_EXISTS, and fills a default template from a three-element argument array. It
 * hands that message to the superclass together with a PvcsExceptionInfo holding ACCESS_DB, USER
 * and PARENT_GROUP. The info-based constructor reads those same keys back, so both routes yield
 * the same text.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * The access control database already contains this user as a member of the group.
 */
public class VmUserAlreadyExistsInGroupInAccessDBException
		extends VmAccessDBException {
	/**
	 * Static, so it is shared by every instance and is overwritten by each call to setInfo.
	 */
	private static PvcsExceptionInfo m_info = null;

	public VmUserAlreadyExistsInGroupInAccessDBException(String accessDbName,
			String userName, String groupName) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmUserAlreadyExistsInGroupInAccessDBException")) : thisClass).getName(), "PVCS_E_GROUP_USER_EXISTS",
				"The access control database already contains the user <{1}> in the group <{2}>.", setArgs(accessDbName, userName, groupName)), setInfo(accessDbName, userName, groupName));
	}

	/**
	 * Index order sets the placeholders: {0} is the database, {1} the user and {2} the group.
	 */
	private static Object[] setArgs(String accessDbName, String userName, String groupName) {
		Object[] args = new Object[3];
		args[0] = accessDbName;
		args[1] = userName;
		args[2] = groupName;
		return args;
	}

	private static PvcsExceptionInfo setInfo(String accessDbName, String userName, String groupName) {
		m_info = new PvcsExceptionInfo();
		m_info.setInfo("ACCESS_DB", accessDbName);
		m_info.setInfo("USER", userName);
		m_info.setInfo("PARENT_GROUP", groupName);
		return m_info;
	}

	VmUserAlreadyExistsInGroupInAccessDBException(PvcsExceptionInfo info) {
		super(I18n.getStr((thisClass == null ? (thisClass = classForName("pvcs.vm.param.VmUserAlreadyExistsInGroupInAccessDBException")) : thisClass).getName(), "PVCS_E_GROUP_USER_EXISTS",
				"The access control database already contains the user <{1}> in the group <{2}>.", setInfoArgs(info)), info);
	}

	private static Object[] setInfoArgs(PvcsExceptionInfo info) {
		Object[] args = new Object[3];
		args[0] = info.getInfo("ACCESS_DB");
		args[1] = info.getInfo("USER");
		args[2] = info.getInfo("PARENT_GROUP");
		return args;
	}

	/**
	 * Wraps the checked ClassNotFoundException in an Error so the lookup can run inside a
	 * super(...) argument.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	/** Cached class whose name keys the message lookup. */
	static Class thisClass;
}
