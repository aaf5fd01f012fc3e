package pvcs.indius.grid;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import pvcs.indius.common.Expandable;
import pvcs.indius.common.PvcsTimer;
import pvcs.indius.common.PvcsTimerEvent;
import pvcs.indius.common.PvcsTimerListener;
import pvcs.indius.common.StringPainter;
import pvcs.util.IntVector;

/**
 * Select view allows to select rows. GridSelectView can be used in
 * single or multi select mode.
 */
public class GridSelectView extends GridEditView implements PvcsTimerListener
{
    /** Single select mode */
    protected boolean m_singleSelect;
    /** Currently selected rows */
    protected IntVector m_selectedRows;
    /** Index of row that user clicked at */
    protected int m_pressedRow;
    /** Indicates if Grid has focus */
    protected boolean m_hasFocus;
    /** Indicates if a selection change is in progress */
    protected boolean m_selectChangeInProgress;
    /** Search string */
    protected StringBuffer m_searchString;
    /** Search column */
    protected int m_searchColumn;
    /** The time of the last event */
    protected long m_lastEventTime;
    /** Indicates if any key is pressed */
    protected boolean m_keyDown;

    /** This is the default color schema for the <code>GridSelectView</code> */
    public class GridSelectAppearance extends GridAppearance
    {
        /**
         * Color schema that paints selected rows with the system highlight colors and hides grid
         * lines.
         */
        public GridSelectAppearance()
        {
            super();
            setGridLineColor(null);
        }

        /**
         * Selection wins over the base appearance: any row in m_selectedRows gets the highlight
         * text color regardless of column.
         */
        public Color getColor( int row, int column )
        {
            if (isSelected(row))
                return SystemColor.textHighlightText;
            else
                return super.getColor(row, column);
        }

        public Color getBackgroundColor( int row, int column )
        {
            if (isSelected(row))
                return SystemColor.textHighlight;
            else
                return super.getBackgroundColor(row, column);
       }
    }
    
    /** When this is set, the selection is changed at first, later user is notified */
    protected boolean m_selectPending = false;
    /** When this is set, the notification of a selection change is delayed until the timer fires. */
    protected boolean m_delaySelection = false;
    /** This is used for timer component to notify user when selection changed. */
    protected long m_notifyTime = 0;
    /**
     * Set only while sortColumn runs so that totallyChanged, triggered by the sort, keeps the
     * selection instead of clearing it.
     */
    protected boolean m_sortAction = false;

    /** 
     * Constructor overrides the DefaultAppearance variable and uses 
     * GridSelectAppearance instead. It makes no grid lines visible.
     *
     * @see GridSelectAppearance
     */
    public GridSelectView()
    {
        super();
        setAppearance(new GridSelectAppearance());
        m_singleSelect = true;
        m_selectedRows = new IntVector();
        m_hasFocus = false;
        m_selectChangeInProgress = false;
        m_searchString = new StringBuffer();
        m_searchColumn = 1;
        m_lastEventTime = 0;
        m_keyDown = false;
        enableMouseMotionEvents(true);
    }

    
    /**
     * If set to true, selection change notifications are delayed and
     * fired by a timer.
     *
     * @param state state
     */
    public void setDelaySelection(boolean state)
    {
        // The listener is added on every true call and never removed here, so calling this twice
        // with true may register this view twice with the timer.
        m_delaySelection = state;
        // If we have to add listener ...
        if (m_delaySelection)
            PvcsTimer.ref().addTimerListener(this);
    }
    
    /**
     * Sets the column used for incremental keyboard search.
     */
    public void setSearchColumn( int column )
    {
        m_searchColumn = column;
    }

    /**
     * Set Grid to single select mode.
     */
    public void setSingleSelect()
    {
        m_singleSelect = true;
    }

    /**
     * Is Grid in single select mode.
     */
    public boolean isSingleSelect()
    {
        return m_singleSelect;
    }

    /**
     * Set Grid to multi select mode.
     */
    public void setMultiSelect()
    {
        m_singleSelect = false;
    }

    /**
     * Is Grid in multi select mode.
     */
    public boolean isMultiSelect()
    {
        return !m_singleSelect;
    }

