package pvcs.server;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        File cfg = serverCfg();
        File portFile = new File(tmp.getRoot(), "port");
        File log = new File(tmp.getRoot(), "server.log");
        Process server = start(PvcsServer.PROJECT_SERVER_TYPE, cfg, portFile, log);
        try
        {
            assertTrue(readLog(log), ready(server, log));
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

    /**
     * A Vms server hands its version manager work to the Vms daemon on this host, found through
     * the daemon's port file: the daemon starts first, then the server connects to it and is ready.
     */
    @Test
    public void vmsServerStartsOnVmsDaemon() throws Exception
    {
        File log = new File(tmp.getRoot(), "server.log");
        boolean ready = vmsServer(serverCfg(), log);
        assertTrue(readLog(log), ready);
    }

    /**
     * A Vms server with a root logs in to it at start, through the daemon, as the project server
     * does, and so ends at the licence check.
     */
    @Test
    public void vmsServerWithARootEndsInTheLicenceRefusal() throws Exception
    {
        File db = new File(tmp.getRoot(), "pdb");
        new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-cp", System.getProperty("java.class.path"), "pvcs.cmd.CmdProcessor",
            "CreateProjectDB", "-pr" + db, "-w" + tmp.newFolder("ws"))
            .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "pcli.log")).start().waitFor();
        File log = new File(tmp.getRoot(), "server.log");
        assertFalse(vmsServer(serverCfg("roots={pdb=" + db + "}\n"), log));
        assertTrue(readLog(log), readLog(log).contains("PvcsLicensingException: Access to this project has been denied"));
    }

    /**
     * Starts the Vms daemon, then a Vms server on it (found through the daemon's port file) that
     * logs to the given file; true when the server became ready, false when it ended first.
     */
    private boolean vmsServer(File cfg, File log) throws Exception
    {
        File dmnPort = new File(tmp.getRoot(), "vmsdmn.port");
        Process daemon = start(PvcsServer.VMS_DMN_SERVER_TYPE, cfg, dmnPort, new File(tmp.getRoot(), "dmn.log"));
        Process server = null;
        try
        {
            for (int i = 0; i < 600 && daemon.isAlive() && dmnPort.length() == 0; i++)
                Thread.sleep(100);
            server = start(PvcsServer.VMS_SERVER_TYPE, cfg, new File(tmp.getRoot(), "port"), log,
                "-Dpvcs.vmsdmn.portFile=" + dmnPort);
            return ready(server, log);
        }
        finally
        {
            if (server != null)
            {
                server.destroy();
                server.waitFor();
            }
            daemon.destroy();
            daemon.waitFor();
        }
    }

    /** A class path folder with the server settings: a free port, and the given lines. */
    private File serverCfg(String... lines) throws Exception
    {
        File cfg = tmp.newFolder("cfg");
        try (FileWriter w = new FileWriter(new File(cfg, "test-server.properties")))
        {
            w.write("port=0\n" + String.join("", lines));
        }
        return cfg;
    }

    /** Starts the server program as the given server type on a free port of the loopback address. */
    private Process start(String type, File cfg, File portFile, File log, String... props) throws Exception
    {
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        List<String> cmd = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Djava.rmi.server.hostname=" + loopback,
            "-Dpvcs.system.interfaces=pvcs/server/pvcsserver.cfg",
            "-Dpvcs.server.type=" + type,
            "-Dpvcs.server.ServerFile=test-server",
            "-Dpvcs.server.portFile=" + portFile));
        cmd.addAll(Arrays.asList(props));
        cmd.addAll(Arrays.asList(
            "-cp", System.getProperty("java.class.path") + File.pathSeparator + cfg,
            PvcsServer.class.getName()));
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
    }

    /** Waits up to a minute for the server's "Server ready"; true when it said so and still runs. */
    private static boolean ready(Process server, File log) throws Exception
    {
        for (int i = 0; i < 600 && server.isAlive() && !readLog(log).contains("Server ready"); i++)
            Thread.sleep(100);
        return server.isAlive() && readLog(log).contains("Server ready");
    }

    private static String readLog(File log) throws Exception
    {
        return new String(Files.readAllBytes(log.toPath()));
    }
}
