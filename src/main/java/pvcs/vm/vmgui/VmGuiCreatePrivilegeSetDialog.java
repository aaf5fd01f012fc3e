package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Container;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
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
import pvcs.util.CommaSeparatedStringList;
import pvcs.vm.param.BrowsePromotionGroupsCmdOptions;
import pvcs.vm.param.ConfigureSecurity;
import pvcs.vm.param.PrivilegeSetInfo;
import pvcs.vm.param.VmPrivilegeAlreadyExistsInAccessDBException;

/**
 * <p>
 * The dialog for adding a new privilege set, which is a collection of
 * privileges,<br>
 * and adding it to the Access DB.
 * </p>
 * 
 * <p>
 * Inherits from pvcs.suite.gui.SuiteDialog, which is a dialog that contains one
 * main view<br>
 * and may contain others.
 * 
 */
public class VmGuiCreatePrivilegeSetDialog extends SuiteDialog implements
		CreatePrivilegeSetGeneralForm
{

	// Widget ids on VmGuiCreatePrivilegeSetDialog
	private static final String CREATE_PRIVILEGE_SET_DIALOG_FORM = "CreatePrivilegeSetGeneral";

	/**
	 * Name given to the dialog through setName in the constructor.
	 */
	private static final String DIALOG_NAME = "VmGuiCreatePrivilegeSetDialog";

	// Button titles
	protected static final String CLOSE_BUTTON_TITLE = I18n.getStr(
			VmGuiCreatePrivilegeSetDialog.class.getName(), "CLOSE_BUTTON",
			"Close");

	protected static final String CLOSE_CMD = "closeClick";

	protected static final String CREATE_BUTTON_TITLE = I18n.getStr(
			VmGuiCreatePrivilegeSetDialog.class.getName(), "CREATE_BUTTON",
			"Create");

	protected static final String CREATE_PRIVILEGE_SET_CMD = "createPrivilegeSetClick";

	public final static HelpIdContainer[] HELP_ID_LIST = { new HelpIdContainer(
			CREATE_PRIVILEGE_SET_DIALOG_FORM,
			CreatePrivilegeSetGeneralForm.HELPIDS), };

	private Container m_controlView;

	protected ConfigureSecurity m_configureSecurity;

	protected Button m_createPrivilegeSetButton;
	protected Button m_closeButton,m_browsePromoGroupsButton;

	protected TextField m_tfPrivilegeSetName
			,m_restrictByEdit;

	private boolean m_showingSetsInList; // true if this dialog knows
											// that the dialog requesting
	// its services is also showing a list of privilege sets. if so the dialog
	// has to add the newly created set to that list after its created
	protected PvcsSelectionSet m_selectionSet; // the current selection set

	protected VmGuiProjectSecurityDialog m_parentDlg; // parent dialog
														// to add
														// the
														// new
														// privilege set
														// to
														// if
														// m_showingSetsInList
	// is true
	protected PrivilegeTreeControlPanel m_privilegesPanel; // tree of
															// privilege
															// sets
															// and their
	// privileges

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
	 * @param showingSetsInList
	 *            Tells the dialog the dialog requesting its services is also
	 *            showing a list of privilege sets.
	 */
	public VmGuiCreatePrivilegeSetDialog(PvcsDialogListener listener,
			java.lang.String title, ConfigureSecurity configureSecurity,
			boolean showingSetsInList, PvcsSelectionSet selectionSet,
			VmGuiProjectSecurityDialog parentDlg)
	{
		// Parents the dialog on whatever frame is active at construction time.
		this(PvcsFocus.getActiveFrame(), listener, title,
				configureSecurity, showingSetsInList, selectionSet,
				parentDlg);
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
	 * @param showingSetsInList
	 *            Tells the dialog the parent dialog is showing a list of
	 *            privilege sets already to which is can add the set it creates.
	 */
	public VmGuiCreatePrivilegeSetDialog(java.awt.Frame parentFrame,
			PvcsDialogListener listener, java.lang.String title,
			ConfigureSecurity configureSecurity, boolean showingSetsInList,
			PvcsSelectionSet selectionSet, VmGuiProjectSecurityDialog parentDlg)
	{
		super(parentFrame, listener, title);

		// Overrides the title passed to super, so the caller's title argument is never the one
		// shown.
		setTitle(I18n.getStr(this,
				"CREATE_PRIVILEGE_SET_DIALOG_TITLE", "Create Privilege Set"));
		setName(DIALOG_NAME);

		m_configureSecurity = configureSecurity;
		m_showingSetsInList = showingSetsInList;
		m_parentDlg = parentDlg;
		m_selectionSet = selectionSet;

		// Runs last because init() reads the security object and builds the tree from it.
		initDialog();
	}

	// Called when the user presses <Esc> or clicks the close title bar widget.
	// closeClick() method handles other buttons.
	public void cancelButtonClick()
	{
		// Set before closeClick() so the close is recorded as a cancel, even if the user then
		// keeps the dialog open at the prompt.
		m_buttonClicked = 1;
		closeClick();
	}

	protected void createDialogButtons()
	{
		m_createPrivilegeSetButton = addButton(CREATE_BUTTON_TITLE,
				CREATE_PRIVILEGE_SET_CMD);
		setDefaultButton(m_createPrivilegeSetButton);
		m_okButton = m_createPrivilegeSetButton; // required for
		// initRequiredFields()

		m_closeButton = addButton(CLOSE_BUTTON_TITLE, CLOSE_CMD);

		m_helpButton = addButton(PvcsDialog.c_helpButton,
				"helpButtonClick");
	}

	public void closeClick()
	{
		boolean unSavedChanges = thereAreUnsavedChanges();
		if (unSavedChanges == true)
		{
			// Confirm that the user wants to discard unsaved changes
			int response = MsgDialog.showMessage(I18n.getStr(this,
					"CONFIRM_UNSAVED_CHANGES_TITLE",
					"Unsaved Changes"), I18n.getStr(this,
					"CONFIRM_UNSAVED_CHANGES_MESSAGE",
					"You have unsaved changes. Are you sure you want to discard them?"),
					MsgDialog.YES_NO);

			// A response of BTN_NO keeps the dialog open; any other answer disposes it.
			if (response == MsgDialog.BTN_NO)
			{
				return;
			}
		}

		dispose();
	}

	public void createPrivilegeSetClick()
	{
		Vector selections = new Vector();
		// Trimmed, so a name of only spaces creates nothing. Unlike group creation, no characters
		// are rejected here.
		String privilegeSetName = m_tfPrivilegeSetName.getText().trim();
		if (privilegeSetName.length() == 0)
			return;

		try
		{
			PvcsUtility.setMouseCursorToHourglass();

			// The set is created first, and privileges and promotion groups are then added through
			// its info object. An already-exists failure therefore adds nothing.
			m_configureSecurity
					.createPrivilegeSet(privilegeSetName);
			PrivilegeSetInfo psi = m_configureSecurity
					.getPrivilegeSetInfo(privilegeSetName);
			
			//add the privileges
			selections = m_privilegesPanel.getSelections();
			// An empty selection leaves the new set with no privileges.
			for (int i=0;i<selections.size();i++)
			{
				String currVal = (String)selections.elementAt(i);
				psi.addPrivilege(currVal); 
			}
			
			//add the promotion groups
			CommaSeparatedStringList csl = new CommaSeparatedStringList(m_restrictByEdit.getText());
			selections = csl.toStringVector();
			for (int i=0;i<selections.size();i++)
			{
				String currVal = (String)selections.elementAt(i);
				psi.addPromotionGroup(currVal); 
			}			
			
			// Fetched again after the additions, so the tree is given the set's info as it stands
			// after both loops.
			psi = m_configureSecurity
			.getPrivilegeSetInfo(privilegeSetName);
			
			//update the tree w/ the new privilege set
			selections = new Vector(1);
			selections.addElement(psi);
			// Given a one-element vector holding only the newly created set.
			m_privilegesPanel.setPrivilegeSets(selections);
			// Done after setPrivilegeSets so the set is already in the tree when it is selected by
			// name.
			m_privilegesPanel.selectPrivilegeSet(privilegeSetName); // select
																	// the
																	// new
																	// privilege
																	// set
																	// we
																	// just
																	// created

			if (m_showingSetsInList == true)
			{
				m_parentDlg.addItemToList(privilegeSetName);
			}

			// All three inputs are reset after success, so Close then exits without a prompt and
			// the next set starts blank.
			m_tfPrivilegeSetName.setText("");
			m_restrictByEdit.setText("");
			m_privilegesPanel.clearSelections();
			
			FocusChanger.requestFocus(m_tfPrivilegeSetName);
		}
		catch (VmPrivilegeAlreadyExistsInAccessDBException e)
		{
			MsgProcessor.getMsgProcessor().show(e,
					MsgProcessor.WARNING);
			return;
		}
		finally
		{
			// Runs on every exit from the try block, including the exception path.
			PvcsUtility.setMouseCursorToArrow();
		}
	}

	/**
	 * Returns true if there are any unsaved changes.
	 */
	protected boolean thereAreUnsavedChanges()
	{
		// Only the name field counts; text in the restrict-by field alone does not trigger the
		// discard prompt.
		boolean unSavedChanges = !m_tfPrivilegeSetName.getText()
				.equals("");
		return unSavedChanges;
	}

	private void setupRequiredFields()
	{
		// the Create button should be disabled when the dialog comes up
		Vector requiredFields = new Vector(1);
		requiredFields.addElement(m_tfPrivilegeSetName);
		initRequiredFields(requiredFields);
		// Starts disabled because the name field is empty when the dialog opens.
		m_createPrivilegeSetButton.setEnabled(false);
	}

	private void addPrivilegeSetsToTree()
	{
		// Each name is resolved to its PrivilegeSetInfo, because the tree is filled with info
		// objects, not names.
		Enumeration availablePrivilegeSets = m_configureSecurity
				.getPrivilegeSets();
		Vector privilegeSets = new Vector();

		while (availablePrivilegeSets.hasMoreElements())
		{
			String currentPrivilegeSet = (String) availablePrivilegeSets
					.nextElement();
			PrivilegeSetInfo psi = m_configureSecurity
					.getPrivilegeSetInfo(currentPrivilegeSet);
			privilegeSets.addElement(psi);
		}

		m_privilegesPanel.setPrivilegeSets(privilegeSets);
	}

	/**
	 * Initializes the widgets of the dialog.
	 */
	public void init()
	{
		// The form is appended before any getComponent call, because the widgets are looked up by
		// this form id.
		m_controlView = (Container) appendView(CREATE_PRIVILEGE_SET_DIALOG_FORM,
				I18n.getStr(this, "GeneralTabLabel", "General"),
				I18n.getStr(this, "CreatePrivilegeSetGeneralForm",
						"pvcs.vm.vmgui.forms.CreatePrivilegeSetGeneral"));

		// Register a mapping from widget ids to help context ids for each form
		// in this dialog.
		registerHelpIds(HELP_ID_LIST);

		// Retrieve and configure the widgets.
		m_tfPrivilegeSetName = (TextField) getComponent(
				CREATE_PRIVILEGE_SET_DIALOG_FORM,
				"PRIVILEGE_SET_NAME_EDIT");
		m_privilegesPanel = (PrivilegeTreeControlPanel) getComponent(
				CREATE_PRIVILEGE_SET_DIALOG_FORM,
				"PRIVILEGE_SET_PANEL");
		// Needs m_privilegesPanel from the lookup just above.
		addPrivilegeSetsToTree();
		m_restrictByEdit = (TextField) getComponent(
				CREATE_PRIVILEGE_SET_DIALOG_FORM,
				"RESTRICT_BY_EDIT");
		
		m_browsePromoGroupsButton = (Button) getComponent(
				CREATE_PRIVILEGE_SET_DIALOG_FORM,
				"PROMOTION_GROUP_BROWSE");
		
		  m_browsePromoGroupsButton.addActionListener(
      		    new ActionListener() 
      		    {
      			      // Handler for the button that manually chooses promotion groups
      		        public void actionPerformed(ActionEvent ae) 
   			        {
   			        
                //get the available promo groups and activate the promo groups browse dialog
			        BrowsePromotionGroupsCmdOptions browsePromoCmdOptions = new BrowsePromotionGroupsCmdOptions();
			        // A null result leaves the browse options without entries, but the browse
			        // dialog still opens.
			        Vector promoGroups = VmGuiPromotionModelReader.readAllGroups();
			        if(promoGroups != null)
                browsePromoCmdOptions.setPromotionModelEntries(promoGroups);
              browsePromoCmdOptions.setMultiple(true);   
    			    browsePromoCmdOptions.setLabel(I18n.getStr(this,
                    "BROWSE_MULTIPLE_PROMO_GROUPS_LABEL", "Promotion Groups:"));
              browsePromoCmdOptions.setDialogTitle(I18n.getStr(this,
                    "BROWSE_MULTIPLE_PROMO_GROUPS", "Select one or more promotion groups"));
                     
              VmGuiBrowsePromotionGroupsDialog browsePromotionGroupsDlg = new VmGuiBrowsePromotionGroupsDialog(browsePromoCmdOptions);
              // The field is changed only when doModal returns 0; any other result leaves the
              // restrict-by text untouched.
              if(browsePromotionGroupsDlg.doModal() == 0)
              {
                String promotionGroupsAsString;
                Vector pgSelection = browsePromoCmdOptions.getSelectedItems();
                // An empty or null selection clears the field instead of keeping the old text.
                if((pgSelection != null) && (pgSelection.size() > 0))
                {
                  CommaSeparatedStringList promoGroups2 = new CommaSeparatedStringList(pgSelection);
                  promotionGroupsAsString = promoGroups2.toString();
                }
                else
                {
                  promotionGroupsAsString = new String();
                }
                // Replaces any typed text rather than appending to it.
                PvcsUtility.setText(m_restrictByEdit,promotionGroupsAsString);
                FocusChanger.requestFocus(m_restrictByEdit);
              }
   					}});		
		

		// Must follow the lookup of m_tfPrivilegeSetName, which is the field being registered as
		// required.
		setupRequiredFields();
		FocusChanger.requestFocus(m_tfPrivilegeSetName);
		// Do the default processing.
		super.init();
	}
}
