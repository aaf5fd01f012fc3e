/*
 * Cancellation error saying a request to confirm a lock that would create a branch was rejected;
 * the message comes from I18n by class name and key.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmLockBranchWarningCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmLockBranchWarningCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( VmConfirmLockBranchWarningCancelledException.class.getName(), "CONFIRM_LOCK_BRANCH_WARNING_CANCELLED", "Action cancelled: Request to confirm a lock that will create a branch has been rejected." ), info );
	}
}
