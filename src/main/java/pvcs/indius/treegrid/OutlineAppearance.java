/*
 * Presents the base grid's appearance to an outline view. Whole-grid and per-column settings go to
 * the wrapped GridAppearance unchanged. Per-cell queries first translate the row through the
 * view's OutlineGrid.baseRow, so colors, fonts and justification follow the base row rather than
 * the displayed position. The base appearance must be set before any getter or setter runs,
 * because every method dereferences it.
 */
package pvcs.indius.treegrid;

import java.awt.Color;
import java.awt.Font;

import pvcs.indius.grid.GridAppearance;

public class OutlineAppearance extends GridAppearance
{
  /**
   * Read on every per-cell call, so the view's grid must already be an OutlineGrid by the time
   * cells are styled.
   */
  OutlineGridView m_outlineGridView;
  GridAppearance  m_baseAppearance;

  public OutlineAppearance (OutlineGridView parentGridView)
  {
    m_outlineGridView = parentGridView;
  }

  public void setBaseAppearance (GridAppearance baseAppearance)
  {
    m_baseAppearance = baseAppearance;
  }

  public GridAppearance getBaseAppearance ()
  {
    return m_baseAppearance;
  }

  public void setColor (Color color)
  {
    m_baseAppearance.setColor (color);
  }

  public Color getColor ()
  {
    return m_baseAppearance.getColor ();
  }

  public void setBackgroundColor (Color color)
  {
    m_baseAppearance.setBackgroundColor (color);
  }

  public Color getBackgroundColor ()
  {
    return m_baseAppearance.getBackgroundColor ();
  }

  public void setGridLineColor (Color color)
  {
    m_baseAppearance.setGridLineColor (color);
  }

  public Color getGridLineColor ()
  {
    return m_baseAppearance.getGridLineColor ();
  }

  public void setFont (Font font)
  {
    m_baseAppearance.setFont (font);
  }

  public Font getFont ()
  {
    return m_baseAppearance.getFont ();
  }

  public void setJustification (int column, int justification)
  {
    m_baseAppearance.setJustification (column, justification);
  }

  public int getJustification (int column)
  {
    return m_baseAppearance.getJustification (column);
  }

  /**
   * Rows are translated here and in the three methods below, while column indexes pass through
   * untouched.
   */
  public Color getColor (int irow, int icolumn)
  {
    int baseRow = m_outlineGridView.getOutlineGrid ().baseRow (irow);
    return m_baseAppearance.getColor (baseRow, icolumn);
  }

  public Color getBackgroundColor (int irow, int icolumn)
  {
    int baseRow = m_outlineGridView.getOutlineGrid ().baseRow (irow);
    return m_baseAppearance.getBackgroundColor (baseRow, icolumn);
  }

  public Font getFont (int irow, int icolumn)
  {
    int baseRow = m_outlineGridView.getOutlineGrid ().baseRow (irow);
    return m_baseAppearance.getFont (baseRow, icolumn);
  }

  public int getJustification (int irow, int icolumn)
  {
    int baseRow = m_outlineGridView.getOutlineGrid ().baseRow (irow);
    return m_baseAppearance.getJustification (baseRow, icolumn);
  }
}
