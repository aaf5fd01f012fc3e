/*
 * Runs on a background thread: reads the current selection and its kind, stops if the filter
 * warning does not pass, fills promote options from the selection, and shows the promote dialog,
 * refreshing the views when it reports success.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.param.PromoteCmdOptions;

/**
 * Runs the promote dialog for the current selection.
 */
class PromotePromotionGroupThread extends BaseThreadClass
{
    public PromotePromotionGroupThread(VmGuiMenuCmds menuCmds)
    {
        super(menuCmds);
    }

    public void onNewThread()
    {
        int[]             origSelect = new int[1];
        PvcsSelectionSet  selection  = new PvcsSelectionSet();
        PromoteCmdOptions cmdOptions = new PromoteCmdOptions();
        StringBuffer      result     = new StringBuffer();
        // selectState tells what kind of item is selected, and result receives that item's name.
        byte selectState = m_menuCmds.getSelectionSet(selection, result, false, origSelect);

        if (!ToolbarSearchMenuItem.warnAboutFilter(selection))
        {
            return;
        }

        // A selected promotion group is the group that is promoted from.
        if (selectState == VmGuiMenuCmds.c_promotionGroupSelected)
        {
            cmdOptions.setFromGroup(result.toString());
        }
        // Every selection kind except file-or-above also uses the name as the select name, a
        // promotion group included.
        if (selectState != VmGuiMenuCmds.c_fileorAboveSelected)
        {
            cmdOptions.setSelectName(result.toString());
        }
        cmdOptions.setOriginalSelect(origSelect[0]);
        // Recursion starts from the include-subprojects default, which the dialog can change.
        cmdOptions.setRecursive(VmGuiMenuCmds.getIncludeSubprojectsDefault());

        if (VmDlgCmdSet.getCmdSet().promoteDlg(cmdOptions, selection))
        {
            PvcsMenuCmds.refreshSelectedItems();
        }
    }
}
