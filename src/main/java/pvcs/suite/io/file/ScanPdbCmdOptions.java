/*
 * Holds the three flags that both scanPdb and repairPdb hand to FileIo.repairPdb; the scan
 * defaults to read-only, and the repair subclass turns that default off.
 */
package pvcs.suite.io.file;

import pvcs.cmd.PvcsCmdOptions;

public class ScanPdbCmdOptions extends PvcsCmdOptions
{
	//options
	protected boolean m_readOnly = true;
	/**
	 * Set only by the -a flag of repairPdb.
	 */
	protected boolean m_replaceAll = false;
	protected boolean m_verbose = false;


	public boolean getReadOnly()
	{
		return m_readOnly;
	}

	public boolean getReplaceAll()
	{
		return m_replaceAll;
	}

	public void setReadOnly(boolean on)
	{
		m_readOnly = on;
	}

	public void setReplaceAll(boolean on)
	{
		m_replaceAll = on;
	}

	public boolean getVerbose()
	{
		return m_verbose;
	}

	public void setVerbose(boolean on)
	{
		m_verbose = on;
	}

	public String toString()
	{
		return super.toString();
	}



}
