/*
 * Builds the error for a configuration work item that cannot be opened, keyed as
 * PVCS_E_CANT_OPEN_CONFIG_WORKFILE. Its default message is short, unlike those of the neighbouring
 * classes. The item name comes in directly or from a PvcsExceptionInfo and fills {0}.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * VmUnableToOpenConfigurationWorkItemException
 */
public class VmUnableToOpenConfigurationWorkItemException extends VmConfigurationException {

	/**
	 * VmUnableToOpenConfigurationWorkItemException constructor.
	 * @param name String
	 */
	public VmUnableToOpenConfigurationWorkItemException(String name) {
		super(
			I18n.getStr(
				VmUnableToOpenConfigurationWorkItemException.class.getName(),
				"PVCS_E_CANT_OPEN_CONFIG_WORKFILE",
				"The configuration work item \"{0}\" cannot be opened.",
				name),
			name);
	}
	/**
	 * VmUnableToOpenConfigurationWorkItemException constructor.
	 * @param info PvcsExceptionInfo
	 */
	public VmUnableToOpenConfigurationWorkItemException(PvcsExceptionInfo info) {
		super(
			I18n.getStr(
				VmUnableToOpenConfigurationWorkItemException.class.getName(),
				"PVCS_E_CANT_OPEN_CONFIG_WORKFILE",
				"The configuration work item \"{0}\" cannot be opened.",
				setInfoArgs(info)),
			info);
	}
	/**
	 * Reads the name under CONFIGURATION_NAME, the key VmUnableToOpenConfigurationException also
	 * uses, and places it at index 0 for {0}.
	 */
	private static Object[] setInfoArgs(PvcsExceptionInfo info) {
		Object[] args = new Object[1];
		args[0] = info.getInfo("CONFIGURATION_NAME");

		return args;
	}
}
