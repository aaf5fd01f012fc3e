package pvcs.cmd;

import pvcs.exception.PvcsRuntimeException;

/**
 * A generic exception that the Pcli commands must use to signal to exit.
 */

public class PcliExitException extends PvcsRuntimeException 
{
	/**
	 * The exit value stays 0 when only a message is given.
	 */
	private int m_value = 0;
	
	/**
	 * Constructs a PcliExitException with the  detail message. 
	 */
	public PcliExitException(String i_message)
	{
		super(i_message);
	}
	
	public PcliExitException(int i_value)
	{
		super("");
		m_value = i_value;
	}
	
	public int getValue()
	{
		return m_value;
	}
	
	public void setValue(int i_value)
	{
		m_value = i_value;
	}
}
