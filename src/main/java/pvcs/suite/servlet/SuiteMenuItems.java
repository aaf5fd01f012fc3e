package pvcs.suite.servlet;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.GenericServlet;

import pvcs.servlet.MenuSet;
import pvcs.servlet.PvcsHttpSession;
import pvcs.servlet.PvcsMenuItem;
import pvcs.servlet.PvcsMenuMgr;
import pvcs.servlet.PvcsServlet;

/**
 * Per-session menu state: one MenuInfo per item, keyed by item name and read from menu.properties,
 * plus the current navigation, file and revision selection counts.
 */
public class SuiteMenuItems  {
/* ----------------- */
   //--------------------------------------------------------------------------------
   // Class Data
   //--------------------------------------------------------------------------------
   private static final String RESOURCE_FILE   = "/menu.properties";
   private static final String ENABLED_SUFFIX  = ".enabled";
   private static final String DISABLED_SUFFIX = ".disabled";
   private static final String URL_SUFFIX      = ".url";
   private static final String LAYER_SUFFIX    = ".layer";

   public final static String DELETE_MENU_ITEM = "Delete";
   public final static String SET_WORKFILE_LOCATION_MENU_ITEM = "SetWorkfileLocation";
   public final static String COPY_MENU_ITEM   = "Copy"; 
   public final static String MOVE_MENU_ITEM   = "Move";

   //--------------------------------------------------------------------------------
   // Instance variables
   //--------------------------------------------------------------------------------

   protected PvcsMenuMgr m_menuMgr;
   /**
    * Keys are the *_MENU_ITEM names; createMenuItem fills it and init adds icons and URLs.
    */
   protected Hashtable   m_menuInfoTable = new Hashtable();

   protected MenuSet     m_showRevisionsMenuSet;

   protected Vector m_selectedNavigationEntities;
   protected int    m_selectedFileCount = 0;
   protected int    m_selectedRevisionCount = 0;

   protected PvcsMenuItem m_deleteMenuItem;
   protected PvcsMenuItem m_setWorkingFolderMenuItem;
   protected PvcsMenuItem m_copyMenuItem;
   protected PvcsMenuItem m_moveMenuItem;

   protected PvcsHttpSession m_httpSession;
   protected PvcsServlet m_servlet;

   //--------------------------------------------------------------------------------

   public SuiteMenuItems(PvcsHttpSession httpSession,
                         PvcsServlet     servlet) {

       m_httpSession = httpSession;
       m_servlet = servlet;
       m_menuMgr = new PvcsMenuMgr();

       // Runs during construction, so the session's servlet context and doc alias must already be
       // available here.
       init();
   }

   public MenuInfo getInfo(String name) {
       // Returns null for any name not registered through createMenuItem.
       return (MenuInfo)m_menuInfoTable.get(name);
   }

   public Enumeration getMenuInfoElements() {
       return m_menuInfoTable.elements();
   }

/*------------------------------------------------------------------------------------------*
 * If CreateMenuItems() changes, the vector below needs to be updated to match it.  The two *
 * of them are intertwined to keep the menu manager and the JSP menus straight properly.    *
 *------------------------------------------------------------------------------------------*/
   protected Vector getMenuItemNames() {
      // Must list exactly the names given to createMenuItem. A name that is missing here never
      // gets its properties loaded, and an extra name causes a NullPointerException in init.
      Vector temp = new Vector(30);
      temp.addElement (DELETE_MENU_ITEM);
      temp.addElement (SET_WORKFILE_LOCATION_MENU_ITEM);
      temp.addElement (COPY_MENU_ITEM);
      temp.addElement (MOVE_MENU_ITEM);
      return temp;
   }

   protected void init() {

      /*---------------------------------------------------------*
      * createMenuItems sets up the MenuInfo Hashtable entries   *
      * with blank info; the values are then filled in below.    *
      *---------------------------------------------------------*/
      createMenuItems();

      /* Now load menu.properties */
      String rootName = m_httpSession.getPvcsServletContext().getDocAlias();

      // The file is looked up as <docAlias>/menu.properties under the web application root, not on
      // the classpath.
      String path = ((GenericServlet)m_servlet).getServletConfig().getServletContext().getRealPath(rootName+RESOURCE_FILE);
      FileInputStream fis = null;
      ResourceBundle resources = null;
      // A missing or unreadable file is only printed here and resources stays null. The loop below
      // then gives every item the placeholder. fis is never closed.
      try {
           fis = new FileInputStream(path);
           resources = new PropertyResourceBundle(fis);
      } catch (Exception e) {
           e.printStackTrace();
      }

      Vector menuItemNameList = getMenuItemNames();
      for (int i=0; i<menuItemNameList.size(); i++) {
           String menuItemName = (String)menuItemNameList.elementAt(i);
           try {
              if (resources == null) {
                 throw new MissingResourceException("menu.properties not loaded", RESOURCE_FILE, menuItemName);
              }
              // Each item needs four keys: <name>.enabled, <name>.disabled, <name>.url and
              // <name>.layer, for example Delete.url.
              String enabledIconName  = resources.getString(menuItemName+ENABLED_SUFFIX),
                     disabledIconName = resources.getString(menuItemName+DISABLED_SUFFIX),
                     url              = resources.getString(menuItemName+URL_SUFFIX),
                     layer            = resources.getString(menuItemName+LAYER_SUFFIX);
              ((MenuInfo)m_menuInfoTable.get(menuItemName)).set(enabledIconName, disabledIconName, url, layer);

           } catch (MissingResourceException mre) {
              // If any one of the four keys is missing, the whole item falls back to the
              // placeholder, including the keys that were found.
              System.out.println ("menu.properties file missing resource for menu: "+ menuItemName);

              /* A resource is missing, so put in something that identifies the problem in a MsgBox. */
              ((MenuInfo)m_menuInfoTable.get(menuItemName)).set("Information_icon.jpg", "Information_icon.jpg", "javascript:parent.missingDialog()", "");
           }
      }
   }

