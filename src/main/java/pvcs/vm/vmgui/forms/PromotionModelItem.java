package pvcs.vm.vmgui.forms;

import java.awt.Image;
import java.util.Enumeration;

import pvcs.gui.MutableTreeItem;
import pvcs.indius.common.ImageCache;

/**
 * Leaf tree item for a promotion model: a name, a fixed icon and a flag for whether it may be
 * deleted or renamed.
 */
public class PromotionModelItem implements MutableTreeItem
{
	protected String m_name;
	protected boolean m_canBeDeleted;

	/**
	 * Loaded once for the class and shared by every item.
	 */
	protected static Image m_promotionGroupImage = ImageCache.getImage("promotion_group.gif");

	public PromotionModelItem()
	{
		// Name stays null until changeName is called, so getString and toString return null.
		m_name = null;
		m_canBeDeleted = true;
	}

	public PromotionModelItem(String name)
	{
		// Items made with only a name can be deleted and renamed.
		this(name, true);
	}

	public PromotionModelItem(String name, boolean canBeDeleted)
	{
		m_name = name;
		m_canBeDeleted = canBeDeleted;
	}

	/**
	 * Return the text of this item.
	 */
	public String getString() { return m_name; }

	/**
	 * Return true if this item can be deleted.
	 */
	public boolean canBeDeleted() { return m_canBeDeleted; }

	// -------------------------------------------------------------------------
	// TreeItem
	// -------------------------------------------------------------------------

	/**
	 * Return the image to be displayed in the tree for this item.
	 */
	public Image getImage(int openState) { return m_promotionGroupImage; }

	/**
	 * Items are selectable as long as they are not already selected.
	 */
	public boolean isSelectable(boolean isCurSelected) { return !isCurSelected; }

	/**
	 * Promotion models never have children.
	 */
	public Enumeration getChildren() { return null; }

	/**
	 * Promotion models never have children.
	 */
	public int getChildCount() { return 0; }

	/**
	 * Promotion models are always leaves.
	 */
	public boolean isLeaf() { return true; }

	/**
	 * Return true if the item name can be edited - this is the same as if it
	 * /can/ be deleted.
	 */
	public boolean isNameEditable(boolean isCurSelected) { return m_canBeDeleted; }

	/**
	 * Set the name of the item.
	 */
	public boolean changeName(String name)
	{
		// Accepts any name, including null or duplicates, and always reports success.
		m_name = name;
		return true;
	}

	// -------------------------------------------------------------------------
	// Object
	// -------------------------------------------------------------------------

	/**
	 * Return the display name to the tree.
	 */
	public String toString() { return m_name; }
}
