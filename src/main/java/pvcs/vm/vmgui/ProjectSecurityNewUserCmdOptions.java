package pvcs.vm.vmgui;

import pvcs.cmd.PvcsCmdOptions;

/**
 * Options of the dialogs that duplicate a user, group or privilege set of the security dialog:
 * the name of the entry that is duplicated.
 */
public class ProjectSecurityNewUserCmdOptions extends PvcsCmdOptions
{
    private String m_name = null;

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }
}
