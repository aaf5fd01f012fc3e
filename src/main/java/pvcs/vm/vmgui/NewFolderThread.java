/*
 * Handles the new folder command: it takes the entity selected in the current entity view and asks
 * the menu commands for a default folder name based on it. Both go into a FolderCmdOptions that
 * the new folder dialog works on. When the dialog returns an entity, the main tree selects the
 * child node named by the options' folder name.
 */
package pvcs.vm.vmgui;

import pvcs.suite.FolderCmdOptions;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityView;
import pvcs.suite.gui.PvcsMenuCmds;

class NewFolderThread extends BaseThreadClass
{
    public NewFolderThread( VmGuiMenuCmds menuCmds )
    {
        super( menuCmds );
    }
    
    public void onNewThread()
    {
        PvcsEntityView entityView = PvcsMenuCmds.getEntityView();
        PvcsContainer container = null;
        PvcsEntity pvcsEntity = entityView.getSelectedEntity();
        String defaultFolderName = m_menuCmds.getDefaultName( 
          pvcsEntity, VmGuiMenuCmds.c_defaultFolderName );
        FolderCmdOptions cmdOptions = new FolderCmdOptions(
          defaultFolderName, defaultFolderName, pvcsEntity );
        
        PvcsEntity entity = VmDlgCmdSet.getCmdSet().newFolderDlg( cmdOptions );
        // A null result leaves the tree selection unchanged.
        if( entity != null )
        {
            PvcsApp app = PvcsApp.getApp();
            // The name is read back from the options after the dialog, so the node selected
            // matches whatever name the dialog left there, not necessarily the default.
            app.getMainTreeView().selectChildNode( cmdOptions.getFolderName() );
        }
    }
}
