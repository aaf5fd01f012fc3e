/*
 * Stores a sparse, growable table of arbitrary objects as a Vector of Row vectors, with optional
 * per-row and per-column labels, and reports each change through a GridNotifier to registered
 * listeners. Row or column index -1 addresses the labels, so getValue and setValue also read and
 * write labels. Writes past the current size pad with null slots and create Row objects lazily,
 * then fire count-change events before the value-change event. Sorting reorders whole Row objects
 * with Sort.quicksort, using doCompare on the current sort column, so each row's label moves with
 * its cells.
 */
package pvcs.indius.grid;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.util.Sort;

public class SimpleGrid implements Grid, GridSortable, Sort.Compare, Serializable
{
  /**
   * Slots may be null until a write reaches that row, so every reader checks for null.
   */
  protected Vector      m_rows          = new Vector();
  //holds all rows in the form of Vectors
  protected boolean     m_hasRowLabels  = false;
  protected Vector      m_columnLabels  = new Vector();
  protected GridNotifier m_notifier      = new GridNotifier(this);
  /**
   * Cached column count used when no column labels exist. setValue raises it, and it is recomputed
   * from the widest row only when it holds -1.
   */
  protected            int
      m_columns = 0;
  /**
   * While this is -1, doCompare reads getValue(row, -1), which returns row labels, so rows sort by
   * label.
   */
  private int m_sortColumn = -1;
  private boolean       m_isSortAscending;

  /**
   * One table row: the cells are the Vector elements and the label sits beside them, so swapping
   * Row objects keeps a label and its cells together.
   */
  public static class Row extends Vector implements Serializable
  {
    Object m_label;
    private final SimpleGrid owner;

    public Row(SimpleGrid aGrid)
    {
      owner = aGrid;
    }

    public Row(SimpleGrid aGrid, Object aLabel)
    {
      owner = aGrid;
      m_label = aLabel;
    }

    protected Object getLabel()
    {
      return m_label;
    }

    protected void setLabel(Object newLabel)
    {
      m_label = newLabel;
    }
  }

  public SimpleGrid()
  {
    m_isSortAscending=true;
    m_sortColumn = -1;
  }

  public boolean hasRowLabels()
  {
    return m_hasRowLabels;
  }

  public boolean hasColumnLabels()
  {
    return (m_columnLabels != null && m_columnLabels.size() > 0);
  }

  public Object getRowLabel(int aRow)
  {
    if (m_hasRowLabels && aRow < getRows())
    {
      Row
          aTableRow = (Row) m_rows.elementAt(aRow);
      if (aTableRow != null)
        return aTableRow.getLabel();
    }
    return null;
  }

  /**
   * Example: with 2 rows, setRowLabel(4, x) pads to 5 slots and builds a Row at index 4. It then
   * reports 3 rows added at index 2, followed by a value change at (4, -1).
   */
  public void setRowLabel(int aRow, Object aLabel)
  {
    m_hasRowLabels = true;
    boolean
        growing = m_rows.size() < aRow + 1;
    int oldRows = m_rows.size();
    if (growing)
      m_rows.setSize(aRow + 1);
    Row aTableRow = (Row) m_rows.elementAt(aRow);
    if (aTableRow == null)
    {
      aTableRow = new Row(this);
      m_rows.setElementAt(aTableRow, aRow);
    }
    aTableRow.setLabel(aLabel);
    if (growing)
      m_notifier.notifyRowCountChanged((aRow + 1) - oldRows, oldRows);
    m_notifier.notifyValueChanged(aRow, -1);
  }

  public Object getColumnLabel(int aColumn)
  {
    if (m_columnLabels != null && 0 <= aColumn && aColumn < m_columnLabels.size())
      return m_columnLabels.elementAt(aColumn);
    return null;
  }

  /**
   * Same growth pattern as setRowLabel, and skipped indices hold null labels. Once any label
   * exists, getColumns reports the label count instead of the cached width.
   */
  public void setColumnLabel(int aColumn, Object aLabel)
  {
    boolean growing = m_columnLabels.size() < aColumn + 1;
    int oldColumns = m_columnLabels.size();
    if (growing)
      m_columnLabels.setSize(aColumn + 1);
    m_columnLabels.setElementAt(aLabel, aColumn);
    if (growing)
      m_notifier.notifyColumnCountChanged((aColumn + 1) - oldColumns, oldColumns);
    m_notifier.notifyValueChanged(-1, aColumn);
  }

  public void notifyTransaction(boolean open)
  {
    m_notifier.notifyTransaction(open);
  }

  /**
   * Only rows and the row-label flag are reset; column labels and the cached column count remain.
   */
  public void clearRows()
  {
    m_rows = new Vector();
    m_hasRowLabels = false;
    m_notifier.notifyTotallyChanged();
  }

