/*
 * Creates the client's menu items, places them in the application menus, type-keyed popup menus
 * and the toolbar, and registers the rules that enable or disable them for each selection. The
 * constructor runs init, which builds items aimed at one shared VmGuiMenuCmds, inserts them at
 * fixed indices into the menu bar's existing submenus, then calls enableByType and
 * enableByPrivilege. Those register MenuSet callbacks with the menu manager, globally or per type
 * key, which read the selection through a static cached MenuSetHelper and PrivilegeHelper.
 * discardUserTools and enableUserTools edit the user tool tail of the tool-button submenu and the
 * flag one callback reads.
 */
package pvcs.vm.vmgui;

import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;
import java.util.Vector;
import pvcs.exception.PvcsException;
import pvcs.exception.PvcsLoginException;
import pvcs.exception.PvcsSecurityException;
import pvcs.gui.App;
import pvcs.gui.MenuSet;
import pvcs.gui.MenuSetEnable;
import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemCheckbox;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsMenuItemSeparator;
import pvcs.gui.PvcsMenuMgr;
import pvcs.gui.PvcsPopupMenu;
import pvcs.gui.PvcsSubMenu;
import pvcs.gui.PvcsToolBar;
import pvcs.i18n.I18n;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsType;
import pvcs.suite.PvcsTypeId;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.PvcsWorkspace;
import pvcs.suite.gui.EntityRootNode;
import pvcs.suite.gui.Marketing;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsEntityWrapper;
import pvcs.suite.gui.PvcsMenuBar;
import pvcs.vm.VmLoginAdaptor;
import pvcs.vm.VmProject;
import pvcs.vm.VmRevisionItem;
import pvcs.vm.VmTypeManager;
import pvcs.vm.param.VmPrivileges;
import pvcs.vm.services.VmServices;

/**
 * All wiring happens during construction and goes into the application's shared menu bar and
 * toolbar, so each new instance inserts its own full set of items into those shared menus again.
 */
public class VmGuiMenuBar extends VmGuiMenu {

    /**
     * NO_PRIVS is true and HAS_PRIVS is false, matching a disableSet result where true means the
     * items are turned off. A callback returns NO_PRIVS when the user is not logged in or lacks
     * the privilege.
     */
    public static boolean NO_PRIVS = true;
    /**
     * Returned when the selection passes. This includes the shortcuts for a missing access
     * database and for a multi-selection whose entity is a project or folder.
     */
    public static boolean HAS_PRIVS = false;
    
    /**
     * Toolbar images are loaded once, when the class is initialized, as enabled and disabled
     * pairs. initToolBar hands each pair to the matching menu item through setToolBar before
     * placing that item on the toolbar.
     */
    static Bitmap c_toolbar_new_project = ImageCache.getBitmap("tool_new_project.gif");
    static Bitmap c_toolbar_new_project_disabled = ImageCache.getBitmap("tool_new_project_d.gif");
    static Bitmap c_toolbar_add_files = ImageCache.getBitmap("tool_add_files.gif");
    static Bitmap c_toolbar_add_files_disabled = ImageCache.getBitmap("tool_add_files_d.gif");
    static Bitmap c_toolbar_get_revision = ImageCache.getBitmap("tool_get_revision.gif");
    static Bitmap c_toolbar_get_revision_disabled = ImageCache.getBitmap("tool_get_revision_d.gif");
    static Bitmap c_toolbar_checkout = ImageCache.getBitmap("tool_checkout.gif");
    static Bitmap c_toolbar_checkout_disabled = ImageCache.getBitmap("tool_checkout_d.gif");
    static Bitmap c_toolbar_checkin = ImageCache.getBitmap("tool_checkin.gif");
    static Bitmap c_toolbar_checkin_disabled = ImageCache.getBitmap("tool_checkin_d.gif");
    static Bitmap c_toolbar_lock = ImageCache.getBitmap("tool_lock.gif");
    static Bitmap c_toolbar_lock_disabled = ImageCache.getBitmap("tool_lock_d.gif");
    static Bitmap c_toolbar_unlock = ImageCache.getBitmap("tool_unlock.gif");
    static Bitmap c_toolbar_unlock_disabled = ImageCache.getBitmap("tool_unlock_d.gif");
    static Bitmap c_toolbar_assign_label = ImageCache.getBitmap("tool_assign_label.gif");
    static Bitmap c_toolbar_assign_label_disabled = ImageCache.getBitmap("tool_assign_label_d.gif");
    static Bitmap c_toolbar_promote = ImageCache.getBitmap("tool_promote.gif");
    static Bitmap c_toolbar_promote_disabled = ImageCache.getBitmap("tool_promote_d.gif");
	static Bitmap c_toolbar_change_history = ImageCache.getBitmap("tool_change_history.gif");	
	static Bitmap c_toolbar_change_history_disabled = ImageCache.getBitmap("tool_change_history_d.gif");	
	static Bitmap c_toolbar_diff = ImageCache.getBitmap("tool_diff.gif");	
	static Bitmap c_toolbar_diff_disabled = ImageCache.getBitmap("tool_diff_d.gif");	
	static Bitmap c_toolbar_merant_build = ImageCache.getBitmap("tool_merant_build.gif");		 
	static Bitmap c_toolbar_merant_build_disabled = ImageCache.getBitmap("tool_merant_build_d.gif");

    /**
     * The application's shared menu bar. It supplies the menu manager, the built-in File, Edit,
     * View, Actions, Tools and Help submenus, and shared items such as Delete, Copy, Move and Set
     * Working Folder, which this class adds to popups and to its rules.
     */
    protected PvcsMenuBar m_menuBar;
    /**
     * Command target for most leaf items: each is built with this object and a handler name string
     * such as onCheckOut. The menu bar's Delete item is also retargeted to it in createMenuItems.
     */
    protected VmGuiMenuCmds m_menuCmds;
    protected PvcsMenuItemLeaf m_newDomainMenuItem;
    protected PvcsMenuItemLeaf m_newProjectMenuItem;
    protected PvcsMenuItemLeaf m_newFolderMenuItem;
    protected PvcsMenuItemLeaf m_openDomainMenuItem;
    protected PvcsMenuItemLeaf m_closeDomainMenuItem;
    protected PvcsMenuItemLeaf m_addFilesMenuItem;
    protected PvcsMenuItemLeaf m_addArchivesMenuItem;
    protected PvcsMenuItemLeaf m_switchUsersMenuItem;
    protected PvcsMenuItemLeaf m_renameMenuItem;
    protected PvcsMenuItemLeaf m_propertiesMenuItem;
    protected PvcsMenuItemLeaf m_changePasswordMenuItem;
    protected PvcsMenuItemLeaf m_editFileMenuItem;
    protected PvcsMenuItemLeaf m_viewFileMenuItem;
    protected PvcsMenuItemLeaf m_lockMenuItem;
    protected PvcsMenuItemLeaf m_unlockMenuItem;
    protected PvcsMenuItemLeaf m_getRevisionMenuItem;
    protected PvcsMenuItemLeaf m_checkOutMenuItem;
    protected PvcsMenuItemLeaf m_checkInMenuItem;
    protected PvcsSubMenu m_versionLabelSubMenu;
    protected PvcsMenuItemLeaf m_assignVersionLabelMenuItem;
    protected PvcsMenuItemLeaf m_renameVersionLabelMenuItem;
    protected PvcsMenuItemLeaf m_removeVersionLabelMenuItem;
    protected PvcsSubMenu m_promotionGroupSubMenu;
    protected PvcsMenuItemLeaf m_assignPromotionGroupMenuItem;
    protected PvcsMenuItemLeaf m_renamePromotionGroupMenuItem;
    protected PvcsMenuItemLeaf m_removePromotionGroupMenuItem;
    protected PvcsMenuItemLeaf m_promotePromotionGroupMenuItem;
    protected PvcsMenuItemLeaf m_deleteRevisionMenuItem;
    protected PvcsMenuItemLeaf m_mergeMenuItem;
    protected PvcsMenuItemLeaf m_changeHistoryMenuItem;
    protected PvcsMenuItemLeaf m_differencesMenuItem;
    protected PvcsMenuItemLeaf m_configureProjectMenuItem;
    protected PvcsMenuItemLeaf m_configureFileServerMenuItem;
    protected PvcsMenuItemLeaf m_vconfigMenuItem;
    protected PvcsMenuItemLeaf m_archiveAttributesMenuItem;
    protected PvcsMenuItemLeaf m_journalReportMenuItem;
    protected PvcsSubMenu m_securitySubMenu;
    protected PvcsMenuItemLeaf m_usersMenuItem;
    protected PvcsMenuItemLeaf m_groupsMenuItem;
    protected PvcsMenuItemLeaf m_privilegeSetsMenuItem;
    protected PvcsMenuItemLeaf m_showReportMenuItem;
    protected PvcsMenuItemLeaf m_toolbarConfigMenuItem;
    protected PvcsMenuItemLeaf m_deployMenuItem;
    /**
     * Target for the Filter submenu entries and the four MRU checkboxes instead of m_menuCmds. It
     * is itself placed on the toolbar and in the menu set that requires an active project root.
     */
    protected ToolbarSearchMenuItem m_toolbarSearchMenuItem;
    protected PvcsSubMenu m_searchSubMenu;
    protected PvcsMenuItemCheckbox m_searchAllFilesMenuItem;
    protected PvcsMenuItemCheckbox m_searchRecursivelyMenuItem;
    protected PvcsMenuItemLeaf m_searchWildcardMenuItem;
    protected PvcsMenuItemLeaf m_searchLockedByMenuItem;
    protected PvcsMenuItemLeaf m_searchLabelMenuItem;
    protected PvcsMenuItemLeaf m_searchPromoGroupMenuItem;
    protected PvcsMenuItemLeaf m_advancedFilterMenuItem;
    protected PvcsMenuItemCheckbox m_searchLockedByCurrentUserMenuItem;
    /**
     * The four MRU checkboxes are created with empty labels and are registered as always enabled.
     */
    protected PvcsMenuItemCheckbox m_searchMRU1MenuItem;
    protected PvcsMenuItemCheckbox m_searchMRU2MenuItem;
    protected PvcsMenuItemCheckbox m_searchMRU3MenuItem;
    protected PvcsMenuItemCheckbox m_searchMRU4MenuItem;
    protected PvcsMenuItemLeaf m_update53ProjectArchivesMenuItem;
    protected PvcsMenuItemLeaf m_whatsNewMenuItem;
    protected PvcsMenuItemLeaf m_registerNowMenuItem;
    protected PvcsMenuItemLeaf m_aboutMenuItem;
    protected PvcsMenuItem m_trackerLinkSettingsMenuItem;
    protected PvcsMenuItemLeaf m_deploySettingsMenuItem;
    protected PvcsMenuItemLeaf m_merantBuildMenuItem;

    /**
     * Constructor.
     */
    public VmGuiMenuBar() {
        // init reads PvcsApp.getApp().getMenuBar() and App.getBaseApp().getToolBar() directly, so
        // both must already exist when this class is constructed.
        init();
    } // VmGuiMenuBar()

    public static Integer FIXME = new Integer(0);


    public VmGuiMenuCmds getMenuCmds() {
        // Returns the same command object that the m_menuCmds-based items dispatch to, so callers
        // reach the handler instance the menus use.
        return m_menuCmds;
    }


    /**
     * Removes the user-configured tool entries from the tool-button submenu and keeps the first
     * getFixedPartOfToolButtonMenu items. It undoes enableUserTools. With a non-empty fixed part,
     * the separator that enableUserTools inserted at the fixed-part index goes together with the
     * tools after it. With no fixed part, the whole submenu is cleared and disabled, and
     * m_toolsMenuEnabled is cleared so the tools menu set from enableByType turns the submenu off.
     */
    public void discardUserTools() {
        // The fixed part is a count of leading items that belong to the submenu itself; every
        // index at or above it counts as user tool territory.
        int fixedPartOfToolButtonMenu = m_menuBar.getFixedPartOfToolButtonMenu();
        Vector menuItems = m_menuBar.getToolButtonSubMenu().getMenuItems();
        
        if (fixedPartOfToolButtonMenu > 0){  
            // Runs from the end down so the remaining indices stay valid. Example: with 3 fixed
            // items and 7 in total, indices 6, 5, 4 and 3 are removed and indices 0 to 2 remain.
            for (int i = menuItems.size()-1; i >= fixedPartOfToolButtonMenu; i--)
                menuItems.removeElementAt(i);
        } 
        // this means we will need to drop down all elements... including separator...
        else {
            // With no fixed items nothing would remain, so the submenu is disabled before it is
            // emptied. setEnabledState follows setEnabled here, in the same order as in
            // enableUserTools.
            m_menuBar.getToolButtonSubMenu().setEnabled(false);
            m_menuBar.getToolButtonSubMenu().setEnabledState();
            m_toolsMenuEnabled = false;
            menuItems.removeAllElements();
        }
        // Refreshes the submenu from its shortened vector on both paths.
        m_menuBar.getToolButtonSubMenu().updateMenuItems(null);
    }
    
    // this is helpful to know whether user configs turn on or off
    protected boolean m_toolsMenuEnabled = false;
    
    
    /**
     * Prepares the tool-button submenu to receive user tool entries and returns it. The separator
     * goes exactly at the fixed-part index, which is where discardUserTools starts removing, so a
     * later discard removes the separator together with the tools. With no fixed items no
     * separator is inserted, which matches discard's clear-everything path.
     */
    public PvcsSubMenu enableUserTools() {
        int fixedPartOfToolButtonMenu = m_menuBar.getFixedPartOfToolButtonMenu();
        PvcsSubMenu toolButtonSubMenu = m_menuBar.getToolButtonSubMenu();

        if (fixedPartOfToolButtonMenu > 0)
            // insert seperator only when there are elements before
            toolButtonSubMenu.getMenuItems().insertElementAt(new PvcsMenuItemSeparator(), fixedPartOfToolButtonMenu); 
            
        // Enables the submenu and sets m_toolsMenuEnabled, which the tools MenuSet in enableByType
        // returns unchanged as its enableSet result.
        toolButtonSubMenu.setEnabled(true);
        toolButtonSubMenu.setEnabledState();
        m_toolsMenuEnabled = true;
        return toolButtonSubMenu;
    }

