package pvcs.vm.vms;

import pvcs.vm.param.VmException;

public class Version
{
    static
    {
        // The native library must be loaded before PvcsGetVersion can be called.
        Init.loadOrExit(true);
    }

    /**
     * Returns a String containing the release number of PVCS.
     * @return A String containing the release number of the current
     * PVCS release.
     * @exception VmException Thrown when an unexpected error occurs.
     */
    public static String getVersion() throws VmException
    {
        // Holds the shared mutex like every other native call.
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            return PvcsGetVersion();
        }
    }

    private static native String PvcsGetVersion()  throws VmException;
}
