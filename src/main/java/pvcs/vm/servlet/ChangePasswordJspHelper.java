package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsIoException;
import pvcs.exception.PvcsMissingPropertyException;
import pvcs.exception.PvcsPasswordException;
import pvcs.exception.PvcsPasswordVerifyException;
import pvcs.html.URLUTF8Codec;
import pvcs.i18n.I18n;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsLockedByOtherException;
import pvcs.suite.servlet.LoginJspHelper;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.suite.servlet.SuiteServletContext;
import pvcs.util.BaseProperties;
import pvcs.vm.ChangePasswordOptions;
import pvcs.vm.VmChangePasswordCmdOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;

public class ChangePasswordJspHelper extends VmDialogJspHelper
{
	public static final String PROJECT_ENTITY_PATH = "PROJECT_ENTITY_PATH";

	public void displayPage(HttpServletRequest req, HttpServletResponse rsp, PvcsServlet servlet)
		throws ServletException, IOException
	{
		initializeOptions(req, servlet, false);

		super.displayPage(req, rsp, servlet);
	}

	public void processPage(HttpServletRequest req, HttpServletResponse rsp, PvcsServlet servlet)
		throws ServletException, IOException
	{
		VmServlet vmServlet = (VmServlet)servlet;

		ChangePasswordOptions options = null;

		try
		{
			CommandParameters values = getOptionsFromUser(req, servlet);

			// May need default values if user is just leaving dialog, but
			// if data entered are invalid, we will not want default values.
			options = (ChangePasswordOptions)values.getOptions();
			values = null;
		}
		catch (PvcsException e)
		{
			showError(req, rsp, servlet, e);
			return;
		}

		try
		{
			// validate the project specified
			VmProject vmProject = (VmProject)options.getProperty("PROJECT");
		}
		catch (PvcsMissingPropertyException e)
		{
			String str = I18n.getStr(this, "PROJECT_NOT_FOUND_ERROR",
				"Unable to find project: \"{0}\"", options.getStringProperty("PROJECT_NAME"));
			showError(req, rsp, servlet, str);
			return;
		}

		try
		{
			validateOptions(options, (SuiteServlet)servlet);

			VmCmdSet.getCmdSet().changePassword(
				(VmChangePasswordCmdOptions)getOptions(options));
		}
		catch (IOException e)
		{
			showError(req, rsp, servlet, e);
			return;
		}
		catch (PvcsIoException e)
		{
			showError(req, rsp, servlet, e);
			return;
		}
		catch (PvcsLockedByOtherException e)
		{
			showError(req, rsp, servlet, e);
			return;
		}
		catch (PvcsException e)
		{
			showError(req, rsp, servlet, e);
			return;
		}

		try
		{
			ServletContext context = servlet.getServletConfig().getServletContext();
			forwardIt(req, rsp, context, getJspURI(req, (String)req.getAttribute("pvcs.servlet.processJspURL")));
		}
		catch (java.lang.Throwable e)
		{
			e.printStackTrace();
			showError(req, rsp, servlet, e);
		}
	}

	protected CommandParameters getOptionsFromUser(HttpServletRequest req, PvcsServlet servlet)
		throws PvcsException
	{
		CommandParameters rtn = super.getOptionsFromUser(req, servlet);
		BaseProperties properties = (ChangePasswordOptions)rtn.getOptions();

		SuiteServletContext context = SuiteServletContext.getSuiteServletContext(req);
		String entityPath = URLUTF8Codec.decode(req.getParameter(PROJECT_ENTITY_PATH));
		PvcsEntity entity = context.getProjectRoot().getEntityByPath(entityPath);
		if (entity != null)
		{
			VmProject vmProject = VmTypeManager.getVmProject(entity);
			properties.setProperty("PROJECT", vmProject);
		}

			return rtn;
	}

	/**
	 * Finds a project that has an access.db.  Attempts to find the current
	 * proect of the selected entity.  Then attempts to find the parent
	 * project until one is found.  If all else fails, then uses the
	 * display name of the project root.
	 *
	 * The project name is placed in options for display in the returned
	 * obejct.
	 */
	protected CommandParameters getDefaultCommandParameters(HttpServletRequest req, PvcsServlet servlet)
		throws PvcsException
	{
		ChangePasswordOptions options = new ChangePasswordOptions();

		PvcsSelectionSet set = getEntitySelectionSet(req, servlet);
		if (set == null)
		{
			return new CommandParameters(options);
		}

		SuiteServletContext ssc = SuiteServletContext.getSuiteServletContext(req);
		PvcsEntity originalSelection = getProjectFromSelections(set);
		PvcsEntity parentProject = originalSelection;

		boolean foundProject = false;

		while (!parentProject.isA(VmTypeManager.VM_ROOT_ATTRID))
		{
			if (parentProject.isA(VmTypeManager.VM_PROJECT_ATTRID))
			{
				// EXPLICIT (the first project found)
				VmProject vmProject = VmTypeManager.getVmProject(parentProject);
				try
				{
					if (vmProject.hasAccessDb(true))
					{
						foundProject = true;
						break;
					}
				}
				catch (PvcsException e)
				{
					// if something wrong with access.db, then keep looking at
					// parent projects
				}
			}

			parentProject = parentProject.getParent();
		}

		String projectPath = parentProject.getEntityPath();

		req.setAttribute(PROJECT_ENTITY_PATH, projectPath);

		// if a project with an access.db was not found, then get display
		// name of the project root
		if (foundProject == false)
		{
			projectPath = LoginJspHelper.getDisplayName(
				ssc.getProjectRoot());
		}

		options.setStringProperty("PROJECT_NAME", projectPath);

		return new CommandParameters(options);
	}

	protected PvcsOptions instanceOptions()
	{
		return new ChangePasswordOptions();
	}

	public void validateOptions(ChangePasswordOptions options, SuiteServlet servlet)
		throws PvcsException
	{
		VmProject project = (VmProject)options.getProperty("PROJECT");

		String oldPasswordFromUser = options.getStringProperty("OLD_PASSWORD");
		String validOldPassword = project.getUserPassword();
		String userId = project.getUserId();
		if (validOldPassword.length() == 0)
		{
			validOldPassword = servlet.getDefaultPassword(userId);
		}

		boolean oldPasswordValid = false;

		// A blank old password is only valid when the stored password is blank too;
		// otherwise the entered old password must match the stored one.
		if (oldPasswordFromUser == null || oldPasswordFromUser.length() == 0)
		{
			if (validOldPassword == null || validOldPassword.length() == 0)
			{
				oldPasswordValid = true;
			}
		}
		else
		{
			if (validOldPassword != null && validOldPassword.equals(oldPasswordFromUser))
			{
				oldPasswordValid = true;
			}
		}

		if (!oldPasswordValid)
		{
			throw new PvcsPasswordException();
		}
		else
		{
			options.setStringProperty("OLD_PASSWORD",
				project.getUserPassword());
		}

		String newPassword = options.getStringProperty("NEW_PASSWORD");
		String newPasswordVerify =
			options.getStringProperty("VERIFY_NEW_PASSWORD");

		boolean newPasswordValid = false;

		if (newPassword == null || newPassword.length() == 0)
		{
			if (newPasswordVerify == null || newPasswordVerify.length() == 0)
			{
				newPasswordValid = true;
			}
		}
		else
		{
			if (newPasswordVerify != null && newPasswordVerify.equals(newPassword))
			{
				newPasswordValid = true;
			}
		}

		if (!newPasswordValid)
		{
			throw new PvcsPasswordVerifyException();
		}
	}
}
