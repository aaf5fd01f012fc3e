package pvcs.indius.grid;

import java.awt.Image;
import java.util.Vector;

import pvcs.indius.common.Expandable;
import pvcs.indius.common.ImageString;

/**
 * A grid made of nested grids shown one below the other. Each nested grid gets a parent row (a
 * title with an icon, expandable) followed, while expanded, by its own rows. Row -1 gives the
 * column labels of the first nested grid; subclasses usually name their own. Sorting sorts every
 * nested grid that is GridSortable, each within its own rows. Changes of the nested grids are
 * passed on to the listeners of this grid with the row numbers of this grid.
 */
public class CompositeGrid implements Grid, GridSortable
{
  /** The nested grids, in display order. */
  protected Vector m_grids = new Vector();
  /** The parent row of each nested grid, at the same index as the grid. */
  protected Vector m_parentRows = new Vector();
  protected GridNotifier m_notifier = new GridNotifier(this);

  private int m_sortColumn = -1;
  private boolean m_isSortAscending = true;

  /**
   * The parent row value of a nested grid: its title and icon, and whether its rows are shown.
   * Collapsing or expanding it tells the listeners that the rows under it went or came.
   */
  public class ParentRow implements GridParentRow, Expandable, ImageString
  {
    protected Grid m_grid;
    protected String m_title;
    protected Image m_image;
    protected boolean m_expanded;

    public ParentRow(Grid grid, String title, Image image, boolean expanded)
    {
      m_grid = grid;
      m_title = title;
      m_image = image;
      m_expanded = expanded;
    }

    public String getString()
    {
      return m_title;
    }

    public Image getImage(int selectionState)
    {
      return m_image;
    }

    public int getExpandedState()
    {
      return m_expanded ? EXPANDED : COLLAPSED;
    }

    public void expand()
    {
      setExpanded(this, true);
    }

    public void collapse()
    {
      setExpanded(this, false);
    }

    public void toggle()
    {
      setExpanded(this, !m_expanded);
    }

    public String toString()
    {
      return m_title;
    }
  }

  public CompositeGrid()
  {
  }

  /** Adds a nested grid at the end, expanded, and tells the listeners of the added rows. */
  public void addGrid(Grid grid, String title, Image image)
  {
    addGrid(grid, title, image, true, false);
  }

  /**
   * Adds a nested grid at the end. Only the selected grid starts expanded; the others show their
   * parent row alone. The listeners hear of the added rows at once; the last grid of a batch
   * also makes them refresh the whole view.
   */
  public void addGrid(Grid grid, String title, Image image, boolean selected, boolean last)
  {
    if (grid instanceof GridSortable && m_sortColumn != -1)
      ((GridSortable) grid).setSortColumn(m_sortColumn, m_isSortAscending);
    int firstRow = getRows();
    // The grid goes in before its parent row: readers walk the parent rows, so a reader on
    // another thread never finds a parent row without its grid.
    m_grids.addElement(grid);
    m_parentRows.addElement(new ParentRow(grid, title, image, selected));
    int added = 1 + (selected ? grid.getRows() : 0);
    grid.addGridListener(new NestedGridListener(grid));
    m_notifier.notifyRowCountChanged(added, firstRow);
    if (last)
      m_notifier.notifyTotallyChanged();
  }

  public Vector getGrids()
  {
    return m_grids;
  }

  /**
   * The nested grids have changed under this grid (rows came or went without an event): the
   * listeners rebuild everything.
   */
  public void outOfSync()
  {
    m_notifier.notifyTotallyChanged();
  }

  /** Starts reading the rows in the range; the nested grids here hold all their rows already. */
  public void ensureRowRange(int start, int end)
  {
  }

  /**
   * Finds the nested grid showing a row: returns its index in m_grids and stores the row within
   * it in localRow[0], -1 for the parent row. Returns -1 when the row is not in this grid.
   */
  protected int locate(int row, int[] localRow)
  {
    if (row < 0)
      return -1;
    int start = 0;
    for (int i = 0; i < m_parentRows.size(); i++)
    {
      int count = rowsOf(i);
      if (row < start + count)
      {
        localRow[0] = row - start - 1;
        return i;
      }
      start += count;
    }
    return -1;
  }

  /** Rows shown for the nested grid at the index: its parent row and, if expanded, its rows. */
  protected int rowsOf(int index)
  {
    ParentRow parent = (ParentRow) m_parentRows.elementAt(index);
    return 1 + (parent.m_expanded ? parent.m_grid.getRows() : 0);
  }

  /** The first row of the nested grid at the index (its parent row). */
  protected int firstRowOf(int index)
  {
    int start = 0;
    for (int i = 0; i < index; i++)
      start += rowsOf(i);
    return start;
  }

  /** The nested grid showing the row (its parent row included), or null. */
  public Grid getGrid(int row)
  {
    int[] local = new int[1];
    int index = locate(row, local);
    return index == -1 ? null : ((ParentRow) m_parentRows.elementAt(index)).m_grid;
  }

