/*
 * A ReceiveFileRequest sent under the command name "diff" that adds an optional revision string.
 * The revision is null until set.
 */
package pvcs.http;

public class DiffMergeFileRequest extends ReceiveFileRequest {
    public static final String CMDNAME = "diff";
    
    public DiffMergeFileRequest() {
    }

    public DiffMergeFileRequest(AppletCmdHandle handle) {
        super(handle);
    }

    private String m_revision = null;

    public String getRevision(){ return m_revision; }
    public void setRevision(String revision){ m_revision = revision; }

    public String getCommandName() {
        return CMDNAME;
    }

    public String toString() { 
        return "DiffMergeFileRequest("+super.toString()+")";
    }
}
