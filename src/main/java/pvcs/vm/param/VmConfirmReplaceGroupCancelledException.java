/*
 * Cancellation error saying a request to confirm reassigning a promotion group was rejected; the
 * message is fetched from I18n by class name and key.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmReplaceGroupCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmReplaceGroupCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( VmConfirmReplaceGroupCancelledException.class.getName(), "CONFIRM_REPLACE_GROUP_CANCELLED", "Action cancelled: Request to confirm the reassignment of a promotion group has been rejected." ), info );
	}
}
