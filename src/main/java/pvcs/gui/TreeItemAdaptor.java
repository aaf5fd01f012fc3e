/*
 * A leaf TreeItem holding a display name, two images and an attached user object; every child
 * query reports no children, so it suits flat rows in a TreeItemList.
 */
package pvcs.gui;

import java.awt.Image;
import java.util.Enumeration;

public class TreeItemAdaptor implements TreeItem 
{
    protected String m_name;
    protected Image m_image;
    protected Image m_selectedImage;
    protected Object m_userObject;

    /**
     * Leaves name, images and user object null, so getString and toString return null until the
     * fields are set.
     */
    public TreeItemAdaptor() {

    }
    public TreeItemAdaptor(String name) {
        this(name, null, null, null);
    }
    public TreeItemAdaptor(String name, Image unselected) {
        this(name, unselected, null, null);
    }
    public TreeItemAdaptor(String name, Image unselected, Image selected) {
        this(name, unselected, selected, null);
    }
    public TreeItemAdaptor(String name, Image unselected, Image selected, Object userData) {
        m_name = name;
        m_image = unselected;
        m_selectedImage = selected;
        m_userObject = userData;
    }
    
    public void setUserObject(Object userData) {
        m_userObject = userData;
    }
    public Object getUserObject() {
        return m_userObject;
    }

    // --------------------------------------------------
    // implements ImageString interface
    // --------------------------------------------------
    public String getString()
    {
        return m_name;
    }
    /**
     * Any value other than 1, and 1 when no selected image was given, returns the unselected
     * image, which may itself be null.
     */
    public Image getImage(int whichImage) 
    {
        // 1 requests the selected image
        if (whichImage == 1 && m_selectedImage != null) {
            return m_selectedImage;
        }
        return m_image;
    }
    /**
     * Selectable only while not already selected: true gives false and false gives true.
     */
    public boolean isSelectable(boolean selected)
    {
        return !selected;
    }

    // --------------------------------------------------
    // implements TreeItem interface
    // --------------------------------------------------
    public Enumeration getChildren()
    {
        return null;
    }
    public int getChildCount()
    {
        return 0;
    }
    public boolean isLeaf() 
    {
        return true;
    }

    public String toString() 
    {
        return m_name;
    }
    
}
