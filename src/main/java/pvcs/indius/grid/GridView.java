package pvcs.indius.grid;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ComponentEx;
import pvcs.indius.common.Expandable;
import pvcs.indius.common.ImageString;
import pvcs.indius.common.ScrollView;
import pvcs.util.TreeLock;

/**
 * The class GridView provides a scrolled pane which functions as a visual
 * representation of a grid.
 */

public class GridView extends ScrollView implements GridListener {
  protected Grid m_grid;
  protected GridDimensions m_dimensions;
  protected GridAppearance m_appearance;

  protected GridValueStringPainter m_stringPainter;
  protected GridValueBooleanPainter m_booleanPainter;
  protected GridValueImagePainter m_imagePainter;
  protected GridValueComponentPainter m_componentPainter;
  protected GridRowLabelPainter m_rowLabelPainter;
  protected GridColumnLabelPainter m_columnLabelPainter;
  protected GridValueImageStringPainter m_imageStringPainter;
  protected GridValueExpandablePainter m_expandablePainter;

  protected DrawRange m_drawRange;
  public class DrawRange {
    public int r0;
    public int r1;
    public int c0;
    public int c1;

    public DrawRange(Rectangle drawRect) {
      // With no grid, r1 and c1 are -1 below r0 and c0, so every draw loop runs zero times.
      if(m_grid == null) {
	r0 = 0;
	r1 = -1;
	c0 = 0;
	c1 = -1;
	return;
      }
      if(null != drawRect) {
	// Only the rows and columns inside the draw rectangle.
	if(m_redrawRow != -1) {
	  // While redrawRow is running, only that row is painted, whatever rows the clip rectangle
	  // touches.
	  r0 = m_redrawRow;
	  r1 = m_redrawRow;
	} else {
	  // The nearest flag clamps points inside the label margins, or past the edges, to a real row
	  // or column instead of -1.
	  r0 = locateRow(drawRect.y, true);
	  r1 = locateRow(drawRect.y + drawRect.height, true);
	}

	c0 = locateColumn(drawRect.x, true);
	c1 = locateColumn(drawRect.x + drawRect.width, true);
      } else {
	// Draw them all.
	r0 = 0;
	r1 = m_grid.getRows() - 1;
	c0 = 0;
	c1 = m_grid.getColumns() - 1;
      }
    }
  }

  protected int m_redrawRow = -1;
  protected GridResizer m_gridResizer = null;

  protected boolean m_altPressed = false;

  protected boolean m_isCompositeGrid;
  protected int m_childRowIndent;
  protected int m_expandableColumn;
  protected boolean m_allowPushDown;

  protected GridView.Layout m_Layout = new Layout();

  public class Layout extends ScrollView.Layout {
    public Layout() {
      super();
    }

    public Rectangle getVerticalScrollBarBounds() {
      Dimension size = GridView.this.getSize();

      // The vertical scroll bar is a fixed 16 pixels wide at the right edge. It is shortened by 16
      // when a horizontal bar takes the bottom strip.
      int x = size.width - 16;
      int width = 16;
      int y = 0;
      int height = size.height;

      if (null != m_horizontalScrollBar) {
	height -= 16;
      }

      return new Rectangle(x, y, width, height);
    }
  
    public Vector getCornerBounds() {
      Vector rects = new Vector(4);
      Dimension size = GridView.this.getSize();
      int width = size.width;
      int height = size.height;

      // Corners are filled with the system control colour: the label-margin corner, the square
      // where the two scroll bars meet, and the strip under the row labels.
      if(m_leftMargin > 0 && m_topMargin > 0)
	rects.addElement(new Rectangle(0, 0, m_leftMargin, m_topMargin));

      if(null != m_horizontalScrollBar && null != m_verticalScrollBar)
	rects.addElement(new Rectangle(width - 16,
				       height - 16,
				       16,
				       16));

      if(m_leftMargin > 0 && null != m_horizontalScrollBar) 
	rects.addElement(new Rectangle(0, height - 16,
				       m_leftMargin, 16));

      return rects;
    }

  }

  private static final Object graphicsLock = new Object();

