/*
 * Builds the error for a configuration file that cannot be opened, with the message keyed as
 * PVCS_E_CANT_OPEN_CONFIG_FILE. One constructor takes the file name; the other takes a
 * PvcsExceptionInfo and reads the name from it under CONFIGURATION_NAME. The name fills {0}, and
 * the message goes to the parent along with the name or info.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmUnableToOpenConfigurationException
 */
public class VmUnableToOpenConfigurationException extends VmConfigurationException {

	/**
	 * VmUnableToOpenConfigurationException constructor.
	 * @param name java.lang.String
	 */
	public VmUnableToOpenConfigurationException(String name) {
		super(
			I18n.getStr(
				VmUnableToOpenConfigurationException.class.getName(),
				"PVCS_E_CANT_OPEN_CONFIG_FILE",
				"ChangeMan Version Manager could not open the configuration file \"{0}\". Please contact your Serena administrator for further assistance.",
				name),
			name);
	}
	/**
	 * VmUnableToOpenConfigurationException constructor.
	 * @param info pvcs.exception.PvcsExceptionInfo
	 */
	public VmUnableToOpenConfigurationException(PvcsExceptionInfo info) {
		// A null info fails here with a NullPointerException from setInfoArgs, before the parent
		// constructor is reached.
		super(
			I18n.getStr(
				VmUnableToOpenConfigurationException.class.getName(),
				"PVCS_E_CANT_OPEN_CONFIG_FILE",
				"ChangeMan Version Manager could not open the configuration file \"{0}\". Please contact your Serena administrator for further assistance.",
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
		// An info built for the configuration work item error can be reused here, because that
		// class reads the same CONFIGURATION_NAME key.
		args[0] = info.getInfo("CONFIGURATION_NAME");

		return args;
	}
}
