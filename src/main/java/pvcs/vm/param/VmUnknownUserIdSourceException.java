package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmUnknownUserIdSourceException extends pvcs.vm.param.VmDataException {
/**
 * @param name The unrecognized login source value
 */
public VmUnknownUserIdSourceException(String name) {
	// The parameter name passed to the superclass is the fixed literal "userIdSource"; the
	// rejected value fills {0}.
	super(
		I18n.getStr(
			VmUnknownUserIdSourceException.class.getName(),
			"PVCS_E_BAD_USER_ID_SOURCE",
			"ChangeMan Version Manager does not recognize the Login Source, {0}. Please contact your Serena administrator for further assistance.",
			name),
		"userIdSource",
		name);
}
/**
 * 
 * @param info PvcsExceptionInfo An initialized PvcsExceptionInfo
 */
public VmUnknownUserIdSourceException(PvcsExceptionInfo info) {
	// Argument order matters: setInfoArgs reads the value before setInfoName alters the same info
	// object, and the changed info is what reaches the superclass.
	super(
		I18n.getStr(
			VmUnknownUserIdSourceException.class.getName(),
			"PVCS_E_BAD_USER_ID_SOURCE",
			"ChangeMan Version Manager does not recognize the Login Source, {0}. Please contact your Serena administrator for further assistance.",
			setInfoArgs(info)),
		setInfoName(info));
}
/**
 * setInfoArgs.
 * @param info PvcsExceptionInfo holding the parameter value.
 * @return Object[].  An array of objects to use as arguments for I18n message formatting.
 */
private static Object[] setInfoArgs(PvcsExceptionInfo info) {
	Object[] args = new Object[1];
	// The rejected value is expected under PARAMETER_VALUE.
	args[0] = info.getInfo("PARAMETER_VALUE");

	return args;
}
/**
 * setInfoName.
 * Set the object to the parameter name.
 * @param info pvcs.exception.PvcsExceptionInfo
 */
private static PvcsExceptionInfo setInfoName(PvcsExceptionInfo info) {
	// Writes into the caller's info object, overwriting any existing PARAMETER_NAME with the
	// localized name, default "userIdSource".
	info.setInfo(
		"PARAMETER_NAME",
		I18n.getStr(
			VmUnknownUserIdSourceException.class.getName(),
			"PARAMETER_NAME_PVCS_E_BAD_USER_ID_SOURCE",
			"userIdSource"));

		return info;
}
}
