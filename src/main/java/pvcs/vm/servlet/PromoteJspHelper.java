/*
 * Backs a promotion-group dialog with three paths. The display path prepares options and then
 * hands off to the superclass page. The default path builds a PromoteOptions that carries nested
 * assign, change and unassign options, the selected items, a title, a recursion flag and the
 * promotion group names from the first item's promotion model. The submit path builds one options
 * object chosen by the ACTION_TYPE request parameter and fills it from request parameters. It
 * validates that object, stores it as applet parameters together with the selections as request
 * attributes, and forwards to a JSP; failures on any path go to showError.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.html.URLUTF8Codec;
import pvcs.http.AppletParameters;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.servlet.SuiteHttpSession;
import pvcs.util.BaseProperties;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.param.AssignPromoGroupOptions;
import pvcs.vm.param.ChangePromoGroupOptions;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;
import pvcs.vm.param.PromoteCmdOptions;
import pvcs.vm.param.PromoteOptions;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;
import pvcs.vm.param.UnassignPromoGroupOptions;
import pvcs.vm.param.VmNoPromotionModelException;

public class PromoteJspHelper extends VmDialogJspHelper {
    public final static String      PROMOTE_COMMAND_NAME = "promote";
    /**
     * Names both the request parameter that picks the action and the applet property that passes
     * it on to the JSP.
     */
    public final static String      ACTION_TYPE = "ACTION_TYPE";
    /**
     * Values of ACTION_TYPE compared in getUserData; each one selects a different options class.
     */
    public final static String      ACTION_TYPE_PROMOTE = "ACTION_TYPE_PROMOTE";
    public final static String      ACTION_TYPE_ASSIGN = "ACTION_TYPE_ASSIGN";
    public final static String      ACTION_TYPE_CHANGE = "ACTION_TYPE_CHANGE";
    public final static String      ACTION_TYPE_UNASSIGN = "ACTION_TYPE_UNASSIGN";

    public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
      throws ServletException, IOException{
        // Runs before super.displayPage so the options are prepared before the page is rendered.
        initializeOptions(request, servlet, true);
        super.displayPage(request, response, servlet);
    }

    public void processPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
      throws ServletException, IOException {
        BaseProperties  appletParameters = null;
        TextSelections  tss = null;
        try {
            CommandParameters userData = getOptionsFromUser(request, servlet);
            PvcsOptions options = userData.getOptions();
            tss = (TextSelections)userData.getSelectionSet();
            // Validation happens before anything is stored, so a PvcsException here skips the
            // applet parameters and goes straight to the error page.
            options.validate();

            SuiteHttpSession  session = (SuiteHttpSession)servlet.getPvcsHttpSession(request);
            appletParameters = new AppletParameters(options, PROMOTE_COMMAND_NAME);
            // The raw action type is copied unchanged so the JSP can tell which of the four
            // actions was submitted.
            appletParameters.setStringProperty(ACTION_TYPE,
              URLUTF8Codec.decode(request.getParameter(ACTION_TYPE)));
            request.setAttribute(appletParameters.getClass().getName(), appletParameters);
            if (tss != null) {
                request.setAttribute(TextSelections.class.getName(), tss);
            }
        }
        catch(PvcsException e) {
            // Selections that were already read are put back on the request so the error page
            // still has them.
            if (tss != null) {
                request.setAttribute(tss.getClass().getName(), tss);
            }
            showError(request, response, servlet, e);
            return;
        }
        try {
            // The target JSP comes from the "pvcs.servlet.processJspURL" request attribute,
            // resolved through getJspURI.
            forwardIt(request, response, servlet.getServletConfig().getServletContext(),
              getJspURI(request, (String)request.getAttribute("pvcs.servlet.processJspURL")));
        } catch (Throwable e) {
	    e.printStackTrace();
            showError(request, response, servlet, e);
            return;
        }
    }

    // Gets called from processPage.
    protected CommandParameters getOptionsFromUser(HttpServletRequest request, PvcsServlet servlet) throws
      PvcsException {
        // Options come from getUserData; only assign options get extra default post-processing
        // before the selections are attached.
        CommandParameters userData = getUserData(request);
        PvcsOptions opts = userData.getOptions();
        if (opts instanceof AssignPromoGroupOptions) {
            new VmDefaultCommandOptions().postProcessAssignPromoGroupCmdOptions(
              (AssignPromoGroupOptions)opts);
        }
        TextSelections selections = getTextSelectionSet(request, servlet, opts, false);
        userData.setSelectionSet(selections);
        return userData;
    }

    protected CommandParameters getDefaultCommandParameters(HttpServletRequest request, PvcsServlet servlet) throws
      PvcsException {
        PromoteOptions popts = new PromoteOptions();
        AssignPromoGroupOptions aopts = new AssignPromoGroupOptions();
        ChangePromoGroupOptions copts = new ChangePromoGroupOptions();
        UnassignPromoGroupOptions uopts = new UnassignPromoGroupOptions();

        CommandParameters retval = new CommandParameters(popts);

        // A TextSelections request attribute, when present, takes priority over selections derived
        // from the request itself.
        TextSelections selections = (TextSelections)request.getAttribute(
          TextSelections.class.getName());

        PvcsSelectionSet pvcsEntities = null;
        if (selections != null) {
            pvcsEntities = getEntitySelectionSet(servlet, selections);
        } else {
            pvcsEntities = getEntitySelectionSet(request, servlet);
        }

        // With no entities the result is a bare PromoteOptions, with no nested options, title,
        // recursion flag or promotion groups.
        if (pvcsEntities==null) {
            // just leave defaults
            return retval;
        }

        // Starts empty and is passed to initializeAssignToPromoGroupCmdOptions; afterwards it
        // supplies the title, the recursion check, the returned selections and the first entity.
        PvcsSelectionSet versionedItems = new PvcsSelectionSet();
        VmDefaultCommandOptions vmDefaults = new VmDefaultCommandOptions();

        // Only the assign options are derived from the selection; the change, unassign and promote
        // options are loaded from freshly created command options.
        setOptions(aopts, vmDefaults.initializeAssignToPromoGroupCmdOptions(pvcsEntities, versionedItems));
        setOptions(copts, new MoveToPromoGroupCmdOptions());
        setOptions(uopts, new RemoveFromPromoGroupCmdOptions());
        setOptions(popts, new PromoteCmdOptions());

        popts.setAssignPromoGroupOptions(aopts);
        popts.setChangePromoGroupOptions(copts);
        popts.setUnassignPromoGroupOptions(uopts);

        // Falls back to the localized "Promotion Group" text when building the title for the
        // versioned items.
        String title = VmSelectionHelper.getDialogTitle(versionedItems, I18n.getStr(this, "PRMOTION_GROUP_DIALOG_TITLE", "Promotion Group"));
        popts.setStringProperty("DIALOG_TITLE", title);

        boolean showRecursive = showRecursive(request, versionedItems);
        popts.setBooleanProperty("SHOW_RECURSIVE_CHECKBOX", showRecursive);
        // RECURSIVE is only set when the checkbox is shown; its default is the user's
        // INCLUDE_SUBPROJECTS GUI setting, or false if that entry is absent.
        if (showRecursive) {
            SuiteGuiSettingsCmdOptions guiSettings = VmUserOptions.getSuiteGuiSettingsCmdOptions(
              servlet, request);
            boolean recursiveDefault = guiSettings.getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS, false);
            popts.setBooleanProperty("RECURSIVE", recursiveDefault);
        }

        TextSelections vs = getTextSelectionSet(versionedItems);
        retval.setSelectionSet(vs);

        PvcsEntity firstEntity = null;
        PromotionModel promotionModel = null;

        if (versionedItems != null) {
            firstEntity = (PvcsEntity)versionedItems.getFirst();
        }

        // Only the first versioned item's promotion model is consulted; if there is no first item
        // or no model, VmNoPromotionModelException is thrown.
        if (firstEntity != null) {
            promotionModel = VmCmdSet.getCmdSet().getPromotionModel(firstEntity);
        }
        else {
            throw new VmNoPromotionModelException();
        }

        if (promotionModel == null) {
            throw new VmNoPromotionModelException();
        }

        // Node names are copied into an array in Vector order, so a model with groups A, B and C
        // gives PROMOTION_GROUPS {A, B, C}.
        Vector groups = promotionModel.getAllNodeNames();
        String[] grouparray = new String[groups.size()];
        groups.copyInto(grouparray);
        popts.setProperty("PROMOTION_GROUPS", grouparray);
        return retval;
    }

    protected CommandParameters getUserData(HttpServletRequest request) {
        // Create the options for the requested action type.
        PvcsOptions opts = null;
        String actionType = URLUTF8Codec.decode(request.getParameter(ACTION_TYPE));
        if (actionType != null) {
            if (actionType.equals(ACTION_TYPE_PROMOTE)) {
                opts = new PromoteOptions();
            }
            else if (actionType.equals(ACTION_TYPE_ASSIGN)) {
                opts = new AssignPromoGroupOptions();
            }
            else if (actionType.equals(ACTION_TYPE_CHANGE)) {
                opts = new ChangePromoGroupOptions();
            }
            else if (actionType.equals(ACTION_TYPE_UNASSIGN)) {
                opts = new UnassignPromoGroupOptions();
            }
        }
        // The chosen options type decides which request parameters are read. Parameters that are
        // absent leave the defaults in place, and values are trimmed, so " DEV " is stored as
        // "DEV".
        String[] propertyNames = opts.getPropertyNames();
        for (int i = 0; i < propertyNames.length; i++) {
            String name = propertyNames[i];
            String value = URLUTF8Codec.decode(request.getParameter(name));
            if (value != null) {
                opts.setProperty(name, value.trim());
            }
        }
        return new CommandParameters(opts);
    }

    protected PvcsOptions instanceOptions() {
        return null;
    }
}
