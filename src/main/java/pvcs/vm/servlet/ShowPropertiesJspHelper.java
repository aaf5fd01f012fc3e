/*
 * Drives the Show Properties dialog pages. getDefaultCommandParameters builds the initial dialog
 * options from the current selection, computes the dialog title and the promotion group choices,
 * and flags the request where the user lacks privileges. displayPage adjusts the project flag and
 * renders the page. processPage reads the submitted options, attaches the target entity and a
 * fresh WorkPathCmdOptions, validates them, stores them as "showproperties" applet parameters and
 * forwards to the process JSP. Any failure in processPage goes to showError and ends the request.
 */
package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsSecurityException;
import pvcs.http.AppletParameters;
import pvcs.http.TextSelections;
import pvcs.i18n.I18n;
import pvcs.servlet.CommandParameters;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.util.ArrayBean;
import pvcs.vm.ShowPropertiesCmdOptions;
import pvcs.vm.ShowPropertiesOptions;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.PromotionModel;
import pvcs.vm.param.VmPrivileges;

/**  
 * A SuiteServlet helper object that provides step-type functionality
 */
public class ShowPropertiesJspHelper extends VmDialogJspHelper
{
    /**
     * Command name written into the AppletParameters built by processPage.
     */
    public static final String SHOWPROPERTIES_COMMAND_NAME = "showproperties";


    /**
     * Initailize the options parameter and send the step page back to
     * the client.
     *
     * @param request Standard servlet request object that contains
     *        the user's incoming HTTP request.
     * @param response Standard servlet response object that
     *        contains the outgoing HTTP response to send to
     *        the user's browser.
     * @exception javax.servlet.ServletException
     *            This exception is thrown by the servlets API
     *            to indicate a general servlet exception has occurred.
     */
    public void displayPage(HttpServletRequest request, HttpServletResponse response,
                            PvcsServlet servlet) throws javax.servlet.ServletException, IOException
    {
        PvcsWorkspace             workspace;
        boolean                   noProject = false;

        initializeOptions(request, servlet, true);

        workspace = VmServletContext.getVmServletContext(request).getProjectRoot().getLocator().getRootLogin().getWorkspace();
        // noProject is true when the root login has no workspace or the workspace owner is exactly
        // "Public"; only then does a NOPROJECTCONFIGUREPROJECT flag already on the request
        // survive.
        noProject = (workspace == null      ||
                     workspace.getOwner().equals("Public"));

        if (!noProject)
            request.removeAttribute("NOPROJECTCONFIGUREPROJECT");

        // Called after the flag adjustment so the rendered page sees the final request attributes.
        super.displayPage(request, response, servlet);
    }



    /**
     * Read the options entered by the user, store them as applet
     * parameters and forward to the process page.
     *
     * @param request Standard servlet request object that contains
     *        the user's incoming HTTP request.
     * @param response Standard servlet response object that
     *        contains the outgoing HTTP response to send to
     *        the user's browser.
     * @exception javax.servlet.ServletException
     *            This exception is thrown by the servlets API
     *            to indicate a general servlet exception has occurred.
     */
    public void processPage(HttpServletRequest request, HttpServletResponse response,
                            PvcsServlet servlet)
                   throws javax.servlet.ServletException, IOException
    {
        SuiteServlet          suiteServlet = (SuiteServlet) servlet;
        ShowPropertiesOptions options;
        AppletParameters      appletParameters = null;
        CommandParameters     cmdParameters = null;
        TextSelections        textSelections = null;

        try
        {
            // Returns the post-processed options together with a text selection set, both read
            // below.
            cmdParameters = getOptionsFromUser(request, servlet);
            options       = (ShowPropertiesOptions) cmdParameters.getOptions();
            textSelections = (TextSelections) cmdParameters.getSelectionSet();
            
            ArrayBean targetSelectionSet = null;
            
            // Text selections from the submitted form take priority; otherwise the selection is
            // resolved from the request itself.
            if (textSelections != null)
                targetSelectionSet = getEntitySelectionSet(servlet, textSelections);
            else
                targetSelectionSet = getEntitySelectionSet(request, servlet);

            PvcsEntity targetEntity = (PvcsEntity)targetSelectionSet.getFirst();
            
            // Entity and work path options are attached before validate so that validation sees
            // them; the work path options start with an empty first argument.
            options.setProperty("ENTITY", targetEntity);
            options.setProperty("WORKPATH_OPTIONS", new WorkPathCmdOptions("", targetEntity));
                                                                                               

            options.validate();

            appletParameters = new AppletParameters(options, SHOWPROPERTIES_COMMAND_NAME);

            // Stored under the AppletParameters class name so the process page can look it up by
            // type.
            request.setAttribute(appletParameters.getClass().getName(), appletParameters);

            if (textSelections != null)
                request.setAttribute(TextSelections.class.getName(), textSelections);
        }
        catch (PvcsException ex)
        {
            // On a validation or lookup failure, the text selections stay on the request for the
            // error display, and the forward is never attempted.
            if (textSelections != null)
                request.setAttribute(textSelections.getClass().getName(), textSelections);

            showError(request, response, servlet, ex);
        
            return;
        }

        try
        {
            // Forward target comes from the "pvcs.servlet.processJspURL" request attribute,
            // resolved through getJspURI.
            forwardIt(request, response, servlet.getServletConfig().getServletContext(),
                      getJspURI(request, (String) request.getAttribute("pvcs.servlet.processJspURL")));
        }
        catch (Throwable t)
        {
            t.printStackTrace();

            showError(request, response, servlet, t);

            return;
        }
    }

