package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.servlet.BaseDialogJspHelper;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.FilterTwoVersionLabelSearchOptions;
import pvcs.suite.SearchCmdOptions;

/**
 * Dialog helper for the two version label file filter; it builds the options, runs the search on
 * the session's file filter and forwards to the process page.
 */
public class FilterTwoVersionLabelJspHelper extends BaseDialogJspHelper
{
    /**
     * Display the JSP associated with this selection.
     * If the act of displaying the associated dialog (i.e.,
     * aquiring it's options and initializing) fails, the
     * error request dispatcher will be called.
     * @param   request     The HttpRequest object.
     * @param   response    The HttpServletResponse object.
     * @param   servlet     The VmServlet object.
     * @exception   ServletException
     *      A servlet exception occurred.
     * @exception   IOException
     *      An I/O error occurred.
     */
    public void displayPage(HttpServletRequest request, 
		HttpServletResponse response, 
		PvcsServlet servlet
    )
        throws ServletException, IOException
    {
	// Options must be in place before the base class renders the dialog, which reads them to fill
	// the page.
	initializeOptions(request, servlet, false);
	super.displayPage(request, response, servlet);
    }

    /**
     * Process the top level JSP page.
     * @param	request		The HttpRequest object.
     * @param	response	The HttpServletResponse object.
     * @param	servlet		The VmServlet object.
     * @exception	ServletException
     *	A servlet exception occurred.
     * @exception	IOException
     *	An I/O error occurred.
     */
    public void processPage(HttpServletRequest request,
                            HttpServletResponse response,
                            PvcsServlet servlet
    )
            throws ServletException, IOException
    {
        VmServlet vmServlet = (VmServlet) servlet;
	VmServletContext vm = VmServletContext.getVmServletContext(request);

	try
	{
	    // This dialog has already been initialized
	    CommandParameters parms = getOptionsFromUser(request, servlet);
	    FilterTwoVersionLabelSearchOptions options =
		(FilterTwoVersionLabelSearchOptions) parms.getOptions();

	    // Validation runs before the search so bad input reaches the catch blocks as an exception
	    // instead of reaching the filter.
	    options.validate();

	    // The filter works on the command form of the options, not on the dialog form read from
	    // the request.
	    SearchCmdOptions copts = (SearchCmdOptions) getOptions(options);

	    ((VmHttpSession) 
		servlet.getPvcsHttpSession(request)).
		    setStatusPaneNeedsReload(true);

	    VmFileFilter filter = VmUserOptions.getVmFileFilter(servlet, 
		request
	    );

	    // Start the search...
	    if (filter.performSearchByTwoVersionLabels(copts) == false)
	    {
		// The filter could not be applied
		String searchString =
		    I18n.getStr(this,
			"FAILED_TO_APPLY_TWO_VERSION_LABEL_FILTER_ERROR",
			"The two version label filter \"{0}\" , "+ 
			"\"{1}\" "+
			" is not valid.",
			copts.getSearchStrings()
		    );

		// A false result means the filter rejected both label strings; the message shows them as
		// {0} and {1}.
		showError(request, response, servlet, searchString);
		return;
	    }

	}
	catch (PvcsException e)
	{
	    // Error during processing the command
	    showError(request, response, servlet, e);
	    return;
	}
	catch (Throwable e)
	{
	    // Error during processing the command
	    e.printStackTrace();
	    showError(request, response, servlet, e);
	    return;
	}

	// Forwarding only happens once the search succeeded; every failure path above has already
	// returned after showing an error.
	try
	{
	    forwardIt(request, response, 
		((GenericServlet) servlet).getServletConfig().getServletContext(),
		getJspURI(request, 
		    (String) request.getAttribute("pvcs.servlet.processJspURL")
		)
	    );
	}
	catch (Throwable e)
	{
	    // Error during processing
	    e.printStackTrace();
	    showError(request, response, servlet, e);
	    return;
	}
    }

    protected CommandParameters getOptionsFromUser(HttpServletRequest request,
                                                   PvcsServlet servlet
    )
            throws PvcsException
    {
        return super.getOptionsFromUser(request, servlet);
    }

    /**
     * Used when the request carries no options yet, so the dialog starts from a fresh, empty set
     * of options.
     */
    protected CommandParameters getDefaultCommandParameters(HttpServletRequest request,
                                                            PvcsServlet servlet
    )
            throws PvcsException
    {
        PvcsOptions options =
                (PvcsOptions) new FilterTwoVersionLabelSearchOptions();

        return new CommandParameters(options);
    }

    /**
     * Gives the base class a blank options object of the type this dialog casts to in processPage.
     */
    protected PvcsOptions instanceOptions()
    {
        return new FilterTwoVersionLabelSearchOptions();
    }

}
