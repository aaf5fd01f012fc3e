/*
 * Dialog for assigning a version label to the current selection. The General tab holds the label,
 * the revision to assign to, what to do if the label already exists, and the floating and
 * recursive settings. The Selected Files tab shows the selection as a tree or a grid. init fills
 * the General tab first because that sets m_recursiveCB and m_supportsRecursion, which the Files
 * tab reads when it picks its helper. On OK, getOptions validates the form and writes it back into
 * the same options object; a validation failure keeps the dialog open.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.vm.VersionedItem;
import pvcs.vm.param.AssignVersionLabelCmdOptions;

public class VmGuiAssignVersionLabelDialog extends EntityTreeDialog implements AssignVersionLabelGeneralForm
{

	/**
	 * Read to fill the form and written back by getOptions on OK, so the caller's object is
	 * changed in place.
	 */
	private AssignVersionLabelCmdOptions m_options;
	private PvcsSelectionSet m_selectionSet;

	private Container m_generalView;
	private Container m_filesView;
	/**
	 * Localized placeholder shown in Assign To when no revision is set; getOptions turns it back
	 * into null, so "no revision" survives the round trip through the text field.
	 */
	private String m_nullRevisionString;
	/**
	 * Assigned only in initializeGeneralTab, so it stays null when m_options is null.
	 */
	private Checkbox m_recursiveCB;
	/**
	 * When false the recursive checkbox is hidden and the Files tab always uses the tree helper.
	 */
	private boolean m_supportsRecursion;

//-----------------------------------------------------------------------------

	private static final String ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM = "AssignVersionLabelGeneral";
    private static final String FILES_TAB_FORM = "Files";

    private static final String DIALOG_NAME = "VmGuiAssignVersionLabelDialog";

	/**
	 * Links each tab form name to its help ids; init registers this list after both views exist.
	 */
	public static final HelpIdContainer[] HELP_ID_LIST =
	{
		new HelpIdContainer(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, AssignVersionLabelGeneralForm.HELPIDS),
        new HelpIdContainer(FILES_TAB_FORM, FilesForm.HELPIDS)
	};

//-----------------------------------------------------------------------------

	public VmGuiAssignVersionLabelDialog(PvcsDialogListener listener, String browserName, AssignVersionLabelCmdOptions options, PvcsSelectionSet selectionSet)
	{
		// Uses the currently active frame as the owner.
		this(PvcsFocus.getActiveFrame(), listener, browserName, options, selectionSet);
	}

// -----------------------------------------------------------------------------

    public VmGuiAssignVersionLabelDialog(Frame owner, PvcsDialogListener listener, String browserName, AssignVersionLabelCmdOptions options, PvcsSelectionSet selectionSet)
	{
		super(owner, listener, browserName);

		// Title is the localized prefix combined with text derived from the selection set.
		setTitle(VmGuiSelectionHelper.getDialogTitle(selectionSet,I18n.getStr(this, "ASSIGN_VERSION_LABEL_DIALOG_TITLE", "Assign Version Label to")));
		setName(DIALOG_NAME);
		m_options = options;
		m_selectionSet = selectionSet;

		// Must be set before initDialog, because filling the General tab reads it.
		m_nullRevisionString = I18n.getStr(this, "NULL_REVISION_STRING", "[Default Revision]");

		initDialog();

	}

//-----------------------------------------------------------------------------

    protected void init()
	{

		m_generalView = (Container) appendView(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, 
			I18n.getStr(this,"GeneralTabLabel","General"), 
			I18n.getStr(this,"AssignVersionLabelGeneralForm","pvcs.vm.vmgui.forms.AssignVersionLabelGeneral")
		);
        // Runs before the Files view is built, because that view's defaults read the recursion
        // state set here.
        setDefaultValues(m_generalView);

		m_filesView = (Container) appendView(FILES_TAB_FORM, 
			I18n.getStr(this,"FilesTabLabel","Selected Files"),
			I18n.getStr(this,"FilesTabForm","pvcs.suite.gui.forms.Files")
		);

		registerHelpIds(HELP_ID_LIST);

		// The action command strings match the handler method names revisionBrowseClick and
		// propertiesClick.
		Button button = (Button)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM,"ASSIGN_TO_BROWSE");
		button.setActionCommand("revisionBrowseClick");

		button = (Button)getComponent(FILES_TAB_FORM,"PROPERTIES_BUTTON");
		button.setActionCommand("propertiesClick");

		// Reads m_options.getVersionLabel(), so it relies on non-null options.
		setupRequiredFields();
		setDefaultValues(m_filesView);

		super.init();

	}

