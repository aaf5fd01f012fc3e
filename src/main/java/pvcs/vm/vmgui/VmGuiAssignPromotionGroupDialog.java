package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.vm.param.AssignToPromoGroupCmdOptions;

/**
 * Dialog with a General tab and a Selected Files tab for assigning a promotion group to the
 * selected items.
 */
public class VmGuiAssignPromotionGroupDialog extends EntityTreeDialog implements AssignPromotionGroupForm
{
	protected AssignToPromoGroupCmdOptions	m_options;
	protected PvcsSelectionSet 				m_selectionSet;

	protected Container m_generalView;
	protected Container m_filesView;

	protected List m_promoGroupLb;
	protected TextField m_assignGroupToEdit;
	protected Button m_promoGroupBtn;

	// The string to put in the edit box if there are no revisions to select in the browse.
	private String m_nullRevisionString;

    private Checkbox m_recursiveCB;
	private boolean  m_supportsRecursion;

	protected static final String ASSIGN_PROMOGROUP_GENERAL_TAB_FORM = "AssignPromotionGroup";
	protected static final String FILES_TAB_FORM = "Files";

	protected static final String DIALOG_NAME = "VmGuiAssignPromotionGroupDialog";

	protected static final String ASSIGN_TO_CLICK = "assignToClick";
	public static final HelpIdContainer[] HELP_ID_LIST =
	{
		new HelpIdContainer(ASSIGN_PROMOGROUP_GENERAL_TAB_FORM, AssignPromotionGroupForm.HELPIDS),
		new HelpIdContainer(FILES_TAB_FORM, FilesForm.HELPIDS),
	};

	/**
	 * Override of newTabSelected() that tells us when the tab switches and gives
	 * us a chance to do special actions based on which tab we're going to. 
	 */
	public void newTabSelected()
	{
		// Set focus to the proper field on the General tab
		if(currentView() == m_generalView)
		{
			// Focus moves to the promotion group list each time the General tab is selected.
			FocusChanger.requestFocus(m_promoGroupLb);
		}

		super.newTabSelected();
	}

	public VmGuiAssignPromotionGroupDialog( AssignToPromoGroupCmdOptions options, PvcsSelectionSet selectionSet )
	{
		this( PvcsFocus.getActiveFrame(), options, selectionSet );
	}

	public VmGuiAssignPromotionGroupDialog(Frame parentFrame, AssignToPromoGroupCmdOptions options, PvcsSelectionSet selectionSet)
	{
		 super(parentFrame);
		 setTitle( VmGuiSelectionHelper.getDialogTitle(selectionSet,I18n.getStr( this, "ASSIGN_PROMOGROUP_DIALOG_TITLE", "Assign Promotion Group to" ) ));
		 setName( DIALOG_NAME );
		 m_options = options;
		 m_selectionSet = selectionSet;

		 // Placeholder shown when no revision is set; getOptions maps this exact text back to
		 // null.
		 m_nullRevisionString = I18n.getStr( this, "NULL_REVISION_STRING", "[Default Revision]");

		 initDialog();
	}

	/**
	*  Executes when the OK button is pressed by the user..
	*	Sets any data members on the CommandOptions so they can be used by
	* 	CmdSets to complete the functionality of the Command
	*/
	protected boolean onOK()
	{
		getOptions( m_options );

		return super.onOK();
	}

	/**
	*  Executes any special logic unique to this dialog when an option
	*	in a form is clicked.
	*
	*	@param optionName the name of the radio or check box which was clicked.
	*	@param isClicked   a boolean indicating if the box was checked or not.
	*/
	protected void onOptionClick( String optionName, boolean isClicked )
	{
        if (optionName.equals("RECURSIVE_CB"))
        {
            // Checking the recursive box shows a file tree of the selection; clearing it shows
            // only the direct contents.
            initEntityTree(m_selectionSet.getSelections(), (isClicked ?
            	PvcsEntityHelper.SELECTED_FILE_TREE_HELPER :
                PvcsEntityHelper.CONTENTS_GRID_HELPER), FILES_TAB_FORM,
                    "FILES_TREE");
        }
	}

