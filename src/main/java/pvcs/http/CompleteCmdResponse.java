package pvcs.http;

/**
 * Response of type RSP_COMPLETE; it is always constructed complete, so sendImmediately returns
 * true until setComplete(false) is called.
 */
public class CompleteCmdResponse extends CmdResponse {

    public CompleteCmdResponse() {
        setComplete(true);  // entire point of this class
    }

    /**
     * @param handle - seq id of the request
     */
    public CompleteCmdResponse(AppletCmdHandle handle) {
        super(handle);
        setComplete(true);
    }

    /**
     * @return RSP_COMPLETE
     */
    public int getResponseType() {
        return RSP_COMPLETE;
    }

    public String getCommandName() {
        // A null command name; toString prints "null".
        return null;
    }
}
