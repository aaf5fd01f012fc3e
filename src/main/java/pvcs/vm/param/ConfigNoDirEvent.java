package pvcs.vm.param;

/**
 * Class provides a notification event for notifying user that no directory
 * access has been set for the VM project directory.
 */
public class ConfigNoDirEvent extends ConfigEvent
{
	/**
	 * Holds the item being processed and the directory path that could not be reached.
	 */
	private int m_configItemType;
	private String m_directoryPath;
	
	/**
	 * @param	source	the source of the event
	 * This class provides another level of information regarding Vm
	 * configuration reading info
	 */
	public ConfigNoDirEvent(Object source, int configItemType, 
									String directoryPath, Long startTime, 
									Long endTime, Object userData)
	{
		// 6 is the event ID of a no-directory notification
		super(source, 6, startTime, endTime, userData);
		// The event id is fixed at 6, so callers cannot set it, unlike in ConfigLineEvent.
		m_configItemType = configItemType;
		m_directoryPath = directoryPath;
	}

	/** returns the VM config item type that is currently being processed */
	public int getConfigItemType()
	{
		return m_configItemType;
	}

	/** returns the path of the directory affected */
	public String getDirectoryPath()
	{
		return m_directoryPath;
	}

	/** returns with <CODE>String</CODE> output */
	public String toString() 
	{
		// The output takes the form ConfigNoDirEvent(configItemType = 38, directoryPath = "x").
		return new StringBuffer("ConfigNoDirEvent(configItemType = ").
									 append(m_configItemType).append(", ").
									 append("directoryPath = \"").
									 append(m_directoryPath).append("\")").
									 toString();
	}
}
