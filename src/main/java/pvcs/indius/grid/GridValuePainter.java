/*
 * Contract for painting one grid cell: the painter takes a cell's value through setValue, receives
 * bounds and display attributes, then paints; editable painters also supply an editor and where to
 * place it. For component values, setValue must come before setBounds, which moves the stored
 * component.
 */
package pvcs.indius.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

//---------------------------------------------------------------------------//
//GridValuePainter

public interface GridValuePainter {

  //attributes
  public abstract void  setBounds(int x, int y, int width, int height);
  /**
   * Image painters ignore font and color.
   */
  public abstract void         setFont(Font font);
  public abstract void         setJustification(int flag);
  public abstract void         setColor(Color color);
  public abstract void         setBackgroundColor(Color color);
  public abstract void         setGridLineColor(Color color);

  //value code
  public abstract void         setValue(Grid container, int row, int column, Object value);
  public abstract String       getValueStr();

  //update drawing
  public abstract void         paint(Graphics g);

  //get an editor
  public abstract boolean           editable();
  /**
   * Painters whose editable() returns false return null here.
   */
  public abstract GridValueEditor   getValueEditor();
  public abstract Rectangle         getValueEditorBounds();

}
