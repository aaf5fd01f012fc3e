/*
 * Collects archive attribute changes from a tabbed dialog and writes them into a
 * ModifyArchivesCmdOptions object when OK is pressed. The dialog has three attribute tabs
 * (general, advanced, masking) and a files tab. All four tabs are built in init, which looks up
 * each control by form name and control name and disables controls the first selected entity lacks
 * privileges for. In onOK, each control is translated in a fixed order. A drop-down or radio group
 * left at index 0 leaves its option untouched. Any invalid numeric field or oversized access list
 * makes onOK return false before the superclass is called.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.TextField;
import java.util.Vector;

import javax.swing.JOptionPane;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.CheckBoxItemAdaptor;
import pvcs.gui.CheckBoxList;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.gui.TreeItemAdaptor;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ImageCache;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.BrowseUsersCmdOptions;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsBrowseUsersDialog;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.DelimitedStringList;
import pvcs.vm.param.AccessListFlags;
import pvcs.vm.param.ColumnMask;
import pvcs.vm.param.ColumnRenum;
import pvcs.vm.param.ModifyArchivesCmdOptions;
import pvcs.vm.param.VmPrivileges;

//************************************************************************
//Class - VmGuiArchiveAttributesDialog.java
//************************************************************************
//Create new dialog to modify archive attributes.
//************************************************************************
public class VmGuiArchiveAttributesDialog extends EntityTreeDialog 
implements ArchiveAttributesGeneralForm, ArchiveAttributesAdvancedForm,
ArchiveAttributesMaskingForm
{
	/**
	 * Indexes for the yes/no drop-downs; index 0 means no change, and getOptionYesOrNo turns these
	 * indexes into option values.
	 */
	static protected final int CHOICE_NO_CHANGE = 0;
	static protected final int CHOICE_YES = 1;
	static protected final int CHOICE_NO = 2;
	
	/**
	 * Index values for the other drop-downs and radio groups; each set starts at 1 because
	 * selection 0 falls to the default case in the switches and leaves the option untouched.
	 */
	static protected final int CHOICE_MODIFY = 1;
	static protected final int CHOICE_DELETE = 2;
	static protected final int CHOICE_VARIABLE = 1;
	static protected final int CHOICE_FIXED = 2;
	static protected final int CHOICE_MODIFY_ACCESS = 1;
	static protected final int CHOICE_APPEND_ACCESS = 2;
	static protected final int CHOICE_DELETE_ACCESS = 3;
	static protected final int CHOICE_NO_MASKING = 1;
	static protected final int CHOICE_COBOL_MASKING = 2;
	static protected final int CHOICE_MASK_RANGES = 3;
	static protected final int CHOICE_NO_RENUMBERING = 1;
	static protected final int CHOICE_COBOL_RENUMBERING = 2;
	static protected final int CHOICE_RENUMBER = 3;
	
	static protected final String DIALOG_NAME = "VmGuiArchiveAttributesDialog";
	static protected final String GENERAL_FORM = "ArchiveAttributesGeneral";
	/**
	 * Each form class name is read through I18n with the shown class name as default, so a
	 * resource entry can substitute a different form class.
	 */
	static protected final String GENERAL_FORM_CLASS = I18n.getStr(
		VmGuiArchiveAttributesDialog.class, "ArchiveAttributesGeneralForm",
		"pvcs.vm.vmgui.forms.ArchiveAttributesGeneral");

	static protected final String ADVANCED_FORM = "ArchiveAttributesAdvanced";
	static protected final String ADVANCED_FORM_CLASS = I18n.getStr(
		VmGuiArchiveAttributesDialog.class, "ArchiveAttributesAdvancedForm",
		"pvcs.vm.vmgui.forms.ArchiveAttributesAdvanced");
	static protected final String MASKING_FORM = "ArchiveAttributesMasking";
	static protected final String MASKING_FORM_CLASS = I18n.getStr(
		VmGuiArchiveAttributesDialog.class, "ArchiveAttributesMaskingForm",
		"pvcs.vm.vmgui.forms.ArchiveAttributesMasking");
	static protected final String FILES_TAB_FORM = "Files";
	
	/**
	 * Each string is the name of a public handler method below, as is "propertiesClick" used for
	 * the files tab button.
	 */
	static protected final String BROWSE_OWNER_BUTTON_CMD = "browseOwnerClick";
	static protected final String BROWSE_ACCESS_BUTTON_CMD = "browseAccessClick";
	
	/**
	 * Loaded once for the class and used as the heading icons in the users-and-groups checklist
	 * built by showBrowseUsersAndGroupsDialog.
	 */
	static protected Image m_groupImage = ImageCache.getImage("accessdb_group.gif");
	static protected Image m_userImage = ImageCache.getImage("accessdb_user.gif");

	/**
	 * Pairs each tab name with its help ids; init registers this list after all four views have
	 * been created.
	 */
	public static final HelpIdContainer[] HELP_ID_LIST = 
	{
		new HelpIdContainer(GENERAL_FORM, ArchiveAttributesGeneralForm.HELPIDS),
		new HelpIdContainer(ADVANCED_FORM, ArchiveAttributesAdvancedForm.HELPIDS),
		new HelpIdContainer(MASKING_FORM, ArchiveAttributesMaskingForm.HELPIDS),
		new HelpIdContainer(FILES_TAB_FORM, FilesForm.HELPIDS)
	};
	
	/**
	 * m_options is filled in by onOK, and m_currentEntity, the first selection, is the only entity
	 * whose privileges are checked in init.
	 */
	protected ModifyArchivesCmdOptions m_options;
	protected PvcsSelectionSet m_selectionSet;
	protected Container m_generalView;
	protected Container m_advancedView;
	protected Container m_maskingView;
	protected Container m_filesView;
	protected PvcsEntity m_currentEntity;

	protected Choice m_exclusiveLockChoice = null;
	protected Choice m_expandKeywordsChoice = null;
	protected Choice m_commentModifyChoice = null;
	protected TextField m_commentPrefixField = null;
	protected Choice m_writeProtectChoice = null;
	protected Choice m_storeDeltaChoice = null;
	protected Checkbox m_recursive;
    /**
     * Set in init; when false, the checkbox is hidden, onOK leaves the recursive option alone, and
     * the file tree is built as the recursive tree.
     */
    protected boolean m_supportsRecursion;

	protected Choice m_newlineModifyChoice = null;
	protected TextField m_newlineCharField = null;
	protected Choice m_translateChoice = null;
	protected Choice m_ownerModifyChoice = null;
	protected TextField m_ownerEdit = null;
	protected Button m_ownerBrowse = null;
	protected Choice m_accessModifyChoice = null;
	protected TextField m_accessListEdit = null;
	protected Button m_accessListBrowse = null;
	protected Choice m_recordLengthChoice = null;
	protected TextField m_recordLengthEdit = null;

	protected Checkbox m_noChangeMaskingRB = null;
	protected Checkbox m_noMaskingRB = null;
	protected Checkbox m_cobolMaskingRB = null;
	protected Checkbox m_maskRangesRB = null;
	protected TextField m_maskRangesField = null;

	protected Checkbox m_noChangeRenumberingRB = null;
	protected Checkbox m_noRenumberingRB = null;
	protected Checkbox m_cobolRenumberingRB = null;
	protected Checkbox m_changeRenumberingRB = null;
	protected TextField m_startLineField = null;
	protected TextField m_lineIncrementField = null;
	protected TextField m_fromColumnField = null;
	protected TextField m_toColumnField = null;

	/**
	 * Class constructor - uses the active frame as parent.
	 * 
	 * @param	options the instance of the ModifyArchivesCmdOptions object
	 * 	to encapsulates the command parameters and flags.
	 * @param	selectionSet the instance of the PvcsSelectionSet object to
	 * 	encapsulates the command selected objects (Project or Archives).
	 */
	public VmGuiArchiveAttributesDialog(ModifyArchivesCmdOptions options,
	PvcsSelectionSet selectionSet)
	{
		// Delegates to the full constructor, using whichever frame PvcsFocus reports as active as
		// the parent.
		this(PvcsFocus.getActiveFrame(), options, selectionSet);
	}

	/**
	 * Class constructor.
	 * 
	 * @param	frame the parent frame of this dialog.
	 * @param	options the instance of the ModifyArchivesCmdOptions object
	 * 	to encapsulates the command parameters and flags.
	 * @param	selectionSet the instance of the PvcsSelectionSet object to
	 * 	encapsulates the command selected objects (Project or Archives).
	 */
	public VmGuiArchiveAttributesDialog(Frame frame,
	ModifyArchivesCmdOptions options, PvcsSelectionSet selectionSet)
	{
		super(frame);

		// set dialog title 
		
		setTitle(VmGuiSelectionHelper.getDialogTitle(selectionSet,
			I18n.getStr(this, "ARCHIVE_ATTRIBUTES_DIALOG_TITLE",
			"Archive Attributes for")));
		setName(DIALOG_NAME);

		m_options =	options;
		m_selectionSet = selectionSet;
		// Privilege checks in init use only this first selected entity, even when several are
		// selected.
		m_currentEntity = (PvcsEntity)m_selectionSet.getFirst();
		initDialog();
	}

	/**
	 * Applies the dialog settings to the command options.
	 */
	public boolean onOK()
	{
		// Yes/no choices yield 0, 1 or 2 through getOptionYesOrNo and are passed on without
		// checks.
		m_options.setExclusiveLock(
			getOptionYesOrNo(m_exclusiveLockChoice));
		m_options.setExpandKeywords(
			getOptionYesOrNo(m_expandKeywordsChoice));

		// Null means the user kept "no change", so the comment prefix is not touched; an empty
		// string asks for deletion.
		String option = getOptionModifyOrDelete(
			m_commentModifyChoice, m_commentPrefixField);
		if (option != null)
		{
			m_options.setCommentPrefix(option);	
		}

		m_options.setWriteProtect(
			getOptionYesOrNo(m_writeProtectChoice));
		m_options.setStoreDeltas(
			getOptionYesOrNo(m_storeDeltaChoice));

		// A hidden checkbox means the selection does not support recursion, so the recursive flag
		// already in the options is kept.
		if (m_recursive.isVisible())
		{
			m_options.setRecursive(m_recursive.getState());
		}

		option = getOptionModifyOrDelete(
			m_newlineModifyChoice, m_newlineCharField);
		if (option != null)
		{
			m_options.setNewlineField(option);	
		}

		m_options.setTranslateEol(
			getOptionYesOrNo(m_translateChoice));

		option = getOptionModifyOrDelete(
			m_ownerModifyChoice, m_ownerEdit);
		if (option != null)
		{
			m_options.setOwner(option);	
		}

		// Both helpers show their own message and return false; options set above are already
		// written to m_options when that happens.
		if (!setOptionAccessList())
			return false;		
		if (!setOptionRecordLength())
			return false;		

		// No masking passes a null string, COBOL masking a ColumnMask(true), and ranges go through
		// ColumnMaskParser, which returns null on bad syntax.
		switch (getRbGroupSelection("MASKING_CBG"))
		{
		case CHOICE_NO_MASKING:			
			m_options.setColumnMask((String)null);
			break;
		
		case CHOICE_COBOL_MASKING:			
			m_options.setColumnMask(new ColumnMask(true));
			break;
		
		case CHOICE_MASK_RANGES:
			ColumnMask columnMask = ColumnMaskParser.parseRange(
				m_maskRangesField.getText());			
			if (columnMask == null)
			{
				MsgProcessor.getMsgProcessor().show(I18n.getStr(this,
					"INVALID_COLUMN_MASK_ERROR",
					"Please enter column mask ranges in the " +
					"proper syntax (Click on Help button for more " +
					"details)."), MsgProcessor.ERROR);
				FocusChanger.requestFocus(m_maskRangesField);
				return false;		
			}			
			m_options.setColumnMask(columnMask);

		default:	
			break;		
		}	
		
		// For custom renumbering each of the four fields goes through getInt; the first failing
		// field shows the warning and receives focus, and onOK returns false.
		switch (getRbGroupSelection("RENUMBERING_CBG"))
		{
		case CHOICE_NO_RENUMBERING:			
			m_options.setRenumbering((String)null);
			break;
		
		case CHOICE_COBOL_RENUMBERING:			
			m_options.setRenumbering(new ColumnRenum(true));
			break;
		
		case CHOICE_RENUMBER:
			int argFromColumn = getInt(m_fromColumnField,
				I18n.getStr(this, "START_COLUMN_FIELD", "From Column"));
			if (argFromColumn == -1)
			{
				return false;
			}
			int argToColumn = getInt(m_toColumnField,
				I18n.getStr(this, "END_COLUMN_FIELD", "To Column"));
			if (argToColumn == -1)
			{
				return false;
			}
			int argStartLine = getInt(m_startLineField,
				I18n.getStr(this, "RENUM_FROM_FIELD", "Renumber Start"));
			if (argStartLine == -1)
			{
				return false;
			}
			int argLineIncr = getInt(m_lineIncrementField,
				I18n.getStr(this, "RENUM_BY_FIELD", "Renumber By"));
			if (argLineIncr == -1)
			{
				return false;
			}

			// Arguments are passed in the order from column, to column, start line, line
			// increment.
			m_options.setRenumbering(new ColumnRenum(argFromColumn, 
				argToColumn, argStartLine, argLineIncr));			
			
		default:	
			break;		
		}	
		
		// Reached only when every check above passed.
		return super.onOK();
	}

	/**
	 * Overrides EntityTreeDialog.init()
	 */
	protected void init()
	{
		// The general view is inserted and the others appended, which fixes the tab order:
		// General, Advanced, Masking, Selected Files.
		m_generalView = (Container)insertView(GENERAL_FORM,
			I18n.getStr(this, "GENERAL_TAB", "General"),
			GENERAL_FORM_CLASS);
		m_advancedView = (Container)appendView(ADVANCED_FORM,
			I18n.getStr(this, "ADVANCED_TAB", "Advanced"),
			ADVANCED_FORM_CLASS);
		m_maskingView = (Container)appendView(MASKING_FORM,
			I18n.getStr(this, "MASKING_TAB", "Masking"),
			MASKING_FORM_CLASS);
		m_filesView = (Container)appendView(FILES_TAB_FORM,
			I18n.getStr(this, "FilesTabLabel", "Selected Files"),
			I18n.getStr(this, "FilesTabForm", "pvcs.suite.gui.forms.Files"));
		// Registered only after all four views exist, because each entry names one of the forms.
		registerHelpIds(HELP_ID_LIST);

		// general tab

		m_exclusiveLockChoice = (Choice)getComponent(GENERAL_FORM,
			"EXCLUSIVE_LOCK_CHOICE");
		m_expandKeywordsChoice = (Choice)getComponent(GENERAL_FORM,
			"EXPAND_KEYWORDS_CHOICE");
		m_commentModifyChoice = (Choice)getComponent(GENERAL_FORM,
			"COMMENT_MODIFY_CHOICE");
		m_commentPrefixField = 	(TextField)getComponent(GENERAL_FORM,
			"COMMENT_PREFIX_EDIT");
		m_writeProtectChoice = (Choice)getComponent(GENERAL_FORM,
			"WRITE_PROTECT_CHOICE");
		m_storeDeltaChoice = (Choice)getComponent(GENERAL_FORM,
			"STORE_DELTA_CHOICE");
		m_recursive = (Checkbox)getComponent(GENERAL_FORM,
			"RECURSIVE_CB");
		// The checkbox takes the option's value before the support check, so a hidden box still
		// holds the incoming recursive setting.
		m_recursive.setState(m_options.getRecursive());
        m_supportsRecursion =
            VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursive);
        if (!m_supportsRecursion)
            m_recursive.setVisible(false);
		// onOptionClick handles the RECURSIVE_CB name by rebuilding the file tree with the
		// matching helper.
		m_recursive.addItemListener(this);

		// Without the privilege, only the choice and its label are disabled; the prefix field
		// stays editable, but onOK reads the choice first and ignores the field unless Modify is
		// selected.
		if (!PrivilegeHelper.hasPrivilege(m_currentEntity,
		VmPrivileges.CHANGE_COMMENT_DELIMITER))
		{
			m_commentModifyChoice.setEnabled(false);
			((Label)getComponent(GENERAL_FORM, "COMMENT_PREFIX_LABEL")).
				setEnabled(false);
		}
		
		if (!PrivilegeHelper.hasPrivilege(m_currentEntity,
		VmPrivileges.CHANGE_PROTECTION))
		{
			m_writeProtectChoice.setEnabled(false);
			((Label)getComponent(GENERAL_FORM, "WRITE_PROTECT_LABEL")).
				setEnabled(false);
		}

		// advanced tab

		m_newlineModifyChoice = (Choice)getComponent(ADVANCED_FORM,
			"NEWLINE_MODIFY_CHOICE");
		m_newlineCharField = (TextField)getComponent(ADVANCED_FORM,
			"NEWLINE_CHAR_EDIT");
		m_translateChoice = (Choice)getComponent(ADVANCED_FORM,
			"TRANSLATE_CHOICE");
		m_ownerModifyChoice = (Choice)getComponent(ADVANCED_FORM,
			"OWNER_MODIFY_CHOICE");
		m_ownerEdit = (TextField)getComponent(ADVANCED_FORM,
			"OWNER_EDIT");
		m_ownerBrowse = (Button)getComponent(ADVANCED_FORM,
			"OWNER_BROWSE");
		// Action commands are set here so that button clicks can be matched to browseOwnerClick
		// and browseAccessClick.
		m_ownerBrowse.setActionCommand(BROWSE_OWNER_BUTTON_CMD);
		m_accessModifyChoice = (Choice)getComponent(ADVANCED_FORM,
			"ACCESS_MODIFY_CHOICE");
		m_accessListEdit = (TextField)getComponent(ADVANCED_FORM,
			"NEW_ACCESS_LIST_EDIT");
		m_accessListBrowse = (Button)getComponent(ADVANCED_FORM,
			"NEW_ACCESS_LIST_BROWSE");
		m_accessListBrowse.setActionCommand(BROWSE_ACCESS_BUTTON_CMD);
		m_recordLengthChoice = (Choice)getComponent(ADVANCED_FORM,
			"RECORD_LENGTH_CHOICE");
		m_recordLengthEdit = (TextField)getComponent(ADVANCED_FORM,
			"RECORD_LENGTH_EDIT");

		// Missing access-list privilege disables the choice, the edit field, the browse button and
		// the label together.
		if (!PrivilegeHelper.hasPrivilege(m_currentEntity,
		VmPrivileges.CHANGE_ACCESS_LIST))
		{
			m_accessModifyChoice.setEnabled(false);
			m_accessListEdit.setEnabled(false);
			m_accessListBrowse.setEnabled(false);
			((Label)getComponent(ADVANCED_FORM, "NEW_ACCESS_LIST_LABEL")).
				setEnabled(false);						
		}
		
		if (!PrivilegeHelper.hasPrivilege(m_currentEntity,
		VmPrivileges.CHANGE_OWNER))
		{		
			m_ownerModifyChoice.setEnabled(false);
			m_ownerEdit.setEnabled(false);
			m_ownerBrowse.setEnabled(false);
			((Label)getComponent(ADVANCED_FORM, "OWNER_LABEL")).
				setEnabled(false);						
		}

		// masking tab

		m_noChangeMaskingRB = (Checkbox)getComponent(MASKING_FORM,
			"NO_CHANGE_MASKING_RB");
		m_noMaskingRB = (Checkbox)getComponent(MASKING_FORM,
			"NO_MASKING_RB");
		m_cobolMaskingRB = (Checkbox)getComponent(MASKING_FORM,
			"COBOL_MASKING_RB");
		m_maskRangesRB = (Checkbox)getComponent(MASKING_FORM,
			"MASK_RANGES_RB");
		m_maskRangesField = (TextField)getComponent(MASKING_FORM,
			"MASK_RANGES_EDIT");

		m_noChangeRenumberingRB = (Checkbox)getComponent(MASKING_FORM,
			"NO_CHANGE_RENUMBERING_RB");
		m_noRenumberingRB = (Checkbox)getComponent(MASKING_FORM,
			"NO_RENUMBERING_RB");
		m_cobolRenumberingRB = (Checkbox)getComponent(MASKING_FORM,
			"COBOL_RENUMBERING_RB");
		m_changeRenumberingRB = (Checkbox)getComponent(MASKING_FORM,
			"RENUMBER_RB");
		m_startLineField = (TextField)getComponent(MASKING_FORM,
			"STARTING_LINE_EDIT");
		m_lineIncrementField = (TextField)getComponent(MASKING_FORM,
			"LINE_INCREMENT_EDIT");
		m_fromColumnField = (TextField)getComponent(MASKING_FORM,
			"FROM_COLUMN_EDIT");
		m_toColumnField = (TextField)getComponent(MASKING_FORM,
			"TO_COLUMN_EDIT");

		// Both radio groups start at selection 0, so onOK changes neither masking nor renumbering
		// unless the user picks another button.
		initRbGroup(m_maskingView, "MASKING_CBG", 
			rbMaskingControls, rbMaskingValues);
		setRbGroupSelection("MASKING_CBG", 0);

		initRbGroup(m_maskingView, "RENUMBERING_CBG", 
			rbRenumberingControls, rbRenumberingValues);
		setRbGroupSelection("RENUMBERING_CBG", 0);
		
		// files tab
		
		Button propertiesButton = (Button)getComponent(FILES_TAB_FORM, 
			"PROPERTIES_BUTTON");
		propertiesButton.setActionCommand("propertiesClick");
				
		// If recursion is not supported, the tree is built as the selected-file tree, as though
		// recursive were on; otherwise it follows the incoming option.
		boolean recursive = m_supportsRecursion ?
			m_options.getRecursive() : true;
		initEntityTree(m_selectionSet.getSelections(),
			recursive ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER :
			PvcsEntityHelper.CONTENTS_GRID_HELPER, 
			FILES_TAB_FORM, "FILES_TREE");
		
		// Called last, after every control reference above is set.
		super.init();
	}

	/**
	 * Enables or disables the dependent fields when an option is clicked.
	 */
	protected void onOptionClick(String name, boolean selected)
	{
		// Choosing mask ranges enables its field and moves focus there; the other three masking
		// buttons disable it again.
		if (name.equals("MASK_RANGES_RB"))
		{
			m_maskRangesField.setEnabled(true);	
			FocusChanger.requestFocus(m_maskRangesField);
		}
		else if (name.equals("NO_CHANGE_MASKING_RB") || 
			name.equals("NO_MASKING_RB") || name.equals("COBOL_MASKING_RB"))
		{
			m_maskRangesField.setEnabled(false);	
		}
		else if (name.equals("RENUMBER_RB"))
		{
			// Custom renumbering enables all four numeric fields, and each other renumbering
			// button disables them.
			m_startLineField.setEnabled(true);
			m_lineIncrementField.setEnabled(true);
			m_fromColumnField.setEnabled(true);
			m_toColumnField.setEnabled(true);
			FocusChanger.requestFocus(m_maskRangesField);
		}
		else if (name.equals("NO_CHANGE_RENUMBERING_RB") || 
			name.equals("NO_RENUMBERING_RB") || name.equals("COBOL_RENUMBERING_RB"))
		{
			m_startLineField.setEnabled(false);
			m_lineIncrementField.setEnabled(false);
			m_fromColumnField.setEnabled(false);
			m_toColumnField.setEnabled(false);
		}
		// reinit the EntityTree when the user turns "recursive" on and off
		else if (name.equals("RECURSIVE_CB"))
		{
            initEntityTree(m_selectionSet.getSelections(),
                selected ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER :
                     PvcsEntityHelper.CONTENTS_GRID_HELPER, FILES_TAB_FORM, "FILES_TREE");
        }
	}
	
	/**
	 * Handles the "Properties" button click.
	 */
	public void propertiesClick()
	{
		// Delegates to the inherited properties dialog.
		showPropertiesDialog();
	}


	/**
	 * Handles the "Browse" button click for the "Owner".
	 */
	public void browseOwnerClick()
	{
		// The owner field is updated only when exactly one user comes back; a cancel, a failed
		// lookup or an empty user list leaves the field unchanged.
		Vector selectedUsers = showBrowseUsersDialog(true);
		
		if ((selectedUsers != null) && (selectedUsers.size() == 1))
		{
			String selectedUserId = (String)selectedUsers.elementAt(0);
			PvcsUtility.setText(m_ownerEdit, selectedUserId);
		}
	}

	/**
	 * Handles the "Browse" button click for the "Access List".
	 */
	public void browseAccessClick()
	{
		// Null comes back on cancel, on a failed user or group lookup, or when the access database
		// has no users or groups.
		DelimitedStringList dlimList = showBrowseUsersAndGroupsDialog();
		if (dlimList == null)
		{
			return;
		}
		
		String listStr = dlimList.toString();
		// An empty selection leaves the current access list text in place instead of clearing it.
		if (listStr.length() > 0)
		{
			PvcsUtility.setText(m_accessListEdit, listStr);
		}
	}

	/**
	 * Returns a copy of the field text for Modify (index 1), "" for Delete (index 2), and null for
	 * any other index, so a field holding "#" gives "#" under Modify and "" under Delete.
	 */
	protected String getOptionModifyOrDelete(Choice ch, TextField edit)
	{
		String optionValue = null;

		switch (ch.getSelectedIndex())
		{
		case CHOICE_MODIFY:
			optionValue = new String(edit.getText());
			break;

		case CHOICE_DELETE:
			optionValue = "";
			break;
		
		default:			
			break;
		}

		return optionValue;		
	}

	/**
	 * Maps Yes (index 1) to 2, No (index 2) to 1, and anything else, including no change at index
	 * 0, to 0.
	 */
	protected int getOptionYesOrNo(Choice ch)
	{
		int optionValue = 0;

		switch (ch.getSelectedIndex())
		{
		case CHOICE_YES:
			optionValue = 2;
			break;

		case CHOICE_NO:
			optionValue = 1;
			break;
		
		default:			
			break;
		}

		return optionValue;		
	}

	/**
	 * Returns false only when a replacement list is too long; append and clear do no size check.
	 */
	protected boolean setOptionAccessList()
	{
		CommaSeparatedStringList dlimList = null;

		switch (m_accessModifyChoice.getSelectedIndex())
		{
		case CHOICE_MODIFY_ACCESS:
			dlimList = new CommaSeparatedStringList(
				m_accessListEdit.getText());
				
			// calculate space required in comma separated form
			
			int size = 0;
			// The size is the total length of the names plus one per entry, so entries of 3 and 4
			// characters give 3 + 4 + 2 = 9.
			for (int i = 0; i < dlimList.toStringVector().size(); i++)
			{
				size += dlimList.toStringVector().elementAt(i).toString().
					length();
			}
			size += dlimList.toStringVector().size();	// for commas
			
			// now check for total size
			
			if (size > 255)				
			{
				MsgProcessor.getMsgProcessor().show(I18n.getStr(
					this, "ACCESS_LIST_MODIFICATION_ERROR", "The total " +
					"number of characters in the access list exceeds 255 " +
					"characters and the list can not be processed."),
					MsgProcessor.ERROR);					
				return false;
			}
								
			// An empty list under Modify sets no access list at all, so the archives keep their
			// current list.
			if (dlimList.toStringVector().size() > 0)			
			{
				AccessListFlags flags = new AccessListFlags();
				flags.setFlag(AccessListFlags.REPLACE);
				m_options.setAccessList(dlimList.toStringVector(), flags);
			}
			break;		
		
		case CHOICE_APPEND_ACCESS:
			// Append passes the parsed list with the ADD flag, even when the list is empty.
			dlimList = new CommaSeparatedStringList(
				m_accessListEdit.getText());
			AccessListFlags flags = new AccessListFlags();
			flags.setFlag(AccessListFlags.ADD);
			m_options.setAccessList(dlimList.toStringVector(), flags);
			break;
		
		case CHOICE_DELETE_ACCESS:
			// Clearing sends the CLEAR flag with a one-element vector holding the active user's
			// id.
			flags = new AccessListFlags();
			flags.setFlag(AccessListFlags.CLEAR);
			Vector ownerVec = new Vector(1);
			ownerVec.addElement(PvcsApp.getApp().getActiveUserId());
			m_options.setAccessList(ownerVec, flags);
			break;
		
		default:			
			break;
		}
	
		return true;	
	}

	protected boolean setOptionRecordLength()
	{
		// Variable length is sent as 0; fixed length sends the parsed number, and a parse failure
		// returns false.
		switch (m_recordLengthChoice.getSelectedIndex())
		{
		case CHOICE_VARIABLE:
			m_options.setRecordLength(0);
			break;

		case CHOICE_FIXED:
			int length = getInt(m_recordLengthEdit, 
				I18n.getStr(this, "FIXED_LENGTH_FIELD", "Fixed Length"));		
			if (length > -1)
			{
				m_options.setRecordLength(length);    
			}
			else
			{
				return false;				
			}		
			break;
		
		default:
			break;
		}
		
		return true;
	}
	
	/**
	 * Returns -1 after showing a warning and focusing the field when the text is not an integer;
	 * any value that parses is returned as is, negative numbers included.
	 */
	protected int getInt(TextField field, String label)
	{
		int result = -1;
		try
		{			
			result = Integer.parseInt(field.getText());
		}
		catch (NumberFormatException e)
		{
			MsgProcessor.getMsgProcessor().show(I18n.getStr(this,
				"NON_NUMERIC_VALUE_WARNING", "Please enter a numeric " +
				"value for the \"{0}\" field.", label), 
				MsgProcessor.WARNING);
			FocusChanger.requestFocus(field);
		}
	
		return result;
	}		

	protected CommaSeparatedStringList showBrowseUsersAndGroupsDialog()
	{	
		CommaSeparatedStringList returnList = null;
		Button ownerBrowse =
			(Button)getComponent(ADVANCED_FORM, "OWNER_BROWSE");
		Button accessBrowse = 
			(Button)getComponent(ADVANCED_FORM, "NEW_ACCESS_LIST_BROWSE");
		
		String dialogTitle = I18n.getStr(this, "ARCHIVE_ACCESS_LIST_MEMBERS", 
			"Archive Access List Members");	
		Vector userVec = VmGuiUsersHelper.getAllUsers(false);
		// Groups are fetched only when the user lookup succeeded, so a null user vector also
		// leaves groupVec null.
		Vector groupVec = (userVec != null ?
			VmGuiUsersHelper.getAllGroups(false) : null);
		// Failing to read the users or groups turns off both browse buttons for the rest of this dialog's
		// life.
		if ((userVec == null) || (groupVec == null))
		{
			ownerBrowse.setEnabled(false);
			accessBrowse.setEnabled(false);
			return null;
		}
		
		// With readable but empty user and group lists, a message is shown and both browse buttons
		// are disabled, as for a failed lookup.
		if ((userVec.size() + groupVec.size()) == 0)
		{
			MsgDialog.showMessage(dialogTitle, I18n.getStr(this, 
				"NO_USERS_OR_GROUPS_IN_ACCESS_DB", "No users or groups could " + 
				"be found in the access control database."), JOptionPane.OK_OPTION);
			ownerBrowse.setEnabled(false);
			accessBrowse.setEnabled(false);
			return null;
		}
		else
		{
			// Groups come first, then users; each heading is added with 0 as the second argument
			// and each name with 1.
			CheckBoxList listBox = new CheckBoxList(
				userVec.size() + groupVec.size() + 3);
				
			listBox.addItem(new TreeItemAdaptor(I18n.getStr(this, 
				"__GROUPS__", "Groups"), m_groupImage), 0);
			for (int i = 0; i < groupVec.size(); i++)			
			{
				listBox.addItem(new CheckBoxItemAdaptor((String)groupVec.
					elementAt(i)), 1);
			}
			listBox.addItem(new TreeItemAdaptor(I18n.getStr(this, 
				"__USERS__", "Users"), m_userImage), 0);
			for (int i = 0; i < userVec.size(); i++)			
			{
				listBox.addItem(new CheckBoxItemAdaptor((String)userVec.
					elementAt(i)), 1);
			}

			// now build dialog
			
			ConfigureProjectAccessListDialogOptions dlgOptions = 
				new ConfigureProjectAccessListDialogOptions(listBox);
			VmGuiConfigureProjectAccessListDialog dlgProp = 
				new VmGuiConfigureProjectAccessListDialog(dlgOptions); 
			dlgProp.setTitle(dialogTitle);			

			// Only an OK result copies the chosen access list out; any other result returns null.
			if (dlgProp.doModal() == JOptionPane.OK_OPTION)
			{
				returnList = dlgOptions.getAccessList();
			}
		}	

		return returnList;
	}

	protected Vector showBrowseUsersDialog(boolean singleSelect)
	{
		// A null or empty user list disables both browse buttons and returns null without opening
		// a dialog.
		Vector userVec = VmGuiUsersHelper.getAllUsers(true);		
		if ((userVec == null) || (userVec.size() == 0))
		{
			Button ownerBrowse = (Button)
				getComponent(ADVANCED_FORM, "OWNER_BROWSE");
			Button accessBrowse = (Button) 
				getComponent(ADVANCED_FORM, "NEW_ACCESS_LIST_BROWSE");
			ownerBrowse.setEnabled(false);
			accessBrowse.setEnabled(false);
			return null;
		}
		else
		{
			String dialogTitle = 
				I18n.getStr(this, "SELECT_OWNER", "Select Owner");
			BrowseUsersCmdOptions browseOptions = new BrowseUsersCmdOptions();
			browseOptions.setUserList(userVec);		
			// Multi-select is the inverse of singleSelect; in single mode the result is a
			// one-element vector holding the selected user.
			browseOptions.setMultiSelect(!singleSelect);
			browseOptions.setTitle(dialogTitle);
			PvcsBrowseUsersDialog browseDlg =
				new PvcsBrowseUsersDialog(browseOptions);
			Vector selectedVec = null;
			
			if (browseDlg.doModal() == JOptionPane.OK_OPTION)
			{
				if (singleSelect)
				{
					selectedVec = new Vector(1);
					selectedVec.addElement(browseOptions.getSelectedUser());
				}
				else
				{
					selectedVec = browseOptions.getSelectedUsers();
				}
			}
			return selectedVec;
		}
	}
}
