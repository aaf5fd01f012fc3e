/*
 * Runs the Version Manager check-in dialog over one CheckInCmdOptions object and a selection set.
 * init appends the General and Advanced views, plus a Selected Files view when the selection is
 * non-empty, and fills each from the options through setDefaultValues. On OK, getOptions writes
 * the controls back into the same options object, and onOK adjusts the work location. On Windows,
 * onOK may also require tracker link acceptance before the base class proceeds. State set while
 * filling the General tab (single-revision mode, browse path, recursion checkbox) is read later by
 * the browse handlers, getOptions and the Files tree setup, so the General tab must be filled
 * first.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.FileBrowser;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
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
import pvcs.util.WhichOS;
import pvcs.vm.VersionedItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.CheckInCmdOptions;
import pvcs.vm.param.VmLockInfoSelector;
import pvcs.vm.param.VmPrivileges;
import pvcs.workitem.PvcsWorkItem;
import pvcs.workitem.WorkPath;

/**
 * Version Manager Check In command dialog.
 */
public class VmGuiCheckInDialog extends EntityTreeDialog
{
    // Private Data

    private CheckInCmdOptions m_options;
    /**
     * Entities being checked in; the first element decides privileges, tracker lookup and the leaf
     * name appended to a single-revision work location.
     */
    private PvcsSelectionSet  m_selectionSet;

    /**
     * Views returned by appendView; setDefaultValues chooses what to fill by comparing each view's
     * name with the form constants.
     */
    private Container m_generalView;
    /**
     * Stays null when the selection set is empty, because init only appends the Files view for a
     * non-empty selection.
     */
    private Container m_filesView;
    private Container m_advancedView;

    /**
     * Placeholder shown in the revision field when the options carry no revision; getOptions turns
     * it, or empty text, back into null.
     */
    private String m_nullRevisionString;
    /**
     * True when the selection holds exactly one versioned item; set in initializeGeneralTab and
     * used to switch the browse to a full-path chooser and to force the work-path handling in
     * getOptions.
     */
    private boolean m_singleRevisionCheckin;
    /**
     * Checkout-location placeholder; work path text that is empty or equal to it means no explicit
     * location was given.
     */
    private String m_nullWorkPathString;
    private String m_keepCurrentGroupString;
    /**
     * Baseline for detecting an edited location; set to the placeholder, so any other typed path
     * counts as changed in getOptions.
     */
    private String m_saveWorkPathText;
    /**
     * Starting folder for the browse when the work path field holds no explicit location; computed
     * from the selection in initializeGeneralTab.
     */
    private String m_browseWorkPathText;
    /**
     * ASSIGN_LABEL privilege of the first selected entity, read by the version label text listener
     * to decide whether the floating label box may be enabled.
     */
    private boolean m_hasAddVersionPrivilege;
    private boolean m_supportsMultiple;
    /**
     * Expanded selection handed to the tracker link dialog, cached together with the recursive
     * state it was built with.
     */
    private PvcsSelectionSet m_trackerLinkSelectionSet;
    private boolean m_trackerLinkRecursive;
    /**
     * Tri-state: null until the tracker requirement has been determined, then cached for later OK
     * presses and refreshed by showTrackerLink.
     */
    private Boolean m_trackerLinkRequired;

    // Controls that are enabled/disabled or used throughout.
    private Checkbox    m_recursiveCB;
    /**
     * WORKING_FOLDER_CB; its checked state is the inverse of the options' useWorkpathAttribute
     * flag when the dialog is filled.
     */
    private Checkbox    m_useProjectHierarchyCB;
    /**
     * Whether the recursive checkbox applies to this selection; when false the box is hidden and
     * the Files tree always uses the selected-file tree helper.
     */
    private boolean     m_supportsRecursion;
    private TextField   m_textFieldWorkPath;

    // Private Constants

    private static final String CHECKIN_GENERAL_TAB_FORM  = "CheckInGeneral";
    private static final String CHECKIN_ADVANCED_TAB_FORM = "CheckInAdvanced";
    private static final String FILES_TAB_FORM = "Files";

    private static final String DIALOG_NAME = "VmGuiCheckInDialog";

    /**
     * Action commands set on buttons; each equals the name of the matching public handler in this
     * class.
     */
    private static final String FOLDER_BROWSE_CMD = "folderBrowseClick";
    private static final String TRACKER_LINK_CMD = "onTrackerLink";

    /**
     * Associates each tab form with its help ids; registered in init after all views are appended.
     */
    public static final HelpIdContainer[]   HELP_ID_LIST =
        new HelpIdContainer[] {
            new HelpIdContainer(CHECKIN_GENERAL_TAB_FORM,      CheckInGeneralForm.HELPIDS),
            new HelpIdContainer(CHECKIN_ADVANCED_TAB_FORM,     CheckInAdvancedForm.HELPIDS),
            new HelpIdContainer(FILES_TAB_FORM,                FilesForm.HELPIDS),
        };

    // Public Methods

