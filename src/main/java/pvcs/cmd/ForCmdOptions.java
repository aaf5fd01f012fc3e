/*
 * Holds a variable name and a function name as command options, set through the two-argument
 * constructor or the setters; both stay null until set.
 */
package pvcs.cmd;

public class ForCmdOptions extends PvcsCmdOptions
{
	private String m_varName;
	private String m_funcName;

	public ForCmdOptions()
	{
	}

	public ForCmdOptions(String i_varName, String i_funcName)
	{
		m_varName = i_varName;
		m_funcName = i_funcName;
	}

	public String getVarName()
	{
		return m_varName;
	}

	public void setVarName(String i_varName)
	{
		m_varName = i_varName;
	}

	public String getFuncName()
	{
		return m_funcName;
	}

	public void setFuncName(String i_funcName)
	{
		m_funcName = i_funcName;
	}
}
