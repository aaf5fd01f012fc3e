/*
 * Collects and validates the settings for adding workfiles to a destination project or folder,
 * then writes them into the command options that the caller passed in. The constructor stores
 * those options and the selection set, and initDialog leads to init, which builds a General tab
 * and an Advanced tab, and then to initState, which loads the current values into the controls.
 * While the dialog is open, typing in the workfile path field, clicking Browse and toggling
 * options recompute m_isProjectLocation and enable or disable the related controls. onOK checks
 * the selection, privileges, the version label, the promotion group needed for locking and, on
 * Windows, a required tracker link, and returns false to keep the dialog open whenever a check
 * fails. The tracker link file list is built by recursively expanding the selected directories and
 * is cached until the selection or the recursion choice changes.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.FileChooserElement;
import pvcs.cmd.FileChooserSet;
import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FileChooserOptions;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsFileSystem;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.io.file.FileSystemIterator;
import pvcs.suite.PvcsContainer;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.WorkPathAttribute;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsTrackerLinkDialog;
import pvcs.trackerlink.TrackerLink;
import pvcs.util.ArrayBean;
import pvcs.util.MixedFilePath;
import pvcs.util.StringUtil;
import pvcs.util.WhichOS;
import pvcs.vm.DefaultDevPromoGroupAttribute;
import pvcs.vm.VersionedItem;
import pvcs.vm.VmPrivilegesMap;
import pvcs.vm.VmPromotionGroupNeededForLockException;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.CreateArchiveCmdOptions;
import pvcs.vm.param.VmPrivileges;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

/**
 * Add-files dialog with a General and an Advanced tab, filling AddFilesCmdOptions and a
 * PvcsSelectionSet that the caller reads after the dialog closes.
 */
