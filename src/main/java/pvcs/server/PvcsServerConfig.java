package pvcs.server;

import java.util.Hashtable;

/**
 * Configuration interface for our PVCS server. Classes implementing this
 * interface contain configuration parameters.
 * 
 */

public interface PvcsServerConfig  {
/**
	 * Return the server property with the given name.
	 * 
	 * @param property property name
	 * 
	 * @return property value
	 */
	String getServerProperty(String property);

	/**
	 * Set the server property with the given name.
	 * 
	 * @param property property name
	 * @param value property value
	 * @param write whether to write the change
	 */
	void setServerProperty(String property, String value, boolean write);
	
	/**
	 * Unlike the other property methods this takes a zone as well as the property name.
	 */
	public void removeServerProperty(String zone, String property);
	
	/**
	 * Gets if the statistics calculation is enabled.
	 * 
	 * @return true if enabled
	 */
	
	public abstract boolean getStatistics();
	/**
	 * Gets the port number
	 * 
	 * @return int port number
	 */
	public abstract int getPort();

	/**
	 * Gets the temorary directory path
	 * 
	 * @return String temporary directory path
	 */
	public abstract String getTempDirPath();

	/**
	 * Gets the event log file destination
	 * 
	 * @return String event log destination
	 */
	public abstract String getLogEvents();

	/**
	 * Get the access log file destination
	 * 
	 * @return String access log destination
	 */
	public abstract String getLogAccess();

	/**
	 * Get the error log file destination
	 * 
	 * @return String error log destination
	 */
	public abstract String getLogErrors();


	/**
	 * Sets if the statistics calculation is enabled.
	 * 
	 * @param newFlag true to enable
	 */
	public abstract void setStatistics(boolean newFlag);
	/**
	 * Sets the server port
	 * 
	 * @param newPort int new port
	 */
	public abstract void setPort(int newPort);

	/**
	 * Sets the temporary directory path
	 * 
	 * @param newTempDirPath String new temporary directory path
	 */
	public abstract void setTempDirPath(String newTempDirPath);

	/**
	 * Sets the destination for event logging
	 * 
	 * @param newLogEvents String new event log destination
	 */
	public abstract void setLogEvents(String newLogEvents);

	/**
	 * Sets the destination for access logging
	 * 
	 * @param newLogAccess String new access log destination
	 */
	public abstract void setLogAccess(String newLogAccess);

	/**
	 * Sets the destinatio for error logging
	 * 
	 * @param newLogErrors String new error log destination
	 */
	public abstract void setLogErrors(String newLogErrors);

	/**
	 * Gets the project roots.
	 * 
	 * @return Hashtable of project names and roots
	 */
	public abstract Hashtable getRoots();
	/**
	 * Sets which projects and projec roots the clients will see.
	 * 
	 * @param newRoots Hashtable of project names and roots
	 */
	public abstract void setRoots(Hashtable newRoots);

}
