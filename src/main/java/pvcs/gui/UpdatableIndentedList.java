package pvcs.gui;

import pvcs.indius.tree.IndentedList;

/**
 * An IndentedList whose items can be deleted and inserted in place.
 */
public interface UpdatableIndentedList extends IndentedList
{

    /**
    * Delete the item at the specified index
    */
    void deleteItem(int n1, boolean deleteChildren);
    /**
    * insert item at the proper location
    */
    void insertItem(TreeItem item, int n1, int level);
    
    
}