    /**
     * Attaches toolbar images to items and inserts those items into the base application's toolbar
     * vector, interleaved with what it already holds. This must run after createMenuItems, because
     * every item inserted here is a field that method assigns.
     */
    protected void initToolBar(){
        PvcsToolBar toolBar = App.getBaseApp().getToolBar();
        int i = 0;
        // Each item gets its enabled and disabled bitmap before it is placed on the toolbar.
        m_newProjectMenuItem.setToolBar(c_toolbar_new_project, c_toolbar_new_project_disabled);
        m_addFilesMenuItem.setToolBar(c_toolbar_add_files, c_toolbar_add_files_disabled );
        m_getRevisionMenuItem.setToolBar(c_toolbar_get_revision, c_toolbar_get_revision_disabled);
        m_checkOutMenuItem.setToolBar(c_toolbar_checkout, c_toolbar_checkout_disabled);
        m_checkInMenuItem.setToolBar(c_toolbar_checkin, c_toolbar_checkin_disabled);
        
        //Adding lock unlock toolbar items
        m_lockMenuItem.setToolBar(c_toolbar_lock, c_toolbar_lock_disabled);
        m_unlockMenuItem.setToolBar(c_toolbar_unlock, c_toolbar_unlock_disabled);
        m_assignVersionLabelMenuItem.setToolBar(c_toolbar_assign_label ,c_toolbar_assign_label_disabled );
        m_promotePromotionGroupMenuItem.setToolBar(c_toolbar_promote, c_toolbar_promote_disabled);
		m_changeHistoryMenuItem.setToolBar(c_toolbar_change_history, c_toolbar_change_history_disabled);
		m_differencesMenuItem.setToolBar(c_toolbar_diff, c_toolbar_diff_disabled);
		m_merantBuildMenuItem.setToolBar(c_toolbar_merant_build, c_toolbar_merant_build_disabled);	

        // Index i tracks the insertion point. New project goes to 0 and add files to 1, which
        // pushes the toolbar's first original item to index 2.
        Vector toolBarMenuItems = toolBar.getToolBarMenuItems();
        toolBarMenuItems.insertElementAt(m_newProjectMenuItem, i++);
        toolBarMenuItems.insertElementAt(m_addFilesMenuItem, i++);
        // skip the item already at this position
        i++;
        // The i++ just above steps over that original item at index 2, so check-in lands at 3 and
        // the original item stays between add files and check-in.
        toolBarMenuItems.insertElementAt(m_checkInMenuItem, i++);
        
        toolBarMenuItems.insertElementAt(new PvcsMenuItemSeparator(), i++);

        // Check out 5, get 6, separator 7, unlock 8, lock 9, separator 10, assign label 11,
        // promote 12, separator 13, history 14 and differences 15 follow in sequence.
        toolBarMenuItems.insertElementAt(m_checkOutMenuItem, i++);
        toolBarMenuItems.insertElementAt(m_getRevisionMenuItem, i++);
        toolBarMenuItems.insertElementAt(new PvcsMenuItemSeparator(), i++);
        
        //Adding lock unlock toolbar items
        toolBarMenuItems.insertElementAt(m_unlockMenuItem, i++);
        toolBarMenuItems.insertElementAt(m_lockMenuItem, i++);
        toolBarMenuItems.insertElementAt(new PvcsMenuItemSeparator(), i++);

        toolBarMenuItems.insertElementAt(m_assignVersionLabelMenuItem, i++);
        
        toolBarMenuItems.insertElementAt(m_promotePromotionGroupMenuItem, i++);
        toolBarMenuItems.insertElementAt(new PvcsMenuItemSeparator(), i++);
		toolBarMenuItems.insertElementAt(m_changeHistoryMenuItem, i++);
		toolBarMenuItems.insertElementAt(m_differencesMenuItem, i++);
        
        // skip the item already at this position
        i++;
        // The second skip leaves the toolbar's second original item at 16, between differences at
        // 15 and build at 17. If the toolbar held fewer than two items beforehand, index 17 would
        // exceed the vector size and insertElementAt would throw ArrayIndexOutOfBoundsException.
        toolBarMenuItems.insertElementAt(m_merantBuildMenuItem, i++);
        toolBarMenuItems.insertElementAt(new PvcsMenuItemSeparator(), i++);  
        toolBarMenuItems.insertElementAt(m_toolbarSearchMenuItem, i++);
        // This final separator is appended after all the remaining original toolbar items rather
        // than at i.
        toolBarMenuItems.addElement(new PvcsMenuItemSeparator());
    }

    
    /**
     * A single helper shared by every MenuSet callback in this class. getMenuSetHelper replaces it
     * when the first selected object changes, and resetMenuSetHelper reloads it in place.
     */
    static MenuSetHelper c_menuSetHelper = null;

