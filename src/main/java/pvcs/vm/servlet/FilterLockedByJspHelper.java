package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.servlet.BaseDialogJspHelper;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.SearchCmdOptions;
import pvcs.suite.SearchOptions;

/**
 * A Jsp helper for filtering LockedBy archive view
 */
public class FilterLockedByJspHelper extends BaseDialogJspHelper
	{

	/**
	 * The options are initialized before the base class renders the page, so the dialog opens with
	 * the default search options.
	 */
	public void displayPage(HttpServletRequest request,
		HttpServletResponse response, PvcsServlet pvcsServlet)
		throws ServletException, IOException
		{

		// The false flag is passed as the base class defines it; its meaning is set there.
		initializeOptions(request, pvcsServlet, false);
		super.displayPage(request, response, pvcsServlet);
		}

	/**
	 * Applies the locked by filter entered by the user.
	 */
	public void processPage(HttpServletRequest request,
		HttpServletResponse response, PvcsServlet pvcsServlet)
		throws ServletException, IOException
		{

		// get the servlet
		VmServlet servlet = (VmServlet)pvcsServlet;

		// setup vm servlet context
		VmServletContext vmContext =
			VmServletContext.getVmServletContext(request);

		// Failures are reported through showError and the method returns without forwarding, so
		// the process page is reached only after the filter has been applied.
		try
			{

			// get search criteria
			SearchOptions options =
				(SearchOptions)getOptionsFromUser(request, pvcsServlet).getOptions();
			options.validate();

			// retrieve the search options
			SearchCmdOptions cmdOptions = (SearchCmdOptions)getOptions(options);

			// set status pane to be reloaded
			((VmHttpSession)pvcsServlet.getPvcsHttpSession(request)).setStatusPaneNeedsReload(true);

			// apply locked by filter
			if(!VmUserOptions.getVmFileFilter(pvcsServlet, request).performSearchLockedBy(cmdOptions))
				{
				// set error to the session
				this.showError(request, response, pvcsServlet,
					I18n.getStr(this, "FAILED_TO_APPLY_LOCKED_BY_FILTER_ERROR", "The locked by filter \"{0}\" is not valid.", cmdOptions.getSearchString()));
				// A filter the file filter rejects is shown with the search string in the message;
				// nothing is forwarded.
				return;
				}

			}
		catch(PvcsException e)
			{
			// set error to the session
			this.showError(request, response, pvcsServlet, e);
			return;
			}
		catch(Throwable t)
			{
			// Unexpected errors are printed and then shown to the user instead of being propagated
			// to the container.
			t.printStackTrace();

			// set error to the session
			this.showError(request, response, pvcsServlet, t);
			return;
			}

		// forward the request on
		try
			{
			// The target page comes from the request attribute "pvcs.servlet.processJspURL", which
			// must be set before this runs.
			forwardIt(
				request,
				response,
				pvcsServlet.getServletConfig().getServletContext(),
				this.getJspURI(
					request,
					(String)request.getAttribute("pvcs.servlet.processJspURL")));
			}
		catch(Throwable t)
			{
			t.printStackTrace();

			// set error to the session
			this.showError(request, response, pvcsServlet, t);
			return;
			}
		}

	/**
	 * Creates a file options from the specified user's input.
	 */
	protected CommandParameters getOptionsFromUser(HttpServletRequest request,
		PvcsServlet pvcsServlet) throws PvcsException
		{

		// call the super implementation
		CommandParameters cmdParameters = super.getOptionsFromUser(request, pvcsServlet);
		// The cast fails early if the base class built options of another type than SearchOptions.
		SearchOptions searchOptions = (SearchOptions)cmdParameters.getOptions();

		// return the cmd parameters
		return cmdParameters;
		}

	/**
	 * Creates the default command parameters for this dialog.
	 */
	protected CommandParameters getDefaultCommandParameters(HttpServletRequest request,
		PvcsServlet pvcsServlet) throws PvcsException
		{

		// create the new option data
		SearchOptions options = new SearchOptions();

		// return the new command parameters
		return new CommandParameters(options);
		}

	/**
	 * Gets an instance of the options class for this dialog.
	 */
	protected PvcsOptions instanceOptions()
		{
		// This must match the options type created in getDefaultCommandParameters, because
		// processPage casts to SearchOptions.
		return new SearchOptions();
		}

	}