    /**
     * Constructor.
     */
    public VmGuiCheckInDialog(PvcsDialogListener listener, String title, CheckInCmdOptions options, PvcsSelectionSet selectionSet)
    {
        // Uses the currently active frame as the dialog owner.
        this(PvcsFocus.getActiveFrame(), listener, title, options, selectionSet);
    }

    /**
     * Constructor.
     */
    public VmGuiCheckInDialog(Frame frame, PvcsDialogListener listener, String title, CheckInCmdOptions options, PvcsSelectionSet selectionSet)
    {
        super(frame, listener, title);
        // Title is derived from the selection with a localized default of "Check In".
        setTitle(VmGuiSelectionHelper.getDialogTitle(
            selectionSet, I18n.getStr(this, "CHECK_IN_DIALOG_TITLE",
            "Check In")));
        setName(DIALOG_NAME);

        // Options must be assigned before initDialog, since setDefaultValues returns without
        // filling anything when m_options is null.
        m_options = options;
        m_selectionSet = selectionSet;
        m_nullWorkPathString = VmLockInfoSelector.DEFAULT_CHECKOUT_LOC;

        m_nullRevisionString         = I18n.getStr(this, "NULL_REVISION_STRING"     , "[Default Revision]"   );
        m_keepCurrentGroupString     = I18n.getStr(this, "KEEP_CURRENT_GROUP_STRING", "[Keep current group]" );

        initDialog();
    }

    /**
     * After the base selection, OK stays disabled while an enabled change description is blank,
     * matching the required-field rule set in setupRequiredFields.
     */
    public void selectFirst()
    {
        super.selectFirst();
        TextArea  changeDesc = (TextArea)  getComponent(CHECKIN_GENERAL_TAB_FORM, "CHANGEDESCRIPTION_MLE");
        if (changeDesc.isEnabled())
        {
            String text = changeDesc.getText();
            if (text == null || text.trim().length() == 0)  m_okButton.setEnabled(false);
        }
    }

    /*
     * Get keyboard focus on change description when the general tab selected.
     */
    public void newTabSelected()
    {
        // Focus moves to the change description before the base class handles the tab switch.
        if (currentView() == m_generalView)  {
            TextArea  changeDesc = (TextArea)  getComponent(CHECKIN_GENERAL_TAB_FORM, "CHANGEDESCRIPTION_MLE");
            FocusChanger.requestFocus(changeDesc);
        }
        super.newTabSelected();
    }

    /**
     * Toggling recursion rebuilds the Files tree: the selected-file tree helper when checked, the
     * flat contents grid helper when unchecked.
     */
    protected void onOptionClick(String uniqueControlName, boolean checked)
    {
        if (uniqueControlName.equals("RECURSIVE_CB"))
        {
            initEntityTree(m_selectionSet.getSelections(),
                checked ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER,
                "Files", "FILES_TREE");
        }
    }

    /*
     * Collect the options, apply the work file location and check the tracker link
     * requirement; call the base class if everything is in place.
     */
    protected boolean onOK()
    {
        // A false result from getOptions keeps the dialog open; the error was already shown there.
        if (! getOptions(m_options))
        {
            return false;
        }

        // For a single versioned item with an explicit location, a path that names an existing
        // directory gets the entity's name appended, so a folder such as work with item a.c
        // becomes the file path work/a.c.
        if (m_singleRevisionCheckin && !m_options.getUseCheckoutLoc())
        {
            PvcsWorkItem workItem = m_options.getWorkItem();
            String path = workItem != null ? workItem.getPath() : null;
            File workItemFile = new File(path);
            if (workItemFile.exists() && workItemFile.isDirectory())
            {
                String fullPath = MixedFilePath.addLeaf(path, ((PvcsEntity) m_selectionSet.getFirst()).getName());
                m_options.setWorkItem(new WorkPath(fullPath));
            }
        }

        // Tracker integration is checked only on Windows and only when no tracker link has been
        // accepted yet.
        if (WhichOS.isWindows() && m_options.getTrackerLink() == null)
        {
            // Check if tracker link is required
            TrackerLink tracker = PvcsApp.getProjectRoot((PvcsEntity)m_selectionSet.getFirst()).getTrackerLink();
            if (tracker != null)
            {
                // The requirement test runs once per dialog; a failure is reported and treated as
                // not required.
                if (m_trackerLinkRequired == null)
                {
                    boolean isRequired = false;
                    try
                    {
                        tracker.testRequired(TrackerLink.TRK_CHECKIN);
                        isRequired = tracker.isRequired();
                    }
                    catch (ThreadDeath td)
                    {
                        // ThreadDeath is rethrown so thread termination is not swallowed by the
                        // catch-all below.
                        throw td;
                    }
                    catch (Throwable t)
                    {
                        MsgProcessor.getMsgProcessor().show(t, MsgProcessor.ERROR);
                    }
                    m_trackerLinkRequired = new Boolean(isRequired);
                }
                // When required, the tracker dialog is shown and OK is refused unless the user
                // accepted it, which sets the tracker link on the options.
                if (m_trackerLinkRequired.booleanValue())
                {
                    showTrackerLink(tracker);
                    // At this point "get out" if user decided not to perform tracker integration
                    if (m_options.getTrackerLink() == null)
                    {
                        return false;
                    }
                }
            }
        }
        return super.onOK();
    }

