/*
 * Prepares the mover page for display. It builds navigation info for the project root and pings
 * the deploy service using that helper's deploy options, set with the build number and the
 * applet/servlet id string. It also checks whether the user holds the GET_TIP privilege on the
 * single selection, or on the root when nothing is selected. The combined result goes into the
 * request as the DEPLOY_ENABLED string, and the navigation helper is stored under its class name
 * before the base class renders the page.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.deploy.Deploy;
import pvcs.exception.PvcsException;
import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.PvcsServlet;
import pvcs.servlet.ServletBuildNumber;
import pvcs.suite.DeployCmdOptions;
import pvcs.suite.ItemBean;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.servlet.NavigationPageHelper;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.vm.param.VmPrivileges;

public class MoverJspHelper extends BaseJspHelper
{
	/**
	 * Request attribute key whose value is the string "true" or "false", not a Boolean.
	 */
	public static final String DEPLOY_ENABLED = "DEPLOY_ENABLED";
	public static final String DEPLOY_PRIVS = "DEPLOY_PRIVS";
	private NavigationPageHelper m_navInfo;

	/**
	 * Result of the most recent deploy ping made by this helper instance.
	 */
	protected boolean m_deployEnabled = false;

	/**
	 * This method is just a simple override, so we can do check our delpoy privs
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @param servlet PvcsServlet
	 * @throws ServletException
	 * @throws IOException
	 */

	public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
			throws ServletException, IOException
	{
		PvcsProjectRoot root = ((SuiteServlet) servlet).getRoot();
		SuiteHttpSession httpSession = (VmHttpSession) servlet.getPvcsHttpSession(request);
		m_navInfo = new NavigationPageHelper(root);
		PvcsTypeManager.getPvcsProjectRoot(root);
		DeployCmdOptions options = m_navInfo.getDeployCmdOptions();
		options.setAddAction( false );
		options.setBuild(ServletBuildNumber.getVMBuildNumber());
		options.setVersion(ServletBuildNumber.getAppletServletIdString());
		// A PvcsException from Ping is swallowed, which leaves m_deployEnabled at whatever value
		// it already held.
		try{m_deployEnabled = Deploy.Ping(options);}
		catch(PvcsException e){}

		int priv, sendit = 1;

		PvcsEntity currentItem = root;

		ItemBean selection = httpSession.getSingleSelection();
		if (selection != null)
		{
			currentItem = selection.getEntity();
		}
		// priv is 1 only when both the privilege check and the ping succeed. For example,
		// privilege granted but ping false gives 0, so the attribute becomes "false".
		priv = 	(PrivilegeHelper.hasPrivilege(httpSession, currentItem, VmPrivileges.GET_TIP) && m_deployEnabled) ? 1 : 0;
		request.setAttribute(DEPLOY_ENABLED, (priv == sendit ? "true" : "false"));
		request.setAttribute(NavigationPageHelper.class.getName(), m_navInfo);
		super.displayPage(request, response, servlet);
	}

	/**
	 * No processing is done for this page.
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @param servlet PvcsServlet
	 * @throws ServletException
	 * @throws IOException
	 */
	public void processPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
			throws ServletException, IOException
	{
		return;

	}
}
