/*
 * Shows one image in a widget through an ImagePainter, which places it by justification.
 * Constructors take an image name (loaded through ImageCache), a Bitmap or an Image. The preferred
 * size is the image's pixel size, and paint fills the background before the painter places the
 * image in the full widget area.
 */
package pvcs.indius.common;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 *	Displays a Bitmap. Incorporates an ImagePainter.
 */
public
class ImageField extends Widget
{
	ImagePainter m_imagePainter;
	
	public
	ImageField(int justification)
	{
		m_imagePainter = new ImagePainter(justification);
	}
	
	public
	ImageField(int justification, String image)
	{
		this(justification);
		
		// Going through the cache means fields naming the same file share one Bitmap.
		Bitmap bm = ImageCache.getBitmap(image);
		m_imagePainter.setImage(bm.getImage());
	}
	
	public
	ImageField(int justification, Bitmap image)
	{
		this(justification);
		
		m_imagePainter.setImage(image.getImage());
	}
	
	public
	ImageField(int justification, Image image)
	{
		this(justification);
		
		m_imagePainter.setImage(image);
	}
	
	/**
	 *	Set the justification of the image.
	 */
	public
	void setType(int justification)
	{
		m_imagePainter.setType(justification);
	}
	
	public
	void setImage(Image image)
	{
		m_imagePainter.setImage(image);
	}
	
	/**
	 *	Return the preferred width.
	 */
	public
	int getPreferredWidth()
	{
		Image image = m_imagePainter.getImage();
		if (image != null)
		{
			// Image.getWidth returns -1 while the width is not yet known, so the preferred width
			// can be -1.
			return image.getWidth(null);
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 *	Return the preferred height.
	 */
	public int getPreferredHeight()
	{
		Image image = m_imagePainter.getImage();
		if (image != null)
		{
			return image.getHeight(null);
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 *	Return the preferred size.
	 */
	public
	Dimension getPreferredSize()
	{
		return new Dimension(getPreferredWidth(),getPreferredHeight());
	}
	
	/**
	 *	Paint the widget.
	 */
	public
	void paint(Graphics g)
	{
		if (duringSetBounds())
		{
			return;
		}
		Dimension size = getSize();
		g.setColor(getBackground());
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(getForeground());
		// Bounds are reset on every paint so the image follows the widget's current size.
		m_imagePainter.setBounds(0, 0, size.width, size.height);
		m_imagePainter.paint(g);
	}
}
