/*
 * Runs the Set Workfile Location dialog. Display prepares options before the base class renders,
 * and the defaults are built from the current selection's first entity. Processing reads the
 * submitted options and, for each selected entity, stores work-path options through the suite
 * command set. It then forwards to the JSP named by the "pvcs.servlet.processJspURL" request
 * attribute. A PvcsException keeps the text selections as a request attribute and shows an error
 * instead of forwarding.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.GenericServlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.util.ArrayBean;
import pvcs.vm.ShowPropertiesCmdOptions;
import pvcs.vm.ShowPropertiesOptions;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;

/**
 * Handles the Set Workfile Location dialog box.
 */
public class SetWorkfileLocJspHelper extends VmDialogJspHelper {
    /**
     * Name of the setworkfileloc servlet command.
     */
    public static final String SETWORKFILELOC_COMMAND_NAME = "setworkfileloc";

    /**
     * Page display handler.
     */
    public void displayPage(HttpServletRequest request,
            HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {
        // Options are prepared before the base class renders the dialog.
        initializeOptions (request, servlet, true);
        super.displayPage (request, response, servlet);
    }

    /**
     * Page process handler.
     */
    public void processPage(HttpServletRequest request,
            HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {
        SuiteServlet suiteServlet = (SuiteServlet) servlet;

        // Declared outside the try block so the error branch can still store the selections.
        TextSelections ts = null;
        try {
            CommandParameters cmdParams = getOptionsFromUser (request, servlet);
            ShowPropertiesOptions options =
                (ShowPropertiesOptions) cmdParams.getOptions ();
            Enumeration e;
            PvcsEntity entity;
            ArrayBean ss = null;

            // Text selections from the submitted parameters take priority; otherwise the selection
            // is taken from the request.
            ts = (TextSelections) cmdParams.getSelectionSet ();
            if (ts != null) {
                ss = getEntitySelectionSet (servlet, ts);
            } else {
                ss = getEntitySelectionSet (request, servlet);
            }

            e = ss.getSelections ();
            while (e.hasMoreElements ()) {
                entity = (PvcsEntity) e.nextElement ();

                // ENTITY and a WorkPathCmdOptions with an empty path are set before validate,
                // which may throw PvcsException. That exception stops the loop, leaving the
                // settings of earlier entities already stored.
                options.setProperty ("ENTITY", entity);
                options.setProperty ("WORKPATH_OPTIONS",
                    new WorkPathCmdOptions ("", entity));
                options.validate ();

                // The validated dialog options are converted into command options, and the current
                // entity is set on them and on their work-path options before they are stored.
                ShowPropertiesCmdOptions showOpts =
                    (ShowPropertiesCmdOptions) getOptions (options, true);

                showOpts.setEntity (entity);
                WorkPathCmdOptions workOpts = showOpts.getWorkPathCmdOptions ();
                workOpts.setEntity (entity);
                SuiteCmdSet.getCmdSet ().setProperties (workOpts);
            }
        } catch (PvcsException e) {
            if (ts != null) {
                request.setAttribute (ts.getClass ().getName (), ts);
            }
            showError (request, response, servlet, e);
            return;
        }
        try {
            // The forward target comes from the "pvcs.servlet.processJspURL" request attribute.
            forwardIt (request, response, ((GenericServlet) servlet).getServletConfig ()
                .getServletContext (), getJspURI (request, (String) request
                .getAttribute ("pvcs.servlet.processJspURL")));
        } catch (Throwable e) {
            // Any failure during the forward is printed and then shown as an error page.
            e.printStackTrace ();
            showError (request, response, servlet, e);
        }
    }

    /**
     * Extract options from the page parameters.
     */
    protected CommandParameters getOptionsFromUser(HttpServletRequest request,
            PvcsServlet servlet) throws PvcsException {
        // After the base class parses the page, the show-properties options are post-processed.
        // The selection set is then rebuilt from those options.
        CommandParameters params = super.getOptionsFromUser (request, servlet);
        ShowPropertiesOptions options =
            (ShowPropertiesOptions) params.getOptions ();

        VmDefaultCommandOptions helper = new VmDefaultCommandOptions ();
        helper.postProcessShowPropertiesCmdOptions (options);

        params.setSelectionSet (getTextSelectionSet (request, servlet, options,
            false));

        return (params);
    }

    /**
     * Getter for the default command parameters.
     */
    protected CommandParameters getDefaultCommandParameters(
            HttpServletRequest request, PvcsServlet servlet)
            throws PvcsException {
        // Create the default options
        ShowPropertiesOptions options = new ShowPropertiesOptions ();
        CommandParameters ret = new CommandParameters (options);
        PvcsSelectionSet selections;
        // This lookup matches the attribute that processPage stores after a failure when the
        // selections object's class is TextSelections itself. In that case a redisplay reuses the
        // failed selections.
        TextSelections ts = (TextSelections) request
            .getAttribute ((textSelectionsClass == null ? (textSelectionsClass =
                    loadClass (
                "pvcs.http.TextSelections")) : textSelectionsClass).getName ());

        if (ts != null) {
            selections = getEntitySelectionSet (servlet, ts);
        } else {
            selections = getEntitySelectionSet (request, servlet);
        }

        // With no selection, the options are returned without defaults or a dialog title.
        if (selections == null) {
            return (ret);
        }

        PvcsSelectionSet pss = new PvcsSelectionSet ();
        VmDefaultCommandOptions helper = new VmDefaultCommandOptions ();
        // pss is filled by initializeShowPropertiesCmdOptions, and its first entity supplies the
        // defaults.
        ShowPropertiesCmdOptions defaults = helper
            .initializeShowPropertiesCmdOptions (selections, pss);
        PvcsEntity el = (PvcsEntity) pss.getFirst ();

        defaults.setEntity (el);
        defaults.setWorkPathCmdOptions (new WorkPathCmdOptions ("", el));
        // The defaults are applied to the dialog options before the title is added.
        this.setOptions (options, defaults);

        // The title combines the selection with the localized "SETWORKFILELOC_DIALOG_TITLE"
        // string, which falls back to "Set Workfile Location".
        options.setStringProperty ("DIALOG_TITLE", VmSelectionHelper
            .getDialogTitle (pss, I18n.getStr (this,
                "SETWORKFILELOC_DIALOG_TITLE", "Set Workfile Location")));

        ret.setSelectionSet (getTextSelectionSet (pss));

        return (ret);
    }

    /**
     * Creates the options instance used by this dialog.
     */
    protected PvcsOptions instanceOptions() {
        // Every call returns a new ShowPropertiesOptions.
        return (new ShowPropertiesOptions ());
    }

    /**
     * Cache for the TextSelections class, filled on first use; its name is the request attribute
     * key read above.
     */
    static Class textSelectionsClass;

    /**
     * Turns a missing class into an unchecked NoClassDefFoundError, so it can be called inline
     * within an expression.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError (e.getMessage ());
        }
    }
}
