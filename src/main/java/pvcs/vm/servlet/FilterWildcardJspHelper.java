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
import pvcs.suite.SearchWildcardCmdOptions;
import pvcs.suite.SearchWildcardOptions;

/**
 * Dialog helper for the wildcard file filter; it runs the search from the entered expression and
 * forwards to the process page.
 */
public class FilterWildcardJspHelper extends BaseDialogJspHelper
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
	    SearchWildcardOptions options =
		(SearchWildcardOptions) parms.getOptions();

	    // Validation runs before the search so bad input reaches the catch blocks as an exception
	    // instead of reaching the filter.
	    options.validate();

	    // The wildcard filter needs the command options of this specific type, so the cast fails
	    // if the base class returns any other kind.
	    SearchWildcardCmdOptions copts =
		(SearchWildcardCmdOptions) getOptions(options);

	    ((VmHttpSession) 
		servlet.getPvcsHttpSession(request)).
		    setStatusPaneNeedsReload(true);

	    VmFileFilter filter = VmUserOptions.getVmFileFilter(servlet, 
		request
	    );

	    // Start the search...
	    if (filter.performSearchWildcard(copts) == false)
	    {
		// The regular expression could not be applied
		String searchString =
		    I18n.getStr(this,
			"ILLEGAL_REGULAR_EXPRESSION_ERROR",
			"The regular expression \"{0}\" is not valid.",
			copts.getSearchString()
		    );

		// A false result means the expression could not be applied; the message shows it as {0}.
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
        CommandParameters parms = super.getOptionsFromUser(request, servlet);

        SearchWildcardOptions options = 
	    (SearchWildcardOptions) parms.getOptions();

        return parms;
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
        PvcsOptions options = (PvcsOptions) new SearchWildcardOptions();

        return new CommandParameters(options);
    }

    /**
     * Gives the base class a blank options object of the type this dialog casts to in processPage.
     */
    protected PvcsOptions instanceOptions()
    {
        return new SearchWildcardOptions();
    }

}
