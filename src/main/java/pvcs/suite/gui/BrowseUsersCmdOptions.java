package pvcs.suite.gui;

import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;

/**
 * Command options for browsing users: the list to pick from, the title and the single or multiple
 * selection.
 */
public
class
BrowseUsersCmdOptions extends PvcsCmdOptions
                      implements Cloneable
{


  /**
   * stores the state of multi-selectability of the browse users.
   */
  private boolean m_multiSelect = false;

  public boolean isMultiSelect() { return m_multiSelect; }
  public void setMultiSelect( boolean m_multiSelect)
  {
     this.m_multiSelect = m_multiSelect;
  }

  /**
   * stores the name of the selected user.
   */
  private String m_selectedUser = null;

  public String getSelectedUser() { return m_selectedUser; }
  public void setSelectedUser(String m_selectedUser)
  {
     this.m_selectedUser = m_selectedUser;
  }

  /**
   * stores a vector that holds the names of the selected users.
   */
  private Vector m_selectedUsers = null;

  public Vector getSelectedUsers() { return m_selectedUsers; }
  public void setSelectedUsers(Vector m_selectedUsers)
  {
     this.m_selectedUsers = m_selectedUsers;
  }


  /**
   * stores a vector of user names
   */
  private Vector m_userList = null;

  public Vector getUserList() { return m_userList; }
  public void setUserList(Vector m_userList)
  {
     this.m_userList = m_userList;
  }

  /**
   * stores a String describing what this browse is looking for
   */
  private String m_title = null;

  public String getTitle() { return m_title; }
  public void setTitle(String m_title)
  {
     this.m_title = m_title;
  }

  public
  String
  toString()
  {
    // Only the single selected user is shown; the list, the title and the multi-select flag are
    // left out.
    return ( new StringBuffer()
               .append( "BrowseUsersCmdOptions(\n" )
               .append( "m_selectedUser = " ).append( m_selectedUser )
               .append( ")" )
               .toString() );
  }

  public
  synchronized
  Object
  clone()
  {
    // The clone is a fresh instance carrying over the fields of this object.
    BrowseUsersCmdOptions cmdOptions = new BrowseUsersCmdOptions();
    cmdOptions.m_multiSelect = m_multiSelect;
    cmdOptions.m_selectedUser = m_selectedUser;
    cmdOptions.m_selectedUsers = m_selectedUsers;
    cmdOptions.m_userList = m_userList;
    cmdOptions.m_title = m_title;

    return ( cmdOptions );
  }

}
