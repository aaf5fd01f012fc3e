package pvcs.indius.command;

/**
 * An adapter class for <code>Command</code>.
 * <p>
 */
public class CommandAdapter implements Command
{
/**
 * Check for a match with a command name.
 * @return	<code>true</code> if command name matches
 */
public boolean matches(String commandString)
	{ return false; }

/**
 * Tell whether this command object is enabled.
 * @return	<code>true</code> if the command object is enabled; otherwise,
 *		<code>false</code>.
 */
public boolean	isEnabled()
	{ return true; }

/**
 * Tell whether this command object is "selected".
 * @return	<code>true</code> if the command object is selected; otherwise,
 *		<code>false</code>.
 */
public boolean	isSelected()
	{ return false; }

/**
 * Perform the command
 *
 * @param modifiers indicates which modifier keys (shift, ctrl, etc)
 *		    were down when the command was issued
 */
public void	perform(int modifiers)
	{ }

}
