package pvcs.http;

import pvcs.trackerlink.TrackerLinkUserInfo;
import pvcs.util.EqualityTester;

/**
 * CmdResponse object for a TrackerLinkUserInfoRequest.
 */

public class TrackerLinkUserInfoResponse extends CmdResponse
{
        // Contains info about the TrackerLink user for this session.
        private TrackerLinkUserInfo m_info;

        // The "have associations" flag.
        private boolean m_haveAssociations = false;

        /**
         * Constructor using a valid info object but default session status.
         * (useful if session status not requested).
         * @param info A TrackerLinkUserInfo object
         */
        public TrackerLinkUserInfoResponse( TrackerLinkUserInfo info )
        {
                // The association flag defaults to false when the session status was not
                // requested.
                this( info, false );
        }

        /**
         * Full-fledged constructor
         * @param info A TrackerLinkUserInfo object
         * @param haveAssociations True if this session has TrackerLink associations
         */
        public TrackerLinkUserInfoResponse( TrackerLinkUserInfo info,
                                            boolean haveAssociations )
        {
                m_info = info;
                m_haveAssociations = haveAssociations;
        }

        /**
         * Retrieve the info object from the response packet
         * @return a TrackerLinkUserInfo object
         */
        public TrackerLinkUserInfo getInfo()
        {
                return m_info;
        }

        /**
         * Retrieve the session association status
         * @return a boolean
         */
        public boolean getHaveAssociations()
        {
                return m_haveAssociations;
        }

        /**
         * Get the response type.
         * @return An int with the response type
         */
        public int getResponseType()
        {
                // This response always reports type 1.
                return 1;
        }

        /**
         * Get the name of the command associated with this request
         * @return A String containing the name of the command
         */
        public String getCommandName()
        {
                return TrackerLinkUserInfoRequest.CMDNAME;
        }

        /**
         * Indicate whether this object is equal to another
         * @return a boolean
         */
        public boolean equals(Object o)
        {
                if ( !(o instanceof TrackerLinkUserInfoResponse) )  return false;

                if ( !super.equals(o) )  return false;

                TrackerLinkUserInfoResponse r = (TrackerLinkUserInfoResponse) o;

                // A null info equals only another null info, through EqualityTester.
                return this.m_haveAssociations == r.m_haveAssociations
                    && EqualityTester.equals(this.m_info, r.m_info);
        }

        /**
         * Return the hashCode for this object
         * @return the hashCode
         */
        public int hashCode()
        {
                // The hash uses only the info object, with a fixed 87 when it is null. The
                // association flag is left out, which still agrees with equals.
                return m_info == null ? 87 : m_info.hashCode();
        }

        /**
         * Return a string representation of this object
         * @return a String representation of this object
         */
        public String toString()
        {
                // The association flag is not shown in this text form.
                return "<TrackerLinkUserInfoResponse "
                        + (m_info == null ? "null" : m_info.toString())
                        + ">";
        }
}
