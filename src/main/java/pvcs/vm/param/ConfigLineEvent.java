package pvcs.vm.param;

/**
 * Class provides a notification event for notifying user of a configuration
 * line read.  Use this call-back information primarily when notification of a
 * mistake in the configuration has occured.
 */
public class ConfigLineEvent extends ConfigEvent
{
	/**
	 * The severity runs from 0 for silent up to 3 for fatal, rising with each step.
	 */
	public static int SEVERITY_SILENT = 0;
	public static int SEVERITY_WARNING = 1;
	public static int SEVERITY_DISALLOW = 2;
	public static int SEVERITY_FATAL = 3;

	private int m_configItemType;
	private String m_configLine;
	private String m_configFileName;
	private int m_configLineNumber;
	private int m_severity;
	
	/**
	 * @param	source	the source of the event
	 * @param	id	the event ID
	 * This class provides another level of information regarding Vm
	 * configuration reading info
	 */
	public ConfigLineEvent(Object source, int id, int configItemType, 
									  String configLine, String fileName, 
									  int lineNo, int severity, 
									  Long startTime, Long endTime,
									  Object userData)
	{
		// The id, the times and the user data go to ConfigEvent, and only the line details are
		// stored here.
		super(source, id, startTime, endTime, userData);
		m_configItemType = configItemType;
		m_configLine = configLine; 
		m_configFileName = fileName;
		m_configLineNumber = lineNo;
		m_severity = severity;
	}

	/** returns the related <A HREF="ConfigItemType.html">ConfigItemType</A>, or zero if unknown. */
	public int getConfigItemType()
	{
		// Returns zero, the value of ConfigItemType.UNDEFINED, when the line does not match a
		// known item.
		return m_configItemType;
	}	

	/** returns the configuration line text */
	public String getConfigLine()
	{
		return m_configLine;
	}

	/** returns the configuration file name */
	public String getConfigFileName()
	{
		return m_configFileName;
	}

	/** returns the configuration line number that is being processed */
	public int getConfigLineNumber()
	{
		return m_configLineNumber;
	}

	/** returns the severity of the event */
	public int getSeverity()
	{
		return m_severity;
	}

	/** returns with <CODE>String</CODE> output */
	public String toString() 
	{
		// The text after configLineNumber adds a stray quote, so its output is not symmetric like
		// the other fields; parsers should not rely on this format.
		return new StringBuffer("ConfigLineEvent(configItemType = ").
									 append(m_configItemType).append(", ").
									 append("configLine = \"").
									 append(m_configLine).append("\", ").
									 append("configFileName = \"").
									 append(m_configFileName).append("\", ").
									 append("configLineNumber = ").
									 append(m_configLineNumber).append("\", ").
									 append("severity = ").
									 append(m_severity).append(")").toString();
	}
}