public class VmGuiAddFilesDialog
	extends EntityTreeDialog
	implements AddFilesGeneralForm
	{
	
	
	
    /**
     * File list last sent to the tracker link dialog, reused by showTrackerLink until the first
     * selected path or the recursive flag changes.
     */
    private PvcsSelectionSet m_trackerLinkSelectionSet;
    private boolean m_trackerLinkRecursive;
    // Do not initialize; null means the requirement has not been tested yet.
    private Boolean m_trackerLinkRequired; 
    private String m_trackerLinkFilePath = "";
    /**
     * Set when the typed workfile path no longer matches the file chooser's edit text, so onOK
     * re-runs the chooser on the typed text before reading the selection.
     */
    private boolean m_workfilesEditChanged = false;
    /**
     * Records whether the user holds ASSIGN_LABEL on the parent; setNoCheckIn and onTextChanged
     * read it so that re-enabling check-in never enables label controls the user may not use.
     */
    private boolean m_assignLabelPrivilege = false;
    
    /**
     * True only when promotion groups were read in initState and the promotion group controls are
     * shown; setNoCheckIn leaves the hidden controls alone when it is false.
     */
    private boolean m_promoVisible = false;
    
	private String m_currentPath = null;
	private String m_wildSplat = null;
	private String m_delimiters = null;
	/**
	 * Chooser path captured once in initState; later typed paths are compared with it by plain
	 * string equality to decide whether the selection is still in the original location.
	 */
	private String m_originalPath = null;
	
	private String m_separator = null;
	
	/**
	 * Single characters that isAgainstRules compares against while scanning a typed path.
	 */
	private final char m_space      = " ".charAt(0);
	private final char m_tab        = "\t".charAt(0);
	private final char m_quote      = "\"".charAt(0);
	private final char m_squote     = "'".charAt(0);
	private final char m_question   = "?".charAt(0);
	private final char m_asterisk   = "*".charAt(0);
	private final char m_lbracket   = "[".charAt(0);
	private final char m_dot        = ".".charAt(0);
	private final char m_colon      = ":".charAt(0);	

    private static final String TRACKER_LINK_CMD = "onTrackerLink";
    private static final String WORKING_FOLDER_BROWSE_CMD = "onFolderBrowse";
	private static final String DIALOG_NAME = "VmGuiAddFilesDialog";
	private static final String ADD_FILES_GENERAL_FORM = "AddFilesGeneral";
    protected static final String ADD_FILES_ADVANCED_FORM = "AddFilesAdvanced";
	/**
	 * Class names of the two tab forms, looked up through I18n with the forms package names as
	 * defaults; the lazily loaded class object serves as the lookup key.
	 */
	private static final String ADD_FILES_GENERAL_FORM_CLASS = I18n.getStr(VmGuiAddFilesDialog.vmGuiAddFilesDialogClass == null ? (VmGuiAddFilesDialog.vmGuiAddFilesDialogClass = loadClass("pvcs.vm.vmgui.VmGuiAddFilesDialog")) : VmGuiAddFilesDialog.vmGuiAddFilesDialogClass,
                                                                           "AddFilesGeneralForm",
                                                                           "pvcs.vm.vmgui.forms.AddFilesGeneral");
    protected static final String ADD_FILES_ADVANCED_FORM_CLASS = I18n.getStr((VmGuiAddFilesDialog.vmGuiAddFilesDialogClass == null ? (VmGuiAddFilesDialog.vmGuiAddFilesDialogClass = loadClass("pvcs.vm.vmgui.VmGuiAddFilesDialog")) : VmGuiAddFilesDialog.vmGuiAddFilesDialogClass),
																				   "AddFilesAdvancedForm",
																				   "pvcs.vm.vmgui.forms.AddFilesAdvanced");
		
    /**
     * Help ids for both tabs, registered in init after the views are appended.
     */
    public static final HelpIdContainer[] HELP_ID_LIST =
    { new HelpIdContainer(ADD_FILES_GENERAL_FORM,
                          AddFilesGeneralForm.HELPIDS),
      new HelpIdContainer(ADD_FILES_ADVANCED_FORM,
                          AddFilesAdvancedForm.HELPIDS)};
    
	protected AddFilesCmdOptions m_options;
	protected PvcsSelectionSet m_selectionSet;
	protected Container m_generalView;
    protected Container m_advancedView;
    protected Container m_selectedView;
    protected CheckInCmdOptions m_checkInOptions;
    protected CheckInCmdOptions m_defaultCheckInOptions;
	protected CreateArchiveCmdOptions m_archiveOptions;
	protected PvcsContainer m_parent;   //A destination container.
	protected FileChooserOptions m_chooserOptions;
	protected VmGuiFileChooserDialog m_fileChooser;
	protected List m_archiveLocationChoice = null;
	protected TextArea m_archiveDescription = null;
	protected Checkbox m_useDescriptionForAll = null;
    protected Label m_setWorkfileLocationLabel = null;
    protected Checkbox m_copyWorkfileRB = null;
    protected Checkbox m_useWorkfileRB = null;    
    protected Label m_workfileExistsLabel = null;
	protected Choice m_workfileExistsChoice = null;
    protected Checkbox m_noCheckInCheckbox = null;
    protected Label m_labelLabel = null;
    protected TextField m_labelEdit = null;
    protected Button m_browseLabelButton = null;
    protected Checkbox m_floatLabelCheckbox = null;
    protected Label m_promotionGroupLabel = null;
	protected Choice m_promoGroupChoice = null;
    protected Checkbox m_recursiveCheck = null;
	/**
	 * supportsRecursion caches its answer here on the first call, so later selection changes do
	 * not alter it.
	 */
	protected boolean m_checkedIfSupportsRecursion = false;
	protected boolean m_supportsRecursion = false;
    /**
     * True when the parent is a project inside a 5.3 root; for such projects initState forces the
     * copy-workfile radio and disables the use-workfile radio.
     */
    protected boolean m_is53Project = false;
    /**
     * True when the first selection, or the parent directory of a selected file, is the same path
     * as the parent's computed workfile path.
     */
    protected boolean m_isProjectLocation = false;
	protected Choice m_versionedFileExistsChoice = null;
	protected Choice m_afterCheckInChoice = null;
	protected Label m_afterCheckInLabel = null;
    protected TextField m_addWorkfilesEdit = null;
    protected Button m_addWorkfilesBrowse = null;
    protected Button m_trackerLinkButton = null;


	/**
	 * Constructor using the active frame as owner.
	 * @param options AddFilesCmdOptions options that control the dialog.
	 * @param selectionSet PvcsSelectionSet the dialog will fill up with selected items.
	 */
	public VmGuiAddFilesDialog(AddFilesCmdOptions options,
										PvcsSelectionSet selectionSet)
	{
		this(PvcsFocus.getActiveFrame(), options, selectionSet);
	}
	/**
	 * Constructor.
	 * @param options AddFilesCmdOptions options that control the dialog.
	 * @param selectionSet PvcsSelectionSet the dialog will fill up with selected items.
	 * @param owner Frame the owner of the dialog.
	 */
	public VmGuiAddFilesDialog(Frame owner,
							   AddFilesCmdOptions options,
							   PvcsSelectionSet selectionSet)
	{
		// No title is passed to the superclass; the real title is set below once m_parent is
		// known.
		super(owner,
			  null,
			  null);
			  
		setName(DIALOG_NAME);
		m_options = options;
		m_selectionSet = selectionSet;                // destination PvcsSelectionSet
		m_checkInOptions = options.getCheckInCmdOptions();
        m_defaultCheckInOptions =
            options.getDefaultCheckInCmdOptions();
		m_archiveOptions = options.getCreateArchiveCmdOptions();
		m_parent = options.getParentContainer();

		m_separator = System.getProperty("file.separator");

		if (WhichOS.isWindows()) {
			m_wildSplat = "*.*";
		}
		else {
			m_wildSplat = "*";
		}
		// Holds a space followed by a tab.
		m_delimiters = m_space + "" + m_tab;


		setTitle(I18n.getStr(this,
							 "ADD_FILES_DIALOG_TITLE",
							 "Add Workfiles to {0}",
							 m_parent.getName()));
		// Must run last, because init and initState read the options, the parent and the separator
		// fields set above.
		initDialog();
	}	// end of VmGuiAddFilesDialog()
    
    /**
     * Handles the workfile-location radios and the no-check-in checkbox; initState also calls it
     * directly to apply the initial state.
     */
    protected void onOptionClick(String controlName,
                                  boolean state)
    {
        if (controlName.equals("COPY_WORKFILE_RB")) {
            m_workfileExistsLabel.setEnabled(true);
            m_workfileExistsChoice.setEnabled(true);
            FocusChanger.requestFocus(m_workfileExistsChoice);
        }
        else if (controlName.equals("USE_WORKFILE_RB")) {
            m_workfileExistsLabel.setEnabled(false);
            m_workfileExistsChoice.setEnabled(false);
        }
        else if (controlName.equals("NO_CHECKIN_WORKFILE_CHECKBOX")) {
            // Outside the project location, checking no-check-in forces the copy radio, while
            // unchecking it re-enables both radios unless the project is a 5.3 project.
            setNoCheckIn(state);
            if (!m_isProjectLocation) {
                if (state)
                    forceUseExisting();
                else
                    if (!m_is53Project) {
                        m_copyWorkfileRB.setEnabled(true);
                        m_useWorkfileRB.setEnabled(true);
                    }
            }
        }
    }

	/**
	 * Keeps dependent controls in step with text edits: the floating-label checkbox needs a
	 * non-empty label and the label privilege, and the path field recomputes the project-location
	 * state.
	 */
	public void onTextChanged(TextComponent component)
	{
		super.onTextChanged(component);
		if (component == m_labelEdit) {
            String label = m_labelEdit.getText();
            if (label == null || label.length() == 0 || !m_assignLabelPrivilege) {
                m_floatLabelCheckbox.setEnabled(false);
            }
            else {
                m_floatLabelCheckbox.setEnabled(true);
            }
        }
		else if (component == m_addWorkfilesEdit) {			
			String typedPath = WorkPathAttribute.resolveHome(m_addWorkfilesEdit.getText());
			// Only flags a change; the chooser itself is not updated until onOK or Browse.
			if (!m_fileChooser.getEditText().equals(typedPath)) {
				m_workfilesEditChanged = true;
			}
			String[] b = new String[2];
			pathFilterStrip(typedPath, b);
			if (b[0] != null) { 
				typedPath = b[0];
			}		
			boolean oldIPL = m_isProjectLocation;
			// An exact match with the original chooser path counts as the project location,
			// otherwise the first selection's parent directory is compared.
			if (m_originalPath.equals(typedPath)) {
				m_isProjectLocation = true;
			} else {
				m_isProjectLocation = isSelectionInOriginalLocation();
			}			
			updateSetWorkFileLocation(oldIPL);
		}
	}

	/**
	 * Returns false to keep the dialog open on any validation failure; options are written to
	 * m_options only after the selection checks pass, and the superclass onOK runs last.
	 */
	public boolean onOK()
	{
		
		// The typed path replaces the chooser's edit text so that a later Browse opens at it, and
		// the chooser's own OK processing rebuilds the selection from that text.
		if (m_workfilesEditChanged) {			
			// Keep as valid so Browse Dialog will open to it
			String typedPath = WorkPathAttribute.resolveHome(m_addWorkfilesEdit.getText());
			m_fileChooser.setEditText(typedPath);
			String[] b = new String[2];
			// A result of -1 means the text is empty or mixes a directory path with separate file
			// names, which is reported as an error.
			if(pathFilterStrip(typedPath, b)>-1) {		       	            
	            m_selectionSet.removeAllElements();
		        m_fileChooser.setButtonClickedOK();
		        if (b[0] != null) {
		            m_fileChooser.setDirectory(b[0], b[1], true, true);
		            m_options.setFileNameFilter(b[1]);
		        }
		        m_fileChooser.setParentEditFieldChanged();
		        // If the chooser cannot accept the typed text, the Browse dialog is opened so the
		        // user can pick a path, and this OK is abandoned.
		        if (m_fileChooser.onOK() == false) {
					onFolderBrowse();
		            return false;
				}
		        }
			else {
				MsgProcessor.getMsgProcessor().show(I18n.getStr(this, 
	                    "INCORRECT_SELECTION_COMBINATION_ERROR", 
	                    "You Must select one directory path with optional filter OR a file or files(no paths)"),MsgProcessor.ERROR);
				return false;
			}	            
		}
		// An empty selection after the chooser step always blocks OK.
		if (m_selectionSet.isEmpty()) {
            MsgProcessor.getMsgProcessor().show(I18n.getStr(this,
                    "EMPTY_SELECTION_SET_ERROR",
                    "Empty Selection Set - Browse to select directory or files."), MsgProcessor.ERROR);
			return false;
		}
		
		PvcsContainer parent = m_options.getParentContainer();
		String workPath = (String) parent.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
		        
        // Each chooser element is checked; only folders, directories and wildcards go through the
        // privilege check, with notInvokedform false so the warning can be shown.
        ArrayBean arr = m_chooserOptions.getFileChooserSet();
        boolean privilege = PrivilegeHelper.hasPrivilege(m_options.getParentContainer(), VmPrivileges.CREATE_PROJECT);
        for(int i=0;i<arr.getSize();i++) {
        	FileChooserElement element = (FileChooserElement)arr.getSelection(i);
        	String entityPath = element.getElement();
        	if(element.isFolder()||element.isDirectory() || element.isWildcard()) { 
	        	if (!validateSelection(entityPath, parent, false, privilege)) {
		        	return false;
		        }
        	}
        	// With recursion on, a compareFilePath result of 2 between the element and the
        	// workfile path is refused with the message about adding from above the workfile
        	// directory.
        	if (m_recursiveCheck.getState()) {
        		if (MixedFilePath.compareFilePath(entityPath, workPath) == 2) {
                    MsgProcessor.getMsgProcessor().show(I18n.getStr(this,
                            "PARENT_WORKFILE_PATH_ERROR",
                            "You cannot add files recursively from a location above the current wokrfile directory."), MsgProcessor.ERROR);
        			return false;
        		}
        	}
        }
		
        if (!m_chooserOptions.getFileChooserSet().isEmpty() ) {
			m_selectionSet.setFileChooserSet(m_chooserOptions.getFileChooserSet());
		}
		
        // Overwrite values for archives and entities are always reset to 0 here; only the report
        // flag below comes from the Advanced choice.
        m_archiveOptions.setOverwriteExisting(0);
		// The archive directory list is visible only when archive directories were supplied, so
		// the option is left unchanged otherwise.
		if (m_archiveLocationChoice.isVisible())
			m_options.setTopLevelArchiveDirectory(m_archiveLocationChoice.getSelectedItem());
		String chosenDescription = m_archiveDescription.getText();
		if (chosenDescription != null && chosenDescription.length() > 0) {
			m_archiveOptions.setDescription(chosenDescription);
		}
		if (m_useDescriptionForAll.isVisible())
			m_archiveOptions.setUseDescriptionForAll(m_useDescriptionForAll.getState());
		// A match-all filter, "*.*" or "*", is stored as null, meaning no filter.
		String filterString = m_options.getFileNameFilter();
		if (filterString != null && (filterString.equals("*.*")||filterString.equals("*"))) {
			m_options.setFileNameFilter(null);
			filterString = null;
		}
		m_options.setRecurseDirectories(m_recursiveCheck.getState());

		m_options.setOverwriteExistingEntities(0);		 
        
		// Item 0 turns off reporting of existing versioned files and item 1 turns it on.
		switch (m_versionedFileExistsChoice.getSelectedIndex()) {
			case 0:
				m_options.setReportExistingEntities(false);
				break;
			case 1:
				m_options.setReportExistingEntities(true);
				break;
		}
        // A null CheckInCmdOptions tells the command that no check-in is performed.
        if (m_noCheckInCheckbox.getState()) {
			m_options.setCheckInCmdOptions(null);
            // Copying into the project location is never requested when the files already are in
            // it.
            m_options.setCopyFilesToProjectLocation((m_isProjectLocation) ? false : m_copyWorkfileRB.getState());
            if (m_useWorkfileRB.getState()) {
                m_options.setUseWorkfileLocation(true);
            }
        }
		else {
            m_options.setCheckInCmdOptions(m_checkInOptions);
			try {
				// Item 0 maps to delete work item 0 and unlocked, item 1 to delete 1 and unlocked,
				// item 2 to delete 1 and kept locked; initState maps the defaults back the same
				// way.
				switch (m_afterCheckInChoice.getSelectedIndex()) {
					case 0:
						m_checkInOptions.setDeleteWorkItem(0);
						m_checkInOptions.setKeepLocked(false);
						break;
					case 1:
						m_checkInOptions.setDeleteWorkItem(1);
						m_checkInOptions.setKeepLocked(false);
						break;
					case 2:
						m_checkInOptions.setKeepLocked(true);
						m_checkInOptions.setDeleteWorkItem(1);
						break;
				}
			} catch (IllegalArgumentException e) {
				MsgProcessor.getMsgProcessor().showWithStack(e, MsgProcessor.ERROR);
			}
            int promoSelection = m_promoGroupChoice.getSelectedIndex();
            // The first two items are "[None]" and the default-group entry, so index 1 turns on
            // useDefaultPromoGroup; when the choice is empty the index is -1 and both settings are
            // cleared.
            if (promoSelection <= 1) {	// "[None]" or the default group
                m_checkInOptions.setPromotionGroup(null);
                m_checkInOptions.setUseDefaultPromoGroup(promoSelection == 1);
            }
            else {
                m_checkInOptions.setPromotionGroup(m_promoGroupChoice.getSelectedItem());
            }
            // A non-null message from getInvalidLabelMessage rejects the label and keeps the
            // dialog open; an accepted label is stored with the floating flag.
            String tempLabel = m_labelEdit.getText().trim();
            String message = VersionedItem.getInvalidLabelMessage(tempLabel);
            if (message == null) {
                m_checkInOptions.setVersionLabel(tempLabel);
                m_checkInOptions.setFloatingLabel(m_floatLabelCheckbox.getState());
            }
            else {
                MsgProcessor.getMsgProcessor().show(message, MsgProcessor.ERROR);
                return false;
            }
		}
        // Applied again after the branch so the copy and use-workfile settings are set whether or
        // not check-in is enabled.
        m_options.setCopyFilesToProjectLocation((m_isProjectLocation) ? false : m_copyWorkfileRB.getState());
        if (m_useWorkfileRB.getState()) {
            m_options.setUseWorkfileLocation(true);
        }
		// Item 0 stores 0 and item 1 stores 1; initState shows a stored 2 as item 0.
		switch (m_workfileExistsChoice.getSelectedIndex()) {
			case 0:
				m_options.setOverwriteExistingWorkfiles(0);
				break;
			case 1:
				m_options.setOverwriteExistingWorkfiles(1);
				break;
        }
        
		// Keeping a lock needs a promotion group, and groupCount > 2 means at least one real group
		// follows "[None]" and the default entry.
		int groupCount = m_promoGroupChoice.getItemCount();
		if(m_options.getCheckInCmdOptions() != null && 
			m_checkInOptions.getKeepLocked() && 
			m_checkInOptions.getPromotionGroup() == null && 
			groupCount > 2) 
			{
												
			// "[None]" fails at once; the default entry takes the project's default development
			// group, or, when there is none and only one real group exists (groupCount 3), that
			// group at index 2.
			boolean failed = !m_checkInOptions.useDefaultPromoGroup();
			if(!failed) {
				String defGroup = VmTypeManager.getVmProject(m_options.getParentContainer()).getDefaultDevPromoGroup();
				if(defGroup == null) {
					if(groupCount == 3) {
						m_checkInOptions.setPromotionGroup(m_promoGroupChoice.getItem(2));
					} 
					else {
						failed = true;
					}
				} 
				else {
				m_checkInOptions.setPromotionGroup(defGroup);
				}
			}			
			if(failed) {
                MsgProcessor.getMsgProcessor().show(new VmPromotionGroupNeededForLockException(), MsgProcessor.ERROR);																
                return false;
            }
			
		}
														                                
        // Tracker link checks apply only on Windows, only when checking in, and only while no link
        // has been chosen.
        if (WhichOS.isWindows() &&
            m_options.getCheckInCmdOptions() != null &&
            m_checkInOptions.getTrackerLink() == null)
        {
            TrackerLink trackerLink = PvcsApp.getApp()
                                             .getActiveProjectRoot()
                                             .getTrackerLink();
            if (trackerLink != null) {
                // The required flag is tested once and cached; showTrackerLink also refreshes it.
                if (m_trackerLinkRequired == null) {
                    boolean isRequired = false;
                    try {
                        trackerLink.testRequired(TrackerLink.TRK_ADD);
                        isRequired = trackerLink.isRequired();
                    }
                    catch (ThreadDeath t) {
                        throw t;
                    }
                    catch (Throwable t) {
                        MsgProcessor.getMsgProcessor().show(t, MsgProcessor.ERROR);
                    }
                    m_trackerLinkRequired = new Boolean(isRequired);				
                }
                // When a link is required and the user did not set one, the check-in options are
                // restored on m_options and OK is refused.
                if (m_trackerLinkRequired.booleanValue()) {
                    showTrackerLink(trackerLink);
                    if (m_checkInOptions.getTrackerLink() == null) {
                        m_options.setCheckInCmdOptions(m_checkInOptions);
                        return false;
                    }
                }
            }
        }
		// If the superclass refuses OK, the check-in options are put back so a retry starts with
		// them.
		boolean result = super.onOK();
		if(!result) {
			m_options.setCheckInCmdOptions(m_checkInOptions);
		}
		return result;			
	}
    
	/**
	 * Runs the file chooser in a loop until the user cancels or picks a selection that passes
	 * validateSelection, then updates the path field, filter and dependent controls.
	 */
	public void onFolderBrowse() {
        PvcsContainer parent = m_options.getParentContainer();
		int result = 0;
		boolean goodSelection = false;
		boolean privilege = PrivilegeHelper.hasPrivilege(parent, VmPrivileges.CREATE_PROJECT);
		// The loop ends on cancel (result not 0) or on a good selection; a refused selection
		// reopens the chooser.
		while (!goodSelection && result == 0) {
			m_selectionSet.removeAllElements();
			String temp = WorkPathAttribute.resolveHome(m_addWorkfilesEdit.getText());					
			m_fileChooser.setEditText(temp);			
			
			String[] b = new String[2];
			pathFilterStrip(temp, b);				
			m_chooserOptions.setPath(b[0]);
			
			if (b[0] != null) {
				m_fileChooser.setDirectory(b[0], b[1], true, true);
			}
						
			result = m_fileChooser.doModal();
			// Passing result != 0 as notInvokedform suppresses the privilege warning after a
			// cancel, and validateSelection then accepts.
			goodSelection = validateSelection((String)m_selectionSet.getFirst(), parent, result != 0, privilege);
		}
		if ((result == 0) && !m_selectionSet.isEmpty()) {
			// "Use description for all" is checked and enabled only for several items or a
			// directory.
			if (isMultipleItems()) {
				m_useDescriptionForAll.setState(true);
				m_useDescriptionForAll.setEnabled(true);
			}
			else {
				m_useDescriptionForAll.setState(false);
				m_useDescriptionForAll.setEnabled(false);
			}
            // The recursive checkbox is shown only when the first selection is a directory and
            // restores the remembered recursion setting.
            if (PvcsFileSystem.isDirectory((String)m_selectionSet.getSelection(0))) {
                m_recursiveCheck.setState(m_options.getRecurseDirectories());
                m_recursiveCheck.setVisible(true);
                paintAll(getGraphics());
            }
			else {
                m_recursiveCheck.setState(false);
                m_recursiveCheck.setVisible(false);
                paintAll(getGraphics());
			}
			m_currentPath = m_chooserOptions.getPath();
			PvcsUtility.setText(m_addWorkfilesEdit, m_fileChooser.getEditText()); 						
			String filterString = m_chooserOptions.getFileFilter();
			if (filterString != null && filterString.length() == 0)
				filterString = null;
			m_options.setFileNameFilter(filterString);
			// The old flag is kept so updateSetWorkFileLocation can react only to a change of
			// project location.
			boolean oldIPL = m_isProjectLocation;
			isProjectLocation();
			updateSetWorkFileLocation(oldIPL);
			
		}
	}

	/**
	 * Accepts null paths and existing files outright; any other path, such as a directory or
	 * wildcard, passes without CREATE_PROJECT only when compareFilePath(workPath, entityPath)
	 * returns 1 or when notInvokedform is true.
	 */
	private boolean validateSelection(String entityPath, PvcsContainer parent, boolean notInvokedform, boolean privilege) {
		
		boolean goodSelection = false;

		if (0 < 1) {
			// A null path means nothing was chosen, which is not treated as an error here; onOK
			// checks for an empty selection separately.
			if (entityPath == null) {
				goodSelection = true;
			} else {				
				String workPath = (String) parent.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);											
            	File selFile = new File(entityPath);
				if(selFile.isFile()) {
					goodSelection = true;
				} else {
				boolean above = MixedFilePath.compareFilePath(workPath, entityPath) == 1;
            				        	
				// The warning dialog is the only outcome that returns false.
				if (!privilege && !above && !notInvokedform) {
					MsgDialog.showMessage(I18n.getStr(this,
                                                         "ADD_FILES_LACK_PRIVILEGE_TITLE",
                                                         "Warning"),
                                             I18n.getStr(this,
                                                         "ADD_FILES_LACK_PRIVILEGE",
                                                         "{0}\n\n" +
                                                         "You are not permitted to add new projects to the specified project or project database because you have insufficient privileges. Please select one or more files.",
                                                         "New project  =  " + entityPath),
                                             MsgDialog.OK);
				}
				else {
					goodSelection = true;
				}
			}
			}
        }
		return goodSelection;
		
		}


