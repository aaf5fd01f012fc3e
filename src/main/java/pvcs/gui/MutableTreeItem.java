package pvcs.gui;

/**
 * An interface for a MutableTreeItem. The MutableTreeItem can be used
 * by a MutableTreeView to allow names of items to be changed by the user.
 */
public interface MutableTreeItem extends TreeItem
{
	/**
	 * Returns true if this items name is editable.
	 * @param   interactive  True if this is an action initiated by the user.
	 * @return  True if this items name is editable.
	 */
	public boolean isNameEditable(boolean interactive);

	/**
	 * Action to change the items name.
	 * @param   name  The new name for the item;
	 * @return  True if the name was changed.
	 * @see #isNameEditable
	 * @see #getString
	 */
	public boolean changeName(String name);
}
