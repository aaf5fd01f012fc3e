/*
 * A ReceiveFileResponse for a checkout, always typed RSP_RESULT and named "checkout". The
 * handle-only constructor passes a null work item to the parent.
 */
package pvcs.http;

import pvcs.workitem.CopyWorkItem;

public class CheckOutFileResponse extends ReceiveFileResponse {
    public CheckOutFileResponse(AppletCmdHandle handle) {
        this(null, handle);
    }

    public CheckOutFileResponse(CopyWorkItem wi, AppletCmdHandle handle) {
        super(wi, handle);
    }

    /**
     * @return RSP_RESULT
     */
    public int getResponseType() {
        return RSP_RESULT;
    }

    public String getCommandName() {
        return "checkout";
    }
}
