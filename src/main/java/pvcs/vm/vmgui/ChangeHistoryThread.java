package pvcs.vm.vmgui;

import java.awt.event.ActionEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.util.UniqueFiles;
import pvcs.vm.param.LogCmdOptions;
import pvcs.workitem.WorkPath;

/**
 * Shows the history of the current selection, with the history dialog when the settings ask
 * for it or the shift modifier forces it.
 */
class ChangeHistoryThread extends BaseThreadClass
{
    public ChangeHistoryThread(VmGuiMenuCmds menuCmds, int modifiers)
    {
        super(menuCmds);
        m_modifiers = modifiers;
    }

    public void onNewThread()
    {
        int[]            origSelect = new int[1];
        PvcsSelectionSet selection  = new PvcsSelectionSet();
        LogCmdOptions    options    = new LogCmdOptions();
        StringBuffer     result     = new StringBuffer();
        byte selectState = m_menuCmds.getSelectionSet(selection, result, false, origSelect);

        if (!ToolbarSearchMenuItem.warnAboutFilter(selection))
        {
            return;
        }

        // A selected revision or version label narrows the history to it.
        if (selectState == VmGuiMenuCmds.c_revisionSelected)
        {
            options.setRevision(result.toString());
        }
        else if (selectState == VmGuiMenuCmds.c_versionLabelSelected)
        {
            options.setVersion(result.toString());
        }
        if (selectState != VmGuiMenuCmds.c_fileorAboveSelected)
        {
            options.setSelectName(result.toString());
        }
        options.setOriginalSelect(origSelect[0]);
        options.setRecursive(VmGuiMenuCmds.getIncludeSubprojectsDefault());

        // The history is written to a temporary file, which is shown once the command ends.
        options.setOutputFile(new WorkPath(UniqueFiles.tempName("", ".txt")));

        // Project or folder selections follow the project dialog setting, file selections the file
        // one; the shift modifier forces the dialog.
        boolean showDialog = PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
            VmGuiSelectionHelper.hasProjectOrFolder(selection)
                ? SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_HISTORY_DISPLAY
                : SuiteGuiSettingsCmdOptions.DIALOGS_FILE_HISTORY_DISPLAY);
        if ((m_modifiers & ActionEvent.SHIFT_MASK) != 0)
        {
            showDialog = true;
        }
        options.setShowDialog(showDialog);

        VmDlgCmdSet.getCmdSet().changeHistoryDlg(options, selection);
    }

    private int m_modifiers;
}
