/*
 * Builds the panel of the project configuration dialog that edits archive settings: locks allowed
 * on each archive, owner, access list, write protection, creating archives on check in, and split
 * on create. jbInit lays out the controls and wires their listeners, and every user change goes
 * through setModified to the owning dialog, which holds the only shared modified state. The two
 * browse buttons open modal pickers filled from VmGuiUsersHelper and write the chosen result back
 * into their text field. After layout, each control is disabled when the owner's project can't be
 * written or the owner disallows the matching ConfigItemType.
 */
package pvcs.vm.vmgui.forms;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Label;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.gui.CheckBoxItem;
import pvcs.gui.CheckBoxItemAdaptor;
import pvcs.gui.CheckBoxList;
import pvcs.gui.GridBagConstraints2;
import pvcs.gui.MsgDialog;
import pvcs.gui.PvcsDialog;
import pvcs.gui.PvcsGroupBox;
import pvcs.gui.PvcsPanel;
import pvcs.gui.TreeItemAdaptor;
import pvcs.i18n.I18n;
import pvcs.i18n.I18nBorland;
import pvcs.indius.common.ImageCache;
import pvcs.suite.gui.BrowseUsersCmdOptions;
import pvcs.suite.gui.PvcsBrowseUsersDialog;
import pvcs.util.CommaSeparatedStringList;
import pvcs.util.DelimitedStringList;
import pvcs.util.WhichOS;
import pvcs.vm.param.ConfigItemType;
import pvcs.vm.vmgui.ConfigureProjectAccessListDialogOptions;
import pvcs.vm.vmgui.VmGuiConfigureProjectAccessListDialog;
import pvcs.vm.vmgui.VmGuiConfigureProjectDialog;
import pvcs.vm.vmgui.VmGuiUsersHelper;

/**
 * Archive Attributes Form
 */
public class ConfigureProjectArchiveAttributes extends PvcsPanel
{
	protected PvcsGroupBox m_locksPerArchive = new PvcsGroupBox();
	/**
	 * Adding both lock radio buttons to this group keeps exactly one of the One and More Than One
	 * choices selected at a time.
	 */
	protected CheckboxGroup m_locksPerArchiveButtons = new CheckboxGroup();
	protected Checkbox m_oneLock = new Checkbox();
	protected Checkbox m_multiLock = new Checkbox();
	protected Label m_ownerLabel = new Label();
	protected TextField m_ownerEdit = new TextField();
	protected Button m_ownerBrowse = new Button();
	protected Label m_accessListLabel = new Label();
	protected TextField m_accessListEdit = new TextField();
	protected Button m_accessListBrowse = new Button();
	protected Checkbox m_writeProtect = new Checkbox();
	protected Checkbox m_autoCreate = new Checkbox();
	protected Checkbox m_splitOnCreate = new Checkbox();
	protected Label m_splitOnCreateText = new Label();

	// these flags serve to ignore the initial TextEvent messages
	// that are sent when the dialog is first created
	private boolean m_ownerInit = false;
	private boolean m_accessListInit = false;

	// extra flags used on UNIX, where one more initial TextEvent
	// is skipped before changes count as modifications
	private boolean m_ownerInitUnix = false;
	private boolean m_accessListInitUnix = false;

	protected GridBagLayout m_layout = new GridBagLayout();
	/**
	 * Supplies localized strings, each with an English fallback, and the panel's preferred size
	 * from the base 350 by 280 figure.
	 */
	protected I18nBorland m_i18n = new I18nBorland(this);
	/**
	 * Stays null when the panel comes from the default constructor; isReadOnly then reports true,
	 * setModified does nothing and both browse buttons only show a message.
	 */
	private VmGuiConfigureProjectDialog m_dialogOwner = null;

	/**
	 * Loaded once for the class and used as the icons of the Groups and Users headers in the
	 * access list picker.
	 */
	protected static Image m_groupImage = ImageCache.getImage("accessdb_group.gif");
	protected static Image m_userImage = ImageCache.getImage("accessdb_user.gif");


	/**
	 * Default Constructor
	 */
	public ConfigureProjectArchiveAttributes()
	{
		try {
			// A failure in jbInit is printed and swallowed, so the panel may be left only partly
			// built.
			jbInit();
		} catch (Exception e) { e.printStackTrace(); }
	}


