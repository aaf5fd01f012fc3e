package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.param.ModifyArchivesCmdOptions;

class ArchiveAttributesThread extends BaseThreadClass {

    public ArchiveAttributesThread(VmGuiMenuCmds cmds) {
        super(cmds);
    }

    /**
     * Builds the options, gets the selection, then opens the dialog. Nothing is refreshed unless
     * the dialog returns true.
     */
    public void onNewThread() {
        PvcsSelectionSet selectionSet = new PvcsSelectionSet();
        ModifyArchivesCmdOptions cmdOptions = new ModifyArchivesCmdOptions();
        // The recursive flag starts from the include-subprojects default and is set before the
        // dialog receives the options.
        cmdOptions.setRecursive(VmGuiMenuCmds.getIncludeSubprojectsDefault());
        StringBuffer buffer = new StringBuffer();
        // Get selection set for the cmd.
        m_menuCmds.getSelectionSet(selectionSet, buffer, false);
        // If warnAboutFilter returns false, the command ends here and no dialog is shown.
        if (!ToolbarSearchMenuItem.warnAboutFilter(selectionSet)) {
            return;
        }
        // Show the archive attributes dialog and refresh the selection if it was applied.
        if (VmDlgCmdSet.getCmdSet().archiveAttributesDlg(cmdOptions, selectionSet)) {
            PvcsMenuCmds.refreshSelectedItems();
        }
    }
}
