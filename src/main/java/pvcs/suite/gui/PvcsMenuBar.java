/*
 * Builds the suite's menu model and keeps it in step with the active item view. The constructor
 * creates every menu item and registers it with a SuiteMenuMgr, which decides enablement, either
 * as always enabled or through the active-domain MenuSet. initMenuBar then wires the popup menu
 * and toolbar, registers this object as a view listener and fills m_subMenus with the top-level
 * submenus. updateMenus must come after that: it builds a fresh AWT MenuBar from m_subMenus and
 * installs it on the frame. Selection and focus events from the active view are filtered for
 * repeats and then start an ItemSelectionChangedThread with this menu bar.
 */
package pvcs.suite.gui;

import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import pvcs.gui.App;
import pvcs.gui.MenuSet;
import pvcs.gui.PvcsFocus;
import pvcs.gui.PvcsItemView;
import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemCheckbox;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsMenuItemSeparator;
import pvcs.gui.PvcsMenuMgr;
import pvcs.gui.PvcsPopupMenu;
import pvcs.gui.PvcsSettings;
import pvcs.gui.PvcsSubMenu;
import pvcs.gui.PvcsToolBar;
import pvcs.gui.PvcsViewEvent;
import pvcs.gui.PvcsViewListener;
import pvcs.i18n.I18n;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;
import pvcs.suite.PvcsLocator;
import pvcs.suite.PvcsProjectRoot;
import pvcs.trackerlink.TrackerLink;
import pvcs.util.MixedFilePath;
import pvcs.util.WhichOS;

// class for handling the menus
//   This is set up so that all menus hang on this object
//   (File-edit-etc)

public class PvcsMenuBar extends PvcsMenu implements PvcsViewListener {

	// used for a menu item on the general toolbar
	static Bitmap c_set_working_folder = ImageCache
			.getBitmap("tool_set_working_folder.gif");

	/**
	 * Disabled counterpart of the icon above; initToolBar passes the two together to setToolBar.
	 */
	static Bitmap c_set_working_folder_disabled = ImageCache
			.getBitmap("tool_set_working_folder_d.gif");

	/**
	 * Toolbar icon pair for m_trackerMenuItem when TrackerLink reports that it is not TeamTrack.
	 */
	static Bitmap c_tool_tracker = ImageCache.getBitmap("tool_trackerlink.gif");

	static Bitmap c_tool_tracker_disabled = ImageCache
			.getBitmap("tool_trackerlink_d.gif");

	/**
	 * Toolbar icon pair for m_trackerMenuItem when m_isTeamTrack is true.
	 */
	static Bitmap c_tool_teamtrack = ImageCache.getBitmap("tool_teamtrack.gif");

	static Bitmap c_tool_teamtrack_disabled = ImageCache
			.getBitmap("tool_teamtrack_d.gif");

	/**
	 * Null until updateMenus runs; each call replaces it with a newly built MenuBar.
	 */
	protected MenuBar m_menuBar;

	/**
	 * Top-level PvcsSubMenu objects, in the order updateMenus hands them to the bar; filled by
	 * initMenuBar and searched by findSubMenuIndex.
	 */
	protected Vector m_subMenus;

	// handler for menu items
	protected GuiMenuCmds m_menuCmds;

	/**
	 * Frame that receives the menu bar in updateMenus.
	 */
	protected Frame m_frame;

	// responsible for keeping menu items enabled/disabled within context
	protected PvcsMenuMgr m_menuMgr;

	// menu sets
	protected MenuSet m_mainGuiOnlyMenuSet;

	/**
	 * Its enableSet passes only when there is an active project root whose locator exists and has
	 * not failed login; it covers the workspace item and, when enabled, both tracker items.
	 */
	protected MenuSet m_activeDomainMenuSet;

	protected MenuSet m_showRevisionsMenuSet;

	/**
	 * Last selection seen by selectionChange, used to drop repeated events; null lets the next
	 * event through.
	 */
	protected Vector m_selectedItems;

