package pvcs.indius.tree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;

import pvcs.indius.common.ImagePainter;
import pvcs.indius.common.StringPainter;
import pvcs.util.TreeLock;

/**
 * An class that paints an outline item.
 *
 */
public class OutlinePainter
{

    /**
     * The default image width.
     */
    public static final int m_imageWidth = 24;

    /**
     * The default indentation width.
     */
    public static final int m_indentWidth = 24;

    // The actual width of images
    protected int m_realImageWidth = 24;

    // The outline being painted
    protected Outline m_outline;

    // The item index
    protected int m_index;

    // True, if the item is selected false, otherwise.
    protected boolean m_selected;

    // The bounding rectangle for the item
    protected Rectangle m_rect;

    // The image painter 
    protected ImagePainter m_imagePainter;

    // The string painter.
    protected StringPainter m_stringPainter;

    // The longest painted model width seen.
    protected int m_modelWidth = 200;

    /**
     * Constructor
     */
    public OutlinePainter() {
	m_rect = new Rectangle(); 
	m_imagePainter = new ImagePainter();
	m_stringPainter = new StringPainter();
    }

    /**
     * Returns the string painter associated with this painter
     */
    public StringPainter getStringPainter() { return m_stringPainter; }

    /**
     * Returns the maximum model width seen by the painter.
     */
    public int getModelWidth() { return m_modelWidth; }

    /**
     * Sets the model width.
     */
    public void setModelWidth(int width) { m_modelWidth = width; } 

    /**
     * Returns a rectangle that bounds the margin for the item.
     */
    public Rectangle getMarginBounds() 
    {
	// The margin is the indent width times the indent level, so level 2 gives a 48 pixel margin
	// starting at the left edge of the item.
	int indentWidth = m_indentWidth * m_outline.getIndentLevel
	  (m_index);

	return new Rectangle 
	  (m_rect.x, m_rect.y, indentWidth, m_rect.height);
    }

    /**
     * Returns a rectangle that bounds the hot spot for the item.
     */
    public Rectangle getHotSpotBounds() 
    {
	int indentWidth = m_indentWidth * m_outline.getIndentLevel
	  (m_index);

	// The hot spot is the last 24 pixel column of the margin, just left of the item; at level 0 it
	// falls left of the item rectangle.
	int x_pos_box = m_rect.x + indentWidth - 24;
	int y_pos_box = m_rect.y;
	int box_width = 24;
	int box_height = m_rect.height;

        return new Rectangle 
	  (x_pos_box, y_pos_box, box_width, box_height);
    }


    /**
     * Returns the X coordinate for the hot spot of the item.
     */
    public int getHotSpotX() 
    {
	int indentWidth = m_indentWidth * m_outline.getIndentLevel(m_index);

	int x_pos_box = m_rect.x + indentWidth - m_indentWidth;
	// Midpoint of that last indent column; with x 0 and level 2 the column spans 24 to 48, giving
	// 36.
	int x_pos = (x_pos_box + m_rect.x + indentWidth)/2;

	return x_pos;
    }

    /**
     * Returns the Y coordinate for the hot spot of the item.
     */
    public int getHotSpotY() 
    {	
	int y_pos = m_rect.y + (m_rect.height/2);
	return y_pos;
    }

    /**
     * Returns a rectangle that bounds the item.
     */
    public Rectangle getItemBounds() 
    {
	int indentWidth = m_indentWidth * m_outline.getIndentLevel
	  (m_index);
	
	// The item area is what remains right of the margin; its width goes negative if the margin is
	// wider than the row.
	return new Rectangle 
	  (m_rect.x + indentWidth, m_rect.y, m_rect.width - indentWidth, 
	   m_rect.height);
    }

    /**
     * Returns a rectangle that bounds the item's image
     */
    public Rectangle getImageBounds() 
    {
	int indentWidth = m_indentWidth * m_outline.getIndentLevel
	  (m_index);

	int x_pos = m_rect.x + indentWidth;
        int y_pos = m_rect.y;
	// The image box uses the indent width, not the image width set through setImageWidth.
	int box_width = m_indentWidth;
	int box_height = m_rect.height;

	return new Rectangle
	  (x_pos, y_pos, box_width, box_height);
    }

    /**
     * Returns a rectangle that bounds the item's string.
     */
    public Rectangle getTextBounds() 
    {
	int indentWidth = m_indentWidth * m_outline.getIndentLevel
	  (m_index);

	int x_pos = m_rect.x + indentWidth;
        int y_pos = m_rect.y;
	int box_width = m_rect.width - indentWidth;
	int box_height = m_rect.height;

	// Text starts after the image only when the outline supplies an image for the current
	// selection state.
	if (m_outline.getImage(m_index, m_selected) != null) {
	    x_pos += m_realImageWidth;
	    box_width -= m_realImageWidth;
	}

	return new Rectangle
	  (x_pos, y_pos, box_width, box_height);
    }
    
