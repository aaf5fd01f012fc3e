package pvcs.indius.command;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;

/**
 * A <code>RadioButton</code> is a <code>CheckBox</code> that is displayed
 * with a radio button icon.
 * <p>
 */
public class RadioButton extends CheckBox
{
    /**
     * The static images here hide CheckBox's images of the same name, and getDisabledImage hides
     * its static counterpart.
     */
    static Bitmap	the_onImage		= null;
    static Bitmap	the_offImage		= null;
    static Bitmap	the_disabledImage	= null;
    static Bitmap getOnImage()
    {
	if(the_onImage == null)
	    the_onImage = ImageCache.getBitmap("RadioButtonOn.gif");

	return the_onImage;
    }

    static Bitmap getOffImage()
    {
	if(the_offImage == null)
	    the_offImage = ImageCache.getBitmap("RadioButtonOff.gif");

	return the_offImage;
    }

    static Bitmap getDisabledImage()
    {
	if(the_disabledImage == null)
	    the_disabledImage = ImageCache.getBitmap("RadioButtonDisabled.gif");

	return the_disabledImage;
    }

    /**
     * Create a new <code>RadioButton</code>
     */
    public RadioButton()
    { super(); }

    /**
     * Create a new <code>RadioButton</code> with a specified label
     */
    public RadioButton(String label)
    { super(label); }

    /**
     * Create a new <code>RadioButton</code> that is tied to a specified
     * <code>Command</code>
     *
     * @param label	the label of the button
     * @param command	the command that is tied to the button
     */
    public RadioButton(String label, Command command)
    {
    super(label, command);
    }

    /**
     * This overrides getImage so CheckBox's paint, size and toggle code use the radio images with
     * no further changes.
     */
    public Bitmap getImage()
    {
    if(!m_enabled)
	return getDisabledImage();

    return (m_selected) ? getOnImage() : getOffImage();
    }
}
