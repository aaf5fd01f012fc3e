package pvcs.gui;

/**
 * A TreeItemList whose items can be deleted and inserted in place.
 */
public class UpdatableTreeItemList extends TreeItemList implements UpdatableIndentedList
{
    public UpdatableTreeItemList()
    {
        super();
    } 

    public UpdatableTreeItemList(int rowsToStart)
    {
    	super(rowsToStart);
    }
    
    /**
    * Delete the item at the specified index
    * @param n1 the row that the treeitem is at in the tree view 
    */
    public synchronized void deleteItem(int n1, boolean diff)
    {
	    int lvl;
	    int index;
       if (m_indents != null && n1 >= 0 && n1 < m_indents.size()) 
       {
	       // get the level of the current item
	       lvl = m_indents.elementAt(n1);
   
	     	if (diff) 
			{
				// if the difference flag is on, everything down to the
				// next node at the current level is deleted as well.

				// start at the currently selected position + 1 and remove elements
				// until the level is the same as the currently selected level
				index = n1+1;
				// Descendants are the following rows with a deeper indent; the loop stops at the
				// first row at the same or a shallower level. Removing at index shifts the next
				// row into place, so index never advances.
				while (index < m_indents.size() && lvl < m_indents.elementAt(index) )
				{
					m_items.removeElementAt(index);
					m_indents.removeElementAt(index);
				}
	      	 }

		     // go on and delete the current element regardless if diff on or not
		     m_items.removeElementAt(n1);
		     m_indents.removeElementAt(n1);
      }
    }
    
    /**
    * insert item at the proper location
    * @param newItem the treeItem to be placed in the tree view
    * @param n1 the row that the item is to be inserted at in the tree view 
    */
    public synchronized void insertItem(TreeItem newItem, int n1, int level)
    {
   	 // No range check; an index past the end throws, and items and indents are inserted at the
   	 // same position.
   	 m_items.insertElementAt(newItem, n1);
    	 m_indents.insertElementAt(level, n1);
    }

}
