/*
 * Drives the copy dialog in two phases: displayPage sets up default options and a navigation
 * helper before showing the page, and processPage reads the submitted form, validates it and
 * forwards to the processing JSP. The two phases pass data through request attributes keyed by
 * class names, which is how the next helper finds the AppletParameters and TextSelections stored
 * here. getDefaultCommandParameters derives the starting options from the current selection and
 * rejects a first enabled selection that is not a versioned item. The navigation helper is also
 * kept in the m_navInfo field, which every displayPage call replaces.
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
import pvcs.servlet.FrameJspHelper;
import pvcs.servlet.PvcsServlet;
import pvcs.suite.CopyMoveInvalidTypeException;
import pvcs.suite.CopyOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.servlet.NavigationPageHelper;
import pvcs.suite.servlet.SuiteServlet;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.VmTypeManager;

public class CopyJspHelper extends VmDialogJspHelper {
    public static final String COMMAND_NAME = "copy";

    public CopyJspHelper() {
        super();
    }

    public void displayPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {

        initializeOptions(request, servlet, true);
        String projectTreePath = FrameJspHelper.getProjectTreePath(request.getRequestURI());
        request.setAttribute("PROJECT_TREE_PATH", projectTreePath);

        SuiteServlet sServlet = (SuiteServlet) servlet;
        PvcsProjectRoot root = sServlet.getRoot();
        String rootName = sServlet.getRootName();
        // The servletpath attribute must already be on the request; a null value would throw at
        // the startsWith check below. A leading slash is dropped, so "/dev" becomes "dev".
        String servletPath = (String) request.getAttribute("servletpath");
        //convert /dev to dev
        if( servletPath.startsWith("/"))
            servletPath = servletPath.substring(1);
        
        // Built from the servlet's project root on every display and published under
        // NavigationPageHelper's class name so the page can look it up.
        m_navInfo = new NavigationPageHelper(root);
        m_navInfo.setServletPath(servletPath);
        // now store the value in the request
        request.setAttribute(NavigationPageHelper.class.getName(), m_navInfo);
        // Called last, so every attribute set above is already on the request when the base class
        // displays the page.
        super.displayPage(request, response, servlet);
    }
    
    /**
     * Failures in reading or validating the form stop the flow with showError. Only validated
     * options reach the forward to the process JSP.
     */
    public void processPage(HttpServletRequest request, HttpServletResponse response, PvcsServlet servlet)
            throws ServletException, IOException {
    	
        SuiteServlet sServlet = (SuiteServlet) servlet;
        CopyOptions options = null;
        TextSelections selections = null;

        // Get options from user, perform update button
        try {
            CommandParameters cmdParams = getOptionsFromUser(request, servlet );
            options = (CopyOptions) cmdParams.getOptions();    
            selections = (TextSelections) cmdParams.getSelectionSet();    
            // Options and selections are assigned before validate runs. If validation throws, the
            // catch below still has non-null selections and keeps them on the request. If
            // getOptionsFromUser throws instead, selections is still null and nothing is stored.
            options.validate();
            // Create AppletParameters to be used by AppletHelper
            AppletParameters appletParams = new AppletParameters(
                            options, COMMAND_NAME );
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
            // Returning here skips the forward, so the process JSP is never reached with options
            // that failed to parse or validate.
            return;
        }
        try {
            // The target comes from the pvcs.servlet.processJspURL request attribute, resolved
            // through getJspURI. Any Throwable, runtime errors included, is printed and shown
            // through showError instead of propagating to the container.
            forwardIt(request, response , servlet.getServletConfig().getServletContext()
                    ,getJspURI( request, (String) request.getAttribute("pvcs.servlet.processJspURL") ));
        }
        catch( Throwable e ) {
            e.printStackTrace();
            showError(request, response, servlet, e);
        }
    }
    /**
     * Takes the options parsed by the base class and applies copy-specific post-processing. It
     * then replaces the selection set with text selections built from the request and the
     * processed options, so the selection reflects any changes the post-processing made.
     */
    protected CommandParameters getOptionsFromUser(HttpServletRequest request,
                                                    PvcsServlet servlet )
             throws PvcsException {
            CommandParameters cmdParams  = super.getOptionsFromUser(request,servlet );
            CopyOptions options = (CopyOptions) cmdParams.getOptions();
            VmDefaultCommandOptions defOptionsProcessor = new VmDefaultCommandOptions();
            defOptionsProcessor.postProcessCopyCmdOptions( options  );    
            cmdParams.setSelectionSet( getTextSelectionSet(request, servlet, options, false) );
            return cmdParams;
        
    }
    /**
     * Builds the dialog defaults with RECURSIVE turned off. Selections come from a TextSelections
     * request attribute when one is present, otherwise from the request itself. If neither yields
     * a selection set, the options go back without any selections.
     */
    protected CommandParameters getDefaultCommandParameters(
            HttpServletRequest request, PvcsServlet servlet)
            throws PvcsException {
        CopyOptions options = new CopyOptions();
        options.setBooleanProperty("RECURSIVE", false);
        CommandParameters cmdParams = new CommandParameters(options);
        TextSelections textSelections = (TextSelections) request.getAttribute(
                        TextSelections.class.getName());
        PvcsSelectionSet entitySelections = null;
        if( textSelections != null ){
            entitySelections = getEntitySelectionSet( servlet, textSelections );
        }
        else
            entitySelections = getEntitySelectionSet( request, servlet );
        
        if( entitySelections == null )
            return cmdParams;
            
        // Initialize cmd options based on selections
        PvcsSelectionSet enabledSelections = new PvcsSelectionSet();
        VmDefaultCommandOptions defOptionsProcessor = new VmDefaultCommandOptions();
        // enabledSelections starts empty and is read afterwards, so initializeCopyCmdOptions fills
        // it with the selections it keeps. setOptions then copies the returned defaults into
        // options.
        setOptions(options, defOptionsProcessor.initializeCopyCmdOptions(entitySelections,
                                    enabledSelections));
        options.setStringProperty("DIALOG_TITLE", 
            VmSelectionHelper.getDialogTitle( enabledSelections, 
            I18n.getStr(this, "COPY_DIALOG_TITLE", "Copy") ) );
        
        // Convert enabled VM Selections to TextSelections
        PvcsSelectionSet enabledEntitySelections = enabledSelections;
        TextSelections enabledTextSelections = getTextSelectionSet( enabledEntitySelections );
            
        // Validate selections #1
        PvcsEntity oneRequired = (PvcsEntity) enabledEntitySelections.getFirst();
        // Only the first enabled selection is checked. An empty set yields null and passes. A
        // first entry that is not a versioned item, such as a project, throws
        // CopyMoveInvalidTypeException.
        if( oneRequired != null
         && ! oneRequired.isA( VmTypeManager.VERSIONEDITEM_ATTRID ))
            throw new CopyMoveInvalidTypeException();
            
        cmdParams.setSelectionSet(enabledTextSelections);
        return cmdParams;
        
    }
    protected PvcsOptions instanceOptions() {
        return new CopyOptions();     
    }
    /**
     * Overwritten on each displayPage call with the helper that was also placed on that request.
     */
    private NavigationPageHelper m_navInfo;
}