    /**
     * Registers the change description as a required field and disables OK at once if its initial
     * text is blank.
     */
    private void setupRequiredFields()
    {
        Vector requiredFields = new Vector();
        TextArea  changeDesc = (TextArea)  getComponent(CHECKIN_GENERAL_TAB_FORM, "CHANGEDESCRIPTION_MLE");
        requiredFields.addElement(changeDesc);
        initRequiredFields(requiredFields);
        String text = changeDesc.getText();
        if (text == null || text.trim().length() == 0)  m_okButton.setEnabled(false);
    }

    /*
     * Initialize tabbed view.
     */
    public void init()
    {

        // The General view is appended and its controls fetched before setDefaultValues, because
        // initializeGeneralTab writes to the work path field and hierarchy checkbox.
        m_generalView = (Container)appendView(CHECKIN_GENERAL_TAB_FORM, I18n.getStr(this, "GeneralTabLabel", "General"), I18n.getStr(this, "CheckInGeneralTabForm", "pvcs.vm.vmgui.forms.CheckInGeneral"));

        // Must be known before the General tab is filled, which hides or enables controls based on
        // it.
        m_supportsMultiple = VmGuiSelectionHelper.supportsMultiple(m_selectionSet);
        m_useProjectHierarchyCB = (Checkbox) getComponent(CHECKIN_GENERAL_TAB_FORM,  "WORKING_FOLDER_CB");
        m_textFieldWorkPath = (TextField) getComponent(CHECKIN_GENERAL_TAB_FORM, "WORKING_FOLDER_EDIT");
        setDefaultValues(m_generalView);
        m_advancedView = (Container)appendView(CHECKIN_ADVANCED_TAB_FORM, I18n.getStr(this, "AdvancedTabLabel", "Advanced"), I18n.getStr(this, "CheckInAdvancedTabForm", "pvcs.vm.vmgui.forms.CheckInAdvanced"));

        if (!m_selectionSet.isEmpty())
        {
            m_filesView = (Container)appendView(FILES_TAB_FORM, I18n.getStr(this, "FilesTabLabel", "Selected Files"), I18n.getStr(this, "FilesTabForm", "pvcs.suite.gui.forms.Files"));
            // Filled after the General tab because the Files branch of setDefaultValues reads
            // m_recursiveCB, which initializeGeneralTab assigns.
            setDefaultValues(m_filesView);
        }
        registerHelpIds(HELP_ID_LIST);

        Button versionLabelBrowseButton =  (Button) getComponent(CHECKIN_ADVANCED_TAB_FORM,  "VERSIONLABEL_BROWSE");
        versionLabelBrowseButton.setActionCommand("versionBrowseClick");

        Button revisionNumberBrowseButton =  (Button) getComponent(CHECKIN_ADVANCED_TAB_FORM,  "REVISIONNUMBER_BROWSE");
        revisionNumberBrowseButton.setActionCommand("revisionBrowseClick");
        // Revision browsing requires VIEW_ARCHIVE_REVISION on the first selected entity.
        if (! PrivilegeHelper.hasPrivilege((PvcsEntity) m_selectionSet.getSelections().nextElement(), VmPrivileges.VIEW_ARCHIVE_REVISION))
        {
            revisionNumberBrowseButton.setEnabled(false);
        }

        Button propertiesButton =  (Button) getComponent(FILES_TAB_FORM,  "PROPERTIES_BUTTON");
        propertiesButton.setActionCommand("propertiesClick");

        Button folderBrowseButton =  (Button) getComponent(CHECKIN_GENERAL_TAB_FORM, "WORKING_FOLDER_BROWSE");
        folderBrowseButton.setActionCommand(FOLDER_BROWSE_CMD);

        Button trackerLinkButton =  (Button) getComponent(CHECKIN_GENERAL_TAB_FORM, "TRACKER_LINK_BUTTON");
        trackerLinkButton.setActionCommand(TRACKER_LINK_CMD);

        // The Advanced tab is filled only after its browse buttons are wired.
        setDefaultValues(m_advancedView);
        // Runs after the General tab is filled so the blank check sees the initial change
        // description.
        setupRequiredFields();
        super.init();
    }


    /**
     * True when the work path field is empty, null, or still shows the checkout-location
     * placeholder.
     */
    private boolean nullWorkPathString()
    {
        String workPathString = m_textFieldWorkPath.getText();
        return ((workPathString == null) ||
                (workPathString.length() == 0) ||
                workPathString.equals(m_nullWorkPathString));
    }

