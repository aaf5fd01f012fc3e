package pvcs.gui;

import java.awt.Image;

import pvcs.util.IndiusArray;

/**
 * Basic interface supported by all "tree nodes" for display in a multi-level indented grid.
 */
public interface	PvcsTreeNode
{
	String		getName();
	boolean		isEditable();
	Image		getImage( boolean i_isSelected );
	boolean		isSelectable( boolean i_isSelected );
	boolean		isInSync();
	boolean		hasChildren();
	/**
	 * PvcsTreeModel expects the result to hold only PvcsTreeNode elements.
	 */
	IndiusArray	getChildren();
}
