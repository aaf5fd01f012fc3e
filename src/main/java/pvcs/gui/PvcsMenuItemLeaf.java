/*
 * A clickable command that can be placed on the menubar, in a popup menu and on the toolbar, all
 * reporting to one ActionListener target. Menu objects deliver events with m_itemName as their
 * action command, and perform builds the same kind of ActionEvent directly, so the target sees one
 * command string from any source. Toolbar appearance is set beforehand through setToolBar and
 * setToolTipText and takes effect when addToToolBar creates the widget; later calls also update an
 * existing widget.
 */
package pvcs.gui;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pvcs.indius.command.Command;
import pvcs.indius.common.Bitmap;

/**
 * PvcsMenuItemLeaf
 */
public class PvcsMenuItemLeaf extends PvcsMenuItem
    implements Command
{
    protected ActionListener m_target;
    protected Bitmap m_toolBarBitmap = null;
    protected Bitmap m_toolBarDisabledBitmap = null;
    protected String m_toolBarLabel = null;
    protected String m_tooltipText = null;
    /**
     * Popup label; if unset, it becomes the display name on the first addToPopupMenu and stays
     * fixed after that.
     */
    protected String m_popupText = null;

    public PvcsMenuItemLeaf (String a_label, String a_menuCommand, ActionListener a_target)
    {
        super (a_menuCommand, a_label);
        
        m_target	= a_target;
    }

    public void setToolTipText (String a_text)
    {
        m_tooltipText = a_text;
        
        // Assumes the existing toolbar widget is a ToolButton.
        if (m_toolBarWidget != null)
        {
            ((ToolButton)m_toolBarWidget).setToolTip (a_text);
        }
    }
    
    public void setPopupText (String a_label)
    {
        m_popupText = a_label;
    }

    public void setToolBar (Bitmap a_bitmap)
    {
        m_toolBarBitmap = a_bitmap;
        
        // Assumes the existing toolbar widget is a PvcsPushButton.
        if (m_toolBarWidget != null)
        {
            ((PvcsPushButton)m_toolBarWidget).setImage (a_bitmap);
        }
    }

    public void setToolBar (Bitmap a_bitmap, Bitmap a_disabledBitmap)
    {
        m_toolBarBitmap = a_bitmap;
        m_toolBarDisabledBitmap = a_disabledBitmap;

        if (m_toolBarWidget != null)
        {
            PvcsPushButton pushButton = (PvcsPushButton) m_toolBarWidget;
            
            pushButton.setImage (a_bitmap);
            pushButton.setDisabledImage (a_disabledBitmap);
        }
    }

    /**
     * Only stored, so it affects widgets created afterwards, and it is used only when no bitmap
     * has been set.
     */
    public void setToolBar (String a_label)
    {
        m_toolBarLabel = a_label;
    }

    public void addToToolBar (PvcsToolBar a_toolbar)
    {
        addToToolBar (a_toolbar, false);
    }

    public void addToToolBar (PvcsToolBar a_toolbar, boolean a_isToggleButton)
    {
        // The default tooltip is the display name at the time of adding, kept in m_tooltipText
        // from then on.
        if (m_tooltipText == null)
        {
            m_tooltipText = getDisplayName();
        }
        
        // A bitmap takes precedence over a text label; with neither, no widget is created and
        // m_toolBarWidget is left unchanged.
        if (m_toolBarBitmap != null)
        {
            m_toolBarWidget = a_toolbar.addToolButton (m_toolBarBitmap, m_toolBarDisabledBitmap, this,
                                                                     m_tooltipText, a_isToggleButton);
        }
        else if (m_toolBarLabel != null)
        {
            m_toolBarWidget = a_toolbar.addToolButton (m_toolBarLabel, this, m_tooltipText, a_isToggleButton);
        }
    }

    public boolean matches (String a_commandCode)
    {
        return false;
    }

    public boolean isSelected ()
    {
        return false;
    }

    /**
     * Needs a target: with m_target null, the call throws NullPointerException.
     */
    public void perform (int a_modifiers)
    {
        ActionEvent event = new ActionEvent (this, 0, m_itemName, a_modifiers);
    
        m_target.actionPerformed (event);
    }

    public void setTarget (ActionListener a_target)
    {
        // if already targeting something
        if (m_target != null)
        {
            // The old listener is removed first, so the menu objects do not notify both the
            // previous and the new target.
            if (m_menuItem != null)
            {
                m_menuItem.removeActionListener (m_target);
            }
            if (m_popupMenuItem != null)
            {
                m_popupMenuItem.removeActionListener (m_target);
            }
        }
        
        // retarget
        m_target = a_target;
        
        // A null target leaves both menu objects with no listener from this item.
        if (m_target != null)
        {
            if (m_menuItem != null)
            {
                m_menuItem.addActionListener (m_target);
            }
            if (m_popupMenuItem != null)
            {
                m_popupMenuItem.addActionListener (m_target);
            }
        }
    }

    /**
     * Each call replaces m_popupMenuItem, so setTarget and setEnabledStateForPopupMenu reach only
     * the most recently added popup item.
     */
    public void addToPopupMenu (Menu a_popupMenu, PvcsMenuMgr a_manager)
    {
        if (m_popupText == null)
            m_popupText = getDisplayName();
        
        // add the menu item
        m_popupMenuItem = a_popupMenu.add (new MenuItem (m_popupText));
        m_popupMenuItem.setFont (PvcsSettings.getFont());
        
        // add a listener
        m_popupMenuItem.addActionListener (m_target);
        
        // assign it a command string to be used with the ActionEvent
        m_popupMenuItem.setActionCommand (m_itemName);

        // do some common initialization
        initMenuItem (a_manager);
    }

    /**
     * initMenuItem runs after m_menuItem is assigned, so it can apply the stored shortcut to the
     * new item.
     */
    public void addToMenu (Menu a_menu, PvcsMenuMgr a_manager)
    {
        // add menu item
        m_menuItem = a_menu.add (new MenuItem (getDisplayName ()));
        
        m_menuItem.setFont (PvcsSettings.getFont());

        // do some common initialization
        initMenuItem (a_manager);
        
        // add a listener
        m_menuItem.addActionListener (m_target);
        
        // assign it a command string to be used with the ActionEvent
        m_menuItem.setActionCommand (m_itemName);
    }
}
