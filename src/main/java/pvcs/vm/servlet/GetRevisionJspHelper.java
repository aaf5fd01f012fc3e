package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.GenericServlet;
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
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.CheckOutOptions;
import pvcs.vm.param.PromotionModel;
import pvcs.workitem.PvcsWorkItem;

/**
 *   Helper for Get revision
 **/
public class GetRevisionJspHelper extends VmDialogJspHelper
{
    /**
     * Command name handed to AppletParameters in processPage, so the applet knows which command to
     * run with these options.
     */
    public static final String GET_REVISION_COMMAND_NAME = "getrevision";
    
    /**
     *   Display the Get revision dialog
     **/
    public void displayPage(HttpServletRequest p_req1, HttpServletResponse p_resp,
        PvcsServlet p_servlet)
    throws ServletException, IOException
    {
		// Options are set up before the base class renders the dialog, so the page shows them.
		initializeOptions( p_req1, p_servlet, true );
		super.displayPage( p_req1, p_resp, p_servlet );
    }

    /**
     *   Process Get revision
	 *
     **/
    public void processPage(HttpServletRequest p_req1, HttpServletResponse p_resp,
        PvcsServlet p_servlet)
    throws ServletException, IOException
    {
        // Selections are kept outside the try so the catch block can put them back on the request,
        // letting the error page keep what the user picked.
        CheckOutOptions l_options;
		TextSelections l_selections = null;
        try
        {
            //  extract parameters from user
            CommandParameters l_cmd = getOptionsFromUser( p_req1, p_servlet );
            l_options = (CheckOutOptions) l_cmd.getOptions();
            l_selections = (TextSelections)l_cmd.getSelectionSet();

            //  If any parameters are missing, throw an exception here
            l_options.validate();

            //  Look up the user's session
            SuiteHttpSession l_session = (SuiteHttpSession)p_servlet.getPvcsHttpSession(p_req1);

            //  Set up and return an AppletParameters object
            AppletParameters l_appletParams = new AppletParameters(
                l_options, GET_REVISION_COMMAND_NAME );
            p_req1.setAttribute(l_appletParams.getClass().getName(),
                l_appletParams );		
			// Stored under the TextSelections class name, the key getDefaultCommandParameters
			// reads, so a redisplay reuses the same selection rather than building a second one.
			if( l_selections != null )
				p_req1.setAttribute(TextSelections.class.getName(), l_selections );		
        }
        catch (PvcsException l_e)
        {
			// Keyed by the runtime class name here; that matches the TextSelections key only when
			// the object is exactly a TextSelections.
			if( l_selections != null )
				p_req1.setAttribute(l_selections.getClass().getName(), l_selections );									
			showError(p_req1, p_resp, p_servlet, l_e);									
            return;
        }
    
        // Forward the request to the applet jsp page to provide user-visual
        //    feedback while the applet is downloaded
        try
        {
            // The forward target comes from the "pvcs.servlet.processJspURL" request attribute, so
            // that attribute must be set before processPage runs.
            forwardIt(p_req1, p_resp,
                ((GenericServlet)p_servlet).getServletConfig().getServletContext(),
                getJspURI( p_req1, (String)p_req1.getAttribute(
                    "pvcs.servlet.processJspURL")));
        }
        //  We're going to catch absolutely EVERYTHING here - If we didn't,
        //  the exception would terminate the connection to this user
        //  without telling her anything happened.
        catch (Throwable l_exc2)
        {
            // Throwable is caught so that even errors reach showError instead of dropping the
            // user's connection without a message.
            l_exc2.printStackTrace();
            showError( p_req1, p_resp, p_servlet, l_exc2 );
        }
    }

