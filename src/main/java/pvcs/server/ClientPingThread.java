package pvcs.server;

import java.util.Enumeration;

import pvcs.system.PvcsSystem;
import pvcs.system.ServerConnection;

/**
 * Pings all clients in regular intervals to make sure they are still there.
 * Will terminate the server if no clients are found to be alive.
 */

class ClientPingThread extends Thread {
	private ClientPing m_clientPing;
	/**
	 * Counts empty checks in a row with no connections; it is never reset.
	 */
	private int noClientYet = 0;

	public ClientPingThread(ClientPing clientPing) {
		super("ClientPing");
		m_clientPing = clientPing;
		start();
	}

	private boolean pingClient(ServerConnection sc) {
		Object[] args = new Object[0];
		try {
			//ping will throw if no contact.
			sc.invoke(PvcsSystem.class, "ping", args);
		}catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Checks for clients to be alive every 30 seconds and will continue operating
	 * only if a client is found alive.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		while (true) {
			try {
				Thread.sleep(30000);
			} catch (InterruptedException e) {
				//doNothing
			}
			Enumeration senum = m_clientPing.getConnection().getSys().
			   getServerConnections().elements();
			boolean alive = false;
			// With no connections the server stays up for two checks, about sixty seconds, then
			// shuts down on the third empty check.
			if (!senum.hasMoreElements()) {
				noClientYet++;
				if (noClientYet < 3){
					alive = true;
				}
			}
			while (senum.hasMoreElements()) {
				ServerConnection sc = (ServerConnection) senum.nextElement();
				boolean serverIsAlive = pingClient(sc);
				// One answering client is enough to keep the server running.
				if (serverIsAlive)
					alive = true;
			}
			if (!alive) {
				PvcsServerAdmin pvcsServerAdmin =
					(PvcsServerAdmin)
						 m_clientPing.getConnection().getSys ().
						    getInterface(PvcsServerAdmin.class);
				// Shuts down without force and with no delay.
				pvcsServerAdmin.shutdownServer(false,0);
			}
		}
	}

}
