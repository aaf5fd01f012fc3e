package pvcs.servlet;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsServletLoginException;
import pvcs.html.URLUTF8Codec;
import pvcs.i18n.I18n;
import pvcs.util.ArrayBean;

/**
 * Base for option dialogs. A CommandParameters request attribute marks a page as ready to display,
 * and its absence means an error page.
 */
public abstract class BaseDialogJspHelper extends BaseJspHelper
{
    /////////////////////////////////////////////////////////////////////////
    protected BaseDialogJspHelper()
        {}

    /////////////////////////////////////////////////////////////////////////
    public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
        throws ServletException, IOException
    {
       // If an error happened and a parameter object is not set, go
       // directly to the error page.
       if (request.getAttribute(CommandParameters.class.getName()) == null)
       {
          // Reaching this branch means initializeOptions failed or was never called, so the page
          // goes to the URL held in the pvcs.servlet.errorJspURL attribute.
          ServletContext ctx = servlet.getServletConfig().getServletContext();
          String errorJspURL = (String)request.getAttribute("pvcs.servlet.errorJspURL");
          String errorJspURI = getJspURI(request, errorJspURL);
          forwardIt(request, response, ctx, errorJspURI);
       }
       // There are no errors so display this page as normal.
       else
       {
          super.displayPage(request, response, servlet);
       }
	}

    /////////////////////////////////////////////////////////////////////////
    protected CommandParameters initializeOptions(HttpServletRequest request, PvcsServlet servlet, boolean checkSelectionSet)
    {
        // Returns null on failure, after storing ErrorOptions in the request. Callers must check
        // for null before using the result.
        CommandParameters parameters = null;

        // Initialize the options.
        try
        {
            // A PvcsException here becomes an error message instead of propagating to the caller.
            parameters = this.getDefaultCommandParameters(request, servlet);
        }
        catch (PvcsException e)
        {
            ErrorOptions options = new ErrorOptions();
            options.setError(e.getMessage());
            options.setTitle(I18n.getStr(this, "ERROR_TITLE", "Error"));

            // Set the options and image name into the request.
            request.setAttribute(ErrorOptions.class.getName(), options);

            return null;
        }

        // If we're to check the selection set AND it's empty set an option
        // object that will display the error JSP.
        if (checkSelectionSet == true)
        {
            // Validate that a selection set exists.
            ArrayBean selectionSet = parameters.getSelectionSet();
            // A null selection set and an empty one are treated alike, as information rather than
            // an error.
            if (selectionSet == null || selectionSet.getSize() == 0)
            {
                ErrorOptions options = new ErrorOptions();
                options.setInformation(I18n.getStr(this, "NOTHING_SELECTED","No files are selected in the file pane.  Please select at least one file and select the action again."));
                options.setTitle(I18n.getStr(this, "ERROR_PAGE_TITLE_NOTHING_SELECTED","Warning: No Files Selected"));

                request.setAttribute(ErrorOptions.class.getName(), options);

                return null;
            }
        }

		// This attribute is what lets displayPage show the dialog rather than the error page.
		request.setAttribute(CommandParameters.class.getName(), parameters);

        return parameters;
    }

    /////////////////////////////////////////////////////////////////////////
    protected CommandParameters getOptionsFromUser(HttpServletRequest request, PvcsServlet servlet)
        throws PvcsException
    {
        // Only the property names the options object declares are read, and any other form
        // parameters are ignored.
        PvcsOptions options = instanceOptions();
        String value = null;
        String key = null;

        // Walk through all the properties defined for this object and retrieve all the
        // name-value pairs from the parameter list for all the returned parameters.
        String keys[] = options.getPropertyNames();
        for (int i = 0; i < keys.length; i++)
        {
            key = keys[i];
            // Parameters missing from the request leave the option at its default. Present values
            // are trimmed, so a value of only spaces becomes an empty string.
            value = URLUTF8Codec.decode(request.getParameter(key));

            if (value != null)
            {
                options.setProperty(key, value.trim());
            }
        }

        return new CommandParameters(options);
    }

