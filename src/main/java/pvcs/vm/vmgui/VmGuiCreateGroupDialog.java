package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Container;
import java.awt.TextField;
import java.util.Vector;

import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.SuiteDialog;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.VmGroupAlreadyExistsInAccessDBException;

/**
 * <p>
 * The dialog for creating a new group in the access database from the
 * Security<br>
 * Dialog.
 * </p>
 * 
 * <p>
 * Inherits from pvcs.suite.gui.SuiteDialog, which is a dialog that contains one
 * main view<br>
 * and may contain others.
 * 
 */
public class VmGuiCreateGroupDialog extends SuiteDialog implements
		CreateGroupGeneralForm
{

	// Widget ids on VmGuiCreateGroupDialog.
	private static final String CREATE_GROUP_DIALOG_FORM = "CreateGroupGeneral";

	/**
	 * Name given to the dialog through setName in the constructor.
	 */
	private static final String DIALOG_NAME = "VmGuiCreateGroupDialog";

	// Button titles
	protected static final String CLOSE_BUTTON_TITLE = I18n.getStr(
			VmGuiCreateGroupDialog.class.getName(), "CLOSE_BUTTON", "Close");

	protected static final String CLOSE_CMD = "closeClick";

	protected static final String CREATE_BUTTON_TITLE = I18n.getStr(
			VmGuiCreateGroupDialog.class.getName(), "CREATE_BUTTON", "Create");

	protected static final String CREATE_GROUP_CMD = "createGroupClick";

	public final static HelpIdContainer[] HELP_ID_LIST = { new HelpIdContainer(
			CREATE_GROUP_DIALOG_FORM, CreateGroupGeneralForm.HELPIDS), };

	private Container m_controlView;

	protected ConfigureSecurity m_configureSecurity;

	protected Button m_createGroupButton;
	protected Button m_closeButton;

	protected TextField m_tfGroupName;

	private boolean m_showingGroupsInList; // true if this dialog knows
											// that the dialog requesting
	// its services is also showing a list
	// of groups. if so the dialog has to
	// add the newly created group to that
	// list after its created
	protected VmGuiProjectSecurityDialog m_parentDlg; // parent dialog to add
														// the new group
														// to
														// if
														// m_showingGroupsInList
	// is true

	/**
	 * <p>
	 * The Constructor.
	 * 
	 * <p>
	 * Create a new instance using the systems frame as the parent.
	 * 
	 * @param listener
	 *            A listener to handle feedback from this modeless dialog.
	 * @param title
	 *            The title for the dialog.
	 * @param showingGroupsInList
	 *            Tells the dialog the dialog requesting its services is also
	 *            showing a list of groups.
	 */
	public VmGuiCreateGroupDialog(PvcsDialogListener listener,
			java.lang.String title, ConfigureSecurity configureSecurity,
			boolean showingGroupsInList, VmGuiProjectSecurityDialog parentDlg)
	{
		// Parents the dialog on whatever frame is active at construction time.
		this(PvcsFocus.getActiveFrame(), listener, title, configureSecurity,
				showingGroupsInList, parentDlg);
	}

	/**
	 * <p>
	 * The Constructor.
	 * 
	 * <p>
	 * Create a new instance with an explicitly specified parent.
	 * 
	 * @param parentFrame
	 *            The Frame of the parent dialog.
	 * @param listener
	 *            A listener to handle feedback from this modeless dialog.
	 * @param title
	 *            The title for the dialog.
	 * @param showingGroupsInList
	 *            Tells the dialog the parent dialog is showing a list of groups
	 *            already to which is can add the group it creates.
	 */
	public VmGuiCreateGroupDialog(java.awt.Frame parentFrame,
			PvcsDialogListener listener, java.lang.String title,
			ConfigureSecurity configureSecurity, boolean showingGroupsInList,
			VmGuiProjectSecurityDialog parentDlg)
	{
		super(parentFrame, listener, title);

		// Overrides the title passed to super, so the caller's title argument is never the one
		// shown.
		setTitle(I18n.getStr(this,
				"CREATE_GROUP_DIALOG_TITLE", "Create Access List Group"));
		setName(DIALOG_NAME);

		m_configureSecurity = configureSecurity;
		m_showingGroupsInList = showingGroupsInList;
		m_parentDlg = parentDlg;

		// Runs last because the buttons and init() read the security object, list flag and parent
		// dialog stored just above.
		initDialog();
	}

	// Called when the user presses <Esc> or clicks the close title bar
	// widget. closeClick() method handles other buttons.
	public void cancelButtonClick()
	{
		// Set before closeClick() so the close is recorded as a cancel, even if the user then
		// keeps the dialog open at the confirmation prompt.
		m_buttonClicked = 1;
		closeClick();
	}

	protected void createDialogButtons()
	{
		m_createGroupButton = addButton(CREATE_BUTTON_TITLE,
				CREATE_GROUP_CMD);
		// Pressing Enter triggers Create, which ignores a blank or whitespace-only name.
		setDefaultButton(m_createGroupButton);
		m_okButton = m_createGroupButton; // required for
		// initRequiredFields()

		m_closeButton = addButton(CLOSE_BUTTON_TITLE, CLOSE_CMD);

		m_helpButton = addButton(PvcsDialog.c_helpButton,
				"helpButtonClick");
	}

	public void closeClick()
	{
		boolean unSavedChanges = thereAreUnsavedChanges();
		// An empty field closes at once with no prompt.
		if (unSavedChanges == true)
		{
			// Confirm that the user wants to discard unsaved changes
			int response = MsgDialog.showMessage(I18n.getStr(this,
					"CONFIRM_UNSAVED_CHANGES_TITLE",
					"Unsaved Changes"), I18n.getStr(this,
					"CONFIRM_UNSAVED_CHANGES_MESSAGE",
					"You have unsaved changes. Are you sure you want to discard them?"),
					MsgDialog.YES_NO);

			// A response of BTN_NO keeps the dialog open; any other answer disposes it and discards the
			// typed name.
			if (response == MsgDialog.BTN_NO)
			{
				return;
			}
		}

		dispose();
	}

	/**
	 * <p>
	 * Create a new group using the name the user gave and update the group
	 * membership info dialog so that the newly created group appears.
	 */
	public void createGroupClick()
	{
		// Trimmed, so a name of only spaces counts as empty and nothing is created.
		String groupName = m_tfGroupName.getText().trim();
		if (groupName.length() == 0)
			return;

		// lets make sure the group name is valid
		int totalIndexed = 0;
		final char invalidChars[] = { '*', ':', '\\', '\'', '\"', '(', ')' };
		for (int x = 0; x < invalidChars.length; x++)
		{
			// indexOf gives -1 for each absent character, so the sum is exactly -7 only when none
			// of the seven occur. For "a*b", '*' adds 1 and the other six add -6, giving -5.
			totalIndexed += groupName.indexOf(invalidChars[x]);
		}

		// Any character present raises the sum above -7, including one at index 0, which adds 0
		// instead of -1.
		if (totalIndexed > -1 * invalidChars.length)
		{
			MsgDialog.showMessage(I18n.getStr(
					this, "INVALID_GROUP_NAME_TITLE",
					"Invalid group name"), I18n.getStr(this,
					"INVALID_GROUP_NAME_TEXT",
					"Your group name cannot contain any of the following characters:\n"
							+ " * : \\ ' \" ( )"),
					MsgDialog.OK);

			// The field is cleared after an invalid name, so the user must retype it in full.
			m_tfGroupName.setText("");
			return;
		}
		try
		{
			PvcsUtility.setMouseCursorToHourglass();

			// If this throws, the group was not created and none of the parent dialog's views are
			// touched. Only the already-exists exception is handled here; anything else propagates
			// after the finally block.
			m_configureSecurity.createGroup(groupName);

			FocusChanger.requestFocus(m_tfGroupName);

			// Updating the list is optional, but both trees below are always updated, so
			// m_parentDlg must be non-null even when the flag is false.
			if (m_showingGroupsInList == true)
			{
				m_parentDlg.addItemToList(groupName);
			}

			m_parentDlg.addGroupToGroupMembersTree(groupName);

			m_parentDlg
					.addGroupToGroupMembershipTree(groupName);

			// Clearing the field after success leaves no unsaved change, so Close then exits
			// without a prompt and the dialog stays ready for another group.
			m_tfGroupName.setText("");
		}
		catch (VmGroupAlreadyExistsInAccessDBException e)
		{
			MsgProcessor.getMsgProcessor().show(e,
					MsgProcessor.WARNING);
			return;
		}
		finally
		{
			// Runs on every exit from the try block, including the exception path, so the cursor
			// never stays an hourglass.
			PvcsUtility.setMouseCursorToArrow();
		}
	}

	/**
	 * Returns true if there are any unsaved changes.
	 */
	protected boolean thereAreUnsavedChanges()
	{
		// Only the name field counts. Whitespace alone still counts as an unsaved change even
		// though Create would ignore it.
		boolean unSavedChanges = !m_tfGroupName.getText().equals("");
		return unSavedChanges;
	}

	private void setupRequiredFields()
	{
		// the Create button should be disabled when the dialog comes up
		Vector requiredFields = new Vector(1);
		requiredFields.addElement(m_tfGroupName);
		initRequiredFields(requiredFields);
		// Starts disabled because the name field is empty when the dialog opens.
		m_createGroupButton.setEnabled(false);
	}

	/**
	 * Initializes the widgets of the dialog.
	 */
	public void init()
	{
		// The form is appended before any getComponent call, because the widgets are looked up by
		// this form id.
		m_controlView = (Container) appendView(CREATE_GROUP_DIALOG_FORM,
				I18n.getStr(this, "GeneralTabLabel", "General"),
				I18n.getStr(this, "CreateGroupGeneralForm",
						"pvcs.vm.vmgui.forms.CreateGroupGeneral"));

		// Register a mapping from widget ids to help context ids for each form
		// in this dialog.
		registerHelpIds(HELP_ID_LIST);

		// Retrieve and configure the widgets.
		m_tfGroupName = (TextField) getComponent(
				CREATE_GROUP_DIALOG_FORM, "GROUP_NAME_EDIT");

		// Must follow the lookup of m_tfGroupName, which is the field being registered as
		// required.
		setupRequiredFields();
		FocusChanger.requestFocus(m_tfGroupName);
		// Do the default processing.
		super.init();
	}
}