    /*
     * Wrapper for directory browse.
     * Sets directory text field only if a valid directory selected.
     */
    public void folderBrowseClick()
    {
        // Starts from the typed path, or from the computed browse path when no explicit location
        // is entered.
        String workFolderPath = m_textFieldWorkPath.getText();
        if (nullWorkPathString())
        {
            workFolderPath = m_browseWorkPathText;
        }

        String chosenPath = null;
        if (m_singleRevisionCheckin)
        {
            // A single versioned item is given a full-path chooser, split into parent and name;
            // for example work/src/a.c opens in work/src with a.c preselected.
            File workFolderLocFile = new File(workFolderPath);
            chosenPath = FileBrowser.fullPathBrowse(
                I18n.getStr(this, "WORKING_FOLDER_FILE_CHOOSER_TITLE", "Select Workfile Location"),
                workFolderLocFile.getParent(),
                workFolderLocFile.getName(),
                null,
                I18n.getStr(this, "CHECKIN_WORKING_FOLDER_BROWSE_HELPMAP_ENTRY",  "pvcs.vm.vmgui.VmGuiCheckInDialog.WorkingFolderBrowseDirectory"),
                false, false);
        }
        else
        {
            // Otherwise only a directory is chosen.
            chosenPath = FileBrowser.directoryBrowse(
                I18n.getStr(this, "WORKING_FOLDER_FILE_CHOOSER_TITLE", "Select Workfile Location"),
                workFolderPath, I18n.getStr(this, "CHECKIN_WORKING_FOLDER_BROWSE_HELPMAP_ENTRY",
                "pvcs.vm.vmgui.VmGuiCheckInDialog.WorkingFolderBrowseDirectory"),
                true, false);
        }

        // If dialog was cancelled, disable the project hierarchy checkbox
        if ((chosenPath == null) || (chosenPath.length() <= 0) || chosenPath.equals(m_nullWorkPathString))
        {
            // Cancel, empty, or placeholder results leave the field untouched and disable the
            // hierarchy checkbox.
            if (m_useProjectHierarchyCB.isEnabled())
            {
                m_useProjectHierarchyCB.setEnabled(false);
            }

            return;
        }

        m_textFieldWorkPath.setText(chosenPath);
    }

    // Bring up the properties dialog for the currently selected file.
    public void propertiesClick()
    {
        showPropertiesDialog();
    }

    public void revisionBrowseClick()
    {
        // Requests single selection with browse type 7; after the dialog, the browse type it
        // reports decides the resolve mode.
        RevLabelGroupBrowseCmdOptions labelOptions = new RevLabelGroupBrowseCmdOptions();

        labelOptions.setSingleSelection(true);
        labelOptions.setBrowseType(7);

        RevLabelGroupBrowseDialog dialog = new RevLabelGroupBrowseDialog(labelOptions, m_selectionSet);

        // A zero result is treated as acceptance, as in showTrackerLink.
        if (dialog.doModal() == 0)
        {
            TextField  textFieldRevisionNumber = (TextField) getComponent(CHECKIN_ADVANCED_TAB_FORM,  "REVISIONNUMBER_EDIT");

            // Reported browse types 1, 2 and 4 map to resolve modes 7, 8 and 9; any other maps to
            // 0.
            switch(labelOptions.getBrowseType())
            {
                case 1       :
                {
                    m_options.setResolveVersionOrGroup(7);
                    break;
                }
                case 2        :
                {
                    m_options.setResolveVersionOrGroup(8);
                    break;
                }
                case 4 :
                {
                    m_options.setResolveVersionOrGroup(9);
                    break;
                }
                default : m_options.setResolveVersionOrGroup(0);

            }

            // The chosen name fills the revision field that getOptions later reads.
            PvcsUtility.setText(textFieldRevisionNumber, labelOptions.getSelectedNames());
        }
    }

    public void versionBrowseClick()
    {
        RevLabelGroupBrowseCmdOptions  labelOptions = new RevLabelGroupBrowseCmdOptions();

        labelOptions.setSingleSelection(true);
        // Browses with type 2 and copies the single chosen name into the version label field.
        labelOptions.setBrowseType(2);

        RevLabelGroupBrowseDialog dialog = new RevLabelGroupBrowseDialog(labelOptions, m_selectionSet);

        if (dialog.doModal() == 0)
        {
            TextField  textFieldVersionLabel   = (TextField) getComponent(CHECKIN_ADVANCED_TAB_FORM,  "VERSIONLABEL_EDIT");
            PvcsUtility.setText(textFieldVersionLabel, labelOptions.getSelectedNames());
        }
    }

    /**
     * Callback for text change.
     * Does enabling/disabling extra stuff.
     */
    public void onTextChanged(final TextComponent textComponent)
    {
        super.onTextChanged(textComponent);
        // For multi-selections, the hierarchy checkbox is enabled exactly when an explicit
        // location is typed; it is only touched when its state is out of step.
        if (textComponent == m_textFieldWorkPath)
        {
            if (m_supportsMultiple)
            {
                boolean nullPath = nullWorkPathString();
                if (m_useProjectHierarchyCB.isEnabled() == nullPath)
                {
                    m_useProjectHierarchyCB.setEnabled(! nullPath);
                }
            }
        }
    }

