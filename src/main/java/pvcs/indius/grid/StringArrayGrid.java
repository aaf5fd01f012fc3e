/*
 * Presents a StringArray as a single-column grid whose rows are its strings, with insert, remove
 * and sort operations that notify listeners through a GridNotifier. The array must be supplied
 * through the constructor or setStringArray before other methods run. Sorting swaps strings in
 * place and compares them case-insensitively.
 */
package pvcs.indius.grid;

import java.io.Serializable;

import pvcs.util.Sort;
import pvcs.util.StringArray;

public class StringArrayGrid implements Grid, GridSortable, Sort.Compare, Serializable
{
  protected StringArray m_stringArray;
  protected GridNotifier m_notifier = new GridNotifier(this);
  private int m_sortColumn = -1;
  private boolean m_isSortAscending;

  public StringArrayGrid()
  {
    m_isSortAscending = true;
    m_sortColumn = -1;
  }

  public StringArrayGrid(StringArray sa)
  {
    this();
    m_stringArray = sa;
  }

  /**
   * Swaps in a new backing array and tells listeners everything changed.
   */
  public void setStringArray(StringArray sa)
  {
    m_stringArray = sa;
    m_notifier.notifyTotallyChanged();
  }

  public void notifyTransaction(boolean open)
  {
    m_notifier.notifyTransaction(open);
  }

  public void clear()
  {
    m_stringArray.clear();
    m_notifier.notifyTotallyChanged();
  }

  /**
   * At or past the end, it writes an empty string at row and reports the rows from the old size
   * through row as added. Inside the array, it shifts later strings down by one.
   */
  public void insert(int row)
  {
    if (row >= m_stringArray.size())
    {
      int oldRows = m_stringArray.size();
      m_stringArray.setString(row, "");
      m_notifier.notifyRowCountChanged((row + 1) - oldRows, oldRows);
    }
    else
    {
      m_stringArray.insertElementAt("", row);
      m_notifier.notifyRowCountChanged(1, row);
    }
  }

  public void remove(int row)
  {
    if (row >= 0 && row < m_stringArray.size())
    {
      m_stringArray.removeElementAt(row);
      m_notifier.notifyRowCountChanged(-1, row);
    }
  }

  public void sort()
  {
    Sort.quicksort(getRows(), isSortAscending(), this, new Sort.VectorSwap(m_stringArray));
    m_notifier.notifyTotallyChanged();
  }

  public int getRows()
  {
    return m_stringArray.size();
  }

  public int getColumns()
  {
    return 1;
  }

  /**
   * Any column other than -1 reads the same string, since there is only one column.
   */
  public Object getValue(int row, int column)
  {
    if (column == -1 || row < 0 || row >= m_stringArray.size())
      return null;
    else
      return m_stringArray.getString(row);
  }

  /**
   * Only column 0 is writable, and value must be non-null because its text is what gets stored. A
   * growing write sends only a row-count event; other writes send a value event.
   */
  public void setValue(int row, int column, Object value)
  {
    if (row == -1 || column != 0)
      return;
    int oldRows = m_stringArray.size();
    boolean growingRows = m_stringArray.size() < row + 1;
    m_stringArray.setString(row, value.toString());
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

  /**
   * A new column triggers a sort even though doCompare never reads the column.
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
   * Compares whole strings lower-cased and reduces the result to -1, 0 or 1.
   */
  public int doCompare(int elem1, int elem2)
  {
    String
        str1 = m_stringArray.getString(elem1).toLowerCase();
    String str2 = m_stringArray.getString(elem2).toLowerCase();
    int sign = str1.compareTo(str2);
    if (sign > 0)
      return 1;
    else if (sign < 0)
      return -1;
    else
      return 0;
  }
}