	// submenus
	protected PvcsSubMenu m_fileSubMenu;

	protected PvcsSubMenu m_newSubMenu;

	protected PvcsMenuItem m_deleteMenuItem;

	protected PvcsMenuItem m_setWorkingFolderMenuItem;

	protected PvcsMenuItem m_exitMenuItem;

	protected PvcsSubMenu m_editSubMenu;

	protected PvcsMenuItem m_copyMenuItem;

	protected PvcsMenuItem m_moveMenuItem;

	protected PvcsMenuItem m_selectAllMenuItem;

	protected PvcsMenuItem m_invertSelectionMenuItem;

	protected PvcsSubMenu m_viewSubMenu;

	protected PvcsSubMenu m_sortSubMenu;

	/**
	 * setSortMenuItem keeps these four checkboxes mutually exclusive by sort index 0 to 3.
	 */
	protected PvcsMenuItemCheckbox m_sortNameMenuItem;

	protected PvcsMenuItemCheckbox m_sortModifiedMenuItem;

	protected PvcsMenuItemCheckbox m_sortLockerMenuItem;

	protected PvcsMenuItemCheckbox m_sortCheckOutFolderMenuItem;

	protected PvcsMenuItem m_refreshMenuItem;

	protected PvcsMenuItem m_setFontMenuItem;

	protected PvcsMenuItem m_optionsMenuItem;

	protected PvcsSubMenu m_actionsSubMenu;

	protected PvcsSubMenu m_toolsSubMenu;

	/**
	 * Shown with the label "Tools"; getFixedPartOfToolButtonMenu reports how many leading entries
	 * initMenuBar placed here.
	 */
	protected PvcsSubMenu m_toolButtonSubMenu;

	protected SetWorkspaceMenuItem m_setWorkspaceMenuItem;

	protected PvcsSubMenu m_reportsSubMenu;

	protected PvcsSubMenu m_helpSubMenu;

	protected PvcsMenuItem m_helpTopicsMenuItem;

	protected PvcsMenuItem m_helpOnlineManuals;

	/**
	 * True only on Windows; when false, the tracker items are never created, and m_trackerMenuItem
	 * and m_trackerLinkMenuItem stay null.
	 */
	protected boolean m_enableTrackerLink = WhichOS.isWindows();

	/**
	 * Stays true if constructing or querying TrackerLink throws in createMenuItems.
	 */
	protected boolean m_isTeamTrack = true;

	/**
	 * Evaluated as a field initializer, so manualsInstalled runs before the constructor body, and
	 * its side effect of setting pvcs.books happens then.
	 */
	protected boolean m_enableOnlineManuals = manualsInstalled();

	protected PvcsMenuItem m_trackerMenuItem;

	protected PvcsMenuItem m_trackerLinkMenuItem;

	/**
	 * Stays 0 without tracker link; otherwise it is the tool button menu size right after the link
	 * item is added, for example 1 when that menu started empty.
	 */
	private int m_fixedPartOfToolButtonMenu = 0;

	/**
	 * Registered as always enabled and placed both in the View menu and on the toolbar.
	 */
	protected DetailsWindowMenuItem m_detailsWindowPopupMenuItem;

	// ==========================================================
	// methods
	// ==========================================================

	public PvcsMenuBar(Frame p_frame) {
		// Field initializers, including the Windows and manuals checks, run after super() and
		// before the lines below.
		super();
		m_menuBar = null;
		// m_menuCmds and m_menuMgr must exist before createMenuItems, because items bind their
		// commands to m_menuCmds and are registered with m_menuMgr.
		m_menuCmds = new GuiMenuCmds();
		m_subMenus = new Vector();
		m_frame = p_frame;
		m_menuMgr = new SuiteMenuMgr();
		createMenuItems();
	}

	public PvcsMenuMgr getMenuManager() {
		return m_menuMgr;
	}

