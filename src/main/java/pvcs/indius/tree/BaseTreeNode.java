package pvcs.indius.tree;

import java.awt.Image;

import pvcs.util.IndiusArray;

/**
 * Interface BaseTreeNode
 */
public interface BaseTreeNode {

    // methods

    /** 
     * method getName
     * 
     * @return  String
     */
    String getName();

    /** 
     * method getImage
     * 
     * @param pSelected 
     * @return  Image
     */
    Image getImage(boolean pSelected);

    /** 
     * method isSelectable
     * 
     * @param pSelectable 
     * @return  boolean
     */
    boolean isSelectable(boolean pSelectable);

    /** 
     * method hasChildren
     * 
     * @return  boolean
     */
    boolean hasChildren();

    /** 
     * method getChildren
     * 
     * @return  IndiusArray
     */
    IndiusArray getChildren();
}