    /**
     * Show the tracker link dialog for the current selection.
     */
    public void onTrackerLink()
    {
        // Only on Windows; a missing tracker is reported and nothing else happens.
        if (WhichOS.isWindows())
        {

            TrackerLink tracker = PvcsApp.getProjectRoot((PvcsEntity) m_selectionSet.getFirst()).getTrackerLink();
            if (tracker == null)
            {
                PvcsTrackerLinkDialog.trackerLinkMissing();
                return;
            }
            // Unlike onOK, exceptions from the requirement test are not caught here;
            // showTrackerLink then refreshes the cached requirement.
            tracker.testRequired(TrackerLink.TRK_CHECKIN);
            showTrackerLink(tracker);
        }
    }


    /*
     * Extract the options from the forms.
     * Return true if successful.
     */
    protected boolean getOptions(CheckInCmdOptions options)
    {
            // General attributes
        String versionLabel = ((TextField)getComponent(CHECKIN_ADVANCED_TAB_FORM, "VERSIONLABEL_EDIT")).getText();
        // The label is trimmed and validated; an invalid label is reported and blocks OK.
        if (versionLabel != null)
        {
            versionLabel = versionLabel.trim();
            String errMsg = VersionedItem.getInvalidLabelMessage(versionLabel);
            if (errMsg != null)
            {
                MsgProcessor.getMsgProcessor().show(errMsg, MsgProcessor.ERROR);
                return false;
            }
        }
        options.setVersionLabel(versionLabel);
        options.setFloatingLabel(((Checkbox)getComponent(CHECKIN_ADVANCED_TAB_FORM, "FLOATINGLABEL_CB")).getState());

        try
        {
            // After-check-in choice maps index 0 to keep the work item unlocked, 1 to delete code
            // 1 unlocked, 2 to delete code 1 kept locked; initializeGeneralTab applies the reverse
            // mapping.
            switch (((Choice)getComponent(CHECKIN_GENERAL_TAB_FORM, "AFTER_CHECKIN_CHOICE")).getSelectedIndex())
            {
                case 0: options.setDeleteWorkItem(0);
                        options.setKeepLocked(false); break;
                case 1: options.setDeleteWorkItem(1);
                        options.setKeepLocked(false); break;
                case 2: options.setDeleteWorkItem(1);
                        options.setKeepLocked(true); break;
            }
        }
        catch (IllegalArgumentException e)
        {
            // A rejected option value is shown with its stack and blocks OK.
            MsgProcessor.getMsgProcessor().showWithStack(e, MsgProcessor.ERROR);
            return false;
        }

        // Index i maps to value 2 minus i, for example index 0 gives 2; initializeAdvancedTab
        // inverts this.
        switch (((Choice)(getComponent(CHECKIN_ADVANCED_TAB_FORM, "VERSION_LABEL_EXISTS_CHOICE"))).getSelectedIndex())
        {
            case 0: options.setReassignExistingLabel(2); break;
            case 1: options.setReassignExistingLabel(1); break;
            case 2: options.setReassignExistingLabel(0); break;
        }

        String revisionNumber = ((TextField) getComponent(CHECKIN_ADVANCED_TAB_FORM, "REVISIONNUMBER_EDIT")).getText();
        // Empty text or the placeholder means no revision was requested.
        if ((revisionNumber.length() == 0) || revisionNumber.equals(m_nullRevisionString))
        {
            revisionNumber= null;
        }

        options.setRevisionNumber(revisionNumber);

        options.setForceBranch(((Checkbox)getComponent(CHECKIN_ADVANCED_TAB_FORM, "FORCEBRANCH_CB")).getState());
        options.setChangeDescription(((TextArea) getComponent(CHECKIN_GENERAL_TAB_FORM, "CHANGEDESCRIPTION_MLE")).getText());
        options.setUseChangeDescriptionForAll(((Checkbox) getComponent(CHECKIN_GENERAL_TAB_FORM, "USEFORALL_CB")).getState());

        // Same inverted mapping as the label-exists choice: index i gives value 2 minus i.
        switch (((Choice)(getComponent(CHECKIN_GENERAL_TAB_FORM, "WORKFILE_UNCHANGED_CHOICE"))).getSelectedIndex())
        {
            case 0: options.setCheckInIfUnchanged(2); break;
            case 1: options.setCheckInIfUnchanged(1); break;
            case 2: options.setCheckInIfUnchanged(0); break;
        }

        options.setRecursive(m_recursiveCB.getState());

        // A placeholder or blank field means no explicit location.
        String fileLocation = m_textFieldWorkPath.getText();
        if (nullWorkPathString())
        {
            fileLocation = null;
        }
        boolean useWorkpathAttribute = m_useProjectHierarchyCB.getState();
        // Single-revision check-in forces the explicit path branch whenever a location is typed.
        if (m_singleRevisionCheckin)
            useWorkpathAttribute = true;

        WorkPath workPath;
        boolean useCheckoutLoc;

        // An explicit path is used when one is typed and either the hierarchy box is checked or
        // the path differs from the saved baseline; the flag is then inverted, so a checked box
        // yields useWorkpathAttribute false.
        if ((fileLocation != null) && (useWorkpathAttribute ||
            !MixedFilePath.samePath(fileLocation, m_saveWorkPathText)))
        {
            workPath = new WorkPath(WorkPathAttribute.resolveHome(fileLocation));
            useCheckoutLoc = false;
            useWorkpathAttribute = !useWorkpathAttribute;
        }
        else
        {
            // Falling back to the checkout location; multi-item check-ins then use the work path
            // attribute, while single-revision check-in ends with false on both branches.
            workPath = null;
            useCheckoutLoc = true;
            useWorkpathAttribute = !m_singleRevisionCheckin;
        }

        options.setUseCheckoutLoc(useCheckoutLoc);
        options.setWorkItem(workPath);
        options.setUseWorkpathAttribute(useWorkpathAttribute);
        // A base project path is set when the selection has a versioned item or more than one
        // entry, using the common parent of all selections.
        if (VmGuiSelectionHelper.hasVersionedItem(m_selectionSet) || (m_selectionSet.getSize() > 1))
        {
            options.setBaseProjectPath(BaseEntity.findCommonParent(m_selectionSet.getSelections()).getEntityPath());
        }
        options.setWorkItemTarget(m_singleRevisionCheckin);

        return true;
    }

