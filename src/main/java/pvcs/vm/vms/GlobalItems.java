package pvcs.vm.vms;

import java.util.Vector;

import pvcs.exception.PvcsFileSystemNoSuchDirectoryException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmsContext;

//
// Accessor methods to the VMS global items
//
public class GlobalItems
{
//
// VMS Global Item Ids
//

private static final int VMS_PATH             = 1;
/**
 * The ids are passed unchanged to the native query and set calls, so each value must match the id
 * the native library expects; gaps in the numbering are ids this class does not use.
 */
private static final int EXE_PATH             = 2;
private static final int NS_PATH              = 3;
private static final int VCONFIG_PATH         = 4;
private static final int GLOBAL_PROMPT        = 6;
private static final int GLOBAL_MESSAGES      = 7;
private static final int USERID               = 8;
private static final int USE_USERID_SOURCES   = 12;
private static final int SIGNALS_OFF          = 24;
private static final int GLOBAL_IGNORE_PARENS = 25;
private static final int SERVER_MODE          = 26;
private static final int LOGSUF               = 27;
private static final int DIAG                 = 28;
private static final int ACCESS_CONTROL       = 29;
private static final int PASSWORD             = 30;

//
// USERID (User id to use for VMS operations)
//
public static final String DEFAULT_USERID     = "unknown";

/**
 * Set only by the static initializer. Once set, isLibLoaded throws on every later call instead of
 * returning false.
 */
private static UnsatisfiedLinkError c_libLoadFailed = null;
/**
 * Recorded but never read here, so a failed initialization does not stop later calls from reaching
 * the native library.
 */
private static VmException          c_initFailed   = null;

//
// Loads the VMS library and resets the user ID settings to their defaults
//
static
{
  // Runs once when the class is first used. Init.load(false) loads the library without running the
  // VM initialization, so these first two sets happen before the VM is initialized.
  try
  {
    Init.load (false);
    // The flag is reset before the user ID so that every process starts with the default user,
    // whatever a previous run left in the native globals.
    setUseUserIdSourceListFlagStatic (false);
    setUserIdStatic (GlobalItems.DEFAULT_USERID);
  }
  catch (UnsatisfiedLinkError e)
  {
    // The error is kept rather than rethrown so that the class still loads; the failure shows up
    // later through isLibLoaded.
    c_libLoadFailed = e;
  }
  catch (VmException e)
  {
    System.err.println (I18n.getStr (GlobalItems.class.getName(), "MSG_GLOBAL_ITEMS_INITIALIZER_EXCEPTION",
          "Exception thrown in initializer: \"{0}\"", e.toString()));
    c_initFailed = e;
  }
}

//
// VMS Path
//
/**
 * Gets the VMS Path (path to PVCS DLLs)
 *
 * @return      The VMS path.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public String getVmsPath() throws VmException
{
  // Stays null when nothing is queried. In practice isLibLoaded never returns false, so the native
  // query always runs.
  String path = null;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      // The native call returns Object; for this id it is cast to String, and a different type
      // would throw ClassCastException.
      path = (String) GlobalItems.PvcsQueryGlobalItem (GlobalItems.VMS_PATH);
    }
  }
  return path;
}

/**
 * Sets the VMS Path (path to PVCS DLLs)
 *
 * @param       path   New VMS path.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public void setVmsPath (String path)
  throws PvcsFileSystemNoSuchDirectoryException, VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      GlobalItems.PvcsSetGlobalItem (GlobalItems.VMS_PATH, path);
    }
  }
}

//
// Executable Path
//
/**
 * Gets the executable Path (path to PVCS executables)
 *
 * @return      The executable path.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public String getExePath() throws VmException
{
  String path = null;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      path = (String) GlobalItems.PvcsQueryGlobalItem (GlobalItems.EXE_PATH);
    }
  }
  return path;
}

/**
 * Set the executable Path (path to PVCS executables)
 *
 * @param       path       New executable path.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public void setExePath (String path)
  throws PvcsFileSystemNoSuchDirectoryException, VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      GlobalItems.PvcsSetGlobalItem (GlobalItems.EXE_PATH, path);
    }
  }
}

//
// NetSvcs (Net Services) Path
//
/**
 * Gets the net services path (path to net services directory)
 *
 * @return      Net services path.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public String getNetSvcsPath() throws VmException
{
  String path = null;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      path = (String) GlobalItems.PvcsQueryGlobalItem (GlobalItems.NS_PATH);
    }
  }
  return path;

}

/**
 * Sets the net services path (path to net services directory)
 *
 * @param       path   Path to the net services directory.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public void setNetSvcsPath (String path)
  throws PvcsFileSystemNoSuchDirectoryException, VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      GlobalItems.PvcsSetGlobalItem (GlobalItems.NS_PATH, path);
    }
  }
}

//
// VConfig Path
//
/**
 * Gets the vconfig.pro file path
 *
 * @return      vconfig.pro file path.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public String getVconfigPath() throws VmException
{
  String path = null;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      path = (String) GlobalItems.PvcsQueryGlobalItem (GlobalItems.VCONFIG_PATH);
    }
  }
  return path;
}

/**
 * Sets the vconfig.pro file path
 *
 * @param       path   path to the vconfig.pro file.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public void setVconfigPath (String path)
  throws PvcsFileSystemNoSuchDirectoryException, VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      GlobalItems.PvcsSetGlobalItem (GlobalItems.VCONFIG_PATH, path);
    }
  }
}

//
// Global Prompt
//
/**
 * Gets the global prompt flag
 *
 * @return      Global prompt flag value.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public boolean getGlobalPromptFlag() throws VmException
{
  boolean flag = false;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      // Unboxing a null result from the native query would throw NullPointerException rather than
      // return false.
      flag = ((Boolean) GlobalItems.PvcsQueryGlobalItem
             (GlobalItems.GLOBAL_PROMPT)).booleanValue ();
    }
  }
  return flag;
}

/**
 * Sets the global prompt flag
 *
 * @param       flag   New global prompt flag value.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public void setGlobalPromptFlag( boolean flag ) throws VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      // Booleans are boxed because the native setter takes Object for every item; the item id
      // decides how the value is read.
      GlobalItems.PvcsSetGlobalItem (GlobalItems.GLOBAL_PROMPT, new Boolean (flag));
    }
  }
}

//
// Global Messages
//
/**
 * Gets global message flag
 *
 * @return      Global message flag value.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public boolean getGlobalMessagesFlag() throws VmException
{
  boolean flag = false;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      flag = ((Boolean) GlobalItems.PvcsQueryGlobalItem
              (GlobalItems.GLOBAL_MESSAGES)).booleanValue();
    }
  }
  return flag;
}

/**
 * Set the global messages flag
 *
 * @param       flag   New global message flag value.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public void setGlobalMessagesFlag( boolean flag ) throws VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      GlobalItems.PvcsSetGlobalItem (GlobalItems.GLOBAL_MESSAGES, new Boolean (flag));
    }
  }
}


//
// use user ID sources
//
/**
 * Sets whether all user id sources should be checked (see UserIdSourceList )
 *
 * @param       flag   User ID source list option toggle.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public void setUseUserIdSourceListFlag (boolean flag) throws VmException
{
  // Instance wrapper around the static form, so the static initializer can call the same code
  // before any instance exists.
  setUseUserIdSourceListFlagStatic (flag);
}

/**
 * Static so that it can be used from the class initializer and without a GlobalItems instance.
 */
public static void setUseUserIdSourceListFlagStatic (boolean flag)
  throws VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      GlobalItems.PvcsSetGlobalItem (GlobalItems.USE_USERID_SOURCES, new Boolean (flag));
    }
  }
}

