package pvcs.util;

import java.util.Vector;

/**
 * The implementation of the interface is done such that people
 * can choose whether classes such as this have to derive from
 * it or be wrapped.  Then need to decide if they want to
 * compose a command queue or inherit a command queue.
 */
public abstract class BaseCommandQueue implements PvcsCommandQueue
{
	protected Vector m_commands;

/**
 * This method is used to add a command to the command queue.
 * @param command - PvcsCommand which to add to the command queue.
 */
public void add( PvcsExecutableCommand command )
{
	// The vector is created on first use, so subclasses need not initialize m_commands.
	getCommandsVector(  ).addElement( command );
}

/**
 * This method is used to remove a command from the command queue.
 * @param command - PvcsCommand which to remove from the command queue.
 * @result boolean - True, if the command was successfully removed from the command queue.
 */
public boolean remove( PvcsExecutableCommand command )
{
	return getCommandsVector(  ).removeElement( command );
}

/**
 * @return Vector - A copy of the list of all the commands in
 * the command queue.
 */
public Vector getCommands(  )
{
	// A shallow copy: the vector is new but holds the same command objects, so callers may change
	// the list without changing the queue.
	return (Vector) getCommandsVector(  ).clone(  );
}

/**
 * Internal method to get default vector which will contain commands.
 */
protected Vector getCommandsVector(  )
{
	// Double-checked lazy creation; the field is neither volatile nor final.
	if (m_commands == null)
	{
		synchronized( this )
		{
			if (m_commands == null)
			{
				m_commands = new Vector(  );
			}
		}
	}

	return m_commands;
}

/**
 * This method executes all the commands in the queue.
 * @param Object data - A data object to pass around the queue.
 * @return Object - Returns the data object passed in.
 */
public abstract Object execute( Object d ) throws Exception;
}
