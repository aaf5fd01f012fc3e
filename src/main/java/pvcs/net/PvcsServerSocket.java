package pvcs.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A server socket that accepts PvcsHttpSocket connections, which
 * detect whether the client speaks HTTP.  After accepting, the
 * internet address of the other side is read unless HTTP is used.
 */
public class PvcsServerSocket extends ServerSocket {
    /**
     * Create an instance of ServerSocket bound to a specific port.
     * The port to connect to (0 creates a socket on any free port).
     */
    public PvcsServerSocket(int port) throws IOException {
        super(port);
    }

    /**
     * Create an instance of ServerSocket bound to a specific port
     * with a specific listen backlog.
     * The port to connect to.
     * The listen queue depth used in call to listen().
     */
    public PvcsServerSocket(int port, int backlog) throws IOException {
        super(port, backlog);
    }

    /**
     * Create an instance of ServerSocket bound to a specific port
     * with a specific listen backlog and InetAddress.
     * The port to connect to.
     * The listen queue depth used in call to listen().
     * @param bindAddr - the InetAddress to bind to
     */
    public PvcsServerSocket(int port, int backlog, InetAddress bindAddr)
      throws IOException
    {
        super(port, backlog, bindAddr);
    }

    /**
     * Accepts a connection and returns it as a PvcsHttpSocket.
     */
    public Socket accept() throws java.io.IOException {
        PvcsHttpSocket accept = new PvcsHttpSocket();
        implAccept(accept);
        accept.readHostInet();
        return accept;
    }
}
