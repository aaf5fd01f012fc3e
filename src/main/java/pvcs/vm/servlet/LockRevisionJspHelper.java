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
import pvcs.suite.servlet.SuiteServlet;
import pvcs.vm.DefaultDevPromoGroupAttribute;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmDefaultCommandOptions;
import pvcs.vm.VmSelectionHelper;
import pvcs.vm.param.LockRevisionOptions;
import pvcs.vm.param.PromotionModel;

/**
 * Page helper for the lock dialog: builds default options from the selection, then validates what
 * the user submitted and hands it to the applet page.
 */
public class LockRevisionJspHelper extends VmDialogJspHelper
{
    public final static String LOCKREVISION_COMMAND_NAME = "lock";


    public void displayPage( HttpServletRequest req,
                             HttpServletResponse resp,
                             PvcsServlet servlet ) throws ServletException, IOException
    {
        //  Initialize the command options.
        initializeOptions( req, servlet, true );

        //
        //  Display the JSP page for this helper.
        //
        super.displayPage( req, resp, servlet );
    }


    /**
     * On a PvcsException the selections are still put back into the request so the error page can
     * redisplay them; other failures only happen while forwarding.
     */
    public void processPage( HttpServletRequest req,
                             HttpServletResponse resp,
                             PvcsServlet servlet ) throws ServletException, IOException
    {
        SuiteServlet      suiteServlet = ( SuiteServlet ) servlet;
        CommandParameters params        = null;
        LockRevisionOptions      cmdOptions = null;
        TextSelections    selections = null;


        try
        {
            //
            //  Create the command options object from the options the user selected on the page.
            //
            params     = getOptionsFromUser( req, servlet );
            cmdOptions = ( LockRevisionOptions ) params.getOptions();
            selections = ( TextSelections ) params.getSelectionSet();

            //
            //  Perform post processing and verification on the command options.
            //
            cmdOptions.validate();

            //
            //  Create a parameter object so it's vector of parameters can be passed back to the
            //  applet.
            //
            AppletParameters appParams = new AppletParameters( cmdOptions, LOCKREVISION_COMMAND_NAME );

            //
            //  Add the applet parameter object and selections object to the request object so that the
            //  applet can access it.
            //
            req.setAttribute( appParams.getClass().getName(), appParams);

            //  Place the selection set object into the request object.
            if ( selections != null )
            {
                req.setAttribute( TextSelections.class.getName(), selections);
            }
        }
        catch( PvcsException e1 )
        {
            //  Place the selection set object into the request object.
            if ( selections != null )
            {
                req.setAttribute( selections.getClass().getName(), selections);
            }

            //  Display the error page for any known PVCS exceptions.
            showError( req, resp, servlet, e1 );

            return;
        }

        try
        {
            //
            //  Since we have some options, and the validation was successful,
            //  go to the Applet page.
            //
            String appletPageURL = ( String ) req.getAttribute( "pvcs.servlet.processJspURL" );

            forwardIt( req, resp, ( ( GenericServlet ) servlet ).getServletConfig().getServletContext(), getJspURI( req, appletPageURL ) );
        }
        catch( Throwable e2 )
        {
            e2.printStackTrace();

            //  Display the error page for any unknown exceptions.
            showError( req, resp, servlet, e2 );
        }
    }


    protected CommandParameters getOptionsFromUser( HttpServletRequest req, PvcsServlet servlet ) throws PvcsException
    {
        //
        //  Call the base class method to build up a command options object
        //  based on the values of the jsp page.
        //
        CommandParameters params                    = super.getOptionsFromUser( req, servlet );
        LockRevisionOptions      commandOptions    = ( LockRevisionOptions ) params.getOptions();
        VmDefaultCommandOptions defaultOptionsObj = new VmDefaultCommandOptions();

        defaultOptionsObj.postProcessLockRevisionCmdOptions( commandOptions );

        //
        //  Reset the selection set from the request object again. This time,
        //  do not show non-member projects in the case of config selections.
        //
        params.setSelectionSet( this.getTextSelectionSet( req, servlet, commandOptions, false ) );

        return params;
    }