	protected void init()
	{
		m_generalView = (Container) appendView( ASSIGN_PROMOGROUP_GENERAL_TAB_FORM,
			I18n.getStr( this, "GeneralTabLabel", "General" ), I18n.getStr( this, "AssignPromotionGroupForm", "pvcs.vm.vmgui.forms.AssignPromotionGroup" ) );

		// Append files tab to have been selected subprojects or archives
		m_filesView = (Container) appendView( FILES_TAB_FORM, I18n.getStr(this, "FilesTabLabel", "Selected Files"),
			I18n.getStr( this, "FilesTabForm", "pvcs.suite.gui.forms.Files" ) );


		// Register the help ids
		registerHelpIds( HELP_ID_LIST );

		m_promoGroupLb = (List) getComponent( ASSIGN_PROMOGROUP_GENERAL_TAB_FORM, "PROMOGROUP_LB" );
		// Assign to edit
		m_assignGroupToEdit = (TextField) getComponent( ASSIGN_PROMOGROUP_GENERAL_TAB_FORM, "ASSIGN_TO_EDIT" );

		// Browse Button
		m_promoGroupBtn = (Button) getComponent( ASSIGN_PROMOGROUP_GENERAL_TAB_FORM, "PROMOGROUP_BROWSE" );
		m_promoGroupBtn.setActionCommand( ASSIGN_TO_CLICK );

		// Set the other actionCommands.
		((Button) getComponent(FILES_TAB_FORM, "PROPERTIES_BUTTON")).setActionCommand("propertiesClick");

		// Initialize the values based on the options.
		setDefaultValues( m_generalView );
		// The Files tab is filled after the General tab because it reads m_recursiveCB and
		// m_supportsRecursion, which the General tab sets.
		setDefaultValues( m_filesView );

		super.init();
	}

	public void getOptions(AssignToPromoGroupCmdOptions options)
	{
		//Promotion group
		options.setPromotionGroup( m_promoGroupLb.getSelectedItem() );

		// Assign 'From' value. Look for null revision
		String revision = m_assignGroupToEdit.getText();
		// Text equal to the placeholder means no revision, so the command uses its default.
		if (revision.equals(m_nullRevisionString)) revision = null;

		options.setRevision( revision );

		// If Group Already Exists options
		Choice ifGroupExistsChoice = (Choice) getComponent( ASSIGN_PROMOGROUP_GENERAL_TAB_FORM, "IF_GROUP_EXISTS_CHOICE" );
		// The choice order is the reverse of the option value: index 0 gives 2, index 1 gives 1,
		// index 2 gives 0. The same mapping is reversed in initializeGeneralTab.
		switch( ifGroupExistsChoice.getSelectedIndex() )
		{
			case 0:	options.setOkToReplaceOtherRevision( 2 ); break;
			case 1: options.setOkToReplaceOtherRevision( 1 ); break;
			case 2: options.setOkToReplaceOtherRevision( 0 ); break;
			default: break;
		}

		// The checkbox state is stored even when the checkbox is hidden because recursion is not
		// supported.
		options.setRecursive( m_recursiveCB.getState() );

		// Set the default promotion group for this session so it's used as the default whenever we need to
		// 	use/specify/set the promotion group.
		VmDlgCmdSet.c_defaultPromotionGroup = options.getPromotionGroup();
	}

