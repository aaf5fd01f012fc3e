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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.CalendarField;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsDialogListener;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.gui.BrowseUsersCmdOptions;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsBrowseUsersDialog;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.vm.param.BrowsePromotionGroupsCmdOptions;
import pvcs.vm.param.LogCmdOptions;
import pvcs.vm.param.VmsDateRangeException;

/**
 PVCS VM GUI extension of EntityTreeDialog for creating and modifying the
 input parameters to a VM Archive Report (or History) Command.
 <p>
 Supports the following GUI components:
 <table border=1 cellspacing=0 cellpadding=4 width="80%">
 <tr bgcolor="#FFCC00">
 <td align=center width="20%"><b>Component Type</b></td>
 <td align=center width="20%"><b>Component Name</b></td>
 </tr>
 <tr>
 <td align=center width="20%">Textfield</td>
 <td align=center width="20%">REVISION_EDIT</td>
 </tr>
 <tr>
 <td align=center width="20%">Choice</td>
 <td align=center width="20%">REPORT_TYPE</td>
 </tr>
 </table>

 @see EntityTreeDialog
 @see LogCmdOptions
 */
public class VmGuiArchiveReportDialog extends EntityTreeDialog implements ItemListener
{
    private PvcsDialogListener m_dlgCmdListener;
    private LogCmdOptions m_options;
    private PvcsSelectionSet m_selectionSet;
    private Container m_generalView;
    private Container m_advancedView;
    private Container m_filesView;
    private String m_allRevisionsString;
    private String m_nullRevisionString;
    private String m_allLabelsString;
    private String m_allGroupsString;
    private Checkbox m_recursiveCB;
    private boolean m_supportsRecursion;
    // set when the revision field contents were resolved thru revision browse,
    // so the next text change does not reset the resolve setting
    private boolean m_isResolvedVersionOrGroup = false;

    private static final String DIALOG_NAME = "VmGuiArchiveReportDialog";
    private static final String ARCHIVE_REPORT_GENERAL_TAB_FORM = "ArchiveReportGeneral";
    private static final String ARCHIVE_REPORT_ADVANCED_TAB_FORM = "ArchiveReportAdvanced";
    private static final String FILES_TAB_FORM = "Files";
    private static final String AUTHORS_BROWSE_CMD = "browseAuthorsClick";
    private static final String LOCKERS_BROWSE_CMD = "browseLockersClick";
    private static final String OWNERS_BROWSE_CMD = "browseOwnersClick";

    /** Help id tables for the dialog's tab forms. */
    public static final HelpIdContainer[] HELP_ID_LIST = {
            new HelpIdContainer(ARCHIVE_REPORT_GENERAL_TAB_FORM, ArchiveReportGeneralForm.HELPIDS),
            new HelpIdContainer(ARCHIVE_REPORT_ADVANCED_TAB_FORM, ArchiveReportAdvancedForm.HELPIDS),
            new HelpIdContainer(FILES_TAB_FORM, FilesForm.HELPIDS)
    };

    /**
     Constructs modal dialog for VM Archive Report tool using the active
     Frame as parent.
     <p>
     @param lstn PvcsDialogListener to handle event notification
     @param title dialog title
     @param options LogCmdOptions for use in dialog
     @param sel selection set the report applies to
     */
    public VmGuiArchiveReportDialog(PvcsDialogListener lstn, String title, LogCmdOptions options, PvcsSelectionSet sel)
    {
        this(PvcsFocus.getActiveFrame(), lstn, title, options, sel);
    }