    /*
     * Use default values from options.
     */
    private void setDefaultValues(Container view)
    {
        // Nothing is filled without options.
        if (m_options == null)
        {
            // Options should have been set before init() was called.
            return;
        }

        if (view.getName().equals(CHECKIN_GENERAL_TAB_FORM))
        {
            initializeGeneralTab(m_options, view);
        }
        else if (view.getName().equals(CHECKIN_ADVANCED_TAB_FORM))
        {
            initializeAdvancedTab(m_options, view);
        }
        else
        {
            // The recursive state is consulted only when recursion is supported; otherwise the
            // selected-file tree helper is used.
            boolean checked = m_supportsRecursion ? m_recursiveCB.getState() : true;
            initEntityTree(m_selectionSet.getSelections(),
                checked ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER,
                "Files", "FILES_TREE");
        }
    }

    private void initializeGeneralTab(CheckInCmdOptions options, Container view)
    {
        ((TextArea) getComponent(CHECKIN_GENERAL_TAB_FORM, "CHANGEDESCRIPTION_MLE")).setText(options.getChangeDescription());

            // The use-for-all box is hidden for selections that do not support multiple items.
            Checkbox  useForAll = (Checkbox) getComponent(CHECKIN_GENERAL_TAB_FORM, "USEFORALL_CB");
            useForAll.setState(options.getUseChangeDescriptionForAll());
            if (! m_supportsMultiple)
            {
                useForAll.setVisible(false);
            }

            // Reverses getOptions: keep-locked wins and selects index 2, otherwise delete code 0
            // selects 0 and anything else selects 1.
            Choice afterCheckInChoice = (Choice) getComponent(CHECKIN_GENERAL_TAB_FORM, "AFTER_CHECKIN_CHOICE");
            if (options.getKeepLocked())
               afterCheckInChoice.select(2);
            else
            if (options.getDeleteWorkItem() == 0)
               afterCheckInChoice.select(0);
            else afterCheckInChoice.select(1);

            // Value v selects index 2 minus v, mirroring getOptions.
            Choice workfileUnchanged = (Choice) getComponent(CHECKIN_GENERAL_TAB_FORM, "WORKFILE_UNCHANGED_CHOICE");
            switch (options.getCheckInIfUnchanged())
            {
                case 0:
                    workfileUnchanged.select(2);
                    break;
                case 1:
                    workfileUnchanged.select(1);
                    break;
                case 2:
                    workfileUnchanged.select(0);
                    break;
            }
            // Assigned here and read later by the Files view setup, getOptions and
            // showTrackerLink.
            m_recursiveCB = (Checkbox)  getComponent(CHECKIN_GENERAL_TAB_FORM, "RECURSIVE_CB");
            m_recursiveCB.setState(options.getRecursive());
            m_supportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursiveCB);
            if (!m_supportsRecursion) {
               m_recursiveCB.setVisible(false);
            }