	public GuiMenuCmds getMenuCmds() {
		return m_menuCmds;
	}

	public MenuBar getMenuBar() {
		return m_menuBar;
	}

	public Vector getSubMenus() {
		return m_subMenus;
	}

	public int findSubMenuIndex(String name) {
		// Linear search that returns the first submenu whose item name matches, or -1; before
		// initMenuBar the list is empty, so the result is always -1. Each element is cast to
		// PvcsSubMenu.
		for (int i = 0; i < m_subMenus.size(); i++)
			if (((PvcsSubMenu) m_subMenus.elementAt(i)).getItemName().equals(
					name))
				return i;
		return -1;
	}

	public PvcsSubMenu findSubMenu(String name) {
		int index = findSubMenuIndex(name);
		// Null when no top-level submenu has that name; nested submenus such as Sort are not in
		// m_subMenus.
		if (index > -1)
			return (PvcsSubMenu) m_subMenus.elementAt(index);
		else
			return null;
	}

	public int getFixedPartOfToolButtonMenu() {
		return m_fixedPartOfToolButtonMenu;
	}

	public PvcsSubMenu getFileSubMenu() {
		return m_fileSubMenu;
	}

	public PvcsSubMenu getNewSubMenu() {
		return m_newSubMenu;
	}

	public PvcsMenuItem getDeleteMenuItem() {
		return m_deleteMenuItem;
	}

	public PvcsMenuItem getSetWorkingFolderMenuItem() {
		return m_setWorkingFolderMenuItem;
	}

	public PvcsMenuItem getExitMenuItem() {
		return m_exitMenuItem;
	}

	public PvcsSubMenu getEditSubMenu() {
		return m_editSubMenu;
	}

	public PvcsMenuItem getCopyMenuItem() {
		return m_copyMenuItem;
	}

	public PvcsMenuItem getMoveMenuItem() {
		return m_moveMenuItem;
	}

	public PvcsMenuItem getSelectAllMenuItem() {
		return m_selectAllMenuItem;
	}

	public PvcsMenuItem getInvertSelectionMenuItem() {
		return m_invertSelectionMenuItem;
	}

	public PvcsSubMenu getViewSubMenu() {
		return m_viewSubMenu;
	}

	public PvcsSubMenu getSortSubMenu() {
		return m_sortSubMenu;
	}

	public PvcsMenuItemCheckbox getSortNameMenuItem() {
		return m_sortNameMenuItem;
	}

	public PvcsMenuItemCheckbox getSortModifiedMenuItem() {
		return m_sortModifiedMenuItem;
	}

	public PvcsMenuItemCheckbox getSortLockerMenuItem() {
		return m_sortLockerMenuItem;
	}

	public PvcsMenuItemCheckbox getSortCheckOutFolderMenuItem() {
		return m_sortCheckOutFolderMenuItem;
	}

	public PvcsMenuItem getRefreshMenuItem() {
		return m_refreshMenuItem;
	}

	public PvcsMenuItem getSetFontMenuItem() {
		return m_setFontMenuItem;
	}

	public PvcsMenuItem getOptionsMenuItem() {
		return m_optionsMenuItem;
	}

	public PvcsSubMenu getActionsSubMenu() {
		return m_actionsSubMenu;
	}

	public PvcsSubMenu getToolsSubMenu() {
		return m_toolsSubMenu;
	}

	public SetWorkspaceMenuItem getSetWorkspaceMenuItem() {
		return m_setWorkspaceMenuItem;
	}

	public PvcsSubMenu getToolButtonSubMenu() {
		return m_toolButtonSubMenu;
	}

	public PvcsSubMenu getHelpSubMenu() {
		return m_helpSubMenu;
	}

	public PvcsMenuItem getHelpTopicsMenuItem() {
		return m_helpTopicsMenuItem;
	}

	/**
	 * Reflects only the Windows check, not whether the TrackerLink query succeeded.
	 */
	public boolean isTrackerLinkEnabled() {
		return m_enableTrackerLink;
	}

