/*
 * Builds and shows a context popup for the selection in an item view. sendPopupEvent picks the
 * PvcsPopupMenu registered for the first selected item's type name, gives it a fresh AWT PopupMenu
 * titled for one or many objects, and showPopupMenu fills it from its item list and shows it at
 * the click point. Static flags shared by all instances guard re-entry, gate display and turn
 * popups off. setMenuManager must be called first, since type lookup and item setup use c_menuMgr.
 */
package pvcs.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.PopupMenu;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.util.IslvIni;
import pvcs.util.WhichOS;

public class PvcsPopupMenu {
  protected Vector m_popupMenuItems = new Vector();
  /**
   * Replaced by a new PopupMenu on each sendPopupEvent before showing.
   */
  protected PopupMenu m_popupMenu;

  protected static PvcsMenuMgr c_menuMgr = null;
  protected static Hashtable c_popupMenuByType = new Hashtable();
  public static boolean c_readyToShow = true;
  public static boolean c_bringingUpMenu = false;  // only one active at a time
  public static Object c_popupSyncObj = new Object();
  public static boolean c_aboutToShow = false;
  public static boolean c_enabled = true;  // popups are disabled on some platforms below Java 1.4
  static {
    // Plain string comparison: "1.3.1" sorts below "1.4", so such runtimes disable popups on
    // Solaris with os.version exactly "5.8", on AIX and on Linux.
    if (System.getProperty("java.version","").compareTo("1.4") < 0) {
      if (WhichOS.isSolaris()) {
        if (System.getProperty("os.version","").compareTo("5.8") == 0)
          c_enabled = false;
      }
      else if (WhichOS.isAix()) {
        c_enabled = false;
      }
      else if (WhichOS.isLinux()) {
        c_enabled = false;
      }
    }
    // The computed value is passed as the default to the ini read, whose result is final.
    c_enabled = (new IslvIni().readBooleanParam("PVCSGUI_6.5","pvcs.enablePopups",c_enabled));
  }

  public static PvcsPopupMenu getPopupMenuByType(String className) {
    return (PvcsPopupMenu)c_popupMenuByType.get(className);
  }

  public static void setPopupMenuByType(PvcsPopupMenu popupMenu, String className) {
    c_popupMenuByType.put(className, popupMenu);
  }

  public static void setMenuManager(PvcsMenuMgr menuMgr) { c_menuMgr = menuMgr; }

  public static void init() {}

  public static void sendPopupEvent(java.awt.event.MouseEvent mouseEvent, PvcsItemView itemView) {
    int size;
    PvcsPopupMenu popupMenu;

    Dimension di = mouseEvent.getComponent().getSize();

    // ignore events outside of the component
    if (mouseEvent.getY() > di.height ||
        mouseEvent.getX() > di.width ||
        mouseEvent.getY() < 0 ||
        mouseEvent.getX() < 0)
      return;

    // Check-and-set under the lock lets only one caller bring up a menu; the finally clears the
    // flag on every exit, including early returns.
    synchronized(c_popupMenuByType) {
      if (c_bringingUpMenu) return;
      c_bringingUpMenu = true;
    }

    try {
      size = itemView.getSelectedCount();
      Vector items = itemView.getSelectedItems();
      String titleStr = null;
      if (size == 0)
        return;
      else if (size == 1)
        titleStr = I18n.getStr(loadClass("pvcs.gui.PvcsPopupMenu"), "SINGLE_OBJECT", "Single Object");
      else
        titleStr = I18n.getStr(loadClass("pvcs.gui.PvcsPopupMenu"), "MULTIPLE_OBJECTS", "Multiple Objects");

      // Only the first selected item's type chooses the menu, even for a mixed selection.
      popupMenu = getPopupMenuByType(c_menuMgr.getTypeName(items.elementAt(0)));
      if (popupMenu == null) return;
      popupMenu.m_popupMenu = new PopupMenu();
      if (titleStr != null) {
        popupMenu.m_popupMenu.setLabel(titleStr);
        popupMenu.m_popupMenu.setFont(pvcs.gui.PvcsSettings.getFont());
      }
      popupMenu.showPopupMenu(mouseEvent);
    } finally {
      c_bringingUpMenu = false;
    }
  }

  public void initMenu() {
    PvcsMenuItem item;
    for (int i=0; i<m_popupMenuItems.size(); i++) {
      item = (PvcsMenuItem)m_popupMenuItems.elementAt(i);
      item.addToPopupMenu(m_popupMenu, c_menuMgr);
      item.setEnabledStateForPopupMenu();
    }
  }

  public void refreshMenu() {
  }

  public Vector getPopupMenuItems() {
    return m_popupMenuItems;
  }

  // returns index to the object in m_popupMenuItems.
  public int findMenuItemIndex(String name) {
    // Returns the first item whose name matches, or -1.
    for (int i=0; i<m_popupMenuItems.size(); i++)
      if (((PvcsMenuItem)m_popupMenuItems.elementAt(i)).getItemName().equals(name))
        return i;
    return -1;
  }

  public void showPopupMenu(java.awt.event.MouseEvent mouseEvent) {
    Component parentComp =  ((Component)mouseEvent.getSource()).getParent();
    Component clickedComp = mouseEvent.getComponent();
    int x = mouseEvent.getX();
    int y = mouseEvent.getY();

    // shift the menu up when the focus is not in the first window
    if (!PvcsFocus.isFocusInFirstWindow()) {
      // Moves the menu 22 pixels up, clamped at 0.
      y = y - 22;
      if (y < 0) y = 0;
    }

    if (m_popupMenuItems.size() == 0)
      return;

    // wait until showing is allowed
    while (!c_readyToShow) {
      try {
        Thread.currentThread().sleep(10);
      } catch (InterruptedException e) {
      }
    }

    initMenu();
    // The menu is added to the source's parent before the checks below, even when it is then not
    // shown.
    parentComp.add(m_popupMenu);

    synchronized(c_popupSyncObj) {
      if (c_aboutToShow) return;

      if (!c_enabled) return;

      m_popupMenu.show(clickedComp, x, y);
    }
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      // Turns the checked exception into an error so callers need no catch.
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
