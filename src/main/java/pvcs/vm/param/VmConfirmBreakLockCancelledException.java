/*
 * Confirm-callback cancellation for a rejected request to break a lock. Both constructors produce
 * the same localized message. The info form passes its info on, so a prompt and response can be
 * read from it.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfirmBreakLockCancelledException extends VmConfirmCallbackCancelledException
{
	public VmConfirmBreakLockCancelledException()
	{
		super( I18n.getStr( ( cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmConfirmBreakLockCancelledException" ) ):cached$class ).getName(), "CONFIRM_BREAK_LOCK_CANCELLED", "Action cancelled: Request to confirm the breaking of a lock has been rejected." ) );
	}

	/**
	 * Same message as the no-argument form. Info is handed to the parent, which keeps it for
	 * getPrompt and getResponse.
	 */
	public VmConfirmBreakLockCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( ( cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmConfirmBreakLockCancelledException" ) ):cached$class ).getName(), "CONFIRM_BREAK_LOCK_CANCELLED", "Action cancelled: Request to confirm the breaking of a lock has been rejected." ), info );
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
