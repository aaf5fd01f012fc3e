package pvcs.applet;

import pvcs.http.CmdResponse;

/** This class represents the EventObject which manages the Complete
 * event so that listeners may be notified of same.
 * @see pvcs.applet.CmdCompleteListener
 * @see pvcs.applet.CmdResponseEvent
 */
public class CmdCompleteEvent extends CmdResponseEvent
{
    /**
     * Carries the server response that marked the command as complete.
     */
    public CmdCompleteEvent(Object source,
                            CmdResponse response)
    {
        super(source,
              response);
    }

}
