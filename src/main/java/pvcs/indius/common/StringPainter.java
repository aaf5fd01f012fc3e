package pvcs.indius.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;

import pvcs.jre.JRESupport;
import pvcs.util.DebugCounters;
import pvcs.util.WhichOS;

/**
* StringPainter is a class useful for drawing a text string. It provides 
* routines to calculate offsets within a string and to clip strings which
* are too large to fit the bounds.
*
* @keyword graphics, string
*/

public class StringPainter implements Painter {

	protected String m_string = "";			// The string to be drawn
	protected Rectangle m_rect;				// The bounds in which to draw
	protected int m_justification;			// Alignment of the string
	protected FontMetrics m_fontMetrics;	// dimensions of string
	protected Color m_color;				// color to draw the string
	protected Color m_backgroundColor;		// if non-null, color to draw the bkgnd.
	protected int m_stringWidth;			// Actual drawn width of the string.
	protected String m_passwordChar;		// if non-null, draw as many of this 
											// char as there are in the string.
	protected String m_ellipsisString = " ...";		// string drawn when clipping.
	protected int m_ellipsisWidth;					// width of the ellipsis string.
	/**
	 * Create the StringPainter object with defaults (no background and center justified)
	 */
	public StringPainter() {
		setFont(Common.font());
		setColor(SystemColor.windowText);
		m_rect = new Rectangle();
	}

	public String getString() {
		return m_string;
	}

	public void setString(String str) {
		m_string = str;
		if (m_string != null && m_fontMetrics != null) {
			// On non-Windows a failing width measurement is only counted, so m_stringWidth keeps
			// its previous value; a null string also leaves the old width in place.
			if (WhichOS.isWindows()) {				
				m_stringWidth = m_fontMetrics.stringWidth(m_string);
			} else {  
			   try {
				  m_stringWidth = m_fontMetrics.stringWidth(m_string);
			   } catch ( ArrayIndexOutOfBoundsException ex ) {
				 DebugCounters.incrDebugCounter("IndiusOutOfBoundUnix");
	  		   } 
			} 
		}
	}

	public void setJustification(int j) {
		m_justification = j;
	}

	public int getJustification() {
		return m_justification;
	}

	public void setFont(Font f) {
		// Fonts are compared by identity, so an equal but distinct Font instance still remeasures.
		if (m_fontMetrics != null && f == m_fontMetrics.getFont()) {
			return;
		}
	
		m_fontMetrics = JRESupport.getFontMetrics(f);
	
		// Both cached widths depend on the font, so every font change must remeasure the string
		// and the ellipsis.
		if (m_string != null) {
			if (WhichOS.isWindows()) {				
				m_stringWidth = m_fontMetrics.stringWidth(m_string);
			} else {  
			   try {
				  m_stringWidth = m_fontMetrics.stringWidth(m_string);
			   } catch ( ArrayIndexOutOfBoundsException ex ) {
				 DebugCounters.incrDebugCounter("IndiusOutOfBoundUnix");
	  		   } 
			} 
		}
		if (m_ellipsisString != null) {
			if (WhichOS.isWindows()) {				
				m_ellipsisWidth = m_fontMetrics.stringWidth(m_ellipsisString);
			} else {  
			   try {
				  m_ellipsisWidth = m_fontMetrics.stringWidth(m_ellipsisString);
			   } catch ( ArrayIndexOutOfBoundsException ex ) {
				 DebugCounters.incrDebugCounter("IndiusOutOfBoundUnix");
	  		   } 
			} 
		}
	}

	/**
	 * Get the font used for painting.
	 */
	public Font getFont() {
		return m_fontMetrics.getFont();
	}

	public Color getColor() {
		return m_color;
	}

	public void setColor(Color c) {
		m_color = c;
	}

	public Color getBackgroundColor() {
		return m_backgroundColor;
	}

	public void setBackgroundColor(Color c) {
		m_backgroundColor = c;
	}

	public void setAttributes(StringPainter p) {
		setFont(p.getFont());
		setColor(p.getColor());
		setBackgroundColor(p.getBackgroundColor());
		setJustification(p.getJustification());
	}

	public void setPasswordChar(String s) {
		m_passwordChar = s;
		// going to make this font monospaced.
		setFont(Common.monospacedFont());	
	}

