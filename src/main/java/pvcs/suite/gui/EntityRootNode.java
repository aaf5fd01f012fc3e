/*
 * Root node of the entity tree, with a localized name, fixed normal and selected images, and a
 * child list. Any add or remove clears m_inSync, and getChildren sets it again, so a view can tell
 * when its copy of the children is stale.
 */
package pvcs.suite.gui;

import java.awt.Image;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.indius.common.ImageCache;

public class EntityRootNode
{
	protected static Image c_normalImage = ImageCache.getImage( "all.gif" );
	protected static  Image c_selectedImage = ImageCache.getImage( "all_s.gif" );

	protected Vector m_children;
	protected String m_name;
	protected boolean m_inSync;


	public EntityRootNode()
	{
		m_name = I18n.getStr( this, "PVCS_PROJECT_DATABASES", "My Project Databases" );
		m_children = new Vector();
		m_inSync = true;
	}

	public boolean isChildOf( Object child)
	{
		if ( m_children.indexOf( child) > -1)
			return true;
		return false;
	}

	/**
	 * Always succeeds and allows duplicates, since it does not check isChildOf.
	 */
	public boolean addChild( Object child)
	{
		m_children.addElement( child);
		m_inSync = false;
		return true;
	}

	public void removeChild( Object child)
	{
		int index = m_children.indexOf( child);
		if ( index > -1)
			m_children.removeElementAt( index);
		m_inSync = false;
	}
	
	public String getName()
	{
		return m_name;
	}
	
	public boolean setName( String newName)
	{
		m_name = newName;
		return true;
	}
	
	public Image getImage( boolean selected)
	{
		if ( selected)
			return c_selectedImage;
		else
			return c_normalImage;
	}

	public boolean isInSync()
	{
		return m_inSync;
	}

	public boolean hasChildren()
	{
		return m_children.size() > 0;
	}

	public int getChildCount()
	{
		return m_children.size();
	}

	/**
	 * Returns the live vector, not a copy, and marks the node as in sync.
	 */
	public Vector getChildren()
	{
		m_inSync = true;
		return m_children;
	}

	/**
	 * Hashes by name but compares by identity, so two roots with equal names are still unequal.
	 */
	public int hashCode()
	{
		return m_name.hashCode();
	}
	
	public boolean equals( Object object)
	{
		return super.equals( object);
	}

	public String toString()
	{
		return m_name;
	}
}
