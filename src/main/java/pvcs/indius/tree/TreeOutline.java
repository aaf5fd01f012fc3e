package pvcs.indius.tree;

import java.awt.Image;
import java.util.Enumeration;

/**
 * An class that implements the Outline interface but stores
 * data elements instead of strings.
 *
 */
public class TreeOutline implements Outline
{
   /**
    * Flat list of visible items, each stored with its indent level; a node's descendants follow it
    * with larger indents.
    */
   IndentVector m_items;
   TreeModel m_model;

    public TreeOutline(TreeModel model) {
	m_items = new IndentVector(25);
	m_model = model;

	if (m_model != null) {
	    Object root = m_model.getRoot();
	    // A hidden root is replaced by its direct children at level 0, so indent 0 then means top
	    // level, not root.
	    if (m_model.isRootVisible()) {
	        m_items.addElement(root, 0);
	    } else {
		// load children but do not recurse
		if (m_model.hasChildren(root)) {
		    for (Enumeration e = m_model.getChildren(root); 
			 e.hasMoreElements(); ) {
			m_items.addElement(e.nextElement(), 0);
		    }
		}
	    }
	}
    }

    /** 
     * Returns the number of items in the list.
     */
    public int size() {
	return m_items.size();
    }

    /**
     * Returns the indent level of the item at the specified index.
     *
     * @param index
     *              The index of the item.
     * @return The indent level of the item.
     */
    public int getIndentLevel(int index) {
	return m_items.indentAt(index);
    }


    /**
     * Returns an image that will appear next to a list item. 
     *
     * @return The image specified for the item at index.
     */
    public Image getImage(int index, boolean selected) {
	return m_model.getImage(m_items.elementAt(index), 
				selected);
    }


    /**
     * Returns true if the item can be selected.
     */
    public boolean isSelectable(int index, boolean selected)
    {
	// If empty then it is selectable
	if (m_items.isEmpty()) {
	    // An empty outline counts as selectable without asking the model.
	    return true;
	}
	return m_model.isSelectable(m_items.elementAt(index), selected);
    }


    /** 
     * Returns the item at the given index.
     *
     * @param index
     *          The index of the item to be retrieved.
     * @return The item at index.
     */
    public Object getItem(int index) {
	return m_items.elementAt(index);
    }

    /** 
     * Returns the string associated with the item at the given index.
     *
     * @param index
     *          The index of the item to be retrieved.
     * @return The string at index.
     */
    public String getItemString(int index) {
	return m_model.getString(m_items.elementAt(index));
    }
    
    /**
     * Returns the index of the object.
     */
    public int indexOfItem(Object item) {
	return m_items.indexOf(item);
    }
    
    /**
     * Returns true if a given item is the parents last child.
     */
    public boolean isLastChild(int index) {
	int indent = m_items.indentAt(index);
	int count = m_items.size();
	// Scanning stops at the first item at the same indent (a later sibling) or a smaller one
	// (parent ended); reaching the end means last child.
	for (int i = index + 1; i < count; ++i) {
	    if (m_items.indentAt(i) == indent) {
		return false;
	    } else if (m_items.indentAt(i) < indent) {
		return true;
	    }
	}
	
	return true;
    }

    /**
     * Returns the index of the items parent. -1 will be returned
     * if the item is at the root level. 
     */
    public int getParent(int index) {
	int indent = m_items.indentAt(index);
	for (int i = index - 1; i >= 0; --i) {
	    // The first earlier item with a smaller indent is the parent, since children follow their
	    // parent directly.
	    if (m_items.indentAt(i) < indent) {
		return i;
	    } 
	}
	return -1;
    }

    /**
     * Returns the the index of the ancestor for the given index at the
     * supplied indent level. Will return -1 if no parent can be found.
     */
    public int getAncestor(int indent, int index) {
	int parent = index;
	// Walk up parents until one sits exactly at the wanted indent; a smaller indent means that
	// level was skipped, so -1.
	for (;;) {
	    parent = getParent(parent);
	    if (parent == -1) {
		break;
	    } else if (m_items.indentAt(parent) == indent) {
		return parent;
	    } else if (m_items.indentAt(parent) < indent) {
		break;
	    }
	}

	return -1;
    }