	/**
	 * Baseline of the string for the current justification, or -1 if the
	 * justification is not handled.
	 */
	public int yBase() {
		int result = -1;
		int ascent = m_fontMetrics.getAscent();
		int descent = m_fontMetrics.getDescent();
		// Codes 0, 1 and 5 centre vertically, 2 and 4 align to the top, and 6 and 8 to the bottom.
		// For example, y=10, height=30, ascent 12 and descent 4 give 10 + (30-16)/2 + 12 = 29.
		switch (m_justification) {
			case 0 :
			case 1 :
			case 5 :
			{
				result = m_rect.y + (m_rect.height - (ascent + descent)) / 2 + ascent;
			}
			break;
			case 2 :
			case 4 :
			{
				result = m_rect.y + ascent;
			}
			break;
			case 6 :
			case 8 :
			{
				result = m_rect.y + m_rect.height - descent;
			}
			break;
		}
		return result;
	}

	/**
	* This routine gets the left most pixel location at which to draw
	* the Text Box's text string. 
	*/
	public int xLeft() {
		int result = 0;
		// Code 0 centres horizontally, 1, 2 and 8 align left, and 4, 5 and 6 align right. Any
		// other code yields 0, not a position inside m_rect. For example, centring with x=0, width
		// 100 and string width 40 gives 30.
		switch (m_justification) {
			// Center this string
			case 0 :
			{
				result = m_rect.x + (m_rect.width - m_stringWidth) / 2;
			}
			break;

			case 1 :
			case 2 :
			case 8 :
			{
				result = m_rect.x + 4;	// 4 = offset from the left side of painter.
			}
			break;

			case 4 :
			case 5 :
			case 6 :
			{
				// -4 = offset from the right side of painter.
				result = m_rect.x + m_rect.width - 4 - m_stringWidth;
			}
			break;
		}
		return result;
	}

	/**
	 * Get the pixel position of the given character offset in the string.
	 */
	public int xLeft(int row) {
		int x = 0;	
		// An offset past the end clamps to the full string, and an offset of zero or less adds no
		// width.
		int numToCheck = Math.min(row, m_string.length());
		int nw = 0;
		if (numToCheck > 0) {
			if (WhichOS.isWindows()) {				
				nw =  m_fontMetrics.stringWidth(m_string.substring(0, numToCheck));
			} else {  
			   try {
				    nw =  m_fontMetrics.stringWidth(m_string.substring(0, numToCheck));
			   } catch ( ArrayIndexOutOfBoundsException ex ) {
				    DebugCounters.incrDebugCounter("IndiusOutOfBoundUnix");
	  		   } 
			} 
		}
		x = xLeft() + nw;
		return x;
	}

	/**
	* Given a pixel location, find the offset in the string that most closely
	* matches that pixel's position.
	*/
	public int locatePos(int pixelPos) {
		// Positions left of the text map to offset 0, and positions at or past its right edge map
		// to the string length.
		int x = pixelPos - xLeft();
		if (x <= 0) {
			return 0;
		}
		if (x >= m_stringWidth) {
			return m_string.length();
		}
		// Now we are somewhere between 0 and stringWidth.
		// Loop through and find character that is closest to pixelPos.
		int closestMatchPos = 0;
		int localDiff = 0;		
		int length = m_string.length();
		// Prefix widths grow with i. The first prefix at or beyond x ends the search, stepping one
		// further when x lies nearer that boundary than the previous one. For example, boundaries
		// at 20 and 30 with x=27 give offset i, not i-1.
		for (int i = 0; i < length; i++) {
			int w = 0; 
			if (WhichOS.isWindows()) {				
				w = m_fontMetrics.stringWidth(m_string.substring(0, i));
			} else {  
			   try {
				    w = m_fontMetrics.stringWidth(m_string.substring(0, i));
			   } catch ( ArrayIndexOutOfBoundsException ex ) {
				    DebugCounters.incrDebugCounter("IndiusOutOfBoundUnix");
	  		   } 
			} 
			if (w < x) {
				closestMatchPos = i;
				localDiff = x - w;
			}
			else {
				// cursor is OVER the character local to i.  Find out if
				// The cursor is LEFT or RIGHT of the CENTER of the character
				if ((w - x) < localDiff) {
					closestMatchPos++;
				}
				break;
			}
		}
		return closestMatchPos;
	}