/**
 * Gets whether all user id sources should be checked
 *
 * @return      User ID source list option toggle.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public boolean getUseUserIdSourceListFlag ()
  throws VmException
{
  boolean flag = false;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      flag = ((Boolean) GlobalItems.PvcsQueryGlobalItem
             (GlobalItems.USE_USERID_SOURCES)).booleanValue();
    }
  }
  return flag;
}


//
// User ID
//
/**
 * Gets the globally set user ID
 *
 * @return      The user ID.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public String getUserId() throws VmException
{
  return getUserIdStatic();
}

/**
 * Returns the value held by the native library, which is DEFAULT_USERID after class load unless it
 * has been set since.
 */
public static String getUserIdStatic () throws VmException
{
  String userId = null;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      userId = (String) GlobalItems.PvcsQueryGlobalItem (GlobalItems.USERID);
    }
  }
  return userId;
}

/**
 * Sets the globally set user ID
 *
 * @param       userId   New user ID.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public void setUserId (String userId) throws VmException
{
  setUserIdStatic (userId);
}

public static void setUserIdStatic (String userId)
  throws VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      // Reset the User ID to default
      if ((userId == null) || (userId.length () == 0))
      {
        GlobalItems.PvcsSetGlobalItem (GlobalItems.USERID,
          GlobalItems.DEFAULT_USERID);
      }
      else
      {
        GlobalItems.PvcsSetGlobalItem (GlobalItems.USERID, userId);
      }
    }
  }
}

/* sets the global user ID and password from the given context.
   if the context has no user ID, the user ID is reset to the
   default and the password is set to an empty string.  the
   values are global, so they apply to all later VMS calls. */

