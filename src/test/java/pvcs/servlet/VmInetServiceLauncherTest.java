package pvcs.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import pvcs.http.CancelCmdResponse;
import pvcs.io.jos.JosInputStream;
import pvcs.vm.io.file53.FileIoProvider53;
import pvcs.vm.vms.Init;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the web side as its launcher does: Tomcat from a CATALINA_HOME laid out from the shipped
 * conf (src/main/tomcat) and web application (src/main/webapp), with web.xml handed in as web.tmp;
 * the version manager servlet serves a new project database.
 */
public class VmInetServiceLauncherTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void servletsAnswerOnLocalhost() throws Exception
    {
        WebSide web = new WebSide(tmp.getRoot());
        try (web)
        {
            // The viewer's page lists the vm servlet, linked under the web application.
            HttpURLConnection c = get(new URL(web.url + "/vminet.html"));
            assertEquals(200, c.getResponseCode());
            String page = read(c);
            assertTrue(page, page.contains("<a href=\"" + web.url + "/servlet/vm\">/servlet/vm</a>"));
            assertTrue(page, page.contains(web.url + "/vminet_install.html"));
            assertTrue(new File(web.app, "WEB-INF/web.xml").isFile());

            // A browser is sent to the login page, which names the project database; a login is
            // refused by the licence check, with its message on the page.
            CookieHandler.setDefault(new CookieManager());
            c = get(new URL(web.url + "/servlet/vm"));
            assertEquals(200, c.getResponseCode());
            page = read(c);
            assertTrue(page, page.contains("<title>" + web.root.getPath() + "</title>"));
            assertTrue(page, page.contains("name=\"USER_ID\""));
            c = (HttpURLConnection) new URL(web.url + "/servlet/vm?jsp=login").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write("USER_ID=tester&PASSWORD=".getBytes(StandardCharsets.UTF_8));
            page = read(c);
            assertTrue(page, page.contains("was unable to obtain a license"));
            assertTrue(page, page.contains("value=\"tester\""));
            CookieHandler.setDefault(null);

            // An applet command before login is turned away in the command protocol.
            c = (HttpURLConnection) new URL(web.url + "/servlet/vm").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-pvcs-cmd");
            c.setDoOutput(true);
            c.getOutputStream().close();
            assertEquals(200, c.getResponseCode());
            assertEquals("OK", c.getHeaderField("PVCSSTATUS"));
            CancelCmdResponse r = (CancelCmdResponse) new JosInputStream(c.getInputStream()).readObject();
            assertEquals("User not logged in!", r.getReason());
            assertFalse(new File(web.app, "WEB-INF/web.tmp").exists());
        }
        assertFalse(web.server.isAlive());
    }

    /** A web.tmp that cannot be copied over web.xml (here a folder) is kept for the next start. */
    @Test(timeout = 120000)
    public void webTmpIsKeptWhenItsCopyFails() throws Exception
    {
        File inf = new File(tmp.getRoot(), "webapps/vminet/WEB-INF");
        assertTrue(new File(inf, "web.xml").mkdirs());
        Files.write(new File(inf, "web.tmp").toPath(), "<web-app/>".getBytes(StandardCharsets.UTF_8));
        System.setProperty("catalina.home", tmp.getRoot().getPath());
        VmInetServiceLauncher.main(new String[] { "stopd" });
        System.clearProperty("catalina.base"); // set from catalina.home by Tomcat, for the next start
        assertTrue(new File(inf, "web.tmp").isFile());
    }

    /**
     * The web side as the launcher starts it, serving a new project database made under dir;
     * url is the web application's. Closing it stops the launcher.
     */
    public static class WebSide implements AutoCloseable
    {
        public final String url;
        final File app;
        final File root;
        final Thread server;

        public WebSide(File dir) throws Exception
        {
            File home = new File(dir, "catalina");
            app = new File(home, "webapps/vminet");
            copyTree(new File("src/main/tomcat").toPath(), home.toPath());
            copyTree(new File("src/main/webapp").toPath(), app.toPath());
            assertTrue(new File(app, "WEB-INF/web.xml").renameTo(new File(app, "WEB-INF/web.tmp")));

            int port = freePort();
            url = "http://127.0.0.1:" + port + "/vminet";
            System.setProperty("catalina.home", home.getPath());
            System.setProperty("vminet.port", Integer.toString(port));
            System.setProperty("vminet.shutdown.port", Integer.toString(freePort()));
            File bin = new File(home, "bin");
            bin.mkdirs();
            System.setProperty("pvcs.vm.bindir", bin.getPath());
            root = new File(dir, "root");
            Init.load(false);
            FileIoProvider53.createRootStatic(root.getPath());
            System.setProperty("vminet.rootPath", root.getPath());
            server = new Thread(() -> VmInetServiceLauncher.main(new String[] { "start" }));
            server.start();
            get(new URL(url + "/vminet.html"));
        }

        public void close() throws InterruptedException
        {
            VmInetServiceLauncher.main(new String[] { "stop" });
            server.join(30000);
        }
    }

    static String read(HttpURLConnection c) throws IOException
    {
        try (InputStream in = c.getInputStream())
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Asks until Tomcat listens (it starts in the background thread). */
    private static HttpURLConnection get(URL url) throws Exception
    {
        for (int i = 0; ; i++)
        {
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            try
            {
                c.getResponseCode();
                return c;
            }
            catch (IOException e)
            {
                if (i == 200)
                    throw e;
                Thread.sleep(250);
            }
        }
    }

    private static int freePort() throws IOException
    {
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    private static void copyTree(Path from, Path to) throws IOException
    {
        try (Stream<Path> files = Files.walk(from))
        {
            for (Path f : (Iterable<Path>) files::iterator)
            {
                Path dest = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f))
                    Files.createDirectories(dest);
                else
                    Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
