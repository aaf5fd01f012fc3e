/*
 * Base handler for command responses and also the handler for the generic "Response" element. That
 * element carries a "type" string, and only "status" is recognised, mapping to CmdStatusResponse.
 * Any other type on read, or any other response class on write, raises UnregisteredClassException.
 * The protected helpers read and write the handle as a "sequence" long plus the completion flag,
 * and subclass handlers call them inside their own elements.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;
import pvcs.io.UnregisteredClassException;

public class CmdResponseCommHandler implements CommClassHandler {

    public final static String TAG = "Response";

    public final static String CMD_STATUS_RESPONSE = "status";
    public final static String FLD_SEQ_ID     = "sequence";
    public final static String FLD_COMPLETE   = "complete";

    public String getTag() {
        return TAG;
    }

    public Object read(CommInputStreamReader in) throws IOException {
        in.startElement(TAG);

        Object o;
        // The type field comes first so that read can decide which response object to build before
        // reading its fields.
        String type = in.readStringField("type");
              if (type.equals(CMD_STATUS_RESPONSE)) {
            CmdStatusResponse csr = new CmdStatusResponse(null);
            readParentFields(csr, in);
            o = csr;
        } else {
            throw new UnregisteredClassException(type);
        }

        in.endElement(TAG);
        return o;
    }

    public void write(Object o, CommOutputStreamWriter out) throws IOException {
        out.startElement(TAG);

        CmdResponse cr = (CmdResponse)o;
              // Dispatch is by instanceof, so a subclass of CmdStatusResponse is also written as
              // "status" and is read back as a plain CmdStatusResponse.
              if (cr instanceof CmdStatusResponse) {
            out.writeField("type", CMD_STATUS_RESPONSE);
            writeParentFields(cr, out);
        } else {
            throw new UnregisteredClassException(o.getClass());
        }

        out.endElement(TAG);
    }

    /**
     * To be used by subclasses to read the parent fields
     */
    protected void readParentFields(CmdResponse cr, CommInputStreamReader in) 
                                              throws IOException {
        // The handle is optional: when readLongField returns null the handle is left untouched,
        // which is null for a freshly built response.
        Long handle = in.readLongField(FLD_SEQ_ID);
        if (handle != null) {
            cr.setHandle(new AppletCmdHandle(handle));
        }
        cr.setComplete(in.readBoolField(FLD_COMPLETE));
    }

    /**
     * To be used by subclasses to write the parent fields
     */
    protected void writeParentFields(CmdResponse cr, CommOutputStreamWriter out) 
                                                   throws IOException {
        AppletCmdHandle handle = cr.getHandle();
        if (handle != null) {
            out.writeField(FLD_SEQ_ID, handle.getSequenceId());
        }
        // The completion flag is always written, true or false, whereas CmdRequestCommHandler
        // writes its flag only when it is true.
        out.writeField(FLD_COMPLETE, cr.isComplete());
    }
}