    /**
     *   Get the user's options. All GUI components store
     *   their current values in the Options object, a set
     *   of names with values.
     *
     *@param p_request HttpRequest as delivered by the user's selections.
     *@param p_servlet The Application's Servlet Object.
     *@return CommandParameters containing CheckOutOptions and
     *   a list of selections
     **/
    protected CommandParameters getOptionsFromUser(HttpServletRequest p_request,
        PvcsServlet p_servlet )
    throws PvcsException
    {
        // The base class builds the options from the request; everything below rewrites those
        // options in place.
        CommandParameters l_cmdParams = super.getOptionsFromUser(p_request, p_servlet);

        CheckOutOptions l_options = (CheckOutOptions)l_cmdParams.getOptions();
        VmServlet l_vmServlet = (VmServlet)p_servlet;

        l_options.setDateFormat(l_vmServlet.getDateFormat());

        //
        //  Test to see if we're using "WORKPATH" (stored in options) or if we
        //  want to force "WORKING_FOLDER".
        //
        if( l_options.getBooleanPropertySafe("USE_WORKPATH_ATTRIBUTE",true) )
        {
            // Only runs when the flag is already true or missing, so a missing flag ends up stored
            // as true while an explicit false is left alone.
            l_options.setBooleanProperty("USE_WORKPATH_ATTRIBUTE",true);
        }

        // Shared get-command post-processing must run before the work item and WORKING_FOLDER
        // rules below, since those rules replace the properties it sees.
        new VmDefaultCommandOptions().postProcessGetCmdOptions( l_options );
    
        boolean l_singleSelection = l_options.getBooleanPropertySafe(
			"ONE_VERSIONED_FILE", false );

        //
        //  If a work item is set and only one versioned file is selected,
        //  use the workfile as the get target.
        //
        boolean l_workItemIsPath = l_options.getPropertySafe(
            "WORK_ITEM_OR_PATH") != null;
        
        // The work item becomes the get target only when exactly one versioned file is selected;
        // with several files a single target path would not make sense.
        if( l_singleSelection && l_workItemIsPath )
            l_options.setBooleanProperty("WORK_ITEM_IS_TARGET",true);
        else
            l_options.setBooleanProperty("WORK_ITEM_IS_TARGET",false);
        
        //  If the user had specified a WorkItem, its path goes into WORKING_FOLDER
        //  for processing; otherwise WORKING_FOLDER is cleared.
        PvcsWorkItem l_item = (PvcsWorkItem)l_options.getPropertySafe(
            "WORK_ITEM_OR_PATH");
        // The saved original value is always dropped, so a stale folder from an earlier request is
        // never brought back.
        l_options.clearProperty("WORKING_FOLDER_ORIGINAL_VALUE");

        if( l_item != null )
        {
            // WORK_ITEM_OR_PATH is cast to PvcsWorkItem, so any other type stored there throws
            // ClassCastException. Its path is copied first, then the pointer is cleared so only
            // the string stays in the options.
            l_options.setStringProperty("WORKING_FOLDER", l_item.getPath() );
            l_options.clearProperty("WORK_ITEM_OR_PATH");
        }
        else
            l_options.clearProperty("WORKING_FOLDER");
        
        //  Pick up Selections
        l_cmdParams.setSelectionSet(
            getTextSelectionSet(p_request, p_servlet, l_options, true));

        return l_cmdParams;
    }


