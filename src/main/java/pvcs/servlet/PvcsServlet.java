/*
 * Base servlet that loads its init parameters into a PvcsServletContext, ties each HTTP session to
 * a PvcsHttpSession, and waits for the first request to set up its session listener. init gets the
 * context from the subclass hook createPvcsServletContext and fills it from the parameters.
 * service runs delayedInit once and then dispatches as usual. destroy stops the inactivity timer
 * and removes the listener that dependentInit added. Subclasses supply the session and context
 * factories, and every instance in the class loader shares one static thread pool and one handle
 * counter.
 */
package pvcs.servlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import pvcs.html.URLUTF8Codec;
import pvcs.i18n.I18n;
import pvcs.system.PvcsSystem;
import pvcs.system.SessionPool;
import pvcs.system.SystemThreadPool;
import pvcs.util.Debug;
import pvcs.util.ReferenceHolder;
import pvcs.util.ThreadPool;

public abstract class PvcsServlet extends HttpServlet {


    public static final String SERVLET_PATH_ATTRIB = "servletpath";
    public static final String URI_PATH_ATTRIB = "uripath";
    public static final String FULL_SERVER_PATH_ATTRIB = "fullServerPath";
    public static final String FIELD_USERSESSION = "UserSession";

    public static final String APPLET_MIME_TYPE = "application/x-pvcs-file";

    public static final String JSP_TARGET = "jsp";


    public static final String PVCS_CLIENT_HOME = "pvcsClientHome";


    /**
     * Session attribute key under which getPvcsHttpSession looks up the per-user object: the fully
     * qualified class name of PvcsHttpSession.
     */
    protected static final String PVCS_HTTPSESSION = PvcsHttpSession.class.getName();
    private static final Class c_referenceHolder = ReferenceHolder.class;

    protected static final String PARAM_TRACK_SERVER = "trackerName";
    protected static final String PARAM_TRACKSERVER_TYPE = "trackServerType";
    protected static final String PARAM_DOC_ALIAS = "docAlias";
    protected static final String PARAM_LOCALE = "locale";
    protected static final String PARAM_DATE_TIME_FORMAT = "DateTimeFormat";

    // Inactivity timeout in minutes
    protected static final String PARAM_LOG_TIMEOUT= "logtimeout";

    protected static final String PARAM_PAGESIZE  = "pageSize";

    protected static final String PARAM_DEBUG     = "debug";
    protected static final String PARAM_KEEPTEMP    = "keeptemp";

    protected static final String PARAM_SERVER_NAME    = "serverName";

    protected static final String PARAM_APPLET_DEBUG = "appletDebug";

    protected static final String PARAM_MAX_NUMBER_LONG_REQUESTS = "maxNumberCombinedRequests";

    protected static final String PARAM_FLUSH_INTERVAL = "flushInterval";

    public static final String PROP_SUPPORTS_LONG_REQUESTS ="pvcs.supportsLongRequests";

    /**
     * Default value is a comma-and-space separated list of browser user-agent fragments.
     */
    public static final String DEFAULT_SUPPORTS_LONG_REQUESTS = "MSIE 6.0, MSIE 5.5";

    /**
     * Settings holder read by every delegating getter below. It is assigned in init, so those
     * getters need init to have run first.
     */
    protected PvcsServletContext m_sc=null;

    /**
     * Registered sessions, kept in a Vector so adds and removals from concurrent requests are
     * synchronized. The field is null until init creates it.
     */
    protected Vector m_PvcsHttpSessionList;

    public String getServerName() {
        return m_sc.getServerName();
    }

    /**
     * A configured serverName init parameter wins. When that parameter is absent or empty, init
     * stores null and the host name from the request is used instead.
     */
    public String getServerName(HttpServletRequest req) {
        String serviceType = null;
        String serverName = getServerName() != null ? getServerName() : req.getServerName();
        return serverName;
    }


    public boolean getDebug() {
        return m_sc.getDebug();
    }

    public boolean getKeepTemp() {
        return m_sc.getKeepTemp();
    }

    public int getPageSize() {
        return m_sc.getPageSize();
    }

    public Locale getLocale() {
        return m_sc.getLocale();
    }

    public ServletDateTimeFormat getDateFormat() {
        return m_sc.getDateFormat();
    }

    public boolean isTeamTrackServer() {
        return m_sc.isTeamTrackServer();
    }

    public String getTrackServerURL() {
        return m_sc.getTrackServerURL();
    }

    public String getTrackServerIntegrationURL() {
        return m_sc.getTrackServerIntegrationURL();
    }

