package pvcs.suite.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.html.URLUTF8Codec;
import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsProjectRoot;

/**
 * This class prepares the navigation page: it stores a NavigationPageHelper
 * for the servlet's root in the request before the page is displayed.
 *
 * @see         pvcs.suite.servlet.NavigationPageHelper
 *
 */
public class NavigationJspHelper extends BaseJspHelper
{
	private NavigationPageHelper m_navInfo;

	/**
	 * Generates HTTP response.
	 */
	public void displayPage(HttpServletRequest request, HttpServletResponse response,
		PvcsServlet servlet)
		throws ServletException, IOException
	{
		/**
		 * The parameters are taken directly from the request and passed on
		 * to the JSP page as request attributes.
		 */
		request.setAttribute("PROJECT_TREE_PATH", URLUTF8Codec.decode(
			request.getParameter("PROJECT_TREE_PATH")));
		SuiteServlet suiteServlet = (SuiteServlet)servlet;
		PvcsProjectRoot root = suiteServlet.getRoot();
		// The returned value is discarded.
		suiteServlet.getRootName();
		// Relies on LoginProbeJspHelper having stored this attribute earlier in the request; a
		// null value throws here.
		String servletPath = (String)request.getAttribute(LoginProbeJspHelper.SERVLET_PATH_ATTRIB);
		// Only one leading slash is removed, so "/app" becomes "app".
		if (servletPath.startsWith("/"))
			servletPath = servletPath.substring(1);
		m_navInfo = new NavigationPageHelper(root);
		m_navInfo.setServletPath(servletPath);
		// The helper is keyed by its class name so the JSP can look it up by that name.
		request.setAttribute(NavigationPageHelper.class.getName(), m_navInfo);
		super.displayPage(request, response, servlet);
	}

}
