package pvcs.applet;

import java.util.EventListener;

/** This interface represents the listener interface for receiving
 * canceled events managed by a CmdCancelEvent occuring as a
 * result of a URL connection to the server.
 * @see pvcs.applet.CmdCancelEvent
 */
public interface CmdCancelListener extends EventListener
{
    /** This method is called by the Command object after a Cancel has
     * been received from the server.
     * @param event The event response back from the server
     * and managed by the event.
     */
    public void Cancel(CmdCancelEvent event);

}