/**
 * Opens the tracker link dialog on demand; with no link configured it reports that the link is
 * missing, and without check-in it does nothing.
 */
public void onTrackerLink()
    {
        if (WhichOS.isWindows()) {
            TrackerLink trackerLink = PvcsApp.getApp()
                                             .getActiveProjectRoot()
                                             .getTrackerLink();
            if (trackerLink == null) {
                PvcsTrackerLinkDialog.trackerLinkMissing();
            }
            else if (m_options.getCheckInCmdOptions() != null) {
                trackerLink.testRequired(TrackerLink.TRK_ADD);
                showTrackerLink(trackerLink);
            }
        }
    }

	/**
	 * Marks the description as a required field and disables OK at once when it starts blank or
	 * only whitespace.
	 */
	private void setupRequiredFields()
	{
		Vector requiredFields = new Vector();
		requiredFields.addElement(m_archiveDescription);
		initRequiredFields(requiredFields);
		if (m_archiveDescription.getText() == null || m_archiveDescription.getText().trim().length() == 0) {
			m_okButton.setEnabled(false);
		}
	}
    /**
     * The action command strings set below equal the names of this class's handler methods
     * onFolderBrowse, onTrackerLink and versionBrowseClick.
     */
    protected void init()
    {
        m_generalView = (Container) appendView(ADD_FILES_GENERAL_FORM,
                                             I18n.getStr(this,
                                                         "GENERAL_TAB",
                                                         "General"),
                                             ADD_FILES_GENERAL_FORM_CLASS);
        //Add the advanced page
        m_advancedView = (Container) appendView(this.ADD_FILES_ADVANCED_FORM,
												I18n.getStr(this,
															"ADVANCED_TAB",
															"Advanced"),
												ADD_FILES_ADVANCED_FORM_CLASS);
        registerHelpIds(HELP_ID_LIST);
        m_browseLabelButton = (Button) getComponent(ADD_FILES_ADVANCED_FORM,
                                                     "VERSIONLABEL_BROWSE");
        m_browseLabelButton.setActionCommand("versionBrowseClick");
        m_addWorkfilesBrowse = (Button) getComponent(ADD_FILES_GENERAL_FORM,
             			  							  		"WORKING_FOLDER_BROWSE");
        m_addWorkfilesBrowse.setActionCommand(WORKING_FOLDER_BROWSE_CMD);
        m_trackerLinkButton = (Button) getComponent(ADD_FILES_GENERAL_FORM,
                                                     "TRACKER_LINK_BUTTON");
        m_trackerLinkButton.setActionCommand(TRACKER_LINK_CMD);      
        // Called after both views and help ids are in place.
        super.init();
    }

