/*
 * Supplies the objects a tree outline shows: a root, each object's label, image and selectability,
 * and children fetched on demand that can later be discarded.
 */
package pvcs.indius.tree;

import java.awt.Image;
import java.util.Enumeration;

public interface TreeModel 
{   
    public Object getRoot();
    public boolean isRootVisible();
    public String getString(Object object);
    public Image getImage(Object object, boolean selected);
    public boolean isSelectable(Object object, boolean selected);
    public boolean hasChildren(Object object);
    public Enumeration getChildren(Object object); 
    public int getChildCount(Object object);
    public boolean isInSync(Object object);
    /**
     * TreeOutline calls this when it collapses an item or the whole tree.
     */
    public void discardChildren(Object object);
}
