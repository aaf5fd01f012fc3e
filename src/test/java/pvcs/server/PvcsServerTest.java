package pvcs.server;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.exception.PvcsRuntimeException;
import pvcs.suite.SuiteSystem;

/**
 * The server program started as it ships (the project service on a free port, written to the
 * port file), and a client that opens a root path naming that server through the net io
 * provider: the server answers, here that it serves no root of that name.
 */
public class PvcsServerTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void clientOpensRootPathNamingTheServer() throws Exception
    {
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        System.setProperty("java.rmi.server.hostname", loopback);
        File cfg = tmp.newFolder("cfg");
        try (FileWriter w = new FileWriter(new File(cfg, "test-server.properties")))
        {
            w.write("port=0\n");
        }
        File portFile = new File(tmp.getRoot(), "port");
        File log = new File(tmp.getRoot(), "server.log");
        Process server = new ProcessBuilder(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Djava.rmi.server.hostname=" + loopback,
            "-Dpvcs.system.interfaces=pvcs/server/pvcsserver.cfg",
            "-Dpvcs.server.ServerFile=test-server",
            "-Dpvcs.server.portFile=" + portFile,
            "-cp", System.getProperty("java.class.path") + File.pathSeparator + cfg,
            PvcsServer.class.getName())
            .redirectErrorStream(true).redirectOutput(log).start();
        try
        {
            for (int i = 0; i < 600 && server.isAlive()
                && !new String(Files.readAllBytes(log.toPath())).contains("Server ready"); i++)
                Thread.sleep(100);
            assertTrue(new String(Files.readAllBytes(log.toPath())), server.isAlive());
            int port;
            try (DataInputStream in = new DataInputStream(new FileInputStream(portFile)))
            {
                port = in.readInt();
            }
            String rootPath = "pvcsd://" + loopback + ":" + port + "/pdb";
            try
            {
                SuiteSystem.getSuiteSystem().openProjectRoot("pdb", rootPath, "Admin", "");
                fail("the server serves no root");
            }
            catch (PvcsRuntimeException e)
            {
                // the server's answer: its root handler found no root "pdb"
                assertTrue(e.getMessage(), e.getMessage().contains(rootPath));
            }
        }
        finally
        {
            server.destroy();
            server.waitFor();
        }
    }
}
