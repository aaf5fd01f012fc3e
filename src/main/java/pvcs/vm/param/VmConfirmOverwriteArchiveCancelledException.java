/*
 * Cancellation error saying a request to confirm overwriting an existing archive was rejected; the
 * message is fetched from I18n by this class name and key.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmOverwriteArchiveCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmOverwriteArchiveCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( VmConfirmOverwriteArchiveCancelledException.class.getName(), "CONFIRM_OVERWRITE_ARCHIVE_CANCELLED", "Action cancelled: Request to confirm the overwriting of an existing archive has been rejected." ), info );
	}
}