    public boolean isSelected( int row )
    {
        return m_selectedRows.contains(row);
    }

    /**
     * Rows of a CompositeGrid that are parent rows can never join the selection; every select path
     * checks this first.
     */
    protected boolean isSelectable( int row )
    {
        // Parent rows are never selectable
        if (m_isCompositeGrid)
            return !((CompositeGrid)m_grid).isParentRow(row);
        else
            return true;
    }

    public boolean isExpandable( int row )
    {
        if (m_isCompositeGrid)
        {
            Object obj = m_grid.getValue(row, m_expandableColumn);

            // The instanceof test already rejects null, so the null check only repeats it.
            if (obj != null && obj instanceof Expandable)
                return true;
            else
                return false;
        }
        else
            return false;
    }

    public boolean isExpanded( int row )
    {
        if (m_isCompositeGrid)
        {
            Object obj = m_grid.getValue(row, m_expandableColumn);
        
            // Only an expanded state of exactly 1 counts as expanded; any other value reads as
            // collapsed.
            if (obj != null && obj instanceof Expandable)
                return ((Expandable)obj).getExpandedState() == 1;
            else
                return false;
        }
        else
            return false;
    }

    public void expand( int row )
    {
        if (m_isCompositeGrid)
        {
            Object obj = m_grid.getValue(row, m_expandableColumn);

            if (obj != null && obj instanceof Expandable)
            ((Expandable)obj).expand();
        }
    }

    public void collapse( int row )
    {
        if (m_isCompositeGrid)
        {
            Object obj = m_grid.getValue(row, m_expandableColumn);

            if (obj != null && obj instanceof Expandable)
                ((Expandable)obj).collapse();
        }

    }

    /**
     * Get number of selected rows.
     */
    public int getSelectedSize()
    {
        return m_selectedRows.size();
    }

    /**
     * Get currently selected row.<br>
     *
     * In multiselect mode the most recently selected row will be returned.
     */
    public int getSelectedRow()
    {
        // The last element is the most recently added row, which is why shiftSelect re-appends the
        // clicked row at the end.
        int size = m_selectedRows.size();

        if (size == 0)
            return -1;
        else
            return m_selectedRows.elementAt(size - 1);
    }

    /**
     * Get selected rows.
     */
    public IntVector getSelectedRows()
    {
        // Returns the live vector, not a copy; callers that change it change the selection without
        // a redraw or notification.
        return m_selectedRows;
    }

    /**
     * Select all selectable rows.
     */
    public void selectAll()
    {
        // Capacity is the full row count, the most this can hold.
        m_selectedRows = new IntVector(m_grid.getRows());

        for( int i = 0 ; i < m_grid.getRows() ; i++ )
        {
            if (isSelectable(i))
                m_selectedRows.addElement( i );
        }
        redraw();
        // Notify about the change
        onSelectChange(0, m_grid.getRows());
    }

    /**
     * Unselect all currently selected rows.
     */
    public void unselectAll()
    {
        m_selectedRows = new IntVector();

        redraw();
        // Notify about the change
        onSelectChange(0, m_grid.getRows());
    }
  
    /**
     * Invert selected rows.
     */
    public void invertSelection()
    {
        int total = getGrid().getRows();
        IntVector oldSelection = m_selectedRows;
        
        // Capacity guess: rows not selected before; for example, 10 rows with 3 selected reserves
        // 7.
        m_selectedRows = new IntVector(total - oldSelection.size());
        
        for (int rowIndex = 0; rowIndex < total; rowIndex++)
        {
            // Is row selectable and isn't selected?
            if (isSelectable(rowIndex))
            {
                if (!oldSelection.contains(rowIndex))
                    m_selectedRows.addElement(rowIndex);
            }
        }
        
        redraw();
        onSelectChange(0, total);
    }

    /**
     * Select row with specified index. 
     *
     * @param row Row that we select
     */
    public void select( int row )
    {
        // Plain select always notifies; mouse and search paths call select(row, false) and rely on
        // the pending flag or their own notification.
        this.select(row, true);
    }
    
