/*
 * Holds the single -w switch for the work-location command: processArg sets it, and
 * getWorkLocation reads it to pick the relative path.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;

public class GetWorkLocationCmdOptions extends PvcsCmdOptions
{

    /**
     * Defaults to false, so the computed path is printed unless -w is given.
     */
    private boolean m_relative = false;

public GetWorkLocationCmdOptions()
{
}

public GetWorkLocationCmdOptions(boolean relative)
{
    this.m_relative = relative;
}

public boolean getRelative()
{
    return m_relative;
}

public void setRelative(boolean relative)
{
    m_relative = relative;
}

public String toString()
{
    return new StringBuffer().append(getClass().getName()).append("(\n").append("relative = ").append(m_relative).append(",\n").toString();
}
}
