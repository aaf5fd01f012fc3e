package pvcs.indius.grid;

/**
 * The data model behind a GridView: a table of values with row and column counts. Row -1 holds
 * the column labels and column -1 the row labels. Listeners hear of every change.
 */
public interface Grid
{
  public int getRows();

  public int getColumns();

  public Object getValue(int row, int column);

  public void setValue(int row, int column, Object value);

  public void addGridListener(GridListener listener);

  public void removeGridListener(GridListener listener);
}
