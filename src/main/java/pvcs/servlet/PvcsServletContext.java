/*
 * Holds one servlet's configuration as plain mutable properties: server name, locale, date
 * formats, tracking-server settings, resource path aliases, paging and debug flags. An instance is
 * stored as a request attribute keyed by this class's fully qualified name, and the static lookup
 * reads it back from a request. The locale and alias setters replace null with defaults, so after
 * construction those getters do not return null. The tracking-server type and URL together decide
 * whether links go to TeamTrack and how the integration URL is built. The applet XML flag is
 * static, so one value is shared by every instance.
 */
package pvcs.servlet;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class PvcsServletContext {

    /**
     * Static, so setForceAppletXML changes this flag for every context in the JVM, not just one
     * instance.
     */
    protected static boolean c_forceAppletXML = false;

    /**
     * The configured server name, or <code>null</code> when none was set.
     */
    protected String              m_serverName;


    /**
     * The <code>Locale</code> used by the servlet; never <code>null</code>
     * once set, falling back to the default locale.
     */
    protected Locale m_locale;

    /**
     * A property for the user-set date/time format.  If a valid format is not
     * set, the servlet uses the default format.
     */
    protected String m_dateTimeFormat = null;

    /**
     * The <code>DateFormat</code> property will set the style of date format
     * used in building the HTML for the GUI.  The default format is used
     * unless the user has set a valid DateTimeFormat.
     */
    protected ServletDateTimeFormat m_dateFormat;

    protected final String TEAMTRACK_SERVER_TYPE = "TeamTrack";
    protected final String TRACKER_SERVER_TYPE = "Tracker";
    /**
     * Appended to TeamTrack URLs by getTrackServerIntegrationURL.
     */
    protected final String TEAMTRACK_ENTRYPOINT = "IssueLinkForm";

    /**
     * The type of the external tracking server, e.g. TeamTrack or Tracker.
     */
    protected String             m_trackServerType;

    /**
     * The <code>trackServer</code> property is used to hold the URL of the link
     * page which belongs to an external server. If it is empty, the server
     * is treated as TeamTrack.
     */
    protected String             m_trackServerURL;

    /**
     * Never null: both the constructor and setImageAlias fall back to the same default path.
     */
    protected String             m_imageAlias;

    protected String             m_docAlias;

    protected long               m_logtimeout     = 15;
    /**
     * No range check here or in setPageSize, so zero or negative values are stored as given.
     */
    protected int                m_pageSize       = 50;
    protected boolean            m_debug          = false;
    protected int                m_appletDebug    = 0;
    protected int                m_flushInterval  = 0;
    protected boolean            m_keepTemp       = false;
    /**
     * Defaults to -1; the setter stores any int unchanged.
     */
    protected int                m_maxNumberLongRequests = -1;


    public PvcsServletContext() {
        // Goes through setLocale so the null fallback rule is applied in one place.
        setLocale(Locale.getDefault());
        m_imageAlias = "/vminet_images";
        m_docAlias = "/vminet_images";
    }


    /**
     * Returns null when no attribute with this class's name is set on the request, and throws
     * ClassCastException if that attribute holds another type; the Class object is loaded on first
     * call and cached in pvcsServletContextClass.
     */
    public static PvcsServletContext getPvcsServletContext(HttpServletRequest req) {
        return (PvcsServletContext) req.getAttribute((pvcsServletContextClass == null ? (pvcsServletContextClass =  classForName("pvcs.servlet.PvcsServletContext")) : pvcsServletContextClass).getName() );
    }

    //----------------------------------------------------------------------------------
    public String getServerName() {
        return m_serverName;
    }

    //----------------------------------------------------------------------------------
    public void setServerName(String serverName) {
        this.m_serverName = serverName;
    }

    public boolean getDebug() {
        return m_debug;
    }

    public void setDebug(boolean m_debug) {
        this.m_debug = m_debug;
    }

    public int getAppletDebug() {
        return m_appletDebug;
    }

    public void setAppletDebug(int m_appletDebug) {
        this.m_appletDebug = m_appletDebug;
    }

    public int getMaxNumberLongRequests() {
        return m_maxNumberLongRequests;
    }

    public void setMaxNumberLongRequests(int m_maxNumberLongRequests) {
        this.m_maxNumberLongRequests = m_maxNumberLongRequests;
    }

    public int getFlushInterval() {
        return m_flushInterval;
    }

    public void setFlushInterval(int m_flushInterval) {
        this.m_flushInterval = m_flushInterval;
    }

    public static boolean getForceAppletXML() {
        return c_forceAppletXML;
    }

    public static void setForceAppletXML(boolean forceAppletXML) {
        c_forceAppletXML = forceAppletXML;
    }


    public boolean getKeepTemp() {
        return m_keepTemp;
    }

    //----------------------------------------------------------------------------------
    public void setKeepTemp(boolean keep) {
        this.m_keepTemp = keep;
    }

    public int getPageSize() {
        return m_pageSize;
    }

    public void setPageSize(int pageSize) {
        this.m_pageSize = pageSize;
    }

    public Locale getLocale() {
        return m_locale;
    }

    public void setLocale(Locale loc) {
        // A null locale is replaced by the JVM default, which keeps m_locale non-null.
        if (loc == null) {
            m_locale = Locale.getDefault();
        }
        else {
            m_locale = loc;
        }
    }


    /**
     * Accessor method which returns the <code>dateTimeFormat</code> property,
     * the user-set date/time format string.
     */
    public String getDateTimeFormat() {
      return m_dateTimeFormat;
    }

    /**
     * Stored without validation, and m_dateFormat is not updated here, so the two properties must
     * be set separately.
     */
    public void setDateTimeFormat(String dateTimeFormat) {
       this.m_dateTimeFormat = dateTimeFormat;
    }

    /**
     * Accessor method which returns the <code>DateFormat</code> property
     * which defines the style the date string will use.
     */
    public ServletDateTimeFormat getDateFormat() {
      return m_dateFormat;
    }

    public void setDateFormat(ServletDateTimeFormat dateFormat) {
       this.m_dateFormat = dateFormat;
    }

    public boolean isTeamTrackServer() {
        if( m_trackServerURL == null || m_trackServerURL.length()==0 || (m_trackServerType != null && m_trackServerType.equals(TEAMTRACK_SERVER_TYPE))) return true;
            else return false;
        }

    public void setTrackServerType(String trackServerType) {
        m_trackServerType = trackServerType;
    }

    public String getTrackServerURL() {
        return m_trackServerURL;
    }

    public String getTrackServerIntegrationURL() {
        String trackserverurl = m_trackServerURL;
        // An empty or null URL counts as TeamTrack but fails the length check, so it is returned
        // unchanged; non-TeamTrack URLs are also returned as is.
        if(isTeamTrackServer() && trackserverurl != null && trackserverurl.length() > 0) {
            if(trackserverurl.indexOf('?') == -1) trackserverurl = trackserverurl + '?' + TEAMTRACK_ENTRYPOINT;
            else  trackserverurl = trackserverurl + TEAMTRACK_ENTRYPOINT;
        }
        return trackserverurl;
    }

    public void setTrackServerURL(String trackServerURL) {
        m_trackServerURL = trackServerURL;
    }

    public String getDocAlias() {
        return m_docAlias;
    }

    //----------------------------------------------------------------------------------
    public void setDocAlias(String docAlias) {
        // Null resets to the same default path the constructor uses.
        if (docAlias == null) {
            this.m_docAlias = "/vminet_images";
        }
        else {
            this.m_docAlias = docAlias;
        }
    }

    //----------------------------------------------------------------------------------
    public String getImageAlias() {
        return m_imageAlias;
    }

    //----------------------------------------------------------------------------------
    public void setImageAlias(String imageAlias) {
        // Null resets to the same default path the constructor uses.
        if (imageAlias == null) {
            this.m_imageAlias = "/vminet_images";
        }
        else {
            this.m_imageAlias = imageAlias;
        }
    }

    /**
     * Lists only some fields: the date formats, applet debug, flush interval, long-request limit
     * and the static applet XML flag are not included.
     */
    public String toString() {

        StringBuffer out = new StringBuffer();
        out.append("PvcsServletContext(\n");

        out.append("serverName = ");
        out.append(m_serverName);
        out.append("\n");

        out.append("locale = ");
        out.append(m_locale);
        out.append("\n");

        out.append("trackServerType = ");
        out.append(m_trackServerType);
        out.append("\n");

        out.append("trackServerURL = ");
        out.append(m_trackServerURL);
        out.append("\n");

        out.append("imageAlias = ");
        out.append(m_imageAlias);
        out.append("\n");

        out.append("docAlias = ");
        out.append(m_docAlias);
        out.append("\n");

        out.append("logtimeout = ");
        out.append(m_logtimeout);
        out.append("\n");

        out.append("pageSize = ");
        out.append(m_pageSize);
        out.append("\n");

        out.append("debug = ");
        out.append(m_debug);
        out.append("\n");

        out.append("keepTemp = ");
        out.append(m_keepTemp);
        out.append("\n");

        out.append(")\n");

        return out.toString();
    }

    //----------------------------------------------------------------------------------
    static Class pvcsServletContextClass;

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the call
     * can be used inside the expression in getPvcsServletContext.
     */
    static Class classForName(String name){
     try{
         return Class.forName(name);
     }catch(ClassNotFoundException cnfe){
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
    }

}