public static void setUserIdAndPassword (VmsContext context)
  throws VmException
{
  if (isLibLoaded ())
  {
    // A null context is treated like a context with no user ID.
    String userId = (context == null) ? null : context.getUserId();
    String password = "";

    // When the default user is used, the password stays empty, so a password is never sent without
    // a matching user ID.
    if ((userId == null) || (userId.length () == 0))
    {
      // Reset the User ID to default
      userId = GlobalItems.DEFAULT_USERID;
    }
    else
    {
      // Set up the password as well as the user ID
      password = context.getPassword ();
      // A null password becomes empty, so the native setter always gets a String.
      if (password == null)
        password = "";
    }

    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      // The user ID is set before the password; both are process-wide, not tied to the context.
      GlobalItems.PvcsSetGlobalItem (GlobalItems.USERID, userId);
      GlobalItems.PvcsSetGlobalItem (GlobalItems.PASSWORD, password);
    }
  }
}



//
// Server Mode
//
/**
 * Gets the server mode flag value
 *
 * @return      Server mode flag value.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public boolean getServerModeFlag() throws VmException
{
  boolean flag = false;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      flag = ((Boolean) GlobalItems.PvcsQueryGlobalItem
             (GlobalItems.SERVER_MODE)).booleanValue();
    }
  }
  return flag;
}

/**
 * Sets server mode flag
 *
 * @param       flag   Server mode flag value.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public void setServerModeFlag( boolean flag ) throws VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      GlobalItems.PvcsSetGlobalItem (GlobalItems.SERVER_MODE, new Boolean (flag));
    }
  }
}

//
// Signals Off
//
/**
 * Gets the signals off flag value
 *
 * @return      Signals off flag value.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public boolean getSignalsOffFlag() throws VmException
{
  boolean flag = false;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      flag = ((Boolean) GlobalItems.PvcsQueryGlobalItem
             (GlobalItems.SIGNALS_OFF)).booleanValue();
    }
  }
  return flag;
}

/**
 * Sets the signals off flag
 *
 * @param       flag   Signals off flag value.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public void setSignalsOffFlag( boolean flag ) throws VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      GlobalItems.PvcsSetGlobalItem (GlobalItems.SIGNALS_OFF, new Boolean (flag));
    }
  }
}

//
// Global Ignore Parenthesis
//
/**
 * Gets global ignore parenthesis flag
 *
 * @return      The global ignore parenthesis flag.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public boolean getGlobalIgnoreParensFlag() throws VmException
{
  boolean flag = false;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      flag = ((Boolean) GlobalItems.PvcsQueryGlobalItem
             (GlobalItems.GLOBAL_IGNORE_PARENS)).booleanValue();
    }
  }
  return flag;
}

/**
 * Sets global ignore parenthesis flag
 *
 * @param       flag   Global ignore parenthesis flag value.
 *
 * @exception   VmException   VMS Exception occurred during processing.
 */
