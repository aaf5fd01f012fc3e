package pvcs.servlet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.catalina.Context;
import org.apache.catalina.ServerFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pvcs.servlet.VmInetServiceLauncherTest.WebSide;
import pvcs.session.PvcsSession;
import pvcs.suite.BaseLocator;
import pvcs.suite.RootLogin;
import pvcs.system.PvcsSystem;
import pvcs.vm.param.BaseVmsContext;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.VmsContext;
import pvcs.vm.services.VmSvcArchive;
import pvcs.vm.services.file.VmServicesFile;
import pvcs.vm.servlet.VmHttpSession;
import pvcs.workitem.WorkPath;

/**
 * The vm servlet's pages behind the login, rendered by the running web side: a folder listing, a
 * revision history and a dialog form that posts back. The licence check refuses every login, so
 * the test begins behind it: after a refused login (which has made the user in the project
 * database), it gives the browser's session what a login leaves past the check.
 */
public class VmInetPagesTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test(timeout = 120000)
    public void pagesBehindTheLogin() throws Exception
    {
        // An archive with two revisions, made through the service layer.
        System.setProperty("islv.ini", tmp.newFile("islv.ini").getPath());
        File work = tmp.newFolder("work");
        File archives = tmp.newFolder("archives");
        String archive = new File(archives, "hello.c-arc").getPath();
        VmSvcArchive arc = ((VmServicesFile) PvcsSystem.getSystem().addInterface(new VmServicesFile())).getVmSvcArchive();
        VmsContext ctx = new BaseVmsContext("alice", "", null, true, null);
        File hello = new File(work, "hello.c");
        CreateArchiveCmdOptions create = new CreateArchiveCmdOptions();
        create.setFileName(archive);
        create.setWorkFileName(hello.getPath());
        create.setDescription("greeting");
        create.setPrompt(false);
        arc.create(ctx, create);
        checkIn(arc, ctx, archive, hello, "hello\n", "first");
        checkIn(arc, ctx, archive, hello, "hello\nworld\n", "second");
        // The user of the browser's session below holds the lock on the tip.
        LockRevisionCmdOptions lock = new LockRevisionCmdOptions();
        lock.setRevision("1.1");
        arc.lockRevision(new BaseVmsContext("tester", "", null, true, null), archive, lock);

        try (WebSide web = new WebSide(tmp.getRoot()))
        {
            // The project "demo" in the project database holds the archive (the database's files).
            Files.write(new File(web.root, "pvcsproj.pub").toPath(),
                ("\n[Project=demo]\nDIR=demo\nWKDIR=" + work + "\n").getBytes(StandardCharsets.US_ASCII),
                StandardOpenOption.APPEND);
            File demo = new File(web.root, "demo");
            demo.mkdir();
            Files.write(new File(demo, "pvcsfold.pub").toPath(), ("[FORMAT=PVCS_GUI]\nVersion=5.2\n\n[DOCUMENT="
                + archives + ";hello.c-arc;" + work + ";hello.c]\n").getBytes(StandardCharsets.US_ASCII));

            CookieManager cookies = new CookieManager();
            CookieHandler.setDefault(cookies);
            HttpURLConnection c = post(web.url + "/servlet/vm?jsp=login", "USER_ID=tester&PASSWORD=");
            assertTrue(VmInetServiceLauncherTest.read(c).contains("was unable to obtain a license"));
            logIn(cookies, "tester");

            // The folder listing: the project's file, linked to its revision history.
            String page = get(web.url + "/servlet/vm/demo?jsp=content");
            assertTrue(page, page.contains("<p>/demo 1</p>"));
            Matcher m = Pattern.compile("<a href=\"([^\"]*\\?jsp=revision[^\"]*)\">hello.c</a>").matcher(page);
            assertTrue(page, m.find());
            assertFalse(page, page.contains("<td>null</td>"));

            // The revision history: newest first, with author and description.
            String base = "http://" + new URL(web.url).getAuthority();
            page = get(base + m.group(1).replace("&amp;", "&"));
            assertTrue(page, page.contains("<a href=\"/vminet/servlet/vm/demo?jsp=content&amp;page=1\">hello.c</a> 2"));
            assertTrue(page, page.replace("\n", "").matches(
                ".*<td>1\\.1</td><td>alice</td>.*<td>second</td></tr>.*<td>1\\.0</td><td>alice</td>.*<td>first</td></tr>.*"));

            // The label dialog for the file; its form, posted back with a label, hands the label
            // command to the applet.
            page = get(web.url + "/servlet/vm/demo?jsp=label&Base_Entity_Path=/demo&File=hello.c"
                + "&SelSetOverride=true&ACTION_TYPE=ACTION_TYPE_ASSIGN");
            m = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\">").matcher(page);
            assertTrue(page, m.find());
            String action = m.group(1);
            StringBuilder form = new StringBuilder();
            m = Pattern.compile("<input type=\"(?:text|hidden)\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page);
            while (m.find())
                form.append(m.group(1)).append('=').append(URLEncoder.encode(
                    m.group(1).equals("VERSION_LABEL") ? "REL1" : m.group(2), "UTF-8")).append('&');
            page = VmInetServiceLauncherTest.read(post(base + action, form.toString()));
            assertTrue(page, page.contains("<param name=\"COMMAND\" value=\"label\">"));
            assertTrue(page, page.contains("<param name=\"VERSION_LABEL\" value=\"REL1\">"));
            assertTrue(page, page.contains("<param name=\"File0\" value=\"hello.c\">"));
            // the applet gets the servlet's version, which it checks its own against
            assertTrue(page, page.contains(pvcs.servlet.ServletBuildNumber.getStandardAppletParms()));

            // Editing a file whose tip the user has locked forwards, inside the web application
            // at /vminet, to the edit page rather than offering a check out.
            page = get(web.url + "/servlet/vm/demo?jsp=viewedit&viewmode=edit&selectedfile=/demo/hello.c");
            assertTrue(page, page.contains("<body>") && !page.contains("jsp=checkout"));
        }
        finally
        {
            CookieHandler.setDefault(null);
        }
    }

    /**
     * Gives the browser's session what a login leaves past the licence check: the root login
     * that BaseLocator.finalLogin makes and registers for the sessions of the session's pool, and
     * the logged-in mark that SuiteHttpSession.rootLogin sets.
     */
    private static void logIn(CookieManager cookies, String user) throws Exception
    {
        String id = null;
        for (HttpCookie k : cookies.getCookieStore().getCookies())
            if (k.getName().equals("JSESSIONID"))
                id = k.getValue();
        Context app = (Context) ServerFactory.getServer().findService("Catalina").getContainer()
            .findChild("localhost").findChild("/vminet");
        VmHttpSession session = (VmHttpSession) app.getManager().findSession(id).getSession()
            .getAttribute(PvcsServlet.PVCS_HTTPSESSION);
        assertNotNull(session);
        BaseLocator locator = (BaseLocator) session.getVmServletContext().getLocator();
        RootLogin login = new RootLogin(session.getId(), user, null);
        for (Object s : session.getSessions())
            locator.registerSession((PvcsSession) s, login);
        session.m_isLoggedIn = true;
    }

    private static String get(String url) throws Exception
    {
        return VmInetServiceLauncherTest.read((HttpURLConnection) new URL(url).openConnection());
    }

    private static HttpURLConnection post(String url, String body) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        return c;
    }

    private static void checkIn(VmSvcArchive arc, VmsContext ctx, String archive, File work, String text,
        String description) throws Exception
    {
        Files.write(work.toPath(), text.getBytes(StandardCharsets.US_ASCII));
        CheckInCmdOptions in = new CheckInCmdOptions();
        in.setComputedWorkItem(new WorkPath(work.getPath()));
        in.setChangeDescription(description);
        in.setNoPrompts(true);
        arc.checkIn(ctx, archive, in);
    }
}
