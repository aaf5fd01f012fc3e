/*
 * RSP_RESULT response with an empty command name, which CmdResponseCommHandler encodes as the
 * "status" response type.
 */
package pvcs.http;

public class CmdStatusResponse extends CmdResponse {

    public CmdStatusResponse(AppletCmdHandle handle) {
        super(handle);
    }

    /**
     * @return RSP_RESULT
     */
    public int getResponseType() {
        return RSP_RESULT;
    }

    public String getCommandName() {
        return "";
    }
}
