/*
 * Converts CheckOutFileRequest objects to and from a "FileRequest" element on the comm streams.
 * The body of the element comes from the simple-field and object-field helpers of
 * FileRequestCommHandler, so read and write share one field layout.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class CheckOutFileRequestCommHandler extends FileRequestCommHandler {
    public static final String TAG = "FileRequest";

    public String getTag() {
        return TAG;
    }

    public Object read(CommInputStreamReader in) throws IOException {
        in.startElement(TAG);

        CheckOutFileRequest request = new CheckOutFileRequest();
        // Simple fields are read before object fields, the same order write uses below.
        readSimpleFields(request, in);
        readObjectFields(request, in);

        in.endElement(TAG);
        return request;
    }

    public void write(Object o, CommOutputStreamWriter out) throws IOException {
        CheckOutFileRequest obj = (CheckOutFileRequest) o;

        out.startElement(TAG);
        writeSimpleFields(obj, out);
        writeObjectFields(obj, out);
        out.endElement(TAG);
    }
}
