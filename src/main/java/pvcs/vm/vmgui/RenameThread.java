/*
 * Renames the last selected item of the current entity view. Projects, roots and folders go
 * through the project rename dialog, which gets the entity's name and immediate work path; on
 * success the header bar is updated and an active tree view is redrawn. Any other item goes
 * through the general rename dialog, after a multi-row grid selection is cut down to its last row;
 * on success the folder view selects the new name. If either dialog returns true, the selected
 * items are refreshed once at the end.
 */
package pvcs.vm.vmgui;

import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.PvcsEditGridView;
import pvcs.gui.PvcsItemView;
import pvcs.gui.PvcsTreeView;
import pvcs.suite.CmdOptionsRename;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.RenameProjectCmdOptions;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.gui.EntityTreeView;
import pvcs.suite.gui.EntityViewFocus;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityView;
import pvcs.suite.gui.PvcsExplorerView;
import pvcs.suite.gui.PvcsFolderView;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.util.IntVector;

class RenameThread extends BaseThreadClass
{ 
  public RenameThread(VmGuiMenuCmds menuCmds)
  { super( menuCmds ); }
  
  public void onNewThread()
  {
    boolean         refreshActions    = false;
  
    // Without an entity view there is nothing to rename, so the thread ends before any dialog is
    // shown.
    PvcsItemView    entityView        = PvcsMenuCmds.getEntityView();
    if(entityView == null) return;
  
    Vector          selectedItems     = entityView.getSelectedItems();
    // Only the last selected item is renamed; with three items selected, element 2 is taken.
    PvcsEntity      selectedEntity    = (PvcsEntity) selectedItems.elementAt(selectedItems.size()-1);
    
    // Both dialogs get this one-item set, not the full view selection.
    PvcsSelectionSet selectionSet     = new PvcsSelectionSet();
    selectionSet.appendSelection(selectedEntity);
  
    if( (selectedEntity != null) && (selectedEntity.isA(PvcsTypeManager.PROJECT_TYPEID) ||
                                     selectedEntity.isA(PvcsTypeManager.ROOT_TYPEID) ||
                                     selectedEntity.isA(PvcsTypeManager.FOLDER_TYPEID) ) )
    {
      RenameProjectCmdOptions
                    projectOptions        = new RenameProjectCmdOptions
                                          (
                                            selectedEntity.getName(),
                                            WorkPathAttribute.getImmediateWorkPath(selectedEntity),
                                            selectedEntity
                                          );
  
      // The follow-up work runs only when the dialog returns true.
      if(VmDlgCmdSet.getCmdSet().renameProjectDlg(projectOptions,selectionSet))
      {
        refreshActions = true;
        
        PvcsApp.getApp().updateHeaderBar();
  
        // refresh view to reflect new prj dir
        PvcsEntityView activeView = EntityViewFocus.getActivePvcsEntityView();
        // Only a tree view is redrawn and has its item reselected here; other views rely on the
        // refresh at the end.
        if( activeView instanceof PvcsTreeView)
        {
          ((PvcsTreeView)activeView).redraw();
          ((PvcsTreeView)activeView).reselectItem();
        }
      }
      
    }
    else
    {
      // In a grid, the row selection is narrowed to match the single item being renamed; selected
      // rows 4, 7 and 9 become just row 9.
      if(entityView instanceof PvcsEditGridView)
      {
        PvcsEditGridView    editGridView  = (PvcsEditGridView)entityView;
        
        IntVector           selectedRows  = editGridView.getSelectedRows();
        
        if(selectedRows.size() > 1)
        {
          IntVector newSelection = new IntVector();
          newSelection.addElement(selectedRows.elementAt(selectedRows.size()-1));
          editGridView.changeSelection(newSelection);
        }
      }
   
      CmdOptionsRename        renameOptions     = new CmdOptionsRename();
          
      if (GuiDlgCmdSet.getCmdSet().renameDlg(renameOptions, selectionSet))
      {
        refreshActions = true;
         
        PvcsExplorerView  treeTableView = PvcsApp.getApp().getMainView();
        EntityTreeView    treeView      = treeTableView.getTreeView();
        PvcsFolderView    folderView    = treeTableView.getFolderView();
        
        // After a rename started from the folder view, or from any view other than the tree view,
        // the folder view selects the entry with the new name; a rename from the tree view leaves
        // the selection as it is.
        if      (entityView == folderView) {  folderView.selectByName(renameOptions.getNewName());   }
        else if (entityView != treeView)   {  folderView.selectByName(renameOptions.getNewName());   }
        
      }
    }
  
    // One refresh covers both branches, and it is skipped when the dialog returned false.
    if(refreshActions)
      PvcsMenuCmds.refreshSelectedItems();
  }
}
