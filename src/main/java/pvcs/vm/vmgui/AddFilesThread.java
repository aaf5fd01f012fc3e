/*
 * Opens the add-files dialog for the container of the current selection, starting from that
 * container's work path when its type has one. For containers where PvcsApp.isIn53Root is true,
 * the archive directories from VmCmdSet.getVcsDirectory must be present, or a warning ends the
 * command. The options also carry check-in defaults with a fixed initial description, a
 * delete-or-keep workfile choice taken from the GUI settings, and create-archive defaults for the
 * container. Selected items are refreshed only when the dialog returns true.
 */
package pvcs.vm.vmgui;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.SuiteGuiSettingsCmdOptions;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityView;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmVersionedItem;
import pvcs.vm.param.CheckInCmdOptions;

class AddFilesThread extends BaseThreadClass
{
    public AddFilesThread(VmGuiMenuCmds menuCmds)
    {
        super(menuCmds);
    }

    public void onNewThread()
    {
        PvcsEntityView entityView = PvcsMenuCmds.getEntityView();
        AddFilesCmdOptions cmdOptions = null;
        Vector archiveList = null;
        PvcsContainer container = null;
        String workPath = null;
        PvcsEntity pvcsEntity = entityView.getSelectedEntity();

        // A selected versioned item is not a container itself, so its parent supplies the options
        // and defaults.
        if (pvcsEntity instanceof VmVersionedItem)
            container = pvcsEntity.getParent();
        else
            container = pvcsEntity.getPvcsContainer();

        PvcsType vt = container.getType();
        PvcsTypeId pvcstypeid = WorkPathAttribute.WORKPATHID;
        // The work path is computed only when the container's type reports the attribute (second
        // argument true); otherwise the options start with a null work path.
        if (vt.hasAttribute(pvcstypeid, true))
            workPath = (String)container.getPvcsAttributeHelper().computeAttribute(pvcstypeid);
        cmdOptions = new AddFilesCmdOptions(workPath);
        PvcsSelectionSet pvcsSelectionSet = new PvcsSelectionSet();
        cmdOptions.setParentContainer(container);
        cmdOptions.setCopyFilesToProjectLocation(true);
        cmdOptions.setRecurseDirectories(true);
        cmdOptions.setOverwriteExistingEntities(0);
        cmdOptions.setOverwriteExistingWorkfiles(0);
        cmdOptions.setReportExistingWorkfiles(true);
        Vector archiveDirs = null;
        if (PvcsApp.isIn53Root(container))
        {
            try
            {
                Enumeration vcsDirectory = VmCmdSet.getCmdSet().getVcsDirectory(container);
                while (vcsDirectory.hasMoreElements())
                {
                    // Created lazily, so an empty enumeration, or a failure before the first
                    // element, leaves archiveDirs null and triggers the warning below.
                    if (archiveDirs == null)
                        archiveDirs = new Vector();
                    archiveDirs.addElement(vcsDirectory.nextElement());
                }
            }
            catch (final PvcsException pvcsexception)
            {
                MsgProcessor.getMsgProcessor().show(pvcsexception, MsgProcessor.ERROR);
            }
            // A partial list gathered before an exception still counts as present, and the command
            // continues.
            if (archiveDirs == null)
            {
                MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "VMGUI_MENU_CMDS_CANT_ADD_53_FILES", "Cannot add files because no archive directory has been specified in the configuration file (VCSDIR directive)."), MsgProcessor.WARNING);
                return;
            }
        }
        cmdOptions.setArchiveDirs(archiveDirs);
        CheckInCmdOptions cico = VmGuiDefaultCmdOptions.getCheckInOptions(container);
        cico.setChangeDescription(I18n.getStr(this, "DEFAULT_CHECK_IN_DESC_FOR_ADD_FILES", "Initial revision."));
        // A true setting maps to DELETE_WORK_ITEM and false maps to KEEP_WORK_ITEM.
        cico.setDeleteWorkItem(PvcsApp.getApp().getGuiSettings().getSettings().getBooleanEntry(SuiteGuiSettingsCmdOptions.CHECKIN_DELETE_WORKFILE) ? CheckInCmdOptions.DELETE_WORK_ITEM : CheckInCmdOptions.KEEP_WORK_ITEM);
        // The same CheckInCmdOptions object is stored as both the default and the current check-in
        // options, so a change made through either reference is seen through the other.
        cmdOptions.setDefaultCheckInCmdOptions(cico);
        cmdOptions.setCheckInCmdOptions(cico);
        cmdOptions.setCreateArchiveCmdOptions(VmGuiDefaultCmdOptions.getCreateArchiveOptions(container));
        if (VmDlgCmdSet.getCmdSet().addFilesDlg(cmdOptions, pvcsSelectionSet))
            PvcsMenuCmds.refreshSelectedItems();
    }
}
