package pvcs.vm.param;

import java.util.Date;

/**
 * Interface for allowing the fetching/setting of VM configuration parameters.
 * Note that this interface only deals with locally set values
 */
public interface ConfigureProject 
{
	/**
	 * @return true if the project in question is the master
	 */
	public boolean isMaster()
		throws ConfigureProjectAlreadyClosedException;

	/**
	 * returns configuration info list of values and default values
	 */
	public ConfigInfoList getConfigInfoList()
		throws ConfigureProjectAlreadyClosedException;

	/**
	 * @param	itemId an <CODE>int</CODE>
	 * @return an object based on the config item type and flags.
	 * @see ConfigItemType 
	 */
	public Object getItemValue(int itemId)
		throws ConfigureProjectAlreadyClosedException;

	/**
	 * @param	itemId an <CODE>int</CODE>
	 * returns the default value for an object based on the config item type and flags.
	 * @see ConfigItemType 
	 */
	public Object getItemDefaultValue(int itemId)
		throws ConfigureProjectAlreadyClosedException;


	/**
	 * @param	itemId an <CODE>int</CODE>
	 * @return true if item is set locally; false otherwise
	 */
	public boolean isItemSetLocally(int itemId)
		throws ConfigureProjectAlreadyClosedException;

	/**
	 * @param	itemId an <CODE>int</CODE>
	 * @return true if item is allowed; false otherwise
	 */
	public boolean isItemAllowed(int itemId)
		throws ConfigureProjectAlreadyClosedException;

	/**
	 * @param customConfigItem an <CODE>int</CODE>
	 * @return true if item definition contains an alias; false otherwise
	 */
	public boolean isItemDefinitionContainedAlias(int customConfigItem)
		throws ConfigureProjectAlreadyClosedException;
		
	/**
	 * @return true if configuration file is open for writing; false if oppened for read-only
	 */
	public boolean canWrite()
		throws ConfigureProjectAlreadyClosedException;	

	/**
	 * @param	itemId an <CODE>int</CODE>
	 * @param value object <CODE>ConfigItemValue</CODE> for new item assigned
	 * @see ConfigItemType 
	 */
	public void setItemValue(int itemId, Object value)
		throws ConfigureProjectAlreadyClosedException, VmConfigurationOpenedReadOnlyException;

	/**
	 * @return true if the changes are currently not saved since last read or saved
	 */
	public boolean hasUnsavedChanges()
		throws ConfigureProjectAlreadyClosedException;
		
	/**
	 * Restores the changes since the last read or saved
	 */
	public void resetChanges()
		throws ConfigureProjectAlreadyClosedException, VmConfigurationOpenedReadOnlyException;
		
	/**
	 * @param	modTime	the related last modification timestamp for the config file
	 */
	public void setConfigFileModTime(Date modTime)
		throws ConfigureProjectAlreadyClosedException;		
		
	/**
	 * Release the handle on system resources used by this object and
	 * mark its resources as having been disposed.
	 */
	public void close()
		throws ConfigureProjectAlreadyClosedException;
}
