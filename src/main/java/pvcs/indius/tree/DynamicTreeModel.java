/*
 * Keeps a tree of ExtendedTreeNode objects flattened into rows, in depth-first order, for an
 * indented list view, loading children lazily as nodes are expanded. Two parallel lists share the
 * row index: one holds the node and the other its indent level, so a node's descendants are
 * exactly the rows after it with a greater indent. Insertion (addNode) and removal
 * (removeChildren) always update both lists together, and each node's children-loaded flag records
 * whether its child rows are present. setRootNode must run first, since every row method indexes
 * these lists.
 */
package pvcs.indius.tree;

import java.awt.Image;
import java.util.Vector;

import pvcs.util.IndiusArray;
import pvcs.util.IntVector;

public class DynamicTreeModel implements DynamicIndentedList
{
	/**
	 * Row i's node; m_indents holds its indent at the same index, so both lists must keep the same
	 * length.
	 */
	protected IndiusArray m_items = new IndiusArray();

	protected IntVector m_indents = new IntVector();

	protected ExtendedTreeNode m_rootNode;

	protected boolean m_showSelection = true;


	public DynamicTreeModel (ExtendedTreeNode pRootNode)
	{
		setRootNode(pRootNode);
	}

	public void setRootNode (ExtendedTreeNode pRootNode)
	{
		// Resets both lists, then puts the root at row 0 with indent 0 and loads its first level
		// so the root starts expanded.
		m_rootNode = pRootNode;
		m_items.clear();
		m_indents.setSize(0);
		if (null != m_rootNode)
		{
			m_rootNode.setParent(null);
			addNode(m_rootNode, 0, 0);
			loadChildren(0);
		}
	}

	public void setShowSelection (boolean pValue)
	{
		m_showSelection = pValue;
	}

	public ExtendedTreeNode getNode (int pIndex)
	{
		return (ExtendedTreeNode) m_items.getValue(pIndex);
	}

	public int getNodeIndex (ExtendedTreeNode pNode)
	{
		return m_items.indexOf(pNode);
	}

	public ExtendedTreeNode getParentNode (int pIndex)
	{
		ExtendedTreeNode node = (ExtendedTreeNode) m_items.getValue(pIndex);
		return node.getParent();
	}

	public int getParentIndex (int pIndex)
	{
		ExtendedTreeNode node = (ExtendedTreeNode) m_items.getValue(pIndex);
		int modelindent = m_indents.getValue(pIndex);

		ExtendedTreeNode p = node.getParent();
		if (p == null)
			return -1;

		// Searches backward by identity, because a parent always sits on an earlier row than its
		// children.
		for (int i = pIndex - 1; i > -1; i--)
		{
			if (p == m_items.getValue(i))
				return i;
		}
		return -1;
	}

	protected void refresh (int pIndex)
	{
		loadChildren(pIndex);
	}

	protected int removeChildren (int pIndex)
	{
		ExtendedTreeNode parent = (ExtendedTreeNode) m_items.getValue(pIndex);
		if (!parent.areChildrenLoaded())
			return 0;
		parent.setChildrenLoaded(false);

		// Finds the end of the parent's block, the first later row whose indent is not greater.
		// Example: parent at row 2, indent 1; rows 3 and 4 at indent 2; row 5 at indent 1; the
		// scan stops at 5, so count = 5 - 2 - 1 = 2.
		int pindent = m_indents.getValue(pIndex);
		int child = pIndex + 1;
		int size = m_items.size();
		while (child < size)
		{
			int cindent = m_indents.getValue(child);
			if (cindent <= pindent)
				break;
			child++;
		}
		int count = child - pIndex - 1;

		if (count > 0)
		{
			// Removes from the last row backward so the indexes still to be removed do not shift.
			for (int i = child - 1; i > pIndex; i--)
			{
				m_items.removeElementAt(i);
				m_indents.removeElementAt(i);
			}
		}

		return count;
	}

	protected void addNode (ExtendedTreeNode pNode, int pIndex, int pIndent)
	{
		m_items.insertElementAt(pNode, pIndex);
		m_indents.insertElementAt(pIndent, pIndex);
	}

