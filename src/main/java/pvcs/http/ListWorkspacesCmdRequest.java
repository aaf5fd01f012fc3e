/*
 * Request for the listworkspaces command, carrying an optional workspace path. The path is null
 * when the no-argument constructor is used, and it can be replaced through its setter. CMDNAME is
 * also what both workspace response classes return as their command name.
 */
package pvcs.http;

import pvcs.util.EqualityTester;

/**
 * List Workspaces command request
 */
public class ListWorkspacesCmdRequest extends CmdRequest {

  public static final String CMDNAME = "listworkspaces";

  protected String m_workspacePath;

  public String getCommandName() {
    return CMDNAME;
  }

  public ListWorkspacesCmdRequest() {
    // Delegates to the path constructor, so the workspace path starts as null.
    this(null);
  }

  public ListWorkspacesCmdRequest(String path) {
    super();
    m_workspacePath = path;
  }

  public String getWorkspacePath() {
    return m_workspacePath;
  }

  public void setWorkspacePath(String workspacePath) {
    m_workspacePath = workspacePath;
  }

  public boolean equals(Object o) {
    if (!super.equals(o))
      return false;

    // This cast is safe only after super.equals has passed. The path is then the sole extra field
    // compared.
    ListWorkspacesCmdRequest listRequest = (ListWorkspacesCmdRequest) o;

    return EqualityTester.equals(m_workspacePath, listRequest.m_workspacePath);
  }

  public String toString() {
    return super.toString()
        + ": \n"
        + "workspacePath: " + m_workspacePath;
  }
}
