package pvcs.gui;

import java.awt.Image;
import java.util.Vector;

import pvcs.indius.tree.DynamicIndentedList;
import pvcs.util.IndiusArray;
import pvcs.util.ObjectMonitor;

/**
 * Like all implementors of the DynamicIndentedList interface, supplies information
 * about the structure and contents of the tree to the tree grid. The TreeNodeItems
 * are populated and adjusted as children are loaded or expanded.
 */
public class PvcsTreeModel implements DynamicIndentedList
{
	/**
	 * Inner class used for each item in the tree. Fundamentally just a wrapper for the
	 * PvcsTreeNode, which also keeps the indent level and parent of the item.
	 */
	class TreeNodeItem
	{
		/**
		 * The root is at 0. Each child is one more than its parent. The rows of a subtree are the
		 * rows after it with a greater indent.
		 */
		int				m_indent;
		PvcsTreeNode	m_treeNode;
		TreeNodeItem	m_parentItem;
		/**
		 * True once getChildren has run, or when the node has no children. False again after
		 * removeChildren.
		 */
		boolean			m_childrenLoaded;
		
		
		public TreeNodeItem()
		{ 
			m_parentItem = null;
			m_indent = -1;
			m_treeNode = null;
			m_childrenLoaded = false;
			if ( ObjectMonitor.monitoring ) ObjectMonitor.post( this, true );
		}



		/**
		 * The indent is taken from the parent, so the parent must be set up before its children.
		 */
		public TreeNodeItem( TreeNodeItem i_parentItem, PvcsTreeNode i_treeNode )
		{ 
			m_parentItem = i_parentItem;
			if ( m_parentItem == null )
				m_indent = 0;
			else
				m_indent = m_parentItem.getIndent() + 1;

			m_treeNode = i_treeNode;
			m_childrenLoaded = false;
			if ( ObjectMonitor.monitoring ) ObjectMonitor.post( this, true );
		}
		
			
	 	protected void finalize() throws Throwable
	 	{
	 		super.finalize();
		    if ( ObjectMonitor.monitoring ) ObjectMonitor.post( this, false );
	 	}
	 	
	 	
		int		getIndent(){ return( m_indent ); }

		String	getName(){ return m_treeNode.getName(); }

		Image	getImage( boolean i_isSelected ){ return m_treeNode.getImage( i_isSelected ); }

		boolean	isSelectable( boolean i_isSelected ){ return m_treeNode.isSelectable( i_isSelected ); }

		boolean	childrenInSync(){ return m_treeNode.isInSync(); }

		boolean	childrenLoaded()
		{
			if ( !m_childrenLoaded && !m_treeNode.hasChildren())
				m_childrenLoaded = true;
			return m_childrenLoaded;
		}

		/**
		 * Marks the children as loaded even when there are none, then wraps each child one level
		 * deeper. Returns null for no children, never an empty array.
		 */
		IndiusArray	getChildren()
		{
			m_childrenLoaded = true;
			Vector children = m_treeNode.getChildren();
			if (( children == null ) || ( children.isEmpty()))
				return null;
			
			IndiusArray itemsArray = new IndiusArray();
			for ( int i=0; i<children.size(); i++ )
			{
				itemsArray.addElement( new TreeNodeItem( this, (PvcsTreeNode) children.elementAt(i) ));
			}
			return itemsArray;
		}
	}
	

	IndiusArray 	m_items = new IndiusArray();
	PvcsTreeNode 	m_rootNode;
	boolean			m_showSelection = true;


	/**
	 * A null root leaves the model empty.
	 */
	public PvcsTreeModel( PvcsTreeNode i_rootNode )
	{
		setRootNode( i_rootNode );
	}


	public void setRootNode( PvcsTreeNode i_rootNode )
	{
		m_rootNode = i_rootNode;
		m_items.clear();
		if ( i_rootNode != null )
		{
			m_items.addElement( new TreeNodeItem( null, m_rootNode ));
			loadChildren( 0 );
		}
	}


	/**
	 * The new root goes last and its children are loaded right below it.
	 */
	public void addRootNode( PvcsTreeNode i_rootNode )
	{
		 m_items.addElement( new TreeNodeItem( null, i_rootNode ));
		 loadChildren( getRows() - 1 );
	}
	
	
	public void setShowSelection( boolean i_showSelection )
	{
		m_showSelection = i_showSelection;
	}
	

	public PvcsTreeNode getNode( int i_index )
	{
		TreeNodeItem nodeItem = (TreeNodeItem) m_items.getValue( i_index );
		return nodeItem.m_treeNode;
	}



	public PvcsTreeNode getParentNode( int i_index )
	{
		TreeNodeItem nodeItem = (TreeNodeItem) m_items.getValue( i_index );
		TreeNodeItem parentNodeItem = nodeItem.m_parentItem;
		if ( parentNodeItem == null ) return( null );
		return( parentNodeItem.m_treeNode );
	}