//-----------------------------------------------------------------------------

    /**
     * This method is called when a tab is selected
     * It sets focus on the edit field on the general tab
	 */
	public void newTabSelected()
	{

		// If the "general" tab view has been selected, set focus to the 
		// version-to-assign label edit field and select the whole string.
		if(currentView() == m_generalView )
		{
			// Selecting all text lets typing replace the current label at once.
			TextField field = (TextField)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT");
			FocusChanger.requestFocus(field);
			field.selectAll();
		}

		super.newTabSelected();

	}

// -----------------------------------------------------------------------------

	/*
	 * This is called when the "Properties" button is clicked
	 */
	public void propertiesClick()
	{
		showPropertiesDialog();
	}

// -----------------------------------------------------------------------------

    // Called when the "Browse.." button is clicked
	public void revisionBrowseClick()
	{

		// Fill in a Browse-for-Revision dialog
		RevLabelGroupBrowseCmdOptions options = new RevLabelGroupBrowseCmdOptions();
		// Only one name can be picked, and the browse type starts at 7; the browse dialog may
		// change it.
		options.setSingleSelection(true);
		options.setBrowseType(7);
		RevLabelGroupBrowseDialog dlg = new RevLabelGroupBrowseDialog(options, m_selectionSet);

		// Launch the dialog
		if(dlg.doModal() == 0)
		{
			// Put the results into the display field
			TextField field = (TextField)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, "ASSIGN_TO_EDIT");	
			// Runs only when doModal returned 0. The browse type read back picks the resolve code:
			// 1 gives 7, 2 gives 8, 4 gives 9, and any other value gives 0.
			switch(options.getBrowseType())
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

			// The chosen names replace the Assign To text, including the placeholder.
			PvcsUtility.setText(field, options.getSelectedNames());
	
		}
	}

// -----------------------------------------------------------------------------

    /*
     * Called when OK button is clicked.
	 * Returns true if we can dismiss the dialog, false if options are invalid
	 */
	protected boolean onOK()
	{
		// Validate and get everything from the form
		if(!getOptions(m_options)) 
		{
			// Returning without calling super.onOK keeps the dialog open.
			return false;
		}
		return super.onOK();
	}

// -----------------------------------------------------------------------------

	public boolean getOptions(AssignVersionLabelCmdOptions options) 
	{
		
		// Get entered label and validate it
		String text = ((TextField)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT")).getText().trim();
		// A null message means the label is acceptable; the label is trimmed first, so " REL1 " is
		// checked and stored as "REL1".
		String errorMsg = VersionedItem.getInvalidLabelMessage(text);
		if(errorMsg != null)
		{
			MsgProcessor.getMsgProcessor().show(errorMsg,MsgProcessor.ERROR);
			// Returns before any option is set, so an invalid label leaves the options object
			// unchanged.
			return false;
		}
		options.setVersionLabel(text);

		// Get the assign-to info
		text = ((TextField)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, "ASSIGN_TO_EDIT")).getText();
		// This field is not trimmed. Only an empty string or the exact placeholder becomes null,
		// meaning no revision.
		if ((text.length() == 0) || (text.equals(m_nullRevisionString)))
			text = null;
		options.setRevision(text);

		// Get the setting for moving an existing label
		Choice choice = (Choice)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, "IF_LABEL_EXISTS_CHOICE");
		// Reverses the mapping in initializeGeneralTab: index 0 gives 2, 1 gives 1, and 2 gives 0.
		// Any other index leaves the previous value in place.
		switch( choice.getSelectedIndex() )
		{
			// Yes and restrict to files already labeled
			case 0:
				options.setOkToMoveExistingLabel(2);
				break;

			// Yes, anywhere
			case 1:
				options.setOkToMoveExistingLabel(1);
				break;

			// No
			case 2:
				options.setOkToMoveExistingLabel(0);
				break;
		}

		// Get the makeFloating checkbox value
		options.setMakeFloating(((Checkbox)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, "FLOATING_LABEL_CB")).getState());
		// Read even when the checkbox is hidden; it then still holds the value loaded from the
		// options.
		options.setRecursive(m_recursiveCB.getState());

		return true;
	}

