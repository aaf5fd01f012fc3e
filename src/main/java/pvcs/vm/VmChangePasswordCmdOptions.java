package pvcs.vm;

import pvcs.cmd.PvcsCmdOptions;

/**
 * Options of the change password command (VmCmdSet.changePassword): the project whose user
 * password and access database password are changed, the current password (written back if
 * the change fails) and the new one.
 */
public class VmChangePasswordCmdOptions extends PvcsCmdOptions implements Cloneable {

    protected VmProject m_project;
    protected String m_currentPassword;
    protected String m_newPassword;

    public VmChangePasswordCmdOptions(VmProject project, String currentPassword) {
        this(project, currentPassword, null);
    }

    public VmChangePasswordCmdOptions(VmProject project, String currentPassword, String newPassword) {
        m_project = project;
        m_currentPassword = currentPassword;
        m_newPassword = newPassword;
    }

    public VmProject getProject() {
        return m_project;
    }

    public void setProject(VmProject project) {
        m_project = project;
    }

    public String getCurrentPassword() {
        return m_currentPassword;
    }

    public String getNewPassword() {
        return m_newPassword;
    }

    public void setNewPassword(String newPassword) {
        m_newPassword = newPassword;
    }

    public Object clone() {
        return new VmChangePasswordCmdOptions(m_project, m_currentPassword, m_newPassword);
    }
}
