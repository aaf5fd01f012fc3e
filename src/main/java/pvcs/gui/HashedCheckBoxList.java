package pvcs.gui;

import java.util.Hashtable;

/**
 * This class extends CheckBoxList and maintains a hashtable mapping from the
 * item string to the item.
 *
 */
public class HashedCheckBoxList extends CheckBoxList {
  /**
   * Keyed by each item's string, so two items with the same string share one entry, and the later
   * add replaces the earlier.
   */
  private Hashtable m_hash;

  /**
   * Constructs a HashedCheckBoxList.
   */
  public HashedCheckBoxList() {
  	if (m_hash == null) m_hash = new Hashtable();
  }

  /**
   * Constructs a HashedCheckBoxList with an initial size.
   */
  public HashedCheckBoxList(int initialSize) {
  	super(initialSize);
  	if (m_hash == null) m_hash = new Hashtable();
  }

  /**
   * Constructs a HashedCheckBoxList from an existing list.
   */
  public HashedCheckBoxList(HashedCheckBoxList tree, boolean deep) {
  	super(tree, deep);
  	if (m_hash == null) m_hash = new Hashtable();
  }

  /**
   * Returns the CheckBoxItem stored under the given key, or null if there is none.
   */
  public CheckBoxItem getCheckBoxItem(String key) {
  	CheckBoxItem item = null;
  	// Returns null when the key is missing or maps to a TreeItem that is not a CheckBoxItem.
  	TreeItem treeItem = (TreeItem)m_hash.get(key);
  	if (treeItem instanceof CheckBoxItem)
      item = (CheckBoxItem)treeItem;
    return item;
  }

  /**
   * This method is overriden to also add this item to the hashtable.
   *
   * @param item    The TreeItem to add.
   * @param index   The row at which to add the item.
   */
  public void addItem(TreeItem item, int index) {
  	super.addItem(item, index);
  	// Added after the base list, so the item is hashed only once the list call returns.
  	if (m_hash == null) m_hash = new Hashtable();
  	m_hash.put(item.getString(), item);
  }

  /**
   * Removes the row passed in.
   *
   * @param item	The TreeItem to remove from the list.  This item is removed
   * 		from the list without regard to whether the item is expanded or
   * 		collapsed.
   */
  public void removeItem (TreeItem item) {
  	super.removeItem(item);
    // Removes by the item's string, so a duplicate whose string matches loses its hash entry too.
    m_hash.remove(item.getString());
  }

  /**
   * Removes all items in the tree.
   */
  public void clear() {
  	super.clear();
    m_hash.clear();
  }
}
