package pvcs.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import netscape.security.PrivilegeManager;

/**
* This class implements a connection to a server over plain HTTP.
*
* This layer ensures getting the inputStream and outputStream correctly
* for different implementation of java vendors. It implements special
* browser type determination for various browsers (currently Netscape
* and Microsoft) and handles them appropriately.
*/
public class HttpCmdConnection
{

// MIME encoding for a HTTP command/response.
public final static String CONTENT_TYPE="application/x-pvcs-cmd";

// types of browser
public final static int BT_IE = 1;
public final static int BT_NAV = 2;

// initialize the browser type
public static int m_browserType = 0;

private URL m_url;
private URLConnection m_connection;
private String m_httpResponseStatusLine;

private String m_reqContentType = "unknown";
private String m_respContentType;

/** 
 * Construct a HttpCmdConnection instance by passing the URL.
 * @param url the URL to connect to.   
*/
public HttpCmdConnection(final URL url)
{
    m_url = url;
    // The browser type is static and probed once, on the first construction; if no browser is
    // recognised it stays 0 and is probed again on each later construction.
    if (m_browserType == 0) // if un-initialized
        initBrowserType();
}

/**
 * figure out the type of browser in use
*/
private static void initBrowserType()
{
    String vendor = System.getProperty ("java.vendor");
    if (vendor.startsWith("Netscape"))
    {
        String version = System.getProperty("browser.version");
        // Only Navigator 4.x counts as BT_NAV; other Netscape versions stay 0 and use the IE path.
        if (version.startsWith("4"))
        {
            m_browserType = BT_NAV;
        }
    }
    else if (vendor.startsWith("Microsoft"))
    {
        m_browserType = BT_IE;
    }
}

/** 
 * Get the request content type.
 * @return string which represents the request content type. 
*/
public String getRequestContentType()
{
    return m_reqContentType;
}


/** 
 * Set the request content type.
 * @param t type to set.   
*/
void setRequestContentType(final String t)
{
    m_reqContentType = t;
}

/** 
 * Get the response content type.
 * @return string which represents the respone content type. 
*/
public String getResponseContentType()
{
    return m_respContentType;
}

/** 
 * Get the output stream associated with this connection.
 * @return the output stream, or null on failure. 
*/
public OutputStream getOutputStream ()
{
    if (m_browserType == BT_NAV)
    {
        return getOutputStreamNav ();
    }
    else // IE, or 1.1, or non-java
    {
        return getOutputStreamIE ();
    }
}

/** 
 * Get the output stream associated with this connection for ie.
 * @return the output stream, or null on failure. 
*/
private OutputStream getOutputStreamIE ()
{
    OutputStream out = null;

    try
    {
        m_connection = m_url.openConnection();
        if (!m_connection.getDoOutput()) // post
            m_connection.setDoOutput(true);

        if (!m_connection.getDoInput())  // get
            m_connection.setDoInput(true);

        m_connection.setRequestProperty("Content-Type", m_reqContentType);
        out = m_connection.getOutputStream();
    }
    catch (Exception e)
    {
        System.out.println ("HttpCmdConnection.exc: " + e);
        e.printStackTrace();
    }

    return out;
}


/** 
 * Get the output stream associated with this connection for navigator.
 * @return the output stream, or null on failure. 
*/
private OutputStream getOutputStreamNav ()
{
    OutputStream out = null;

    try
    {
        // Always true here, since only getOutputStream routes to this method for BT_NAV.
        if (m_browserType == BT_NAV)
            PrivilegeManager.enablePrivilege("UniversalConnect");

        m_connection = m_url.openConnection();
        if (!m_connection.getDoOutput()) // post
            m_connection.setDoOutput(true);

        if (!m_connection.getDoInput())  // get
            m_connection.setDoInput(true);

        m_connection.setRequestProperty("Content-Type", m_reqContentType);
        out = m_connection.getOutputStream();

        // Skipped if an exception is thrown after enablePrivilege, so the privilege then stays
        // enabled.
        if (m_browserType == BT_NAV)
            PrivilegeManager.revertPrivilege("UniversalConnect");

    }
    catch (Exception e)
    {
        System.out.println ("HttpCmdConnection.exc: " + e);
        e.printStackTrace();
    }

    return out;
}

/** 
 * Get the inputstream associated with this connection.
 * @return an inputstream, or null on failure. 
*/
InputStream getInputStream ()
{
    InputStream in = null;

    try
    {
        if (m_browserType == BT_NAV)
            PrivilegeManager.enablePrivilege("UniversalConnect");

        // Cleared first so a failure below cannot leave the previous response's status line or
        // content type in place.
        m_httpResponseStatusLine = null; // reinitialize !!
        m_respContentType = null;
        in = m_connection.getInputStream();

        if (m_browserType == BT_NAV)
            PrivilegeManager.revertPrivilege("UniversalConnect");

        // Some implementations return the status line as the key of header 0, others as its value,
        // so both are tried.
        m_httpResponseStatusLine = m_connection.getHeaderFieldKey (0);
        if (m_httpResponseStatusLine == null)
        {
            m_httpResponseStatusLine = m_connection. getHeaderField (0);
        }
        m_respContentType = m_connection.getContentType();
    }
    catch (Exception e)
    {
        System.out.println ("HttpCmdConnection.exc: " + e);
        e.printStackTrace();
    }

    return in;
}

/** 
 * Gets the status line of the http response received in the
 * last call to getInputStream().
 * @return the http response status line.
*/
String getHttpStatusLine()
{
    return m_httpResponseStatusLine;
}

/** 
 * Gets the status code (i.e. the 200/304/404 no.) of the http response
 * received in the last call to getInputStream().
 * @return can be -1 if not found.
 * if not -1 it can be what ever is returned by server.
*/
int getHttpStatusCode()
{
    int status_code = -1;

    try
    {
        if (m_httpResponseStatusLine != null)
        {
            // Parses the second space-separated token: "HTTP/1.0 404 Not Found" gives hpos 9, epos
            // 12 and code 404. With no space, hpos becomes 0 and the whole line is parsed, which
            // is normally non-numeric and gives -1.
            int hpos = m_httpResponseStatusLine.indexOf(" ");
            int epos = m_httpResponseStatusLine.indexOf(" ", ++hpos);
            if (epos < 0)
                epos = m_httpResponseStatusLine.length();
            String status_str = m_httpResponseStatusLine.substring(hpos, epos);
            status_code = Integer.parseInt(status_str);
        }
    }
    catch (NumberFormatException nfe)
    {
        status_code = -1;
    }
    return status_code;
}

/** 
 * Get the key of the specified header field of the http response
 * received in the last call to getInputStream().
 * @param position index of the header field.   
 * @return the key of the header field.
*/
String getHeaderFieldKey(int position)
{
    // Needs getOutputStream to have run first, since m_connection is set only when the output
    // stream is opened.
    return m_connection.getHeaderFieldKey(position);
}

/** 
 * Get the specified header field of the http response
 * received in the last call to getInputStream().
 * @param position index of the header field.   
 * @return the value of the header field.
*/
String getHeaderField(int position)
{
    return m_connection.getHeaderField(position);
}

/** 
 * Get the specified header field of the http response
 * received in the last call to getInputStream().
 * @param position name of the header field.   
 * @return the value of the header field.
*/
String getHeaderField(String position)
{
    return m_connection.getHeaderField(position);
}

/** 
 * Gets the internal URLConnection object.
 * @return a URLConnection object.
*/
URLConnection getURLConnection()
{
    return m_connection;
}

/**
 * Get the String representation of this HttpCmdConnection object.
 * @return The string representation of this HttpCmdConnection object.
 */
public String toString()
{
    return "\nHttpCmdConnection [\n" +
      "\tBrowser: " +
      (m_browserType == BT_IE ? "Microsoft" : 
       m_browserType == BT_NAV ? "Navigator" : "Unknown") +
       "\n\tURL: " + m_url +
      "\n\tConnection: " + m_connection +
      "\n\tStatus: " + m_httpResponseStatusLine +
      "\n\tReqContentType: " + m_reqContentType +
      "\n\tRspContentType: " + m_respContentType +
      "]";
}

} // end of class HttpCmdConnection
