/*
 * Builds the error raised when a user name already exists in an access control database, keyed as
 * PVCS_E_USER_EXISTS. The string constructor packs the database and user names into message
 * arguments, and also into a fresh PvcsExceptionInfo under ACCESS_DB and USER. The info
 * constructor reads those same two keys back, so both paths give the same message.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmUserAlreadyExistsInAccessDBException extends pvcs.vm.param.VmAccessDBException {
/**
 * VmUserAlreadyExistsInAccessDBException constructor.
 * @param dbName java.lang.String
 * @param userName java.lang.String
 */
public VmUserAlreadyExistsInAccessDBException(String dbName, String userName) {
	super(
		I18n.getStr(
			VmUserAlreadyExistsInAccessDBException.class.getName(),
			"PVCS_E_USER_EXISTS",
			"You have entered a user name, {1}, that already exists.\nEnter a unique name for the user. Keep in mind that user names are case-insensitive.",
			setArgs(dbName, userName)),
		setInfo(dbName, userName));
}
/**
 * Index order is fixed: the message uses {1}, so the user name must sit at index 1 and the
 * database name at index 0.
 */
private static Object[] setArgs(String dbName, String userName) {
	Object[] args = new Object[2];
	args[0] = dbName;
	args[1] = userName;

	return args;
}
private static PvcsExceptionInfo m_info;
/**
 * Each call replaces the static m_info with a new object and returns it, so the field holds
 * whichever info was built last.
 */
private static PvcsExceptionInfo setInfo(String dbName, String userName) {
	m_info = new PvcsExceptionInfo();
	m_info.setInfo("ACCESS_DB",  dbName);
	m_info.setInfo("USER", userName);

	return m_info;
}
/**
 * VmUserAlreadyExistsInAccessDBException constructor.
 * @param info pvcs.exception.PvcsExceptionInfo
 */
public VmUserAlreadyExistsInAccessDBException(PvcsExceptionInfo info) {
	// The info should carry USER and ACCESS_DB, the keys setInfo writes, so that the message
	// matches the one the other constructor builds.
	super(
		I18n.getStr(
			VmUserAlreadyExistsInAccessDBException.class.getName(),
			"PVCS_E_USER_EXISTS",
			"You have entered a user name, {1}, that already exists.\nEnter a unique name for the user. Keep in mind that user names are case-insensitive.",
			setInfoArgs(info)),
		info);
}
/**
 * setInfoArgs.
 * @param info pvcs.exception.PvcsExceptionInfo
 * @return java.lang.Object[]
 */
private static Object[] setInfoArgs(PvcsExceptionInfo info) {
	Object[] args = new Object[2];
	args[0] = info.getInfo("ACCESS_DB");
	args[1] = info.getInfo("USER");

	return args;
}
}
