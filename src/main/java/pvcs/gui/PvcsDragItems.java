package pvcs.gui;

import java.awt.Font;
import java.awt.Image;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.indius.common.DragItems;

/**
 * Class to help deal with multiple-item drags.
 */
public class PvcsDragItems implements DragItems
{
    /**
     * Shown instead of a name whenever more or fewer than one item is dragged.
     */
    static final String c_multipleText = I18n.getStr(PvcsDragItems.class, "MULTIPLE_ITEM_DRAG_TEXT", "------------------");

    /**
     * Vector of the items
     */
    protected Vector  m_items;

    /** Single item occurrence */
    protected String  m_name;

    /** Any associated image. */
    protected Image   m_image;
    
    /**
     * Says whether the dragged items can be moved.
     */
    protected boolean m_moveable= true;

    /**
     * A PvcsDragItems when there is only one item.
     */
    public PvcsDragItems(Object item, String name, Image image)
    {
        m_items = new Vector();
        m_items.addElement(item);
        m_name= name;
        m_image= image;
    }

    /**
     * A PvcsDragItems when there is more than one item.
     */
    public PvcsDragItems(Vector items, String name, Image image)
    {
        // The vector is kept, not copied, so later changes by the caller show through getAll and
        // getCount.
        m_items= items;
        m_name= name;
        m_image= image;
    }
    
    /**
     * Return the number of items represented by this drag event.
     */
    public int getCount()
    {
        return m_items.size();
    }

    /**
     * Return the first item represented by this drag event. This method is used
     * for all single and multiple-select implementations.
     */
    public Object getFirst()
    {
        // Throws if the vector passed in was empty.
        return m_items.elementAt(0);
    }

    /**
     * Return all items represented by this drag event as a vector. This method
     * is used for all single and multiple-select implementations.
     */
    public Vector getAll()
    {
        return m_items;
    }

    /**
     * Get an image for each item being dragged.
     */
    public Image getDragImage()
    {
        return m_image;
    }

    /**
     * Get the name of this or these drag items.
     */
    public String getDragText()
    {
        // A count of zero also gets the multiple-item text.
        if (getCount() == 1)
        {
            return m_name;
        }
        else
        {
            return c_multipleText;
        }
    }

    /**
     * Returns the font to write the item name in the drag image.
     */
    public Font getDragTextFont()
    {
        return PvcsSettings.getFont();
    }
    
    /**
     * Sets the moveable flag.
     */
    public void setMoveable(boolean moveable)
    {
        m_moveable= moveable;
    }
    
    /**
     * Returns whether the items are moveable.
     */
    public boolean isMoveable()
    {
        return m_moveable;
    }
 
}
