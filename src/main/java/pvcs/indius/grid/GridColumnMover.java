package pvcs.indius.grid;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import pvcs.indius.common.InputController;

/**
 * Drags a column label to another place: a press on a label (away from the edges that the
 * GridResizer grabs) picks the column up, an XOR guide marks the column it would land on while
 * dragging, and the release hands the move to the view's GridColumnMoveable.moveColumn.
 */
public class GridColumnMover extends InputController
{
  /** Presses this close to a column edge belong to the resizer. */
  protected static final int EDGE = 10;

  protected GridView m_gridView;
  /** The column picked up, or -1 when no move is under way. */
  protected int m_fromColumn;
  /** The column under the mouse while dragging, or -1. */
  protected int m_toColumn;

  public GridColumnMover(GridView gridView)
  {
    // The view must implement GridColumnMoveable; the casts in the mouse handlers rely on it.
    if (!(gridView instanceof GridColumnMoveable))
      throw new IllegalArgumentException();
    m_gridView = gridView;
    m_fromColumn = -1;
    m_toColumn = -1;
    activate(m_gridView);
  }

  public void mousePressed(MouseEvent e)
  {
    m_fromColumn = -1;
    m_toColumn = -1;
    int x = e.getX();
    if (e.getY() >= m_gridView.getColumnLabelsHeight())
      return;
    int column = m_gridView.locateColumn(x, false);
    if (column == -1)
      return;
    int x1 = m_gridView.getX(column);
    int x2 = x1 + m_gridView.getWidth(column);
    if (x - x1 < EDGE || x2 - x < EDGE)
      return;
    if (((GridColumnMoveable) m_gridView).canMoveColumn(column))
      m_fromColumn = column;
  }

  public void mouseDragged(MouseEvent e)
  {
    if (m_fromColumn == -1)
      return;
    int column = m_gridView.locateColumn(e.getX(), true);
    if (column == m_toColumn)
      return;
    // Erase the guide at the old place, then draw it at the new one.
    xor(m_toColumn);
    m_toColumn = (column == m_fromColumn) ? -1 : column;
    xor(m_toColumn);
  }

  public void mouseReleased(MouseEvent e)
  {
    if (m_fromColumn == -1)
      return;
    xor(m_toColumn);
    int from = m_fromColumn;
    int to = m_toColumn;
    m_fromColumn = -1;
    m_toColumn = -1;
    if (to != -1 && to != from && ((GridColumnMoveable) m_gridView).canMoveColumn(to))
    {
      ((GridColumnMoveable) m_gridView).moveColumn(from, to);
      m_gridView.redraw();
    }
  }

  public void mouseExited(MouseEvent e)
  {
    if (m_fromColumn != -1)
    {
      xor(m_toColumn);
      m_fromColumn = -1;
      m_toColumn = -1;
    }
  }

  /**
   * Inverts the label of the column; drawing twice at the same place erases it again.
   */
  protected void xor(int column)
  {
    if (column == -1)
      return;
    Graphics g = m_gridView.getGraphics();
    if (g == null)
      return;
    Color background = m_gridView.getAppearance().getBackgroundColor();
    g.setXORMode(background == null || background.getRGB() == 0 ? Color.white : Color.black);
    g.setColor(background == null ? Color.white : background);
    g.fillRect(m_gridView.getX(column), 0, m_gridView.getWidth(column),
               m_gridView.getColumnLabelsHeight());
    g.dispose();
  }
}
