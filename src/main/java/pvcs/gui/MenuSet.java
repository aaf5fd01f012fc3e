package pvcs.gui;

import java.util.Vector;

/*-----------------------------------------------------------------------------
	Default implementation of the 
	pvcs.gui.PvcsMenuSet interface. Extend this class if you
	want to provide your own MenuSet.
-----------------------------------------------------------------------------*/
public class MenuSet implements PvcsMenuSet
{
	/**
	 * Items are kept in insertion order; getMenuItems hands out this same Vector, not a copy.
	 */
	Vector m_menuItems = new Vector();

	public void addMenuItem( PvcsMenuItem pmi )
	{
		m_menuItems.addElement( pmi );
	}
	
	public Vector getMenuItems()
	{
		return( m_menuItems );
	}

	/*-------------------------------------------------------------------------
	* Return true if the MenuSet is selectable.
	* Pass the current Vector of objects that are selected. 
	-------------------------------------------------------------------------*/		
	public boolean enableSet( Vector v )
	{
		return( false );
	}

	public boolean disableSet( Vector v )
	{
		return( false );
	}
}
