/*
 * Menu entry that owns an ordered list of child PvcsMenuItems and builds an AWT Menu holding them
 * in a menu bar, a parent menu or a popup. The bar or menu instance goes in m_menuItem and the
 * popup instance in m_popupMenuItem. updateMenuItems empties whichever instances exist and
 * rebuilds them from the current list, so edits made to the vector returned by getMenuItems show
 * up only after that call.
 */
package pvcs.gui;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.util.Vector;

public class PvcsSubMenu extends PvcsMenuItem
{
	protected Vector m_subItems;
	
	
	public PvcsSubMenu( String i_name, String i_displayName )
	{
		super( i_displayName, i_name );
		m_subItems = new Vector();
	}
	

	public Vector getMenuItems()
	{
		return m_subItems;
	}
	
	
	/**
	 * Compares item names exactly; the first match wins, and -1 means none.
	 */
	public int findMenuItemIndex( String i_name )
	{
		for ( int i=0; i<m_subItems.size(); i++ )
		{
			PvcsMenuItem nextItem = (PvcsMenuItem) m_subItems.elementAt( i );
			if ( nextItem.getItemName().equals( i_name ))
			{
				return i;
			}
		}
		return -1;
	}
	

	public PvcsMenuItem findMenuItem( String i_name )
	{
		int index = findMenuItemIndex( i_name );

		if ( index > -1 )
		{
			return (PvcsMenuItem) m_subItems.elementAt( index );
		}

		return null;
	}
	
	
	/**
	 * Rebuilds only menus already created by an addTo method; before that it does nothing.
	 */
	public void updateMenuItems( PvcsMenuMgr i_menuMgr )
	{
		if ( m_menuItem != null )
		{
			( (Menu) m_menuItem ).removeAll();
			addSubMenus( i_menuMgr );
		}
		if ( m_popupMenuItem != null )
		{
			( (Menu) m_popupMenuItem ).removeAll();
			addPopupSubMenus( m_popupMenuItem, i_menuMgr );
		}
	}
	

	public Menu addToMenuBar( MenuBar i_menuBar, PvcsMenuMgr i_menuMgr )
	{
		m_menuItem = i_menuBar.add( new Menu( getDisplayName(), true ));
		initMenuItem( i_menuMgr );
		addSubMenus( i_menuMgr );

		return (Menu) m_menuItem;
	}
	

	public void addToToolBar( PvcsToolBar i_toolBar )
	{
		// Do nothing - should never put a submenu on the toolbar
	}
	

	public void addToPopupMenu( Menu i_menu, PvcsMenuMgr i_menuMgr )
	{
		// Here the children are added before initMenuItem, whereas addToMenuBar and addToMenu call
		// initMenuItem first.
		m_popupMenuItem = i_menu.add( new Menu( getDisplayName(), true ));
		addPopupSubMenus( m_popupMenuItem, i_menuMgr );
		initMenuItem( i_menuMgr );
	}
	

	public void addToMenu( Menu i_menu, PvcsMenuMgr i_menuMgr )
	{
		m_menuItem = i_menu.add( new Menu( getDisplayName(), true ));
		initMenuItem( i_menuMgr );
		addSubMenus( i_menuMgr );
	}
	

	/**
	 * Each child is handed this Menu as its parent, so a child submenu builds its own children
	 * recursively.
	 */
	protected void addSubMenus( PvcsMenuMgr i_menuMgr )
	{
		m_menuItem.setFont( PvcsSettings.getFont());
		for ( int counter=0; counter<m_subItems.size(); counter++)
		{
			PvcsMenuItem nextItem = (PvcsMenuItem) m_subItems.elementAt( counter );
			nextItem.addToMenu( (Menu) m_menuItem, i_menuMgr );
		}
	}
	

	protected void addPopupSubMenus( MenuItem i_menuItem, PvcsMenuMgr i_menuMgr )
	{
		i_menuItem.setFont( PvcsSettings.getFont());
		for ( int counter=0; counter<m_subItems.size(); counter++)
		{
			PvcsMenuItem nextItem = (PvcsMenuItem) m_subItems.elementAt( counter );
			nextItem.addToPopupMenu( (Menu) i_menuItem, i_menuMgr );
		}
	}
}
