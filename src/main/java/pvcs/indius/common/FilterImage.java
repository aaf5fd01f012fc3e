package pvcs.indius.common;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;

/**
  * Creates filtered images and waits until they are loaded.
  *
  */

class FilterImage
{
	Component m_component;
	MediaTracker m_tracker;

	public FilterImage(Component a_component)
	{
		m_component = a_component;
		m_tracker = new MediaTracker(m_component);
	}

	/**
	 * Creates an image with the specified filter.
	 * @param a_sourceImage The source image to filter.
	 * @param a_imageFilter The filter to apply to the souce image.
	 * @return the created image.
	 */
	public Image makeImage(Image a_sourceImage, ImageFilter a_imageFilter)
	{
		return makeImage(a_sourceImage.getSource(), a_imageFilter);
	}

	/**
	 * Creates an image with the specified filter.
	 * @param a_producer The source image to filter.
	 * @param a_imageFilter The filter to apply to the souce image.
	 * @return the created image.
	 */
	public Image makeImage(ImageProducer a_producer, ImageFilter a_imageFilter)
	{
		// Every image made through the one-argument overloads uses tracker ID 1, so waiting also
		// covers earlier images added under that ID.
		return makeImage(a_producer, a_imageFilter, 1);
	}

	/**
	 * Creates an image with the specified filter.
	 * @param a_producer The source image to filter.
	 * @param a_imageFilter The filter to apply to the souce image.
	 * @param a_trackingID The tracker id.
	 * @return the created image.
	 */

	public Image makeImage(ImageProducer a_producer, ImageFilter a_imageFilter, int a_trackingID)
	{
		Image filteredImage = m_component.createImage(new FilteredImageSource(a_producer, a_imageFilter));
		m_tracker.addImage(filteredImage, a_trackingID);
		try
		{
			// Blocks the calling thread until the image is fully produced; an interrupt returns
			// the image possibly incomplete.
			m_tracker.waitForID(a_trackingID);
		}
		catch (InterruptedException e)
		{
		}
		return filteredImage;
	}
}
