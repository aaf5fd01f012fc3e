/*
 * Holds one JVMEnvironment shared by every instance through a static field; only the first
 * non-null value passed to setJVMEnvironment is kept, and package code such as MsgBox reads it
 * through getDefaultEnv.
 */
package pvcs.applet.uibase;

import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.JVMEnvironmentAccessorInterface;

public class JVMEnvironmentAccessor  implements JVMEnvironmentAccessorInterface
{
  
  //
  // ---- private fields ------------------------------------------------------
  //
  private static JVMEnvironment c_defaultEnv = null;

  
  //
  // ---- core functionality methods ------------------------------------------
  //
  
  public void setJVMEnvironment(JVMEnvironment env)
  {
    if (c_defaultEnv == null)
    {
      c_defaultEnv = env;
    }
  }


  static JVMEnvironment getDefaultEnv()
  {
    return c_defaultEnv;
  }
}
