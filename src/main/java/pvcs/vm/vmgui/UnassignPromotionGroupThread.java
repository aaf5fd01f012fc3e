/*
 * Collects the current selection, fills remove-from-promotion-group options from it and passes
 * both to the unassign dialog. The selected items are refreshed only when the dialog returns true.
 * The selection state decides which names are copied into the options. If the user declines the
 * filter warning, the command stops before the dialog opens.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.param.RemoveFromPromoGroupCmdOptions;

class UnassignPromotionGroupThread
    extends
        BaseThreadClass
{
    public UnassignPromotionGroupThread(
        VmGuiMenuCmds                       menuCmds)
    {
        super(menuCmds);
    }

    public void onNewThread()
    {
        StringBuffer                        result;
        PvcsSelectionSet                    selection;
        RemoveFromPromoGroupCmdOptions      cmdOptions;
        int[]                               origSelectIntArray;
        byte                                selectState;
        
        origSelectIntArray = new int[1];

        selection  = new PvcsSelectionSet();
        cmdOptions = new RemoveFromPromoGroupCmdOptions();

        result = new StringBuffer();
        // origSelectIntArray is a one-slot out-parameter. result receives the selection name
        // whenever selectState is not c_fileorAboveSelected.
        selectState = m_menuCmds.getSelectionSet(selection, result, false, origSelectIntArray);

        // c_promotionGroupSelected means result names a promotion group, so it also becomes the
        // group to remove from.
        if (selectState == VmGuiMenuCmds.c_promotionGroupSelected)
        { 
            cmdOptions.setPromotionGroup(result.toString());
        }
        if (selectState != VmGuiMenuCmds.c_fileorAboveSelected)
        {
            cmdOptions.setSelectName(result.toString());
        }

        // Passes on the value that getSelectionSet wrote into the one-slot out-parameter, whatever
        // the selection state.
        cmdOptions.setOriginalSelect(origSelectIntArray[0]);

        // When warnAboutFilter returns false, the command ends with the options unused and nothing
        // refreshed.
        if (!ToolbarSearchMenuItem.warnAboutFilter(selection))
        {
            return;
        }
        VmGuiSelectionHelper.hasProjectOrFolder(selection);
        // Recursion follows the global include-subprojects default instead of anything taken from
        // the selection.
        cmdOptions.setRecursive(VmGuiMenuCmds.getIncludeSubprojectsDefault());

        if (VmDlgCmdSet.getCmdSet().unassignPromotionGroupDlg(cmdOptions, selection))
        {   
            PvcsMenuCmds.refreshSelectedItems();
        }
    }
}
