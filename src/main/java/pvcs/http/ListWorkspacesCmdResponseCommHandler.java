/*
 * Converts a ListWorkspacesCmdResponse to and from a ListWorkspacesResponse element. read rebuilds
 * the command handle from a "sequence" field, then takes name, hasChildren and isDefault and
 * passes all four to the constructor. write hands the inherited state to writeParentFields, then
 * emits the three fields through the public getters.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class ListWorkspacesCmdResponseCommHandler 
    extends CmdResponseCommHandler 
    implements CommClassHandler {

  public static final String TAG = "ListWorkspacesResponse";
  public static final String NAME_FLD = "name";
  public static final String HAS_CHILDREN_FLD = "hasChildren";
  public static final String IS_DEFAULT_FLD = "isDefault";
    
  public ListWorkspacesCmdResponseCommHandler() {
  }

  public String getTag() {
    return TAG;
  }

  public Object read(CommInputStreamReader input)
      throws IOException {

    input.startElement(TAG);

    // When readLongField yields null, the response is built with a null handle instead of failing.
    AppletCmdHandle handle = null;
    Long sequence = input.readLongField("sequence");
    if (sequence != null) handle = new AppletCmdHandle(sequence);
    String name = input.readStringField(NAME_FLD);
    boolean hasChildren = input.readBoolField(HAS_CHILDREN_FLD);
    boolean isDefault = input.readBoolField(IS_DEFAULT_FLD);

    ListWorkspacesCmdResponse response = new ListWorkspacesCmdResponse(handle, name, hasChildren, isDefault);
    input.endElement(TAG);
    return response;
  }

  public void write(Object o, CommOutputStreamWriter output)
      throws IOException {

    output.startElement(TAG);

    ListWorkspacesCmdResponse response = (ListWorkspacesCmdResponse) o;
    // Parent fields are written first, then name, hasChildren and isDefault in that order.
    super.writeParentFields(response, output);
 
    output.writeField(NAME_FLD, response.getFullName());
    output.writeField(HAS_CHILDREN_FLD, response.hasChildren());
    output.writeField(IS_DEFAULT_FLD, response.isDefault());

    output.endElement(TAG);
  }
}
