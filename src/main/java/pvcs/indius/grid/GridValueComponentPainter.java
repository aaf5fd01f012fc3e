package pvcs.indius.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

//---------------------------------------------------------------------------//
//GridValueComponentPainter
//This class is used to provide Components as cell values in the Grid.

public class GridValueComponentPainter implements GridValuePainter {

  /**
   * Set only by setValue; every other method dereferences it, so setValue must run before
   * setBounds, setFont, paint or getValueEditorBounds.
   */
  protected Component m_value;
  protected Color     m_gridLineColor;

  public GridValueComponentPainter () {
  }

  /************************************************************************
  * GridValuePainter Interface Implementation
  ************************************************************************/

  //attributes
  public void setBounds(int x, int y, int width, int height) {
    //Remove one pixel to acount for the Grid line painted after the value
    m_value.setBounds(x+1, y+1, width-1, height-1);
  }
  public void setFont(Font font) {
    m_value.setFont(font);
  }
  public void setJustification(int flag) {
    //Justification flags are ignored
  }
  public void setColor(Color color) {
    m_value.setForeground(color);
  }
  public void setBackgroundColor(Color color) {
    m_value.setBackground(color);
  }
  public void setGridLineColor(Color color) {
    m_gridLineColor = color;
  }

  //value code (there is no representation)
  public void setValue(Grid container, int row, int column, Object value){
    m_value = (Component) value;
  }
  public String getValueStr() {
    return "not implemented " + this.getClass().toString();
  }

  //update drawing
  public void paint(Graphics g) {

    // The clip is saved so it can be restored after the component paints in its own coordinates.
    Rectangle clip = g.getClipBounds();
    Rectangle rect = m_value.getBounds();

    //Paint the Component
    g.setClip(clip.intersection(rect));
    // The component paints relative to its own origin, so the graphics are shifted to its top-left
    // and shifted back afterwards.
    g.translate(rect.x, rect.y);
    m_value.paint(g);
    g.translate(-rect.x, -rect.y);
    g.setClip(clip);

    //Paint the grid line one pixel outside the component
    if(m_gridLineColor != null) {
      g.setColor(m_gridLineColor);
      // Drawn around the inset bounds: for a cell at 10,20 sized 50x30, the component sits at
      // 11,21 sized 49x29 and this rectangle is 10,20 sized 50x30.
      g.drawRect(
        rect.x - 1,
        rect.y - 1,
        rect.width + 1,
        rect.height + 1);
    }

  }

  //get an editor
  public boolean editable() {
    return true;
  }
  public GridValueEditor getValueEditor() {
    return new GridValueComponentEditor();
  }
  public Rectangle getValueEditorBounds() {
    // The editor covers the component's current bounds, which are the cell bounds inset by one
    // pixel.
    return m_value.getBounds();
  }

}
