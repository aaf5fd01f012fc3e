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
import pvcs.suite.FilterVersionLabelSearchOptions;
import pvcs.suite.SearchCmdOptions;

/**
 * Dialog helper for the single version label file filter; it builds the options, runs the search
 * on the session's file filter and forwards to the process page.
 */
public class FilterVersionLabelJspHelper extends BaseDialogJspHelper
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
	    FilterVersionLabelSearchOptions options =
		(FilterVersionLabelSearchOptions) parms.getOptions();

	    // Validation runs before the search so bad input reaches the catch blocks as an exception
	    // instead of reaching the filter.
	    options.validate();

	    SearchCmdOptions copts = (SearchCmdOptions) getOptions(options);

	    ((VmHttpSession) 
		servlet.getPvcsHttpSession(request)).
		    setStatusPaneNeedsReload(true);

	    VmFileFilter filter = VmUserOptions.getVmFileFilter(servlet, 
		request
	    );

            // A comma is set as the delimiter so one entered string can hold several labels, as in
            // "REL1,REL2".
            copts.setDelimiter(",");
	    // Start the search...
	    if (filter.performSearchVersionLabel(copts) == false)
	    {
		// The filter could not be applied
		String searchString =
		    I18n.getStr(this,
			"FAILED_TO_APPLY_VERSION_LABEL_FILTER_ERROR",
			"The version label filter \"{0}\" is not valid.",
			copts.getSearchString()
		    );

		// A false result means the filter rejected the label string; the message shows it as {0}.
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
                (PvcsOptions) new FilterVersionLabelSearchOptions();

        return new CommandParameters(options);
    }

    /**
     * Gives the base class a blank options object of the type this dialog casts to in processPage.
     */
    protected PvcsOptions instanceOptions()
    {
        return new FilterVersionLabelSearchOptions();
    }

}
