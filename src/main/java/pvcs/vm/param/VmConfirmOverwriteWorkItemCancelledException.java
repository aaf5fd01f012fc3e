/*
 * Cancellation error saying a request to confirm overwriting a writable work item was rejected;
 * the message is fetched from I18n by this class name and key.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmOverwriteWorkItemCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmOverwriteWorkItemCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( VmConfirmOverwriteWorkItemCancelledException.class.getName(), "CONFIRM_OVERWRITE_WORK_ITEM_CANCELLED", "Action cancelled: Request to confirm the overwriting of a writable work item has been rejected." ), info );
	}
}
