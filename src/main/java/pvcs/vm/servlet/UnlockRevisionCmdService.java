/*
 * Runs the server side of an unlock-revision command. It builds unlock options from the applet
 * parameters and answers with a status response until the request is complete. It then unlocks the
 * selected entities through the command set and ends with a completion response. Each result event
 * passes through tracker notification before the base handler sees it.
 */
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
import pvcs.util.Debug;
import pvcs.vm.VmCmdSet;
import pvcs.vm.param.UnlockRevisionCmdOptions;
import pvcs.vm.param.UnlockRevisionOptions;

/**
 * This is the server's UnlockRevision service.
 */
public class UnlockRevisionCmdService
   extends VmBaseCmdService
{
   protected UnlockRevisionCmdOptions m_internalOptions;

   public boolean runCommand()
      throws ServletException, IOException
   {
      if (m_servlet.getDebug())
         System.out.println("UnlockRevisionCmdService.runCommand()");

      AppletParameterCmdRequest request = (AppletParameterCmdRequest)m_cmdRequest;
      UnlockRevisionOptions cmdOptions = new UnlockRevisionOptions(request.getAppletParameters());
      // An incomplete request gets only a status response carrying its handle, and no completion
      // response is sent on this path.
      if (!m_cmdRequest.isComplete())
      {
         m_respHandler.sendResponse(new CmdStatusResponse(request.getHandle()));
         return true;
      }

      // The base path becomes m_baseEntityName only when RECURSIVE is true or several projects are
      // selected; otherwise the field keeps the value it already had.
      TextSelections selections = request.getSelectionSet();

      // only set recursive if the sub-project applet said to....
      if (cmdOptions.getBooleanPropertySafe("RECURSIVE", false)
         || selections.isProjectMultiSelect())
         m_baseEntityName = selections.getBaseEntityPath();

      m_internalOptions = (UnlockRevisionCmdOptions) getOptions(cmdOptions, true);

      if (m_servlet.getDebug())
      {
         System.out.println("UnlockRevisionCmdService the AppletCmdHandle is: " + request.getHandle().toString());

         System.out.println(m_internalOptions.toString());
      }

      try
      {
         VmCmdSet cmdSet = VmCmdSet.getCmdSet();
         cmdSet.unlockRevision(m_internalOptions, getEntitySelectionSet(m_servlet, request.getSelectionSet()));
      }
      catch(PvcsActionCancelledByUserException e)
      {
         cancelCommand(e);
      }
      catch(PvcsUserCancelledRuntimeException e)
      {
         if(m_servlet.getDebug())
         {
            System.out.println("PvcsActionCancelledByUserException - cancelling this command");
         }
         // The runtime cancel is turned into the checked cancel exception, so both kinds of cancel
         // go through cancelCommand the same way.
         cancelCommand(new PvcsActionCancelledByUserException());
      }
      catch(Throwable t)
      {
         sendErrorResult(t);
         // Every failure is sent as an error result, but a stack trace is printed only for
         // throwables that are not a PvcsException.
         if (!(t instanceof PvcsException))
            t.printStackTrace();
      }
      finally
      {
         m_respHandler.sendResponse(new CompleteCmdResponse());
         checkIfCommandComplete();
      }

      return true;
   }

   public void resultAvailable(PvcsCmdResultEvent event)
   {
      // Tracker handling runs before the base class sees the event.
      doIssueLink(event);
      super.resultAvailable(event);
   }

   private void doIssueLink(PvcsCmdResultEvent event)
   {
      initializeIssueLinkIfNeeded();
      if (m_issueLinkSupport != null && m_servlet.getTrackServerIntegrationURL() != null)
      {
         // Nothing goes to the tracker unless the tracker-link options ask for cleanup on undo,
         // and this is checked only after the lazy initialization above.
         if (!m_trackerLinkOptions.getCleanupOnUndo())
            return;
         Object oSource = event.getSource();
         Object oResult = event.getResult();
         Debug.println("source: "+oSource);
         Debug.println("result: "+oResult);
         if (oSource instanceof PvcsEntity)
         {
            PvcsEntity entity = (PvcsEntity)oSource;
            String path = entity.getEntityPath();
            Debug.println("path: "+path);
            try
            {
               // Only events whose source is an entity reach the tracker, along with the event's
               // current and size counters; an IOException here is printed and does not stop the
               // result from reaching the base class.
               notifyTracker(entity, false, false, null,
                  null, null, -1, event.getCurrent(), event.getSize());
            }
            catch(IOException e)
            {
               e.printStackTrace();
            }
         }
      }
   }
}
