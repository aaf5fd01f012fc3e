/*
 * Opens the file server configuration dialog, then forces a menu selection change and refreshes
 * the selected items; any exception is printed and the later steps are skipped.
 */
package pvcs.vm.vmgui;

import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;

/**
 * Open a dialog for FileServer configuration.
 */
class ConfigureFileServerThread extends BaseThreadClass
{
    public ConfigureFileServerThread(VmGuiMenuCmds cmds)
    {
        super(cmds);
    }

    public void onNewThread()
    {
      try
      {
        VmDlgCmdSet.getCmdSet().configureFileServerDialog();
        PvcsApp.getApp().getMenuBar().forceSelectionChange();
        PvcsMenuCmds.refreshSelectedItems();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
}
