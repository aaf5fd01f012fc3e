/*
 * Shared check-box images for tree items, loaded once through ImageCache as interface constants.
 */
package pvcs.gui;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;

public interface CheckBoxItem
	extends
				TreeItem
{
	/**
	 * Three states, off, on and mixed, each with an enabled and a disabled image.
	 */
	public static final Bitmap c_checkOffImage = ImageCache.getBitmap("CheckOff.gif");
	public static final Bitmap c_checkOnImage = ImageCache.getBitmap("CheckOn.gif");
	public static final Bitmap c_checkMixedImage = ImageCache.getBitmap("checkmixed.gif");
	public static final Bitmap c_checkOffDisabledImage = ImageCache.getBitmap("checkoff_d.gif");
	public static final Bitmap c_checkOnDisabledImage = ImageCache.getBitmap("checkon_d.gif");
	public static final Bitmap c_checkMixedDisabledImage = ImageCache.getBitmap("checkmixed_d.gif");
}