            /* work item */
            if (m_selectionSet.getSize() > 1 && VmGuiSelectionHelper.hasVersionedItem(m_selectionSet))
            {
                // Base the browse path on the common parent's working directory.
                m_browseWorkPathText =  (String) BaseEntity.findCommonParent(m_selectionSet.getSelections())
                    .getPvcsAttributeHelper().computeAttribute(WorkPathAttribute.WORKPATHID);

            } else
            {
                // The browse start comes from the options' work item path, or from the selection's
                // work path when the options have none.
                PvcsWorkItem workItem = options.getWorkItem();
                String pathText = workItem != null ? workItem.getPath() :
                   VmGuiSelectionHelper.getWorkPath(m_selectionSet);
                m_browseWorkPathText = pathText;
            }
            // Work path
            m_singleRevisionCheckin = VmGuiSelectionHelper.hasOnlyOneVersionedItem(m_selectionSet);
            // The field always starts at the placeholder, whatever work item the options hold, and
            // the baseline matches it.
            m_saveWorkPathText = m_nullWorkPathString;
            m_textFieldWorkPath.setText(m_nullWorkPathString);
            m_useProjectHierarchyCB.setState(!options.getUseWorkpathAttribute());
            if (!m_supportsMultiple)
            {
                m_useProjectHierarchyCB.setVisible(false);
            }
            else
            {
                // For multi-selections the hierarchy box starts disabled until a location is
                // typed, and use-for-all is forced on.
                m_useProjectHierarchyCB.setEnabled(false);
                useForAll.setState(true);
            }

