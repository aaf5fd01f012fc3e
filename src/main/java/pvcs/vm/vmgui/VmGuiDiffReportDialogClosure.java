/*
 * Window listener that fills a diff-report dialog when its window opens. It derives
 * versioned-item, revision and work-path strings for both entities, keeping any revision string
 * already set. It then picks a report type and sends that selection through the dialog's own
 * itemStateChanged handler before refreshing with onTextChanged. It reads and writes the dialog's
 * fields directly, so those entity fields must hold their values by the time the window opens.
 */
package pvcs.vm.vmgui;

import java.awt.Choice;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class VmGuiDiffReportDialogClosure extends WindowAdapter
{
    private final VmGuiDiffReportDialog dlg;

    VmGuiDiffReportDialogClosure(VmGuiDiffReportDialog p_dlg)
    {
        dlg = p_dlg;
    }

    /* Populates the dialog's file fields and report choice when the window opens.
	 */
    public void windowOpened(WindowEvent e)
    {
        dlg.m_file1VersionedItemString = VmGuiDiffReportDialog.getVersionedItemString(dlg.m_file1Entity);
        if(dlg.m_file1RevisionString == null)
            dlg.m_file1RevisionString = VmGuiDiffReportDialog.getRevisionString(dlg.m_file1Entity);
        dlg.m_file1WorkPathString = VmGuiDiffReportDialog.getWorkPathString(dlg.m_file1Entity);
        dlg.m_file2VersionedItemString = VmGuiDiffReportDialog.getVersionedItemString(dlg.m_file2Entity);
        if(dlg.m_file2RevisionString == null)
            dlg.m_file2RevisionString = VmGuiDiffReportDialog.getRevisionString(dlg.m_file2Entity);
        dlg.m_file2WorkPathString = VmGuiDiffReportDialog.getWorkPathString(dlg.m_file2Entity);
        // Report index: 1 when both sides name the same versioned item (compared ignoring case), 0
        // when only the first entity exists and has a work path, otherwise 2.
        int choice = 2;
        if(dlg.m_file1VersionedItemString != null && dlg.m_file2VersionedItemString != null && dlg.m_file1VersionedItemString.equalsIgnoreCase(dlg.m_file2VersionedItemString))
            choice = 1;
        else
        if(dlg.m_file1Entity != null && dlg.m_file2Entity == null && dlg.m_file1WorkPathString != null)
            choice = 0;
        Choice m_reportChoice = (Choice)dlg.getComponent("DiffReportGeneral", "REPORT_CHOICE");
        m_reportChoice.select(choice);
        // 701 is ItemEvent.ITEM_STATE_CHANGED and 1 is ItemEvent.SELECTED, so the dialog reacts as
        // if the user had picked this choice.
        ItemEvent item_event = new ItemEvent(m_reportChoice, 701, m_reportChoice.getItem(choice), 1);
        dlg.itemStateChanged(item_event);
        // A single entity with a workfile is compared against its own workfile
        if(dlg.m_file1Entity != null && dlg.m_file2Entity == null && dlg.m_file1WorkPathString != null)
        {
            TextField tmpEdit = (TextField)dlg.getComponent("DiffReportGeneral", "FILE_2_EDIT_FILE");
            tmpEdit.setText(dlg.m_file1WorkPathString);
            dlg.m_file2WorkPathString = dlg.m_file1WorkPathString;
        }
        // Runs last so it sees the second-file path filled in just above.
        dlg.onTextChanged(null);
    }
}
