package pvcs.indius.grid;

import java.awt.Rectangle;

import pvcs.util.DebugCounters;
import pvcs.util.IntVector;

/**
 * class associated with a GridView. Keeps track of sizes of columns,
 * rows, for efficient hit-testing, etc.
 */
public class GridDimensions {
  /**
   * Width and height used for every column or row not listed in the adjusted vectors; also the
   * divisor for the hit-test guesses.
   */
  int m_cellWidth ;
  int m_cellHeight ;  // typically x, y small-medium positive integers
  GridView m_view ;

  // x and y coords of border lines
  // [0] contains x/y of left border of elem 0, [1] contains x/y of right
  // border of elem 0/left border of elem 1 etc
  int[] m_x ;
  int[] m_y ;

  // row heights, column widths, if client adjusted any
  IntVector m_adjustedRows ;
  IntVector m_adjustedRowHeights ; // all typically small positive integer
  IntVector m_adjustedColumns ;
  IntVector m_adjustedColumnWidths ;
  int m_elasticColumn ; // -1 means none

  /** construction */
  public GridDimensions(GridView view) {
    m_view = view ;
    m_cellWidth = 100 ;
    m_cellHeight = 20 ;

    m_x = null ;
    m_y = null ;

    m_adjustedRows = new IntVector(10) ;
    m_adjustedRowHeights = new IntVector(10) ;
    m_adjustedColumns = new IntVector(10) ;
    m_adjustedColumnWidths = new IntVector(10) ;

    m_elasticColumn = -1 ;
  }

  /** set nominal height of all rows */
  public void setNominalHeight(int h) {
    m_cellHeight = h ;
  }
  /** access nominal row height */
  public int getNominalHeight() { return m_cellHeight ; }
  public int getNominalHeight(int row) { return m_cellHeight ; }

  /** set nominal width of all columns */
  public void setNominalWidth(int w) {
    m_cellWidth = w ;
  }
  /** access nominal column width */
  public int getNominalWidth() {
    return m_cellWidth ;
  }
  /** access nominal column width */
  public int getNominalWidth(int col) {
    return m_cellWidth ;
  }

  /** make one column fill available space */
  public void setElasticColumn(int colnum) {
    m_elasticColumn = colnum ;
  }
  /** get (or -1) */
  public int getElasticColumn() { return m_elasticColumn ; }

  /**
   * For the elastic column this is the stretched span from the cached borders, which can exceed
   * its logical width.
   */
  public int getWidth(int col) {
    // if elastic, it's however big the column really is
    if ( col == m_elasticColumn ) {
      return getX(col+1) - getX(col) ;
    }
    else {
      return getLogicalWidth(col) ;
    }
  }

  /** the ideal width (even if elastic) */
  public int getLogicalWidth(int col) {
    // Linear search over adjusted columns only, so the cost grows with the number of resized
    // columns, not the column count.
    int a = m_adjustedColumns.indexOf(col) ;
    return (a != -1) ? m_adjustedColumnWidths.elementAt(a) :
            getNominalWidth(col) ;
  }
  public int getHeight(int row) {
    int a = m_adjustedRows.indexOf(row) ;
    return (a != -1) ? m_adjustedRowHeights.elementAt(a) :
            getNominalHeight(row) ;
  }


  /** set width of specified column to given number of pixels */
  public void setWidth(int col, int w) {
    int a = m_adjustedColumns.indexOf(col) ;
    if (a != -1) { m_adjustedColumnWidths.setElementAt(w, a) ; }
    else {
      m_adjustedColumns.addElement(col) ;
      m_adjustedColumnWidths.addElement(w) ;
    }
  }
  /** set height of a row in pixels */
  public void setHeight(int row, int h) {
    int a = m_adjustedRows.indexOf(row) ;
    if (a != -1) { m_adjustedRowHeights.setElementAt(h, a) ; }
    else {
      m_adjustedRows.addElement(row) ;
      m_adjustedRowHeights.addElement(h) ;
    }
  }

