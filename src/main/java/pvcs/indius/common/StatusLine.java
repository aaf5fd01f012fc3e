/*
 * Draws a row of fields, each with a fixed pixel width or, when its stored width is 0, the width
 * left over, and reports which field a left click lands in to registered StatusListener objects.
 * Three parallel arrays hold each field's content (a String or an ImageString), width and border
 * flag, all indexed by field number. fieldBounds turns the widths into rectangles, and both
 * painting and the update methods clip to these rectangles. setFont must run before defineField
 * with a string, since that measures text with the metrics setFont stores, and before layout,
 * since it computes the height.
 */
package pvcs.indius.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.PaintEvent;
import java.util.Vector;

import pvcs.util.DebugCounters;
import pvcs.util.IndiusArray;
import pvcs.util.IntVector;
import pvcs.util.TreeLock;

/**
A classic status line.  A StatusLine has defined Fields, each with a
defined width.  The contents of a Field can be set by updateField.
<P>
When the unit of width is given as zero, then that field will be
allocated all remaining width.
*/

public class StatusLine extends Widget {
    /**
     * Pixel gap used above the fields, left of text and images, and between an image and its text.
     */
    protected static final int SPACING = 4;
    protected static final int HEIGHT_IMAGE_ALLOWANCE = 5;
    protected Font			m_font;
    protected FontMetrics	m_fontMetrics;
    protected Color			m_color;
    protected int			m_height;
    /**
     * Parallel arrays: slot i of each describes field i, so every define method writes all three.
     */
    protected IndiusArray	m_contents;
    protected IntVector	m_widths;
    protected IndiusArray   m_borders;

    public StatusLine () {
	m_color = SystemColor.control;
	setBackground (m_color);
	m_contents = new IndiusArray (10);
	m_widths = new IntVector (10);
	m_borders = new IndiusArray (10);
	enableMouseEvents (true);
    }

    /**
     * The height is SPACING + ascent + descent + SPACING + HEIGHT_IMAGE_ALLOWANCE; with ascent 12
     * and descent 3 it is 4+12+3+4+5 = 28. Until this runs, m_fontMetrics is null and m_height is
     * 0.
     */
    public void setFont (Font font) {
	m_font = font;
	m_fontMetrics = getFontMetrics (m_font);
	m_height = SPACING +
	    m_fontMetrics.getAscent () + m_fontMetrics.getDescent () +
	    SPACING +
	    HEIGHT_IMAGE_ALLOWANCE;
    }

    /**
    Defines field i.  If the width is zero, the
    field of zero shall get all remaining widths.
    */
    public void defineField (int i, int width, boolean border) {
	m_contents.setValue (i, "");
	m_widths.setValue (i, width);
	m_borders.setValue (i, new Boolean (border));
    }

    public void defineField (int i, String s, boolean border) {
	m_contents.setValue (i, s);
	// The width is the text's pixel width plus 25, so a 60-pixel label gets an 85-pixel field; the
	// metrics come from setFont.
	m_widths.setValue (i, m_fontMetrics.stringWidth (s) + 25);
	m_borders.setValue (i, new Boolean (border));
    }

    public void defineRemainingField (int i, boolean border) {
	m_contents.setValue (i, "");
	// A stored width of 0 is what getWidth reads as taking the remaining width.
	m_widths.setValue (i, 0);
	m_borders.setValue (i, new Boolean (border));
    }

    public void defineRemainingField (int i, String s, boolean border) {
	m_contents.setValue (i, s);
	m_widths.setValue (i, 0);
	m_borders.setValue (i, new Boolean (border));
    }

    public void updateField (int i, String s) {
	// Unlike the ImageString overload, this one also queues a full repaint after the direct paint.
	updateFieldHelper (i, s);
	repaint ();
    }

    public void updateField (int i, ImageString s) {
	updateFieldHelper (i, s);
    }

    // Updates the field and dispatches a paint event for its area instead of painting directly.
    public void updateFieldWithSafePainting(int i, ImageString s)
    {
    	// An equal value returns early, so unchanged content causes no painting.
    	if(m_contents.getValue(i).equals(s)) return;
	    m_contents.setValue(i, s);
	    Rectangle rectangle = fieldBounds(i);     
	    Graphics graphics = getGraphics();
	    if (graphics != null) {
	        graphics.setClip(rectangle.x + 1, rectangle.y + 1, rectangle.width - 2, rectangle.height - 2);
	        // The paint is delivered as a PaintEvent through the component's own event dispatch,
	        // clipped to the field interior, instead of calling paint here.
	        dispatchEvent(new PaintEvent(this, PaintEvent.PAINT, graphics.getClipBounds()));
	        graphics.dispose();
	    }
    }
    
    public void onLeftClick (MouseEvent ev) { //java awt click event
		int x = ev.getX ();
		// Clicks below m_height - SPACING are ignored.
		if (ev.getY () > (m_height - SPACING))
		    return;
		int i;
		int width = 0;
		// Sums field widths from the left until the total passes x; with widths 100 and 150, x =
		// 180 stops at i = 1. The 2-pixel inset from fieldBounds is not subtracted.
		for (i = 0; i < m_widths.size (); ++i) {
		    width += getWidth (i);
		    if (width > x) break;
		}

		// If x lies beyond every field, i equals the field count and no listener is called.
		if (i < m_widths.size () && m_listeners != null)
		    for (int j = 0; j < m_listeners.size (); ++j)
			((StatusListener)m_listeners.elementAt (j)).onSingleClick (i);
    }

