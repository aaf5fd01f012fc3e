package pvcs.vm.param;

/**
 * Class to wrap a ConfigurationError.
 * BEWARE: If anything more than the getters are added, make sure to test serialization, 
 * is still intact.
 */
public class ConfigurationError implements java.io.Serializable
{

	/** Configuration file containing error */
	private String m_configFile;

	/** Line number containing error */
	private int m_lineNumber;

	/** Configuration line that contains error */
	private String m_configLine;
	
	/**
	 * Stores the values as given, with no checks; file or line may be null.
	 */
	public ConfigurationError(String file, int lineNumber, String configLine)
	{
		m_configFile = file;
		m_lineNumber = lineNumber;
		m_configLine = configLine;
	}

	/** return the config file name */
	public String getConfigurationFilename()
	{
		return(m_configFile);
	}

	/** returns the file line number */
	public int getConfigurationFileLineNumber()

	{
		return(m_lineNumber);
	}

	/**  return the file line text */
	public String getConfigurationLine()
	{
		return(m_configLine);
	}

	/** returns the file, line number and text, one per line */
	public String toString()
	{
		// The output is three lines, each ending in a newline, so a null field prints as null.
		return new StringBuffer("File:  ").append(m_configFile).append('\n').
									 append("Line:  ").append(m_lineNumber).append('\n').
									 append("Text:  ").append(m_configLine).append('\n').
									 toString();
	}
}
