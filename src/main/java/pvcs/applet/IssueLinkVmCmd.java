/*
 * Sends one TrackerLinkUserInfoRequest to the servlet URL and keeps the
 * TrackerLinkUserInfoResponse that comes back through its own Result callback. mainCommandLoop
 * registers itself as listener, marks the request complete, sends it, receives every response
 * between beginCommand and endCommand, then unregisters. getTrackerLinkInfo is read afterwards and
 * stays null if no matching response arrived.
 */
package pvcs.applet;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import pvcs.applet.util.Debug;
import pvcs.http.CmdResponse;
import pvcs.http.TrackerLinkUserInfoRequest;
import pvcs.http.TrackerLinkUserInfoResponse;

/**
 *  Command that requests the TrackerLink user info from the servlet.
 *
 */
public class IssueLinkVmCmd extends Command implements CmdResultListener
{
	TrackerLinkUserInfoResponse m_response=null;

	/**
	 *  Creates an IssueLinkVmCmd for the given request and servlet URL
	 */
	public IssueLinkVmCmd( TrackerLinkUserInfoRequest req, URL u)
	{
		super( req, u );
	}

	public TrackerLinkUserInfoResponse getTrackerLinkInfo()
	{
		return m_response;
	}

	protected void mainCommandLoop()
		  throws MalformedURLException, IOException
	{
		Debug.println("IssueLinkLoginInfoCmd.mainCommandLoop (): running");

		this.addCmdResultListener(this);

		m_request.setIsComplete(true);
		sendRequest(m_request);

		beginCommand(new AppletCmdEvent(this, m_request.getCommandName(), m_cmdHandle));
		receiveAllResponses();
		endCommand(new AppletCmdEvent(this, m_request.getCommandName(), m_cmdHandle));

		this.removeCmdResultListener(this);
  	}

    public void Result(CmdResultEvent event)
    {
        final CmdResponse response = event.getResponse();

        // Other response types are ignored; a later matching response replaces an earlier one.
        if (response instanceof TrackerLinkUserInfoResponse)
        {
            m_response = (TrackerLinkUserInfoResponse)response;
            Debug.println("IssueLinkLoginInfoCmd.Result received response.");
        }
    }
}
