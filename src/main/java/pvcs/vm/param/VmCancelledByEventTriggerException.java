/*
 * Exception for an action stopped by an event trigger. Its only constructor builds a localized
 * message from the class name, a message key and an English default text.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

public class VmCancelledByEventTriggerException extends VmException
{
	public VmCancelledByEventTriggerException()
	{
		// The first construction resolves the Class object and caches it; later ones reuse it.
		// Only its name is passed to the message lookup.
		super( I18n.getStr( ( cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmCancelledByEventTriggerException" ) ):cached$class ).getName(), "PVCS_E_TRIGGER_ABORTED", "Could not complete action because it was cancelled by an event trigger." ) );
	}
	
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
