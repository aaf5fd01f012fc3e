package pvcs.net;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

/**
 * Manages the initialization of a Registry server, if there is one
 * locally.
 */
public class PvcsNetRegistry extends PvcsNet {
  protected static Registry m_registry = null;
  protected static int m_port = -1;


  /**
   * Sets up the socket factory and creates a local Registry on the given port.
   */
  public static void init(int port) {
    init();    // sets up RMISocketFactory

    try {
      m_registry = LocateRegistry.createRegistry(port);
      m_port = port;
    } catch (RemoteException e) {
      throw new PvcsRemoteException(e.detail);
    }
  }

  /**
   * Static get returning the local Registry server, or <TT>null</TT>
   * if it is not running.
   *
   * @see #init
   */
  public static Registry getRegistry() {
    return m_registry;
  }

  public static int getPort() {
    return m_port;
  }

  /**
   * <TT>true</TT> iff a local Registry server was created in this JVM.
   */
  public static boolean enabled() {
    return m_registry != null;
  }
}
