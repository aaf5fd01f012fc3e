package pvcs.vm.vms;

import pvcs.i18n.I18n;
import pvcs.vm.param.CmdLineClientFlag;
import pvcs.vm.param.VmException;

/**
 * Class for initializing PVCS DLLs.  These DLLs need to be loaded by
 * this Class before any of the other PVCS interface classes can be used.
 *
 */
public class Init
{
  /**
   * Passed to the native initialization together with the command name.
   */
  private static final short OEMCODE = (short) 31232;

  // Flag indicating if the DLLs ae loaded.
  private static boolean m_loaded = false;

  // Flag indicating if PVCS is already initialized
  private static boolean m_initialized = false;

  // Command name passed to the VMS initialization, overridable with the pvcs.initname property
  private static String InitNameProperty = System.getProperty("pvcs.initname");
  /**
   * Read once when the class loads, so changing the property later has no effect.
   */
  private static String Command = (InitNameProperty != null) ? InitNameProperty : "VMGUI";

  /**
   * Load the PVCS DLLs (skipped in client mode) and, if requested,
   * initialize the PVCS VM.
   */

  public static synchronized void load (boolean initialize)
    throws UnsatisfiedLinkError
  {
    try
    {
      if (!m_loaded)
      {
        // Load the PVCS DLLs if not already loaded.
        if (!CmdLineClientFlag.getClientMode ())
        {
          // In client mode no native library is loaded, yet it is still marked as loaded, so later
          // native calls can fail with UnsatisfiedLinkError.
          System.loadLibrary("pvcsjvms");
        }
        // Marked loaded only after a successful load, so a failed load is tried again on the next
        // call.
        m_loaded = true;
      }

      // Do the PVCS VM initialization if it has not already been done
      if (initialize && !m_initialized)
      {
        // since the VM is transactional for each method, we should synchronize
        // at the lowest level to ensure that all calls are synchronized
        synchronized (Mutex.mutex)
        {
          // m_initialized is set only if PvcsInit returns normally; after a VmException, the next
          // call with initialize set tries again.
          PvcsInit (Command, OEMCODE);
          m_initialized = true;
        }
      }
    }
    catch (VmException e)
    {
      // A VmException is logged and not rethrown, so callers cannot tell that initialization
      // failed.
      System.out.println (I18n.getStr (Init.class.getName(), "MSG_CANNOT_INITIALIZE_VMS", "Cannot initialize VMS: \"{0}\"",
          e.getMessage ()));
    }
    catch (UnsatisfiedLinkError err)
    {
      System.out.println (I18n.getStr (Init.class.getName(), "MSG_CANNOT_LOAD_VMS", "Cannot load VMS: \"{0}\"",
          err.getMessage ()));

      // Rethrown after logging, so a class static initializer that calls this will fail to load.
      throw err;
    }
  }

  /**
   * Be certain the PVCS DLLs are loaded.  Same as load ().
   *
   */
  public static synchronized void loadOrExit (boolean initialize)
    throws UnsatisfiedLinkError
  {
    // Despite the name, it never exits; it has the same behaviour as load.
    load (initialize);
  }

  //
  // Native Method Declarations for VMS Initial Class
  //
  private native static void PvcsInit (String command, short code)
    throws VmException;

} // End Class Init
