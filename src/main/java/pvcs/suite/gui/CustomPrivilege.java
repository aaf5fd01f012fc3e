/*
 * Represents a user-defined privilege: a composite with no toolkit name that starts in toggle
 * state 1, reports itself as custom, uses its display name as its toolkit name and shows a blue
 * check image when on.
 */
package pvcs.suite.gui;

import java.awt.Image;

import pvcs.gui.CheckBoxItem;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;

public class CustomPrivilege extends CompositePrivilege
{


    /**
     * Image shown for a checked custom privilege.
     */
    public static final Bitmap c_checkOnImage = ImageCache.getBitmap(
                                                                   "checkon_blue.gif");


    public CustomPrivilege(String displayName)
    {
        super(displayName, null, 1);
    }

    public boolean isCustom()
    {
        return true;
    }

    public String getToolkitName()
    {
        return m_displayName;
    }
    public Image getImage(int toggleState)
    {
      Image painter = null;

      // Only states 0 and 1 have images; any other state returns null.
      switch ( toggleState )
      {
        case 0:
        {
            painter = CheckBoxItem.c_checkOffImage.getImage();
            break;
        }

        case 1:
        {
            painter = CustomPrivilege.c_checkOnImage.getImage();
            break;
        }
      }

         return painter;
    }

}