	// Lets the user browse for the revision, label or group to assign the promotion group from.
	public void assignToClick()
	{
		RevLabelGroupBrowseCmdOptions cmdOpts = new RevLabelGroupBrowseCmdOptions();

		// Do the "SingleSelection" stuff
		cmdOpts.setSingleSelection(true);

		// Set Browse type for revisions.
		cmdOpts.setBrowseType(7);

		RevLabelGroupBrowseDialog revisionBrowseDlg = new RevLabelGroupBrowseDialog(cmdOpts, m_selectionSet);
		int retCode = revisionBrowseDlg.doModal();
		// A return code of 0 means the browse was confirmed; cancelling leaves both the field and
		// the resolve mode untouched.
		if (retCode == 0)
		{	// Only if they didn't cancel
			TextField assignToField = (TextField) getComponent( ASSIGN_PROMOGROUP_GENERAL_TAB_FORM, "ASSIGN_TO_EDIT" );
			
			// Set the other options based on what they just picked.
			switch(cmdOpts.getBrowseType())
			{
				case 1:
					m_options.setResolveVersionOrGroup(7);
					break;
				case 2:
					m_options.setResolveVersionOrGroup(8);
					break;
				case 4:
					m_options.setResolveVersionOrGroup(9);
					break;
				default: 
					m_options.setResolveVersionOrGroup(0);
					break;
			}
			
			PvcsUtility.setText( assignToField, cmdOpts.getSelectedNames() );
		}
	}

	public void propertiesClick()
	{
		showPropertiesDialog();
	}

	private void setDefaultValues( Container panel )
	{
		if (m_options == null)
		{
			// Don't try to do anything if we haven't set the options correctly.
			return;
		}

		// Initialize the tabs based on type.
		if( panel.getName().equals(ASSIGN_PROMOGROUP_GENERAL_TAB_FORM) )
		{
			initializeGeneralTab(m_options, panel);
		}
		else
		{
			// Init the files taB
			boolean expand = (m_supportsRecursion ? m_recursiveCB.getState() : true);
			
			initEntityTree(m_selectionSet.getSelections(), (expand ?
				PvcsEntityHelper.SELECTED_FILE_TREE_HELPER :
            	PvcsEntityHelper.CONTENTS_GRID_HELPER), FILES_TAB_FORM,
                		"FILES_TREE");
		}
	}

	/**
	 * Fills the General tab controls from the given options.
	 */
	private void initializeGeneralTab( AssignToPromoGroupCmdOptions options, Container panel ) throws IllegalArgumentException
	{
		// Fill the Promotion group list box.
		Vector promoGroups = VmGuiPromotionModelReader.readAllGroups();
		// A null group list leaves the list box empty.
		if( promoGroups != null)
		{
			for( int i = 0; i < promoGroups.size(); i ++ )
			{
				m_promoGroupLb.add( (String) promoGroups.elementAt(i) );
			}
		}

		// assign the first item from the list
		m_promoGroupLb.select( 0 );

		// Assign version/revision
		String assignVersionOrRevision = null;
		assignVersionOrRevision = options.getRevision();
		if ((assignVersionOrRevision == null) || (assignVersionOrRevision.length() == 0))
		{
		    assignVersionOrRevision = m_nullRevisionString;
		}

		m_assignGroupToEdit.setText( assignVersionOrRevision );

		// If promo Group exists
		Choice ifGroupExistsChoice = (Choice) getComponent( ASSIGN_PROMOGROUP_GENERAL_TAB_FORM, "IF_GROUP_EXISTS_CHOICE" );
		switch( options.getOkToReplaceOtherRevision() )
		{
			case 0: ifGroupExistsChoice.select(2); break;
			case 1: ifGroupExistsChoice.select(1); break;
			case 2: ifGroupExistsChoice.select(0); break;
			default: break;
		}
		
        m_recursiveCB = (Checkbox) getComponent(ASSIGN_PROMOGROUP_GENERAL_TAB_FORM, "RECURSIVE_CB");
        m_recursiveCB.setState(options.getRecursive());
		// Whether the selection supports recursion decides both the checkbox's visibility and how
		// the Files tab tree is built.
		m_supportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursiveCB);

		if(!m_supportsRecursion)
			m_recursiveCB.setVisible(false);
	}
}
