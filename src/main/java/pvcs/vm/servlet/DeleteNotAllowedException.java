package pvcs.vm.servlet;

import pvcs.i18n.I18n;
import pvcs.vm.param.VmException;

/**
 * Raised when a delete dialog cannot be shown for the current selection, for example the root
 * workspace or a parentless entity.
 */
public class DeleteNotAllowedException extends VmException
{
	/**
	 * Creates the exception with the given message.
	 */
	public DeleteNotAllowedException(String msg)
	{
		super(msg);
	}

	/**
	 * Creates the exception with the default message.
	 */
	public DeleteNotAllowedException()
	{
		// Default text for selections that are not projects, folders or versioned files.
		super(I18n.getStr(DeleteNotAllowedException.class, "DELETE_NOT_ALLOWED_ERROR",
"The delete action may only be used for deleting projects, folders and versioned files.  Please check your selection and try again."));
	}
}
