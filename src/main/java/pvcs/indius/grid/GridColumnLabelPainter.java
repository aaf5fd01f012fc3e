package pvcs.indius.grid;

import java.awt.Graphics;

/**
 * Column label cell: drawn like a row label (text or image on a raised 3D button), and, when the
 * grid is sortable and this is its sort column, with a small triangle at the right end that points
 * up for an ascending sort and down for a descending one.
 */
public class GridColumnLabelPainter extends GridRowLabelPainter
{
  /** Width of the sort triangle; its height is half of it. */
  protected static final int ARROW_WIDTH = 8;
  /** Space between the triangle and the right edge of the label. */
  protected static final int ARROW_MARGIN = 6;

  public void paint(Graphics g)
  {
    super.paint(g);

    if (m_grid instanceof GridSortable && m_column >= 0
        && ((GridSortable) m_grid).getSortColumn() == m_column)
    {
      paintSortArrow(g, ((GridSortable) m_grid).isSortAscending());
    }
  }

  protected void paintSortArrow(Graphics g, boolean ascending)
  {
    int height = ARROW_WIDTH / 2;
    int left = m_rect.x + m_rect.width - ARROW_MARGIN - ARROW_WIDTH;
    // The label is too narrow to hold the arrow beside any text.
    if (left < m_rect.x + ARROW_MARGIN)
      return;
    int top = m_rect.y + (m_rect.height - height) / 2;

    int[] xs = new int[] { left, left + ARROW_WIDTH, left + ARROW_WIDTH / 2 };
    int[] ys;
    if (ascending)
      ys = new int[] { top + height, top + height, top };
    else
      ys = new int[] { top, top, top + height };

    if (m_color != null)
      g.setColor(m_color);
    g.fillPolygon(xs, ys, 3);
  }
}
