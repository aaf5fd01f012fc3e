package pvcs.server;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Administrative interface for the PVCS Server.
 * 
 */

public interface PvcsServerAdmin extends Serializable {
	/**
	 * This function returns the server connection list
	 *
	 * @return Hashtable - connection list
	 */
	public Hashtable getConnectionList();
	/**
	 * This function returns information about the currently running threads.
	 * 
	 * @return Vector 
	 */
	public Vector getThreadStats();

	/**
	 * Disconnects a client from the server.
	 * 
	 * @param clientId the id of the client to disconnect
	 * @param force whether to force the disconnection
	 * @param secsTillShutdown the number of seconds to wait before
	 * terminating.
	 */
	public void disconnectClient(Long clientId, boolean force, long secsTillShutdown);

	/**
	 * Shuts down the server.
	 * 
	 * @param force whether to force the shutdown
	 * @param secondsTillShutdown the number of seconds the server will wait before
	 * shutting down.
	 */
	public void shutdownServer(boolean force, long secondsTillShutdown);

	/**
	 * Deletes the specified file on exit.
	 */
	public void deleteFileOnExit(String filePath);
}
