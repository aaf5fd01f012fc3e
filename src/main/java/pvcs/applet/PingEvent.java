/*
 * Event pairing a source object with a CmdResponse, passed unchanged to CmdResponseEvent.
 */
package pvcs.applet;

import pvcs.http.CmdResponse;

public class PingEvent extends CmdResponseEvent
{
	public PingEvent(Object localObject, CmdResponse cmdresponse )
    {
		super(localObject,cmdresponse);
	}

}
