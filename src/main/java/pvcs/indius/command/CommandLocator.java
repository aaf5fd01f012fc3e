/*
 * Finds the Command for a name by walking up from a target component through its parents,
 * searching each one that is a CommandSet along with the chain of sets it links to. A table of
 * visited sets, rebuilt on each call, ends cycles in those links.
 */
package pvcs.indius.command;

import java.awt.Component;
import java.util.Hashtable;

/**
 * Locates specific <code>Command</code> objects.
 * <p>
 */
public class CommandLocator
{
    Component	m_target;
    String	m_commandString;
    Hashtable	m_searched;

    public Command	locate(Component target, String commandString)
    {
    // A null or empty name returns null without searching.
    if(commandString == null || commandString.length() == 0)
	return	null;

    Command command = null;

    m_target = target;
    m_commandString = commandString;
    m_searched = new Hashtable();

    Component c = m_target;

    while(command == null)
	{
	if(c instanceof CommandSet)
	    {
	    command = search((CommandSet)c);
	    }

	if(command == null)
	    c = c.getParent();

	if(c == null)
	    break;

	}

    m_commandString = null;
    m_searched = null;

    return	command;
    }

    Command	 search(CommandSet commandSet)
    {
    if(commandSet == null)
	return null;

    // A set already searched yields null, so a chain such as A to B to A stops.
    if(m_searched.get(commandSet) != null)
	return null;

    m_searched.put(commandSet, commandSet);

    Command commands[] = commandSet.getCommands();

    for(int i = 0;i < commands.length;i++)
	{
    	Command command = commands[i];

	// The first match in array order wins.
	if(command.matches(m_commandString))
	    return command;
	}

    CommandSet next = commandSet.getNextCommandSet();

    // Follows the chain before the caller moves on to the next parent.
    if(next != null  &&  m_searched.get(next) == null)
	return search(next);

    return null;
    }

}