  public GridView() {
    setLayout(m_Layout);

    m_leftMargin = 40;
    m_topMargin = 20;
    m_dimensions = new GridDimensions(this);
    m_appearance = new GridAppearance();
    m_stringPainter = new GridValueStringPainter();
    m_booleanPainter = new GridValueBooleanPainter();
    m_imagePainter = new GridValueImagePainter();
    m_componentPainter = new GridValueComponentPainter();
    m_rowLabelPainter = new GridRowLabelPainter();
    m_columnLabelPainter = new GridColumnLabelPainter();
    m_imageStringPainter = new GridValueImageStringPainter();
    m_expandablePainter = new GridValueExpandablePainter();
    m_isCompositeGrid = false;
    m_childRowIndent = 0;
    m_expandableColumn = 0;
    m_allowPushDown = true;

    enableMouseEvents(true);
    enableKeyEvents(true);

    // A resizer is created only when the subclass implements GridResizeable, and a column mover
    // only when it implements GridColumnMoveable.
    if(this instanceof GridResizeable)
      m_gridResizer = new GridResizer(this);

    if(this instanceof GridColumnMoveable)
      new GridColumnMover(this);
  }

  /**
   * Change the grid.
   * Redraw all and flush the data caches.
   *
   * @param grid a grid object.
   */
  public void setGrid(Grid grid) {
    // The listener moves from the old grid to the new one, so only the current grid can send
    // change events.
    if(m_grid != null)
      m_grid.removeGridListener(this);

    m_grid = grid;

    if(m_grid != null)
      m_grid.addGridListener(this);

    m_isCompositeGrid = (m_grid instanceof CompositeGrid);

    // Scroll offsets reset because positions from the old grid are not valid for the new one. The
    // scroll increments follow the size of the first column and row.
    m_xScroll = 0;
    m_yScroll = 0;
    if(m_dimensions != null) {
      m_dimensions.invalidateCache();
      setHorizontalScrollIncrement(m_dimensions.getWidth(0));
      setVerticalScrollIncrement(m_dimensions.getHeight(0));
    }

    if(isShowing())
      totallyChanged();
  }	  

  /**
   * Change the grid AND the dimensions model.
   * Redraw all and flush the data caches.
   *
   * @param grid a grid object.
   * @param dimensions a dimensions model object.
   */
  public void setGrid(Grid grid, GridDimensions dimensions) {
    // The dimensions are assigned first so that setGrid invalidates and measures the new model.
    m_dimensions = dimensions;
    setGrid(grid);
  }

  public Grid getGrid() {
    return m_grid;
  }

  /**
   * Retrieve a string representation of the value at location [row, column].
   *
   * @param row the row.
   * @param column the column.
   * @return a string representation of the value, or null if there is none.
   */
  public String getValueStr(int row, int column) {
    String result = null;

    if(m_grid == null || m_grid.getRows() == 0 || m_grid.getColumns() == 0)
      return result;

    Object value = m_grid.getValue(row, column);
    GridValuePainter painter = getValuePainter(row, column, value);
    painter.setValue(getGrid(), row, column, value);

    return painter.getValueStr();
  }

  /**
   * Retrieve the width of the row labels.
   *
   * @return the width of the row labels in pixels.
   */
  public int getRowLabelsWidth() {
    return m_leftMargin;
  }

  /**
   * Set the width of the row labels.
   *
   * @param width the width of the row labels in pixels.
   */
  public void setRowLabelsWidth(int width) {
    m_leftMargin = width;
  }

  /**
   * Retrieve the height of the column labels.
   *
   * @return the height of the column labels in pixels.
   */
  public int getColumnLabelsHeight() {
    return m_topMargin;
  }

  /**
   * Set the height of the column labels.
   *
   * @param height the height of the column labels in pixels.
   */
  public void setColumnLabelsHeight(int height) {
    m_topMargin = height;
  }


  public void setChildRowIndent(int indent) {
    m_childRowIndent = indent;
  }
  public void setExpandableColumn(int column) {
    m_expandableColumn = column;
  }

