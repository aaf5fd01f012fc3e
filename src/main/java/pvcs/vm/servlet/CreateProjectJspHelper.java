/*
 * Drives the create-project dialog. displayPage initializes the options and then lets the base
 * class render the page. processPage gathers the submitted project options and text selections and
 * validates them. It then stores an AppletParameters bundle and the selections as request
 * attributes keyed by class name, so the helper reached by the forward can read them.
 * getDefaultCommandParameters builds the dialog's starting state (the project entity, a title and
 * the enabled selections) from what is currently selected.
 */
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
import pvcs.suite.ProjectOptions;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.suite.servlet.SuiteServletContext;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;

public class CreateProjectJspHelper extends VmDialogJspHelper {
    /**
     * Command name packed into the AppletParameters built in processPage.
     */
    public static final String CREATEPROJECT_COMMAND_NAME = "createproject";
    
    /**
     * Displays the create project dialog
     */
    public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {
            
        initializeOptions(request, servlet, true);
        super.displayPage(request, response, servlet);
    }

    /**
     * On a validation failure the error is shown and nothing is forwarded; on success control
     * passes to the processing JSP.
     */
    public void processPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {
    	
        SuiteServlet sServlet = (SuiteServlet) servlet;
        ProjectOptions options = null;
        TextSelections selections = null;

        // Get options from user, perform update button
        try {
            // Uses this class's override, so the options are already post-processed and the
            // selection set is rebuilt from them.
            CommandParameters cmdParams = getOptionsFromUser(request, servlet );
            options = (ProjectOptions) cmdParams.getOptions();    
            selections = (TextSelections) cmdParams.getSelectionSet();
            // A PvcsException here skips the attribute setup and lands in the catch below.
            options.validate();
            // Create AppletParameters to be used by AppletHelper
            AppletParameters appletParams = new AppletParameters(
                            options, CREATEPROJECT_COMMAND_NAME );
            // Store the options in request attribute so we can read them 
            // from the  next JspHelper
            request.setAttribute( appletParams.getClass().getName(), appletParams );
            // Store the selections in request attribute so we can read them 
            // from the  next JspHelper
            if( selections != null )
                request.setAttribute( TextSelections.class.getName(), selections );    
        }
        catch( PvcsException  e ) {
            // Store the selections in request attribute so we can read them 
            // from the  next JspHelper
            if( selections != null )
                request.setAttribute( selections.getClass().getName(), selections );    
            // Ignore the error since it was thrown because the user needs
            // to edit the data and update again.
            showError(request, response, servlet, e);
            // Returning here keeps an invalid submission from being forwarded.
            return;
        }
        // The forward target is resolved by getJspURI from the "pvcs.servlet.processJspURL"
        // request attribute.
        try {
            forwardIt(request, response , servlet.getServletConfig().getServletContext()
                    ,getJspURI( request, (String) request.getAttribute("pvcs.servlet.processJspURL") ));
        }
        catch( Throwable e ) {
            // Any failure while forwarding is printed and reported through showError rather than
            // propagated.
            e.printStackTrace();
            showError(request, response, servlet, e);
        }
    }
    protected CommandParameters getOptionsFromUser(HttpServletRequest request, PvcsServlet servlet )
             throws PvcsException {
            CommandParameters cmdParams  = super.getOptionsFromUser(request,servlet );
            ProjectOptions options = (ProjectOptions) cmdParams.getOptions();
            VmDefaultCommandOptions defOptionsProcessor = new VmDefaultCommandOptions();
            // Defaults are applied to the user's options before the selection set is derived from
            // those options.
            defOptionsProcessor.postProcessProjectCmdOptions( options );    
            cmdParams.setSelectionSet( getTextSelectionSet(request, servlet, options, false) );    
            return cmdParams;    
    }
    protected CommandParameters getDefaultCommandParameters( HttpServletRequest request, PvcsServlet servlet) throws PvcsException {
        ProjectOptions options = new ProjectOptions();
        CommandParameters cmdParams = new CommandParameters(options);
        // TextSelections already stored on the request take precedence over the selection read
        // directly from the request.
        TextSelections textSelections = (TextSelections) request.getAttribute(
                        TextSelections.class.getName());
        PvcsSelectionSet entitySelections = null;
        if( textSelections != null )
            entitySelections = getEntitySelectionSet( servlet, textSelections );
        else
            entitySelections = getEntitySelectionSet( request, servlet );
            
        // With nothing selected, the dialog gets bare ProjectOptions with no title, entity or
        // selection set.
        if(entitySelections == null) {
			return cmdParams;
        }
            
        // Initialize cmd options based on selections
        PvcsSelectionSet enabledSelections = new PvcsSelectionSet();
        VmDefaultCommandOptions defOptionsProcessor = new VmDefaultCommandOptions();

        // The empty enabledSelections set is filled here, and later steps use only it for the
        // entity, the title and the returned selections.
        WorkPathCmdOptions defOptions = defOptionsProcessor.initializeProjectCmdOptions(entitySelections,
        															enabledSelections);
        SuiteServletContext ssContext = VmServletContext.getVmServletContext(request);
        defOptions.setEntity(getProjectFromSelections(enabledSelections));
        // Applies the computed defaults to the options object that cmdParams already wraps.
        setOptions(options, defOptions);
        String dialogTitle; 

        // The title wording depends on isIn53Root: "Create Folder in" when true, "Create Project
        // in" otherwise.
        if (ssContext.isIn53Root())
        	dialogTitle = I18n.getStr(this,"CREATE_PROJECT_DIALOG_TITLE_60", "Create Folder in");
        else
        	dialogTitle = I18n.getStr(this,"CREATE_PROJECT_DIALOG_TITLE_65", "Create Project in");

        // The title is completed from the enabled selections and stored under "DIALOG_TITLE".
        options.setStringProperty("DIALOG_TITLE", VmSelectionHelper.getDialogTitle(enabledSelections,dialogTitle));
        
        // Convert enabled VM Selections to TextSelections
        TextSelections enabledTextSelections = getTextSelectionSet( enabledSelections );   
            
        cmdParams.setSelectionSet( enabledTextSelections );
        return cmdParams;    
    }

    /**
     * Returns a fresh ProjectOptions, the type the casts in this class expect from getOptions.
     */
    protected PvcsOptions instanceOptions() {
        return new ProjectOptions();     
    }
}
