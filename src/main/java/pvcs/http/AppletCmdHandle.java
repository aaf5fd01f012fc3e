/*
 * Serializable identifier for one applet command. It holds a sequence id fixed at construction and
 * a session id that starts null and can be set later. Equality and hashing use only the sequence
 * id, so two handles with different session ids count as equal.
 */
package pvcs.http;

import java.io.Serializable;

public class AppletCmdHandle
    implements Serializable
{
    private Long m_sequenceId;
    private Long m_sessionId;

    public AppletCmdHandle(Long sequenceId)
    {
        m_sequenceId = sequenceId;
        m_sessionId = null;
    }

    public Long getSequenceId()
    {
        return m_sequenceId;
    }

    public Long getSessionId()
    {
        return m_sessionId;
    }

    public void setSessionId(Long sessionId)
    {
        m_sessionId = sessionId;
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof AppletCmdHandle))
        {
            return false;
        }

        AppletCmdHandle it = (AppletCmdHandle)other;

        // This method and hashCode both dereference the sequence id, so it must not be null.
        return     m_sequenceId.equals(it.getSequenceId());
    }

    public int hashCode()
    {
        return m_sequenceId.hashCode();
    }

    public String toString()
    {
        return "AppletCmdHandle: sequenceId=" + m_sequenceId + " sessionId=" + m_sessionId;
    }
}
