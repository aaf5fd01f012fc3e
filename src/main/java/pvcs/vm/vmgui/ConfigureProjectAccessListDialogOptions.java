/*
 * Carries a check-box list and an optional set of selected items into the access list dialog. The
 * resulting comma-separated access list is carried back through setAccessList. The access list
 * stays null until it is set, and every field is stored by reference.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.gui.CheckBoxItem;
import pvcs.gui.CheckBoxList;
import pvcs.util.CommaSeparatedStringList;

public class ConfigureProjectAccessListDialogOptions extends PvcsCmdOptions
{
  public ConfigureProjectAccessListDialogOptions(CheckBoxList list)
  {
    // The selected items are left null when only the list is given.
    this(list, null);
  }

  public ConfigureProjectAccessListDialogOptions(CheckBoxList list,
                                                 CheckBoxItem[] selectedList)
  {
    m_list = list;
    m_selectedList = selectedList;
    m_accessList = null;
  }

  public CheckBoxList getList()
  {
    return m_list;
  }

  public CheckBoxItem[] getSelectedList()
  {
    return m_selectedList;
  }

  public CommaSeparatedStringList getAccessList()
  {
    return m_accessList;
  }
  
  public void setAccessList(CommaSeparatedStringList accessList)
  {
    m_accessList = accessList;
  }

  private CheckBoxList   m_list = null;
  private CheckBoxItem[] m_selectedList = null;
  private CommaSeparatedStringList m_accessList = null;
}
