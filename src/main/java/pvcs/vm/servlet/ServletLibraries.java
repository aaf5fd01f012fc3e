package pvcs.vm.servlet;

import javax.servlet.ServletException;

/**
 *  Helper class for servlet library handling.
 */
class ServletLibraries {
    /**
     *  Loads the native libraries, reporting a missing one as a ServletException.
     */
    static void load() throws ServletException {
        // Load the native libraries:
        try {
            // Both libraries must load. A link failure on either one becomes a ServletException.
            System.loadLibrary ("pvcsjvms");
            System.loadLibrary ("pvcsjfs");
        } catch (UnsatisfiedLinkError uue) {
            throw new ServletException (uue.getMessage ());
        }
    }
}
