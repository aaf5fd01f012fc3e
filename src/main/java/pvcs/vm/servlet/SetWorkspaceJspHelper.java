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
import pvcs.suite.CmdOptionsWorkspace;
import pvcs.suite.OptionsWorkspace;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.vm.VmDefaultCommandOptions;

/**
 * The <code>SetWorkspaceJspHelper</code> class manages the JSP page when the
 * "Set Workspace" command dialog is brought up.
 */
public class SetWorkspaceJspHelper extends VmDialogJspHelper
{
    /**
     * This name is put into AppletParameters, and the applet uses it to dispatch to the
     * set-workspace command.
     */
    public static final String SET_WORKSPACE_COMMAND_NAME = "setworkspace";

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
            OptionsWorkspace opts = (OptionsWorkspace) cmdParms.getOptions();
            textSels = (TextSelections) cmdParms.getSelectionSet();

            // Validate the options from the HTML form
            opts.validate();

            // Store the applet parameters and text selections in the request so
            // the applet can use them to run the command
            AppletParameters appletParms = new AppletParameters(opts, SET_WORKSPACE_COMMAND_NAME);
            // Attribute keys are fully qualified class names. getDefaultCommandParameters reads
            // the TextSelections back under the same key.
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
                // The selections are kept on the request so the redisplayed form can be prefilled
                // from them.
                request.setAttribute(textSels.getClass().getName(), textSels);
            }
            showError(request, response, servlet, e);
            return;
        }

        // The options are validated. Display the notification page which will
        // start the command.
        try
        {
            // The processing JSP comes from a request attribute set elsewhere, and getJspURI
            // resolves it. Any failure during the forward is shown as an error page.
            forwardIt(request, response, servlet.getServletConfig().getServletContext(), getJspURI(request,
                    (String) request.getAttribute("pvcs.servlet.processJspURL")));
        } catch (Throwable t)
        {
            t.printStackTrace();
            showError(request, response, servlet, t);
        }
    }

    /**
     * No additional form fields need to be populated. This method calls the
     * superclass's getOptionsFromUser and then reads in this command's text
     * selection arguments, set them as the command's "text" members.
     */
    protected CommandParameters getOptionsFromUser(HttpServletRequest request, PvcsServlet servlet)
            throws PvcsException
    {
        CommandParameters cmdParms = super.getOptionsFromUser(request, servlet);
        OptionsWorkspace opts = (OptionsWorkspace) cmdParms.getOptions();

        // Check the form for this command's text selections and set them as the
        // command's "text" arguments.
        TextSelections textSels = getTextSelectionSet(request, servlet, opts, false);
        // The text selections replace the selection set from the superclass, so the command runs
        // against what the form named.
        cmdParms.setSelectionSet(textSels);

        return cmdParms;
    }

    /**
     * @see VmDialogJspHelper#getDefaultCommandParameters(HttpServletRequest,
     *      PvcsServlet)
     */
    protected CommandParameters getDefaultCommandParameters(HttpServletRequest request, PvcsServlet servlet)
            throws PvcsException
    {
        OptionsWorkspace options = new OptionsWorkspace();
        CommandParameters cmdParms = new CommandParameters(options);

        // The selection set entities are either:
        // 1) The text selections from the last HTML form
        // (set the subproject fields to null)
        // 2) The GUI selection(s)
        TextSelections textSels = (TextSelections) request.getAttribute(TextSelections.class.getName());
        // Text selections left by a failed submit take priority over the current GUI selection, so
        // a redisplayed form keeps what the user typed.
        PvcsSelectionSet selSet = null;
        if (textSels != null)
        {
            selSet = getEntitySelectionSet(servlet, textSels);
        } else
        {
            // Get the GUI selection(s)
            selSet = getEntitySelectionSet(request, servlet);
        }

        if (selSet == null)
        {
            // With no selection, the dialog opens with bare options: no title, no workspace path
            // and no selection set.
            return cmdParms; // There is no GUI selection, so no default
        }
        // options to set
        // The default options will be set in the selection set so that the array
        // is initialized correctly.
        PvcsSelectionSet defSelSet = new PvcsSelectionSet();
        VmDefaultCommandOptions defaultOpts = new VmDefaultCommandOptions();

        // Copy the default values from the default option class to this
        // option's data fields
        setOptions(options, defaultOpts.initializeSetWorkspaceCmdOptions(selSet, defSelSet));

        // Set logic that is not handled in the base class
        PvcsProjectRoot projRoot = ((SuiteServlet) servlet).getRoot();
        options
                .setStringProperty(
                        "DIALOG_TITLE",
                        I18n.getStr(this, "SET_WORKSPACE_DIALOG_TITLE", "Set Workspace on {0}", projRoot.getName()));

        // Get current workspace path
        options.setStringProperty("WORKSPACE", getCurrentWorkspacePath(projRoot));

        cmdParms.setSelectionSet(getTextSelectionSet(defSelSet));

        return cmdParms;
    }

    protected PvcsOptions instanceOptions()
    {
        return new OptionsWorkspace();
    }

    /**
     * Gets the path to the current workspace. If there is no workspace then "/"
     * is returned. This method is accessible to subclasses.
     */
    public String getCurrentWorkspacePath(PvcsProjectRoot root)
    {
        String path;
        // Only the root is given, with the other two arguments null. That is enough for
        // getCurrentWorkspace to look up the current workspace.
        CmdOptionsWorkspace opts = new CmdOptionsWorkspace(root, null, null);
        PvcsWorkspace pvcsWorkspace = SuiteCmdSet.getCmdSet().getCurrentWorkspace(opts);
        if (pvcsWorkspace == null)
        {
            path = "/";
        } else
        {
            String workspaceName = pvcsWorkspace.getLogicalFullName();
            // The path is the logical name from its first "/" onward. For example, "main/dev/x"
            // yields "/dev/x". A name with no "/" becomes "/", the same as having no workspace.
            int start = workspaceName.indexOf("/");
            if (start == -1)
            {
                workspaceName = "/";
                start = 0;
            }
            path = workspaceName.substring(start);
        }
        return path;
    }
}
