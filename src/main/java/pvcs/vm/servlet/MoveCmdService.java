/*
 * Runs a move request from the applet: once the request is complete, the selected entities are
 * moved into the container of the destination named in the applet's options. Cancellation and
 * other failures are reported through the base service, and runCommand returns true on every path.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

import pvcs.exception.PvcsActionCancelledByUserException;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsUserCancelledRuntimeException;
import pvcs.http.AppletParameterCmdRequest;
import pvcs.http.CmdStatusResponse;
import pvcs.http.CompleteCmdResponse;
import pvcs.http.TextSelections;
import pvcs.suite.MoveCmdOptions;
import pvcs.suite.MoveOptions;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteCmdSet;
import pvcs.util.Debug;

/**
 * This class allows the move command to be ran from webshell.
 */
public class MoveCmdService extends VmBaseCmdService {
    protected MoveCmdOptions m_internalOptions;

    public boolean runCommand() throws ServletException, IOException {
       Debug.println("MoveCmdService.runCommand()");

       AppletParameterCmdRequest req = (AppletParameterCmdRequest)m_cmdRequest;
 
       MoveOptions optionsCache = new MoveOptions(req.getAppletParameters());

       // An incomplete request only gets a status response with its handle; no options are built
       // and nothing moves.
       if (!m_cmdRequest.isComplete())
       {
          // request is not complete yet; report the command status
          CmdStatusResponse cmdStatus = new CmdStatusResponse(req.getHandle());
          m_respHandler.sendResponse(cmdStatus);
          return true;
       }

       m_internalOptions = (MoveCmdOptions) getOptions(optionsCache, true);
       Debug.println("MoveCmdService the AppletCmdHandle is: " + 
                               req.getHandle().toString());
       Debug.println(m_internalOptions.toString());
       try
       {
          TextSelections textSelections = req.getSelectionSet();
          // The destination entity's container is the move target; the items to move are the text
          // selections turned back into entities.
          PvcsEntity container = getEntity(m_servlet, m_internalOptions.getDestination());
          SuiteCmdSet.getCmdSet().move(getEntitySelectionSet(m_servlet,
                                              textSelections),
                                              container.getPvcsContainer());
       } 
       catch (PvcsActionCancelledByUserException e) 
       {
        /*
        * User's requested to cancel this command.
        */

           cancelCommand(e);
          return true;
       }
       catch (PvcsUserCancelledRuntimeException e)
       {
           /*
            * User's requested to cancel this command.
            */

            if (m_servlet.getDebug())
               System.out.println("PvcsActionCancelledByUserException - " +
                               "cancelling this command");

            // The runtime cancel is wrapped in the checked exception so both kinds of cancel reach
            // cancelCommand alike.
            cancelCommand(new PvcsActionCancelledByUserException());
            return true;
         }
         catch(Throwable e)
         {
            sendErrorResult(e);
            // Stack traces are printed only for failures that are not PvcsException.
            if (!(e instanceof PvcsException))
               e.printStackTrace();
            return true;
         }
         finally 
         {
            // Runs even after the returns in the catch blocks, so every complete request ends with
            // a complete response followed by the completion check.
            m_respHandler.sendResponse(new CompleteCmdResponse());
            checkIfCommandComplete();
         }
         return true;
      }
   }
