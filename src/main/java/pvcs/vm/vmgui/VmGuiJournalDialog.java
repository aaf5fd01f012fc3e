/*
 * Presents a tabbed dialog for editing journal report options. The General tab holds a user
 * filter, a locked-only toggle, a from/to date range, four action-type limits and a recursion
 * toggle, and the Files tab shows the selected entities as a tree. init copies the values of the
 * caller's JournalCmdOptions into the controls. On OK, getOptions writes the controls back into
 * that same object, and a date parse or range error shows a warning and keeps the dialog open.
 * Toggling recursion rebuilds the Files tree with a different entity helper.
 */
package pvcs.vm.vmgui;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import pvcs.cmd.PvcsSelectionSet;
import pvcs.gui.CalendarField;
import pvcs.gui.FocusChanger;
import pvcs.gui.HelpIdContainer;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.suite.CmdOptionsUser;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.SuiteCmdSet;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.gui.BrowseUsersCmdOptions;
import pvcs.suite.gui.EntityTreeDialog;
import pvcs.suite.gui.FilesForm;
import pvcs.suite.gui.GuiDlgCmdSet;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsBrowseUsersDialog;
import pvcs.suite.gui.PvcsEntityHelper;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.PvcsDateTimeFormat;
import pvcs.vm.param.JournalCmdOptions;
import pvcs.vm.param.VmsDateRangeException;

/**
 * Builds and maintains VM GUI journal dialog.
 */
