package pvcs.indius.common;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 *	Paint a bitmap image.
 */

public class ImagePainter implements Painter
{
	/**
	 *	Justification.
	 */
	protected int m_type;
	
	/**
	 *	Image to be painted.
	 */
	protected Image m_image;

	/**
	 *	Image width and height.
	 */
	protected int m_imageWidth;
	protected int m_imageHeight;
	
	/**
	 *	Bounds of painter.
	 */
	protected Rectangle m_rect;
	
	/**
	 *	Create an ImagePainter.
	 */
	public ImagePainter()
	{
		m_type = 0;
		m_rect = new Rectangle();
	}
	
	/**
	 *	Create an ImagePainter.
	 */
	public ImagePainter(int justification)
	{
		m_type = justification;
		m_rect = new Rectangle();
	}
	
	/**
	 *	Create an ImagePainter.
	 */
	public ImagePainter(Bitmap image, int justification)
	{
		this(justification);
		setImage(image.getImage());
	}
	
	/**
	 *	Get the justification.
	 */
	public int getType()
	{
		return m_type;
	}
	
	/**
	 *	Set the justification.
	 */
	public void setType(int type)
	{
		m_type = type;
	}
	
	/**
	 *	Return the image of the ImagePainter.
	 */
	public Image getImage()
	{
		return m_image;
	}
	
	/**
	 *	Set the image of the ImagePainter.
	 */
	public void setImage(Image image)
	{
		m_image = image;
		if (m_image != null)
		{
			// The size is read once here; if the image is still loading these values may be -1 and
			// are not refreshed.
			m_imageWidth = m_image.getWidth(null);
			m_imageHeight = m_image.getHeight(null);
		}
	}
	
	/**
	 *	Return the boundary within which the ImagePainter should be painted.
	 */
	public Rectangle getBounds()
	{
		return m_rect;
	}
	
	/**
	 *	Set a boundary within which to paint the ImagePainter.
	 */
	public void setBounds(int x, int y, int width, int height)
	{
		m_rect.setBounds(x, y, width, height);
	}
	
	/**
	 *	Paint the image.
	 */
	public void paint(Graphics g)
	{
		if (m_image == null)
		{
			return;
		}
		switch (m_type)
		{
			// Right-justified and centered on the vertical axis; an image wider than the bounds
			// starts left of m_rect.x.
			case 5:	// right justified
			{
				int x = m_rect.x + m_rect.width - m_imageWidth;
				int y = m_rect.y + (m_rect.height - m_imageHeight) / 2;
				g.drawImage(m_image, x, y, null);
				break;
			}
			
			case 0:	// centered
			{
				// For a 100x20 area and a 16x16 image at the origin, the image is drawn at (42,
				// 2).
				int x = m_rect.x + (m_rect.width - m_imageWidth) / 2;
				int y = m_rect.y + (m_rect.height - m_imageHeight) / 2;
				g.drawImage(m_image, x, y, null);
				break;
			}
			
			case 1:	// left justified
			{
				int x = m_rect.x;
				int y = m_rect.y + (m_rect.height - m_imageHeight) / 2;
				g.drawImage(m_image, x, y, null);
				break;
			}
			
			case 2:	// top justified
			{
				g.drawImage(m_image, m_rect.x, m_rect.y, null);
				break;
			}
			
			case 8:	// bottom justified
			{
				int x = m_rect.x;
				int y = m_rect.y + m_rect.height - m_imageHeight;
				g.drawImage(m_image, x, y, null);
				break;
			}
			
			case 10:	// tiled over the clip area
			{
				Rectangle clip = g.getClipBounds();
				int clipRight = clip.x + clip.width;
				int clipBottom = clip.y + clip.height;
				// Starts at the tile boundary at or before the clip, so tiles stay lined up with
				// m_rect. For m_rect.x=0, clip.x=37 and width 16, tiling starts at x=32.
				int x = m_rect.x + (Math.max(0, clip.x - m_rect.x) / m_imageWidth) * m_imageWidth;
				int y = m_rect.y + (Math.max(0, clip.y - m_rect.y) / m_imageHeight) * m_imageHeight;
				// Drawing goes on to the clip edge, not to m_rect, so tiles can go past the
				// bounds; a width or height of 0 throws here.
				while (y <= clipBottom)
				{
					int x1 = x;
					while (x1 <= clipRight)
					{
						g.drawImage(m_image, x1, y, null);
						x1 += m_imageWidth;
					}
					y += m_imageHeight;
				}
				break;
			}
		
			case 11:	// repeated down the left edge
			{
				Rectangle clip = g.getClipBounds();
				int y = m_rect.y + (Math.max(0, clip.y - m_rect.y) / m_imageHeight) * m_imageHeight;
				// The column stops at the painter's bottom edge or the clip, whichever is first.
				int clipBottom = Math.min(clip.y + clip.height, m_rect.y + m_rect.height);
				while (y <= clipBottom)
				{
					g.drawImage(m_image, m_rect.x, y, null);
					y += m_imageHeight;
				}
				break;
			}
		}
	}
}
