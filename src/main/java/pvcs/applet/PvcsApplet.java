/*
 * Sets up a base applet: it configures debug output, loads a resource bundle from its server, and
 * compares its own version with a servlet version passed as a parameter. The constructor routes
 * pvcs.util.Debug output into the applet's Debug class. init then reads parameters, sets the debug
 * mode, debug file and stop delay, loads the bundle, and checks versions, in that order. The
 * static flags, the stop delay and ResourceName/ResourceFile are shared by every instance loaded
 * by the same class loader, so the bundle fetch and the mismatch message happen at most once. URL
 * helpers derive base and server URLs from the document base for showDocument and the bundle
 * address.
 */
package pvcs.applet;

import java.awt.Component;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.PropertyResourceBundle;

import pvcs.applet.i18n.I18n;
import pvcs.applet.uibase.MsgBox;
import pvcs.applet.util.Debug;
import pvcs.applet.util.JVMEnvironment;
import pvcs.applet.util.Version;
import pvcs.applet.util.WhichOS;
import pvcs.html.URLString;
import pvcs.indius.common.App;
import pvcs.io.file.PvcsFileDirect;
import pvcs.util.DebugWriter;

/**
 * A base class for all VM Applets.<P>
 */
public class PvcsApplet extends App
{
    /**
     * Parameter names read through getParameter(name, default) in init, or through the plain
     * applet getParameter for the servlet version.
     */
    protected static final String PARAM_DEBUG               = "Debug";
    protected static final String PARAM_DEBUG_FILE          = "DebugFile";
    protected static final String PARAM_APPLET_DEBUG        = "AppletDebug";
    protected static final String PARAM_SERVLET_VERSION     = "ServletVersion";
    protected static final String PARAM_RESOURCE_BUNDLE     = "ResourceBundle";
    protected static final String PARAM_STOP_SLEEP          = "StopSleep";

    protected static final String DEBUG_MODE_OFF      = "off";
    protected static final String DEBUG_MODE_BRIEF    = "brief";
    protected static final String DEBUG_MODE_VERBOSE  = "verbose";
    protected static final String DEBUG_FILE_DEFAULT  = "none";
    /**
     * checkAppletServletVersions result meaning the versions match; any other value makes init
     * call handleAppletMismatch.
     */
    protected static final int    BUILD_APPLET_SERVLET_EQUAL    = 0;
    /**
     * Returned when building or comparing the version throws; handleAppletMismatch uses the
     * "older" error query for it but "does not match" wording.
     */
    protected static final int    BUILD_APPLET_SERVLET_UNKNOWN = -10000;

	/**
	 * When true, getParameter reads JVM system properties instead of applet parameters.
	 */
	protected boolean m_isStandalone = false;

    protected static final String APPLET_VERSION = AppletVersion.VERSION;

    /**
     * Static, so the bundle fetch runs for the first initialized instance only; the flag is set
     * even when the fetch fails.
     */
    protected static boolean m_attemptedResourceLoad = false;
    /**
     * Tested and set under c_lock in init, so only the first instance that sees a mismatch reports
     * it.
     */
    protected static boolean m_appletMismatchHandled = false;
    protected static Object c_lock = new Object();
    /**
     * Delay used by stop; init replaces it from StopSleep, and a value of 0 or below disables the
     * sleep.
     */
    protected static long c_sleepOnStopMilliseconds = 50;

    protected static final String RESOURCE_BUNDLE_DEFAULT = "applet";
    protected static final String RESOURCE_BUNDLE_FILE_EXT = "properties";

    /**
     * Path inserted between the server URL and the bundle file name when building the bundle
     * address.
     */
    protected String         m_docAlias = "/vminet_images";


    /**
    * Constructs the default applet, detecting OS file system problems.
    */
    public PvcsApplet(){
        super();
        // Check the os.name value against the list of troublesome OS'
        PvcsFileDirect.setHasProblemCharacters(WhichOS.isFileSystemProblemJVM());

        // Adapter that sends pvcs.util.Debug output to the applet Debug class; print passes the
        // applet's current debug mode along with the text.
        pvcs.util.Debug.setDebugWriter(new DebugWriter(){
            public void println(String s){
                Debug.println(s);
            }

            public void print(String s){
                Debug.print(s, Debug.getMode());
            }

            public boolean printingEnabled(){
                return Debug.printingEnabled();
            }


        });
    }

    /**
     * Walks up the AWT parent chain to the nearest Frame and returns null if there is none, for
     * example before the applet is added to a container; showDialog uses the result as dialog
     * owner.
     */
    public Frame getAppletFrame()
    {
        Frame result = null;
        Component parent = getParent();
        while ((parent != null) && (!(parent instanceof Frame)))
        {
            parent = parent.getParent();
        }

        if ((parent != null) && (parent instanceof Frame))
        {
            result = (Frame) parent;
        }

        return result;
    }


