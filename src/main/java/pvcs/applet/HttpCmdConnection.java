package pvcs.applet;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import netscape.security.ForbiddenTargetException;
import netscape.security.PrivilegeManager;

import pvcs.html.AppletServletURL;

/**
 * CLASS: HttpCmdConnection
 *
 * ABSTRACT:
 *
 * This class is used for opening an HTTP connection and
 * functionality is specific to the browser type running
 * the applet.  The "getInputStream" and "getOutputStream"
 * calls need to be wrapped in privileged access calls as the
 * actual method varies per browser.
 */

public class HttpCmdConnection
{
    //-- Application specific connection protocol support

    public static final String CONTENT_TYPE = "application/x-pvcs-cmd";

    //-- Browser Support

    public static final int BT_IE = 1;
    public static final int BT_NAV = 2;
    public static int m_browserType = 0;

    //-- Instance data

    private URL m_url;
    private URLConnection m_connection;
    private String m_httpResponseStatusLine;

    private String m_reqContentType = "unknown";
    private String m_respContentType;

    // Constructor
    public HttpCmdConnection(URL url){
	// The servlet URL is rebuilt through AppletServletURL. If the result is malformed, m_url stays
	// null and the later openConnection call fails inside the catch, yielding a null stream.
	AppletServletURL asu = new AppletServletURL (url.toString(), (byte) 15, true);
       	try
    	{
    	    // get url address for http call
    	    m_url = new URL (asu.toString());

    	}
     catch (MalformedURLException e){ m_url  = null;}	// fall through with null URL

	// The browser type is detected once per JVM and cached in a static field. Zero means not yet
	// detected or unrecognised, so an unrecognised browser is detected again on every
	// construction.
	if (m_browserType == 0) {
	    initBrowserType();
	}
    }

    private static void initBrowserType() {
    	final String BROWSER_NAV = "Netscape";
    	final String MS_VENDOR_ID = "Microsoft";

	String javaVendor = System.getProperty("java.vendor");
	// Navigator counts only when browser.version starts with "4". Other Navigator versions stay at
	// 0 and take the IE stream path. Both System.getProperty calls can return null, which would
	// throw here.
	if (javaVendor.startsWith(BROWSER_NAV)) {
	    String browserVersion = System.getProperty("browser.version");
	    if (browserVersion.startsWith("4"))
		m_browserType = BT_NAV;
	}
	else if (javaVendor.startsWith(MS_VENDOR_ID))
	    m_browserType = BT_IE;
    }


    public String getRequestContentType(){ return(m_reqContentType); }
    void setRequestContentType(String reqContentType){ m_reqContentType = reqContentType; }
    public String getResponseContentType(){ return(m_respContentType); }

    /*
     * open the specified connection and return an output stream for
     * writing.
     */
    public OutputStream getOutputStream(){
    	// Every type other than BT_NAV, including unknown, takes the IE path. The permission
    	// assert there applies only to BT_IE.
    	return(m_browserType == BT_NAV) ? getOutputStreamNav() : getOutputStreamIE();
    }

    private OutputStream getOutputStreamIE(){
    	OutputStream os = null;

    	try
    	{
    	    m_connection = m_url.openConnection(); // open connection

    	    if (! m_connection.getDoOutput())
    			m_connection.setDoOutput(true);		//access via output stream
    	    if (! m_connection.getDoInput())
    			m_connection.setDoInput(true);		// access via input stream

    	    // set content type
    	    m_connection.setRequestProperty("Content-Type",m_reqContentType);

    	    // set necessary level of access
    	    if (m_browserType == BT_IE)
    			PolicyEngine.assertPermission(PermissionID.SYSTEM);

    	    // open stream
    	    os = m_connection.getOutputStream();


    	}catch (Exception e){System.out.println("HttpCmdConnection.exc: " + e);e.printStackTrace();os = null;}

    	return(os);
    }

