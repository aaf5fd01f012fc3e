/*
 * Carries the optional -c value for SetConfigFileCmd; null means no path was given, which
 * setConfigFile treats as removing the configuration file.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;

public class SetConfigFileCmdOptions extends PvcsCmdOptions
{
	private String m_configFile = null;
	
	public SetConfigFileCmdOptions()
	{
		super();
	}
	
	public SetConfigFileCmdOptions( String string )
	{
		super();
		m_configFile = string;
	}
	
	public String getConfigFile()
	{
		return m_configFile;
	}
	
	public void setConfigFile( String string )
	{
		m_configFile = string;
	}

	public String toString() 
	{
		StringBuffer result = new StringBuffer();
		result.append(this.getClass().getName());
		result.append("(\n");
		result.append("configFile" + " = " + m_configFile + ",\n");			
		return result.toString();
	}
}
