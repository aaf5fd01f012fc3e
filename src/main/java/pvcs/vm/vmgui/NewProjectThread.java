/*
 * Handles the new project command in the same way as new folders: the selected entity in the
 * entity view supplies a default project name, and the name and entity fill a ProjectCmdOptions
 * for the new project dialog. When the dialog returns an entity, the main tree selects the child
 * node named by the options' project name.
 */
package pvcs.vm.vmgui;

import pvcs.suite.ProjectCmdOptions;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityView;
import pvcs.suite.gui.PvcsMenuCmds;

class NewProjectThread extends BaseThreadClass
{
    public NewProjectThread( VmGuiMenuCmds menuCmds )
    {
        super( menuCmds );
    }
    
    public void onNewThread()
    {
       PvcsEntityView entityView = PvcsMenuCmds.getEntityView();
       PvcsContainer container = null;
       PvcsEntity pvcsEntity = entityView.getSelectedEntity();
       String defaultProjectName =
          m_menuCmds.getDefaultName( pvcsEntity, 
              VmGuiMenuCmds.c_defaultProjectName );
       
       ProjectCmdOptions cmdOptions = new ProjectCmdOptions( defaultProjectName, 
           "", defaultProjectName, pvcsEntity );
       
       PvcsEntity entity = 
           VmDlgCmdSet.getCmdSet().newProjectDlg( cmdOptions );
       // A null result means no node is selected.
       if( entity != null )
       {
           PvcsApp app = PvcsApp.getApp();
           // The project name is read from the options after the dialog closes, so any change made
           // in the dialog is what gets selected.
           app.getMainTreeView().selectChildNode( cmdOptions.getProjectName() );
       }
    }
}

// end of file
