/*
 * Request for the "checkin" command, adding a revision string and the client's CopyWorkItem to the
 * FileRequest state. CheckInFileRequestCommHandler creates it with the no-argument constructor and
 * fills it through the setters. Equals compares revision and client copy once the inherited
 * comparison passes.
 */
package pvcs.http;

import pvcs.util.EqualityTester;
import pvcs.workitem.CopyWorkItem;

/**
 * @see CheckInFileRequestCommHandler
 */
public class CheckInFileRequest
    extends FileRequest
{
    public static final String CMDNAME = "checkin";

    //
    // protected fields
    //
    protected CopyWorkItem m_clientCopy;
        /**
         * Private, unlike the other field, so subclasses reach it only through getRevision and
         * setRevision.
         */
        private String m_revision;

    public CheckInFileRequest()
    {
    }

    public CheckInFileRequest(AppletCmdHandle handle)
    {
        super(handle);
    }
    
    public CopyWorkItem getClientCopy()
    {
        return m_clientCopy;
    }

    public void setClientCopy(CopyWorkItem clientCopy)
    {
        m_clientCopy = clientCopy;
    }

    public String getRevision()
    {
        return m_revision;
    }

    public void setRevision(String revision)
    {
        m_revision = revision;
    }
    
    public String getCommandName()
    {
        return CMDNAME;
    }

    public String toString()
    {
        return "CheckInFileRequest(" + super.toString() + "," + "\n"
            + "revision = " + m_revision + "," + "\n"
            + "clientCopy = " + m_clientCopy + ")";
    }

    public boolean equals(Object other)
    {
        if (!super.equals(other))
        {
            return false;
        }

        // The cast is reached only after super.equals returned true for other.
        CheckInFileRequest it = (CheckInFileRequest)other;

        return     EqualityTester.equals(m_revision, it.m_revision)
                && EqualityTester.equals(m_clientCopy, it.m_clientCopy);
    }
}
