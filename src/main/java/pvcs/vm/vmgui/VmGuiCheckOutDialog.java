package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextComponent;
import java.awt.TextField;
import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.CalendarField;
import pvcs.gui.FileBrowser;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MultiLineCanvas;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.BaseEntity;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.suite.gui.PvcsEntityWrapper;
import pvcs.suite.gui.PvcsTrackerLinkDialog;
import pvcs.trackerlink.TrackerLink;
import pvcs.util.MixedFilePath;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.util.WhichOS;
import pvcs.vm.DefaultDevPromoGroupAttribute;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.CheckOutCmdOptions;
import pvcs.vm.param.VmsDateRangeException;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

/**
 * Dialog for the check out command.
 */
public class VmGuiCheckOutDialog extends EntityTreeDialog
{
    private CheckOutCmdOptions              m_options;    
    private PvcsSelectionSet                 m_selectionSet;
    private Container                       m_generalView;
    private Container                       m_filesView;
    private Container                       m_advancedView;
    private String                          m_nullRevisionString;
    private java.awt.Choice                     m_promoGroupLb;
    private String                          m_saveWorkPathText;

    // for tracker link 
    private PvcsSelectionSet                 	m_trackerLinkSelectionSet;	// set of entities
    private boolean                         m_trackerLinkRecursive;
    private Boolean		                    m_trackerLinkRequired;
    private int					    		m_trackerResult = -1;
    private Checkbox                        m_recursiveCB;
    private boolean                         m_supportsRecursion;

    // When resolving a version or version group the user might change
    // the revision EditText using the back space or DELETE key or using
    // cut and paste and then back space or DELETE.
    private boolean                         m_isResolvedVersionOrGroup = false;

    private static final String             CHECKOUT_GENERAL_TAB_FORM = "CheckOutGeneral";
    private static final String             CHECKOUT_ADVANCED_TAB_FORM = "CheckOutAdvanced";
    private static final String             FILES_TAB_FORM = "Files";

    private static final String             DIALOG_NAME = "VmGuiCheckOutDialog";
    private static final String             FOLDER_BROWSE_CMD = "folderBrowseClick";
    private static final String             TRACKER_LINK_CMD = "onTrackerLink";    
    
    public static final HelpIdContainer[]   HELP_ID_LIST =
    {
        new HelpIdContainer(CHECKOUT_GENERAL_TAB_FORM,
                            CheckOutGeneralForm.HELPIDS),
        new HelpIdContainer(CHECKOUT_ADVANCED_TAB_FORM,
                            CheckOutAdvancedForm.HELPIDS),
        new HelpIdContainer(FILES_TAB_FORM,
                            FilesForm.HELPIDS)
    };
 
    /**
     * Construct a new instance.
     * @param dialogListener Dialog listener.
     * @param selectedIdsCaption Selected id caption.
     * @param options The check out options specified by the user.
     * @param selectionSet The selection set.
     */
    public VmGuiCheckOutDialog(PvcsDialogListener  dialogListener,
                                 String                          selectedIdsCaption,
                                 CheckOutCmdOptions             options,
                                 PvcsSelectionSet                 selectionSet)
    {
       // The parent is the frame active at construction time.
       this(PvcsFocus.getActiveFrame(), dialogListener, selectedIdsCaption, options,
             selectionSet);
    }

    /**
     * Construct a new instance.
     * @param parent Parent frame.
     * @param dialogListener Dialog listener.
     * @param selectedIdsCaption Selected ids caption.
     * @param options The check out options specified by the user.
     * @param selectionSet The selection set.
     */
    public VmGuiCheckOutDialog(Frame            parent,
                                 PvcsDialogListener  dialogListener,
                                 String           selectedIdsCaption,
                                 CheckOutCmdOptions options,
                                 PvcsSelectionSet      selectionSet)
    {
        super(parent, dialogListener, selectedIdsCaption);

        // Set the title
        setTitle(VmGuiSelectionHelper.getDialogTitle(selectionSet,
                                               I18n.getStr(this, "CHECK_OUT_DIALOG_TITLE", "Check Out")));

        // Set the name
        setName(DIALOG_NAME);

        // Save the options and selectionset
        m_options = options;
        m_selectionSet = selectionSet;

        // Query for string constant
        m_nullRevisionString =
            I18n.getStr(this, "NULL_REVISION_STRING", "[Default Revision]");
                        
        // Have the tabbed dialog initialize itself.
        initDialog();
    }   

    /**
     * This method is overriden to set the focus correctly.
     */
    public void newTabSelected()
    {
        Component selectedTabView = currentView();

        if (selectedTabView == m_generalView)
        {
            FocusChanger.requestFocus((TextField)getComponent(CHECKOUT_GENERAL_TAB_FORM,
            														 "REVISION_EDIT"));
        }

        else if (selectedTabView == m_advancedView)
        {
            Checkbox checkOutByDateCb = (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                       "CHECK_OUT_BY_DATE_CB");
            Checkbox lastRevisionRb = (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                     "LASTREVISION_RB");
            TextField lastRevisionEdit = (TextField)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                            "LASTREVISION_EDIT");
            Checkbox newerThanRb = (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                   "NEWERTHAN_RB");
            TextField newerThanEdit = (TextField)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                            "NEWERTHAN_EDIT");

