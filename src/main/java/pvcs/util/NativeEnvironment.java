/*
 * Gives access to the process environment and to command execution through native methods whose
 * library is loaded once in the static block. getVariables and executeCommand call isLibLoaded
 * first, which reports a failed load by throwing. The raw "NAME=value" array is cached in
 * c_environ and parsed lazily into m_envProperties on the first getEnvironmentValue lookup.
 */
package pvcs.util;

import java.util.Properties;

import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.MsgProcessor;

// A class for accessing to native environment variables data
public class NativeEnvironment
{
  protected static final String NATIVE_LIBRARY_NAME = "vmi660";

  private static native String[] GetNativeEnvironment();

  private static native int ExecuteCommand(String cmd);

  protected static String[] c_environ = null;
  private   static UnsatisfiedLinkError c_libLoadFailedError = null;

  protected static Properties m_envProperties = null;

  /**
   * A failed load is recorded rather than thrown, so the class still initialises and the error
   * resurfaces in isLibLoaded.
   */
  static
  {
    try
    {
      if (WhichOS.isApplet())
      {
        JVMEnvironmentAccessor.getDefaultEnv().loadPlatformLibrary(NATIVE_LIBRARY_NAME);
      }
      else
      {
        System.loadLibrary("pvcsjlib");
      }
    }
    catch (UnsatisfiedLinkError ule)
    {
        c_libLoadFailedError = ule;
        MsgProcessor.getMsgProcessor().show(ule, MsgProcessor.ERROR);
    }
  }

  /**
   * Never returns false: a recorded load failure is rethrown wrapped in
   * PvcsWrappedRuntimeException.
   */
  public static boolean isLibLoaded()
  {
    if (c_libLoadFailedError != null)
    {
      throw new PvcsWrappedRuntimeException(c_libLoadFailedError);
    }
    return true;
  }

  public static String[] getVariables()
  {
    if (!isLibLoaded())
    {
      return null;
    }

    if (c_environ == null)
    {
      c_environ = GetNativeEnvironment();
    }
    return c_environ;
  }

  private static Properties loadProperties()
  {
    String[] environ = getVariables();
    Properties props = new Properties();
    int pos = 0;

    // Splits each entry at its first '=', so values may themselves contain '='; entries without
    // '=' or with an empty value are left out.
    for (int i=0; i < environ.length; i++)
    {
      if ((pos = environ[i].indexOf('=')) >= 0)
      {
        if (pos + 1 < environ[i].length())
        {
          props.setProperty(environ[i].substring(0, pos), environ[i].substring(pos + 1));
        }
      }
    }

    return props;
  }

  public static String getEnvironmentValue(String key)
  {
    if (m_envProperties == null)
    {
      m_envProperties = loadProperties();
    }

    return m_envProperties.getProperty(key);
  }

  public static int executeCommand(String cmd)
  {
    if (!isLibLoaded())
    {
      return -1;
    }

    return ExecuteCommand(cmd);
  }
}
