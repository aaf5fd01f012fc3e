package pvcs.suite.gui;

import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.util.Vector;

import pvcs.cmd.PvcsCmdOptions;
import pvcs.gui.PvcsMenuItem;
import pvcs.gui.PvcsMenuItemLeaf;
import pvcs.gui.PvcsPopupMenu;
import pvcs.gui.PvcsUtility;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridDimensions;
import pvcs.indius.grid.GridResizeable;
import pvcs.indius.grid.GridRowPainter;
import pvcs.indius.grid.GridSortable;
import pvcs.indius.grid.GridValuePainter;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.util.IntVector;
import pvcs.util.TreeLock;

/**
 * Folder contents view. It swaps between one non-recursive PvcsEntityGrid and a
 * PvcsRecursiveFileGrid, depending on the recursive flag and how many entities are selected.
 */
public class PvcsFolderView
        extends PvcsEntityGridView
        implements GridResizeable
{
    /**
     * Column count passed to every grid this view creates. The constructor sizes columns 0 to 2
     * and makes column 3 elastic, so this must stay at least 4.
     */
    private final static int COLUMNS = 4;

    protected boolean m_isRecursive = false;
    protected boolean m_isMultiSelect = false;
    /**
     * Set while a grid swap or sort is in progress under the tree lock. Listeners read it through
     * isChanging().
     */
    protected boolean m_changingFolderView = false;
    /**
     * Kept across mode switches. It is reused when leaving recursive mode, and seeds the recursive
     * grid when a single entity is shown.
     */
    protected PvcsEntityGrid m_nonRecursiveGrid = null;
    protected Vector m_items = null;
    protected PvcsEntityUnaryPredicate m_filter;
    protected GridRowPainter m_painter = null;

    protected static final int SPACING = 4; // spacing between items and borders
    protected boolean m_showAdvancedSelection = false; // Flag to draw in classic selected style: black background, white foreground
    protected boolean m_sortAscending;
    protected int m_sortIndex;
    protected boolean m_initialized;

    public PvcsFolderView()
    {
        super();
        GridDimensions dim = getDimensions();
        dim.setWidth(0, 150);
        dim.setWidth(1, 110);
        dim.setWidth(2, 110);
        dim.setElasticColumn(3);

        FontMetrics metrics = getFontMetrics(getAppearance().getFont());
        // Header height is the font height plus SPACING. For example, an ascent of 12 and a
        // descent of 3 give 4 + 12 + 3 = 19 pixels.
        setColumnLabelsHeight(SPACING + metrics.getAscent() + metrics.getDescent());

        // Always start with a non-recursive grid
        m_nonRecursiveGrid = new PvcsEntityGrid(COLUMNS, false);
        setGrid(m_nonRecursiveGrid);
        setChildRowIndent(20);
    } // ctor

    /**
     * @return The number of files displayed in our grid.  If not showing
     *         a recursive grid then it's the same as the row count.  Otherwise
     *         we return the row count minus the number of child rows involved
     *         to get to those files.
     */
    public int getFileCount()
    {
        int fileCount = getGrid().getRows();

        // In these modes the rows include a header row per nested grid. These are subtracted, so
        // 30 rows with 3 nested grids count as 27 files.
        if (m_isRecursive || m_isMultiSelect)
        {
            int nestedCount = 0;
            try
            {
                // Only a PvcsRecursiveFileGrid knows its nested count. If the grid is any other
                // type, the cast fails and nestedCount stays 0.
                nestedCount = ((PvcsRecursiveFileGrid)getGrid()).getNestedGridCount();
            }
            catch (ClassCastException e)
            {
                // result from not casting as a PvcsRecursiveFileGrid, so ignore it.
            }
            fileCount -= nestedCount;
        }
        return fileCount;
    } // getFileCount

    public boolean isRecursive()
    {
        return m_isRecursive;
    }

    public void setRecursive(boolean a_recursiveMode)
    {
        setRecursive(a_recursiveMode, false);
    }

    /**
     *  Set recursive mode on or off.  If on, a PvcsRecursiveFileGrid is
     *  created to contain all the files under the selected entities.
     *
     *  If recursive mode is turned off, this sets up a simple
     *  PvcsEntityGrid to display the currently selected item
     *  contents.
     *
     *  @param a_recursiveMode  true the turn recursive mode on, false
     *                          to turn if off.
     */
    private void setRecursive(boolean a_recursiveMode, boolean a_refreshWholeFolder)
    {
        // All grid swaps happen under the shared tree lock, so readers never see a half-built
        // grid.
        synchronized (TreeLock.getTreeLock())
        {
            // When changing folder views we don't want to clear the row selections
            // when the grid is changed.
            m_changingFolderView = true;
            // Non-recursive mode is used only when recursion is off and there are zero or one
            // entities. Two or more entities always go down the recursive path.
            if (!a_recursiveMode && ((m_items == null) || (m_items != null && m_items.size() <= 1)))
            {
                // the default row selections are sharable
                Grid grid = getGrid();
                if (grid instanceof PvcsRecursiveFileGrid)
                {
                    // Stop the recursive grid and reuse its first nested grid as the flat grid. If
                    // that yields null, a fresh grid is built below.
                    m_nonRecursiveGrid = ((PvcsRecursiveFileGrid)getGrid()).getFirstGridAfterStopping();
                }
                else
                {
                    m_nonRecursiveGrid = (PvcsEntityGrid)grid;
                }

                if (m_nonRecursiveGrid == null)
                {
                    m_nonRecursiveGrid = new PvcsEntityGrid(COLUMNS, false);
                }
                else
                {
                    // A reused grid may still be marked nested from an earlier recursive view.
                    m_nonRecursiveGrid.setNested(false);
                }
                setGrid(m_nonRecursiveGrid);

                // set the new items
                if (m_items != null && !m_items.isEmpty())
                {
                    // Only the first entity is shown. The condition above guarantees there is at
                    // most one.
                    m_nonRecursiveGrid.setEntity((PvcsEntity)m_items.elementAt(0), m_filter);
                }
                else
                {
                    m_nonRecursiveGrid.setEntity(null, m_filter);
                }
            }
            else
            {
                // Marked nested before being handed to the recursive grid as its first child.
                m_nonRecursiveGrid.setNested(true);
                // The constructor installs itself on this view. The existing flat grid is passed
                // as a seed only when it still matches the selection: no whole-folder refresh and
                // no more than one entity. Otherwise null is passed so everything is rebuilt.
                new PvcsRecursiveFileGrid(this, m_items, m_filter,
                                          ((a_refreshWholeFolder
                                             || (m_items != null && m_items.size() > 1))
                                            ? null : m_nonRecursiveGrid),
                                          m_nonRecursiveGrid.getSortColumn(),
                                          m_nonRecursiveGrid.isSortAscending(),
                                          a_recursiveMode);
            }

            m_isRecursive = a_recursiveMode;
            // A multi-entity selection uses the recursive grid even when recursion is off. Later
            // code tests this flag alongside m_isRecursive.
            m_isMultiSelect = ((m_items != null) && (m_items.size() > 1));
            m_changingFolderView = false;
        }
    } // setRecursive

    public boolean isChanging()
    {
        return m_changingFolderView;
    }

    /**
     * Sets the flag for drawing selection in classic style. This flag can be set if the
     * the app in use requires the row selection be drawn with a black background, and with a white
     * foreground.
     */
    public void setShowAdvancedSelection(boolean a_advancedSelected)
    {
        m_showAdvancedSelection = a_advancedSelected;
    }

    public void setEntity(Vector a_entities, PvcsEntityUnaryPredicate a_filter)
    {
        synchronized (TreeLock.getTreeLock())
        {
            // When changing entity we want to clear the row selections when the
            // grid is changed.
            m_changingFolderView = true;

            m_items = a_entities;
            m_filter = a_filter;

            // Painter state tied to the previous entities is cleared before the new ones load.
            if (m_painter != null && (m_painter instanceof PvcsGridRowPainter))
            {
                ((PvcsGridRowPainter)m_painter).resetPainter();
            }

            if ((m_items != null) && !m_items.isEmpty())
            {
                // The painter is created once, from the first entity's type helper, and kept for
                // later entity sets.
                if (m_painter == null)
                {
                    m_painter = ((PvcsEntityHelper)((PvcsEntity)m_items.elementAt(0)).
                                 getType().getAttribute(PvcsEntityHelper.CONTENTS_GRID_HELPER)).
                                     getContentsColumnHelper((PvcsEntity)m_items.elementAt(0)).getRowPainter(this);
                }
            }

            // Both branches refresh the whole folder, because new entities invalidate any grid
            // being reused.
            if (!m_isRecursive && !m_isMultiSelect)
            {
                // New items are loaded, so the whole folder is refreshed
                setRecursive(m_isRecursive, true);
            }
            else
            {
                setRecursive(m_isRecursive, true);
            }
            m_changingFolderView = false;
        }
    } // setEntity

    protected void sortColumn(int a_sortIndex)
    {
        m_sortIndex = a_sortIndex;
        // A running grid-building thread is stopped first. In recursive or multi-select mode the
        // recursive grid is then rebuilt, keeping the old sort, before the new sort runs.
        if (CreateGridsThread.isRunning())
        {
            CreateGridsThread.stopThread();
            if (m_isRecursive || m_isMultiSelect)
            {
                GridSortable nestedGrid = (GridSortable)getGrid();
                m_sortAscending = nestedGrid.isSortAscending();
                new PvcsRecursiveFileGrid(this, m_items, m_filter, null,
                                          nestedGrid.getSortColumn(),
                                          m_sortAscending,
                                          m_isRecursive);
            }
        }

        // Sorting runs on its own thread. The sort menu item is updated immediately to match.
        new SortFolderGridThread(this, a_sortIndex);
        PvcsApp.getApp().getMenuBar().setSortMenuItem(a_sortIndex);
    } // sortColumn

    protected void doSortColumn(int a_columnIndex)
    {
        // Row indices change under a sort, so the selection is cleared.
        m_selectedRows = new IntVector();
        GridSortable grid = (GridSortable)m_grid;
        // The first call keeps the current sort order
        if (!m_initialized)
        {
            // The first sort applies the stored direction unchanged, for example one restored
            // through setSortAndAscending.
            grid.setSortColumn(a_columnIndex, m_sortAscending);
        }
        // If column is same column as last time, swap order
        else if (grid.getSortColumn() == a_columnIndex)
        {
            m_sortAscending = !grid.isSortAscending();
            grid.setSortAscending(m_sortAscending);
        }
        else
        {
            // Switching to a new column sorts ascending, except column 1, which starts descending.
            m_sortAscending = (a_columnIndex != 1);
            grid.setSortColumn(a_columnIndex, m_sortAscending);
        }
        m_initialized = true;
    } // doSortColumn

    public void setSortColumn(int a_index)
    {
        synchronized (TreeLock.getTreeLock())
        {
            m_changingFolderView = true;
            GridSortable sortgrid = (GridSortable)getGrid();
            if (sortgrid != null)
                sortColumn(a_index);

            m_changingFolderView = false;
        }
    } // setSortColumn

    public void setSortAndAscending(int a_index, boolean a_sortAscending)
    {
        GridSortable gridSort = (GridSortable)getGrid();
        if (gridSort != null)
        {
            // The direction is set before setSortColumn. This keeps a first sort (m_initialized
            // false) from flipping it.
            gridSort.setSortAscending(a_sortAscending);
            m_sortAscending = a_sortAscending;
            m_sortIndex = a_index;
            setSortColumn(m_sortIndex);
        }
    } // setSortAndAscending

    /**
     * Returns the column index that the grid is sorted by.
     */
    public int getSortColumn()
    {
        return m_sortIndex;
    } // getSortColumn

    /**
     * Returns true if the grid is sorted ascending.
     */
    public boolean getSortAscending()
    {
        return m_sortAscending;
    } // getSortAscending

    /**
     * This is a callback from the PvcsEntityGrid when the row count changes.
     * We update the display but we don't need to invalidate the overall grid.
     */
    public void rowCountChanged(int a_deltaRows, int a_startRow)
    {
        // Row indices shift here, so any keyboard-selection tracking in progress is reset.
        m_keyDown = false;
        boolean selectChanged = false;

        if (a_deltaRows > 0)
        {
            // Increasing rows so we only need to move all the items in our
            // selection after the starting row.
            for (int n=m_selectedRows.size()-1; n>=0; --n)
            {
                int row = m_selectedRows.elementAt(n);
                // Rows at or before a_startRow keep their index. Only later selected rows shift
                // down by the delta.
                if (row > a_startRow)
                {
                    m_selectedRows.setElementAt(row + a_deltaRows, n);
                }
            }
        }
        if (a_deltaRows < 0)
        {
            // Rows are being deleted so we must delete any items in our selection
            // which are in the deleted range.  Then move all items below our
            // starting row.
            int allBelowDelta = Math.abs(a_deltaRows);
            int startRow = a_startRow;
            // The deleted range is inclusive. For example, start 5 and delta -3 remove rows 5 to
            // 7, and row 9 becomes row 6.
            int endRow = a_startRow + allBelowDelta - 1;

            // Iterates backwards so removeElementAt does not skip entries.
            for (int n=m_selectedRows.size()-1; n>=0; --n)
            {
                int row = m_selectedRows.elementAt(n);
                if (startRow <= row && row <= endRow)
                {
                    // Delete this row from our selection
                    m_selectedRows.removeElementAt(n);
                    selectChanged = true;
                }
                else if (row > endRow)
                {
                    // Move selected underneath our starting row as row count decreases
                    m_selectedRows.setElementAt(row - allBelowDelta, n);
                }
            }
        }

        // If the folder view is not showing, there is no point in trying to
        // draw the updated rows. So we update the dimensions, which will cache
        // the new row values, and then return.
        if (!isShowing())
        {
            // The cache is still invalidated while hidden, so the next layout sees the new row
            // count.
            m_dimensions.invalidateCache();
            return;
        }

        // Update the scrollbars & recalculate visible rows
        m_dimensions.invalidateCache();

        redraw();
        updateScrollBars();
        if (selectChanged)
        {
            onSelectChange();
        }
    } // rowCountChanged

    /**
     *  Refreshes the selected items if the grid is in sync.
     */
    public void resync()
    {
        synchronized (TreeLock.getTreeLock())
        {
            Grid grid = getGrid();
            // Is the grid in sync?
            boolean inSync;

            // The grid is either a PvcsRecursiveFileGrid or a PvcsEntityGrid
            if (grid instanceof PvcsEntityGrid)
            {
                inSync = ((PvcsEntityGrid)grid).isInSync();
            }
            else
            {
                // Anything that is not a PvcsEntityGrid is assumed to be a PvcsRecursiveFileGrid.
                // Any other grid type would throw ClassCastException here.
                inSync = ((PvcsRecursiveFileGrid)grid).isInSync();
            }

            // Refresh the selected items in the folder grid
            if (inSync)
            {
                refreshSelectedItems();
            }
        }
    } // resync

    /**
     * If a row with the given entity name exists, select it.
     */

    public void selectByName(String a_name)
    {
        synchronized (TreeLock.getTreeLock())
        {
            // Assumes the flat grid is showing. In recursive mode this cast throws. If no name
            // matches, nothing changes.
            PvcsEntityGrid grid = (PvcsEntityGrid)getGrid();
            for (int i = 0; i < grid.getRows(); i++)
            {
                PvcsEntity entity = (PvcsEntity)grid.getObject(i);
                if (a_name.equals(entity.getName()))
                {
                    select(i);
                    break;
                }
            }
        }
    } // selectByName

    /**
     * Selects all the rows in the grid (within reason) and update the view to show the changes.
     */
    public void selectAll()
    {
        // Create a new selection vector of the exact size we will need
        m_selectedRows = new IntVector(m_grid.getRows());

        // Add all selectable rows to it.
        for (int n=0; n<m_grid.getRows(); ++n)
        {
            // Rows that cannot be selected, such as nested-grid header rows, are skipped.
            if (isSelectable(n))
            {
                m_selectedRows.addElement(n);
            }
        }

        // Update our view to show the selection changes
        redraw();

        if (m_isRecursive || m_isMultiSelect)
        {
            // Get the recursive file grid, ensure the whole range is there and
            // then call onSelectChange() to let the listeners know about the
            // new selection.
            PvcsRecursiveFileGrid grid = (PvcsRecursiveFileGrid)getGrid();
            if (grid != null)
            {
                // Every lazily loaded row is filled in before listeners read the selection.
                grid.ensureFullRowRange();
            }
            onSelectChange();
        }
        else
        {
            // If all files are showing then we can just do everything.
            int fileCount = m_grid.getRows();
            // In flat mode only the row range 0 to the row count needs loading.
            onSelectChange(0, fileCount);
        }
    } // selectAll

    /**
     * Ensures the given row range is filled in and notifies about the
     * selection change.
     */
    public void onSelectChange(int a_startRow, int a_endRow)
    {
        if (m_isRecursive || m_isMultiSelect)
        {
            PvcsRecursiveFileGrid grid = (PvcsRecursiveFileGrid)getGrid();
            if (grid != null)
            {
                grid.ensureRowRange(a_startRow, a_endRow);
            }
        }
        else
        {
            // m_grid should be a PvcsEntityGrid
            if (m_nonRecursiveGrid != null)
            {
                m_nonRecursiveGrid.ensureRowRange(a_startRow, a_endRow);
            }
        }
        onSelectChange();
    } // onSelectChange

    public boolean canResizeRow(int a_row)
    {
        return false;
    } // canResizeRow

    public boolean canResizeColumn(int a_column)
    {
        return true;
    } // canResizeColumn

    public void notifyDropComplete()
    {
        super.notifyDropComplete();
        PvcsApp.getApp().getMainView().getTreeView().restoreSelection();
    } // notifyDropComplete

    protected GridValuePainter getValuePainter(int a_row, int a_column, Object a_value)
    {
        GridValuePainter painter = null;
        Object source = null;

        if (a_row != -1 && a_column != -1 && a_value instanceof PvcsEntity)
        {
            if (m_isCompositeGrid)
            {
                // Indent is applied only when the grid holds nested child grids.
                m_painter.setIndent(m_childRowIndent);
            }
            else
            {
                m_painter.setIndent(0);
            }
            m_painter.setSelected(m_showAdvancedSelection && isSelected(a_row));
            m_painter.setFocus(m_gridHasFocus);
            if (m_painter instanceof PvcsGridRowPainter && m_drawRange != null)
            {
                ((PvcsGridRowPainter)m_painter).setRowCount(m_drawRange.r1 - m_drawRange.r0 + 1);
            }
            painter = m_painter;
            painter.setValue(getGrid(), a_row, a_column, a_value);
        }
        else
        {
            painter = super.getValuePainter(a_row, a_column, a_value);
        }
        return painter;
    }

    public void updateScrollBars()
    {
        super.updateScrollBars();

        // Don't track notify for vertical scroll bar
        if (m_verticalScrollBar != null)
        {
            m_verticalScrollBar.setTrackNotify(false);
        }
    } // updateScrollBars

    protected void vScrollBy(int a_delta)
    {
        // Scrolls of 60 or more show an hourglass, because filling in rows can be slow. The
        // finally block always restores the arrow.
        if (a_delta < 60)
        {
            super.vScrollBy(a_delta);
        }
        else
        {
            try
            {
                PvcsUtility.setMouseCursorToHourglass();
                super.vScrollBy(a_delta);
            }
            finally
            {
                PvcsUtility.setMouseCursorToArrow();
            }
        }
    } // vScrollBy

    public void keyPressed(KeyEvent a_event)
    {
        super.keyPressed(a_event);

        int keyCode = a_event.getKeyCode();
        if (keyCode == KeyEvent.VK_DELETE)
        {
            PvcsMenuItem deleteItem = PvcsApp.getApp().getMenuBar().getDeleteMenuItem();
            if (deleteItem != null)
            {
                // Wait until popup indicates it's not constructing and
                // thus ready for external menu events

                while (!PvcsPopupMenu.c_readyToShow)
                {
                    try
                    {
                        Thread.currentThread().sleep(10); // let other stuff run
                    }
                    catch (InterruptedException e) {}
                }

                if (deleteItem.isEnabled())
                {
                    ((PvcsMenuItemLeaf)deleteItem).perform(a_event.getModifiers());
                }
            }
        }
        else if (keyCode == KeyEvent.VK_F1)
        {
            GuiDlgCmdSet cmdSet = GuiDlgCmdSet.getCmdSet();
            cmdSet.helpTopicsDlg(new PvcsCmdOptions());
        }
    } // keyPressed

    protected String getObjectName(Object a_object)
    {
        String objectName = null;

        if (a_object instanceof PvcsEntity)
        {
            objectName = ((PvcsEntity)a_object).getName();
        }
        else
        {
            // A null object throws NullPointerException here.
            objectName = a_object.toString();
        } // else

        return objectName;
    } // getObjectName

} // PvcsFolderView
