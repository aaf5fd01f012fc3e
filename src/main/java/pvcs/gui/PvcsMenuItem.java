/*
 * Base for a command entry that may appear as a menubar item, a popup item and a toolbar widget at
 * once. Subclasses create those objects, and this class keeps their label, shortcut and enabled
 * state in step. Enabling works in two phases: setEnabled records the wanted state, and
 * setEnabledState later applies it, touching each widget only when it differs from what was last
 * applied. initMenuItem is the shared step that subclasses call after creating a menu object.
 */
package pvcs.gui;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.MenuShortcut;

import pvcs.util.TreeLock;

/**
 * PvcsMenuItem
 */
public abstract class PvcsMenuItem
{
    protected String m_itemName;
    protected String m_displayName;
    protected MenuItem m_menuItem = null;
    protected MenuItem m_popupMenuItem = null;
    protected PvcsCommandWidget m_toolBarWidget = null;
    protected MenuShortcut m_shortCut = null;
    /**
     * Last enabled state applied to the menubar item and to the toolbar widget; compared with
     * m_newEnabledState to skip repeated updates.
     */
    protected boolean m_isEnabledForMenuBar = true;
    protected boolean m_isEnabledForToolbar = true;
    protected boolean m_newEnabledState = true;
    /**
     * Prevents registering with the menu manager twice when the same item goes into both a menu
     * and a popup.
     */
    protected boolean m_addedToManager = false;

    public PvcsMenuItem (String a_name, String a_display)
    {
        m_itemName = a_name;
        m_displayName = a_display;
    }

    public String getItemName ()
    {
        return m_itemName;
    }

    public String getDisplayName ()
    {
        return m_displayName;
    }
    
    public void setDisplayName (String a_display)
    {
        m_displayName = a_display;
    }

    public MenuItem getMenuItem ()
    {
        return m_menuItem;
    }

    public PvcsCommandWidget getToolbarWidget ()
    {
        return m_toolBarWidget;
    }

    /**
     * Changes the label of a menubar item.
     */
    public void setLabel (String a_label)
    {
        m_displayName = a_label;
        if (m_menuItem != null)
        {
            m_menuItem.setLabel (a_label);
        }

        // The toolbar widget is assumed to be a ToolButton here.
        if (m_toolBarWidget != null)
        {
            ((ToolButton)m_toolBarWidget).setLabel (a_label);
        }
    }

    /**
     * Gets the label of a menubar item.
     */
    public String getLabel ()
    {
        return m_displayName;
    }

    public boolean isEnabled()
    {
        return m_newEnabledState;
    }

    /**
     * Only records the request; nothing visible changes until setEnabledState or
     * setEnabledStateForPopupMenu runs.
     */
    public void setEnabled (boolean a_enabled)
    {
        m_newEnabledState = a_enabled;
    }

    /**
     * For example, starting enabled, setEnabled(false) followed by this call disables the menubar
     * item and has the toolbar widget recheck under the tree lock; a second call does nothing
     * because the states now match.
     */
    public void setEnabledState ()
    {
        // if this item is associated with a menubar object
        if (m_menuItem != null && m_newEnabledState != m_isEnabledForMenuBar)
        {
            m_isEnabledForMenuBar = m_newEnabledState;
            m_menuItem.setEnabled (m_isEnabledForMenuBar);
        }           
            
        // if this item is associated with a toolbar object
        if (m_toolBarWidget != null && m_newEnabledState != m_isEnabledForToolbar)
        {
            m_isEnabledForToolbar = m_newEnabledState;

            synchronized (TreeLock.getTreeLock())
            {
                m_toolBarWidget.checkState ();
            }
        }
    }

    public void setEnabledStateForPopupMenu ()
    {
        // The popup item has no cached state, so it is set on every call.
        if (m_popupMenuItem != null)
            m_popupMenuItem.setEnabled (m_newEnabledState);
    }

    public void setShortcut (MenuShortcut a_shortCut)
    {
        m_shortCut = a_shortCut;
        
        if (m_menuItem != null)
        {
            m_menuItem.setShortcut (m_shortCut);
        }
    }

    public abstract void addToToolBar (PvcsToolBar a_toolbar);

    public void addToToolBar (PvcsToolBar a_toolbar, boolean a_isToggleButton)
    {
        addToToolBar (a_toolbar);
    }
    
    /**
     * Removes a toolbar button from the list of buttons owned by the toolbar,
     * passing on the destroyButton argument.
     */
    public void removeFromToolBar (PvcsToolBar a_toolbar, boolean a_destroyButton)
    {
        if (m_toolBarWidget != null)
        {
            a_toolbar.removeTool (m_toolBarWidget, a_destroyButton);
        }
    }

    public abstract void addToPopupMenu (Menu a_popupMenu, PvcsMenuMgr a_manager);

    public abstract void addToMenu (Menu a_menu, PvcsMenuMgr a_manager);

    protected void initMenuItem (PvcsMenuMgr a_manager)
    {
        // apply the shortcut to the menubar item
        if (m_menuItem != null)
            setShortcut (m_shortCut);
            
        // The flag is set even when a_manager is null, so a later call with a real manager will
        // not register the item.
        if (!m_addedToManager)
        {
            m_addedToManager = true;
            // add the menu item to the menu manager to keep track of all of them
            if (a_manager != null)
                a_manager.add (this);
        }
    }
}