  public void setAppearance(GridAppearance appearance) {
    m_appearance = appearance;
    setBackground(m_appearance.getBackgroundColor());
  }
  public GridAppearance getAppearance() {
    return m_appearance;
  }

  /**
   * Retrieve a painter for the specified value.
   * If the row or column is -1, assume we are drawing the labels.
   *
   * @param row the row.
   * @param column the column.
   * @param value the value.
   */
  protected GridValuePainter getValuePainter(int row, int column, Object value) {
    GridValuePainter painter = null;

    // Row -1 is checked first, so the cell at (-1, -1) counts as a column label.
    if (row == -1) {
      painter = m_columnLabelPainter;
    } else if(column == -1) {
      painter = m_rowLabelPainter;
    } else if(value == null) {
      painter = m_stringPainter;
    } else if (value instanceof Boolean) {
      painter = m_booleanPainter;
    } else if (value instanceof Image || value instanceof Bitmap) {
      painter = m_imagePainter;
    } else if(value instanceof Expandable && value instanceof ImageString) {
      painter = m_expandablePainter;
    } else if (value instanceof ImageString) {
      // Child rows of a composite grid get the child indent. Because the painter is shared, every
      // other ImageString resets it to 0.
      if (m_isCompositeGrid && !(value instanceof GridParentRow)) {
	m_imageStringPainter.setIndent(m_childRowIndent);
      } else {
	/*
	 * Reset the indent in case the previous value is larger and thus
	 * provides visual evidence to the non-parent rows that they are a
	 * member of the parent above.
	 */
	m_imageStringPainter.setIndent(0);
      }
      painter = m_imageStringPainter;
    } else if (value instanceof Component) {
      painter = m_componentPainter;
    } else {
      painter = m_stringPainter;
    }

    // Painters are shared instances, so each call overwrites the state left by the previous cell.
    painter.setValue(m_grid, row, column, value);

    return painter;
  }

  /**
   * Retrieve a painter for the specified value.
   * If the row or column is -1, assume we are drawing the labels.
   * And then set the appearance features on the painter.
   *
   * @param row the row.
   * @param column the column.
   * @param value the value.
   */
  GridValuePainter fetchValuePainter(int row, int column, Object value) {

    GridValuePainter painter = getValuePainter(row, column, value);

    painter.setColor(m_appearance.getColor(row, column));
    painter.setBackgroundColor(m_appearance.getBackgroundColor(row, column));
    painter.setFont(m_appearance.getFont(row, column));
    painter.setJustification(m_appearance.getJustification(row, column));
    painter.setGridLineColor(m_appearance.getGridLineColor());

    return painter;
  }

  /**
   * Change the dimensions model.
   *
   * @param dimensions a dimensions model object.
   */
  public void setDimensions(GridDimensions dimensions) {
    m_dimensions = dimensions;
    m_dimensions.invalidateCache();
  }

  public GridDimensions getDimensions() {
    return m_dimensions;
  }

  /**
   * @return the x coord of the column in the grid.
   */
  public int getX(int column) {
    // This converts a model x to view coordinates: the row label width is added and the horizontal
    // scroll is subtracted.
    return getLeftMargin() + m_dimensions.getX( column ) - m_xScroll;
  }

  /**
   * @return the y coord of the row in the grid.
   */
  public int getY(int row) {
    return getTopMargin() + m_dimensions.getY(row) - m_yScroll;
  }

  public int getWidth(int column) {
    return m_dimensions.getWidth( column );
  }

  public int getHeight(int row) {
    return m_dimensions.getHeight(row);
  }

  /**
   * @return the bounds of the label in 0,0 coordinates.
   */
  public Rectangle getBounds(int row, int column) {
    if (row == -1) {
      return new Rectangle(getX(column), 0, getWidth(column), m_topMargin);
    } else if (column == -1) {
      return new Rectangle(0, getY(row), m_leftMargin, getHeight(row));
    } else {
      return new Rectangle(getX(column), getY(row),
			  getWidth(column), getHeight(row));
    }
  }

  public int locateRow(int y, boolean nearest) {
    // A point in the label band gives -1 unless nearest is set. In that case it is moved just
    // below the band.
    if (y <= m_topMargin) {
      if (!nearest) {
	return -1;
      }
      y = m_topMargin + 1;
    }
    return m_dimensions.locateRow( y-getTopMargin()+m_yScroll, nearest );
  }

