package pvcs.indius.command;

/**
 * Implements a collection of <code>Command</code>s.
 */
public interface CommandSet
{
	/**
	 * Get the list of commands for a command set
	 * 
	 * @return the list of commands
	 */
	public Command[] getCommands();

	/**
	 * Get the next command set (used to traverse command sets)
	 * 
	 * @return the next command set
	 */
	public CommandSet getNextCommandSet();

}
