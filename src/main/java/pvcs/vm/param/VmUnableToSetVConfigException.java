/*
 * Builds the error for a VCONFIG file that cannot be written, keyed as
 * PVCS_E_CANT_WRITE_VCONFIG_FILE; it is otherwise shaped like the read and open VCONFIG errors.
 * The file name, passed in or read from a PvcsExceptionInfo under VCONFIG_NAME, fills {0} of the
 * localized message. The message and the name or info then go to the parent.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmUnableToSetVConfigException
 */
public class VmUnableToSetVConfigException extends VmVConfigException {

	/**
	 * VmUnableToSetVConfigException constructor.
	 * @param name java.lang.String
	 */
	public VmUnableToSetVConfigException(String name) {
		super(
			I18n.getStr(
				VmUnableToSetVConfigException.class.getName(),
				"PVCS_E_CANT_WRITE_VCONFIG_FILE",
				"ChangeMan Version Manager could not write to the VCONFIG file \"{0}\". Please contact your Serena administrator for further assistance.",
				name),
			name);
	}
	/**
	 * VmUnableToSetVConfigException constructor.
	 * @param info PvcsExceptionInfo
	 */
	public VmUnableToSetVConfigException(PvcsExceptionInfo info) {
		super(
			I18n.getStr(
				VmUnableToSetVConfigException.class.getName(),
				"PVCS_E_CANT_WRITE_VCONFIG_FILE",
				"ChangeMan Version Manager could not write to the VCONFIG file \"{0}\". Please contact your Serena administrator for further assistance.",
				setInfoArgs(info)),
			info);
	}
	/**
	* setInfoArgs.
	* @param info PvcsExceptionInfo
	* @return Object[]
	*/
	private static Object[] setInfoArgs(PvcsExceptionInfo info) {
		// A one-slot array matches the single {0} placeholder. For example, a VCONFIG_NAME of
		// proj.cfg yields an array of length 1 holding proj.cfg.
		Object[] args = new Object[1];
		args[0] = info.getInfo("VCONFIG_NAME");

		return args;
	}
}
