package pvcs.vm.vmgui;

import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.suite.PvcsToolbarItem;

/**
 * <code>MenuTool</code> - an object encapsulating a menu item representing a user tool. Hereafter referred to as
 * a Menu Tool
 *
 * That is, the <code>MenuTool</code> is the main
 * interface to a <code>ToolbarConfigUserTool</code> providing additional functionality needed for displaying a
 * tool in the menu.
 *
 * @see pvcs.vm.vmgui.ToolbarConfigUserTool
 * @see pvcs.suite.PvcsToolbarItem
 * @see VmDlgCmdSet
 */
class MenuTool extends ToolbarConfigUserTool {

    /**
     * Reference to the menu item associated with this <code>MenuTool</code>
     */
    public PvcsMenuItemLeaf m_menuItem;

    /**
     * Instantiates a new <code>MenuTool</code> instance for the referenced <code>PvcsToolbarItem</code>.
     *
     * @see pvcs.vm.vmgui.ToolbarConfigUserTool
     * @see pvcs.suite.PvcsToolbarItem
     *
     * @param toolBarItem the toolbar item this <code>MenuTool</code> represents
     */
    public MenuTool(PvcsToolbarItem toolBarItem) {

        // All tool state lives in the base class; this class adds only the menu item link.
        super(toolBarItem);
    }

    /**
     * Gets the reference to the menu item associated with this object if one is present
     *
     * @return reference to the menu item associated with this object if one is present
     */

    public PvcsMenuItemLeaf getMenuItem() {
        return  m_menuItem;
    }

    /**
     * Sets the reference to the menu item associated with this object if one is present
     *
     * @param menuItem reference to set to the menu item associated with this object
     */

    public void setMenuItem(PvcsMenuItemLeaf menuItem) {
        m_menuItem = menuItem;
    }
}
