package pvcs.vm.vmgui;

import java.awt.MenuShortcut;
import java.awt.event.KeyEvent;
import java.util.Vector;
import pvcs.gui.MenuSet;
import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemCheckbox;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsMenuMgr;
import pvcs.gui.PvcsSubMenu;
import pvcs.i18n.I18n;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsTypeManager;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuBar;
import pvcs.vm.param.VmPrivileges;

/**
 * Menu bar for the version manager GUI. It builds the menu items and registers with the menu
 * manager the rules that decide when each item is enabled. Most commands go to m_menuCmds. Filter
 * commands go to m_toolbarSearchMenuItem.
 */
public class VmGuiMenuBar extends VmGuiMenu
{
    /**
     * The owning menu bar. It supplies the shared Delete and Sort items and the menu manager that
     * receives every enable rule below.
     */
    protected PvcsMenuBar   m_menuBar;
    /**
     * Command target for most items. Each item names a handler method, such as "onCheckIn", that
     * is invoked on this object.
     */
    protected VmGuiMenuCmds m_menuCmds;

    // Menu items ---------------------------------------------------------------------

	protected PvcsMenuItem      m_trackerLinkSettingsMenuItem;
    protected PvcsMenuItemLeaf  m_aboutMenuItem;

    protected PvcsMenuItemLeaf m_registerNowMenuItem;

    protected PvcsMenuItemLeaf m_whatsNewMenuItem;

    protected PvcsMenuItemLeaf  m_update53ProjectArchivesMenuItem;

    protected PvcsMenuItemLeaf m_deploySettingsMenuItem;
	protected PvcsMenuItemLeaf m_toolbarConfigMenuItem;
	protected PvcsMenuItemLeaf m_archiveAttributesMenuItem;
    protected PvcsMenuItemLeaf m_addArchivesMenuItem;
    protected PvcsMenuItemLeaf m_vconfigMenuItem;
    protected PvcsMenuItemLeaf m_configureFileServerMenuItem;
    protected PvcsMenuItemLeaf m_configureProjectMenuItem;
	protected PvcsMenuItemLeaf  m_deployMenuItem;
    protected PvcsMenuItemLeaf m_showReportMenuItem;

	// Security
    protected PvcsSubMenu       m_securitySubMenu;
    protected PvcsMenuItemLeaf  m_groupsMenuItem;
    protected PvcsMenuItemLeaf  m_privilegeSetsMenuItem;
    protected PvcsMenuItemLeaf  m_usersMenuItem;
    protected PvcsMenuItemLeaf  m_journalReportMenuItem;

    protected PvcsMenuItemLeaf  m_merantBuildMenuItem;

    protected PvcsMenuItemLeaf  m_deleteRevisionMenuItem;
    protected PvcsMenuItemLeaf  m_mergeMenuItem;

    protected PvcsMenuItemLeaf  m_renameVersionLabelMenuItem;
    protected PvcsMenuItemLeaf  m_removeVersionLabelMenuItem;
    protected PvcsMenuItemLeaf  m_assignVersionLabelMenuItem;
    protected PvcsSubMenu       m_versionLabelSubMenu;


    protected PvcsMenuItemLeaf  m_checkInMenuItem;
    protected PvcsMenuItemLeaf  m_checkOutMenuItem;
    protected PvcsMenuItemLeaf  m_getRevisionMenuItem;
    protected PvcsMenuItemLeaf  m_unlockMenuItem;
    protected PvcsMenuItemLeaf  m_lockMenuItem;

    protected PvcsMenuItemLeaf  m_renamePromotionGroupMenuItem;
    protected PvcsMenuItemLeaf  m_removePromotionGroupMenuItem;
    protected PvcsMenuItemLeaf  m_promotePromotionGroupMenuItem;
    protected PvcsMenuItemLeaf  m_assignPromotionGroupMenuItem;
    protected PvcsSubMenu       m_promotionGroupSubMenu;

    protected PvcsMenuItemLeaf  m_changeHistoryMenuItem;
    protected PvcsMenuItemLeaf  m_differencesMenuItem;

