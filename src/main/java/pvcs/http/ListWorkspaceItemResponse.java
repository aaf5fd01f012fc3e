/*
 * Describes one workspace from a listworkspaces reply: its name, and whether it is public, the
 * default, and has children. All four values are fixed by the constructor and have no setters.
 * equals and toString cover all four on top of the parent's behaviour.
 */
package pvcs.http;

import pvcs.util.EqualityTester;

public class ListWorkspaceItemResponse extends CmdResponse {

  public int getResponseType() {
    return 1;
  }

  public String getCommandName() {
    // Reuses the request's constant, so the request and this response report the same command
    // name.
    return ListWorkspacesCmdRequest.CMDNAME;
  }

  protected String m_workspaceName;
  protected boolean m_isPublic;
  protected boolean m_isDefault;
  protected boolean m_hasChildren;

  public ListWorkspaceItemResponse(String workspaceName, boolean isPublic, boolean isDefault, boolean hasChildren) {

    m_workspaceName = workspaceName;
    m_isPublic = isPublic;
    m_isDefault = isDefault;
    m_hasChildren = hasChildren;
  }

  public String getWorkspaceName() {
    return m_workspaceName;
  }

  public boolean isPublic() {
    return m_isPublic;
  }

  public boolean isDefault() {
    return m_isDefault;
  }

  public boolean hasChildren() {
    return m_hasChildren;
  }


  public boolean equals(Object o) {
    if (!super.equals(o))
      return false;
      
    // This cast relies on super.equals having returned true, which it does only for a matching
    // object.
    ListWorkspaceItemResponse item = (ListWorkspaceItemResponse) o;

    return (m_isPublic == item.m_isPublic)
        && (m_isDefault == item.m_isDefault)
        && (m_hasChildren == item.m_hasChildren)
        && EqualityTester.equals(m_workspaceName, item.m_workspaceName);
  }

  public String toString() {

    return 
        super.getClass().getName() 
        +  "\n"
        +  "["
        +  "workspaceName\t= "  + m_workspaceName   + "\n"
        +  "isPublic\t= " + m_isPublic + "\n"
        +  "isDefault\t= " + m_isDefault + "\n"
        +  "hasChildren\t= " + m_hasChildren + "]\n";
  }
}