  /**
   * increase size of a column by specified delta pixels.
   * Minimum 10 pixels wide column.
   */
  public void increaseWidth(int col, int delta) {
    // if it's elastic, then we have to adjust the next col instead
    // if there is one
    if ( col == m_elasticColumn ) {
      int numcols = m_view.getGrid().getColumns() ;
      if (m_elasticColumn < numcols - 1) {
        increaseWidth(m_elasticColumn + 1, -delta) ;
      }
    }
    else {
      // The 10-pixel floor also applies when the new width comes from a shrink passed on from the
      // elastic column.
      setWidth(col, Math.max(10, getWidth(col) + delta)) ;
    }
  }
  /**
   * increase size of a row by specified delta pixels.
   * Minimum 10 pixels high row.
   */
  public void increaseHeight(int row, int delta) {
    setHeight(row, Math.max(10, getHeight(row) + delta)) ;
  }

  /**
   * update extents when one row is added at end.
   * if you do anything that affects many/unknown grid rows, you must
   * first invalidate the cache (setting m_x and m_y to null).
   */
  public void addSingleRowToEnd() {
    Grid g = m_view.getGrid() ;
    // With no cache there is nothing to extend; the next validateCache() builds it in full.
    if ( m_y == null ) { return ; }
    if ( g == null ) { return ; }
    int ilast = g.getRows() ;

    int a[] = new int[ilast+1] ;
    System.arraycopy(m_y, 0, a, 0, ilast) ;
    m_y = null ;
    a[ilast] = a[ilast-1] + getHeight(ilast-1) ;
    m_y = a ;
  }
  /**
   * if the number of columns is changed, or heights or widths are
   * changed, this needs to be called.
   */
  public void invalidateCache() {
    // m_x, m_y get recalculated on demand, see validateCache()
    m_x = null ;
    m_y = null ;
  }

  /** 
   * calc m_x, and m_y if is null, from m_*rows and m_view.m_grid.
   * Called on-demand as opposed to when modified.
   */
  public void validateCache() {
    if ( (m_x != null) && (m_y != null) )
      { return ; } // valid already, so stop

    // Leaves m_x and m_y null, so getX/getY hit their null catch and return 0.
    Grid grid = m_view.getGrid() ;
    if ( grid == null )
      { return ; } // we *will* get called again during paint, etc

    int numRows = grid.getRows() ;
    int numCols = grid.getColumns() ;

    // [0] contains x/y of left border of elem 0, [1] contains x/y of right
    // border of elem 0/left border of elem 1 etc

    m_x = new int[numCols+1] ;
    m_x[0] = 0 ;
    int f = 0 ;
    for ( int col = 0 ; col < numCols ; col ++ ) {
      m_x[col+1] = m_x[col] + getLogicalWidth(col) ;
    }

    m_y = new int[numRows+1] ;
    m_y[0] = 0 ;
    for ( int row = 0 ; row < numRows ; row ++ ) {
      m_y[row+1] = m_y[row] + getHeight(row) ;
    }

    // adjust width for elastic column
    if (m_elasticColumn != -1) {
      Rectangle r = m_view.getInteriorBounds() ;
      // Without interior bounds the unstretched borders stay cached as valid.
      if (r == null) return ;
      int w = r.width ;

      // stretch the elastic column so the total fills the interior width;
      // previous columns are unaffected.
      int total = m_x[numCols] ;
      if ( total < w ) {
        int diff = w - total ;
        for ( int col = m_elasticColumn + 1 ; col <= numCols ; col ++ ) {
          m_x[col] += diff ;
        }
      }
    }
  }