    /**
     * Paints the item in the space allocated.
     */
    protected void paintItem(Graphics g) 
    {
	// Painting holds the tree lock so the outline and the shared painters are read in one
	// consistent state.
	synchronized (TreeLock.getTreeLock()) {
	    // Paint image if present
	    Rectangle itemBounds = getItemBounds();

	    Image image = m_outline.getImage(m_index, m_selected);
	    if (image != null) {
		m_imagePainter.setImage(image);
		m_imagePainter.setBounds
		  (itemBounds.x, itemBounds.y, m_realImageWidth, 
		     itemBounds.height);
		m_imagePainter.paint(g);
		// Shift the string area right of the image so text and image do not overlap.
		itemBounds.x += m_realImageWidth;
		itemBounds.width -= m_realImageWidth;
	    }
	    
	    // Draw the string
	    m_stringPainter.setBounds
	      (itemBounds.x, itemBounds.y, itemBounds.width, itemBounds.height);
	    m_stringPainter.setString(m_outline.getItemString(m_index));
	    Rectangle stringBounds = m_stringPainter.getStringBounds();

	    // Compute the fill width
	    int fillWidth = itemBounds.x - m_rect.x + stringBounds.width
	      + m_indentWidth/2 + 4;
	    if (fillWidth > m_modelWidth)
	      m_modelWidth = fillWidth;
	    
	    // Get reverse colors if the item is selected
	    if (m_selected) {
	        // Keep the normal colors so they can be restored after the highlighted paint; the
	        // string painter is reused for every row.
	        Color color = m_stringPainter.getColor();
	        Color bgcol = m_stringPainter.getBackgroundColor();
	        
		m_stringPainter.setColor(SystemColor.textHighlightText);
		m_stringPainter.setBackgroundColor(SystemColor.textHighlight);
		
		// Draw the box behind the selected item.
	        stringBounds.grow(2, 2);      
		// Limit painting to the text box grown by 2 pixels, so the highlight covers only the text,
		// then restore the old clip.
		Rectangle clip = g.getClipBounds();
                g.setClip(clip.intersection(stringBounds));
		m_stringPainter.paint(g);
		g.setClip(clip);
		
		m_stringPainter.setColor(color);
		m_stringPainter.setBackgroundColor(bgcol);
		
	    } else {
		m_stringPainter.paint(g);
	    }

	}      
    }

    /**
     * Paints the expand/collapse box of the item. Returns true if
     * the box was painted.
     */
    protected boolean paintHotSpot(Graphics g) 
    {
	// If no children don't paint
	if (!m_outline.hasChildren(m_index)) {
	    return false;
	}

	// Items on the root level get no box.
	if (m_outline.getIndentLevel(m_index) <= 0) {
	    // Root level items have no margin column to hold a box, so none is drawn even with
	    // children.
	    return false;
	}

	// Compute coordinates....
	int x_pos = getHotSpotX();
	int y_pos = getHotSpotY();
	// The box is 8 by 8 pixels centred on the hot spot point.
	int x_pos_box = x_pos - 4;
	int y_pos_box = y_pos - 4;
	int box_width = 8;
	int box_height = 8;

	Color color = m_stringPainter.getBackgroundColor();
	if (color == null) {
	    // With no background color set, the box is filled with the window color so lines behind it
	    // are covered.
	    color = SystemColor.window;
	}

	// Draw item box
        g.setColor(color);
        g.fillRect
          (x_pos_box, y_pos_box, box_width, box_height);

	// Draw item box symbol
        g.setColor(m_stringPainter.getColor());
        // Every box gets a horizontal bar; collapsed items also get a vertical bar, making a plus
        // instead of a minus.
        g.drawLine(x_pos - 2, y_pos, x_pos + 2, y_pos);
        if (m_outline.isCollapsed(m_index)) {
            g.drawLine(x_pos, y_pos - 2, x_pos, y_pos + 2);
        } 
	return true;
    }
    
    /**
     * Sets the selection status of the item.
     *
     * @param selected
     *              If true the item is selected.
     */
    public void setSelected(boolean selected)
    {
	m_selected = selected;
    }

    /**
     * Sets the bounding rectangle for the item.
     *
     * @param x 
     *              The x coordinate of the top left corner of the 
     *              bounding box.
     * @param y
     *              The y coordinate of the top left corner of the 
     *              bounding box.
     * @param width
     *              The width of the bounding box.
     * @param height
     *              The height of the bounding box.
     */
    public void setBounds(int x, int y, int width, int height)
    {	
	m_rect.setBounds(x, y, width, height);
    }

    /**
     * Sets the bounding rectangle for the item.
     *
     * @param rect
     *              The bounding rectanble for the item.
     */
    public void setBounds(Rectangle rect)
    {	
	m_rect.setBounds(rect);
    }

    /**
     * Sets the outline to be painted.
     *
     * @param outline 
     *              The outline being painted.
     * @param index 
     *	            The item index
     */
    public void setOutline(Outline outline, int index) 
    {
	// The painter is reused across rows; set the outline and index before each paint or queries
	// read the previous row.
	m_outline = outline;
	m_index = index;
    }

    /**
     * Paints the item
     *
     * @param g
     *              The graphics context to paint in.
     */
    public void paint(Graphics g) 
    {
	// The row is cleared first, then the hot spot, then the item; this order keeps the text and
	// box over the background.
	Color bgcolor = m_stringPainter.getBackgroundColor();
	if (bgcolor != null) {
	    g.setColor(bgcolor);
	    g.fillRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
	}

	paintHotSpot(g);
	paintItem(g);
    }

    /**
     * Sets the actual image with to be used.
     */
    public void setImageWidth(int width) {
	m_realImageWidth = width;
    }
}
