package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;
import pvcs.io.xml.XmlOutputStream;

/**
 * Handles the marshalling and unmarshalling of Issue Link Tracker
 * Responses.
 */
public class IssueLinkTrackerResponseCommHandler implements CommClassHandler
{
    /**
     * These field names are the wire format; renaming one breaks streams written by the other
     * side.
     */
    public static final String TAG = "issuelink";
    public static final String FLD_SESSIONID = "session";
    public static final String FLD_EXPIRATION = "expire";
    public static final String FLD_HAVELOGIN = "haveLogin";
    public static final String FLD_HAVEASS = "haveAssociations";
    public static final String FLD_NAME = "name";
    public static final String FLD_PW = "pw";
    public static final String FLD_PROJ = "proj";
    public static final String FLD_ASS = "assoc";
    public static final String FLD_UNASSOC = "unassoc";

    public String getTag() 
    {
        return TAG;
    }

    /**
     * Unmarshalls an Issue Link Tracker Response from its
     * xml representation.
     *
     * @param in Input stream.
     *
     * @return Object Unmarshalled result.
     *
     * @exception IOException Thrown for I/O errors.
     */
    public Object read(CommInputStreamReader in) throws IOException 
    {
        IssueLinkTrackerResponse response;
        // Fields are read in a fixed order: haveLogin, haveAssociations, then the strings.
        in.startElement(TAG);
        
        // The session id and expiration are never read, so they stay unset after unmarshalling.
        boolean haveLogin = in.readBoolField(FLD_HAVELOGIN);       
        boolean haveAssociations = in.readBoolField(FLD_HAVEASS);
        String user = in.readStringField(FLD_NAME);
        String pw = in.readStringField(FLD_PW);
        String proj = in.readStringField(FLD_PROJ);
        // Association lists use CDATA so their text can hold markup characters.
        String associations = in.readCDATAField(FLD_ASS);               
        String unAssociations = in.readCDATAField(FLD_UNASSOC);               
        
        in.endElement(TAG);
        response = new IssueLinkTrackerResponse(haveLogin, user, pw, proj, 
        										haveAssociations, associations, unAssociations);
        
        return response;        
    }

    /**
     * Marshalls an Issue Link Tracker Response object into its Xml
     * representation.
     *
     * @param o Server response.
     * @param outStream Output stream.
     *
     * @exception IOException Thrown for I/O errors.
     */
    public void write(Object o, CommOutputStreamWriter outStream) throws IOException 
    {
         // Only XmlOutputStream writers are accepted; any other writer throws ClassCastException.
         XmlOutputStream out = (XmlOutputStream)outStream;
         out.startElement(TAG);
         IssueLinkTrackerResponse response = (IssueLinkTrackerResponse)o;
         // The write order (login, name, pw, proj, haveAssoc) differs from the read order, so this
         // only works if the reader looks fields up by name.
         out.writeField(FLD_HAVELOGIN, response.m_haveLogin);
         out.writeField(FLD_NAME, response.m_user);
         out.writeField(FLD_PW, response.m_password);
         out.writeField(FLD_PROJ, response.m_project);
         out.writeField(FLD_HAVEASS, response.m_haveAssociations);
         // Null association strings are left out rather than written empty.
         if (response.m_associations != null)
             out.writeCDATAField(FLD_ASS, response.m_associations);
         if (response.m_unAssociations != null)
             out.writeCDATAField(FLD_UNASSOC, response.m_unAssociations);
         out.endElement(TAG);
    }
}
