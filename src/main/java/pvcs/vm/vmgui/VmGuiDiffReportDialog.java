/*
 * Collects two items to compare and the comparison options, then writes them into a
 * VmComputeDifferencesCmdOptions before the inherited OK handling runs. init builds a General and
 * an Advanced tab, fills them from the options and the first two selected entities, and wires the
 * report choice, the text-field focus events and the browse buttons back to this class. The report
 * choice (itemStateChanged) decides for each side whether it is a versioned item plus revision or
 * a work-file path, and swaps field visibility and the browse buttons' action commands to match.
 * The remembered m_file* strings and entities carry each side's values across those switches;
 * focusLost and the browse handlers keep them current. onOK validates both tabs through
 * checkFields, then builds the selection set and revisions from whichever fields are visible.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Enumeration;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.exception.PvcsException;
import pvcs.gui.FileBrowser;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.util.MixedFilePath;
import pvcs.vm.VmCmdSet;
import pvcs.vm.VmComputeDifferencesCmdOptions;
import pvcs.vm.VmProject;
import pvcs.vm.VmProjectRoot;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.VmVersionedItem;
import pvcs.workitem.WorkPath;

/**
 * Extends EntityTreeDialog, which provides the tabbed views and looks up components by form name
 * and component name; the class listens to its own report choice and text fields.
 */
public class VmGuiDiffReportDialog extends EntityTreeDialog implements ItemListener, FocusListener
{
    private PvcsDialogListener m_dlgCmdListener;
    /**
     * Options object supplied by the caller. It seeds both tabs and is written back by onOK, so
     * the caller sees the user's choices in this same instance.
     */
    private VmComputeDifferencesCmdOptions m_options;
    /**
     * Selection set taken from the options at construction; its first two entries seed the two
     * sides. onOK gives the options a new set, and this field keeps the original.
     */
    private PvcsSelectionSet m_selectionSet;
    /**
     * The tab containers are kept so that onOK can validate each tab and itemStateChanged can
     * resize the General tab.
     */
    private Container m_generalView;
    private Container m_advancedView;
    private Container m_filesView;
    /**
     * Last known text for each side, kept separately for the versioned-item form and the work-file
     * form. This lets itemStateChanged restore whichever form a report choice shows; focusLost and
     * the browse handlers update the values.
     */
    String m_file1VersionedItemString;
    String m_file1RevisionString;
    String m_file2VersionedItemString;
    String m_file2RevisionString;
    String m_file1WorkPathString;
    String m_file2WorkPathString;
    /**
     * Entity currently chosen for each side, either a revision item or a versioned item. onOK puts
     * these into the selection set when that side's revision field is visible.
     */
    PvcsEntity m_file1Entity = null;
    PvcsEntity m_file2Entity = null;
    /**
     * Starting points for the versioned-item browser. initializeGeneralTab replaces revision items
     * here with their versioned items, and copies side 1 into side 2 when only one entity is
     * selected.
     */
    private PvcsEntity m_file1InitialEntity = null;
    private PvcsEntity m_file2InitialEntity = null;

    // Name of this dialog.
    private static final String DIALOG_NAME = "VmGuiDiffReportDialog";
    private static final String DIFF_REPORT_GENERAL_TAB_FORM = "DiffReportGeneral";
    private static final String DIFF_REPORT_ADVANCED_TAB_FORM = "DiffReportAdvanced";
    private static final String FILES_TAB_FORM = "Files";
    /**
     * init and itemStateChanged swap these action commands onto the two browse buttons. The
     * strings equal the names of the browse handler methods below, which choose between the file
     * chooser and the versioned-item browser.
     */
    private static final String FILE_1_BROWSE_FILE_CMD =  "browseFile1Click";
    private static final String FILE_2_BROWSE_FILE_CMD =  "browseFile2Click";
    private static final String FILE_1_BROWSE_VI_CMD =  "browseFile1VersionedItemClick";
    private static final String FILE_2_BROWSE_VI_CMD =  "browseFile2VersionedItemClick";

    /**
     * Associates help ids with the form names.
     */
    public static final HelpIdContainer[]HELP_ID_LIST =
                                new HelpIdContainer[]
    {
		new HelpIdContainer(DIFF_REPORT_GENERAL_TAB_FORM,
		                                             DiffReportGeneralForm.HELPIDS),
		new HelpIdContainer(DIFF_REPORT_ADVANCED_TAB_FORM,
		                                             DiffReportAdvancedForm.HELPIDS),
		new HelpIdContainer(FILES_TAB_FORM,
		                                             FilesForm.HELPIDS),
    };

    /**
     * Constructor.
     */
    public VmGuiDiffReportDialog(PvcsDialogListener dlgCmdListener,
                              String defaultTab,
                              VmComputeDifferencesCmdOptions options)
    {
		// Parents the dialog on whatever frame PvcsFocus reports as active.
		this(PvcsFocus.getActiveFrame(), dlgCmdListener, defaultTab, options);
    }

    /**
     * Constructor.
     */
    public VmGuiDiffReportDialog(Frame frame,
                              PvcsDialogListener dlgCmdListener,
                              String defaultTab,
		                      VmComputeDifferencesCmdOptions options)
    {
		super(frame,
		      dlgCmdListener,
		      defaultTab);

		setTitle(I18n.getStr(this, "DIFF_REPORT_DIALOG_TITLE", "Show Differences"));

		setName(DIALOG_NAME);

		// These are stored before initDialog() runs and before init() fills the tabs, because
		// setDefaultValues does nothing while m_options is null and initializeGeneralTab reads
		// m_selectionSet.
		m_dlgCmdListener = dlgCmdListener;
		m_options = options;
		m_selectionSet = options.getSelectionSet();

		initDialog();

		// Window closing is handled by a separate closure object that holds this dialog.
		addWindowListener(new VmGuiDiffReportDialogClosure(this));

    }


	/**
	 * Called  when the tab becomes active.
	 */
	public void newTabSelected()
	{
		Component view = currentView();
		if (view == m_generalView ||
			view == m_advancedView)
		{
		}

		super.newTabSelected();
	}

