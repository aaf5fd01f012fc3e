package pvcs.vm.vmgui;

import java.awt.event.ActionEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.vm.param.LockRevisionCmdOptions;

/**
 * <code>LockThread</code> handles the functionality for a selected bunch of revisions to lock
 */
class LockThread extends BaseThreadClass {

    /**
     * Input modifier bits passed in by the caller; only bit 1 is tested.
     */
    private int m_modifiers;

    /**
     * Instantiates a new <code>LockThread</code> instance.
     *
     * @param menuCmds the menu commands
     * @param modifiers the modifiers
     */
    public LockThread(VmGuiMenuCmds menuCmds, int modifiers) {
        super(menuCmds);
        m_modifiers = modifiers;
    }

    /**
     * Override the <code>onNewThread</code> method defined in <code>BaseThreadClass</code> with the functionality
     * specific to <code>LockThread</code>
     */
    public void onNewThread() {
        boolean bSelSelected = false;
        int[] origSelected = new int[1];

        PvcsSelectionSet selSet = new PvcsSelectionSet();
        LockRevisionCmdOptions options = new LockRevisionCmdOptions();
        StringBuffer selected = new StringBuffer();

        // A non-zero return means a revision was picked; its text fills both the revision and the
        // select name, while origSelected always ends up in the options even when nothing was
        // picked.
        bSelSelected = m_menuCmds.getSelectionSet(selSet, selected, false, origSelected) != VmGuiMenuCmds.c_fileorAboveSelected;

        if (bSelSelected) {
            options.setRevision(selected.toString());
            options.setSelectName(selected.toString());
        }
        options.setOriginalSelect(origSelected[0]);

        // Checked after the options are filled but before any settings are read, so a refusal
        // skips the dialog entirely.
        if (!ToolbarSearchMenuItem.warnAboutFilter(selSet)) {
            return;
        }

        boolean bSubDir = pvcs.suite.gui.PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
                pvcs.suite.SuiteGuiSettingsCmdOptions.DIALOGS_FILE_LOCK_DISPLAY);
        boolean bAllDir = pvcs.suite.gui.PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
                pvcs.suite.SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_LOCK_DISPLAY);
        boolean hasProjectOrFolder = VmGuiSelectionHelper.hasProjectOrFolder(selSet);

        // this modifier bit forces the dialog to be shown
        if ((m_modifiers & ActionEvent.SHIFT_MASK) != 0) {
            bSubDir = bAllDir = true;
        }

        options.setRecursive(VmGuiMenuCmds.getIncludeSubprojectsDefault());

        // Projects or folders follow the project lock setting and plain files follow the file lock
        // setting; for example, a file-only selection with file display off locks with no dialog.
        if (((hasProjectOrFolder && bAllDir) || (!hasProjectOrFolder && bSubDir))) {
            options.setShowDialog(true);
        } else {
            options.setShowDialog(false);
        }

        if (VmDlgCmdSet.getCmdSet().lockDlg(options, selSet)) {
            pvcs.suite.gui.PvcsMenuCmds.refreshSelectedItems();
        }
    }

}
