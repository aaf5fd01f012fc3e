package pvcs.http;

import java.io.Serializable;

import pvcs.util.EqualityTester;

/**
 * Base class for every applet command request; subclasses supply the command name.
 */
public abstract class CmdRequest implements Serializable {
    /**
     * The AppletCmdHandle of this request.
     */
    protected AppletCmdHandle m_handle;

    /**
     * The Applet protocol version.
     */
    protected String m_pver;

    /**
     * The completion flag; true by default.
     * The meaning of this value depends on the application.
     */
    protected boolean m_isComplete;

    /**
     * Creates a new CmdRequest without a handle.
     */
    public CmdRequest() {
        // The handle stays null until it is set; CmdRequestCommHandler sets it only when the
        // stream carries one.
        this(null);
    }

    public CmdRequest(AppletCmdHandle handle) {
        setHandle(handle);

        // set true by default; only needs to be changed if it is false
        m_isComplete = true;
    }

    //========================== abstract methods

    /**
     * Gets the name of the command.
     */
    public abstract String getCommandName();


    //========================== get methods
    /**
     * Gets the AppletCmdHandle associated with this CmdRequest.
     *
     * @return the AppletCmdHandle
     */
    public AppletCmdHandle getHandle() {
        return m_handle;
    }

    public void setHandle(AppletCmdHandle handle) {
        m_handle = handle;
    }

    /**
     * Gets the Applet protocol version.
     *
     * @return String.
     */
    public String getProtocolVersion() {
        return m_pver;
    }

    /**
     * Sets the value of the <code>isComplete</code> flag.
     * The meaning of this value depends on the application.
     *
     * @param complete The new value of the isComplete flag.
     */
    public void setIsComplete(boolean complete) {
        m_isComplete = complete;
    }

    /**
     * Gets the value of the <code>isComplete</code> flag.
     *
     * @return The value of the <code>isComplete</code> flag.
     */
    public boolean isComplete() {
        return m_isComplete;
    }

    //=============================== end get methods

    /**
     * Gets a string representation of this object.
     *
     * @return A string representation of this object.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(": \n\tname: ");        sb.append(getCommandName());
        sb.append("\n\thandle: ");        sb.append(getHandle());
        sb.append("\n\tprotocolver: ");   sb.append(getProtocolVersion());
        sb.append("\n\tisComplete: ");    sb.append(isComplete());
        return sb.toString();
    }

    /**
     * Compares two CmdRequests for equality.
     *
     * @return true The values of the objects are all equal.
     */
    public boolean equals(Object obj) {
        // Requests of different concrete classes are never equal, even when their shared fields
        // match.
        if (obj == null) {
            return false;
        }

        if (!getClass().equals(obj.getClass())) {
            return false;
        }

        CmdRequest cr = (CmdRequest)obj;
        // Fields are compared with EqualityTester, presumably so that null fields compare without
        // throwing.
        return (m_isComplete == cr.m_isComplete &&
                EqualityTester.equals(m_pver, cr.m_pver) &&
                EqualityTester.equals(m_handle, cr.m_handle));
    }

    /**
     * Gets the hashcode value for this object.  The only field that
     * is considered is {@link pvcs.http.AppletCmdHandle}.
     *
     * @return hashcode value for this object
     */
    public int hashCode() {
        // The hash uses only the handle, so objects that are equal, and therefore have equal
        // handles, get equal hashes; the constant covers a null handle.
        return (m_handle == null) ? 235333 : m_handle.hashCode();
    }
}
