/*
 * Answers a tracker-link user-info command and always finishes with a completion response. If the
 * request asks for user info, the reply carries the stored info and the session is prepared for
 * issue linking. If it asks whether associations are pending, the reply tells whether either
 * association entry exists in the HTTP session.
 */
package pvcs.vm.servlet;

import java.io.IOException;

import javax.servlet.ServletException;

import pvcs.http.CompleteCmdResponse;
import pvcs.http.TrackerLinkUserInfoRequest;
import pvcs.http.TrackerLinkUserInfoResponse;
import pvcs.servlet.PvcsHttpSession;
import pvcs.trackerlink.TrackerLinkUserInfo;
import pvcs.util.Debug;

public class TrackerLinkUserInfoCmdService
   extends VmBaseCmdService
{

   public boolean runCommand()
      throws ServletException, IOException
   {
      Debug.println("TrackerLinkUserInfoCmdService.runCommand()");
      TrackerLinkUserInfoResponse response = null;
      try
      {
         TrackerLinkUserInfoRequest request = (TrackerLinkUserInfoRequest)m_cmdRequest;
         PvcsHttpSession pvcsHttpSession = m_servlet.getPvcsHttpSession(m_request);
         if (request.getFetchUserInfo())
         {
            TrackerLinkUserInfo info = getOrSetInfo(null);
            response = new TrackerLinkUserInfoResponse(info);
            IssueLinkSupport.prepareSession( pvcsHttpSession);
         }
         if (request.getFetchHaveAssociations())
         {
            Object haveAssociations = pvcsHttpSession.getSessionData("issuelink.assoc");
            Object haveDisAssociations = pvcsHttpSession.getSessionData("issuelink.unassoc");
            // A pending entry under either session key, associate or unassociate, makes the answer
            // true, and both being null makes it false.
            boolean have = (haveAssociations != null || haveDisAssociations != null);
            // When user info was also requested, the response built above is kept, so the
            // association flag is not sent in that case.
            if (response == null)
               response = new TrackerLinkUserInfoResponse(null, have);
         }
         m_respHandler.sendResponse(response);
      }
      catch (Throwable t)
      {
         System.out.println(t);
         Debug.println("TrackerLinkUserInfoCmdService: " + t);
         // The finally block still runs on this path, so the client gets the completion response
         // after a failure too.
         return true;
      }
      finally
      {
         m_respHandler.sendResponse(new CompleteCmdResponse());
         checkIfCommandComplete();
      }
      return true;
   }
}
