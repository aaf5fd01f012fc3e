/*
 * Keeps menu items in a Vector in the order they were added, and by default reports that the set
 * neither enables nor disables for any session.
 */
package pvcs.servlet;

import java.util.Vector;

public class MenuSet implements PvcsMenuSet {

    Vector m_menuItems;
    
    public MenuSet() {
    	m_menuItems = new Vector();
    }
    
    public void addMenuItem(PvcsMenuItem menuItem) {
        m_menuItems.addElement(menuItem);
    }
    
    public Vector getMenuItems() {
        return m_menuItems;
    }
    
    public boolean enableSet(PvcsHttpSession session) {
        return false;
    }
    public boolean disableSet(PvcsHttpSession session) {
        return false;
    }

}
