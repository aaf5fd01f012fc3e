/*
 * Reply to the "checkin" command, built on ReceiveFileResponse with the returned CopyWorkItem and
 * the handle. It adds flags for whether the work item should be deleted or made read-only, plus an
 * optional table of work item attributes, all set through setters after construction. It reports
 * response type 1.
 */
package pvcs.http;

import java.util.Hashtable;

import pvcs.workitem.CopyWorkItem;

/**
 * @see CheckInFileRequest
 */
public class CheckInFileResponse
    extends ReceiveFileResponse
{
    /**
     * False unless setDeleteWorkItem is called.
     */
    protected boolean m_deleteWorkItem = false;
    /**
     * Defaults to false, the value of an unset Java boolean field.
     */
    protected boolean m_readOnlyWorkItem;
    /**
     * Stays null until setWorkItemAttributes is called, so callers of getWorkItemAttributes must
     * handle null.
     */
    protected Hashtable m_attributes = null;

    public CheckInFileResponse(AppletCmdHandle handle)
    {
        // The work item starts null; the handle is passed on to ReceiveFileResponse.
        this(null, handle);
    }

    public CheckInFileResponse(
            CopyWorkItem workItem,
            AppletCmdHandle handle)
    {
        super(workItem, handle);
    }

    public boolean getDeleteWorkItem()
    {
        return m_deleteWorkItem;
    }

    public void setDeleteWorkItem(boolean newVal)
    {
        m_deleteWorkItem = newVal;
    }

    public boolean getReadOnlyWorkItem()
    {
        return m_readOnlyWorkItem;
    }

    /**
     * @param readOnlyWorkItem The readOnlyWorkItem to set.
     */
    public void setReadOnlyWorkItem(boolean readOnlyWorkItem)
    {
        m_readOnlyWorkItem = readOnlyWorkItem;
    }

    public Hashtable getWorkItemAttributes()
    {
        return m_attributes;
    }

    /**
     * @param attributes Attributes to set.
     */
    public void setWorkItemAttributes(Hashtable attributes)
    {
        m_attributes = attributes;
    }


    public int getResponseType()
    {
        return 1;
    }

    public String getCommandName()
    {
        return CheckInFileRequest.CMDNAME;
    }

    public String toString()
    {
        // Of this class's own fields only deleteWorkItem is printed; the read-only flag and the
        // attributes do not appear.
        return "CheckInFileResponse(" + super.toString() + "," + "\n"
           + "deleteWorkItem = " + m_deleteWorkItem + ")";
    }
}