  /**
   * At or past the end, the Vector is padded with nulls up to aRow and the new Row is appended, so
   * it lands at index aRow. Listeners are told of one inserted row there.
   */
  public void insertRow(int aRow)
  {
    if (aRow >= getRows())
    {
      m_rows.setSize(aRow);
      m_rows.addElement(new Row(this));
    }
    else
      m_rows.insertElementAt(new Row(this), aRow);
    m_notifier.notifyRowCountChanged(1, aRow);
  }

  /**
   * Out-of-range indices are ignored without an event.
   */
  public void deleteRow(int aRow)
  {
    if (aRow >= 0 && aRow < getRows())
    {
      m_rows.removeElementAt(aRow);
      m_notifier.notifyRowCountChanged(-1, aRow);
    }
  }

  /**
   * Rows are swapped in place through VectorSwap while this grid compares them. Listeners then get
   * a full-change event, because any row may have moved.
   */
  public void sort()
  {
    Sort.quicksort(m_rows.size(), isSortAscending(), this, new Sort.VectorSwap(m_rows));
    m_notifier.notifyTotallyChanged();
  }

  public int getRows()
  {
    return m_rows.size();
  }

  /**
   * When column labels are present, they define the width regardless of how many cells the rows
   * hold.
   */
  public int getColumns()
  {
    if (hasColumnLabels())
      return m_columnLabels.size();

    if (m_columns == -1)
    {
      Row
          aTableRow;
      for (Enumeration
               aRowEnum = m_rows.elements(); aRowEnum.hasMoreElements();)
      {
        aTableRow = (Row) aRowEnum.nextElement();
        if (aTableRow != null)
          m_columns = Math.max(m_columns, aTableRow.size());
      }
    }
    return m_columns;
  }

  /**
   * (-1, -1) takes the first branch and returns getColumnLabel(-1), which is null. Reads past a
   * row's end or at a null row give null rather than throwing.
   */
  public Object getValue(int aRow, int aColumn)
  {
    if (aRow == -1)
      return getColumnLabel(aColumn);
    else if (aColumn == -1)
      return getRowLabel(aRow);
    else if (aRow >= getRows())
      return null;
    Row
        myRow = (Row) m_rows.elementAt(aRow);
    if (myRow == null)
      return null;
    else if (aColumn >= myRow.size())
      return null;
    else
      return myRow.elementAt(aColumn);
  }

  public void setValue(int aRow, int aColumn, Object aText)
  {
    if (aRow == -1)
    {
      setColumnLabel(aColumn, aText);
    }
    else if (aColumn == -1)
    {
      setRowLabel(aRow, aText);
    }
    else
    {
      int oldRows = m_rows.size();
      boolean
          growingRows = m_rows.size() < aRow + 1;
      // Read before m_columns is raised, so the column event can report how many columns were
      // added.
      int
          oldColumns = getColumns();
      boolean
          growingColumns = (oldColumns < aColumn + 1);
      if (growingRows)
      {
        m_rows.setSize(aRow + 1);
      }
      if (growingColumns)
      {
        m_columns = aColumn + 1;
      }
      Row
          aTableRow = (Row) m_rows.elementAt(aRow);
      if (aTableRow == null)
      {
        aTableRow = new Row(this);
        m_rows.setElementAt(aTableRow, aRow);
      }
      // Each row is widened only up to the column written, so rows can differ in length.
      if (aColumn >= aTableRow.size())
      {
        aTableRow.setSize(aColumn + 1);
      }
      aTableRow.setElementAt(aText, aColumn);
      // Example: on an empty grid, setValue(2, 3, x) fires rows (3 added at 0), then columns (4
      // added at 0), then value (2, 3), all after the cell is stored.
      if (growingRows)
        m_notifier.notifyRowCountChanged((aRow + 1) - oldRows, oldRows);
      if (growingColumns)
        m_notifier.notifyColumnCountChanged((aColumn + 1) - oldColumns, oldColumns);
      m_notifier.notifyValueChanged(aRow, aColumn);
    }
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

  /**
   * An unchanged column returns early; otherwise the rows are re-sorted at once.
   */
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
   * Compares the text of both rows' cells in the sort column, case-insensitively, with null cells
   * treated as empty text. The result of compareTo is reduced to -1, 0 or 1.
   */
  public int doCompare(int elem1, int elem2)
  {
    Object
        obj1 = getValue(elem1, m_sortColumn);
    String str1 = (obj1 == null ? "" : obj1.toString())
        .toLowerCase();
    Object
        obj2 = getValue(elem2, m_sortColumn);
    String str2 = (obj2 == null ? "" : obj2.toString())
        .toLowerCase();
    int sign = str1.compareTo(str2);
    if (sign > 0)
      return 1;
    else if (sign < 0)
      return -1;
    else
      return 0;
  }
}
