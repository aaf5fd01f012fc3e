package pvcs.suite.gui;

import pvcs.indius.grid.GridRowPainter;

/**
 * Row painter that the folder view resets and sizes for each redraw.
 */
public interface PvcsGridRowPainter
    extends GridRowPainter
{
    /** Called when the folder view's entities are changed.
     *
     */
    void resetPainter();

    /**
     * Set the row count for the current draw range the grid is drawing.
     */
    void setRowCount(int a_rowCount);

} // PvcsGridRowPainter
