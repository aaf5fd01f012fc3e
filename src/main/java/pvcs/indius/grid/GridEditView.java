package pvcs.indius.grid;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import pvcs.indius.common.ComponentEx;
import pvcs.indius.common.StringEditField;
import pvcs.util.TreeLock;

/**
 * An interactive (editing) gridview. Clicking items selects, allows
 * editing. Handles tab, arrow, enter, escape and space keys.
 */
public class GridEditView extends GridView
{
  /** lock object for this class */
  protected static Object c_gridEditLock = new Object();
  /** current row being edited */
  protected int m_row;
  /** current column being edited */
  protected int m_column;
  /** current editor component */
  protected GridValueEditor m_editor;

  /** construction */
  public GridEditView()
  {
    super();
    m_row = -1;
    m_column = -1;
    m_editor = null;
  }

  public GridValueEditor getValueEditor(int row, int column)
  {
    GridValuePainter v = fetchValuePainter(row, column,
            m_grid.getValue(row, column));
    return v.getValueEditor();
  }

  /**
   * @return the bounds for the value editor, in view coords (absolute)
   */
  public Rectangle getValueEditorBounds(int row, int column)
  {
    GridValuePainter v = getValuePainter(row, column,
            m_grid.getValue(row, column));
    v.setBounds(getX(column), getY(row),
        getWidth(column), getHeight(row));
    return v.getValueEditorBounds();
  }

  public void openValueEditor()
  {
    // Runs under the shared tree lock so that the add, bounds and focus changes do not interleave
    // with layout or paint.
    synchronized (TreeLock.getTreeLock())
    {
      if (m_editor != null)
      { return; }
      if (!editable(m_row, m_column))
      { return; }  //no edit boxes
      keepVisible(getBounds(m_row, m_column));

      // Painters may return no editor; the cell then stays closed even though editable() allows
      // it.
      m_editor = getValueEditor(m_row, m_column);
      if (m_editor == null)
      { return; }

      m_editor.setValue(m_grid.getValue(m_row, m_column));

      // add the value editor on top, focus and select it
      Component p = m_editor.getComponent();
      p.setBounds(getValueEditorBounds(m_row, m_column));
      this.add(p);
      p.repaint();
      p.requestFocus();
      if (p instanceof StringEditField)
      { ((StringEditField) p).selectAll(); }

      // Enter, Escape, Tab and the arrows typed inside the editor reach keyReleased here.
      p.addKeyListener(this);
    }
  }

  boolean m_closingValueEditor = false;
  /**
   * close the current value editor, writing a modified value back
   * to the current cell if requested.
   */
  public void closeValueEditor(boolean writeBack)
  {
    synchronized (TreeLock.getTreeLock())
    {
      // setValue below notifies listeners, and rowChanged closes the editor again; this flag stops
      // that re-entry.
      if (m_closingValueEditor)
      { return; }  // avoid recursive calls
      m_closingValueEditor = true;
      if (m_editor != null)
      {
        // first grab information from old editor
        Object newValue =
            (writeBack && m_editor.modified()) ? m_editor.getValue() : null;
        Component p = m_editor.getComponent();
        if (ComponentEx.containsFocus(p))
        {
          requestFocus();  // focused component going away
        }
        // kill the editor
        p.removeKeyListener(this);
        this.remove(p);
        // Cleared before setValue so that listeners and repaints triggered by the write see no
        // open editor.
        m_editor = null; //  avoid paint calls

        // schedule new paint area.
        postPaintRequest(p.getBounds());

        // finally set new object
        if (newValue != null)
        {
          // Written to m_row/m_column, which must still name the edited cell at this point.
          m_grid.setValue(m_row, m_column, newValue);
        }
      }
      m_closingValueEditor = false;
    }
  }

  /**
   * Go to the given cell: close anything open, then jump to the
   * cell and open an editor there.
   */
  public void goTo(int row, int column)
  {
    synchronized (TreeLock.getTreeLock())
    {
      // Commits the old cell's edit before the position moves.
      closeValueEditor(true);
      m_row = row;
      m_column = column;
      openValueEditor();
    }
  }

  /**
   * go to next item of given direction excluding hits to non editable items.
   * first check current item, fwd direction.
   */
  public void goToNext(int direction)
  {
    synchronized (TreeLock.getTreeLock())
    {
      // tab() moves m_row/m_column. The start is restored before goTo so that the pending edit is
      // written to the cell it came from.
      int r0 = m_row;
      int c0 = m_column;
      search:
      {
        if (editable(m_row, m_column))
        {
          int r1 = m_row;
          int c1 = m_column;
          // Steps until an editable cell is found. If a full lap returns to the start without one,
          // one more step is taken, so the move never stays put.
          do
          {
            tab(direction);
            if (editable(m_row, m_column))
            { break search; }
          }
          while (r1 != m_row || c1 != m_column);
          tab(direction);
        }
        else
        { tab(direction); }
      }
      int r2 = m_row;
      int c2 = m_column;
      m_row = r0;
      m_column = c0;
      goTo(r2, c2);
    }
  }

