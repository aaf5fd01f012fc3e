/*
 * Holds a sparse, growable table of objects as a Vector of Row vectors with optional row and
 * column labels, and announces each change to listeners through a GridNotifier. It keeps
 * SimpleGrid's storage and event rules but offers no sorting, so rows stay in the order they were
 * inserted or written. Index -1 for a row or column routes getValue and setValue to the label
 * accessors. Writes beyond the current size pad with nulls, create rows lazily, and fire count
 * events before the value event.
 */
package pvcs.indius.grid;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class SimpleGridUnsorted
    implements Grid, Serializable
{
  /**
   * Entries may be null slots left by padding.
   */
  protected Vector      m_rows          = new Vector();
  //holds all rows in the form of Vectors
  protected boolean     m_hasRowLabels  = false;
  protected Vector      m_columnLabels  = new Vector();
  protected GridNotifier m_notifier      = new GridNotifier(this);
  /**
   * Width used when no column labels are set. It is rescanned from the rows only when it equals
   * -1.
   */
  protected            int
      m_columns = 0;

  /**
   * A table row whose elements are its cells; it carries its own label object.
   */
  public static class Row extends Vector implements Serializable
  {
    Object m_label;
    private final SimpleGridUnsorted owner;

    public Row(SimpleGridUnsorted aGrid)
    {
      owner = aGrid;
    }

    public Row(SimpleGridUnsorted aGrid, Object aLabel)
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

  public SimpleGridUnsorted()
  {}

  public boolean hasRowLabels()
  {
    return m_hasRowLabels;
  }

  public boolean hasColumnLabels()
  {
    return (m_columnLabels != null && m_columnLabels.size() > 0);
  }

  /**
   * Returns null until some row label has been set, and for rows that exist only as null padding.
   */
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
   * Example: growing from 3 rows to label row 5 sets the size to 6, then reports 3 rows added at
   * index 3 before the label change at (5, -1).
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
   * Labels past the old end leave null gaps. Once any label exists, getColumns uses the label
   * count.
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
   * Column labels and the cached width survive; only rows and the row-label flag reset.
   */
  public void clearRows()
  {
    m_rows = new Vector();
    m_hasRowLabels = false;
    m_notifier.notifyTotallyChanged();
  }

  /**
   * Past the end, nulls fill up to aRow so the appended Row sits exactly at aRow.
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
   * Indices outside 0..rows-1 are ignored and fire nothing.
   */
  public void deleteRow(int aRow)
  {
    if (aRow >= 0 && aRow < getRows())
    {
      m_rows.removeElementAt(aRow);
      m_notifier.notifyRowCountChanged(-1, aRow);
    }
  }

  public int getRows()
  {
    return m_rows.size();
  }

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
   * Missing rows, null rows and columns past a row's end all read as null.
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
      // Taken before m_columns is raised, so the column event can count the added columns from the
      // old width.
      int
          oldColumns = getColumns();
      boolean
          growingColumns = oldColumns < aColumn + 1;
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
      // Only this row is widened, up to the written column; other rows keep their lengths.
      if (aColumn >= aTableRow.size())
      {
        aTableRow.setSize(aColumn + 1);
      }
      aTableRow.setElementAt(aText, aColumn);
      // Events follow the store, so listeners that read back see the new cell.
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
}
