/*
 * Builds the Allow/Disallow tab of the Configure Project dialog. It shows a checkbox tree of
 * configuration directives, seeds it from the owning dialog's disallowed flags, and lists the
 * names of the checked directives in a read-only text area below. getDefaultAllowDisallowList
 * builds the rows and reads the owner's flags into m_disallowed and m_disallowedItems. jbInit then
 * applies that selection, wires the listeners and calls updateDisallowedText, which writes each
 * row's checked state back into m_disallowed. Every owner-dependent helper has a fallback when no
 * owner is given, which is how the standalone main runs.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import pvcs.gui.CheckBoxList;
import pvcs.gui.CheckBoxSelectionModel;
import pvcs.gui.CheckBoxTreeView;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.NestedCheckBoxSelection;
import pvcs.gui.PvcsPanel;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImageField;
import pvcs.indius.common.IndiusBorder;
import pvcs.util.PvcsBasePanel;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;

/**
 *  Presents the <b>Allow</b> and <b>Disallow</b> tab of the Configure Project
 *  dialog.
 *  @see VmGuiConfigureProjectDialog
 */
public class ConfigureProjectAllowDisallow extends PvcsBasePanel {
  /**
   * Holds the tree inside an ILayout that jbInit sets up, so the tree gets a lowered frame border
   * and fills the container.
   */
  protected ILayoutContainer m_allowDisallowContainer = new ILayoutContainer();
  /**
   * jbInit replaces this instance with the populated list from getDefaultAllowDisallowList. The
   * tree-building code and both listeners read the field after that replacement, so they all see
   * the same rows.
   */
  protected CheckBoxList m_allowDisallowList = new CheckBoxList(101);
  /**
   * Also replaced in jbInit by a view over the populated list that uses a NestedCheckBoxSelection
   * model; the selection listener and the read-only switch are applied to that replacement.
   */
  protected CheckBoxTreeView m_allowDisallowTree = new CheckBoxTreeView(m_allowDisallowList);

  /**
   * Bottom row of the panel: the plus and minus icons with their captions, then the Show Directive
   * Names checkbox.
   */
  protected PvcsPanel m_legendPanel = new PvcsPanel();
  protected Label m_plusLegend = new Label();
  protected Label m_minusLegend = new Label();
  /**
   * Icons loaded from the image cache, used only as a legend for the tree's check marks.
   */
  protected ImageField m_plusIcon = new ImageField(1, ImageCache.getBitmap("checkplus.gif"));
  protected ImageField m_minusIcon = new ImageField(1, ImageCache.getBitmap("checkminus.gif"));
  /**
   * Toggles every row between its plain name and its extended form, which DisallowEx builds from
   * the directive name.
   */
  protected Checkbox m_showDirectives = new Checkbox();

  protected Label m_disallowedLabel = new Label();
  /**
   * Two rows by forty columns with only a vertical scrollbar, so a long " + " joined list wraps
   * and scrolls instead of widening the panel.
   */
  protected TextArea m_disallowedText = new TextArea("", 2, 40, TextArea.SCROLLBARS_VERTICAL_ONLY);

  /**
   * Rows to check when the tree is first shown. Stays null without an owner, so jbInit then
   * applies no initial selection.
   */
  protected Object[] m_disallowedItems = null;
  /**
   * Flags indexed by directive item id, so every id must be a valid index. Without an owner this
   * 256-slot array is used; with one, getDefaultAllowDisallowList replaces it with the array
   * returned by the owner's getDisallowedItems.
   */
  protected boolean[] m_disallowed = new boolean[256];

  /**
   * The same GridBagLayout instance is set on both this panel and m_legendPanel.
   */
  protected GridBagLayout m_layout = new GridBagLayout();
  /**
   * Supplies localized strings with an English fallback for every caption, and scales the
   * preferred size.
   */
  protected I18nBorland m_i18n = new I18nBorland(this);
  /**
   * Null when the no-argument constructor is used. isReadOnly, isDisallowed and setModified each
   * check for null and fall back instead of calling it.
   */
  private VmGuiConfigureProjectDialog m_dialogOwner = null;

