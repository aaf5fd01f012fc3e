/*
 * Handles the version-label dialog for the assign, rename and remove actions. displayPage prepares
 * options and lets the superclass render the dialog, while getDefaultCommandParameters builds
 * default assign options, a title and a recursive-checkbox setting from the current selection. On
 * submit, processPage works in this order: getUserData picks an options class from the ACTION_TYPE
 * parameter and fills it from request parameters, getOptionsFromUser attaches a text selection
 * set, and the result is validated. It then stores applet parameters and the selection set as
 * request attributes keyed by class name, and forwards to the processing JSP. A PvcsException or a
 * forwarding failure leads to showError instead.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.html.URLUTF8Codec;
import pvcs.http.AppletParameters;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.util.BaseProperties;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.param.AssignVersionLabelOptions;
import pvcs.vm.param.RemoveVersionLabelOptions;
import pvcs.vm.param.RenameVersionLabelOptions;

public class LabelJspHelper extends VmDialogJspHelper {

    public static final String LABEL_COMMAND_NAME = "label";

    /**
     * Request parameter holding the chosen action; its decoded value is compared against the three
     * ACTION_TYPE_* constants in getUserData and is copied into the applet parameters in
     * processPage.
     */
    public static final String ACTION_TYPE        = "ACTION_TYPE";
    public static final String ACTION_TYPE_ASSIGN ="ACTION_TYPE_ASSIGN";
    public static final String ACTION_TYPE_RENAME ="ACTION_TYPE_RENAME";
    public static final String ACTION_TYPE_REMOVE ="ACTION_TYPE_REMOVE";


    // ** displayPage **
    public void displayPage (HttpServletRequest request, HttpServletResponse response,
                             PvcsServlet servlet)
        throws ServletException, IOException
    {
      boolean volumeCheck = true;
        // Options are set up with the volume check enabled before the superclass renders the
        // dialog.
        initializeOptions(request, servlet, volumeCheck);
        super.displayPage(request, response, servlet);
    }

    public void processPage(HttpServletRequest request, HttpServletResponse response,
                            PvcsServlet servlet)
        throws ServletException, IOException
    {
        CommandParameters params = null;
        TextSelections selectionSet = null;
        try {
            // create a Options object (with values from the JSP extracted).
            int temp = 1;
            // Parsing, selection lookup and validation all run inside this try, so any
            // PvcsException among them goes to showError and skips the forward.
            params = getOptionsFromUser(request, servlet);
            PvcsOptions options = params.getOptions();
            selectionSet = (TextSelections) params.getSelectionSet();
            // Validation failures surface here as PvcsException, before anything is placed in the
            // request.
            options.validate();
            SuiteHttpSession httpSession = (SuiteHttpSession)servlet.getPvcsHttpSession(request);

            // construct the AppletParameters object and put it into the request.
            BaseProperties appletParameters = new AppletParameters(options, LABEL_COMMAND_NAME);


            // put the action type into the applet parameters.
            appletParameters.setStringProperty(LabelJspHelper.ACTION_TYPE,
                                               URLUTF8Codec.decode(request.getParameter(LabelJspHelper.ACTION_TYPE)));

            // The applet parameters are stored under their own runtime class name, so the
            // forwarded JSP can retrieve them by type.
            request.setAttribute(appletParameters.getClass().getName(), appletParameters);
            if (selectionSet != null) {
                // The key is the TextSelections class name, which is the same key
                // getDefaultCommandParameters reads back when it rebuilds defaults.
                request.setAttribute(((textSelectionsClass == null) ? (textSelectionsClass = classForName("pvcs.http.TextSelections")) : textSelectionsClass).getName(), selectionSet);
            }

        } catch (PvcsException e) {
            if (selectionSet != null) {
                // On error the selection set is still stored, here under its runtime class name,
                // and the return after showError prevents the JSP forward.
                request.setAttribute(selectionSet.getClass().getName(), selectionSet);
            }
            showError(request, response, servlet, e);
            return;
        }

        try {
            // The target JSP is taken from the request attribute pvcs.servlet.processJspURL and
            // resolved by getJspURI; any Throwable from forwarding is printed and passed to
            // showError.
            forwardIt(request, response,
                      servlet.getServletConfig().getServletContext(),
                      getJspURI(request, (String)request.getAttribute("pvcs.servlet.processJspURL")));
        } catch (Throwable e) {
            e.printStackTrace();
            showError(request, response, servlet, e);
        }
    }


    protected CommandParameters getOptionsFromUser(HttpServletRequest request,
                                                   PvcsServlet servlet)
        throws PvcsException
    {
        CommandParameters params = getUserData(request);
        PvcsOptions options = params.getOptions();
        // Only assign options receive default post-processing; rename and remove options are used
        // exactly as parsed from the request.
        if (options instanceof AssignVersionLabelOptions) {
            new VmDefaultCommandOptions().
                postProcessAssignVersionLabelCmdOptions(
                                 (AssignVersionLabelOptions)options);
        }

        TextSelections selectionSet = getTextSelectionSet(request, servlet, options, false);
        params.setSelectionSet(selectionSet);
        return params;
    }

    protected CommandParameters getDefaultCommandParameters(HttpServletRequest request,
                                                            PvcsServlet servlet)
        throws PvcsException
    {
        // we don't have any options set (for this dialog) so we'll create a new one
        AssignVersionLabelOptions options = new AssignVersionLabelOptions();
        CommandParameters params = new CommandParameters(options);

        // A selection set left in the request by an earlier processPage call is reused; otherwise
        // the entity selection is derived from the request itself.
        TextSelections selectionSet = (TextSelections) request.getAttribute((textSelectionsClass == null ? (textSelectionsClass = classForName("pvcs.http.TextSelections")) : textSelectionsClass).getName());
        PvcsSelectionSet translatedSelectionSet = selectionSet != null ? getEntitySelectionSet(servlet, selectionSet) : getEntitySelectionSet(request, servlet);
        // With no selection, the bare assign options are returned without a dialog title or
        // recursive setting.
        if (translatedSelectionSet == null) return params;

        PvcsSelectionSet commandSelectionSet = new PvcsSelectionSet();
        VmDefaultCommandOptions commandOptions = new VmDefaultCommandOptions();
        // The initializer also fills commandSelectionSet, which then drives the dialog title, the
        // recursive checkbox and the returned selection set.
        PvcsCmdOptions initializedOptions = commandOptions.initializeAssignVersionLabelCmdOptions(translatedSelectionSet, commandSelectionSet );
        setOptions(options, initializedOptions);
        options.setStringProperty("DIALOG_TITLE",
                                   VmSelectionHelper.getDialogTitle(commandSelectionSet,
                                                                    I18n.getStr(this, "VERSION_LABEL_DIALOG_TITLE", "Version Label")));

        // The checkbox is shown only when showRecursive allows it for this selection; its initial
        // state comes from the user's INCLUDE_SUBPROJECTS suite setting, defaulting to false.
        boolean includeSubProjectCheckbox = showRecursive(request, commandSelectionSet);
        options.setBooleanProperty("SHOW_RECURSIVE_CHECKBOX", includeSubProjectCheckbox);
        if (includeSubProjectCheckbox) {
            SuiteGuiSettingsCmdOptions suiteSettingsCmdOptions = VmUserOptions.getSuiteGuiSettingsCmdOptions(servlet, request);
            options.setBooleanProperty("RECURSIVE",
                                       suiteSettingsCmdOptions.getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS, false));
        }

        params.setSelectionSet(getTextSelectionSet(commandSelectionSet));  // generates a new selection set

        return params;
    }

    protected CommandParameters getUserData(HttpServletRequest request) {
        PvcsOptions options = null;
        String actionType = URLUTF8Codec.decode(request.getParameter(ACTION_TYPE));

        if (actionType != null)
        {
          if ( actionType.equals(ACTION_TYPE_ASSIGN) )
            options = new AssignVersionLabelOptions();
          else if ( actionType.equals(ACTION_TYPE_RENAME) )
            options = new RenameVersionLabelOptions();
          else if ( actionType.equals(ACTION_TYPE_REMOVE) )
            options = new RemoveVersionLabelOptions();
        }

        // Each property name of the chosen options class is read from the request; absent
        // parameters keep their defaults, and present values are trimmed, so " REL_1 " is stored
        // as "REL_1".
        String propertyNames[] = options.getPropertyNames();
        for (int i = 0; i < propertyNames.length; i++) {
            String entry = URLUTF8Codec.decode(request.getParameter(propertyNames[i]));
            if (entry != null) {
                options.setProperty(propertyNames[i], entry.trim());
            }
        }
        return new CommandParameters(options);
    }


    protected PvcsOptions instanceOptions () { return null; }


    /**
     * Filled lazily on first use through classForName and reused for the attribute key afterwards.
     */
    static Class textSelectionsClass;

    /**
     * ClassNotFoundException is rethrown as the unchecked NoClassDefFoundError, so callers need
     * not declare a checked exception for this lookup.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

} // end: class LabelJspHelper