    protected CommandParameters getDefaultCommandParameters( HttpServletRequest req, PvcsServlet servlet ) throws PvcsException
    {
        LockRevisionOptions      cmdOptions     = new LockRevisionOptions();

        CommandParameters        commandParams  = new CommandParameters( cmdOptions );
        VmDefaultCommandOptions  defaultOptions = new VmDefaultCommandOptions();

        PvcsSelectionSet         selectionSet   = null;

        //
        //  Get the selection set from the Selections object if it is available.
        TextSelections selections = ( TextSelections ) req.getAttribute( TextSelections.class.getName() );

        if( selections != null )
        {
            //
            //  Convert the selections object back to a selection set.
            //
            selectionSet = getEntitySelectionSet( servlet, selections );
        }
        else
        {
            selectionSet = getEntitySelectionSet( req, servlet );
        }

        // With nothing selected the bare default options are returned without a title, recursion
        // flag or promotion groups.
        if ( selectionSet == null )
        {
            // empty selection set
            return commandParams;
        }

        // Filled in by the default options helper with the entities the command can act on; it
        // drives the title, the recursive checkbox and the promotion groups.
        PvcsSelectionSet executableFiles = new PvcsSelectionSet();

        //
        //  Initialize the command options, including the selection set, using the default options
        //  helper class.
        //
        setOptions( cmdOptions, defaultOptions.initializeLockRevisionCmdOptions( selectionSet, executableFiles ) );

        String previewDialogTitle   = VmSelectionHelper.getDialogTitle( executableFiles, I18n.getStr( this, "LOCKREVISION_DIALOG_TITLE", "Lock" ) );

        cmdOptions.setStringProperty( "DIALOG_TITLE", previewDialogTitle );

        //  Set the "Show recursive checkbox" flag 
        boolean showRecursive = showRecursive( req, executableFiles );
        cmdOptions.setBooleanProperty( "SHOW_RECURSIVE_CHECKBOX", showRecursive );
        
        //  Set the "recursive" flag - use the persisted include subprojects setting
        if ( showRecursive )
        {
            SuiteGuiSettingsCmdOptions guiSettings = VmUserOptions.getSuiteGuiSettingsCmdOptions( servlet, req );
            boolean isRecursive = guiSettings.getSettings().getBooleanEntry( SuiteGuiSettingsCmdOptions.INCLUDE_SUBPROJECTS, false );
            cmdOptions.setBooleanProperty( "RECURSIVE", isRecursive );
        }

        //  Convert the selection set into a selections object so that it can be passed to the
        //  Lock Revision applet, via the applet parameter request object.
        commandParams.setSelectionSet( this.getTextSelectionSet( executableFiles ) );


        //  Build the list of development promotion groups from the first selected entity.

        String[] promotionGroups = null;

        // Promotion groups come from the first selected entity only, even when several are
        // selected.
        PvcsEntity entity = ( PvcsEntity ) executableFiles.getFirst();
        if( entity != null )
        {
            PromotionModel promotionModel = VmCmdSet.getCmdSet().getPromotionModel( entity );
            if( promotionModel != null )
            {
                Vector groups = promotionModel.getDevNodeNames();
                // The default dev group text takes slot 0, so for example 3 dev nodes give an
                // array of 4 entries.
                int devNodeCount = groups.size();
                promotionGroups = new String[devNodeCount+1];
                promotionGroups[0] = DefaultDevPromoGroupAttribute.DEFAULT_DEV_GROUP_TEXT;
                for( int i=0; i<devNodeCount; i++ )
                {
                    promotionGroups[i+1] = ( String ) groups.elementAt( i );
                }
            }
        }

        if( promotionGroups != null )
        {
            cmdOptions.setProperty( "PROMOTION_GROUPS", promotionGroups );
        }
        
        return commandParams;
    }


    protected PvcsOptions instanceOptions()
    {
        return new LockRevisionOptions();
    }
}
