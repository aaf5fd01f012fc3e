/*
 * Holds one JVMEnvironment for the whole process in a static field. Only the first non-null value
 * passed to setJVMEnvironment is kept, and getDefaultEnv returns null until then.
 */
package pvcs.applet.ui;

import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMEnvironmentAccessorInterface;

public class JVMEnvironmentAccessor
    implements JVMEnvironmentAccessorInterface
{
    private static JVMEnvironment c_defaultEnv = null;

    public JVMEnvironmentAccessor()
    {
	// no initialization!
    }

    public void setJVMEnvironment(JVMEnvironment env)
    {
	// Only the first environment set is kept
	if (JVMEnvironmentAccessor.c_defaultEnv == null)
	{
	    JVMEnvironmentAccessor.c_defaultEnv = env;
	}
    }

    static JVMEnvironment getDefaultEnv()
    {
	return c_defaultEnv;
    }
}
