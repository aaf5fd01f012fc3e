/*
 * Converts ListWorkspaceItemResponse objects to and from a "Workspace" element holding a name,
 * three boolean flags and the fields handled by the CmdResponseCommHandler parent. read builds a
 * response from the stream and write emits one, and each wraps its fields in start and end element
 * calls.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class ListWorkspaceItemResponseCommHandler 
    extends CmdResponseCommHandler 
    implements CommClassHandler {

  /**
   * getTag returns this so callers can match the element to this handler.
   */
  public static final String TAG = "Workspace";
  public static final String NAME_FLD = "name";
  public static final String HAS_CHILDREN_FLD = "hasChildren";
  public static final String IS_DEFAULT_FLD = "default";
  public static final String IS_PUBLIC_FLD = "public";
    
  public ListWorkspaceItemResponseCommHandler() {
  }

  public String getTag() {
    return TAG;
  }

  public Object read(CommInputStreamReader input)
      throws IOException {

    // read must consume the workspace fields in the same order write emits them: name, public,
    // hasChildren, default.
    input.startElement(TAG);

    String workspaceName = input.readStringField(NAME_FLD);
    boolean isPublic = input.readBoolField(IS_PUBLIC_FLD);
    boolean hasChildren = input.readBoolField(HAS_CHILDREN_FLD);
    boolean isDefault = input.readBoolField(IS_DEFAULT_FLD);

    // The constructor takes isDefault before hasChildren, which is not the order the fields are
    // read in.
    ListWorkspaceItemResponse response =
        new ListWorkspaceItemResponse(workspaceName, isPublic, isDefault, hasChildren);

    // The parent's fields are filled into the response after it has been built.
    super.readParentFields(response, input);

    input.endElement(TAG);
    return response;
  }

  public void write(Object o, CommOutputStreamWriter output)
      throws IOException {

    output.startElement(TAG);

    // The cast throws ClassCastException for any other type, after the element has already been
    // started.
    ListWorkspaceItemResponse response = (ListWorkspaceItemResponse) o;

    // Here the parent's fields are written before the workspace fields.
    super.writeParentFields(response, output);

    output.writeField(NAME_FLD, response.m_workspaceName);
    output.writeField(IS_PUBLIC_FLD, response.m_isPublic);
    output.writeField(HAS_CHILDREN_FLD, response.m_hasChildren);
    output.writeField(IS_DEFAULT_FLD, response.m_isDefault);

    output.endElement(TAG);
  }
}
