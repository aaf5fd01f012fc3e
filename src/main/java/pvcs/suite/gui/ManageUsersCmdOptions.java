package pvcs.suite.gui;

import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;

/**
 * Command options for the manage users dialog: the users of the active project root to list.
 */
public class ManageUsersCmdOptions extends PvcsCmdOptions
{
  /**
   * The user entities shown in the dialog's list, in the order they are listed.
   */
  private Vector m_userList = null;

  public Vector getUserList() { return m_userList; }
  public void setUserList(Vector userList)
  {
     m_userList = userList;
  }
}
