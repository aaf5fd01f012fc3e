/*
 * Cancellation error saying a request to confirm a promotion across branches was rejected; the
 * message is fetched from I18n by class name and key, and the info goes to the base.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmPromotionAcrossBranchesCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmPromotionAcrossBranchesCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( VmConfirmPromotionAcrossBranchesCancelledException.class.getName(), "CONFIRM_PROMOTION_ACROSS_BRANCHES_CANCELLED", "Action cancelled: Request to confirm a promotion across branches has been rejected." ), info );
	}
}
