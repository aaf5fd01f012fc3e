package pvcs.gui;

import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridValueImageStringPainter;

/**
 * A grid cell painter to show a file name and icon.
 */
public class FileNamePainter extends GridValueImageStringPainter {
    /**
     * Sets the painter to paint the value of a cell.
     *
     * @param grid the grid to be painted
     * @param row the row of the cell to be painted
     * @param column the column of the cell to be painted
     * @param value the value of the cell to be painted.
     */
    public void setValue(Grid grid, int row, int column, Object value) {
        // Non-file grids and empty cells paint nothing.
        if (value == null || !(grid instanceof FileGrid)) {
            setImage(null);
            setString(null);
        } else {
            FileGrid fileGrid = (FileGrid)grid;

            setImage(fileGrid.getFileImage(row, column, value));
            setString(fileGrid.getFileName(row, column, value));
        }
    }
}
