/*
 * Command options that carry the new name for a rename; the no-argument constructor leaves that
 * name null until it is set.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;

public class
	CmdOptionsRename
	extends
		PvcsCmdOptions
{
public
	CmdOptionsRename()
{
	m_newName = null;
}
public
	CmdOptionsRename(
		String newName
	)
{
	m_newName = newName;
}
public String
	getNewName()
{
	return m_newName;
}
public void
	setNewName(
		String newName
	)
{
	m_newName = newName;
}
private String m_newName;
}
