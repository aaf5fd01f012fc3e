package pvcs.vm.vms;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.vm.param.RedirectOutputFlags;
import pvcs.vm.param.VmException;
import pvcs.vm.param.VmInvalidParameterException;
import pvcs.vm.param.VmInvalidRedirectionSpecificationException;

/**
 * Java entry point for redirecting the native PVCS output to a file.
 */
public class RedirectOutput
{
    /**
     * The native library must be loaded before PvcsRedirectOutput can be called.
     */
    static
    {
        Init.loadOrExit(true);
    }

    /**
     * Redirects output created by PVCS functions to the specified file.
     * @param filename The filename to write the output created by PVCS
     * functions to.
     * @param flags Object that contains the command flags.
     * @exception VmInvalidParameterException Thrown when the filename or
     * the flags are invalid.
     * @exception VmInvalidRedirectionSpecificationException Thrown when the
     * current output of the program can't be redirected.
     * @exception PvcsFileSystemAccessDeniedException Thrown when the file
     * can't be created.
     * @exception VmException Thrown when a generic PVCS error occurs.
     */
    public static void redirect(String filename, RedirectOutputFlags flags)
        throws VmInvalidParameterException,
        VmInvalidRedirectionSpecificationException,
        PvcsFileSystemAccessDeniedException, VmException
    {
        // Redirection changes global native state, so it holds the same mutex as every other
        // native call.
        synchronized(pvcs.vm.vms.Mutex.mutex)
        {
            PvcsRedirectOutput(filename, flags);
        }
    }

    /**
     * The filename and flags are checked on the native side, which throws the exceptions declared
     * here.
     */
    private static native void PvcsRedirectOutput(String filename,
        RedirectOutputFlags flags) throws VmInvalidParameterException,
        VmInvalidRedirectionSpecificationException,
        PvcsFileSystemAccessDeniedException, VmException;
}
