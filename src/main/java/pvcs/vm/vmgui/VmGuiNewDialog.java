package pvcs.vm.vmgui;

import java.awt.Frame;
import java.awt.TextComponent;

import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.suite.WorkPathCmdOptions;
import pvcs.suite.gui.SuiteDialog;
import pvcs.vm.VersionedItemCmdOptions;

/**
 * A dialog with a new name field.  Dialogs can extend this
 * class for a simple way of enabling the dialog for creating
 * items.
 */
public class VmGuiNewDialog extends SuiteDialog
{
	/** The work path dialog maanager for the work path tab */
	protected WorkPathDialogMgr m_workPathDialogMgr;
	/** The field in which the user supplies a name for the new item */
	protected TextComponent m_newNameField = null;
	/** The working folder field of the work path tab */
	protected TextComponent m_workPathField = null;

	/**
	 * Constructs a new dialog as a child of the specified frame
	 *
	 * @param parent the frame which is the parent of this dialog
	 * @param listener the object which is responsible for commands for this dialog
	 * @param name the name of the dialog
	 * @param options the work path options
	 */
	public VmGuiNewDialog(Frame parent, PvcsDialogListener listener, String name, WorkPathCmdOptions options)
	{
		super(parent, listener, name);
		// The work path tab gets its own manager; its dialog must share this dialog's top dialog.
		m_workPathDialogMgr = new WorkPathDialogMgr(listener, "workPathDlg", options);
		((WorkPathDialog)m_workPathDialogMgr.getDialog()).setTopDialog(getTopDialog());
	}

	/**
	 * Sets the options this dialog uses for data
	 *  
	 * @param item the versioned item
	 */
	public void setOptions(VersionedItemCmdOptions item)
	{
		m_workPathDialogMgr.setOptions(item);
	}

	/**
	 * Gets this dialog's work path dialog manager
	 * 
	 * @return the WorkPathDialogMgr
	 */
	public WorkPathDialogMgr getWorkPathDialogMgr()
	{
		return m_workPathDialogMgr;
	}

	/**
	 * Sets the top level dialog that this dialog is within
	 *
	 * @param dialog the top dialog
	 */
	public void setTopDialog(PvcsDialog dialog)
	{
		super.setTopDialog(dialog);
		// The null check is needed because the superclass constructor may call setTopDialog before
		// m_workPathDialogMgr is assigned.
		if (m_workPathDialogMgr != null)
		{
			((WorkPathDialog)m_workPathDialogMgr.getDialog()).setTopDialog(dialog);
		}
	}

	/**
	 * The work path tab is validated first; if it refuses, the base OK handling is never run.
	 */
	protected boolean onOK()
	{
		boolean ok = false;
		ok = ((WorkPathDialog)m_workPathDialogMgr.getDialog()).onOK();
		if (!ok)
		{
			return false;
		}
		return super.onOK();
	}

	/**
	 * Checks whether a required field is still empty
	 *
	 * @return true if a required field is empty, as PvcsDialog.checkRequiredFields
	 */
	public boolean checkRequiredFields()
	{
		// When the work path tab reports a required field as empty, OK is disabled and true is
		// returned without consulting the superclass; otherwise the superclass decides.
		boolean ok = m_workPathDialogMgr.getDialog().checkRequiredFields();
		if (ok)
		{
			if(m_okButton.isEnabled())
			{
				m_okButton.setEnabled(false);
			}
			ok = true;
		}
		else
		{
			ok = super.checkRequiredFields();
		}
		return ok;
	}

	/**
	 * Responds to a change of data in text fields
	 *
	 * @param component the component in which the text was changed
	 */

	public void onTextChanged(TextComponent component)
	{
		// Typing a new name mirrors it into the working folder field, so the work path follows the
		// name. m_workPathField is set in appendWorkPathTab.
		if ((m_newNameField != null) && ( component == m_newNameField))
		{
			String newName = m_newNameField.getText();
			m_workPathField.setText(newName);
		}
		super.onTextChanged(component);
	}

	/**
	 * Inits this dialog
	 */
	protected void init()
	{
		// The work path tab is appended before super.init so that it exists when the base dialog
		// initialises.
		appendWorkPathTab();
		super.init();
	}

	/**
	 * Appends the Work Path tab to the dialog
	 */
	protected void appendWorkPathTab()
	{
		appendView(m_workPathDialogMgr.getContainer(),
			m_workPathDialogMgr.getContainerDisplayName());
		m_workPathField = ((WorkPathDialog)m_workPathDialogMgr.getDialog()).
			getWorkingFolderField();
	}

	/**
	 * Initiates the state of this dialog
	 */
	public void initState()
	{
		// The work path manager is only re-initialised once the dialog has been initialised.
		if (m_initialized)
		{
			m_workPathDialogMgr.initState();
		}
		super.initState();
	}

	/**
	 * Responds to this dialog being set as editable or not
	 */
	public void onSetEditable()
	{
		m_workPathDialogMgr.setEditable(m_editable);
	}

}
