package pvcs.indius.common;

import java.awt.Image;

/*
 *	An item shown as a string and an image; the constants are the
 *	selection states passed to getImage.
 */
public interface ImageString
{
	/**
	 * These values index the image selection states passed to getImage.
	 */
	public static final int UNSELECTED = 0;			// UNSELECTED
	public static final int SELECTED = 1;			// SELECTED
	public static final int MIXEDSELECTION = 2;		// MIXEDSELECTION
	public static final int UNSELECTED_DISABLED = 3;		// UNSELECTED_DISABLED
	public static final int SELECTED_DISABLED = 4;		// SELECTED_DISABLED
	public static final int MIXEDSELECTION_DISABLED = 5;		// MIXEDSELECTION_DISABLED
	
	/**
	 *	Method to obtain string representation
	 */
	String getString();
	
	/**
	 *	Method to obtain image representation
	 */
	Image getImage(int selectionState);
}