            // Tracker integration is Windows-only, so the button is hidden elsewhere.
            Component trackerLink = (Button) getComponent(CHECKIN_GENERAL_TAB_FORM, "TRACKER_LINK_BUTTON");
            if (!WhichOS.isWindows())
            {
                trackerLink.setVisible(false);
            }
    }

    private void initializeAdvancedTab(CheckInCmdOptions options, Container view)
    {
        Enumeration enumVal =  m_selectionSet.getSelections();
        final Checkbox  floatLabelCb = (Checkbox) getComponent(CHECKIN_ADVANCED_TAB_FORM, "FLOATINGLABEL_CB");
        final TextField  versionLabelTf = (TextField) getComponent(CHECKIN_ADVANCED_TAB_FORM,  "VERSIONLABEL_EDIT");

        // Privileges come from the first selected entity only.
        PvcsEntity entity = (PvcsEntity)enumVal.nextElement();
        m_hasAddVersionPrivilege = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.ASSIGN_LABEL);
        // Floating label is enabled only while the label text is non-empty and ASSIGN_LABEL is
        // held; clearing the label unchecks and disables it.
        versionLabelTf.addTextListener (new TextListener()
            {
               public void textValueChanged(TextEvent te)
               {
                    if (versionLabelTf.getText().length() > 0)
                    {
                        if (m_hasAddVersionPrivilege) floatLabelCb.setEnabled(true);
                    }
                    else
                    {
                        floatLabelCb.setState(false);
                        floatLabelCb.setEnabled(false);
                    }
               }
            });

        TextField  textFieldRevisionNumber = (TextField) getComponent(CHECKIN_ADVANCED_TAB_FORM,  "REVISIONNUMBER_EDIT");
        String revision = options.getRevisionNumber();
        // A missing revision shows the placeholder, which getOptions maps back to null.
        if (revision == null || revision.length() == 0)
        {
            revision = m_nullRevisionString;
        }
        textFieldRevisionNumber.setText(revision);

        ((TextField) getComponent(CHECKIN_ADVANCED_TAB_FORM, "VERSIONLABEL_EDIT")).setText(options.getVersionLabel());
        ((Checkbox) getComponent(CHECKIN_ADVANCED_TAB_FORM, "FLOATINGLABEL_CB")).setState(options.getFloatingLabel());

        Checkbox forceBranchCB  = (Checkbox) getComponent(CHECKIN_ADVANCED_TAB_FORM, "FORCEBRANCH_CB");
        // Without CREATE_BRANCH, force branch is cleared and locked regardless of the options.
        if (!PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CREATE_BRANCH))
        {
            forceBranchCB.setState(false);
            forceBranchCB.setEnabled(false);
        }
        else
        {
            forceBranchCB.setState(options.getForceBranch());
        }


        Choice choice = (Choice) getComponent(CHECKIN_ADVANCED_TAB_FORM, "VERSION_LABEL_EXISTS_CHOICE");
        switch (options.getReassignExistingLabel())
        {
            case 0: choice.select(2); break;
            case 1: choice.select(1); break;
            case 2: choice.select(0); break;
        }
        // Without ASSIGN_LABEL, every version label control is cleared or disabled.
        if (!m_hasAddVersionPrivilege)
        {
            ((Label) getComponent(CHECKIN_ADVANCED_TAB_FORM, "VERSIONLABEL_LABEL")).setEnabled(false);
            TextField  textFieldVersionLabel = (TextField) getComponent(CHECKIN_ADVANCED_TAB_FORM,  "VERSIONLABEL_EDIT");
            textFieldVersionLabel.setText("");
            textFieldVersionLabel.setEnabled(false);

            ((Checkbox) getComponent(CHECKIN_ADVANCED_TAB_FORM,  "FLOATINGLABEL_CB")).setState(false);
            ((Checkbox) getComponent(CHECKIN_ADVANCED_TAB_FORM,  "FLOATINGLABEL_CB")).setEnabled(false);

            ((Label) getComponent(CHECKIN_ADVANCED_TAB_FORM, "VERSION_LABEL_EXISTS_LABEL")).setEnabled(false);
            ((Choice) getComponent(CHECKIN_ADVANCED_TAB_FORM, "VERSION_LABEL_EXISTS_CHOICE")).setEnabled(false);

            ((Button) getComponent(CHECKIN_ADVANCED_TAB_FORM, "VERSIONLABEL_BROWSE")).setEnabled(false);
        }
        // Applies the listener's empty-label rule to the initial text.
        if (versionLabelTf.getText() == null || versionLabelTf.getText().length() == 0)
        {
            floatLabelCb.setEnabled(false);
        }
    }

    // Collects the non-folder entities of a container, descending into
    // sub-projects and folders when recursive.
    protected void addEntities(PvcsSelectionSet selectionSet, PvcsContainer container, boolean recursive)
    {
        // Direct non-container children are appended first; roots, projects and folders are
        // collected and expanded afterwards, so a container's files precede those of its
        // subfolders.
        try
        {
            Vector folders = null;
            for (final Enumeration e = container.getChildren().elements(); e.hasMoreElements(); )
            {
                PvcsEntity entity = (PvcsEntity) e.nextElement();

                if (entity.isA(VmTypeManager.VM_ROOT_ATTRID) ||
                    entity.isA(VmTypeManager.VM_PROJECT_ATTRID) ||
                    entity.isA(VmTypeManager.VM_FOLDER_ATTRID))
                {
                    // Without recursion, containers are skipped entirely.
                    if (recursive)
                    {
                        if (folders == null)
                        {
                            folders = new Vector();
                        }
                        folders.addElement(entity);
                    }
                }
                else
                {
                    selectionSet.appendSelection(entity);
                }
            }
            if (recursive && folders != null && folders.size() > 0)
            {
                for (final Enumeration e = folders.elements(); e.hasMoreElements(); )
                {
                    PvcsEntity folder = (PvcsEntity) e.nextElement();
                    // Each collected folder is expanded depth-first with the same recursive flag.
                    addEntities(selectionSet, folder.getPvcsContainer(), recursive);
                }
            }
        }
        catch (ThreadDeath td)
        {
            // ThreadDeath is rethrown; any other failure stops expansion silently, keeping
            // whatever was already appended.
            throw td;
        }
        catch (Throwable t)
        {
            // Ignore expansion failure.
        }
    }


    public void showTrackerLink(TrackerLink tracker)
    {
        // The expanded selection depends on the General tab's recursive checkbox at the time of
        // the call.
        boolean recursive = ((Checkbox) getComponent(CHECKIN_GENERAL_TAB_FORM, "RECURSIVE_CB")).getState();
        boolean isNewSelection = false;

        tracker.setOperation(TrackerLink.TRK_CHECKIN);
        // The expanded selection is cached and rebuilt only on first use or when the recursive
        // state has changed since the selection was last built.
        if (m_trackerLinkSelectionSet == null || recursive != m_trackerLinkRecursive)
        {
            isNewSelection = true;
            m_trackerLinkRecursive = recursive;
            // Selection elements may be entities or wrappers around them.
            Object obj = m_selectionSet.getFirst();
            PvcsEntity entity = obj instanceof PvcsEntity ? (PvcsEntity) obj : ((PvcsEntityWrapper) obj).getEntity();

            // If the first selection is a container, each selection's contents are expanded into a
            // fresh set; otherwise the original selection is used as is.
            if (entity.isA(VmTypeManager.VM_ROOT_ATTRID) ||
                entity.isA(VmTypeManager.VM_PROJECT_ATTRID) ||
                entity.isA(VmTypeManager.VM_FOLDER_ATTRID))
            {
                try
                {
                    PvcsUtility.setMouseCursorToHourglass();

                    m_trackerLinkSelectionSet = new PvcsSelectionSet();
                    for (final Enumeration e = m_selectionSet.getSelections(); e.hasMoreElements(); )
                    {
                        obj = e.nextElement();
                        entity = obj instanceof PvcsEntity ? (PvcsEntity) obj : ((PvcsEntityWrapper) obj).getEntity();
                        addEntities(m_trackerLinkSelectionSet, entity.getPvcsContainer(), recursive);
                    }
                }
                finally
                {
                    // The cursor is restored even if expansion throws.
                    PvcsUtility.setMouseCursorToArrow();
                }
            } else
            {
                m_trackerLinkSelectionSet = m_selectionSet;
            }
        }

        // isNewSelection tells the dialog whether the selection was just rebuilt.
        PvcsTrackerLinkDialog dialog = new PvcsTrackerLinkDialog(PvcsFocus.getActiveFrame(), tracker, m_trackerLinkSelectionSet, isNewSelection);

        dialog.setModal(true);
        dialog.show();

        // A result of zero means the user accepted. Only then is the tracker stored on the options.
        // The recursion state was recorded when the selection was built.
        if (dialog.getResult() == 0)
        {
            m_options.setTrackerLink(tracker);
        }

        // The cached requirement is refreshed from the tracker after every display, and onOK reads
        // it on later presses.
        m_trackerLinkRequired = new Boolean(tracker.isRequired());
    }

}
