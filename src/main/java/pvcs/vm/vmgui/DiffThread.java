package pvcs.vm.vmgui;

import java.awt.event.ActionEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.VmComputeDifferencesCmdOptions;

/**
 * Shows the differences between the selected revisions or versioned items, or between one of
 * them and its workfile, with the differences dialog when the settings ask for it or the shift
 * modifier forces it.
 */
class DiffThread extends BaseThreadClass
{
    public DiffThread(VmGuiMenuCmds menuCmds, int modifiers)
    {
        super(menuCmds);
        m_modifiers = modifiers;
    }

    public void onNewThread()
    {
        PvcsSelectionSet selection = PvcsMenuCmds.getSelectedEntities();
        if (selection == null || selection.isEmpty())
        {
            return;
        }

        VmComputeDifferencesCmdOptions options = VmGuiDiffOptionsInitializer.initVdiffOptions(
            new VmComputeDifferencesCmdOptions(), selection);
        if (options == null)
        {
            MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "DIFF_SELECTION_ERROR",
                "Select one or two versioned files or revisions to compare."), MsgProcessor.WARNING);
            return;
        }

        boolean showDialog = PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
            SuiteGuiSettingsCmdOptions.DIALOGS_FILE_DIFFERENCE_DISPLAY);
        if ((m_modifiers & ActionEvent.SHIFT_MASK) != 0)
        {
            showDialog = true;
        }

        VmDlgCmdSet.getCmdSet().diffDlg(options, showDialog);
    }

    private int m_modifiers;
}
