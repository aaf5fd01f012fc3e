package pvcs.fsclientapi;

import pvcs.exception.FsApiException;
import pvcs.exception.FsIniOpenException;
import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.PvcsFileDirect;
import pvcs.util.MixedFilePath;

/**
* Provides set/get access to the file servers ini file and
* the file server list.
*/


public class FileServers
{


static  {
    // Runs once per class load; every native method below needs this library.
    try	{
        // Base name only; loadLibrary() adds the platform's library naming.
        System.loadLibrary("pvcsjfs");
    } catch (java.lang.UnsatisfiedLinkError e) {
		// The failure is shown to the user before it is rethrown unchecked, which makes class
		// initialization fail.
		MsgProcessor.getMsgProcessor().show(e, 3);
        throw new PvcsWrappedRuntimeException(e);
    }
}


/**
* Gets the path to the PVCS_SERVERS file.
*
* @return ini file path
*/

public static String getServersIniPath()
    throws FsApiException
{
    // A null or blank result from native code falls back to the default path.
    String iniPath = jniGetServersIniPath();
    if (iniPath == null || iniPath.trim().length() <= 0) {
        iniPath = getDefaultServersIniPath();
    }
    return iniPath;
}


/**
* Gets the default path to the PVCS_SERVERS file.
*
* @return ini file path
*/

public static String getDefaultServersIniPath()
{
    // Resolves to servers.ini in the directory named by the pvcs.vm.bindir system property.
    return new PvcsFileDirect(System.getProperty("pvcs.vm.bindir"), "servers.ini").getAbsolutePath();
}


/**
* Sets the path to the PVCS_SERVERS file that will be used by
* {@link #setFileServerUrls(String,String[])}.
*
* @param path <code>null</code> or non-null text
*/

public static void setServersIniPath(String path)
    throws FsApiException
{
    // Null is passed through to native code; only non-null text is checked.
    if ((path != null) && (!MixedFilePath.isValidName(path))) {
        throw new FsIniOpenException(path);
    }
    jniSetServersIniPath(path);
    
    return;
}


/**
* Gets the file server URLs. Uses the active servers
* ini file set by {@link #setServersIniPath}.
*
* @param alias null or non-null text
* @return file server URLs
*/

public static String[] getFileServerUrls(String alias)
    throws FsApiException
{
    return jniGetFileServerUrls(alias);
}


/**
* Replaces the file server URLs. Uses the active servers
* ini file set by {@link #setServersIniPath}.
*
* @param alias null or non-null text
* @param urls file server URLs
*/

public static void setFileServerUrls(String alias,
                                     String[] urls)
    throws FsApiException
{
    jniSetFileServerUrls(alias, urls);
    return;
}


/**
* Reloads file server list.
*/

public static void reloadServerList()
    throws FsApiException
{
    jniReloadServerList();
    return;
}


/**
* Tests the connection to the named server.
*
* @param serverName null or non-null text
* @return true if the server is reachable, false otherwise
*         or if the test fails with an FsApiException
*/

public static boolean testServerConnection(String serverName)
{
    try
    {
        // Any FsApiException counts as unreachable, so callers can't tell a failed test from a
        // down server.
        return jniTestServerConnection(serverName);
    }
    catch (FsApiException x)
    {
        return false;
    }
}


/**
* Tests the connections to all servers.
*
* @return true if all servers are reachable, false otherwise
*         or if the test fails with an FsApiException
*/

public static boolean testAllServerConnections()
{
    try
    {
        // One FsApiException makes the whole test report false.
        return jniTestAllServerConnections();
    }
    catch (FsApiException x)
    {
        return false;
    }
}


/**
* Sets status callback handler.
*/

public static void setStatusListener(FsStatusListener l)
{
    jniSetStatusListener(l);
}


/**
 * Static API only; never instantiated.
 */
private FileServers()
{}


private static native String jniGetServersIniPath()
    throws FsApiException;


private static native void jniSetServersIniPath(
    String path)
    throws FsApiException;


private static native String[] jniGetFileServerUrls(
    String alias)
    throws FsApiException;


private static native void jniSetFileServerUrls(
    String alias,
    String[] urls)
    throws FsApiException;


private static native void jniReloadServerList()
    throws FsApiException;


private static native boolean jniTestServerConnection(
    String serverName)
    throws FsApiException;


private static native boolean jniTestAllServerConnections()
    throws FsApiException;


private static native void jniSetStatusListener(
    FsStatusListener l);



}
