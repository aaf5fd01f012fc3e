/*
 * Cancellation error saying a request to confirm a merge overwriting an existing work file was
 * rejected; the message is looked up through I18n by class name.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmMergeOverwriteCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmMergeOverwriteCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( VmConfirmMergeOverwriteCancelledException.class.getName(), "CONFIRM_MERGE_OVERWRITE_CANCELLED", "Action cancelled: Request to confirm the overwriting of an existing work file by a merge has been rejected." ), info );
	}
}
