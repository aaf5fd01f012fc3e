/*
 * Builds options for moving revisions between promotion groups from the current selection and
 * opens the change promotion group dialog on a pool thread. Only a selected promotion group
 * prefills an option, the group to move from; the selected items are refreshed when the dialog
 * returns true.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.param.MoveToPromoGroupCmdOptions;

/**
 * Runs the change promotion group dialog for the current selection.
 */
class ChangePromotionGroupThread extends BaseThreadClass
{
    public ChangePromotionGroupThread(VmGuiMenuCmds menuCmds)
    {
        super(menuCmds);
    }

    public void onNewThread()
    {
        int[]                      origSelect = new int[1];
        PvcsSelectionSet           selection  = new PvcsSelectionSet();
        MoveToPromoGroupCmdOptions cmdOptions = new MoveToPromoGroupCmdOptions();
        StringBuffer               result     = new StringBuffer();
        // Fills selection, result and origSelect[0], which the steps below read, and returns the
        // kind of item selected.
        byte selectState = m_menuCmds.getSelectionSet(selection, result, false, origSelect);

        if (!ToolbarSearchMenuItem.warnAboutFilter(selection))
        {
            return;
        }

        // A selected promotion group is the group the revisions are moved from.
        if (selectState == VmGuiMenuCmds.c_promotionGroupSelected)
        {
            cmdOptions.setFromGroup(result.toString());
        }
        // Any selection below file level passes its name on, so a selected revision sets the
        // select name while the source group stays unset.
        if (selectState != VmGuiMenuCmds.c_fileorAboveSelected)
        {
            cmdOptions.setSelectName(result.toString());
        }
        cmdOptions.setOriginalSelect(origSelect[0]);
        // Recursion starts from the include subprojects default.
        cmdOptions.setRecursive(VmGuiMenuCmds.getIncludeSubprojectsDefault());

        // A false result, as on cancel, skips the refresh.
        if (VmDlgCmdSet.getCmdSet().changePromotionGroupDlg(cmdOptions, selection))
        {
            PvcsMenuCmds.refreshSelectedItems();
        }
    }
}
