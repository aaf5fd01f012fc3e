package pvcs.applet;

import java.util.EventListener;

/**
 * Listener for receiving ResultMessageEvents from an AppletCmd object.
 */
public interface ResultMessageListener extends EventListener
{
    
    /**
     * Called to notify the listener of a result message.
     * 
     * @param e a {@link java.util.EventObject EventObject} which wraps a
     *            CmdResponse
     */
    public void Message(ResultMessageEvent e);
    
}
