/*
 * Owns a VmGuiFolderDialog built from the given options, keeps those options in step with the
 * dialog, and saves only the work-path results.
 */
package pvcs.vm.vmgui;

import java.awt.Frame;

import pvcs.gui.PvcsDialogMgr;

public class VmGuiFolderDialogMgr extends PvcsDialogMgr
{
  protected VmGuiFolderDialog m_dialog;
  protected FolderPropertiesCmdOptions m_options;

  public VmGuiFolderDialogMgr(FolderPropertiesCmdOptions options) {
    super(new VmGuiFolderDialog(options));
    m_options = options;
  }

  public VmGuiFolderDialogMgr(Frame owner, FolderPropertiesCmdOptions options) {
    super(new VmGuiFolderDialog(owner, options));
    m_options = options;
  }

  public void setOptions(FolderPropertiesCmdOptions options) {
    m_options = options;
    ((VmGuiFolderDialog)getDialog()).setOptions(m_options);
  }

  /**
   * The outcome depends solely on the work-path manager's save; false is returned when that save
   * fails.
   */
  public boolean saveResults() {
    VmGuiFolderDialog dialog = (VmGuiFolderDialog)getDialog();
    if(!dialog.getWorkPathDialogMgr().saveResults())
      return false;
    return true;
  }
}
