/*
 * Holds the settings of a run command as mutable fields with paired getters and setters. Every
 * field starts false or null except the variable list, which starts empty. The four-argument
 * constructor fills only the nested-variables, external, script-file and function settings, so the
 * rest must come from setters afterward. isScript has no field of its own and is derived from the
 * script file. No method validates or links one setting to another, so callers must keep
 * combinations consistent.
 */
package pvcs.cmd;

import java.util.Vector;

/**
 * The options class for a <code>run</code> command.
 */
public class RunCmdOptions
    extends PvcsCmdOptions
{

    private boolean     m_nestVars = false;

    private boolean     m_isExternal = false;

    private String      m_scriptFile;

    private String      m_function;

    private boolean     m_isBG = false;

    private String      m_resultName;

    /**
     * Created once per instance and never replaced; addVar appends to it in call order and keeps
     * duplicates.
     */
    private Vector      m_vars = new Vector();

    /**
     * Stays null until setRunCmdListener is called; nothing in this class checks or calls it.
     */
    private RunCmdListener m_rcl = null;

    private String      m_outFile = null;

    private boolean     m_isOutAppend = false;

    private String      m_errFile = null;

    private boolean     m_isErrAppend = false;

    /**
     * Stored independently of m_isVarArray and m_varIndex; no setter here clears or adjusts the
     * others when one changes.
     */
    private String      m_varOut = null;

    private boolean     m_isVarArray = false;

    private String      m_varIndex = null;

    /**
     * Used to indicate that no stripping of the varOut variable should be
     * done.
     */
    private boolean    m_noStrip = false;

    /**
     * Used to pass a writer handle for out.
     */
    private Integer    m_outHandle = null;

    /**
     * Used to pass a writer handle for errors.
     */
    private Integer    m_errHandle = null;
    
    /**
     * The default constructor.
     */
    public RunCmdOptions()
    {
        super();
    }

    /**
     * Every setting not passed here keeps its field default, so the object starts with an empty
     * variable list, no listener and no output or error file.
     */
    public RunCmdOptions(boolean nestedVars, boolean isExternal,
                         String scriptFile, String function)
    {
        super();

        m_nestVars = nestedVars;
        m_isExternal = isExternal;
        m_scriptFile = scriptFile;
        m_function = function;
    }

    public boolean getNestVars()
    {
        return m_nestVars;
    }

    public void setNestVars(boolean nestedVars)
    {
        m_nestVars = nestedVars;
    }

    public boolean isExternal()
    {
        return m_isExternal;
    }

    public void setExternal(boolean isExternal)
    {
        m_isExternal = isExternal;
    }

    /**
     * Only a null script file makes this false: after setScriptFile("x.pcli") it returns true, and
     * after setScriptFile(null) it returns false.
     */
    public boolean isScript()
    {
        return (m_scriptFile != null);
    }

    public String getScriptFile()
    {
        return m_scriptFile;
    }

    public void setScriptFile(String scriptFile)
    {
        m_scriptFile = scriptFile;
    }

    public String getFunction()
    {
        return m_function;
    }

    public void setFunction(String function)
    {
        m_function = function;
    }

    public boolean isBackground()
    {
        return m_isBG;
    }

    public void setBackground(boolean isBG)
    {
        m_isBG = isBG;
    }

    public String getResultName()
    {
        return m_resultName;
    }

    public void setResultName(String name)
    {
        m_resultName = name;
    }

    /**
     * Returns the same Vector the object holds, so a caller that adds or removes elements changes
     * this object's variable list.
     */
    public Vector getVarList()
    {
        return m_vars;
    }

    public void addVar(String var)
    {
        m_vars.addElement(var);
    }

    public RunCmdListener getRunCmdListener()
    {
        return m_rcl;
    }

    public void setRunCmdListener(RunCmdListener rcl)
    {
        m_rcl = rcl;
    }

    public String getOutFile()
    {
        return m_outFile;
    }

    public void setOutFile(String outFile)
    {
        m_outFile = outFile;
    }

    public boolean isOutAppend()
    {
        return m_isOutAppend;
    }

    public void setOutAppend(boolean isOutAppend)
    {
        m_isOutAppend = isOutAppend;
    }

    public String getErrFile()
    {
        return m_errFile;
    }

    public void setErrFile(String errFile)
    {
        m_errFile = errFile;
    }

    public boolean isErrAppend()
    {
        return m_isErrAppend;
    }

    public void setErrAppend(boolean isErrAppend)
    {
        m_isErrAppend = isErrAppend;
    }

    /**
     * A null handle, which is the default, is stored and returned as is, because the value is
     * never unboxed here.
     */
    public void setErrWriterHandle(Integer hWriter)
    {
        m_errHandle = hWriter;
    }

    public Integer getErrWriterHandle()
    {
        return m_errHandle;
    }

    public void setOutWriterHandle(Integer hWriter)
    {
        m_outHandle = hWriter;
    }

    public Integer getOutWriterHandle()
    {
        return m_outHandle;
    }

    public String getVarOut()
    {
        return m_varOut;
    }

    public void setVarOut(String varOut)
    {
        m_varOut = varOut;
    }

    public boolean isVarArray()
    {
        return m_isVarArray;
    }

    public void setVarArray(boolean isVarArray)
    {
        m_isVarArray = isVarArray;
    }

    public String getVarIndex()
    {
        return m_varIndex;
    }

    public void setVarIndex(String varIndex)
    {
        m_varIndex = varIndex;
    }

    public void setNoStrip(boolean noStrip)
    {
        m_noStrip = noStrip;
    }

    public boolean isNoStrip()
    {
        return m_noStrip;
    }
}
