package pvcs.net;

/**
 * Performs object selections for the server side of a connection.
 */
public interface RemoteSelector {
	/**
	 * Performs an object selection on the server side of a PVCS client/server
	 * connection.
	 * 
	 * @param obj the object through which the selection is being made.
	 * @return the selected object
	 */
	Object getRemoteSelection(Object obj);
}
