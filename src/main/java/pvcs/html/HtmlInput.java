package pvcs.html;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpUtils;

/**
 * This class holds the request parameters in a table.  For a post request
 * the parameters of the query string are stored in the instance of this
 * class; further parameters can be put into and removed from the table.
 *
 */
public class HtmlInput {
    /**
     * Not final, so any caller can reassign these codes. BROWSER_UNIX is never returned by
     * getBrowserType.
     */
    public static byte BROWSER_UNKNOWN   = (byte)0;
    public static byte BROWSER_NETSCAPE  = (byte)1;
    public static byte BROWSER_MICROSOFT = (byte)2;
    public static byte BROWSER_UNIX      = (byte)3;

    /**
     * The name of the post request method.
     */
    public static final String POST_CMD = "post";

    /**
     * The standard User-Agent header name for all browsers.
     */
    public static final String USER_AGENT_HEADER = "User-Agent";

    /**
     * The standard Netscape User-Agent header prefix.
     */
    public static final String USER_AGENT_NETSCAPE = "Mozilla/";

    /**
     * The standard Microsoft User-Agent header prefix.
     */
    public static final String USER_AGENT_MICROSOFT = "MSIE ";

    /**
     * If the Netscape User-Agent header prefix exists and this string
     * exists in that header then the client is Microsoft.
     */
    public static final String USER_AGENT_COMPATIBLE = "compatible";

    protected HttpServletRequest m_request;
    protected ServletURL m_url;
    /**
     * Holds a single String value per name. Only the query-string parameters of a POST request are
     * loaded here; other names come only through the put methods.
     */
    protected Hashtable m_parameters = new Hashtable();

    public HtmlInput(HttpServletRequest request, 
      String serverName) throws IOException {        
        // Built from the request before the parameters are parsed. A non-null serverName replaces
        // the server name taken from the request.
        m_url = new ServletURL(request); 
        if (serverName != null)
            m_url.setServerName(serverName);
      
        parseRequest(request);
        m_request = request;
    }

    public void parseRequest(HttpServletRequest request) throws IOException {
        // The instanceof test is true for any non-null request. A null request would already have
        // failed earlier, and the method test still needs getMethod to return non-null.
        if (request instanceof HttpServletRequest &&
          request.getMethod().equalsIgnoreCase(POST_CMD)) {
            String query = request.getQueryString();
            if (query != null) {
                // For a repeated name only the first value is kept, so "a=1&a=2" stores "1".
                Hashtable hash = HttpUtils.parseQueryString(query);
                if (hash != null) {
                    for (Enumeration e = hash.keys(); e.hasMoreElements();) {
                        String key = (String)e.nextElement();
                        String value[] = (String [])hash.get(key);
                        m_parameters.put(key, value[0]);
                    }
                }
            }
        }
    }

    public Enumeration getParameters() {
        return m_parameters.keys();
    }

    public String getParameter(String name) {
        String value = (String)m_parameters.get(name);
        // Returns the stored value or null, the same as returning the lookup result directly.
        return (value != null ? value : null);
    }

    public String getParameterTrim(String name) {
        String value = (String)m_parameters.get(name);
        return (value != null ? value.trim() : null);
    }
   
    /**
     * Gives -1 both when the name is absent and when the value is not a decimal int, so a stored
     * -1 looks the same as a missing value.
     */
    public int getIntParameter(String name) {
       String value = (String)m_parameters.get(name);
       int result;
       try {
           result = Integer.parseInt(value);
       }
       catch (NullPointerException npe) {
           result = -1; // return -1 for non-existent values
       }
       catch (NumberFormatException nfe) {
           result = -1; // return -1 for non-numeric values
       }
       return result;
    }

    public boolean getBooleanParameter(String name, boolean defaultValue) {
       String value = (String)m_parameters.get(name);
       // Any value other than "true" in any case reads as false. The default applies only when the
       // name is absent.
       return value != null ? Boolean.valueOf(value).booleanValue() : defaultValue;
    }

