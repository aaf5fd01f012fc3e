package pvcs.gui;

import java.awt.CheckboxMenuItem;
import java.awt.Menu;
import java.awt.event.ItemListener;

/**
 * PvcsMenuItemCheckbox
 */
public class PvcsMenuItemCheckbox extends PvcsMenuItem
{
    protected ItemListener m_target;
    protected boolean m_state;

    public PvcsMenuItemCheckbox (String a_label, String a_commandCode, ItemListener a_target)
    {
        super (a_commandCode, a_label);
        
        m_target	= a_target;
        m_state		= false;
    }

    /**
     * Reads the live menubar checkbox; before addToMenu() this returns false, even after
     * setState(true).
     */
    public boolean getState ()
    {
        CheckboxMenuItem checkbox = (CheckboxMenuItem)m_menuItem;
        
        return (checkbox != null) ? checkbox.getState() : false;
    }
    
    public void setState (boolean a_state)
    {
        // Remembered so that checkboxes created later start in this state.
        m_state = a_state;
    
        CheckboxMenuItem checkbox = (CheckboxMenuItem)m_menuItem;
        
        if (checkbox != null)
        {
            checkbox.setState (a_state);
        }
    }

    /**
     * Intentionally empty, so the item never gets a toolbar widget.
     */
    public void addToToolBar (PvcsToolBar a_toolbar)
    {
        // checkboxes are not supported on the toolbar
    }
    
    public void addToPopupMenu (Menu a_popupMenu, PvcsMenuMgr a_manager)
    {
        // add the menu item
        m_popupMenuItem = a_popupMenu.add (new CheckboxMenuItem (getDisplayName (), m_state));
        m_popupMenuItem.setFont (PvcsSettings.getFont ());
        
        // add a listener
        ((CheckboxMenuItem) m_popupMenuItem).addItemListener (m_target);
        
        // assign it a command string to be used with the ActionEvent
        m_popupMenuItem.setActionCommand (m_itemName);

        // do some common initialization
        initMenuItem (a_manager);
    }

    public void addToMenu (Menu a_menu, PvcsMenuMgr a_manager)
    {
        // add checkbox menu item
        m_menuItem = a_menu.add (new CheckboxMenuItem (getDisplayName (), m_state));
        m_menuItem.setFont (PvcsSettings.getFont());

        // do some common initialization
        initMenuItem (a_manager);

        // add a listener
        ((CheckboxMenuItem)m_menuItem).addItemListener (m_target);
        
        // assign it a command string to be used with the ActionEvent
        m_menuItem.setActionCommand (m_itemName);
    }
}
