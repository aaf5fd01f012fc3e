package pvcs.indius.grid;

import java.util.EventListener;

/**
 * listeners for changes to this grid
 */
public interface GridListener extends EventListener {
  /**
   * start or end of batch modifications.
   */
  public void transaction(boolean batched) ;
  /** object in row, col changed */
  public void valueChanged(int row, int col) ;
  /** after :      m_notifier.notifyRowChanged(row) ; */
  public void rowChanged(int row) ;
  /** after :      m_notifier.notifyColumnChanged(col) ; */
  public void columnChanged(int col) ;
  /**
   * @param where - first row to be shifted down, 2nd = new row count
   * after act.
   */
  public void rowCountChanged(int where, int newrows) ;
  /** first = where (new column), 2nd = new column count after act. */
  public void columnCountChanged(int where, int newcols) ;
  /** the whole grid changed */
  public void totallyChanged() ;
}
