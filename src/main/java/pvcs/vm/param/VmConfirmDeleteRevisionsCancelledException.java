/*
 * Cancellation error saying a request to confirm deleting several revisions was rejected; the
 * message comes from I18n under this class name and key.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmDeleteRevisionsCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmDeleteRevisionsCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( VmConfirmDeleteRevisionsCancelledException.class.getName(), "CONFIRM_DELETE_REVISIONS_CANCELLED", "Action cancelled: Request to confirm the deletion of revisions has been rejected." ), info );
	}
}
