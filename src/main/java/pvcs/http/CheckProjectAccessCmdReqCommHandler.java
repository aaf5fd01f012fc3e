/*
 * Serializes CheckProjectAccessCmdRequest as a "ProjectAccessRequest" element. The entity path
 * goes in the "path" field, and the handle and completion flag go through the
 * CmdRequestCommHandler parent-field helpers.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class CheckProjectAccessCmdReqCommHandler extends CmdRequestCommHandler 
                                               implements CommClassHandler {

    public static final String TAG = "ProjectAccessRequest";
    public static final String FLD_PATH = "path";

    public String getTag() {
        return TAG;
    }

    public Object read(CommInputStreamReader in) throws IOException {
        in.startElement(TAG);

        // The constructor needs the path, so read takes it before the parent fields, while write
        // emits the parent fields first and the path last.
        CheckProjectAccessCmdRequest req =
            new CheckProjectAccessCmdRequest(in.readStringField(FLD_PATH));
        readParentFields(req, in);

        in.endElement(TAG);
        return req;
    }

    public void write(Object o, CommOutputStreamWriter out) throws IOException {
        CheckProjectAccessCmdRequest req = (CheckProjectAccessCmdRequest)o;

        out.startElement(TAG);
        writeParentFields(req, out);
        out.writeField(FLD_PATH, req.getEntityPath());
        out.endElement(TAG);
    }
}
