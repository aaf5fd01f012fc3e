package pvcs.http;

import pvcs.util.EqualityTester;

/**
 * A single workspace result tied to the handle of the command that asked for it.
 */
public class ListWorkspacesCmdResponse extends CmdResponse {

  protected String m_fullName;
  protected boolean m_hasChildren;
  protected boolean m_isDefault;

  /**
   * handle may be null. The comm handler passes null when the stream carries no sequence.
   */
  public ListWorkspacesCmdResponse(AppletCmdHandle handle, String fullName, boolean hasChildren, boolean isDefault) {
    super(handle);
    m_fullName = fullName;
    m_hasChildren = hasChildren;
    m_isDefault = isDefault;
  }

  /**
  * Get the full workspace name
  * @return full name
  */
  public String getFullName() {
    return m_fullName;
  }

  /**
  * Does this have child workspaces?
  * @return true for a container with child workspaces
  */
  public boolean hasChildren() {
    return m_hasChildren;
  }

  /**
  * Is this the default workspace?
  * @return true for the default workspace
  */
  public boolean isDefault() {
    return m_isDefault;
  }

  /**
   * Returns the response type.
   */
  public int getResponseType() {
    return 1;
  }

  /**
   * Return the command whose response this is.
   * @return command name
   */
  public String getCommandName() {
    return ListWorkspacesCmdRequest.CMDNAME;
  }

  /**
   * The cast relies on super.equals having matched the class first.
   */
  public boolean equals(Object o) {
    if (!super.equals(o)) return false;
    ListWorkspacesCmdResponse r = (ListWorkspacesCmdResponse) o;
    return
      m_hasChildren==r.m_hasChildren &&
      m_isDefault == r.m_isDefault &&
      EqualityTester.equals(m_fullName,r.m_fullName);
  }
}