    /**
     * Get a parameter value.
     * @param name parameter name
     * @param defaultString string to return if name can not be found
     */
    public String getParameter(String name, String defaultString)
    {
        // In standalone mode a parameter such as Debug is read from a -DDebug=... system property.
        if (m_isStandalone)
        {
           return System.getProperty(name, defaultString);
        } else {
            // An absent applet parameter yields null and is replaced by defaultString; a present
            // but empty value is returned unchanged.
            return (getParameter(name) != null) ?
               getParameter(name) : defaultString;
        }
    }

    /**
     * Get user id for logged on user name from the host OS.
     * Returns the string "null" if it cannot be determined.
     */
    public String getHostUserId()
    {
        // Both a null user.name and any exception from the environment yield the literal string
        // "null", never a null reference.
        try {
            JVMEnvironment    localJVMEnvironment  = JVMEnvironmentAccessor.getDefaultEnv();
            String userId = localJVMEnvironment.getSystemProperty("user.name");
            if (userId == null) {
                return "null";
            } else {
                return userId;
            }
        } catch (Exception ignore) {
            return "null";
        }

    }

    /**
    * Mandatory initialization method for all subclasses.<P>
    */
    public void init()
    {
        super.init();
        // Logged at level 0 before the debug mode is set from parameters below.
        Debug.println("Serena VM web client Applet" + " Version " + APPLET_VERSION, 0);

        // initialize the Debug class
        String debugMode = getParameter(PARAM_DEBUG, DEBUG_MODE_OFF);
        // Matched case-insensitively: "brief" sets mode 3 and "verbose" sets mode 4. Any other
        // value, including the default "off", falls through to the numeric AppletDebug parameter.
        if (debugMode.equalsIgnoreCase(DEBUG_MODE_BRIEF)) {
            Debug.setMode((byte)3);
        } else if (debugMode.equalsIgnoreCase(DEBUG_MODE_VERBOSE)) {
            Debug.setMode((byte)4);
        } else {
            // try to parse it as an integer
            String debugModeInt = getParameter(PARAM_APPLET_DEBUG, "");
            if (debugModeInt.length() > 0) {
                try {
                    int mode = Integer.parseInt(debugModeInt);
                    // The byte cast keeps only the low 8 bits, so 260 becomes mode 4. Unparseable
                    // text leaves the mode unchanged.
                    Debug.setMode((byte)mode);
                } catch (NumberFormatException ignore) {
                    // default to turn off debugging
                }
            }
        }
        // initialize the Debug class file
        String debugFile = getParameter(PARAM_DEBUG_FILE, DEBUG_FILE_DEFAULT);
        // The default "none" means no debug file is set.
        if (!debugFile.equals(DEBUG_FILE_DEFAULT)) {
            Debug.setFile(debugFile);
        }

        String sleepOnStop = getParameter(PARAM_STOP_SLEEP, null);
        if (sleepOnStop != null) {
            try {
                // Non-numeric text, or a value outside int range, resets the delay to 50. An
                // absent parameter keeps the current static value.
                long milliseconds = Integer.parseInt(sleepOnStop);
                c_sleepOnStopMilliseconds = milliseconds;
            } catch (NumberFormatException ignore) {
               c_sleepOnStopMilliseconds = 50;
            }
        }
        Debug.println("sleep on stop() milliseconds=" + c_sleepOnStopMilliseconds);

        // Try to load the Resource Bundle from the web server:
        attemptResourceLoad();

        // The bundle load above runs first, so the mismatch strings are looked up after the server
        // bundle has been added to I18n.
        int result = checkAppletServletVersions();
        if (result != BUILD_APPLET_SERVLET_EQUAL) {
            // The lock makes the test-and-set of the shared flag atomic across applet instances
            // initializing at once.
            synchronized(c_lock) {
                if (m_appletMismatchHandled == false) {
                    handleAppletMismatch(result);
                    m_appletMismatchHandled = true;
                }
            }
        }
         Debug.println("Leaving PvcsApplet.init(): class=" + getClass().getName());
    }

    public void start()
    {
        Debug.println("Leaving PvcsApplet.start(): class=" + getClass().getName());
    }

    public void stop()
    {
        Debug.println("Leaving PvcsApplet.stop(): class=" + getClass().getName());
        if (c_sleepOnStopMilliseconds <= 0) {
            return;
        }
        // use the sleep property if set:
        try {
            Debug.println("Sleeping for " + c_sleepOnStopMilliseconds + " milliseconds " +
                "before leaving stop()");
            // An interrupt ends the sleep early and is ignored.
            Thread.sleep(c_sleepOnStopMilliseconds);
        } catch (InterruptedException ignore) {}
    }

