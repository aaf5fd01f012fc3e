package pvcs.test.gui;

import java.util.Vector;

import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsSubMenu;
import pvcs.i18n.I18n;
import pvcs.suite.gui.PvcsApp;
import pvcs.suite.gui.PvcsMenuBar;

/**
* The debug menu for the main view's menu bar.
*/
public class TestGuiMenuBar {

   //
   // Static variables. -------------------------------------------
   //

   //
   // Constant variables.
   //

   // Menu Bar menus.
   public static final String DEBUG_MENU                = "DebugMenu";
   /**
    * Submenu ids; they are passed to PvcsSubMenu as the second argument.
    */
   public static final String DEBUG_MODE_SUBMENU        = "DebugModeSubMenu";
   public static final String DEBUG_REFRESH_SUBMENU     = "DebugRefreshSubMenu";
   public static final String DEBUG_DIALOGS_SUBMENU     = "DebugDialogsSubMenu";
   public static final String DEBUG_CACHE_OF_DIRECTIVES_SUBMENU = "DebugCacheOfDirectivesSubMenu";

   // Menu item commands.
   public static final String DEBUG_MEMORY_USAGE       = "onMemoryUsage";
   /**
    * Command names match the public no-argument methods of TestGuiMenuCmds one for one, e.g.
    * "onMemoryUsage" with onMemoryUsage(); renaming either side breaks the pair.
    */
   public static final String DEBUG_GARBAGE_COLLECTION = "onGarbageCollection";
   public static final String DEBUG_ACTIVE_ENTITIES    = "onActiveEntities";
   public static final String DEBUG_MODE_OFF           = "onModeOff";
   public static final String DEBUG_MODE_BRIEF         = "onModeBrief";
   public static final String DEBUG_MODE_VERBOSE       = "onModeVerbose";
   public static final String DEBUG_OBJECT_COUNTS      = "onObjectCounts";
   public static final String DEBUG_MEMORY_SWEEP       = "onMemorySweep";
   public static final String DEBUG_REFRESH_ALWAYS     = "onRefreshAlways";
   public static final String DEBUG_REFRESH_NEVER      = "onRefreshNever";
   public static final String DEBUG_REFRESH_10         = "onRefresh10";
   public static final String DEBUG_PROJECT_BROWSE     = "onProjectBrowse";
   public static final String DEBUG_CACHE_OF_DIRECTIVES_SIZE = "onCacheOfDirectivesSize";
   public static final String DEBUG_CACHE_OF_DIRECTIVES_KEYS = "onCacheOfDirectivesKeys";
   public static final String DEBUG_CACHE_OF_DIRECTIVES_ELEMENTS  = "onCacheOfDirectivesElements";
   public static final String DEBUG_CACHE_OF_DIRECTIVES_LASTUSED  = "onCacheOfDirectivesLastUsed";
   /**
    * The spelling "Leastused" is the command string as it stands and must stay paired with the
    * handler name.
    */
   public static final String DEBUG_CACHE_OF_DIRECTIVES_LEASTUSED = "onCacheOfDirectivesLeastused";
   public static final String DEBUG_CACHE_OF_DIRECTIVES_HASHCODE  = "onCacheOfDirectivesHashcode";

   //
   // Instance variables. -----------------------------------------
   //

   /**
   * PvcsMenuBar - A reference to add items to the menu bar.
   */
   protected PvcsMenuBar m_menuBar;

   /**
   * PvcsSubMenu - The new sub menu.
   */
   protected PvcsSubMenu m_newSubMenu;

   /**
   * PvcsMenuCmds - The misc menu commands.
   */
   protected TestGuiMenuCmds m_menuCmds;

