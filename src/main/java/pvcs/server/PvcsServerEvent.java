/*
 * Carries a server shutdown or client disconnect notice to PvcsServerListener callbacks. The
 * listener method is chosen from the event id, and async is always set to true.
 */
package pvcs.server;

import pvcs.event.PvcsCallbackEvent;

/**
 * An event generator class.
 * 
 */

public class PvcsServerEvent extends PvcsCallbackEvent {
	/**
	 * Event ids index LISTENER_METHOD_NAMES: 0 selects serverShutdown and 1 selects
	 * clientDisconnect. Any other id throws ArrayIndexOutOfBoundsException in the constructor.
	 */
	public final static int SERVER_SHUTDOWN = 0;
	public final static int CLIENT_DISCONNECT = 1;
	private static final String LISTENER_INTERFACE_NAME =
		PvcsServerListener.class.getName();
	private static final String[] LISTENER_METHOD_NAMES =
		new String[] {
			PvcsServerListener.SERVER_SHUTDOWN_METHOD,
			PvcsServerListener.CLIENT_DISCONNECT_METHOD };
	private String m_serverName;
	private long m_secondsTillShutdown;

	/**
	 * A Server Connection Event
	 */
	public PvcsServerEvent(Object source, int eventId, String serverName) {
		super(source, LISTENER_INTERFACE_NAME, LISTENER_METHOD_NAMES[eventId]);
		m_serverName = serverName;
		setAsync(true);
	}

	/**
	 * gets the server name property.
	 */
	public String getServerName() {
		return m_serverName;
	}

	/**
	 * A Server Connection Event
	 */
	public PvcsServerEvent(
		Object source,
		int eventId,
		String serverName,
		long secsTillShutdown) {
		// Events built with the three-argument constructor report 0 seconds till shutdown.
		this(source, eventId, serverName);
		m_secondsTillShutdown = secsTillShutdown;
	}

	/**
	 * gets the secondsTillShutdown property.
	 */
	public long getSecondsTillShutdown() {
		return m_secondsTillShutdown;
	}
}
