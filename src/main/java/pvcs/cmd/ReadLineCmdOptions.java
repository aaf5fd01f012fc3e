/*
 * Holds the readline target: the variable name, null until set, and whether the line is split into
 * an array (-a) rather than stored as a variable (-v), false by default.
 */
package pvcs.cmd;

/**
 * ReadLine Command Options Class
 *
 */
public class ReadLineCmdOptions extends PvcsCmdOptions
{
	private String m_name;
	private boolean m_isArray = false;
	
	/** Default Constructor */
	public ReadLineCmdOptions()
	{
	}
	
	public ReadLineCmdOptions(String name, boolean isArray)
	{
		m_name = name;
		m_isArray = isArray;
	}

	public String getVarName()
	{
		return m_name;
	}
	
	public void setVarName(String name)
	{
		m_name = name;
	}

	public boolean isArray()
	{
		return m_isArray;
	}
	
	public void setArray(boolean isArray)
	{
		m_isArray = isArray;
	}
}