    protected CommandParameters getOptionsFromUser(HttpServletRequest request, PvcsServlet servlet) throws PvcsException
    {
        ShowPropertiesOptions defaultOptions;
        CommandParameters    commandParameters;
        
        // The superclass reads the form. Its options are then post-processed for Show Properties,
        // and its selection set is replaced by one derived from those options.
        commandParameters = super.getOptionsFromUser(request, servlet);
        defaultOptions    = (ShowPropertiesOptions) commandParameters.getOptions();

        new VmDefaultCommandOptions().postProcessShowPropertiesCmdOptions(defaultOptions);

        commandParameters.setSelectionSet(getTextSelectionSet(request, servlet, defaultOptions, false));

        return commandParameters;
    }

    protected CommandParameters getDefaultCommandParameters(HttpServletRequest request, PvcsServlet servlet) throws PvcsException
    {
    	ShowPropertiesOptions appletParameters = new ShowPropertiesOptions();
    	CommandParameters commandParameters = new CommandParameters(appletParameters);
 		TextSelections          textSelections;
        PvcsSelectionSet        initialSet;
        ShowPropertiesCmdOptions cmdOptions;
 		
    	// A text selection left on the request by an earlier step is preferred over the request's
    	// own selection.
    	textSelections = (TextSelections)request.getAttribute(TextSelections.class.getName());

    	if (textSelections != null)
    		initialSet = getEntitySelectionSet(servlet, textSelections);
    	else
			initialSet = getEntitySelectionSet(request, servlet);

    	// Without a selection, the bare default options are returned, with no title, promotion
    	// groups or privilege flags.
    	if (initialSet == null)
    	    return commandParameters;

        PvcsSelectionSet          expectedSet = new PvcsSelectionSet();
        PvcsEntity                masterEntity;
        VmDefaultCommandOptions   defaultOptions;
        PromotionModel            projPromoModel;

        defaultOptions = new VmDefaultCommandOptions();
        
        // Fills expectedSet while building the options; its first element becomes the master
        // entity used for everything below.
        cmdOptions = defaultOptions.initializeShowPropertiesCmdOptions(initialSet, expectedSet);

        //-----Set the master entity
        masterEntity = (PvcsEntity)expectedSet.getFirst();
        cmdOptions.setEntity(masterEntity);
        cmdOptions.setWorkPathCmdOptions(new WorkPathCmdOptions("", masterEntity));

        // Copy the basic command options into the applet parameters
        setOptions(appletParameters, cmdOptions);

        String  dialogTitle;

        // Title is derived from the expected set, with "Show Properties" as the localized fallback
        // text.
        dialogTitle = VmSelectionHelper.getDialogTitle(expectedSet, I18n.getStr(this,
                                          "SHOW_PROPERTIES_DIALOG_TITLE", "Show Properties"));

        appletParameters.setStringProperty("DIALOG_TITLE", dialogTitle);

    	// The dialog works on the expected set rather than the initial one.
    	commandParameters.setSelectionSet(getTextSelectionSet(expectedSet));

    	String[] promotionGroups = null;


        // Choices exist only for a project with a promotion model: NONE comes first, then each
        // development node name. For example, nodes ["Dev", "QA"] give n = 2 and the array [NONE,
        // "Dev", "QA"] of length 3, and the command service stores null when NONE is chosen.
        if (masterEntity.isA(VmTypeManager.VM_PROJECT_ATTRID))
        {
            projPromoModel = VmCmdSet.getCmdSet().getPromotionModel(masterEntity);
            if (projPromoModel != null)
            {
                Vector   nodeNames = projPromoModel.getDevNodeNames();
        		int       n =  nodeNames.size();
        		int       i;
        		
        		promotionGroups = new String[n + 1];

        		promotionGroups[0] = ShowPropertiesCmdOptions.NONE;
        		
        		for (i = 0; i < n; i++)
        		    promotionGroups[i + 1] = (String)nodeNames.elementAt(i);
            }
        }
        
        // Left unset when the entity is not a project or has no promotion model.
        if (promotionGroups != null)
        	appletParameters.setProperty("PROMOTION_GROUPS", promotionGroups);

        // Each of these two flags is set only when the privilege is missing; VIEWARCHIVEHEADER
        // below is instead set when viewing is allowed.
        if (!PrivilegeHelper.hasPrivilege(servlet.getPvcsHttpSession(request), masterEntity, VmPrivileges.MODIFY_PROJECT))
            request.setAttribute("NOFOLDERCHANGEFOLDER", "NOFOLDERCHANGEFOLDER");

        if (!PrivilegeHelper.hasPrivilege(servlet.getPvcsHttpSession(request), masterEntity, VmPrivileges.CONFIGURE_PROJECT))
            request.setAttribute("NOPROJECTCONFIGUREPROJECT", "NOPROJECTCONFIGUREPROJECT");
        
        if (canViewArchive(request, servlet, masterEntity))
            request.setAttribute("VIEWARCHIVEHEADER", "VIEWARCHIVEHEADER");

    	return commandParameters;
	}

    protected PvcsOptions instanceOptions()
    {
        return new ShowPropertiesOptions();
    }    

    protected boolean canViewArchive(HttpServletRequest request, PvcsServlet servlet, PvcsEntity entity)
    {
        boolean canView = true;
        
        // Viewing needs both the VIEW_ARCHIVE_HEADER privilege and a passing access check on the
        // entity's container, so the initial true is always overwritten.
        canView = PrivilegeHelper.hasPrivilege(servlet.getPvcsHttpSession(request), entity, VmPrivileges.VIEW_ARCHIVE_HEADER);

        if (canView)
        {
            try
            {
                // Only a PvcsSecurityException from this check turns the result to false; other
                // exceptions propagate to the caller.
                entity.getPvcsContainer().checkAccess(131073);
            }
            catch(PvcsSecurityException se)
            {
                canView = false;
            }
        }
        
        return canView;
    }
}
