/*
 * Holds the list of previously opened roots as a Vector of OpenRootInfo. addRoot appends a root
 * only when no stored entry has a matching path. Construction, setPrevRoots and clone all keep the
 * given vector by reference rather than copying it.
 */
package pvcs.vm.vmgui;

import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.suite.OpenRootInfo;
import pvcs.util.MixedFilePath;

/**
 * This class contains PvcsCmdOptions for the GUI application.
 * CmdOption object is used to store previously open roots.
 */
public class CmdOptionsPreviousRoots extends PvcsCmdOptions implements Cloneable
{
    public CmdOptionsPreviousRoots()
    {
        this(new Vector());
    }

    public CmdOptionsPreviousRoots(Vector prevRoots)
    {
        // The vector is stored as given, so later changes by the caller are seen here; it must be
        // non-null for addRoot to work.
        m_prevRoots = prevRoots;
    }

    public void setPrevRoots(Vector prevRoots)
    {
        m_prevRoots = prevRoots;
    }

    public Vector getPrevRoots()
    {
        return m_prevRoots;
    }

    /**
     * Adds element to the vector 
     * This method eliminates the duplicates.
     */
    public void addRoot(OpenRootInfo rootInfo)
    {
        boolean exists;
        
        exists = false;
        for (int i = 0; i < m_prevRoots.size(); i++)
        {
            // A path counts as a match only when compareFilePath returns 1. On a match the scan
            // stops, the existing entry is kept and the new info is dropped.
            if (MixedFilePath.compareFilePath(((OpenRootInfo)
                (m_prevRoots.elementAt(i))).getRootPath(),
                rootInfo.getRootPath()) == 1)
            {
                exists = true;
                break;
            }
        }
        
        if (!exists)
            m_prevRoots.addElement(rootInfo);
    }
    
    public synchronized Object clone()
    {
        // The clone shares the same Vector, so addRoot on either object changes both.
        return (new CmdOptionsPreviousRoots(m_prevRoots));
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();

        buf.append("CmdOptionsPreviousRoots(\n");

        buf.append("prevRoots = ").append(m_prevRoots).append(")\n");

        return buf.toString();

    }

    protected Vector m_prevRoots;
}