  /**
   * hook to see whether or not user picks on it should always be true
   * except sometimes checkbox only (for instance).
   */
  public boolean editable(int row, int col)
  {
    return !(row == -1 || col == -1);
  }

  /**
   * tab from current location in the given direction
   * (1 = left, 3 = up, 5 = right, 7 = down), wrapping around.
   */
  public void tab(int direction)
  {
    switch (direction)
    {
      case 1:
        m_column--;
        if (m_column < 0)
        {
          m_row--;
          m_column = m_grid.getColumns() - 1;
          if (m_row < 0)
          { m_row = m_grid.getRows() - 1; }
        }
        break;

      case 3:
        m_row--;
        if (m_row < 0)
        {
          m_column--;
          m_row = m_grid.getRows() - 1;
          if (m_column < 0)
          { m_column = m_grid.getColumns() - 1; }
        }
        break;

      case 5:
        m_column++;
        if (m_column >= m_grid.getColumns())
        {
          m_row++;
          m_column = 0;
          if (m_row >= m_grid.getRows())
          { m_row = 0; }
        }
        break;

      case 7:
        m_row++;
        if (m_row >= m_grid.getRows())
        {
          m_column++;
          m_row = 0;
          if (m_column >= m_grid.getColumns())
          { m_column = 0; }
        }
        break;
    }
  }

  public void increaseWidth(int col, int d)
  {
    super.increaseWidth(col, d);
    if (m_editor != null)
    {
      m_editor.getComponent().setBounds(
        getValueEditorBounds(m_row, m_column));
    }
  }
  public void increaseHeight(int row2, int d)
  {
    super.increaseHeight(row2, d);
    if (m_editor != null)
    {
      m_editor.getComponent().setBounds(
        getValueEditorBounds(m_row, m_column));
    }
  }

  // close value editor when the grid changes.
  @Override
  public void rowChanged(int x)
  {
    // Structural changes discard the open edit, while scrolling and Enter write it back.
    closeValueEditor(false);
    super.rowChanged(x);
  }

  @Override
  public void columnChanged(int y)
  {
    closeValueEditor(false);
    super.columnChanged(y);
  }

  @Override
  public void rowCountChanged(int p, int n)
  {
    closeValueEditor(false);
    super.rowCountChanged(p, n);
  }

  @Override
  public void layoutContainer()
  {
    super.layoutContainer();
    if (m_editor != null)
    {
      m_editor.getComponent().setBounds(
        getValueEditorBounds(m_row, m_column));
    }
  }

  /** watch for scrolling events - close editor! */
  @Override
  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    closeValueEditor(true);
    super.adjustmentValueChanged(e);
  }

  /** click action */
  @Override
  public void mousePressed(MouseEvent e)
  {
    if (!ComponentEx.hasFocus(this))
    {
      requestFocus();  // something else had the focus, so get it back
    }
    // A click outside every cell gives -1, so goTo only closes the editor, because editable()
    // rejects -1.
    int row = locateRow(e.getY(), false);
    int column = locateColumn(e.getX(), false);
    goTo(row, column);
    // clicking an editable boolean cell toggles it.
    if (row != -1 && column != -1)
    {
      // Runs after goTo, so any previous edit is committed before the Boolean flips.
      Object val = editable(row, column) ? m_grid.getValue(row, column) : null;
      if (val != null)
      {
        if (val instanceof Boolean)
        {
          boolean b = ((Boolean) val).booleanValue();
          m_grid.setValue(row, column, new Boolean(!b));
        }
      }
    }
  }

  /** handler for keys for grid.  */
  @Override
  public void keyReleased(KeyEvent e)
  {
    int id = 0;

    switch (e.getKeyCode())
    {
      case KeyEvent.VK_ENTER:
        closeValueEditor(true);
        break;

      case KeyEvent.VK_ESCAPE:
        closeValueEditor(false);
        break;

      case KeyEvent.VK_TAB:
        // Shift-Tab moves left (1) and Tab moves right (5), both wrapping across rows.
        int dir = e.isShiftDown() ? 1 : 5;
        goToNext(dir);
        break;

      case KeyEvent.VK_UP:
        goToNext(3);
        break;

      case KeyEvent.VK_DOWN:
        goToNext(7);
        break;

      case KeyEvent.VK_SPACE:
        if (m_editor == null)
        { openValueEditor(); }
        break;
    }
  }

  /** per spec */
  @Override
  public boolean isFocusTraversable()
  {
    return true;
  }

}
