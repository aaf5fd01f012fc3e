/*
 * Lets the user drag the borders in a GridView's column-label strip or row-label strip to resize a
 * column or row. A press near a border picks the column or row before it and creates a
 * Highlighter, which draws a 2-pixel XOR line across the view. Each drag erases the line and
 * redraws it at the new position. Release erases it and passes the distance moved to increaseWidth
 * or increaseHeight, while leaving the view drops the drag without resizing. A non-null
 * m_highlighter marks a drag in progress, and m_resizeColumn or m_resizeRow names its target.
 */
package pvcs.indius.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import pvcs.indius.common.InputController;

public class GridResizer extends InputController
{
  // Class GridResizer::Highlighter
  public class Highlighter
  {
    /**
     * True when a column is being resized, so the line is vertical and only x moves.
     */
    boolean m_vertical;

    Color m_edgeColor;
    Color m_xorColor;

    int m_xStart, m_yStart;
    int m_x, m_y;
    int m_w, m_h;
    int m_xMin, m_yMin;

    public Highlighter(boolean vertical)
    {
      m_vertical = vertical;
      // Both set to -1 mean no origin yet, so the first setLocation call records the press point
      // that getDelta measures from.
      m_xStart = -1;
      m_yStart = -1;

      if (m_vertical)
      {
        m_y = 0;
        m_h = m_gridView.getSize().height;
        m_w = 2;
      }
      else
      {
        m_x = 0;
        m_w = m_gridView.getSize().width;
        m_h = 2;
      }

      m_xorColor = m_gridView.getAppearance().getBackgroundColor();

      // The edge colour is white when the background's packed ARGB value is zero and black
      // otherwise.
      if (m_xorColor.getRGB() == 0)
      {
        m_edgeColor = Color.white;
      }
      else
      {
        m_edgeColor = Color.black;
      }
    }

    public boolean isResizingColumn()
    { return m_vertical; }

    public int getDelta()
    {
      if (m_vertical)
      {
        // For example, a press at x=120 dragged to x=150 gives 30. Because setLocation clamps m_x,
        // the result never drops below m_xMin - m_xStart.
        return m_x - m_xStart;
      }
      else
      {
        return m_y - m_yStart;
      }
    }

    public void xor()
    {
      Graphics g = m_gridView.getGraphics();

      // Drawing the same rectangle twice in XOR mode restores the pixels, so callers must erase at
      // the old spot before moving and before dropping the highlighter, or a stray line stays on
      // screen.
      g.setXORMode(m_edgeColor);
      g.setColor(m_xorColor);
      g.fillRect(m_x, m_y, m_w, m_h);
      g.dispose();
    }

    public void setLocation(int x, int y)
    {
      if (m_xStart == -1 && m_yStart == -1)
      {
        m_xStart = x;
        m_yStart = y;
      }

      if (m_vertical)
      {
        // The clamp stops the line at the minimum set by mousePressed, ten pixels past the
        // target's leading edge, so a column or row cannot shrink below that.
        m_x = Math.max(x, m_xMin);
      }
      else
      {
        m_y = Math.max(y, m_yMin);
      }
    }

    public void setMinX(int xMin)
    { m_xMin = xMin; }

    public void setMinY(int yMin)
    { m_yMin = yMin; }
  }

  // Member variables
  protected GridView m_gridView;
  protected int m_resizeRow;
  protected int m_resizeColumn;
  protected Highlighter m_highlighter;

  // Constructors
  public GridResizer(GridView gridView)
  {
    // Later code casts the view to GridResizeable to call canResizeColumn and canResizeRow, so any
    // other view is rejected here.
    if (gridView instanceof GridResizeable)
    {
      m_gridView = gridView;
      m_resizeRow = -1;
      m_resizeColumn = -1;
      m_highlighter = null;

      activate(m_gridView);
    }
    else
    { throw new IllegalArgumentException(); }
  }

  // Public methods
  public boolean isResizing()
  { return (m_highlighter != null); }

