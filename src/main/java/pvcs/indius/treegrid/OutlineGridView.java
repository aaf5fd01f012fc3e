/*
 * Grid edit view that shows a grid as an expandable outline in one column. setGrid wraps the grid
 * in an OutlineGrid. The constructor wraps the inherited dimensions and appearance in proxies that
 * translate rows, and the public dimension and appearance accessors then work on the base objects
 * behind those proxies. A single shared painter draws the outline column, and a single click near
 * its hot spot toggles that row.
 */
package pvcs.indius.treegrid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridAppearance;
import pvcs.indius.grid.GridDimensions;
import pvcs.indius.grid.GridEditView;
import pvcs.indius.grid.GridValueEditor;
import pvcs.indius.grid.GridValuePainter;
import pvcs.indius.grid.GridValueStringEditor;
import pvcs.indius.tree.Outline;
import pvcs.indius.tree.OutlinePainter;
import pvcs.indius.tree.TreeOutlinePainter;

public class OutlineGridView extends GridEditView
{
  /**
   * Forwards per-cell painting calls to the view's current m_outlinePainter, so setOutlinePainter
   * also changes what this adapter draws.
   */
  class OutlineValuePainter implements GridValuePainter
  {
    public void setValue (Grid grid, int cRow, int cColumn, Object value)
    {
      // The value and the column are ignored, and the painter reads the row straight from the
      // outline.
      Outline outline = ((OutlineGrid) grid).getOutline ();
      m_outlinePainter.setOutline (outline, cRow);
    }

    public void setBounds (int left, int top, int width, int height)
    {
      m_outlinePainter.setBounds (left, top, width, height);
    }

    public void setFont (Font font)
    {
      m_outlinePainter.getStringPainter ().setFont (font);
    }

    public void setJustification (int justification)
    {
      m_outlinePainter.getStringPainter ().setJustification (justification);
    }

    public void setColor (Color color)
    {
      m_outlinePainter.getStringPainter ().setColor (color);
    }

    public void setBackgroundColor (Color color)
    {
      m_outlinePainter.getStringPainter ().setBackgroundColor (color);
    }

    public void setGridLineColor (Color color)
    {
    }

    public String getValueStr ()
    {
      return "not implemented " + getClass ().toString ();
    }

    public void paint (Graphics g)
    {
      m_outlinePainter.paint (g);
    }

    public boolean editable ()
    {
      return true;
    }

    public GridValueEditor getValueEditor ()
    {
      // A new string editor is made for each edit and copies the attributes of the outline
      // painter's string painter.
      GridValueStringEditor valueEditor = new GridValueStringEditor ();
      valueEditor.getStringPainter ().setAttributes
          (m_outlinePainter.getStringPainter ());
      return valueEditor;
    }

    public Rectangle getValueEditorBounds ()
    {
      // The editor bounds come from the painter's text bounds rather than from the whole cell.
      return m_outlinePainter.getTextBounds ();
    }
  }

  public OutlineGridView ()
  {
    OutlineDimensions dimensions = new OutlineDimensions (this);
    dimensions.setBaseDimensions (m_dimensions);
    // The dimensions set by the superclass become the base, and the proxy takes its place in the
    // field.
    m_dimensions = dimensions;

    OutlineAppearance appearance = new OutlineAppearance (this);
    appearance.setBaseAppearance (m_appearance);
    m_appearance = appearance;
  }

  public void setGrid (Grid grid)
  {
    // Throws IllegalArgumentException when the grid does not implement IndentedList.
    super.setGrid (new OutlineGrid (grid));
  }

  public Grid getBaseGrid ()
  {
    return ((OutlineGrid) m_grid).getBaseGrid ();
  }

  public OutlineGrid getOutlineGrid ()
  {
    return (OutlineGrid) m_grid;
  }

  public Outline getOutline ()
  {
    return ((OutlineGrid) m_grid).getOutline ();
  }

  /**
   * Only the base is replaced, so the proxy stays in m_dimensions and rows are still translated.
   */
  public void setDimensions (GridDimensions dimensions)
  {
    ((OutlineDimensions) m_dimensions).setBaseDimensions (dimensions);
  }

  public GridDimensions getDimensions ()
  {
    return ((OutlineDimensions) m_dimensions).getBaseDimensions ();
  }

  public void setAppearance (GridAppearance appearance)
  {
    ((OutlineAppearance) m_appearance).setBaseAppearance (appearance);
  }

  public GridAppearance getAppearance ()
  {
    return ((OutlineAppearance) m_appearance).getBaseAppearance ();
  }

  public void setOutlinePainter (OutlinePainter painter)
  {
    m_outlinePainter = painter;
  }

  public OutlinePainter getOutlinePainter ()
  {
    return m_outlinePainter;
  }

  public void setOutlineColumn (int cColumn)
  {
    m_outlineColumn = cColumn;
  }

  public int getOutlineColumn ()
  {
    return m_outlineColumn;
  }

  public void mouseClicked (MouseEvent event)
  {
    // Popup triggers and multi-clicks return here without reaching the superclass handler.
    if (event.isPopupTrigger ()) return;
    if (event.getClickCount () > 1) return;
    int cRow = locateRow (event.getY (), false);
    int column = locateColumn (event.getX (), false);
    if (cRow >= 0 && column == m_outlineColumn)
    {
      // The shared painter is placed on the clicked cell only to work out its hot spot.
      m_outlinePainter.setOutline
          (getOutline (), cRow);
      m_outlinePainter.setBounds
          (getBounds (cRow, column));
      int hot_x = m_outlinePainter.getHotSpotX ();
      int hot_y = m_outlinePainter.getHotSpotY ();
      // Distance is |dx| + |dy|. Example: with the hot spot at (20, 30), a click at (24, 35) gives
      // 9 and toggles the row, while a click at (25, 35) gives 10 and falls through.
      if (Math.abs (hot_x - event.getX ()) + Math.abs (hot_y - event.getY ()) < 10)
      {
        if (getOutline ().isCollapsed (cRow))
          getOutlineGrid ().expand (cRow, false);
        else
          getOutlineGrid ().collapse (cRow);
        // A toggle consumes the click, so the superclass handler is not called.
        return;
      }
    }
    super.mouseClicked (event);
  }

  protected GridValuePainter getValuePainter (int cRow, int cColumn, Object value)
  {
    // Row -1 goes to the superclass painter.
    if (cRow != -1 && cColumn == m_outlineColumn)
      return m_outlineValuePainter;
    else
      return super.getValuePainter (cRow, cColumn, value);
  }

  int m_outlineColumn = 0;

  OutlinePainter     m_outlinePainter      = new TreeOutlinePainter ();
  OutlineValuePainter m_outlineValuePainter = new OutlineValuePainter ();
}
