package pvcs.html;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Standard class for creating urls within a servlet.
 */
public class ServletURL extends AppletServletURL
{
	/**
	 Constructs an empty URI.
	 */
	public ServletURL()
	{
		// Leaves every URL part at the parent's defaults; nothing is read from a request.
		super();
	}
	
	/**
	 Constructs a ServletURL using the info specified in the string.
	 @param url the url string
	 @param types which parts of the url to use
	 @param flag passed on to the parent constructor
	 */
	public ServletURL(String url, byte types, boolean flag)
	{
		super(url, types, flag);
	}	
	
	/**
	 Constructs a ServletURL using the name, port, servlet, path and query
	 specified in the HttpServletRequest. This is useful for servlet 
	 only URLs when the platform doesn't matter.
	 */
	public ServletURL(HttpServletRequest request)
	{
		// 0x0F selects every part: server, servlet path, path info and query.
		this(request, FULL_URL);
	}	
	
	/**
	 Constructs a ServletURL using the name, port, servlet, path and query
	 specified in the HttpServletRequest, as selected by the types mask.
	 This is useful for servlet only URLs when the platform doesn't matter.
	 */
	public ServletURL(HttpServletRequest request, byte types)
	{
		// The masks nest: 0x01 is the server part, and each wider mask needs all lower bits set. A
		// mask such as 0x02 alone selects nothing, because 0x03 is tested, not bit 0x02 by itself.
		if ((byte)(types & HOST_URL) == HOST_URL)
		{
	    		m_scheme     = ((ServletRequest) request).getScheme();
	    		m_serverName = ((ServletRequest) request).getServerName();
	    		m_serverPort = ((ServletRequest) request).getServerPort();
		}
		
		// Servlet path is taken only if the server bit is also set. For example, 0x03 gives
		// scheme, host, port and servlet path, but no path info or query.
		if ((byte)(types & SERVLET_URL) == SERVLET_URL)
	    		m_servletPath = request.getServletPath();
    		
    		if ((byte)(types & PATH_URL) == PATH_URL)
	    		m_pathInfo = request.getPathInfo();
    		
    		if ((byte)(types & QUERY_URL) == QUERY_URL)
    		{
    			// getQueryString returns null when the request has no query; in that case the
    			// query is left untouched.
    			String queryEncoded = request.getQueryString();
    			if (queryEncoded != null)
    			    setQuery(queryEncoded, false, true);
    		}		
	}
}
