/*
 * Cancellation error saying a request to confirm deleting one revision was rejected; its message
 * is fetched from I18n by class name and key.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmDeleteRevisionCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmDeleteRevisionCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( VmConfirmDeleteRevisionCancelledException.class.getName(), "CONFIRM_DELETE_REVISION_CANCELLED", "Action cancelled: Request to confirm the deletion of a revision has been rejected." ), info );
	}
}
