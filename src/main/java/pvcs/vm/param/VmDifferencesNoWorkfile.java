package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * This exception is thrown when user tries to do a -Difference without providing a workfile
 *
 */
public class VmDifferencesNoWorkfile extends VmException
{
	/*** Construct a VmDifferencesNoWorkfile ***/
	public VmDifferencesNoWorkfile()
	{
		// Looks the message up by the Class object, unlike the sibling exceptions that pass the
		// class name.
		super(
			I18n.getStr(
				VmDifferencesNoWorkfile.class,
				"NO_WORKFILE_PATH_ERROR",
				"Please type in a path for the workfile field(s)."));
	}
}
