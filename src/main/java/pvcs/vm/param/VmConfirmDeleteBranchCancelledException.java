/*
 * Confirm-callback cancellation for a rejected branch deletion. Both constructors produce the same
 * localized message from the class name, a message key and English default text. The info form
 * forwards its info, so a prompt and response can be read from it.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmDeleteBranchCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmDeleteBranchCancelledException()
	{
		super( I18n.getStr( ( cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmConfirmDeleteBranchCancelledException" ) ):cached$class ).getName(), "CONFIRM_DELETE_BRANCH_CANCELLED", "Action cancelled: Request to confirm the deletion of a branch has been rejected." ) );
	}

	/**
	 * Same message as the no-argument form. Info goes to the parent constructor unchanged.
	 */
	public VmConfirmDeleteBranchCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( ( cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmConfirmDeleteBranchCancelledException" ) ):cached$class ).getName(), "CONFIRM_DELETE_BRANCH_CANCELLED", "Action cancelled: Request to confirm the deletion of a branch has been rejected." ), info );
	}

	/**
	 * Caches this class's Class object after the first lookup.
	 */
	static Class cached$class;
	// Resolves a class by name; used to fill the cached class field lazily.
	static Class load$class( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
