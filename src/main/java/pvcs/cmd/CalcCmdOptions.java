/*
 * Holds the settings collected for one Calc run. These are the output base, which starts as
 * BASE_DECIMAL and which -x, -o or -b change, the variable name set by -v, and the local flag set
 * by -l. A null variable name, the default, makes CalcCmd print the result. The two argument bases
 * are only stored and returned here.
 */
package pvcs.cmd;

public class CalcCmdOptions extends PvcsCmdOptions
{
	private int m_outputBase = CalcCmd.BASE_DECIMAL;
	private int m_arg1Base;
	private int m_arg2Base;
	private String m_varname;
	private boolean m_local;

    public CalcCmdOptions()
    {
        m_outputBase = CalcCmd.BASE_DECIMAL;
        m_arg1Base = CalcCmd.BASE_DECIMAL;
        m_arg2Base = CalcCmd.BASE_DECIMAL;
    }
	
    public CalcCmdOptions(int outputBase)
    {
        m_outputBase = outputBase;
        m_arg1Base = CalcCmd.BASE_DECIMAL;
        m_arg2Base = CalcCmd.BASE_DECIMAL;
    }

    public CalcCmdOptions(int arg1Base, int arg2Base, int outputBase)
    {
        m_outputBase = outputBase;
        m_arg1Base = arg1Base;
        m_arg2Base = arg2Base;
    }

    public int getOutputBase()
    {
    	return(m_outputBase);
    }

    public void setOutputBase(int outputBase)
    {
    	m_outputBase = outputBase;
    }
	
    public int getArg1Base()
    {
    	return(m_arg1Base);
    }

    public void setArg1Base(int arg1Base)
    {
    	m_arg1Base = arg1Base;
    }

    public int getArg2Base()
    {
    	return(m_arg2Base);
    }

    public void setArg2Base(int arg2Base)
    {
    	m_arg2Base = arg2Base;
    }

    public void setVarName(String varname)
    {
    	m_varname = varname;
    }

    public String getVarName()
    {
    	return(m_varname);
    }
	
    public void setLocal(boolean local)
    {
    	m_local = local;
    }

    public boolean isLocal()
    {
    	return(m_local);
    }
	
}
