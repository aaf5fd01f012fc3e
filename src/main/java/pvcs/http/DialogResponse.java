/*
 * Abstract base for the client's reply to a dialog, typed as a CmdRequest. It carries the action
 * command and cancel flag that every subclass shares, and its command name is DLGRESPONSE.
 */
package pvcs.http;

public abstract class DialogResponse extends CmdRequest {
    public static final String CMDNAME = "DLGRESPONSE";
    private String m_actionCmd; // the command to send back after processing
    private boolean m_userCancelled = false;   // set to true if the user cancelled

    public DialogResponse() {
    }

    /**
     * The action command goes through the setter after the handle has been passed to CmdRequest.
     * The cancel flag stays false.
     */
    public DialogResponse(String actionCmd, AppletCmdHandle handle) {
        super(handle);
        setActionCmd(actionCmd);
    }

    public void setActionCmd(String actionCmd) {
        m_actionCmd = actionCmd;
    }

    public String getActionCmd() {
        return m_actionCmd;
    }

    public void setUserCancelled(boolean isCancelled) {
        m_userCancelled = isCancelled;
    }

    public boolean getUserCancelled() {
        return m_userCancelled;
    }

    public String getCommandName() {
        return CMDNAME;
    }
}
