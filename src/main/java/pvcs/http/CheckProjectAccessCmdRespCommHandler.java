/*
 * Serializes CheckProjectAccessCmdResponse as a "ProjectAccessResponse" element. The element holds
 * the handle and completion fields from the CmdResponseCommHandler helpers, followed by a boolean
 * "denied" field. Read and write both handle the parent fields first and the flag last.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class CheckProjectAccessCmdRespCommHandler 
    extends CmdResponseCommHandler implements CommClassHandler {

    public static final String TAG = "ProjectAccessResponse";
    public static final String FLD_DENIED = "denied";

    public String getTag() {
        return TAG;
    }

    public Object read(CommInputStreamReader in) throws IOException {
        in.startElement(TAG);

        CheckProjectAccessCmdResponse rsp = new CheckProjectAccessCmdResponse();
        readParentFields(rsp, in);
        // The denied flag is read after the parent fields, matching the order write uses.
        rsp.setAccessDenied(in.readBoolField(FLD_DENIED));

        in.endElement(TAG);
        return rsp;
    }

    public void write(Object o, CommOutputStreamWriter out) throws IOException {
        CheckProjectAccessCmdResponse rsp = (CheckProjectAccessCmdResponse)o;
        out.startElement(TAG);
        writeParentFields(rsp, out);
        out.writeField(FLD_DENIED, rsp.getAccessDenied());
        out.endElement(TAG);
    }
}
