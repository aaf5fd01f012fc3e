package pvcs.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;
import java.util.Hashtable;

import pvcs.util.Debug;

public class PvcsRMISocketFactory extends RMISocketFactory {
    private boolean m_useHttp = false;
    private boolean m_useSslTunnel = false;
    private int m_serverPort = 0;

    private int m_proxyPort = 0;
    private String m_proxyHost = null;
    
    private static Hashtable m_cachedServerSockets;

    /**
     * Creates a new instance of PvcsRMISocketFactory
     */
    public PvcsRMISocketFactory() {
        SocketProperties propobj;

        propobj = new SocketProperties();

        m_cachedServerSockets = new Hashtable();

        m_useHttp = propobj.useHttp();
        m_useSslTunnel = propobj.useSslTunnel();
        m_serverPort = propobj.getServerPort();
        m_proxyHost = propobj.getProxyHost();
        m_proxyPort = propobj.getProxyPort();

        if (Debug.getMode() >= 3) {
            Debug.println("Socket Properties");
            Debug.println("m_useHttp      : " + m_useHttp);
            Debug.println("m_useSslTunnel : " + m_useSslTunnel);
            Debug.println("m_serverPort   : " + m_serverPort);
            Debug.println("m_proxyHost    : " + m_proxyHost);
            Debug.println("m_proxyPort    : " + m_proxyPort);
        }
    }

    /**
     * Creates a random server port and returns it.
     * It allows the createServerSocket to know that the server port that we want to create
     * has been reserved and its socket is cached in our static Hashtable.
     */
    public int createCachedServerSocket() throws IOException {
	    ServerSocket sock = new PvcsServerSocket(0);

        int port = sock.getLocalPort();

        m_cachedServerSockets.put(new Integer(port), sock);

        return port;
    }

    public Socket createSocket(String host, int port) throws IOException {
        PvcsSocket socket = null;

        if (m_useHttp) {
            // We are configured to use HTTP for all our connections
            PvcsHttpSocket tmpSocket;

            tmpSocket = new PvcsHttpSocket(host, port, m_proxyHost, m_proxyPort);
            tmpSocket.connectHttp();
            socket = tmpSocket;
        } else if (m_useSslTunnel) {
            socket = new PvcsSocket(host, port, m_proxyHost, m_proxyPort);
            socket.connectSSLTunnel();
        } else {
            // Normal, straight-connect
            socket = new PvcsSocket(host, port);
            socket.connectNormal();
        }

        return socket;
    }

    public ServerSocket createServerSocket(int port) throws IOException {
        int theServerPort = port;
            
        // Port 0 falls back to the configured server port
        if (theServerPort == 0) {
	        theServerPort = m_serverPort;	   
        }

        // If this theServerPort was created through createCachedServerSocket, 
        // its socket has been cached and stored in the m_cachedServerSockets Hashtable.
        PvcsServerSocket ssclient = (PvcsServerSocket) m_cachedServerSockets.remove((java.lang.Object) (new Integer(theServerPort)));

        if (ssclient == null) {
            // This was not initialized with createCachedServerSocket,
            // so we will initialize it here and now.
            ssclient = new PvcsServerSocket(theServerPort);
        }

        return ssclient;
    }
}
