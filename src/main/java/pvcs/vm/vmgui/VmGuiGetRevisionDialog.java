/*
 * Shows a tabbed dialog for getting revisions of the selected entities, and moves values between
 * its controls and a CheckOutCmdOptions object. init() builds the General and Advanced tabs, plus
 * a Files tab when the selection is non-empty, and setDefaultValues fills each tab from the
 * options. Button, text and option callbacks keep related controls in step, such as enabling the
 * date fields or rebuilding the file tree when recursion changes. On OK, getOptions writes the
 * controls back into the same options object and onOK adjusts the work item for a single versioned
 * item. Date parse or range failures are shown as warnings and make onOK return false.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextComponent;
import java.awt.TextField;
import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.CalendarField;
import pvcs.gui.FileBrowser;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.BaseEntity;
import pvcs.suite.PvcsEntity;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.util.MixedFilePath;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.VmsDateRangeException;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

/**
 * Controls are reached with getComponent(formName, componentName) rather than held as fields; the
 * exceptions are the promotion group list and the recursion checkbox, which are cached during
 * initialization.
 */
public class VmGuiGetRevisionDialog extends EntityTreeDialog
{
    /**
     * Shared options object: its values seed the tab defaults, and getOptions writes the user's
     * choices back into it on OK.
     */
    private CheckOutCmdOptions  m_options;
    /**
     * Selections the dialog acts on. Their count and whether they include a versioned item decide
     * the browse mode, the work path handling, the base project path and whether a Files tab
     * exists.
     */
    private PvcsSelectionSet    m_selectionSet;
    /**
     * Tab containers returned by appendView; newTabSelected compares the current view against them
     * to choose where focus goes.
     */
    private Container           m_generalView;
    private Container           m_filesView;
    private Container           m_advancedView;
    /**
     * Placeholder shown in the revision field when the options carry no revision; getOptions turns
     * it back into null.
     */
    private String              m_nullRevisionString;                   // default revision string
    /**
     * Inserted as the first promotion group entry; choosing it sends a null target group.
     */
    private String              m_noPromoGroupString;                   // default promotion group string
    private Choice              m_promoGroupLb;                         // promotion group list box
    /**
     * True only when a promotion model group list was read; it decides whether getOptions sets a
     * target promotion group.
     */
    private boolean             m_modelInEffect;
    /**
     * Work path text as first shown, so getOptions can tell whether the user edited the working
     * folder field.
     */
    private String              m_saveWorkPathText;

    // Used to recognize changes to the resolver text field
    private boolean             m_isResolvedVersionOrGroup = false;
    
    /**
     * Form names serve both as getComponent keys and as the view names that setDefaultValues
     * dispatches on.
     */
    private static final String GET_REVISION_GENERAL_TAB_FORM = "GetRevisionGeneral";
    private static final String GET_REVISION_ADVANCED_TAB_FORM = "GetRevisionAdvanced";
    private static final String FILES_TAB_FORM = "Files";
    private static final String DIALOG_NAME = "VmGuiGetRevisionDialog";
    
    // To support special recursion control
    private Checkbox m_recursiveCB;
    /**
     * False when the selection does not support recursion; the recursive checkbox is then hidden,
     * and the Files tab always uses the recursive tree helper.
     */
    private boolean m_supportsRecursion;

    /**
     * Convenience constructor that parents the dialog on the currently active frame.
     */
    public VmGuiGetRevisionDialog(PvcsDialogListener parentWindow, String helpPrefix,
            CheckOutCmdOptions options, PvcsSelectionSet orgSelection)
    {
        this(PvcsFocus.getActiveFrame(), parentWindow, helpPrefix, options, orgSelection);
    }

	public VmGuiGetRevisionDialog(Frame parentFrame, PvcsDialogListener parentWindow,
	        String helpPrefix, CheckOutCmdOptions options, PvcsSelectionSet orgSelection)
	{
		super(parentFrame, parentWindow, helpPrefix);
		setTitle(VmGuiSelectionHelper.getDialogTitle(orgSelection,
		        I18n.getStr(this, "GET_REVISION_DIALOG_TITLE", "Get")));
         
        setName(DIALOG_NAME);
		
		// Options, selection and both placeholder strings are assigned before initDialog() is
		// called, because init() and the tab initializers read them.
		m_options = options;
        m_selectionSet = orgSelection;
        
        m_nullRevisionString = I18n.getStr(this, "NULL_REVISION_STRING", "[Default Revision]");
        m_noPromoGroupString = I18n.getStr(this, "NO_PROMO_GROUP_STRING", "[None]");
        
		initDialog();
	}
	
