package pvcs.system;

/**
 * A key made of a connection id and a client-session id.
 */
public class RemoteClientSessionKey
{
    /**
     * The connection id.
     */
    Long m_connectionId;
    /**
     * The client-session id.
     */
    Long m_clientSessionId;

    /**
     * Constructor.  Creates a key from a connection id and a client-session id.
     */
    RemoteClientSessionKey(Long connectionId, Long clientSessionId)
    {
        m_connectionId = connectionId;
        m_clientSessionId = clientSessionId;
    }

    /**
     * Check whether another object is equal to this one.
     *
     * @param other The object to compare with
     *
     * @return true if the other object is equal to this one.
     */
    public boolean equals(Object other)
    {
        // Both ids must be non-null on this key, since equals is called on this key's fields, not
        // the other's; a null id here throws NullPointerException.
        return (other != null
                && other instanceof RemoteClientSessionKey
                && ((RemoteClientSessionKey)other).m_connectionId.equals(m_connectionId)
                && ((RemoteClientSessionKey)other).m_clientSessionId.equals(m_clientSessionId));
    }

    /**
     * Return a hashcode for this object.
     */
    public int hashCode()
    {
        // The Longs are unboxed, XORed and truncated to the low 32 bits, so keys whose ids differ
        // only in high bits collide; equal keys still hash equally.
        return (int)(m_connectionId ^ m_clientSessionId);
    }

    /**
     * Return a string representation of this object.
     */
    public String toString()
    {
        // Example output: "Connection id: 3, Client-session id: 7".
        return new StringBuffer()
            .append("Connection id: ")
            .append(m_connectionId)
            .append(", ")
            .append("Client-session id: ")
            .append(m_clientSessionId)
            .toString();
    }
}
