package pvcs.applet.i18n;

import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMEnvironmentAccessorInterface;

/**
 * JVMEnvironmentAccessor holds the default JVMEnvironment
 * for this package.
 *
 */
public class JVMEnvironmentAccessor implements JVMEnvironmentAccessorInterface
{
    private static JVMEnvironment c_defaultEnv = null;


    /**
     * set the current default JVMEnviromnent
     *
     * @param jvmEnv the default Enviroment to be set
     */
    public void setJVMEnvironment(JVMEnvironment jvmEnv)
    {
        // Only the first environment set sticks; later calls are ignored, even with a different
        // value.
        if (c_defaultEnv == null) {
            c_defaultEnv = jvmEnv;
        }
    }



    /**
     * get the default JVM Environment
     *
     * @return a JVMEnvironment object
     */
    static JVMEnvironment getDefaultEnv() {
        return c_defaultEnv;
    }
}
