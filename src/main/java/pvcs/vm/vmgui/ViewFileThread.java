/*
 * Opens a read-only or writable copy of the first selected versioned item in an editor, on a
 * worker thread. It builds check-out options that target a file named after the item's work path
 * in the temp directory, then lets the revision dialog or command fetch it. GUI settings decide
 * whether the copy is writable and whether the dialog shows; holding Shift always shows it. Once
 * the command succeeds with no errors, the file is opened through Windows associations, a
 * configured editor command, Notepad, or not at all with a warning. Off Windows, a TempFileSweeper
 * built for the file goes to whichever launch path runs.
 */
package pvcs.vm.vmgui;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.cmd.PvcsUserIo;
import pvcs.cmd.RunCmdOptions;
import pvcs.cmd.TempFileSweeper;
import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.system.PvcsSystem;
import pvcs.util.FixedStreamTokenizer;
import pvcs.util.MixedFilePath;
import pvcs.util.ShellExec;
import pvcs.util.UniqueFiles;
import pvcs.util.WhichOS;
import pvcs.vm.VmUserSettingsCmdOptions;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.workitem.WorkPath;

/**
 * @see BaseThreadClass
 */
class ViewFileThread extends BaseThreadClass {

    /**
     * The user selection modifiers.
     */
    private int m_modifiers;

    /**
     * View file thread constructor
     * 
     * @param menuCmds
     *            the viewer menu cmds
     * @param modifiers
     *            the user selection modifiers
     */
    public ViewFileThread(VmGuiMenuCmds menuCmds, int modifiers) {
        super(menuCmds);
        // Holds ActionEvent modifier bits; onNewThread tests only SHIFT_MASK from them.
        m_modifiers = modifiers;
    }