    public void destroy()
    {
         Debug.println("Leaving PvcsApplet.destroy(): class=" + getClass().getName());
    }

    /**
     * handleAppletMismatch -- display the localized error message
     *
     * @param result the return value of checkAppletServletVersions, which
     * compares the applet and servlet versions.
     *
     */
    public void handleAppletMismatch(int result)
    {
         JVMEnvironment    localJVMEnvironment  = JVMEnvironmentAccessor.getDefaultEnv();
        // The vendor prefix selects between a dialog followed by a redirect, and a console
        // message.
        boolean microsoftJVM = localJVMEnvironment.getSystemProperty("java.vendor").startsWith("Microsoft");

        String servlet_version = getParameter(PARAM_SERVLET_VERSION);
		String msgKey = null;
		String applet_case = "";

        if (microsoftJVM)
        {
            // Display the applet mismatch dialog, then redirect to the install page
            String server = getServerUrl();
            String error = "";
			String title = null;
            Exception e = new RuntimeException();

            // UNKNOWN and negative results both redirect with the AppletIsOlder query, differing
            // only in wording. A positive result, including the default 1 when no servlet version
            // is given, takes the newer branch.
            if (result == BUILD_APPLET_SERVLET_UNKNOWN) {
                error = "?error=AppletIsOlder";
                e = new AppletIsOlderException();
				applet_case = "does not match";
            } else if (result < 0) {
                error = "?error=AppletIsOlder";
                e = new AppletIsOlderException();
				applet_case = "is older than";
            } else if (result > 0) {
                error = "?error=AppletIsNewer";
                e = new AppletIsNewerException();
				applet_case = "is newer than";
            }
			Debug.println("Serena VM Servlet Version " + servlet_version, 0);

			title = I18n.getStr(this,
                "APPLET_MISMATCH_TITLE", "The Applet and Servlet versions do not match");

            // One key serves all three cases; applet_case fills {0}, the servlet version {1} and
            // the applet version {2}.
            msgKey = "APPLET_IS_NEWER_MSG";

            String msg = I18n.getStr(this, msgKey,
            					   "The Applet on your computer {0} the Servlet you are trying to access.    \r\n" +
            					   	"Please shutdown all Internet Explorer (IE) browsers, delete the file vmi660.zip \r\n" +
            					   	"from the java\\lib subdirectory of your Windows installation directory, \r\n" +
            					   	"and login to VM web client again.  \r\n \r\n" +
            					   	"    Serena VM Servlet Version  {1}\r\n" +
            					   	"    Serena VM Applet Version {2}\r\n",
            					   new Object[] {applet_case, String.valueOf(servlet_version), String.valueOf(APPLET_VERSION)});

			// Looked up by class rather than instance, unlike the title and message.
			String oklabel = I18n.getStr(PvcsApplet.class,
									   "OK_BUTTON_LABEL_2", "OK");
			String[] buttons = new String[] {oklabel};

			// The dialog is shown before the redirect. The label of the pressed button is returned
			// but not used here.
			showDialog(title, msg,  buttons, null);

            //redirect to error page
            showDocument(server+"/vminet_install.html"+error, "_top", false);

        } else {
			// Other vendors only get the message printed to System.out, with no dialog or
			// redirect.
			msgKey = "APPLET_MISMATCH_NETSCAPE";
            String msg = I18n.getStr(this, msgKey,
        							   "The Applet on your computer does not match the Servlet you are trying to access.\r\n" +
                					   "    Serena VM Servlet Version  {0}\r\n" +
                					   "    Serena VM Applet Version {1}\r\n",
                					   new Object[] {servlet_version, String.valueOf(APPLET_VERSION)});
            System.out.println(msg);
		}
    }

    private void attemptResourceLoad()
    {
        // The flag is set in finally, so a malformed URL or a failed fetch is not retried by later
        // instances.
        if (m_attemptedResourceLoad == false)
        {
            String serverUrl = getServerUrl();
            // Static and public. With no ResourceBundle parameter the name is "applet" and the
            // file is "applet.properties".
            ResourceName = getParameter(PARAM_RESOURCE_BUNDLE,
                                    RESOURCE_BUNDLE_DEFAULT);
            ResourceFile = (new StringBuffer()).append(ResourceName).append(".").append(RESOURCE_BUNDLE_FILE_EXT).toString();
            String resUrlString = new String ((new StringBuffer()).append(serverUrl).append(m_docAlias).append("/").append(ResourceFile).toString());
            try {
                URL resUrl = new URL (resUrlString);
                initResourceFromWeb(resUrl);
            } catch (MalformedURLException ex) {
                ex.printStackTrace();
            } finally {
                m_attemptedResourceLoad = true;
            }
        }
    }

