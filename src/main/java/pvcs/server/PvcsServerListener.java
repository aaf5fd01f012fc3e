package pvcs.server;

import pvcs.event.PvcsEventListener;

/**
 * The event callback listener for a PVCS root server. Executes code upon
 * occurance of server events of interest.
 * 
 */
public interface PvcsServerListener extends PvcsEventListener {
	/**
	 * These names must match the listener method names below, since events pick the method to call
	 * by this text.
	 */
	public static final String SERVER_SHUTDOWN_METHOD = "serverShutdown";
	public static final String CLIENT_DISCONNECT_METHOD = "clientDisconnect";

	/**
	 *  Executes code before server shuts down.
	 */
	public void serverShutdown(PvcsServerEvent evt);

	/**
	 *  Executes code before server disconnects.
	 */
	public void clientDisconnect(PvcsServerEvent evt);

}
