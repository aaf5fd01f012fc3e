/*
 * Opens the add-archives dialog for the container of the current selection, with options filled in
 * from that container's archive directory attribute. For containers where PvcsApp.isIn53Root is
 * true, it also gathers the archive directories reported by VmCmdSet.getVcsDirectory. If none can
 * be found, it shows a warning and stops. It refreshes the selected items only when the dialog
 * returns true.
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
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityView;
import pvcs.suite.gui.PvcsMenuCmds;
import pvcs.vm.ArchiveDirAttribute;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmVersionedItem;

class AddArchivesThread extends BaseThreadClass
{
    public AddArchivesThread(VmGuiMenuCmds menuCmds)
    {
        super(menuCmds);
    }

    public void onNewThread()
    {
        PvcsEntityView entityView = PvcsMenuCmds.getEntityView();
        AddArchivesCmdOptions cmdOptions = null;
        Vector archiveList = null;
        PvcsContainer container = null;
        PvcsEntity pvcsEntity = entityView.getSelectedEntity();

        // A selected versioned item is not a container itself, so its parent is used; any other
        // entity supplies its container through getPvcsContainer.
        if (pvcsEntity instanceof VmVersionedItem)
            container = pvcsEntity.getParent();
        else
            container = pvcsEntity.getPvcsContainer();

        String initialPath = (String)container.getPvcsAttributeHelper().computeAttribute(ArchiveDirAttribute.ARCHIVEDIRID);
        cmdOptions = new AddArchivesCmdOptions(initialPath);
        PvcsSelectionSet pvcsSelectionSet = new PvcsSelectionSet();
        cmdOptions.setParentContainer(container);
        cmdOptions.setCopyFilesToProjectLocation(false);
        cmdOptions.setRecurseDirectories(true);
        cmdOptions.setOverwriteExistingEntities(0);
        cmdOptions.setOverwriteExistingArchives(0);
        Vector archiveDirs = null;
        // Outside this branch archiveDirs stays null, so setArchiveDirs receives null for those
        // containers.
        if (PvcsApp.isIn53Root(container))
        {
            try
            {
                Enumeration vcsDirectory = VmCmdSet.getCmdSet().getVcsDirectory(container);
                while (vcsDirectory.hasMoreElements())
                {
                    // The vector is created lazily. It stays null when the enumeration is empty or
                    // throws before its first element, and both cases reach the warning below.
                    if (archiveDirs == null)
                        archiveDirs = new Vector();
                    archiveDirs.addElement(vcsDirectory.nextElement());
                }
            }
            catch (final PvcsException pvcsexception)
            {
                MsgProcessor.getMsgProcessor().show(pvcsexception, MsgProcessor.ERROR);
            }
            // If the exception comes after some directories were added, the partial list is kept
            // and the command goes on.
            if (archiveDirs == null)
            {
                MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "VMGUI_MENU_CMDS_CANT_ADD_53_ARCHIVES", "Cannot add archives because no archive directory has been specified in the configuration file (VCSDIR directive)."), MsgProcessor.WARNING);
                return;
            }
            // Only a missing or empty archive-directory attribute is replaced, by the first
            // gathered directory.
            if (initialPath == null || initialPath.length() == 0)
                cmdOptions.setInitalPath((String)archiveDirs.elementAt(0));
        }
        cmdOptions.setArchiveDirs(archiveDirs);
        cmdOptions.setCheckOutCmdOptions(null);
        if (VmDlgCmdSet.getCmdSet().addArchivesDlg(cmdOptions, pvcsSelectionSet))
            PvcsMenuCmds.refreshSelectedItems();
    }
}