    private OutputStream getOutputStreamNav()
    {
    	OutputStream os = null;

    	try
    	{
    	    if (m_browserType == BT_NAV)
    	    	PrivilegeManager.enablePrivilege("UniversalConnect");

    	    m_connection = m_url.openConnection(); // open connection

    	    if (! m_connection.getDoOutput())
    			m_connection.setDoOutput(true);		//access via output stream
    	    if (! m_connection.getDoInput())
    			m_connection.setDoInput(true);		// access via input stream

    	    // set content type
    	    m_connection.setRequestProperty("Content-Type",m_reqContentType);

    	    // open stream
    	    os = m_connection.getOutputStream();

    	    // The privilege is reverted only on success. If an exception is thrown after
    	    // enablePrivilege, it stays enabled.
    	    if (m_browserType == BT_NAV)
    	    	PrivilegeManager.revertPrivilege("UniversalConnect");

    	}
    	catch (ForbiddenTargetException e) {e.printStackTrace();}
    	catch (Exception e){System.out.println("HttpCmdConnection.exc: " + e);e.printStackTrace();os = null;}

    	return(os);

    }

    /*
     * open the specified connection and return an input stream for
     * reading.
     */
    InputStream getInputStream(){

	// The stream must already have been opened through getOutputStream(), because m_connection is
	// set only there. Calling this first throws a NullPointerException, which the catch turns into
	// a null result.
	InputStream is = null;

	try
	{

	    // set necessary level of access
	    if (m_browserType == BT_NAV)
		PrivilegeManager.enablePrivilege("UniversalConnect");

	    // Cleared first so a failure below cannot leave the previous response's status line or
	    // content type in place.
	    m_httpResponseStatusLine = null;
	    m_respContentType = null;

	    // open stream
	    is = m_connection.getInputStream();

	    if (m_browserType == BT_NAV)
		PrivilegeManager.revertPrivilege("UniversalConnect");

	    // get status info from header

	    //-- obtain HTTP status response to the request.  Note that
	    //-- the header field with the null key is the status line

	    // Header index 0 usually has a null key, with the status line held as its value. The key
	    // is tried first for connections that return the line as the key.
	    m_httpResponseStatusLine = m_connection.getHeaderFieldKey(0);
	    if (m_httpResponseStatusLine == null)
		m_httpResponseStatusLine = m_connection.getHeaderField(0);

	    m_respContentType = m_connection.getContentType();

	}catch (Exception e){System.out.println("HttpCmdConnection.exc: " + e);e.printStackTrace();is = null;}

	return (is);

    }

    String getHttpStatusLine(){ return(m_httpResponseStatusLine); }

    /*
     * Parse status line and return HTTP status code.  Returns
     * -1 in the event of any parse error
     */
    int getHttpStatusCode()
    {
	int statusCode = -1;

	try
	{
	    if (m_httpResponseStatusLine != null)
	    {
		// If there is no space, firstspace is -1 and parsing starts at index 0. For example,
		// "HTTP/1.0 200 OK" gives "200", and "HTTP/1.0 404" gives "404" because the end falls back
		// to the string length.
		int firstspace = m_httpResponseStatusLine.indexOf(" "); //first space
		int secondspace = m_httpResponseStatusLine.indexOf(" ",firstspace+1); //second space

		if (secondspace < 0) // no reason phrase after the status code
		{
		    secondspace = m_httpResponseStatusLine.length();
		}
		String statusCodeString = m_httpResponseStatusLine.substring(firstspace+1,secondspace);
		statusCode = Integer.parseInt(statusCodeString);
	    }
	}catch (NumberFormatException nfe){ statusCode = -1;} //leave the -1 code

	return (statusCode);
    }

    /*
    * Method that allows access to HTTP headers
    */
    String getHeaderFieldKey(int ii){ return (m_connection.getHeaderFieldKey(ii)); }
    String getHeaderField(int ii){ return (m_connection.getHeaderField(ii)); }
    String getHeaderField(String ss){ return (m_connection.getHeaderField(ss)); }

    /*
    * Method that allows access to URL Connection
    */
    URLConnection getURLConnection(){ return (m_connection); }

    public String toString()
    {
    	String result = new StringBuffer()
    	      .append("\nHttpCmdConnection [")
    	      .append("\n\tBrowser: ")
    	      .append( ((m_browserType == BT_IE)
    	      	? "Microsoft"
    	      	: ((m_browserType == BT_NAV) ? "Navigator" : "Unknown")))
    	      .append("\n\tURL: ")
    	      .append(m_url)
    	      .append("\n\tConnection: ")
    	      .append(m_connection)
    	      .append("\n\tStatus: ")
    	      .append(m_httpResponseStatusLine)
    	      .append("\n\tReqContentType: ")
    	      .append(m_reqContentType)
    	      .append("\n\tRspContentType: ")
    	      .append(m_respContentType)
    	      .append("]")
    	      .toString();

    	return result;
    }
}
