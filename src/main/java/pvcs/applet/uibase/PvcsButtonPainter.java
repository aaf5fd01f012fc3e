/*
 * Draws a flat button into a Graphics from plain state flags (focus, pressed, rollover, disabled)
 * plus an optional image and label. Callers set the bounds and flags and then call paint, while
 * getPreferredWidth and getPreferredHeight report the size that the image and label need with
 * fixed margins. paint fills the background, draws a raised bevel on rollover or a sunken one when
 * pressed, adds a dotted focus rectangle, then draws the image, greyed or swapped when disabled,
 * and the label after it. The string and image painters are static, so all instances share them
 * and each use resets their content and bounds first.
 */
package pvcs.applet.uibase;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.GraphicsEx;
import pvcs.indius.common.ImagePainter;
import pvcs.indius.common.Painter;
import pvcs.indius.common.StringPainter;

/**
 * Paints a flat button with an optional image and label
 */
public class PvcsButtonPainter implements Painter
{
	/**
	 * Shared by every instance; getLabelWidth also sets its string as a side effect.
	 */
	static StringPainter c_stringPainter = new StringPainter();
	static ImagePainter c_imagePainter = new ImagePainter();

	/**
	 * getBounds returns this object itself, so a caller that changes it moves the painter.
	 */
	Rectangle m_bounds;
	boolean m_hasFocus;
	boolean m_isPressed;
	boolean m_isDisabled;
	boolean m_isRollover;
	/**
	 * A null image means label only, and the size methods then count it as zero.
	 */
	Bitmap  m_image = null;
	Bitmap  m_disabledImage = null;
	String  m_label = null;

	public PvcsButtonPainter()
	{
		m_bounds = new Rectangle();
	}

	public void setBounds(Rectangle bounds)
	{
		setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
	}

	public void setImage(Bitmap image)
	{
		m_image = image;
	}

	public void setDisabledImage(Bitmap disabledImage)
	{
		m_disabledImage = disabledImage;
	}

	public void setLabel(String label)
	{
		m_label = label;
	}

	public void setHasFocus(boolean hasFocus)
	{
		m_hasFocus = hasFocus;
	}

	public boolean hasFocus()
	{
		return m_hasFocus;
	}

	public void setIsPressed(boolean isPressed)
	{
		m_isPressed = isPressed;
	}

	public boolean isPressed()
	{
		return m_isPressed;
	}

	public void setIsRollover(boolean isRollover)
	{
		m_isRollover = isRollover;
	}

	public boolean isRollover()
	{
		return m_isRollover;
	}

	public void setIsDisabled(boolean isDisabled)
	{
		m_isDisabled = isDisabled;
	}

	public boolean isDisabled()
	{
		return m_isDisabled;
	}

	public int getPreferredWidth()
	{
		// left margin + image + text + right margin

		int width = 3 * 2 + getImageWidth() + getLabelWidth() + 3 * 2;

		// The 10 extra pixels separate image and label only when both exist; a 16-pixel image and
		// a 40-pixel label give 6 + 16 + 40 + 6 + 10 = 78.
		if(m_image != null && m_label != null)
			width += 10;

		return width;
	}

	/**
	 * Uses the taller of image and label with 4 pixels above and below each; a 16-pixel image and
	 * a 13-pixel label give max(24, 21) = 24.
	 */
	public int getPreferredHeight()
	{
		// top margin + height(image, label) + bottom margin

		return Math.max(2 * 2 + getImageHeight() + 2 * 2,
			2 * 2 + getLabelHeight() + 2 * 2);
	}

	//Painter implementation
	public Rectangle getBounds()
	{
		return m_bounds;
	}

	public void setBounds(int x, int y, int width, int height)
	{
		m_bounds.setBounds(x, y, width, height);
	}

	public void paint(Graphics g)
	{

		// bounds is a working copy, so m_bounds stays intact and is used again below to restart
		// the content area.
		GraphicsEx ex = new GraphicsEx(g);

		// make a copy of the bounds so we can modify it

		Rectangle bounds = new Rectangle(m_bounds.x, m_bounds.y, m_bounds.width, m_bounds.height);

		g.setColor(SystemColor.control);
		g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);

		// frame it

		--bounds.width;
		// Shrinking by one makes x + width and y + height the last pixel column and row inside the
		// area, so the bevel lines stay within the bounds.
		--bounds.height;

		// Rollover draws a raised bevel, light at top-left and dark at bottom-right; pressed draws
		// the reversed, sunken bevel instead.
		if(!m_isPressed && m_isRollover)
		{
			g.setColor(Color.white);
			g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
			g.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);