    // Filter items
    protected PvcsMenuItemCheckbox m_searchLockedByCurrentUserMenuItem;
    protected PvcsMenuItemLeaf     m_advancedFilterMenuItem;
    protected PvcsMenuItemLeaf     m_searchPromoGroupMenuItem;
    protected PvcsMenuItemLeaf     m_searchLockedByMenuItem;
    protected PvcsMenuItemLeaf     m_searchWildcardMenuItem;
    protected PvcsMenuItemCheckbox m_searchAllFilesMenuItem;
    protected PvcsMenuItemCheckbox m_searchRecursivelyMenuItem;
    protected PvcsMenuItemCheckbox m_searchMRU1MenuItem;
    protected PvcsMenuItemCheckbox m_searchMRU2MenuItem;
    protected PvcsMenuItemCheckbox m_searchMRU3MenuItem;
    protected PvcsMenuItemCheckbox m_searchMRU4MenuItem;

    protected ToolbarSearchMenuItem m_toolbarSearchMenuItem;
    protected PvcsSubMenu        m_searchSubMenu;

    protected PvcsMenuItemLeaf    m_propertiesMenuItem;

    protected PvcsMenuItemLeaf    m_editFileMenuItem;
    protected PvcsMenuItemLeaf    m_viewFileMenuItem;
    protected PvcsMenuItemLeaf    m_changePasswordMenuItem;
    protected PvcsMenuItemLeaf    m_switchUsersMenuItem;
    protected PvcsMenuItemLeaf    m_renameMenuItem;

    protected PvcsMenuItemLeaf    m_addFilesMenuItem;

    protected PvcsMenuItemLeaf    m_closeDomainMenuItem;
    protected PvcsMenuItemLeaf    m_openDomainMenuItem;

    protected PvcsMenuItemLeaf    m_newFolderMenuItem;
    protected PvcsMenuItemLeaf    m_newProjectMenuItem;
    protected PvcsMenuItemLeaf    m_newDomainMenuItem;


