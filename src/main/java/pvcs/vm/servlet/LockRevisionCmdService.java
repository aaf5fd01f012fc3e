package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

import pvcs.cmd.PvcsCmdResultEvent;
import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CmdStatusResponse;
import pvcs.http.CompleteCmdResponse;
import pvcs.http.TextSelections;
import pvcs.suite.PvcsEntity;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.LockCmdInfo;
import pvcs.vm.param.LockRevisionCmdOptions;
import pvcs.vm.param.LockRevisionOptions;

/**
 * Runs a lock revision over the selected entities and, per locked entity, notifies the issue
 * tracker when SCRs are linked to its path.
 */
public class LockRevisionCmdService extends VmBaseCmdService
{
    /**
        Internal command options.
    */
    protected LockRevisionCmdOptions m_internalOptions;


    /**
        Run the lock revision command.
    */
    public boolean runCommand() throws ServletException, IOException
    {
        if( m_servlet.getDebug() )
        {
            System.out.println( "LockRevisionCmdService.runCommand()" );
        }
        AppletParameterCmdRequest cmdRequest   = ( AppletParameterCmdRequest ) m_cmdRequest;
        LockRevisionOptions       userOptions  = new LockRevisionOptions ( cmdRequest.getAppletParameters() );

        //  If the command request is not complete, then respond with success (wait for completion).
        if( m_cmdRequest.isComplete() == false )
        {
            m_respHandler.sendResponse( new CmdStatusResponse( cmdRequest.getHandle() ) );

            return true;
        }

        TextSelections textSelections = cmdRequest.getSelectionSet();

        // For recursive or multi-project selections the base path is recorded so that results can
        // be resolved relative to it.
        if( userOptions.getBooleanPropertySafe( "RECURSIVE", false ) || textSelections.isProjectMultiSelect() )
        {
            m_baseEntityName = textSelections.getBaseEntityPath();
        }

        //  Convert the user options into the internal command options.
        m_internalOptions = ( LockRevisionCmdOptions ) getOptions( userOptions, true );

        if( m_servlet.getDebug() )
        {
            System.out.println( "LockRevisionCmdService the AppletCmdHandle is: " + cmdRequest.getHandle().toString() );
            System.out.println( m_internalOptions.toString() );
        }

        try
        {
            //  Do the actual lock revision.
            VmCmdSet.getCmdSet().lockRevision( m_internalOptions, getEntitySelectionSet( m_servlet, cmdRequest.getSelectionSet() ) );
        }
        catch( PvcsActionCancelledByUserException e1 )
        {
            cancelCommand( e1 );

            return true;
        }
        catch( PvcsUserCancelledRuntimeException e1 )
        {
            //  Report the cancellation to the client as a cancelled action.
            if( m_servlet.getDebug() )
            {
                System.out.println( "PvcsActionCancelledByUserException - cancelling this command" );
            }

            PvcsActionCancelledByUserException cancel = new PvcsActionCancelledByUserException();
            cancelCommand( cancel );

            return true;
        }
        catch( Throwable cmdThrowable )
        {
            sendErrorResult( cmdThrowable );

            // Stack traces are printed only for unexpected errors; PvcsException failures are
            // already reported through sendErrorResult.
            if ( cmdThrowable instanceof PvcsException == false )
            {
                cmdThrowable.printStackTrace();
            }

            return true;
        }
        finally
        {
            //  Always send a completion response to the client.

            m_respHandler.sendResponse( new CompleteCmdResponse() );

            // Runs after the completion response so the service's own completion check sees the
            // final state on every path, including cancel and error.
            checkIfCommandComplete();
        }

        return true;
    }


    public void resultAvailable( PvcsCmdResultEvent result )
    {
        // The tracker is notified before the base class handles the result.
        doIssueLink( result );

        super.resultAvailable( result );
    }


    /**
        Issue/Link support.  After a revision has been locked for a specific entity, notify the
        tracker if there are SCRs associated with the entity path.
    */
    private void doIssueLink( PvcsCmdResultEvent event )
    {
        initializeIssueLinkIfNeeded();

        if( m_issueLinkSupport != null )
        {
            Object sourceObj = event.getSource();
            Object resultObj = event.getResult();

            //  Determine whether the source is a entity and the result is a LockCmdInfo object.
            if( ( sourceObj instanceof PvcsEntity ) && ( resultObj instanceof LockCmdInfo ) )
            {
                PvcsEntity  entity  = ( PvcsEntity ) sourceObj;
                LockCmdInfo cmdInfo = ( LockCmdInfo ) resultObj;

                //  Obtain the entity path, and determine whether there is an SCR associated with this entity.
                String entityPath = entity.getEntityPath();
                String scrId      = m_issueLinkSupport.getAssociatedScrs( entityPath );

                // No tracker call is made for entities without an associated SCR.
                if( scrId != null )
                {
                    try
                    {
                        //  Notify the tracker that we've locked a revision.
                        notifyTracker( entity, true, false, cmdInfo.getRevision(), null, scrId, -1, event.getCurrent(), event.getSize() );
                    }
                    catch( IOException e )
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