    public void putParameter(String name, String value) {
        m_parameters.put(name, value);
    }

    public void putIntParameter(String name, int value) {
        m_parameters.put(name, Integer.toString(value));
    }

    public void putBooleanParameter(String name, boolean value) {
        m_parameters.put(name, String.valueOf(value));
    }

    /**
     * Remove the parameter with the given name.
     *
     * @return True if the parameter was removed otherwise, false.
     */
    public boolean removeParameter(String name) {
        // Because null values cannot be stored in a Hashtable, false means the name was not
        // present.
        return (m_parameters.remove(name)!=null);
    }

    public HttpServletRequest getRequest() { return m_request; }
    public ServletURL getURL() { return m_url; }
    public void setURL(ServletURL url) { m_url = url; }

    /**
     * Get the browser type.
     *
     * @return The respective browser type byte.
     */
    public byte getBrowserType() {
        byte type = BROWSER_UNKNOWN;
        String ua = m_request.getHeader(HtmlInput.USER_AGENT_HEADER);
        // Only headers beginning with "Mozilla/" are classed. A header containing "compatible"
        // counts as Microsoft, and any other header stays unknown.
        if (ua != null && ua.startsWith(USER_AGENT_NETSCAPE)) { // Netscape or compatible
            if (ua.indexOf(USER_AGENT_COMPATIBLE) != -1)
                type = BROWSER_MICROSOFT;
            else
                type = BROWSER_NETSCAPE;
        }
        return type;
    }

    /**
     * Get the browser version.  The version is returned as a digits.
     * The major version is the 100's digit followed by the minor version
     * in the lowest two digits.
     *
     * @return An integer representing the browser version.  If a version
     * cannot be determined then 0 is returned.
     */
    public int getBrowserVersion() {
        // The result is major*100 + minor, so "4.7" gives 470 and "5.5b1" gives 550.
        int major = 0;
        int minor = 0;
        String browserVersion = null;
        byte browserType = getBrowserType();
        String ua = m_request.getHeader(HtmlInput.USER_AGENT_HEADER);
        if (browserType == BROWSER_MICROSOFT) {
            // Takes the 4 characters after "MSIE ". If fewer remain, substring throws
            // StringIndexOutOfBoundsException, which is not caught here.
            int i = ua.indexOf(USER_AGENT_MICROSOFT);
            if (i != -1)
                browserVersion = ua.substring(i + USER_AGENT_MICROSOFT.length(), 
                  i + USER_AGENT_MICROSOFT.length() + 4);
        }
        else
        if (browserType == BROWSER_NETSCAPE) {
            // Takes up to 4 characters after "Mozilla/". For "Mozilla/4.7 ..." this is "4.7 ".
            int len = ua.length();
            browserVersion = ua.substring(USER_AGENT_NETSCAPE.length(),
              (len < (USER_AGENT_NETSCAPE.length() + 4) ? len : 
                (USER_AGENT_NETSCAPE.length() + 4)));
        }
        if (browserVersion != null) {
            try {
                // Only one digit is read for the major version, so "10.0" would give major 1.
                String m = browserVersion.substring(0,1);
                // Reads the two characters after the dot. A version string shorter than 4
                // characters makes this call throw StringIndexOutOfBoundsException, which the
                // NumberFormatException handler does not catch.
                String n = browserVersion.substring(2,4).trim();

                // Need to ignore non-digits such as MSIE 5.5b1
                if (n.length() > 1 && !Character.isDigit(n.charAt(1)))
                    n = n.substring(0,1);

                // On a NumberFormatException, values parsed before the failure are kept, so the
                // result can be partial or 0.
                major = Integer.parseInt(m);
                minor = Integer.parseInt(n);

                // A single minor digit means tenths, so "4.7" gives minor 70 and a result of 470.
                if (minor < 10 && n.length() == 1)
                    minor = minor * 10;
            }
            catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return major * 100 + minor;
    }
}
