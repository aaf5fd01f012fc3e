/*
 * Describes one command-line flag: its letter, whether it takes a value (ARG_NONE, ARG_OPTIONAL or
 * ARG_MANDATORY), and the integer code a command's processArg switches on.
 */
package pvcs.cmd;

public class CmdArgType
{
	private String m_flag;
	private int m_argSpec;
	private int m_code;
	
    public static final int ARG_NONE = 0;
    public static final int ARG_OPTIONAL = 1;
    public static final int ARG_MANDATORY = 2;

    public CmdArgType()
    {
    	m_flag = new String();
    	m_argSpec = ARG_NONE;
    	m_code = 0;
    }
	
    /**
     * A null flag becomes an empty string, so getFlag never returns null.
     */
    public CmdArgType(String flag, int argSpec, int code)
    {
        if(flag == null)
        {
            m_flag = new String();
        }
        else
        {
            m_flag = flag;
        }
        m_argSpec = argSpec;
        m_code = code;
    }

    public String getFlag()
    {
    	return(m_flag);
    }
	
    public int getArgSpec()
    {
    	return(m_argSpec);
    }
	
    public int getArgCode()
    {
    	return(m_code);
    }

}
