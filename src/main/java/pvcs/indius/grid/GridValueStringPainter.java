package pvcs.indius.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import pvcs.indius.common.IndiusBorder;
import pvcs.indius.common.StringPainter;

//---------------------------------------------------------------------------//
//GridValueStringPainter
//This class is a StringPainter that adds GridValuePainter behaviors

public class GridValueStringPainter extends StringPainter implements GridValuePainter {

  /**
   * Null means no grid line is painted and the editor bounds shrink by one pixel.
   */
  protected Color m_gridLineColor;

  public GridValueStringPainter() {
  }

  //GridValuePainter implementation
  public Color getGridLineColor() { return m_gridLineColor; }
  public void setGridLineColor(Color value) { m_gridLineColor = value; }

  //Pass along the attributes since the Font, Color, etc may be changed
  //Also pass along any images or accessors required
  public void setValue(Grid container, int row, int column, Object value) {
    if(value != null)
      setString(value.toString());
    else
      setString(null);
  }
  public String getValueStr() {
    return "not implemented " + this.getClass().toString();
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
    // The editor copies this painter's attributes so edited text looks like the painted cell.
    editor.getStringPainter().setAttributes(this);
    if(m_gridLineColor != null) {
      IndiusBorder b = new IndiusBorder(0);
      b.setColor(m_gridLineColor, 2);
      editor.setBorder(b);
    }
    return editor;
  }

  public Rectangle getValueEditorBounds() {

    // Copied so shrinking it does not alter the painter's own bounds.
    Rectangle bounds = new Rectangle(getBounds());

    //Shrink the editor bounds by one pixel when no grid line is painted
    if(m_gridLineColor == null) {
      // For 80x20 bounds with no grid line, the editor is 79x19.
      bounds.width  = bounds.width - 1;
      bounds.height = bounds.height - 1;
    }

    return bounds;
  }

}
