package pvcs.indius.grid;

/**
 * interface that denotes that one or more rows/cols are resizable in
 * width/height by mouse drag. This doesn't resize a single cell but the
 * more inclusive row/column.
 */
public interface GridResizeable {
  /** say true if you can adjust height of row */
  public boolean canResizeRow (int row) ;

  /** say true if you can adjust width of column */
  public boolean canResizeColumn (int col) ;
}
