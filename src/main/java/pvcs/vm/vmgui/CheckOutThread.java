/*
 * Starts a check-out for the current selection, using the modifier keys of the triggering action
 * event. It gathers the selection, builds options from its first entity and applies revision
 * details. It also applies the overwrite, newer-than-workfile and include-subprojects settings. It
 * then decides whether a dialog should be shown, based on whether the selection holds a project or
 * folder, the matching GUI setting and whether Shift was held. The options and selection go to
 * getDlg. Selected items are refreshed unless getDlg returns 1. Empty selections, a declined
 * filter warning and initialization errors end the method early.
 */
package pvcs.vm.vmgui;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.param.CheckOutCmdOptions;

class CheckOutThread extends BaseThreadClass
{
    public CheckOutThread(VmGuiMenuCmds cmds, int modifiers)
    {
        super(cmds);
        // Kept for onNewThread, which tests it against ActionEvent.SHIFT_MASK.
        m_modifiers = modifiers;
    }

    public void onNewThread()
    {
        PvcsSelectionSet selectionSet;
        CheckOutCmdOptions options = null;
        // One-element out-parameter for getSelectionSet; only index 0 is used, as the
        // original-select value.
        int origItem[] = new int[1];
        StringBuffer oldRevision;
        int selectState;

        selectionSet = new PvcsSelectionSet();
        oldRevision = new StringBuffer();
        selectState = m_menuCmds.getSelectionSet(selectionSet, oldRevision,
                                                false, origItem);
        if(!ToolbarSearchMenuItem.warnAboutFilter(selectionSet))
          return;
        Enumeration items = selectionSet.getSelections();
        PvcsEntity entity;

        try
        {
            // Options come from the first selected entity alone; with no selections nextElement
            // throws, and the method returns without a message.
            entity = (PvcsEntity)items.nextElement();
        }
        catch(NoSuchElementException ex)
        {
            return;
        }

        try
        {
            options =
              VmCmdOptionsInitializer.initializeCheckOutCmdOptions(entity);
        }
        catch(PvcsException pe)
        {
            MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.ERROR);
            return;
        }

        // Unless the state is c_fileorAboveSelected, the gathered revision text sets both revision
        // and select name.
        if(selectState != VmGuiMenuCmds.c_fileorAboveSelected)
        {
            options.setRevision(oldRevision.toString());
            options.setSelectName(oldRevision.toString());
        }
        options.setOriginalSelect(origItem[0]);

        boolean showDialogDefault, projectDialogDefault;

        showDialogDefault =
                                 PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
                            SuiteGuiSettingsCmdOptions.DIALOGS_FILE_CHECKOUT_DISPLAY);
        projectDialogDefault =
                                          PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
                               SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_CHECKOUT_DISPLAY);
        // Chooses which of the two dialog settings governs below: the project setting when a
        // project or folder is selected, the file setting otherwise.
        boolean hasPrjCurVfol = VmGuiSelectionHelper.hasProjectOrFolder(selectionSet);

        // shift modifier forces the dialog to be shown
        if((m_modifiers & ActionEvent.SHIFT_MASK) != 0)
        {
            showDialogDefault = true;
            projectDialogDefault = true;
        }

        // The overwrite setting is read as an int and passed through unchanged.
        int overwrite = PvcsApp.getApp().getGuiSettings().getSettings().getIntEntry(
            SuiteGuiSettingsCmdOptions.CHECKOUT_OVERWRITE_WORKFILE);
        options.setOverwriteWorkItem(overwrite);

        options.setOnlyIfRevNewer(VmGuiMenuCmds.getNewerthanWorkfile());
        options.setRecursive(VmGuiMenuCmds.getIncludeSubprojectsDefault() ? true : false);

        // Example: a project is selected, the project dialog setting is false and Shift is not
        // held, so the else branch hides the dialog. With Shift held both settings are true, so
        // the dialog is always shown.
        if((hasPrjCurVfol && projectDialogDefault)
            || (!hasPrjCurVfol && showDialogDefault))
        {
            // show them the dialog
            options.setShowDialog(true);
        }
        else
        {
            // hide the dialog
            options.setShowDialog(false);
            // With no dialog, the after-check-out choice is fixed to a writable work item with a
            // lock.
            options.setAfterCheckOutOption(CheckOutCmdOptions.WRITABLE_WORKITEM_WITH_LOCK);
        }

        // Any return value other than 1 leads to a refresh.
        if(VmDlgCmdSet.getCmdSet().getDlg(options, selectionSet)
            != 1)
        {
            PvcsMenuCmds.refreshSelectedItems();
        }
    }

    private int m_modifiers;
}
