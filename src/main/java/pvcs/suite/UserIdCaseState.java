package pvcs.suite;

public class UserIdCaseState
{
    public static final boolean CASE_SENSITIVE = true;

    public static final boolean CASE_INSENSITIVE = false;

    public static final String TEMP_USAGE = "TEMP";

    public static final String DEFAULT = "DEFAULT";

    private String m_sUserId = null;

    private String m_sProjectName = null;

    private boolean m_bCaseSensitiveUserId = false;

    private boolean m_bTempObject = false;

    private boolean m_bDefaultCaseStateAssigned = false;

    /** The UserIdCaseState constructor.
     * @param sUserId - The user id
     * @param sProjectName - The project for which this user id is valid
     * @param bCaseSensitiveUserId - The state of the user id regarding case sensitivity
     */
    public UserIdCaseState(String sUserId, String sProjectName, boolean bCaseSensitiveUserId)
    {
        m_sUserId = sUserId;
        m_sProjectName = sProjectName;
        m_bCaseSensitiveUserId = bCaseSensitiveUserId;
        m_bTempObject = false;
        m_bDefaultCaseStateAssigned = false;
    }

    /** The UserIdCaseState constructor.
     * @param sUserId - The user id
     * @param sProjectName - The project for which this user id is valid
     * @param bCaseSensitiveUserId - The state of the user id regarding case sensitivity
     * @param sUsage - This UserIdCaseState object may be TEMP (for temporary use) or be
     * the DEFAULT state, which is always case insensitive
     */
    public UserIdCaseState(String sUserId, String sProjectName, boolean bCaseSensitiveUserId, String sUsage)
    {
        m_sUserId = sUserId;
        m_sProjectName = sProjectName;
        m_bCaseSensitiveUserId = bCaseSensitiveUserId;
        m_bTempObject = false;
        m_bDefaultCaseStateAssigned = false;

        // sUsage must not be null, since equals is called on it directly.
        if (sUsage.equals(TEMP_USAGE))
        {
            m_bTempObject = true;
        }

        // DEFAULT overrides the caller's flag, so a case-sensitive request still ends up case
        // insensitive.
        if (sUsage.equals(DEFAULT))
        {
            // The default state treats the user id as case insensitive.
            m_bDefaultCaseStateAssigned = true;
            // CASE_INSENSITIVE is false, so this clears the flag whatever was passed in.
            m_bCaseSensitiveUserId = CASE_INSENSITIVE;
        }
    }

    public String getUserId()
    {
        return m_sUserId;
    }

    public String getProjectName()
    {
        return m_sProjectName;
    }

    public boolean isCaseSensitive()
    {
        return m_bCaseSensitiveUserId;
    }

    /**
     * Equivalent to !isCaseSensitive(), because CASE_SENSITIVE is true.
     */
    public boolean isCaseInSensitive()
    {
        return m_bCaseSensitiveUserId != CASE_SENSITIVE;
    }

    /**
     * Only the four-argument constructor with usage TEMP sets this; the three-argument form always
     * yields false.
     */
    public boolean isTempObject()
    {
        return m_bTempObject;
    }
}