    /**
     * Select row with specified index. 
     *
     * @param row Row that we select
     * @param notify Notify about this operation
     */
    public void select( int row, boolean notify )
    {
        // Silently ignores non-selectable rows, so callers cannot assume the row is selected
        // afterwards.
        if (!isSelectable(row))
            return;

        // Move that row in view
        keepVisible(getBounds(row, -1));
        // Remember whether anything was selected
        boolean hadSelection = m_selectedRows.size() > 0;

        // With one old selection only the old and new rows are repainted; a larger selection
        // forces a full redraw because any row may lose highlight.
        if (m_selectedRows.size() == 1)
        {
            // We had single select, but now we will change it
            int selectedRow = m_selectedRows.elementAt(0);

            m_selectedRows = new IntVector();
            m_selectedRows.addElement(row);
            // Repaint only important rows
            redrawRow(selectedRow);
            redrawRow(row);
        }
        else if (hadSelection)
        {
            // We had multi select, but now we will change it
            m_selectedRows = new IntVector();
            m_selectedRows.addElement(row);
            redraw();
        }
        else 
        {
            // Nothing was selected
            m_selectedRows = new IntVector();
            m_selectedRows.addElement(row);
            redrawRow(row);
        }

        // Delayed mode: the actual onSelectChange is fired later by timerEvent once m_notifyTime
        // has passed and no key is held.
        if (m_delaySelection && notify)
        {
            // We have to set selection change flag here ...
            m_selectPending = true;
            
            // Calculate notification time
            m_notifyTime = System.currentTimeMillis() + PvcsTimer.TIMER_INTERVAL_IN_MILLISECONDS;
            
            // Subclasses learn of the change at once through onSelectionChanging, before the
            // delayed onSelectChange.
            onSelectionChanging();
        }
        else if (!m_keyDown)
            // If no key is down?
            onSelectChange();
        else
            // Set the pending flag and notify observers
        {
            // While a key is held, notification waits for keyReleased (or the timer in delayed
            // mode), so holding an arrow key does not notify on every step.
            m_selectPending = true;
            onSelectionChanging();
        }
    }

    /**
     * Shift-select row with specified index. 
     *
     * @param row Row that we select
     */
    public void shiftSelect( int row )
    {
        if (!isSelectable(row))
            return;

        // In single mode, or with nothing selected, shift-click acts as a plain select without
        // notification.
        if (m_singleSelect || m_selectedRows.size() == 0)
        {
            select(row, false);

            return;
        }

        // Move that row in view
        keepVisible(getBounds(row, -1));
        
        // Buffer all changes
        lockBuffer(true);

        // To do that I have to know order of rows that
        // are selected
        int anchor = m_selectedRows.elementAt(0);
        // The first element acts as the anchor and the last as the end of the previous shift
        // range.
        int lastSelected = m_selectedRows.elementAt(m_selectedRows.size() - 1);
        // Old range spans anchor to last selected; rows in it that fall outside the new
        // anchor..row range get deselected.
        int start = Math.min(lastSelected, anchor);
        int end = Math.max(lastSelected, anchor);

        // Now I have to know if I go backwards or forward
        int low = Math.min(row, anchor);
        // New range is anchor..row inclusive; for example, anchor 5 and row 2 gives low 2, high 5.
        int high = Math.max(row, anchor);
        // Last and start indexes
        int ls = Math.min(low, start);
        // The loop covers the union of old and new ranges, so for old 5..8 and new 2..5 it visits
        // 2..8 and drops 6..8.
        int le = Math.max(high, end);
        // Store potential results
        int maxIndex = Math.min(m_selectedRows.size() + le - ls + 1, m_grid.getRows());

        // Upper bound of elements after the loop, capped at the row count.
        m_selectedRows.ensureCapacity(maxIndex);

        // Go from start to end
        for( int i = ls ; i <= le ; i++ )
        {
            // contains is a linear scan, so a long range over a large selection costs quadratic
            // time.
            if (i >= low && i <= high)
            {
                // Must be selectable
                if (isSelectable(i) && !m_selectedRows.contains(i))
                    m_selectedRows.addElement( i );
            }
            else
            {
                if (m_selectedRows.contains(i))
                    m_selectedRows.removeElement( i );
            }
        }

        // Now I can clear clicked row
        m_selectedRows.removeElement( row );
        // Ok I can add Clicked row now and it will become last added
        m_selectedRows.addElement( row );
        // Row set changes without notifying; only m_selectPending is set, and keyReleased or the
        // timer later fires onSelectChange.
        redraw();
        // Ok, unlock changes
        lockBuffer(false);
        // Set the pending flag
        m_selectPending = true;
    }

