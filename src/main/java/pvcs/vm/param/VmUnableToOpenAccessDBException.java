/*
 * Builds the error for an access control database that cannot be opened, keyed as
 * PVCS_E_CANT_OPEN_ACCESSDB. The database name comes in directly or from a PvcsExceptionInfo under
 * ACCESS_DB. Either way it fills {0} in the localized message, and the parent receives the message
 * plus the name or the info.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmUnableToOpenAccessDBException
 */
public class VmUnableToOpenAccessDBException extends VmAccessDBException {

	/**
	 * VmUnableToOpenAccessDBException constructor.
	 * @param name java.lang.String
	 */
	public VmUnableToOpenAccessDBException(String name) {
		super(
			I18n.getStr(
				VmUnableToOpenAccessDBException.class.getName(),
				"PVCS_E_CANT_OPEN_ACCESSDB",
				"ChangeMan Version Manager could not open the access control database, \"{0}\". Please contact your Serena administrator for further assistance.",
				name),
			name);
	}
	/**
	 * VmUnableToOpenAccessDBException constructor.
	 * @param info pvcs.exception.PvcsExceptionInfo
	 */
	public VmUnableToOpenAccessDBException(PvcsExceptionInfo info) {
		// setInfoArgs is static because Java allows no instance method calls before super()
		// completes.
		super(
			I18n.getStr(
				VmUnableToOpenAccessDBException.class.getName(),
				"PVCS_E_CANT_OPEN_ACCESSDB",
				"ChangeMan Version Manager could not open the access control database, \"{0}\". Please contact your Serena administrator for further assistance.",
				setInfoArgs(info)),
			info);
	}
	/**
	* setInfoArgs.
	* @param info pvcs.exception.PvcsExceptionInfo
	* @return Object[]
	*/
	private static Object[] setInfoArgs(PvcsExceptionInfo info) {
		Object[] args = new Object[1];
		// ACCESS_DB is also the key that VmUserAlreadyExistsInAccessDBException writes and reads
		// for the database name.
		args[0] = info.getInfo("ACCESS_DB");

		return args;
	}
}