	/**
	 * Null when tracker link is disabled, since createMenuItems then never builds it.
	 */
	public PvcsMenuItem getTrackerMenuItem() {
		return m_trackerMenuItem;
	}

	public PvcsMenuItem getTrackerLinkMenuItem() {
		return m_trackerLinkMenuItem;
	}

	public PvcsMenuItem getDetailsWindowPopupMenuItem() {
		return m_detailsWindowPopupMenuItem;
	}

	// determines if manuals installed and sets appropriate path
	public boolean manualsInstalled() {
		// Reads pvcs.vm.bindir, which defaults to empty. Backslashes become forward slashes and
		// any trailing slash is stripped, so each getParent step below climbs one real directory.
		String binDir = MixedFilePath.stripTrailingSlash(System.getProperty(
				"pvcs.vm.bindir", "").replace('\\', '/'));

		// Climbs four directory levels above the bin directory to reach the root that holds the
		// books folder.
		String vmRootDir = MixedFilePath.getParent(MixedFilePath
				.getParent(MixedFilePath.getParent(MixedFilePath
						.getParent(binDir))));

		// A null parent becomes an empty prefix, leaving a relative path that File resolves
		// against the working directory.
		vmRootDir = vmRootDir == null ? "" : vmRootDir + "/";
		String usPath = vmRootDir + "books/vm/VMBOOKS.PDF";

		// if us path exists, use it.
		if ((new File(usPath)).exists()) {
			// pvcs.books is set only when the PDF exists; otherwise the property is left untouched
			// and the result is false.
			System.setProperty("pvcs.books", usPath.toString());
			return true;
		}

		return false;
	}

	public void forceSelectionChange() {
		// Unlike selectionChange, this does not compare with the previous selection, so a thread
		// starts whenever there is an active view.
		PvcsItemView itemView = PvcsFocus.getActivePvcsItemView();
		if (itemView == null)
			return;
		m_selectedItems = itemView.getSelectedItems();
		PvcsPopupMenu.c_readyToShow = false;
		new ForceItemSelectionChangeThread(this);
	}

	/**
	 * Deliberately a no-op; menus react only once the selection has changed.
	 */
	public void selectionChanging(PvcsViewEvent p_event) {
		return;
	}

	public void selectionChange(PvcsViewEvent p_event) {
		// Events from views other than the active one are ignored.
		if (p_event.getItemView() != PvcsFocus.getActivePvcsItemView()) {
			return;
		}
		PvcsItemView itemView = PvcsFocus.getActivePvcsItemView();
		if (itemView == null)
			return;
		// A new project clears the cached selection, so even a selection that matches the old one
		// triggers an update.
		if (PvcsApp.getApp().isNewProject())
			m_selectedItems = null;
		Vector items = itemView.getSelectedItems();
		// If either vector is null, the comparison is skipped and the update proceeds.
		// isSameVector checks only the size and the first two elements, so [a,b,c] and [a,b,d]
		// count as the same and are dropped.
		if (m_selectedItems != null
				&& items != null
				&& isSameVector(m_selectedItems, items)) {
			return;
		}
		// Cleared before the thread starts; while it is false, focusGained does nothing.
		PvcsPopupMenu.c_readyToShow = false;
		m_selectedItems = items;
		new ItemSelectionChangedThread(this);
	}

	/*
	 * If the current active viewer has changed and the new active viewer has
	 * no selection, then we will not receive a selectionChanged event, so the
	 * selection is re-checked when a viewer gains focus.
	 */
	public void focusGained(PvcsViewEvent p_event) {
		if (!PvcsPopupMenu.c_readyToShow)
			return;
		selectionChange(p_event);
	}

	public void setDetailsMenuItemText() {
		m_detailsWindowPopupMenuItem.updateDisplay();
	}