  public boolean isParentRow(int row)
  {
    int[] local = new int[1];
    return locate(row, local) != -1 && local[0] == -1;
  }

  protected void setExpanded(ParentRow parent, boolean expanded)
  {
    if (parent.m_expanded == expanded)
      return;
    int index = m_parentRows.indexOf(parent);
    parent.m_expanded = expanded;
    int rows = parent.m_grid.getRows();
    if (index == -1)
      return;
    int parentRow = firstRowOf(index);
    if (rows > 0)
      m_notifier.notifyRowCountChanged(expanded ? rows : -rows, parentRow + 1);
    m_notifier.notifyRowChanged(parentRow);
  }

  // Grid

  public int getRows()
  {
    int rows = 0;
    for (int i = 0; i < m_parentRows.size(); i++)
      rows += rowsOf(i);
    return rows;
  }

  public int getColumns()
  {
    int columns = 0;
    for (int i = 0; i < m_grids.size(); i++)
      columns = Math.max(columns, ((Grid) m_grids.elementAt(i)).getColumns());
    return columns;
  }

  /**
   * Row -1 reads the column labels of the first nested grid; a parent row reads its ParentRow in
   * every column, so the view paints it across the whole row, and no row label.
   */
  public Object getValue(int row, int column)
  {
    if (row == -1)
      return m_grids.isEmpty() ? null : ((Grid) m_grids.elementAt(0)).getValue(-1, column);
    int[] local = new int[1];
    int index = locate(row, local);
    if (index == -1)
      return null;
    ParentRow parent = (ParentRow) m_parentRows.elementAt(index);
    // A parent row has no row label.
    if (local[0] == -1)
      return column == -1 ? null : parent;
    return parent.m_grid.getValue(local[0], column);
  }

  /** Writes a cell of a nested grid; parent rows and labels are not written. */
  public void setValue(int row, int column, Object value)
  {
    int[] local = new int[1];
    int index = locate(row, local);
    if (index != -1 && local[0] != -1)
      ((ParentRow) m_parentRows.elementAt(index)).m_grid.setValue(local[0], column, value);
  }

  public void addGridListener(GridListener listener)
  {
    m_notifier.addListener(listener);
  }

  public void removeGridListener(GridListener listener)
  {
    m_notifier.removeListener(listener);
  }

  // GridSortable

  public int getSortColumn()
  {
    return m_sortColumn;
  }

  public boolean isSortAscending()
  {
    return m_isSortAscending;
  }

  public void setSortColumn(int column)
  {
    setSortColumn(column, m_isSortAscending);
  }

  public void setSortAscending(boolean isAscending)
  {
    setSortColumn(m_sortColumn, isAscending);
  }

  /** Sorts each sortable nested grid; the nested grids keep their order. */
  public void setSortColumn(int column, boolean isAscending)
  {
    m_sortColumn = column;
    m_isSortAscending = isAscending;
    Vector grids = (Vector) m_grids.clone();
    if (column == -1)
      return;
    for (int i = 0; i < grids.size(); i++)
    {
      Object grid = grids.elementAt(i);
      if (grid instanceof GridSortable)
        ((GridSortable) grid).setSortColumn(column, isAscending);
    }
  }

  /** The first row of the nested grid, or -1 when its rows are not shown. */
  private int shownStartOf(Grid grid)
  {
    int index = m_grids.indexOf(grid);
    if (index == -1 || index >= m_parentRows.size()
        || !((ParentRow) m_parentRows.elementAt(index)).m_expanded)
      return -1;
    return firstRowOf(index) + 1;
  }

  /**
   * Listens to one nested grid and passes its events on with the row numbers of this grid. Events
   * of a collapsed grid change no shown row and are dropped.
   */
  protected class NestedGridListener implements GridListener
  {
    protected Grid m_grid;

    public NestedGridListener(Grid grid)
    {
      m_grid = grid;
    }

    public void transaction(boolean batched)
    {
      m_notifier.notifyTransaction(batched);
    }

    public void valueChanged(int row, int column)
    {
      int start = shownStartOf(m_grid);
      // Row -1 is a label: the labels shown are those of the first grid.
      if (row == -1 && m_grids.indexOf(m_grid) == 0)
        m_notifier.notifyValueChanged(-1, column);
      else if (start != -1 && row >= 0)
        m_notifier.notifyValueChanged(start + row, column);
    }

    public void rowChanged(int row)
    {
      int start = shownStartOf(m_grid);
      if (start != -1 && row >= 0)
        m_notifier.notifyRowChanged(start + row);
    }

    public void columnChanged(int column)
    {
      m_notifier.notifyColumnChanged(column);
    }

    public void rowCountChanged(int delta, int row)
    {
      int start = shownStartOf(m_grid);
      if (start != -1)
        m_notifier.notifyRowCountChanged(delta, start + row);
    }

    public void columnCountChanged(int delta, int column)
    {
      m_notifier.notifyColumnCountChanged(delta, column);
    }

    public void totallyChanged()
    {
      m_notifier.notifyTotallyChanged();
    }
  }
}
