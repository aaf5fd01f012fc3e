package pvcs.indius.grid;

import pvcs.util.IntVector;

/**      
 * Shows only selected rows and columns. This table filter can be used
 * on top of <code>GridPlain</code> or other table models.
 */
public class GridSubset implements Grid,GridListener
{
    /** Base grid */
    protected Grid m_baseGrid;
    /** List of rows */
    protected IntVector m_rows;
    /** List of columns */
    protected IntVector m_columns;
    /** Used for notifications */
    protected GridNotifier m_notifier;

    /**
     * Constructor
     */
    public GridSubset( Grid baseGrid )
    {
        // Base grid and notifier
        m_baseGrid = baseGrid;
        // The notifier reports events with this subset's indexes rather than the base grid's.
        m_notifier = new GridNotifier(this);
        // We want to listen
        m_baseGrid.addGridListener(this);
    }

    /**
     * Returns base grid
     */
    public Grid getBaseGrid()
    {
        return m_baseGrid;
    }

    /**
     * Sets an empty rows subset.
     */
    public void setRowsSubset()
    {
        // An empty subset shows no rows, unlike null which shows all base rows.
        m_rows = new IntVector();
    }

    /**
     * Sets new rows subset.
     *
     * @param rows Row list
     */
    public void setRowsSubset( IntVector rows )
    {
        // Keeps the given vector itself; later changes to it change the visible rows.
        m_rows = rows;
    }

    /**
     * Returns rows subset.
     */
    public IntVector getRowsSubset()
    {
        return m_rows;
    }

    /**
     * Determines if grid is showing a subset of rows.
     */
    public boolean isRowsSubset()
    {
        return m_rows != null;
    }
    
    /**
     * Sets an empty columns subset.
     */
    public void setColumnsSubset()
    {
        m_columns = new IntVector();
    }

    /**
     * Sets new columns subset.
     *
     * @param columns Column list
     */
    public void setColumnsSubset( IntVector columns )
    {
        m_columns = columns;
    }

    /**
     * Returns columns subset.
     */
    public IntVector getColumnsSubset()
    {
        return m_columns;
    }
    
    /**
     * Determines if grid is showing a subset of columns.
     */
    public boolean isColumnsSubset()
    {
        return m_columns != null;
    }
    
    /**
     * Maps a row of this grid to the base grid row.
     *
     * @param row row
     * @return <code>int</code> base row, -1 if out of range
     */
    public int baseRow( int row )
    {
        // m_rows == null means that user wants all rows
        if (m_rows == null)
            return row;

        // Rows right index
        if (row >= 0 && row < m_rows.size())
            return m_rows.elementAt(row);
        else
            return -1;
    }

    /**
     * Maps a column of this grid to the base grid column.
     *
     * @param column column
     * @return <code>int</code> base column, -1 if out of range
     */
    public int baseColumn( int column )
    {
        // m_columns == null means that user wants all columns
        if (m_columns == null)
            return column;

        // Column right index
        if (column >= 0 && column < m_columns.size())
            return m_columns.elementAt(column);
        else
            return -1;
    }

    /**
     * Will remove rows that have bad index.
     *
     * @return <code>int</code> Removed rows
     */
    int removeInvalidRows()
    {
        // Counts entries removed because their base row no longer exists.
        int removed = 0;
        
        int maxRow = m_baseGrid.getRows() - 1;

        for( int i = m_rows.size() - 1 ; i >= 0 ; i-- )
        {
            // Is this index still valid
            if (baseRow(i) > maxRow)
            {
                // This is not valid anymore
                m_rows.removeElementAt(i);
                removed++;
            }
        }
        return removed;
    }

    /**
     * Will remove columns that have bad index.
     *
     * @return <code>int</code> Removed columns
     */
    int removeInvalidColumns()
    {
        int removed = 0;
        
        int maxColumn = m_baseGrid.getColumns() - 1;

        for( int i = m_columns.size() - 1 ; i >= 0 ; i-- )
        {
            // Is this index still valid
            if (baseColumn(i) > maxColumn)
            {
                // This is not valid anymore
                m_columns.removeElementAt(i);
                removed++;
            }
        }
        return removed;
    }

