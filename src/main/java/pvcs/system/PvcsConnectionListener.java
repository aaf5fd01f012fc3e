package pvcs.system;

import pvcs.event.PvcsEventListener;

/**
 * Listener for the closing and closed events of a <code>PvcsConnection</code>.
 *
 * @see pvcs.system.PvcsConnection
 * @see pvcs.system.PvcsConnectionEvent
 */
public interface PvcsConnectionListener extends PvcsEventListener {

    public static final String CONNECTION_CLOSING = "connectionClosing";
    public static final String CONNECTION_CLOSED = "connectionClosed";

    public void connectionClosing(PvcsConnectionEvent event);
    public void connectionClosed(PvcsConnectionEvent event);

}
