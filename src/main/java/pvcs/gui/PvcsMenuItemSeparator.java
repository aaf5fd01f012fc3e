package pvcs.gui;

import java.awt.Menu;

/**
 * A menu entry that only draws a separator line, so it can sit in the same item lists as real
 * commands.
 */
public class PvcsMenuItemSeparator extends PvcsMenuItem {
  public PvcsMenuItemSeparator () {
    // Empty name and display name, so lookups by item name never match it.
    super(""/*name*/, ""/*displayName*/);
  }

  /**
  * Adds this separator to the supplied toolbar
  */
  public void addToToolBar(PvcsToolBar toolBar) {
    toolBar.addSeparator();
  }
  /**
  * Adds this separator to the supplied Popup Menu
  */
  public void addToPopupMenu(Menu popupMenu, PvcsMenuMgr menuMgr) {
    popupMenu.addSeparator();
  }
  /**
  * Adds this separator to the supplied Menu
  */
  public void addToMenu(Menu menu, PvcsMenuMgr menuMgr) {
    menu.addSeparator();
  }
}
