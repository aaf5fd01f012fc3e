/*
 * Builds label assignment options from the current selection and opens the assign label dialog on
 * a pool thread. Only a selected revision prefills a value, the revision that gets the label; the
 * selected items are refreshed when the dialog returns true.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.param.AssignVersionLabelCmdOptions;

/**
 * Runs the assign version label dialog for the current selection.
 */
class AssignVersionLabelThread extends BaseThreadClass
{
  public AssignVersionLabelThread(VmGuiMenuCmds menuCmds)
  { super( menuCmds ); }

  public void onNewThread()
  {
    int[]             originalSelectID = new int[1];
    PvcsSelectionSet  selectionSet      = new PvcsSelectionSet();
    AssignVersionLabelCmdOptions
                      options           = new AssignVersionLabelCmdOptions();
    StringBuffer      name              = new StringBuffer();
    // Fills selectionSet, name and originalSelectID[0] for the steps below and returns the kind of
    // item selected.
    byte              selectionType     = m_menuCmds.getSelectionSet(selectionSet, name, false, originalSelectID);

    if (!ToolbarSearchMenuItem.warnAboutFilter(selectionSet))
    {
      return;
    }

    // A selected revision is the revision that gets the label.
    if (selectionType == VmGuiMenuCmds.c_revisionSelected)
    {
      options.setRevision(name.toString());
    }
    // A file or anything above it leaves the select name unset; a revision sets both the revision
    // and the select name.
    if (selectionType != VmGuiMenuCmds.c_fileorAboveSelected)
    {
      options.setSelectName(name.toString());
    }
    options.setOriginalSelect(originalSelectID[0]);
    // Recursion follows the include subprojects default until the dialog changes it.
    options.setRecursive(VmGuiMenuCmds.getIncludeSubprojectsDefault());

    if (VmDlgCmdSet.getCmdSet().assignLabelDlg(options, selectionSet))
    {
      PvcsMenuCmds.refreshSelectedItems();
    }
  }
}
