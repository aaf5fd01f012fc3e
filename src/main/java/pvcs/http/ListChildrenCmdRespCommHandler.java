/*
 * Converts ListChildrenCmdResponse objects to and from a ListChildrenResponse element holding the
 * parent response fields followed by the entity path and workfile path.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class ListChildrenCmdRespCommHandler extends CmdResponseCommHandler implements CommClassHandler
{
    public static final String TAG = "ListChildrenResponse";
    public static final String FLD_ENTITY_PATH = "entityPath";
    public static final String FLD_WORKFILE_PATH = "workfile";

    public String getTag()
    {
        return TAG;
    }

    public Object read(CommInputStreamReader in) throws IOException
    {
        in.startElement(TAG);
        ListChildrenCmdResponse response = new ListChildrenCmdResponse();
        // The response starts empty, so the parent fields are read into it before the two path
        // fields, in the order write uses.
        super.readParentFields(response, in);
        response.setEntityPath(in.readStringField(FLD_ENTITY_PATH));
        response.setWorkfilePath(in.readStringField(FLD_WORKFILE_PATH));
        in.endElement(TAG);
        return response;
    }

    public void write(Object o, CommOutputStreamWriter out) throws IOException
    {
        out.startElement(TAG);
        // Parent fields are written through the CmdResponse view before the object is narrowed to
        // ListChildrenCmdResponse for its own paths.
        super.writeParentFields((CmdResponse)o, out);
        ListChildrenCmdResponse response = (ListChildrenCmdResponse)o;
        out.writeField(FLD_ENTITY_PATH, response.getEntityPath());
        out.writeField(FLD_WORKFILE_PATH, response.getWorkfilePath());
        out.endElement(TAG);
    }
}
