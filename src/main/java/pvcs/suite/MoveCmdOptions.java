/*
 * Holds the destination string for a move command and can print it. Instances can be copied
 * through the copy constructor or clone.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

public class MoveCmdOptions extends PvcsCmdOptions implements Cloneable
{
	private String m_destination;

	public MoveCmdOptions()
	{
		m_destination = "";
	}

	public MoveCmdOptions(String destination)
	{
		m_destination = destination;
	}

	public MoveCmdOptions(MoveCmdOptions options)
	{
		m_destination = options.m_destination;
	}

	public String getDestination()
	{
		return m_destination;
	}

	public void setDestination(String destination)
	{
		m_destination = destination;
	}

	/**
	 * Builds the copy with the copy constructor rather than super.clone, so only m_destination is
	 * carried over explicitly.
	 */
	public synchronized Object clone()
	{
		return new MoveCmdOptions( this );
	}

	/** dump the contents of options to a printable string */
	public String toString()
	{
		return   "MoveCmdOptions("
			+"\tdestination"+"\t\t\t= "+m_destination
			+")";
	}
}