  public int locateColumn(int x, boolean nearest) {
    if(x <= m_leftMargin) {
      if(!nearest)
	return -1;
      x = m_leftMargin + 1;
    }
    return m_dimensions.locateColumn(x - getLeftMargin() + m_xScroll,
				     nearest);
  }


  public void setWidth(int column, int newWidth) {
    m_dimensions.setWidth(column, newWidth);
    m_dimensions.invalidateCache();
  }

  public void setHeight(int row, int newHeight) {
    m_dimensions.setHeight(row, newHeight);
    m_dimensions.invalidateCache();
  }

  void increaseWidth(int column, int delta) {

    m_dimensions.increaseWidth(column, delta);
    m_dimensions.invalidateCache();

    int elasticPivot = m_dimensions.getElasticColumn();

    // When the elastic column is left of the resized one, the columns from the elastic column
    // onward can move, so the redraw starts there.
    if( (elasticPivot != -1) && (elasticPivot < column) ) {
      /*
       * All to the right of the elastic pivot
       * need to shift when resizing to the left.
       */
      redrawFromColumn(elasticPivot);
    } else {
      redrawFromColumn(column);
    }

    updateScrollBars();  // New width affects horscrollbar.enable status.
  }

  void increaseHeight(int row, int delta) {
    m_dimensions.increaseHeight(row, delta);
    m_dimensions.invalidateCache();
    redrawFromRow(row);
    updateScrollBars();	// New height affects mainpanel.enable status.
  }


  public void redrawValue(int row, int column) {
    redraw(getX(column), getY(row), getWidth(column), getHeight(row));
  }

  public void redrawRow(int row) {  // Make sure all values in this row get updated
    synchronized (TreeLock.getTreeLock()) {

      try {
	m_redrawRow = row;
	redraw(0, getY(row), getSize().width, getHeight(row));
      } finally {
	m_redrawRow = -1;
      }
    }
  }

  public void redrawColumn(int column) { // Make sure all values in this column get updated
    redraw(getX(column), 0, getWidth(column), getSize().height);
  }

  public void redrawFromRow(int row) {
    Rectangle currentBoundary = vScrollableRect();
    int yCoord = getY(row);
    int deltaY = yCoord - currentBoundary.y;

    // The height shrinks by the distance from the top of the scrollable area to the row, so the
    // redraw stops at the bottom edge of that area.
    int adjustedHeight = currentBoundary.height - deltaY;

    redraw(currentBoundary.x,
	   yCoord,
	   currentBoundary.width,
	   adjustedHeight);

  }
	
  public void redrawFromColumn(int column) {
     Rectangle currentBoundary = hScrollableRect();
     int xCoord = getX(column);
     int deltaX = xCoord - currentBoundary.x;

     int adjustedWidth = currentBoundary.width - deltaX;

     redraw(xCoord,
	    currentBoundary.y,
	    adjustedWidth,
	    currentBoundary.height);
  }


  /**
   * @return the xCoord to the right of the rightmost column.
   */
  protected int modelWidth() {
    return m_dimensions.getGridWidth();
  }

  protected int modelHeight() {
    return m_dimensions.getGridHeight();
  }


  protected void drawTopMargin(Graphics g, Rectangle r) {
    synchronized (TreeLock.getTreeLock()) {
      if(r == null)
	return;

      int c0 = m_drawRange.c0;
      int c1 = m_drawRange.c1;

      int y = r.y;
      int height = r.height;

      for (int col = c0; col <= c1; col++) {
	int xCoord = getX(col);
	int colWidth = getWidth(col);

	Object value = m_grid.getValue(-1, col);
	GridValuePainter painter = fetchValuePainter(-1, col, value);
	painter.setBounds(xCoord, y, colWidth, height);
	painter.paint(g);
      }
    }
  }

