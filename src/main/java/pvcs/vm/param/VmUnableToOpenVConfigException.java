/*
 * Builds the error for a VCONFIG file that cannot be opened, keyed as
 * PVCS_E_CANT_OPEN_VCONFIG_FILE. Given a name, it formats the message with that name directly.
 * Given a PvcsExceptionInfo, it first pulls VCONFIG_NAME out through setInfoArgs, then passes the
 * message and the info to the parent.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmUnableToOpenVConfigException
 */
public class VmUnableToOpenVConfigException extends VmVConfigException {

	/**
	 * VmUnableToOpenVConfigException constructor.
	 * @param name String
	 */
	public VmUnableToOpenVConfigException(String name) {
		super(
			I18n.getStr(
				VmUnableToOpenVConfigException.class.getName(),
				"PVCS_E_CANT_OPEN_VCONFIG_FILE",
				"ChangeMan Version Manager could not open the VCONFIG file \"{0}\". Please contact your Serena administrator for further assistance.",
				name),
			name);
	}
	/**
	 * VmUnableToOpenVConfigException constructor.
	 * @param info PvcsExceptionInfo
	 */
	public VmUnableToOpenVConfigException(PvcsExceptionInfo info) {
		super(
			I18n.getStr(
				VmUnableToOpenVConfigException.class.getName(),
				"PVCS_E_CANT_OPEN_VCONFIG_FILE",
				"ChangeMan Version Manager could not open the VCONFIG file \"{0}\". Please contact your Serena administrator for further assistance.",
				setInfoArgs(info)),
			info);
	}
	/**
	 * The method is static and changes no state, so it can be called in the argument list of
	 * super(). The info must not be null.
	 */
	private static Object[] setInfoArgs(PvcsExceptionInfo info) {
		Object[] args = new Object[1];
		args[0] = info.getInfo("VCONFIG_NAME");

		return args;
	}
}