  /**
   * Out-of-range columns and a missing grid both yield 0 rather than throwing; out-of-range hits
   * are also counted.
   */
  public int getX(int col) {
    try {
      validateCache() ;
      return m_x[col] ;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      DebugCounters.incrDebugCounter("IndiusOutOfBound");
      return 0 ;
    }
    catch (NullPointerException e) { return 0 ; }
  }
  public int getY(int row) {
    try {
      validateCache() ;
      return m_y[row] ;
    }
    catch (ArrayIndexOutOfBoundsException e) {
      DebugCounters.incrDebugCounter("IndiusOutOfBound");
      return 0;
    }
    catch (NullPointerException e) { return 0 ; }
  }

  /** column width total = x span, or the view width if there is no grid.
   */
  public int getGridWidth() {
    if ( m_view.getGrid() == null )
      { return m_view.getSize().width ;
    }
    // The right border of the last column is the total width, including any elastic stretch.
    return getX(m_view.getGrid().getColumns()) ;
  }

  public int getGridHeight() {
    if ( m_view.getGrid() == null )
      { return m_view.getSize().height ; }
    return getY(m_view.getGrid().getRows()) ;
  }

  /** 
   * locate row associated with a mouse position.
   * @return the row, or -1 if not in any row
   */
  public int locateRow(int y, boolean clampPartialLine) {
    try {
      int rows = m_view.getGrid().getRows() ;
      // With no rows, rows-1 would make the guess index -1.
      if ( rows == 0 )
        { return -1 ; } // no good because of guess below
      if (y < 0 )
      {
        return ( clampPartialLine ? 0 : -1 ) ;
      }
      if (y > getGridHeight() ) {
        return ( clampPartialLine ? rows - 1 : -1 ) ;
      }

      // guess assuming all rows have nominal height
      int guess = Math.min(y / m_cellHeight, rows-1) ;
      // A y exactly on a border matches the upper row here, because both ends of the range are
      // inclusive.
      if ((m_y[guess] <= y) && (y <= m_y[guess+1]) )
        { return guess ; }
      // otherwise search from the guess in the right direction
      else if ( m_y[guess] > y ) {
        // row is a smaller item
        for ( ; guess >= 0 ; guess -- )
          { if (m_y[guess] <= y)
            { return guess ; }
        }
      }
      else {
        // row is a bigger item
        for ( ; guess < rows ; guess ++ )
          { if (m_y[guess+1] >= y)
            { return guess ; }
        }
      }

      // Not caught below, so it reaches the caller; it is thrown only if the borders are not
      // ascending.
      throw new IllegalArgumentException() ; // extents out of whack
    }
    catch (ArrayIndexOutOfBoundsException e) {
      DebugCounters.incrDebugCounter("IndiusOutOfBound");
      return -1 ;
    }
    catch (NullPointerException e) { return -1 ; }
  }

  /** 
   * return column associated with mouse position.
   * @return the column, or -1 if x < 0 or x > column width when
   *   clamp partial col is false
   */
  public int locateColumn(int x, boolean clampPartialCol) {
    try {
      int cols = m_view.getGrid().getColumns() ;
      if ( cols == 0 ) { return -1 ; }
      if ( x < 0 ) { return (clampPartialCol ? 0 : -1) ; }
      // Past the right edge of the last column, including any elastic stretch.
      if ( x > getGridWidth() ) { return (clampPartialCol ? cols-1 : -1) ; }

      // assume column width identical
      int guess = Math.min(Math.max(0, x / m_cellWidth), cols-1) ;
      if ((m_x[guess] <= x) && (x <= m_x[guess+1]) )
        { return guess ; }

      // otherwise search from the guess in the right direction
      else if ( m_x[guess] > x ) {
        for ( ; guess >= 0 ; guess -- )
          { if (m_x[guess] <= x) { return guess ; } }
      }
      else {
        for ( ; guess < cols ; guess ++ )
          { if (m_x[guess+1] >= x) { return guess ; } }
      }

      throw new IllegalArgumentException() ; // extents out of whack
    }
    catch (ArrayIndexOutOfBoundsException e) {
      DebugCounters.incrDebugCounter("IndiusOutOfBound");
      return -1 ;
    }
    catch (NullPointerException e) { return -1 ; }
  }

}
