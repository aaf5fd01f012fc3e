/*
 * Prepares and runs the unlock-revision command for the current selection. The selection state
 * decides whether the options take a named revision or a lock-removal scope derived from the
 * selected project. A filter warning can abort the command. Saved settings and the Shift key then
 * decide whether the dialog is shown, and items are refreshed only when the unlock command returns
 * true.
 */
package pvcs.vm.vmgui;

import java.awt.event.ActionEvent;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.suite.PvcsEntity;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.VmProject;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.ConfigItemStringValue;
import pvcs.vm.param.UnlockRevisionCmdOptions;

class UnlockThread
    extends
        BaseThreadClass
{
    /**
     * Modifier bits of the triggering action event; only SHIFT_MASK is tested.
     */
    private int                            m_modifiers;

    public UnlockThread(
        VmGuiMenuCmds                      menuCmds, 
        int                                modifiers) 
    {
        super(menuCmds);
        m_modifiers = modifiers;
    }

    public void onNewThread()
    {
        StringBuffer                    result;
        PvcsSelectionSet                selection;
        UnlockRevisionCmdOptions        cmdOptions;
        int[]                           origSelectIntArray;
        byte                            selectState;

        origSelectIntArray = new int[1];
        selection = new PvcsSelectionSet();
        cmdOptions = new UnlockRevisionCmdOptions();
        result = new StringBuffer();
        selectState = m_menuCmds.getSelectionSet(selection, result, false, origSelectIntArray);
        cmdOptions.setOriginalSelect(origSelectIntArray[0]);

        if (selectState != VmGuiMenuCmds.c_fileorAboveSelected)
        {
            // A named selection supplies both the revision and the select name, and turns off
            // removal of all locks.
            cmdOptions.setRevision(result.toString());
            cmdOptions.setRemoveAllLocks(false);
            cmdOptions.setSelectName(result.toString());
        }
        else
        {
            //
            // If a single project is selected, then set the default
            // for the "All locks by:" option in the "Unlock revision"
            // dialog, except where the project is versioned
            //
            PvcsEntity firstSel = (PvcsEntity) selection.getFirst();
            // A file or folder is replaced by its owning project; the null check below covers an
            // entity with no project ancestor.
            if (!firstSel.isA(VmTypeManager.VM_PROJECT_ATTRID))
                firstSel =  firstSel.getParent(VmTypeManager.VM_PROJECT_ATTRID);
            if (firstSel != null && firstSel.isA(VmTypeManager.VM_PROJECT_ATTRID))
            {
                VmProject vmPrj = VmTypeManager.getVmProject(firstSel);
                String collectionName = null;
                try
                {
                    // A non-empty DefaultVersion string setting marks the project as versioned.
                    // Any other type, an empty value or a failure while reading it counts as
                    // unversioned. Example: DefaultVersion "REL" gives removeAllLocks false, while
                    // an empty or absent value gives true.
                    Object iv = vmPrj.getConfigSetting("DefaultVersion");
                    if (iv instanceof ConfigItemStringValue)
                        collectionName = ((ConfigItemStringValue)iv).getValue();
                }
                catch (ThreadDeath td)
                {
                    // ThreadDeath passes through so the thread can still stop; every other
                    // Throwable is swallowed and treated as no default version.
                    throw td;
                }
                catch (Throwable e)
                {
                    collectionName = null;
                }
                if (collectionName != null && collectionName.length() != 0)
                {   //Versioned
                    cmdOptions.setRevision(null);   //Leave the setting unchanged
                    cmdOptions.setRemoveAllLocks(false);    //"locks by userid"
                }
                else
                {
                    cmdOptions.setRevision(null);   //Unversioned
                    cmdOptions.setRemoveAllLocks(true); //"all locks are removed"
                }
            }
        }

        if (!ToolbarSearchMenuItem.warnAboutFilter(selection))
        {
            return;
        }

        boolean showDialogForFile;

        boolean showDialogForProject;

        showDialogForFile      = PvcsApp.getApp().getGuiSettings().
                                 getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.DIALOGS_FILE_UNLOCK_DISPLAY);

        showDialogForProject = PvcsApp.getApp().getGuiSettings().
                               getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.DIALOGS_PROJECT_UNLOCK_DISPLAY);

        boolean bHasProjectsOrFolders = VmGuiSelectionHelper.hasProjectOrFolder(selection);

        // the Shift modifier forces the dialog
        if ((m_modifiers & ActionEvent.SHIFT_MASK) != 0)
        {
            showDialogForFile    = true;
            showDialogForProject = true;
        }

        cmdOptions.setRecursive(VmGuiMenuCmds.getIncludeSubprojectsDefault());

        // A selection with projects or folders uses the project setting, otherwise the file
        // setting. Example: file dialog off, project dialog on, and only files selected gives
        // showDialog false unless Shift was held.
        if ((bHasProjectsOrFolders && showDialogForProject) || (!bHasProjectsOrFolders && showDialogForFile))
        {
            cmdOptions.setShowDialog(true);
        }
        else
        {
            cmdOptions.setShowDialog(false);
        }

        if (VmDlgCmdSet.getCmdSet().unlockDlg(cmdOptions, selection))
        {
            PvcsMenuCmds.refreshSelectedItems();
        }
    }
}
