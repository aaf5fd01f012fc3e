/*
 * Serializes CompleteCmdResponse as a "CompleteResponse" element. The element contains only the
 * handle and completion flag, written through the CmdResponseCommHandler helpers.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class CompleteCmdRespCommHandler 
    extends CmdResponseCommHandler implements CommClassHandler {

    public static final String TAG = "CompleteResponse";

    public String getTag() {
        return TAG;
    }

    public Object read(CommInputStreamReader in) throws IOException {
        in.startElement(TAG);

        // The no-arg constructor sets complete to true, but readParentFields then overwrites it
        // with whatever flag the stream holds.
        CompleteCmdResponse rsp = new CompleteCmdResponse();
        super.readParentFields(rsp, in);

        in.endElement(TAG);
        return rsp;
    }

    public void write(Object o, CommOutputStreamWriter out) throws IOException {
        CompleteCmdResponse rsp = (CompleteCmdResponse)o;
        out.startElement(TAG);
        super.writeParentFields(rsp, out);
        out.endElement(TAG);
    }
}