    private void initResourceFromWeb(URL resurl)
    {
        try {
            JVMEnvironment    localJVMEnvironment  = JVMEnvironmentAccessor.getDefaultEnv();
            URLConnection con = localJVMEnvironment.createConnection(resurl);
            PropertyResourceBundle bundle
                = new PropertyResourceBundle(localJVMEnvironment.getUCInputStream(con));
            // Registered under the runtime class name, which is the subclass name when a subclass
            // is running.
            I18n.AddResourceBundle(this.getClass().getName(), bundle);
        } catch (Exception ex) {
            // Any failure, including a network or parse error, is only logged; init carries on.
            System.out.println("Could not load Resource Bundle: " + resurl.toString());
            ex.printStackTrace();
        }
    }

    public void showDocument(URL url, String targetDoc){
        getAppletContext().showDocument(url,targetDoc);
    }

	public void showDocument(String url, String targetDoc)
    {
		// The two-argument form always rewrites url against the document base.
		showDocument(url, targetDoc, true);
	}

	public void showDocument(String url, String targetDoc, boolean  urlfx)
    {
        String fixedURL = url;
        // Pass false when url is already absolute, as handleAppletMismatch does with the server
        // URL.
        if (urlfx)
           fixedURL = urlFixup(getDocumentBase().toString(), url);
		Debug.println("SDURL: "+fixedURL);

		try
        {
			URL u = new URL(fixedURL);
			showDocument(u,targetDoc);
		}
		catch (MalformedURLException ex)
        {
			// A malformed URL is only logged and no navigation happens.
			Debug.println(ex.toString());
		}
	}

	private String urlFixup(String baseName, String url) {
		String path;

		int i = baseName.indexOf("?");
		if (i >= 0) {
			baseName = baseName.substring(0, i);
		}

		if (baseName.endsWith("/")) {
			baseName = baseName.substring(0, baseName.length() - 1);
		}

		String absPath = url;
		String query = "";
		i = url.indexOf("?");
		if (i >= 0) {
			absPath = url.substring(0, i);
			query = url.substring(i);
		}

		path = baseName + URLString.encodePath(absPath)
			+ (query.length() > 0 ? "?" + URLString.encodeQuery(query.substring(1)) : "");

		return path;
	}

	public String getBaseUrl(){
        String baseName = getDocumentBase().toString();
		int i = baseName.indexOf("?");
		if (i >= 0) {
			baseName = baseName.substring(0, i);
		}

		if (baseName.endsWith("/")) {
			baseName = baseName.substring(0, baseName.length() - 1);
		}
		return baseName;
	}

	public String getServerUrl(){
        String baseName = getBaseUrl();
		int i = baseName.lastIndexOf("/");
		if (i >= 0) {
			baseName = baseName.substring(0, i);
		}
		return baseName;
	}

	/**
	 * The search starts at index 1, so the leading slash is skipped. "/proj/sub/f" finds '/' at 5
	 * and returns "/sub/f"; "/proj" has no second slash and returns "/".
	 */
	public String getProjectPathFromEntityPath(String entityPath)
	{
		String     projectPath;
		int strpos = entityPath.indexOf("/",1);
		if (strpos >= 0)
			projectPath = entityPath.substring(strpos);
		else
			projectPath = "/";
		return projectPath;
	}

	public String showDialog(String title, String message, String[] buttons,
	                         String[] icon)
	{
		// The owner frame passed here may be null when the applet has no Frame ancestor.
		return MsgBox.ShowDialog(getAppletFrame(), title, message, buttons, icon);
	}

	/**
     * Check the version of this applet against its companion servlet.
     *
     * @return the version comparison result, 1 if no servlet version is given,
     * or BUILD_APPLET_SERVLET_UNKNOWN if the versions cannot be compared
     */
    protected int checkAppletServletVersions()
    {
        // Stays 1 when the ServletVersion parameter is absent, so init still treats the versions
        // as different.
        int equal = 1;//default

        String servletVersion =  getParameter(PARAM_SERVLET_VERSION);
        if (servletVersion != null) {
            try {
                Version thisVersion = new Version(APPLET_VERSION);
                // The result is whatever Version.compare returns for the servlet string; only 0
                // counts as equal in init.
                equal = thisVersion.compare(servletVersion);
            } catch (Exception e) {
                // fall through and return -10000
                equal = BUILD_APPLET_SERVLET_UNKNOWN;
            }
        }
        return equal;
    }

	/**
	 * The base implementation always reports false.
	 */
	protected boolean doLogin()
    {
		return false;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError carrying the
	 * same message.
	 */
	static Class classForName(String s)
    {
		try
        {
			return Class.forName(s);
		}
		catch (ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	/**
	 * Written by attemptResourceLoad and null until the first instance has run init.
	 */
	public static String ResourceName;
	public static String ResourceFile;

}
