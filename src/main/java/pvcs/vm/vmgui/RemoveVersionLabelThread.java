/*
 * onNewThread reads the current selection from the menu commands and fills
 * RemoveVersionLabelCmdOptions from it. It stops if warnAboutFilter returns false; otherwise it
 * opens the remove-label dialog and refreshes the selected items only when that call returns true.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.param.RemoveVersionLabelCmdOptions;

class RemoveVersionLabelThread extends BaseThreadClass
{
   public RemoveVersionLabelThread( VmGuiMenuCmds menuCmds )
   {
      super( menuCmds );
   }

   public void onNewThread( )
   {
      // One-element array that getSelectionSet fills; element 0 is read back below as the original
      // selection.
      int[]                             originalSelect = new int[1];
      PvcsSelectionSet                  selectSet    = new PvcsSelectionSet();
      RemoveVersionLabelCmdOptions      cmdOptions   = new RemoveVersionLabelCmdOptions();
      StringBuffer                      name         = new StringBuffer();
      byte                              selType      = 0;

      selType = m_menuCmds.getSelectionSet( selectSet, name, false, originalSelect );

      // c_versionLabelSelected: the selected name is used as the version label
      if( selType == VmGuiMenuCmds.c_versionLabelSelected )
      {
         cmdOptions.setVersionLabel( name.toString() );
      }
      // c_fileorAboveSelected: nothing selected
      if( selType != VmGuiMenuCmds.c_fileorAboveSelected )
      {
         // Every other selection type passes the name as the select name, including a version
         // label.
         cmdOptions.setSelectName( name.toString() );
      }

      cmdOptions.setOriginalSelect( originalSelect[0] );

      if( !ToolbarSearchMenuItem.warnAboutFilter(selectSet) )
      {
         return;
      }

      VmGuiSelectionHelper.hasProjectOrFolder( selectSet );

      // Recursion follows the include-subprojects default from VmGuiMenuCmds.
      cmdOptions.setRecursive( VmGuiMenuCmds.getIncludeSubprojectsDefault() );

      if( VmDlgCmdSet.getCmdSet().removeLabelDlg( cmdOptions, selectSet) )
      {
         PvcsMenuCmds.refreshSelectedItems();
      }
   }
}
