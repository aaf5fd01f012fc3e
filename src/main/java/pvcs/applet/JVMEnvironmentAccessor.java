package pvcs.applet;

import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMEnvironmentAccessorInterface;

/**
 * Holds the default <code>JVMEnvironment</code> shared by the applet classes.
 */

public class JVMEnvironmentAccessor implements JVMEnvironmentAccessorInterface
{
	private static JVMEnvironment c_defaultEnv = null;

	public void setJVMEnvironment( JVMEnvironment env )
	{
		if ( c_defaultEnv==null )
		{
			c_defaultEnv = env;
		}
		// once set, this method doesn't do anything.
	}

	static JVMEnvironment getDefaultEnv()
	{
		return c_defaultEnv;
	}
}
