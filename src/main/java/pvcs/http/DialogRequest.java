/*
 * Abstract base for server-to-client dialog prompts, typed as a CmdResponse with command name
 * DLGREQUEST for every subclass.
 */
package pvcs.http;

public abstract class DialogRequest extends CmdResponse {
    public static final String CMDNAME = "DLGREQUEST";

    public DialogRequest() {
    }

    public DialogRequest(AppletCmdHandle handle) {
        super(handle);
    }

    public int getResponseType() {
        return 6;
    }

    public String getCommandName() {
        return CMDNAME;
    }
}
