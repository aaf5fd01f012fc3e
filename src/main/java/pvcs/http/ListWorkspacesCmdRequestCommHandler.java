/*
 * Converts a ListWorkspacesCmdRequest to and from a ListWorkspacesRequest element. On read, the
 * path comes first and is used to build the request, and the parent fields are filled in
 * afterwards. On write, the parent fields are emitted first and the path follows them.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

/**
 * List Workspaces CmdRequest CommHandler
 */
public class ListWorkspacesCmdRequestCommHandler 
    extends CmdRequestCommHandler 
    implements CommClassHandler {

  public static final String TAG = "ListWorkspacesRequest";
  public static final String FLD_PATH = "path";
    
  public ListWorkspacesCmdRequestCommHandler() {
  }

  public String getTag() {
    return TAG;
  }

  public Object read(CommInputStreamReader input)
      throws IOException {

    input.startElement(TAG);

    // The path has to be read before the request exists, because the constructor takes it.
    // readParentFields then fills the inherited state.
    String workspacePath = input.readStringField(FLD_PATH);
    ListWorkspacesCmdRequest request = new ListWorkspacesCmdRequest(workspacePath);

    super.readParentFields(request, input);

    input.endElement(TAG);

    return request;
  }

  public void write(Object o, CommOutputStreamWriter output)
      throws IOException {

    output.startElement(TAG);
    ListWorkspacesCmdRequest request = (ListWorkspacesCmdRequest) o;

    // Parent fields are written ahead of the path field.
    super.writeParentFields(request, output);

    output.writeField(FLD_PATH, request.getWorkspacePath());

    output.endElement(TAG);
  }
}
