/*
 * Cancellation error saying a request to confirm moving an existing version label was rejected;
 * the message is fetched from I18n by class name and key, info passed on.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmReplaceVersionLabelCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmReplaceVersionLabelCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( VmConfirmReplaceVersionLabelCancelledException.class.getName(), "CONFIRM_REPLACE_VERSION_LABEL_CANCELLED", "Action cancelled: Request to confirm the moving of an existing version label has been rejected." ), info );
	}
}
