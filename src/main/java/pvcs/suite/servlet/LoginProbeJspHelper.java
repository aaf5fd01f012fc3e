/*
 * Rebuilds the request's URL without its query and stores it as a request attribute before the
 * base class renders the page. NavigationJspHelper later reads this attribute under
 * SERVLET_PATH_ATTRIB.
 */
package pvcs.suite.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.html.AppletServletURL;
import pvcs.html.HtmlInput;
import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;

public class LoginProbeJspHelper extends BaseJspHelper
{

	/**
	 * Attribute name containing the servlet path.
	 */
	public static final String SERVLET_PATH_ATTRIB = "servletpath";

	/**
	 * Stores the servlet path of the request without its query and generates the HTTP response.
	 */
	public void displayPage(HttpServletRequest request, HttpServletResponse response,
		PvcsServlet servlet)
		throws ServletException, IOException
	{
		String servletPath = null;
		// On IOException the stack trace is printed and servletPath stays null, so the attribute
		// is stored as null and the page is still displayed.
		try
		{
			HtmlInput input = new HtmlInput(request, servlet.getServerName(request));
			AppletServletURL appletUrl = input.getURL();
			appletUrl.removeQuery();
			servletPath = appletUrl.toString((byte)15);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		request.setAttribute(SERVLET_PATH_ATTRIB, servletPath);
		super.displayPage(request, response, servlet);
	}
}