            // With dates off, focus goes to the date box; with dates on, it goes to the field of
            // whichever radio button is selected.
            if (checkOutByDateCb.getState())
            {
                if (lastRevisionRb.getState())
                {
                   FocusChanger.requestFocus(lastRevisionEdit);
                }

                else if (newerThanRb.getState())
                {
                   FocusChanger.requestFocus(newerThanEdit);                    
                }
            }

            else
            {
                FocusChanger.requestFocus(checkOutByDateCb);
            }    
        } 

        super.newTabSelected();
    }    
    
    /**
     * This method is called when the user clicks on the Browse button on the
     * General form when looking for a working folder used by this individual
     * selection set's work area.
     */    
    public void folderBrowseClick()
    {
        TextComponent workingFolderEdit =
            (TextField)getComponent(CHECKOUT_GENERAL_TAB_FORM, "WORKING_FOLDER_EDIT");
        String workingFolderText = workingFolderEdit.getText();
        String newWorkingFolderText = null;
        // a single versioned item browses for a file, anything else for a directory
        if ((m_selectionSet.getSize() != 1) ||
            (! VmGuiSelectionHelper.hasVersionedItem(m_selectionSet)))
        {
            newWorkingFolderText =
                FileBrowser.directoryBrowse(I18n.getStr(this, "WORKING_FOLDER_FILE_CHOOSER_TITLE",
                                                                 "Select Workfile Location"),
                                                 workingFolderText,
                                                 I18n.getStr(this, "CHECKOUT_WORKING_FOLDER_BROWSE_HELPMAP_ENTRY",
                                                                  "pvcs.vm.vmgui.VmGuiCheckOutDialog.WorkingFolderBrowseDirectory"),
                                                 true, false);
        }
        else
        {
            // The current text is split into parent and name to seed the file browser; getParent
            // may be null for a bare name.
            File workfile = new File(workingFolderText);
            newWorkingFolderText =
                FileBrowser.fullPathBrowse(I18n.getStr(this, "WORKING_FOLDER_FILE_CHOOSER_TITLE",
                                                                 "Select Workfile Location"),
                                                 workfile.getParent(),   // directory
                                                 workfile.getName(),     // filename
                                                 null,
                                                 I18n.getStr(this, "CHECKOUT_WORKING_FOLDER_BROWSE_HELPMAP_ENTRY",
                                                                  "pvcs.vm.vmgui.VmGuiCheckOutDialog.WorkingFolderBrowseDirectory"),
                                                 false, false);
            
        }
        // A null result means the browse was cancelled, and the field is left unchanged.
        if(newWorkingFolderText != null)
        {
            workingFolderEdit.setText(newWorkingFolderText);
        }    
    }

    /**
     * The properties button was clicked.
     */
    public void propertiesClick()
    {
        showPropertiesDialog();
    }
    
    /**
     * This method is called when the user clicks on the Browse button on the
     * General form when looking for a revision or revision level.
     */    
    public void revisionBrowseClick()
    {
        RevLabelGroupBrowseCmdOptions options = new RevLabelGroupBrowseCmdOptions();
        options.setSingleSelection(true);  
        // 7 is 1|2|4, the three kinds mapped in the switch below.
        options.setBrowseType(7);
        if(new RevLabelGroupBrowseDialog(options, m_selectionSet).doModal() == 0)
        {    
            TextField revisionEdit =   
                (TextField)getComponent(CHECKOUT_GENERAL_TAB_FORM, "REVISION_EDIT");
            // The browse dialog may narrow the browse type from 7 to the kind actually picked.
            // Types 1, 2 and 4 map to resolve modes 7, 8 and 9, and anything else turns resolving
            // off.
            switch (options.getBrowseType())
    
            {
                case 1:
                {
                    m_options.setResolveVersionOrGroup(7);
                    break;
                }
                case 2:
                {
                    m_options.setResolveVersionOrGroup(8);
                    break;
                }
                case 4:
                {
                    m_options.setResolveVersionOrGroup(9);
                    break;
                }
                default:
                {
                    m_options.setResolveVersionOrGroup(0);
                    break;
                }
            }
            // Set before setText so that onTextChanged, fired by this write, keeps the resolve
            // mode chosen above instead of resetting it to 0.
            m_isResolvedVersionOrGroup = true;
            PvcsUtility.setText(revisionEdit, options.getSelectedNames());
        }   
    }

    /**
     * This method is called when the text of a text field changes.  Editing a
     * date selects its radio button; editing the revision drops a resolved
     * version or group.
     */
    public void onTextChanged(TextComponent textComp)
    {
        // Names are compared with ==, so this matches only when the component name is the same
        // String instance as the literal, as with interned constants; an equal but distinct string
        // falls through every branch.
        if (textComp.getName() == "LASTREVISION_EDIT")
        {
            Checkbox lastRevisionRb = (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                     "LASTREVISION_RB");

            if (!lastRevisionRb.getState())
            	lastRevisionRb.setState(true);

        }

        else if (textComp.getName() == "NEWERTHAN_EDIT")
        {
            Checkbox newerThanRb = (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                   "NEWERTHAN_RB");

            if (!newerThanRb.getState())
            	newerThanRb.setState(true);
        }
        else if (textComp.getName() == "REVISION_EDIT")
        {
            // revisionBrowseClick sets the flag just before it writes the selected names, so the
            // text change that write causes keeps the resolve mode it chose. Any later edit by the
            // user finds the flag false and drops the resolve mode back to 0.
            if (!m_isResolvedVersionOrGroup)
            {
                m_options.setResolveVersionOrGroup(0); 
            }           
            // The flag covers only one text change, so a later backspace, DELETE or paste still
            // resets the resolve mode.
            m_isResolvedVersionOrGroup = false;                
        }            
    }

    /**
     * This method is called when a check box or radio button is clicked.
     */
    protected void onOptionClick(String optionName, boolean isChecked)
    {
        // Query for the components referenced below
        Checkbox lastRevisionRb = (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                 "LASTREVISION_RB");
        TextField lastRevisionEdit = (TextField)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                        "LASTREVISION_EDIT");
        Checkbox newerThanRb = (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                               "NEWERTHAN_RB");
        TextField newerThanEdit = (TextField)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                        "NEWERTHAN_EDIT");
        Button lastRevisionBrowse = (Button)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                        "LASTREVISION_BROWSE");
        Button newerThanBrowse = (Button)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                        "NEWERTHAN_BROWSE");
        if (optionName.equals("CHECK_OUT_BY_DATE_CB"))
        {
            if (isChecked)
            {
                lastRevisionRb.setEnabled(true);
                newerThanRb.setEnabled(true);
                lastRevisionEdit.setEnabled(true);
                lastRevisionEdit.setEditable(true);
                newerThanEdit.setEnabled(true);
                newerThanEdit.setEditable(true);
                lastRevisionBrowse.setEnabled(true);
                newerThanBrowse.setEnabled(true);
                if (lastRevisionRb.getState())
                {
                   FocusChanger.requestFocus(lastRevisionEdit);
                }
                else if (newerThanRb.getState())
                {
                   FocusChanger.requestFocus(newerThanEdit);                   
                }
            }
            else
            {
                lastRevisionRb.setEnabled(false);
                lastRevisionEdit.setEditable(false);
                lastRevisionEdit.setEnabled(false);
                newerThanRb.setEnabled(false);
                newerThanEdit.setEditable(false);
                newerThanEdit.setEnabled(false);
                lastRevisionBrowse.setEnabled(false);
                newerThanBrowse.setEnabled(false);
                FocusChanger.requestFocus((Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                       "CHECK_OUT_BY_DATE_CB"));
            }
        }

        else if (optionName.equals("LASTREVISION_RB"))
        {
           FocusChanger.requestFocus(lastRevisionEdit);
        }
        
        else if (optionName.equals("NEWERTHAN_RB"))
        {
           FocusChanger.requestFocus(newerThanEdit);
        }
        else if (optionName.equals("RECURSIVE_CB"))
        {
            // Toggling recursion rebuilds the Files tab: recursive selections show the file tree,
            // others show the contents grid.
            initEntityTree(m_selectionSet.getSelections(), 
                isChecked ?
                    PvcsEntityHelper.SELECTED_FILE_TREE_HELPER :
                    PvcsEntityHelper.CONTENTS_GRID_HELPER,
                FILES_TAB_FORM, "FILES_TREE");        
        }
        
    }

	/**
	 * If the user clicked on the TRACKER LINK button, show the tracker link dialog.
	 */	
	public void onTrackerLink()
	{
		// Tracker links are used only on Windows, and the button is hidden elsewhere.
		if (WhichOS.isWindows())
		{
			// The tracker comes from the project root of the first selection.
			TrackerLink tracker = PvcsApp.getProjectRoot((PvcsEntity)m_selectionSet.getFirst()).getTrackerLink();
			if( tracker == null )
			{
				PvcsTrackerLinkDialog.trackerLinkMissing();
				return;
			}
			// The button shows the dialog whether or not the link is required.
			tracker.testRequired(TrackerLink.TRK_CHECKOUT);
			showTrackerLink(tracker);
		}
	}
	
    /**
     * The modal user input is complete and the user selected the "OK" button.  Perform
     * tracker link processing.
     * @return the result of the tracker link dialog, or -1 when it was not shown.
     */	
	protected int doOkButton()
	{
		// onOkTracker writes m_trackerResult only when it shows the dialog; otherwise -1 is
		// returned.
		m_trackerResult = -1;	// reset the result
		onOkTracker();
		return m_trackerResult;
	}	
	
	/**
	 * Tracker link before the command.  If there is a tracker link, it is cancellable,
	 * so return false when the user cancels the dialog - this stops the command from
	 * running.
	 */	
	private boolean onOkTracker()
	{
		// Skipped once a tracker link is already attached to the options, for example after the
		// user pressed the tracker button and confirmed.
		if (WhichOS.isWindows() && m_options.getTrackerLink() == null)
		{
			TrackerLink tracker = PvcsApp.getProjectRoot((PvcsEntity)m_selectionSet.getFirst()).getTrackerLink();
			if( tracker != null )
			{
				// Whether the link is required is computed once and cached. showTrackerLink
				// refreshes the cache after each dialog.
				if (m_trackerLinkRequired == null)
				{
					boolean required = false;
					try
					{
						tracker.testRequired(TrackerLink.TRK_CHECKOUT);
						required = tracker.isRequired();
					}
					catch (ThreadDeath death)
					{
						throw death;
					}
					catch (Throwable t)
					{
						MsgProcessor.getMsgProcessor().show(t, MsgProcessor.ERROR);
					}
					m_trackerLinkRequired = new Boolean(required);
				}
				if (m_trackerLinkRequired.booleanValue() == true)
				{
					showTrackerLink(tracker);
					// The options get a tracker link only when the dialog result is 0, so null
					// here means the user cancelled.
					if (m_options.getTrackerLink() == null)	
					{												// if canceled
						return false;
					}
				}
			}
		}
		return true;
	}
    
    /**
     * The modal user input is complete and the user selected the "OK" button.  Determine
     * if the user input is valid and if so perform processing necessary to support the
     * requested operation.
     * @return true to perform any post-processing operations.
     */
    protected boolean onOK()
    {
        // First, validate the user input
        try
        {   
            // Query the current option values
            getOptions(m_options);

            // If the work item is a directory and there is one revision,
            // use the default name as the file name
            PvcsWorkItem workItem = m_options.getWorkItem();

            // The path typed for a single versioned item may be an existing directory. In that
            // case the entity name is appended, so the work item names a file. For example,
            // "C:\\work" with entity "a.c" becomes "C:\\work\\a.c".
            if (workItem != null && m_selectionSet.getSize() == 1 &&
                VmGuiSelectionHelper.hasVersionedItem(m_selectionSet))
            {
                String workItemName = workItem.getPath();
                File workItemFile = new File(workItemName);

                if (workItemFile.exists() && workItemFile.isDirectory())
                {
                    workItemName =
                    	MixedFilePath.addLeaf(workItemName, ((PvcsEntity)m_selectionSet.getFirst())
                        				   .getName());
                    m_options.setWorkItem(new WorkPath(workItemName));
                }   
            }
        }       

        catch (ParseException pe)
        {
            MsgProcessor.getMsgProcessor().show(
            	PvcsDateTimeFormat.describeDesiredFormat(), MsgProcessor.WARNING);
            return false;
        }

        catch (VmsDateRangeException e)
        {
            MsgProcessor.getMsgProcessor().show(e, MsgProcessor.WARNING);            
            return false;
        }
        
      	// Tracker processing runs only after validation succeeds, and cancelling a required
      	// tracker dialog aborts OK.
      	if (!onOkTracker())
      	{
      		return false;
      	}
      
        return super.onOK();
    }

    /**
     * This overriden method initializes this tabbed dialog.
     */
    public void init()
    {
        // General tab
        m_generalView = (Container) appendView(
		    CHECKOUT_GENERAL_TAB_FORM, I18n.getStr(this,
			"GeneralTabLabel", "General"), I18n.getStr(this, "CheckOutGeneralTabForm",
			    "pvcs.vm.vmgui.forms.CheckOutGeneral"));
        m_promoGroupLb =
            (Choice) getComponent(
		        CHECKOUT_GENERAL_TAB_FORM, "PROMOGROUP_LB");
        // Views are appended General, Advanced, then Files. The Files tab reads m_recursiveCB and
        // m_supportsRecursion, which the General tab sets.
        setDefaultValues(m_generalView);
			
        // Advanced tab
        m_advancedView = (Container) appendView(
		    CHECKOUT_ADVANCED_TAB_FORM, I18n.getStr(this,
			"AdvancedTabLabel", "Advanced"), I18n.getStr(this, "CheckOutAdvancedTabForm",
			    "pvcs.vm.vmgui.forms.CheckOutAdvanced"));
        setDefaultValues(m_advancedView);
        
        // Only if there are files selected, show the files tab
        if (!m_selectionSet.isEmpty())
        {
            m_filesView = (Container) appendView(
		        FILES_TAB_FORM, I18n.getStr(this,
			    "FilesTabLabel",
                "Selected Files"), I18n.getStr(this,
                "FilesTabForm", "pvcs.suite.gui.forms.Files"));

            setDefaultValues(m_filesView);               
        }

        registerHelpIds(HELP_ID_LIST);
        Button b = (Button) getComponent(
			CHECKOUT_GENERAL_TAB_FORM, "REVISION_BROWSE");
        b.setActionCommand("revisionBrowseClick");  
        
        // The Files tab exists only when the selection set is not empty.
        if (!m_selectionSet.isEmpty())
        {
            b = (Button) getComponent(
                FILES_TAB_FORM,
	            "PROPERTIES_BUTTON");
            b.setActionCommand("propertiesClick");
        }

        b = ( Button ) getComponent(
            CHECKOUT_GENERAL_TAB_FORM, "WORKING_FOLDER_BROWSE" );
        b.setActionCommand(FOLDER_BROWSE_CMD);

        PvcsEntity entity = (PvcsEntity)m_selectionSet.getFirst();
        // A VM root in a 5.3 root is always checked out recursively; the box is checked and
        // locked.
        boolean in53Root = PvcsApp.isIn53Root(entity) &&
            entity.isA(VmTypeManager.VM_ROOT_ATTRID);
        if (in53Root)
        {
            Checkbox recursiveCb = ( Checkbox ) getComponent(
                CHECKOUT_GENERAL_TAB_FORM, "RECURSIVE_CB" );
            recursiveCb.setState(true);
            recursiveCb.setEnabled(false); 
        }

        // Tracker link button
        b = ( Button ) getComponent(
	        CHECKOUT_GENERAL_TAB_FORM, "TRACKER_LINK_BUTTON" );
        b.setActionCommand(TRACKER_LINK_CMD);
        super.init();
    }

    /** 
     * Query the checkout option values from the corresponding controls in the
     * VM user interface.
     * @param options The Check Out command options object to set with the
     * user selected values. 
     * @exception IllegalArgumentException Occurs when an invalid option
     * combination was selected by the user.
     * @exception ParseException Occurs when an invalid date is specified
     * by the user.
     * @exception VmsDateRangeException occurs when date is out of bounds.
     */
    public void getOptions(CheckOutCmdOptions options)
        throws IllegalArgumentException, ParseException, VmsDateRangeException
    {
        // Query for controls used to read option values from
        String revisionText = 
            ((TextField)getComponent(CHECKOUT_GENERAL_TAB_FORM,
                                                       "REVISION_EDIT")).getText();
						
        // An empty field or the "[Default Revision]" placeholder both mean no revision; this
        // mirrors initializeGeneralTab, which shows the placeholder for null.
        if( (revisionText.length() == 0) || revisionText.equals(m_nullRevisionString) )
        {
            revisionText = null;
        }
        options.setRevision(revisionText);
        options.setAfterCheckOutOption(CheckOutCmdOptions.WRITABLE_WORKITEM_WITH_LOCK);

        Choice workFileExistsChoice =
            (Choice)getComponent(CHECKOUT_GENERAL_TAB_FORM,
                                                     "WORKFILE_EXISTS_CHOICE");

        // Choice index and overwrite value run in reverse order: index 0 is 2, 1 is 1, 2 is 0.
        // initializeGeneralTab uses the inverse mapping, and the two must be kept in step.
        switch (workFileExistsChoice.getSelectedIndex())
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
            default:
                break;
        }

        Checkbox newerThanWorkfileCb =
            (Checkbox)getComponent(CHECKOUT_GENERAL_TAB_FORM,
                                                   "NEWERTHANWORKFILE_CB");
                                                   
        options.setOnlyIfRevNewer(newerThanWorkfileCb.getState());

        // Remember the selected promotion group as the default
        if (m_promoGroupLb.getSelectedIndex() <= 0)
        {
            options.setTargetPromotionGroup(null);
            options.setUseDefaultPromoGroup(true);
        }
        else
        {
            options.setTargetPromotionGroup(m_promoGroupLb.getSelectedItem());
            // A picked group is stored in a static field, so it carries over to later dialogs.
            VmDlgCmdSet.c_defaultPromotionGroup = options.getTargetPromotionGroup();
        }
        
        Checkbox checkOutByDateCb =
            (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                   "CHECK_OUT_BY_DATE_CB");

        // The date fields are read only while the date box is checked; otherwise stale text in
        // them is ignored.
        if (checkOutByDateCb.getState())
        {
            options.setOnOrBeforeDate(getLastRevisionOnDate());
            options.setAfterDate(getIfRevisionNewerThanDate());
        }       
        else 
        {
            options.setOnOrBeforeDate(null);
            options.setAfterDate(null);
        }   
        
        Checkbox updateCb =
            (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM, "UPDATE_CB");
        options.setUpdateWorkItemTimestamp(updateCb.getState());
        
        // Handle recursion.
        options.setRecursive(m_recursiveCB.getState());

        // Input /output workfile
        TextComponent workingFolderEdit =
            (TextField)getComponent(CHECKOUT_GENERAL_TAB_FORM,
                                                        "WORKING_FOLDER_EDIT");
        Checkbox useWorkpathCb =
            (Checkbox)getComponent(CHECKOUT_GENERAL_TAB_FORM,
                                                        "WORKING_FOLDER_CB");
        // Pass null or a new object
        // if workfile is null, then we are capable of showing no entry
        // and the user didn't enter anything.
        // If workfile is not null, we know the user entered something.
        String workpathText = workingFolderEdit.getText();
        boolean useWorkpath = useWorkpathCb.getState();

        PvcsWorkItem workfileObj = null;                                              
        int useWorkItem = 0;
        boolean useWorkpathAttribute = true;
        // A work item is built when the box is checked, or when the text differs from the default
        // shown at init. Unchanged default text leaves the work item null, so the workpath
        // attribute stays in effect.
        if ((workpathText != null) && (useWorkpath || !MixedFilePath.samePath(workpathText, m_saveWorkPathText)))
        {
            workfileObj = new WorkPath(WorkPathAttribute.resolveHome(workpathText));
            // A checked box means the typed path replaces the workpath attribute. An edited path
            // with the box unchecked still keeps the attribute on.
            useWorkpathAttribute = !useWorkpath;
            useWorkItem = 1;
        }
        
        options.setWorkItem(workfileObj);
        options.setUseWorkpathAttribute(useWorkpathAttribute);
        if (VmGuiSelectionHelper.hasVersionedItem(m_selectionSet) ||
            m_selectionSet.getSize() > 1)
        {
            options.setBaseProjectPath(
                BaseEntity.findCommonParent(m_selectionSet.getSelections()).getEntityPath());
        }    
        
        // make sure the workfile is a file and not a folder or directory
        if ((useWorkItem == 1) && (VmGuiSelectionHelper.hasOnlyOneVersionedItem(m_selectionSet)))
        {
            options.setWorkItemTarget(true);
        }
        else
        {
            options.setWorkItemTarget(false);
        }
    }

    /**
     * Ask the command options to set the default values in the VM user interface.
     * @param container The container holding the data controls.
     */
    private void setDefaultValues(Container container)
    {                         
        // NOTE: As other tabs are added, modify this conditional execution block
        // to handle differing tabs.
        if (m_options != null)
        {
            if (container.getName().equals(CHECKOUT_GENERAL_TAB_FORM))
            {
                initializeGeneralTab(m_options, container);
            }  
            else if (container.getName().equals(CHECKOUT_ADVANCED_TAB_FORM))
            {   
                initializeAdvancedTab(m_options, container);            
            }   
            else // FILES_TAB_FORM
            {
            	// Without recursion support the tree shows the selected files recursively.
            	boolean recursive = true;	// defaults true
                if (m_supportsRecursion)
                {
               	   recursive = Boolean.valueOf(m_recursiveCB.getState()).booleanValue();
                }
                initEntityTree(m_selectionSet.getSelections(), 
                    recursive ? 
                        PvcsEntityHelper.SELECTED_FILE_TREE_HELPER :
                        PvcsEntityHelper.CONTENTS_GRID_HELPER,
                        FILES_TAB_FORM, "FILES_TREE");        
            }
        }           
    }

    /**
     * Initialize the General Tab form to display the current option values.
     * @param options The check out command options representing the current
     * checkout options.
     * @param container The general tab container.
     */
    private void initializeGeneralTab(CheckOutCmdOptions options, Container container)
    {
        // Fill the promotion group list with the development groups and select
        // the group from the options; hide the list when there are no groups.
        String promoGroup = options.getTargetPromotionGroup();
            
        // Retrieve the promotion group choice control to choose the group
        Vector promGroups = VmGuiPromotionModelReader.readDevelopmentGroups();

        if (promGroups != null)
        {
            // The default entry must stay at index 0, because getOptions treats index 0 as the
            // default.
            m_promoGroupLb.add(DefaultDevPromoGroupAttribute.DEFAULT_DEV_GROUP_TEXT);

            for (int i = 0; i < promGroups.size(); i++)
            {
                m_promoGroupLb.add((String)promGroups.elementAt(i));
            }

            if ((promoGroup != null) && (promoGroup.length() > 0))
            {
                // Choice.select on a name not in the list leaves the current selection unchanged.
                m_promoGroupLb.select(promoGroup);
            }
        }
        else
        {
            ((MultiLineCanvas)getComponent(CHECKOUT_GENERAL_TAB_FORM,
                                                            "PROMOGROUP_LABEL"))
                                                              .setVisible(false);
            m_promoGroupLb.setVisible(false);
        }

        // Initialize the revision edit control                      
        TextField revisionEdit =
            ((TextField)getComponent(CHECKOUT_GENERAL_TAB_FORM,
                                                      "REVISION_EDIT"));

        String revisionText = options.getRevision();

        if ((revisionText == null) || (revisionText.length() == 0))
        {
            revisionText = m_nullRevisionString;
        }

        revisionEdit.setText(revisionText);
        
        // Initialize the workfile exists Choice control
        Choice workFileExistsChoice =
            (Choice)getComponent(CHECKOUT_GENERAL_TAB_FORM,
                                                     "WORKFILE_EXISTS_CHOICE");

        // Inverse of the mapping in getOptions; values outside 0..2 leave the current selection
        // unchanged.
        switch (options.getOverwriteWorkItem())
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

        // Initialize the NEWERTHANWORKFILE_CB checkbox
        Checkbox newerThanWorkfileCb =
            (Checkbox)getComponent(CHECKOUT_GENERAL_TAB_FORM,
                                                   "NEWERTHANWORKFILE_CB");

        // This is overwritten further down with options.getOnlyIfRevNewer().
        newerThanWorkfileCb.setState(true);

        //Initialize recursive
        m_recursiveCB = 
            (Checkbox)getComponent(CHECKOUT_GENERAL_TAB_FORM,
                                                   "RECURSIVE_CB");
        
        m_recursiveCB.setState(options.getRecursive());    
                                      
        // m_recursiveCB is assigned here, and getOptions and setDefaultValues dereference it. The
        // General tab must therefore be initialized before the Files tab.
        m_supportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursiveCB);

        if (!m_supportsRecursion)
        {
            m_recursiveCB.setVisible(false);
        }
        
        // Initialize the folder and its browse button
        TextField workFolderEdit =
        	(TextField) getComponent(CHECKOUT_GENERAL_TAB_FORM,
        											"WORKING_FOLDER_EDIT");
        PvcsWorkItem workitem = options.getWorkItem();
        String workpath = null;

        // Figure out the default for the field.
        if (m_selectionSet.getSize() > 1 &&
            VmGuiSelectionHelper.hasVersionedItem(m_selectionSet) )
        {
            // use the workpath of the common parent.
            workpath = (String)BaseEntity.findCommonParent(m_selectionSet.getSelections())
                .getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
        }   
        else
        {
            if (workitem != null)
            {
                workpath = workitem.getPath();
            }
            else
            {
                // Default to the first item in the select set
                workpath = VmGuiSelectionHelper.getWorkPath(m_selectionSet);
            }      
        }
        // Kept so getOptions can tell whether the user edited the path.
        m_saveWorkPathText = workpath;
        // set it
        workFolderEdit.setText(workpath);
        
        Checkbox useWorkpathCb =
            (Checkbox)getComponent(CHECKOUT_GENERAL_TAB_FORM,
                                                        "WORKING_FOLDER_CB");
        useWorkpathCb.setState(! options.getUseWorkpathAttribute());
        
        if (! VmGuiSelectionHelper.supportsMultiple(m_selectionSet))
        {
                useWorkpathCb.setVisible(false);
        }
        
        newerThanWorkfileCb = (Checkbox)getComponent(
			CHECKOUT_GENERAL_TAB_FORM, "NEWERTHANWORKFILE_CB");
		newerThanWorkfileCb.setState(options.getOnlyIfRevNewer());

		// TRACKER
		Button tb = (Button) getComponent(
			CHECKOUT_GENERAL_TAB_FORM, "TRACKER_LINK_BUTTON");
		if (!WhichOS.isWindows())
			tb.setVisible(false);
    }

    /**
     * Initialize the Advanced Tab form to display the current option values.
     * @param options The check out command options representing the current
     * checkout options.
     * @param container The advanced tab container.
     */
    private void initializeAdvancedTab(CheckOutCmdOptions options, Container container)
    {
        // Assume that the checkout by revision and date check box is off,
        // hence the date and time controls are disabled.
        Checkbox lastRevisionRb =
            (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                     "LASTREVISION_RB");
        // Date controls start disabled because the date box is assumed off. onOptionClick enables
        // them when it is checked.
        lastRevisionRb.setEnabled(false);

        TextField lastRevisionEdit =
            (TextField)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                        "LASTREVISION_EDIT");
        lastRevisionEdit.setEditable(false);
        lastRevisionEdit.setEnabled(false);

        Checkbox newerThanRb =
            (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                   "NEWERTHAN_RB");
        newerThanRb.setEnabled(false);

        TextField newerThanEdit =
            (TextField)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                        "NEWERTHAN_EDIT");
        newerThanEdit.setEditable(false);
        newerThanEdit.setEnabled(false);

        // Display the dates from the options
        setLastRevisionOnDate(options.getOnOrBeforeDate());
                                                 
        setIfRevisionNewerThanDate(options.getAfterDate());

        // The newer than radio button follows the
        // "Only If Revision is Newer than Workfile" option
        newerThanRb.setState(options.getOnlyIfRevNewer());

        // Initialize the update workfile's time stamp check box
        Checkbox updateCb =
            (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM, "UPDATE_CB");

        updateCb.setState(options.getUpdateWorkItemTimestamp());

        // Initialize the CalendarField fields
        Button lastRevisionBrowse =
            (Button)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                        "LASTREVISION_BROWSE");
        Button newerThanBrowse =
            (Button)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                        "NEWERTHAN_BROWSE");
        Frame mainFrame = (Frame)getParent();
        // Only the last revision field passes true, matching the true passed to parse for that
        // field in getLastRevisionOnDate.
        new CalendarField (mainFrame, lastRevisionEdit, lastRevisionBrowse, null, true);
        new CalendarField (mainFrame, newerThanEdit, newerThanBrowse, null);

        lastRevisionBrowse.setEnabled(false);
        newerThanBrowse.setEnabled(false);
    }

    /** 
     * Set specified date in last revision on or before the date text field.
     * @param lastRevisionDate The last revision date.
     */
    private void setLastRevisionOnDate(Date lastRevisionDate)
    {
        Checkbox lastRevisionRb =
            (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                     "LASTREVISION_RB");

        TextField lastRevisionEdit =
            (TextField)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                        "LASTREVISION_EDIT");

        if (lastRevisionDate != null)
        {
            lastRevisionRb.setState(true);

            lastRevisionEdit.setText(PvcsDateTimeFormat.format(lastRevisionDate));
        }

        else
        {
            lastRevisionRb.setState(false);

            lastRevisionEdit.setText("");
        }
    }
    
    /** 
     * Return the date entered in the last revision on or before the date text field.
     * @return The last revision specified by the user.  null is returned if no
     * date is specified by the user.
     * @exception ParseException occurs when the date is invalid.
     * @exception VmsDateRangeException occurs when date is out of bounds.
     */
    private Date getLastRevisionOnDate()
        throws ParseException, VmsDateRangeException
    {
        Date lastRevisionDate = null;   

        Checkbox lastRevisionRb =
            (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                     "LASTREVISION_RB");
                                                         
        TextComponent lastRevisionEdit =
            (TextField)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                        "LASTREVISION_EDIT");

        // A date is read only while its radio button is selected and the text is non-empty;
        // otherwise null means no limit.
        if ((lastRevisionRb.getState()) && 
            (lastRevisionEdit.getText().length() > 0))
        { 
            lastRevisionDate =
                PvcsDateTimeFormat.parse(lastRevisionEdit.getText(), true);
            // The range is checked after parsing, so a well-formed but out-of-range date raises
            // VmsDateRangeException rather than ParseException.
            VmsDateRangeException.checkRange(lastRevisionDate);
        }   

        return(lastRevisionDate);
    }

    /** 
     * Sets the date in newer than revision yet to be checked out text field.
     * @param newerThanDate The last revision date.
     */
    private void setIfRevisionNewerThanDate(Date newerThanDate)
    {
        Checkbox newerThanRb =
            (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                   "NEWERTHAN_RB");

        TextField newerThanEdit =
            (TextField)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                      "NEWERTHAN_EDIT");

        if (newerThanDate != null)
        {
            newerThanRb.setState(true);

            newerThanEdit.setText(PvcsDateTimeFormat.format(newerThanDate));
        }
        else
        {
            newerThanRb.setState(false);
                                             
            newerThanEdit.setText("");
        }
    }

   /** 
     * Return the date entered in the newer than revision yet to be checked out
     * text field.
     * @return The date entered in the newer than revision yet to be checked out
     * text field.  null is returned when no date is specified by the user.
     * @exception ParseException occurs when the date is invalid.
     * @exception VmsDateRangeException occurs when date is out of bounds.
     */
    private Date getIfRevisionNewerThanDate()
        throws ParseException, VmsDateRangeException
    {
        Date newerThanDate = null;

        Checkbox newerThanRb =
            (Checkbox)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                   "NEWERTHAN_RB");
        TextComponent newerThanEdit =
            (TextField)getComponent(CHECKOUT_ADVANCED_TAB_FORM,
                                                      "NEWERTHAN_EDIT");

        if ((newerThanRb.getState()) && 
            (newerThanEdit.getText().length() > 0))
        {
            newerThanDate =
                PvcsDateTimeFormat.parse(newerThanEdit.getText(), false);
            VmsDateRangeException.checkRange(newerThanDate);
        }   

        return (newerThanDate);   
    }
	
    /**
     * construct a list of only non project/folder version-enabled items
     * @param resultSet output collection for results
     * @param entities container whose children are examined
     * @param recursive whether to recurse into folder/root/project entities
     * or not
     */
    protected void addEntities(PvcsSelectionSet resultSet,
                               PvcsContainer entities, boolean recursive)
    {
        try
        {
            PvcsEntity curEntity;
            Vector subFolders = null;
            // Direct children are added first, and subfolders are descended afterwards, so files
            // of a level come before those of its subfolders.
            Enumeration e = entities.getChildren().elements();
            while (e.hasMoreElements())
            {
                curEntity = (PvcsEntity)e.nextElement();
                if (curEntity.isA(VmTypeManager.VM_ROOT_ATTRID) ||
                    curEntity.isA(VmTypeManager.VM_PROJECT_ATTRID) ||
                    curEntity.isA(VmTypeManager.VM_FOLDER_ATTRID))
                {
                    if (recursive)
                    {
                    	if (subFolders == null)
                    	{
                        	subFolders = new Vector();
                    	}
                        subFolders.addElement(curEntity);
                    }
                }
                else
                {
                    resultSet.appendSelection(curEntity);
                }
            }
            if (recursive && subFolders != null && subFolders.size() > 0)
            {
                e = subFolders.elements();
                while (e.hasMoreElements())
                {
                    curEntity = (PvcsEntity)e.nextElement();
                    // Subfolders always recurse, since this point is reached only when recursive
                    // is true.
                    addEntities(resultSet,
                                curEntity.getPvcsContainer(),
                                true);
                }
            }
        }
        catch (ThreadDeath death)
        {
            throw death;
        }
        catch (Throwable ignore)
        {
        }
    }

	public void showTrackerLink(TrackerLink tracker)
	{
		boolean recursive = ((Checkbox) getComponent(
			CHECKOUT_GENERAL_TAB_FORM, "RECURSIVE_CB")).getState();
		boolean isNewSelection = false;

		tracker.setOperation(TrackerLink.TRK_CHECKOUT);

		// The expanded entity list is cached and rebuilt only on first use or when the recursive
		// checkbox changed since the list was last built.
		if ((m_trackerLinkSelectionSet == null) ||
			(recursive != m_trackerLinkRecursive))
		{
			isNewSelection = true;
			m_trackerLinkRecursive = recursive;
			Object item;
			PvcsEntity entity;
			// Only the first selection decides whether folders are expanded, so a mixed selection
			// of folders and files is handled by the first item's type.
			item = m_selectionSet.getFirst();
			// assumes all will be same type.
			if (item instanceof PvcsEntity)
			{
				entity = (PvcsEntity)item;
			}
			else
			{
				entity = ((PvcsEntityWrapper)item).getEntity();
			}
			
			if (entity.isA(VmTypeManager.VM_ROOT_ATTRID) ||
				entity.isA(VmTypeManager.VM_PROJECT_ATTRID) ||
				entity.isA(VmTypeManager.VM_FOLDER_ATTRID))
			{
				try
				{
					PvcsUtility.setMouseCursorToHourglass();
					m_trackerLinkSelectionSet = new PvcsSelectionSet();
					Enumeration selections = m_selectionSet.getSelections();
					while (selections.hasMoreElements())
					{
						item = selections.nextElement();
						if (item instanceof PvcsEntity)
						{
							entity = (PvcsEntity)item;
						}
						else
						{
							entity = ((PvcsEntityWrapper)item).getEntity();
						}
						addEntities(m_trackerLinkSelectionSet, 
							entity.getPvcsContainer(), recursive);
					}
				}
				finally
				{
					// The cursor is restored even if building the list throws.
					PvcsUtility.setMouseCursorToArrow();
				}					
			}
			else
			{
				// File selections are used as-is, shared with m_selectionSet rather than copied.
				m_trackerLinkSelectionSet = m_selectionSet;
			}
		}

		PvcsTrackerLinkDialog trackerDialog = new PvcsTrackerLinkDialog(
			PvcsFocus.getActiveFrame(), tracker, m_trackerLinkSelectionSet, isNewSelection);
		trackerDialog.setModal(true);
		trackerDialog.show();
		
		m_trackerResult = trackerDialog.getResult();
		if (trackerDialog.getResult() == 0)
		{
			m_options.setTrackerLink(tracker);
		}
		m_trackerLinkRequired = new Boolean(tracker.isRequired());
	}
	
}
