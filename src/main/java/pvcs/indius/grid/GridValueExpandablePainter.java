package pvcs.indius.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import pvcs.indius.common.Expandable;
import pvcs.indius.common.ExpandablePainter;
import pvcs.indius.common.ImageString;

//---------------------------------------------------------------------------//
//GridValueExpandablePainter
//This class is a Grid specific expandable painter

public class GridValueExpandablePainter extends ExpandablePainter implements GridValuePainter {

  protected Color m_gridLineColor;

  public GridValueExpandablePainter () {
  }

  //GridValuePainter implementation
  public Color getGridLineColor() { return m_gridLineColor; }
  public void setGridLineColor(Color value) { m_gridLineColor = value; }

  //Pass along the attributes since the Font, Color, etc may be changed
  //Also pass along any images or accessors required
  public void setValue(Grid container, int row, int column, Object value) {

    // -1 is passed on when the value is not Expandable.
    int    expandedState = -1;
    String str           = null;
    Image  image         = null;

    //Try to get the expanded state
    if(value != null && value instanceof Expandable) {
      // A value may be both Expandable and ImageString; the two checks are independent.
      expandedState = ((Expandable) value).getExpandedState();
    }

    //Display a string and image if it is an object
    if(value != null && value instanceof ImageString) {
      ImageString is = (ImageString) value;
      // Only the first image of the ImageString is shown.
      image = is.getImage(0);
      str   = is.getString();
    }

    // All three setters run on every call, so a value of another type clears the previous cell's
    // state.
    setExpandedState(expandedState);
    setImage(image);
    setString(str);
  }
  public String getValueStr() {
    return "not implemented " + this.getClass().toString();
  }

  //update drawing
  public void paint(Graphics g) {
    super.paint(g);
    //Paint the grid line around the cell
    if(m_gridLineColor != null) {
      g.setColor(m_gridLineColor);
      // Drawn after the expandable content so the line stays on top.
      g.drawRect(m_rect.x,
                 m_rect.y,
                 m_rect.width,
                 m_rect.height);
    }
  }

  //No editing in GridValueExpandablePainter
  public boolean editable() {
    // Cells of this type never open an editor, so the editor and its bounds are null.
    return false;
  }
  public GridValueEditor getValueEditor() {
    return null;
  }
  public Rectangle getValueEditorBounds() {
    return null;
  }

}
