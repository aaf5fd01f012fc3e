/*
 * Fills in the Merge Report dialog when its window opens. For the base and both branch entities it
 * derives the versioned-item, revision and work-path strings, keeping any revision already set.
 * From which entities exist and whether their item names match, it picks a report type, selects it
 * in the REPORT_CHOICE list and passes the dialog a matching ItemEvent. Missing branch entities
 * are then copied from the base or from branch 1, along with their paths and edit-field text. Text
 * validation runs last.
 */
package pvcs.vm.vmgui;

import java.awt.Choice;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A WindowListener for Merge Report Dialogs
 */
class VmGuiMergeReportDialogClosure extends WindowAdapter
{
	/**
	 * The dialog whose package-level fields this listener reads and overwrites when the window
	 * opens.
	 */
	private final VmGuiMergeReportDialog dialog;

	/**
	 * Constructes a window listener for the given Merge Report Dialog
	 *
	 * @param dialog the dialog that this listener responds to
	 */
	VmGuiMergeReportDialogClosure(VmGuiMergeReportDialog dialog)
	{
		this.dialog = dialog;
	}

	public void windowOpened(WindowEvent e)
	{
		dialog.m_baseVersionedItemString = VmGuiMergeReportDialog.getVersionedItemString(dialog.m_baseEntity);
		// A revision already set on the dialog is kept; it is only derived from the entity when
		// still null.
		if (dialog.m_baseRevisionString == null)
		{
			dialog.m_baseRevisionString = VmGuiMergeReportDialog.getRevisionString(dialog.m_baseEntity);
		}
		dialog.m_baseWorkPathString = VmGuiMergeReportDialog.getWorkPathString(dialog.m_baseEntity);

		dialog.m_branch1VersionedItemString = VmGuiMergeReportDialog.getVersionedItemString(dialog.m_branch1Entity);
		if (dialog.m_branch1RevisionString == null)
		{
			dialog.m_branch1RevisionString = VmGuiMergeReportDialog.getRevisionString(dialog.m_branch1Entity);
		}
		dialog.m_branch1WorkPathString = VmGuiMergeReportDialog.getWorkPathString(dialog.m_branch1Entity);

		dialog.m_branch2VersionedItemString = VmGuiMergeReportDialog.getVersionedItemString(dialog.m_branch2Entity);
		if (dialog.m_branch2RevisionString == null)
		{
			dialog.m_branch2RevisionString = VmGuiMergeReportDialog.getRevisionString(dialog.m_branch2Entity);
		}
		dialog.m_branch2WorkPathString = VmGuiMergeReportDialog.getWorkPathString(dialog.m_branch2Entity);

		int comboAction = 0;

		// Index 1 is chosen when all three item names match ignoring case, or (below) when only
		// the base entity exists.
		if ((dialog.m_baseVersionedItemString != null)
				&& (dialog.m_branch1VersionedItemString != null)
				&& (dialog.m_branch1VersionedItemString != null)
				&& (dialog.m_baseVersionedItemString.equalsIgnoreCase(dialog.m_branch1VersionedItemString) )
				&& (dialog.m_baseVersionedItemString.equalsIgnoreCase(dialog.m_branch2VersionedItemString)))
		{
			comboAction = 1;
		}

		else if ( (dialog.m_baseEntity != null)
				&& (dialog.m_branch1Entity != null)
				&& (dialog.m_branch2Entity == null)
				&& (dialog.m_baseVersionedItemString != null)
				&& (dialog.m_baseVersionedItemString.equalsIgnoreCase(dialog.m_branch1VersionedItemString))
				&& (dialog.m_branch1WorkPathString != null))
		{
			// Index 0 is chosen for a base and a branch 1 with the same item name and a known
			// branch-1 work path. If that work path is null, the case falls through to index 2.
			comboAction = 0;
		}

		else if ( (dialog.m_baseEntity != null)
				&& (dialog.m_branch1Entity == null)
				&& (dialog.m_branch2Entity == null)
				&& (dialog.m_baseVersionedItemString != null))
		{
			comboAction = 1;
		}
		else
		{
			// Any other mix of entities, for example differing item names, selects index 2.
			comboAction = 2;
		}

		Choice mergeReportChoice =
				(Choice) dialog.getComponent("MergeReport", "REPORT_CHOICE");
		// In AWT, select does not fire item events, so a matching ItemEvent is built and passed to
		// the dialog by hand.
		mergeReportChoice.select(comboAction);
		ItemEvent itemEvent = new ItemEvent(mergeReportChoice, ItemEvent.ITEM_STATE_CHANGED,
				mergeReportChoice.getItem(comboAction), (ItemEvent.SELECTED));
		dialog.itemStateChanged(itemEvent);

		//setup the work path for the merge report.
		if ((dialog.m_baseEntity != null)
				&& (dialog.m_branch1Entity == null)
				&& (dialog.m_branch2Entity == null) )
		{
			// With only a base entity, both branches point at the base, and both branch edit
			// fields show its item name.
			dialog.m_branch1Entity = dialog.m_baseEntity;
			dialog.m_branch2Entity = dialog.m_baseEntity;
			dialog.m_branch1WorkPathString = dialog.m_baseWorkPathString;
			dialog.m_branch2WorkPathString = dialog.m_baseWorkPathString;
			if (dialog.m_baseVersionedItemString != null)

			{
				TextField workingFolderField =
						(TextField) dialog.getComponent("MergeReport", "BRANCH_1_EDIT_FILE");
				TextField historyFolderField =
						(TextField) dialog.getComponent("MergeReport", "BRANCH_2_EDIT_FILE");
				workingFolderField.setText(dialog.m_baseVersionedItemString);
				historyFolderField.setText(dialog.m_baseVersionedItemString);
			}
		}

		else if ((dialog.m_baseEntity != null)
				&& (dialog.m_branch1Entity != null)
				&& (dialog.m_branch2Entity == null) )
		{
			// Branch 2 mirrors branch 1. Its edit field shows the work path for index 0, or branch
			// 1's item name for index 2.
			dialog.m_branch2Entity = dialog.m_branch1Entity;
			dialog.m_branch2WorkPathString = dialog.m_branch1WorkPathString;
			TextField historyFolderField =
					(TextField) dialog.getComponent("MergeReport", "BRANCH_2_EDIT_FILE");
			if ((comboAction == 0) && (dialog.m_branch2WorkPathString != null) )
			{
				historyFolderField.setText(dialog.m_branch2WorkPathString);
			}
			if ((comboAction == 2) && (dialog.m_branch2Entity != null) )
			{
				historyFolderField.setText(dialog.m_branch1VersionedItemString);
			}
		}

		// A null component makes the dialog re-check its fields after the text set above.
		dialog.onTextChanged(null);
	}

}
