/*
 * Holds two parallel lists of function names, tests and bodies, which IfCmd fills one flag at a
 * time and pairs by index. The Vector constructor and the setters clone the given Vectors, while
 * the getters return the live lists.
 */
package pvcs.cmd;

import java.util.Vector;

public class IfCmdOptions extends PvcsCmdOptions
{
	private Vector m_bFuncs;
	private Vector m_eFuncs;

	public IfCmdOptions()
	{
		m_bFuncs = new Vector();
		m_eFuncs = new Vector();
	}

	public IfCmdOptions(Vector i_bFuncs, Vector i_eFuncs)
	{
		m_bFuncs = (Vector) i_bFuncs.clone();
		m_eFuncs = (Vector) i_eFuncs.clone();
	}

	public Vector getBFuncs()
	{
		return m_bFuncs;
	}

	public void setBFuncs(Vector i_bFuncs)
	{
		m_bFuncs = (Vector) i_bFuncs.clone();
	}
	
	public void addBFunc(String i_funcName)
	{
		m_bFuncs.addElement(i_funcName);
	}

	public Vector getEFuncs()
	{
		return m_eFuncs;
	}

	public void setEFuncs(Vector i_eFuncs)
	{
		m_eFuncs = (Vector) i_eFuncs.clone();
	}
	public void addEFunc(String i_funcName)
	{
		m_eFuncs.addElement(i_funcName);
	}

}
