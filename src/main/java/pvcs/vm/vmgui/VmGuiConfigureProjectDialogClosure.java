package pvcs.vm.vmgui;

import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import pvcs.gui.TreeItemView;

class VmGuiConfigureProjectDialogClosure extends WindowAdapter
{
    private final VmGuiConfigureProjectDialog dialog;

    VmGuiConfigureProjectDialogClosure(VmGuiConfigureProjectDialog dialog)
    {
        this.dialog = dialog;
    }
    // Activates the currently selected advanced option (or regular option
    // if not showing advanced options).

    public void windowOpened(WindowEvent e)
    {
        // Add the general tab to the help map.
        dialog.saveGeneralTabHelpMapEntries();

        // fake a checkbox (show advanced options) event to set the
        // visibility of the advanced options.

        int state = (dialog.m_showAdvancedOptions.getState() ?
            ItemEvent.SELECTED : ItemEvent.DESELECTED);
        ItemEvent ie = new ItemEvent(dialog.m_showAdvancedOptions,
            ItemEvent.ITEM_STATE_CHANGED, dialog.m_showAdvancedOptions,
            state);

        dialog.showAdvancedOptionsStateChanged(ie);

        // then fake an options list tree event to select the first item
        // in that list
        TreeItemView ov = (dialog.m_showAdvancedOptions.getState() ?
            dialog.m_optionsListAdvanced : dialog.m_optionsListNonAdvanced);
        // Assumes the list has at least one row.
        ov.select(0);
        ie = new ItemEvent(ov, ItemEvent.ITEM_STATE_CHANGED, null,
                               ItemEvent.SELECTED);
        dialog.optionsListStateChanged(ie);
    }
}