	/**
	 * Presents a properties dialog for the selected object.
	 */
	public void propertiesClick()
	{
		showPropertiesDialog();
	}

	/**
	 * Enables the OK button only if every visible file and revision field
	 * has been filled in.
	 */
	public void onTextChanged(TextComponent comp)
	{
        // Hidden fields are skipped and blank text counts as empty because of trim(). For example,
        // with report choice 3 both revision fields are hidden, so only the two file fields need
        // text.
        TextField file1Field = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_FILE");
        Choice choice = (Choice)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "REPORT_CHOICE");
        TextField file1Rev = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_REV");
        TextField file2Field = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_FILE");
        TextField file2Rev = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_REV");

        //  Each visible field must be of nonzero length.
        boolean enable = (!file1Field.isVisible() || file1Field.getText().trim().length() != 0) &&
        					(!file1Rev.isVisible() || file1Rev.getText().trim().length() != 0) &&
        					(!file2Field.isVisible() || file2Field.getText().trim().length() != 0) &&
        					(!file2Rev.isVisible() || file2Rev.getText().trim().length() != 0);

		// Enabling is skipped while the inherited OK button reference is null.
		if(m_okButton != null)
	    	m_okButton.setEnabled(enable);
	}

    /**
     * Initializes the dialog.  This is called after the gui properties have
     * been read in.
     */
    public void init()
    {
        // Add views to the tabbed folder.
        m_generalView = (Container)appendView(DIFF_REPORT_GENERAL_TAB_FORM,
                                    I18n.getStr(this, "GeneralTabLabel", "General"),
                                    I18n.getStr(this, "DiffReportGeneralForm", "pvcs.vm.vmgui.forms.DiffReportGeneral"));

        // set the controls to their default values.
        setDefaultValues(m_generalView);

        // Each tab is filled right after it is appended, and all of this happens before the
        // listeners below are attached, so the seeded values do not pass through this dialog's
        // handlers.
        m_advancedView = (Container)appendView(DIFF_REPORT_ADVANCED_TAB_FORM,
                                    I18n.getStr(this, "AdvancedTabLabel", "Advanced"),
                                    I18n.getStr(this, "DiffReportAdvancedForm", "pvcs.vm.vmgui.forms.DiffReportAdvanced"));

        // set the controls to their default values.
        setDefaultValues(m_advancedView);

		registerHelpIds(HELP_ID_LIST);
		
	    // add the option listener to the report combo box
	    Choice choice = (Choice)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "REPORT_CHOICE");
	    // Only the report choice is registered here; itemStateChanged reacts to its selections.
	    choice.addItemListener(this);

	    // add focus listeners to the text fields
	    Component comp = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_FILE");
	    Component comp1 = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_REV");
	    Component comp2 = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_FILE");
	    Component comp3 = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_REV");
		// With the focus listeners, focusLost records each field's trimmed text into the
		// remembered m_file* strings when the user leaves the field.
		comp.addFocusListener(this);
		comp1.addFocusListener(this);
		comp2.addFocusListener(this);
		comp3.addFocusListener(this);
	    
	    // set the browse buttons up to call the versioned item browse actions
	    Button button = (Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_BROWSE_FILE");
	    Button button1 = (Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_BROWSE_FILE");
	    // Both browse buttons start out opening the versioned-item browser. itemStateChanged
	    // switches a button to the file chooser when its side becomes a work-file path.
	    button.setActionCommand(FILE_1_BROWSE_VI_CMD);
	    button1.setActionCommand(FILE_2_BROWSE_VI_CMD);
		// The superclass init runs last, after both tabs exist and are wired.
		super.init();
    }

    /**
     * Validates the entries of the given view.
     */
    private boolean checkFields(Container view)
    {
		// Returns true when m_options is null, or when the view is neither General nor Advanced,
		// because nothing is checked in those cases.
		boolean status = true;

		if(m_options != null)
		{
		    
		    // Views are told apart by comparing their component name against the form name
		    // constants.
		    if(view.getName().equals(DIFF_REPORT_GENERAL_TAB_FORM))
		    {
		        boolean flag = false;
		        TextField file1Entry = (TextField)getComponent(view, "FILE_1_EDIT_FILE");
		        TextField file1Rev = (TextField)getComponent(view, "FILE_1_EDIT_REV");
		        TextField file2Entry = (TextField)getComponent(view, "FILE_2_EDIT_FILE");
		        TextField file2Rev = (TextField)getComponent(view, "FILE_2_EDIT_REV");
		        
				if (file1Entry.getText().trim().length() == 0 ||
					file2Entry.getText().trim().length() == 0)	{

					// Showing this warning leaves status unchanged; the outcome is decided by the
					// existence checks that follow.
					MsgProcessor.getMsgProcessor().show(I18n.getStr(this, "DIFF_REPORT_NEED_TWO_ITEMS_WARNING", "Please enter two files to difference."), MsgProcessor.WARNING);
				}
				
				// A visible revision field means the side is a versioned item with a revision. A
				// hidden one means a work-file path, which is checked on disk after resolveHome
				// expands it.
				if (file1Rev.isVisible()) {
					flag = exists(m_file1Entity, file1Rev.getText().trim());
				} else {
					flag = exists(WorkPathAttribute.resolveHome(file1Entry.getText().trim()));
				}
				
				// Side 2 is checked only if side 1 passed, so at most one not-found error appears
				// per OK.
				if (flag) {
					if (file2Rev.isVisible()) {
						flag = exists(m_file2Entity, file2Rev.getText().trim());
					} else {
						flag = exists(WorkPathAttribute.resolveHome(file2Entry.getText().trim()));
					}
				}
				
				status = flag;
				
	    	} else if(view.getName().equals(DIFF_REPORT_ADVANCED_TAB_FORM)) {
			    // The column mask is checked only when it is not blank, so a blank mask passes. A
			    // null from ColumnMaskParser.parseRange marks bad syntax; that shows a modal
			    // message and fails validation.
			    String colMask = ((TextField)getComponent(view, "COLUMN_MASK")).getText();

			    if(colMask != null && colMask.trim().length() > 0)
			    {
				//Check the syntax of the entered column mask
					if (ColumnMaskParser.parseRange(colMask) == null){

					    MsgDialog.showMessage(I18n.getStr(this, "MERGE_REPORT_ADVANCED_OPTIONS_SYNTAX_ERROR",  "Merge Report Advanced Options Syntax Error"),  I18n.getStr(this, "INVALID_COLUMN_MASK_SYNTAX", "The Column Mask syntax is not correct."), MsgDialog.OK);
					    status = false;
					}
			    }
		    }
		}

		return(status);
    }
    
    /**
     *   Get the options that the user has entered.
     */

    public void getOptions(VmComputeDifferencesCmdOptions options)
    {
    	// Reads controls from both tabs by form and component name, so init must have created both
    	// tabs before this is called.
    	Checkbox ignoreWhiteSpace = (Checkbox)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "IGNORE_WHITE_SPACE");
    	Checkbox cobolMasking = (Checkbox)getComponent(DIFF_REPORT_ADVANCED_TAB_FORM, "COBOL_MASKING");
    	TextField columnMask = (TextField)getComponent(DIFF_REPORT_ADVANCED_TAB_FORM, "COLUMN_MASK");
    	TextField recordLength = (TextField)getComponent(DIFF_REPORT_ADVANCED_TAB_FORM, "RECORD_LENGTH");

    	options.setIgnoreWhitespace(ignoreWhiteSpace.getState());
    	options.setCobolMasking(cobolMasking.getState());
    	// The column mask is copied untrimmed, exactly as typed.
    	options.setColumnMask(columnMask.getText());

    	try
    	{
    		// Blank or non-numeric text makes the Integer constructor throw NumberFormatException,
    		// and the length is then stored as 0. For example, "abc", "" and " 80" all give 0, and
    		// initializeAdvancedTab shows 0 as an empty field.
    		options.setRecordLength(new Integer(recordLength.getText()).intValue() );
    	}
    	catch(NumberFormatException e)
    	{
    		options.setRecordLength(0);
    	}
    }

    /**
     *  Set the fields to their original values.
     */

    private void setDefaultValues(Container view)
    {
		// Does nothing when m_options is null. Any view whose name is neither General nor Advanced
		// is treated as the files tab and gets an entity tree of the current selections.
		if(m_options != null)
		{
			if(view.getName().equals(DIFF_REPORT_GENERAL_TAB_FORM))
		    {
				initializeGeneralTab(m_options, view);
		    }
		    else if(view.getName().equals(DIFF_REPORT_ADVANCED_TAB_FORM))
		    {
				initializeAdvancedTab(m_options, view);
		    }
		    else
		    {
				initEntityTree(m_selectionSet.getSelections(),
						PvcsEntityHelper.SELECTED_FILE_TREE_HELPER, FILES_TAB_FORM, "FILES_TREE");
		    }
		}
    }
    
    private void initializeGeneralTab(VmComputeDifferencesCmdOptions options, Container view)
    {

        String file1ChildName = null;
        String file2ChildName = null;

    	// Takes at most the first two selections, since the loop stops once both initial entities
    	// are set. A child wrapper is unwrapped to its parent entity, and the wrapper's name
    	// becomes that side's revision.
    	Enumeration entities = m_selectionSet.getSelections();

		while (entities.hasMoreElements() &&
			   (m_file1InitialEntity == null ||
				m_file2InitialEntity == null))
		{
			Object entity = entities.nextElement();
			String childName = null;
			if(entity instanceof VmGuiChildWrapper)
			{
				VmGuiChildWrapper wrapper = (VmGuiChildWrapper)entity;
				childName = wrapper.getName();
				entity = wrapper.getParentEntity();
			}

			if (m_file1InitialEntity == null) {
				m_file1InitialEntity = (PvcsEntity)entity;
				file1ChildName = childName;
			} else if (m_file2InitialEntity == null) {
				m_file2InitialEntity = (PvcsEntity)entity;
				file2ChildName = childName;
			}
		}
    	// The entities are copied before the fallback and the revision-item replacement below.
    	// m_file1Entity and m_file2Entity therefore keep the entities as selected, while only the
    	// *InitialEntity fields change for browsing.
    	m_file1Entity = m_file1InitialEntity;
    	m_file2Entity = m_file2InitialEntity;

		// With a single selection, side 2 browses from the same entity as side 1, but
		// m_file2Entity stays null and side 2's fields get no values.
		if (m_file2InitialEntity == null)
			m_file2InitialEntity = m_file1InitialEntity;

    	// Replace initial revision items by their versioned items.

    	if(m_file1InitialEntity != null &&
    	  (m_file1InitialEntity.isA(VmTypeManager.REVISIONITEM_ATTRID)))
    	{
    	    // Browsing starts from a versioned item, so a selected revision item is replaced by
    	    // the versioned item that owns it.
    	    m_file1InitialEntity = (VmTypeManager.getVmRevisionItem(m_file1InitialEntity)).getVmVersionedItem();
    	}

    	if( m_file2InitialEntity != null &&
    		m_file2InitialEntity.isA(VmTypeManager.REVISIONITEM_ATTRID))
    	{
    	    m_file2InitialEntity = (VmTypeManager.getVmRevisionItem(m_file2InitialEntity)).getVmVersionedItem();
    	}

    	String file1VersionedItemString = null;
		String file1RevisionString = null;
		String file2VersionedItemString = null;
		String file2RevisionString = null;
		String revString = null;
		
    	// Determine the item names and revisions of the selected entities.
		
		if (m_file1Entity != null &&
			m_file1Entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
		{
			// A versioned-item side shows the item's name. Its revision is the wrapper's child
			// name when one was given, otherwise the workspace default version, otherwise the tip.
			VmVersionedItem vi = VmTypeManager.getVmVersionedItem(m_file1Entity);
    		file1VersionedItemString = vi.getName();
			file1RevisionString = file1ChildName;
			PvcsContainer parent;

			if (file1RevisionString == null ||
				file1RevisionString.length() == 0)
			{
        		// Attempt to retrieve initial revision.
				try
				{
					VmProject project = null;

					// The default version is looked up for the enclosing project. When there is no
					// project parent, the project root is used instead, cast to VmProject.
					parent = vi.getParent(VmTypeManager.VM_PROJECT_ATTRID);

					if(parent != null)
						project = VmTypeManager.getVmProject(parent);

					if(project == null)
					{
						PvcsContainer projectRoot =
							vi.getParent(VmTypeManager.VM_ROOT_ATTRID);
						project = (VmProject)VmTypeManager.getVmProjectRoot(projectRoot);
					}

					PvcsSelectionSet set = new PvcsSelectionSet();
					set.appendSelection(project);
					// Any PvcsException during the lookup leaves revString null. For example, a
					// default version that is null or empty leads to vi.getTip() below.
					revString = VmCmdSet.getCmdSet().getWorkspaceConfigProperties(set).m_defaultVersion;
				}

				catch(PvcsException e)
				{
    				// Cannot retrieve default revision.
    				// Set to null and use tip.
					revString = null;
				}

				// Set the revision string to what was retrieved
        		// from the workspace configuration or the tip if
        		// no default revision was found.

				if (revString != null &&
					revString.length() > 0)
				{
					file1RevisionString = revString;
				}
				else
				{
					file1RevisionString = vi.getTip();
				}
			}
			// Only this versioned-item branch records the revision in m_file1RevisionString.
			m_file1RevisionString = file1RevisionString;
    	}
    	else if (m_file1Entity != null &&
    			 m_file1Entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
		{
			// A revision item supplies both values itself: its owner's name for the file field and
			// its own name for the revision field.
			VmRevisionItem ri = VmTypeManager.getVmRevisionItem(m_file1Entity);
			file1VersionedItemString = ri.getVmVersionedItem().getName();
			file1RevisionString = ri.getName();
    	}

    	// For the second revision.

    	if (m_file2Entity != null &&
    		m_file2Entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID))
		{
			// Side 2 follows the same rules as side 1, using file2ChildName and the same
			// default-version lookup.
			VmVersionedItem vi = VmTypeManager.getVmVersionedItem(m_file2Entity);
    		file2VersionedItemString = vi.getName();

			file2RevisionString = file2ChildName;
			PvcsContainer parent;

			if (file2RevisionString == null ||
				file2RevisionString.length() == 0)
			{
        		// Attempt to retrieve default revision.
				try
				{
					VmProject project = null;

					parent = vi.getParent(VmTypeManager.VM_PROJECT_ATTRID);

					if(parent != null)
						project = VmTypeManager.getVmProject(parent);

					if(project == null)
					{
						PvcsContainer projectRoot =
							vi.getParent(VmTypeManager.VM_ROOT_ATTRID);
						project = (VmProject)VmTypeManager.getVmProjectRoot(projectRoot);
					}

					PvcsSelectionSet set = new PvcsSelectionSet();
					set.appendSelection(project);
					revString = VmCmdSet.getCmdSet().getWorkspaceConfigProperties(set).m_defaultVersion;
				}
				catch(PvcsException e)
				{
        		// Cannot retrieve default revision.
        		// Set to null and use tip.
					revString = null;
				}

				// Set the revision string to what was retrieved
        		// from the workspace configuration or the tip if
        		// no default revision was found.

				if (revString != null &&
					revString.length() > 0)
				{
					file2RevisionString = revString;
				}
				else
				{
					file2RevisionString = vi.getTip();
				}
			}
			m_file2RevisionString = file2RevisionString;
    	}
    	else if (m_file2Entity != null &&
    			 m_file2Entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
		{
			VmRevisionItem ri = VmTypeManager.getVmRevisionItem(m_file2Entity);
			file2VersionedItemString = ri.getVmVersionedItem().getName();
			file2RevisionString = ri.getName();
    	}
    	
        // Each field is written only when a value was found, so the fields of an empty side keep
        // the form's defaults.
        if(file1VersionedItemString != null)
        {
            TextField file1Text = (TextField)getComponent(view,
                "FILE_1_EDIT_FILE");
            file1Text.setText(file1VersionedItemString);
        } 
         
        if(file1RevisionString != null)
        {
            TextField file1RevText = (TextField)getComponent(view, "FILE_1_EDIT_REV");
            file1RevText.setText(file1RevisionString);
        }
        
        if(file2VersionedItemString != null)
        {
            TextField file2Text = (TextField)getComponent(view,
                "FILE_2_EDIT_FILE");
            file2Text.setText(file2VersionedItemString);
        } 
        
        if(file2RevisionString != null)
        {
            TextField file2RevText = (TextField)getComponent(view, "FILE_2_EDIT_REV");
            file2RevText.setText(file2RevisionString);
        }					
	 
    	// The whitespace option lives on the General tab; the other comparison options are seeded
    	// in initializeAdvancedTab.
    	Checkbox ignoreWhiteSpaceCheckBox = (Checkbox)getComponent(view, "IGNORE_WHITE_SPACE");
		ignoreWhiteSpaceCheckBox.setState(options.getIgnoreWhitespace());
		
    }
    
    private void initializeAdvancedTab(VmComputeDifferencesCmdOptions options, Container view)
    {
    	Checkbox cobolMaskingCheckBox = (Checkbox)getComponent(view,
    	                      "COBOL_MASKING");
    	TextField columnMaskTextField = (TextField)getComponent(view,
    	                       "COLUMN_MASK");
    	TextField recordLengthTextField = (TextField)getComponent(view,
    	                       "RECORD_LENGTH");

		// When COBOL masking is on, the column mask field shows a fixed mask text and is disabled,
		// in place of any mask stored in the options; otherwise the stored mask is shown.
		cobolMaskingCheckBox.setState(options.getCobolMasking());
		if(cobolMaskingCheckBox.getState())
		{
		    columnMaskTextField.setText("1-6(numeric), 73-80");
		    columnMaskTextField.setEnabled(false);
		}
		else
		    columnMaskTextField.setText(options.getColumnMask());
		// A record length of 0 is shown as an empty field, matching getOptions, which turns empty
		// text back into 0.
		if(options.getRecordLength() != 0)
		    recordLengthTextField.setText(String.valueOf(options.getRecordLength()));
		else
			recordLengthTextField.setText("");
    }
    
    /**
     * First Difference File button
     * This is used to get the first file to be part of the diff range.
     */
    public void browseFile1Click()
    {
    	// Set up the browse file dialog with defaults appropriate to our needs
    	String currentFullPath = m_file1WorkPathString;
    	// The chooser reopens in the folder of, and on the file of, the path last picked or typed
    	// for side 1. With no remembered path, both are passed as null.
    	String workDir = currentFullPath == null ? null : MixedFilePath.getParent(currentFullPath);
    	String currentFileName = currentFullPath == null ? null : MixedFilePath.getLeaf(currentFullPath);
    	String caption = I18n.getStr(this, "DIFF_FILE_1_BROWSE_TITLE", "Select First Difference File");
    	String filter = null;
    	String helpText = I18n.getStr(this, "DIFF_FILE_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiDiffReportDialog.DiffFileBrowse");
    	boolean buttonsEnabled = true;
    	boolean requiresFile = false;
    	String fileSpec =FileBrowser.fullPathBrowse( caption, workDir,
    												 currentFileName, filter, helpText,
    												 buttonsEnabled, requiresFile);
    	// Reassign focus back to our own browse button so it can be pushed again if necessary
    	Button browseButton = (Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_BROWSE_FILE");	
    	FocusChanger.requestFocus(browseButton);
            
        // A null result from the chooser leaves both the field and the remembered path unchanged.
        if(fileSpec != null)
        {
        	// Set the text box and remember what was chosen, for when the user switches back
        	// and forth between file browsing and the revision/branch list.
        	TextField file1Text = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_FILE");
    		file1Text.setText(fileSpec);
			// Move the focus to the text box
    		FocusChanger.requestFocus(file1Text);
              
             m_file1WorkPathString = fileSpec;
        }
    }

    /**
     * Second Difference File button
     */
    public void browseFile2Click()
    {
        // Set up the browse file dialog with defaults appropriate to our needs
    	String currentFullPath = m_file2WorkPathString;
    	// Works like browseFile1Click but for side 2, reading and updating m_file2WorkPathString
    	// and side 2's controls.
    	String workDir = currentFullPath == null ? null : MixedFilePath.getParent(currentFullPath);
    	String currentFileName = currentFullPath == null ? null : MixedFilePath.getLeaf(currentFullPath);
    	String caption = I18n.getStr(this, "DIFF_FILE_2_BROWSE_TITLE", "Select Second Difference File");
    	String filter = null;
    	String helpText = I18n.getStr(this, "DIFF_FILE_BROWSE_HELPMAP_ENTRY", "pvcs.vm.vmgui.VmGuiDiffReportDialog.DiffFileBrowse");
    	boolean buttonsEnabled = true;
    	boolean requiresFile = false;
    	String fileSpec =FileBrowser.fullPathBrowse( caption, workDir,
    												 currentFileName, filter, helpText,
    												 buttonsEnabled, requiresFile);
    	// Reassign focus back to our own browse button so it can be pushed again if necessary
    	Button browseButton = (Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_BROWSE_FILE");	
    	FocusChanger.requestFocus(browseButton);
            
        if(fileSpec != null)
        {
        	// Set the text box and remember what was chosen, for when the user switches back
        	// and forth between file browsing and the revision/branch list.
        	TextField file2Text = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_FILE");
    		file2Text.setText(fileSpec);
			// Move the focus to the text box
    		FocusChanger.requestFocus(file2Text);
              
             m_file2WorkPathString = fileSpec;
        }
    }

    /**
     * File 1 button
     */
    public void browseFile1VersionedItemClick()
    {	
	    
    	// The browser opens on side 1's initial entity, which is a versioned item after
    	// initializeGeneralTab, or on an empty set when nothing was selected.
    	PvcsSelectionSet set = new PvcsSelectionSet();
    	
		if(m_file1InitialEntity != null)
		    set.appendSelection(m_file1InitialEntity);
    	
	    RevLabelGroupBrowseCmdOptions options = new RevLabelGroupBrowseCmdOptions();
	    options.setSingleSelection(true);
	    // Single selection matches the code below, which reads only element 0 of the result.
	    options.setBrowseType(7);
    	
	   RevLabelGroupBrowseDialog dialog = new RevLabelGroupBrowseDialog(options, set);
	    
	    // Only a return value of 0 is acted on; any other value leaves the fields and the
	    // remembered state as they were.
	    int returnValue = dialog.doModal();
		// Reassign focus back to our own browse button so it can be pushed again if necessary
	    Button browseButton = (Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_BROWSE_FILE");	
	    FocusChanger.requestFocus(browseButton);
    
	   if(returnValue == 0)
	   {
			// First retrieve our fields to fill in, for later use.
			TextField file1RevText = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_REV");
			TextField file1Text = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_FILE");
			
			// Now process the returned item.

			String fileName = null;
			String revName = null;
			
			PvcsEntity entity = null;
			// The browse type is read from the options after the dialog closes. Types 1, 2 and 4
			// are handled.
			Object obj = options.getSelectedItems().
										   elementAt(0);
			switch(options.getBrowseType())
			{
				case 1:
				{
					// For type 1 the selected object is the revision entity itself; its owner's
					// name fills the file field.
					entity = (PvcsEntity) obj;
					
					revName = entity.getName();
					file1RevText.setText(revName);
					
					fileName = VmTypeManager.getVmRevisionItem(entity).getVmVersionedItem().getName();
					file1Text.setText(fileName);
					break;
				}

				// Assume we have a Branch List.
				case 2:
				case 4:
				{
					// Types 2 and 4 return a child wrapper. Its parent is the versioned item, and
					// the wrapper's name goes into the revision field.
					VmGuiChildWrapper wrapper = (VmGuiChildWrapper) obj;
					entity = wrapper.getParentEntity();
					revName = wrapper.getName();
					file1RevText.setText(revName);
					
					fileName = VmTypeManager.getVmVersionedItem(entity).getName();
					file1Text.setText(fileName);
					break;
				}
			}
			
			// For any other type the entity stays null and the method returns without recording
			// anything.
			if (entity == null)
				return;
			else
			{
					// The stored entity is the revision item for type 1 and the versioned item for
					// types 2 and 4. onOK adds a reference revision only for versioned items.
					m_file1Entity = entity;
					
					m_file1VersionedItemString = file1Text.getText();
					m_file1RevisionString = file1RevText.getText();
					
					// Re-enable the second revision field and browse button
					// when report choice 1 is selected.
					
    				Choice choiceItems = (Choice)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "REPORT_CHOICE");
					
					// Under choice 1, itemStateChanged disables side 2's revision field and browse
					// button while side 1 is empty; a successful pick here enables them again.
					if (choiceItems.getSelectedIndex() == 1)
					{
					    TextField file2RevText = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_REV");
					    file2RevText.setEnabled(true);
					    
					    Button button = (Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_BROWSE_FILE");
					    button.setEnabled(true);
					}
			}
		}
	}

    /**
     * File 2 button
     */
    public void browseFile2VersionedItemClick()
    {
	    
    	// The browser's starting selection depends on the report choice. It stays empty when side
    	// 2 has no initial entity.
    	PvcsSelectionSet set = new PvcsSelectionSet();
    	
		if(m_file2InitialEntity != null)
		{
			Choice choiceItems = (Choice)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "REPORT_CHOICE");
			
			// Under choice 2, the browser starts at side 1's project instead of the item itself
			// when side 2 still points at a versioned item whose remembered name is unset or
			// equals side 1's, ignoring case.
			if (choiceItems.getSelectedIndex() == 2 &&
				m_file2InitialEntity != null &&
				m_file2InitialEntity.isA(VmTypeManager.VERSIONEDITEM_ATTRID) &&
				(m_file2VersionedItemString == null ||
				 m_file2VersionedItemString.equalsIgnoreCase(m_file1VersionedItemString)))
			{
				// Start the browser at the project of m_file1InitialEntity.  If there
				// is no project or it is a root, start at the project root.
	 
				PvcsEntity parent = null;
				PvcsContainer parentTmp = m_file1InitialEntity.getParent(VmTypeManager.VM_PROJECT_ATTRID);

				if(parentTmp != null)
				{
					parent = VmTypeManager.getVmProject(parentTmp);
					set.appendSelection(parent);
				}
		
				// With no project parent, or a parent that is itself a root, the project root is
				// used. It is appended when the set is empty, or otherwise replaces the project at
				// index 0.
				if(parent == null || parent.isA(VmTypeManager.VM_ROOT_ATTRID))
				{
					// Get the root.
					VmProjectRoot root = VmTypeManager.getVmProjectRoot(m_file1InitialEntity.getParent(VmTypeManager.VM_ROOT_ATTRID));
					
					if (set.isEmpty())
						set.appendSelection(root);
					else
						set.setSelection(0, root);
				}
			}
    
			else if (choiceItems.getSelectedIndex() == 1)
			{
				// Under choice 1, side 2 is browsed within side 1's versioned item, unwrapping a
				// revision item to its owner.
				if (m_file1Entity != null &&
					m_file1Entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
				{
					set.appendSelection(VmTypeManager.getVmRevisionItem(m_file1Entity).getVmVersionedItem());
				}
					
				else
					set.appendSelection(m_file1Entity);
			}
			else
				set.appendSelection(m_file2InitialEntity);
		}			    
	    // The browser options match side 1's: single selection and the same browse type.
	    RevLabelGroupBrowseCmdOptions options = new RevLabelGroupBrowseCmdOptions();
	    options.setSingleSelection(true);
	    options.setBrowseType(7);
    	
	   RevLabelGroupBrowseDialog dialog = new RevLabelGroupBrowseDialog(options, set);
	    
	    int returnValue = dialog.doModal();
		// Reassign focus back to our own browse button so it can be pushed again if necessary
	    Button browseButton = (Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_BROWSE_FILE");	
	    FocusChanger.requestFocus(browseButton);
    
	   if(returnValue == 0)
	   {
			// First retrieve our fields to fill in, for later use.
			TextField file2RevText = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_REV");
			TextField file2Text = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_FILE");
			
			// Now process the returned item.

			String fileName = null;
			String revName = null;
			
			PvcsEntity entity = null;
			Object obj = options.getSelectedItems().
										   elementAt(0);
			// Result handling mirrors browseFile1VersionedItemClick, except that nothing is
			// re-enabled afterwards.
			switch(options.getBrowseType())
			{
				case 1:
				{
					entity = (PvcsEntity) obj;
					
					revName = entity.getName();
					file2RevText.setText(revName);
					
					fileName = VmTypeManager.getVmRevisionItem(entity).getVmVersionedItem().getName();
					file2Text.setText(fileName);
					break;
				}

				// Assume we have a Branch List.
				case 2:
				case 4:
				{
					VmGuiChildWrapper wrapper = (VmGuiChildWrapper) obj;
					entity = wrapper.getParentEntity();
					revName = wrapper.getName();
					file2RevText.setText(revName);
					
					fileName = VmTypeManager.getVmVersionedItem(entity).getName();
					file2Text.setText(fileName);
					break;
				}
			}
			
			if (entity == null)
				return;
			else
			{
					m_file2Entity = entity;
					
					m_file2VersionedItemString = file2Text.getText();
					m_file2RevisionString = file2RevText.getText();
			}
		}

    }

    // Overrides EntityTreeDialog
    protected boolean onOK()
    {
		// Both tabs must pass. General is checked first, and && skips the Advanced check once
		// General fails.
		if (checkFields(m_generalView) && checkFields(m_advancedView))
		{
		    // The item listener is detached only after validation passes; on failure the method
		    // returns false with the listener still attached and m_options untouched.
		    Choice choiceItems = (Choice)getComponent(DIFF_REPORT_GENERAL_TAB_FORM,
                 "REPORT_CHOICE");
     	    // Remove the listeners
		    choiceItems.removeItemListener(this);

	    	// Get the entries in the text fields
	    	TextField file1Text = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_FILE");
	    	TextField file1Rev = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_REV");
	    	TextField file2Text = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_FILE");
	    	TextField file2Rev = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_REV");


			// The new selection set holds side 1 then side 2, in the same order as the reference
			// revision for side 1 and the target revision for side 2 set below.
			PvcsSelectionSet set = new PvcsSelectionSet();

	    	// A visible revision field makes the chosen entity side 1's selection, and only a
	    	// versioned item takes the typed revision as reference, because a revision item
	    	// already names one. A hidden field turns the trimmed text into a WorkPath after
	    	// resolveHome.
	    	if (file1Rev.isVisible()) {
		    	set.appendSelection(m_file1Entity);

				if (m_file1Entity != null &&  
					m_file1Entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
					m_options.setReferenceRevision(getVerRevString(file1Rev.getText().trim()));
				}
	    	} else {
	    		set.appendSelection(new WorkPath(WorkPathAttribute.resolveHome(file1Text.getText().trim())));
	    	}
	    	
	    	if (file2Rev.isVisible()) {
		    	set.appendSelection(m_file2Entity);
	    	
				if (m_file2Entity != null &&  
					m_file2Entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
					m_options.setTargetRevision(getVerRevString(file2Rev.getText().trim()));
				}
	    	} else {
	    		set.appendSelection(new WorkPath(WorkPathAttribute.resolveHome(file2Text.getText().trim())));
	    	}
	    	
	    	// The tab values go into m_options first, then the selection set and the context
	    	// replace the existing ones, and all of this completes before super.onOK runs.
	    	getOptions(m_options);
			m_options.setSelectionSet(set);

    		// The context entity is the application's active project root, not something derived
    		// from either side.
    		PvcsProjectRoot rootEntity = PvcsApp.getApp().getActiveProjectRoot();
			m_options.setContextEntity(rootEntity);
			
		    return(super.onOK());
		}

		return(false);
    }
    
    public void cancelButtonClick()
    {
        // Detaches the choice listener, as onOK does, before the inherited cancel runs.
        Choice choiceItems = (Choice)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "REPORT_CHOICE");
        // Remove the listener
        choiceItems.removeItemListener(this);

        super.cancelButtonClick();
    }

	/**
	 * Gives the versioned item's name for a versioned item, or the owning item's name for a
	 * revision item; null for null or any other type.
	 */
	static String getVersionedItemString(PvcsEntity entity) {

		String retString = null;
		
    	if (entity != null)	{
    		if (entity != null &&
    			entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
    			VmVersionedItem vi = VmTypeManager.getVmVersionedItem(entity);
    			retString = vi.getName();
    		}
    		else if (entity != null &&
    				 entity.isA(VmTypeManager.REVISIONITEM_ATTRID)) {
    			VmRevisionItem ri = VmTypeManager.getVmRevisionItem(entity);
    			retString = ri.getVmVersionedItem().getName();
    		}
    	}
    	
    	return retString;
	}


	/**
	 * Only revision items yield a name here; versioned items, other types and null give null.
	 */
	static String getRevisionString(PvcsEntity entity) {

		String retString = null;
		
    	if (entity != null) {
    		if (entity != null &&
    			entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID)) {
    			VmVersionedItem vi = VmTypeManager.getVmVersionedItem(entity);
    		}
    		else if (entity != null &&
    				 entity.isA(VmTypeManager.REVISIONITEM_ATTRID)) {
    			VmRevisionItem ri = VmTypeManager.getVmRevisionItem(entity);
    			retString = ri.getName();
    		}
    	}
    	
    	return retString;
	}
	
	/**
	 * Delegates to the merge report dialog's helper of the same name.
	 */
	static String getWorkPathString(PvcsEntity entity) {
		return VmGuiMergeReportDialog.getWorkPathString(entity);
	}

	// Revisions of versioned items are not checked; always returns true.
    private static boolean exists(PvcsEntity entity, String revString)
    {
    	boolean result = true;
    	
    	if (entity != null &&
    		entity.isA(VmTypeManager.VERSIONEDITEM_ATTRID) &&
    		revString.length() > 0) {
     	}
    	
    	return result;
	}

    /**
     * Returns true only for an existing regular file. A directory or a missing path shows an error
     * that receives the path as its message argument, and returns false.
     */
    private static boolean exists(String file)
    {
        boolean result = false;
        
        File testFile = new File(file);
        if (testFile.exists() && testFile.isFile())         
            result = true;
        
        else
        {
            MsgProcessor.getMsgProcessor().show(I18n.getStr(VmGuiDiffReportDialog.class.getName(), "DIFF_REPORT_NO_SUCH_FILE", "The file {0} cannot be located.", file), MsgProcessor.ERROR);  
        }
        return(result);    
    }
  	
	// allows flipping of components depending on which version of the dialog is
	// being called
	
    /*
	 * ItemListener implementation
	 */
    public void itemStateChanged(ItemEvent e)
    {
        // The checkbox events are ignored by comparing the event source with the looked-up
        // checkboxes, so only the report choice reaches the layout changes below.
        if(e.getItemSelectable() == getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "IGNORE_WHITE_SPACE"))
        {
            // do nothing
            return;
        }        
        else if (e.getItemSelectable() == getComponent(DIFF_REPORT_ADVANCED_TAB_FORM, "COBOL_MASKING"))
        {
            // do nothing
            return;
        }
            
        Choice choiceItems = (Choice)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "REPORT_CHOICE");
        // Deselection events are ignored. Each selection clears both sides and rebuilds them from
        // the remembered strings.
        if(e.getStateChange() == ItemEvent.SELECTED)
	    {
            Choice selection = (Choice)e.getSource();
            if (selection == choiceItems)
			{
			 	((TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_FILE")).setEditable(false);
			 	((TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_FILE")).setText("");
			 	((TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_REV")).setText("");
     		 	
     		 	// For side 1, choice 3 hides the revision label and field, makes the file field
     		 	// editable, points the browse button at the file chooser and restores the
     		 	// remembered work path. Any other choice shows the revision, uses the
     		 	// versioned-item browser and restores the remembered item name and revision into a
     		 	// read-only file field.
     		 	if (selection.getSelectedIndex() == 3)
         	 	{
         	 	    getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_LABEL_REV").setVisible(false);						
					getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_REV").setVisible(false);
					Button button = (Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_BROWSE_FILE");
					button.setActionCommand(FILE_1_BROWSE_FILE_CMD);
     		 	    ((TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_FILE")).setEditable(true);
				 	((TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_FILE")).setText(m_file1WorkPathString);
			 	}
	         	else
	         	{
	     	        getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_LABEL_REV").setVisible(true);
					getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_REV").setVisible(true);
					Button button = (Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_BROWSE_FILE");
					button.setActionCommand(FILE_1_BROWSE_VI_CMD);
	     		 	( (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_FILE")).setText(m_file1VersionedItemString);
					( (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_REV")).setText(m_file1RevisionString);
	         	}

		 	    ((TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_FILE")).setEditable(false);
		 	    ((TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_FILE")).setText("");
		 	    ((TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_REV")).setText("");     		 	
     		 		
     		 	// Side 2 becomes a work-file path under choices 0 and 3, and a versioned item plus
     		 	// revision under choices 1 and 2. For example, choice 0 compares a versioned side
     		 	// 1 with a work file, and choice 3 compares two work files.
     		 	if (selection.getSelectedIndex() == 0 ||
     		 		selection.getSelectedIndex() == 3)
     		 	{
     		 	    getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_LABEL_REV").setVisible(false);
					getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_REV").setVisible(false);
     		 	}
     		 	else
     		 	{
     		 	    getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_LABEL_REV").setVisible(true);
					getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_REV").setVisible(true);
     		 	}
		 	    
	         	if (selection.getSelectedIndex() == 0 ||
	         		selection.getSelectedIndex() == 3)
	         	{
	         	 	Button button2 = (Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_BROWSE_FILE");
	         	 	button2.setActionCommand(FILE_2_BROWSE_FILE_CMD);
	     		 	((TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_FILE")).setEditable(true);
		     		((TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_FILE")).setText(m_file2WorkPathString);
	         	}
	         	else
	         	{
	         	 	Button button2 = (Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_BROWSE_FILE");
	         	 	button2.setActionCommand(FILE_2_BROWSE_VI_CMD);
	     			( (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_FILE")).setText(m_file2VersionedItemString);
					( (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_REV")).setText(m_file2RevisionString);
	         	}
	         	// Hide the second file field when report choice 1 is selected.
	         	( (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_FILE")).setVisible(selection.getSelectedIndex() == 1 ? false : true);
	         	
	         	// Disable the second revision field and browse button when report choice 1
	         	// is selected and no first file has been entered.
				if (selection.getSelectedIndex() == 1 &&
					(((TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM,"FILE_1_EDIT_FILE")).getText().length() == 0))
					{
	         	( (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_REV")).setEnabled(false);
	     		((Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_BROWSE_FILE")).setEnabled(false);
					}
				else
				{
           		 	( (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_REV")).setEnabled(true);
       		 	    ((Button)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_BROWSE_FILE")).setEnabled(true);
				}	
	        }	        

            // The height of side 1's file field is the unit for the minimum tab height below.
            Component comp2 = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_FILE");
            
			int newWidth = getSize().width;
            int newHeight = getSize().height;

  			// Width grows when choice item 2's text is long: it is compared with the dialog width
  			// at 10 pixels per character, and the new width uses 11 per character. For example, 50
  			// characters against a 450-wide dialog gives 500 > 450, so the width becomes 550 and
  			// the General tab widens by 200.
  			if(choiceItems.getItem(2).length() * 10 > getSize().width)
  			{
		        newWidth = choiceItems.getItem(2).length() * 11;

				setSize(newWidth, newHeight);
				m_generalView.setSize(2*100 + (m_generalView.getSize().width), m_generalView.getSize().height);
			}
		    // enlarge the height of the dialog accordingly
            if(m_generalView.getSize().height < 14 * ((comp2.getSize().height)))
            {
    	        // If the General tab is shorter than 14 field heights, the dialog and the tab both
    	        // become 15 field heights tall. For example, 20-pixel fields give a threshold of
    	        // 280 and a new height of 300.
    	        newHeight = 15 * (comp2.getSize().height);
    		    
            	setSize(newWidth, newHeight);
                m_generalView.setSize(m_generalView.getSize().width, 15 * (comp2.getSize().height));
            }

        	// validate() lays out again the components that were just shown or hidden, before the
        	// repaint.
        	validate();
        	repaint();
        }
    }

    
    /**
     * Invoked when a component gains the keyboard focus.
     */
    public void focusGained(FocusEvent e) {	}

    /**
     * Invoked when a component loses the keyboard focus.
     */
    public void focusLost(FocusEvent e) 
    {
    	// Get the text fields and as one changes set the corresponding string value.
 	    TextField file1Text = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_FILE");
	    TextField file1Rev = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_1_EDIT_REV");
	    TextField file2Text = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_FILE");
	    TextField file2Rev = (TextField)getComponent(DIFF_REPORT_GENERAL_TAB_FORM, "FILE_2_EDIT_REV");

	    // A file field's text is stored as an item name or as a work path, depending on whether
	    // that side's revision field is visible. Each mode thus keeps its own last text for
	    // itemStateChanged and the file browse handlers.
	    if (e.getSource() == file1Text)
	    {
   			if (file1Rev.isVisible()) {
		    	m_file1VersionedItemString = (file1Text.getText()).trim();
   			} else {
    	    	m_file1WorkPathString = (file1Text.getText()).trim();
   			}
	    }
	    else if (e.getSource() == file1Rev)
		{
		    m_file1RevisionString = (file1Rev.getText()).trim();
		}
	    else if (e.getSource() == file2Text)
		{
   			if (file2Rev.isVisible() ) {
		    	m_file2VersionedItemString = (file2Text.getText()).trim();
   			} else {
    	    	m_file2WorkPathString = (file2Text.getText()).trim();
   			}
    	}
	    else if (e.getSource() == file2Rev)
		{
		    m_file2RevisionString = (file2Rev.getText()).trim();
		}


        // The inherited focus handling still runs after the remembered strings are updated.
        super.focusLost(e);
    }

    
	/**
	 * Returns the revision text unchanged; onOK passes each typed revision through this method
	 * before storing it.
	 */
	String getVerRevString(String verRevString) {
		return verRevString;
		}
    
}
