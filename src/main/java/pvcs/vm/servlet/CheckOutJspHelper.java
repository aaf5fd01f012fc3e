/*
 * Drives the check-out dialog for the web client. displayPage fills in default options before
 * rendering. processPage parses and validates the submitted form, then forwards to a processing
 * JSP with AppletParameters and the selection set stored as request attributes.
 * getDefaultCommandParameters builds the first dialog state from the selection and the user's GUI
 * settings: the overwrite and newer-only choices, the promotion groups for the first selected
 * item, and the date format pattern. getOptionsFromUser applies the servlet's date format, moves a
 * submitted work item into WORKING_FOLDER, and always rebuilds the selection set in file mode.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Vector;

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
import pvcs.vm.DefaultDevPromoGroupAttribute;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.CheckOutOptions;
import pvcs.vm.param.PromotionModel;
import pvcs.workitem.PvcsWorkItem;

public class CheckOutJspHelper extends VmDialogJspHelper {

    public static final String CHECKOUT_COMMAND_NAME = "checkout";
    /**
     * Cached TextSelections class whose name is the request-attribute key for the selection set;
     * it is filled on first use through classForName.
     */
    static Class textSelectionsClass;

    public void displayPage(HttpServletRequest request,
            HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {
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
            CheckOutOptions checkOutCmdOptions = (CheckOutOptions) commandParms
                    .getOptions();
            textSelections = (TextSelections) commandParms.getSelectionSet();
            // Validation happens before any attribute is stored, so invalid options go straight to
            // the error page.
            checkOutCmdOptions.validate();
            SuiteHttpSession sh = (SuiteHttpSession) servlet
                    .getPvcsHttpSession(request);
            AppletParameters ap = new AppletParameters(checkOutCmdOptions,
                    CHECKOUT_COMMAND_NAME);

            request.setAttribute(ap.getClass().getName(), ap);
            if (textSelections != null) {
                // The first use resolves the class and caches it in the static field; later
                // requests reuse it.
                request.setAttribute(
                        ((textSelectionsClass == null) ? (textSelectionsClass = classForName("pvcs.http.TextSelections"))
                                : textSelectionsClass).getName(),
                        textSelections);
            }

        } catch (PvcsException pe) {
            // On a PvcsException, the selections are still stored if they were already read, keyed
            // by their runtime class name, before showError; the return skips the forward.
            if (textSelections != null) {
                request.setAttribute(textSelections.getClass().getName(),
                        textSelections);
            }
            showError(request, response, servlet, pe);
            return;
        }
        try {
            ServletContext sc = servlet.getServletConfig().getServletContext();
            // The forward target comes from the pvcs.servlet.processJspURL attribute; any failure
            // here is printed and shown through showError.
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

        CheckOutOptions cmdOptions = (CheckOutOptions) commandParms
                .getOptions();
        // The servlet's date format is applied before post-processing, so the options carry it
        // from this point on.
        cmdOptions.setDateFormat(((VmServlet) servlet).getDateFormat());

        VmDefaultCommandOptions cmdSettings = new VmDefaultCommandOptions();
        cmdSettings.postProcessCheckOutCmdOptions(cmdOptions);

        // WORK_ITEM_IS_TARGET is true only when a work item was submitted and ONE_VERSIONED_FILE
        // is true; otherwise it is set to false explicitly.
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

        // A submitted work item becomes the WORKING_FOLDER path and the work item property is
        // removed; without one, WORKING_FOLDER is cleared. WORKING_FOLDER_ORIGINAL_VALUE is
        // cleared either way.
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

        commandParms.setSelectionSet(getTextSelectionSet(request, servlet,
                cmdOptions, true)); // mode is always file
        return commandParms;
    }

    protected CommandParameters getDefaultCommandParameters(
            HttpServletRequest request, PvcsServlet servlet)
            throws PvcsException {
        CheckOutOptions checkOutOptions = new CheckOutOptions();
        // The date format is set on the fresh options first; the cast means this helper works only
        // with a VmServlet.
        checkOutOptions.setDateFormat(((VmServlet) servlet).getDateFormat());
        CommandParameters commandParameters = new CommandParameters(
                checkOutOptions);

        // Selections already stored on the request are used first; otherwise the inherited
        // overload resolves them from the request. If neither yields a selection, the bare options
        // are returned.
        TextSelections cmdSet = (TextSelections) request
                .getAttribute(((textSelectionsClass == null) ? (textSelectionsClass = classForName("pvcs.http.TextSelections"))
                        : textSelectionsClass).getName());
        PvcsSelectionSet vmCmdSet = null;
        if (cmdSet != null) {
            vmCmdSet = getEntitySelectionSet(servlet, cmdSet);
        } else {
            vmCmdSet = getEntitySelectionSet(request, servlet);
        }

        if (vmCmdSet == null) {
            return commandParameters;
        }

        // selectedItems starts empty and is passed to initializeCheckOutCmdOptions with the
        // resolved selection. The code after this reads it for the title, the single-file flag,
        // recursion, the selection set and the promotion groups.
        PvcsSelectionSet selectedItems = new PvcsSelectionSet();
        setOptions(checkOutOptions, new VmDefaultCommandOptions()
                .initializeCheckOutCmdOptions(vmCmdSet, selectedItems));

        checkOutOptions.setStringProperty("DIALOG_TITLE",
                VmSelectionHelper.getDialogTitle(selectedItems, I18n.getStr(
                        this,"CHECK_OUT_DIALOG_TITLE","Check Out")));

        checkOutOptions.setBooleanProperty(
                "ONE_VERSIONED_FILE",
                VmSelectionHelper.hasOnlyOneVersionedItem(selectedItems));

        boolean showRecursive = showRecursive(request, selectedItems);
        checkOutOptions.setBooleanProperty(
                "SHOW_RECURSIVE_CHECKBOX", showRecursive);
        SuiteGuiSettingsCmdOptions settingsOptions = VmUserOptions
                .getSuiteGuiSettingsCmdOptions(servlet, request);

        // Applies only when the recursive checkbox is shown. RECURSIVE follows
        // INCLUDE_SUBPROJECTS, and the label uses the folders wording for a project that
        // isIn53Root but is not is53Root, and the subprojects wording otherwise.
        if (showRecursive) {

            String recurseMsg;

            boolean recurse = settingsOptions.getSettings().getBooleanEntry(
                    SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS, false);
            checkOutOptions.setBooleanProperty("RECURSIVE",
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
            checkOutOptions.setStringProperty(
                    "RECURSE_MESSAGE", recurseMsg);

        }

        // ONLY_IF_REVISION_NEWER follows NEWERTHAN_WORKFILE, defaulting to false.
        // OVERWRITE_WORKITEM is copied from CHECKOUT_OVERWRITE_WORKFILE as stored, defaulting to 2
        // when unset.
        boolean newerThanWorkItem = settingsOptions
                .getSettings()
                .getBooleanEntry(
                        SuiteGuiSettingsCmdOptions.NEWERTHAN_WORKFILE, false);

        checkOutOptions.setBooleanProperty("ONLY_IF_REVISION_NEWER",
                newerThanWorkItem);

        int overwriteLocalFile = settingsOptions
                .getSettings()
                .getIntEntry(
                        SuiteGuiSettingsCmdOptions.CHECKOUT_OVERWRITE_WORKFILE,
                        2);

        checkOutOptions.setIntProperty("OVERWRITE_WORKITEM", overwriteLocalFile);

        commandParameters.setSelectionSet(getTextSelectionSet(selectedItems));

        // The promotion group list puts the default development group text first, followed by the
        // model's development node names; for example, two names give an array of three. With no
        // first item or no promotion model, PROMOTION_GROUPS is left unset.
        String promoGroups[] = null;
        PvcsEntity pe = (PvcsEntity) selectedItems.getFirst();
        if (pe != null) {
            PromotionModel pm = VmCmdSet.getCmdSet().getPromotionModel(pe);
            if (pm != null) {
                Vector models = pm.getDevNodeNames();
                int count = models.size();
                promoGroups = new String[count + 1];
                promoGroups[0] = DefaultDevPromoGroupAttribute.DEFAULT_DEV_GROUP_TEXT;
                for (int i = 0; i < count; i++) {
                    promoGroups[i + 1] = (String) models.elementAt(i);
                }
            }
        }
        if (promoGroups != null) {
            checkOutOptions.setProperty(
                    "PROMOTION_GROUPS", promoGroups);
        }

        // DATE_FORMAT holds the pattern string of the servlet context's date format, so the dialog
        // receives the format as text.
        checkOutOptions.setStringProperty(
                "DATE_FORMAT",
                VmServletContext
                        .getVmServletContext(request).getDateFormat()
                        .toPattern());
        // WORK_ITEM_OR_PATH is removed so the dialog opens without a work item.
        checkOutOptions.clearProperty("WORK_ITEM_OR_PATH");

        return commandParameters;
    }

    protected PvcsOptions instanceOptions() {
        return new CheckOutOptions();
    }

    /**
     * Converts a missing class into the unchecked NoClassDefFoundError, so the inline lazy lookups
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
