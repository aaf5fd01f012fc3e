/*
 * Runs Deploy's ping and run against an in-process HttpServer on a free loopback port. The server
 * answers every request with a status line and records the cmd parameter of each request in order.
 * The tests compare that record: the full login, open, publish, close and logout sequence on
 * success, and logout still last when the publish is refused.
 */
package pvcs.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import pvcs.suite.DeployCmdOptions;

/**
 * A deployment request sent to a deployment servlet on the loopback interface.
 */
public class DeployTest
{
    /**
     * Answers each command with a status line whose second word is the status, and records the
     * commands; the publish command answers refuseWith when it is not 200.
     */
    private static HttpServer startServer(final Vector cmds, final int refuseWith)
        throws IOException
    {
        // Port 0 picks a free port, which options later reads back from the server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler()
        {
            public void handle(HttpExchange exchange) throws IOException
            {
                String query = exchange.getRequestURI().getRawQuery();
                String cmd = "";
                // A request without a query records an empty command. If several cmd= parameters
                // appear, the last one wins.
                String[] params = (query == null) ? new String[0] : query.split("&");
                for (int i = 0; i < params.length; i++)
                    if (params[i].startsWith("cmd="))
                        cmd = params[i].substring(4);
                // The login request is recorded with its encryption flag.
                if (cmd.equals("Login"))
                    for (int i = 0; i < params.length; i++)
                        if (params[i].startsWith("encrypted="))
                            cmd = cmd + "(" + params[i] + ")";
                cmds.addElement(cmd);
                // Only a command starting with Publish2 gets refuseWith. The HTTP status is always
                // 200, so a refusal shows only in the body's second word, e.g. "1.0 500 OK 4711".
                int status = cmd.startsWith("Publish2") ? refuseWith : 200;
                byte[] body = ("1.0 " + status + " OK 4711\n").getBytes("US-ASCII");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                // Closing the body stream completes the exchange.
                out.close();
            }
        });
        server.start();
        return server;
    }

    private static DeployCmdOptions options(HttpServer server)
    {
        // Passwords are sent encrypted, except the one of the login.
        DeployCmdOptions options = new DeployCmdOptions(new DeployOptions(true));
        options.setServer("localhost");
        // The port comes from the address the server actually bound, passed as a string.
        options.setPort(String.valueOf(server.getAddress().getPort()));
        options.setMoverProject("Web");
        options.setMoverId("deployer");
        options.setMoverPassword("pw");
        options.setMap("site");
        options.setTask("nightly");
        return options;
    }

    @Test
    public void aDeploymentLogsInPublishesAndLogsOut() throws Exception
    {
        Vector cmds = new Vector();
        HttpServer server = startServer(cmds, 200);
        try
        {
            assertTrue(Deploy.Ping(options(server)));
            assertTrue(Deploy.Run(options(server)));
        }
        finally
        {
            // Stopping in finally shuts the server down even when an assertion fails. The recorded
            // commands are checked after it stops.
            server.stop(0);
        }
        // Ping is a separate request before the run's sequence. The login records its flag as
        // encrypted=0.
        assertEquals("[Ping, Login(encrypted=0), OpenProject, Publish2, CloseProject, Logout]",
                     cmds.toString());
    }

    @Test
    public void aRefusedPublishFailsTheDeploymentAndStillLogsOut() throws Exception
    {
        Vector cmds = new Vector();
        HttpServer server = startServer(cmds, 500);
        try
        {
            assertFalse(Deploy.Run(options(server)));
        }
        finally
        {
            server.stop(0);
        }
        // Only the last recorded command is checked, so whatever steps precede the refused publish
        // do not matter here.
        assertEquals("Logout", cmds.lastElement());
    }
}