			g.setColor(SystemColor.control.darker().darker());
			g.drawLine(bounds.x + bounds.width, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
			g.drawLine(bounds.x, bounds.y + bounds.height, bounds.x + bounds.width, bounds.y + bounds.height);
		}

		if(m_isPressed)
		{
			g.setColor(SystemColor.control.darker().darker());
			g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
			g.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);

			g.setColor(Color.white);
			g.drawLine(bounds.x + bounds.width, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height);
			g.drawLine(bounds.x, bounds.y + bounds.height, bounds.x + bounds.width, bounds.y + bounds.height);
		}

		// draw dotted border for focus

		bounds.grow(-3, -3);

		// Restores the pixel taken off earlier: a 60 by 24 area becomes 59 by 23, then 53 by 17 at
		// an offset of 3, then 54 by 18 for the focus rectangle.
		++bounds.width;
		++bounds.height;

		if(m_hasFocus)
		{
			g.setColor(Color.black);
			ex.drawDottedRect(bounds);
		}

		// inset for image

		bounds.setBounds(m_bounds.x, m_bounds.y, m_bounds.width, m_bounds.height);

		--bounds.width;
		--bounds.height;
		// The content area is inset 6 pixels per side; a 60 by 24 area gives 47 by 11 at an offset
		// of 6.
		bounds.grow(-3 * 2, -3 * 2);

		// While pressed, the content shifts one pixel right and down to match the sunken bevel.
		if(m_isPressed)
		{
			++bounds.x;
			++bounds.y;
		}

		// draw the image

		if(m_image != null)
		{
			// The normal image is drawn unless a disabled image will replace it; with no disabled
			// image it is drawn and then greyed below.
			if(!m_isDisabled || m_disabledImage == null)
			{
				c_imagePainter.setType(m_label == null ? 0 : 1);
				c_imagePainter.setImage(m_image.getImage());
				c_imagePainter.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
				c_imagePainter.paint(g);
			}

			if(m_isDisabled)
			{
				if(m_disabledImage == null)
				{
					g.setColor(SystemColor.control);
					// grey the image
					for(int y = bounds.y - 2; y < bounds.y + bounds.height + 2; y++)
					{
						// Starting each row at offset y % 2 staggers the points, painting
						// control-coloured dots on every other pixel in a checkerboard over the
						// image area plus 2 rows above and below.
						for(int x = bounds.x + (y % 2); x < bounds.x + bounds.width; x += 2)
							g.drawLine(x, y, x, y);
					}
				}else
				{
					c_imagePainter.setType(m_label == null ? 0 : 1);
					c_imagePainter.setImage(m_disabledImage.getImage());
					c_imagePainter.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
					c_imagePainter.paint(g);
				}
			}
		}

		// draw the label

		if(m_label != null)
		{
			c_stringPainter.setJustification(m_image == null ? 0 : 1);
			c_stringPainter.setString(m_label);
			// The label starts after the image width plus 10 pixels, so a 16-pixel image puts it
			// 26 pixels into the content area.
			int width = m_image == null ? 0 : m_image.getWidth() + 3 * 2 + 4;

			if(m_isDisabled)
			{
				// Disabled text is drawn twice, a brighter copy one pixel down and right and then
				// a darker copy on top, giving an engraved look.
				c_stringPainter.setBounds(bounds.x + width + 1, bounds.y + 1, bounds.width - width, bounds.height);
				c_stringPainter.setColor(SystemColor.control.brighter());
				c_stringPainter.paint(g);
				c_stringPainter.setBounds(bounds.x + width, bounds.y, bounds.width - width, bounds.height);
				c_stringPainter.setColor(SystemColor.control.darker());
				c_stringPainter.paint(g);
			}else
			{
				c_stringPainter.setBounds(bounds.x + width, bounds.y, bounds.width - width, bounds.height);
				c_stringPainter.setColor(SystemColor.controlText);
				c_stringPainter.paint(g);
			}
		}
	}

	/**
	 * Returning 0 for no image lets the size formulas add this term in every case.
	 */
	int getImageWidth()
	{
		return m_image == null ? 0 : m_image.getWidth();
	}

	int getImageHeight()
	{
		return m_image == null ? 0 : m_image.getHeight();
	}

	int getLabelWidth()
	{
		if(m_label == null)
			return 0;
		c_stringPainter.setString(m_label);
		return c_stringPainter.getPreferredWidth();
	}

	int getLabelHeight()
	{
		if(m_label == null)
			return 0;
		return c_stringPainter.getPreferredHeight();
	}
}
