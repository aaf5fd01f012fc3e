/*
 * Keeps tree rows as two index-aligned lists, one of TreeItem objects and one of indent levels,
 * and serves them to a TreeView through IndentedList. Each add, insert, remove, clear and swap
 * changes both lists at the same position, so row i's item and indent stay paired. Reads by index
 * return defaults instead of failing when the index is out of range.
 */
package pvcs.gui;

import java.awt.Image;
import java.util.Vector;

import pvcs.indius.tree.IndentedList;
import pvcs.util.IntVector;

/**
 * A List of items that can be used with a TreeView.
 */
public class TreeItemList implements IndentedList
{
    /** Valid objects must implement the TreeItem interface. */
    protected Vector m_items;
    /** The indent values. */
    protected IntVector m_indents;


    public TreeItemList() {
        this(10);
    }
    
    public TreeItemList(int initialCapacity)
    {
        m_items = new Vector(initialCapacity);
        m_indents = new IntVector(initialCapacity);
    }

    public void addItem(TreeItem titem)
    {
        addItem(titem, 0);
    }

    public void addItem(TreeItem titem, int indent)
    {
        m_items.addElement(titem);
        m_indents.addElement(indent);
    }

    public synchronized void insertItem(TreeItem titem, int index, int indent)
    {
        m_items.insertElementAt(titem, index);
        m_indents.insertElementAt(indent, index);
    }

    public void removeItem(TreeItem titem)
    {
        // The indent goes first, while the item is still in the list so indexOf can find its row;
        // only the first matching row is removed.
        m_indents.removeElementAt(m_items.indexOf(titem));
        m_items.removeElement(titem);
    }

    public void clear()
    {
        m_items.removeAllElements();
        m_indents.removeAllElements();
    }

    public int getRows()
    {
        return m_items.size();
    }

    public int getIndentLevel(int index)
    {
        // Out-of-range rows, including -1, read as indent 0.
        if (m_indents != null && index >= 0 && index < m_indents.size()) {
            return m_indents.elementAt(index);
        }
        else {
            return 0;
        }
    }

    public Image getImage(int index, boolean selected)
    {
        // A bad index gives null here and therefore a null image.
        TreeItem titem = (TreeItem)getItem(index);
        if (titem != null) {
            // 1 requests the selected image, 0 the unselected one
            return titem.getImage(selected ? 1 : 0);
        }
        else {
            return null;
        }
    }
    public boolean isSelectable(int index, boolean selected)
    {
        TreeItem titem = (TreeItem)getItem(index);
        // A bad index makes the row unselectable.
        if (titem != null) {
            return titem.isSelectable(selected);
        }
        else {
            return false;
        }
    }

    /**
     * Returns the item at the indicated index.
     */
    public Object getItem(int index)
    {
        if (m_items != null && index >= 0 && index < m_items.size()) {
            return m_items.elementAt(index);
        }
        else {
            return null;
        }
    }
    /**
     * Returns the index of the item.
     */
    public int indexOfItem(Object obj)
    {
        if (m_items != null) {
            // Returns the first row whose item is equal to obj, or -1 when none is.
            return m_items.indexOf(obj);
        }
        return -1;
    }
    /**
     * Expands nothing; always returns 0.
     */
    public int expandAll(int level)
    {
        return 0;
    }
    
    /**
     * swap items
     */
    public synchronized void swapItems(int n1, int n2)
    {
	   TreeItem temp;
	   temp = (TreeItem) m_items.elementAt(n1);
	   m_items.setElementAt((TreeItem) m_items.elementAt(n2),n1);
	   m_items.setElementAt(temp, n2);
	   // The indent list is swapped as well, so each item keeps its own indent after the move;
	   // equal n1 and n2 leave the row unchanged.
	   m_indents.doSwap(n1, n2);
    }
}
