package pvcs.http;

/**
 * Command to retrieve the TrackerLink user info and or session association status
 * from a given session.
 */

public class TrackerLinkUserInfoRequest extends CmdRequest
{
        // The name of the command.
        public static final String CMDNAME = "trackerlinkuserinfo";

        // Flag indicating whether the user's info should be retrieved.
        private boolean m_fetchUserInfo;

        // Flag indicating whether the session association list should be checked.
        private boolean m_fetchHaveAssociations;

        /**
         * Default constructor.
         */
        public TrackerLinkUserInfoRequest()
        {
                // By default only the user info is fetched, and the association check is off.
                this(true, false);
        }

        /**
         * Constructor requiring initial criteria.
         */
        public TrackerLinkUserInfoRequest(boolean fetchUserInfo, boolean fetchHaveAssociations)
        {
                // Both flags are fixed at construction, so the request is complete as soon as it
                // is built.
                m_isComplete = true;
                m_fetchUserInfo = fetchUserInfo;
                m_fetchHaveAssociations = fetchHaveAssociations;
        }

        /**
         * Get the command name.
         * @return A String containing the name of the command
         */
        public String getCommandName()
        {
                return CMDNAME;
        }

        /**
         * Indicate whether the user info should be retrieved.
         * @return a boolean
         */
        public boolean getFetchUserInfo()
        {
                return m_fetchUserInfo;
        }

        /**
         * Indicate whether the session association status should be retrieved.
         * @return a boolean
         */
        public boolean getFetchHaveAssociations()
        {
                return m_fetchHaveAssociations;
        }

        /**
         * Indicate whether this object refers to the same command variant as this.
         * @return a boolean
         */
        public boolean equals( Object object )
        {
                if ( ! (object instanceof TrackerLinkUserInfoRequest) )
                        return false;

                // The parent's fields must match too, on top of the two flags compared below.
                if ( ! super.equals( object ) )
                   return false;

                TrackerLinkUserInfoRequest other = (TrackerLinkUserInfoRequest) object;

                // Verify the latest two fields
                return
                        m_fetchUserInfo == other.m_fetchUserInfo
                   && m_fetchHaveAssociations == other.m_fetchHaveAssociations;
        }

        /**
         * Return the hashCode for this object
         * @return the hashCode
         */
        public int hashCode()
        {
                // The constant hash stays consistent with equals, but every instance falls into
                // the same bucket.
                return 893;
        }

}
