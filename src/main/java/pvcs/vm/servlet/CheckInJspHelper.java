/*
 * Drives the check-in dialog for the web client. displayPage fills in default options before the
 * dialog is rendered. processPage reads the submitted form, validates it, and forwards to a
 * processing JSP with the options and the selections stored as request attributes.
 * getDefaultCommandParameters builds the first dialog state from the current selection and the
 * user's saved GUI settings. getOptionsFromUser extends the inherited form parsing: it moves a
 * submitted work item into the working-folder property and rebuilds the text selection set. The
 * static textSelectionsClass cache, filled through classForName, gives both sides the same
 * request-attribute key for the selections.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletContext;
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
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.CheckInOptions;
import pvcs.workitem.PvcsWorkItem;

public class CheckInJspHelper extends VmDialogJspHelper {
    public static final String CHECKIN_COMMAND_NAME = "checkin";
    /**
     * Lazily holds the TextSelections class; its name is the request-attribute key for the
     * selection set, used by processPage and getDefaultCommandParameters alike.
     */
    static Class textSelectionsClass;

    public void displayPage(HttpServletRequest request,
            HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {
        // Sets up the dialog options before the inherited display renders the page; the true flag
        // is passed straight to initializeOptions.
        initializeOptions(request, servlet, true);
        super.displayPage(request, response, servlet);

    }

    public void processPage(HttpServletRequest request,
            HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {
        TextSelections textSelections = null;
        try {
            boolean doGetOptionsInclude = true;
            CommandParameters commandParms = getOptionsFromUser(request,
                    servlet);
            CheckInOptions checkInCmdOptions = (CheckInOptions) commandParms
                    .getOptions();
            textSelections = (TextSelections) commandParms.getSelectionSet();
            // Validation runs before anything is placed on the request, so a PvcsException here
            // reaches the error page without AppletParameters having been stored.
            checkInCmdOptions.validate();
            SuiteHttpSession sh = (SuiteHttpSession) servlet
                    .getPvcsHttpSession(request);
            // The validated options and the command name are packed into AppletParameters and
            // stored with their class name as the attribute key.
            AppletParameters ap = new AppletParameters(checkInCmdOptions,
                    CHECKIN_COMMAND_NAME);

            request.setAttribute(ap.getClass().getName(), ap);
            if (textSelections != null) {
                // The ternary resolves the TextSelections class on first use and caches it in the
                // static field, so later requests skip the Class.forName lookup.
                request.setAttribute(
                        ((textSelectionsClass == null) ? (textSelectionsClass = classForName("pvcs.http.TextSelections"))
                                : textSelectionsClass).getName(),
                        textSelections);
            }

        } catch (PvcsException pe) {
            // On failure, the selections are still put on the request if they were already read,
            // keyed by their runtime class name, before the error page is shown; the return keeps
            // the forward below from running.
            if (textSelections != null) {
                request.setAttribute(textSelections.getClass().getName(),
                        textSelections);
            }
            showError(request, response, servlet, pe);
            return;
        }
        try {
            ServletContext sc = servlet.getServletConfig().getServletContext();
            // The forward target comes from the request attribute pvcs.servlet.processJspURL,
            // resolved by the inherited getJspURI; any failure while forwarding is printed and
            // routed to showError.
            String uri = getJspURI(request, (String) request
                    .getAttribute("pvcs.servlet.processJspURL"));
            forwardIt(request, response, sc, uri);
        } catch (Throwable t) {
            t.printStackTrace();
            showError(request, response, servlet, t);
        }
    }

    protected CommandParameters getOptionsFromUser(HttpServletRequest request,
            PvcsServlet servlet) throws PvcsException {
        CommandParameters commandParms = super.getOptionsFromUser(request,
                servlet);
        CheckInOptions cmdOptions = (CheckInOptions) commandParms.getOptions();
        // An absent USE_WORKPATH_ATTRIBUTE defaults to true and is then written back explicitly;
        // an explicit false is left unchanged.
        if (cmdOptions.getBooleanPropertySafe(
                "USE_WORKPATH_ATTRIBUTE", true)) {
            cmdOptions.setBooleanProperty("USE_WORKPATH_ATTRIBUTE",
                    true);
        }

        VmDefaultCommandOptions cmdSettings = new VmDefaultCommandOptions();
        cmdSettings.postProcessCheckInCmdOptions(cmdOptions);

        // WORK_ITEM_IS_TARGET is true only when the form carried a work item and
        // ONE_VERSIONED_FILE is true; for example, a work item with ONE_VERSIONED_FILE false still
        // gives false.
        boolean oneVersionedFile = cmdOptions.getBooleanPropertySafe(
                "ONE_VERSIONED_FILE", false);

        boolean hasWorkItemParameter = cmdOptions
                .getPropertySafe("WORK_ITEM_OR_PATH") != null;

        if (hasWorkItemParameter && oneVersionedFile) {
            cmdOptions.setBooleanProperty("WORK_ITEM_IS_TARGET",
                    true);
        } else {
            cmdOptions.setBooleanProperty("WORK_ITEM_IS_TARGET",
                    false);
        }

        // A submitted work item is turned into a plain WORKING_FOLDER path and the work item
        // property is removed; without one, WORKING_FOLDER is cleared.
        // WORKING_FOLDER_ORIGINAL_VALUE is cleared in both cases.
        PvcsWorkItem workItem = (PvcsWorkItem) cmdOptions
                .getPropertySafe("WORK_ITEM_OR_PATH");
        cmdOptions
                .clearProperty("WORKING_FOLDER_ORIGINAL_VALUE");
        if (workItem != null) {
            cmdOptions.setStringProperty("WORKING_FOLDER",
                    workItem.getPath());
            cmdOptions.clearProperty("WORK_ITEM_OR_PATH");
        } else {
            cmdOptions.clearProperty("WORKING_FOLDER");
        }

        // The selection set is rebuilt from the processed options; the last argument tells
        // getTextSelectionSet whether a work item was supplied.
        commandParms.setSelectionSet(getTextSelectionSet(request, servlet,
                cmdOptions, workItem != null));
        return commandParms;
    }

    protected CommandParameters getDefaultCommandParameters(
            HttpServletRequest request, PvcsServlet servlet)
            throws PvcsException {
        CheckInOptions checkInOptions = new CheckInOptions();
        CommandParameters commandParameters = new CommandParameters(
                checkInOptions);

        // Selections already stored on the request take priority; otherwise the inherited overload
        // resolves them from the request itself.
        TextSelections cmdSet = (TextSelections) request
                .getAttribute(((textSelectionsClass == null) ? (textSelectionsClass = classForName("pvcs.http.TextSelections"))
                        : textSelectionsClass).getName());
        PvcsSelectionSet vmCmdSet = null;
        if (cmdSet != null) {
            vmCmdSet = getEntitySelectionSet(servlet, cmdSet);
        } else {
            vmCmdSet = getEntitySelectionSet(request, servlet);
        }

        // With no resolvable selection, the dialog gets bare CheckInOptions, with no title, flags
        // or user settings applied.
        if (vmCmdSet == null) {
            return commandParameters;
        }

        // selectedItems starts empty and is passed to initializeCheckInCmdOptions along with the
        // resolved selection; the code after this reads it for the title, the single-file flag,
        // the recursion choice and the returned selection set.
        PvcsSelectionSet selectedItems = new PvcsSelectionSet();
        setOptions(checkInOptions, new VmDefaultCommandOptions()
                .initializeCheckInCmdOptions(vmCmdSet, selectedItems));

        checkInOptions.setStringProperty("DIALOG_TITLE",
                VmSelectionHelper
                        .getDialogTitle(
                                selectedItems,
                                I18n.getStr(this, "CHECK_IN_DIALOG_TITLE",
                                        "Check In")));

        checkInOptions.setBooleanProperty(
                "ONE_VERSIONED_FILE",
                VmSelectionHelper.hasOnlyOneVersionedItem(selectedItems));

        boolean showRecursive = showRecursive(request, selectedItems);
        checkInOptions.setBooleanProperty("SHOW_RECURSIVE_CHECKBOX",
                showRecursive);
        SuiteGuiSettingsCmdOptions settingsOptions = VmUserOptions
                .getSuiteGuiSettingsCmdOptions(servlet, request);

        // RECURSIVE follows the user's INCLUDE_SUBPROJECTS setting. The checkbox label depends on
        // the first selected item: a project that isIn53Root but is not is53Root gets the folders
        // wording, and anything else gets the subprojects wording.
        if (showRecursive) {

            String recurseMsg;
            boolean recurse = settingsOptions.getSettings().getBooleanEntry(
                    SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS, false);
            checkInOptions.setBooleanProperty("RECURSIVE",
                    recurse);

            PvcsEntity pe = (PvcsEntity) selectedItems.getFirst();
            if (pe.isA(VmTypeManager.VM_PROJECT_ATTRID) && isIn53Root(pe)
                    && !is53Root(pe)) {
                recurseMsg = I18n.getStr(this, "GET_REVISION_RECURSE_STR_60",
                        "Operate on folders instead of project archives");
            } else {
                recurseMsg = I18n.getStr(this, "GET_REVISION_RECURSE_STR_65",
                        "Include files in subprojects");
            }
            checkInOptions.setStringProperty(
                    "RECURSE_MESSAGE", recurseMsg);
        }

        // The mapping is inverted: CHECKIN_DELETE_WORKFILE true stores DELETE_WORK_ITEM 0, and
        // false stores 1.
        boolean deleteLocalFile = settingsOptions.getSettings()
                .getBooleanEntry(
                        SuiteGuiSettingsCmdOptions.CHECKIN_DELETE_WORKFILE,
                        false);

        if (deleteLocalFile) {
            checkInOptions.setIntProperty("DELETE_WORK_ITEM", 0);
        } else {
            checkInOptions.setIntProperty("DELETE_WORK_ITEM", 1);
        }

        // WORK_ITEM_OR_PATH is removed so the first dialog starts without a work item.
        checkInOptions.clearProperty("WORK_ITEM_OR_PATH");

        commandParameters.setSelectionSet(getTextSelectionSet(selectedItems));

        return commandParameters;
    }

    protected PvcsOptions instanceOptions() {
        return new CheckInOptions();
    }

    /**
     * Turns a missing class into the unchecked NoClassDefFoundError, so the inline lazy lookups
     * need no try block.
     */
    static Class classForName(String x) {
        try {
            return Class.forName(x);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