public class VmGuiJournalDialog extends EntityTreeDialog
  implements JournalGeneralForm
{
  /**
   * Passed to setName in the constructor.
   */
  protected static final String DIALOG_NAME = "VmGuiJournalDialog";

  protected static final String GENERAL_FORM = "JournalGeneral";
  /**
   * The form class name comes from I18n with a fallback, so a resource entry can replace the
   * General tab's form class.
   */
  protected static final String GENERAL_FORM_CLASS = I18n.getStr(VmGuiJournalDialog.class, "JournalGeneralForm", "pvcs.vm.vmgui.forms.JournalGeneral");

  private static final String FILES_TAB_FORM = "Files";

  private static final String LOCKERS_BROWSE_CMD = "browseLockersClick";
  /**
   * Set as the Users browse button's action command in init; it is the same string as the
   * browseUsersClick method name.
   */
  private static final String USERS_BROWSE_CMD = "browseUsersClick";

  /**
   * Pairs each tab's form name with its help ids; init registers the list after both views are
   * appended.
   */
  public static final HelpIdContainer[] HELP_ID_LIST =
  {
    new HelpIdContainer(GENERAL_FORM, JournalGeneralForm.HELPIDS),
    new HelpIdContainer(FILES_TAB_FORM, FilesForm.HELPIDS)
  };

  /**
   * This options object is shared with the caller: init reads its values into the controls and
   * onOK writes the edited values back into it.
   */
  protected JournalCmdOptions m_options;
  protected PvcsSelectionSet m_selectionSet;

  protected Container m_generalView;
  protected Container m_filesView;

  protected TextField m_usersField;

  protected Checkbox m_showOnlyLockedRevsCheckBox;

  protected TextField m_fromDateField;
  protected TextField m_toDateField;

  protected Checkbox m_checkOutCB;
  protected Checkbox m_checkInCB;
  protected Checkbox m_promoteCB;
  protected Checkbox m_deleteRevisionCB;
  protected Checkbox m_recursive;
  /**
   * Set in init from the selection set; when false, the recursive checkbox is hidden and forced
   * off.
   */
  private boolean m_supportsRecursion;


  public VmGuiJournalDialog( JournalCmdOptions options,
                             PvcsSelectionSet selSet )
  {
    // Uses whichever frame is currently active as the owner.
    this(PvcsFocus.getActiveFrame(), options, selSet);
  }


  public VmGuiJournalDialog( Frame owner,
                             JournalCmdOptions options,
                             PvcsSelectionSet selSet )
  {
    super(owner);

    // The title joins the localized "Show Journal for" prefix with text derived from the selection
    // set.
    String title = VmGuiSelectionHelper.getDialogTitle( selSet, I18n.getStr( this, "JOURNAL_DIALOG_TITLE", "Show Journal for" ));
    this.setTitle( title );
    this.setName( DIALOG_NAME );

    m_options = options;
    m_selectionSet = selSet;

    initDialog();
  }

  public void propertiesClick()
  {
    showPropertiesDialog();
  }

  /**
   * Returns false on a bad date so the dialog stays open. getOptions writes the users and
   * locked-only values before reading the dates, so those two are already stored in m_options when
   * a date fails.
   */
  protected boolean onOK()
  {
    try
    {
      getOptions(m_options);
      return super.onOK();
    }
    catch(ParseException e)
    {
      // Shows the expected date format rather than the field-specific message that getFromDate or
      // getToDate put into the exception.
      MsgProcessor.getMsgProcessor().show(PvcsDateTimeFormat.describeDesiredFormat(), MsgProcessor.WARNING);
      return false;
    }
    catch(VmsDateRangeException e)
    {
      MsgProcessor.getMsgProcessor().show(e, MsgProcessor.WARNING);
      return false;
    }
  }

  /**
   * Only RECURSIVE_CB is handled: checked rebuilds the Files tree with SELECTED_FILE_TREE_HELPER,
   * unchecked with CONTENTS_GRID_HELPER.
   */
  protected void onOptionClick( String optionName, boolean state )
  {
    if( optionName.equals("RECURSIVE_CB") )
    {
      // Fill entity tree view based on option click
      final PvcsTypeId helperType = (state)
        ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER
        : PvcsEntityHelper.CONTENTS_GRID_HELPER;

      initEntityTree(m_selectionSet.getSelections(), helperType, FILES_TAB_FORM, "FILES_TREE");
    }
  }

  /**
   * Both views must be appended before any getComponent lookup on their forms; super.init runs
   * last, after every control is filled.
   */
  public void init()
  {
    m_generalView = (Container)appendView(GENERAL_FORM,
                                          I18n.getStr(this, "GeneralTabLabel", "General"),
                                          GENERAL_FORM_CLASS);

    m_filesView = (Container)appendView(FILES_TAB_FORM,
                                          I18n.getStr(this, "FilesTabLabel", "Selected Files"),
                                          I18n.getStr(this, "FilesTabForm", "pvcs.suite.gui.forms.Files"));

    registerHelpIds(HELP_ID_LIST);

    // Starts from the stored option, but the support check below may override it.
    m_recursive = (Checkbox)getComponent(GENERAL_FORM, "RECURSIVE_CB");
    m_recursive.setState(m_options.getRecursive());

    // For some selection sets, the recursive option is not supported.
    m_supportsRecursion = VmGuiSelectionHelper.supportsRecursion(m_selectionSet, m_recursive);
    // Because the hidden checkbox is forced off, getOptions will store recursive as false for such
    // selections.
    if (!m_supportsRecursion)
    {
    	m_recursive.setState(false);
    	m_recursive.setVisible(false);
    }

    m_usersField = (TextField)getComponent(GENERAL_FORM, "USERS_EDIT");

    // A null or empty user list leaves the field untouched. For example, users "alice" and "bob"
    // are shown as their comma-separated string.
    Vector users = m_options.getUsers();
    if (users != null && users.size() > 0)
    {
      PvcsUtility.setText(m_usersField, vectorToCSL(users));
    }

    m_showOnlyLockedRevsCheckBox = (Checkbox)getComponent(GENERAL_FORM, "SHOW_ONLY_LOCKED_REVISIONS_CHECKBOX");
    m_showOnlyLockedRevsCheckBox.setState(m_options.getShowLocksOnly());

    m_fromDateField = (TextField)getComponent(GENERAL_FORM, "FROM_DATE_EDIT");
    m_toDateField = (TextField)getComponent(GENERAL_FORM, "TO_DATE_EDIT");

    // A null date leaves its field blank, and getFromDate or getToDate read a blank field back as
    // null.
    if (m_options.getStartDate() != null)
      PvcsUtility.setText(m_fromDateField, PvcsDateTimeFormat.format(m_options.getStartDate()));

    if (m_options.getEndDate() != null)
      PvcsUtility.setText(m_toDateField, PvcsDateTimeFormat.format(m_options.getEndDate()));

    Button fromBrowseBtn = (Button)getComponent(GENERAL_FORM, "FROM_DATE_BROWSE");
    Button toBrowseBtn = (Button)getComponent(GENERAL_FORM, "TO_DATE_BROWSE");

    Frame owner = (Frame)this.getParent();
    // Each date field is paired with its own browse button; the to-date pairing passes an extra
    // true argument.
    new CalendarField(owner, m_fromDateField, fromBrowseBtn, null);
    new CalendarField(owner, m_toDateField, toBrowseBtn, null, true);

    Button button = (Button)getComponent( GENERAL_FORM, "USERS_BROWSE" );
    button.setActionCommand( USERS_BROWSE_CMD );

    m_checkOutCB    = (Checkbox)getComponent(GENERAL_FORM, "CHECK_OUT_CHECKBOX");
    m_checkInCB     = (Checkbox)getComponent(GENERAL_FORM, "CHECK_IN_CHECKBOX");
    m_promoteCB     = (Checkbox)getComponent(GENERAL_FORM, "PROMOTE_CHECKBOX");
    m_deleteRevisionCB = (Checkbox)getComponent(GENERAL_FORM, "DELETE_REVISION_CHECKBOX");

    m_checkInCB.setState(m_options.getLimitCheckIn());
    m_checkOutCB.setState(m_options.getLimitCheckOut());
    m_promoteCB.setState(m_options.getLimitPromote());
    m_deleteRevisionCB.setState(m_options.getLimitDeleteRevision());

    // Make sure that the display is correctly initialized.  If the selection does not support
    // recursion, then every file is selected by default.
    boolean isRecursive = (m_supportsRecursion)
      ? m_recursive.getState()
      : true;

    // Fill Files PvcsEntity tree.
    final PvcsTypeId helperType = (isRecursive)
      ? PvcsEntityHelper.SELECTED_FILE_TREE_HELPER
      : PvcsEntityHelper.CONTENTS_GRID_HELPER;

    initEntityTree(m_selectionSet.getSelections(), helperType, FILES_TAB_FORM, "FILES_TREE");

    button = (Button)getComponent( FILES_TAB_FORM, "PROPERTIES_BUTTON" );
    button.setActionCommand( "propertiesClick" );

    super.init();
  }


  /**
   * Fields are written in order, so a ParseException or VmsDateRangeException from a date stops
   * the copy after users and show-locks-only; the limits and the recursive flag keep their old
   * values.
   */
  public void getOptions(JournalCmdOptions options)
    throws IllegalArgumentException, ParseException, VmsDateRangeException
  {
    options.setUsers(listToVector(m_usersField.getText()));
    options.setShowLocksOnly(m_showOnlyLockedRevsCheckBox.getState());
    options.setStartDate(getFromDate());
    options.setEndDate(getToDate());
    options.setLimitCheckOut(m_checkOutCB.getState());
    options.setLimitCheckIn(m_checkInCB.getState());
    options.setLimitPromote(m_promoteCB.getState());
    options.setLimitDeleteRevision(m_deleteRevisionCB.getState());
    options.setRecursive(m_recursive.getState());
  }

  public void browseUsersClick()
  {
    showBrowseUsersDialog(GENERAL_FORM, "USERS_EDIT");
  }

  /**
   * Loads every user name case-insensitively. If there are none, it disables the Users browse
   * button and shows no dialog; otherwise it opens a multi-select user chooser.
   */
  private void showBrowseUsersDialog(String tabName, String fieldName)
  {
    CmdOptionsUser cmdOpts;
    BrowseUsersCmdOptions browseUsersCmdOpts;
    PvcsBrowseUsersDialog dlg;
    SuiteCmdSet cmdSet;
    GuiDlgCmdSet guiCmdSet;

    PvcsEntity entity = (PvcsEntity)m_selectionSet.getFirst();
    PvcsProjectRoot projectRoot = PvcsApp.getProjectRoot(entity);

    cmdSet = SuiteCmdSet.getCmdSet();
    guiCmdSet = GuiDlgCmdSet.getCmdSet();

    browseUsersCmdOpts = new BrowseUsersCmdOptions();
    cmdOpts = new CmdOptionsUser(projectRoot, projectRoot.getRootPath(), null, null);

    // Make sure that the username list here is not case-sensitive
    boolean ignoreCase = true;

    Vector users = VmGuiUsersHelper.getAllUsers(ignoreCase);

    if (users == null || users.size() == 0)
    {
      Button button = (Button)this.getComponent(GENERAL_FORM, "USERS_BROWSE");
      button.setEnabled(false);
    }
    else
    {
      browseUsersCmdOpts.setUserList(users);
      browseUsersCmdOpts.setMultiSelect(true);

      dlg = new PvcsBrowseUsersDialog(browseUsersCmdOpts);

      // A result of 0 is taken as acceptance. The chosen users then replace, rather than extend,
      // the named field's text, and focus moves to that field.
      if (showModally(dlg) == 0)
      {
        TextField textField = (TextField)this.getComponent(tabName, fieldName);
        String s = vectorToCSL(browseUsersCmdOpts.getSelectedUsers());
        PvcsUtility.setText(textField, s);
        FocusChanger.requestFocus(textField);
      }
    }
  }

  /**
   * Empty text yields null, meaning no lower bound. Otherwise the text is parsed with false as the
   * second argument and then range-checked. A parse failure is rethrown with a From Date message
   * at offset 0, while a range failure propagates unchanged.
   */
  private Date getFromDate()
    throws ParseException, VmsDateRangeException
  {
    Date d = null;

    if (m_fromDateField.getText().length() > 0)
    {
      try
      {
        d = PvcsDateTimeFormat.parse(m_fromDateField.getText(), false);
        VmsDateRangeException.checkRange(d);
      }
      catch(ParseException e)
      {
        throw new ParseException( I18n.getStr( this,
                                               "JOURNAL_REPORT_DLG_FROM_DATE_FORMAT",
                                               "Invalid date format in 'Date Range - From Date' field."), 0);
      }
    }

    return d;
  }

  /**
   * Mirrors getFromDate for the To Date field, except that parse gets true as its second argument
   * and the error message names the To Date field.
   */
  private Date getToDate()
    throws ParseException, VmsDateRangeException
  {
    Date d = null;

    if (m_toDateField.getText().length() > 0)
    {
      try
      {
        d = PvcsDateTimeFormat.parse(m_toDateField.getText(), true);
        VmsDateRangeException.checkRange(d);
      }
      catch(ParseException e)
      {
        throw new ParseException( I18n.getStr( this,
                                               "JOURNAL_REPORT_DLG_TO_DATE_FORMAT",
                                               "Invalid date format in 'Date Range - To Date' field."), 0);
      }
    }

    return d;
  }

  /**
   * This method is used to "prime" option display fields with lists.
   * @param listStr a comma-delimited String of usernames
   */
  private static Vector listToVector(String listStr)
  {
    // Inverse of vectorToCSL; init and getOptions use the pair to round-trip the users field.
    return (new CommaSeparatedStringList(listStr)).toStringVector();
  }

  /**
   * This method is used to get a formatted list of usernames
   * from a Vector of usernames.
   * @param v a Vector of Strings representing usernames.
   */
  private static String vectorToCSL(Vector v)
  {
    return (new CommaSeparatedStringList(v)).toString();
  }

}