	public void setSortMenuItem(int p_sortIndex) {
		// Exactly one checkbox is checked for index 0 to 3; any other index unchecks all four. For
		// example, 2 leaves only Locked By checked.
		m_sortNameMenuItem.setState(p_sortIndex == 0);
		m_sortModifiedMenuItem.setState(p_sortIndex == 1);
		m_sortLockerMenuItem.setState(p_sortIndex == 2);
		m_sortCheckOutFolderMenuItem.setState(p_sortIndex == 3);
	}

	protected void updateMenus() {
		// The popup menu and toolbar are re-initialized before the bar is rebuilt.
		PvcsPopupMenu.init();
		App.getBaseApp().getToolBar().init();
		// A new MenuBar is built on each call and the previous one is simply replaced on the
		// frame.
		m_menuBar = new MenuBar();
		m_menuBar.setFont(PvcsSettings.getFont());
		while (m_menuBar.getMenuCount() > 0) {
			m_menuBar.remove(0);
		}
		// Submenus are added in m_subMenus order, each given the manager so its items can be
		// tracked.
		for (int i = 0; i < m_subMenus.size(); i++) {
			((PvcsSubMenu) m_subMenus.elementAt(i)).addToMenuBar(m_menuBar,
					m_menuMgr);
		}
		m_frame.setMenuBar(m_menuBar);
		// An empty vector computes the initial enablement as if nothing were selected.
		m_menuMgr.changeState(new Vector(0));
	}