	// Methods
	protected void initPopupMenu(
		)
	{
		// Builds one popup menu per node kind and registers it through
		// PvcsPopupMenu.setPopupMenuByType. The key is either a class name or a type id's
		// toIntIdString. The same item objects are listed in several popups, the menu bar and the
		// toolbar, rather than copies of them.
		PvcsPopupMenu pm;
		Vector items;

		// EntityRootNode
		pm = new PvcsPopupMenu();
		// The tree's root node offers only open and create database. Its key is the EntityRootNode
		// class name, while database entities below are keyed by type-id strings.
		PvcsPopupMenu.setPopupMenuByType(pm, EntityRootNode.class.getName());
		// Each new PvcsPopupMenu is followed by reassigning items to that menu's own list. Without
		// the reassignment, the addElement calls that follow would extend the previous popup.
		items = pm.getPopupMenuItems();
		items.addElement(m_openDomainMenuItem);
		items.addElement(m_newDomainMenuItem);
		
		// Root
		pm = new PvcsPopupMenu();
		PvcsPopupMenu.setPopupMenuByType(pm, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
		items = pm.getPopupMenuItems();
		items.addElement(m_closeDomainMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_newProjectMenuItem);
		items.addElement(m_addFilesMenuItem);
		// Set Working Folder, Set Workspace, Delete, Copy and Move come from the shared menu bar
		// rather than being created in this class.
		items.addElement(m_menuBar.getSetWorkingFolderMenuItem());
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_menuBar.getSetWorkspaceMenuItem());
		items.addElement(m_configureProjectMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignVersionLabelMenuItem);
		items.addElement(m_promotePromotionGroupMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_changeHistoryMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_merantBuildMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_renameMenuItem);
		items.addElement(m_propertiesMenuItem);
				
		// Project
		pm = new PvcsPopupMenu();
		PvcsPopupMenu.setPopupMenuByType(pm, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
		items = pm.getPopupMenuItems();
		items.addElement(m_newProjectMenuItem);
		items.addElement(m_addFilesMenuItem);
		items.addElement(m_menuBar.getSetWorkingFolderMenuItem());
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_configureProjectMenuItem);
		// Project popups add the update-project-folder item. On projects, in53DisableSet decides
		// whether that item is usable.
		items.addElement(m_update53ProjectArchivesMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignVersionLabelMenuItem);
		items.addElement(m_promotePromotionGroupMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_changeHistoryMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_merantBuildMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_menuBar.getDeleteMenuItem());
		items.addElement(m_renameMenuItem);
		items.addElement(m_propertiesMenuItem);
		
		// Folder
		pm = new PvcsPopupMenu();
		PvcsPopupMenu.setPopupMenuByType(pm, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
		items = pm.getPopupMenuItems();
		items.addElement(m_addFilesMenuItem);
		items.addElement(m_menuBar.getSetWorkingFolderMenuItem());
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignVersionLabelMenuItem);
		items.addElement(m_promotePromotionGroupMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_changeHistoryMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_menuBar.getDeleteMenuItem());
		items.addElement(m_renameMenuItem);
		items.addElement(m_propertiesMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_merantBuildMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		
		// VersionedItem
		pm = new PvcsPopupMenu();
		PvcsPopupMenu.setPopupMenuByType(pm, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
		items = pm.getPopupMenuItems();
		// Versioned items get view, edit, lock and unlock, and copy and move, which the root,
		// project and folder popups do not list.
		items.addElement(m_viewFileMenuItem);
		items.addElement(m_editFileMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_unlockMenuItem);
		items.addElement(m_lockMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignVersionLabelMenuItem);
		items.addElement(m_promotePromotionGroupMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_changeHistoryMenuItem);	
		items.addElement(m_differencesMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_menuBar.getCopyMenuItem());
		items.addElement(m_menuBar.getMoveMenuItem());
		items.addElement(m_menuBar.getDeleteMenuItem());
		items.addElement(m_propertiesMenuItem);
		
		// RevisionItem
		pm = new PvcsPopupMenu();
		PvcsPopupMenu.setPopupMenuByType(pm, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
		items = pm.getPopupMenuItems();
		items.addElement(m_viewFileMenuItem);
		items.addElement(m_editFileMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_unlockMenuItem);
		items.addElement(m_lockMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignVersionLabelMenuItem);
		items.addElement(m_promotePromotionGroupMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_changeHistoryMenuItem);	
		items.addElement(m_differencesMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_menuBar.getDeleteMenuItem());
		items.addElement(m_propertiesMenuItem);
		
		// VersionLabel
		pm = new PvcsPopupMenu();
		// Version label and promotion group nodes are keyed by the VmGuiVersionLabel and
		// VmGuiPromotionGroup class names, the same keys that enableByType and enableByPrivilege
		// use for their sets.
		PvcsPopupMenu.setPopupMenuByType(pm, VmGuiVersionLabel.class.getName());
		items = pm.getPopupMenuItems();
		items.addElement(m_viewFileMenuItem);
		items.addElement(m_editFileMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_unlockMenuItem);
		items.addElement(m_lockMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignVersionLabelMenuItem);
		// Only this popup lists rename and remove label; the promotion-group popup carries the
		// four promotion items instead.
		items.addElement(m_renameVersionLabelMenuItem);
		items.addElement(m_removeVersionLabelMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_propertiesMenuItem);
		
		// PromotionGroup
		pm = new PvcsPopupMenu();
		PvcsPopupMenu.setPopupMenuByType(pm, VmGuiPromotionGroup.class.getName());
		items = pm.getPopupMenuItems();
		items.addElement(m_viewFileMenuItem);
		items.addElement(m_editFileMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_getRevisionMenuItem);
		items.addElement(m_checkOutMenuItem);
		items.addElement(m_checkInMenuItem);	
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_unlockMenuItem);
		items.addElement(m_lockMenuItem);
		items.addElement(new PvcsMenuItemSeparator());
		items.addElement(m_assignPromotionGroupMenuItem);
		items.addElement(m_renamePromotionGroupMenuItem);
		items.addElement(m_removePromotionGroupMenuItem);
		items.addElement(m_promotePromotionGroupMenuItem);
		items.addElement(new PvcsMenuItemSeparator());	
		items.addElement(m_propertiesMenuItem);
	}

	/**
	 * Creates the menu items and registers their enable rules with the menu manager.
	 */
	protected void createMenuItems()
	{

        //---- Create database items

		m_newDomainMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "CREATE_PROJECT_ROOT_MENUITEM", "Create Project Database..."), "onCreateRoot",
                                                         m_menuCmds);
		// Each leaf takes a localized label from I18n.getStr (this object, a resource key and a
		// fallback text), then a handler name and a target. m_menuCmds and m_menuBar must already
		// be assigned, which init guarantees by setting them before calling this method.
		m_newProjectMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "NEW_PROJECT_MENUITEM", "Create Project..."), "onNewProject",
                                                        m_menuCmds);
		m_newFolderMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "NEW_FOLDER_MENUITEM", "Create Folder..."), "onNewFolder",
                                                       m_menuCmds);

		m_openDomainMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "OPEN_PROJECT_ROOT_MENUITEM", "Open Project Database..."), "onOpenRoot",
                                                          m_menuCmds);
		m_closeDomainMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "CLOSE_PROJECT_ROOT_MENUITEM", "Close Project Database"), "onCloseRoot",
                                                           m_menuCmds);

       // The update-project-folder item is governed by in53DisableSet on projects and by a
       // single-privilege set on UPDATE_PROJECT_FOLDER on folders.
       m_update53ProjectArchivesMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "UPDATE_53PROJECT_ARCHIVES", "Update Project Folder"), "onUpdate53ProjectArchives",
                                                         m_menuCmds);
		//---- Create workfile items
		m_addFilesMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "ADD_FILES_MENUITEM", "Add Workfiles..."), "onAddFiles",
                                                      m_menuCmds );
		m_switchUsersMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "SWITCHUSERS_MENUITEM", "Switch User..."), "onSwitchUsers",
                                                         m_menuCmds);
		m_renameMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "RENAME_MENUITEM", "Rename"), "onRename",
                                                    m_menuCmds);

        m_propertiesMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "PROPERTIES_MENUITEM", "Properties"), "onProperties",
                                                          m_menuCmds);

		//---- Add Edit menu items
		m_changePasswordMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "CHANGE_PASSWORD_MENUITEM", "Change Password..."), "onChangePassword",
                                                      m_menuCmds);
		((PvcsMenuItemLeaf)m_menuBar.getDeleteMenuItem()).setTarget(m_menuCmds);

	    m_viewFileMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "VIEW_FILE_MENUITEM", "View File..."), "onViewFile",
                                                          m_menuCmds);
		m_editFileMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "EDIT_FILE_MENUITEM", "Edit File..."), "onEditFile",
                                                          m_menuCmds);

        //----  Create view menu items
        m_toolbarSearchMenuItem = new ToolbarSearchMenuItem();
 		// The Filter submenu starts empty. init fills it later and inserts it at index 1 of the
 		// View menu.
 		m_searchSubMenu     = new PvcsSubMenu(I18n.getStr(this, "FILTER_SUBMENU", "Filter"), "Search");

		// Filter entries dispatch to m_toolbarSearchMenuItem, which is created just above.
		// Creating these entries earlier would hand them a null target.
		m_searchAllFilesMenuItem = new PvcsMenuItemCheckbox(I18n.getStr(this,
                  "VIEW_SEARCH_ALL_FILES_MENUITEM", "All Files"), "onSearchAllFiles", m_toolbarSearchMenuItem);

        m_searchLockedByCurrentUserMenuItem = new PvcsMenuItemCheckbox(I18n.getStr(
        this, "VIEW_SEARCH_LOCKED_BY_CURRENT_USER_MENUITEM", "Locked by Current User"),
                         "onSearchLockedByCurrentUser", m_toolbarSearchMenuItem);
		m_searchMRU1MenuItem = new PvcsMenuItemCheckbox("", "onSearchMRU1", m_toolbarSearchMenuItem);
		m_searchMRU2MenuItem = new PvcsMenuItemCheckbox("", "onSearchMRU2", m_toolbarSearchMenuItem);
		m_searchMRU3MenuItem = new PvcsMenuItemCheckbox("", "onSearchMRU3", m_toolbarSearchMenuItem);
		m_searchMRU4MenuItem = new PvcsMenuItemCheckbox("", "onSearchMRU4", m_toolbarSearchMenuItem);

		m_searchWildcardMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "VIEW_SEARCH_WILDCARD_MENUITEM", "Wild Card..."),
                                                  "onSearchWildcard", m_toolbarSearchMenuItem);
		m_searchLockedByMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this,
                "VIEW_SEARCH_LOCKED_BY_MENUITEM", "Locked by..."), "onSearchLockedBy", m_toolbarSearchMenuItem);
		m_searchPromoGroupMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "VIEW_SEARCH_PROMO_GROUP_MENUITEM",
                "Promotion Group..."), "onSearchPromoGroup", m_toolbarSearchMenuItem);
		m_advancedFilterMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "ADVANCED_FILTER_MENUITEM", "Advanced Filter..."),
                                                       "onAdvancedFilter", m_toolbarSearchMenuItem);

		m_searchRecursivelyMenuItem = new PvcsMenuItemCheckbox(I18n.getStr(this, "VIEW_SEARCH_RECURSIVE_MENUITEM", "Recursive"),
                                                     "onSearchRecursive", m_toolbarSearchMenuItem);

        //---- Create check out items
		m_getRevisionMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "GET_REVISION_MENUITEM", "Get..."), "onGetRevision",
                                                         m_menuCmds);
		m_checkOutMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "CHECK_OUT_MENUITEM", "Check Out..."), "onCheckOut",
                                                      m_menuCmds);
		m_checkInMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "CHECK_IN_MENUITEM", "Check In..."), "onCheckIn",
                                                     m_menuCmds);
		m_unlockMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "UNLOCK_MENUITEM", "Unlock..."), "onUnlock",
                                                    m_menuCmds);
		m_lockMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "LOCK_MENUITEM", "Lock..."), "onLock",
                                                  m_menuCmds);

        //---- Create VersionLabel items
		m_versionLabelSubMenu = new PvcsSubMenu(I18n.getStr(this, "LABEL_MENUITEM", "Version Label"), "VersionLabel");
		// Label and promotion items carry three texts: the short menu label, a popup text set
		// through setPopupText, and a tooltip.
		m_assignVersionLabelMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "ASSIGN_LABEL_MENUITEM", "Assign..."), "onAssignVersionLabel",
                                                                  m_menuCmds);
        m_assignVersionLabelMenuItem.setPopupText(I18n.getStr(this, "ASSIGN_LABEL_POPUPMENUITEM", "Assign Version Label..."));
		m_assignVersionLabelMenuItem.setToolTipText(I18n.getStr(this, "ASSIGN_LABEL_TOOLTIP", "Assign Version Label..."));

		m_renameVersionLabelMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "RENAME_LABEL_MENUITEM", "Rename..."), "onRenameVersionLabel",
                                                                  m_menuCmds);
        m_renameVersionLabelMenuItem.setPopupText(I18n.getStr(this, "RENAME_LABEL_POPUPMENUITEM", "Rename Version Label..."));
        m_renameVersionLabelMenuItem.setToolTipText(I18n.getStr(this, "RENAME_LABEL_TOOLTIP", "Rename Version Label..."));

   		m_removeVersionLabelMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "REMOVE_LABEL_MENUITEM", "Delete..."), "onRemoveVersionLabel",
                                                      m_menuCmds);
        m_removeVersionLabelMenuItem.setPopupText(I18n.getStr(this, "REMOVE_LABEL_POPUPMENUITEM", "Delete Version Label..."));
        m_removeVersionLabelMenuItem.setToolTipText(I18n.getStr(this, "REMOVE_LABEL_TOOLTIP", "Delete Version Label..."));

        //---- Create PromotionGroup items
		m_promotionGroupSubMenu = new PvcsSubMenu(I18n.getStr(this, "PROMOTION_GROUP_MENUITEM", "Promotion Group"), "PromotionGroup");

		m_assignPromotionGroupMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "ASSIGN_PROMOTION_GROUP_MENUITEM", "Assign..."), "onAssignPromotionGroup",
                                                                  m_menuCmds);
        m_assignPromotionGroupMenuItem.setPopupText(I18n.getStr(this, "ASSIGN_PROMOTION_GROUP_POPUP_MENUITEM", "Assign Promotion Group..."));
        m_assignPromotionGroupMenuItem.setToolTipText(I18n.getStr(this, "ASSIGN_PROMOTION_GROUP_TOOLTIP", "Assign Promotion Group..."));

		m_renamePromotionGroupMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "CHANGE_PROMOTION_GROUP_MENUITEM", "Change..."), "onChangePromotionGroup",
                                                                 m_menuCmds);
        m_renamePromotionGroupMenuItem.setPopupText(I18n.getStr(this, "CHANGE_PROMOTION_GROUP_POPUP_MENUITEM", "Change Promotion Group..."));
		m_renamePromotionGroupMenuItem.setToolTipText(I18n.getStr(this, "CHANGE_PROMOTION_GROUP_TOOLTIP", "Change Promotion Group..."));
		m_removePromotionGroupMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "UNASSIGN_PROMOTION_GROUP_MENUITEM", "Remove..."), "onUnassignPromotionGroup",
                                                      m_menuCmds);

        m_removePromotionGroupMenuItem.setPopupText(I18n.getStr(this, "UNASSIGN_PROMOTION_GROUP_POPUP_MENUITEM", "Remove Promotion Group..."));
		m_removePromotionGroupMenuItem.setToolTipText(I18n.getStr(this, "UNASSIGN_PROMOTION_GROUP_TOOLTIP", "Remove Promotion Group..."));

        m_promotePromotionGroupMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "PROMOTE_PROMOTION_GROUP_MENUITEM", "Promote..."), "onPromotePromotionGroup",
                                                      m_menuCmds);
  		// The promote item gets a popup text but no tooltip of its own here, unlike the other
  		// promotion items.
  		m_promotePromotionGroupMenuItem.setPopupText(I18n.getStr(this, "PROMOTE_PROMOTION_GROUP_POPUP_MENUITEM", "Promote..."));

		 //----- Archive commands menu items
		m_changeHistoryMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "CHANGE_HISTORY_MENUITEM", "Show History..."), "onChangeHistory",
                                                            m_menuCmds);
		m_differencesMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "DIFFERENCE_MENUITEM", "Show Differences..."), "onVDiff",
                                                          m_menuCmds);
		m_mergeMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "MERGE_MENUITEM", "Show Merge..."), "onMerge",
                                                   m_menuCmds);

		m_journalReportMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "JOURNAL_MENUITEM", "Show Journal..."), "onJournal",
                                                           m_menuCmds);
		m_deleteRevisionMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "DELETE_REVISION", "Delete Revision..."), "onDeleteRevision",
                                                           m_menuCmds);

		// The build item also appears on the toolbar, in the root, project and folder popups, and
		// at the end of the Actions menu.
		m_merantBuildMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "BUILD_LABEL_MENUITEM", "Build..."), "onMerantBuild",
									                      m_menuCmds);
		m_merantBuildMenuItem.setPopupText(I18n.getStr(this, "BUILD_LABEL_POPUPMENUITEM", "Build..."));
		m_merantBuildMenuItem.setToolTipText(I18n.getStr(this, "BUILD_LABEL_TOOLTIP", "Build..."));

         //---- SECURITY
		m_securitySubMenu = new PvcsSubMenu(I18n.getStr(this, "SECURITY_MENUITEM", "Security"), "Security");
		m_usersMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "USERS_MENUITEM", "Users..."), "onUsers",
                                                   m_menuCmds);
		m_privilegeSetsMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "PRIVILEGE_SETS_MENUITEM",
                                                               "Privilege Sets..."), "onPrivilegeSets", m_menuCmds);
		m_groupsMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "GROUPS_MENUITEM", "Access List Groups..."), "onGroups",
                                                    m_menuCmds);

        m_showReportMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "SHOW_REPORT_MENUITEM", "Show Report..."), "onShowReport",
                                                     m_menuCmds);

		// The deploy item dispatches to onDeploySelect. A menu set below enables it only for root
		// selections, and enableByPrivilege also requires GET_TIP.
		m_deployMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "DEPLOY_MENUITEM", "Mover"), "onDeploySelect",
                                                      m_menuCmds);

		m_configureProjectMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "CONFIGURE_PROJECT_MENUITEM", "Configure Project..."), "onConfigureProject",
                                                       m_menuCmds);
        m_configureFileServerMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "CONFIGURE_FILE_SERVER_MENUITEM", "File Servers..."), "onConfigureFileServer",
                                                       m_menuCmds);

        m_vconfigMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "VCONFIG_MENUITEM", "Make Secure..."), "onVConfig",
                                                      m_menuCmds);

        m_addArchivesMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "ADD_ARCHIVES_MENUITEM", "Import Archives..."), "onAddArchives",
                                                         m_menuCmds);

        m_archiveAttributesMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "ARCHIVE_ATTRIBUTES_MENUITEM", "Archive Attributes..."), "onArchiveAttributes",
                                                               m_menuCmds);

		m_toolbarConfigMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "ADMIN_TOOLBAR_CONFIG_MENUITEM", "Tool Configuration..."), "onToolbarConfig",
                                                               m_menuCmds);

		// The field is typed as PvcsMenuItem but holds a leaf. The item is enabled by the
		// active-root set and gated on SUPERUSER in enableByPrivilege.
		m_trackerLinkSettingsMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "TRACKERLINKSETTINGS_MENUITEM", "SourceBridge Settings..."), "onTrackerLinkSettings", m_menuCmds);
        
        m_deploySettingsMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "DEPLOYSETTINGS_MENUITEM", "Mover Setup..."), "onDeploySettings", m_menuCmds);

        //---- Set menu manager rules
		PvcsMenuMgr menuManager = m_menuBar.getMenuManager();

		// The filter items, the MRU checkboxes and the file-server item are registered as always
		// enabled, whatever is selected.
		menuManager.addAlwaysEnable( m_searchWildcardMenuItem);
		menuManager.addAlwaysEnable( m_searchLockedByMenuItem);
		menuManager.addAlwaysEnable( m_advancedFilterMenuItem);
		menuManager.addAlwaysEnable( m_searchAllFilesMenuItem);
        menuManager.addAlwaysEnable( m_searchLockedByCurrentUserMenuItem);
		menuManager.addAlwaysEnable( m_searchRecursivelyMenuItem);
		menuManager.addAlwaysEnable( m_searchMRU1MenuItem);
		menuManager.addAlwaysEnable( m_searchMRU2MenuItem);
		menuManager.addAlwaysEnable( m_searchMRU3MenuItem);
		menuManager.addAlwaysEnable( m_searchMRU4MenuItem);
		menuManager.addAlwaysEnable( m_configureFileServerMenuItem);

        // Enable menu items while a project root is active
        MenuSet menuSet;

        // This global set turns on the sort items, toolbar search, Filter submenu and tracker-link
        // item only while PvcsApp reports an active project root. The selection itself is not
        // consulted.
        menuSet = new MenuSet()
        {
			public boolean enableSet(Vector nodes)
			{
				return PvcsApp.getApp().getActiveProjectRoot() != null;
			}

        };
        menuSet.addMenuItem(m_menuBar.getSortSubMenu());
        menuSet.addMenuItem(m_menuBar.getSortNameMenuItem());
        menuSet.addMenuItem(m_menuBar.getSortModifiedMenuItem());
        menuSet.addMenuItem(m_menuBar.getSortLockerMenuItem());
        menuSet.addMenuItem(m_menuBar.getSortCheckOutFolderMenuItem());
        menuSet.addMenuItem(m_toolbarSearchMenuItem);
        menuSet.addMenuItem(m_searchSubMenu);
        menuSet.addMenuItem(m_trackerLinkSettingsMenuItem);
        menuManager.addMenuSet(menuSet);

        // Enable toolbar configuration
        menuSet = new MenuSet()
        {
			// The entity comes from the cached MenuSetHelper for a selected entity, or from the
			// parent entity of a VmGuiChildWrapper; any other first element turns the item off.
			// CHANGE_TOOLBAR must hold for that entity, and an active project root is also
			// required. firstElement throws NoSuchElementException on an empty selection.
			public boolean enableSet(Vector nodes)
			{
			    PvcsEntity entity = null;
				Object node = nodes.firstElement();
                if (node instanceof PvcsEntity)
                {
                    entity = VmGuiMenuBar.getMenuSetHelper(nodes).getEntity();
                }else if(node instanceof VmGuiChildWrapper){
                    entity = ((VmGuiChildWrapper)node).getParentEntity();
                }else{
                  return false;
                }
                if (!PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_TOOLBAR))
                {
                  return false;
                }
				return PvcsApp.getApp().getActiveProjectRoot() != null;
			}
        };
        menuSet.addMenuItem(m_toolbarConfigMenuItem);
        menuManager.addMenuSet(menuSet);

         // Enable Mover if the user selects the Root
         menuSet = new MenuSet()
         {
            // Enables the deploy item only when the selected entity, or a child wrapper's parent
            // entity, is a ROOT_TYPEID entity.
            public boolean enableSet(Vector nodes)
            {
               PvcsEntity entity = null;
               Object node = nodes.firstElement();
               if (node instanceof PvcsEntity)
               {
                  entity = VmGuiMenuBar.getMenuSetHelper(nodes).getEntity();
               } else if (node instanceof VmGuiChildWrapper)
               {
                  entity = ((VmGuiChildWrapper) node).getParentEntity();
               } else
               {
                  return false;
               }
               if (entity.isA(PvcsTypeManager.ROOT_TYPEID))
               {
                  return true;
               }
               return false;
            }
         };
         menuSet.addMenuItem(m_deployMenuItem);
         menuManager.addMenuSet(menuSet);
         

		  // Enable Mover Setup (DeploySettings) if the user selects the Root
         menuSet = new MenuSet()
         {
            // Applies the same root-only test as the deploy set above, this time to the deploy
            // settings item.
            public boolean enableSet(Vector nodes)
            {
               PvcsEntity entity = null;
               Object node = nodes.firstElement();
               if (node instanceof PvcsEntity)
               {
                  entity = VmGuiMenuBar.getMenuSetHelper(nodes).getEntity();
               } else if (node instanceof VmGuiChildWrapper)
               {
                  entity = ((VmGuiChildWrapper) node).getParentEntity();
               } else
               {
                  return false;
               }
               if (entity.isA(PvcsTypeManager.ROOT_TYPEID))
               {
                  return true;
               }
               return false;
            }
         };
         menuSet.addMenuItem(m_deploySettingsMenuItem);
         menuManager.addMenuSet(menuSet);

        // Enable single selection
		menuManager.addSingleSelection(m_addFilesMenuItem);
		// These items get the manager's single-selection rule for every type. Properties, rename,
		// differences and merge instead get it per type below, only for roots, projects and
		// folders.
		menuManager.addSingleSelection(m_configureProjectMenuItem);
		menuManager.addSingleSelection(m_securitySubMenu);
		menuManager.addSingleSelection(m_vconfigMenuItem);
		menuManager.addSingleSelection(m_addArchivesMenuItem);
		menuManager.addSingleSelection(m_switchUsersMenuItem);
		menuManager.addSingleSelection(m_changePasswordMenuItem);
		menuManager.addSingleSelection(m_newProjectMenuItem);
		menuManager.addSingleSelection(m_newFolderMenuItem);
		menuManager.addSingleSelection(m_update53ProjectArchivesMenuItem);
		menuManager.addSingleSelection(m_deleteRevisionMenuItem);
		menuManager.addSingleSelection(m_editFileMenuItem);
		menuManager.addSingleSelection(m_viewFileMenuItem);

		// The item is registered once per type id, so this rule covers roots, projects and folders
		// but not versioned items or revisions.
		menuManager.addSingleSelectionByType( m_propertiesMenuItem, PvcsTypeManager.ROOT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_propertiesMenuItem, PvcsTypeManager.PROJECT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_propertiesMenuItem, PvcsTypeManager.FOLDER_TYPEID.toIntIdString() );

		menuManager.addSingleSelectionByType( m_renameMenuItem, PvcsTypeManager.ROOT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_renameMenuItem, PvcsTypeManager.PROJECT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_renameMenuItem, PvcsTypeManager.FOLDER_TYPEID.toIntIdString() );

 		menuManager.addSingleSelectionByType( m_differencesMenuItem, PvcsTypeManager.ROOT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_differencesMenuItem, PvcsTypeManager.PROJECT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_differencesMenuItem, PvcsTypeManager.FOLDER_TYPEID.toIntIdString() );

 		menuManager.addSingleSelectionByType( m_mergeMenuItem, PvcsTypeManager.ROOT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_mergeMenuItem, PvcsTypeManager.PROJECT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_mergeMenuItem, PvcsTypeManager.FOLDER_TYPEID.toIntIdString() );

 		// Install properties key
		m_propertiesMenuItem.setShortcut( new MenuShortcut( KeyEvent.VK_ENTER ) );

		// Shortcuts are built from plain KeyEvent codes. Properties uses Enter; the others use a
		// letter matching their command.
		m_newProjectMenuItem.setShortcut( new MenuShortcut( KeyEvent.VK_P) );
		m_addFilesMenuItem.setShortcut( new MenuShortcut( KeyEvent.VK_F) );

		m_getRevisionMenuItem.setShortcut( new MenuShortcut( KeyEvent.VK_G ) );
		m_checkOutMenuItem.setShortcut( new MenuShortcut( KeyEvent.VK_O ) );
		m_checkInMenuItem.setShortcut( new MenuShortcut( KeyEvent.VK_I ) );

		m_changeHistoryMenuItem.setShortcut( new MenuShortcut( KeyEvent.VK_H ) );
		m_differencesMenuItem.setShortcut( new MenuShortcut( KeyEvent.VK_D ) );
		m_mergeMenuItem.setShortcut( new MenuShortcut( KeyEvent.VK_M ) );
		m_journalReportMenuItem.setShortcut( new MenuShortcut( KeyEvent.VK_J ) );

	    // Help menu items
        m_whatsNewMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "WHATS_NEW_MENUITEM", "What's New"), "onWhatsNew",
                                                      m_menuCmds);
        // All three help items are always enabled.
        menuManager.addAlwaysEnable(m_whatsNewMenuItem);

        m_registerNowMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "REGISTER_NOW_MENUITEM", "Register Now"), "onRegisterNow",
                                                      m_menuCmds);
        menuManager.addAlwaysEnable(m_registerNowMenuItem);

		m_aboutMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "ABOUT_MENUITEM", "About ChangeMan Version Manager"), "onAbout",
                                                      m_menuCmds);
        menuManager.addAlwaysEnable(m_aboutMenuItem);

	}

 	/**
	 * Enable the open, create domain menu item
	 */
	protected void enableOpenCreateProjectDatabase()
	{
		// Makes create and open database always enabled, then forces a selection change so the
		// manager re-evaluates. init does not call this method, so no always-enable rule from this
		// class covers those two items until it runs.
		PvcsMenuMgr menuManager = m_menuBar.getMenuManager();
		
		menuManager.addAlwaysEnable( m_newDomainMenuItem );
		menuManager.addAlwaysEnable( m_openDomainMenuItem );
		
		// update the menu and toolbar state 
		m_menuBar.forceSelectionChange();
	}

	
	/*
	 * Create the menu items and insert them into the application's menus
	 */
	protected void init(){

		// The order matters. createMenuItems needs m_menuCmds as the item target and reads the
		// menu manager and Delete item from m_menuBar. The popup, toolbar and rule steps then use
		// the fields that createMenuItems assigns.
		m_menuCmds = new VmGuiMenuCmds();
		m_menuBar = PvcsApp.getApp().getMenuBar();
		createMenuItems();
		initPopupMenu();
		initToolBar();
		
		// Type rules are registered first, then privilege rules. Both only register menu sets,
		// which run on later selection changes.
		enableByType();
		enableByPrivilege();

		int subMenuItemIndex = 0;
		// File menu, insert items
		Vector subMenuItemVec = m_menuBar.getFileSubMenu().getMenuItems();
		
		// File menu trace: open at 0, close at 1, separator at 2, new project at 3, new folder at
		// 4, add workfiles at 5. The update item uses ++insertIndex, so it lands at 7, after the
		// File menu's first original item, which now sits at 6.
		int insertIndex = 0;
		subMenuItemVec.insertElementAt( m_openDomainMenuItem, insertIndex++ );
		subMenuItemVec.insertElementAt( m_closeDomainMenuItem, insertIndex++ );
		subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), insertIndex++ );
		subMenuItemVec.insertElementAt( m_newProjectMenuItem, insertIndex++ );
		subMenuItemVec.insertElementAt( m_newFolderMenuItem, insertIndex++ );
		subMenuItemVec.insertElementAt( m_addFilesMenuItem, insertIndex++ );
		subMenuItemVec.insertElementAt( m_update53ProjectArchivesMenuItem, ++insertIndex );
		// the following menu items are in the default file sub menu 
		subMenuItemIndex = m_menuBar.getFileSubMenu().findMenuItemIndex( "onDelete" );
		subMenuItemVec.insertElementAt( m_renameMenuItem, subMenuItemIndex + 1 );
		subMenuItemVec.insertElementAt( m_propertiesMenuItem, subMenuItemIndex + 2 );
		subMenuItemVec.insertElementAt( m_switchUsersMenuItem, subMenuItemIndex + 6 );
		subMenuItemVec.insertElementAt( m_changePasswordMenuItem, subMenuItemIndex + 7 );

		// Edit menu, insert items
		subMenuItemIndex = 0;
		subMenuItemVec = m_menuBar.getEditSubMenu().getMenuItems();
	    // View, edit and a separator go to the top of the Edit menu, in that order.
	    subMenuItemVec.insertElementAt( m_viewFileMenuItem, subMenuItemIndex++ );
	    subMenuItemVec.insertElementAt( m_editFileMenuItem, subMenuItemIndex++ );
	    subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++ );
		
		
  	    // View menu, insert items
	    subMenuItemIndex = 1;
 	    // The Filter submenu goes at index 1, after the View menu's first original item.
 	    subMenuItemVec = m_menuBar.getViewSubMenu().getMenuItems();
 	    subMenuItemVec.insertElementAt( m_searchSubMenu, subMenuItemIndex++ );
	    Vector searchSubMenuItemVec = m_searchSubMenu.getMenuItems();
	    searchSubMenuItemVec.addElement( m_searchAllFilesMenuItem );
	    searchSubMenuItemVec.addElement( m_searchLockedByCurrentUserMenuItem );
	    searchSubMenuItemVec.addElement( new PvcsMenuItemSeparator() );
	    searchSubMenuItemVec.addElement( m_searchWildcardMenuItem );
 	    searchSubMenuItemVec.addElement( m_searchLockedByMenuItem );
 	    searchSubMenuItemVec.addElement( m_advancedFilterMenuItem );
	    searchSubMenuItemVec.addElement( new PvcsMenuItemSeparator() );
	    searchSubMenuItemVec.addElement( m_searchRecursivelyMenuItem );
	    // All Files starts checked.
	    m_searchAllFilesMenuItem.setState( true );
		
		
		// Actions menu, insert items
		subMenuItemIndex = 0;
		// Actions menu trace: get 0, check out 1, check in 2, separator 3, unlock 4, lock 5,
		// separator 6, label submenu 7, promotion submenu 8. History and the rest follow from 9,
		// because subMenuItemIndex keeps counting across both submenus.
		subMenuItemVec = m_menuBar.getActionsSubMenu().getMenuItems();
		
		subMenuItemVec.insertElementAt( m_getRevisionMenuItem, subMenuItemIndex++);
		subMenuItemVec.insertElementAt( m_checkOutMenuItem, subMenuItemIndex++);
		subMenuItemVec.insertElementAt( m_checkInMenuItem, subMenuItemIndex++);
		subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++);
		subMenuItemVec.insertElementAt( m_unlockMenuItem, subMenuItemIndex++);
		subMenuItemVec.insertElementAt( m_lockMenuItem, subMenuItemIndex++);
		subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++);
		
		// Version label sub menu
		subMenuItemVec.insertElementAt( m_versionLabelSubMenu, subMenuItemIndex++ );
		// subMenuItemVec is repointed at the label submenu to fill it, so it must be set back to
		// the Actions vector before the next insertion.
		subMenuItemVec = m_versionLabelSubMenu.getMenuItems();
		subMenuItemVec.addElement( m_assignVersionLabelMenuItem );
		subMenuItemVec.addElement( m_renameVersionLabelMenuItem );
		subMenuItemVec.addElement( m_removeVersionLabelMenuItem );
			
		// Promotion group sub menu
		subMenuItemVec = m_menuBar.getActionsSubMenu().getMenuItems();
		subMenuItemVec.insertElementAt( m_promotionGroupSubMenu, subMenuItemIndex++ );
		subMenuItemVec = m_promotionGroupSubMenu.getMenuItems();
		subMenuItemVec.addElement( m_assignPromotionGroupMenuItem );
		subMenuItemVec.addElement( m_renamePromotionGroupMenuItem );
		subMenuItemVec.addElement( m_removePromotionGroupMenuItem );
		subMenuItemVec.addElement( m_promotePromotionGroupMenuItem );
           
		// Restored again after the promotion submenu is filled, so the separator and history go
		// into Actions.
		subMenuItemVec = m_menuBar.getActionsSubMenu().getMenuItems();
		
        subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++);

		subMenuItemVec.insertElementAt( m_changeHistoryMenuItem, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( m_differencesMenuItem, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( m_mergeMenuItem, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( m_journalReportMenuItem, subMenuItemIndex++ );
		
        subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++);

		subMenuItemVec.insertElementAt( m_deleteRevisionMenuItem, subMenuItemIndex++ );
		
        subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++);
        
		subMenuItemVec.insertElementAt( m_merantBuildMenuItem, subMenuItemIndex++ );

		
	    // Tools menu, insert items
		subMenuItemIndex = 0;
		// Tools menu trace: create database 0, separator 1, configure project 2, file servers 3,
		// security submenu 4, deploy 5, make secure 6. The security submenu's list is filled
		// through its vector after the submenu is inserted.
		subMenuItemVec = m_menuBar.getToolsSubMenu().getMenuItems();
		subMenuItemVec.insertElementAt( m_newDomainMenuItem, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( m_configureProjectMenuItem, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( m_configureFileServerMenuItem, subMenuItemIndex++ );
	    subMenuItemVec.insertElementAt( m_securitySubMenu, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( m_deployMenuItem, subMenuItemIndex++ );
	    subMenuItemVec.insertElementAt( m_vconfigMenuItem, subMenuItemIndex++ );
	    Vector securitySubMenuItemVec = m_securitySubMenu.getMenuItems();
	    securitySubMenuItemVec.addElement( m_usersMenuItem );
	    securitySubMenuItemVec.addElement( m_privilegeSetsMenuItem );
	    securitySubMenuItemVec.addElement( m_groupsMenuItem );
	    securitySubMenuItemVec.addElement( new PvcsMenuItemSeparator() );
	    securitySubMenuItemVec.addElement( m_showReportMenuItem );
		// The index continues at 7, because filling the security submenu did not touch
		// subMenuItemIndex.
		subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( m_addArchivesMenuItem, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( m_archiveAttributesMenuItem, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++ );
	    subMenuItemVec.insertElementAt( m_toolbarConfigMenuItem, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++ );
        subMenuItemVec.insertElementAt( m_trackerLinkSettingsMenuItem, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++);
        subMenuItemVec.insertElementAt( m_deploySettingsMenuItem, subMenuItemIndex++ );

	    // Help menu, insert items
 	    subMenuItemIndex = 1;
 	    // What's new goes to index 1 only when Marketing.isWhatsNewMenuDisabled is false.
 	    // Register, a separator and About are appended at the end in every case.
 	    subMenuItemVec = m_menuBar.getHelpSubMenu().getMenuItems();
 	    if ( !Marketing.isWhatsNewMenuDisabled() )
 	    	subMenuItemVec.insertElementAt( m_whatsNewMenuItem, subMenuItemIndex++ );
 	    subMenuItemVec.addElement( m_registerNowMenuItem );
 	    subMenuItemVec.addElement( new PvcsMenuItemSeparator() );
 	    subMenuItemVec.addElement( m_aboutMenuItem );
	}
    
    protected void initNewSubMenu(){}

  /**
   * Enables its item when the type of the first selected object accepts m_typeId as a child
   * through checkChildType. A selected PvcsEntity is used directly; anything else is cast to
   * VmGuiEntityWrapper and unwrapped. Instances are registered only for project selections, for
   * new project and new folder.
   */
  class NewEntityMenuSet extends MenuSet
  {
    PvcsTypeId m_typeId;

    NewEntityMenuSet(PvcsMenuItem item, PvcsTypeId typeId)
    {
      addMenuItem(item);
      m_typeId = typeId;
    }

    public boolean enableSet(Vector e)
    {
      Object o = e.firstElement();
      // A null first element disables the item before any type lookup.
      if (o == null) {
        return false;
      }
      PvcsType pt = null;
      if (o instanceof PvcsEntity) {
        pt = ((PvcsEntity)o).getType();
      }
      else {
        pt = ((VmGuiEntityWrapper)o).getEntity().getType();
      }

      // Example: for a selected project with FOLDER_TYPEID, this is true only if the project's
      // type lists folders among its allowed children.
      return pt.checkChildType(m_typeId);
    }
  }

  /**
   * Registers selection-driven enable rules. Most are keyed by a type id string or a GUI class
   * name, so the manager consults them only for that kind of node. One set object can be
   * registered under several keys, as promoGroupSet and loginSwitchSet are. The sets read the
   * static MenuSetHelper, PrivilegeHelper, and global state such as the promotion model and
   * m_toolsMenuEnabled.
   */
  protected void enableByType()
  {
    PvcsMenuMgr mm = m_menuBar.getMenuManager();

    // Registered without a type, so the tool-button submenu follows m_toolsMenuEnabled whatever is
    // selected.
    MenuSet toolsMenu = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        return m_toolsMenuEnabled;
      }
    };
    toolsMenu.addMenuItem(m_menuBar.getToolButtonSubMenu());
    mm.addMenuSet(toolsMenu);

    // Both sets are registered only for PROJECT_TYPEID below.
    NewEntityMenuSet newFolderSet = new NewEntityMenuSet(m_newFolderMenuItem, PvcsTypeManager.FOLDER_TYPEID);
    NewEntityMenuSet newProjectSet = new NewEntityMenuSet(m_newProjectMenuItem, PvcsTypeManager.PROJECT_TYPEID);

    // Depends only on VmGuiPromotionModelReader.isPromotionModelActive, not on the selection. It
    // is registered for roots, projects, folders and versioned items.
    MenuSet promoGroupSet = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        return VmGuiPromotionModelReader.isPromotionModelActive();
      }
    };
    promoGroupSet.addMenuItem(m_promotionGroupSubMenu);
    promoGroupSet.addMenuItem(m_assignPromotionGroupMenuItem);
    promoGroupSet.addMenuItem(m_renamePromotionGroupMenuItem);
    promoGroupSet.addMenuItem(m_removePromotionGroupMenuItem);
    promoGroupSet.addMenuItem(m_promotePromotionGroupMenuItem);
    promoGroupSet.addMenuItem(m_searchPromoGroupMenuItem);

    // update 5.3 project archives: only for 5.3 roots
    MenuSet in53DisableSet = new MenuSet()
    {
      // Disables the update item when the user is not logged in. It also disables it when the
      // selection lies in a root for which isIn53Root holds and the entity lacks
      // UPDATE_PROJECT_FOLDER.
      public boolean disableSet(Vector entityV)
      {
        if (!PrivilegeHelper.isLoggedIn(entityV)) {
          return true;
        }
        MenuSetHelper msh = VmGuiMenuBar.getMenuSetHelper(entityV);
        // in 5.3 root and don't have privileges
        if (msh.isIn53Root() && !PrivilegeHelper.hasPrivilege(msh.getEntity(), VmPrivileges.UPDATE_PROJECT_FOLDER)) {
          return true;
        }
        return false;
      }

      public boolean enableSet(Vector entityV)
      {
        // The enable half turns the update item on only inside such a root. Outside one, the item
        // is never enabled by this set.
        return VmGuiMenuBar.getMenuSetHelper(entityV).isIn53Root();
      }
    };
    in53DisableSet.addMenuItem(m_update53ProjectArchivesMenuItem);

    MenuSet not53EnableSet = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        // not53EnableSet and non53Set apply the same test; the first is registered for roots and
        // the second for projects, each with its own items.
        return (!VmGuiMenuBar.getMenuSetHelper(e).isIn53Root());
      }
    };
    not53EnableSet.addMenuItem(m_renameMenuItem);
    not53EnableSet.addMenuItem(m_newProjectMenuItem);
    not53EnableSet.addMenuItem(m_addFilesMenuItem);
    not53EnableSet.addMenuItem(m_addArchivesMenuItem);
    not53EnableSet.addMenuItem(m_menuBar.getSetWorkingFolderMenuItem());

    MenuSet non53Set = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        return (!VmGuiMenuBar.getMenuSetHelper(e).isIn53Root());
      }
    };
    non53Set.addMenuItem(m_menuBar.getDeleteMenuItem());
    non53Set.addMenuItem(m_renameMenuItem);
    non53Set.addMenuItem(m_menuBar.getMoveMenuItem());

    MenuSet movableEntityEnableSet = new MenuSet() // move/delete
    {
      public boolean enableSet(Vector e)
      {
        // Move and delete need an entity with a parent. Inside an isIn53Root root, an entity whose
        // parent is a project is excluded as well.
        MenuSetHelper msh = VmGuiMenuBar.getMenuSetHelper(e);
        PvcsEntity entity = msh.getEntity();
        if (entity == null) {
          return false;
        }
        PvcsEntity parent = entity.getParent();
        if (parent == null) {
          return false;
        }
        // Example: a file directly under a project in such a root keeps both move and delete off,
        // while one under a folder passes.
        if (msh.isIn53Root() && parent.isA(PvcsTypeManager.PROJECT_TYPEID)) {
          return false;
        }
        return true;
      }
    };
    movableEntityEnableSet.addMenuItem(m_menuBar.getMoveMenuItem());
    movableEntityEnableSet.addMenuItem(m_menuBar.getDeleteMenuItem());

    MenuSet configSet = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        // Configure project requires a root outside isIn53Root and MenuSetHelper.hasConfig to be
        // true.
        MenuSetHelper msh = VmGuiMenuBar.getMenuSetHelper(e);
        if (msh.isIn53Root()) {
          return false;
        }
        return msh.hasConfig();
      }
    };
    configSet.addMenuItem(m_configureProjectMenuItem);

    MenuSet securitySet = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        // Security items are off for entities inside an isIn53Root root and for anything other
        // than a VM root or VM project.
        Object po = null;
        Object o = e.firstElement();
        if (o instanceof PvcsEntity) {
          po = (PvcsEntity)o;
        }
        else {
          po = ((PvcsEntityWrapper)o).getEntity();
        }
        if (po != null && PvcsApp.isIn53Root((PvcsEntity)po)) // don't enable for entities in a 5.3 root
        {
          return false;
        }
        VmProject vp = null;
        boolean enableFlag = false;
        // isA is given the VM root and VM project attribute ids here, while the registration below
        // uses type ids.
        if(po != null && (((PvcsEntity)po).isA(VmTypeManager.VM_ROOT_ATTRID) || ((PvcsEntity)po).isA(VmTypeManager.VM_PROJECT_ATTRID))){
            vp = VmTypeManager.getVmProject((PvcsEntity)po);
            try{
                if(((PvcsEntity)po).isA(VmTypeManager.VM_ROOT_ATTRID)){
                    // A root asks hasAccessDb(false) and a project asks hasAccessDb(true). A
                    // PvcsException from either call leaves the items off.
                    enableFlag = vp.hasAccessDb(false);
                }else{
                    enableFlag = vp.hasAccessDb(true);
                }
            }catch(PvcsException e1){
                enableFlag = false;
            }
        }
        return enableFlag;
      }
    };
    securitySet.addMenuItem(m_securitySubMenu);
    securitySet.addMenuItem(m_usersMenuItem);
    securitySet.addMenuItem(m_privilegeSetsMenuItem);
    securitySet.addMenuItem(m_groupsMenuItem);
    securitySet.addMenuItem(m_showReportMenuItem);
    securitySet.addMenuItem(m_changePasswordMenuItem);

    MenuSet loginSwitchSet = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        // Switch user is offered only when the owning project's login source is VLOGIN or LDAP.
        // getLoginSource returns null on any failure, which disables the item.
        String loginSource = getLoginSource(e);
        return loginSource != null && (loginSource.equals("VLOGIN") || loginSource.equals("LDAP"));
      }
    };
    loginSwitchSet.addMenuItem(m_switchUsersMenuItem);

    MenuSet vconfigSet = new MenuSet()
    {
      public boolean enableSet(Vector e)
      {
        // Make secure is limited to VM roots that have a configuration and are outside isIn53Root
        // roots.
        MenuSetHelper msh = VmGuiMenuBar.getMenuSetHelper(e);
        if (msh.isIn53Root()) {
          return false;
        }
        if (msh.getEntity() != null && msh.getEntity().isA(VmTypeManager.VM_ROOT_ATTRID)) {
          return msh.hasConfig();
        }
        return false;
      }
    };
    vconfigSet.addMenuItem(m_vconfigMenuItem);

    // A MenuSetEnable groups the items tied to one selected type. The same pattern follows for
    // projects, folders, versioned items, revisions, branches, labels and promotion groups, each
    // under its own key.
    MenuSet rootMenuSet = new MenuSetEnable();
    rootMenuSet.addMenuItem(m_closeDomainMenuItem);
    rootMenuSet.addMenuItem(m_getRevisionMenuItem);
    rootMenuSet.addMenuItem(m_checkOutMenuItem);
    rootMenuSet.addMenuItem(m_checkInMenuItem);
    rootMenuSet.addMenuItem(m_getRevisionMenuItem);
    rootMenuSet.addMenuItem(m_checkOutMenuItem);
    rootMenuSet.addMenuItem(m_checkInMenuItem);
    rootMenuSet.addMenuItem(m_lockMenuItem);
    rootMenuSet.addMenuItem(m_unlockMenuItem);
    rootMenuSet.addMenuItem(m_versionLabelSubMenu);
    rootMenuSet.addMenuItem(m_assignVersionLabelMenuItem);
    rootMenuSet.addMenuItem(m_renameVersionLabelMenuItem);
    rootMenuSet.addMenuItem(m_removeVersionLabelMenuItem);
    rootMenuSet.addMenuItem(m_changeHistoryMenuItem);
    rootMenuSet.addMenuItem(m_differencesMenuItem);
    rootMenuSet.addMenuItem(m_mergeMenuItem);
    rootMenuSet.addMenuItem(m_propertiesMenuItem);
    rootMenuSet.addMenuItem(m_archiveAttributesMenuItem);
    rootMenuSet.addMenuItem(m_merantBuildMenuItem);
    rootMenuSet.addMenuItem(m_journalReportMenuItem);
    rootMenuSet.addMenuItem(m_menuBar.getCopyMenuItem());

    // Root selections combine seven sets. configSet, securitySet and loginSwitchSet are also
    // registered for projects, and vconfigSet for roots only.
    mm.addMenuSetByType(rootMenuSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    mm.addMenuSetByType(not53EnableSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    mm.addMenuSetByType(promoGroupSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    mm.addMenuSetByType(configSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    mm.addMenuSetByType(securitySet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    mm.addMenuSetByType(loginSwitchSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    mm.addMenuSetByType(vconfigSet, PvcsTypeManager.ROOT_TYPEID.toIntIdString());

    MenuSet projectMenuSet = new MenuSetEnable();
    projectMenuSet.addMenuItem(m_closeDomainMenuItem);
    projectMenuSet.addMenuItem(m_addFilesMenuItem);
    projectMenuSet.addMenuItem(m_addArchivesMenuItem);
    projectMenuSet.addMenuItem(m_menuBar.getSetWorkingFolderMenuItem());
    projectMenuSet.addMenuItem(m_menuBar.getCopyMenuItem());
    projectMenuSet.addMenuItem(m_getRevisionMenuItem);
    projectMenuSet.addMenuItem(m_checkOutMenuItem);
    projectMenuSet.addMenuItem(m_checkInMenuItem);
    projectMenuSet.addMenuItem(m_lockMenuItem);
    projectMenuSet.addMenuItem(m_unlockMenuItem);
    projectMenuSet.addMenuItem(m_versionLabelSubMenu);
    projectMenuSet.addMenuItem(m_assignVersionLabelMenuItem);
    projectMenuSet.addMenuItem(m_renameVersionLabelMenuItem);
    projectMenuSet.addMenuItem(m_removeVersionLabelMenuItem);
    projectMenuSet.addMenuItem(m_changeHistoryMenuItem);
    projectMenuSet.addMenuItem(m_differencesMenuItem);
    projectMenuSet.addMenuItem(m_mergeMenuItem);
    projectMenuSet.addMenuItem(m_propertiesMenuItem);
    projectMenuSet.addMenuItem(m_archiveAttributesMenuItem);
    projectMenuSet.addMenuItem(m_merantBuildMenuItem);
    projectMenuSet.addMenuItem(m_journalReportMenuItem);
    mm.addMenuSetByType(projectMenuSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    // These are the only registrations of newProjectSet and newFolderSet, so their child-type test
    // runs only when a project is selected.
    mm.addMenuSetByType(newProjectSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(newFolderSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(in53DisableSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(non53Set, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(promoGroupSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(configSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(securitySet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    mm.addMenuSetByType(loginSwitchSet, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());

    // Folders list delete, rename and move directly, without a set that tests isIn53Root.
    MenuSet folderMenuSet = new MenuSetEnable();
    folderMenuSet.addMenuItem(m_closeDomainMenuItem);
    folderMenuSet.addMenuItem(m_menuBar.getDeleteMenuItem());
    folderMenuSet.addMenuItem(m_renameMenuItem);
    folderMenuSet.addMenuItem(m_addFilesMenuItem);
    folderMenuSet.addMenuItem(m_addArchivesMenuItem);
    folderMenuSet.addMenuItem(m_menuBar.getSetWorkingFolderMenuItem());
    folderMenuSet.addMenuItem(m_menuBar.getCopyMenuItem());
    folderMenuSet.addMenuItem(m_menuBar.getMoveMenuItem());
    folderMenuSet.addMenuItem(m_lockMenuItem);
    folderMenuSet.addMenuItem(m_unlockMenuItem);
    folderMenuSet.addMenuItem(m_getRevisionMenuItem);
    folderMenuSet.addMenuItem(m_checkOutMenuItem);
    folderMenuSet.addMenuItem(m_checkInMenuItem);
    folderMenuSet.addMenuItem(m_versionLabelSubMenu);
    folderMenuSet.addMenuItem(m_assignVersionLabelMenuItem);
    folderMenuSet.addMenuItem(m_merantBuildMenuItem);
    folderMenuSet.addMenuItem(m_renameVersionLabelMenuItem);
    folderMenuSet.addMenuItem(m_removeVersionLabelMenuItem);
    folderMenuSet.addMenuItem(m_changeHistoryMenuItem);
    folderMenuSet.addMenuItem(m_differencesMenuItem);
    folderMenuSet.addMenuItem(m_mergeMenuItem);
    folderMenuSet.addMenuItem(m_propertiesMenuItem);
    folderMenuSet.addMenuItem(m_archiveAttributesMenuItem);
    folderMenuSet.addMenuItem(m_journalReportMenuItem);
    mm.addMenuSetByType(folderMenuSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    mm.addMenuSetByType(promoGroupSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    mm.addMenuSetByType(loginSwitchSet, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());

    MenuSet versionEditItemSet = new MenuSetEnable();
    versionEditItemSet.addMenuItem(m_closeDomainMenuItem);
    versionEditItemSet.addMenuItem(m_menuBar.getSetWorkingFolderMenuItem());
    versionEditItemSet.addMenuItem(m_menuBar.getCopyMenuItem());
    versionEditItemSet.addMenuItem(m_viewFileMenuItem);
    versionEditItemSet.addMenuItem(m_addFilesMenuItem);
    versionEditItemSet.addMenuItem(m_editFileMenuItem);
    versionEditItemSet.addMenuItem(m_lockMenuItem);
    versionEditItemSet.addMenuItem(m_unlockMenuItem);
    versionEditItemSet.addMenuItem(m_getRevisionMenuItem);
    versionEditItemSet.addMenuItem(m_checkOutMenuItem);
    versionEditItemSet.addMenuItem(m_checkInMenuItem);
    versionEditItemSet.addMenuItem(m_versionLabelSubMenu);
    versionEditItemSet.addMenuItem(m_assignVersionLabelMenuItem); // move/delete added below
    versionEditItemSet.addMenuItem(m_renameVersionLabelMenuItem);
    versionEditItemSet.addMenuItem(m_removeVersionLabelMenuItem);
    versionEditItemSet.addMenuItem(m_changeHistoryMenuItem);
    versionEditItemSet.addMenuItem(m_differencesMenuItem);
    versionEditItemSet.addMenuItem(m_mergeMenuItem);
    versionEditItemSet.addMenuItem(m_propertiesMenuItem);
    versionEditItemSet.addMenuItem(m_deleteRevisionMenuItem);
    versionEditItemSet.addMenuItem(m_archiveAttributesMenuItem);
    versionEditItemSet.addMenuItem(m_journalReportMenuItem);
    // Move and delete for versioned items come from movableEntityEnableSet, not from this list.
    mm.addMenuSetByType(versionEditItemSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    mm.addMenuSetByType(movableEntityEnableSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    mm.addMenuSetByType(promoGroupSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    mm.addMenuSetByType(loginSwitchSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

    MenuSet versionEditItemAddArchivesEnableSet = new MenuSet()
    {
      public boolean enableSet(Vector v)
      {
        // Import archives on a versioned item is limited to roots outside isIn53Root, using the
        // same test as not53EnableSet.
        return (!VmGuiMenuBar.getMenuSetHelper(v).isIn53Root());
      }
    };
    versionEditItemAddArchivesEnableSet.addMenuItem(m_addArchivesMenuItem);

    mm.addMenuSetByType(versionEditItemAddArchivesEnableSet, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

    // Revision nodes list only close database, differences, merge and properties without a size
    // test; the per-revision actions follow in a separate single-selection set.
    MenuSet revisionItemSet = new MenuSetEnable();
    revisionItemSet.addMenuItem(m_closeDomainMenuItem);
    revisionItemSet.addMenuItem(m_differencesMenuItem);
    revisionItemSet.addMenuItem(m_mergeMenuItem);
    revisionItemSet.addMenuItem(m_propertiesMenuItem);
    mm.addMenuSetByType(revisionItemSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());

    MenuSet revisionItemActionSet = new MenuSet()
    {
      public boolean enableSet(Vector v)
      {
        // Revision actions need exactly one selected node, so selecting two revisions turns view,
        // edit, lock and the others in this set off.
        return v.size() == 1;
      }
    };
    revisionItemActionSet.addMenuItem(m_viewFileMenuItem);
    revisionItemActionSet.addMenuItem(m_editFileMenuItem);
    revisionItemActionSet.addMenuItem(m_deleteRevisionMenuItem);
    revisionItemActionSet.addMenuItem(m_menuBar.getDeleteMenuItem());
    revisionItemActionSet.addMenuItem(m_lockMenuItem);
    revisionItemActionSet.addMenuItem(m_unlockMenuItem);
    revisionItemActionSet.addMenuItem(m_getRevisionMenuItem);
    revisionItemActionSet.addMenuItem(m_checkOutMenuItem);
    revisionItemActionSet.addMenuItem(m_checkInMenuItem);
    revisionItemActionSet.addMenuItem(m_versionLabelSubMenu);
    revisionItemActionSet.addMenuItem(m_assignVersionLabelMenuItem);
    revisionItemActionSet.addMenuItem(m_renameVersionLabelMenuItem);
    revisionItemActionSet.addMenuItem(m_removeVersionLabelMenuItem);
    revisionItemActionSet.addMenuItem(m_changeHistoryMenuItem);
    mm.addMenuSetByType(revisionItemActionSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());

    MenuSet revisionPromotionGroupSet = new MenuSet()
    {
      public boolean enableSet(Vector selectedEntitiesV)
      {
        // Promotion items on a revision need both a single selection and an active promotion
        // model.
        if (selectedEntitiesV.size() != 1) {
          return false;
        }
        return VmGuiPromotionModelReader.isPromotionModelActive();
      }
    };
    revisionPromotionGroupSet.addMenuItem(m_promotionGroupSubMenu);
    revisionPromotionGroupSet.addMenuItem(m_assignPromotionGroupMenuItem);
    revisionPromotionGroupSet.addMenuItem(m_renamePromotionGroupMenuItem);
    revisionPromotionGroupSet.addMenuItem(m_removePromotionGroupMenuItem);
    revisionPromotionGroupSet.addMenuItem(m_promotePromotionGroupMenuItem);
    revisionPromotionGroupSet.addMenuItem(m_searchPromoGroupMenuItem);

    mm.addMenuSetByType(revisionPromotionGroupSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    mm.addMenuSetByType(loginSwitchSet, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());

    // Branch nodes list only close database and delete.
    MenuSet branchItemSet = new MenuSetEnable();
    branchItemSet.addMenuItem(m_closeDomainMenuItem);
    branchItemSet.addMenuItem(m_menuBar.getDeleteMenuItem());
    mm.addMenuSetByType(branchItemSet, VmTypeManager.BRANCHITEM_TYPEID.toIntIdString());

    MenuSet versionLabelTypeSet = new MenuSetEnable();
    versionLabelTypeSet.addMenuItem(m_closeDomainMenuItem);
    versionLabelTypeSet.addMenuItem(m_differencesMenuItem);
    versionLabelTypeSet.addMenuItem(m_mergeMenuItem);
    versionLabelTypeSet.addMenuItem(m_propertiesMenuItem);
    mm.addMenuSetByType(versionLabelTypeSet, VmGuiVersionLabel.class.getName());
    mm.addMenuSetByType(loginSwitchSet, VmGuiVersionLabel.class.getName());

    MenuSet versionLabelItemSet = new MenuSet()
    {
      public boolean enableSet(Vector v)
      {
        // Label node actions also require exactly one selected node.
        return v.size() == 1;
      }
    };
    versionLabelItemSet.addMenuItem(m_viewFileMenuItem);
    versionLabelItemSet.addMenuItem(m_editFileMenuItem);
    versionLabelItemSet.addMenuItem(m_lockMenuItem);
    versionLabelItemSet.addMenuItem(m_unlockMenuItem);
    versionLabelItemSet.addMenuItem(m_getRevisionMenuItem);
    versionLabelItemSet.addMenuItem(m_checkOutMenuItem);
    versionLabelItemSet.addMenuItem(m_checkInMenuItem);
    versionLabelItemSet.addMenuItem(m_versionLabelSubMenu);
    versionLabelItemSet.addMenuItem(m_assignVersionLabelMenuItem);
    versionLabelItemSet.addMenuItem(m_renameVersionLabelMenuItem);
    versionLabelItemSet.addMenuItem(m_removeVersionLabelMenuItem);
    versionLabelItemSet.addMenuItem(m_changeHistoryMenuItem);
    versionLabelItemSet.addMenuItem(m_menuBar.getDeleteMenuItem());
    mm.addMenuSetByType(versionLabelItemSet, VmGuiVersionLabel.class.getName());

    MenuSet versionLabelPromotionGroupSet = new MenuSet()
    {
      public boolean enableSet(Vector selectedEntitiesV)
      {
        // On a label node only the promotion submenu, assign and the promotion filter are covered,
        // again for one selection with an active model.
        if (selectedEntitiesV.size() != 1) {
          return false;
        }
        return VmGuiPromotionModelReader.isPromotionModelActive();
      }
    };
    versionLabelPromotionGroupSet.addMenuItem(m_promotionGroupSubMenu);
    versionLabelPromotionGroupSet.addMenuItem(m_assignPromotionGroupMenuItem);
    versionLabelPromotionGroupSet.addMenuItem(m_searchPromoGroupMenuItem);
    mm.addMenuSetByType(versionLabelPromotionGroupSet, VmGuiVersionLabel.class.getName());

    MenuSet promotionGroupTypeSet = new MenuSetEnable();
    promotionGroupTypeSet.addMenuItem(m_closeDomainMenuItem);
    promotionGroupTypeSet.addMenuItem(m_differencesMenuItem);
    promotionGroupTypeSet.addMenuItem(m_mergeMenuItem);
    promotionGroupTypeSet.addMenuItem(m_propertiesMenuItem);
    promotionGroupTypeSet.addMenuItem(m_searchPromoGroupMenuItem);
    mm.addMenuSetByType(promotionGroupTypeSet, VmGuiPromotionGroup.class.getName());
    mm.addMenuSetByType(loginSwitchSet, VmGuiPromotionGroup.class.getName());

    MenuSet promotionGroupItemSet = new MenuSet()
    {
      public boolean enableSet(Vector v)
      {
        // Promotion group nodes get the full set of promotion items plus assign label, for a
        // single selection.
        return v.size() == 1;
      }
    };
    promotionGroupItemSet.addMenuItem(m_viewFileMenuItem);
    promotionGroupItemSet.addMenuItem(m_editFileMenuItem);
    promotionGroupItemSet.addMenuItem(m_lockMenuItem);
    promotionGroupItemSet.addMenuItem(m_unlockMenuItem);
    promotionGroupItemSet.addMenuItem(m_getRevisionMenuItem);
    promotionGroupItemSet.addMenuItem(m_checkOutMenuItem);
    promotionGroupItemSet.addMenuItem(m_checkInMenuItem);
    promotionGroupItemSet.addMenuItem(m_versionLabelSubMenu);
    promotionGroupItemSet.addMenuItem(m_assignVersionLabelMenuItem);
    promotionGroupItemSet.addMenuItem(m_promotionGroupSubMenu);
    promotionGroupItemSet.addMenuItem(m_assignPromotionGroupMenuItem);
    promotionGroupItemSet.addMenuItem(m_renamePromotionGroupMenuItem);
    promotionGroupItemSet.addMenuItem(m_removePromotionGroupMenuItem);
    promotionGroupItemSet.addMenuItem(m_promotePromotionGroupMenuItem);
    promotionGroupItemSet.addMenuItem(m_changeHistoryMenuItem);
    promotionGroupItemSet.addMenuItem(m_menuBar.getDeleteMenuItem());
    mm.addMenuSetByType(promotionGroupItemSet, VmGuiPromotionGroup.class.getName());
  }

  /**
   * Registers disableSet rules that check the selection against privileges. Most follow the same
   * sequence. Not logged in gives NO_PRIVS. No access database gives HAS_PRIVS and skips every
   * privilege check. A multi-selection whose entity from getEntityFromSelection is a project or
   * folder gives HAS_PRIVS. Otherwise PrivilegeHelper.hasPrivilege decides for that entity.
   */
  protected void enableByPrivilege()
  {
    // Registers the menu sets; the actual privilege checks run when
    // a selection is made.
    PvcsMenuMgr menuManager = m_menuBar.getMenuManager();
    // enableByPrivilege Check out menu item
    MenuSet mset = new MenuSet(){
      // Check out and edit need get and lock rights together. For a revision item the tip rule
      // applies: the tip needs GET_TIP and LOCK_TIP, and any other revision needs GET_NON_TIP and
      // LOCK_NON_TIP. Example: tip 1.5 and selected 1.3 with a non-tip right missing gives
      // NO_PRIVS even when both tip rights hold.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        // Only this multi-selection case skips the checks. getEntityFromSelection yields one
        // entity, so that entity's type stands for the whole selection.
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {
          // lockTipAllowed is false as soon as either GET_TIP or LOCK_TIP is missing.
          boolean lockTipAllowed = 
            PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_TIP) && 
            PrivilegeHelper.hasPrivilege(entity, VmPrivileges.LOCK_TIP);
          boolean lockAnyoldAllowed = 
            PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_NON_TIP) && 
            PrivilegeHelper.hasPrivilege(entity, VmPrivileges.LOCK_NON_TIP);
          if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
          {
            VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
            // The revision's name is compared with its versioned item's tip by string equality,
            // which decides which pair of privileges applies.
            String tip = rev.getVmVersionedItem().getTip();
            String selectedItem = rev.getName();
            if (((lockTipAllowed == false) && tip.equals(selectedItem))
                || ((lockAnyoldAllowed == false) && !tip.equals(selectedItem)))
            {
              return NO_PRIVS;
            }
            else
            {
              return HAS_PRIVS;
            }
          }
        
          // For selections other than revisions, either pair is enough.
          if (lockTipAllowed == false && lockAnyoldAllowed == false)
            return NO_PRIVS;
          
          return HAS_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_checkOutMenuItem);
    mset.addMenuItem(m_editFileMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Set Get Revision and View menu items
    mset = new MenuSet(){
      // Get and view use the same tip rule, with GET_TIP and GET_NON_TIP alone.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {
          boolean getTipAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_TIP);
          boolean getAnyoldAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_NON_TIP);
          if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
          {
            VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
            String tip = rev.getVmVersionedItem().getTip();
            String selectedItem = rev.getName();
            if (((getTipAllowed == false) && tip.equals(selectedItem))
                || ((getAnyoldAllowed == false) && !tip.equals(selectedItem)))
            {
              return NO_PRIVS;
            }
            else
            {
              return HAS_PRIVS;
            }
          }
        
          if (getTipAllowed == false && getAnyoldAllowed == false)
            return NO_PRIVS;
          
          return HAS_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_getRevisionMenuItem);
    mset.addMenuItem(m_viewFileMenuItem);    
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Differences menu item
    mset = new MenuSet(){
      // Differences has no multi-selection shortcut and requires DIFF first; without DIFF the
      // method falls through to NO_PRIVS.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        boolean getTipAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_TIP);
        boolean getAnyoldAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_NON_TIP);
        if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DIFF))
        {
          // With DIFF, revision items follow the get tip rule, and other entities need GET_TIP or
          // GET_NON_TIP.
          if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
          {
            VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
            String tip = rev.getVmVersionedItem().getTip();
            String selectedItem = rev.getName();
            if (((getTipAllowed == false) && tip.equals(selectedItem))
                || ((getAnyoldAllowed == false) && !tip.equals(selectedItem)))
            {
              return NO_PRIVS;
            }
            else
            {
              return HAS_PRIVS;
            }
          }
        
          if (getTipAllowed || getAnyoldAllowed)
          {
            return HAS_PRIVS;
          }
        }
        return NO_PRIVS;
      }
    };
    mset.addMenuItem(m_differencesMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Merge menu item
    mset = new MenuSet(){
      // Merge applies the get tip rule without a DIFF check and without the multi-selection
      // shortcut.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
          boolean getTipAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_TIP);
          boolean getAnyoldAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.GET_NON_TIP);
          if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
          {
            VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
            String tip = rev.getVmVersionedItem().getTip();
            String selectedItem = rev.getName();
            if (((getTipAllowed == false) && tip.equals(selectedItem))
                || ((getAnyoldAllowed == false) && !tip.equals(selectedItem)))
            {
              return NO_PRIVS;
            }
            else
            {
              return HAS_PRIVS;
            }
          }
          if (getTipAllowed == false && getAnyoldAllowed == false)
            return NO_PRIVS;
          
          return HAS_PRIVS;
        }
    };
    mset.addMenuItem(m_mergeMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Check In menu item
    mset = new MenuSet(){
      // Check in needs PUT_TRUNK or PUT_BRANCH; no tip rule is applied.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        int privsResult = 0;
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {
          boolean getTrunkAllowed =  PrivilegeHelper.hasPrivilege(entity, VmPrivileges.PUT_TRUNK);
          boolean getBranchAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.PUT_BRANCH);
          if (getTrunkAllowed == false && getBranchAllowed == false)
            return NO_PRIVS;
      
          return HAS_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_checkInMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Lock menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {
          // Lock uses LOCK_TIP and LOCK_NON_TIP under the tip rule, without the get privileges
          // that check out also demands.
          boolean lockTipAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.LOCK_TIP);
          boolean lockAnyoldAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.LOCK_NON_TIP);
          if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
          {
            VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
            String tip = rev.getVmVersionedItem().getTip();
            String selectedItem = rev.getName();
            if (((lockTipAllowed == false) && tip.equals(selectedItem))
                || ((lockAnyoldAllowed == false) && !tip.equals(selectedItem)))
            {
              return NO_PRIVS;
            }
            else
            {
              return HAS_PRIVS;
            }
          }
          if (lockTipAllowed == false && lockAnyoldAllowed == false)
            return NO_PRIVS;
          
          return HAS_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_lockMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Unlock menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {
          // Either the unlock or the break-lock privilege is enough; whether
          // the selected revision is the tip is not checked here.
          boolean privsResult = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.UNLOCK) 
              || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.BREAK_LOCK);
          
          if (privsResult == false)
            return NO_PRIVS;
          
          return HAS_PRIVS;        
        }
      }
    };
    mset.addMenuItem(m_unlockMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Version Lable Sub Menu
    mset = new SinglePrivilegeMenuSet(m_versionLabelSubMenu, null);
    // With a null privilege the submenu is off only when the user is not logged in;
    // SinglePrivilegeMenuSet returns HAS_PRIVS on every other path.
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Version Lable assign menu item
    mset = new MenuSet(){
      // Assign label requires ASSIGN_LABEL. Rename and delete below have the same shape, with
      // RENAME_LABEL and DELETE_LABEL.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.ASSIGN_LABEL))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_assignVersionLabelMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Version Lable rename menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.RENAME_LABEL))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_renameVersionLabelMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Version Lable remove menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DELETE_LABEL))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_removeVersionLabelMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Promotion Group Sub Menu
    mset = new SinglePrivilegeMenuSet(m_promotionGroupSubMenu, null);
    // As with the label submenu, the null privilege reduces this set to a login check.
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Promotion group assign menu item
    mset = new MenuSet(){
      // Assign, change, remove and promote follow one shape, with ASSIGN_PROMOGROUP,
      // CHANGE_PROMOGROUP, REMOVE_PROMOGROUP and PROMOTE_TO_NEXT_PROMOGROUP.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.ASSIGN_PROMOGROUP))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_assignPromotionGroupMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Promotion group rename menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_PROMOGROUP))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_renamePromotionGroupMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Promotion group remove menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.REMOVE_PROMOGROUP))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_removePromotionGroupMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Promotion group promote menu item
    mset = new MenuSet(){
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.PROMOTE_TO_NEXT_PROMOGROUP))
            return HAS_PRIVS;
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_promotePromotionGroupMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Add files menu item
    mset = new MenuSet(){
      // Adding workfiles needs CREATE_ARCHIVE together with at least one of PUT_TRUNK or
      // PUT_BRANCH.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CREATE_ARCHIVE)
              && (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.PUT_TRUNK)
                  || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.PUT_BRANCH)))
          {
            return HAS_PRIVS;
          }
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_addFilesMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Access archive attributes menu item
    mset = new MenuSet(){
      // Archive attributes needs any one of five change privileges. This set is registered only
      // for roots, projects, folders and versioned items.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_ACCESS_LIST)
              || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_COMMENT_DELIMITER)
              || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_OWNER)
              || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_PROTECTION)
              || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.CHANGE_WORKFILE_NAME))
          {
            return HAS_PRIVS;
          }
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_archiveAttributesMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

    // Enable Delete Revision menu item
    mset = new MenuSet(){
      // Delete revision uses DELETE_REVISION_TIP and DELETE_REVISION_NON_TIP: the tip rule for
      // revisions, either privilege otherwise. It has no multi-selection shortcut.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
          boolean getTipAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DELETE_REVISION_TIP);
          boolean getAnyoldAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DELETE_REVISION_NON_TIP);
          if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
          {
            VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
            String tip = rev.getVmVersionedItem().getTip();
            String selectedItem = rev.getName();
            if (((getTipAllowed == false) && tip.equals(selectedItem))
                || ((getAnyoldAllowed == false) && !tip.equals(selectedItem)))
            {
              return NO_PRIVS;
            }
            else
            {
              return HAS_PRIVS;
            }
          }
          else
          {
            if (getTipAllowed || getAnyoldAllowed)
              return HAS_PRIVS;
            else
              return NO_PRIVS;
          }
      }
    };
    mset.addMenuItem(m_deleteRevisionMenuItem);
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable delete for revision items
    mset = new MenuSet(){
      // The generic Delete item on a revision node follows the same delete-revision rule.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        boolean getTipAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DELETE_REVISION_TIP);
        boolean getAnyoldAllowed = PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DELETE_REVISION_NON_TIP);
        if (entity != null && entity.isA(VmTypeManager.REVISIONITEM_ATTRID))
        {
          VmRevisionItem rev = VmTypeManager.getVmRevisionItem(entity);
          String tip = rev.getVmVersionedItem().getTip();
          String selectedItem = rev.getName();
          if (((getTipAllowed == false) && tip.equals(selectedItem))
              || ((getAnyoldAllowed == false) && !tip.equals(selectedItem)))
          {
            return NO_PRIVS;
          }
          else
          {
            return HAS_PRIVS;
          }
        }
        else
        {
          if (getTipAllowed || getAnyoldAllowed)
            return HAS_PRIVS;
          else
            return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_menuBar.getDeleteMenuItem());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());

    //Enable Delete and Move Menu Items for Projects
    mset = new SinglePrivilegeMenuSet(m_menuBar.getDeleteMenuItem(), VmPrivileges.DELETE_PROJECT);
    // Delete and move share one set per type: DELETE_PROJECT for projects, DELETE_FOLDER for
    // folders, REMOVE_FILES_FROM_FOLDER for versioned items. For project and folder
    // multi-selections the first two skip the check, because SinglePrivilegeMenuSet exempts them.
    mset.addMenuItem(m_menuBar.getMoveMenuItem());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());

    //Enable Delete Folder
    mset = new SinglePrivilegeMenuSet(m_menuBar.getDeleteMenuItem(), VmPrivileges.DELETE_FOLDER);
    mset.addMenuItem(m_menuBar.getMoveMenuItem());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());

    mset = new SinglePrivilegeMenuSet(m_menuBar.getDeleteMenuItem(), VmPrivileges.REMOVE_FILES_FROM_FOLDER);
    mset.addMenuItem(m_menuBar.getMoveMenuItem());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    
    // Enable delete label
    mset = new MenuSet(){
      // On a label node, Delete needs DELETE_LABEL whatever the selection size.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.DELETE_LABEL))
          return HAS_PRIVS;
        else
          return NO_PRIVS;
      }
    };
    mset.addMenuItem(m_menuBar.getDeleteMenuItem());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());

    // Enable remove promotiongroup
    mset = new MenuSet(){
      // On a promotion group node, Delete needs REMOVE_PROMOGROUP.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.REMOVE_PROMOGROUP))
          return HAS_PRIVS;
        else
          return NO_PRIVS;
      }
    };
    mset.addMenuItem(m_menuBar.getDeleteMenuItem());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    // Enable Change History Sub Menu
    mset = new MenuSet(){
      // Change history needs VIEW_ARCHIVE_HEADER or VIEW_ARCHIVE_REVISION.
      public boolean disableSet(Vector vec)
      {
        if (!PrivilegeHelper.isLoggedIn(vec))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(vec);
        if (vec.size() > 1
            && (entity.isA(PvcsTypeManager.PROJECT_TYPEID)
                || entity.isA(PvcsTypeManager.FOLDER_TYPEID)))
        {
          return HAS_PRIVS;
        }
        else
        {      
          if (PrivilegeHelper.hasPrivilege(entity, VmPrivileges.VIEW_ARCHIVE_HEADER)
              || PrivilegeHelper.hasPrivilege(entity, VmPrivileges.VIEW_ARCHIVE_REVISION))
          {
            return HAS_PRIVS;
          }
          
          return NO_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_changeHistoryMenuItem);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.REVISIONITEM_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, (VmGuiVersionLabel.class).getName());
    menuManager.addMenuSetByType(mset, (VmGuiPromotionGroup.class).getName());

    //Enable New Project Menu Item
    mset = new SinglePrivilegeMenuSet(m_newProjectMenuItem,VmPrivileges.CREATE_PROJECT);
    // New project needs CREATE_PROJECT on roots and projects. The child-type test in newProjectSet
    // is registered only for projects.
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());

    //Enable Rename Folder Menu Item
    mset = new SinglePrivilegeMenuSet(m_renameMenuItem,VmPrivileges.MODIFY_FOLDER);
    // Rename needs MODIFY_FOLDER on projects and folders, and SUPERUSER on a root.
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    
    // Enable Rename Root
    mset = new SinglePrivilegeMenuSet(m_renameMenuItem, VmPrivileges.SUPERUSER);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());    

    // Enable Re-Configure TrackerLink connection 
    mset = new SinglePrivilegeMenuSet(m_trackerLinkSettingsMenuItem, VmPrivileges.SUPERUSER);
    // Registered without a type, so SUPERUSER is checked whatever is selected; the deploy settings
    // set below works the same way.
    menuManager.addMenuSet(mset);   
     
    //Enable Deploy Settings 
    mset = new SinglePrivilegeMenuSet(m_deploySettingsMenuItem, VmPrivileges.SUPERUSER);
    menuManager.addMenuSet(mset);   
     
    // Enable Deploy Menu Item
    mset = new SinglePrivilegeMenuSet(m_deployMenuItem, VmPrivileges.GET_TIP);
    mset.addMenuItem(m_deployMenuItem);
    // The deploy item requires GET_TIP for any selected type, on top of the root-only test
    // registered in createMenuItems.
    menuManager.addMenuSet(mset);

    // Enable Copy Root Menu Item
    mset = new SinglePrivilegeMenuSet(m_menuBar.getCopyMenuItem(), VmPrivileges.SUPERUSER);
    // Copy needs SUPERUSER on a root, COPY_PROJECT on a project, and COPY_FOLDER on folders and
    // versioned items.
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());

    //Enable Copy Project Menu Item
    mset = new SinglePrivilegeMenuSet(m_menuBar.getCopyMenuItem(), VmPrivileges.COPY_PROJECT);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());

    //Enable Configure Project Menu Item
    mset = new SinglePrivilegeMenuSet(m_configureProjectMenuItem, VmPrivileges.CONFIGURE_PROJECT);
    mset.addMenuItem(m_vconfigMenuItem);
    // CONFIGURE_PROJECT also gates the make-secure item on roots, projects and folders.
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());

    //Enable Security Menu Item
    mset = 
    new MenuSet()
    {
      // A null or empty selection, or a selected EntityRootNode, gives NO_PRIVS before any login
      // check. Otherwise the usual login and access-database steps run, and CONFIGURE_SECURITY
      // decides.
      public boolean disableSet(Vector selectedItems)
      {
        // Disabled for an empty selection or when the root node is selected
        if ((selectedItems != null) && (selectedItems.size() != 0))
        {
          if (!(selectedItems.firstElement() instanceof EntityRootNode))
          {
            if (!PrivilegeHelper.isLoggedIn(selectedItems))
              return VmGuiMenuBar.NO_PRIVS;
            
            if (!PrivilegeHelper.hasAccessDb())
              return VmGuiMenuBar.HAS_PRIVS;
            PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selectedItems);
            if (PrivilegeHelper.hasPrivilege(entity,VmPrivileges.CONFIGURE_SECURITY))
            {
              return VmGuiMenuBar.HAS_PRIVS;
            }
            else
            {
              return VmGuiMenuBar.NO_PRIVS;
            }
          }
        }
        return VmGuiMenuBar.NO_PRIVS;
      }
    };
    mset.addMenuItem(m_securitySubMenu);
    menuManager.addMenuSet(mset);

    //Enable Create Journal Report Menu Item
    mset = new SinglePrivilegeMenuSet(m_journalReportMenuItem, VmPrivileges.VIEW_JOURNAL_REPORT);
    // VIEW_JOURNAL_REPORT is on SinglePrivilegeMenuSet's exemption list, so a multi-selection of
    // projects or folders keeps the journal item on.
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());
    
    //Enable New Folder Menu Item
    mset = new SinglePrivilegeMenuSet(m_newFolderMenuItem, VmPrivileges.CREATE_FOLDER);
    // New folder needs CREATE_FOLDER and, like newFolderSet, is registered for projects only.
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());

    //Enable Copy Folder Menu Item
    mset = new SinglePrivilegeMenuSet(m_menuBar.getCopyMenuItem(), VmPrivileges.COPY_FOLDER);
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

    //Enable Update 5.3 Project Archives Menu Item
    mset = new SinglePrivilegeMenuSet(m_update53ProjectArchivesMenuItem, VmPrivileges.UPDATE_PROJECT_FOLDER);
    // UPDATE_PROJECT_FOLDER is checked here for folders; on projects, in53DisableSet checks it
    // instead.
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());    

    //Enable Add Archives Menu Item
    mset = new SinglePrivilegeMenuSet(m_addArchivesMenuItem, VmPrivileges.ADD_FILES_TO_FOLDER);
    // Import archives needs ADD_FILES_TO_FOLDER on roots, projects, folders and versioned items.
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

    //Enable Set Working Folder Menu Item
    mset = new MenuSet() {
      /**
       * Test whether anything special about the specified type needs to be
       * checked and test for permission.
       * 
       * @param selList List of selected items.
       * @return True if user does not have permission; otherwise false.
       */
      public boolean disableSet(Vector selList)
      {
        if (!PrivilegeHelper.isLoggedIn(selList))
          return NO_PRIVS;
        
        if (!PrivilegeHelper.hasAccessDb())
          return HAS_PRIVS;
        PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selList);
        // Without MODIFY_FOLDER, the item stays on only if the root login has a workspace whose
        // owner is not the string Public.
        if (!PrivilegeHelper.hasPrivilege(entity, VmPrivileges.MODIFY_FOLDER))
        {
          // Without the privilege only a private workspace is allowed
          PvcsWorkspace ws = PvcsApp.getProjectRoot(entity).getLocator().getRootLogin().getWorkspace();
          // Example: a workspace owned by a named user gives HAS_PRIVS, while no workspace or the
          // Public one gives NO_PRIVS.
          boolean isNull = ws == null;
          boolean isPublic = (ws != null) && (ws.getOwner().equals("Public"));
          if (!isNull && !isPublic)
            return HAS_PRIVS;

          return NO_PRIVS;
        }
        return HAS_PRIVS;
      }
    };
    mset.addMenuItem(m_menuBar.getSetWorkingFolderMenuItem());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.ROOT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.PROJECT_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, PvcsTypeManager.FOLDER_TYPEID.toIntIdString());
    menuManager.addMenuSetByType(mset, VmTypeManager.VERSIONEDITEM_TYPEID.toIntIdString());

    //Enable Projects Folders Properties menu item
    mset=
    new MenuSet() {
      /**
       * Always returns false.
       * 
       * @param selList List of selected items.
       * @return False.
       */
      public boolean enableSet(Vector selList)
      {
        return false;
      }
      /**
       * Test whether anything special about the specified type needs to be
       * checked and test for permission.
       * 
       * @param selList List of selected items.
       * @return True if user does not have permission; otherwise false.
       */
      public boolean disableSet(Vector selList)
      {
        // Not logged in disables every item in this set. Once the login check passes, an empty
        // selection skips the entity check and gives HAS_PRIVS.
        if (!PrivilegeHelper.isLoggedIn(selList))
          return VmGuiMenuBar.NO_PRIVS;
        
        if (selList != null && selList.size() > 0)
        {
          PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selList);
          // Only VM projects are checked. checkAccessUnforced on the entity's container signals a
          // denial by throwing PvcsSecurityException, which disables every item listed below.
          if (entity != null && entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
          {
            try
            {
              entity.getPvcsContainer().checkAccessUnforced(0x10001);
            }
            catch(PvcsSecurityException s)
            {
              return VmGuiMenuBar.NO_PRIVS;
            }
          }          
        }
        return VmGuiMenuBar.HAS_PRIVS;
      }
    };
    // This one set covers properties, change password, both action submenus, tool configuration,
    // toolbar search, Filter and sort.
    mset.addMenuItem(m_propertiesMenuItem);
    mset.addMenuItem(m_changePasswordMenuItem);
    mset.addMenuItem(m_versionLabelSubMenu);
    mset.addMenuItem(m_promotionGroupSubMenu);
    mset.addMenuItem(m_toolbarConfigMenuItem);
    mset.addMenuItem(m_toolbarSearchMenuItem);
    mset.addMenuItem(m_searchSubMenu);
    mset.addMenuItem(m_menuBar.getSortSubMenu());
    menuManager.addMenuSet(mset);

    //Users authenticated through LDAP cannot change their password here.
    mset =
    new MenuSet() {
      /**
       * Always returns false.
       * 
       * @param selList List of selected items.
       * @return False.
       */
      public boolean enableSet(Vector selList)
      {
        return false;
      }
      /**
       * Test whether anything special about the specified type needs to be
       * checked and test for permission.
       * 
       * @param selList List of selected items.
       * @return True if user does not have permission; otherwise false.
       */
      public boolean disableSet(Vector selList)
      {
        // A login source of LDAP disables change password. A null or any other source leaves the
        // item to the other rules, such as securitySet.
        String resultString = getLoginSource(selList);
        if (resultString != null && resultString.equals("LDAP"))
        {
          return VmGuiMenuBar.NO_PRIVS;
        }
        else
        {
          return VmGuiMenuBar.HAS_PRIVS;
        }
      }
    };
    mset.addMenuItem(m_changePasswordMenuItem);
    menuManager.addMenuSet(mset);  
  }

	// Returns the login source name of the project that owns the first selected item, or null
	private String getLoginSource(Vector selection)
	{
		// firstElement throws NoSuchElementException on an empty selection. A child wrapper
		// contributes its parent entity; any other non-entity gives null.
		Object first = selection.firstElement();
		PvcsEntity entity;
		if (first instanceof PvcsEntity)
		{
			entity = (PvcsEntity) first;
		} else
		{
			if (!(first instanceof VmGuiChildWrapper))
			{
				return null;
			}
			entity = ((VmGuiChildWrapper) first).getParentEntity();
		}
		// The login check comes after the entity is resolved and before any service call, so a
		// logged-out session never reaches VmServices.
		if (!PrivilegeHelper.isLoggedIn(selection))
		{
			return null;
		}
		if (!entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
		{
			// Walks up to the enclosing VM project; the test below allows for a null result.
			entity = entity.getParent(VmTypeManager.VM_PROJECT_ATTRID);
		}
		if (entity != null && entity.isA(VmTypeManager.VM_PROJECT_ATTRID))
		{
			// Services come from the connection of the entity's locator, and the source is read
			// with the project's context from getVmsContext(false). A PvcsLoginException becomes
			// null, which both callers treat as neither LDAP nor VLOGIN.
			VmServices services = (VmServices) entity.getId().getLocator().getConnection()
					.getInterface(VmServices.class);
			VmProject vmProject = VmTypeManager.getVmProject(entity);
			try
			{
				return VmLoginAdaptor.getLoginSourceName(services, vmProject.getVmsContext(false));
			} catch (PvcsLoginException e)
			{
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns a MenuSetHelper for the first selected object, reusing the cached helper when that
	 * helper's entity is the same object by reference. A PvcsEntity is used directly; anything
	 * else is cast to PvcsEntityWrapper and unwrapped. The comparison is made against the first
	 * element itself, so the cache is reused only when that element is an entity, and then the
	 * many sets evaluated for one selection share one helper.
	 */
	protected static MenuSetHelper getMenuSetHelper(Vector selection)
	{
		Object first = selection.firstElement();
		if (c_menuSetHelper == null || c_menuSetHelper.getEntity() != first)
		{
			Object obj = null;
			if (first instanceof PvcsEntity)
			{
				obj = (PvcsEntity) first;
			} else
			{
				obj = ((PvcsEntityWrapper) first).getEntity();
			}
			c_menuSetHelper = new MenuSetHelper((PvcsEntity) obj);
		}
		return c_menuSetHelper;
	}

	/**
	 * Calls reload on the cached helper and keeps the same object. Does nothing when no helper is
	 * cached yet.
	 */
	protected static void resetMenuSetHelper()
	{
		if (c_menuSetHelper != null)
		{
			c_menuSetHelper.reload();
		}
	}


	/**
	 * Disables its items unless the selected entity has m_privilege; more items can join through
	 * addMenuItem, as delete and move do. A null privilege reduces the set to a login check.
	 */
	class SinglePrivilegeMenuSet extends MenuSet
	{
		Integer m_privilege;

		SinglePrivilegeMenuSet(PvcsMenuItem item, Integer privilege)
		{
			super.addMenuItem(item);
			// The privilege is kept as an Integer and compared with equals, so matching is by
			// value.
			this.m_privilege = privilege;
		}

		public boolean disableSet(Vector selection)
		{
			if (!PrivilegeHelper.isLoggedIn(selection))
			{
				return NO_PRIVS;
			} else if (!PrivilegeHelper.hasAccessDb())
			{
				return HAS_PRIVS;
			}
			PvcsEntity entity = PrivilegeHelper.getEntityFromSelection(selection);
			// A multi-selection of projects or folders skips the check only when the privilege is
			// null or one of the five listed. For others, such as CREATE_PROJECT or MODIFY_FOLDER,
			// the entity's privilege still decides. Example: two projects selected for Delete with
			// DELETE_PROJECT give HAS_PRIVS without any check.
			if (selection.size() > 1 && (entity.isA(PvcsTypeManager.PROJECT_TYPEID) || entity.isA(
					PvcsTypeManager.FOLDER_TYPEID)) && (this.m_privilege == null
					|| this.m_privilege.equals(VmPrivileges.DELETE_PROJECT)
					|| this.m_privilege.equals(VmPrivileges.DELETE_FOLDER)
					|| this.m_privilege.equals(VmPrivileges.COPY_PROJECT)
					|| this.m_privilege.equals(VmPrivileges.VIEW_JOURNAL_REPORT)
					|| this.m_privilege.equals(VmPrivileges.COPY_FOLDER)))
			{
				return HAS_PRIVS;
			} else if (this.m_privilege != null)
			{
				if (PrivilegeHelper.hasPrivilege(entity, this.m_privilege))
				{
					return HAS_PRIVS;
				} else
				{
					return NO_PRIVS;
				}
			}
			// Reached only when m_privilege is null and the selection is not a multi-selection of
			// projects or folders.
			return HAS_PRIVS;
		}
	}
}
