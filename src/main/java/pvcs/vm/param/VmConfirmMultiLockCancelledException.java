/*
 * Cancellation error saying a request to confirm an additional lock on a revision was rejected;
 * the message is looked up through I18n.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmMultiLockCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmMultiLockCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( VmConfirmMultiLockCancelledException.class.getName(), "CONFIRM_MULTI_LOCK_CANCELLED", "Action cancelled: Request to confirm an additional lock on a revision has been rejected." ), info );
	}
}
