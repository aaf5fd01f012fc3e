package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.cmd.PvcsOptions;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CmdStatusResponse;
import pvcs.http.CompleteCmdResponse;
import pvcs.http.TextSelections;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.AssignVersionLabelCmdOptions;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;
import pvcs.vm.param.RenameVersionLabelCmdOptions;

/**
 *   This class is able to process labeling commands
 * that are sent as requests to Command Services.
 **/
public class LabelCmdService extends VmBaseCmdService
{
	/**
	 *	Handle this command.
	 **/
   public boolean runCommand() 
   throws ServletException, IOException
	{
        if( m_servlet.getDebug() )
            System.out.println("LabelCmdService.runCommand()");

		//  extract options
        AppletParameterCmdRequest l_cmdRequest = (AppletParameterCmdRequest)m_cmdRequest;
        PvcsOptions l_options = l_cmdRequest.getAppletParameters().getOptions();

        // Until the request is complete, only a status response carrying the handle is sent; the
        // command itself does not run yet.
        if( !m_cmdRequest.isComplete() )
        {
            m_respHandler.sendResponse( new CmdStatusResponse( l_cmdRequest.getHandle() ) );
            return true;
        }
        
        //  extract objects to operate on from the options
        TextSelections l_selectionSet = l_cmdRequest.getSelectionSet();
		// For recursive or multi-project selections, paths are resolved relative to the
		// selection's base entity.
		if( l_options.getBooleanPropertySafe( "RECURSIVE", false )
         || l_selectionSet.isProjectMultiSelect() )
        {
            m_baseEntityName = l_selectionSet.getBaseEntityPath();
        }

		//  get the command options -- which could have been changes in a dialog
		PvcsCmdOptions l_cmd = getOptions(l_options, true);

        if( m_servlet.getDebug() )
            System.out.println(
                "LabelCmdService the AppletCmdHandle is: "+ 
                    l_cmdRequest.getHandle().toString() );
        try
        {
			//  branch to proper cmd statement
            PvcsSelectionSet l_selections
				= getEntitySelectionSet( this.m_servlet, l_selectionSet );

			// An options type that matches none of the three label commands does nothing, yet
			// still returns true.
			if( l_cmd instanceof AssignVersionLabelCmdOptions )
	            VmCmdSet.getCmdSet().assignLabel( (AssignVersionLabelCmdOptions)l_cmd, l_selections );
			else if( l_cmd instanceof RemoveVersionLabelCmdOptions )
            	VmCmdSet.getCmdSet().removeLabel( (RemoveVersionLabelCmdOptions)l_cmd, l_selections );
			else if( l_cmd instanceof RenameVersionLabelCmdOptions )
            	VmCmdSet.getCmdSet().renameLabel( (RenameVersionLabelCmdOptions)l_cmd, l_selections );

            return true;
        }
        catch (PvcsActionCancelledByUserException exc)
        {
            //  cancelled by the user; nothing to report
        }
        catch (PvcsUserCancelledRuntimeException exc)
        {
            if( m_servlet.getDebug() )
                System.out.println("PvcsActionCancelledByUserException - cancelling this command");
            return false;
        }

        //  We're going to catch absolutely EVERYTHING here - If we don't,
        //  the exception will terminate the connection to this user
        //  without telling her anything happened.
        catch (Throwable exc )
        {
            // The error is reported to the client before the finally block sends completion. Only
            // non-Pvcs exceptions get a stack trace.
            sendErrorResult(exc);
            if( !(exc instanceof PvcsException ) )
                exc.printStackTrace();

            return false;
        }
        finally
        {
            m_respHandler.sendResponse( new CompleteCmdResponse() );
            checkIfCommandComplete();
        }
		return false;
	}
}
