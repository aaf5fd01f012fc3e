package pvcs.vm.vmgui;

import pvcs.suite.gui.PvcsMenu;

/**
 * Base of the version manager menu bar: the menu and command names of the suite menus that
 * VmGuiMenuBar inserts its items into.
 */
public class VmGuiMenu extends PvcsMenu
{
}
