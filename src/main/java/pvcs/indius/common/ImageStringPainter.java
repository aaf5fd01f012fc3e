package pvcs.indius.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 *	Paint an image and string.
 */

public class ImageStringPainter implements Painter
{
	/**
	 *	String painter.
	 */
	protected StringPainter m_stringPainter;
	
	/**
	 *	Image painter.
	 */
	protected ImagePainter m_imagePainter;
	
	/**
	 *	Indent of the String and ImageString painters.
	 */
	protected int m_indent = DEFAULT_INDENT;
	public static final int DEFAULT_INDENT = 0;
	
	/**
	 *	True width of image, including spacers.
	 */
	protected int m_imageWidth = DEFAULT_IMAGE_WIDTH + DEFAULT_SPACER;
	public static final int DEFAULT_IMAGE_WIDTH = 16;
	public static final int DEFAULT_SPACER = 2;
	
	/**
	 *	Boundaries of painter.
	 */
	protected Rectangle m_rect;
	
	/**
	 *	BackgroundColor of painter.
	 */
	protected Color m_backgroundColor;
	
	/**
	 *	Create an ImageStringPainter.
	 */
	public ImageStringPainter()
	{
		m_stringPainter = new StringPainter();
		m_imagePainter = new ImagePainter();
		m_rect = new Rectangle();
	}
	
	/**
	 *	Return the StringPainter.
	 */
	public StringPainter getStringPainter()
	{
		return m_stringPainter;
	}
	
	/**
	 *	Return the ImagePainter.
	 */
	public ImagePainter getImagePainter()
	{
		return m_imagePainter;
	}
	
	/**
	 *	Return the image being painted in the ImageString.
	 */
	public Image getImage()
	{
		return m_imagePainter.getImage();
	}
	
	/**
	 *	Set the image being painted in the ImageString.
	 */
	public void setImage(Image img)
	{
		m_imagePainter.setImage(img);
		if (img != null)
		{
			m_imageWidth = img.getWidth(null);
			// A width of -1 means the size is not yet known, so the default 16 plus 2 is used
			// instead.
			if (m_imageWidth == -1)
			{
				m_imageWidth = DEFAULT_IMAGE_WIDTH + DEFAULT_SPACER;
			}
			else
			{
				m_imageWidth += DEFAULT_SPACER;
			}
		}
		else
		{
			m_imageWidth = DEFAULT_IMAGE_WIDTH + DEFAULT_SPACER;
		}
	}
	
	/**
	 *	Get the String painted in the ImageString.
	 */
	public String getString()
	{
		return m_stringPainter.getString();
	}
	
	/**
	 *	Set the String painted in the ImageString.
	 */
	public void setString(String string)
	{
		m_stringPainter.setString(string);
	}
	
	/**
	 *	Set the Justification for the ImageString painters.
	 */
	public void setJustification(int justification)
	{
		m_imagePainter.setType(justification);
		m_stringPainter.setJustification(justification);
	}

	/**
	 *	Get the Justification for the ImageString painters.
	 */
	public int getJustification()
	{
		return m_stringPainter.getJustification();
	}
	
	/**
	 *	Set the font to be used for painting the String.
	 */
	public void setFont(Font font)
	{
		m_stringPainter.setFont(font);
	}
	
	/**
	 *	Get the font used for painting the String.
	 */
	public Font getFont()
	{
		return m_stringPainter.getFont();
	}
	
	/**
	 *	Return the color used for painting the String.
	 */
	public Color getColor()
	{
		return m_stringPainter.getColor();
	}
	
	/**
	 *	Set the drawing color.
	 */
	public void setColor(Color color)
	{
		m_stringPainter.setColor(color);
	}

	/**
	 *	Return the background color used for painting the String.
	 */
	public Color getBackgroundColor()
	{
		return m_backgroundColor;
	}
	
	/**
	 *	Set the background color.
	 */
	public void setBackgroundColor(Color backgroundColor)
	{
		m_backgroundColor = backgroundColor;
	}

	/**
	 * Set the indentation of painters.
	 */
	 public void setIndent(int indent)
	 {
	 	m_indent = indent;
	 }

	/**
	 * Get the indentation of painters.
	 */
	 public int getIndent()
	 {
	 	return m_indent;
	 }
	
	/**
	 *	Set the attributes of the ImageString from those of
	 *	the given ImageString.
	 */
	public void setAttributes(ImageStringPainter source)
	{
		// Only the string attributes are copied; image, indent and background stay as they are.
		m_stringPainter.setAttributes(source.m_stringPainter);
	}
	
	/**
	 *	Return the boundary of the ImagePainter.
	 */
	public Rectangle getImageBounds()
	{
		return new Rectangle(m_rect.x + m_indent, m_rect.y,
							m_imageWidth, m_rect.height);
	}
	
	/**
	 *	Return the boundary of the StringPainter.
	 */
	public Rectangle getStringBounds()
	{
		// This moves the string painter's bounds as a side effect; the next paint sets them again.
		m_stringPainter.setBounds(m_rect.x + m_indent + m_imageWidth,
							m_rect.y, m_rect.width - m_indent - m_imageWidth,
							m_rect.height);
		return m_stringPainter.getStringBounds();					
	}
	
	/**
	 *	Set a boundary within which to paint the ImageString.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		m_rect.setBounds(x, y, width, height);
	}
	
	/**
	 *	Return the boundary within which the ImageString should be painted.
	 */
	public Rectangle getBounds()
	{
		return m_rect;
	}
	
	/**
	 *	Paint the image and string.
	 */
	public void paint(Graphics g)
	{
		if (m_backgroundColor != null)
		{
			g.setColor(m_backgroundColor);
			g.fillRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
		}
		int y = m_rect.y;
		int height = m_rect.height;
		// Top-justified images get a spacer above them
		if (m_imagePainter.getType() == 2)
		{
			y += DEFAULT_SPACER;
			height -= DEFAULT_SPACER;
		}

		// The string area begins right after the indent plus image width, so the image and string
		// never overlap.
		m_imagePainter.setBounds(m_rect.x + m_indent, y,
								m_imageWidth, height);
		m_imagePainter.paint(g);
		m_stringPainter.setBounds(m_rect.x + m_indent + m_imageWidth,
									y, m_rect.width - m_indent - m_imageWidth,
									height);
		m_stringPainter.paint(g);
	}
}
