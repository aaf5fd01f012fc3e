package pvcs.http;

import java.io.IOException;

import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

/**
 * This class provides methods used by other CommClassHandler objects
 * to read/write fields from the parent class CmdRequest.
 */
public class CmdRequestCommHandler {

    /**
     * The wire name "handle" carries the handle's sequence id.
     */
    public static final String FLD_SEQ_ID = "handle";
    public static final String FLD_COMPLETE = "complete";

    /**
     * To be used by subclasses to read the parent fields
     */
    protected void readParentFields(CmdRequest cr, CommInputStreamReader in) 
                                              throws IOException {
        // The handle field is optional; when it is absent the request keeps whatever handle it
        // already had.
        Long handle = in.readLongField(FLD_SEQ_ID);
        if (handle != null) {
            cr.setHandle(new AppletCmdHandle(handle));
        }
        // Only true is written, so a missing field must read back as false for isComplete to
        // round-trip.
        cr.setIsComplete(in.readBoolField(FLD_COMPLETE));
    }

    /**
     * To be used by subclasses to write the parent fields
     */
    protected void writeParentFields(CmdRequest cr, CommOutputStreamWriter out) 
                                                   throws IOException {
        AppletCmdHandle handle = cr.getHandle();
        if (handle != null) {
            out.writeField(FLD_SEQ_ID, handle.getSequenceId());
        }
        // A false flag is written by omission, which keeps false off the wire.
        if (cr.isComplete()) {
            out.writeField(FLD_COMPLETE, true);
        }
    }
}