   /*--------------------------------------------------------------------------------*
    * Creates a menu item and registers a blank MenuInfo entry for it.               *
    * The entry's icons and URL are filled in by init().                             *
    *--------------------------------------------------------------------------------*/
   protected PvcsMenuItem createMenuItem(final String menuItemName) {
      PvcsMenuItem menuItem = new PvcsMenuItem(m_menuMgr, menuItemName);
      MenuInfo info = new MenuInfo(menuItem);
      // Putting an existing name again replaces its MenuInfo, so names must be unique.
      m_menuInfoTable.put(menuItemName, info);
      return menuItem;
   }

   public PvcsMenuMgr getMenuManager () { return m_menuMgr; }

   protected void enableDisableMenuItems(final PvcsHttpSession pvcsSession,
                                         final int setStatus,
                                         final String menuItemName) {

      m_menuMgr.changeState(pvcsSession, setStatus, menuItemName);
   }


   /**
    * Returns the Delete menu item for browser interface.
    */
   public PvcsMenuItem getDeleteMenuItem() {
         return m_deleteMenuItem;
   }

   /**
    * Returns the Set Working Folder menu item for browser interface.
    */
   public PvcsMenuItem getSetWorkingFolderMenuItem() {
         return m_setWorkingFolderMenuItem;
   }

   /**
    * Returns the Copy menu item for browser interface.
    */
   public PvcsMenuItem getCopyMenuItem() {
         return m_copyMenuItem;
   }

   /**
    * Returns the Move menu item for browser interface.
    */
   public PvcsMenuItem getMoveMenuItem() {
         return m_moveMenuItem;
   }

   protected void setNavigationSelections (Vector navigationSelections) {
      // A new vector is built on every call. A null argument gives an empty list, and each element
      // must be a ServletItemBean.
      m_selectedNavigationEntities = new Vector ();
      if (null != navigationSelections) {
         for (int i=0; i<navigationSelections.size(); i++) {
            m_selectedNavigationEntities.addElement (((ServletItemBean)(navigationSelections.elementAt(i))).getEntity());
         }
      }
      // A new navigation selection clears both counts, which makes getNavigationHasFocus true.
      m_selectedFileCount = 0;
      m_selectedRevisionCount = 0;
   }

   public Vector getNavigationSelections () {
      return m_selectedNavigationEntities;
   }

   public boolean getNavigationHasFocus () {
      // True only when both the file and revision counts are 0. The setters below keep at most one
      // of them non-zero.
      return (0 == m_selectedFileCount + m_selectedRevisionCount);
   }

   protected void setFileSelectionCount (int fileCount) {
      m_selectedFileCount = fileCount;
      // Choosing files clears the revision count, and the revision setter below clears the file
      // count, so at most one count is non-zero.
      m_selectedRevisionCount = 0;
   }

   public int getFileSelectionCount () {
      return m_selectedFileCount;
   }

   protected void setRevisionSelectionCount (int revisionCount) {
      m_selectedRevisionCount = revisionCount;
      m_selectedFileCount = 0;
   }

   public int getRevisionSelectionCount () {
      return m_selectedRevisionCount;
   }

   /* If menus are added or deleted here, then the vector above       *
    * must also be updated to keep the JSP menus straight properly.   */
   /* Initializes the Hashtable of Menu entries, the vector above uses this. */
   protected void createMenuItems() {
        m_deleteMenuItem           = createMenuItem (DELETE_MENU_ITEM);
        m_setWorkingFolderMenuItem = createMenuItem (SET_WORKFILE_LOCATION_MENU_ITEM);
        m_copyMenuItem             = createMenuItem (COPY_MENU_ITEM);
        m_moveMenuItem             = createMenuItem (MOVE_MENU_ITEM);
    }
}
