package pvcs.applet;

import pvcs.http.CmdResponse;

/** This class represents the EventObject which manages the Cancel
 * event so that listeners may be notified of same.
 * @see pvcs.applet.CmdCancelListener
 * @see pvcs.applet.CmdResponseEvent
 */
public class CmdCancelEvent extends CmdResponseEvent
{
    /**
     * Carries the server response that caused the cancel.
     */
    public CmdCancelEvent(Object source,
                          CmdResponse response)
    {
        super(source,
              response);
    }

}
