package pvcs.indius.tree;

import java.util.Vector;

import pvcs.indius.common.SelectionModel;

/**
 * An interface for tree selection models.
 *
 */
public interface TreeSelectionModel extends SelectionModel
{
    /**
     * Mode values are distinct powers of two, so they can be combined as flags.
     */
    public static int TREE_SINGLE_SELECT = 1;

    public static int TREE_MULTIPLE_SELECT = 2;

    public static int TREE_LEVEL_SELECT = 4;

    /**
     * Returned by index queries when nothing is selected.
     */
    public static int INVALID_INDEX = -1;

    /**
     * Set the outline associated with the model
     */
    public void setOutline(Outline outline);

    /**
     * Gets the lead selection index.
     *
     * @return The last selected index
     */
    public int getLeadSelectionIndex();

    /**
     * Gets the lead selection.
     *
     * @return The last selected TreeSelection.
     */
    public TreeSelection getLeadSelection();
    
    /**
     * Returns the anchor selection.
     *
     * @return The first selected TreeSelection.
     */
    public TreeSelection getAnchorSelection();


    /**
     * Sets the selection to a single item
     *
     * @param selection 
     *          The TreeSelection to be selected.
     */
    public void setSelection(TreeSelection selection);

    /**
     * Sets a set of TreeSelections as the select TreeSelections.
     *
     * @param selections 
     *          The TreeSelections to be selected.
     */
    public void setSelections(Vector selections); 

    /**
     * Adds the specified TreeSelection to the currently selected items.
     *
     * @param selection 
     *          The TreeSelection to be added to the selection.
     */
    public void addSelection(TreeSelection selection); 

    /**
     * Adds a set of TreeSelections to the currently selected items.
     *
     * @param selections 
     *          The TreeSelections to be selected.
     */
    public void addSelections(Vector selections); 

    /**
     * Removes the specified TreeSelection from the selection.
     *
     * @param selection
     *          The TreeSelection to be removed from the selection.
     */
    public void removeSelection(TreeSelection selection); 

    /**
     * Removes the specified TreeSelection from the selection.
     *
     * @param index
     *          The index of the TreeSelection to be removed
     *          from the selection.
     */
    public void removeSelectionIndex(int index);
    
    /**
     * Removes a set of TreeSelections from the currently selected items.
     *
     * @param selections 
     *          The TreeSelections to be removed.
     */
    public void removeSelections(Vector selections); 

    /**
     * Gets the selection index.
     * 
     * @return The index for the first TreeSelection in selection. If 
     *         there is no selection INVALID_INDEX will be returned.
     */ 
    public int getSelectionIndex();

    /**
     * Gets the index for all items in the selection.
     * 
     * @return The indexes representing the selection.
     */ 

    public int[] getSelectionIndexes();
    
    /**
     * Gets the currently selected TreeSelections.
     *
     * @return The currently selected TreeSelections.
     */
    public Vector getSelections();

    /**
     * Returns true if the indexed selection has been selected.
     *
     * @param index
     *          The index to be queried for membership in the
     *          selected set.
     * @return True if the TreeSelection has been selected.
     */
    public boolean isIndexSelected(int index);

    /**
     * Returns true if the TreeSelection is in the selection.
     *
     * @param selection
     *          The TreeSelection to be queried.
     * @return True if the TreeSelection is in the selection.
     */
    public boolean isSelected(TreeSelection selection);

    /**
     * Returns true if the TreeSelection is in the selection or should
     * normally be displayed as selected.
     *
     * @param index
     *          The TreeSelection to be queried.
     * @return True if the TreeSelection is in the selection.
     */
    public boolean isSelected(int index);

    /**
     * Returns true if the TreeSelection is a valid target of a 
     * selection operation
     *
     * @param selection
     *          The TreeSelection to be queried.
     * @return True if the TreeSelection can be selected.
     */
    public boolean isSelectable(TreeSelection selection);
}
