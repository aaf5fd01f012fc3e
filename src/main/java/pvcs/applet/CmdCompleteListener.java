package pvcs.applet;

import java.util.EventListener;

/** This interface represents the listener interface for receiving
 * complete events managed by a CmdCompleteEvent occuring as a
 * result of a URL connection to the server.
 * @see pvcs.applet.CmdCompleteEvent
 */
public interface CmdCompleteListener extends EventListener
{
    /** This method is called by the Command object after a Complete has
     * been received from the server.
     * @param event The event response back from the server
     * and managed by the event.
     */

    public void Complete(CmdCompleteEvent event);

}