    /**
     Constructs modal dialog for VM Archive Report tool using specified parent
     Frame ancestor and dialog title.
     <p>
     @param parent Frame parent for modal dialog
     @param lstn PvcsDialogListener to handle event notification
     @param title dialog title
     @param options LogCmdOptions for use in dialog
     @param sel selection set the report applies to
     */
    public VmGuiArchiveReportDialog(Frame parent, PvcsDialogListener lstn, String title, LogCmdOptions options, PvcsSelectionSet sel)
    {
        super(parent, lstn, title);

        setTitle(VmGuiSelectionHelper.getDialogTitle(sel,
            I18n.getStr(this, "ARCHIVE_REPORT_DIALOG_TITLE", "Show History for")));

        setName(DIALOG_NAME);

        m_allRevisionsString = I18n.getStr(this, "ALL_REVISIONS_STRING", "[All Revisions]");
        m_nullRevisionString = I18n.getStr(this, "NULL_REVISION_STRING", "[Default Revision]");
        m_allLabelsString = I18n.getStr(this, "ALL_LABELS_STRING", "[All Labels]");
        m_allGroupsString = I18n.getStr(this, "ALL_PROMOTION_GROUPS_STRING", "[All Promotion Groups]");

        m_dlgCmdListener = lstn;
        m_options = options;
        m_selectionSet = sel;
        initDialog();

        addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent we)
            {
                Choice reportTypeChoice = (Choice)getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REPORT_TYPE");
                reportTypeChoice.select(0);

                // The item value passed here is only a placeholder. itemStateChanged reads the
                // selected index from the choice itself and checks only the source and the state
                // change.
                ItemEvent ie = new ItemEvent(reportTypeChoice, ItemEvent.ITEM_STATE_CHANGED,
                        new Integer(0), ItemEvent.SELECTED);
                itemStateChanged(ie);
            }
        });
    }

    public void newTabSelected()
    {
        Component view = currentView();
        if(view == m_generalView || view == m_advancedView)
        {
        }
        super.newTabSelected();
    }

    /**
     Pops-up modal revision selection dialog when Revision Browse
     button is clicked. Also sets the 'resolved' flag to indicate a resolved
     version or branch revision was entered.
     */
    public void revisionBrowseClick()
    {
        RevLabelGroupBrowseCmdOptions cmdOptions = new RevLabelGroupBrowseCmdOptions();
        cmdOptions.setSingleSelection(true);
        cmdOptions.setBrowseType(7);

        RevLabelGroupBrowseDialog dlg = new RevLabelGroupBrowseDialog(cmdOptions, m_selectionSet);
        if(dlg.doModal() == 0)
        {
            TextField tf = (TextField)getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REVISION_EDIT");

            // reset resolved version revision tag
            switch(cmdOptions.getBrowseType())
            {
                // This maps the browse type the dialog returned to a resolve code on the options.
                // Browse types 1, 2 and 4 become resolve codes 7, 8 and 9, and any other type
                // clears the resolve setting to 0. The browse was opened with type 7, and the
                // dialog may narrow it to the kind of entry the user actually picked.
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

            // make sure change notify gets turned off after this
            m_isResolvedVersionOrGroup = true;

            PvcsUtility.setText(tf, cmdOptions.getSelectedNames());
        }
    }

    /**
     Shows the properties dialog for the selected files.
     */
    public void propertiesClick()
    {
        showPropertiesDialog();
    }


    /**
     Pops-up VmGuiBrowsePromotionGroupsDialog when Group Browse button is clicked,
     allowing user to choose one or more promotion groups.
     Returned vector of group strings is converted to
     a comma-delimited group list that is set in the promotion group
     edit field.
     <p/>
     */
    public void promotionBrowseClick()
    {
        BrowsePromotionGroupsCmdOptions options = new BrowsePromotionGroupsCmdOptions();
        Vector promotionEntries = VmGuiPromotionModelReader.readAllGroups();
        if(promotionEntries != null)
        {
            options.setPromotionModelEntries(promotionEntries);
        }
        options.setMultiple(true);
        options.setLabel(I18n.getStr(this, "BROWSE_MULTIPLE_PROMO_GROUPS_LABEL",
            "Promotion Groups:"));
        options.setDialogTitle(I18n.getStr(this, "BROWSE_MULTIPLE_PROMO_GROUPS",
            "Select one or more promotion groups"));

        // The dialog fills the selected groups into these options
        VmGuiBrowsePromotionGroupsDialog dlg = new VmGuiBrowsePromotionGroupsDialog(options);
        if( dlg.doModal() == 0)
        {
            Vector groups = options.getSelectedItems();
            String cslGroups;
            // An empty or null selection puts an empty string in the field. It does not leave the
            // previous text, so "OK" with nothing selected clears the group list.
            if(groups != null && groups.size() > 0)
            {
                cslGroups = new CommaSeparatedStringList(groups).toString();
            }
            else
            {
                cslGroups = new String();
            }
            TextField tf = (TextField)getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REVISION_EDIT");
            PvcsUtility.setText(tf, cslGroups);
        }
    }

    /**
     Pops-up RevLabelGroupBrowseDialog when Version Browse button is clicked,
     allowing user to choose one of all available version labels.
     <p>
     */
    public void versionBrowseClick()
    {
        RevLabelGroupBrowseCmdOptions options = new RevLabelGroupBrowseCmdOptions();
        options.setSingleSelection(true);
        options.setBrowseType(2);

        RevLabelGroupBrowseDialog dlg = new RevLabelGroupBrowseDialog(options, m_selectionSet);

        if(dlg.doModal() == 0)
        {
            TextField tf = (TextField)getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REVISION_EDIT");
            PvcsUtility.setText(tf, options.getSelectedNames());
        }
    }

    public void onTextChanged(TextComponent tc)
    {
        tc.getName();
        // This compares references, not contents. It only matches when the component's name is the
        // same String instance as this literal. If names come from another source, such as forms
        // loaded at run time, the branch may never run.
        if(tc.getName() == "REVISION_EDIT")
        {
            // The first change after a browse keeps the resolve code, because it is the browse
            // result being written. Any later user edit clears the code to 0, since the typed text
            // may no longer name the resolved version or group.
            if(m_isResolvedVersionOrGroup == true)
            {
                // field changed, but user hit browse button so don't reset tag.
                m_isResolvedVersionOrGroup = false;
            }
            else
            {
                m_options.setResolveVersionOrGroup(0);
            }
        }
        super.onTextChanged(tc);
    }

    /**
     Copies the dialog entries into the options.
     */
    protected boolean onOK()
    {
        try
        {
            // getOptions writes straight into m_options. If it throws part way through, the fields
            // set before the throw are already changed while the dialog stays open.
            getOptions(m_options);
            // A null revision, which comes from a placeholder string or a report type that does
            // not use the field, is stored as an empty string when OK is pressed.
            if(m_options.getRevision() == null)
                m_options.setRevision("");

            // Get rid of REPORT_TYPE listener here.
            Choice reportTypeChoice = (Choice)this.getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REPORT_TYPE");
            // The listener is removed only on a successful parse, just before closing. On a date
            // error the dialog stays open and the listener stays attached.
            reportTypeChoice.removeItemListener(this);

            return super.onOK();
        }
        catch(ParseException pe)
        {
            // Severity code 2 is passed through to the message processor. The specific message
            // built in getFromDate/getToDate is not shown here; the generic description of the
            // expected date format is shown instead.
            MsgProcessor.getMsgProcessor().show(PvcsDateTimeFormat.describeDesiredFormat(), MsgProcessor.WARNING);
            return false;
        }
        catch(VmsDateRangeException vdre)
        {
            MsgProcessor.getMsgProcessor().show(vdre, MsgProcessor.WARNING);
            return false;
        }
    }

    /**
     Adds the ArchiveReportGeneral, ArchiveReportAdvanced, and Files forms to
     dialog as 3 separate tab views and sets default entries on all 3 panels
     from the current options.
     */
    public void init()
    {
        // The views must be created in this order. setDefaultValues on the general view sets
        // m_recursiveCB and m_supportsRecursion, and the files view reads both of them when it
        // picks its tree helper.
        m_generalView = (Container)appendView(ARCHIVE_REPORT_GENERAL_TAB_FORM, I18n.getStr(this, "GeneralTabLabel", "General"),
                I18n.getStr(this, "ArchiveReportGeneralTabForm", "pvcs.vm.vmgui.forms.ArchiveReportGeneral"));
        setDefaultValues(m_generalView);


        m_advancedView = (Container)appendView(ARCHIVE_REPORT_ADVANCED_TAB_FORM, I18n.getStr(this, "AdvancedTabLabel", "Advanced"),
                I18n.getStr(this, "ArchiveReportAdvancedTabForm", "pvcs.vm.vmgui.forms.ArchiveReportAdvanced"));
        setDefaultValues(m_advancedView);

        m_filesView = (Container)appendView(FILES_TAB_FORM, I18n.getStr(this, "FilesTabLabel", "Selected Files"),
                I18n.getStr(this, "FilesTabForm", "pvcs.suite.gui.forms.Files"));
        setDefaultValues(m_filesView);
        
        this.registerHelpIds(VmGuiArchiveReportDialog.HELP_ID_LIST);

        // Add listener to REPORT_TYPE choice option.
        Choice reportTypeChoice = (Choice)this.getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REPORT_TYPE");
        // The listener is attached after setDefaultValues, so the initial choice state set during
        // form setup does not reach itemStateChanged before m_options and the views exist.
        reportTypeChoice.addItemListener(this);
    	
        // Set the actionCommand for the Revision Browse Button
        Button revisionBrowseButton = (Button)this.getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REVISION_BROWSE");
        revisionBrowseButton.setActionCommand("revisionBrowseClick");

        TextField fromDateEdit = (TextField)
            getComponent(VmGuiArchiveReportDialog.ARCHIVE_REPORT_ADVANCED_TAB_FORM, "FROM_DATE_EDIT");

        TextField toDateEdit = (TextField)
            getComponent(VmGuiArchiveReportDialog.ARCHIVE_REPORT_ADVANCED_TAB_FORM, "TO_DATE_EDIT");

        Button fromDateBrowse = (Button)
            getComponent(VmGuiArchiveReportDialog.ARCHIVE_REPORT_ADVANCED_TAB_FORM, "FROM_DATE_BROWSE");

        Button toDateBrowse = (Button)
            getComponent(VmGuiArchiveReportDialog.ARCHIVE_REPORT_ADVANCED_TAB_FORM, "TO_DATE_BROWSE");

        Frame f = (Frame)this.getParent();
        // The to-date field gets an extra true flag while the from-date field does not. This
        // matches getToDate parsing with true and getFromDate with false, so the end of a range
        // can be read differently from its start.
        new CalendarField(f, fromDateEdit, fromDateBrowse, null);
        new CalendarField(f, toDateEdit, toDateBrowse, null, true);


        Button authorsBrowseButton = (Button)this.getComponent(ARCHIVE_REPORT_ADVANCED_TAB_FORM, "AUTHORS_BROWSE");
        Button lockersBrowseButton = (Button)this.getComponent(ARCHIVE_REPORT_ADVANCED_TAB_FORM, "LOCKERS_BROWSE");
        Button ownersBrowseButton = (Button)this.getComponent(ARCHIVE_REPORT_ADVANCED_TAB_FORM, "OWNERS_BROWSE");
        authorsBrowseButton.setActionCommand(AUTHORS_BROWSE_CMD);
        lockersBrowseButton.setActionCommand(LOCKERS_BROWSE_CMD);
        ownersBrowseButton.setActionCommand(OWNERS_BROWSE_CMD);

        // Set action command for the properties button.
        Button propBtn = (Button)this.getComponent(FILES_TAB_FORM, "PROPERTIES_BUTTON");
        propBtn.setActionCommand("propertiesClick");
        // super.init runs last, after all tab views exist and every button has its action command.
        super.init();
    }

    /**
     Field validation hook; currently always succeeds.
     */
    private boolean checkFields()
    {
        return true;
    }

    /** Converts data in this dialog into the option members of the
     *  specified LogCmdOptions object. */
    public void getOptions(LogCmdOptions op) throws IllegalArgumentException, ParseException, VmsDateRangeException
    {
        String revision = ((TextField)getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REVISION_EDIT")).getText();

        // clear revision field from dialog display strings.
        if(revision.equals(m_allRevisionsString) || revision.equals(m_nullRevisionString)
            || revision.equals(m_allLabelsString) || revision.equals(m_allGroupsString))
        {
            revision = null;
        }

        // These depend completely on 'Report Type' (REPORT_TYPE) Choice.
        switch(((Choice)this.getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REPORT_TYPE")).getSelectedIndex())
        {
            // Show All Revisions
            case 0:
                op.setRevision(revision);
                break;
                // Show No Revisions
            case 1:
                op.setShowRevisions(false);
                break;
                // Show Only Selected Revision
            case 2:
                op.setShowHeader(false);
                op.setRevision(revision);
                break;
                // Show Lockers Only
            case 3:
                op.setShowLockersOnly(true);
                break;
                // Show Versions Only
            case 4:
                op.setShowVersionsOnly(true);
                op.setVersion(revision);
                break;
                 // Show Promotion Groups
            case 5:
                op.setShowPromotionGroup(true);
                Vector promotionGroups = listToVector(revision);
                op.setPromotionGroups(promotionGroups);
                break;
                // Show Newest Revisions
            case 6:
                op.setShowNewest(true);
                break;
                // Show Revisions Different in Selected Tip
            case 7:
                op.setShowDifferentTip(true);
                if(revision != null)
                {
                    // An empty string or one that starts with a digit is taken as a revision
                    // number, such as 1.3. Anything else is taken as a version label. An empty
                    // string therefore goes to setRevision, not setVersion.
                    if(revision.length() == 0 || Character.isDigit(revision.charAt(0)))
                        op.setRevision(revision);
                    else
                        op.setVersion(revision);
                }
                break;
        }

        // Set 'recursive'
        op.setRecursive(m_recursiveCB.getState());

        // Set authors, lockers, & owners.
        Vector authors = listToVector(((TextField)getComponent(VmGuiArchiveReportDialog.ARCHIVE_REPORT_ADVANCED_TAB_FORM, "AUTHORS_EDIT")).getText());
        Vector lockers = listToVector(((TextField)getComponent(VmGuiArchiveReportDialog.ARCHIVE_REPORT_ADVANCED_TAB_FORM, "LOCKERS_EDIT")).getText());
        Vector owners = listToVector(((TextField)getComponent(VmGuiArchiveReportDialog.ARCHIVE_REPORT_ADVANCED_TAB_FORM, "OWNERS_EDIT")).getText());

        op.setAuthors(authors);
        op.setLockers(lockers);
        op.setOwners(owners);

        // Set fromDate & toDate
        op.setStartDate(getFromDate());
        op.setEndDate(getToDate());
    }

    /**
     Initializes the given tab view from the current options.
     */
    private void setDefaultValues(Container cp)
    {
        if(m_options != null)
        {
            if(cp.getName().equals(VmGuiArchiveReportDialog.ARCHIVE_REPORT_GENERAL_TAB_FORM))
            {
                initializeGeneralTab(m_options, cp);
            }
            else if(cp.getName().equals(VmGuiArchiveReportDialog.ARCHIVE_REPORT_ADVANCED_TAB_FORM))
            {
                initializeAdvancedTab(m_options, cp);
            }
            else
            {
                // When the selection does not support recursion, the files tab always uses the
                // recursive file tree view. Otherwise it follows the checkbox.
                boolean recursive = m_supportsRecursion ? m_recursiveCB.getState() : true;
                // This branch handles every view that is not the general or advanced tab, so it
                // assumes any other view is the files tab.
                initEntityTree(m_selectionSet.getSelections(), recursive
                        ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER, FILES_TAB_FORM, "FILES_TREE");
            }
        }
    }

    /** initialize this dialog's General tab with
     *  options' settings. */
    private void initializeGeneralTab(LogCmdOptions options, Container cp)
    {
        m_recursiveCB = (Checkbox)this.getComponent(cp, "RECURSIVE_CB");
        m_recursiveCB.setState(options.getRecursive());

        // supportsRecursion is given the checkbox, so the helper may adjust it itself. The
        // checkbox is only hidden here and is never removed.
        m_supportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursiveCB);
        if(!m_supportsRecursion)
        {
            m_recursiveCB.setVisible(false);
        }
    }

    /** initialize this dialog's Advanced tab with
     *  options' settings. */
    private void initializeAdvancedTab(LogCmdOptions options, Container cp)
    {
        // No settings done here at this time.
    }

    /** Pops-up browse user dialog when authors browse button is clicked.
     *  Returned string of author users is placed in authors edit field.
     *  <p>
     */
    public void browseAuthorsClick()
    {
        showBrowseUsersDialog(ARCHIVE_REPORT_ADVANCED_TAB_FORM, "AUTHORS_EDIT");
    }

    /** Pops-up browse user dialog when lockers browse button is clicked.
     *  Returned string of locker users is placed in lockers edit field.
     *  <p>
     */
    public void browseLockersClick()
    {
        showBrowseUsersDialog(ARCHIVE_REPORT_ADVANCED_TAB_FORM, "LOCKERS_EDIT");
    }

    /** Pops-up browse user dialog when owners browse button is clicked.
     *  Returned string of owner users is placed in owners edit field.
     *  <p>
     */
    public void browseOwnersClick()
    {
        showBrowseUsersDialog(ARCHIVE_REPORT_ADVANCED_TAB_FORM, "OWNERS_EDIT");
    }

    /** 
     * Creates & shows modal Browse Users dialog.
     * Returned string of selected users is placed in
     * the specified container's text field. If no users are
     * available, the user browse buttons are disabled.
     */
    private void showBrowseUsersDialog(String containerName, String textfieldName)
    {
        PvcsApp app = PvcsApp.getApp();
        SuiteCmdSet.getCmdSet();
        GuiDlgCmdSet.getCmdSet();
        BrowseUsersCmdOptions cmdOptions = new BrowseUsersCmdOptions();

        // The CmdOptionsUser object is created and then discarded. Only its constructor's side
        // effects, if any, come into play.
        new CmdOptionsUser(app.getActiveProjectRoot(),
                app.getActiveProjectRoot().getRootPath(),
                null, null);

        Vector userList = VmGuiUsersHelper.getAllUsers(true);

        // When no users are found, all three user browse buttons are disabled for the rest of the
        // dialog's life, not just the one clicked, and no dialog is shown.
        if(userList == null || userList.size() == 0)
        {
            Button authorsBrowseButton = (Button)this.getComponent(ARCHIVE_REPORT_ADVANCED_TAB_FORM, "AUTHORS_BROWSE");
            Button lockersBrowseButton = (Button)this.getComponent(ARCHIVE_REPORT_ADVANCED_TAB_FORM, "LOCKERS_BROWSE");
            Button ownersBrowseButton = (Button)this.getComponent(ARCHIVE_REPORT_ADVANCED_TAB_FORM, "OWNERS_BROWSE");
            authorsBrowseButton.setEnabled(false);
            lockersBrowseButton.setEnabled(false);
            ownersBrowseButton.setEnabled(false);
            return;
        }
        else
        {
            cmdOptions.setUserList(userList);
        }


        cmdOptions.setMultiSelect(true);

        PvcsBrowseUsersDialog browseDlg = new PvcsBrowseUsersDialog(cmdOptions);

        if(showModally(browseDlg) == 0)
        {
            // Get specified TextField.
            TextField editField = (TextField)this.getComponent(containerName, textfieldName);
            // Set selected users as result string.
            editField.setText(vectorToCSL(cmdOptions.getSelectedUsers()));
            // Give the field focus.
            FocusChanger.requestFocus(editField);
        }
    }

    private Date getFromDate() throws ParseException, VmsDateRangeException
    {
        Date date = null;
        // An empty field means no start bound and returns null. Whitespace-only text is not empty,
        // so it goes on to the parse.
        if(((TextField)getComponent(VmGuiArchiveReportDialog.ARCHIVE_REPORT_ADVANCED_TAB_FORM, "FROM_DATE_EDIT")).getText().length() > 0)
        {
            try
            {
                date = PvcsDateTimeFormat.parse(((TextField)getComponent(VmGuiArchiveReportDialog.ARCHIVE_REPORT_ADVANCED_TAB_FORM, "FROM_DATE_EDIT")).getText(), false);
                // checkRange can throw VmsDateRangeException, which passes through this catch
                // unchanged. Only ParseException is replaced by the field-specific message, and
                // its original error offset is lost (set to 0).
                VmsDateRangeException.checkRange(date);
            }
            catch (ParseException pe)
            {
                throw new ParseException(I18n.getStr(this, "ARCHIVE_REPORT_DLG_FROM_DATE_FORMAT", "Invalid date format in 'Date Range - From Date' field."), 0);
            }
        }
        return date;
    }

    private Date getToDate() throws ParseException, VmsDateRangeException
    {
        Date date = null;
        if(((TextField)getComponent(VmGuiArchiveReportDialog.ARCHIVE_REPORT_ADVANCED_TAB_FORM, "TO_DATE_EDIT")).getText().length() > 0)
        {
            try
            {
                date = PvcsDateTimeFormat.parse(((TextField)getComponent(VmGuiArchiveReportDialog.ARCHIVE_REPORT_ADVANCED_TAB_FORM, "TO_DATE_EDIT")).getText(), true);
                // The same rule holds here. A range error passes through, and a parse error is
                // rethrown with the To Date message and offset 0.
                VmsDateRangeException.checkRange(date);
            }
            catch (ParseException pe)
            {
                throw new ParseException(I18n.getStr(this, "ARCHIVE_REPORT_DLG_TO_DATE_FORMAT", "Invalid date format in 'Date Range - To Date' field."), 0);
            }
        }
        return date;
    }

    /** Utility function to convert a comma-separated list delimited string
     *  to a equivalent vector of separate string items.
     *  <p>
     *  @param list Comma-separated list of strings to be resolved as a vector of
     *  separate strings.
     */
    private static Vector listToVector(String list)
    {
        Vector vec = new Vector();
        String delims = " ,\t"; // 'space', 'comma' and 'tab' delimiters.

        if(list != null && list.length() > 0)
        {
            // Runs of delimiters produce no empty tokens. For example, "a, b,,c" gives [a, b, c].
            // A null or empty list gives an empty Vector, never null.
            StringTokenizer tokens = new StringTokenizer(list, delims, false);
            while(tokens.hasMoreTokens())
            {
                vec.addElement(tokens.nextToken());
            }
        }
        return vec;
    }

    /** Utility function to convert a vector of strings to a comma-separated
     *  delimited list of strings.
     *  <p>
     *  @param vector Vector of strings to be converted to
     *  comma-delimited list.
     */
    private static String vectorToCSL(Vector vector)
    {
        StringBuffer strbuf = new StringBuffer();

        if(vector != null && vector.size() > 0)
        {
            // The elements are appended through their toString, with no escaping. An element that
            // contains a comma splits into several entries when it is read back. A null or empty
            // vector gives "".
            strbuf.append(vector.elementAt(0)); // Add first element.
            for(int i=1; i < vector.size(); i++)
            {
                strbuf.append(",");
                strbuf.append(vector.elementAt(i));
            }
        }
        return strbuf.toString();
    }

    /**
     * Handles the <I>Report Type</I> choice selection events and
     * recursive checkbox changes.
     */
    public void itemStateChanged(ItemEvent e)
    {
        Choice c = (Choice)this.getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REPORT_TYPE");

        // The recursive checkbox also delivers events here, which rebuilds the files tree as
        // recursive or flat. Nothing in this class registers this listener on the checkbox, so
        // those events must be wired up elsewhere.
        if(e.getSource() == m_recursiveCB)
        {
            boolean recursive = (e.getStateChange()==ItemEvent.SELECTED);
            initEntityTree(m_selectionSet.getSelections(), recursive
                    ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER : PvcsEntityHelper.CONTENTS_GRID_HELPER, FILES_TAB_FORM, "FILES_TREE");
        }
        else if(e.getItemSelectable() == c)
        {
            // Choice events in AWT arrive only as SELECTED. The check still filters any DESELECTED
            // event.
            if(e.getStateChange()==ItemEvent.SELECTED)
            {
                int index = c.getSelectedIndex();
                Label revisionLabel =
                        (Label)getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REVISION_LABEL");

                TextField revisionEdit =
                        (TextField)getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REVISION_EDIT");

                Button revisionBrowseButton =
                        (Button)getComponent(ARCHIVE_REPORT_GENERAL_TAB_FORM, "REVISION_BROWSE");

                // These depend completely on 'Report Type' (REPORT_TYPE) Choice.
                boolean setVisible = true;
                switch(index)
                {
                    // Show All Revisions
                    // Show Only Selected Revision
                    // Show Revisions Different in Selected Tip
                    case 0:
                    case 2:
                    case 7:
                        // Index 7 falls back to the default-revision placeholder, while 0 and 2
                        // fall back to all-revisions. Both placeholders turn into null in
                        // getOptions.
                        if(m_options.getRevision() != null)
                        {
                            revisionEdit.setText(m_options.getRevision());
                        }
                        else
                        {
                            revisionEdit.setText((index == 7)?m_nullRevisionString:m_allRevisionsString);
                        }
                        revisionLabel.setText(I18n.getStr(this, "ARCHIVE_REPORT_DIALOG_REVISION", "Revision:"));
                        revisionBrowseButton.setActionCommand("revisionBrowseClick");
                        break;
                        // Show Versions Only
                    case 4:
                        if(m_options.getVersion() != null)
                        {
                            revisionEdit.setText(m_options.getVersion());
                        }
                        else
                        {
                            revisionEdit.setText(m_allLabelsString);
                        }
                        revisionLabel.setText(I18n.getStr(this, "ARCHIVE_REPORT_DIALOG_LABEL", "Label:"));
                        revisionBrowseButton.setActionCommand("versionBrowseClick");
                        break;
                         // Show Promotion Groups
                    case 5:
                        // Promotion groups are shown joined with commas. getOptions splits the
                        // field again with listToVector.
                        if(m_options.getPromotionGroups() != null)
                        {
                            revisionEdit.setText(vectorToCSL(m_options.getPromotionGroups()));
                        }
                        else
                        {
                            revisionEdit.setText(m_allGroupsString);
                        }
                        revisionLabel.setText(I18n.getStr(this, "ARCHIVE_REPORT_DIALOG_GROUP", "Group:"));
                        revisionBrowseButton.setActionCommand("promotionBrowseClick");
                        break;

                    // Indexes 1, 3 and 6, and any unknown index, clear and hide the revision row.
                    // A cleared field does not match any placeholder, so getOptions reads it as an
                    // empty string, not null; those cases do not use it.
                    default:
                        revisionEdit.setText("");
                        revisionLabel.setText("");
                        // A null action command makes AWT Button fall back to its label as the
                        // command. The button is hidden here anyway.
                        revisionBrowseButton.setActionCommand(null);
                        setVisible = false;
                        break;
                }
                revisionLabel.setVisible(setVisible);
                revisionEdit.setVisible(setVisible);
                revisionBrowseButton.setVisible(setVisible);
            }
        }
    }

}