    public int getRows()
    {
        if (m_rows != null)
            return m_rows.size();
        else
            return m_baseGrid.getRows();
    }

    public int getColumns()
    {
        if (m_columns != null)
            return m_columns.size();
        else
            return m_baseGrid.getColumns();
    }

    /**
     * An out-of-range row or column maps to -1 and is passed to the base grid as is.
     */
    public Object getValue( int row, int column )
    {
        // I will fetch value with some other row index than supplied

        int baseRow = baseRow(row);
        int baseColumn = baseColumn(column);

        return m_baseGrid.getValue(baseRow, baseColumn);
    }

    public void setValue( int row, int column, Object value )
    {
        int listenerRow = row;
        int listenerColumn = column;
        
        // I will set value with some other row index than supplied
        int baseRow = baseRow(row);
        int baseColumn = baseColumn(column);

        // This is changed base grid
        m_baseGrid.setValue(baseRow, baseColumn, value);
        // Notify with the indexes of this grid
        m_notifier.notifyValueChanged(listenerRow, listenerColumn);
    }

    public void addGridListener( GridListener listener )
    {
        m_notifier.addListener(listener);
    }
    
    public void removeGridListener( GridListener listener )
    {
        m_notifier.removeListener(listener);
    }

    public void transaction( boolean start )
    {
        m_notifier.notifyTransaction(start);
    }
    
    public void valueChanged( int row, int column )
    {
        int listenerRow = row;
        int listenerColumn = column;

        if (m_rows != null)
        {
            // A negative row means all rows and passes through unmapped.
            if (row >= 0)
            {
                // Possibly some rows are not shown
                listenerRow = m_rows.indexOf(row);
            
                if (listenerRow < 0)
                    return;
            }
            // -1 all rows
        }

        if (m_columns != null)
        {
            if (column >= 0)
            {
                // Possibly some columns are not shown
                listenerColumn = m_columns.indexOf(column);
            
                if (listenerColumn < 0)
                    return;
            }
            // -1 all columns
        }

        // Notify grid listeners
        m_notifier.notifyValueChanged(listenerRow, listenerColumn);
    }
    
    public void rowChanged( int row )
    {
        int listenerRow = row;

        if (m_rows != null)
        {
            if (row < 0)
                // All rows
                ;
            else
            {
                listenerRow = m_rows.indexOf(row);
            
                if (listenerRow < 0)
                    return;
            }
        }
        
        m_notifier.notifyRowChanged(listenerRow);
    }

    public void columnChanged( int column )
    {
        int listenerColumn = column;

        if (m_columns != null)
        {
            if (column < 0)
                // All columns
                ;
            else
            {
                listenerColumn = m_columns.indexOf(column);
            
                if (listenerColumn < 0)
                    return;
            }
        }
        
        m_notifier.notifyColumnChanged(listenerColumn);
    }
    
    public void rowCountChanged( int delta, int index )
    {
        // This changes only if we don't have fixed rows
        if (m_rows == null)
            m_notifier.notifyRowCountChanged(delta, index);
        else
            // Do removal of invalid
            if (removeInvalidRows() > 0)
            // Too many changes
            m_notifier.notifyTotallyChanged();
    }

    public void columnCountChanged( int delta, int index )
    {
        // This changes only if we don't have fixed columns
        if (m_columns == null)
            m_notifier.notifyColumnCountChanged(delta, index);
        else
            // Do removal of invalid
            if (removeInvalidColumns() > 0)
            // Too many changes
            m_notifier.notifyTotallyChanged();
    }
   
    public void totallyChanged()
    {
        if (m_rows != null)
            // Do removal of invalid
            removeInvalidRows();

        if (m_columns != null)
            // Do removal of invalid
            removeInvalidColumns();
        
        // Always notifies, whether or not anything was removed.
        m_notifier.notifyTotallyChanged();
    }
}
