/*
 * Handles requests while a project login dialog is still open. Both display and process put a
 * warning into the request under the ErrorOptions class name, asking the user to finish the
 * dialog. Processing then forwards to the JSP named by the pvcs.servlet.processJspURL request
 * attribute, and any failure along the way is printed and falls back to displayPage.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.GenericServlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.i18n.I18n;
import pvcs.servlet.BaseJspHelper;
import pvcs.servlet.ErrorOptions;
import pvcs.servlet.PvcsServlet;

public class ProjectLoginActiveJspHelper
	extends BaseJspHelper
{


	public void displayPage(HttpServletRequest req,HttpServletResponse res, PvcsServlet servlet)
	throws ServletException,IOException
  {
		setError(req);
		super.displayPage(req,res,servlet);
  }


	public void processPage(HttpServletRequest req,HttpServletResponse res, PvcsServlet servlet)
	throws ServletException,IOException
	{
		setError(req);

		String jsp;
		try
		{
			jsp = (String) req.getAttribute("pvcs.servlet.processJspURL");
			// The servlet must be a GenericServlet for its context to be reached; a
			// ClassCastException here lands in the catch below.
			Object cfg = ((GenericServlet)servlet).getServletConfig();
			ServletContext servletContext = ((ServletConfig)cfg).getServletContext();
			forwardIt(req,res,servletContext,getJspURI(req, jsp));
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			ErrorOptions errorOptions = new ErrorOptions();
			errorOptions.setError(e);
			errorOptions.setTitle(I18n.getStr(this, "ERROR_TITLE", "Error"));
			req.setAttribute(ErrorOptions.class.getName(), errorOptions);
			displayPage(req,res, servlet);
		}

	}

	public void setError(HttpServletRequest req)
	{
		ErrorOptions errorOptions = new ErrorOptions();
		errorOptions.setTitle(I18n.getStr(this, "WARNING_TITLE", "WARNING"));
		errorOptions.setInformation(I18n.getStr(this,"_PROJECT_LOGIN_DIALOG_ACTIVE_WARNING","Please complete the project login dialog before proceeding."));
		req.setAttribute(ErrorOptions.class.getName(), errorOptions);
	}

}
