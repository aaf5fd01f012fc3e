package pvcs.net;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.Socket;

import org.junit.Test;

/**
 * A connection that the server socket accepted, and that answered through its output stream,
 * closes (closing the socket's own stream closes the socket again).
 */
public class PvcsHttpSocketTest
{
    @Test
    public void acceptedConnectionCloses() throws Exception
    {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        try (PvcsServerSocket server = new PvcsServerSocket(0, 1, loopback);
             PvcsSocket client = new PvcsSocket(loopback.getHostAddress(), server.getLocalPort()))
        {
            client.connectNormal();
            Socket accepted = server.accept();
            accepted.getOutputStream().write(1);
            accepted.close();
            assertTrue(accepted.isClosed());
            assertEquals(1, client.getInputStream().read());
            assertEquals(-1, client.getInputStream().read());
        }
    }
}