  protected void drawLeftMargin(Graphics g, Rectangle r) {
    synchronized (TreeLock.getTreeLock()) {
      if(r == null)
	return;

      int r0 = m_drawRange.r0;
      int r1 = m_drawRange.r1;

      int x = r.x;
      int width = r.width;

      for (int row = r0; row <= r1; row++) {
	int yCoord = getY(row);
	int rowHeight = getHeight(row);

	Object value = m_grid.getValue(row, -1);
	GridValuePainter painter = fetchValuePainter(row, -1, value);
	painter.setBounds(x, yCoord, width, rowHeight);
	painter.paint(g);
      }
    }
  }

  protected void drawInterior(Graphics g, Rectangle r) {
    synchronized (TreeLock.getTreeLock()) {
      if(r == null)
	return;

      g.setColor(m_appearance.getBackgroundColor());
      g.fillRect(r.x, r.y, r.width, r.height);

      if(m_grid == null || m_grid.getRows() == 0 || m_grid.getColumns() == 0)
	return;

      Object value = null;
      GridValuePainter painter = null;

      int r0 = m_drawRange.r0;
      // A negative first row means there is nothing to paint.
      if (r0 < 0) {
	return;
      }
      int r1 = m_drawRange.r1;
      int c0 = m_drawRange.c0;
      int c1 = m_drawRange.c1;

      for (int row = r0; row <= r1; row++) {
	int y = getY(row);
	int height = getHeight(row);

	boolean firstColumn = true;
	for (int column = c0; column <= c1; column++) {
	  int x = getX(column);
	  int width = getWidth(column);

	  if(firstColumn) {
	    value = m_grid.getValue(row, column);
	    painter = fetchValuePainter(row, column, value);
	  }
	    // If this is a composite grid and we need to draw a parent row, the
	    // loop should end after the first column.
	  if(!firstColumn || painter instanceof GridRowPainter) {
	    // A row painter is reused for the remaining columns of the row.
	    if(!firstColumn)
	      painter.setValue(m_grid, row, column, value);
	    firstColumn = false;
	    painter.setBounds(x, y, width, height);
	    painter.paint(g);
	  } else if (m_isCompositeGrid && value instanceof GridParentRow) {
	    int lastColumn = m_grid.getColumns() - 1;
	    painter.setBounds(getX(0), y,
			      getX(lastColumn) + getWidth(lastColumn) - getX(0), height);
	    painter.paint(g);
	    break;
	  } else {
	    painter.setBounds(x, y, width, height);
	    painter.paint(g);
	  }
	}
      }
    }
  }

  protected void drawCorners(Graphics g, Vector corners) {
    synchronized (TreeLock.getTreeLock()) {
      if(corners == null)
	return;

      for (int i = 0, size = corners.size(); i < size; i++) {
	Rectangle r = (Rectangle)corners.elementAt(i);

	g.setColor(SystemColor.control);
	g.fillRect(r.x, r.y, r.width, r.height);
      }
    }
  }

  protected void draw(Graphics g) {
    // The unlocked check skips taking the lock when there is no buffer. The check is repeated
    // inside because the buffer can change before the lock is obtained.
    if (m_buffer == null) {
      return;
    }
    synchronized (TreeLock.getTreeLock()) {
      if(m_buffer == null)
	return;

      // The draw range is computed once per paint from the clip bounds. The margin and interior
      // drawers read it and only exist during super.draw. Outside draw it is null.
      m_drawRange = new DrawRange(g.getClipBounds());
      super.draw(g);
      m_drawRange = null;
    }
  }

  public void layoutContainer() {
    m_dimensions.invalidateCache();
    super.layoutContainer();
  }


  protected void updateScrollBarsTop(Rectangle scrollableRect, Graphics g,
				     Rectangle clipRect) {
  }
  
  public void _mouseClicked(MouseEvent e) {
    if(m_grid instanceof GridSortable &&
       e.getY() <= m_topMargin) {
    // if column header (of sortable grid) is clicked and cursor is inside the column header text, sort the column
      int columnID = locateColumn(e.getX(), false);
      if (columnID == -1) return;
      int x0 = getX(columnID);
      int x1 = x0 + getWidth(columnID);
      // Clicks within 8 pixels of either column edge do not sort.
      if (x0+8 <= e.getX() && e.getX() <= x1-8) {
	sortColumn(columnID);

	redraw(x0, 0, x1-x0, m_topMargin);
      }
    }
  }

