/*
 * Holds the archive location that processArg fills from -a and that validateArgs and
 * setArchiveLocation read; it stays null until set.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;

public class SetArchiveLocationCmdOptions extends PvcsCmdOptions
{
	private String m_archiveLocation = null;
	
	public SetArchiveLocationCmdOptions()
	{
		super();
	}
	
	public SetArchiveLocationCmdOptions( String string )
	{
		super();
		m_archiveLocation = string;
	}
	
	public String getArchiveLocation()
	{
		return m_archiveLocation;
	}
	
	public void setArchiveLocation( String string )
	{
		m_archiveLocation = string;
	}

	public String toString() 
	{
		StringBuffer result = new StringBuffer();
		result.append(this.getClass().getName());
		result.append("(\n");
		result.append("archiveLocation" + " = " + m_archiveLocation + ",\n");			
		return result.toString();
	}
}