// -----------------------------------------------------------------------------

	private void setDefaultValues(Container view)
	{

		// With null options neither tab is filled and the Files tree is not built.
		if(m_options != null)
		{
			// The tab is chosen by the container's name, which must equal the form name.
			if (view.getName().equals(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM))
			{
				initializeGeneralTab(m_options);
			}
			else
			{
                // Defaults to true, so an unsupported selection always gets the selected-file tree
                // helper.
                boolean recursive = true;
                if (m_supportsRecursion)
                    recursive = m_recursiveCB.getState();
				initEntityTree(m_selectionSet.getSelections(), 
							   recursive ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER,
                               FILES_TAB_FORM,
                               "FILES_TREE");
			}

		}
	}

// =============================================================================

	private void initializeGeneralTab(AssignVersionLabelCmdOptions options) 
	{

		// Show the version label
		((TextField)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT")).setText(options.getVersionLabel());

		// Fill in the Assign To field (if it's null or empty, use our string instead)
		String text = options.getRevision();
		// Both null and empty show the placeholder, and getOptions turns either back into null.
		if((text == null) || (text.length() == 0))
			text = m_nullRevisionString;
		((TextField)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, "ASSIGN_TO_EDIT")).setText(text);

		// Initialize the "Move" setting
		Choice choice = (Choice)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, "IF_LABEL_EXISTS_CHOICE");
		// Maps stored values to choice indexes: 2 to 0, 1 to 1, 0 to 2. Other values leave the
		// form's default choice.
		switch(options.getOkToMoveExistingLabel())
		{
			case 2:
				choice.select(0);
				break;
			case 1:
				choice.select(1);
				break;
			case 0:
				choice.select(2);
				break;
		}

		// Get the "makeFloating" option and initialize
		Checkbox cb = (Checkbox)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, "FLOATING_LABEL_CB");
		cb.setState(options.getMakeFloating()); 

		// Stored in a field because getOptions, setDefaultValues and onOptionClick all read it
		// later.
		m_recursiveCB = (Checkbox)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM,"RECURSIVE_CB");
		m_recursiveCB.setState(options.getRecursive());
        // When the selection cannot recurse, the checkbox is hidden rather than disabled.
        m_supportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursiveCB);
        if (!m_supportsRecursion)
            m_recursiveCB.setVisible(false);

    }

// -----------------------------------------------------------------------------

	private void setupRequiredFields()
	{
		Vector fields = new Vector();
  		fields.addElement((TextField)getComponent(ASSIGN_VERSION_LABEL_GENERAL_TAB_FORM, "VERSION_LABEL_EDIT"));
		// Registers the label field as required.
		initRequiredFields(fields);

		// disable the ok button if nothing is filled in
		if(m_options.getVersionLabel().length() == 0)
		{
			// Starts disabled when there is no initial label.
			m_okButton.setEnabled(false);
		}
	}

//-----------------------------------------------------------------------------

    protected void onOptionClick(String name, boolean state)
    {
        // Toggling the recursive checkbox rebuilds the Files tab at once: checked gives the tree
        // helper, unchecked the contents grid.
        if (name.equals("RECURSIVE_CB"))
        {
			initEntityTree(m_selectionSet.getSelections(), 
						   state ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER,
                           FILES_TAB_FORM,
                           "FILES_TREE");
        }

    }

// -----------------------------------------------------------------------------

}
