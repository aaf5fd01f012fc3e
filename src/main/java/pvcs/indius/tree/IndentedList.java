/*
 * Describes a tree flattened into rows, each with an indent level, image, selectability and item,
 * plus subtree expansion.
 */
package pvcs.indius.tree;

import java.awt.Image;

public interface IndentedList
{
	public int getRows();
	public int getIndentLevel (int pIndex);
	public Image getImage (int pIndex, boolean pSelected);
	public boolean isSelectable (int pIndex, boolean pSelectable);
	public Object getItem (int pIndex);
	public int expandAll (int pIndex);
}
