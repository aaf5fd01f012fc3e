package pvcs.fsclientapi;

import pvcs.exception.FsApiException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.MsgProcessor;
import pvcs.util.WhichOS;

/**
 * Interface to the revision library functions of the native pvcsjfs library.
 */
public class RevLibAPI
{
  /**
   * Microscopic static initializer
   */

  static 
  {
    // Unlike ProjectFileAPI, the load is always attempted, and a failure is ignored only when
    // running as an applet.
    try
    {
      //Load the pvcsjfs native library
      System.loadLibrary ("pvcsjfs");	//$NON-NLS-1$
    } 
    catch (UnsatisfiedLinkError e)
    {
      if (!WhichOS.isApplet ())
      {
        MsgProcessor.getMsgProcessor ().show (e, 3);
        // Outside an applet a missing library fails class initialisation, so later use of this
        // class raises NoClassDefFoundError.
        throw new PvcsWrappedRuntimeException (e);
      } 
    } 
  } 

  private RevLibAPI ()
  {
//  XXX: Constructor does absolutely nothing
  }

  /**
   * Indicates if revision library can be used for the given file name.
   * Always false for a null name or when running as an applet.
   *
   * @param file file name
   * @return a boolean value. if <code>true</code> datastore service
   *         can be used.
   * @exception FsApiException thrown in case of any exception
   */
  public static boolean shouldUseFileServer (final String file)
  throws FsApiException
  {
    // A null name or an applet never reaches the native call, which would fail in an applet if the
    // library did not load.
    if (file == null)
    {
      return false;
    }

    if (WhichOS.isApplet ())
    {
      return false;
    }

    return jniShouldUseFileServer (file);
  }

  /** This method returns a string array of the file servers to which this client points.
   *
   * @throws FsApiException FsApiException
   * @return String[] An array of Strings (host names)
   */
  public static String[] listFileServers ()
  throws FsApiException
  {
    return jniListFileServers ();
  }

  /**
   * Get a list of datastore services for the given root path
   *
   * @param  rootPath root path to be matched in the data stores to get
   *         the serving datastore service
   * @return an array of matching datastore services
   * @exception FsApiException thrown in case of any exception
   */
  public static String[] getClientPathMaps (final String rootPath)
  throws FsApiException
  {
    return jniGetClientPathMaps (rootPath);
  }

  /**
   * Returns the revision.
   *
   * @param dsName datastore name
   * @param logJNI name of the log file
   * @param name archive file name
   * @param options options of the request
   * @param vModeItems mode items of the request
   *
   * @return GetRevReturn
   * @exception FsApiException thrown in case of any exception
   */
  public static GetRevReturn getRev (final String dsName,
                                     final String logJNI,
                                     final String name,
                                     final int    options,
                                     final String vModeItems)
  throws FsApiException
  {
    // Arguments go to the native library unchanged; the meaning of options and vModeItems is
    // defined there.
    return jniGetRev (dsName, logJNI, name, options, vModeItems);
  }

  /**
   * Puts a revision into the archive.
   *
   * @param dsName datastore name
   * @param logJNI name of the log file
   * @param name archive file name
   *
   * @return the result of the native call
   * @exception FsApiException thrown in case of any exception
   */
  public static String putRev (final String dsName, ///[in]
                               final String logJNI, ///[in]
                               final String name, ///[in]
                               final int    lastModsMode, ///[in]
                               final int    lockRev, ///[in]
                               final int    verifyPass, ///[in]
                               final int    passBlength, ///[in]
                               final String[] lastMods) ////[in]
  throws FsApiException
  {
    // All arguments go to the native library unchanged.
    return jniPutRev (dsName, logJNI, name, lastModsMode, lockRev, verifyPass, passBlength, lastMods);
  }

  /**
   * Given a name, removes the rev from the archive.
   *
   * @param dsName datastore name
   * @param name archive file name
   * @exception FsApiException thrown in case of any exception
   */
  public static void deleteRev (final String dsName, final String name)
  throws FsApiException
  {
    jniDeleteRev (dsName, name);
  }

  /**
   * Given a path, build a rev scrub in the archive
   *
   * @param vitemLogicalName virtual path name
   * @param dsName datastore name
   *
   * @exception FsApiException thrown in case of any exception
   */
  public static void createVItem (final String vitemLogicalName, final String dsName)
  throws FsApiException
  {
    jniCreateVItem (vitemLogicalName, dsName);
  }

  /**
   * Copies an item from the source to the target.
   *
   * @param dsSource name of the source
   * @param dsTarget name of the target
   * @param usePJ modelType
   *
   * @exception FsApiException thrown in case of any exception
   */
  public static void copyVItem (final String dsSource, final String dsTarget, final int usePJ)
  throws FsApiException
  {
    // usePJ goes to the native layer unchanged.
    jniCopyVItem (dsSource, dsTarget, usePJ);
  }

  /**
   * This export an archive to the given physical file.
   *
   * @param backingDir directory containing the datastore
   * @param name name of the logical item in the datastore
   *
   * @exception FsApiException thrown in case of any exception
   */
  public static void exportVItem (final String backingDir, final String name)
  throws FsApiException
  {
    jniExportVItem (backingDir, name);
  }

  /**
   * This imports a physical file to the archive.
   *
   * @param backingDir directory containing the datastore
   * @param name name of the logical item in the datastore
   * @param unlockBit a value to indicate if unlocking is
   * required
   *
   * @exception FsApiException thrown in case of any exception
   */
  public static void importVItem (final String backingDir, final String name, final int unlockBit)
  throws FsApiException
  {
    // unlockBit goes to the native layer unchanged.
    jniImportVItem (backingDir, name, unlockBit);
  }

  /**
   * Given a name, removes the rev scrub from the archive.
   *
   * @param name item to remove from the database
   * @exception FsApiException thrown in case of any exception
   */
  public static void deleteVItem (final String name)
  throws FsApiException
  {
    jniDeleteVItem (name);
  }

  /*
   * native methods
   */

  private static native boolean jniShouldUseFileServer (String file)
  throws FsApiException;

  private static native String[] jniListFileServers ()
  throws FsApiException;
  
  private static native String[] jniGetClientPathMaps (String aliasPath)
  throws FsApiException;

  private static native GetRevReturn jniGetRev (String  dsName,
                                                String  logJNI,
                                                String  name,
                                                int     options,
                                                String  vMode)
  throws FsApiException;

  private static native String jniPutRev (String dsName, ///[in]
                                          String logJNI, ///[in]
                                          String name, ///[in]
                                          int    lastModsMode, ///[in]
                                          int    lockRev, ///[in]
                                          int    verifyPass, ///[in]
                                          int    passBlength, ///[in]
                                          String[] lastMods) ///[in]
  throws FsApiException;

  private static native void jniDeleteRev (String pdbName, String name)
  throws FsApiException;

  private static native void jniCreateVItem (String vitemLogicalName, String dsName)
  throws FsApiException;

  private static native void jniCopyVItem (String nameSource, String nameTarget, int usePj)
  throws FsApiException;

  private static native void jniExportVItem   
                                           (String    backingDir,
                                           String     archive)
  throws FsApiException;

  private static native void jniImportVItem   
                                           (String    backingDir,
                                           String     archive,
                                           int         unlockBit)
  throws FsApiException;

  private static native void jniDeleteVItem (String name)
  throws FsApiException;
}
