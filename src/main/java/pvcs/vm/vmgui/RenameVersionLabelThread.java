/*
 * Runs the rename-version-label command. It reads the current GUI selection and its name, fills a
 * RenameVersionLabelCmdOptions from them, shows the rename dialog, and refreshes the selected
 * items only when the dialog returns true.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.param.RenameVersionLabelCmdOptions;

class RenameVersionLabelThread extends BaseThreadClass
{
  public RenameVersionLabelThread(VmGuiMenuCmds menuCmds)
  { super( menuCmds ); }
  
  public void onNewThread()
  {
    boolean           refreshActions  = false;
    int[]             originalSelectID = new int[1];
    
    PvcsSelectionSet  selectionSet      = new PvcsSelectionSet();
    RenameVersionLabelCmdOptions
                      options           = new RenameVersionLabelCmdOptions();
    StringBuffer      name              = new StringBuffer();
    
    // originalSelectID is a one-element array so getSelectionSet can hand back the original
    // selection ID as well as the selection type it returns.
    final int         selectionType     = m_menuCmds.getSelectionSet(selectionSet,name,false, originalSelectID);
    
    // Quits before any options are built when the filter warning check returns false.
    if (!ToolbarSearchMenuItem.warnAboutFilter(selectionSet))
    {
      return; 
    }
    
    // a version label was selected
    if (selectionType == VmGuiMenuCmds.c_versionLabelSelected)
    {
      options.setOldLabel(name.toString());
    }
    // Any selection type but c_fileorAboveSelected gives a name worth passing on;
    // c_fileorAboveSelected leaves the select name unset.
    if (selectionType != VmGuiMenuCmds.c_fileorAboveSelected)
    {
      options.setSelectName(name.toString());
    }
    options.setOriginalSelect(originalSelectID[0]);
    
    VmGuiSelectionHelper.hasProjectOrFolder(selectionSet);
    
    options.setRecursive(VmGuiMenuCmds.getIncludeSubprojectsDefault());
    
    // A true result from the dialog is the only thing that sets refreshActions, so a false result
    // leaves the displayed items untouched.
    if (VmDlgCmdSet.getCmdSet().renameLabelDlg(options,selectionSet))
    {
      refreshActions = true;
    }
    
    if(refreshActions)
    {
      PvcsMenuCmds.refreshSelectedItems();
    }
  }
}