	protected void addChild (ExtendedTreeNode pChild)
	{
		ExtendedTreeNode parent = pChild.getParent();

		// We have no parent, meaning we're the root, so we don't need to add ourselves.
		if (parent == null)
			return;

		// Adds the child as the last row of its parent's block, one indent deeper; the parent's
		// loaded flag is left unchanged.
		int parentIndex = getNodeIndex(parent);

		// We can't find the parent within our model so do nothing.
		if (parentIndex == -1)
			return;

		// Remember the index level the parent is at.
		int indentLevel = m_indents.elementAt(parentIndex);

		// Find the row that follows the last row associated with the parent.
		int newRowIndex = parentIndex + 1;
		int size = m_items.size();
		for (;newRowIndex < size; ++newRowIndex)
		{
			// When we find a row that doesn't have a greater indent level
			// than the parent, then we are finished.
			if (m_indents.getValue(newRowIndex) <= indentLevel)
				break;
		}

		// Add the child to the row prior to the row that ended the parents set of rows.
		addNode(pChild, newRowIndex, indentLevel + 1);
	}

	public int getRows()
	{
		return m_items.size();
	}

	public int getIndentLevel (int pIndex)
	{
		return m_indents.elementAt(pIndex);
	}

	public Image getImage (int pIndex, boolean pSelected)
	{
		ExtendedTreeNode node = (ExtendedTreeNode) m_items.getValue(pIndex);
		// The selected image is used only when selection display is on.
		boolean ss = m_showSelection && pSelected;
		Image result = node.getImage(ss);
		return result;
	}

	public boolean isSelectable (int pIndex, boolean pSelectable)
	{
		ExtendedTreeNode node = (ExtendedTreeNode) m_items.getValue(pIndex);
		return node.isSelectable(pSelectable);
	}

	public Object getItem (int pIndex)
	{
		ExtendedTreeNode node = (ExtendedTreeNode) m_items.getValue(pIndex);
		return node.getName();
	}

	public boolean resyncChildrenRequired (int pIndex)
	{
		ExtendedTreeNode node = (ExtendedTreeNode) m_items.getValue(pIndex);
		return !node.isInSync();
	}

	public boolean loadChildrenRequired (int pIndex)
	{
		ExtendedTreeNode node = (ExtendedTreeNode) m_items.getValue(pIndex);
		return !node.areChildrenLoaded();
	}

	public int loadChildren (int pIndex)
	{
		// Returns the net change in row count. Example: 2 old child rows removed and 3 children
		// inserted gives 3 - 2 = 1; with no children it gives -2.
		int result = removeChildren(pIndex);
		ExtendedTreeNode parent = (ExtendedTreeNode) m_items.getValue(pIndex);
		parent.setChildrenLoaded(true);
		Vector children = parent.getChildren();
		if (null != children && children.size() != 0)
		{
			int indent = m_indents.elementAt(pIndex) + 1;
			for (int i = 0; i < children.size(); i++)
			{
				ExtendedTreeNode node = (ExtendedTreeNode) children.elementAt(i);
				node.setParent(parent);
				addNode(node, pIndex + i + 1, indent);
			}
			return children.size() - result;
		}
		return -result;
	}

	/**
	 * Inserts only the direct children and does not remove existing rows or set the loaded flag,
	 * so the caller must clear old rows first, as expandAll does.
	 */
	protected int loadChildren2 (int pIndex)
	{
		ExtendedTreeNode parent = (ExtendedTreeNode) m_items.getValue(pIndex);
		Vector children = parent.getChildren();
		if (null != children && children.size() != 0)
		{
			int indent = m_indents.elementAt(pIndex) + 1;
			for (int i = 0; i < children.size(); i++)
			{
				ExtendedTreeNode node = (ExtendedTreeNode) children.elementAt(i);
				node.setParent(parent);
				addNode(node, pIndex + i + 1, indent);
			}
			return children.size();
		}
		return 0;
	}

	public int expandAll (int pIndex)
	{
		// If the node is already expanded, lets just clear out all of it's current children.
		removeChildren(pIndex);

		// Now reload them.
		return expandRecursively(pIndex);
	}

	/**
	 * Returns the number of rows added below pIndex. Example: children A and B, where A has one
	 * child A1: row A expands by 1, so row jumps to B and endRows grows by 1; B adds 0, so the
	 * result is 3.
	 */
	public int expandRecursively (int pIndex)
	{
		int newChildren = loadChildren2(pIndex);
		((ExtendedTreeNode) m_items.getValue(pIndex)).setChildrenLoaded(true);

		int row = pIndex + 1;
		int endRows = row + newChildren;

		// Expand each child, skipping over the rows its expansion added.
		while (row < endRows)
		{
			int expandedChildren = expandRecursively(row);
			row += expandedChildren + 1;
			endRows += expandedChildren;
		}

		return endRows - pIndex - 1;
	}
}