    private void updateFieldHelper (int i, Object o) {
	if(m_contents.getValue(i).equals(o)) return;
	
	m_contents.setValue (i, o);

	// Paints under the same tree lock that onPaint takes.
	synchronized(TreeLock.getTreeLock())
		{
	    	Rectangle rectangle = fieldBounds (i);     
	    	Graphics graphics = getGraphics ();
	    	if (graphics != null) {
	        	// Clips to the field's interior, one pixel inside its bounds, so only this field
	        	// is redrawn.
	        	graphics.setClip (rectangle.x + 1, rectangle.y + 1, rectangle.width - 2, rectangle.height - 2);
				paint (graphics);		// paints directly rather than queueing a repaint
	        	graphics.dispose ();
	    	}
		}
    }

    public String getContents (int i) {
	Object o = m_contents.elementAt (i);
	if (o instanceof ImageString)
	    return ((ImageString)o).getString ();
	else
	    return (String)o;
    }

    public int getItemCount () {
	return (m_contents.size ());
    }

    protected boolean hasBorder (int index) {
	return ((Boolean)m_borders.elementAt (index)).booleanValue ();
    }

    protected int getWidth (int i) {
	int result = m_widths.getValue (i);
	// A 0 width expands to the component width minus m_widths.sumOf(); for instance, 400 minus 100
	// gives 300.
	if (result == 0)
	    result = getSize ().width - m_widths.sumOf ();
	return result;
    }

    protected Rectangle fieldBounds (int i) {
	Dimension size = getSize ();
	int y = SPACING;
	int height = size.height - SPACING - 1;
	int x = 0;
	// x is the sum of all earlier fields' widths; the result is inset 2 pixels on each side, so
	// with widths 100 and 150 field 1 spans x = 102, width 146.
	for (int j = 0; j < i; ++j)
	    x += getWidth (j);
	int width = getWidth (i);
	return new Rectangle (x + 2, y, width - 4, height);
    }

    public void onPaint (Graphics graphics) {
	Rectangle clipRectangle = graphics.getClipBounds ();
	Dimension size = getSize ();

	synchronized(TreeLock.getTreeLock())
	    {
	    	graphics.setColor (SystemColor.control);
	    	graphics.fillRect (0, 0, size.width, size.height);
	    	IndiusBorder border = new IndiusBorder (4);

	    	int count = m_contents.size ();
	    	for (int i = 0; i < count; ++i) {
				// The clip is reset to the caller's clip on each pass because the previous field
				// narrowed it to its own interior.
				if (clipRectangle != null)
		    		graphics.setClip (
				clipRectangle.x, clipRectangle.y,
				clipRectangle.width, clipRectangle.height);
				Rectangle rectangle = fieldBounds (i);
				if (hasBorder (i)) {
		    		border.setBounds (rectangle);
		    		border.paint (graphics);
				}

				graphics.setFont (m_font);
				graphics.setColor (Color.black);

				graphics.setClip (rectangle.x + 1, rectangle.y + 1, rectangle.width - 2, rectangle.height - 2);
				Object o = m_contents.elementAt (i);
				String s;
				int x = SPACING;
				if (o instanceof ImageString) {
			    	ImageString w = (ImageString)o;
			    	s = w.getString ();
			    	Image image = w.getImage (0);
			    	// With an image, the text starts after the image width plus SPACING; only
			    	// image 0 of the ImageString is drawn.
			    	x += image.getWidth (null) + SPACING;
			    	graphics.drawImage (image, rectangle.x + SPACING, rectangle.y + SPACING/2, null);
				} else
			    	s = getContents (i);
				try 
					{
			    	graphics.drawString (s,
					    	 rectangle.x + x,
					     	rectangle.y + m_fontMetrics.getAscent () + SPACING + 1);
					}
				catch (ArrayIndexOutOfBoundsException e) {
			    	// A failure inside drawString is counted and that field's text is skipped
			    	// rather than ending the paint loop.
			    	DebugCounters.incrDebugCounter("IndiusOutOfBoundUnix");
				}
				}
	    }
    }
    
    public Dimension getMinimumSize () {
	// The width is fixed at 100; the height is whatever setFont computed.
	return new Dimension (100, m_height);
    }

    public Dimension getPreferredSize () {
	return new Dimension (100, m_height);
    }

    public void paint(Graphics graphics) {
	onPaint (graphics);
	super.paint (graphics);
    }

    protected Vector m_listeners = null;

    public void mousePressed (MouseEvent ev) {
	super.mousePressed (ev);
	// Only single clicks with button 1, or with no modifiers at all, and without Control, reach
	// onLeftClick.
	if (ev.getClickCount () != 1)
	    return;
	if ((ev.getModifiers () & MouseEvent.BUTTON1_MASK) == 0 &&
	    ev.getModifiers () != 0)
	    return;
	if (ev.isControlDown ())
	    return;
	onLeftClick (ev);
    }
    
    public void addStatusListener (StatusListener l) {
	// The listener list is created on the first add.
	if (m_listeners == null)
	    m_listeners = new Vector ();
	m_listeners.addElement (l);
    }

    public boolean removeStatusListener (StatusListener l) {
	// With no list yet, removal reports true even though nothing was removed.
	if (m_listeners == null)
	    return true;
	return m_listeners.removeElement (l);
    }
}
