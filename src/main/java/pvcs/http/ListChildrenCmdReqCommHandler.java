/*
 * Converts ListChildrenCmdRequest objects to and from their ListChildrenRequest element. Reading
 * builds the request from path, option and recurse, then fills the parent command fields, the
 * checkout-path flag, revision, work-path flag and applet parameters. Writing emits the parent
 * fields first and then the same request values, ending with the applet parameters as a nested
 * object.
 */
package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

public class ListChildrenCmdReqCommHandler extends CmdRequestCommHandler implements CommClassHandler
{
    public static final String TAG = "ListChildrenRequest";
    public static final String FLD_PATH = "path";
    public static final String FLD_OPTION = "option";
    public static final String FLD_RECURSE = "recurse";
    public static final String FLD_INCLUDE_WP = "includeWorkPath";
    public static final String FLD_CKOUT_PATH = "getCheckoutPath";
    public static final String FLD_REV = "revision";

    public String getTag() 
    {
        return TAG;
    }

    /**
     * Unmarshalls a List Children request from its Xml representation.
     *
     * @param in Input stream.
     *
     * @return Object Unmarshalled result.
     *
     * @exception IOException Thrown for I/O errors.
     */
    public Object read(CommInputStreamReader in) throws IOException 
    {
        ListChildrenCmdRequest request;
        
        in.startElement(TAG);
        // Constructor arguments are evaluated left to right, so path is read before option and
        // recurse.
        request = new ListChildrenCmdRequest(in.readStringField(FLD_PATH),
        									 in.readIntField(FLD_OPTION),
        									 in.readBoolField(FLD_RECURSE));
        super.readParentFields(request, in);

        request.setGetCheckOutPath(in.readBoolField(FLD_CKOUT_PATH));
        request.setRevision(in.readStringField(FLD_REV));
        request.setIncludeWorkPath(in.readBoolField(FLD_INCLUDE_WP));
        // The applet parameters are read without a field name and then cast, and a null value
        // passes the cast.
        request.setAppletParameters((AppletParameters) in.readObject());
        in.endElement(TAG);
        return request;
    }

    /**
     * Marshalls a List Children request into its Xml representation.
     *
     * @param o Client request.
     * @param out Output stream.
     *
     * @exception IOException Thrown for I/O errors.
     */
    public void write(Object o, CommOutputStreamWriter out) throws IOException 
    {
        out.startElement(TAG);
        ListChildrenCmdRequest request = (ListChildrenCmdRequest)o;
        super.writeParentFields(request, out);
        out.writeField(FLD_PATH, request.getEntityPath());
        out.writeField(FLD_OPTION, request.getOption());
        out.writeField(FLD_RECURSE, request.getRecurse());
        out.writeField(FLD_INCLUDE_WP, request.getIncludeWorkPath());
        out.writeField(FLD_CKOUT_PATH, request.getCheckOutPath());
        out.writeField(FLD_REV, request.getRevision());
        // Written last, matching the read side, which takes the applet parameters just before
        // closing the element.
        out.writeObject(request.getAppletParameters());
        out.endElement(TAG);
    }
}
