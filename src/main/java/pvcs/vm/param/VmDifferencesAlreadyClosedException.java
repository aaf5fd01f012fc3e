package pvcs.vm.param;

import pvcs.i18n.I18n;

/**
 * This exception is thrown when the difference is already closed
 *
 */
public class VmDifferencesAlreadyClosedException extends VmDifferencesException
{
	/*** Construct a VmDifferencesAlreadyClosedException ***/
	public VmDifferencesAlreadyClosedException()
	{
		super(
			I18n.getStr(
				VmDifferencesAlreadyClosedException.class.getName(),
				"DIFFERENCES_ALREADY_CLOSED",
				"The Differences object has already been closed."));
	}
}
