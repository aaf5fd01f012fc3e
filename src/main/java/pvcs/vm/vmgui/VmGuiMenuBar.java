package pvcs.vm.vmgui;
import java.util.Vector;
import pvcs.gui.App;
import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemCheckbox;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsMenuItemSeparator;
import pvcs.gui.PvcsSubMenu;
import pvcs.gui.PvcsToolBar;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;
import pvcs.suite.gui.PvcsMenuBar;

public class VmGuiMenuBar extends VmGuiMenu {

    /**
     * Note the polarity: true means the user lacks privileges and false means they have them.
     */
    public static boolean NO_PRIVS  = true;
    public static boolean HAS_PRIVS = false;
    
    /**
     * The toolbar bitmaps are loaded once, when the class initializes, and shared by every
     * instance. Each image has a matching disabled variant passed alongside it in initToolBar.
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

    protected PvcsMenuBar m_menuBar;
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
        // Field initializers such as m_toolsMenuEnabled run before this call, so init() sees them
        // already set.
        init();
    } // VmGuiMenuBar()

    public static Integer FIXME = new Integer(0);


    public VmGuiMenuCmds getMenuCmds() {
        return m_menuCmds;
    }


    /**
     * Only the user tools are dropped. Entries below getFixedPartOfToolButtonMenu() stay in place.
     */
    public void discardUserTools() {
        int fixedPartOfToolButtonMenu = m_menuBar.getFixedPartOfToolButtonMenu();
        Vector menuItems = m_menuBar.getToolButtonSubMenu().getMenuItems();
        
        // Removing from the end keeps the lower indices valid while the loop runs. With 3 fixed
        // items and 7 in total, indices 6 down to 3 go, including the separator that
        // enableUserTools put at index 3.
        if (fixedPartOfToolButtonMenu > 0){  
            for (int i = menuItems.size()-1; i >= fixedPartOfToolButtonMenu; i--)
                menuItems.removeElementAt(i);
        } 
        // this means we will need to drop down all elements... including separator...
        else {
            // With no fixed entries nothing would be left, so the submenu is disabled and
            // m_toolsMenuEnabled is cleared before all items are removed.
            m_menuBar.getToolButtonSubMenu().setEnabled(false);
            m_menuBar.getToolButtonSubMenu().setEnabledState();
            m_toolsMenuEnabled = false;
            menuItems.removeAllElements();
        }
        // The submenu has to be refreshed after its item vector changes. Otherwise the removed
        // entries stay on screen.
        m_menuBar.getToolButtonSubMenu().updateMenuItems(null);
    }
    
    // this is helpful to know whether user configs turn on or off
    protected boolean m_toolsMenuEnabled = false;
    
    
    /**
     * This returns the tools submenu so the caller can add user tool items after the fixed
     * entries. Calling it twice with fixed entries inserts a second separator.
     */
    public PvcsSubMenu enableUserTools() {
        int fixedPartOfToolButtonMenu = m_menuBar.getFixedPartOfToolButtonMenu();
        PvcsSubMenu toolButtonSubMenu = m_menuBar.getToolButtonSubMenu();

        // The separator goes exactly at the fixed boundary, which lets discardUserTools remove it
        // along with the tools.
        if (fixedPartOfToolButtonMenu > 0)
            // insert seperator only when there are elements before
            toolButtonSubMenu.getMenuItems().insertElementAt(new PvcsMenuItemSeparator(), fixedPartOfToolButtonMenu); 
            
        // setEnabled only records the flag. setEnabledState then applies it, so both calls are
        // needed, in this order, just as in discardUserTools.
        toolButtonSubMenu.setEnabled(true);
        toolButtonSubMenu.setEnabledState();
        m_toolsMenuEnabled = true;
        return toolButtonSubMenu;
    }
    
    
    
    /**
     * Every menu item used below must already exist, because each one gets its bitmaps and a
     * toolbar slot here. Running this before the items are built stops it with a
     * NullPointerException.
     */
    protected void initToolBar(){
        PvcsToolBar toolBar = App.getBaseApp().getToolBar();
        int i = 0;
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

        // Items are inserted at running positions rather than appended, so anything already in the
        // toolbar list moves after the inserted block.
        Vector toolBarMenuItems = toolBar.getToolBarMenuItems();
        toolBarMenuItems.insertElementAt(m_newProjectMenuItem, i++);
        toolBarMenuItems.insertElementAt(m_addFilesMenuItem, i++);
        // skip the item already at this position
        i++;
        toolBarMenuItems.insertElementAt(m_checkInMenuItem, i++);
        
        toolBarMenuItems.insertElementAt(new PvcsMenuItemSeparator(), i++);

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
        toolBarMenuItems.insertElementAt(m_merantBuildMenuItem, i++);
        toolBarMenuItems.insertElementAt(new PvcsMenuItemSeparator(), i++);  
        toolBarMenuItems.insertElementAt(m_toolbarSearchMenuItem, i++);
        // The last separator is appended rather than inserted, so it always follows every item,
        // including any that were there before this method ran.
        toolBarMenuItems.addElement(new PvcsMenuItemSeparator());
    }

    
    static MenuSetHelper c_menuSetHelper = null;
}
