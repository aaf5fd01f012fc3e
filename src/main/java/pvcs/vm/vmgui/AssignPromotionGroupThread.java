/*
 * Reads the current selection, turns it into options for assigning a promotion group, and opens
 * the assign dialog on the pool thread that BaseThreadClass starts. The kind of item selected
 * decides whether the selected name prefills the revision or the group. The selected items are
 * refreshed only when the dialog returns true.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;

/**
 * Runs the assign promotion group dialog for the current selection.
 */
class AssignPromotionGroupThread extends BaseThreadClass
{
    public AssignPromotionGroupThread(VmGuiMenuCmds menuCmds)
    {
        super(menuCmds);
    }

    public void onNewThread()
    {
        int[]                        origSelect = new int[1];
        PvcsSelectionSet             selection  = new PvcsSelectionSet();
        AssignToPromoGroupCmdOptions cmdOptions = new AssignToPromoGroupCmdOptions();
        StringBuffer                 result     = new StringBuffer();
        // The code reads selection, result and origSelect[0] afterwards as outputs of this call;
        // the returned byte tells which kind of item was picked.
        byte selectState = m_menuCmds.getSelectionSet(selection, result, false, origSelect);

        // A false answer ends the command before any option is set or any dialog opens.
        if (!ToolbarSearchMenuItem.warnAboutFilter(selection))
        {
            return;
        }

        // A selected revision is the revision to assign; a selected group is the group.
        if (selectState == VmGuiMenuCmds.c_revisionSelected)
        {
            cmdOptions.setRevision(result.toString());
        }
        else if (selectState == VmGuiMenuCmds.c_promotionGroupSelected)
        {
            cmdOptions.setPromotionGroup(result.toString());
        }
        // Any selection below file level also passes its name as the select name, so a selected
        // revision sets both the revision and the select name.
        if (selectState != VmGuiMenuCmds.c_fileorAboveSelected)
        {
            cmdOptions.setSelectName(result.toString());
        }
        cmdOptions.setOriginalSelect(origSelect[0]);
        // Recursion starts from the include subprojects default, and the dialog can change it.
        cmdOptions.setRecursive(VmGuiMenuCmds.getIncludeSubprojectsDefault());

        // Refreshing only on a true result leaves the views untouched when the dialog is cancelled
        // or fails.
        if (VmDlgCmdSet.getCmdSet().assignPromotionGroupDlg(cmdOptions, selection))
        {
            PvcsMenuCmds.refreshSelectedItems();
        }
    }
}