	/**
	 * Searches upward for the parent by identity, since the parent always comes before its
	 * children. Returns -1 for a root or when the parent row is not found.
	 */
	public int getParentIndex( int i_index )
	{
		TreeNodeItem item = (TreeNodeItem) m_items.getValue( i_index );
		int level = item.getIndent();
		TreeNodeItem parent = item.m_parentItem;
		if ( parent == null )
		{
			return -1;
		}
		else
		{
			for ( int i = i_index-1; i > -1; i-- )
			{
				if ( parent == (TreeNodeItem) m_items.getValue( i ))
				{
					return i;
				}
			}
		}
		
		return -1;
	}


	/**
	 * Forces a reload of the children of the row.
	 */
	protected void refresh( int i_row )
	{
		loadChildren( i_row );
	}


	/**
	 * Remove the slice of the table containing all sub-levels of a row.
	 */
	protected int removeChildren( int i_row )
	{
		TreeNodeItem item = (TreeNodeItem) m_items.getValue( i_row );
		int rowsDeleted = 0;
		
		// If has already been loaded, need to remove
		// (assumption is that it will usually be reloaded anyway)
		if ( item.m_childrenLoaded )
		{
			item.m_childrenLoaded = false;

			// Get the row which is one less than the next row of equal or higher indent level
			int indentLevel = item.getIndent();
			int targetIndex = i_row + 1;
			// Stops at the first row whose indent is no greater than this row's, which is where
			// the subtree ends.
			while (( targetIndex < m_items.size() ) && 
				   ( ((TreeNodeItem) m_items.getValue( targetIndex )).getIndent() > indentLevel ))
			{
				++targetIndex;
			}

			// Delete the rows in between
			rowsDeleted = targetIndex - i_row - 1;
			if ( rowsDeleted > 0 )
			{
				for ( int counter=targetIndex-1; counter>i_row; counter-- )
				{
					m_items.removeElementAt( counter );
				}
			}
		}

		return rowsDeleted;
	}


	/**
	 * Get the total number of rows in the tree.
	 */
	public int getRows()
	{
		return m_items.size();
	}


	/**
	 * Get the number of indent levels for a row (according to DynamicIndentedList interface).
	 */
	public int getIndentLevel( int i_index )
	{
		return ((TreeNodeItem) m_items.getValue( i_index )).getIndent();
	}


	/**
	 * Get the bitmap to associate with the row.
	 */
	public Image getImage( int i_index, boolean i_isSelected )
	{
		return ((TreeNodeItem) m_items.getValue( i_index )).getImage( m_showSelection && i_isSelected );
	}


	/**
	 * Specifies whether a row is selectable.
	 */
	public boolean isSelectable( int i_index, boolean i_isSelected )
	{
		return ((TreeNodeItem) m_items.getValue( i_index )).isSelectable( i_isSelected );
	}


	/**
	 * Get the item contained in the tree (the name of the row's node).
	 */
	public Object getItem( int i_index )
	{
		return ((TreeNodeItem) m_items.getValue( i_index )).getName();
	}


	/**
	 * Check whether the contents of the table need to be rechecked from the main
	 * source data.
	 */
	public boolean resyncChildrenRequired( int i_index )
	{
		return !((TreeNodeItem) m_items.getValue( i_index )).childrenInSync();
	}


	/**
	 * Check whether the given node has been loaded with any content yet. A node
	 * without children counts as loaded.
	 */
	public boolean loadChildrenRequired( int i_index )
	{
		return !((TreeNodeItem) m_items.getValue( i_index )).childrenLoaded();
	}


	/**
	 * Load the contents of a row into the table. Will remove anything currently in the table
	 * under the row first.
	 */
	public int loadChildren( int i_index )
	{
		int rowsDeleted = removeChildren( i_index );

		TreeNodeItem item = (TreeNodeItem) m_items.getValue( i_index );

		// Add the items into the table (if there are any)
		IndiusArray itemsArray = item.getChildren();
		if (( itemsArray == null ) || ( itemsArray.size() == 0 ))
			return -rowsDeleted;
		else
			m_items.append( itemsArray, i_index );
		return itemsArray.size() - rowsDeleted;
	}


	/**
	 * Used in the implementation of expandAll(), used to make sure that all items
	 * are loaded into the table, without removing existing entries first.
	 */
	protected int loadChildren2( int i_index )
	{
		TreeNodeItem item = (TreeNodeItem) m_items.getValue( i_index );

		// Add the items into the table (if there are any)
		IndiusArray itemsArray = item.getChildren();
		if (( itemsArray == null ) || ( itemsArray.size() == 0 ))
			return 0;
		else
			m_items.append( itemsArray, i_index );
		return itemsArray.size();
	}


	/**
	 * Expand the entire slice below the given row, removing any existing entries first.
	 * Implemented as a recursive operation.
	 */
	public int expandAll( int i_index )
	{
		removeChildren( i_index );
		return expandRecursively( i_index );
	}


	/**
	 * Implementation of expandAll().
	 */
	public int expandRecursively( int i_index )
	{
		int rowsInserted = loadChildren2( i_index );
		int targetIndex = i_index + 1;
		int endIndex = targetIndex + rowsInserted;
		while ( targetIndex < endIndex )
		{
			rowsInserted = expandRecursively( targetIndex );
			targetIndex = targetIndex + rowsInserted + 1;
			endIndex = endIndex + rowsInserted;
		}
		return endIndex - i_index - 1;
	}

}
