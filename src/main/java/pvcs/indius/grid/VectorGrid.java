/*
 * Exposes a Vector of arbitrary objects as a single-column grid, one element per row, with sorting
 * by each element's text and conversion between selected objects and row indices. The Vector is
 * held by reference and must be set before use. Each change made through this class is announced
 * to listeners via a GridNotifier.
 */
package pvcs.indius.grid;

import java.io.Serializable;
import java.util.Vector;

import pvcs.util.IntVector;
import pvcs.util.Sort;

public class VectorGrid implements Grid, GridSortable, GridRowMapper, Sort.Compare, Serializable
{
  protected Vector m_vector;
  protected GridNotifier m_notifier = new GridNotifier(this);
  private int m_sortColumn = -1;
  private boolean m_isSortAscending;

  public VectorGrid()
  {
    m_isSortAscending = true;
    m_sortColumn = -1;
  }

  public VectorGrid(Vector aVector)
  {
    this();
    m_vector = aVector;
  }

  public void setVector(Vector v)
  {
    m_vector = v;
    m_notifier.notifyTotallyChanged();
  }

  public void notifyTransaction(boolean open)
  {
    m_notifier.notifyTransaction(open);
  }

  public void clear()
  {
    m_vector.removeAllElements();
    m_notifier.notifyTotallyChanged();
  }

  /**
   * Past the end, the Vector grows with null slots so aText lands at row, and the event counts
   * every added slot. Example: size 2, insert at 5 gives size 6 and reports 4 rows added at index
   * 2.
   */
  public void insert(Object aText, int row)
  {
    if (row >= m_vector.size())
    {
      int oldRows = m_vector.size();
      m_vector.setSize(row + 1);
      m_vector.setElementAt(aText, row);
      m_notifier.notifyRowCountChanged((row + 1) - oldRows, oldRows);
    }
    else
    {
      m_vector.insertElementAt(aText, row);
      m_notifier.notifyRowCountChanged(1, row);
    }
  }

  /**
   * Indices outside the Vector are ignored without an event.
   */
  public void remove(int row)
  {
    if (row >= 0 && row < m_vector.size())
    {
      m_vector.removeElementAt(row);
      m_notifier.notifyRowCountChanged(-1, row);
    }
  }

  /**
   * Elements are swapped in place in the shared Vector, so other holders of that Vector see the
   * new order.
   */
  public void sort()
  {
    Sort.quicksort(getRows(), isSortAscending(), this, new Sort.VectorSwap(m_vector));
    m_notifier.notifyTotallyChanged();
  }

  public int getRows()
  {
    return m_vector.size();
  }

  public int getColumns()
  {
    return 1;
  }

  /**
   * Column is checked only against -1, so any other column returns the row's element.
   */
  public Object getValue(int row, int column)
  {
    if (column == -1 || row < 0 || row >= m_vector.size())
      return null;
    else
      return m_vector.elementAt(row);
  }

  /**
   * Writes to row -1 or to columns other than 0 are dropped. Growth sends only the row-count
   * event; in-place writes send a value event.
   */
  public void setValue(int row, int column, Object value)
  {
    if (row == -1 || column != 0)
      return;
    int oldRows = m_vector.size();
    boolean
        growingRows = m_vector.size() < row + 1;
    if (growingRows)
      m_vector.setSize(row + 1);
    m_vector.setElementAt(value, row);
    if (growingRows)
      m_notifier.notifyRowCountChanged((row + 1) - oldRows, oldRows);
    else
      m_notifier.notifyValueChanged(row, column);
  }

  public void addGridListener(GridListener aListener)
  {
    m_notifier.addListener(aListener);
  }

  public void removeGridListener(GridListener aListener)
  {
    m_notifier.removeListener(aListener);
  }

  public int getSortColumn()
  {
    return m_sortColumn;
  }

  public void setSortColumn(int aColumn)
  {
    if (aColumn == m_sortColumn)
      return;
    m_sortColumn = aColumn;
    sort();
  }

  public void setSortColumn(int aColumn, boolean isAscending)
  {
    if (aColumn == m_sortColumn && isAscending == m_isSortAscending)
      return;
    m_sortColumn = aColumn;
    m_isSortAscending = isAscending;
    sort();
  }

  public boolean isSortAscending()
  {
    return m_isSortAscending;
  }

  public void setSortAscending(boolean isAscending)
  {
    if (isAscending == m_isSortAscending)
      return;
    m_isSortAscending = isAscending;
    sort();
  }

  /**
   * Each object maps to the index of its first element equal by equals, or -1 when absent. The
   * result keeps the order of selected.
   */
  public IntVector mapObjectsToRows(Object[] selected)
  {
    IntVector rows = new IntVector(selected.length);
    for (int i = 0, n = 0, len = selected.length; i < len; i++)
      rows.addElement(m_vector.indexOf(selected[i]));
    return rows;
  }

  /**
   * Each index must be a valid position in the Vector; the objects come back in the order of rows.
   */
  public Object[] mapRowsToObjects(IntVector rows)
  {
    Object[] objectSelection = new Object[rows.size()];
    for (int i = 0, n = 0, len = rows.size(); i < len; i++)
    {
      int j = rows.elementAt(i);
      objectSelection[n++] = m_vector.elementAt(j);
    }
    return objectSelection;
  }

  /**
   * Case-sensitive comparison of element text that ignores the sort column. toString is called on
   * each element, so sorting needs every slot to hold a non-null element.
   */
  public int doCompare(int elem1, int elem2)
  {
    String
        str1 = m_vector.elementAt(elem1).toString();
    String str2 = m_vector.elementAt(elem2).toString();
    int sign = str1.compareTo(str2);
    if (sign > 0)
      return (1);
    else if (sign < 0)
      return (-1);
    else
      return (0);
  }
}
