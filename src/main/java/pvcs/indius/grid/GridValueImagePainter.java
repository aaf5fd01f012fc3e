package pvcs.indius.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImagePainter;

//---------------------------------------------------------------------------//
//GridValueImagePainter
//Just a variation of the ImagePainter that ignores the Font and Color
//attributes and adds a background and grid line.

public class GridValueImagePainter extends ImagePainter implements GridValuePainter {

  /**
   * Both colours stay null until set; null means skip that drawing step in paint.
   */
  Color m_gridLineColor;
  Color m_backgroundColor;

  public GridValueImagePainter () {
  }

  //GridValuePainter implementation
  public Color getBackgroundColor() {
    return m_backgroundColor;
  }
  public Color getGridLineColor() {
    return m_gridLineColor;
  }

  //attributes
  public void setFont(Font font) {
    //Font attributes are ignored
  }
  public void setJustification(int flag) {
    // Justification is reused as the ImagePainter placement type.
    setType(flag);
  }
  public void setColor(Color color) {
    //Color attributes are ignored
  }
  public void setBackgroundColor(Color color) {
    m_backgroundColor = color;
  }
  public void setGridLineColor(Color color) {
    m_gridLineColor = color;
  }

  //value
  public void setValue(Grid container, int row, int column, Object value) {

    if(value != null) {

      // Only Image and Bitmap values show an image; null and every other type clear it.
      if(value instanceof Image)
        setImage((Image) value);

      else if(value instanceof Bitmap)
        setImage(((Bitmap) value).getImage());

      else
        setImage(null);
    }
    else
      setImage(null);
  }
  public String getValueStr() {
    return "not implemented " + this.getClass().toString();
  }

  //update drawing
  public void paint(Graphics g) {

    //Clear the background before the image is painted
    if(m_backgroundColor != null) {
      // Filled first so the image and grid line draw over a cleared cell.
      g.setColor(m_backgroundColor);
      g.fillRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
    }

    //Paint the image into the position specified
    super.paint(g);

    //Paint the grid line around the cell
    if(m_gridLineColor != null) {
      g.setColor(m_gridLineColor);
      // The line shares the cell's origin and is drawn last so the image cannot cover it.
      g.drawRect(m_rect.x,
                 m_rect.y,
                 m_rect.width,
                 m_rect.height);
    }

  }

  //No editing in GridValueImagePainter
  public boolean editable() {
    return false;
  }
  public GridValueEditor getValueEditor() {
    return null;
  }
  public Rectangle getValueEditorBounds() {
    return null;
  }

}