	protected void createMenuItems() {
		// TrackerLink is queried only on Windows, and any exception is swallowed, leaving
		// m_isTeamTrack true and the TeamTrack labels and icons in use.
		if (m_enableTrackerLink) {
			m_isTeamTrack = true;
			try {
				TrackerLink tl = new TrackerLink();
				m_isTeamTrack = tl.isTeamTrack();
			} catch (Exception ignored) {
			}
		}

		// The app, not m_menuCmds, handles onExit.
		PvcsApp app = PvcsApp.getApp();

		// submenus, and their connector in the menu bar
		m_fileSubMenu = new PvcsSubMenu(I18n.getStr(this, "FILE_MENU", "File"),
				"FILE_MENU");
		m_newSubMenu = new PvcsSubMenu(I18n.getStr(this, "NEW_MENUITEM", "New"),
				"FILE_NEW");

		// delete menu item
		m_deleteMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
				"DELETE_MENUITEM", "Delete"), "onDelete", m_menuCmds);

		// set default working folder menu item
		m_setWorkingFolderMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
				"WORKING_FOLDER_MENUITEM", "Set Workfile Location..."),
				"onSetWorkingFolder", m_menuCmds);

		// exit menu item
		m_exitMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
				"EXIT_MENUITEM", "Exit"), "onExit", app);

		// edit submenu
		m_editSubMenu = new PvcsSubMenu(I18n.getStr(this, "EDIT_MENU", "Edit"),
				"EDIT_MENU");

		m_copyMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
				"COPY_MENUITEM", "Copy..."), "onCopy", m_menuCmds);

		m_moveMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
				"MOVE_MENUITEM", "Move..."), "onMove", m_menuCmds);

		m_selectAllMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
				"SELECTALL_MENUITEM", "Select All"), "onSelectAll", m_menuCmds);

		m_invertSelectionMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
				"INVERTSELECT_MENUITEM", "Invert Selection"),
				"onInvertSelection", m_menuCmds);

		// view submenu
		m_viewSubMenu = new PvcsSubMenu(I18n.getStr(this, "VIEW_MENU", "View"),
				"VIEW_MENU");

		m_sortSubMenu = new PvcsSubMenu(
				I18n.getStr(this, "VIEW_SORT", "Sort"), "SORT_MENU");

		m_sortNameMenuItem = new PvcsMenuItemCheckbox(I18n.getStr(this,
				"SORT_NAME_MENUITEM", "Name"), "onSortName", m_menuCmds);

		m_sortModifiedMenuItem = new PvcsMenuItemCheckbox(I18n.getStr(this,
				"SORT_MODIFIED_MENUITEM", "Date Checked In"), "onSortModified",
				m_menuCmds);

		m_sortLockerMenuItem = new PvcsMenuItemCheckbox(I18n.getStr(this,
				"SORT_LOCKER_MENUITEM", "Locked By"), "onSortLocker",
				m_menuCmds);

		m_sortCheckOutFolderMenuItem = new PvcsMenuItemCheckbox(
				I18n.getStr(this, "SORT_CHECK_OUT_LOCATION_MENUITEM",
						"Checked Out to Location"), "onSortWorkingFolder",
				m_menuCmds);

		m_detailsWindowPopupMenuItem = new DetailsWindowMenuItem(m_menuCmds);

		// refresh menu item
		m_refreshMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
				"REFRESH_MENUITEM", "Refresh"), "onRefresh", m_menuCmds);

		// options menu item
		m_optionsMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
				"OPTIONS_MENUITEM", "Options..."), "onOptions", m_menuCmds);

		// creating remaining submenus
		m_actionsSubMenu = new PvcsSubMenu(I18n.getStr(this, "ACTIONS_MENU",
				"Actions"), "ACTIONS_MENU");
		m_toolsSubMenu = new PvcsSubMenu(I18n
				.getStr(this, "TOOLS_MENU", "Admin"), "TOOLS_MENU");

		m_setWorkspaceMenuItem = new SetWorkspaceMenuItem(m_menuCmds);

		m_toolButtonSubMenu = new PvcsSubMenu(I18n.getStr(this,
				"TOOL_BUTTON_MENU", "Tools"), "TOOL_BUTTON_MENU");

		// help stuff
		m_helpSubMenu = new PvcsSubMenu(I18n
				.getStr(this, "HELP_MENU", "Help"), "HELP_MENU");
		m_helpTopicsMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
				"HELP_TOPICS_MENUITEM", "Help Topics"), "onHelpTopics",
				m_menuCmds);

		// online manuals
		m_helpOnlineManuals = new PvcsMenuItemLeaf(I18n.getStr(this,
				"ONLINE_MANUALS_MENUITEM", "Online Manuals"), "onOnlineManuals",
				m_menuCmds);

		// --------------------------------------------
		// menu items that are always enabled.
		// --------------------------------------------
		m_menuMgr.addAlwaysEnable(m_fileSubMenu);
		m_menuMgr.addAlwaysEnable(m_exitMenuItem);

		m_menuMgr.addAlwaysEnable(m_editSubMenu);

		m_menuMgr.addAlwaysEnable(m_selectAllMenuItem);
		m_menuMgr.addAlwaysEnable(m_invertSelectionMenuItem);

		m_menuMgr.addAlwaysEnable(m_viewSubMenu);
		m_menuMgr.addAlwaysEnable(m_refreshMenuItem);
		m_menuMgr.addAlwaysEnable(m_detailsWindowPopupMenuItem);
		m_menuMgr.addAlwaysEnable(m_optionsMenuItem);
		m_menuMgr.addAlwaysEnable(m_actionsSubMenu);
		m_menuMgr.addAlwaysEnable(m_toolsSubMenu);

		// The tool button submenu is always enabled only when tracker link is on.
		if (m_enableTrackerLink)
			m_menuMgr.addAlwaysEnable(m_toolButtonSubMenu);

		m_menuMgr.addAlwaysEnable(m_helpSubMenu);
		m_menuMgr.addAlwaysEnable(m_helpTopicsMenuItem);

		// The manuals item is always enabled only when the PDF was found; initMenuBar places it in
		// the Help menu either way.
		if (m_enableOnlineManuals)
			m_menuMgr.addAlwaysEnable(m_helpOnlineManuals);

		// Both branches bind the same commands, onTrackerLink and onTracker; only the labels
		// differ. m_trackerMenuItem is registered through add rather than addAlwaysEnable and is
		// also in the active-domain set.
		if (m_enableTrackerLink) {
			if (m_isTeamTrack) {
				m_trackerLinkMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
						"SOURCEBRIDGE_TOOL_MENUITEM", "SourceBridge"),
						"onTrackerLink", m_menuCmds);
				m_trackerMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
						"TRACKER_MENUITEM", "TeamTrack..."), "onTracker",
						m_menuCmds);
			} else {
				m_trackerLinkMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
						"TRACKERLINK_TOOL_MENUITEM", "TrackerLink"),
						"onTrackerLink", m_menuCmds);
				m_trackerMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
						"TRACKER_MENUITEM", "Tracker..."), "onTracker",
						m_menuCmds);
			}
			m_menuMgr.add(m_trackerMenuItem);
		}

		// --------------------------------------------
		// menu items that are only enabled if you have a valid active domain
		// --------------------------------------------
		m_activeDomainMenuSet = new MenuSet() {
			// Ignores p_menuItems and decides only from the active project root's state.
			public boolean enableSet(Vector p_menuItems) {
				// this test is only valid for suite
				PvcsProjectRoot projectRoot;

				projectRoot = PvcsApp.getApp().getActiveProjectRoot();

				if (projectRoot == null)
					return (false);
				else {
					PvcsLocator locator;

					// check to see if a login failure was determined
					locator = projectRoot.getLocator();
					if (locator == null)
						return (false);
					else if (locator.isLoginFailed())
						return (false);
				}

				return (true);
			}
		};

		m_activeDomainMenuSet.addMenuItem(m_setWorkspaceMenuItem);

		if (m_enableTrackerLink) {
			m_activeDomainMenuSet.addMenuItem(m_trackerMenuItem);
			m_activeDomainMenuSet.addMenuItem(m_trackerLinkMenuItem);
		}
		m_menuMgr.addMenuSet(m_activeDomainMenuSet);

		// AWT MenuShortcut without shift, so these become the platform's menu accelerator plus A,
		// W and R.
		m_selectAllMenuItem.setShortcut(new MenuShortcut(KeyEvent.VK_A));
		m_setWorkingFolderMenuItem.setShortcut(new MenuShortcut(KeyEvent.VK_W));
		m_refreshMenuItem.setShortcut(new MenuShortcut(KeyEvent.VK_R));
	}

	protected void initPopupMenu() {
		// The popup menu shares this manager, so its items follow the same enablement.
		PvcsPopupMenu.setMenuManager(m_menuMgr);
	}

	protected void initToolBar() {
		// The casts hold because createMenuItems builds these items as PvcsMenuItemLeaf. Buttons
		// are appended in this order: working folder, details window, then separator, tracker and
		// separator when tracker link is on.
		PvcsToolBar toolBar = App.getBaseApp().getToolBar();
		((PvcsMenuItemLeaf) m_setWorkingFolderMenuItem).setToolBar(
				c_set_working_folder, c_set_working_folder_disabled);
		Vector menuItems = toolBar.getToolBarMenuItems();
		menuItems.addElement(m_setWorkingFolderMenuItem);
		menuItems.addElement(m_detailsWindowPopupMenuItem);
		if (m_enableTrackerLink) {
			if (m_isTeamTrack)
				((PvcsMenuItemLeaf) m_trackerMenuItem).setToolBar(
						c_tool_teamtrack, c_tool_teamtrack_disabled);
			else
				((PvcsMenuItemLeaf) m_trackerMenuItem).setToolBar(
						c_tool_tracker, c_tool_tracker_disabled);
			menuItems.addElement(new PvcsMenuItemSeparator());
			menuItems.addElement(m_trackerMenuItem);
			menuItems.addElement(new PvcsMenuItemSeparator());
		}

	}

	/**
	 * Steps run in this order: popup, toolbar, listener registration, then submenu filling. Each
	 * call appends to m_subMenus again, so a second call would list every submenu twice.
	 */
	protected void initMenuBar() {
		initPopupMenu();
		initToolBar();

		// register as view listener so we are notified when the
		// active view's selection or focus changes.
		PvcsApp.getApp().getViewListenerMulticast().addViewListener(this);

		// Final top-level order: File, Edit, View, Actions, Admin, Tools, Help; Actions and Admin
		// receive no items here.
		m_subMenus.addElement(m_fileSubMenu);
		Vector menuItems = m_fileSubMenu.getMenuItems();
		menuItems.addElement(m_setWorkingFolderMenuItem);
		menuItems.addElement(new PvcsMenuItemSeparator());
		menuItems.addElement(m_deleteMenuItem);
		menuItems.addElement(new PvcsMenuItemSeparator());
		menuItems.addElement(m_setWorkspaceMenuItem);
		menuItems.addElement(new PvcsMenuItemSeparator());
		menuItems.addElement(m_exitMenuItem);
		m_subMenus.addElement(m_editSubMenu);
		menuItems = m_editSubMenu.getMenuItems();
		menuItems.addElement(m_copyMenuItem);
		menuItems.addElement(m_moveMenuItem);
		menuItems.addElement(new PvcsMenuItemSeparator());
		menuItems.addElement(m_selectAllMenuItem);
		menuItems.addElement(m_invertSelectionMenuItem);
		m_subMenus.addElement(m_viewSubMenu);
		menuItems = m_viewSubMenu.getMenuItems();
		// Sort is nested inside View rather than added to m_subMenus.
		menuItems.addElement(m_sortSubMenu);
		menuItems = m_sortSubMenu.getMenuItems();
		menuItems.addElement(m_sortNameMenuItem);
		menuItems.addElement(m_sortModifiedMenuItem);
		menuItems.addElement(m_sortLockerMenuItem);
		menuItems.addElement(m_sortCheckOutFolderMenuItem);
		// The View item list is fetched again to continue after the nested Sort submenu.
		menuItems = m_viewSubMenu.getMenuItems();
		menuItems.addElement(new PvcsMenuItemSeparator());
		menuItems.addElement(m_detailsWindowPopupMenuItem);
		menuItems.addElement(new PvcsMenuItemSeparator());
		menuItems.addElement(m_refreshMenuItem);
		menuItems.addElement(m_optionsMenuItem);

		m_subMenus.addElement(m_actionsSubMenu);
		m_subMenus.addElement(m_toolsSubMenu);
		m_subMenus.addElement(m_toolButtonSubMenu);
		menuItems = m_toolButtonSubMenu.getMenuItems();
		// Without tracker link, the tool button menu gets nothing here and
		// m_fixedPartOfToolButtonMenu stays 0.
		if (m_enableTrackerLink) {
			menuItems.addElement(m_trackerLinkMenuItem);
			// number of fixed entries at the start of the tool button menu
			m_fixedPartOfToolButtonMenu = menuItems.size();
		}
		// ------------------------------------
		// help submenu
		// ------------------------------------
		m_subMenus.addElement(m_helpSubMenu);
		menuItems = m_helpSubMenu.getMenuItems();
		menuItems.addElement(m_helpTopicsMenuItem);
		// Added whether or not the manuals were found; the trailing separator ends the Help menu.
		menuItems.addElement(m_helpOnlineManuals);
		menuItems.addElement(new PvcsMenuItemSeparator());
	}

	// compares sizes and at most the first two elements by identity
	protected boolean isSameVector(Vector p_v, Vector p_vcompare) {
		// Different sizes mean different. Equal sizes then compare at most the first two elements
		// with ==, so two empty vectors, or [a,b,c] and [a,b,d], count as the same.
		if (p_v.size() != p_vcompare.size())
			return false;
		int len = Math.min(p_v.size(), 2);
		for (int i = 0; i < len; i++)
			if (p_v.elementAt(i) != p_vcompare.elementAt(i))
				return false;
		return true;
	}
}
