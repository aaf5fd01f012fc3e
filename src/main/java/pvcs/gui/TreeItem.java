package pvcs.gui;

import java.util.Enumeration;

import pvcs.indius.common.ImageString;

/**
 * Describes an object suitable for display in a TreeView.
 * <br><b>Note:</b> the particular images that are associated with any tree item is completely
 * within the realm of the implementer/ 
 */
public interface TreeItem extends ImageString
{
    /**
     * Returns if the display item is selectable.
     * <br>
     * @param prev the selection flag passed on by the list.
     */
    boolean isSelectable(boolean prev);

    /**
     * Returns the contained children as TreeItems.
     */
    Enumeration getChildren();

    /**
     * Returns the number of children.
     */
    int getChildCount();

    /**
     * Returns <b>true</b> if this tree item is a leaf.
     */
    boolean isLeaf();
}