  protected void processMouseEvent(MouseEvent e) {
    super.processMouseEvent(e);
    switch(e.getID()) {
    case MouseEvent.MOUSE_RELEASED:
      // Only releases without the right button count as clicks.
      if((e.getModifiers() & e.BUTTON3_MASK) == 0) // Don't want right-mouse-click
	_mouseClicked(e);
      break;
    }
  }

  public void keyPressed(KeyEvent e) {
    super.keyPressed(e);

    switch(e.getKeyCode()) {
    case KeyEvent.VK_F4:
      if(e.isAltDown())
	ComponentEx.closeContainingWindow(this);
      break;
    }

    // The flag is true only when the most recent key pressed was Alt itself.
    m_altPressed = e.getKeyCode() == KeyEvent.VK_ALT;
  }

  public void setBounds(int x, int y, int width, int height) {
 
    m_dimensions.invalidateCache();   
    super.setBounds(x, y, width, height);

  }

  // Locks the drawing buffer while a transaction on the grid is running.
  public void transaction(boolean start) {
    // Buffer locking is skipped when the view is not on screen.
    if (!isShowing()) {
      return;
    }
    lockBuffer(start);
  }

  public void valueChanged(int row, int column) {
    if(isShowing())
      redrawValue(row, column);
  }

  public void rowChanged(int row) {
    if(isShowing())
      redrawRow(row);
  }

  public void columnChanged(int column) {
    if(isShowing())
      redrawColumn(column);
  }

  public void rowCountChanged(int delta, int row) {
    // While hidden, only the cached sizes are dropped. Nothing is pushed or repainted.
    if(!isShowing()) {
      m_dimensions.invalidateCache();
      return;
    }

    if (m_allowPushDown) {
      int n = Math.abs(delta);
      if(delta < 0) {
      // rows deleted: shift the rows below up
	int startY = getY(row);
	int endY = getY(row + n);
	m_dimensions.invalidateCache();
	pushDown(endY, startY - endY);
      } else {
      // rows added: shift the rows below down
	m_dimensions.invalidateCache();
	int startY = getY(row);
	int endY = getY(row + n);
	pushDown(startY, endY - startY);
      }
    } else {
      m_dimensions.invalidateCache();
    }

    updateScrollBars();
  }

  public void columnCountChanged(int delta, int column) {
    if(!isShowing()) {
      m_dimensions.invalidateCache();
      return;
    }

    int n = Math.abs(delta);
    if(delta < 0) {
      // columns deleted: shift the columns to the right leftwards
      int startX = getX(column);
      int endX = getX(column + n);
      m_dimensions.invalidateCache();
      pushRight(endX, startX - endX);
    } else {
      // columns added: shift the columns to the right rightwards
      m_dimensions.invalidateCache();
      int startX = getX(column);
      int endX = getX(column + n);
      pushRight(startX, endX - startX);
    }
  }

  public void totallyChanged() {
    m_dimensions.invalidateCache();
    m_xScroll = 0;
    m_yScroll = 0;
    setHorizontalScrollIncrement(m_dimensions.getWidth(0));
    setVerticalScrollIncrement(m_dimensions.getHeight(0));

    if(isShowing())
      updateScrollBars();
    redraw();
  }


  /**
   * Compute the spot within the cell, if any, where the cell can be expanded.
   */
  protected Rectangle getHotSpotBounds(int row, int column) {
    Rectangle bounds = getBounds(row, column);
    m_expandablePainter.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    return m_expandablePainter.getHotSpotBounds();
  }

  protected void sortColumn(int columnID) {
    GridSortable sortableGrid = (GridSortable)m_grid;

    // Clicking the current sort column flips the sort direction. Clicking another column sorts by
    // it with the direction left unchanged.
    if (sortableGrid.getSortColumn() == columnID)
      sortableGrid.setSortAscending(!sortableGrid.isSortAscending());
    else
      sortableGrid.setSortColumn(columnID);
  }

}
