package pvcs.vm.vmgui;
import java.util.Vector;
import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemCheckbox;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsMenuItemSeparator;
import pvcs.gui.PvcsMenuMgr;
import pvcs.gui.PvcsSubMenu;
import pvcs.suite.gui.Marketing;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuBar;

/**
 * Builds the version manager's menu items and splices them into the application's shared menu bar,
 * popup menu and toolbar, around the menus' default items.
 */
public class VmGuiMenuBar extends VmGuiMenu {
    
	protected PvcsMenuBar m_menuBar;
	protected VmGuiMenuCmds m_menuCmds;
	
	protected PvcsMenuItemLeaf m_newDomainMenuItem; 
	protected PvcsMenuItemLeaf m_openDomainMenuItem;
	protected PvcsMenuItemLeaf m_closeDomainMenuItem;
	
	protected PvcsMenuItemLeaf m_newProjectMenuItem;
	protected PvcsMenuItemLeaf m_newFolderMenuItem;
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
	
	protected PvcsSubMenu m_searchSubMenu;
	protected PvcsMenuItemCheckbox m_searchAllFilesMenuItem;
	protected PvcsMenuItemCheckbox m_searchRecursivelyMenuItem;
	protected PvcsMenuItemLeaf m_searchWildcardMenuItem;
	protected PvcsMenuItemLeaf m_searchLockedByMenuItem;
	protected PvcsMenuItemLeaf m_advancedFilterMenuItem;
	protected PvcsMenuItemCheckbox m_searchLockedByCurrentUserMenuItem;
	
	protected PvcsMenuItemLeaf m_update53ProjectArchivesMenuItem;
	
	protected PvcsMenuItemLeaf m_whatsNewMenuItem;
	protected PvcsMenuItemLeaf m_registerNowMenuItem;
	protected PvcsMenuItemLeaf m_aboutMenuItem;
	
    protected PvcsMenuItem m_trackerLinkSettingsMenuItem;
    
    protected PvcsMenuItemLeaf m_deploySettingsMenuItem;
   
    protected PvcsMenuItemLeaf m_merantBuildMenuItem;
    
 
 	/**
	 * Enable the open, create domain menu item
	 */
	protected void enableOpenCreateProjectDatabase()
	{
		// Items registered as always-enabled stay usable with no domain open, so a domain can
		// still be created or opened.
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

		// The command handler and the menu bar must both exist before createMenuItems and the
		// popup and toolbar setup run.
		m_menuCmds = new VmGuiMenuCmds();
		m_menuBar = PvcsApp.getApp().getMenuBar();
		createMenuItems();
		initPopupMenu();
		initToolBar();
		
		// Enable rules are set up before any item is placed, so each item already carries its type
		// and privilege state when first shown.
		enableByType();
		enableByPrivilege();

		int subMenuItemIndex = 0;
		// File menu, insert items
		Vector subMenuItemVec = m_menuBar.getFileSubMenu().getMenuItems();
		
		// insertIndex counts insertions from the top of the File menu, so these items come before
		// every default File item.
		int insertIndex = 0;
		subMenuItemVec.insertElementAt( m_openDomainMenuItem, insertIndex++ );
		subMenuItemVec.insertElementAt( m_closeDomainMenuItem, insertIndex++ );
		subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), insertIndex++ );
		subMenuItemVec.insertElementAt( m_newProjectMenuItem, insertIndex++ );
		subMenuItemVec.insertElementAt( m_newFolderMenuItem, insertIndex++ );
		subMenuItemVec.insertElementAt( m_addFilesMenuItem, insertIndex++ );
		// The pre-increment places this item at index 7, not 6. With six items already at 0 to 5,
		// the default item that started at index 0 sits at 6, between Add Files and this item.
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
	    subMenuItemVec.insertElementAt( m_viewFileMenuItem, subMenuItemIndex++ );
	    subMenuItemVec.insertElementAt( m_editFileMenuItem, subMenuItemIndex++ );
	    subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++ );
		
		
  	    // View menu, insert items
	    subMenuItemIndex = 1;
 	    subMenuItemVec = m_menuBar.getViewSubMenu().getMenuItems();
 	    subMenuItemVec.insertElementAt( m_searchSubMenu, subMenuItemIndex++ );
	    Vector searchSubMenuItemVec = m_searchSubMenu.getMenuItems();
	    // The Search submenu is filled by appending, so its order is exactly the order of these
	    // calls.
	    searchSubMenuItemVec.addElement( m_searchAllFilesMenuItem );
	    searchSubMenuItemVec.addElement( m_searchLockedByCurrentUserMenuItem );
	    searchSubMenuItemVec.addElement( new PvcsMenuItemSeparator() );
	    searchSubMenuItemVec.addElement( m_searchWildcardMenuItem );
 	    searchSubMenuItemVec.addElement( m_searchLockedByMenuItem );
 	    searchSubMenuItemVec.addElement( m_advancedFilterMenuItem );
	    searchSubMenuItemVec.addElement( new PvcsMenuItemSeparator() );
	    searchSubMenuItemVec.addElement( m_searchRecursivelyMenuItem );
	    // All Files starts checked, so the initial view is unfiltered.
	    m_searchAllFilesMenuItem.setState( true );
		
		
		// Actions menu, insert items
		subMenuItemIndex = 0;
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
           
		// The list is fetched again after filling the promotion group submenu, for the same
		// reason. The following inserts continue directly after that submenu.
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
		subMenuItemVec = m_menuBar.getToolsSubMenu().getMenuItems();
		subMenuItemVec.insertElementAt( m_newDomainMenuItem, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( new PvcsMenuItemSeparator(), subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( m_configureProjectMenuItem, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( m_configureFileServerMenuItem, subMenuItemIndex++ );
	    // Filling the security submenu below only appends to that submenu's own list.
	    // subMenuItemIndex remains valid for the Tools list after it.
	    subMenuItemVec.insertElementAt( m_securitySubMenu, subMenuItemIndex++ );
		subMenuItemVec.insertElementAt( m_deployMenuItem, subMenuItemIndex++ );
	    subMenuItemVec.insertElementAt( m_vconfigMenuItem, subMenuItemIndex++ );
	    Vector securitySubMenuItemVec = m_securitySubMenu.getMenuItems();
	    securitySubMenuItemVec.addElement( m_usersMenuItem );
	    securitySubMenuItemVec.addElement( m_privilegeSetsMenuItem );
	    securitySubMenuItemVec.addElement( m_groupsMenuItem );
	    securitySubMenuItemVec.addElement( new PvcsMenuItemSeparator() );
	    securitySubMenuItemVec.addElement( m_showReportMenuItem );
		// The separator lands just after vconfig, continuing the Tools insert position left by the
		// items above.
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
 	    subMenuItemVec = m_menuBar.getHelpSubMenu().getMenuItems();
 	    // When What's New is disabled nothing is inserted, and the appended items below are placed
 	    // the same either way.
 	    if ( !Marketing.isWhatsNewMenuDisabled() )
 	    	subMenuItemVec.insertElementAt( m_whatsNewMenuItem, subMenuItemIndex++ );
 	    // Register Now, a separator and About are appended, so they always come after every
 	    // default Help item.
 	    subMenuItemVec.addElement( m_registerNowMenuItem );
 	    subMenuItemVec.addElement( new PvcsMenuItemSeparator() );
 	    subMenuItemVec.addElement( m_aboutMenuItem );
	}
    
    protected void initNewSubMenu(){}
    
    


}
