package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.http.AppletParameters;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.servlet.PvcsServletContext;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.param.LogOptions;

/**
 * The <code>ShowHistoryJspHelper</code> class manages the JSP page when the
 * ShowHistory command dialog is brought up.
 * 
 */
public class ShowHistoryJspHelper extends VmDialogJspHelper
{

    /**
     * The applet uses this name to dispatch the history command.
     */
    public static final String SHOWHISTORY_COMMAND_NAME = "showhistory";

    /**
     * @see pvcs.servlet.PvcsJspServletFacade#displayPage(javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse, pvcs.servlet.PvcsServlet)
     */
    public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException
    {
        initializeOptions(request, servlet, true);
        super.displayPage(request, response, servlet);
    }

    /**
     * @see pvcs.servlet.PvcsJspServletFacade#processPage(javax.servlet.http.HttpServletRequest,
     *      javax.servlet.http.HttpServletResponse, pvcs.servlet.PvcsServlet)
     */
    public void processPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException
    {
        SuiteServlet suiteServlet = (SuiteServlet) servlet;
        CommandParameters cmdParms = null;
        TextSelections textSels = null;

        // Read the options from the HTML form
        try
        {
            cmdParms = getOptionsFromUser(request, servlet);
            LogOptions opts = (LogOptions) cmdParms.getOptions();
            textSels = (TextSelections) cmdParms.getSelectionSet();

            // Validate the options from the HTML form
            opts.validate();

            // Store the applet parameters and text selections in the request so
            // the applet can use them to run the command
            AppletParameters appletParms = new AppletParameters(opts, SHOWHISTORY_COMMAND_NAME);
            request.setAttribute(appletParms.getClass().getName(), appletParms);
            if (textSels != null)
            {
                request.setAttribute(TextSelections.class.getName(), textSels);
            }
        } catch (PvcsException e)
        {
            // If an exception is thrown, then display the GUI field the user
            // filled in and show the Exception

            // Add the user's selections to the request so the user doesn't have
            // to retype them on the HTML form
            if (textSels != null)
            {
                request.setAttribute(textSels.getClass().getName(), textSels);
            }
            showError(request, response, servlet, e);
            return;
        }

        // The options are validated. Display the notification page which will
        // start the command.
        try
        {
            forwardIt(request, response, servlet.getServletConfig().getServletContext(), getJspURI(request,
                    (String) request.getAttribute("pvcs.servlet.processJspURL")));
        } catch (Throwable t)
        {
            t.printStackTrace();
            showError(request, response, servlet, t);
        }
    }

    protected CommandParameters getOptionsFromUser(HttpServletRequest request, PvcsServlet servlet)
            throws PvcsException
    {
        CommandParameters cmdParms = super.getOptionsFromUser(request, servlet);
        LogOptions opts = (LogOptions) cmdParms.getOptions();

        VmDefaultCommandOptions defaultOpts = new VmDefaultCommandOptions();
        // Log-specific adjustments are applied to the form options before the selections are read.
        defaultOpts.postProcessLogCmdOptions(opts);

        // Check the form for this command's text selections and set them as the
        // command's "text" arguments.
        TextSelections textSels = null;
        textSels = getTextSelectionSet(request, servlet, opts, false);
        cmdParms.setSelectionSet(textSels);

        return cmdParms;
    }

    protected CommandParameters getDefaultCommandParameters(HttpServletRequest request, PvcsServlet servlet)
            throws PvcsException
    {
        LogOptions options = new LogOptions();
        CommandParameters cmdParms = new CommandParameters(options);

        // The selection set entities are either:
        // 1) The text selections from the last HTML form
        // (set the subproject fields to null)
        // 2) The GUI selection(s)
        TextSelections textSels = (TextSelections) request.getAttribute(TextSelections.class.getName());
        PvcsSelectionSet selSet = null;
        if (textSels != null)
        {
            // Selections from a previously failed submit take priority over the GUI selection.
            selSet = getEntitySelectionSet(servlet, textSels);
        } else
        {
            // Get the GUI selection(s)
            selSet = getEntitySelectionSet(request, servlet);
        }

        if (selSet == null)
        {
            // With no selection, no title, recursion, date format or selection set is applied.
            return cmdParms; // There is no GUI selection, so no default
        }
        // options to set
        // The default options will be set in the selection set so that the array
        // is initialized correctly.
        PvcsSelectionSet defSelSet = new PvcsSelectionSet();
        VmDefaultCommandOptions defaultOpts = new VmDefaultCommandOptions();

        // Copy the default values from the default option class to this
        // option's data fields
        setOptions(options, defaultOpts.initializeLogCmdOptions(selSet, defSelSet));

        // Set logic that is not handled in the base class
        options.setStringProperty("DIALOG_TITLE", VmSelectionHelper.getDialogTitle(defSelSet, I18n.getStr(this,
                "SHOW_HISTORY_DIALOG_TITLE", "Show History")));

        // Set if we show the recursive option.
        boolean supportsRecurse = showRecursive(request, defSelSet);

        // The checkbox visibility is always set. RECURSIVE is preset from the user's
        // include-subprojects setting only when recursion is supported.
        options.setBooleanProperty("SHOW_RECURSIVE_CHECKBOX", supportsRecurse);
        if (supportsRecurse)
        {
            //get the includeSubprojects from the settings parameter.
            options.setBooleanProperty("RECURSIVE", VmUserOptions.getSuiteGuiSettingsCmdOptions(servlet, request)
                    .getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS, false));
        }
        // Set the date entry format.
        PvcsServletContext ctx = VmServletContext.getVmServletContext(request);
        final int count = ((VmHttpSession) servlet.getPvcsHttpSession(request)).getSelectionCount();
        PvcsEntity baseEntity = getProjectFromSelections(defSelSet); //gets base proj or subproj
        // With more than one selection, getParent is called, but its result is discarded, so
        // baseEntity is unchanged.
        if(count > 1)
        {
            baseEntity.getParent();
        }
        cmdParms.setSelectionSet(getTextSelectionSet(defSelSet));
        // The dialog's date entry pattern follows the servlet context's date format.
        options.setStringProperty("DATE_FORMAT", ctx.getDateFormat().toPattern());

        return cmdParms;
    }

    protected PvcsOptions instanceOptions()
    {
        return new LogOptions();
    }
}
