package pvcs.indius.grid;

import java.util.Enumeration;
import java.util.Vector;

/** 
 * set of event listeners for a grid, for incremental notification.
 */
public class GridNotifier {
  Grid m_source ;
  Vector m_listeners ;

  /** construction */
  public GridNotifier(Grid source) {
    m_source = source ;
    m_listeners = new Vector() ;
  }

  /** add  */
  public void addListener(GridListener l) { m_listeners.addElement(l) ; }

  /** remove */
  public void removeListener(GridListener l) {
    // Removes only the first occurrence.
    m_listeners.removeElement(l) ;
  }

  public void notifyTransaction(boolean trans) {
    for ( Enumeration e = m_listeners.elements() ; e.hasMoreElements() ; ) {
      ((GridListener) e.nextElement()).transaction(trans) ;
    }
  }

  public void notifyValueChanged(int row, int col) {
    for ( Enumeration e = m_listeners.elements() ; e.hasMoreElements() ; ) {
      ((GridListener) e.nextElement()).valueChanged(row, col) ;
    }
  }

  public void notifyRowChanged(int row) {
    for ( Enumeration e = m_listeners.elements() ; e.hasMoreElements() ; ) {
      ((GridListener) e.nextElement()).rowChanged(row) ;
    }
  }

  public void notifyColumnChanged(int col) {
    for ( Enumeration e = m_listeners.elements() ; e.hasMoreElements() ; ) {
      ((GridListener) e.nextElement()).columnChanged(col) ;
    }
  }

  /**
   * @param where - first row to be shifted down, 2nd = new row count
   * after act.
   */
  public void notifyRowCountChanged(int where, int newrows) {
    for ( Enumeration e = m_listeners.elements() ; e.hasMoreElements() ; ) {
      ((GridListener) e.nextElement()).rowCountChanged(where, newrows) ;
    }
  }
  /** next most common */
  public void notifyRowAdded() {
    // Listeners read the arguments as (delta, row): one row added, at the last row.
    notifyRowCountChanged(1, m_source.getRows() - 1) ;
  }

  /** first = where (new column), 2nd = new column count after act. */
  public void notifyColumnCountChanged(int where, int newcols) {
    for ( Enumeration e = m_listeners.elements() ; e.hasMoreElements() ; ) {
      ((GridListener) e.nextElement()).columnCountChanged(where, newcols) ;
    }
  }

  /** totally changed */
  public void notifyTotallyChanged() {
    for ( Enumeration e = m_listeners.elements() ; e.hasMoreElements() ; ) {
      ((GridListener) e.nextElement()).totallyChanged() ;
    }
  }
}
