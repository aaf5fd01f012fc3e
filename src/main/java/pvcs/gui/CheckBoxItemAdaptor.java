package pvcs.gui;

import java.awt.Image;
import java.util.Enumeration;

/**
 * Provides a default implementation of a CheckBoxItem
 */
public class CheckBoxItemAdaptor
	implements	CheckBoxItem
{
	protected String		m_name;
	protected Object		m_userObject;	// This is associated with each CheckBoxItem

	/**
	 * Constructor
	 */
	public CheckBoxItemAdaptor()
	{
	}

	/**
	 * Constructor
	 */
	public CheckBoxItemAdaptor(String name)
	{
		this(name, null);
	}

	/**
	 * Constructor
	 */
	public CheckBoxItemAdaptor(String name, Object userObject)
	{
		m_name = name;
		m_userObject = userObject;
	}

	public Object getUserObject()
	{
		return m_userObject;
	}

	// Implements CheckBoxItem
	public String getString()
	{
		return m_name;
	}

	// Implements CheckBoxItem
	// States: 0 off, 1 on, 2 mixed, 3-5 the same states disabled
	public Image getImage(int state)
	{
		// Any state outside 0 to 5 returns null.
		Image image = null;
		switch(state)
		{
		case 0:
			image = c_checkOffImage.getImage();
			break;
		case 1:
			image = c_checkOnImage.getImage();
			break;
		case 2:
			image = c_checkMixedImage.getImage();
			break;
		case 3:
			image = c_checkOffDisabledImage.getImage();
			break;
		case 4:
			image = c_checkOnDisabledImage.getImage();
			break;
		case 5:
			image = c_checkMixedDisabledImage.getImage();
			break;
		}	

		return image;
	}

	// Implements CheckBoxItem
	public boolean isSelectable(boolean bIsSelected)
	{
		// Only an item that is not yet selected reports itself selectable.
		return bIsSelected == false;
	}

	// Implements CheckBoxItem
	public Enumeration getChildren()
	{
		// Always a leaf, so there are no children to enumerate.
		return null;
	}

	// Implements CheckBoxItem
	public int getChildCount()
	{
		return 0;
	}

	// Implements CheckBoxItem
    public boolean isLeaf()
    {
		return true;
    }

	// Implements CheckBoxItem
	public String toString()
	{
		return m_name;
	}
}
