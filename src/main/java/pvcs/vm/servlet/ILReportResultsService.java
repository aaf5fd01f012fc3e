package pvcs.vm.servlet;

import java.io.IOException;
import java.util.Date;

import pvcs.http.CompleteCmdResponse;
import pvcs.http.IssueLinkTrackerResponse;
import pvcs.servlet.PvcsHttpSession;
import pvcs.trackerlink.TrackerLinkUserInfo;

/**
 * Receives the issue-tracker login and association results from the client and wakes any servlet
 * thread waiting for them.
 */
public class ILReportResultsService extends VmBaseCmdService
{
    /**
    *   Store the reported login and association results in the session
    *   and wake up any waiting thread.
    **/
    public boolean runCommand()
    throws IOException
    {
        if( m_servlet.getDebug() )
            System.out.println("ILLoginVmService runCommand()");
        
        PvcsHttpSession l_session = m_servlet.getPvcsHttpSession(m_request);

        IssueLinkTrackerResponse l_cmdRequest = (IssueLinkTrackerResponse)m_cmdRequest;
        try
        {
            // A login response with an empty user name stores no info but still wakes the waiting
            // thread, so the waiter must handle missing info.
            if (l_cmdRequest.getHaveLogin())
            {
                String l_userName = l_cmdRequest.getUser();
                if ((l_userName != null) && (l_userName.length() > 0))
                {
                    // make a new info and store it away
                    getOrSetInfo(new TrackerLinkUserInfo(l_userName,
                        l_cmdRequest.getPassword(),
                        l_cmdRequest.getProject()));
                }

                // notify the thread (if any) that the info is gathered.
                Thread l_waitingThread =(Thread)
                    l_session.getSessionData(
                    IssueLinkSupport.WAIT_LOGIN_SESSION_KEY);
                // The waiter is woken by interrupt, so it must treat InterruptedException as "data
                // ready" and not as a failure.
                if (l_waitingThread != null)
                    l_waitingThread.interrupt();
            }
            if (l_cmdRequest.getHaveAssociations())
            {
                // cache away the things associated
                String l_scrs = l_cmdRequest.getAssociations();
                // Stored under the same strings as IssueLinkSupport.ASSOC_SESSION_KEY and
                // UNASSOC_SESSION_KEY; the two must stay equal.
                if (l_scrs != null)
                    l_session.putSessionData("issuelink.assoc", l_scrs);

                // cache away the things unassociated
                // note: they are sent in a slightly different
                // format, but that's OK, we reparse them anyhow
                String l_unassociated = l_cmdRequest.getUnAssociations();
                if (l_unassociated != null)
                    l_session.putSessionData(
                        "issuelink.unassoc", l_unassociated);

                // notify the thread (if any) that the info is gathered.
                Thread l_waitingThread =(Thread)
                    l_session.getSessionData(
                    IssueLinkSupport.WAIT_ASSOC_SESSION_KEY);
                if (l_waitingThread != null)
                    l_waitingThread.interrupt();
            }

            return true;
        }
        catch (Exception l_e)
        {
            System.out.println(""+new Date()+"Exception: "+l_e);
            l_e.printStackTrace( System.out );
            return false;
        }
        finally
        {
            // The complete response is always sent, even on failure, so the client never waits
            // forever.
            m_respHandler.sendResponse( new CompleteCmdResponse() );
            checkIfCommandComplete();
        }
    }
}
