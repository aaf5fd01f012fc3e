/*
 * Holds the two settings of the archive-location command: whether a project's location is read as
 * the portion stored in the project rather than the full archive directory, and which output
 * format to print. Both start at their defaults, false and FORMAT_DEFAULT, and setFormat accepts
 * only the two format constants.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.i18n.I18n;

/**
 * Options for GetArchiveLocationCmd.
 *
 */
public class GetArchiveLocationCmdOptions extends PvcsCmdOptions
{
	public final static int FORMAT_DEFAULT = 0;
	/**
	 * The command compares getFormat() against this value (1), not against its own flag code of
	 * the same name (2002).
	 */
	public final static int FORMAT_PARSABLE = 1;
	
	private boolean m_relative = false;	
	private int m_format = FORMAT_DEFAULT;
    /**
     * Empty constructor.
     */
    public GetArchiveLocationCmdOptions()
    {
        super();
    }
    
    /**
     * Constructor for setting the relative status.
     */
    public GetArchiveLocationCmdOptions(boolean relative)
    {
    	super();
    	m_relative = relative;
    }
    
    public boolean getRelative()
    {
    	return(m_relative);
    }
  
    public void setRelative(boolean flag)
    {
    	m_relative = flag;
    }
    
    public int getFormat()
    {
    	return(m_format);
    }
    
    public void setFormat(int f)
    {
    	if(f != FORMAT_DEFAULT && f != FORMAT_PARSABLE)
    	{
    		// For example, setFormat(2) throws here and m_format keeps its previous value.
    		throw new IllegalArgumentException(I18n.getStr(this, "LIST_INVALID_FORMAT", "Invalid value given for format option of list command."));
    	}
    	m_format = f;
    }
    
	public String toString()
	{
		StringBuffer result = new java.lang.StringBuffer(getClass().getName());
		result.append("(\n");
		result.append("relative = ");
		result.append(m_relative);
		result.append(",\n");
		return result.toString();
	}
}
