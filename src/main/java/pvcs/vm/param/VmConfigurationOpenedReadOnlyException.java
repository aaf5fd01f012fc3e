/*
 * Configuration exception for an attempt to modify a configuration that was opened read only. It
 * is built either from the name or from an existing info object.
 */
package pvcs.vm.param;

import pvcs.exception.PvcsExceptionInfo;
import pvcs.i18n.I18n;

public class VmConfigurationOpenedReadOnlyException extends VmConfigurationException
{
	public VmConfigurationOpenedReadOnlyException( String configurationName )
	{
		// The name fills {0} and is stored for getConfigurationName.
		super( I18n.getStr( ( cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmConfigurationOpenedReadOnlyException" ) ):cached$class ).getName(), "PVCS_E_CANT_NO_LOCKED_CONFIG_FILE", "The configuration \"{0}\" was opened read only and cannot be modified.", configurationName ), configurationName );
	}

	public VmConfigurationOpenedReadOnlyException( PvcsExceptionInfo info )
	{
		// Fills the name placeholder from info through a one-element argument array and keeps info
		// itself for the getters.
		super( I18n.getStr( ( cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmConfigurationOpenedReadOnlyException" ) ):cached$class ).getName(), "PVCS_E_CANT_NO_LOCKED_CONFIG_FILE", "The configuration \"{0}\" was opened read only and cannot be modified.", setInfoArgs( info ) ), info );
	}

	/**
	 * Wraps the value stored under CONFIGURATION_NAME so it fills placeholder {0}.
	 */
	private static Object[] setInfoArgs( PvcsExceptionInfo info )
	{
		Object args[] = new Object[1];
		args[0] = info.getInfo( "CONFIGURATION_NAME" );
		return args;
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