    /////////////////////////////////////////////////////////////////////////
    // *** MUST BE OVERRIDDED IN SUB-CLASSES ***
    // Returns the options dialog default parameters.
    //
    // @param request The request being processed.
    // @param servlet The requesting servlet.
    // @return CommandParameters The parameters to return for this dialog.
    /////////////////////////////////////////////////////////////////////////
    protected abstract CommandParameters getDefaultCommandParameters(HttpServletRequest request, PvcsServlet servlet)
        throws PvcsException;

    /////////////////////////////////////////////////////////////////////////
    // *** MUST BE OVERRIDDED IN SUB-CLASSES ***
    // Abstract function that creates and returns an instance of the subclass
    // of the PvcsOptions for this dialog.
    //
    // @return PvcsOptions An instance of the required options object for this dialog.
    /////////////////////////////////////////////////////////////////////////
    protected abstract PvcsOptions instanceOptions();

    /////////////////////////////////////////////////////////////////////////
    protected void showError(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet, String message)
        throws ServletException, IOException
    {
        // Every showError and showInformation overload stores ErrorOptions and then calls
        // displayPage. The error page is used only when no CommandParameters attribute has been
        // set.
        ErrorOptions options = new ErrorOptions();
        options.setError(message);

        // Set the options and image name into the request.
        request.setAttribute(ErrorOptions.class.getName(), options);

        // If CommandParameters was already set, the dialog page itself is shown with the
        // ErrorOptions attribute available to it.
        this.displayPage(request, response, servlet);
    }

    /////////////////////////////////////////////////////////////////////////
    protected void showError(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet, Throwable e)
        throws ServletException, IOException
    {
        ErrorOptions options = new ErrorOptions();
        options.setError(e);

        // Set the options and image name into the request.
        request.setAttribute(ErrorOptions.class.getName(), options);

        this.displayPage(request, response, servlet);
    }

    /////////////////////////////////////////////////////////////////////////
    protected void showError(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet, PvcsServletLoginException e)
        throws ServletException, IOException
    {
        ErrorOptions options = new ErrorOptions();
        // The message comes from the wrapped exception, not from the login exception itself.
        options.setError(e.getCaughtException());

        // Set the options and image name into the request.
        request.setAttribute(ErrorOptions.class.getName(), options);

        this.displayPage(request, response, servlet);
    }

    /////////////////////////////////////////////////////////////////////////
    protected void showInformation(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet, String message)
        throws ServletException, IOException
    {
        ErrorOptions options = new ErrorOptions();
        options.setInformation(message);

        // Set the options and image name into the request.
        request.setAttribute(ErrorOptions.class.getName(), options);

        this.displayPage(request, response, servlet);
    }

    /////////////////////////////////////////////////////////////////////////
    protected void showInformation(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet, Throwable e)
        throws ServletException, IOException
    {
        ErrorOptions options = new ErrorOptions();
        options.setInformation(e);

        // Set the options and image name into the request.
        request.setAttribute(ErrorOptions.class.getName(), options);

        this.displayPage(request, response, servlet);
    }

    /////////////////////////////////////////////////////////////////////////
    protected void showInformation(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet, PvcsServletLoginException e)
        throws ServletException, IOException
    {
        ErrorOptions options = new ErrorOptions();
        options.setInformation(e.getCaughtException());

        // Set the options and image name into the request.
        request.setAttribute(ErrorOptions.class.getName(), options);

        this.displayPage(request, response, servlet);
    }

    /////////////////////////////////////////////////////////////////////////
    protected void debugFormParameters(HttpServletRequest request)
    {
        // Writes every decoded parameter to standard output, for debugging only.
        Enumeration parms = request.getParameterNames();
        String parm = null;
        String value = null;

        System.out.println("\nDumping form parameters" +
                           "\n-----------------------");

        while (parms.hasMoreElements() == true)
        {
            parm = (String)parms.nextElement();
            value = URLUTF8Codec.decode(request.getParameter(parm));
            System.out.println("Key=" + parm + ", value=" + value);
        }

        System.out.println();
    }

}
