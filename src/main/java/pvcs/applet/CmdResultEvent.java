package pvcs.applet;

import pvcs.http.CmdResponse;

/** This class represents the EventObject which manages the Result
 * event so that listeners may be notified of same.
 * @see pvcs.applet.CmdResultListener
 * @see pvcs.applet.CmdResponseEvent
 */
public class CmdResultEvent extends CmdResponseEvent
{
    /**
     * Carries one result response so that CmdResultListener objects can read it.
     */
    public CmdResultEvent(Object source,
                          CmdResponse response)
    {
        super(source,
              response);
    }

}
