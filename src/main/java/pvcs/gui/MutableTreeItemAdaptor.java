package pvcs.gui;

import java.awt.Image;
import java.util.Enumeration;

/**
 * An adaptor class for a MutableTreeItem.
 */
public class MutableTreeItemAdaptor implements MutableTreeItem
{
    protected String m_name;
    protected Image m_image;
    protected Image m_selectedImage;
    protected Object m_userObject;

    /**
     * Constructs a named tree item with the specified name.
     * @param   name  The name of the tree item.
     */
    public MutableTreeItemAdaptor( String name )
	{ this(name, null, null, null); }
	
	/**
     * Constructs a named tree item with the specified name and image.
     * @param   name  The name of the tree item.
     */
    public MutableTreeItemAdaptor( String name, Image image )
	{ this(name, image, null, null); }
    
    /**
     * Constructs a named tree item with the specified name and images.
     * @param   name  The name of the tree item.
     */
    public MutableTreeItemAdaptor( String name, Image ni, Image si )
	{ this(name, ni, si, null); }
	

	/**
     * Constructs a tree item with the specified name, user object and the static image.
	 * @param   name  The name of the tree item.
	 * @param   userObject  The user object of the tree item.
	 * @param   ni  Image to use for general view mode.
	 * @param   si  Image to use for expanded view mode.
     */
    public MutableTreeItemAdaptor( String name, Image ni, Image si, Object userObject )
	{ m_name = name; m_image = ni;  m_selectedImage = si; m_userObject = userObject; }
	

    /**
     * Attaches a user object to the tree item.
     * @param   userObject  The object to attach.
     */
    public void setUserObject( Object userObject )
	{ m_userObject = userObject; }

    /**
     * Returns the user object attached to the tree item.
     * @return  The user object.
     */
    public Object getUserObject()
	{ return m_userObject; }


    /**
     * Returns the name of the tree item.
     * @return The name of the tree item.
     * @see #changeName
     */
    public String getString()
    { return m_name; }


	/**
	 * Returns the image for the tree item.
	 * @param   state  The state to return the image.
	 * @return  The image.
	 */
	public Image getImage(int state)
	{
		// state 1 uses the selected image when there is one
		if (state == 1 && m_selectedImage != null)
			return m_selectedImage;
		return m_image;
	}


	/**
	 * Returns true if this items name is selectable.  Named items may not be locked.
	 * @param  locked  True if the tree is locked.
	 * @return True if this items name is selectable.
	 */
	public boolean isSelectable(boolean locked)
	{ return (locked == false); }


    /**
     * Returns if this items name is editable.
	 * @param interactive  True if this is an action initiated by the user.
	 * @return  True if this items name is editable.
     */
    public boolean isNameEditable(boolean interactive)
    { return true; }

    /**
     * Action to change the name of the tree item.
     * @param   name  The new name.
     * @see #getString
     */
    public boolean changeName(String name)
	{ m_name = name; return true; }

    /**
     * Returns an enumeration object to iterate over the children.
     * @return  An Enumeration for iterating over the children.
     */
    public Enumeration getChildren()
    { return null; }

    /**
     * Returns the number of children for this item.
     * @return  The number of children.
     */
    public int getChildCount()
    { return 0; }

    /**
     * Returns if this is a leaf node.
     * @return  True if this is a leaf node.
     */
    public boolean isLeaf()
    { return true; }
	
	/**
	 * The edit field's starting text comes from toString.
	 */
	public String toString()
	{ return m_name;}
}