	public int getPreferredWidth() {
		return (m_stringWidth + 10);	
	}

	public int getPreferredHeight() {
		// For example, a font height of 16 gives 20.
		return (int)(1.25 * (double)m_fontMetrics.getHeight());
	}

	public Rectangle getStringBounds() {
		int h = m_fontMetrics.getAscent() + m_fontMetrics.getDescent();
		// The rectangle is vertically centred on m_rect whatever the justification, and uses the
		// cached string width.
		return new Rectangle(xLeft(), m_rect.y + (m_rect.height - h) / 2, m_stringWidth, h);
	}

	public void setBounds(int x, int y, int width, int height) {
		m_rect.setBounds(x, y, width, height);
	}

	public Rectangle getBounds() {
		return m_rect;
	}

	public void paint(Graphics g) {
		// If a background has been set, paint it first.
		if (m_backgroundColor != null) {
			// The background is filled even when the string is null.
			g.setColor(m_backgroundColor);
			g.fillRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
		}
		if (m_string == null)
			return;
		g.setColor(m_color);
		g.setFont(m_fontMetrics.getFont());
		int yb = yBase();
		int xl = xLeft();

		// If this IS a password, paint all the password chars.
		if (m_passwordChar != null) {
			// Insert the password chars into a string...
			String s = "";
			// Draws one password string per character, so the painted text never shows the real
			// characters.
			for (int i = 0; i < m_string.length(); i++) {
				s += m_passwordChar;
			}
			if (WhichOS.isWindows()) {				
				g.drawString(s, xl, yb);
			} else {  
			   try {
				    g.drawString(s, xl, yb);
			   } catch ( ArrayIndexOutOfBoundsException ex ) {
				    DebugCounters.incrDebugCounter("IndiusOutOfBoundUnix");
	  		   } 
			} 
			return;
		}
		// Now, if we got here, the string had NO password chars.
		if ((xl + m_stringWidth - m_rect.x) < m_rect.width) {
			if (WhichOS.isWindows()) {				
				g.drawString(m_string, xl, yb);
			} else {  
			   try {
				    g.drawString(m_string, xl, yb);
			   } catch ( ArrayIndexOutOfBoundsException ex ) {
				    DebugCounters.incrDebugCounter("IndiusOutOfBoundUnix");
	  		   } 
			} 
			return;
		}
		// Now, if we get here, the string is TOO long.  Paint it as far as
		// possible into the rect, but leave room for an ellipsis painted to
		// the right.
		// Do the following:
		// 1.  save the current clipping area... in a temporary var.
		int tempX = m_rect.x;
		int tempY = m_rect.y;
		// The clip width is reduced by the ellipsis width so that the text stops where the
		// ellipsis begins.
		int tempW = m_rect.width - m_ellipsisWidth;
		int tempH = m_rect.height;
		Shape s = g.getClip();
		if (s != null) {
			Rectangle clipR = s.getBounds();
			if ((clipR.x + clipR.width) > (tempX + tempW)) {
				tempW = tempW + tempX - clipR.x;
			}
			else
				tempW = clipR.width;

			tempX = clipR.x;
			tempY = clipR.y;
			tempH = clipR.height;			
		}
		// 2.  Temporarily set the clipping area to an area which is inset
		// from the painter's rect AND not greater than current s!
		g.setClip(tempX, tempY, tempW, tempH);
		// 3.  Draw the string
		if (WhichOS.isWindows()) {				
			g.drawString(m_string, xl, yb);
			// 4.  Reset the clipping area back to original.
			g.setClip(s);
			// 5.  Paint the ellipsis.  Figure out a location to start.
			g.drawString(m_ellipsisString, xl + m_rect.width - (xl - m_rect.x) - m_ellipsisWidth, yb);
		} else {  
		   try {
			    g.drawString(m_string, xl, yb);
				// 4.  Reset the clipping area back to original.
			    g.setClip(s);
				// 5.  Paint the ellipsis.  Figure out a location to start.
			    g.drawString(m_ellipsisString, xl + m_rect.width - (xl - m_rect.x) - m_ellipsisWidth, yb);
		   } catch ( ArrayIndexOutOfBoundsException ex ) {
			    DebugCounters.incrDebugCounter("IndiusOutOfBoundUnix");
  		   } 
		}
	}

}  // class StringPainter
