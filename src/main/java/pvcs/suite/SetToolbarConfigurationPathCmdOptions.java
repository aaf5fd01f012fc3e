/*
 * Carries a single configuration path as the options of a command, with a getter, a setter and a
 * toString that prints the class name and the path.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

public class SetToolbarConfigurationPathCmdOptions extends PvcsCmdOptions
{
	/**
	 * Stays null unless a path is given to the constructor or the setter; no check is made on its
	 * value.
	 */
	protected String m_configurationPath = null;


	public SetToolbarConfigurationPathCmdOptions()
	{
		this(null);
	}

	public SetToolbarConfigurationPathCmdOptions(String p_configurationPath)
	{
		m_configurationPath = p_configurationPath;
	}


	//========================================================================
	//  access methods
	//========================================================================

	public String getConfigurationPath()
	{
		return m_configurationPath;
	}

	public void setConfigurationPath(String p_configurationPath)
	{
		m_configurationPath = p_configurationPath;
	}

	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(getClass().getName()).append("(");
		buffer.append("\n");
		buffer.append("configurationPath = ").append(m_configurationPath);
		buffer.append(")");
		return buffer.toString();
	}
}