   /**
   * Constructor - Instantiates this class.
   * This method creates the base menus and their menu items.
   */
   public TestGuiMenuBar () {

      // Create the menu commands.
      m_menuCmds = new TestGuiMenuCmds ();

      // Requires PvcsApp's menu bar to exist already, which is why this class is created from the
      // before-visible event.
      m_menuBar = PvcsApp.getApp().getMenuBar ();

      // Create the menu vector.
      Vector v_menus         = m_menuBar.getSubMenus ();

      // Reassigned to whichever submenu is being filled; v_debugMenuItems keeps the top-level
      // Debug list.
      Vector v_menuItems     = null;

      //
      // Debug menu.
      //

      // Create the sub menu & a sub menu list for what will be added under
      // this menu.
      PvcsSubMenu subMenu = new PvcsSubMenu ( I18n.getStr(this, "DEBUG_MENU", "Debug"),
                                              DEBUG_MENU );
      // Items are appended in order, so the order of calls here is the order shown in the menu.
      addMenuItem ( v_menus, subMenu );

      // Create the menu items and add them to the sub menu list.
      v_menuItems = subMenu.getMenuItems ();

      // Keep the debug menu's item list for the submenus added below.
      Vector v_debugMenuItems = v_menuItems;

      // Create the menu items.
      PvcsMenuItemLeaf item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_MEMORY_USAGE_MENUITEM", "Memory Usage"),
                                                     DEBUG_MEMORY_USAGE,
                                                     getMenuCmds() );
      addMenuItem ( v_menuItems, item );

      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_GARBAGE_COLLECTION_MENUITEM", "Garbage Collection"),
                                    DEBUG_GARBAGE_COLLECTION,
                                    getMenuCmds() );
      addMenuItem ( v_menuItems, item );

      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_ACTIVE_ENTITIES_MENUITEM", "Active Entities"),
                                    DEBUG_ACTIVE_ENTITIES,
                                    getMenuCmds() );
      addMenuItem ( v_menuItems, item );

      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_OBJECT_COUNTS_MENUITEM", "Count Referenced Objects" ),
                                    DEBUG_OBJECT_COUNTS,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_MEMORY_SWEEP_MENUITEM", "Sweep Memory" ),
                                    DEBUG_MEMORY_SWEEP,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      // Create the submenu under debug submenu.
      subMenu = new PvcsSubMenu ( I18n.getStr(this, "DEBUG_MODE_MENUITEM", "Mode"),
                                  DEBUG_MODE_SUBMENU );
      // A submenu is added to its parent list before its own items are filled; the list is shared,
      // so later additions still appear.
      addMenuItem ( v_menuItems, subMenu );

      // Create the menu items.
      v_menuItems = subMenu.getMenuItems ();

      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_MODE_OFF_MENUITEM", "Off" ),
                                    DEBUG_MODE_OFF,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_MODE_BRIEF_MENUITEM", "Brief" ),
                                    DEBUG_MODE_BRIEF,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_MODE_VERBOSE_MENUITEM", "Verbose" ),
                                    DEBUG_MODE_VERBOSE,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      // Get back the menu items list from the debug menu.
      v_menuItems = v_debugMenuItems;

      // Create the submenu under debug submenu.
      subMenu = new PvcsSubMenu ( I18n.getStr(this, "DEBUG_REFRESH_MENUITEM", "Refresh Interval" ),
                                  DEBUG_REFRESH_SUBMENU );
      addMenuItem ( v_menuItems, subMenu );

      // Create the menu items.
      v_menuItems = subMenu.getMenuItems ();

      // Create the refresh always menu item.
      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_REFRESH_ALWAYS_MENUITEM", "Always" ),
                                    DEBUG_REFRESH_ALWAYS,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      // Create the refresh never menu item.
      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_REFRESH_NEVER_MENUITEM", "Never" ),
                                    DEBUG_REFRESH_NEVER,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      // Create the refresh every 10 seconds menu item.
      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_REFRESH_10_MENUITEM", "Every 10 seconds" ),
                                    DEBUG_REFRESH_10,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      // Get back the menu items list from the debug menu.
      v_menuItems = v_debugMenuItems;

      // Create the submenu under debug submenu for dialog tests.
      subMenu = new PvcsSubMenu ( I18n.getStr( this, "DEBUG_TEST_DIALOGS", "Test Dialogs" ),
                                  DEBUG_DIALOGS_SUBMENU );
      addMenuItem ( v_menuItems, subMenu );

      // Create the menu items.
      v_menuItems = subMenu.getMenuItems ();

      // Create the project browse menu item.
      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_PROJECT_BROWSE_MENUITEM", "Project Browse" ),
                                    DEBUG_PROJECT_BROWSE,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );


      // Get back the menu items list from the debug menu.
      v_menuItems = v_debugMenuItems;

      // Create the submenu under debug submenu.
      subMenu = new PvcsSubMenu ( I18n.getStr(this, "DEBUG_CACHE_OF_DIRECTIVES_MENUITEM", "Cache of Directives" ),
                                  DEBUG_CACHE_OF_DIRECTIVES_SUBMENU );
      // Last submenu; its items go into its own list, not Debug's.
      addMenuItem ( v_menuItems, subMenu );

      // Create the menu items.
      v_menuItems = subMenu.getMenuItems ();

      // Create the menu items.
      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_CACHE_OF_DIRECTIVES_SIZE_MENUITEM", "Current Size" ),
                                    DEBUG_CACHE_OF_DIRECTIVES_SIZE,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_CACHE_OF_DIRECTIVES_KEYS_MENUITEM", "Keys" ),
                                    DEBUG_CACHE_OF_DIRECTIVES_KEYS,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_CACHE_OF_DIRECTIVES_ELEMENTS_MENUITEM", "Elements" ),
                                    DEBUG_CACHE_OF_DIRECTIVES_ELEMENTS,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_CACHE_OF_DIRECTIVES_LASTUSED_MENUITEM", "Last Used" ),
                                    DEBUG_CACHE_OF_DIRECTIVES_LASTUSED,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_CACHE_OF_DIRECTIVES_LEASTUSED_MENUITEM", "Least Used" ),
                                    DEBUG_CACHE_OF_DIRECTIVES_LEASTUSED,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

      item = new PvcsMenuItemLeaf ( I18n.getStr(this, "DEBUG_CACHE_OF_DIRECTIVES_HASHCODE_MENUITEM", "Hashcode" ),
                                    DEBUG_CACHE_OF_DIRECTIVES_HASHCODE,
                                    getMenuCmds () );
      addMenuItem ( v_menuItems, item );

   }

   /**
   * This gets the menu commands that belong to this menu bar.
   * @return The menu commands that belong to this menu bar.
   */
   public TestGuiMenuCmds getMenuCmds () {

      // All items share this one command object, created first in the constructor so it is
      // non-null when the items are built.
      return m_menuCmds;

   }

   /**
   * Adds a menu item (sub menu or leaf) to a list and marks it
   * as always enabled.
   * @param listOfMenuItems List to add item to.
   * @param subMenu The menu item to add.
   */
   protected void addMenuItem ( Vector listOfMenuItems, PvcsMenuItem subMenu ) {

      // Add the subMenu to a list of sub menu items.
      listOfMenuItems.addElement ( subMenu );

      // Add the enablement to the menu.
      m_menuBar.getMenuManager ().addAlwaysEnable (subMenu );

   }

}