public void setGlobalIgnoreParensFlag( boolean flag ) throws VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      GlobalItems.PvcsSetGlobalItem (GlobalItems.GLOBAL_IGNORE_PARENS, new Boolean (flag));
    }
  }
}

/**
 * Sets the suffix list to be generated by the GUI when forming revision
 * names.  If this list is set, then the first suffix is used to form the
 * revision name and the rest of the information is used to disambiguate
 * the revision name.
 *
 * @param        suffixes    Vector of suffix strings.
 *
 * @exception    VmException VM Exception in the VM layer.
 */
public static void setSuffixListStatic (Vector suffixes)
  throws VmException
{
  // could optimize so that the suffix vector is not sent if this is called
  // more than once with the same values, but not worth the trouble

  if (isLibLoaded ())
  {
    // Unlike the other setters this one has no comment, but it takes the same lock so it cannot
    // interleave with other VM calls.
    synchronized (Mutex.mutex)
    {
      // The Vector is handed to the native layer as is; an empty or null vector is not checked
      // here.
      GlobalItems.PvcsSetGlobalItem (GlobalItems.LOGSUF, suffixes);
    }
  }
}


public static void setDiagFlag (int flag) throws VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      GlobalItems.PvcsSetGlobalItem (GlobalItems.DIAG, new Integer (flag));
    }
  }
}

public static int getDiagFlag () throws VmException
{
  int flag = 0;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      // Same unboxing rule as the Boolean flags: a null result throws rather than returning 0.
      flag = ((Integer) GlobalItems.PvcsQueryGlobalItem
             (GlobalItems.DIAG)).intValue();
    }
  }

  return flag;
}


public static void setAccessControlMode (int mode) throws VmException
{
  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      GlobalItems.PvcsSetGlobalItem (GlobalItems.ACCESS_CONTROL, new Integer (mode));
    }
  }
}

public static int getAccessControlMode () throws VmException
{
  // 2 is only returned when the native query is skipped; otherwise the native value replaces it.
  int mode = 2;

  if (isLibLoaded ())
  {
    // since the VM is transactional for each method, we should synchronize
    // at the lowest level to ensure that all calls are synchronized
    synchronized (Mutex.mutex)
    {
      mode = ((Integer) GlobalItems.PvcsQueryGlobalItem
             (GlobalItems.ACCESS_CONTROL)).intValue();
    }
  }
  return mode;
}


/**
 * Check if the VM libary loaded.
 *
 * @return         boolean - YES: VmObjects loaded, NO: otherwise
 *
 */
public static boolean isLibLoaded ()
{
  // Never returns false: it either throws the wrapped link error as an unchecked exception or
  // returns true.
  if (c_libLoadFailed != null)
  {
    throw new PvcsWrappedRuntimeException (c_libLoadFailed);
  }
  else
  {
    return true;
  }
}


//
// Native Method Declarations for the VMS global items and contexts
//
private native static Object PvcsQueryGlobalItem (int globalItemId)
  throws VmException;

private native static void   PvcsSetGlobalItem (int globalItemId, Object value)
  throws VmException;

/**
 * The context functions are declared but not called in this class.
 */
private native static int    PvcsGetDtkConfigContext ()
  throws VmException;

private native static void   PvcsSetDtkConfigContext (int context)
  throws VmException;

private native static void   PvcsFreeDtkConfigContext (int context)
  throws VmException;

private native static int    PvcsGetDtkSecurityContext ()
  throws VmException;

private native static void   PvcsSetDtkSecurityContext (int context)
  throws VmException;

private native static void   PvcsFreeDtkSecurityContext (int context)
  throws VmException;

private native static int    PvcsGetDtkThreadContext ()
  throws VmException;

private native static void   PvcsSetDtkThreadContext (int context)
  throws VmException;

private native static void   PvcsFreeDtkThreadContext (int context)
  throws VmException;

} // End Class GlobalItems