    /**
     * View file thread code
     */
    public void onNewThread() {
        PvcsSelectionSet selectionSet = new PvcsSelectionSet();
        CheckOutCmdOptions options = null;
        StringBuffer invalidArchive = new StringBuffer();
        // The buffer this call fills becomes the revision string further down, but only when the
        // returned result is not c_fileorAboveSelected.
        int result = m_menuCmds.getSelectionSet(selectionSet,
                invalidArchive, false);
        Enumeration e = selectionSet.getSelections();
        PvcsEntity entity;
        // Only the first selection is viewed; an empty selection ends the thread before any
        // options are built.
        try {
            entity = (PvcsEntity) e.nextElement();
        } catch (NoSuchElementException _e) {
            return;
        }
        try {
            options = VmCmdOptionsInitializer.initializeCheckOutCmdOptions(entity);
            // The target is the temp directory, the platform separator, then the leaf of the
            // item's work path. This means the checked-out copy keeps the item's file name but not
            // its folders.
            String tempPath = UniqueFiles.getTempDirPath()
                    + File.separatorChar
                    + MixedFilePath.getLeaf(((VmVersionedItem) entity)
                            .getWorkPath().getPath());
            options.setWorkItem(new WorkPath(tempPath));
            options.setAfterCheckOutOption(CheckOutCmdOptions.READ_ONLY_WORKITEM);
            // These settings point the check-out at the temp path set above instead of the item's
            // workpath attribute, and allow an existing temp copy to be overwritten.
            options.setOverwriteWorkItem(1);
            options.setUseWorkpathAttribute(false);
            options.setWorkItemTarget(true);
        } catch (PvcsException ex) {
            MsgProcessor.getMsgProcessor().show(ex, MsgProcessor.ERROR);
            return;
        }
        // The dialog and command below read the options, so this revision must be set before
        // getRevisionDlg runs.
        if (result != VmGuiMenuCmds.c_fileorAboveSelected) {
            options.setRevision(invalidArchive.toString());
        }
        boolean showDlg = PvcsApp.getApp().getGuiSettings()
                .getSettings().getBooleanEntry(
                        SuiteGuiSettingsCmdOptions.DIALOGS_FILE_GETFILE_DISPLAY);
        // This overrides the READ_ONLY_WORKITEM set above. The readonly setting picks
        // READ_ONLY_WORKITEM, and otherwise WRITABLE_WORKITEM is used.
        options.setAfterCheckOutOption(PvcsApp.getApp().getGuiSettings().getSettings().
                getBooleanEntry(SuiteGuiSettingsCmdOptions.CHECKOUT_READONLY_REVISION) ?
                        CheckOutCmdOptions.READ_ONLY_WORKITEM :
                            CheckOutCmdOptions.WRITABLE_WORKITEM);
        // The Shift modifier forces the dialog even when the setting hides it.
        if ((m_modifiers & ActionEvent.SHIFT_MASK) != 0) {
            showDlg = true;
        }
        if (showDlg) {
            options.setShowDialog(true);
        } else {
            options.setShowDialog(false);
        }
        // A return of 0 means the command ran; the editor is launched only then, and only if the
        // options also counted no errors.
        int cmdReturnValue = VmDlgCmdSet.getCmdSet()
                .getRevisionDlg(options, selectionSet);
        boolean doCommand = (cmdReturnValue == 0);
        if (doCommand && (options.getErrorCount() == 0)) {
            PvcsMenuCmds.refreshSelectedItems();

            /* now open selected file in file editor */
            String editorLocation = VmGuiApp.getApp().getGuiSettings()
                    .getSettings().getStringEntry(
                            VmUserSettingsCmdOptions.EDITORLOCATION);
            boolean useWindowsAssociations = false;
            if (WhichOS.isWindows()) {
                useWindowsAssociations = VmGuiApp.getApp().getGuiSettings()
                        .getSettings()
                        .getBooleanEntry(
                                VmUserSettingsCmdOptions.USEWINDOWSASSOCIATIONS);
            }

            /*
             * Default to the temp file path; prefer the work item path set on
             * the options
             */
            String filePath = UniqueFiles.getTempDirPath()
                    + File.separatorChar
                    + MixedFilePath.getLeaf(((VmVersionedItem) entity)
                            .getWorkPath().getPath());
            // filePath starts as the same temp path used for the check-out. It is replaced when
            // the options still carry a work item path after the command.
            if (options.getWorkItem() != null
                    && options.getWorkItem().getPath() != null) {
                filePath = options.getWorkItem().getPath();
            }

            TempFileSweeper sweeper = null;
            // On Windows the sweeper stays null, so every Windows launch path receives null.
            if (!WhichOS.isWindows()) {
                sweeper = new TempFileSweeper(filePath);
            }
            if (useWindowsAssociations) {
                // When associations are on, an empty Editor Location falls back to notepad.exe as
                // the editor passed to shellOpen.
                if (editorLocation == null || editorLocation.length() == 0)
                    editorLocation = "notepad.exe";
                ShellExec.shellOpen(filePath, editorLocation, sweeper);
            } else if (editorLocation != null
                    && editorLocation.length() > 0) {
                Vector elems = FixedStreamTokenizer
                        .parseFilePaths(editorLocation);

                // The array has one slot more than the parsed editor tokens; for example, two
                // tokens give three entries with the file path last.
                String[] cmdArray = new String[elems.size() + 1];
                for (int i = 0; i < elems.size(); i++) {
                    cmdArray[i] = (String) elems.elementAt(i);
                }
                if (WhichOS.isWindows()) {
                    // On Windows the file path goes in as a single quoted argument. The call also
                    // gets notepad.exe and the cannot-launch message.
                    cmdArray[elems.size()] = new StringBuffer().append(
                            "\"").append(filePath).append("\"")
                            .toString();
                    ShellExec
                            .shellExec(
                                    cmdArray,
                                    (WhichOS.isWindows() ? "notepad.exe"
                                            : null),
                                    I18n
                                            .getStr(
                                                    this,
                                                    "VMGUI_MENU_CMDS_CANT_LAUNCH_VIEWER",
                                                    "The editor specified to view this file failed to "
                                                            + "run.  Please check the Editor Location field "
                                                            + "in the Options dialog box.  Make sure that "
                                                            + "the full path is specified and try again."),
                                    sweeper);
                } else {
                    // Off Windows the path is added unquoted. The command then runs in the
                    // background as an external process through the PvcsUserIo interface, with the
                    // sweeper as its run listener.
                    cmdArray[elems.size()] = filePath;
                    RunCmdOptions rco = new RunCmdOptions();
                    rco.setBackground(true);
                    rco.setRunCmdListener(sweeper);
                    rco.setExternal(true);
                    // Each entry of cmdArray becomes one selection in order, so the editor tokens
                    // come first and the file path last.
                    PvcsSelectionSet runSelections = new PvcsSelectionSet();
                    for (int i = 0; i < cmdArray.length; i++) {
                        runSelections.appendSelection(cmdArray[i]);
                    }
                    try {
                        PvcsUserIo pui = (PvcsUserIo) PvcsSystem
                                .getSystem().getInterface(
                                        PvcsUserIo.class);
                        pui.run(rco, runSelections);
                    } catch (Exception _e) {
                        MsgProcessor
                                .getMsgProcessor()
                                .show(
                                        _e,
                                        I18n
                                                .getStr(
                                                        this,
                                                        "VMGUI_MENU_CMDS_CANT_LAUNCH_VIEWER",
                                                        "The editor specified to view this file failed to "
                                                                + "run.  Please check the Editor Location field "
                                                                + "in the Options dialog box.  Make sure that "
                                                                + "the full path is specified and try again."),
                                        MsgProcessor.WARNING);
                    }
                }
            } else {
                // No editor is configured and associations are off. Windows falls back to Notepad;
                // other systems get only a warning.
                if (WhichOS.isWindows()) {
                    String cmd = new StringBuffer().append("\"").append(
                            filePath).append("\"").toString();
                    ShellExec.notepadExec(cmd, sweeper);
                } else {
                    MsgProcessor
                            .getMsgProcessor()
                            .show(
                                    I18n
                                            .getStr(
                                                    this,
                                                    "VMGUI_MENU_CMDS_VIEWER_NOT_DEFINED",
                                                    "No editor has been defined to view the file.  Set the Editor Location in the Options dialog."),
                                    MsgProcessor.WARNING);

                    // Nothing is launched on this path, so the sweeper is told directly that the
                    // run is complete. It is non-null here because this branch runs only off
                    // Windows.
                    sweeper.runComplete();
                }
            }
        }
    }
}
