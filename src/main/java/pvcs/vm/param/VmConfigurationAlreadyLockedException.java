/*
 * Configuration exception for a named configuration that is already locked.
 */
package pvcs.vm.param;

import pvcs.i18n.I18n;

public class VmConfigurationAlreadyLockedException extends VmConfigurationException
{
	public VmConfigurationAlreadyLockedException( String configurationName )
	{
		// The name fills placeholder {0} of the message. It is also stored under the
		// configuration-name key so getConfigurationName can return it.
		super( I18n.getStr( ( cached$class == null?( cached$class = load$class( "pvcs.vm.param.VmConfigurationAlreadyLockedException" ) ):cached$class ).getName(), "CFGPROJ_OPEN_ALREADYLOCKED", "The configuration \"{0}\" is already locked.", configurationName ), configurationName );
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
