/*
 * Holds one tree node's state: a name, a selected and an unselected image, a child list, flags for
 * loading, sync and editing, an attached data object and a parent link that DynamicTreeModel reads
 * through ExtendedTreeNode.
 */
package pvcs.indius.tree;

import java.awt.Image;

import pvcs.util.IndiusArray;

/**
 * Class DefaultTreeNode
 */
public class DefaultTreeNode implements ExtendedTreeNode
{
	// protected attributes

	protected String m_name;

	protected boolean m_editable;

	protected Image m_selectedImage;

	protected Image m_unselectedImage;

	protected IndiusArray m_children;

	protected boolean m_childrenLoaded;

	protected boolean m_inSync;

	protected boolean m_hasChildren;

	protected Object m_data;

	protected ExtendedTreeNode m_parent;

	// constructors
	public DefaultTreeNode ()
	{
		// A node built without a name is labelled "Default".
		this("Default");
	}

	public DefaultTreeNode (String pName)
	{
		m_name = pName;

		m_editable = false;
		// All flags start false, so DynamicTreeModel reports a new node as needing both a child
		// load and a resync.
		m_childrenLoaded = false;
		m_inSync = false;
		m_hasChildren = false;
		m_data = null;
		m_parent = null;

		m_children = new IndiusArray();
	}

	// methods

	public String getName ()
	{
		return m_name;
	}


	/**
	 * Both images stay null unless assigned outside these constructors, so by default this returns
	 * null.
	 */
	public Image getImage (boolean pSelected)
	{
		if (pSelected)
			return m_selectedImage;
		else
			return m_unselectedImage;
	}


	/**
	 * The argument is ignored; every node is selectable.
	 */
	public boolean isSelectable (boolean pSelectable)
	{
		return true;
	}


	/**
	 * Reports the flag alone, not whether m_children holds anything; the two are set separately.
	 */
	public boolean hasChildren()
	{
		return m_hasChildren;
	}


	public IndiusArray getChildren ()
	{
		// Returns the held list itself, so a caller's changes alter this node's children.
		return m_children;
	}


	public Object getData()
	{
		return m_data;
	}

	public void setData (Object pData)
	{
		m_data = pData;
	}


	public boolean isEditable()
	{
		return m_editable;
	}


	public boolean isInSync()
	{
		return m_inSync;
	}


	public boolean areChildrenLoaded()
	{
		return m_childrenLoaded;
	}

	public void setChildrenLoaded (boolean pChildrenLoaded)
	{
		m_childrenLoaded = pChildrenLoaded;
	}


	public ExtendedTreeNode getParent()
	{
		return m_parent;
	}

	public void setParent (ExtendedTreeNode pParent)
	{
		m_parent = pParent;
	}

	public String toString()
	{
		return
			"DefaultTreeNode[m_name = " + m_name + "\n"
			+ "m_editable = " + m_editable + "\n"
			+ "m_selectedImage = " + m_selectedImage + "\n"
			+ "m_unselectedImage = " + m_unselectedImage + "\n"
			+ "m_children = " + m_children + "\n"
			+ "m_childrenLoaded = " + m_childrenLoaded + "\n"
			+ "m_inSync = " + m_inSync + "\n"
			+ "m_hasChildren = " + m_hasChildren + "\n"
			+ "m_data = " + m_data + "\n"
			+ "m_parent = " + m_parent + "\n"
			+ "]\n";
	}

}
