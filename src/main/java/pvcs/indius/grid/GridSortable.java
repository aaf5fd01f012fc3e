package pvcs.indius.grid;

/**
 * This adds sorting functionality to the grid.
 */
public interface GridSortable extends Grid
{
    public int getSortColumn();
    public void setSortColumn(int sortColumn);
    /**
     * Sets the sort column and whether the sort is ascending.
     */
    public void setSortColumn(int sortColumn, boolean sortAscending);
    public boolean isSortAscending();
    public void setSortAscending(boolean sortAscending);
}
