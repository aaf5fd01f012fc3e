/*
 * Extends the basic node with attached data, an editable flag, load and sync state, and a parent
 * link for walking up the tree.
 */
package pvcs.indius.tree;

/**
 * Interface ExtendedTreeNode
 */
public interface ExtendedTreeNode extends BaseTreeNode
{

	// methods

	Object getData();

	void setData (Object pData);

	boolean isEditable();

	boolean isInSync();

	boolean areChildrenLoaded();

	void setChildrenLoaded (boolean pChildrenLoaded);

	ExtendedTreeNode getParent();

	void setParent (ExtendedTreeNode pParent);

}
