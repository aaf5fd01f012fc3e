/*
 * Cancellation error saying a request to confirm reusing a description was rejected; the message
 * is fetched from I18n by this class name and key.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmReuseCommentCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmReuseCommentCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( VmConfirmReuseCommentCancelledException.class.getName(), "CONFIRM_REUSE_COMMENT_CANCELLED", "Action cancelled: Request to confirm the reuse of a description has been rejected." ), info );
	}
}
