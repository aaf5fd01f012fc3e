/*
 * Starts a version manager daemon in a separate JVM on this JVM's class path, with port 0 in its
 * server properties and a port file to write to, then registers client services here that find the
 * daemon through that file. A copy of a missing file is requested through the remote archive
 * service, and the test expects a PvcsIoException whose message names the missing path. The
 * daemon's output goes to a log file in the temporary folder, and the daemon is destroyed and
 * waited for whatever the outcome.
 */
package pvcs.vm.services.netd;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.net.InetAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.exception.PvcsIoException;
import pvcs.server.PvcsServer;
import pvcs.system.PvcsSystem;

/**
 * The version manager services of the Vms daemon, started as it ships, used from here as a Vms
 * server uses them.
 */
public class VmSvcFileNetdTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A copy that fails in the daemon (no source) reaches the caller as the I/O error it declares. */
    @Test(timeout = 120000)
    public void aFailedCopyIsReportedAsAnIoError() throws Exception
    {
        // The loopback address is used as the RMI host name on both sides, for the daemon here and
        // for this JVM below.
        String loopback = InetAddress.getLoopbackAddress().getHostAddress();
        File cfg = tmp.newFolder("cfg");
        // The properties file is written into a folder that is added to the daemon's class path,
        // where the server file name test-server refers to it.
        try (FileWriter w = new FileWriter(new File(cfg, "test-server.properties")))
        {
            w.write("port=0\n");
        }
        File port = new File(tmp.getRoot(), "vmsdmn.port");
        Process daemon = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.library.path=" + System.getProperty("java.library.path"),
            "-Djava.rmi.server.hostname=" + loopback,
            "-Dpvcs.system.interfaces=pvcs/server/pvcsserver.cfg",
            "-Dpvcs.server.type=" + PvcsServer.VMS_DMN_SERVER_TYPE,
            "-Dpvcs.server.ServerFile=test-server", "-Dpvcs.server.portFile=" + port,
            "-cp", System.getProperty("java.class.path") + File.pathSeparator + cfg, PvcsServer.class.getName())
            .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "dmn.log")).start();
        try
        {
            // Waits at most 600 × 100 ms = 60 s for the port file to gain content and stops early
            // if the daemon exits; the loop never fails by itself, so a daemon that never started
            // shows up in the calls below.
            for (int i = 0; i < 600 && daemon.isAlive() && port.length() == 0; i++)
                Thread.sleep(100);
            System.setProperty("java.rmi.server.hostname", loopback);
            // Both properties are set before the services are added, so the client side finds the
            // daemon at the loopback address through the same port file.
            System.setProperty("pvcs.vmsdmn.portFile", port.getPath());
            PvcsSystem sys = PvcsSystem.getSystem();
            sys.addInterface(new VmsDmnBlockEventAdapter());
            VmServicesNetd svc = (VmServicesNetd) sys.addInterface(new VmServicesNetd());
            File missing = new File(tmp.getRoot(), "missing");
            try
            {
                svc.getVmSvcArchive().copy(missing.getPath(), new File(tmp.getRoot(), "copy").getPath());
                fail("copied a missing file");
            }
            catch (PvcsIoException e)
            {
                assertTrue(e.getMessage(), e.getMessage().contains(missing.getPath()));
            }
        }
        finally
        {
            daemon.destroy();
            // Waiting after destroy makes sure the daemon has exited before the rule deletes the
            // temporary folder.
            daemon.waitFor();
        }
    }
}
