/*
 * Reports a VCONFIG file whose configuration could not be read, with a localized message that
 * names the file. One constructor takes the file name directly. The other takes a prepared
 * PvcsExceptionInfo, reads the name from its VCONFIG_NAME entry to fill the message, and passes
 * the info object on to VmVConfigException.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

/**
 * A vconfig exception thrown when the vconfig could not be read
 */
public class VmCorruptVConfigException extends VmVConfigException
{
	/*** Construct a VmCorruptVConfigException ***/
	public VmCorruptVConfigException(String vconfigName)
	{
		super(
			I18n.getStr(
				VmCorruptVConfigException.class.getName(),
				"PVCS_E_BAD_VCONFIG_FILE",
				"ChangeMan Version Manager could not read the configuration " +
				"information stored in the VCONFIG file \"{0}\".\n" +
				"Please contact your Serena administrator for further " +
				"assistance.",
				vconfigName),
			vconfigName);
	}

	/*** Construct a VmCorruptVConfigException ***/
	public VmCorruptVConfigException(PvcsExceptionInfo info)
	{
		super(
			I18n.getStr(
				VmCorruptVConfigException.class.getName(),
				"PVCS_E_BAD_VCONFIG_FILE",
				"ChangeMan Version Manager could not read the configuration " +
				"information stored in the VCONFIG file \"{0}\".\n" +
				"Please contact your Serena administrator for further " +
				"assistance.",
				setInfoArgs(info)),
			info);
	}

	/**
	 * Wraps the VCONFIG_NAME entry in a one-element array so it can fill the {0} placeholder of
	 * the message; a null info throws NullPointerException here, before the superclass constructor
	 * runs.
	 */
	private static Object[] setInfoArgs(PvcsExceptionInfo
		info)
	{
		Object[] args = {info.getInfo("VCONFIG_NAME")};
		return args;
	}
}
