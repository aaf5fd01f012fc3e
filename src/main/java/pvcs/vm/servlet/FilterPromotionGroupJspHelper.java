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
import pvcs.suite.FilterPromotionGroupSearchOptions;
import pvcs.suite.SearchCmdOptions;

/**
 * A Jsp helper for filtering the archive view by promotion group
 */
public class FilterPromotionGroupJspHelper extends BaseDialogJspHelper
{

	/**
	 * Displays the filter dialog with its initial options.
	 */
	public void displayPage(HttpServletRequest request,
									HttpServletResponse response,
									PvcsServlet pvcsServlet)
						throws ServletException, IOException
		{

		// The options are initialized before the base class renders the page, so the dialog starts
		// with FilterPromotionGroupSearchOptions.
		initializeOptions(request, pvcsServlet, false);
		super.displayPage(request, response, pvcsServlet);
		}

	/**
	 * Applies the promotion group filter entered by the user.
	 */
	public void processPage(HttpServletRequest request,
													HttpServletResponse response,
													PvcsServlet pvcsServlet)
								throws ServletException, IOException
		{

		// get the servlet
		VmServlet servlet = (VmServlet)pvcsServlet;

		// setup vm servlet context
		VmServletContext vmContext = VmServletContext.getVmServletContext(request);

		// Failures are reported through showError and the method returns without forwarding, so
		// the process page is reached only after the filter is applied.
		try
			{

			// get search criteria
			FilterPromotionGroupSearchOptions options = (FilterPromotionGroupSearchOptions)getOptionsFromUser(request, pvcsServlet).getOptions();
			// Validation runs before the session is changed, so invalid input leaves the status
			// pane flag untouched.
			options.validate();

			// retrieve the search options
			SearchCmdOptions cmdOptions = (SearchCmdOptions)getOptions(options);

			// set status pane to be reloaded
			((VmHttpSession)pvcsServlet.getPvcsHttpSession(request)).setStatusPaneNeedsReload(true);

			// apply promotion group filter
			if (!VmUserOptions.getVmFileFilter(pvcsServlet, request).performSearchPromotionGroup(cmdOptions))
				{
				// set error to the session
				this.showError(request, response, pvcsServlet, I18n.getStr(this, "FAILED_TO_APPLY_PROMOTION_GROUP_FILTER_ERROR", "The promotion group filter \"{0}\" is not valid.", cmdOptions.getSearchString()));
		 		// A filter that performSearchPromotionGroup rejects ends the request here, with
		 		// the search string shown in the error.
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

			// Unexpected errors are printed and shown to the user instead of being propagated.
			t.printStackTrace();

			// set error to the session
			this.showError(request, response, pvcsServlet, t);
			return;
			}

		// forward the request on
		try
			{
			// The target page comes from the request attribute "pvcs.servlet.processJspURL";
			// errors while forwarding are reported the same way.
			forwardIt(request, response, pvcsServlet.getServletConfig().getServletContext(), this.getJspURI(request, (String)request.getAttribute("pvcs.servlet.processJspURL")));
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
	protected CommandParameters getOptionsFromUser(HttpServletRequest request, PvcsServlet pvcsServlet)
				throws PvcsException
		{

		// call the super implementation
		return super.getOptionsFromUser(request, pvcsServlet);
		}

	/**
	 * Creates the default command parameters for this dialog.
	 */
	protected CommandParameters getDefaultCommandParameters(HttpServletRequest request, PvcsServlet pvcsServlet)
				throws PvcsException
		{

		// create the new option data
		FilterPromotionGroupSearchOptions options = new FilterPromotionGroupSearchOptions();

		// return the new command parameters
		return new CommandParameters(options);
		}

		/**
		 * Gets an instance of the options class for this dialog.
		 */
		protected PvcsOptions instanceOptions()
			{
			// This must stay the same type as in getDefaultCommandParameters, because processPage
			// casts the options to FilterPromotionGroupSearchOptions.
			return new FilterPromotionGroupSearchOptions();
			}

}
