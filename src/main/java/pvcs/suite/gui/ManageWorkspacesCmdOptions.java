package pvcs.suite.gui;

import pvcs.cmd.PvcsCmdOptions;

/**
 * Command options for the manage workspaces dialog: whether it only chooses a workspace, and the
 * workspace chosen with its "set as initial" choice.
 */
public class ManageWorkspacesCmdOptions extends PvcsCmdOptions
{
  /**
   * True when the dialog only chooses a workspace; false opens the full manage dialog.
   */
  private boolean m_chooseOnly = false;

  public boolean getChooseOnlyFlag() { return m_chooseOnly; }
  public void setChooseOnlyFlag(boolean chooseOnly)
  {
     m_chooseOnly = chooseOnly;
  }

  /**
   * The full entity path of the chosen workspace; null for the base Public node or no selection.
   */
  private String m_workspace = null;

  public String getWorkspace() { return m_workspace; }
  public void setWorkspace(String workspace)
  {
     m_workspace = workspace;
  }

  /**
   * True when the chosen workspace also becomes the initial workspace.
   */
  private boolean m_setAsInitial = false;

  public boolean getSetAsInitialFlag() { return m_setAsInitial; }
  public void setSetAsInitialFlag(boolean setAsInitial)
  {
     m_setAsInitial = setAsInitial;
  }
}
