/*
 * Serializes a CmdRequest array as a "Requests" element. The element holds a "ct" count followed
 * by each request written as a nested object, so read knows how many objects to take before
 * closing the element.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class CmdRequestArrayCommHandler extends CmdRequestCommHandler 
                                        implements CommClassHandler {

    public static final String TAG = "Requests";
    public static final String FLD_CT = "ct";

    public String getTag() {
        return TAG;
    }

    public Object read(CommInputStreamReader in) throws IOException {
        in.startElement(TAG);

        // The count sizes the array before anything else is read. A count of 0 gives an empty
        // array and no nested reads, and a negative count makes the allocation throw
        // NegativeArraySizeException.
        int ct = in.readIntField(FLD_CT);
        CmdRequest[] requests = new CmdRequest[ct];
        for (int i = 0; i < ct; ++i) {
            // Each nested object is cast to CmdRequest; an object of another class raises
            // ClassCastException.
            requests[i] = (CmdRequest)in.readObject();
        }

        in.endElement(TAG);
        return requests;
    }

    public void write(Object array, CommOutputStreamWriter out) 
                                              throws IOException {
        CmdRequest[] requests = (CmdRequest[])array;
        out.startElement(TAG);
        out.writeField(FLD_CT, requests.length);
        for (int i = 0; i < requests.length; ++i) {
            out.writeObject(requests[i]);
        }
        out.endElement(TAG);
    }
}