    /**
     *   Generate a *default* CmdParams obj that represents the initial values
     *     that will appear in the dialogs options components.
     *
     *@param p_req HttpRequest as delivered by the user's selections.
     *@param p_servlet The Application's Servlet Object.
     *@return CommandParameters containing the default options and selections.
     **/
    protected CommandParameters getDefaultCommandParameters( HttpServletRequest p_req, 
        PvcsServlet p_servlet )
    throws PvcsException
    {
        // These defaults fill the dialog when it first opens, before the user has changed
        // anything.
        CheckOutOptions l_options = new CheckOutOptions();
		l_options.setDateFormat(((VmServlet)p_servlet).getDateFormat());
        CommandParameters l_cmdParams = new CommandParameters( l_options );
    
        //  Get TextSelections -- looking in the request first
        //
        TextSelections l_textSelections = (TextSelections)p_req.getAttribute(TextSelections.class.getName());
        PvcsSelectionSet l_selections = null;
        //  Prevents the possibility of two different selections...
        if( l_textSelections != null )
            l_selections = getEntitySelectionSet( p_servlet, l_textSelections );
        else
            l_selections = getEntitySelectionSet( p_req, p_servlet );

        // With nothing selected, the bare options with only the date format are returned, and no
        // title, recursion or promotion groups are set.
        if( l_selections == null )
            return l_cmdParams;
    
        //  a second set to handle the replacements.
        PvcsSelectionSet l_selectionsWithNoRP = new PvcsSelectionSet();

        //  the following is a shared method by many commands.
        setOptions( l_options, new VmDefaultCommandOptions().initializeGetCmdOptions( l_selections, l_selectionsWithNoRP ) );

        //  nicer title
        l_options.setStringProperty( "DIALOG_TITLE", 
            VmSelectionHelper.getDialogTitle(
            l_selectionsWithNoRP, I18n.getStr(this,"GET_REVISION_DIALOG_TITLE","Get")));
    
        //  To enable/disable the target file
        boolean l_singleSelection = VmSelectionHelper.hasOnlyOneVersionedItem(
            l_selectionsWithNoRP );
        // The dialog uses this to enable the target-file field; getOptionsFromUser reads it back
        // as ONE_VERSIONED_FILE.
        l_options.setBooleanProperty( "ONE_VERSIONED_FILE", l_singleSelection );

        //
        //  Recursive Queries
        //
        boolean l_showRecursiveUI = showRecursive( p_req, l_selectionsWithNoRP );
        l_options.setBooleanProperty("SHOW_RECURSIVE_CHECKBOX", l_showRecursiveUI );

        //  Grab Global GUI Options
        SuiteGuiSettingsCmdOptions l_GuiOptions = 
           VmUserOptions.getSuiteGuiSettingsCmdOptions(p_servlet, p_req);
        
        //  We need to draw the checkbox
        if( l_showRecursiveUI )
        {
            //  Get Recursive option into the GUI
            boolean l_recurseOpt = l_GuiOptions.getSettings().getBooleanEntry(
                SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS,false);
            l_options.setBooleanProperty("RECURSIVE", l_recurseOpt );

            //  Fine tune Recurse Message
            PvcsEntity l_ent = (PvcsEntity)l_selectionsWithNoRP.getFirst();
    
            // Projects inside a 5.3-style root, other than the root itself, get the folders
            // wording; every other selection gets the subprojects wording. Both are keyed on the
            // first selected entity.
            if( l_ent.isA(VmTypeManager.VM_PROJECT_ATTRID)
             && isIn53Root( l_ent ) && !is53Root( l_ent ) )
                l_options.setStringProperty("RECURSE_MESSAGE", I18n.getStr(this,"GET_REVISION_RECURSE_STR_60","Operate on folders instead of project archives" ));
            else
                l_options.setStringProperty("RECURSE_MESSAGE", I18n.getStr(this,"GET_REVISION_RECURSE_STR_65","Include files in subprojects" ));
        }
    
        //  Pick up if the updated files should be readonly
        if( l_GuiOptions.getSettings().getBooleanEntry( 
            SuiteGuiSettingsCmdOptions.CHECKOUT_READONLY_REVISION, true ) )
            l_options.setBooleanProperty("WRITABLE",false);
        else
            l_options.setBooleanProperty("WRITABLE",true);
    
        //  Only if the revision is newer than working file
        l_options.setBooleanProperty("ONLY_IF_REVISION_NEWER",l_GuiOptions.getSettings().getBooleanEntry( 
            SuiteGuiSettingsCmdOptions.NEWERTHAN_WORKFILE,false));
    
        //  Overwrite options
        int l_val = l_GuiOptions.getSettings().getIntEntry( 
            SuiteGuiSettingsCmdOptions.CHECKOUT_OVERWRITE_WORKFILE, 2);
        // Defaults to 2 when the user has no saved overwrite setting.
        l_options.setIntProperty("OVERWRITE_WORKITEM",l_val);

        //  Set the Browser Selections
        l_cmdParams.setSelectionSet( getTextSelectionSet( l_selectionsWithNoRP ) );
    
        //  Promotion Groups -- lookup the Promotion Model of the first entity
        //    to get any Promotion Group Nodes
        String [] l_groupNames = null;
        // Promotion groups come from the first entity only; the other selections are assumed to
        // share its model.
        PvcsEntity l_ent = (PvcsEntity)l_selectionsWithNoRP.getFirst();
        if( l_ent != null )
        {
            PromotionModel l_model = VmCmdSet.getCmdSet().getPromotionModel( l_ent );
            if( l_model != null )
            {
                Vector l_pgVector = l_model.getAllNodeNames();
                int l_enumSize = l_pgVector.size();

                //  Put Promotion Names in Array and add one extra for "(No Promotion)"
                l_groupNames = new String [ l_enumSize + 1 ];
                // Slot 0 always holds the "no promotion" entry, and the model's nodes follow
                // shifted by one. For example, 3 nodes give an array of length 4.
                l_groupNames[0] = VmDefaultCommandOptions.NO_PROMOTION_GROUP;
                for( int jk=0; jk<l_enumSize; jk++ )
                    l_groupNames[jk+1] = (String)l_pgVector.elementAt(jk);
            }
        }

        //  Place generated array in options object
        if( l_groupNames != null )
            l_options.setProperty( "PROMOTION_GROUPS", l_groupNames );

        // The date pattern goes to the page as a string, and must be read from the servlet
        // context's format to match what the server parses.
        l_options.setStringProperty("DATE_FORMAT", 
			VmServletContext.getVmServletContext( p_req ).getDateFormat().toPattern());
        
        //  Remove WorkItem Pointer
        //
        l_options.clearProperty("WORK_ITEM_OR_PATH");

        return l_cmdParams;
    }

    /**
     *   Gets an instance of the correct options child object
     *@return Options
     **/
    protected PvcsOptions instanceOptions()
    {
        return new CheckOutOptions();
    }

}
