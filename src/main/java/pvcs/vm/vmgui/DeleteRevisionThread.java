/*
 * Builds delete revision options from the current selection and opens the delete revision dialog
 * on a pool thread. A selected revision prefills the revision range. Unlike the assign and change
 * commands, it sets no recursion option; the selected items are refreshed when the dialog returns
 * true.
 */
package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.param.DeleteRevisionCmdOptions;

/**
 * Runs the delete revision dialog for the current selection.
 */
class DeleteRevisionThread extends BaseThreadClass
{
    public DeleteRevisionThread(VmGuiMenuCmds menuCmds)
    {
        super(menuCmds);
    }

    public void onNewThread()
    {
        int[]                    origSelect = new int[1];
        PvcsSelectionSet         selection  = new PvcsSelectionSet();
        DeleteRevisionCmdOptions cmdOptions = new DeleteRevisionCmdOptions();
        StringBuffer             result     = new StringBuffer();
        // Fills selection, result and origSelect[0] for the steps below and returns the kind of
        // item selected.
        byte selectState = m_menuCmds.getSelectionSet(selection, result, false, origSelect);

        if (!ToolbarSearchMenuItem.warnAboutFilter(selection))
        {
            return;
        }

        // A selected revision is the one offered for deletion.
        if (selectState == VmGuiMenuCmds.c_revisionSelected)
        {
            // The range gets the single revision name, so one revision is prefilled as a range of
            // one.
            cmdOptions.setRevisionRange(result.toString());
        }
        if (selectState != VmGuiMenuCmds.c_fileorAboveSelected)
        {
            // Any selection below file level also passes its name as the select name.
            cmdOptions.setSelectName(result.toString());
        }
        cmdOptions.setOriginalSelect(origSelect[0]);

        // A false result, as on cancel, leaves the views as they were.
        if (VmDlgCmdSet.getCmdSet().deleteRevisionDlg(cmdOptions, selection))
        {
            PvcsMenuCmds.refreshSelectedItems();
        }
    }
}
