/*
 * Carries the single -a setting of the config-file command; when true, the command lists the
 * config path of every type-0 entry in the project's config list instead of only the project's own
 * config path.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;

/**
 * Options for GetConfigFileCmd.
 *  
 */
public class GetConfigFileCmdOptions extends PvcsCmdOptions
{
    private boolean m_listAll = false;
    /**
     * Empty constructor.
     */
    public GetConfigFileCmdOptions()
    {
        super();
    }
    
    /**
     * Constructor for setting the list-all status.
     */
    public GetConfigFileCmdOptions(boolean listall)
    {
    	super();
    	m_listAll = listall;
    }
    
    public boolean getListAll()
    {
    	return(m_listAll);
    }
  
    public void setListAll(boolean flag)
    {
    	m_listAll = flag;
    }
    
	/**
	 * @see java.lang.Object#toString
	 */
	public String toString()
	{
		// Produces the class name followed by "(", a newline and "listAll = true" or "listAll =
		// false".
		StringBuffer result = new java.lang.StringBuffer(getClass().getName());
		result.append("(\n");
		result.append("listAll = ");
		result.append(m_listAll);
		result.append(",\n");
		return result.toString();
	}
}