/**
 * Loads every control from the options; the order matters because onOptionClick and setNoCheckIn
 * near the end touch controls fetched earlier, including the promotion group controls.
 */
public void initState()
{					
	// Run first so m_isProjectLocation reflects the incoming selection before the no-check-in and
	// radio states are decided.
	isProjectLocation();
	m_copyWorkfileRB =
	(Checkbox) getComponent(ADD_FILES_ADVANCED_FORM,
                            "COPY_WORKFILE_RB");
    m_useWorkfileRB =
        (Checkbox) getComponent(ADD_FILES_ADVANCED_FORM,
                                "USE_WORKFILE_RB");
    m_addWorkfilesEdit = 
		(TextField) getComponent(ADD_FILES_GENERAL_FORM,
			  						    "WORKING_FOLDER_EDIT");
	m_addWorkfilesBrowse =
		(Button) getComponent(ADD_FILES_GENERAL_FORM,

			  							"WORKING_FOLDER_BROWSE");

	m_setWorkfileLocationLabel =

		(Label) getComponent(ADD_FILES_ADVANCED_FORM,

									"WORKFILE_LOCATION_LABEL");
    m_versionedFileExistsChoice =

        (Choice) getComponent(ADD_FILES_GENERAL_FORM,

        						"VERSIONED_FILE_EXISTS_CHOICE");

    if (m_options.getReportExistingEntities())

        m_versionedFileExistsChoice.select(1);

    else

        m_versionedFileExistsChoice.select(0);
	
	Vector archiveDirs = m_options.getArchiveDirs();

	m_archiveLocationChoice =

		(List) getComponent(ADD_FILES_GENERAL_FORM,
								"ARCHIVE_LOCATION_CHOICE");
    m_chooserOptions =

        FileChooserOptions.newOpenFileFilter(I18n.getStr(this,
                                                     "SELECT_WORKFILES_TITLE",
                                                     "Select Workfiles"),
                            m_options.getInitialPath(),

                            null);
	        
	// With no incoming selection the initial path becomes the single selection, both in the
	// chooser set and in the selection set.
	if (m_selectionSet.isEmpty()) {
		String path = m_options.getInitialPath();		
		FileChooserSet fileChooserSet = m_chooserOptions.getFileChooserSet();		
		fileChooserSet.removeAllElements();		
		fileChooserSet.appendSelection(new FileChooserElement(path, 4, true));		
		m_selectionSet.appendSelection(path);		
		m_selectionSet.setFileChooserSet(fileChooserSet);		
	}			

    m_chooserOptions.setSingleFileQuoted();

	m_chooserOptions.setHelpContext(I18n.getStr(this,
                                             "ADD_FILES_BROWSE_HELPMAP_ENTRY",
                                             		"pvcs.vm.vmgui.VmGuiAddFilesDialog.SelectWorkfiles"));
         
	m_fileChooser =

		new VmGuiFileChooserDialog(m_chooserOptions,

    										m_selectionSet, false);
	        
	m_currentPath = m_chooserOptions.getPath();
	// The original path is copied once so isSelectionInOriginalLocation and onTextChanged can
	// later compare against it.
	m_originalPath = new String(m_currentPath);
	String temp = m_fileChooser.getEditText();						
	temp += m_separator + m_wildSplat;				
	PvcsUtility.setText(m_addWorkfilesEdit, temp);
	String filterString = m_chooserOptions.getFileFilter();
	if (filterString != null && filterString.length() == 0)
		filterString = null;
	m_options.setFileNameFilter(filterString);
						
	// Set up the archive location list.
	if (archiveDirs == null)
	{
		
		Label archiveLabel = (Label) getComponent(ADD_FILES_GENERAL_FORM,
													"ARCHIVE_LOCATION_LABEL");
		// hide archive location label and choice list
		archiveLabel.setVisible(false);
		m_archiveLocationChoice.setVisible(false);
	}
	else
	{
		// Archive directories are listed in order and the first one is preselected.
		for (int i = 0; i < archiveDirs.size(); i++)	{
		    m_archiveLocationChoice.add((String) archiveDirs.elementAt(i));
		}

		m_archiveLocationChoice.select(0);
	}

        m_archiveDescription =
            (TextArea) getComponent(ADD_FILES_GENERAL_FORM,
                                                  "DESCRIPTION_AREA");
        String archiveDescription = m_archiveOptions.getDescription();
        if (archiveDescription != null)
            PvcsUtility.setText(m_archiveDescription, archiveDescription);
	m_useDescriptionForAll =
		(Checkbox) getComponent(ADD_FILES_GENERAL_FORM,
									 "USE_DESCRIPTION_FOR_ALL_CHECKBOX");
	// initially enabled, dependant on file selection rules later
	m_useDescriptionForAll.setState(true);
	// Defaults to checked, but disabled for a single file selection.
	if (!isMultipleItems()) {
		m_useDescriptionForAll.setEnabled(false);
	}

        // Set up Recursive CheckBox to reflect same value remembered
        // from previous (last) invocation.
        PvcsEntity parent = m_options.getParentContainer();
        m_recursiveCheck =
            (Checkbox) getComponent(ADD_FILES_GENERAL_FORM,
                                                          "RECURSIVE_CHECK");
        // Recursion is offered only without archive directories and when a selected item is a
        // directory; without CREATE_PROJECT the checkbox keeps its state but is disabled.
        if (supportsRecursion()) {
            if (!PrivilegeHelper.hasPrivilege(parent,
                                                  VmPrivileges.CREATE_PROJECT)) {
				m_recursiveCheck.setEnabled(false);
            }
            else {
                m_recursiveCheck.setState(m_options.getRecurseDirectories());
            }
			
        }		
		else {
			m_recursiveCheck.setVisible(false);
		}	

    if (parent.isA(PvcsTypeManager.PROJECT_TYPEID) &&
        PvcsApp.isIn53Root(parent)) {
        m_is53Project = true;
    }
    m_noCheckInCheckbox =

        (Checkbox) getComponent(ADD_FILES_GENERAL_FORM,

                                     "NO_CHECKIN_WORKFILE_CHECKBOX");

    // A 5.3 project outside the project location cannot skip check-in; otherwise no-check-in
    // starts checked exactly when no check-in options were given.
    if (m_is53Project && !m_isProjectLocation) {
        m_noCheckInCheckbox.setEnabled(false);
    }
    else {
        m_noCheckInCheckbox.setState(m_checkInOptions == null);
    }
    // For a folder the privileges map is looked up on the folder's parent container.
    PvcsContainer dest = (PvcsContainer)parent;
	if(parent.isA(PvcsTypeManager.FOLDER_TYPEID)) {
		dest = parent.getParent();
	}
	// No-check-in is offered only to superusers or on projects whose privileges map is unlimited;
	// otherwise it is unchecked and hidden.
	if (!PrivilegeHelper.hasPrivilege(parent, VmPrivileges.SUPERUSER) &&
            !VmPrivilegesMap.isUnlimited(null, 
                    VmTypeManager.getVmProject(dest)))
        {
        m_noCheckInCheckbox.setState(false);
        m_noCheckInCheckbox.setVisible(false);
    }
    m_afterCheckInLabel =

		(Label) getComponent(ADD_FILES_GENERAL_FORM,

									"AFTER_CHECKIN_LABEL");

	m_afterCheckInChoice =

		(Choice) getComponent(ADD_FILES_GENERAL_FORM,

								   "AFTER_CHECKIN_CHOICE");

	// Defaults to item 1; delete work item 0 selects item 0, and keep-locked overrides both with
	// item 2.
	int choiceSelectOption = 1;
	int deleteWorkItem = m_defaultCheckInOptions.getDeleteWorkItem();
	if (deleteWorkItem == 0) {
		choiceSelectOption = 0;
	}

	if (m_defaultCheckInOptions.getKeepLocked()) {
		choiceSelectOption = 2;
	}

	m_afterCheckInChoice.select(choiceSelectOption);

	m_trackerLinkButton =
               (Button) getComponent(ADD_FILES_GENERAL_FORM,
									"TRACKER_LINK_BUTTON");
	if (!WhichOS.isWindows()) {
        m_trackerLinkButton.setVisible(false);
	}
    // The copy-files flag selects radio 0 (copy) when true and radio 1 otherwise; 5.3 projects
    // always get radio 0.
    initRbGroup(m_advancedView, "WORKFILELOCATION_CBG",
                AddFilesAdvancedForm.rbControls,
                AddFilesAdvancedForm.rbValues);
	boolean useWorkfileLocation = m_options.getCopyFilesToProjectLocation();
    if (m_is53Project) {
		useWorkfileLocation = true;
		m_useWorkfileRB.setEnabled(false);
	} 
    setRbGroupSelection("WORKFILELOCATION_CBG",
                        (useWorkfileLocation) ? 0 : 1);

	 m_workfileExistsLabel =
		(Label) getComponent(ADD_FILES_ADVANCED_FORM,
							 	"IF_WORKFILE_EXISTS_LABEL");

	 m_workfileExistsChoice =
		(Choice) getComponent(ADD_FILES_ADVANCED_FORM,
									"WORKFILE_EXISTS_CHOICE");

	  // Stored values 0 and 2 both show item 0, so onOK writes 0 back for a stored 2.
	  switch (m_options.getOverwriteExistingWorkfiles())	{
		case 0:
		case 2:
			m_workfileExistsChoice.select(0);
			break;
		case 1:
			m_workfileExistsChoice.select(1);
			break;
	 }

    m_labelLabel =

		(Label) getComponent(ADD_FILES_ADVANCED_FORM,

									"VERSION_LABEL_LABEL");

    m_labelEdit =

        (TextField) getComponent(ADD_FILES_ADVANCED_FORM,

                                    "VERSIONLABEL_EDIT");

    m_floatLabelCheckbox =

        (Checkbox) getComponent(ADD_FILES_ADVANCED_FORM,

                                     "FLOATINGLABEL_CB");
    
    // Without ASSIGN_LABEL all label controls stay disabled; with it, the default label and
    // floating flag are loaded.
    if (!PrivilegeHelper.hasPrivilege(parent, VmPrivileges.ASSIGN_LABEL)) {
        m_labelLabel.setEnabled(false);
        m_labelEdit.setEnabled(false);
        m_floatLabelCheckbox.setEnabled(false);
        m_browseLabelButton.setEnabled(false);
        m_assignLabelPrivilege = false;
    }
    else {	
        String defaultTempLabel = m_defaultCheckInOptions.getVersionLabel();
        if (defaultTempLabel != null)
            PvcsUtility.setText(m_labelEdit, defaultTempLabel);	
        m_floatLabelCheckbox.setState(m_defaultCheckInOptions.getFloatingLabel());
        m_assignLabelPrivilege = true;
    }

	m_promotionGroupLabel =

		(Label) getComponent(ADD_FILES_GENERAL_FORM,

									 "PROMOTIONGROUP_LABEL");

	m_promoGroupChoice =

		(Choice) getComponent(ADD_FILES_GENERAL_FORM,

									   "PROMOGROUP_LB");
	// Applies the radio side effects for the initial workfile-location choice.
	if (useWorkfileLocation)
        onOptionClick("COPY_WORKFILE_RB", useWorkfileLocation);
    else
        onOptionClick("USE_WORKFILE_RB", !useWorkfileLocation);

	// Get developmental group choice list.

	Vector devGroups = VmGuiPromotionModelReader.readDevelopmentGroups();

	// A null group list hides the promotion controls; otherwise the choice holds "[None]", the
	// default entry and then the groups, which is the index layout onOK relies on.
	if (devGroups != null) {

		m_promoGroupChoice.add(I18n.getStr(this,

								   "NO_PROMOTION_GROUP",

								   "[None]"));
        m_promoGroupChoice.add(DefaultDevPromoGroupAttribute.DEFAULT_DEV_GROUP_TEXT);

		for (int i = 0; i < devGroups.size(); i++) {

			m_promoGroupChoice.add((String) devGroups.elementAt(i));

		}
	    // An empty or missing default group selects the default entry.
	    String selectedChoice = m_defaultCheckInOptions.getPromotionGroup();
        if (selectedChoice == null || selectedChoice.length() == 0)
            selectedChoice = DefaultDevPromoGroupAttribute.DEFAULT_DEV_GROUP_TEXT;
		m_promoGroupChoice.select(selectedChoice);

		m_promoVisible = true;

	}

	else {

		m_promoVisible = false;

		m_promotionGroupLabel.setVisible(false);

		m_promoGroupChoice.setVisible(false);

	}    
    
    // Applies the initial no-check-in side effects after every control it touches has been
    // fetched.
    onOptionClick("NO_CHECKIN_WORKFILE_CHECKBOX", m_checkInOptions == null);
	
	// Passing the negated flag forces a transition, so the location label and workfile-exists
	// visibility are set for whichever state is current.
	updateSetWorkFileLocation(!m_isProjectLocation);
	
	setupRequiredFields();

	// The superclass initState runs after all controls hold their values.
	super.initState();

}
    
    	/**
	 * This method invoked whenever user clicks Browse button to choose
	 * version labels.
	 */
	public void versionBrowseClick() {

		// Single selection; the Browse type 2 and the parent as the only selection define what the
		// browser lists, and a result of 0 copies the chosen names into the label field.
		RevLabelGroupBrowseCmdOptions browseOptions = new RevLabelGroupBrowseCmdOptions();

		browseOptions.setSingleSelection(true);

		browseOptions.setBrowseType(2);

		PvcsSelectionSet browseSelectionSet = new PvcsSelectionSet();

		browseSelectionSet.appendSelection(m_parent);

		RevLabelGroupBrowseDialog browseDialog =

			new RevLabelGroupBrowseDialog(browseOptions,

													browseSelectionSet);

		if (browseDialog.doModal() == 0) {

			PvcsUtility.setText(m_labelEdit, browseOptions.getSelectedNames());

		}

	} // end of versionBrowseClick()
    
    
	/**
	 * Compares the parent directory of the first selection with the original path by exact string
	 * match; an empty selection counts as original.
	 */
	private boolean isSelectionInOriginalLocation()			
	{
		
		if (m_selectionSet.isEmpty()) {
			return true;
		}
		String selectionElement = (String)m_selectionSet.getFirst();				
		String selElemParent = MixedFilePath.getParent(selectionElement);
		
	    if(!m_originalPath.equals(selElemParent)) {
			return false;
		}
		return true;		
	}
    
	/**
	 * Splits a typed path into directory (result[0]) and wildcard filter (result[1]), returning -1
	 * for empty or rule-breaking text and 0 otherwise; without any separator both results stay
	 * null.
	 */
	private int pathFilterStrip(String fileName, String[] result)
	{
			String strippedPath;		        	
            result[0] = null;
            result[1] = null;
        	        	        	
        	fileName = fileName.trim();
        						
			// The rule check runs on the trimmed text before quote handling.
			if (fileName == null || fileName.length() == 0 || isAgainstRules(fileName)) {
				return -1;
			}			
	        	       			
			strippedPath = StringUtil.quoteAndStrip(fileName, null);

            if (strippedPath == null || strippedPath.length() == 0)
    			return -1;
						
			// matchPos is the last separator and firstMatch the first; without a separator there
			// is no directory part.
			int matchPos = strippedPath.lastIndexOf(m_separator);			
			int firstMatch = strippedPath.indexOf(m_separator);
			if (matchPos > -1) {
				int lastStarPos = strippedPath.lastIndexOf("*");
				int lastQuestionPos = strippedPath.lastIndexOf("?");
				int lastBracketPos = strippedPath.lastIndexOf("[");
				int cutPos = strippedPath.length()-1;				
			
				if(lastStarPos > matchPos || lastQuestionPos > matchPos || lastBracketPos > matchPos) {
					String temp = strippedPath.substring(matchPos+1);
					result[1] = temp;
					if (matchPos > firstMatch+1) {
						temp = strippedPath.substring(0,matchPos);
					}
					else {
						temp = strippedPath.substring(0,matchPos+1);
					}
					strippedPath = temp;
				}
				else {
					// Without a wildcard a trailing separator is dropped, e.g. "/home/u/" becomes
					// "/home/u", while a lone root "/" is kept.
					if (matchPos > firstMatch+1 && matchPos == cutPos) {										
						strippedPath = strippedPath.substring(0, matchPos);
					}
				}				            		
                result[0] = strippedPath;
            }            
    
    		return 0;
			    	
	}
	
	/**
	 * Returns true for text that mixes paths and separate names in ways the chooser cannot use;
	 * e.g. "/a/b c.txt d.txt" is refused because a space follows a dot that lies after the last
	 * separator.
	 */
	private boolean isAgainstRules(String fileName) {
        int last_escaped_space_index = -1;
        int first_escaped_space_index = -1;
        // 27 is the value used here to mean that no quote is open.
        char escaping_quote = 27;
        int last_escaped_slash_index = -1;
        int first_escaped_slash_index = -1;
        int first_unescaped_wildcard_index = -1;
        int last_unescaped_wildcard_index = -1;
        int first_unescaped_dot_index = -1;
        int last_unescaped_dot_index = -1;
        
        int length = fileName.length();

        for(int i=0; i<length; i++)
        {
            char c = fileName.charAt(i);
            // A separator right after a space, or a first separator appearing after any space,
            // makes the text invalid, e.g. "a /b".
            if(c == m_separator.charAt(0))
            {
                last_escaped_slash_index = i;
                if(first_escaped_slash_index == -1)
                {
                    first_escaped_slash_index = i;
                    if(first_escaped_space_index > -1)
                        return true;
                }
                if(i>0 && last_escaped_space_index == i-1)
                    return true;
                continue;
            }
            if(c != m_space && c != m_tab)
            {
                if(c == m_colon)
                {
                    // On Windows a colon two characters after a space, as in "x C:", means a
                    // second drive path follows and is refused.
                    if(i > 1 && last_escaped_space_index == i-2 && WhichOS.isWindows())
                        return true;
                    continue;
                }
                // The first quote character opens a quote and only the same character closes it;
                // the other quote kind inside is ignored.
                if(c == m_quote || c == m_squote)
                {
                    if(escaping_quote == 27)
                        escaping_quote = c;
                    else
                    if(escaping_quote == c)
                        escaping_quote = 27;
                    continue;
                }
                // Only the wildcard characters * ? [ and dots are recorded; all other characters
                // are skipped.
                if(c != m_asterisk && c != m_question && c != m_lbracket)
                {
                    if(c == m_dot)
                    {
                        last_unescaped_dot_index = i;
                        if(first_unescaped_dot_index == -1)
                            first_unescaped_dot_index = i;
                    }
                    continue;
                }
                last_unescaped_wildcard_index = i;
                if(first_unescaped_wildcard_index == -1)
                    first_unescaped_wildcard_index = i;
                continue;
            }
            // Spaces and tabs are recorded, and a space directly after a separator is refused,
            // e.g. "/a/ b".
            last_escaped_space_index = i;
            if(first_escaped_space_index == -1)
            {
                first_escaped_space_index = i;
            }
            if(i>0 && last_escaped_slash_index == i-1)
            {
                return true;
            }
                continue;
        }

        // The tail checks apply only when all quotes are closed: a space after a wildcard or dot
        // that follows the last separator means several names were typed after a directory path.
        if(escaping_quote == 27)
        {
            if(last_escaped_slash_index > -1 && last_unescaped_wildcard_index > last_escaped_slash_index && last_escaped_space_index > last_unescaped_wildcard_index )
            {
                return true;
            }
            if(last_escaped_slash_index > -1 && last_unescaped_dot_index > last_escaped_slash_index && last_escaped_space_index > last_unescaped_dot_index)
            {
                return true;
            }
        }

        return false;
    }
	
    /**
     * Evaluated once; archive directories rule recursion out, otherwise any directory in the
     * selection allows it.
     */
    public boolean supportsRecursion() {
        if (m_checkedIfSupportsRecursion) {
            return m_supportsRecursion;
        }
        else {
            m_checkedIfSupportsRecursion = true;
        }
        int i;
        if (m_options.getArchiveDirs() != null) {
            m_supportsRecursion = false;
            return m_supportsRecursion;
        }
        for (i = 0; i < m_selectionSet.getSize(); i++) {
            if (PvcsFileSystem.isDirectory((String)m_selectionSet.getSelection(i))) {
                m_supportsRecursion = true;
                return true;
            }
        }
        m_supportsRecursion = false;
        return false;
    }
    /**
     * Several selections, or a first selection that is a directory, count as multiple items.
     */
    public boolean isMultipleItems() {
        if (m_selectionSet.getSize() > 1) {
            return true;
        }
        else if (PvcsFileSystem.isDirectory((String)m_selectionSet.getSelection(0)))
        {
            return true;
        }
        else {
            return false;
        }
    }
    /**
     * Reacts only when the project-location flag changes from oldIPL; leaving the location
     * relabels controls and resolves the no-check-in state, entering it relabels and re-enables
     * controls.
     */
    private void updateSetWorkFileLocation(boolean oldIPL) {
        if (oldIPL && !m_isProjectLocation) {
            projectLocationSwitched();
            boolean noCheckin = m_noCheckInCheckbox.getState();
            // A 5.3 project outside the project location must check in, so no-check-in is cleared
            // and the check-in controls are re-enabled.
            if (noCheckin && m_is53Project) {
                m_noCheckInCheckbox.setState(false);
			    setNoCheckIn(false);
			    noCheckin = false;
            }
            if (noCheckin)
                forceUseExisting();
			else {
                if (m_is53Project)
                    m_noCheckInCheckbox.setEnabled(false);
                else
                    enableWorkfileRBs();
                }
        }
        else if (!oldIPL && m_isProjectLocation){
            // Entering the project location lets a 5.3 project choose no-check-in again.
            projectLocationSwitched();
            if (m_is53Project)
                m_noCheckInCheckbox.setEnabled(true);
            else
                enableWorkfileRBs();
        }
    }

	/**
	 * Selects the copy radio and enables its workfile-exists controls, while leaving the
	 * use-workfile radio enabled but unselected.
	 */
	private void forceUseExisting() {
		m_copyWorkfileRB.setState(true);
		m_workfileExistsLabel.setEnabled(true);
		m_workfileExistsChoice.setEnabled(true);
		m_useWorkfileRB.setState(false);
		m_useWorkfileRB.setEnabled(true);
	}

	/**
	 * Enables or disables every check-in related control together; label controls also need the
	 * label privilege, and the floating checkbox also needs a non-empty label.
	 */
	private void setNoCheckIn(boolean noCheckin) {
        m_afterCheckInChoice.setEnabled(!noCheckin);
		m_afterCheckInLabel.setEnabled(!noCheckin);		
		m_workfileExistsChoice.setEnabled(!noCheckin);
		m_workfileExistsLabel.setEnabled(!noCheckin);
		if (WhichOS.isWindows())
			m_trackerLinkButton.setEnabled(!noCheckin);

		if (noCheckin) {
			m_labelLabel.setEnabled(false);
			m_labelEdit.setEnabled(false);
			m_browseLabelButton.setEnabled(false);
			m_floatLabelCheckbox.setEnabled(false);
		}
		else {
            if (m_assignLabelPrivilege) {
                m_labelLabel.setEnabled(true);
                m_labelEdit.setEnabled(true);
                m_browseLabelButton.setEnabled(true);
            }
            else {
                m_labelLabel.setEnabled(false);
                m_labelEdit.setEnabled(false);
                m_browseLabelButton.setEnabled(false);
            }
            String label = m_labelEdit.getText();
			if (label == null || label.length() == 0 || !m_assignLabelPrivilege) {
				m_floatLabelCheckbox.setEnabled(false);
			}
			else {
				m_floatLabelCheckbox.setEnabled(true);
			}
		}
        // Promotion controls are touched only when they were shown.
        if (m_promoVisible) {
            m_promotionGroupLabel.setEnabled(!noCheckin);
            m_promoGroupChoice.setEnabled(!noCheckin);
		}
    }

    /**
     * Radios are enabled only outside the project location.
     */
    private void enableWorkfileRBs() {
        if (!m_isProjectLocation) {
            m_copyWorkfileRB.setEnabled(true);
            m_useWorkfileRB.setEnabled(true);
        }
    }

    /**
     * Outside the project location the copy radio's text mentions copying, and the workfile-exists
     * controls are shown only there.
     */
    private void projectLocationSwitched() {
        if (!m_isProjectLocation) {
            m_copyWorkfileRB.setLabel(I18n.getStr(this,
                                                 "USE_PROJECT_WORKFILE_LOCATION_1",
                                                 "Use project's workfile location and copy workfile(s) into it"));
        }
        else {
            m_copyWorkfileRB.setLabel(I18n.getStr(this,
                                                 "USE_PROJECT_WORKFILE_LOCATION_2",
                                                 "Use project's workfile location"));
        }
        m_workfileExistsLabel.setVisible(!m_isProjectLocation);
        m_workfileExistsChoice.setVisible(!m_isProjectLocation);
    }

    /**
     * Recomputes and stores m_isProjectLocation from the first selection; a file is judged by its
     * parent directory, and the comparison uses PvcsFileSystem.isSamePath rather than string
     * equality.
     */
    protected boolean isProjectLocation() {
        m_isProjectLocation = false;
        if (m_selectionSet.isEmpty())
            return true;
        PvcsContainer parent = m_options.getParentContainer();        
		String workPath = (String) parent.getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);
        String entityPath = (String)m_selectionSet.getFirst();
		String dir;
		if(new File(entityPath).isFile()) {
			dir = MixedFilePath.getParent(entityPath);
		} 
		else {
			dir = entityPath;
		}
        m_isProjectLocation = PvcsFileSystem.isSamePath(dir, workPath);
        return m_isProjectLocation;
    }

    /**
     * Remote work items use the server path namespace and all others the client path namespace.
     */
    protected byte getWorkItemNamespace(PvcsWorkItem workItem) {
        return (workItem.isRemote()) ?
            WorkPath.SERVER_FILE_PATH : WorkPath.CLIENT_FILE_PATH;
    }
    
	/**
	 * Appends to result each file reached from the selections, as trackerLinkPrefix plus the path
	 * with its first trimLength characters removed, passed through MixedFilePath.getCanonicalPath.
	 */
	private void expandDirectories(Enumeration selections, boolean recursive, boolean pathsOnly,
								   int trimLength, String trackerLinkPrefix,
								   PvcsSelectionSet result) {
		Enumeration iterator = null;
		String selectionPath = null;
		PvcsWorkItem sc = null;
		Vector subdirs = new Vector();
		while (selections.hasMoreElements()) {
			if (pathsOnly) {
				selectionPath = (String)selections.nextElement();
				sc = new WorkPath(selectionPath);
			}
			else {
				sc = (PvcsWorkItem)selections.nextElement();
			}
			// Files are emitted at once; directories are expanded after all selections are read.
			if (sc.getFile(1).isFile()) {
				selectionPath = sc.getPath();
				// E.g. "/w/src/a.c" with trimLength 7 and prefix "/Proj/" gives "/Proj/a.c".
				if (trimLength > 0)
					selectionPath = selectionPath.substring(trimLength);
				result.appendSelection(trackerLinkPrefix +
					MixedFilePath.getCanonicalPath(selectionPath));
			}
			else {
				subdirs.addElement(sc);
			}
		}
		// Top-level path selections expand their directories even without recursion, but then only
		// the files directly inside are kept.
		if ((recursive) || (pathsOnly)) {
			if (subdirs.size() != 0) {
				iterator = subdirs.elements();
				while (iterator.hasMoreElements()) {
					sc = (PvcsWorkItem)iterator.nextElement();
					selectionPath = sc.getPath();
					// The current file name filter limits which entries are listed.
					FileSystemIterator disk =
						new FileSystemIterator(selectionPath,
											   m_options.getFileNameFilter(),
											   true, false);
					byte defaultNamespace = getWorkItemNamespace(sc);
					Vector recurseSelections = new Vector(disk.size());
					while (disk.hasMoreElements()) {
						File f = (File)disk.nextElement();
						// Subdirectories are passed on only when recursing, and each inherits the
						// namespace of its parent work item.
						if (f.isFile() || recursive)
							recurseSelections.addElement(new WorkPath(f.getPath(),
																	  defaultNamespace));
					}
					disk = null;
					// The recursive call receives work items rather than paths, so only
					// directories collected under recursion are expanded further.
					expandDirectories(recurseSelections.elements(), true, false,
									  trimLength, trackerLinkPrefix, result);
					recurseSelections = null;
				}
				iterator = null;
			}
		}
		subdirs = null;
		sc = null;
		selectionPath = null;
	}


	/**
	 * Shows the tracker link dialog for the current selection, rebuilding the cached file list
	 * only when the selection or recursion changed, and records the link on the check-in options
	 * when the dialog returns 0.
	 */
	public void showTrackerLink(TrackerLink trackerLink)
	{
		PvcsTrackerLinkDialog trackerLinkDialog;
		boolean newSelection = false;
        boolean recursive = m_recursiveCheck.getState();
		Enumeration iterator = m_selectionSet.getSelections();
		String filePath = (String) iterator.nextElement();
		// newSelection tells the dialog whether the file list changed since it was last shown.
		if (m_trackerLinkSelectionSet == null ||
			recursive != m_trackerLinkRecursive ||
			!m_trackerLinkFilePath.equals(filePath))
		{
			newSelection = true;
			iterator = m_selectionSet.getSelections();
            String trackerLinkPrefix =
                m_options.getParentContainer().getEntityPath();
            // The prefix always ends with "/" so relative paths can be appended directly.
            if (!trackerLinkPrefix.endsWith("/"))
                trackerLinkPrefix = trackerLinkPrefix + "/";
            int trimLength;
            File trimFile = new File(filePath);
            boolean isDirectory = !trimFile.isFile();
			// A directory in the project location is trimmed completely, e.g. "/w/src" gives
			// "/w/src/a.c" as "a.c"; otherwise trimming stops at the last separator, so "/w/src"
			// gives "src/a.c".
			if (isProjectLocation() && isDirectory) {
				trimLength = filePath.length();
			}
			else {
                trimLength = filePath.lastIndexOf(m_separator);
            }
			trimFile = null;
			m_trackerLinkSelectionSet = new PvcsSelectionSet();
			// The trim length is one past the computed index to drop the separator as well.
			expandDirectories(iterator, recursive, true, trimLength + 1, trackerLinkPrefix,
							  m_trackerLinkSelectionSet);
			iterator = null;
		}
		trackerLink.setOperation(TrackerLink.TRK_ADD);
		if (!m_trackerLinkSelectionSet.isEmpty()) {
			trackerLinkDialog =	new PvcsTrackerLinkDialog(PvcsFocus.getActiveFrame(),
				trackerLink, m_trackerLinkSelectionSet, newSelection);

			trackerLinkDialog.setModal(true);
			trackerLinkDialog.show();
			if (trackerLinkDialog.getResult() == 0) {
				m_checkInOptions.setTrackerLink(trackerLink);
				// Disable changes to the selection once a required link is set.
				if (trackerLink.isRequired()) {				    
					m_addWorkfilesBrowse.setEnabled(false);
					m_addWorkfilesEdit.setEnabled(false);
					m_recursiveCheck.setEnabled(false);					
				}
			}
		} else {
		    	    
            MsgProcessor.getMsgProcessor().show(I18n.getStr(this,
                    "EMPTY_SELECTION_SET_ERROR",
                    "Empty Selection Set - Browse to select directory or files."), MsgProcessor.ERROR);
		}
		// The required flag and selection key are recorded whether or not the dialog was shown or
		// accepted.
		m_trackerLinkRequired = new Boolean(trackerLink.isRequired());
		m_trackerLinkRecursive = recursive;
		m_trackerLinkFilePath = filePath;
	}

	/**
	 * Exposes the chooser options built in initState; null before initState runs.
	 */
	public FileChooserOptions getFileChooserOptions() {
		return m_chooserOptions;
	}		
	/**
	 * Lazily filled by the static initializers of the form class name constants.
	 */
	static Class vmGuiAddFilesDialogClass;

    
    /**
     * Loads the class by name and turns ClassNotFoundException into NoClassDefFoundError with the
     * same message.
     */
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
}
