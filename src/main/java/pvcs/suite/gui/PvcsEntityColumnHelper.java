/*
 * Describes the grid columns for PvcsEntity rows: callers loop over getColumnCount indexes and ask
 * for each column's name, value, sort predicate and sort direction, and they get a row painter for
 * each grid view.
 */
package pvcs.suite.gui;

import pvcs.indius.grid.GridRowPainter;
import pvcs.indius.grid.GridView;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityBinaryPredicate;
import pvcs.suite.PvcsTypeId;

public interface PvcsEntityColumnHelper
{
    public static final PvcsTypeId ENTITY_COLUMN_HELPER = new PvcsTypeId(197628);

    public int getColumnCount();

    public String getColumnName(int columnIndex);

    public PvcsEntityBinaryPredicate getColumnSort(int columnIndex);

    public boolean isColumnSortReversed(int columnIndex);

    public Object getColumnValue(PvcsEntity pvcsEntity, int columnIndex);

    public GridRowPainter getRowPainter(GridView gridView);
}
