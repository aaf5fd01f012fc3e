/*
 * Event fired around the closing of a PvcsConnection; its numeric id picks which
 * PvcsConnectionListener method name the PvcsEvent base receives, and the affected connection is
 * kept for listeners.
 */
package pvcs.system;

import pvcs.event.PvcsEvent;

public class PvcsConnectionEvent extends PvcsEvent {
    private static final String LISTENER_INTERFACE = PvcsConnectionListener.class.getName();
	private static final String[] LISTENER_METHODS = new String[] {
		                                                 PvcsConnectionListener.CONNECTION_CLOSING,
		                                                 PvcsConnectionListener.CONNECTION_CLOSED,
	                                                 };

    public static final int CONNECTION_CLOSING_ID = 0;
    public static final int CONNECTION_CLOSED_ID = 1;

    protected PvcsConnection m_connection;

    public PvcsConnectionEvent(Object source, int id, PvcsConnection connection) {
        // The id indexes LISTENER_METHODS, so CONNECTION_CLOSING_ID (0) maps to connectionClosing
        // and 1 to connectionClosed; any other id throws ArrayIndexOutOfBoundsException.
        super(source,LISTENER_INTERFACE,LISTENER_METHODS[id]);
        m_connection = connection;
    }

    public PvcsConnection getConnection() {
        return m_connection;
    }
}