    public String getDocAlias() {
        return m_sc.getDocAlias();
    }

    public String getImageAlias() {
        return m_sc.getImageAlias();
    }

    /**
     * The base implementation reports build 0; the method is public and non-final, so subclasses
     * can override it.
     */
    public int getBuildID() {
        return 0;
    }

    /**
     * Minutes. The value stays 15 when the logtimeout parameter is absent, but the auto-logout
     * timer starts only when the parameter is present and positive.
     */
    protected int m_logtimeout                 = 15;
    protected boolean m_validLicense           = false;
    protected ServletSessionEventListener m_sessionEventListener = null;

    /**
     * Next value handed out by getUniqueHandle, read and advanced only while holding
     * c_uniqueHandleMutex.
     */
    static long c_uniqueHandle = 1;
    static Object c_uniqueHandleMutex = new Object();

    protected static ThreadPool c_threadPool;

    static {
        // Built once per class load, so every servlet instance shares this pool. It is configured
        // with cache size 10, thread priority 5 and growth on demand.
        c_threadPool = new SystemThreadPool(I18n.getStr(PvcsServlet.class, "SERVLET_THREAD_POOL_NAME","PvcsServlet"));
        c_threadPool.setCacheSize(10);
        c_threadPool.setThreadPriority(5);
        c_threadPool.setGrowAsNeeded(true);
    }

    // The timer that will log the user out after a period of inactivity
    protected AutoLogoutTimer m_logoutTimer;
    protected SessionPool m_adminSessionPool;

    /**
     * Set only by delayedInit, and only after dependentInit has returned normally.
     */
    protected boolean m_initialized            = false;

    public PvcsServlet() {
        super();
    }


    //----------------------------------------------------------------------------------
    public void registerPvcsHttpSession( PvcsHttpSession s) {
        // Duplicates are not checked, so registering the same session twice adds two entries.
        m_PvcsHttpSessionList.addElement(s);
    }

    //----------------------------------------------------------------------------------
    public void unRegisterPvcsHttpSession(PvcsHttpSession s) {
        // removeElement drops only the first entry equal to s.
        m_PvcsHttpSessionList.removeElement(s);
    }

    //----------------------------------------------------------------------------------
    public Enumeration enumRegisteredPvcsHttpSessions() {
        // The enumeration runs over the live Vector, not a snapshot.
        return m_PvcsHttpSessionList.elements();
    }

    //----------------------------------------------------------------------------------
    public PvcsHttpSession getPvcsHttpSession(HttpServletRequest request) {
        // A new PvcsHttpSession is made when the attribute is missing or isValid() is false.
        // Otherwise the existing one is refreshed against the current HttpSession.
        // getSession(true) creates the HTTP session when the request has none.
        PvcsHttpSession psession=null;
        HttpSession sess = request.getSession(true);
        psession=(PvcsHttpSession)sess.getAttribute(PVCS_HTTPSESSION);
        if (psession==null || psession.isValid() == false) {

            Hashtable otherParams = null;
            // See if this request is passing client home
            String pvcsClientHome = request.getParameter(PVCS_CLIENT_HOME);
            // A URL-encoded pvcsClientHome request parameter is decoded and becomes the only entry
            // of otherParams. Without it, otherParams stays null, which the factory must accept.
            if (pvcsClientHome != null) {
                // decode
                pvcsClientHome = URLUTF8Codec.decode(pvcsClientHome);
                otherParams = new Hashtable(3);
                otherParams.put(PVCS_CLIENT_HOME, pvcsClientHome);
            }

            psession=createPvcsHttpSession(sess, otherParams);
            // The servlet path is recorded only when a new session object is created, not on
            // refresh.
            sess.setAttribute(SERVLET_PATH_ATTRIB,request.getServletPath());
        }
        else {
                psession.refreshSession(sess);
        }
        return psession;
    }

    public SessionPool getAdminSessionPool() {
        return m_adminSessionPool;
    }


    //----------------------------------------------------------------------------------

    protected abstract PvcsHttpSession createPvcsHttpSession(HttpSession sess, Hashtable otherParams);

    /**
     * Called from init only when m_sc has not already been set.
     */
    protected abstract PvcsServletContext createPvcsServletContext();


