package pvcs.net;

import java.io.IOException;
import java.rmi.server.RMISocketFactory;

import pvcs.exception.PvcsRuntimeException;

/**
 * Handles the basic initialization of network functionality,
 * including the process-wide PvcsRMISocketFactory.
 *
 * @see #init
 */
public class PvcsNet {
    protected static PvcsRMISocketFactory m_pvcsRmiFactory = null;

    /**
     * Initialize this class.  Installs a PvcsRMISocketFactory as the
     * RMI socket factory unless one is already installed.
     */
    public static void init() {
        if (m_pvcsRmiFactory != null) {
            return;
        }

        try {
            RMISocketFactory factory =
              RMISocketFactory.getSocketFactory();

            if ((factory == null)
              || ((factory != null)
                && !(factory instanceof PvcsRMISocketFactory))) {

                // Overwrite the factory because the factory has not yet been
                // initialized.
                m_pvcsRmiFactory = new PvcsRMISocketFactory();
                RMISocketFactory.setSocketFactory(m_pvcsRmiFactory);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
            throw new PvcsRuntimeException(e.getMessage());
        }
    }

    /**
     * <TT>true</TT> iff the PvcsRMISocketFactory was installed by this class.
     *
     * @see #init
     */
    public static boolean enabled() {
        return m_pvcsRmiFactory != null;
    }
    
    /** Reserves a free server port for RMI and returns it. */
    public static int createRandomServerPort() throws IOException {
    	return m_pvcsRmiFactory.createCachedServerSocket();
    }
}
