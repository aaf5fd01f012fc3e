/*
 * Opens the merge dialog when onNewThread is called, passing it the entities selected in the menu
 * commands and a fresh VmMergeCmdOptions.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.VmMergeCmdOptions;

class MergeThread extends BaseThreadClass
{    
    public MergeThread( VmGuiMenuCmds menuCmds )
    {
        super( menuCmds );
    }
    
    public void onNewThread()
    {   
        PvcsSelectionSet ss = PvcsMenuCmds.getSelectedEntities();
        VmMergeCmdOptions options = new VmMergeCmdOptions();
        VmDlgCmdSet.getCmdSet().mergeDlg( options, ss );     
    }
}