    /**
     * CTRL-Select row with specified index. 
     *
     * @param row Row that we select
     */
    public void ctrlSelect( int row )
    {
        if (!isSelectable(row))
            return;

        if (m_singleSelect || m_selectedRows.size() == 0)
        {
            select(row, false);

            return;
        }

        // Move that row in view
        keepVisible(getBounds(row, -1));

        // Toggles membership; removing the last row empties the selection and leaves
        // getSelectedRow returning -1.
        if (m_selectedRows.contains(row))
            m_selectedRows.removeElement( row );
        else
            m_selectedRows.addElement( row );

        // Like shiftSelect, notification is deferred through m_selectPending.
        redrawRow(row);
        // Set the pending flag
        m_selectPending = true;
    }
  
    /**
     * Called when the selection has changed but the notification
     * is still pending.
     */
    protected void onSelectionChanging()
    {
    }

    /**
     * Do anything you want in response of a selection change. 
     */
    public void onSelectChange( int from, int to )
    {
        // The range is ignored here; subclasses that need it override this overload.
        onSelectChange();
    }

    /**
     * Do anything you want in response of a selection change. 
     */
    public void onSelectChange()
    {
    }

    /**
     * This method will be called on a left double click with the
     * modifiers of the mouse event.
     */
    public void onLeftDoubleClick( int modifiers )
    {
    }
    
    /**
     * This method will be called when we press "Backspace" key.
     */
    public void onBackspace()
    {
    }
    
    /**
     * This method will be called when we expand / collapse row. Position
     * of expansion is passed.
     *
     * @param row Row where expansion took place
     */
    protected void onGridExpansion( int row )
    {
    }

    /**
     * Notify user when user action is finished.
     */
    public void timerEvent( PvcsTimerEvent event )
    {
        // The non-short-circuit & still evaluates both flags; the result equals &&.
        if (m_selectPending & !m_keyDown)
        {
            // Check if now we can fire ?
            if (System.currentTimeMillis() > m_notifyTime)
            {
                // The flag is cleared before notifying so a re-entrant select inside
                // onSelectChange can set it again.
                m_selectPending = false;        // Reset the flag
                onSelectChange();
            }
        }
    }

    /**
     * Turns off editing of any cell.
     */
    public boolean editable( int row, int column )
    {
        return false;
    }

    /**
     * This method is repeated here to redirect colors for StringEditor
     * from selection colors to default ones.
     */
    public GridValueEditor getValueEditor( int row, int column )
    {
        // The editor's painter is recolored on every call to normal window colors, because the
        // cell under it is painted with selection colors.
        GridValueEditor editor = super.getValueEditor(row, column);

        // If we have string editor , modify colors for it
        if (editor != null && editor instanceof GridValueStringEditor)
        {
            StringPainter painter = ((GridValueStringEditor)editor).getStringPainter();

            painter.setColor(SystemColor.windowText);
            painter.setBackgroundColor(SystemColor.window);
        }
        
        return editor;
    }
    
    /**
     * This method is repeated here to modify value editor coordinates
     * to fit rectangle on selected item.
     */
    public Rectangle getValueEditorBounds(int row, int column)
    {
        Rectangle result = super.getValueEditorBounds(row, column);
        
        // Grows the editor by one pixel each way to cover the selection rectangle's edge.
        result.width += 1;
        result.height += 1;
        
        return result;
    }
    
    /**
     * Moves the given number of tab steps and goes to the resulting cell.
     *
     * @param steps Number of keyboard tab presses
     */
    public void goToNext( int steps )
    {
        tab(steps);
        goTo(m_row, m_column);
    }

