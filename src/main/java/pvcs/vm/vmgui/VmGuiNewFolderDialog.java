package pvcs.vm.vmgui;

import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.util.Vector;

import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.suite.FolderCmdOptions;

/**
 * The Create Folder dialog
 */
public class VmGuiNewFolderDialog extends VmGuiNewDialog implements
NewFolderGeneralForm
{
	/** The name on the form which provides general data */
	protected static final String NEW_FOLDER_GENERAL_TAB_FORM =
		"NewFolderGeneral";
	/** The name of this dialog */
	protected static final String DIALOG_NAME = "VmGuiNewFolderDialog";

	/** The view that contains the general page */
	protected Container m_generalView;

	/** The options object */
	protected FolderCmdOptions m_options;

	/**
	 * Maps the general tab form to its help ids so F1 works on that page.
	 */
	public static final HelpIdContainer[] HELP_ID_LIST =
	{
		new HelpIdContainer(NEW_FOLDER_GENERAL_TAB_FORM, NewFolderGeneralForm.HELPIDS),
	};

	/**
	 * Constructs this dialog
	 *
	 * @param listener the object that will respond to commands from this
	 * dialog
	 * @param formName the name of the file containing the form used in this
	 * dialog
	 */
	public VmGuiNewFolderDialog(PvcsDialogListener listener,
		String formName, FolderCmdOptions options)
	{
		// The currently active frame becomes the parent.
		this(PvcsFocus.getActiveFrame(), listener, formName, options);
	}

	/**
	 * Constructs this dialog
	 *
	 * @param parent the frame of the parent window of this dialog
	 * @param listener the object that will respond to commands from this
	 * dialog
	 * @param formName the name of the file containing the form used in this
	 * dialog
	 */
	public VmGuiNewFolderDialog(Frame parent, PvcsDialogListener listener,
		String formName, FolderCmdOptions options)
	{
		super(parent, listener, formName, options);
		setTitle(I18n.getStr(this, "NEW_FOLDER_DIALOG_TITLE",
			"Create Folder in {0}", options.getEntity().
			getName()));
		setName(DIALOG_NAME);
		m_options = options;
		initDialog();
	}

	protected boolean onOK()
	{
		//'this' 'newName' values from user to options
		//options should have all required data
		m_options.setFolderName(m_newNameField.getText());
		return super.onOK();
	}

	/**
	 * A helper method to setup the new name field as a required field
	 */
	private void setupRequiredFields()
	{
		Vector v = new Vector();

		m_newNameField = (TextComponent) getComponent(
			NEW_FOLDER_GENERAL_TAB_FORM, "FOLDER_NAME_EDIT");
		v.addElement(m_newNameField);

		appendRequiredFields(v);

		// OK starts disabled when the options carry an empty folder name, so a folder cannot be
		// created without one.
		if (m_options.getFolderName().length() == 0)
		{
			m_okButton.setEnabled(false);
		}
	}

	/**
	 * Initiates the dialog
	 */
	protected void init()
	{
		// The general page is appended and its required field registered before super.init, which
		// appends the work path tab after it.
		m_generalView = (Container) appendView(NEW_FOLDER_GENERAL_TAB_FORM,
			I18n.getStr(this, "GeneralTabLabel", "General"),
			I18n.getStr(this, "NewFolderGeneralForm",
			"pvcs.vm.vmgui.forms.NewFolderGeneral"));
		registerHelpIds(HELP_ID_LIST);
		setupRequiredFields();

		super.init();
	}

	public void initState()
	{
		// The name field is refreshed from the options on each state initialisation.
		m_newNameField.setText(m_options.getFolderName());
		super.initState();
	}

}
