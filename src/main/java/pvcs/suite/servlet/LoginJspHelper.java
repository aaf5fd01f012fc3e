package pvcs.suite.servlet;

import java.io.IOException;
import java.text.MessageFormat;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsServletLoginException;
import pvcs.html.URLUTF8Codec;
import pvcs.i18n.I18n;
import pvcs.servlet.BaseDialogJspHelper;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.CmdOptionsRoot;
import pvcs.suite.LoginRootOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.PvcsTypeManager;
import pvcs.system.SessionPool;
import pvcs.util.BaseProperties;
import pvcs.workitem.CopyWorkItem;

/**
 * This class manages login to a project root. It displays the login form and
 * processes the posted login options, then forwards to the page named by the
 * <I>pvcs.servlet.processJspURL</I> request attribute.
 *
 * @see         pvcs.servlet.BaseDialogJspHelper
 */
public class LoginJspHelper extends BaseDialogJspHelper
{
	static Class loginJspHelperClass;

	/** Displays the HTML page that contains the login form.*/
	public void displayPage(HttpServletRequest request, HttpServletResponse response,
		PvcsServlet servlet)
		throws ServletException, IOException
	{
		/**
		 * Initialise the user options structure so that anything that has to handle
		 * default values (e.g. getDefaultCommandParameters) will be able to have access
		 * to the options.
		 */
		initializeOptions(request, servlet, false);
		/**
		 * Call the base class method which will get the HTML page.
		 */
		super.displayPage(request, response, servlet);
	}

	/** Processes the posted login form and forwards to the process page.*/
	public void processPage(HttpServletRequest request, HttpServletResponse response,
		PvcsServlet servlet)
		throws ServletException, IOException
	{
		// The session is only assigned inside the try; every catch returns, so it is always set
		// once the code below is reached.
		Object result = null;
		String clientHomePath = null;
		SuiteHttpSession httpSession;
		try
		{
			/**
			 * (1) Get the options from the user.
			 * getOptionsFromUser handles all the parsing and so on.
			 */
			result = getOptionsFromUser(request, servlet).getOptions();
			// The cast assumes the base class built the options through instanceOptions, which
			// returns LoginRootOptions.
			LoginRootOptions cmdOptions = (LoginRootOptions)result;
			/**
			 * (2) Check the user options for errors.
			 * Invalid settings throw an exception which is dealt with below.
			 */
			cmdOptions.validate();
			httpSession =
				(SuiteHttpSession)servlet.getPvcsHttpSession(request);
			/**
			 * (3) Log in to the root.
			 */
			httpSession.rootLogin(request, (SuiteServlet)servlet, (CmdOptionsRoot)getOptions(
				cmdOptions));
		}

		/** Catch various types of exceptions. */
		catch (PvcsFileSystemAccessDeniedException e)
		{
			showError(request, response, servlet, e);
			return;
		}
		catch (PvcsServletLoginException e)
		{
			showError(request, response, servlet, e);
			return;
		}
		catch (PvcsLoginException e)
		{
			showError(request, response, servlet, e);
			return;
		}
		catch (PvcsRootHandlerNotFoundException e)
		{
			showError(request, response, servlet, e);
			return;
		}
		catch (PvcsException e)
		{
			showError(request, response, servlet, e);
			return;
		}
		catch (Throwable e)
		{
			// Unexpected failures also print a stack trace, unlike the known login errors handled
			// above.
			e.printStackTrace();
			showError(request, response, servlet, e);
			return;
		}
		// The client home path is stored only after a successful login, and replaces any earlier
		// value in the session.
		SessionPool userSession = httpSession;
		clientHomePath = URLUTF8Codec.decode(request.getParameter("pvcsClientHome"));
		if (clientHomePath != null)
		{
			userSession.addSessionProperty("pvcsClientHome",
				clientHomePath, true /*overwriteExistingValues*/);
		}
		/**
		 * (4) If we reach here then all is OK.
		 */
		try
		{
			// The current request URI is stored before forwarding so the process page can find
			// where the login came from.
			request.setAttribute("forward_url", request.getRequestURI());
			forwardIt(request, response, servlet.getServletConfig() .getServletContext(),
				getJspURI(request, (String)request.getAttribute("pvcs.servlet.processJspURL")));
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			showError(request, response, servlet, e);
		}
	}

