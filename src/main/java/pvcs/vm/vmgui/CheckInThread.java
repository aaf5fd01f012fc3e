/*
 * Starts a check-in for the current selection when onNewThread runs. The selection is gathered
 * first, and check-in options are built from its first entity. The options then take the
 * delete-workfile GUI setting, revision details and the include-subprojects default. Finally they
 * go to putDlg together with the whole selection. The method returns early, doing nothing more, if
 * warnAboutFilter returns false, the selection is empty, or building the options throws.
 */
package pvcs.vm.vmgui;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.param.CheckInCmdOptions;

class CheckInThread extends BaseThreadClass
{
    public CheckInThread(VmGuiMenuCmds cmds)
    {
        super(cmds);
    }
    public void onNewThread()
    {
        PvcsSelectionSet selectionSet;
        CheckInCmdOptions options = null;
        // One-element array handed to getSelectionSet as an out-parameter; only index 0 is read
        // later, as the original-select value.
        int origItem[] = new int[1];
        StringBuffer oldRevision;
        byte selectState;

        selectionSet = new PvcsSelectionSet();
        oldRevision = new StringBuffer();
        selectState = m_menuCmds.getSelectionSet(selectionSet, oldRevision,
                                                false, origItem);
        // Stops here when warnAboutFilter returns false, before any options are built.
        if(!ToolbarSearchMenuItem.warnAboutFilter(selectionSet))
          return;
        Enumeration items = selectionSet.getSelections();
        PvcsEntity entity;

        try
        {
            // Only the first selected entity seeds the options; an empty selection throws
            // NoSuchElementException, and the method returns silently.
            entity = (PvcsEntity)items.nextElement();
        }
        catch(NoSuchElementException ex)
        {
            return;
        }

        try
        {
            options =
              VmCmdOptionsInitializer.initializeCheckInCmdOptions(entity,
                                                          oldRevision.toString());

        }
        catch(PvcsException pe)
        {
            // On failure the error is shown and no dialog opens.
            MsgProcessor.getMsgProcessor().show(pe, MsgProcessor.ERROR);
            return;
        }

        boolean doDelete =
          PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
                SuiteGuiSettingsCmdOptions.CHECKIN_DELETE_WORKFILE);
        // Maps the boolean workfile setting onto the option constants: true gives
        // DELETE_WORK_ITEM, false gives KEEP_WORK_ITEM.
        options.setDeleteWorkItem(doDelete ? CheckInCmdOptions.DELETE_WORK_ITEM : CheckInCmdOptions.KEEP_WORK_ITEM);

        // For any select state other than c_fileorAboveSelected, the revision text gathered with
        // the selection becomes both revision number and select name; otherwise the initializer's
        // values stay.
        if(selectState != VmGuiMenuCmds.c_fileorAboveSelected)
        {
            options.setRevisionNumber(oldRevision.toString());
            options.setSelectName(oldRevision.toString());
        }
        options.setOriginalSelect(origItem[0]);

        if(VmGuiSelectionHelper.hasProjectOrFolder(selectionSet))
        {
            options.setRecursive(
                VmGuiMenuCmds.getIncludeSubprojectsDefault() ? true : false);
        }
        else
        {
            options.setRecursive(
                VmGuiMenuCmds.getIncludeSubprojectsDefault() ? true : false);
        }
        // Selected items are refreshed only when putDlg returns true.
        if(VmDlgCmdSet.getCmdSet().putDlg(options, selectionSet))
            PvcsMenuCmds.refreshSelectedItems();
    }
}