    /**
     * When we add or remove rows, the selection still should be there,
     * but indexes can change.
     *
     * @param delta Delta in row count
     * @param index Index of row from which we operate
     */
    public void rowCountChanged( int delta, int index )
    {
        // A structural change ends any key-held state so pending notifications are not blocked.
        m_keyDown = false;

        // Do this only if we delete something 
        boolean selectionChanged = false;

        // Insertion: selected rows strictly after index shift down by delta; a selected row equal
        // to index keeps its number.
        if (delta > 0)                  
        {
            // It expected that we add new ones 
            for (int i = m_selectedRows.size() - 1; i >= 0; i--)
            {
                // Old selected row        
                int row = m_selectedRows.elementAt(i);

                if (row > index)
                    m_selectedRows.setElementAt(row + delta, i);
            }
        }

        // Removal covers rows index..index+deleted-1; for example, delta -3 at index 4 drops
        // selected 4..6 and turns 9 into 6.
        if (delta < 0)                  
        {
            // This time we are expected to remove rows       
            // First calculate deleted
            int deleted = Math.abs(delta);
            int start = index;
            int end = index + deleted - 1;

            // Now remove them from selection
            for (int i = m_selectedRows.size() - 1; i >= 0; i--)
            {
                // Old selected row        
                int row = m_selectedRows.elementAt(i);

                // Process index
                if (row >= start && row <= end)
                {
                    // This row is not anymore
                    m_selectedRows.removeElementAt(i);
                    selectionChanged = true;
                }
                else if (row > end)
                    // We have to decrease it index
                    m_selectedRows.setElementAt(row - deleted, i);
            }
        }

        // Indexes are fixed before the base class reacts, so repaint during super sees corrected
        // selection.
        super.rowCountChanged(delta, index);

        // Listeners are notified only when a selected row was removed, not when indexes merely
        // shifted.
        if (selectionChanged)
            onSelectChange();
    }
    
    /**
     * Totally changed means that selection is lost
     */
    public void totallyChanged()
    {
        m_keyDown = false;

        // During sortColumn the selection is kept and remapped there, so both the reset and
        // super.totallyChanged are skipped here.
        if (!m_sortAction)
        {
            m_selectedRows = new IntVector();
            // Actual row is always reset
            m_row = -1;
            super.totallyChanged();
            onSelectChange();
        }
    }

    /**
     * A problem with sorted grid is: after sorting grid all selected
     * rows has other index. To correct that must do some mapping :
     * <ul>
     * <li> Get selected rows
     * <li> Map selected rows to row objects
     * <li> Do sort
     * <li> Do mapping of row objects back to rows
     * </ul>
     *
     * Be careful, this method will invoke <code>totallyChanged</code> method
     * and lose operation tracking capability.
     *
     * @param columnIndex <code>int</code>
     */
    protected void sortColumn(int columnIndex)
    {
        // Only a GridRowMapper can translate rows to objects and back, so other grids lose nothing
        // but their selection's meaning after sorting.
        if (m_grid instanceof GridRowMapper)
        {
            int rows = m_grid.getRows();
            int selSize = m_selectedRows.size();
            GridRowMapper g = (GridRowMapper)m_grid;
            Object[] mapperSelected = null;

            // If we have something selected
            if (selSize > 0)
            {
                // If it is not full selection, do a map
                if (rows != selSize)
                    mapperSelected = g.mapRowsToObjects(m_selectedRows);
            }

            // Guards totallyChanged from clearing the selection while super sorts.
            m_sortAction = true;
            super.sortColumn(columnIndex);
            // Reset before mapping so later totallyChanged calls clear the selection again.
            m_sortAction = false;
            // Was something selected ?
            if (mapperSelected != null)
                // Additional selection mapping as we sort
                m_selectedRows = g.mapObjectsToRows(mapperSelected);

            // Calls the base version directly to refresh the view without the selection reset in
            // this class's override.
            super.totallyChanged();
        }
        else
            super.sortColumn(columnIndex);
    }

