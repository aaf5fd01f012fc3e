/*
 * Configuration exception that carries a caller-supplied message and the configuration name.
 */
package pvcs.vm.param;

public class VmConfigurationModifiedByOtherException extends VmConfigurationException
{
	public VmConfigurationModifiedByOtherException( String message, String cfgName )
	{
		super( message, cfgName );
	}

}
