/*
 * Draws one FileGrid cell as an image and a name taken from the grid.
 */
package pvcs.applet.ui;

import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridValueImageStringPainter;

public class FileNamePainter extends GridValueImageStringPainter
{
    public void setValue(Grid grid, int row, int column, Object value)
    {
        // A null value or a grid of another type clears both parts, so nothing from an earlier
        // cell is left over.
        if (value != null && grid instanceof FileGrid)
        {
            FileGrid fileGrid = (FileGrid)grid;
            setImage(fileGrid.getFileImage(row, column, value));
            setString(fileGrid.getFileName(row, column, value));
        }
        else
        {
            setImage(null);
            setString(null);
        }
    }
}
