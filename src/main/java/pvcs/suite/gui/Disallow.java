/*
 * Tree check-box item for a disallowed command, with a display name and a separate toolkit name. A
 * child is linked only by calling the parent's addChild from the constructor; the child keeps no
 * reference to its parent. Children are disabled whenever their parent is checked.
 */
package pvcs.suite.gui;

import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.gui.CheckBoxItem;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;

/**
 * a check box item that represents a disallowed PVCS command,
 * optionally nested under a parent item
*/
public class Disallow implements CheckBoxItem
{
	/**
	 * getImage maps state 0 to c_checkOffImage, 1 to c_checkOnImage and 2 to c_checkMixedImage.
	 */
	public static final Bitmap c_checkOffImage = ImageCache.getBitmap( "checkplus.gif" );
	public static final Bitmap c_checkOnImage = ImageCache.getBitmap( "checkminus.gif" );
	public static final Bitmap c_checkMixedImage = ImageCache.getBitmap( "checkmixed.gif" );

	protected String m_toolkitName;
	protected String m_displayName;
	protected Vector m_children;

	/**
	 * Leaves both names and the child list null.
	 */
	public Disallow()
	{
	}

	public Disallow( String name )
	{
		this( name, (String)null );
	}

	public Disallow( String name, Disallow parent )
	{
		this( name, (String)null, parent );
	}

	public Disallow( String name, String toolkitName )
	{
		m_displayName = name;
		m_toolkitName = toolkitName;
	}

	public Disallow( String name, String toolkitName, Disallow parent )
	{
		m_displayName = name;
		m_toolkitName = toolkitName;
		if ( parent != null )
			parent.addChild( this );
	}

	public void addChild( Disallow disallow)
	{
		// The list is created on the first child, so a leaf item holds no vector.
		if ( m_children == null )
			m_children = new Vector( 2);
		m_children.addElement( disallow);
	}

	/**
	 * Requires at least one earlier addChild, because the vector does not exist before then.
	 */
	public void removeChild( Disallow disallow)
	{
		m_children.removeElement( disallow);
	}

	/**
	 * Method getToolkitName
	 * @return	The name that this checkbox has according to the PVCS Toolkit.
	 */
	public String getToolkitName()
	{
		return m_toolkitName;
	}

	public String getString()
	{
		return m_displayName;
	}

	public Image getImage( int selected)
	{
		Image checkImage = null;
		// Any state other than 0, 1 or 2 yields a null image.
		switch ( selected)
		{
		case 0:
			checkImage = c_checkOffImage.getImage();
			break;
		case 1:
			checkImage = c_checkOnImage.getImage();
			break;
		case 2:
			checkImage = c_checkMixedImage.getImage();
			break;
		default:
			break;
		}
		return checkImage;
	}

	public boolean isSelectable( boolean isParentSelected)
	{
		// if parent selected this is disabled
		return !isParentSelected;
	}

	/**
	 * Callers should check isLeaf or getChildCount first, since the vector exists only after
	 * addChild.
	 */
	public Enumeration getChildren()
	{
		return m_children.elements();
	}

	public int getChildCount()
	{
		return m_children != null ? m_children.size() : 0;
	}

	public boolean isLeaf()
	{
		// An item whose children were all removed counts as a leaf again.
		return m_children == null || m_children.size() <= 0;
	}

	public String toString()
	{
		return m_displayName;
	}
}
