/*
 * Reads and writes an EmptyCmdRequest as a "NoRequest" element that holds only the fields
 * CmdRequestCommHandler handles for the parent.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class EmptyCmdRequestCommHandler extends CmdRequestCommHandler implements CommClassHandler{
    public static final String TAG = "NoRequest";

    public EmptyCmdRequestCommHandler() {
    }

    public String getTag() {
        return TAG;
    }

    public Object read(CommInputStreamReader in) throws IOException {
        in.startElement(TAG);

        EmptyCmdRequest req = new EmptyCmdRequest();
        super.readParentFields(req, in);

        in.endElement(TAG);
        return req;
    }

    /**
     * The cast comes before startElement. Passing any other type throws ClassCastException before
     * anything is written.
     */
    public void write(Object obj, CommOutputStreamWriter out) throws IOException {
        EmptyCmdRequest req = (EmptyCmdRequest) obj;

        out.startElement(TAG);

        super.writeParentFields(req, out);

        out.endElement(TAG);
    }
}
