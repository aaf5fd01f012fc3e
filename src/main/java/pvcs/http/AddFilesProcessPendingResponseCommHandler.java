/*
 * Marshals an AddFilesProcessPendingResponse inside an "AddFilesResponse" element: the inherited
 * response fields first, then the parent work item as a single object. Read and write follow that
 * same order and must stay in step.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;
import pvcs.workitem.PvcsWorkItem;

/**
 * @see AddFilesProcessPendingResponse
 */
public class AddFilesProcessPendingResponseCommHandler
    extends CmdResponseCommHandler
{
    public static final String TAG = "AddFilesResponse";
    public static final String FLD_ITEM = "item";
    
    public String getTag()
    {
        return TAG;
    }

    public Object read(CommInputStreamReader input)
        throws IOException
    {
                    input.startElement(TAG);

        // The handle starts null here; the inherited state comes from readParentFields.
        AddFilesProcessPendingResponse result = new AddFilesProcessPendingResponse(null);

        super.readParentFields(result, input);

        // The cast throws ClassCastException if the next object in the stream is neither a
        // PvcsWorkItem nor null.
        PvcsWorkItem workItem = (PvcsWorkItem)input.readObject();
        result.setParentWorkPath(workItem);

        input.endElement(TAG);

        return result;
    }


    public void write(Object object, CommOutputStreamWriter output)
        throws IOException
    {
        AddFilesProcessPendingResponse response = (AddFilesProcessPendingResponse) object;

                    output.startElement(TAG);

        super.writeParentFields(response, output);

        output.writeObject(response.getParentWorkPath());

        output.endElement(TAG);

    }
}
