package pvcs.applet;

import java.util.EventListener;

/** This interface represents the listener interface for receiving
 * result events managed by a CmdResultEvent occuring as a
 * result of a URL connection to the server.
 * @see pvcs.applet.CmdResultEvent
 */
public interface CmdResultListener extends EventListener
{
    /** This method is called by the Command object after a result has
     * been received from the server.
     * @param event The event response back from the server
     * and managed by the event.
     */
    public void Result(CmdResultEvent event);

}
