package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;
import pvcs.trackerlink.TrackerLinkUserInfo;

/**
 * Handle communication for a TrackerLinkUserInfoResponse.
 */

public class TrackerLinkUserInfoResponseCommHandler extends CmdResponseCommHandler
                                                    implements  CommClassHandler
{
    public static final String TAG = "TLUIResponse";
    public static final String FLD_USER = "user";
    public static final String FLD_PASS = "password";
    public static final String FLD_PROJ = "project";
    public static final String FLD_HAVE = "haveAssoc";

    /**
     * Return the data string associated with the object type.
     * @return DataString
     */
    public String getTag()
    {
        return TAG;
    }

    /**
     * Read the object from the server.
     * @param cinr Input stream to read from
     * @return Object
     */
    public Object read(CommInputStreamReader cinr) throws IOException
    {
        // Look for data tags.
        cinr.startElement(TAG);

        // Read the four data fields.
        TrackerLinkUserInfo info = null;
        // A null user means no info block was written, so the password and project fields are read
        // only when a user is present.
        String user = cinr.readStringField(FLD_USER);

        if ( user != null )
        {
            String pass = cinr.readStringField(FLD_PASS);
            String proj = cinr.readStringField(FLD_PROJ);
            // A response read with a null user always has a null info, even if a password or
            // project was sent.
            info = new TrackerLinkUserInfo(user, pass, proj);
        }

        // The association flag is always present, whether or not user info was sent.
        boolean haveAssoc = cinr.readBoolField(FLD_HAVE);

        // Construct the response object for this message
        TrackerLinkUserInfoResponse response = new TrackerLinkUserInfoResponse(info, haveAssoc);

        // Read the common fields
        super.readParentFields(response, cinr);

        cinr.endElement(TAG);
        return response;
    }

    /**
     * Write the object to the server.
     * @param object Object to write to the stream
     * @param coutw Output stream to write to
     */
    public void write(Object object, CommOutputStreamWriter coutw) throws IOException
    {
        coutw.startElement(TAG);

        // Get the user info from the response
        TrackerLinkUserInfoResponse response = (TrackerLinkUserInfoResponse) object;
        TrackerLinkUserInfo info = response.getInfo();

        // Write the user info fields only if there are any.
        if ( info != null )
        {
            // When info is null, all three fields are skipped. Read then sees a null user and
            // builds a null info.
            coutw.writeField(FLD_USER, info.getUserId());
            coutw.writeField(FLD_PASS, info.getPassword());
            coutw.writeField(FLD_PROJ, info.getProjectName());
        }

        coutw.writeField(FLD_HAVE, response.getHaveAssociations());
        // Here the parent fields are written after the flag, and read also takes them last, so the
        // order matches.
        super.writeParentFields(response, coutw);

        coutw.endElement(TAG);
    }
}
