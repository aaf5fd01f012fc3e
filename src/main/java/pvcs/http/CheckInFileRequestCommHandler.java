/*
 * Marshals a CheckInFileRequest inside a "CheckInFileRequest" element. Both directions follow one
 * order: inherited simple fields, the "rev" revision field, the client copy as an object named
 * "clientCopy", then inherited object fields. Changing one side without the other breaks the
 * stream.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;
import pvcs.workitem.CopyWorkItem;

public class CheckInFileRequestCommHandler
    extends FileRequestCommHandler
{
    public static final String TAG = "CheckInFileRequest";

        public static final String FLD_REV = "rev";

    public CheckInFileRequestCommHandler()
    {
        super();
    }

    public String getTag()
    {
        return TAG;
    }

    public Object read(CommInputStreamReader input)
            throws IOException
    {
        input.startElement(TAG);

        CheckInFileRequest it = new CheckInFileRequest();

                readSimpleFields(it, input);

                it.setRevision(input.readStringField(FLD_REV));

        // Named read; it must use the same name, "clientCopy", that write passes.
        CopyWorkItem ci = (CopyWorkItem)input.readObject("clientCopy");
        it.setClientCopy(ci);

                readObjectFields( it, input );

        input.endElement(TAG);
        return it;
    }

    public void write(Object object, CommOutputStreamWriter output)
            throws IOException
    {
        CheckInFileRequest it = (CheckInFileRequest)object;

        output.startElement(TAG);

                writeSimpleFields(it,output);

                output.writeField(FLD_REV, it.getRevision());

        output.writeObject("clientCopy", it.getClientCopy());

                writeObjectFields(it,output);

        output.endElement(TAG);
    }
}
