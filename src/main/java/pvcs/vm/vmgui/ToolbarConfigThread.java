/*
 * Opens the toolbar configuration dialog on a worker thread, with fresh default options and the
 * active project root as the selection. The selected items are refreshed when the dialog returns
 * true.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;

class ToolbarConfigThread
    extends
        BaseThreadClass
{
    public ToolbarConfigThread(
        VmGuiMenuCmds                          navigationCmds)
    {
        super(navigationCmds);
    }

    public void onNewThread()
    {
        ToolbarConfigCmdOptions                cmdOptions;
        PvcsSelectionSet                       selectionSet;
        
        cmdOptions   = new ToolbarConfigCmdOptions();
        selectionSet = new PvcsSelectionSet();
        
        // The active project root is the only entry, whatever items the user had picked.
        selectionSet.appendSelection(PvcsApp.getApp().getActiveProjectRoot()); 
        if(VmDlgCmdSet.getCmdSet().toolbarConfigDlg(cmdOptions, selectionSet))
        {
            PvcsMenuCmds.refreshSelectedItems();
        }
    }
}
