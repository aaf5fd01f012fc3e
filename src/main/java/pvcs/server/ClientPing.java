package pvcs.server;

import pvcs.system.PvcsConnection;
import pvcs.system.SystemInterfaceAdapter;

/**
 * PVCS Client Ping interface implemetation.
 * 
 */

public class ClientPing extends SystemInterfaceAdapter {
	public void init(PvcsConnection connection) {
		super.init(connection);
		// The ping thread starts itself in its constructor and runs for the rest of the process.
		new ClientPingThread(this);
	}

	public Class getInterfaceClass() {
		return ClientPing.class;
	}

	/**
	 * Returns the m_connection.
	 * 
	 * @return PvcsConnection
	 */
	public PvcsConnection getConnection() {
		return m_connection;
	}

}
