/*
 * Configuration exception for a directive blocked by a master configuration file. It is built
 * either from the directive text or from an existing info object.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfigurationDirectiveDisallowedException extends VmConfigurationException
{
	public VmConfigurationDirectiveDisallowedException( String directive )
	{
		// Records an empty configuration name next to the directive, because this constructor
		// receives no configuration name.
		super( I18n.getStr( ( cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmConfigurationDirectiveDisallowedException" ) ):cached$class ).getName(), "PVCS_E_DIRECTIVE_DISALLOWED", "The directive {0} has been disallowed by a master configuration file.", directive ), "", directive );
	}

	public VmConfigurationDirectiveDisallowedException( PvcsExceptionInfo info )
	{
		// Reads the directive back from info under CONFIGURATION_DIRECTIVE to fill {0}. The value
		// must be a String, or the cast throws ClassCastException.
		super( I18n.getStr( ( cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmConfigurationDirectiveDisallowedException" ) ):cached$class ).getName(), "PVCS_E_DIRECTIVE_DISALLOWED", "The directive {0} has been disallowed by a master configuration file.", (String)info.getInfo( "CONFIGURATION_DIRECTIVE" ) ), info );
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