  /**
   *  Constructs an empty ConfigureProjectAllowDisallow panel.
   */
  public ConfigureProjectAllowDisallow() {
    // An exception from jbInit is printed and swallowed, so the panel can be left partly built
    // with no signal to the caller.
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   *  Constructs a parent aware ConfigureProjectAllowDisallow panel.
   */
  public ConfigureProjectAllowDisallow(VmGuiConfigureProjectDialog paramDialogOwner) {
    // The owner must be stored before jbInit runs, because getDefaultAllowDisallowList, isReadOnly
    // and isDisallowed read it during setup.
    m_dialogOwner = paramDialogOwner;
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   *  Gets the preferredSize attribute of the ConfigureProjectAllowDisallow object
   */
  public Dimension getPreferredSize() {
    // Base size 580 by 368, passed through the i18n helper rather than returned as is.
    return m_i18n.getPreferredSize(580, 368);
  }

  /**
   *  Gets the minimumSize attribute of the ConfigureProjectAllowDisallow object
   */
  public Dimension getMinimumSize() {
    // Returning the preferred size keeps layouts that honour minimum sizes from shrinking the
    // panel below it.
    return getPreferredSize();
  }

  /**
   *  Lays out the panel's components with their localized strings.
   *  @exception Exception
   */
  public void jbInit() throws Exception {
    // Size and layout are set first so the components added below are placed by the grid bag
    // constraints.
    setSize(getPreferredSize());

    setBackground(SystemColor.control);
    setLayout(m_layout);

    // Must run before the selection check further down, because it is what fills m_disallowedItems
    // and m_disallowed from the owner.
    m_allowDisallowList = getDefaultAllowDisallowList();
    // Each row's checked state is later read from this tree's selection model by
    // updateDisallowedText.
    NestedCheckBoxSelection nestedTree = new NestedCheckBoxSelection();
    nestedTree.setMixedTransition(0);
    m_allowDisallowTree = new CheckBoxTreeView(m_allowDisallowList, nestedTree);
    // Left editable while the tree is set up. Near the end of jbInit it is switched to read-only
    // when the project can't be written or the Disallow directive itself is disallowed.
    m_allowDisallowTree.setReadOnly(false);
    m_allowDisallowTree.setName("ALLOW_DISALLOW_LIST");

    m_allowDisallowContainer.setName("ALLOW_DISALLOW_CONTAINER");
    // Only column 0 is given a width, set to 100 percent, so the tree spans the container's full
    // width inside a two-pixel frame.
    ILayout containerLayout = new ILayout(m_allowDisallowContainer, new Dimension(320, 0));
    containerLayout.setFrameWidth(2);
    containerLayout.setColumnWidth(0, 100, ILayout.PERCENT);

    // The tree is the container's only cell. It is sized at 100 percent and wrapped in a lowered
    // frame border.
    containerLayout.add(
        0, 0, 100, ILayout.PERCENT,
        m_allowDisallowTree,
        IndiusBorder.loweredFrame());

    // Row 0 of the panel. It is the only component with vertical weight 1.0 and fill BOTH, so it
    // takes all spare height; the rows below keep their natural heights.
    add(m_allowDisallowContainer, new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(8, 8, 4, 8), 0, 0));

    // Each check change refreshes the disallowed text and m_disallowed, then reports the panel as
    // modified to the owner (a no-op without an owner).
    m_allowDisallowTree.addSelectionListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent e) {
        allowDisallowCheckBoxStateChanged(e);
        setModified(true);
      }
    });

    // Applies the owner's existing disallowed rows. With no owner, or when none are flagged, the
    // tree keeps its default states.
    if ((m_disallowedItems != null) && (m_disallowedItems.length > 0)) {
      m_allowDisallowTree.setSelection(m_disallowedItems);
    }

    m_disallowedLabel.setText(m_i18n.getString("DISALLOWED_DIRECTIVES", "Disallowed Directives:"));
    add(m_disallowedLabel, new GridBagConstraints2(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 12), 0, 0));

    m_disallowedText.setName("ALLOW_DISALLOW_TEXT");
    // The text is derived from the tree on every change, so it is not editable.
    m_disallowedText.setEditable(false);
    add(m_disallowedText, new GridBagConstraints2(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 8, 4, 8), 0, 0));

    // Legend row. The plus icon, its caption, the minus icon and its caption sit in grid columns 0
    // to 3, with extra left inset before the minus pair to separate the two.
    m_legendPanel.setLayout(m_layout);
    add(m_legendPanel, new GridBagConstraints2(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 8, 8), 0, 0));
    m_legendPanel.add(m_plusIcon, new GridBagConstraints2(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 0), 0, 0));
    m_plusLegend.setText(m_i18n.getString("__ALLOW", "= Allow"));
    m_legendPanel.add(m_plusLegend, new GridBagConstraints2(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 4), 0, 0));
    m_legendPanel.add(m_minusIcon, new GridBagConstraints2(2,  0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 12, 0, 0), 0, 0));
    m_minusLegend.setText(m_i18n.getString("__DISALLOW", "= Disallow"));
    m_legendPanel.add(m_minusLegend, new GridBagConstraints2(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 4, 0, 4), 0, 0));

    m_showDirectives.setName("SHOW_DIRECTIVES_CB");
    m_showDirectives.setLabel(m_i18n.getString("SHOW_DIRECTIVE_NAMES", "Show Directive Names"));
    m_showDirectives.setState(false);
    // Column 4 has horizontal weight 1.0 and a NORTHEAST anchor, so the leftover width goes to
    // this cell and the checkbox sits at the right edge.
    m_legendPanel.add(m_showDirectives, new GridBagConstraints2(4, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 20, 0, 4), 0, 0));

    // The state is read from the checkbox rather than from the event, and pushed to every row.
    m_showDirectives.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent e) {
        boolean doShowDirectiveNames = m_showDirectives.getState();
        // The cast holds because getDefaultAllowDisallowList adds only DisallowEx rows to the
        // list.
        for (int i = 0; i < m_allowDisallowList.getRows(); i++) {
          DisallowEx item = (DisallowEx)m_allowDisallowList.getItem(i);
          item.setExtendedString(doShowDirectiveNames);
        }
        // Setting the extended string changes only the row objects, so the tree is redrawn to show
        // the new captions.
        m_allowDisallowTree.redraw();
      }
    });

    // 56 is the id of the DISALLOW directive itself
    if (isReadOnly() || (isDisallowed(ConfigItemType.DISALLOW))) {
      // isReadOnly returns true when there is no owner, so the standalone panel from main always
      // shows a read-only tree.
      m_allowDisallowTree.setReadOnly(true);
    }

    // First row selected, then the text area and m_disallowed are brought in line with the tree's
    // initial check states before the panel is shown.
    m_allowDisallowTree.select(0);
    updateDisallowedText();
  }

  /**
   *  Updates the content of the Disallowed Directives text area reflecting the current item selected in Allow/Disallow tree.
   *  @param e the item event generated by the allow/disallow tree
   */
  private void allowDisallowCheckBoxStateChanged(java.awt.event.ItemEvent e) {
    // The listener in jbInit also calls setModified(true) after this method returns.
    updateDisallowedText();
    setModified(true);
  }

  /**
   *  Updates the content of the Disallowed Directives text area.
   */
  private void updateDisallowedText() {
    // Builds a " + " separated list. For example, with Owner and Journal File checked in that row
    // order the result is "Owner + Journal File", using each row's getDisplayName.
    StringBuffer disallowedText = new StringBuffer();
    CheckBoxSelectionModel selectionModel = m_allowDisallowTree.getSelectionModel();

    // Walks rows in list order, so names appear in tree order, not in the order they were checked.
    for (int i = 0; i < m_allowDisallowList.getRows(); i++) {
      DisallowEx disallow = (DisallowEx)m_allowDisallowList.getItem(i);
      // Only leaf rows whose selection state is exactly 1 count as disallowed. Group rows never
      // add text, whatever their state.
      if (disallow.isLeaf() && (selectionModel.getState(disallow) == 1)) {
        if (disallowedText.length() > 0) {
          // The separator is added only between names, so the text never starts or ends with " +
          // ".
          disallowedText.append(" ").append("+").append(" ");
        }
        disallowedText.append(disallow.getDisplayName());

        // Writes into whichever array m_disallowed holds. With an owner this is the array returned
        // by its getDisallowedItems.
        m_disallowed[disallow.getItemId()] = true;
      }
      else if (disallow.getItemId() > 0) {
        // Reached by unchecked rows and by group rows, but the flag is cleared only for positive
        // ids, so an id of zero or below never writes into the array here.
        m_disallowed[disallow.getItemId()] = false;
      }
    }
    // An empty buffer clears the text area when nothing is disallowed.
    m_disallowedText.setText(disallowedText.toString());
  }

  /**
   *  Builds the hierarchical tree of the directives that can be disallowed.
   */
  private CheckBoxList getDefaultAllowDisallowList() {
    // Rows are built first and added afterwards. Each DisallowEx is given its parent, and addItem
    // places it in order with a depth from 1 to 4; the two agree throughout, for example Owner is
    // built under Creation Attributes and added at depth 4 right after that group at depth 3.
    CheckBoxList list = new CheckBoxList(101);
    // Rows made with only a caption, or a caption and a parent, are groups. Rows that also take a
    // directive name and a ConfigItemType id are the leaves that can be disallowed.
    DisallowEx ddgeneral = new DisallowEx(m_i18n.getString("DISALLOW_General", "General"));
    DisallowEx ddarchives = new DisallowEx(m_i18n.getString("DISALLOW_Archives", "Archives"), ddgeneral);
    DisallowEx ddcreationAttributes = new DisallowEx(m_i18n.getString("DISALLOW_Creation_Attributes", "Creation Attributes"), ddarchives);
    // Caption, directive name shown when Show Directive Names is on, ConfigItemType id used to
    // index m_disallowed, and parent group.
    DisallowEx dddisallowItem_enableLocking = new DisallowEx(m_i18n.getString("DISALLOW_Enable_Locking", "Enable Locking"), "CHECKLOCK", ConfigItemType.CHECKLOCK, ddcreationAttributes);
    DisallowEx dddisallowItem_locksAllowedPerArchive = new DisallowEx(m_i18n.getString("DISALLOW_Locks_Allowed_Per_Archive", "Locks Allowed Per Archive"), "EXCLUSIVELOCK", ConfigItemType.EXCLUSIVELOCK, ddcreationAttributes);
    DisallowEx dddisallowItem_owner = new DisallowEx(m_i18n.getString("DISALLOW_Owner", "Owner"), "OWNER", ConfigItemType.OWNER, ddcreationAttributes);
    DisallowEx dddisallowItem_accessList = new DisallowEx(m_i18n.getString("DISALLOW_Access_List", "Access List"), "ACCESSLIST", ConfigItemType.ACCESSLIST, ddcreationAttributes);
    DisallowEx dddisallowItem_writeProtectArchive = new DisallowEx(m_i18n.getString("DISALLOW_Write_Protect_Archive", "Write Protect Archive"), "WRITEPROTECT", ConfigItemType.WRTPROTARCHIVE, ddcreationAttributes);
    DisallowEx dddisallowItem_okToCreateArchives = new DisallowEx(m_i18n.getString("DISALLOW_OK_To_Create_New_Archives", "OK To Create New Archives On Check In"), "AUTOCREATE", ConfigItemType.AUTOCREATE, ddcreationAttributes);
    DisallowEx dddisallowItem_splitOnCreate = new DisallowEx(m_i18n.getString("DISALLOW_Split_On_Create", "Split On Create"), "SPLITONCREATE", ConfigItemType.SPLITONCREATE, ddcreationAttributes);
    DisallowEx dddisallowItem_branching = new DisallowEx(m_i18n.getString("DISALLOW_Branching", "Branching"), ddarchives);
    DisallowEx dddisallowItem_baseVersion = new DisallowEx(m_i18n.getString("DISALLOW_Base_Version", "Base Version"), "BASEVERSION", ConfigItemType.BASEVERS, dddisallowItem_branching);
    DisallowEx dddisallowItem_branchVersion = new DisallowEx(m_i18n.getString("DISALLOW_Branch_Version", "Branch Version"), "BRANCHVERSION", ConfigItemType.BRANCHVERS, dddisallowItem_branching);
    DisallowEx dddisallowItem_defaultVersion = new DisallowEx(m_i18n.getString("DISALLOW_Default_Version", "Default Version"), "DEFAULTVERSION", ConfigItemType.DEFVERS, dddisallowItem_branching);
    DisallowEx dddisallowItem_warnBeforeBranch = new DisallowEx(m_i18n.getString("DISALLOW_Warn_Before_Branch", "Warn Before Locking For Branch"), "BRANCHWARN", ConfigItemType.BRANCHWARN, dddisallowItem_branching);
    DisallowEx dddisallowItem_locking = new DisallowEx(m_i18n.getString("DISALLOW_Locking", "Locking"), ddarchives);
    DisallowEx dddisallowItem_multipleLocks = new DisallowEx(m_i18n.getString("DISALLOW_Multiple_Locks", "Multiple Locks"), "MULTILOCK", ConfigItemType.MULTILOCK, dddisallowItem_locking);
    DisallowEx dddisallowItem_removeLockOnUnchangedRevision = new DisallowEx(m_i18n.getString("DISALLOW_Remove_Lock_On_Unchanged_Revision", "Remove Lock On Unchanged Revision"), "FORCEUNLOCK", ConfigItemType.FORCEUNLOCK, dddisallowItem_locking);
    DisallowEx dddisallowItem_promotionModel = new DisallowEx(m_i18n.getString("DISALLOW_Promotion_Model", "Promotion Model"), "PROMOTE", ConfigItemType.PROMOTE, ddgeneral);
    DisallowEx ddsecurity = new DisallowEx(m_i18n.getString("DISALLOW_Security", "Security"), ddgeneral);
    DisallowEx ddaccessControlDatabase = new DisallowEx(m_i18n.getString("DISALLOW_Access_Control_Database", "Access Control Database"), ddsecurity);
    DisallowEx dddisallowItem_accessControlDatabaseLocation = new DisallowEx(m_i18n.getString("DISALLOW_Access_Control_Database_Location", "Access Control Database Location"), "ACCESSDB", ConfigItemType.ACCESSDB, ddaccessControlDatabase);
    DisallowEx dddisallowItem_enableAccessControlDatabase = new DisallowEx(m_i18n.getString("DISALLOW_Enable_Access_Control_Database", "Enable Access Control Database"), "ACCESSCONTROL", ConfigItemType.ACCESSCONTROL, ddaccessControlDatabase);
    DisallowEx dddisallowItem_journalFile = new DisallowEx(m_i18n.getString("DISALLOW_Journal_File", "Journal File"), "JOURNAL", ConfigItemType.JOURNAL, ddsecurity);
    DisallowEx ddloginSources = new DisallowEx(m_i18n.getString("DISALLOW_Login_Sources", "Login Sources"), ddsecurity);
    DisallowEx dddisallowItem_loginSourcesList = new DisallowEx(m_i18n.getString("DISALLOW_Login_Sources_List", "Login Sources List"), "LOGIN source", ConfigItemType.LOGINSOURCE, ddloginSources);
    DisallowEx dddisallowItem_caseSensitiveUserId = new DisallowEx(m_i18n.getString("DISALLOW_Case_Sensitive_User_ID", "Case Sensitive User ID"), "CASE VCSID", ConfigItemType.IGNIDCASE, ddloginSources);

    DisallowEx dddisallowItem_ldapAuthentication = new DisallowEx(m_i18n.getString("DISALLOW_LDAP_Authentication", "LDAP Configuration"), ddsecurity);
    DisallowEx dddisallowItem_ldapServerName =new  DisallowEx(m_i18n.getString("DISALLOW_LDAP_Server_Name", "LDAP Server Name"), "LDAPHOST", ConfigItemType.LDAPHOST, dddisallowItem_ldapAuthentication);
    DisallowEx dddisallowItem_ldapServerPort =new  DisallowEx(m_i18n.getString("DISALLOW_LDAP_Server_Port", "LDAP Server Port"), "LDAPPORT", ConfigItemType.LDAPPORT, dddisallowItem_ldapAuthentication);
    DisallowEx dddisallowItem_ldapSecureSocket =new  DisallowEx(m_i18n.getString("DISALLOW_LDAP_Secure_Socket", "LDAP Secure Socket"), "LDAPAUTHTYPE", ConfigItemType.LDAPAUTHTYPE, dddisallowItem_ldapAuthentication);
    DisallowEx dddisallowItem_ldapBaseUserContext =new  DisallowEx(m_i18n.getString("DISALLOW_LDAP_Base_User_Context", "LDAP Base User Context"), "LDAPBASECNTX", ConfigItemType.LDAPBASECNTX, dddisallowItem_ldapAuthentication);
    DisallowEx dddisallowItem_ldapUserNamingAttribute =new  DisallowEx(m_i18n.getString("DISALLOW_LDAP_User_Naming_Attribute", "LDAP User Naming Attribute"), "LDAPUSERATTR", ConfigItemType.LDAPUSERATTR, dddisallowItem_ldapAuthentication);
    DisallowEx dddisallowItem_ldapUserDn =new  DisallowEx(m_i18n.getString("DISALLOW_LDAP_User_DN", "LDAP User DN"), "LDAPDISTINGUISHEDNAME", ConfigItemType.LDAPDISTNAME, dddisallowItem_ldapAuthentication);
    DisallowEx dddisallowItem_ldapPassword =new  DisallowEx(m_i18n.getString("DISALLOW_LDAP_Password", "LDAP Password"), "LDAPPASSWORD", ConfigItemType.LDAPPASSWORD, dddisallowItem_ldapAuthentication);
    DisallowEx dddisallowItem_ldapInfoFile =new  DisallowEx(m_i18n.getString("DISALLOW_LDAP_InfoFile", "LDAP Info File"), "LDAPINFOFILE", ConfigItemType.LDAPINFOFILE, dddisallowItem_ldapAuthentication);


    DisallowEx ddworkfiles = new DisallowEx(m_i18n.getString("DISALLOW_Workfiles", "Workfiles"), ddgeneral);
    DisallowEx dddisallowItem_workfileAttributes = new DisallowEx(m_i18n.getString("DISALLOW_Workfile_Attributes", "Attributes"), ddworkfiles);
    DisallowEx dddisallowItem_deleteWorkfileAfterCheckIn = new DisallowEx(m_i18n.getString("DISALLOW_Delete_Workfile_After_Check_In", "Delete Workfile After Check In"), "DELETEWORK", ConfigItemType.DELWORK, dddisallowItem_workfileAttributes);
    DisallowEx dddisallowItem_ignoreCharactersAfterControlZ = new DisallowEx(m_i18n.getString("DISALLOW_Ignore_Characters_After_Control_Z", "Ignore Characters After Control Z"), "CTRLZ", ConfigItemType.CTRLZ, dddisallowItem_workfileAttributes);
    DisallowEx dddisallowItem_pathSeparator = new DisallowEx(m_i18n.getString("DISALLOW_Path_Separator", "Path Separator"), "PATHSEPARATOR", ConfigItemType.PATHSEP, ddworkfiles);
    DisallowEx dddisallowItem_referenceDirectory = new DisallowEx(m_i18n.getString("DISALLOW_Reference_Directory", "Reference Directory"), "REFERENCEDIR", ConfigItemType.REFDIR, ddworkfiles);
    DisallowEx ddmiscellaneous = new DisallowEx(m_i18n.getString("DISALLOW_Miscellaneous", "Miscellaneous"), ddgeneral);
    DisallowEx ddarchiveSearchPath = new DisallowEx(m_i18n.getString("DISALLOW_Archive_Search_Path", "Archive Search Path"), ddmiscellaneous);
    DisallowEx dddisallowItem_archivePath = new DisallowEx(m_i18n.getString("DISALLOW_Archive_Path", "Archive Path"), "VCSDIR", ConfigItemType.VCSDIR, ddarchiveSearchPath);
    DisallowEx dddisallowItem_ignoreWorkfilePath = new DisallowEx(m_i18n.getString("DISALLOW_Ignore_Workfile_Path", "Ignore Workfile Path"), "IGNOREPATH", ConfigItemType.IGNOREPATH, ddarchiveSearchPath);
    DisallowEx dddisallowItem_stopSearchAfterFirstMatch = new DisallowEx(m_i18n.getString("DISALLOW_Stop_Search_After_First_Match", "Stop Search After First Match"), "FIRSTMATCH", ConfigItemType.FIRSTMATCH, ddarchiveSearchPath);
    DisallowEx dddisallowItem_commandLine = new DisallowEx(m_i18n.getString("DISALLOW_Command_Line", "Command Line"), ddmiscellaneous);
    DisallowEx dddisallowItem_displaySignOnMessages = new DisallowEx(m_i18n.getString("DISALLOW_Display_Sign_On_Messages", "Display Sign On Messages"), "SIGNON", ConfigItemType.SIGNON, dddisallowItem_commandLine);
    DisallowEx dddisallowItem_displayDetailedMessages = new DisallowEx(m_i18n.getString("DISALLOW_Display_Detailed_Messages", "Display Detailed Messages"), "QUIET", ConfigItemType.QUIET, dddisallowItem_commandLine);
    DisallowEx dddisallowItem_editorTemporaryFile = new DisallowEx(m_i18n.getString("DISALLOW_Editor_/_Temporary_File", "Editor / Temporary File"), "VCSEDIT", ConfigItemType.VCSEDIT, dddisallowItem_commandLine);
    DisallowEx dddisallowItem_messageFileSuffix = new DisallowEx(m_i18n.getString("DISALLOW_Message_File_Suffix", "Message File Suffix"), "MESSAGESUFFIX", ConfigItemType.MSGSUF, dddisallowItem_commandLine);
    DisallowEx dddisallowItem_deleteMessageFileAfterUse = new DisallowEx(m_i18n.getString("DISALLOW_Delete_Message_File_After_Use", "Delete Message File After Use"), "DELETEMESSAGEFILE", ConfigItemType.DELMSGFILE, dddisallowItem_commandLine);
    DisallowEx ddsemaphores = new DisallowEx(m_i18n.getString("DISALLOW_Semaphores", "Semaphores"), ddmiscellaneous);
    DisallowEx dddisallowItem_localAndNetworkSemaphores = new DisallowEx(m_i18n.getString("DISALLOW_Local_and_Network_Semaphores", "Local and Network Semaphores"), "SEMAPHORE", ConfigItemType.SEMAPHORE, ddsemaphores);
    DisallowEx dddisallowItem_semaphoreDirectory = new DisallowEx(m_i18n.getString("DISALLOW_Semaphore_Directory", "Semaphore Directory"), "SEMAPHOREDIR", ConfigItemType.SEMDIR, ddsemaphores);
    DisallowEx dddisallowItem_semaphoreSuffix = new DisallowEx(m_i18n.getString("DISALLOW_Semaphore_Suffix", "Semaphore Suffix"), "SEMSUFFIX", ConfigItemType.SEMSUF, ddsemaphores);
    DisallowEx dddisallowItem_numberOfRetries = new DisallowEx(m_i18n.getString("DISALLOW_Number_Of_Retries", "Number Of Retries"), "SEMAPHORERETRY", ConfigItemType.SEMRETRY, ddsemaphores);
    DisallowEx dddisallowItem_retryDelay = new DisallowEx(m_i18n.getString("DISALLOW_Retry_Delay", "Retry Delay"), "SEMAPHOREDELAY", ConfigItemType.SEMDELAY, ddsemaphores);
    DisallowEx ddtemporaryFiles = new DisallowEx(m_i18n.getString("DISALLOW_Temporary_Files", "Temporary Files"), ddmiscellaneous);
    DisallowEx dddisallowItem_temporaryArchiveCopiesDirectory = new DisallowEx(m_i18n.getString("DISALLOW_Temporary_Archive_Copies_Directory", "Temporary Archive Copies Directory"), "ARCHIVEWORK", ConfigItemType.ARCHIVEWORKDIR, ddtemporaryFiles);
    DisallowEx dddisallowItem_temporaryInternalFilesDirectory = new DisallowEx(m_i18n.getString("DISALLOW_Temporary_Internal_Files_Directory", "Temporary Internal Files Directory"), "WORKDIR", ConfigItemType.WORKDIR, ddtemporaryFiles);
    // File Types has no parent and is added at depth 1, so it is a top-level group beside General.
    DisallowEx ddfileTypes = new DisallowEx(m_i18n.getString("DISALLOW_File_Types", "File Types"));
    DisallowEx dddisallowItem_archiveSuffix = new DisallowEx(m_i18n.getString("DISALLOW_Archive_Suffix", "Archive Suffix"), "ARCHIVESUFFIX", ConfigItemType.ARCHSUF, ddfileTypes);
    DisallowEx dddisallowItem_storeDeltas = new DisallowEx(m_i18n.getString("DISALLOW_Store_Deltas", "Store Deltas"), "GENERATEDELTA", ConfigItemType.GENERATEDELTA, ddfileTypes);
    DisallowEx dddisallowItem_translateEOL = new DisallowEx(m_i18n.getString("DISALLOW_Translate_EOL", "Translate EOL"), "TRANSLATE", ConfigItemType.TRANSLATE, ddfileTypes);
    DisallowEx dddisallowItem_expandKeywords = new DisallowEx(m_i18n.getString("DISALLOW_Expand_Keywords", "Expand Keywords"), "EXPANDKEYWORDS", ConfigItemType.EXPKEYWORDS, ddfileTypes);
    DisallowEx dddisallowItem_commentPrefix = new DisallowEx(m_i18n.getString("DISALLOW_Comment_Prefix", "Comment Prefix"), "COMMENTPREFIX", ConfigItemType.COMMENTPREFIX, ddfileTypes);
    DisallowEx dddisallowItem_newLineChar = new DisallowEx(m_i18n.getString("DISALLOW_NewLine_Char", "NewLine Char"), "NEWLINE", ConfigItemType.NEWLINE, ddfileTypes);
    DisallowEx dddisallowItem_columnMasking = new DisallowEx(m_i18n.getString("DISALLOW_Column_Masking", "Column Masking"), "COLUMNMASK", ConfigItemType.COLUMNMASK, ddfileTypes);
    DisallowEx dddisallowItem_columnRenumbering = new DisallowEx(m_i18n.getString("DISALLOW_Column_Renumbering", "Column Renumbering"), "RENUMBER", ConfigItemType.RENUM, ddfileTypes);
    DisallowEx dddisallowItem_recordLength = new DisallowEx(m_i18n.getString("DISALLOW_Record_Length", "Record Length"), "RECORDLENGTH", ConfigItemType.RECORDLENGTH, ddfileTypes);
    // Event Triggers and Disallow are top-level leaves with no parent, each added at depth 1.
    DisallowEx dddisallowItem_eventTriggers = new DisallowEx(m_i18n.getString("DISALLOW_Event_Triggers", "Event Triggers"), "EVENTTRIGGER", ConfigItemType.EVENTTRIGGER);
    DisallowEx dddisallowItem_Disallow = new DisallowEx(m_i18n.getString("DISALLOW_Disallow", "Disallow"), "DISALLOW", ConfigItemType.DISALLOW);

    // The order of these calls is the on-screen order of the tree, and the second argument is the
    // row's depth.
    list.addItem(ddgeneral, 1);
    list.addItem(ddarchives, 2);
    list.addItem(ddcreationAttributes, 3);
    list.addItem(dddisallowItem_enableLocking, 4);
    list.addItem(dddisallowItem_locksAllowedPerArchive, 4);
    list.addItem(dddisallowItem_owner, 4);
    list.addItem(dddisallowItem_accessList, 4);
    list.addItem(dddisallowItem_writeProtectArchive, 4);
    list.addItem(dddisallowItem_okToCreateArchives, 4);
    list.addItem(dddisallowItem_splitOnCreate, 4);
    list.addItem(dddisallowItem_branching, 3);
    list.addItem(dddisallowItem_baseVersion, 4);
    list.addItem(dddisallowItem_branchVersion, 4);
    list.addItem(dddisallowItem_defaultVersion, 4);
    list.addItem(dddisallowItem_warnBeforeBranch, 4);
    list.addItem(dddisallowItem_locking, 3);
    list.addItem(dddisallowItem_multipleLocks, 4);
    list.addItem(dddisallowItem_removeLockOnUnchangedRevision, 4);
    list.addItem(dddisallowItem_promotionModel, 2);
    list.addItem(ddsecurity, 2);
    list.addItem(ddaccessControlDatabase, 3);
    list.addItem(dddisallowItem_accessControlDatabaseLocation, 4);
    list.addItem(dddisallowItem_enableAccessControlDatabase, 4);
    list.addItem(dddisallowItem_journalFile, 3);
    list.addItem(ddloginSources, 3);
    list.addItem(dddisallowItem_loginSourcesList, 4);
    list.addItem(dddisallowItem_caseSensitiveUserId, 4);
    list.addItem(dddisallowItem_ldapAuthentication, 3);
    list.addItem(dddisallowItem_ldapServerName, 4);
    list.addItem(dddisallowItem_ldapServerPort, 4);
    list.addItem(dddisallowItem_ldapSecureSocket, 4);
    list.addItem(dddisallowItem_ldapBaseUserContext, 4);
    list.addItem(dddisallowItem_ldapUserNamingAttribute, 4);
    list.addItem(dddisallowItem_ldapUserDn, 4);
    list.addItem(dddisallowItem_ldapPassword, 4);
    list.addItem(dddisallowItem_ldapInfoFile, 4);
    list.addItem(ddworkfiles, 2);
    list.addItem(dddisallowItem_workfileAttributes, 3);
    list.addItem(dddisallowItem_deleteWorkfileAfterCheckIn, 4);
    list.addItem(dddisallowItem_ignoreCharactersAfterControlZ, 4);
    list.addItem(dddisallowItem_pathSeparator, 3);
    list.addItem(dddisallowItem_referenceDirectory, 3);
    list.addItem(ddmiscellaneous, 2);
    list.addItem(ddarchiveSearchPath, 3);
    list.addItem(dddisallowItem_archivePath, 4);
    list.addItem(dddisallowItem_ignoreWorkfilePath, 4);
    list.addItem(dddisallowItem_stopSearchAfterFirstMatch, 4);
    list.addItem(dddisallowItem_commandLine, 3);
    list.addItem(dddisallowItem_displaySignOnMessages, 4);
    list.addItem(dddisallowItem_displayDetailedMessages, 4);
    list.addItem(dddisallowItem_editorTemporaryFile, 4);
    list.addItem(dddisallowItem_messageFileSuffix, 4);
    list.addItem(dddisallowItem_deleteMessageFileAfterUse, 4);
    list.addItem(ddsemaphores, 3);
    list.addItem(dddisallowItem_localAndNetworkSemaphores, 4);
    list.addItem(dddisallowItem_semaphoreDirectory, 4);
    list.addItem(dddisallowItem_semaphoreSuffix, 4);
    list.addItem(dddisallowItem_numberOfRetries, 4);
    list.addItem(dddisallowItem_retryDelay, 4);
    list.addItem(ddtemporaryFiles, 3);
    list.addItem(dddisallowItem_temporaryArchiveCopiesDirectory, 4);
    list.addItem(dddisallowItem_temporaryInternalFilesDirectory, 4);
    // Back to depth 1 to start the File Types group, whose leaves sit at depth 2.
    list.addItem(ddfileTypes, 1);
    list.addItem(dddisallowItem_archiveSuffix, 2);
    list.addItem(dddisallowItem_storeDeltas, 2);
    list.addItem(dddisallowItem_translateEOL, 2);
    list.addItem(dddisallowItem_expandKeywords, 2);
    list.addItem(dddisallowItem_commentPrefix, 2);
    list.addItem(dddisallowItem_newLineChar, 2);
    list.addItem(dddisallowItem_columnMasking, 2);
    list.addItem(dddisallowItem_columnRenumbering, 2);
    list.addItem(dddisallowItem_recordLength, 2);
    list.addItem(dddisallowItem_eventTriggers, 1);
    list.addItem(dddisallowItem_Disallow, 1);

    // Only with an owner are the stored flags read; otherwise m_disallowed keeps its own 256 slots
    // and m_disallowedItems stays null.
    if (m_dialogOwner != null) {
      // From here on m_disallowed is whatever array the owner returned, and updateDisallowedText
      // writes into that array.
      m_disallowed = m_dialogOwner.getDisallowedItems();
      // Capacity is the row count, the most rows that can be flagged.
      Vector disallowedItems = new Vector(list.getRows());

      for (int i = 0; i < list.getRows(); i++) {
        DisallowEx item = (DisallowEx) list.getItem(i);
        // Every row, group rows included, is looked up by its item id, so each id must fit within
        // the owner's array.
        if (m_disallowed[item.getItemId()]) {
          disallowedItems.addElement(list.getItem(i));
        }
      }

      // Copied into a plain array because jbInit passes it to setSelection on the tree.
      m_disallowedItems = new Object[disallowedItems.size()];
      disallowedItems.copyInto(m_disallowedItems);
    }

    // The returned list becomes m_allowDisallowList and backs the tree built in jbInit.
    return list;
  }

  /**
   * Determines whether or not the allow and disallow panel is read-only. Returns it
   * @return is panel readonly
   */
  private boolean isReadOnly() {
    // Defaults to read-only, so a panel without an owner never allows edits.
    boolean isReadOnly = true;
    if (m_dialogOwner != null) {
      // Writable only when the owner's project reports canWrite.
      isReadOnly = !m_dialogOwner.getConfigureProject().canWrite();
    }

    return isReadOnly;
  }

  /**
   * Determines whether or not the given directive is disallowed
   * @return is directive disallowed
   */
  private boolean isDisallowed(int disallowID) {
    // Without an owner no directive counts as disallowed, so only the missing owner makes the tree
    // read-only in that case.
    boolean isDisallowed = false;
    if (m_dialogOwner != null) {
      // Asks the owner rather than reading m_disallowed, so the answer does not depend on what
      // this panel has changed.
      isDisallowed = m_dialogOwner.isDisallowed(disallowID);
    }

    return isDisallowed;
  }

  /**
   * Sets the modified state of the allow disallow panel
   * @param b modified state true or false
   */
  private void setModified(boolean b) {
    // Ignored without an owner, so changes in the standalone panel are not reported anywhere.
    if (m_dialogOwner != null) m_dialogOwner.setModified(b);
  }

  /**
   *  Main method for testing.
   *  @param args Command Line Arguments (None)
   */
  public static void main(String[] args) {
    // Built without an owner, so the tree is read-only, starts with no disallowed rows, and
    // changes are not reported.
    ConfigureProjectAllowDisallow f = new ConfigureProjectAllowDisallow();
    Frame dialog = new Frame();
    dialog.add(f);
    dialog.pack();
    // The frame is sized by pack from the panel's preferred size.
    dialog.setVisible(true);
  }
}
