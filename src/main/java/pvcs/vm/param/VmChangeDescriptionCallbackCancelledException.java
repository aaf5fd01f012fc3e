/*
 * Exception for a refused request for a change description, a narrower kind of
 * description-callback cancellation. Both constructors build the same localized message from the
 * class name, a message key and English default text. The second also passes an exception info
 * object to the parent.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmChangeDescriptionCallbackCancelledException extends VmDescriptionCallbackCancelledException
{
	public VmChangeDescriptionCallbackCancelledException()
	{
		super( I18n.getStr( ( cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmChangeDescriptionCallbackCancelledException" ) ):cached$class ).getName(), "CHANGE_DESCRIPTION_CALLBACK_CANCELLED", "Action cancelled: Request for a change description was rejected." ) );
	}
	
	/**
	 * Same message as the no-argument form. The info object goes unchanged to the parent
	 * constructor.
	 */
	public VmChangeDescriptionCallbackCancelledException( PvcsExceptionInfo info )
	{
		super( I18n.getStr( ( cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmChangeDescriptionCallbackCancelledException" ) ):cached$class ).getName(), "CHANGE_DESCRIPTION_CALLBACK_CANCELLED", "Action cancelled: Request for a change description was rejected." ), info );
	}
	/**
	 * Holds this class's Class object once it is first resolved, so later constructions skip the
	 * Class.forName lookup.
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
