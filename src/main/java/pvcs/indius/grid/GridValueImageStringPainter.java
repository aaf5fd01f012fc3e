package pvcs.indius.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import pvcs.indius.common.ImageString;
import pvcs.indius.common.ImageStringPainter;
import pvcs.indius.common.IndiusBorder;

//---------------------------------------------------------------------------//
//GridValueImageStringPainter

public class GridValueImageStringPainter extends ImageStringPainter implements GridValuePainter {

  protected Color m_gridLineColor;

  public GridValueImageStringPainter () {
  }

  //GridValuePainter implementation
  public Color getGridLineColor() { return m_gridLineColor; }
  public void setGridLineColor(Color value) { m_gridLineColor = value; }

  //Pass along the attributes since the Font, Color, etc may be changed
  //Also pass along any images or accessors required
  public void setValue(Grid container, int row, int column, Object value) {

    // Both stay null for values that are not ImageString, clearing the previous cell's text and
    // image.
    String str   = null;
    Image  image = null;

    //Display a string and image if it is an object
    if(value != null && value instanceof ImageString) {
      ImageString is = (ImageString) value;
      image = is.getImage(0);
      str   = is.getString();
    }

    setImage(image);
    setString(str);
  }
  public String getValueStr() {
    // Unlike the other painters, this one returns the displayed text.
    return getString();
  }

  //update drawing
  public void paint(Graphics g) {
    super.paint(g);
    if(m_gridLineColor != null) {
      g.setColor(m_gridLineColor);
      g.drawRect(m_rect.x,
                 m_rect.y,
                 m_rect.width,
                 m_rect.height);
    }
  }

  public boolean editable() {
    return true;
  }
  public GridValueEditor getValueEditor() {

    GridValueStringEditor editor = new GridValueStringEditor();
    // The editor copies this painter's font and colour attributes so editing text matches the
    // painted cell.
    editor.getStringPainter().setAttributes(getStringPainter());
    if(m_gridLineColor != null) {
      // The border takes the grid line colour so the editor frame matches the cell outline.
      IndiusBorder b = new IndiusBorder(0);
      b.setColor(m_gridLineColor, 2);
      editor.setBorder(b);
    }
    return editor;
  }

  public Rectangle getValueEditorBounds() {

    // Copied so shrinking the width and height does not change the painter's own string bounds.
    Rectangle bounds = new Rectangle(getStringBounds());

    //Shrink the editor bounds by one pixel when no grid line is painted
    if(m_gridLineColor == null) {
      // For 50x20 string bounds with no grid line, the editor is 49x19.
      bounds.width  = bounds.width - 1;
      bounds.height = bounds.height - 1;
    }

    return bounds;
  }

}