  // Overridden base class methods
  public void mousePressed(MouseEvent e)
  {
    int x = e.getX();
    int y = e.getY();

    if (y < m_gridView.getColumnLabelsHeight())
    {
      m_resizeRow = -1;
      m_resizeColumn = -1;

      int column = m_gridView.locateColumn(x, false);

      if (column != -1)
      {
        int x1 = m_gridView.getX(column);
        int x2 = x1 + m_gridView.getWidth(column);

        // A press within 10 pixels of a border counts. If column 3 spans x 100 to 180, a press at
        // 105 resizes column 2 and a press at 175 resizes column 3.
        boolean d1 = (Math.abs(x - x1) < 10);
        boolean d2 = (Math.abs(x - x2) < 10);

        int cols = m_gridView.getGrid().getColumns();

        // The first column's left edge is not a handle.
        if (d1 && (column > 0))
        {
          m_resizeColumn = column - 1;
        }
        else if (d2 && ((column < cols - 1) || ((column == cols - 1) && (m_gridView.getDimensions().getElasticColumn() != cols - 1))))
        {
          // A right-border press resizes this column unless it is the last one and also the
          // elastic column.
          m_resizeColumn = column;
        }
        else
        {
          m_resizeColumn = -1;
        }

        if (!((GridResizeable) m_gridView).canResizeColumn(m_resizeColumn))
        {
          m_resizeColumn = -1;
        }
      }

      if (m_resizeColumn != -1)
      {
        m_highlighter = new Highlighter(true);
        m_highlighter.setMinX(m_gridView.getX(m_resizeColumn) + 10);
        m_highlighter.setLocation(x, y);
        m_highlighter.xor();
      }
    }
    else if (x < m_gridView.getRowLabelsWidth())
    {
      m_resizeColumn = -1;
      m_resizeRow = -1;

      int row = m_gridView.locateRow(y, false);

      if (row != -1)
      {
        int y1 = m_gridView.getY(row);
        int y2 = y1 + m_gridView.getHeight(row);

        // Unlike columns, the last row's bottom border is accepted with no elastic check.
        if ((Math.abs(y - y1) < 10) && (row > 0))
        {
          m_resizeRow = row - 1;
        }
        else if (Math.abs(y - y2) < 10)
        {
          m_resizeRow = row;
        }
        else
        {
          m_resizeRow = -1;
        }

        if (!((GridResizeable) m_gridView).canResizeRow(m_resizeRow))
        {
          m_resizeRow = -1;
        }
      }

      if (m_resizeRow != -1)
      {
        m_highlighter = new Highlighter(false);
        m_highlighter.setMinY(m_gridView.getY(m_resizeRow) + 10);
        m_highlighter.setLocation(x, y);
        m_highlighter.xor();
      }
    }
  }

  public void mouseReleased(MouseEvent e)
  {
    if (m_highlighter != null)
    {
      // Erases the line before the view is resized.
      m_highlighter.xor();

      if (m_highlighter.isResizingColumn())
      {
        m_gridView.increaseWidth(m_resizeColumn, m_highlighter.getDelta());
      }
      else
      {
        m_gridView.increaseHeight(m_resizeRow, m_highlighter.getDelta());
      }

      m_highlighter = null;
    }
  }

  public void mouseExited(MouseEvent e)
  {
    if (m_highlighter != null)
    {
      // Cancels the drag without changing any size.
      m_highlighter.xor();
      m_highlighter = null;
    }
  }

  public void mouseDragged(MouseEvent e)
  {
    if (m_highlighter != null)
    {
      m_highlighter.xor();
      m_highlighter.setLocation(e.getX(), e.getY());
      m_highlighter.xor();
    }
  }

  public void mouseMoved(MouseEvent e)
  {
    int x = e.getX(), y = e.getY();

    if (y < m_gridView.getColumnLabelsHeight())
    {
      boolean setResizeCursor = false;

      int column = m_gridView.locateColumn(x, false);

      if (column != -1)
      {
        int x1 = m_gridView.getX(column);
        int x2 = x1 + m_gridView.getWidth(column);

        boolean d1 = (Math.abs(x - x1) < 10);
        boolean d2 = (Math.abs(x - x2) < 10);

        // The cursor never shows over the last column's right border, even where mousePressed
        // would still start a resize there.
        setResizeCursor =
          (d1 && (column > 0) && ((GridResizeable) m_gridView).canResizeColumn(column - 1)) ||
          (d2 && (column < m_gridView.getGrid().getColumns() - 1) && ((GridResizeable) m_gridView).canResizeColumn(column));
      }

      if (setResizeCursor)
      {
        m_gridView.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
      }
      else
      {
        m_gridView.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
    else
    {
      // Find the enclosing frame
      Component c = m_gridView.getParent();

      // Walks up the parents to the nearest Frame, if there is one.
      while (c != null && !(c instanceof Frame))
      {
        c = c.getParent();
      }

      Frame frame = (Frame) c;

      // Left alone while the frame shows the wait cursor; otherwise the frame and view get the
      // default cursor, so the row-label strip never shows a resize cursor.
      if (frame == null || (frame).getCursor() != Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR))
      {
        if (frame != null)
        {
          frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        m_gridView.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }
    }
  }
}