    //----------------------------------------------------------------------------------
    public void init(ServletConfig config) throws ServletException {
        super.init(config);

        // A fresh list is created on each init call, so sessions registered earlier are dropped.
        m_PvcsHttpSessionList = new Vector();



        if (m_sc == null) {
            // Double-checked on this: a context already assigned, for example by a subclass, is
            // kept; otherwise one is built.
            synchronized (this) {
                if (m_sc == null) {

                    m_sc = createPvcsServletContext();
                }
            }
        }

        String value;

        value = config.getInitParameter(PARAM_SERVER_NAME);
        if (value!=null && value.length()>0) m_sc.setServerName(value);
        else m_sc.setServerName(null);

        // Presence alone turns debug on; any value, even an empty one, counts. PARAM_KEEPTEMP
        // below works the same way.
        if (config.getInitParameter(PARAM_DEBUG)!=null) {
            m_sc.setDebug(true);
            Debug.setMode((byte) 4);
        } else m_sc.setDebug(false);

        if (config.getInitParameter(PARAM_KEEPTEMP)!=null) {
            m_sc.setKeepTemp(true);
        } else m_sc.setKeepTemp(false);

        m_sc.setTrackServerType(config.getInitParameter(PARAM_TRACKSERVER_TYPE));
        m_sc.setTrackServerURL(config.getInitParameter(PARAM_TRACK_SERVER));

        m_sc.setDocAlias(config.getInitParameter(PARAM_DOC_ALIAS));
        m_sc.setImageAlias(config.getInitParameter(PARAM_DOC_ALIAS));

        value = config.getInitParameter(PARAM_PAGESIZE);
        // An absent or empty value leaves the context default. A non-numeric value becomes 50.
        if (value!=null && value.length()>0) {
            int pagesize=50;
            try { pagesize=Integer.parseInt(value); }
            catch (NumberFormatException ex) { pagesize=50; }
            m_sc.setPageSize(pagesize);
        }

        value = config.getInitParameter(PARAM_LOCALE);
        if (value != null) {

            // allow for two formats of locale codes
            // 1) language code and country code
            // 2) language code, country code and variant code
            // Anything else results in the default locale
            String languageCode = null;
            String countryCode = null;
            String variantCode = null;
            Locale locale = null;

            // Worked values: "en_US" gives en/US; "de_DE_EU" (length 8) adds variant EU;
            // "en_US_WIN" (length 9) falls back to en/US; "en" gives null, which setLocale turns
            // into the default locale. The characters at index 2 and 5 are never checked.
            if (value.length() >= 5) {
                languageCode = value.substring(0, 2);
                countryCode = value.substring(3, 5);
            }
            if (value.length() == 8) {
                variantCode = value.substring(6, 8);
            }

            if (languageCode != null && countryCode != null && variantCode != null) {
                locale = new Locale(languageCode, countryCode, variantCode);
            } else if (languageCode != null && countryCode != null) {
                locale = new Locale(languageCode, countryCode);
            }
            m_sc.setLocale(locale);
        }


        // The format is defined from the parameter to the servlet.
        // If this parameter is empty, the default date format is used.
        value = config.getInitParameter(PARAM_DATE_TIME_FORMAT);
        // The raw string is stored even when it is empty or invalid, so getDateTimeFormat returns
        // exactly what was configured.
        m_sc.setDateTimeFormat(value);
        if (value != null && value.length() == 0) {
            System.out.println(I18n.getStr(this, "EMPTY_SERVLET_DATE_TIME_FORMAT",
                "The DateTimeFormat servlet parameter is blank.  Using default format."));
        }

        // The servlet shoud never exit because of an invalid servlet 
        // parameter format.  Try using the users format first, then go with default.
        ServletDateTimeFormat sdf = null;
        // Fallback chain: first the configured pattern, then null for the default. If both
        // constructions throw, sdf stays null and is stored as null.
        try {
            sdf = new ServletDateTimeFormat(m_sc.getDateTimeFormat(), m_sc.getLocale());
        } catch (ServletInvalidDateFormatException ex) {
            System.out.println(I18n.getStr(this, "BAD_SERVLET_DATE_TIME_FORMAT",
                    "The DateTimeFormat servlet parameter \"{0}\" is not a valid format.  Using default format.",
                    m_sc.getDateTimeFormat()));
                try {
                    // The null value indicates we will use the default format and we should receive
                    // a non-exception.  If so, set the date format for the servlet.
                    sdf = new ServletDateTimeFormat(null, m_sc.getLocale());
                } catch (ServletInvalidDateFormatException ex2) {
                    System.out.println(I18n.getStr(this, "BAD_SERVLET_DATE_TIME_DEFAULT_FORMAT_FATAL_ERROR",
                        "The default date/time format failed to work."));
                }
        }

        m_sc.setDateFormat(sdf);
        if (getDebug()) {
            System.out.println(I18n.getStr(this, "DATE_FORMAT_INFO", 
                "Date/time format: {0}", m_sc.getDateFormat().toPattern()));
        }

        value = config.getInitParameter(PARAM_LOG_TIMEOUT);
        // A value of 15 becomes a 900000 ms timer. Zero or negative values start no timer, and a
        // non-numeric value sets 0 and starts no timer.
        if (value!=null) {
            try {
                m_logtimeout=Integer.parseInt(value);
                if (m_logtimeout > 0) {
                    m_logoutTimer = new AutoLogoutTimer(m_logtimeout * 60000, this);
                    m_logoutTimer.start();
                    Debug.println("logTimeOut=" + m_logtimeout);
                }
            }
            catch (NumberFormatException nfex) {
                m_logtimeout=0;
            }

        }

        value = config.getInitParameter(PARAM_FLUSH_INTERVAL);
        // A non-numeric value is logged, and 0 is still stored.
        if (value != null) {
            int flushInterval = 0;
            try {
                flushInterval = Integer.parseInt(value);
            }
            catch (NumberFormatException nfe) {
                System.out.println("Unable to parse flushInterval");
            }
            m_sc.setFlushInterval(flushInterval);
        }

        // appletDebug can be integer or string
        // FORMAT: off, on (verbose), brief, verbose

        int appletDebug = 0;

        value = config.getInitParameter(PARAM_APPLET_DEBUG);

        // Worked values: null, empty or "off" give 1; "on" or "verbose" give 4; "brief" gives 3;
        // "2" gives 2; "x" gives 1 and prints a message.
        if (value == null || value.length() == 0 || value.equalsIgnoreCase("off")) appletDebug = 1;
        else if (value.equalsIgnoreCase("on") || value.equalsIgnoreCase("verbose")) appletDebug = 4;
        else if (value.equalsIgnoreCase("brief")) appletDebug = 3;
        else {
            try { appletDebug = Integer.parseInt(value); }
            catch (NumberFormatException nfex) {
                appletDebug = 1;
                System.out.println("Unable to parse appletDebug");
            }
        }
        m_sc.setAppletDebug(appletDebug);
        Debug.println("appletDebug = " + appletDebug);

        value = config.getInitParameter(PARAM_MAX_NUMBER_LONG_REQUESTS);
        // A bad number leaves the context value unchanged, which is -1 by default.
        if (value != null && value.length() > 0) {
            try {
                m_sc.setMaxNumberLongRequests(Integer.parseInt(value));
            }
            catch (NumberFormatException nfex) {
                System.out.println("Unable to parse maxNumberCombinedRequests");
            }
        }

        Debug.println("maxNumberCombinedRequests = " + m_sc.getMaxNumberLongRequests());

        // The remaining initialization is deferred until the first request
        // reaches this servlet (see delayedInit).
    }


