package pvcs.vm.vmgui;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.gui.CheckBoxItem;
import pvcs.gui.CheckBoxList;

/**
 * Carries the list of users and the initial selection into the owner dialog, and the chosen owner
 * back out.
 */
public class ConfigureProjectOwnerDialogOptions extends PvcsCmdOptions
{
  public ConfigureProjectOwnerDialogOptions(CheckBoxList list,
                                            CheckBoxItem[] selectedList)
  {
    m_list = list;
    m_selectedList = selectedList;
    // Stays null until setOwner stores the dialog result.
    m_owner = null;
  }

  public CheckBoxList getList()
  {
    return m_list;
  }

  public CheckBoxItem[] getSelectedList()
  {
    return m_selectedList;
  }

  public String getOwner()
  {
    return m_owner;
  }

  public void setOwner(String owner)
  {
    m_owner = owner;
  }

  private CheckBoxList   m_list = null;
  private CheckBoxItem[] m_selectedList = null;
  private String         m_owner = null;
}
