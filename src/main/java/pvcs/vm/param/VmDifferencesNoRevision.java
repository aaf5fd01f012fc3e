package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * This exception is thrown when user tries to do a -Difference without providing a revision
 *
 */
public class VmDifferencesNoRevision extends VmException
{
	/*** Construct a VmDifferencesNoRevision ***/
	public VmDifferencesNoRevision()
	{
		// Passes the Class object itself, not its name, to look up the message.
		super(
			I18n.getStr(
				VmDifferencesNoRevision.class,
				"NO_REVISION_ERROR",
				"Please type in a revision or version label for the revision field(s)."));
	}
}