    /**
     * Moves focus to the first field the user needs on the newly active tab, then calls the base
     * implementation.
     */
    public void newTabSelected()
    {
        // Focus should be set to the first "required" field on the active tab.
        Component comp = currentView();
        if (comp == m_generalView)
        {
            // First field on the General tab is the Revision entry box.
            TextField field =
                (TextField)getComponent(GET_REVISION_GENERAL_TAB_FORM, "REVISION_EDIT");
            FocusChanger.requestFocus(field);
        }
        else if (comp == m_advancedView)
        {
            // First field on the Advanced tab is either the 
            // check out by date checkbox, the
            // On or Before Date field, or the Newer Than Date field.
            Checkbox checkOutByDateCheckbox = (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                             "CHECK_OUT_BY_DATE_CB"),
                                LastRevision_RB = (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                             "LASTREVISION_RB");
            TextField LastRevision_Edit = (TextField)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                             "LASTREVISION_EDIT");
            Checkbox NewerThan_RB = (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                             "NEWERTHAN_RB");
            TextField NewerThan_Edit = (TextField)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                             "NEWERTHAN_EDIT");
            // With by-date off the date fields are disabled, so focus goes to the checkbox. With
            // it on, focus goes to the edit of whichever radio button is set, and stays where it
            // was if neither is set.
            if (checkOutByDateCheckbox.getState())
            {
                if (LastRevision_RB.getState())
                    FocusChanger.requestFocus(LastRevision_Edit);
                else if (NewerThan_RB.getState())
                    FocusChanger.requestFocus(NewerThan_Edit);
            }
            else
                FocusChanger.requestFocus(checkOutByDateCheckbox);
        }
        
        super.newTabSelected();
    }

    /**
     * Opens a chooser seeded with the working folder text and writes the chosen path back into the
     * field; a null result leaves the field unchanged.
     */
    public void folderBrowseClick()
    {
        TextField workFileEdit = (TextField)getComponent(GET_REVISION_GENERAL_TAB_FORM,
                "WORKING_FOLDER_EDIT");
        String defaultDir = workFileEdit.getText();

        String newDir;
        // If we have just one selection, and it's a versioned item, then we
        // need to supply a file chooser.  We assume that the user selected the
        // path to this one selection and that we will replace the filename
        // with any new one the user chose.
        if ((m_selectionSet.getSize() == 1) && 
        	VmGuiSelectionHelper.hasVersionedItem(m_selectionSet))
        {
        	// Splits the field text into parent folder and file name; for example, text ending in
        	// src/a.c opens the chooser at src with the name a.c.
        	File fullPath = new File(defaultDir);
        	newDir = FileBrowser.fullPathBrowse(
					I18n.getStr(this, "WORKING_FOLDER_FILE_CHOOSER_TITLE",
					"Select Workfile Location"),
					fullPath.getParent(), fullPath.getName(),
                    null,
					I18n.getStr(this, "GET_REVISION_WORKING_FOLDER_BROWSE_HELPMAP_ENTRY",
						VmGuiGetRevisionDialog.class.getName() + 
						".WorkingFolderBrowseDirectory"),
                    false,
                    false);
        }
        else
        {
	        // With several selections or no versioned item, only a directory is picked.
	        newDir = FileBrowser.directoryBrowse(
					I18n.getStr(this, "WORKING_FOLDER_FILE_CHOOSER_TITLE",
					"Select Workfile Location"), 
					defaultDir, 
					I18n.getStr(this, "GET_REVISION_WORKING_FOLDER_BROWSE_HELPMAP_ENTRY",
						VmGuiGetRevisionDialog.class.getName() + 
						".WorkingFolderBrowseDirectory"),
                    true,
                    false);
        }
        if (newDir != null)
        	workFileEdit.setText(newDir);
    }

    public void propertiesClick()
    {
        showPropertiesDialog();
    }

    /**
     * Runs the revision/label/group browser in single-selection mode and copies the chosen names
     * into the revision field. It also records in the options which kind of resolver value was
     * chosen.
     */
    public void revisionBrowseClick()
    {
        RevLabelGroupBrowseCmdOptions cmdOptions =
                new RevLabelGroupBrowseCmdOptions();
                
        cmdOptions.setSingleSelection(true);
        cmdOptions.setBrowseType(7);
        RevLabelGroupBrowseDialog rlgbd = new RevLabelGroupBrowseDialog(cmdOptions,
        										m_selectionSet);
        int result = rlgbd.doModal();

        // A doModal result of 0 is the only case handled; any other result leaves both the field
        // and the options untouched.
        if (result == 0)
        {
            TextField revisionEdit = (TextField)
                    getComponent(GET_REVISION_GENERAL_TAB_FORM, "REVISION_EDIT");
            
            // Maps the browse type reported back by the browser to a resolver code: 1 gives 7, 2
            // gives 8, 4 gives 9, and any other type gives 0.
            switch (cmdOptions.getBrowseType())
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
            
            // Identify this as a resolver-provided value
            m_isResolvedVersionOrGroup = true;
            
            PvcsUtility.setText(revisionEdit,
            		cmdOptions.getSelectedNames());
        }
    }

    /**
     * Reacts to edits. Typing a date selects the matching radio button so getOptions reads that
     * date, and editing the revision field clears any resolver code set by a browse.
     */
    public void onTextChanged(TextComponent component)
    {
        String name = component.getName();
        
        if (name == "LASTREVISION_EDIT")
        {
            Checkbox LastRevision_RB = (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                              "LASTREVISION_RB");
            if (!LastRevision_RB.getState())
            {
                LastRevision_RB.setState(true);
            }
        }
        else if (name == "NEWERTHAN_EDIT")
        {
            Checkbox NewerThan_RB = (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                              "NEWERTHAN_RB");
            if (!NewerThan_RB.getState())
            {
                NewerThan_RB.setState(true);
            }
        }
        else if (name == "REVISION_EDIT")
        {   
            // The first change seen after revisionBrowseClick raised the flag only lowers the flag
            // and keeps the resolver code. Any later change resets the code to 0, so a hand-typed
            // value is not sent as a resolved version or group.
            if (m_isResolvedVersionOrGroup)
                // Remove the resolver hint instructing the system to
                // treat this as a Revision Number
                m_isResolvedVersionOrGroup = false;
            else
                // No longer treat this as a Revision Number
                m_options.setResolveVersionOrGroup(0);
        }
    }
        
    /**
     * Handles checkbox and radio clicks by component name; the Advanced tab date controls are
     * fetched up front for the branches that toggle or focus them.
     */
    protected void onOptionClick(String name, boolean on)
    {
        Checkbox checkOutByDateCheckbox = null;
        Checkbox LastRevision_RB = (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                "LASTREVISION_RB");
        TextField LastRevision_Edit = (TextField)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                "LASTREVISION_EDIT");
        Checkbox NewerThan_RB = (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                "NEWERTHAN_RB");
        TextField NewerThan_Edit = (TextField)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                "NEWERTHAN_EDIT");
        Button LastRevision_BrowseButton = (Button)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                "LASTREVISION_BROWSE");
        Button NewerThan_BrowseButton = (Button)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                                "NEWERTHAN_BROWSE");

        if (name.equals("CHECK_OUT_BY_DATE_CB"))
        {
            // Turning on re-enables the same six date controls that initializeAdvancedTab starts
            // disabled and that the off branch below disables.
            if (on) // turning on checkbox
            {
                LastRevision_RB.setEnabled(true);
                NewerThan_RB.setEnabled(true);

                LastRevision_Edit.setEnabled(true);
                LastRevision_Edit.setEditable(true);
    
                NewerThan_Edit.setEnabled(true);
                NewerThan_Edit.setEditable(true);
    
                LastRevision_BrowseButton.setEnabled(true);
                NewerThan_BrowseButton.setEnabled(true);
    
                // Put focus on the field of the selected radio button
                if (LastRevision_RB.getState())
                    FocusChanger.requestFocus(LastRevision_Edit);
                else if (NewerThan_RB.getState())
                    FocusChanger.requestFocus(NewerThan_Edit);
            }
            else // turning off checkbox
            {
                LastRevision_RB.setEnabled(false);

                LastRevision_Edit.setEditable(false);
                LastRevision_Edit.setEnabled(false);
    
                NewerThan_RB.setEnabled(false);

                NewerThan_Edit.setEditable(false);
                NewerThan_Edit.setEnabled(false);
    
                LastRevision_BrowseButton.setEnabled(false);
                NewerThan_BrowseButton.setEnabled(false);
    
                // Focus returns to the checkbox because all the date fields it controls are now
                // disabled.
                checkOutByDateCheckbox =
                    (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                "CHECK_OUT_BY_DATE_CB");
                FocusChanger.requestFocus(checkOutByDateCheckbox);
            }
        }
        else if (name.equals("LASTREVISION_RB"))
        {
            FocusChanger.requestFocus(LastRevision_Edit);
        }
        else if (name.equals("NEWERTHAN_RB"))
        {
            FocusChanger.requestFocus(NewerThan_Edit);
        }
        else if (name.equals("RECURSIVE_CB"))
        {
            // Rebuilds the Files tab tree from the selections: checked uses the selected-file tree
            // helper, unchecked the contents grid helper, matching the choice setDefaultValues
            // makes.
            initEntityTree(m_selectionSet.getSelections(),
				on ? 
            	PvcsEntityHelper.SELECTED_FILE_TREE_HELPER :
            	PvcsEntityHelper.CONTENTS_GRID_HELPER,
            	FILES_TAB_FORM, "FILES_TREE");
        }
    }

    /**
     * Copies the controls into m_options, adjusts the work item for a single versioned target,
     * then returns the base OK result. Date errors raised by getOptions make it return false
     * without calling super.onOK().
     */
    protected boolean onOK()
    {
        try
        {
            getOptions(m_options);
            
            // First, determine if we have a simple work path supplied.
            PvcsWorkItem workItem = m_options.getWorkItem();
            // getOptions leaves the work item null when the working folder text is null, or is
            // unchanged while the work path box is unchecked, so nothing is adjusted then.
            if (workItem != null)
            {
                // Ok, we have something.  Workpath selection applies only
                // when going after one versioned entity at a time.
                if ((m_selectionSet.getSize() == 1) && 
                	VmGuiSelectionHelper.hasVersionedItem(m_selectionSet)) 
                {
                    // Since we have a simple directory, and we have one item to
                    // be gotten, then we want to allow the VM to produce the
                    // output work file in this specific folder using the associated
                    // VM file name.  To do that, we append the item name to the
                    // selected work path, if the work path is a legitimate directory.
                    String wp = workItem.getPath();
                    File f = new File(wp);
                    // Only an existing directory gets the item name appended; a path naming a file
                    // or a missing folder is kept as typed. Example: an existing folder work with
                    // the selected entity a.c becomes a WorkPath for work joined with a.c through
                    // MixedFilePath.addLeaf.
                    if (f.exists() && f.isDirectory())
                    {
                    	String targetName = MixedFilePath.addLeaf(wp, 
                    					    ((PvcsEntity)m_selectionSet.getFirst()).getName());
                    	m_options.setWorkItem(new WorkPath(targetName));
                    }
                }
            }
            return super.onOK();
        }
        catch (ParseException e)
        {
            // A parse failure shows the expected date format rather than the exception text.
            MsgProcessor.getMsgProcessor().show(PvcsDateTimeFormat.describeDesiredFormat(),
                    MsgProcessor.WARNING);
            return false;
        }
        catch (VmsDateRangeException e)
        {
            // Dates outside the accepted range are reported through the exception itself.
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.WARNING);
            return false;
        }        
    }

    /**
     * Builds the tabs in a fixed order. The General tab is filled first because it caches the
     * recursion checkbox that the Files tab reads. The promotion list is fetched from the General
     * form before the Advanced defaults run, because those defaults fill it.
     */
    public void init()
    {
        m_generalView = (Container)appendView(GET_REVISION_GENERAL_TAB_FORM,
                I18n.getStr(this, "GeneralTabLabel", "General"),
                I18n.getStr(this, "GetRevisionGeneralTabForm", "pvcs.vm.vmgui.forms.GetRevisionGeneral"));
        setDefaultValues(m_generalView);
        m_advancedView = 
                (Container)appendView(GET_REVISION_ADVANCED_TAB_FORM,
                I18n.getStr(this, "AdvancedTabLabel", "Advanced"),
                I18n.getStr(this, "GetRevisionAdvancedTabForm", "pvcs.vm.vmgui.forms.GetRevisionAdvanced"));
        m_promoGroupLb = (Choice)getComponent(GET_REVISION_GENERAL_TAB_FORM,
                                              "PROMOGROUP_LB");
        setDefaultValues(m_advancedView);
        // The Files tab exists only for a non-empty selection.
        if (!m_selectionSet.isEmpty())
        {
            m_filesView =
                (Container)appendView(FILES_TAB_FORM,
                        I18n.getStr(this, "FilesTabLabel", "Selected Files"),
                        I18n.getStr(this, "FilesTabForm", "pvcs.suite.gui.forms.Files"));
            setDefaultValues(m_filesView);
        }

        // Registers one help id set per tab form from HELP_ID_LIST.
        registerHelpIds(HELP_ID_LIST);
        
        // Route the buttons to the matching handler methods
        Button b = (Button)getComponent(GET_REVISION_GENERAL_TAB_FORM, "REVISION_BROWSE");
        b.setActionCommand("revisionBrowseClick");
        
        // The Properties button is on the Files tab, which exists only for a non-empty selection,
        // so it is wired only then.
        if (!m_selectionSet.isEmpty())
        {
            b = (Button)getComponent(FILES_TAB_FORM, "PROPERTIES_BUTTON");
            b.setActionCommand("propertiesClick");
        }
        
        b = (Button)getComponent(GET_REVISION_GENERAL_TAB_FORM, "WORKING_FOLDER_BROWSE");
        b.setActionCommand("folderBrowseClick");
        
        // Base initialization runs last, after all tabs and action commands exist.
        super.init();
    }

    /**
     * Writes the current control values into the options passed in, while still reading this
     * dialog's selection, cached controls and saved work path text. The by-date fields can raise
     * ParseException or VmsDateRangeException.
     */
    public void getOptions(CheckOutCmdOptions options)
        throws IllegalArgumentException, ParseException, VmsDateRangeException 
    {
        TextField revisionEdit = (TextField)
                getComponent(GET_REVISION_GENERAL_TAB_FORM, "REVISION_EDIT");
        String rev = revisionEdit.getText(); 

        // Fetch the revision: Null rev keeps the VmGui dialog from specifying a 
        // -r parameter when none was selected by the user
        if (rev.equals(m_nullRevisionString))
            rev = null;
            
        options.setRevision(rev);

        Checkbox writeableCheckbox = (Checkbox)
            getComponent(GET_REVISION_GENERAL_TAB_FORM, "WRITABLE_WORKFILE_CB");
        // An unchecked writable box gives a read-only work item; a checked box gives a writable
        // one.
        if (!writeableCheckbox.getState())
            options.setAfterCheckOutOption(CheckOutCmdOptions.READ_ONLY_WORKITEM);
        else
            options.setAfterCheckOutOption(CheckOutCmdOptions.WRITABLE_WORKITEM);
        
        Choice workFileExistsChoice = (Choice)getComponent(GET_REVISION_GENERAL_TAB_FORM, 
                                            "WORKFILE_EXISTS_CHOICE");
        int index = workFileExistsChoice.getSelectedIndex();
        // Choice indices run opposite to overwrite values: index 0 gives 2, 1 gives 1, and 2 gives
        // 0. With no selection, getSelectedIndex returns -1 and the overwrite option keeps its
        // previous value.
        switch(index)
        {
            case 0:
                options.setOverwriteWorkItem(2);
                break;
            case 1:
                options.setOverwriteWorkItem(1);
                break;
            case 2:
                options.setOverwriteWorkItem(0);
                break;
        }

        Checkbox ifNewerCheckbox = (Checkbox)
            getComponent(GET_REVISION_GENERAL_TAB_FORM, "NEWERTHANWORKFILE_CB");
        options.setOnlyIfRevNewer(ifNewerCheckbox.getState());
        
        Checkbox ByDateCB = (Checkbox)
            getComponent(GET_REVISION_ADVANCED_TAB_FORM, "CHECK_OUT_BY_DATE_CB");
            
        // With by-date checked, each date comes from its edit only when its radio button is set
        // and the edit holds text, so either date may still be null.
        if (ByDateCB.getState())
        {
            Date TheDate = getLastRevisionOnDate();
            options.setOnOrBeforeDate(TheDate);
            
            TheDate = getIfRevisionNewerThanDate();
            options.setAfterDate(TheDate);
        }
        else
        {
            options.setOnOrBeforeDate(null);    // default
            options.setAfterDate(null);         // default value
        }

        Checkbox updateCheckbox = (Checkbox)
            getComponent(GET_REVISION_ADVANCED_TAB_FORM, "UPDATE_CB");

        // Without a promotion model the group list is hidden and the target promotion group is not
        // written.
        if (m_modelInEffect)
        {
            String promoGroup = m_promoGroupLb.getSelectedItem();
            if(promoGroup.equals(m_noPromoGroupString))
                options.setTargetPromotionGroup(null);
            else
                options.setTargetPromotionGroup(promoGroup);
        }
        options.setUpdateWorkItemTimestamp(updateCheckbox.getState());

        // The state is read from the cached checkbox even when the checkbox is hidden because the
        // selection lacks recursion support.
        options.setRecursive(m_recursiveCB.getState());
        
        // See if we have a simple work path supplied. All of this grief
        // is related to the behavior of the "Selected workpath" checkbox
        // as it affects the output behavior of VM
        WorkPath workPath = null;
        TextComponent workingFolderEdit = (TextField)
                getComponent(GET_REVISION_GENERAL_TAB_FORM, "WORKING_FOLDER_EDIT");
        Checkbox workingFolderCB =
                (Checkbox)getComponent(GET_REVISION_GENERAL_TAB_FORM, "WORKING_FOLDER_CB");
        
        boolean byname = false;
        String text = workingFolderEdit.getText();
        boolean state = workingFolderCB.getState();
        
        // A work path is built when the box is checked or the text differs from
        // m_saveWorkPathText. Unchanged and unchecked gives no work item and uses the attribute.
        // Checked gives a work item and no attribute. Edited but unchecked gives a work item and
        // still uses the attribute.
        if (text != null && (state == true || !MixedFilePath.samePath(text, m_saveWorkPathText)))
        {
            workPath = new WorkPath(WorkPathAttribute.resolveHome(text));
            // The new path is sent to the work item; the work path
            // attribute is used only when the checkbox is not checked.
            byname = true;
        }
        options.setWorkItem(workPath);
        options.setUseWorkpathAttribute(!byname || !state);

        // A single base project path is simply the common parent of all
        // selections.
        if (VmGuiSelectionHelper.hasVersionedItem(m_selectionSet) || 
        	(m_selectionSet.getSize() > 1))
        {
	        options.setBaseProjectPath(BaseEntity.findCommonParent(
                        m_selectionSet.getSelections()).getEntityPath());
        }

        // If we need to set the work path as though it is a target-like
        // operation, mark the work item as the target for the single
        // versioned item selected by the user
        if (!byname || !VmGuiSelectionHelper.hasOnlyOneVersionedItem(m_selectionSet))
            options.setWorkItemTarget(false);
        else
            options.setWorkItemTarget(true);
    }

    /**
     * Fills one tab from m_options, dispatching on the container's name; it does nothing when no
     * options were supplied.
     */
    private void setDefaultValues(Container view)
    {
        if(m_options == null)
            return;
        if(view.getName().equals(GET_REVISION_GENERAL_TAB_FORM))
            initializeGeneralTab(m_options, view);
        else if(view.getName().equals(GET_REVISION_ADVANCED_TAB_FORM))
            initializeAdvancedTab(m_options, view);
        else // we know its the Selected Files tab
        {
        	boolean recurse;
        	// Without recursion support the checkbox is hidden, so the recursive tree helper is
        	// used.
        	if (m_supportsRecursion)
        		recurse = m_recursiveCB.getState();
        	else
        		recurse = true;
        	initEntityTree(m_selectionSet.getSelections(),
        					recurse ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER :
        							  PvcsEntityHelper.CONTENTS_GRID_HELPER,
        					FILES_TAB_FORM, "FILES_TREE");
        }
    }

    /**
     * Loads the General tab from the options. It also caches the recursion checkbox and the
     * support flag that the Files tab defaults and getOptions rely on.
     */
    private void initializeGeneralTab(final CheckOutCmdOptions options,
                                      final Container view)
    {
        TextField revisionEdit = (TextField)
            getComponent(GET_REVISION_GENERAL_TAB_FORM, "REVISION_EDIT");
        String rev = options.getRevision();
        if(rev == null || rev.length() == 0) // as opposed to 0.0
            rev = m_nullRevisionString;
        
        revisionEdit.setText(rev);

        Choice workFileExistsChoice = (Choice)
            getComponent(GET_REVISION_GENERAL_TAB_FORM, "WORKFILE_EXISTS_CHOICE");

        // Set state of the "Work Item Exists" choice; the choice order is
        // the reverse of the overwrite option values
        int index = options.getOverwriteWorkItem();
        switch(index)
        {
            case 0:
                workFileExistsChoice.select(2);
                break;
            case 1:
                workFileExistsChoice.select(1);
                break;
            case 2:
                workFileExistsChoice.select(0);
                break;
            default:
                break;
        }   

        Checkbox writeableCheckbox = (Checkbox)
            getComponent(GET_REVISION_GENERAL_TAB_FORM, "WRITABLE_WORKFILE_CB");
        // Checked only when the after-check-out option equals 2; any other value leaves it
        // unchecked.
        writeableCheckbox.setState(
        	(options.getAfterCheckOutOption() == 2));
                
        Checkbox ifNewerCheckbox = (Checkbox)
            getComponent(GET_REVISION_GENERAL_TAB_FORM, "NEWERTHANWORKFILE_CB");
        ifNewerCheckbox.setState(true);
        
        m_recursiveCB = (Checkbox)
        	getComponent(GET_REVISION_GENERAL_TAB_FORM, "RECURSIVE_CB");
        m_recursiveCB.setState(options.getRecursive());
        m_supportsRecursion = 
        	VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursiveCB);
        if (!m_supportsRecursion)
        	m_recursiveCB.setVisible(false);
            
        TextField workingTextEntry =
            (TextField)getComponent(GET_REVISION_GENERAL_TAB_FORM, "WORKING_FOLDER_EDIT");
        PvcsWorkItem workItem = options.getWorkItem();
        String folderText = null;
        // When there are several selections including a versioned item, the field shows the common
        // parent's computed work path attribute. Otherwise an existing work item path is shown in
        // preference to the selection's work path.
        if ((m_selectionSet.getSize() > 1) &&
            VmGuiSelectionHelper.hasVersionedItem(m_selectionSet))
            // Use the work path attribute of the common parent
            folderText = (String)BaseEntity.findCommonParent(
                         m_selectionSet.getSelections()).getPvcsAttributeHelper().
                           computeAttribute(WorkPathAttribute.WORKPATHID);
        else
            folderText = (workItem != null ? 
                workItem.getPath() : VmGuiSelectionHelper.getWorkPath(m_selectionSet));
        // Saved for getOptions, which treats any later difference from this text as a user-chosen
        // work path.
        m_saveWorkPathText = folderText;
        workingTextEntry.setText(folderText);
        
        // This replaces the true set above, so the options value decides the final state.
        ifNewerCheckbox.setState(options.getOnlyIfRevNewer());
        
        Checkbox workingFolderItemCheckbox = 
            (Checkbox)getComponent(GET_REVISION_GENERAL_TAB_FORM, "WORKING_FOLDER_CB");
        
        // Checked means the work path attribute is not used, the inverse of the option.
        workingFolderItemCheckbox.setState(!options.getUseWorkpathAttribute());
        // The box is hidden when the selection does not support multiple items, but getOptions
        // still reads its state.
        if(!VmGuiSelectionHelper.supportsMultiple(m_selectionSet))
            workingFolderItemCheckbox.setVisible(false);

    }

    /**
     * Fills the promotion group list on the General tab and sets up the date controls, which start
     * disabled until the by-date checkbox is turned on.
     */
    private void initializeAdvancedTab(final CheckOutCmdOptions options,
                                       final Container view)
    {
        // Construct the promotion group list.
        Vector groupList = VmGuiPromotionModelReader.readAllGroups();
        // A null group list means there is no promotion model. The label and list are then hidden
        // and m_modelInEffect is false, so getOptions skips the target group.
        if(groupList != null)
        {
            m_modelInEffect = true;
            // The placeholder is added first and selected at index 0, so no group is targeted
            // unless the user picks one.
            m_promoGroupLb.add(m_noPromoGroupString);

            for (int i = 0; i < groupList.size(); i++)
                m_promoGroupLb.add((String)groupList.elementAt(i));
            m_promoGroupLb.select(0);
        }
        else
        {
            m_modelInEffect = false;
             Label promoLabel =
                (Label)getComponent(GET_REVISION_GENERAL_TAB_FORM, "PROMOGROUP_LABEL");   
            promoLabel.setVisible(false);
            m_promoGroupLb.setVisible(false);
        }

        // Disable:
        //  Last revision on date controls
        //  Revision(s) newer than date controls
        Checkbox LastRevision_RB =
            (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                    "LASTREVISION_RB");   
        LastRevision_RB.setEnabled(false);

        TextField LastRevision_Edit =
            (TextField)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                    "LASTREVISION_EDIT");   
        LastRevision_Edit.setEditable(false);
        LastRevision_Edit.setEnabled(false);

        Checkbox NewerThan_RB =
            (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                    "NEWERTHAN_RB");   
        NewerThan_RB.setEnabled(false);

        TextField NewerThan_Edit =
            (TextField)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                    "NEWERTHAN_EDIT");   
        NewerThan_Edit.setEditable(false);
        NewerThan_Edit.setEnabled(false);

        // Set the first two edit fields from the options
        setLastRevisionOnDate(options.getOnOrBeforeDate());
        setIfRevisionNewerThanDate(options.getAfterDate());

        Checkbox updateCheckbox =
            (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM, "UPDATE_CB");   
        updateCheckbox.setState(options.getUpdateWorkItemTimestamp());
        
        // Establish calendar relationships between last two edit fields and buttons
        Button LastRevision_BrowseButton =
            (Button)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                    "LASTREVISION_BROWSE");   
        Button NewerThan_BrowseButton =
            (Button)getComponent(GET_REVISION_ADVANCED_TAB_FORM,
                                    "NEWERTHAN_BROWSE");   

        // The dialog's parent is cast to Frame for the calendar helpers attached to each date edit
        // and its browse button.
        Frame f = (Frame)getParent();
        new CalendarField(f, LastRevision_Edit, LastRevision_BrowseButton,
        				  null, true);

        new CalendarField(f, NewerThan_Edit, NewerThan_BrowseButton,
                          null);
        
        // Controls inactive
        LastRevision_BrowseButton.setEnabled(false);
        NewerThan_BrowseButton.setEnabled(false);
    }

    /**
     * Shows a stored on-or-before date: a date sets the radio button and shows the formatted text,
     * while null clears both.
     */
    private void setLastRevisionOnDate(final Date date)
    {
        Checkbox LastRevision_RB =
            (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM, "LASTREVISION_RB");
        TextField LastRevision_Edit =
            (TextField)getComponent(GET_REVISION_ADVANCED_TAB_FORM, "LASTREVISION_EDIT");

        if (date != null)
        {   // We have a last date
            LastRevision_RB.setState(true);
            LastRevision_Edit.setText(PvcsDateTimeFormat.format(date));
        }
        else            
        {   // We don't have a last date
            LastRevision_RB.setState(false);
            LastRevision_Edit.setText("");
        }
    }

    /**
     * Returns null unless the radio button is set and the edit holds text. Otherwise it parses the
     * text with PvcsDateTimeFormat and checks the range, and either exception propagates to onOK.
     */
    private Date getLastRevisionOnDate() throws ParseException,
    											VmsDateRangeException
    {
        Date lastDate = null;

        Checkbox LastRevision_RB =
            (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM, "LASTREVISION_RB");
        TextField LastRevision_Edit =
            (TextField)getComponent(GET_REVISION_ADVANCED_TAB_FORM, "LASTREVISION_EDIT");

        if (LastRevision_RB.getState() &&           // radio button set
            LastRevision_Edit.getText().length() > 0)   // and data supplied
        {   // Pick it up
            lastDate = PvcsDateTimeFormat.parse(LastRevision_Edit.getText(), true);
            VmsDateRangeException.checkRange(lastDate);
        }

        return lastDate;
    }
         
    /**
     * Same mapping as setLastRevisionOnDate, applied to the newer-than controls.
     */
    private void setIfRevisionNewerThanDate(final Date date)
    {
        Checkbox NewerThan_RB =
            (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM, "NEWERTHAN_RB");
        TextField NewerThan_Edit =
            (TextField)getComponent(GET_REVISION_ADVANCED_TAB_FORM, "NEWERTHAN_EDIT");
                
        if (date != null)
        {   // We have a newerthan date
            NewerThan_RB.setState(true);
            NewerThan_Edit.setText(PvcsDateTimeFormat.format(date));
        }
        else            
        {   // We don't have a newerthan date
            NewerThan_RB.setState(false);
            NewerThan_Edit.setText("");
        }
    }
                                    
    /**
     * Same rules as getLastRevisionOnDate for the newer-than date, except that parse receives
     * false instead of true.
     */
    private Date getIfRevisionNewerThanDate() throws ParseException,
    										   VmsDateRangeException
    {
        Date date = null;

        Checkbox NewerThan_RB =
            (Checkbox)getComponent(GET_REVISION_ADVANCED_TAB_FORM, "NEWERTHAN_RB");
        TextField NewerThan_Edit =
            (TextField)getComponent(GET_REVISION_ADVANCED_TAB_FORM, "NEWERTHAN_EDIT");

        if (NewerThan_RB.getState() &&              // Radio button on and 
            NewerThan_Edit.getText().length() > 0)  // Data supplied
        {   // Pick it up
            date = PvcsDateTimeFormat.parse(NewerThan_Edit.getText(), false);
            VmsDateRangeException.checkRange(date);
        }
        
        return date;
    }
    
    /**
     * Pairs each tab form name with that form's help ids; init registers this list.
     */
    public static final HelpIdContainer[] HELP_ID_LIST =
    {
        new HelpIdContainer(GET_REVISION_GENERAL_TAB_FORM, GetRevisionGeneralForm.HELPIDS),
        new HelpIdContainer(GET_REVISION_ADVANCED_TAB_FORM, GetRevisionAdvancedForm.HELPIDS),
        new HelpIdContainer(FILES_TAB_FORM, FilesForm.HELPIDS)
    };
}
