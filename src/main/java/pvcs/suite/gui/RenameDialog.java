/*
 * Dialog with one General form that edits the new name for a rename. Construction calls
 * initDialog(), which runs through init() and initState(). init() appends the form and registers
 * its help ids before the superclass setup. initState() fills the name field from the options and
 * marks it required. On OK, the edited text is written back into the options before the superclass
 * handles the close.
 */
package pvcs.suite.gui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.util.Vector;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.CmdOptionsRename;

public class RenameDialog extends SuiteDialog
	implements RenameGeneralForm
{
	private static final String RENAME_DIALOG_FORM = "RenameGeneral";
	private static final String DIALOG_NAME = "RenameDialog";

	public static final HelpIdContainer[] HELP_ID_LIST = {
		new HelpIdContainer(RENAME_DIALOG_FORM, RenameGeneralForm.HELPIDS)};

	/**
	 * Shared with RenameDialogMgr, which passes the same object in, reads it after OK, and
	 * replaces it through setOptions.
	 */
	protected CmdOptionsRename m_options;
	protected Container m_view;

	public RenameDialog(PvcsDialogListener l, String title, CmdOptionsRename options)
	{
		this(PvcsFocus.getActiveFrame(), l, title, options);
	}

	public RenameDialog(Frame parent, PvcsDialogListener l, String title, CmdOptionsRename options)
	{
		super(parent, l, title);
		setTitle(I18n.getStr(this, "RENAME_DIALOG_TITLE", "Rename"));
		setName(DIALOG_NAME);
		m_options = options;
		initDialog();
	}

	public void setOptions(CmdOptionsRename options)
	{
		m_options = options;
	}

	/**
	 * The name is copied before super.onOK() so that anything acting on OK sees the edited value.
	 */
	protected boolean onOK()
	{
		m_options.setNewName(getText(RENAME_DIALOG_FORM, RenameGeneralForm.NAME_EDIT));
		return super.onOK();
	}

	protected void init()
	{
		m_view = (Container)appendView(RENAME_DIALOG_FORM,
									   I18n.getStr(this, "GeneralTab", "General"),
									   I18n.getStr(this, "RenameGeneralForm",
											"pvcs.suite.gui.forms.RenameGeneral"));

		registerHelpIds(HELP_ID_LIST);
		super.init();
	}

	public void initState()
	{
		setupRequiredFields();
		super.initState();
	}

	/**
	 * Expects the options to hold a non-null new name, because length() is called on it. If the
	 * seeded name is empty, OK starts out disabled.
	 */
	protected void setupRequiredFields()
	{
		Vector requiredFields = new Vector(1);

		TextField nameEdit = (TextField)getComponent(RENAME_DIALOG_FORM,
													 RenameGeneralForm.NAME_EDIT);
		nameEdit.setText(m_options.getNewName());
		requiredFields.addElement(nameEdit);

		appendRequiredFields(requiredFields);
		if (m_options.getNewName().length() == 0)
		{
			m_okButton.setEnabled(false);
		}
	}
}
