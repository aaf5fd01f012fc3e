/*
 * Checks out the first selected entity locked into a writable workfile, then opens that workfile
 * in an editor. The selection state decides whether a revision is passed on, and the GUI settings
 * or Shift decide whether the check-out dialog is shown. The editor is launched only when the
 * check-out step neither returns 1 nor records errors. It is picked in this order: Windows
 * associations, then the configured Editor Location, then Notepad on Windows, and otherwise a
 * warning.
 */
package pvcs.vm.vmgui;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.PvcsUserIo;
import pvcs.cmd.RunCmdOptions;
import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.system.PvcsSystem;
import pvcs.util.FixedStreamTokenizer;
import pvcs.util.ShellExec;
import pvcs.util.WhichOS;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmUserSettingsCmdOptions;
import pvcs.vm.param.CheckOutCmdOptions;

/**
 * Checks out the selected file and opens its workfile in the editor of the GUI settings.
 *
 * @see ViewFileThread
 */
class EditFileThread extends BaseThreadClass {

    /**
     * The user selection modifiers.
     */
    private int m_modifiers;

    public EditFileThread(VmGuiMenuCmds menuCmds, int modifiers) {
        super(menuCmds);
        m_modifiers = modifiers;
    }

    public void onNewThread() {
        PvcsSelectionSet selectionSet = new PvcsSelectionSet();
        StringBuffer revision = new StringBuffer();
        int[] origItem = new int[1];
        // result is the selection state, revision receives the selected revision or label text,
        // and origItem[0] receives the original selection index.
        int result = m_menuCmds.getSelectionSet(selectionSet, revision, false, origItem);
        Enumeration e = selectionSet.getSelections();
        PvcsEntity entity;
        try {
            // If nothing is selected, nothing happens.
            entity = (PvcsEntity) e.nextElement();
        } catch (NoSuchElementException _e) {
            return;
        }

        CheckOutCmdOptions options;
        try {
            options = VmCmdOptionsInitializer.initializeCheckOutCmdOptions(entity);
        } catch (PvcsException ex) {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            return;
        }
        // Only a selection below file level carries a revision. Its text serves both as the
        // revision to check out and as the select name.
        if (result != VmGuiMenuCmds.c_fileorAboveSelected) {
            options.setRevision(revision.toString());
            options.setSelectName(revision.toString());
        }
        options.setOriginalSelect(origItem[0]);
        // The revision is checked out locked into the workfile, which is then edited.
        options.setAfterCheckOutOption(CheckOutCmdOptions.WRITABLE_WORKITEM_WITH_LOCK);
        options.setOverwriteWorkItem(PvcsApp.getApp().getGuiSettings().getSettings().getIntEntry(
            SuiteGuiSettingsCmdOptions.CHECKOUT_OVERWRITE_WORKFILE));

        boolean showDlg = PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(
            SuiteGuiSettingsCmdOptions.DIALOGS_FILE_CHECKOUT_DISPLAY);
        // The Shift modifier forces the dialog even when the setting hides it.
        if ((m_modifiers & ActionEvent.SHIFT_MASK) != 0) {
            showDlg = true;
        }
        options.setShowDialog(showDlg);

        // The editor is not started when getDlg returns 1 or the options record any error.
        if (VmDlgCmdSet.getCmdSet().getDlg(options, selectionSet) == 1
            || options.getErrorCount() != 0) {
            return;
        }
        PvcsMenuCmds.refreshSelectedItems();

        // The path comes from the same entity that was checked out, so the editor opens the
        // workfile just written.
        String filePath = VmTypeManager.getVmVersionedItem(entity).getWorkPath().getPath();
        String editorLocation = PvcsApp.getApp().getGuiSettings().getSettings()
            .getStringEntry(VmUserSettingsCmdOptions.EDITORLOCATION);
        // The associations setting counts only on Windows; on other systems it is ignored even
        // when set.
        boolean useWindowsAssociations = WhichOS.isWindows()
            && PvcsApp.getApp().getGuiSettings().getSettings()
                .getBooleanEntry(VmUserSettingsCmdOptions.USEWINDOWSASSOCIATIONS);
        String cantLaunch = I18n.getStr(this, "VMGUI_MENU_CMDS_CANT_LAUNCH_EDITOR",
            "The editor specified to edit this file failed to run.  Please check the Editor "
            + "Location field in the Options dialog box.  Make sure that the full path is "
            + "specified and try again.");

        if (useWindowsAssociations) {
            // An empty or missing Editor Location makes the shell edit fall back to notepad.exe.
            ShellExec.shellEdit(filePath,
                (editorLocation == null || editorLocation.length() == 0) ? "notepad.exe" : editorLocation);
        } else if (editorLocation != null && editorLocation.length() > 0) {
            // The editor setting may hold a program and its arguments; the file path is appended
            // as the last element.
            Vector elems = FixedStreamTokenizer.parseFilePaths(editorLocation);
            // The array holds one extra slot for the file path. For example, if the setting parses
            // into two elements, the array has three and the path goes at index 2.
            String[] cmdArray = new String[elems.size() + 1];
            for (int i = 0; i < elems.size(); i++) {
                cmdArray[i] = (String) elems.elementAt(i);
            }
            if (WhichOS.isWindows()) {
                // On Windows the path is quoted so that spaces in it keep it a single argument.
                cmdArray[elems.size()] = "\"" + filePath + "\"";
                ShellExec.shellExec(cmdArray, "notepad.exe", cantLaunch);
            } else {
                // Here the path is not quoted, because each array element is passed as its own
                // selection to a background external run through PvcsUserIo.
                cmdArray[elems.size()] = filePath;
                RunCmdOptions rco = new RunCmdOptions();
                rco.setBackground(true);
                rco.setExternal(true);
                PvcsSelectionSet runSelections = new PvcsSelectionSet();
                for (int i = 0; i < cmdArray.length; i++) {
                    runSelections.appendSelection(cmdArray[i]);
                }
                try {
                    PvcsUserIo pui = (PvcsUserIo) PvcsSystem.getSystem().getInterface(PvcsUserIo.class);
                    pui.run(rco, runSelections);
                } catch (Exception _e) {
                    // A failure to start the editor is reported as a warning carrying the
                    // cantLaunch text rather than an error.
                    MsgProcessor.getMsgProcessor().show(_e, cantLaunch, MsgProcessor.WARNING);
                }
            }
        } else if (WhichOS.isWindows()) {
            // This branch covers Windows with no associations and no editor set; the quoted path
            // is opened in Notepad.
            ShellExec.notepadExec("\"" + filePath + "\"");
        } else {
            MsgProcessor.getMsgProcessor().show(I18n.getStr(this,
                "VMGUI_MENU_CMDS_EDITOR_NOT_DEFINED",
                "No editor has been defined to edit the file.  Set the Editor Location in the Options dialog."), MsgProcessor.WARNING);
        }
    }
}
