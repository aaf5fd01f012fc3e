package pvcs.cmd;

import pvcs.exception.PvcsRuntimeException;

/**
 * A generic exception that the Pcli commands must use to signal to loop again.
 */

public class PcliContinueException extends PvcsRuntimeException 
{
	/**
	 * The level stays 0 when only a message is given.
	 */
	private int m_level = 0;

	/**
	 * Constructs a PcliContinueException with the designated detail message. 
	 */
	public PcliContinueException(String i_message)
	{
		super(i_message);
	}
	
	public PcliContinueException(int i_level)
	{
		super("");
		m_level = i_level;
	}	
	
	public int getLevel()
	{
		return m_level;
	}
	
	public void setLevel(int i_level)
	{
		m_level = i_level;
	}
	
}
