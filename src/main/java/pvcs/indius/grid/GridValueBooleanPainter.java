package pvcs.indius.grid;

import java.awt.Color;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;

//---------------------------------------------------------------------------//
//GridValueBooleanPainter
//Image painter that shows a checked or unchecked bitmap for Boolean values.
public class GridValueBooleanPainter extends GridValueImagePainter {

  /**
   * The two bitmaps are loaded once per class and shared by every instance, so each cell only
   * swaps Image references.
   */
  static Bitmap the_trueBitmap =
      ImageCache.getBitmap("CheckOn.gif", Color.white);
  static Bitmap the_falseBitmap =
      ImageCache.getBitmap("CheckOff.gif", Color.white);

  //value
  public void setValue(Grid container, int row, int column, Object value) {

    // The instanceof test already fails on null, so the null check adds nothing but is harmless;
    // any non-Boolean, including null, clears the image.
    if(value != null && value instanceof Boolean) {
        if(((Boolean) value).booleanValue())
          setImage(the_trueBitmap.getImage());
        else
          setImage(the_falseBitmap.getImage());
    }
    else {
      //No image for anything that is not a Boolean
      setImage(null);
    }
  }

}
