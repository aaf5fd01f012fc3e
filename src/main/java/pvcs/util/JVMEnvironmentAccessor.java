/*
 * Holds one JVMEnvironment shared by every instance: the first non-null value passed in stays,
 * later calls are ignored, and package code reads it through getDefaultEnv.
 */
package pvcs.util;

import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMEnvironmentAccessorInterface;

public class JVMEnvironmentAccessor implements JVMEnvironmentAccessorInterface
{
	//	member data
	private static JVMEnvironment c_defaultEnv	= null;

	public void setJVMEnvironment(JVMEnvironment env)
	{
		if(c_defaultEnv == null)
			c_defaultEnv = env;
	}
	
	static JVMEnvironment getDefaultEnv(  )
	{
		return  c_defaultEnv;
	}
}
