package pvcs.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import pvcs.i18n.MsgProcessor;
import pvcs.indius.common.ComponentEx;
import pvcs.indius.common.DragItems;
import pvcs.indius.common.IndiusDragSource;
import pvcs.indius.grid.GridAppearance;
import pvcs.indius.grid.GridSelectView;
import pvcs.indius.grid.GridSortable;
import pvcs.util.IntVector;

/**
 * Base class for item selection views based on GridSelectView.
 */
public class PvcsEditGridView extends GridSelectView implements PvcsChildView, PvcsItemView, PvcsViewListenable, GridRowObject,
                                                   FocusListener, IndiusDragSource {
  /**
   * Null until setParentView is called; refreshParent dereferences it without a check, so it must
   * be set before that call.
   */
  protected PvcsItemView m_parentView;
  protected PvcsViewListenerMulticast m_listeners;
  /**
   * Inner appearance that paints selected rows in the system highlight colours, but only while the
   * grid holds the focus; without focus, selected rows fall back to the plain colours.
   */
  public class GridSelectAppearance extends GridAppearance {
    public GridSelectAppearance() {
      setGridLineColor(null);
    }

    public Color getColor(int row, int column) {
      if (PvcsEditGridView.this.isSelected(row) && PvcsEditGridView.this.m_gridHasFocus)
        return SystemColor.textHighlightText;
      else
        return super.getColor(row,column);
    }
    public Color getBackgroundColor(int row, int column) {
      if (PvcsEditGridView.this.isSelected(row) && PvcsEditGridView.this.m_gridHasFocus)
        return SystemColor.textHighlight;
      else
        return super.getBackgroundColor(row,column);
    }

  };

  /**
   * Holds PvcsGridExpansionListener objects; onGridExpansion casts each element, so nothing else
   * may be added.
   */
  protected Vector m_gridListeners = new Vector();
  protected boolean m_gridHasFocus;
  protected boolean m_showSelection;
  /**
   * Decides in the constructor whether GridSelectAppearance is installed; changing it afterwards
   * has no effect on painting.
   */
  protected boolean m_focusSelectionChange = true;
  /**
   * Measured from the settings font at construction and used by checkStringWidth; a later change
   * to that font is not reflected here.
   */
  protected FontMetrics m_fontMetrics;
  /**
   * Cached on the first focus loss, so the grid is assumed not to move to another window
   * afterwards.
   */
  protected Window m_window = null;
  protected PvcsDragItems m_dragItems = null;
  protected boolean m_popupEnabled = true;

  /**
   * @param focusSelectionChange true to highlight the selected rows
   * while the grid has the focus.
   */
  public PvcsEditGridView(boolean focusSelectionChange) {
    super();
    GridAppearance a;
    m_focusSelectionChange = focusSelectionChange;
    m_parentView = null;
    m_listeners = new PvcsViewListenerMulticast();
    m_gridHasFocus = false;
    m_showSelection = false;
    // don't want logical row and column label areas
    this.setRowLabelsWidth(0);
    this.setColumnLabelsHeight(0);

    // Either the new highlighting appearance or the existing one gets the colours and font below,
    // so both paths share the same base look.
    if (m_focusSelectionChange) {
      a = new PvcsEditGridView.GridSelectAppearance();
      setAppearance(a);
    }
    else
      a = getAppearance();

    //Grid lines should be null (transparent)
    a.setGridLineColor(null);
    a.setBackgroundColor(SystemColor.window);
    a.setColor(SystemColor.windowText);

    //Now, set the font.
    a.setFont(PvcsSettings.getFont());
    
    // Must use the same font as the appearance, or checkStringWidth measures text in a different
    // font than the one drawn.
    m_fontMetrics=getFontMetrics(PvcsSettings.getFont());
    
    setMultiSelect();
    setSearchColumn(0);
    addFocusListener(this);
  }
  /**
   * Creates a PvcsEditGridView with focus selection change turned on.
   */
  public PvcsEditGridView() {
    this(true);
  }

  /**
   * Enables or disables popup menu creation and processing.
   * By default, popup menus are enabled.
   * @see PvcsPopupMenu#sendPopupEvent
   */
  public void setPopupEnabled(boolean enabled) {
    m_popupEnabled = enabled;
  }
  /**
   * Sets the show-selection flag.
   */
  public void setShowSelection(boolean b) {
    m_showSelection = b;
  }
  /**
   * Returns the selected row if only one row is selected otherwise returns -1;
   */
  public int getSingleSelectionRow() {
    IntVector rows = getSelectedRows();
    if (rows.size() != 1)
      return -1;
    return rows.firstElement();
  }
  /**
   * Returns the selected item if only one item is selected otherwise returns null;
   */
  public Object getSingleSelection() {
    IntVector rows = getSelectedRows();
    if (rows.size() != 1) {
      return null;
    }
    else
      return ((GridRowObject) getGrid()).getObject(rows.firstElement());
  }
  /**
   * Returns true if the grid has focus.
   */
  public boolean getGridHasFocus() {
    return m_gridHasFocus;
  }
  /**
   * Widens the nominal column width to fit the given string, if the string
   * width plus 26 px of buffer room is larger than the current nominal width.
   */
  public void checkStringWidth(String str) {
    // The 26 px margin is added to the measured text, so a string 100 px wide asks for 126 px; the
    // width only ever grows.
    int wid = m_fontMetrics.stringWidth(str) + 26;
    if (wid > getDimensions().getNominalWidth() )
            getDimensions().setNominalWidth(wid);

  }
  /**
   * This method works like the one above, but allows you to set the width
   * of a specified column.
   */
  public void checkStringWidth(String str, int col) {
    int wid = m_fontMetrics.stringWidth(str) + 26; 
    if ( wid > getDimensions().getLogicalWidth(col) )
        getDimensions().setWidth(col,wid);
  }
  protected void sortColumn(int column) {
    // Assumes the grid model implements GridSortable; any other model throws ClassCastException
    // here.
    GridSortable g = (GridSortable) m_grid;
    // Clicking the current sort column flips the direction; a different column always restarts
    // ascending.
    if (g.getSortColumn() == column)
      g.setSortAscending(!g.isSortAscending());
    else
      // default direction is Ascending
      g.setSortColumn(column, true);
  }

  protected void onSelectionChanging() {
    m_listeners.selectionChanging(new PvcsViewEvent(this));
  }

  public void onSelectChange() {
     m_listeners.selectionChange(new PvcsViewEvent(this));
  }
  protected void onGridExpansion(int row) {
    int i;
    for (i = 0; i < m_gridListeners.size(); i++) {
      ((PvcsGridExpansionListener) m_gridListeners.get(i)).gridExpansion(new PvcsViewEvent(this), row);
    } //end for i
  }
  public void addPvcsGridExpansionListener(PvcsGridExpansionListener l) {
   m_gridListeners.add(l);
  }
  public void removePvcsGridExpansionListener(PvcsGridExpansionListener l) {
   m_gridListeners.remove(l);
  }
  /**
   * FocusListener method.
   */
  public void focusGained(FocusEvent e) {
    // Errors thrown from focus handling are shown to the user rather than propagated, except
    // ThreadDeath, which must be rethrown so the thread can stop.
    try {
      FrameFocus.setActiveComponent(this);
      PvcsFocus.notifyPreviousFocusOwner();
      m_gridHasFocus = true;
      redrawSelectedRows();
      m_listeners.focusGained(new PvcsViewEvent(this));
    }
    catch (ThreadDeath td) {
      throw td;
    }
    catch (Error err) {
      MsgProcessor.getMsgProcessor().show(err, MsgProcessor.ERROR);
    }
  }

  /**
   * FocusListener method.
   */
  public void focusLost(FocusEvent e) {
    if (m_window == null)
      m_window = ComponentEx.getContainingWindow(this);
    // Focus is treated as lost only if this grid's window is still the active one and focus moved
    // to another component in it; when another window takes over, the highlight is kept.
    if (PvcsFocus.getActiveWindow() == m_window && m_window.getFocusOwner() != this) {
      m_gridHasFocus = false;
      redrawSelectedRows();
    }
  }

  /**
   * Sets the parent view for this view.
   */
  public void setParentView(PvcsItemView parent) {
    m_parentView = parent;
  }
  /**
   * Returns the parent view for this view or null.
   */
  public PvcsItemView getParentView() {
    return m_parentView;
  }
  /**
   * Returns this.
   */
  public PvcsItemView getActiveItemView() {
    return this;
  }
  /**
   * Returns a Vector of selected items.
   */
  public Vector getSelectedItems() {
    Vector v = new Vector();
    IntVector rows = getSelectedRows();
    GridRowObject rowSrc = (GridRowObject) getGrid();
    Object obj;
    int i;
    // If the row list and the data source disagree in size, an empty result is returned rather
    // than a partial one.
    try {
      for (i = 0; i < rows.size(); i++) {
        obj = rowSrc.getObject(rows.elementAt(i));
        // Rows whose object is null are skipped, so the result can be shorter than
        // getSelectedCount.
        if (obj != null)
          v.addElement(obj);
      }
      return v;
    }
    catch (ArrayIndexOutOfBoundsException e) { 
      return new Vector();
    }
  }
  /**
   * Returns number of selected items.
   */
  public int getSelectedCount() {
    return getSelectedSize();
  }
  /**
   * Resynchronizes the view with the object or data source.
   */
  public void resync() {
    refreshSelectedItems();
  }
  public void refreshSelectedItems() {
    Rectangle b = vScrollableRect();
    redraw(b.x, b.y, b.width, b.height);
  }
  /**
   * Calls refreshSelectedItems on the parent PvcsItemView.
   */
  public void refreshParent() {
    m_parentView.refreshSelectedItems();
  }
  /**
   * Not implemented.
   */
  public void renameSelectedItem() {
  }
  /**
   * With an empty grid there is nothing to select, but listeners are still notified so they see
   * the empty selection.
   */
  public void selectFirstItem() {
    if (getGrid().getRows() > 0)
      select(0);
    else
      // clear the selection
      onSelectChange();
  }
  public void invertSelection() {
    super.invertSelection();
 }
  public void changeSelection(IntVector selectedRows) {
    int i;
    // Replaces the selection directly without calling onSelectionChanging; listeners only get the
    // final selectionChange.
    m_selectedRows = selectedRows;

    // Scrolls so each selected row is visible in turn; when the rows are far apart, the last one
    // wins.
    for (i = 0; i < m_selectedRows.size(); i++)
      keepVisible(getBounds(m_selectedRows.getValue(i), -1));

    redrawFromRow(0);
    updateScrollBars();
    onSelectChange();
  }
  /**
   * Used for the multicasting (chaining) of multiple listeners.
   * @see PvcsViewListenerMulticast#addViewListener
   */
  public void addViewListener(PvcsViewListener l) {
    m_listeners.addViewListener(l);
  }
  /**
   * Used for the multicasting (chaining) of multiple listeners.
   * @see PvcsViewListenerMulticast#removeViewListener
  */
  public boolean removeViewListener(PvcsViewListener l) {
    return m_listeners.removeViewListener(l);
  }
  public Object getObject(int row) {
    GridRowObject obj = (GridRowObject) getGrid();
    if (obj != null) 
      return obj.getObject(row);
    else 
      return null;
  }
  // for GridRowObject interface
  public void selectRow (int row) {
    GridRowObject obj = (GridRowObject) getGrid();
    if (obj != null) 
      obj.selectRow(row);
  }
  public int getPreviouslySelectedRow () {
    GridRowObject obj = (GridRowObject) getGrid();
    if (obj != null) 
      return obj.getPreviouslySelectedRow();
    else
      return -1;
  }
  /**
   * IndiusDragSource method.
   */
  public Component getComponent() {
    return this;
  }
  /**
   * IndiusDragSource method.
   * 
   * @return A PvcsDragItems object reference if drag is successful, 
   * otherwise null.
   */
  public DragItems beginDrag(int x, int y) {
    // A drag must start on a row; pressing below the last row or on empty space starts no drag.
    if (locateRow(y, false) == -1)
      return null;
    Vector v = getSelectedItems();
    if (v.size() == 0)
      return null;
    m_dragItems = new PvcsDragItems(v, "drag/drop text", null);
    return m_dragItems;
  }
  /**
   * IndiusDragSource method.
   */
  public void notifyDrop(boolean bDropped) {
  }
  /**
   * IndiusDragSource method.
   */
  public void notifyDropComplete() {
    m_dragItems = null;
  }

  protected void processMouseEvent(MouseEvent ev) { 
    if (m_popupEnabled) {
      switch (ev.getID()) {
        case MouseEvent.MOUSE_PRESSED:
          // presses outside the component are not passed on
          Dimension size = ev.getComponent().getSize();
          // Presses outside the component's bounds are dropped here and never reach the grid's own
          // handling.
          if (ev.getX() < 0 || ev.getY() < 0 || ev.getX() > size.width || ev.getY() > size.height)
            return;
          break;
        case MouseEvent.MOUSE_RELEASED:
          // The popup is raised on the right-button release and only over a row; the release still
          // passes to the grid afterwards.
          if ((ev.getModifiers() & InputEvent.BUTTON3_MASK) != 0 && locateRow(ev.getY(), false) != -1)
            PvcsPopupMenu.sendPopupEvent(ev, this);
          break;
        default:
          break;
      }
    }
    super.processMouseEvent(ev);
  }

  protected void redrawSelectedRows() {
    // Skips the repaint when nothing is selected, since the focus colours only affect selected
    // rows.
    if (getSelectedSize() > 0) {
      Rectangle b = vScrollableRect();
      redraw(b.x, b.y, b.width, b.height);
    }
  }
}
