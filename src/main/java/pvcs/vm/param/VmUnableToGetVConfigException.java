/*
 * Builds the error for a VCONFIG file that cannot be read, keyed as PVCS_E_CANT_READ_VCONFIG_FILE.
 * It is built from either the file name or a PvcsExceptionInfo that holds it under VCONFIG_NAME.
 * Both paths format the same message, whose {0} is the file name, and hand it to the parent with
 * the name or info.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmUnableToGetVConfigException
 */
public class VmUnableToGetVConfigException extends VmVConfigException {

	/**
	 * VmUnableToGetVConfigException constructor.
	 * @param name java.lang.String
	 */
	public VmUnableToGetVConfigException(String name) {
		super(
			I18n.getStr(
				VmUnableToGetVConfigException.class.getName(),
				"PVCS_E_CANT_READ_VCONFIG_FILE",
				"ChangeMan Version Manager could not read the VCONFIG file \"{0}\". Please contact your Serena administrator for further assistance.",
				name),
			name);
	}
	/**
	 * VmUnableToGetVConfigException constructor.
	 * @param info pvcs.exception.PvcsExceptionInfo
	 */
	public VmUnableToGetVConfigException(PvcsExceptionInfo info) {
		// setInfoArgs reads the info before the parent constructor runs, so the info must be
		// non-null.
		super(
			I18n.getStr(
				VmUnableToGetVConfigException.class.getName(),
				"PVCS_E_CANT_READ_VCONFIG_FILE",
				"ChangeMan Version Manager could not read the VCONFIG file \"{0}\". Please contact your Serena administrator for further assistance.",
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
		// VCONFIG_NAME is the same key the open and write VCONFIG errors read, so one info object
		// can serve any of them.
		args[0] = info.getInfo("VCONFIG_NAME");

		return args;
	}
}