    /**
     * Returns true if the item at _index_ has children.
     */
    public boolean hasChildren(int index) {
	// A following item with a larger indent means children are loaded; otherwise the model is
	// asked.
	if (index < m_items.size() - 1) {
	    int indent = m_items.indentAt(index);
	    if (m_items.indentAt(index + 1) > indent) {
		return true;
	    }
	}
	// The item might have children but they have not been loaded
	return m_model.hasChildren(m_items.elementAt(index));
    }
    
    /**
     * Causes all the items in the tree to be expanded.
     */
    public void expandAll() 
    {
	Object root = m_model.getRoot();

	// Rebuild from the root at level 0 and load the whole tree recursively.
	m_items.removeAllElements();   
	m_items.addElement(root, 0);
	expand(0, true);
    }

   /**
    * Discards all loaded items and leaves only the root.
    */
   public void collapseAll() 
    {
	Object root = m_model.getRoot();

	m_items.removeAllElements();   
	// The model drops its cached children so a later expand reloads them.
	m_model.discardChildren(root);
	m_items.addElement(root, 0);
    }

   public void collapseAll(int i) {}

    /**
     * Returns true if the item is collapsed.
     */
    public boolean isCollapsed(int index) {
	if (index < m_items.size() - 1) {
	    int indent = m_items.indentAt(index);
	    // Expanded only when the next item is deeper; an item whose children are not loaded reads
	    // as collapsed.
	    return m_items.indentAt(index + 1) <= indent;
	} 
	// Empty subtrees cannot be expanded so return collapsed to
	// indicate this.
	return true;
    }

    /**
     * Expands the item at _index_. If recurse is true all
     * subhierarchies are expanded.
     *
     * @return 
     *          Returns the number of items added.
     */
    public int expand(int index, boolean recurse) {
	Object item = m_items.elementAt(index);
	int indent = m_items.indentAt(index);

	// Get the childeren of the item
	Enumeration children = m_model.getChildren(item);
	if (children != null && children.hasMoreElements()) {
	    IndentVector iv = new IndentVector(25);
	    int count = loadChildren(iv, indent, recurse, children);
	    if (count > 0) {
		// Children are built in a separate vector and inserted in one step right after the parent;
		// expanding an already expanded item inserts them again.
		m_items.insertVectorAt(iv, index + 1);
	    }
	    return count;
	}
	return 0;
    }
    
    /**
     * Collapses the item at _index_. The number of items remove is
     * returned.
     */
    public int collapse(int index) {
	int indent = m_items.indentAt(index);

	m_model.discardChildren(m_items.elementAt(index));

	int first = index + 1;
	int last = index;
	// Descendants are the contiguous run after the item with deeper indents; the run ends at the
	// first item at the same or smaller indent.
	for (int i = first, count = m_items.size(); 
	     i < count; ++i) {
	    if (m_items.indentAt(i) <= indent) {
		break;
	    } 
	    last = i;
	}
	if (last < first) {
	    return 0;
	}
	m_items.removeElements(first, last);
	// With first 3 and last 5, three items are removed.
	return last - first + 1;
    }
	

    public boolean isInSync(int index) {
	Object obj = m_items.elementAt(index);
	return m_model.isInSync(obj);
    }

    /**
     * Load the children at the given indentation level. 
     * The number of items loaded is returned.
     */
    protected int loadChildren(IndentVector iv, Object parent, int indent,
			     boolean recurse) 
    {
	return loadChildren(iv, indent, recurse, m_model.getChildren(parent));
    }

    /**
     * Load children at the given indentation level. 
     * The number of items loaded is returned.
     */ 
    protected int loadChildren(IndentVector iv, int indent,
			     boolean recurse, Enumeration children) 
    {
	int count = 0;

       	while (children != null && children.hasMoreElements()) {
	    Object child = children.nextElement();
	    // Children go at one level deeper than their parent; with recurse, each child's subtree
	    // follows it directly, in depth first order.
	    iv.addElement(child, indent + 1); 
	    if (recurse) {
		Enumeration echildren = m_model.getChildren(child);
		if (echildren != null && echildren.hasMoreElements()) {
		    count += loadChildren
		      (iv, indent + 1, recurse, echildren);
		}
	    }
	    // Account for the child itself
	    count += 1;
	}
	return count;
    }
			 
    public String toString() {
	return m_items.toString();
    }
}
