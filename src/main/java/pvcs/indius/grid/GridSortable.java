package pvcs.indius.grid;

/**
 * This adds sorting functionality to the grid.
 */
public interface GridSortable extends Grid
{
    public int getSortColumn();
    public void setSortColumn(int sortColumn);
    /**
     * Overload with a flag named fractional; its meaning is defined by implementations.
     */
    public void setSortColumn(int sortColumn, boolean fractional);
    public boolean isSortAscending();
    public void setSortAscending(boolean sortAscending);
}