	/**
	 * Owner Constructor
	 *
	 * @param dialog The parent dialog
	 */
	public ConfigureProjectArchiveAttributes(VmGuiConfigureProjectDialog dialog)
	{
		super(dialog);
		// Must be assigned before jbInit runs, because jbInit's permission checks read it; if it
		// were still null there, every control would be disabled.
		m_dialogOwner = dialog;
		try {
			jbInit();
		} catch (Exception e) { e.printStackTrace(); }
	}


	/**
	 * Preferred Size
	 */
    public Dimension getPreferredSize()
	{
	    return m_i18n.getPreferredSize(350, 280);
    }


	/**
	 * Minimum Size
	 */
    public Dimension getMinimumSize()
    {
	    // Returning the preferred size stops the layout from shrinking the panel below it.
	    return getPreferredSize();
    }


	/**
	 * Initialize GUI Components
	 */
	public void jbInit() throws Exception
	{

		// set properties of the form
		setSize(getPreferredSize());
		setBackground(SystemColor.control);
		setLayout(m_layout);

		//////////////////////////////////////////////////////////////////////

		// the "Locks per Archive" group box
		m_locksPerArchive.setName("LOCKS_PER_ARCHIVE_GB");
		m_locksPerArchive.setTitle(
			m_i18n.getString("LOCKS_PER_ARCHIVE", " Locks Allowed On Each Archive "));
		// The group box reuses the panel's GridBagLayout instance; GridBagLayout keeps constraints
		// per component, so the group box and the panel each lay out their own children.
		m_locksPerArchive.setLayout(m_layout);

		// add the "Locks per Archive" group box and its children
		m_oneLock.setName("ONE_LOCK_RB");
		m_oneLock.setLabel(m_i18n.getString("ONE", "One"));
		m_oneLock.setCheckboxGroup(m_locksPerArchiveButtons);
		m_locksPerArchive.add(
			m_oneLock,
			new GridBagConstraints2(
					0, 0, 1, 1, 1.0,
					0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(8, 8, 4, 8), 0, 0));
		// Any item change on either radio button marks the dialog modified; the selection itself
		// is read from the controls, not stored here.
		m_oneLock.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					setModified(true);
				}
		});

		m_multiLock.setName("MULTI_LOCK_RB");
		m_multiLock.setLabel(m_i18n.getString("MORE_THAN_ONE", "More Than One"));
		// More Than One starts selected, so a new form defaults to multiple locks per archive.
		m_multiLock.setState(true);
		m_multiLock.setCheckboxGroup(m_locksPerArchiveButtons);
		m_locksPerArchive.add(
			m_multiLock,
			new GridBagConstraints2(
					0, 1, 1, 1, 1.0,
					1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(0, 8, 8, 8), 0, 0));
		m_multiLock.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					setModified(true);
				}
		});

		// The group box spans all three grid columns of row 0, above the label, field and button
		// rows.
		add(
			m_locksPerArchive,
			new GridBagConstraints2(
					0, 0, 3, 1, 1.0,
					0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(8, 0, 4, 0), 0, 0));

		//////////////////////////////////////////////////////////////////////

		// the Owner field
		m_ownerLabel.setName("OWNER_LABEL");
		m_ownerLabel.setText(m_i18n.getString("OWNER", "Owner:"));
		add(
			m_ownerLabel,
			new GridBagConstraints2(
					0, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(4, 0, 4, 0), 0, 0));

		m_ownerEdit.setName("OWNER_EDIT");
		add(
			m_ownerEdit,
			new GridBagConstraints2(
					1, 1, 1, 1, 1.0,
					0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(4, 8, 4, 0), 0, 0));
		m_ownerEdit.addTextListener(
			new TextListener() {
				public void textValueChanged(TextEvent e) {
					// Ignores start-up text events before counting edits. Off Unix the first event
					// only sets m_ownerInit, and the second marks the dialog modified. On Unix the
					// first event only sets m_ownerInitUnix, the second sets m_ownerInit, and only
					// the third marks the dialog modified.
					if (m_ownerInit)
						setModified(true);
					if (m_ownerInitUnix || !WhichOS.isUnix())
						m_ownerInit = true;
					m_ownerInitUnix = true;
				}
		});

		m_ownerBrowse.setName("OWNER_BROWSE");
		m_ownerBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
		add(
			m_ownerBrowse,
			new GridBagConstraints2(
					2, 1, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(4, 8, 4, 0), 0, 0));
		m_ownerBrowse.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					String defUser = m_ownerEdit.getText().trim();
					if (defUser.length() == 0)
						defUser = VmGuiConfigureProjectDialog.currentUser;
					String pdlgTitle = m_i18n.getString("SELECT_OWNER", "Select Owner");

					if (m_dialogOwner != null) {

						// get the full list of users
						Vector userList = VmGuiUsersHelper.getAllUsers(true);
						// A null or empty user list disables the browse button for the rest of the
						// panel's life and returns without telling the user.
						if (userList == null || userList.size() == 0) {
							m_ownerBrowse.setEnabled(false);
							return;
						}
						// The current user is put at index 0, so it is the first choice in the
						// picker.
						userList.insertElementAt(VmGuiConfigureProjectDialog.currentUser, 0);

						// fill in the command-line options
						BrowseUsersCmdOptions cmdOps = new BrowseUsersCmdOptions();
						cmdOps.setUserList(userList);
						cmdOps.setMultiSelect(false);
						cmdOps.setTitle(pdlgTitle);

						// show the modal dialog
						PvcsBrowseUsersDialog selectDlg = new PvcsBrowseUsersDialog(cmdOps);
						int button = selectDlg.doModal();

						// set the new contents of the field
						if (button == PvcsDialog.OK) {
							String selUser = cmdOps.getSelectedUser();
							m_ownerEdit.setText(selUser);
							setModified(true);
						}
					}
					else {
						MsgDialog.showMessage(pdlgTitle,
							m_i18n.getString("OWNER_SELECTION_IS_NOT_ACCESSABLE",
								"Owner selection is not accessible."),
							MsgDialog.OK);
					}
				}
		});

		//////////////////////////////////////////////////////////////////////

		// the Access List field
		m_accessListLabel.setName("ACCESS_LIST_LABEL");
		m_accessListLabel.setText(m_i18n.getString("ACCESS_LIST", "Access List:"));
		add(
			m_accessListLabel,
			new GridBagConstraints2(
					0, 2, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(4, 0, 4, 0), 0, 0));

		m_accessListEdit.setName("ACCESS_LIST_EDIT");
		add(
			m_accessListEdit,
			new GridBagConstraints2(
					1, 2, 1, 1, 1.0,
					0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.HORIZONTAL,
					new Insets(4, 8, 4, 0), 0, 0));
		m_accessListEdit.addTextListener(
			new TextListener() {
				public void textValueChanged(TextEvent e) {
					if (m_accessListInit)
						setModified(true);
					if (m_accessListInitUnix || !WhichOS.isUnix())
						m_accessListInit = true;
					m_accessListInitUnix = true;
				}
		});

		m_accessListBrowse.setName("ACCESS_LIST_BROWSE");
		m_accessListBrowse.setLabel(m_i18n.getString("BROWSE_DOTS", "..."));
		add(
			m_accessListBrowse,
			new GridBagConstraints2(
					2, 2, 1, 1, 0.0,
					0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(4, 8, 4, 0), 0, 0));
		m_accessListBrowse.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					String defList = m_accessListEdit.getText().trim();
					// An empty field is parsed as the none value, so the comma-separated list
					// below is never built from an empty string.
					if (defList.length() == 0)
						defList = VmGuiConfigureProjectDialog.none;
					DelimitedStringList defUsers = new CommaSeparatedStringList(defList);
					String pdlgTitle = m_i18n.getString("SELECT_ACCESS_LIST_MEMBERS", "Select Access List Members");

					if (m_dialogOwner != null) {

						// build the list of access list candidates
						Vector userList = VmGuiUsersHelper.getAllUsers(false);
						// Groups are fetched only when fetching users succeeded; either list
						// coming back null disables the button and returns.
						Vector groupList = (userList != null) ? VmGuiUsersHelper.getAllGroups(false) : null;
						if (userList == null || groupList == null) {
							m_accessListBrowse.setEnabled(false);
							return;
						}
						// Both lists can be non-null yet empty; then the user is told the access
						// database has no entries and the button is disabled.
						if (userList.size()+groupList.size() == 0) {
							MsgDialog.showMessage(pdlgTitle,
								I18n.getStr(
									this,
									"NO_USERS_OR_GROUPS_IN_ACCESS_DB",
									"No users or groups could be found in the access control database."
								),
								MsgDialog.OK);
							m_accessListBrowse.setEnabled(false);
							return;
						}

						// now build the options to the dialog
						Hashtable selectedItems = new Hashtable();
						// The capacity leaves three extra slots for the none entry and the two
						// headers; for example, 4 users and 2 groups give 9.
						CheckBoxList candidates = new CheckBoxList(userList.size()+groupList.size()+3);
						candidates.addItem(new CheckBoxItemAdaptor(VmGuiConfigureProjectDialog.none),0);
						// Headers and the none entry are added with 0, and each user or group with
						// 1, after the header added just before it.
						candidates.addItem(new TreeItemAdaptor(I18n.getStr(this, "__GROUPS__", "Groups"), m_groupImage), 0);
						for (int i=0; i<groupList.size(); i++) {
							CheckBoxItemAdaptor newItem = new CheckBoxItemAdaptor((String)groupList.elementAt(i));
							candidates.addItem(newItem, 1);
							// Keys are lower-cased so matching against the current field ignores
							// case. Because the map is shared, a user whose lower-cased name
							// equals a group's replaces that group as the entry found for
							// preselection.
							selectedItems.put(newItem.getString().toLowerCase(), newItem);
						}
						candidates.addItem(new TreeItemAdaptor(I18n.getStr(this, "__USERS__", "Users"), m_userImage), 0);
						for (int i=0; i<userList.size(); i++) {
							CheckBoxItemAdaptor newItem = new CheckBoxItemAdaptor((String)userList.elementAt(i));
							candidates.addItem(newItem, 1);
							selectedItems.put(newItem.getString().toLowerCase(), newItem);
						}

						// preselect all known entries from the current list
						Vector users = defUsers.toStringVector();
						// Only the first count slots are filled with matches, and names not found
						// among the candidates are dropped. For example, the field "Alice, bob,
						// ghost" with Alice and bob known gives count 2.
						CheckBoxItem[] select = new CheckBoxItem[2*users.size()];
						int count = 0;
						for (int i=0; i<users.size(); i++) {
							CheckBoxItem newItem = (CheckBoxItem)selectedItems.get(((String)users.elementAt(i)).toLowerCase());
							if (newItem != null)
								select[count++] = newItem;
						}

						// now create and run the dialog
						ConfigureProjectAccessListDialogOptions cmdOps = new ConfigureProjectAccessListDialogOptions(candidates, select);
						VmGuiConfigureProjectAccessListDialog aclDlg = new VmGuiConfigureProjectAccessListDialog(cmdOps);
						aclDlg.setTitle(pdlgTitle);

						// show the modal dialog
						int button = aclDlg.doModal();

						// set the new contents of the field
						if (button == PvcsDialog.OK) {
							// The picker writes its result into cmdOps, so it is read back only
							// after doModal returns OK, and its toString form becomes the field
							// text.
							DelimitedStringList selected = cmdOps.getAccessList();
							m_accessListEdit.setText(selected.toString());
							setModified(true);
						}
					}
					else {
						MsgDialog.showMessage(pdlgTitle,
							m_i18n.getString("ACCESS_LIST_SELECTION_IS_NOT_ACCESSABLE",
								"Access List selection is not accessible."),
							MsgDialog.OK);
					}
				}
		});

		//////////////////////////////////////////////////////////////////////

		// the "Write Protect Archive" check box
		m_writeProtect.setName("WRITE_PROTECT_CB");
		m_writeProtect.setLabel(m_i18n.getString("WRITE_PROTECT_ARCHIVE", "Write protect archive"));
		// Write protection starts checked, as does creating archives on check in below, while
		// split on create starts unchecked.
		m_writeProtect.setState(true);
		add(
			m_writeProtect,
			new GridBagConstraints2(
					0, 3, 3, 1, 1.0,
					0.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(4, 0, 4, 0), 0, 0));
		m_writeProtect.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					setModified(true);
				}
		});

		//////////////////////////////////////////////////////////////////////

		// the "Auto Create Archives" check box
		m_autoCreate.setName("AUTO_CREATE_CB");
		m_autoCreate.setLabel(m_i18n.getString("AUTO_CREATE", "OK to create new archives on check in"));
		m_autoCreate.setState(true);
		add(
			m_autoCreate,
			new GridBagConstraints2(
					0, 4, 3, 1, 1.0,
					1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(4, 0, 4, 0), 0, 0));
		m_autoCreate.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					setModified(true);
				}
		});

		//////////////////////////////////////////////////////////////////////

		// the "Split On Create" check box
		m_splitOnCreate.setName("SPLIT_ON_CREATE_CB");
		m_splitOnCreate.setLabel(m_i18n.getString("SPLIT_ON_CREATE", "Split On Create"));
		m_splitOnCreate.setState(false);
		m_splitOnCreate.setEnabled(true);
		add(
			m_splitOnCreate,
			new GridBagConstraints2(
					0, 5, 3, GridBagConstraints.REMAINDER, 1.0,
					1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(0, 0, 20, 0), 0, 0));
		m_splitOnCreate.addItemListener(
			new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					setModified(true);
				}
		});

		//////////////////////////////////////////////////////////////////////

		// the "Split On Create" text
		m_splitOnCreateText.setName("SPLIT_ON_CREATE_TEXT");
		m_splitOnCreateText.setText(m_i18n.getString(
			"SPLIT_ON_CREATE_TEXT",
			"Manual edits in the configuration file have been detected."));
		m_splitOnCreateText.setForeground(Color.red);
		// This red warning is hidden when built, and nothing in this class makes it visible.
		m_splitOnCreateText.setVisible(false);	// default is not visible
		add(
			m_splitOnCreateText,
			new GridBagConstraints2(
					0, 6, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER, 1.0,
					1.0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE,
					new Insets(20, 25, 0, 0), 0, 0));

		//////////////////////////////////////////////////////////////////////

		// disallow editing if we don't have access
		if (isReadOnly() || isDisallowed(ConfigItemType.EXCLUSIVELOCK)) {
			m_oneLock.setEnabled(false);
			m_multiLock.setEnabled(false);
		}
		if (isReadOnly() || isDisallowed(ConfigItemType.OWNER)) {
			m_ownerLabel.setEnabled(false);
			m_ownerEdit.setEditable(false);
			m_ownerBrowse.setEnabled(false);
		}
		if (isReadOnly() || isDisallowed(ConfigItemType.ACCESSLIST)) {
			m_accessListLabel.setEnabled(false);
			m_accessListEdit.setEditable(false);
			m_accessListBrowse.setEnabled(false);
		}
		if (isReadOnly() || isDisallowed(ConfigItemType.WRTPROTARCHIVE))
			m_writeProtect.setEnabled(false);
		if (isReadOnly() || isDisallowed(ConfigItemType.AUTOCREATE))
			m_autoCreate.setEnabled(false);
		if (isReadOnly() || isDisallowed(ConfigItemType.SPLITONCREATE))
			m_splitOnCreate.setEnabled(false);
	}


	/**
	 * Determine if the current project is read-only
	 */
	private boolean isReadOnly()
	{
		// Starts as true, so a panel with no owner dialog is always treated as read-only.
		boolean readOnly = true;
		if (m_dialogOwner != null)
			readOnly = !m_dialogOwner.getConfigureProject().canWrite();
		return readOnly;
	}


	/**
	 * Determine if the specified DisallowAttr is set
	 *
	 * @param disallowedId The id of the disallowed field
	 */
	private boolean isDisallowed(int disallowedId)
	{
		boolean isDisallowed = false;
		// With no owner nothing counts as disallowed, although isReadOnly already locks every
		// control in that case.
		if (m_dialogOwner != null)
			isDisallowed = m_dialogOwner.isDisallowed(disallowedId);
		return isDisallowed;
	}


	/**
	 * Mark this section as modified if the owner is set
	 *
	 * @param modified the new modify flag
	 */
	private void setModified(boolean modified)
	{
		// Without an owner dialog the change is not recorded anywhere, which is the case in the
		// standalone test frame.
		if (m_dialogOwner != null)
		m_dialogOwner.setModified(modified);
	}


	/**
	 * Main program for testing
	 *
	 * @param args Command-line Arguments
	 */
	public static void main(String[] args)
	{
		// The default constructor leaves no owner dialog, so the test frame shows every control
		// disabled and only previews the layout.
		ConfigureProjectArchiveAttributes archiveAttr = new ConfigureProjectArchiveAttributes();
		Frame dialog = new Frame();

		dialog.add(archiveAttr);
		dialog.pack();
		dialog.setVisible(true);
	}
}
