/*
 * Carries the project root from HasDeployAccessCmd.invoke to hasDeployAccess, and prints it in
 * text form.
 */
package pvcs.suite;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.i18n.S;

/**
 * This class is for passing options to HasDeployAccessCmd.
 */

public class HasDeployAccessCmdOptions
	extends PvcsCmdOptions
{
	/**
	 * Stays null until setRoot is called.
	 */
	protected PvcsProjectRoot	m_root = null;

	public void setRoot(PvcsProjectRoot root)
	{
		m_root = root;
	}

	public PvcsProjectRoot getRoot()
	{
		return m_root;
	}

   	protected String toParsableString()
   	{
		StringBuffer	buf = new StringBuffer();

		// A null root is printed as "null" by StringBuffer.append(Object).
		buf.append("PvcsProjectRoot= ").append(m_root).append(S.CR);

		return buf.toString();
   	}

	public String toString()
	{
		StringBuffer	buf = new StringBuffer();

		buf.append("<HasDeployAccessCmdOptions: ").append(toParsableString()).append(">");

		return buf.toString();
	}
}
