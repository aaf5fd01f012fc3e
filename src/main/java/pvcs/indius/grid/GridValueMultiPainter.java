package pvcs.indius.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import pvcs.indius.common.MultiLineStringPainter;

//---------------------------------------------------------------------------//
//GridValueMultiPainter
//This class is a MultiLineString painter that adds GridValuePainter behaviors

public class GridValueMultiPainter extends MultiLineStringPainter implements GridValuePainter {

  protected Color m_gridLineColor;

  public GridValueMultiPainter () {
  }

  //GridValuePainter implementation
  public Color getGridLineColor() { return m_gridLineColor; }
  public void setGridLineColor(Color value) { m_gridLineColor = value; }

  //Pass along the attributes since the Font, Color, etc may be changed
  //Also pass along any images or accessors required
  public void setValue(Grid container, int row, int column, Object value) {
    // Any non-null value is shown through toString; null clears the text.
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
    // The grid line is painted after the text so it stays on top.
    super.paint(g);
    //Paint the grid line around the cell
    if(m_gridLineColor != null) {
      g.setColor(m_gridLineColor);
      g.drawRect(m_rect.x,
                 m_rect.y,
                 m_rect.width,
                 m_rect.height);
    }
  }

  //No editing in GridValueMultiPainter
  public boolean           editable()         { return false; }
  /**
   * Multi-line cells never open an editor; the grid must check editable before asking for one.
   */
  public GridValueEditor   getValueEditor()   { return null; }
  public Rectangle         getValueEditorBounds()   { return null; }

}