	/**
	 * Creates the menu items and registers their enable rules with the menu manager.
	 */
	protected void createMenuItems()
	{

        //---- Create database items

		m_newDomainMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "CREATE_PROJECT_ROOT_MENUITEM", "Create Project Database..."), "onCreateRoot",
                                                         m_menuCmds);
		m_newProjectMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "NEW_PROJECT_MENUITEM", "Create Project..."), "onNewProject",
                                                        m_menuCmds);
		m_newFolderMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "NEW_FOLDER_MENUITEM", "Create Folder..."), "onNewFolder",
                                                       m_menuCmds);

		m_openDomainMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "OPEN_PROJECT_ROOT_MENUITEM", "Open Project Database..."), "onOpenRoot",
                                                          m_menuCmds);
		m_closeDomainMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "CLOSE_PROJECT_ROOT_MENUITEM", "Close Project Database"), "onCloseRoot",
                                                           m_menuCmds);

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
 		m_searchSubMenu     = new PvcsSubMenu(I18n.getStr(this, "FILTER_SUBMENU", "Filter"), "Search");

		m_searchAllFilesMenuItem = new PvcsMenuItemCheckbox(I18n.getStr(this,
                  "VIEW_SEARCH_ALL_FILES_MENUITEM", "All Files"), "onSearchAllFiles", m_toolbarSearchMenuItem);

        m_searchLockedByCurrentUserMenuItem = new PvcsMenuItemCheckbox(I18n.getStr(
        this, "VIEW_SEARCH_LOCKED_BY_CURRENT_USER_MENUITEM", "Locked by Current User"),
                         "onSearchLockedByCurrentUser", m_toolbarSearchMenuItem);
		// The four recent-search checkboxes are created with empty labels. No text is assigned to
		// them in this method.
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

		// This field is named for renaming, but it is wired to the "onChangePromotionGroup"
		// handler.
		m_renamePromotionGroupMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "CHANGE_PROMOTION_GROUP_MENUITEM", "Change..."), "onChangePromotionGroup",
                                                                 m_menuCmds);
        m_renamePromotionGroupMenuItem.setPopupText(I18n.getStr(this, "CHANGE_PROMOTION_GROUP_POPUP_MENUITEM", "Change Promotion Group..."));
		m_renamePromotionGroupMenuItem.setToolTipText(I18n.getStr(this, "CHANGE_PROMOTION_GROUP_TOOLTIP", "Change Promotion Group..."));
		// This field is named for removing, but it is wired to the "onUnassignPromotionGroup"
		// handler.
		m_removePromotionGroupMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "UNASSIGN_PROMOTION_GROUP_MENUITEM", "Remove..."), "onUnassignPromotionGroup",
                                                      m_menuCmds);

        m_removePromotionGroupMenuItem.setPopupText(I18n.getStr(this, "UNASSIGN_PROMOTION_GROUP_POPUP_MENUITEM", "Remove Promotion Group..."));
		m_removePromotionGroupMenuItem.setToolTipText(I18n.getStr(this, "UNASSIGN_PROMOTION_GROUP_TOOLTIP", "Remove Promotion Group..."));

        m_promotePromotionGroupMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "PROMOTE_PROMOTION_GROUP_MENUITEM", "Promote..."), "onPromotePromotionGroup",
                                                      m_menuCmds);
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

		m_trackerLinkSettingsMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "TRACKERLINKSETTINGS_MENUITEM", "SourceBridge Settings..."), "onTrackerLinkSettings", m_menuCmds);
        
        m_deploySettingsMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "DEPLOYSETTINGS_MENUITEM", "Mover Setup..."), "onDeploySettings", m_menuCmds);

        //---- Set menu manager rules
		PvcsMenuMgr menuManager = m_menuBar.getMenuManager();

		// Filter items, recent-search slots and file-server configuration stay enabled whatever
		// the selection.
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

        // Sort, filter and tracker-link settings are enabled only while an active project root
        // exists. The selection passed in is not examined.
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
			public boolean enableSet(Vector nodes)
			{
			    PvcsEntity entity = null;
				// The selection is assumed to hold at least one node. Vector.firstElement throws
				// on an empty vector. Only the first node decides the result, even with several
				// selected.
				Object node = nodes.firstElement();
                // A directly selected entity is resolved through the menu-set helper. A child
                // wrapper is resolved through its parent entity. Any other node type disables the
                // item.
                if (node instanceof PvcsEntity)
                {
                    entity = VmGuiMenuBar.getMenuSetHelper(nodes).getEntity();
                }else if(node instanceof VmGuiChildWrapper){
                    entity = ((VmGuiChildWrapper)node).getParentEntity();
                }else{
                  return false;
                }
                // The privilege check runs before the project-root check. Both must pass, so the
                // item is enabled only when the user holds CHANGE_TOOLBAR on the entity and a
                // project root is active.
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
            // Mover is enabled only when the resolved entity is a root. This uses the same node
            // resolution and empty-selection precondition as the toolbar rule.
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
               // The entity here is whatever the helper or the wrapper returned. Only the root
               // type enables the item, so projects and folders leave it disabled.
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
            // This rule repeats the Mover rule for the Mover Setup item. The two items are
            // registered as separate sets, so a change to one rule does not change the other.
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

		// Each call adds one allowed type. Properties is therefore enabled for a single selected
		// root, project or folder. A single selection of any other type leaves it disabled.
		menuManager.addSingleSelectionByType( m_propertiesMenuItem, PvcsTypeManager.ROOT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_propertiesMenuItem, PvcsTypeManager.PROJECT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_propertiesMenuItem, PvcsTypeManager.FOLDER_TYPEID.toIntIdString() );

		// Rename follows the same root, project or folder rule as Properties.
		menuManager.addSingleSelectionByType( m_renameMenuItem, PvcsTypeManager.ROOT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_renameMenuItem, PvcsTypeManager.PROJECT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_renameMenuItem, PvcsTypeManager.FOLDER_TYPEID.toIntIdString() );

 		// Differences and Merge also require exactly one selected root, project or folder. Their
 		// shortcuts are set below.
 		menuManager.addSingleSelectionByType( m_differencesMenuItem, PvcsTypeManager.ROOT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_differencesMenuItem, PvcsTypeManager.PROJECT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_differencesMenuItem, PvcsTypeManager.FOLDER_TYPEID.toIntIdString() );

 		menuManager.addSingleSelectionByType( m_mergeMenuItem, PvcsTypeManager.ROOT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_mergeMenuItem, PvcsTypeManager.PROJECT_TYPEID.toIntIdString() );
		menuManager.addSingleSelectionByType( m_mergeMenuItem, PvcsTypeManager.FOLDER_TYPEID.toIntIdString() );

 		// Install properties key
		m_propertiesMenuItem.setShortcut( new MenuShortcut( KeyEvent.VK_ENTER ) );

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
        menuManager.addAlwaysEnable(m_whatsNewMenuItem);

        m_registerNowMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "REGISTER_NOW_MENUITEM", "Register Now"), "onRegisterNow",
                                                      m_menuCmds);
        menuManager.addAlwaysEnable(m_registerNowMenuItem);

		m_aboutMenuItem = new PvcsMenuItemLeaf(I18n.getStr(this, "ABOUT_MENUITEM", "About ChangeMan Version Manager"), "onAbout",
                                                      m_menuCmds);
        menuManager.addAlwaysEnable(m_aboutMenuItem);

	}
}
