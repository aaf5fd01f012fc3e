/*
 * Shows one string by delegating text, font, justification, colours, sizing and painting to a
 * StringPainter that covers the whole component. setBounds keeps the painter at the component's
 * local origin, and paint does nothing while bounds are being set.
 */
package pvcs.indius.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public class StringField extends Widget {
    public StringField () {}

    public StringField (String string) {
	m_stringPainter.setString (string);
    }

    public StringPainter getStringPainter () { return m_stringPainter; }
    /**
     * Replaces the painter outright; text, font and colours set on the old one are not carried
     * over.
     */
    public void setStringPainter (StringPainter stringPainter) {
	m_stringPainter = stringPainter;
    }

    public void setText (String string) { m_stringPainter.setString (string); }
    public String getText () { return m_stringPainter.getString (); }
    public void setFont (Font font) { m_stringPainter.setFont (font); }
    public Font getFont () { return m_stringPainter.getFont (); }
    public void setJustification (int justification) {
	m_stringPainter.setJustification (justification);
    }
    public void setColor (Color color) { m_stringPainter.setColor (color); }
    public void setBackgroundColor (Color color) {
	setBackground (color);
	m_stringPainter.setBackgroundColor (color);
    }

    public int getPreferredWidth () { return m_stringPainter.getPreferredWidth (); }
    public int getPreferredHeight () { return m_stringPainter.getPreferredHeight (); }
    public Dimension getPreferredSize () {
	return new Dimension (getPreferredWidth (), getPreferredHeight ());
    }

    public void setBounds (int x, int y, int width, int height) {
	super.setBounds (x, y, width, height);
	// The painter uses component-local coordinates, so its origin is always 0,0.
	m_stringPainter.setBounds (0, 0, width, height);
    }

    public void update (Graphics graphics) { paint (graphics); }

	public void paint(Graphics graphics) 
	{
		if (duringSetBounds())
			return;
		
		m_stringPainter.paint(graphics);
	}

    public void repaint () {
	// With a painter background colour set, this repaints at once through the component's graphics
	// over its full area; otherwise it falls back to the normal queued repaint.
	if (m_stringPainter.getBackgroundColor () != null) {
	    Graphics graphics = getGraphics ();
	    if (graphics != null) {
		Dimension size = getSize ();
		graphics.setClip (0, 0, size.width, size.height);
		paint (graphics);
		graphics.dispose ();
	    }
	} else
	    super.repaint ();
    }

    StringPainter m_stringPainter = new StringPainter ();
}
