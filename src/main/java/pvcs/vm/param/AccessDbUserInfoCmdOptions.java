package pvcs.vm.param;

/**
 * Options for reading the access database information of one user.
 */
public class AccessDbUserInfoCmdOptions extends VmCmdOptions
{
    private String m_userId;

    public AccessDbUserInfoCmdOptions(String userId)
    {
        m_userId = userId;
    }

    /** The id of the user to look up. */
    public String getUserId()
    {
        return m_userId;
    }
}
