package pvcs.gui;

import java.util.Vector;

/*
 * A view that shows selectable items.
 */
public interface PvcsItemView
{
    /**
     * get the selected items
     * @return a vector of the selected items in the GUI.
     */
    public Vector getSelectedItems();

    /**
     * Number of currently selected items in the view.
     */
    public int getSelectedCount ();
    
    /**
     * Resync the status of the items.
     */
    public void resync ();
    
    /**
     * Refreshes only the items that are currently selected.
     */
    void refreshSelectedItems();

    void refreshParent();

    /**
     * Rename the selected item in the view.
     */
    public void renameSelectedItem ();

    /**
     * Select the first item in the view.
     */
    public void selectFirstItem ();
    
    /**
     * Select all items in the view.
     */
    public void selectAll ();
    
    /**
     * Invert the selection.
     */
    public void invertSelection ();
}
