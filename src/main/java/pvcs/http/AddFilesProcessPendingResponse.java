/*
 * Reply to the "addfiles" command, carrying one PvcsWorkItem for the parent work path beside the
 * inherited response state. It reports response type 1 and reuses the request's command name.
 * Equals compares the work item only after the inherited comparison succeeds, and
 * AddFilesProcessPendingResponseCommHandler marshals it.
 */
package pvcs.http;

import pvcs.util.EqualityTester;
import pvcs.workitem.PvcsWorkItem;

/**
 * @see AddFilesProcessPendingRequest
 */
public class AddFilesProcessPendingResponse
    extends CmdResponse
{
    public PvcsWorkItem getParentWorkPath()
    {
        return m_parentWorkPath;
    }
    
    public void setParentWorkPath(PvcsWorkItem parentWorkPath)
    {
        m_parentWorkPath = parentWorkPath;
    }

    public AddFilesProcessPendingResponse(AppletCmdHandle handle)
    {
        super(handle);
    }

    /**
     * Type 1 is also what CheckInFileResponse returns.
     */
    public int getResponseType()
    {
        return 1;
    }

    public String getCommandName()
    {
        return AddFilesProcessPendingRequest.CMDNAME;
    }

    public String toString()
    {
        return "AddFilesProcessPendingResponse(" + super.toString() + "," + "\n"
                + "parentWorkPath = " + m_parentWorkPath + ")";
    }

    public boolean equals(Object other)
    {
        if (!super.equals(other))
        {
            return false;
        }

        AddFilesProcessPendingResponse it = (AddFilesProcessPendingResponse)other;

        return    EqualityTester.equals(m_parentWorkPath, it.m_parentWorkPath);
    }

    protected PvcsWorkItem m_parentWorkPath;
}
