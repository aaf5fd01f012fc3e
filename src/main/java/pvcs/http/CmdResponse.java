package pvcs.http;

import java.io.Serializable;

import pvcs.util.EqualityTester;

/**
 * Base class for applet command replies; the RSP_ constants are the values getResponseType may
 * return.
 */
public abstract class CmdResponse implements Serializable {
    /**
     * sendImmediately compares these numbers by order, so reordering or renumbering them changes
     * which replies go out at once.
     */
    public static final int RSP_RESULT         = 1;
    public static final int RSP_RESULT_MESSAGE = 2;
    public static final int RSP_COMPLETE       = 3;
    public static final int RSP_CANCEL         = 4;
    public static final int RSP_PING           = 5;
    public static final int RSP_DIALOG         = 6;
    public static final int RSP_URL            = 7;
    public static final int RSP_URL_STATIC     = 8;

    /**
     * The AppletCmdHandle of this response.
     */
    protected AppletCmdHandle m_handle;

    /**
     * The Applet protocol version.
     */
    protected String m_pver = "";

    /**
     * The value of the <code>m_isComplete</code> flag.
     */
    private boolean m_isComplete = false;

    /**
     * Create a new CmdResponse object without a handle.
     */
    public CmdResponse() {}

    /**
     * Create a new CmdResponse object with the specified handle.
     */
    public CmdResponse(AppletCmdHandle handle) {
        setHandle(handle);
    }

    //========================== abstract methods

    /**
     * Gets the response type to be used.  This will be one
     * of the defined response types in CmdResponse.
     *
     * @return The response type
     */
    public abstract int getResponseType();

    /**
     * Gets the name of the command.
     *
     * @return The command's name.
     */
    public abstract String getCommandName();


    //========================== get methods

    /**
     * Gets the AppletCmdHandle associated with this CmdResponse.
     */
    public AppletCmdHandle getHandle() {
        return m_handle;
    }

    /**
     * Sets the handle value within this response object.
     *
     * @param handle The new handle value.
     */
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
    public void setComplete(boolean complete) {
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
     * Determines whether this CmdResponse should be sent right away:
     * complete responses, and response types above RSP_COMPLETE
     * other than RSP_PING.
     *
     * @return true This should be sent immediately.
     */
    public boolean sendImmediately() {
        // A complete response always goes out right away, whatever its type.
        if (m_isComplete) {
            return true;
        }
        int rt = getResponseType();
        // Example: DIALOG (6) and URL (7) are sent at once; PING (5) is not, even though it is
        // above 3; RESULT (1) and COMPLETE (3) are not.
        return (rt != CmdResponse.RSP_PING) && (rt > CmdResponse.RSP_COMPLETE);
    }


    /**
     * Compares two CmdResponses for equality.
     *
     * @return true The values of the objects are all equal.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Responses of different concrete classes are never equal.
        if (!getClass().equals(obj.getClass())) {
            return false;
        }

        CmdResponse cr = (CmdResponse)obj;
        return (m_isComplete == cr.m_isComplete &&
                EqualityTester.equals(m_pver, cr.m_pver) &&
                EqualityTester.equals(m_handle, cr.m_handle));
    }

    /**
     * Gets the hashcode value for this object.  The only field that
     * is currently considered is {@link pvcs.http.AppletCmdHandle}.
     *
     * @return hashcode value for this object
     */
    public int hashCode() {
        // The hash uses only the handle, so it stays consistent with equals; the constant covers a
        // null handle.
        return (m_handle == null) ? 8235993 : m_handle.hashCode();
    }

    /**
     * Gets a string representation of this object.
     *
     * @return A string representation of this object.
     */
    public String toString() {
        // The completion flag is not printed here.
        StringBuffer sb = new StringBuffer();
        sb.append(getClass().getName());
        sb.append(": \n\tname: ");      sb.append(getCommandName());
        sb.append("\n\thandle: ");      sb.append(getHandle());
        sb.append("\n\tprotocolver: "); sb.append(getProtocolVersion());
        return sb.toString();
    }
}
