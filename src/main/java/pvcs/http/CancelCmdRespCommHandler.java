/*
 * Marshals a CancelCmdResponse inside a "CancelResponse" element: the reason string first, then
 * the inherited response fields. The reason comes first because read needs it to construct the
 * response before readParentFields can fill it.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class CancelCmdRespCommHandler
    extends CmdResponseCommHandler
    implements CommClassHandler
{
    public static final String TAG = "CancelResponse";

    public static final String FLD_REASON = "reason";

    public CancelCmdRespCommHandler()
    {
    }

    public String getTag()
    {
        return TAG;
    }

    public Object read(CommInputStreamReader input)
        throws IOException
    {
        input.startElement(TAG);

        String reason = input.readStringField(FLD_REASON);

        CancelCmdResponse result = new CancelCmdResponse(reason);

        super.readParentFields(result, input);

        input.endElement(TAG);

        return result;
    }

    public void write(Object object, CommOutputStreamWriter output)
        throws IOException
    {
        CancelCmdResponse response = (CancelCmdResponse) object;

        output.startElement(TAG);
        
        // Must come before writeParentFields to match the read order.
        output.writeField(FLD_REASON, response.getReason());

        super.writeParentFields(response, output);

        output.endElement(TAG);
    }
}
