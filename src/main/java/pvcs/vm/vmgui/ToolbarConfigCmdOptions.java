/*
 * Holds the options for the toolbar configuration command: a Vector of user tools and a read-only
 * flag, set through the constructors or the setters. The no-argument constructor starts with an
 * empty, writable list.
 */
package pvcs.vm.vmgui;

import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;

public class ToolbarConfigCmdOptions
    extends
        PvcsCmdOptions
{
    protected Vector                           m_userTools;
    protected boolean                          m_readOnly;

    public ToolbarConfigCmdOptions()
    {
        this(new Vector(), 
             false);
    }

    public ToolbarConfigCmdOptions(
        Vector                                 userTools,
        boolean                                readOnly)
    {
        // Keeps the caller's Vector itself, so later changes to that Vector show up in these
        // options and the other way round.
        m_userTools  = userTools;
        m_readOnly   = readOnly;
    }

    /*-
     * Properties
     */

    public boolean getReadOnly()
    {
        return m_readOnly;
    }

    public void setReadOnly(
        boolean                                readOnly)
    {
        m_readOnly = readOnly ;
    }

    public Vector getUserTools()
    {
        return m_userTools;
    }

    public void setUserTools(
        Vector                                 userTools)
    {
        m_userTools = userTools;
    }

    public String toString()
    {
        // The text names the class and the user tools only; the read-only flag does not appear.
        return new StringBuffer()
            .append(getClass().getName())
            .append("(\n")
            .append("userTools = ").append(m_userTools)
            .append(")\n")
            .toString();
    }

}