    /**
     * Synchronized so that concurrent first requests run dependentInit only once. Because
     * m_initialized is set only after dependentInit returns, an exception leaves it false and the
     * next request tries again.
     */
    private synchronized void delayedInit() throws ServletException {
        if ( m_initialized == true ) return;

        dependentInit();

        m_initialized = true;
    }

    /**
     * Subclasses may extend this setup. The listener that destroy removes is the one added here,
     * so an override that skips super leaves none registered.
     */
    protected void dependentInit() throws ServletException {
        m_sessionEventListener = new ServletSessionEventListener();
        PvcsSystem.getSystem().addPvcsSessionListener(m_sessionEventListener);
    }

    //----------------------------------------------------------------------------------
    public void service (HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // Every request passes this one-time check before the normal HttpServlet method dispatch.
        delayedInit();

        super.service(request, response);
    }

    //----------------------------------------------------------------------------------
    public void destroy () {
        Debug.println("Alright, I'm in the PvcsServlet.destroy!");
        // The timer exists only when logtimeout was positive.
        if (m_logoutTimer != null) m_logoutTimer.stop();
        PvcsSystem.getSystem().removePvcsSessionListener(m_sessionEventListener);
        super.destroy();
    }

    /**
     * Returns 1, 2, 3 and so on in call order across all instances. The mutex makes the read and
     * the increment one step, so no two callers get the same value.
     */
    protected static Long getUniqueHandle() {
        synchronized( c_uniqueHandleMutex ) {
            Long handle = new Long(c_uniqueHandle);

            c_uniqueHandle = c_uniqueHandle + 1;

            return handle;
        }
    }

}
