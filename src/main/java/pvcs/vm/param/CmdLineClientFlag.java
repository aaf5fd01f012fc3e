package pvcs.vm.param;

import java.io.Serializable;

/**
 * Global flag that records whether the command line runs in client mode.
 */
public class CmdLineClientFlag implements Serializable {
    /**
     * This flag indicates whether or not client mode is set.
     */
    private static boolean m_iamclient = false;
    
    /**
     * Sets the flag to client mode.
     */
    public static void setClientMode() {
        // There is no way to clear the flag; once set it stays on for the rest of the process.
        m_iamclient = true;
    }
    
    /**
     * Returns whether client mode is set.
     */
    public static boolean getClientMode() {
        return m_iamclient;
    }
}