	/**
	 * Reads the login options posted by the user and adds the servlet's
	 * root name and root path to them.
	 *
	 * @return CommandParameters The login options from the user.
	 * @exception PvcsException thrown for all errors.
	 */
	protected CommandParameters getOptionsFromUser(HttpServletRequest request,
		PvcsServlet servlet)
		throws PvcsException
	{
		// Root name and root path come from the servlet, not the form, so a posted value for
		// either is overwritten.
		CommandParameters result = super.getOptionsFromUser(request, servlet);
		BaseProperties jspOptions = ((LoginRootOptions)result.getOptions());
		SuiteServlet suiteServlet = ((SuiteServlet)servlet);
		jspOptions.setProperty("ROOT_NAME", suiteServlet.getRootName());
		jspOptions.setProperty("ROOT_PATH", suiteServlet.getRootPath());
		return result;
	}

	/**
	 * Gathers default information for the users current login options.
	 *
	 * @return CommandParameters - default settings for current login session
	 * @exception PvcsException thrown for all errors.
	 */
	protected CommandParameters getDefaultCommandParameters(HttpServletRequest httpRequest,
		PvcsServlet servlet) throws PvcsException
	{
		LoginRootOptions options = new LoginRootOptions();
		/**
		 * Get the project display name from the session for this site.
		 */
		SuiteServletContext suiteServletContext =
			SuiteServletContext.getSuiteServletContext(httpRequest);
		PvcsProjectRoot projectRoot = suiteServletContext.getProjectRoot();
		String projectName = getDisplayName(projectRoot);
		/**
		 * Store the name in the current root options settings member.
		 */
		options.setStringProperty("PROJECT_NAME", projectName);
		// A missing USER_ID parameter becomes an empty string, so the form always gets a value
		// rather than null.
		String userIdParam = URLUTF8Codec.decode(httpRequest.getParameter("USER_ID"));
		if (userIdParam == null)
			userIdParam = "";
		options.setStringProperty("USER_ID", userIdParam);
		// Compression settings are read from CopyWorkItem at call time, so the form shows the
		// current values.
		options.setStringProperty("COMPRESSION_LEVEL", String.valueOf(
			CopyWorkItem.getCompressionLevel()));
		/*
		 * Store the diagnostics setting so that the UI shows the current value.
		 */
		options.setStringProperty("COMPRESSION_DIAGNOSTICS", String.valueOf(
			CopyWorkItem.getShowCompressionDiagnostics()));
		return new CommandParameters(options);
	}

	/**
	 * Instance an options object for this class. Used for type checking.
	 * @return the options.
	 */
	protected PvcsOptions instanceOptions()
	{
		return new LoginRootOptions();
	}

	/**
	 * Returns a formatted display name for the specified project. For a 5.3 root only the
	 * root path is returned; otherwise the format is &lt;Root name&gt; (&lt;Root path&gt;).
	 *
	 * @param root PvcsProjectRoot
	 * @return formatted project name
	 */
	public static String getDisplayName(PvcsProjectRoot root)
	{
		// For a file53 root, the name is left out and only the path is shown.
		if (isIn53Root(root))
			return root.getRootPath();
		else
		{
			// The class is looked up once and cached; the format falls back to "{0} ({1})", e.g.
			// name "Main", path "C:\db" gives "Main (C:\db)".
			String projectNameFormat =
				I18n.getStr(
					(loginJspHelperClass == null) ?
						(loginJspHelperClass = classForName(
							"pvcs.suite.servlet.LoginJspHelper"))
						: loginJspHelperClass, "PROJECT_DOMAIN_NAME_FORMAT", "{0} ({1})");
			String projectName = root.getName();
			String rootPath = root.getRootPath();
			return MessageFormat.format(projectNameFormat, new Object[]
			{
				projectName, rootPath
			});
		}
	}

	/**
	 * Determine if the specified workitem is contained in a 5.3 Root.
	 *
	 * @param workitem the entity to check, may be null
	 * @return boolean True if it is contained in a 5.3 Root
	 */
	public static boolean isIn53Root(PvcsEntity workitem)
	{
		if (workitem == null)
			return false;
		// The remote root type takes precedence; the local root type is used only when the remote
		// one is null.
		PvcsTypeManager mgr = workitem.getType() .getTypeMgr();
		String rootType = mgr.getRemoteRootType();
		if (rootType == null)
			rootType = mgr.getRootType();
		return "file53".equals(rootType);
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError, so callers need not handle a checked
	 * exception.
	 */
	static Class classForName(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage() );
		}
	}
}
