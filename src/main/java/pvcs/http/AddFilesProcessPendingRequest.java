/*
 * Request carrying the "addfiles" command. It holds a parent container path and two vectors of
 * work items, one for directories and one for files not to be checked in, on top of the
 * FileRequest state. The vectors are stored by reference, so later changes the caller makes to
 * them show up in the request. AddFilesProcessPendingRequestCommHandler marshals the three fields,
 * and equals compares them once the inherited comparison passes.
 */
package pvcs.http;

import java.util.Vector;

import pvcs.util.EqualityTester;

/**
 * @see AddFilesProcessPendingRequestCommHandler
 */
public class AddFilesProcessPendingRequest
    extends FileRequest
{
    public static final String CMDNAME = "addfiles";

    //
    // protected fields
    //
    protected String m_parentContainerEntityPath;
        /**
         * May be null. The comm handler then sends a count of -1 and no directories element, so
         * null and an empty vector stay distinct on the wire.
         */
        protected Vector m_directoryWorkItems;
        /**
         * Treated the same way as the directory vector: null is sent as a count of -1 with no
         * "dontcheckin" element.
         */
        protected Vector m_noCheckInFileWorkItems;

    /**
     * No-argument form used by the comm handler, which fills every field through the setters while
     * reading.
     */
    public AddFilesProcessPendingRequest()
    {
    }

    public AddFilesProcessPendingRequest(AppletCmdHandle handle)
    {
        super(handle);
    }
    
    public AddFilesProcessPendingRequest(AppletCmdHandle handle,
        String parentContainerEntityPath,
        Vector directoryWorkItems,
        Vector noCheckInFileWorkItems)
    {
        super(handle);
        m_parentContainerEntityPath = parentContainerEntityPath;
        m_directoryWorkItems = directoryWorkItems;
        m_noCheckInFileWorkItems = noCheckInFileWorkItems;
    }

    public String getParentContainerEntityPath()
    {
        return m_parentContainerEntityPath;
    }
    
    public void setParentContainerEntityPath(String parentContainerEntityPath)
    {
        m_parentContainerEntityPath = parentContainerEntityPath;
    }

    public Vector getDirectoryWorkItems()
    {
        return m_directoryWorkItems;
    }
    
    public void setDirectoryWorkItems(Vector directoryWorkItems)
    {
        m_directoryWorkItems = directoryWorkItems;
    }

    public Vector getNoCheckInFileWorkItems()
    {
        return m_noCheckInFileWorkItems;
    }
    
    public void setNoCheckInFileWorkItems(Vector noCheckInFileWorkItems)
    {
        m_noCheckInFileWorkItems = noCheckInFileWorkItems;
    }

    public String getCommandName()
    {
        return CMDNAME;
    }

    public String toString()
    {
        return "AddFilesProcessPendingRequest(" + super.toString() + "," + "\n"
                + "parentContainerEntityPath = " + m_parentContainerEntityPath + "," + "\n"
                        + "directoryWorkItems = " + m_directoryWorkItems + "," + "\n"
                + "noCheckInFileWorkItems = " + m_noCheckInFileWorkItems + ")";
    }

    public boolean equals(Object other)
    {
        if (!super.equals(other))
        {
            return false;
        }

        // The cast is reached only after super.equals returned true for other. Each of the three
        // fields is then compared through EqualityTester.
        AddFilesProcessPendingRequest it = (AddFilesProcessPendingRequest)other;

        return    EqualityTester.equals(m_parentContainerEntityPath, it.m_parentContainerEntityPath)
            && EqualityTester.equals(m_directoryWorkItems, it.m_directoryWorkItems)
            && EqualityTester.equals(m_noCheckInFileWorkItems, it.m_noCheckInFileWorkItems);
    }

}