    /**
     * Just to reset the selection once more
     */
    public void setGrid( Grid grid )
    {
        // Cleared before super.setGrid so any repaint or event during the switch never sees old
        // row indexes.
        m_selectedRows = new IntVector();
        super.setGrid(grid);
    }

    /**
     * Changes selection, toggles expansion and handles double clicks.
     */
    public void mousePressed( MouseEvent e )
    {
        super.mousePressed(e);
        
        // A click without modifiers ends the key-held state, so its select is not stalled waiting
        // for keyReleased.
        if (!e.isShiftDown() && !e.isControlDown())
            m_keyDown = false;

        // Click landed outside any row.
        if (m_row == -1)
            return;

        boolean isSelected = m_selectedRows.contains(m_row);

        // Can't change selection
        if ( (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0 && isSelected)
            return;

        // Test all combinations
        if (e.isShiftDown())
            shiftSelect(m_row);
        else if (e.isControlDown());
        else 
        {
            // Press selects only unselected rows; a press on a selected row leaves a multi
            // selection in place for dragging or a later click.
            if (!isSelected)
            {
                // We must figure wether we clicked on expandable
                if (m_isCompositeGrid)
                {
                    // Try to see if you clicked node?
                    Object obj = m_grid.getValue(m_row, m_expandableColumn);

                    if (obj != null && obj instanceof Expandable)
                    {
                        // Expansion mark with handle
                        Rectangle r = getHotSpotBounds(m_row, m_expandableColumn);
                        // Only a click inside the expansion handle toggles; elsewhere on an
                        // expandable row nothing is selected by this press.
                        if (r.contains(e.getX(), e.getY()))
                        {
                            // Ok, we actually clicked on expandable
                            Expandable expandable = (Expandable)obj;
                            // Push-down is blocked while toggling so the expansion does not
                            // trigger push-down handling.
                            m_allowPushDown = false;
                            expandable.toggle();
                            m_allowPushDown = true;
                            redraw();
                            onGridExpansion(m_row);
                        }
                    }
                    else
                        select(m_row, false);
                }
                else
                    select(m_row, false);

                // Remember for mouse clicked invocation
                m_pressedRow = m_row;
            }
            else
                // Clear this selection
                m_pressedRow = -1;
        }

        // Handle the double clicks at the mouse for different style of event
        if (e.getClickCount() == 2 && (((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) || (e.getModifiers() <= 1)) && 
                        !e.isControlDown())
        {
            // A double click outside the hot spot toggles the expansion,
            // then the client is notified about the double click
            if (m_isCompositeGrid)
            {
                // Try to see if you clicked node?
                Object obj = m_grid.getValue(m_row, m_expandableColumn);

                // A double click inside the handle was already toggled by the press, so only
                // clicks outside it toggle here.
                if (obj != null && obj instanceof Expandable && !getHotSpotBounds(m_row, m_expandableColumn).contains(e.getX(), e.getY()))
                {
                    Expandable expandable = (Expandable)obj;
                    m_allowPushDown = false;
                    expandable.toggle();
                    m_allowPushDown = true;
                    redraw();
                    onGridExpansion(m_row);
                }
            }
            
            // Fires for every qualifying double click, with or without an expansion toggle.
            onLeftDoubleClick(e.getModifiers());
        }
    }

    /**
     * Simulate multi or 1 select in the same time
     */
    public void _mouseClicked( MouseEvent e )
    {
        super._mouseClicked(e);

        if (m_row == -1)
            return;

        // If here has been a shift+click, we shouldn't reselect it
        // Test all combinations
        if ( (e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
            return;

        // Shift handling was done in mousePressed.
        if (e.isShiftDown());
        else if (e.isControlDown())
            ctrlSelect(m_row);
        else 
        {
            // Selects on click only when the press did not, that is when it hit an already
            // selected row.
            if (m_pressedRow == -1)
            {
                select(m_row, false);
                m_pressedRow = m_row;
            }
        }
    }

    /**
     * Selection is not changed while dragging.
     */
    public void mouseDragged(MouseEvent e)
    {
        // If no shift down, than done
        if (!e.isShiftDown() && !e.isControlDown() && !m_singleSelect)
            return;

        // But if we resize, it's ok to ...
        if (m_gridResizer != null && m_gridResizer.isResizing())
            return;
    }
    
    /**      
     * Handles keyboard navigation, selection and incremental search.
     */
    public void keyPressed( KeyEvent e )
    {
        super.keyPressed(e);

        int row = m_row;
        int rows = m_grid.getRows();
        // Code of the pressed key
        int code = e.getKeyCode();

        // Tab is left to the base class and does not set m_keyDown.
        if (code == KeyEvent.VK_TAB)
            return;

        // Set before any selection so select defers notification until keyReleased.
        m_keyDown = true;

        // Can't scroll empty Grid
        if (rows == 0)
            return;

        switch( code )
        {
            case KeyEvent.VK_BACK_SPACE:
                onBackspace();
                break;

            case KeyEvent.VK_RIGHT:
                // We can scroll right
                if (m_horizontalScrollBar != null)
                    m_horizontalScrollBar.keyboardPressButton(+1);
                break;

            case KeyEvent.VK_LEFT:
                // We can scroll left
                if (m_horizontalScrollBar != null)
                m_horizontalScrollBar.keyboardPressButton(-1);
                break;

            case KeyEvent.VK_HOME:        // Moves to the first row
                // nextRow(-1) yields the first selectable row, or the row count if none is
                // selectable.
                m_row = nextRow(-1);

                if (e.isShiftDown())
                    shiftSelect(m_row);
                else
                    select(m_row);
                break;

            case KeyEvent.VK_END:        // Moves to the last row
                // previousRow(rows) yields the last selectable row, or -1 if none is selectable.
                m_row = previousRow(rows);

                if (e.isShiftDown())
                    shiftSelect(m_row);
                else
                    select(m_row);
                break;

            case KeyEvent.VK_UP:
                int newRow = previousRow(row);

                // -1 means no selectable row above; the cursor stays put.
                if (newRow >= 0)
                {
                    m_row = newRow;

                    if (e.isShiftDown())
                        shiftSelect(m_row);
                    else if (e.isControlDown())
                        ctrlSelect(m_row);
                    else
                        select(m_row);
                }
                break;

            case KeyEvent.VK_DOWN:
                newRow = nextRow(row);

                // A result equal to the row count means no selectable row below.
                if (newRow < rows)
                {
                    m_row = newRow;

                    if (e.isShiftDown())
                        shiftSelect(m_row);
                    else if (e.isControlDown())
                        ctrlSelect(m_row);
                    else
                        select(m_row);
                }
                break;

            case KeyEvent.VK_PAGE_UP:        // Moves up one page
                if (row > 0)
                {
                    int height = getSize().height;

                    if (m_horizontalScrollBar != null)
                        height -= 16;

                    if (getColumnLabelsHeight() > 0)
                        height -= getColumnLabelsHeight();

                    // Page size in rows taken from the current row's height; for example, 200
                    // pixels of 20-pixel rows gives 10.
                    int visibleRows = height / getHeight(row);

                    // Moves back visibleRows then onward to the next selectable row; near the top
                    // it goes to the first.
                    if (row > visibleRows)
                        newRow = nextRow(row - visibleRows - 1);
                    else
                        newRow = nextRow(-1);
                    m_row = newRow;

                    if (e.isShiftDown())
                        shiftSelect(m_row);
                    else
                        select(m_row);
                }
                break;

            case KeyEvent.VK_PAGE_DOWN:        // Moves down one page
                if (row < rows - 1)
                {
                    int height = getSize().height;

                    if (m_horizontalScrollBar != null)
                        height -= 16;

                    if (getColumnLabelsHeight() > 0)
                        height -= getColumnLabelsHeight();

                    int visibleRows = height / getHeight(row);

                    // Moves forward visibleRows then back to the previous selectable row; near the
                    // bottom it goes to the last.
                    if (rows - row > visibleRows)
                        newRow = previousRow(row + visibleRows + 1);
                    else
                        newRow = previousRow(rows);
                    m_row = newRow;

                    if (e.isShiftDown())
                        shiftSelect(m_row);
                    else
                        select(m_row);
                }
                break;

            default:
                // First is there a reason to do anything here
                if (e.isControlDown() || (e.getKeyChar() == KeyEvent.CHAR_UNDEFINED))
                    break;
                else
                {
                    // Remember the time
                    long mills = System.currentTimeMillis();
                    // True when this key continues a search typed within the last second.
                    boolean wasStarted = false;

                    // First always append at the end of the queue
                    char[] chArray = new char[1];

                    chArray[0] = e.getKeyChar();

                    String s = new String(chArray);

                    // Letters are searched in lower case
                    if (code >= KeyEvent.VK_A && code <= KeyEvent.VK_Z)
                        s = s.toLowerCase();

                    // A pause of more than 1000 ms starts a new search string.
                    if (mills - m_lastEventTime > 1000)
                        m_searchString.setLength(0);
                    else
                        wasStarted = true;

                    // Append this string for search
                    m_searchString.append(s);
                    // Remember last one
                    m_lastEventTime = mills;
                    // Try to find string now
                    if (!findRow(m_searchString.toString(), false, wasStarted))
                        findRow(m_searchString.toString(), true, wasStarted);
                }
        }
        // Remember as last
        m_altPressed = (code == KeyEvent.VK_ALT);
    }

    /** 
     * Turn off any event processing except shift key when shift is pressed or
     * control key when control is pressed. 
     */
    public void keyReleased(KeyEvent e)
    {
        // Process only shift + or + ctrl sequences
        if ((e.isShiftDown() && (e.getKeyCode() != KeyEvent.VK_SHIFT)) || 
                        (e.isControlDown() && (e.getKeyCode() != KeyEvent.VK_CONTROL)))
            return;

        // Finally clear the key pressing
        m_keyDown = false;

        // Fire if no timer is enabled
        if (!m_delaySelection)
            if (m_selectPending)
            {
                m_selectPending = false;            // Reset the flag
                onSelectChange();
            }
    }

    /**
     * Gets the index of the next row which can be selected
     */
    protected int nextRow( int row )
    {
        int rows = m_grid.getRows();

        // Returns the row count when no selectable row follows; callers must check for it.
        for( row++ ; row < rows ; row++ )
        {
            if (isSelectable(row))
                break;
        }

        return row;
    }
  
    /**
     * Gets the index of the previous row which can be selected
     */
    protected int previousRow( int row )
    {
        // Returns -1 when no selectable row precedes.
        for( row = row - 1 ; row > -1 ; row-- )
        {
            if (isSelectable(row))
                break;
        }

        return row;
    }

    /**
     * Selects the first row whose search column value starts with the
     * given string.
     */
    protected boolean findRow( String searchFor, boolean wrapSearch, boolean continueSearch )
    {
        int searchStart = 0;
        int searchStop = 0;
        boolean found = false;

        // Check if we continue with the search
        if (continueSearch && getObjectName(m_grid.getValue(m_row, m_searchColumn)).toLowerCase().startsWith(searchFor))
            return true;

        if (wrapSearch)
        {
            // Search from top to current
            searchStart = 0;
            // Wrap pass stops before the current row, which the forward pass already considered.
            searchStop = m_row;
        }
        else
        {
            // From next to last one
            if (m_row < (m_grid.getRows() - 1))
                searchStart = m_row + 1;
            else
                searchStart = 0;
            
            // All until last one
            searchStop = m_grid.getRows();
        }

        for( int r = searchStart ; r < searchStop ; r++ )
        {
            Object current = m_grid.getValue(r, m_searchColumn);

            if (getObjectName(current).toLowerCase().startsWith(searchFor))
            {
                m_row = r;
                // Selects without notifying; keyReleased fires the pending notification later
                // because select sets the pending flag while the key is down.
                select(r, false);
                found = true;

                break;
            }
        }
        
        return found;
    }

    /**
     * Get some name representation of object, should be enhanced by user
     * in order to take some column values from grid and represent them
     * as searchable object name. 
     *
     * @param object grid value
     * @return <code>String</code> 
     */
    protected String getObjectName( Object object )
    {
        // Called on grid values with no null check, so search needs a non-null value in the search
        // column of every scanned row.
        return object.toString();
    }
}
