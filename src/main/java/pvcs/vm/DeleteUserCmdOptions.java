/*
 * Carries the id of the user to delete, which stays null until set and is then treated as missing.
 */
package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;

public class DeleteUserCmdOptions extends PvcsCmdOptions
{
    private String m_userId;

    public DeleteUserCmdOptions()
    {
        this(null);
    }

    public DeleteUserCmdOptions(String userId)
    {
        m_userId = userId;
    }

    public String getUserId()       {return m_userId;}
    public void setUserId(String s) {m_userId = s;}
}
