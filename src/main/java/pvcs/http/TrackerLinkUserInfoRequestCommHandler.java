package pvcs.http;

import java.io.IOException;

import pvcs.io.CommClassHandler;
import pvcs.io.CommInputStreamReader;
import pvcs.io.CommOutputStreamWriter;

/**
 * Handle communication for a TrackerLinkUserInfoRequest.
 */
public class TrackerLinkUserInfoRequestCommHandler extends CmdRequestCommHandler
                                                   implements CommClassHandler
{
        public static final String TAG = "TLUIRequest";
        public static final String FLD_INFO = "fetchUserInfo";
        public static final String FLD_ASSOC = "fetchHaveAssoc";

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
         * @param cnsr Input stream to read from
         * @return Object
         */
        public Object read(CommInputStreamReader cnsr) throws IOException
        {
                // Look for data tags.
                cnsr.startElement(TAG);

                // Get the command flags.
                boolean fetchUserInfo = cnsr.readBoolField(FLD_INFO);
                // The flags are read in the same order as write emits them: info first, then
                // associations.
                boolean fetchHaveAssoc = cnsr.readBoolField(FLD_ASSOC);

                // Construct the command object.
                TrackerLinkUserInfoRequest request
                                 = new TrackerLinkUserInfoRequest(fetchUserInfo, fetchHaveAssoc);

                // Read any common request fields.
                super.readParentFields(request, cnsr);

                // On read the parent fields come after the flags, but write emits them before the
                // flags. The stream reader must tolerate this field order.
                cnsr.endElement(TAG);
                return request;
        }

        /**
         * Write the object to the server.
         * @param object Object to write to the stream
         * @param cosw Output stream to write to
         */
        public void write(Object object, CommOutputStreamWriter cosw) throws IOException
        {
                cosw.startElement(TAG);

                TrackerLinkUserInfoRequest request = (TrackerLinkUserInfoRequest) object;

                // Write the CmdRequest fields.
                super.writeParentFields(request, cosw);

                // Write the command flags.
                cosw.writeField(FLD_INFO, request.getFetchUserInfo());
                // The association flag follows the user-info flag, matching the order that read
                // expects.
                cosw.writeField(FLD_ASSOC, request.getFetchHaveAssociations());

                cosw.endElement(TAG);
        }
}
