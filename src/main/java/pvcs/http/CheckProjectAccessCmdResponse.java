/*
 * Answer to a checkprojectaccess request, holding a single flag that is true when access is
 * denied. It reports RSP_RESULT and borrows the request's command name.
 */
package pvcs.http;

public class CheckProjectAccessCmdResponse extends CmdResponse {
    protected boolean m_accessDenied;

    public boolean getAccessDenied() {
        return m_accessDenied;
    }

    public void setAccessDenied(boolean accessDenied) {
        m_accessDenied = accessDenied;
    }

    /**
     * @return RSP_RESULT
     */
    public int getResponseType() {
        return RSP_RESULT;
    }

    public String getCommandName() {
        return CheckProjectAccessCmdRequest.CMDNAME;
    }

    public String toString() {
        // Prints only the class name and the flag, not the handle or protocol version.
        return getClass().getName() + "\n[" +
            "accessDenied\t= " + m_accessDenied + "]\n";
    }
}
