package pvcs.vm.vmgui;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.vm.param.JournalCmdOptions;
import pvcs.workitem.WorkPath;

/**
 * <code>JournalReportThread</code> handles the functionality for a journal report
 */
class JournalReportThread extends BaseThreadClass {
    /**
     * Instantiates a new <code>JournalReportThread</code> instance.
     *
     * @param menuCmds the menu commands
     */
    public JournalReportThread(VmGuiMenuCmds menuCmds) {
        super(menuCmds);
    }

    /**
     * Override the <code>onNewThread</code> method defined in <code>BaseThreadClass</code> with the functionality
     * specific to <code>JournalReportThread</code>
     */
    public void onNewThread() {
        PvcsSelectionSet selSet = new PvcsSelectionSet();
        JournalCmdOptions options = new JournalCmdOptions();
        StringBuffer errMsg = new StringBuffer();

        // The error text from fetching the selection is collected but never shown; the report runs
        // on whatever selection came back.
        m_menuCmds.getSelectionSet(selSet, errMsg, false);

        // Recursion starts from the global include-subprojects default; the dialog can change it.
        options.setRecursive(VmGuiMenuCmds.getIncludeSubprojectsDefault());

        // Stops before any temp file name is made when the user turns down the filter warning.
        if (!ToolbarSearchMenuItem.warnAboutFilter(selSet)) {
            return;
        }

        // Since the user hasn't specified an output filename, generate one.
        options.setOutputFile(new WorkPath(pvcs.util.UniqueFiles.tempName("", ".txt")));

        // Items are refreshed only when the dialog reports success, so a cancelled report leaves
        // the view alone.
        if (VmDlgCmdSet.getCmdSet().journalReportDlg(options, selSet)) {
            pvcs.suite.gui.PvcsMenuCmds.refreshSelectedItems();
        }
    }

}
