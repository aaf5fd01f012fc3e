package pvcs.applet.example;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pvcs.applet.ui.ProjectTree;
import pvcs.indius.common.ApplicationFrame;
import pvcs.servlet.ServletBuildNumber;

/**
 * Does a browser's part for the navigation page's applet, pvcs.applet.ui.ProjectTree, and no
 * more: it posts the login form, then shows the applet in an ApplicationFrame, whose stub gives
 * the servlet page as document base and the page's applet parameters; showDocument prints the
 * address. One cookie store serves the login form and the applet's commands, so they share the
 * session. Run by hand under a display, with the web side started:
 * <pre>
 * java [-Dapplet.documentBase=http://127.0.0.1:8080/vminet/servlet/vm]
 *      [-DProjectDatabaseName="NAME (PATH)"] pvcs.applet.example.ProjectTreeHost [user [password]]
 * </pre>
 * ProjectDatabaseName, the root's label, is the project database's name as the login page shows
 * it (default: the page's address); any other applet parameter is given the same way.
 */
public class ProjectTreeHost
{
    public static void main(String[] args) throws Exception
    {
        String page = System.getProperty("applet.documentBase", "http://127.0.0.1:8080/vminet/servlet/vm");
        System.setProperty("applet.documentBase", page);
        CookieHandler.setDefault(new CookieManager());
        login(page, args.length > 0 ? args[0] : "", args.length > 1 ? args[1] : "");

        // The parameters that every applet tag of the servlet carries, and the navigation page's
        Matcher m = Pattern.compile("NAME=\"([^\"]*)\"\\s*VALUE\\s*=\\s*\"([^\"]*)\"")
            .matcher(ServletBuildNumber.getStandardAppletParms());
        while (m.find())
            parameter(m.group(1), m.group(2));
        parameter("ProjectDatabase", "");
        parameter("ProjectDatabaseName", page);
        parameter("InitialPath", "/");
        parameter("TargetFrame", "content");

        ApplicationFrame frame = new ApplicationFrame();
        frame.setTitle(page);
        frame.setSize(400, 500);
        frame.add(new ProjectTree(), BorderLayout.CENTER);
        frame.setVisible(true);
    }

    /** Posts the login form, as its page would, and prints the answer's status. */
    private static void login(String page, String user, String password) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(page).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream())
        {
            out.write(("jsp=login&USER_ID=" + URLEncoder.encode(user, "UTF-8")
                       + "&PASSWORD=" + URLEncoder.encode(password, "UTF-8")).getBytes("UTF-8"));
        }
        System.out.println("login: " + c.getResponseCode() + " " + c.getResponseMessage());
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream())
        {
            if (in != null)
                in.readAllBytes();
        }
    }

    /** An applet parameter, unless the command line gives it. */
    private static void parameter(String name, String value)
    {
        if (System.getProperty(name) == null && value != null)
            System.setProperty(name, value);
    }
}
