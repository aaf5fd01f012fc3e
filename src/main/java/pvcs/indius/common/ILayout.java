package pvcs.indius.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import pvcs.util.IndiusArray;
import pvcs.util.IntVector;

/**
 * Lays out components in a grid of major rows or columns, each holding its own list of minor cell
 * sizes. The last setRow or setColumn call chooses the orientation.
 */
public class ILayout implements LayoutManager {
  public static final int PIXELS = 0;
  public static final int PERCENT = 1;
  public static final int REMAINING = 2;

  static final int ROW_LAYOUT = 1;
  static final int COLUMN_LAYOUT = 2;

  Container   m_container;
  Dimension   m_preferredLayoutSize;
  int         m_layoutType;

  /**
   * Row layout: one height for each row. Column layout: one width for each column.
   */
  Sizes m_majorSize;              // Row: heights / Column: widths
  /**
   * Indexed by major position; each entry holds the minor Sizes for that row or column.
   */
  IndiusArray   m_minorSizes;     // Sizes for each major index
  int         m_frameWidth;

  int         m_spacing;
  Rectangle   m_totalBounds;
  // Components contained in this panel with their borders and cell positions,
  // stored at the same index in each list.
  IndiusArray   m_components;
  IndiusArray   m_borders;
  IntVector   m_componentRow;
  IntVector   m_componentColumn;

//---------------------------------------------------------------------------
//---Class: Sizes------------------------------------------------------------
  static class Sizes {
    IntVector   m_type;
    IntVector   m_size;

    public Sizes() {
      m_type = new IntVector(10);
      m_size = new IntVector(10);
    }

    public int size() {
      return m_type.size();
    }

    public void setSize(int index, int size, int type) {
      m_type.setValue(index, type);
      m_size.setValue(index, size);
    }

    public int getType(int index) {
      return m_type.getValue(index);
    }

    /**
     * PIXELS is absolute. PERCENT is a share of totalSize, for example 25% of 400 is 100.
     * REMAINING is whatever the other entries leave over, but never less than its stored size.
     */
    public int getSize(int index, int totalSize) {
      switch (m_type.getValue(index)) {
        case PIXELS:
          return m_size.getValue(index);
        case PERCENT:
          return totalSize*m_size.getValue(index)/100;
        default:
          int sum = totalSize;
          for (int i=m_size.size()-1; i>=0; i--) {
            // This recursion expects at most one REMAINING entry per Sizes; two would call each
            // other without end.
            if (i!=index) sum -= getSize(i, totalSize);
          }
          return Math.max(m_size.getValue(index), sum);
      }
    }

    public int getPrevSizes(int index, int totalSize) {
      int position = 0;
      for (int i=0; i<index; i++) {
        position += getSize(i, totalSize);
      }
      return position;
    }
  }

//---Instance methods---------------------------------------------------------
  public ILayout(Container container) {
    // A 100x100 preferred size is used when none is given.
    this(container, new Dimension(100, 100));
  }

  public ILayout(Container container, Dimension preferredLayoutSize) {
    m_preferredLayoutSize = preferredLayoutSize;
    m_layoutType = PIXELS;

    this.m_container = container;

    m_majorSize = new Sizes();
    m_minorSizes = new IndiusArray();
    m_frameWidth = 0;
    m_spacing = 0;

    m_totalBounds = new Rectangle();

    m_components = new IndiusArray();
    m_borders = new IndiusArray();
    m_componentRow = new IntVector();
    m_componentColumn = new IntVector();

    // The constructor installs itself as the container's layout manager.
    m_container.setLayout(this);
  }

  /**
   * Clears all assigned sizes and componentlocations.
   */
  public void clear() {
    m_majorSize = new Sizes();
    m_minorSizes = new IndiusArray();

    m_components = new IndiusArray();
    m_borders = new IndiusArray();
    m_componentRow = new IntVector();
    m_componentColumn = new IntVector();
  }

  /**
   * Sets size between components; half of it is applied on each side.
   */
  public void setSpacing(int spacing) {
    // Only half is stored; each cell shrinks by it on every side, so neighbours end up a full
    // spacing apart. An odd value loses 1 pixel.
    m_spacing = spacing/2;
  }

  public void setFrameWidth(int frameWidth) {
    m_frameWidth = frameWidth;
  }

  public void setRowHeight(int row, int size, int sizeType) {
    m_layoutType = ROW_LAYOUT;
    m_majorSize.setSize(row, size, sizeType);
  }

  public void setCellWidth(int row, int column, int size, int sizeType) {
    m_layoutType = ROW_LAYOUT;
    minorSizes(row).setSize(column, size, sizeType);
  }

  /**
   * Adds the specified delta to the specified row height. If one of the heights
   * is REMAINING, the height of its neighbour will be adjusted.
   */
  public void adjustRowHeight(int row, int delta) {
    // Uses column -1 because row heights ignore the column in row layout.
    int height = getHeight(row, -1) + delta;
    if (m_majorSize.getType(row)==REMAINING) {
      row++;
      // A REMAINING row cannot hold a fixed size, so its next neighbour gets the opposite change
      // instead.
      height = getHeight(row, -1) - delta;
    }

    // Sizes never drop below 20 pixels, and the result is always stored as PIXELS.
    setRowHeight(row, Math.max(20, height), PIXELS);
  }

  /**
   * Adds the specified delta to the specified cell width. If one of the widths
   * is REMAINING, the width of the right neighbour will be adjusted.
   */
  public void adjustCellWidth(int row, int column, int delta) {
    int width = getWidth(row, column) + delta;
    if (minorSizes(row).getType(column)==REMAINING) {
      column++;
      width = getWidth(row, column) - delta;
    }

    setCellWidth(row, column, Math.max(20, width), PIXELS);
  }

  //-----------------------------------------------------------------------
  public void setColumnWidth(int column, int size, int sizeType) {
    m_layoutType = COLUMN_LAYOUT;
    m_majorSize.setSize(column, size, sizeType);
  }

  public void setCellHeight(int row, int column, int size, int sizeType) {
    m_layoutType = COLUMN_LAYOUT;
    minorSizes(column).setSize(row, size, sizeType);
  }

  /**
   * Adds the delta to the specified column width. If one of the widths is
   * REMAINING, the width of the right neighbour will be adjusted.
   */
  public void adjustColumnWidth(int column, int delta) {
    int width = getWidth(-1, column) + delta;
    if (m_majorSize.getType(column)==REMAINING) {
      column++;
      width = getWidth(-1, column) - delta;
    }

    setColumnWidth(column, Math.max(20, width), PIXELS);
  }

  /**
   * Adds the delta to the specified cell height. If one of the heights is
   * REMAINING, the height of the next row in this column will be adjusted.
   */
  public void adjustCellHeight(int row, int column, int delta) {
    int height = getHeight(row, column) + delta;
    if (minorSizes(column).getType(row)==REMAINING) {
      row++;
      height = getHeight(row, column) - delta;
    }

    setCellHeight(row, column, Math.max(20, height), PIXELS);
  }

//---------------------------------------------------------------------------
  /**
  * Adds component with border to main row/column position.
  */
  public void add(int row, int column, Component component, IndiusBorder border) {
    // An entry with neither a component nor a border is ignored. A border without a component is
    // only painted.
    if (component==null && border==null) return;

    // All four lists must stay index-aligned; removeLayoutComponent removes from every one of
    // them.
    m_components.addElement(component);
    m_borders.addElement(border);
    m_componentRow.addElement(row);
    m_componentColumn.addElement(column);

    // Pure border (object that is painted by other component)
    if (component!=null)
      m_container.add(component);
  }

  /**
  * Adds component with border to row/column position.
  */
  public void add(int row, int column, int size, int sizeType,
  Component component, IndiusBorder border) {
    // Needs a prior setRowHeight or setColumnWidth; otherwise the layout type is still PIXELS and
    // this call throws.
    switch (m_layoutType) {
      case ROW_LAYOUT:
        setCellWidth(row, column, size, sizeType);
        break;
      case COLUMN_LAYOUT:
        setCellHeight(row, column, size, sizeType);
        break;
      default:
        throw new IllegalArgumentException();
    }

    add(row, column, component, border);
  }

  /**
  * Returns the previous user set component at position row, column.
  * <P>
  * This method may only be called after component is actually added to the
  * container component otherwise null is returned. After a replace, container's
  * validate() method should be called.
  * @see #replace
  */
  public Component get(int row, int column) {
    int count = m_components.size();
    for (int i=0; i<count; i++) {
      // Returns the first match; with duplicate positions, any later entries are hidden.
      if (row==m_componentRow.elementAt(i) && column==m_componentColumn.elementAt(i))
        return (Component)m_components.getValue(i);
    }
    return null;
  }

  /**
  * Replaces the previous user set component at position row, column with newComponent.
  * <P>
  * This method may only be called after component is actually added to the
  * container component. After the replace, container's  validate() method should
  * be called.
  * @param row,column Row and column position within this layout
  * @param newComponent New component that should be mounted in place of previous one.
  * @return true on success, false if the current component was equal to newComponent
  * @see #get
  */
  public boolean replace(int row, int column, Component newComponent) {
    if (newComponent==null) throw new IllegalArgumentException();
    Component oldComponent = null;

    // Replace old by new component
    int count = m_components.size();
    for (int i=0; i<count; i++) {
      if (row!=m_componentRow.elementAt(i) ||  column!=m_componentColumn.elementAt(i))
        continue;
      oldComponent = (Component)m_components.getValue(i);

      // Replacing a component with itself does nothing and returns false.
      if (oldComponent==newComponent) return false;
      m_components.setValue(i, newComponent);
      break;
    }

    // Throws when no component was registered at row, column.
    if (oldComponent==null)
      throw new IllegalArgumentException();

    // Now actually mount new component to container at the old component's index.
    count = m_container.getComponentCount();
    for (int i=0; i<count; i++) {
      if (m_container.getComponent(i)!=oldComponent) continue;

      // Replace component in container with new one
      m_container.remove(oldComponent);
      if (newComponent!=null) {
        // Start the new component at the bounds of the old one.
        newComponent.setBounds(oldComponent.getBounds());
        // The new component goes in at the old container index, which keeps the z-order and focus
        // order.
        m_container.add(newComponent, i);

        // Hiding and then showing forces the new component to repaint after validation.
        newComponent.setVisible(false);
        newComponent.validate();
        newComponent.setVisible(true);
      }
      break;
    }

    return true;
  }

  /**
  * Returns the component bounds based on the row+column cell, border and spacing
  * properties.
  */
  public Rectangle getComponentBounds(Component component) {
    // Returns null for components not added through this layout; layoutContainer leaves those
    // where they are.
    int index = m_components.indexOf(component);
    if (index==-1)
      return null;

    IndiusBorder border = (IndiusBorder)m_borders.elementAt(index);
    Rectangle bounds = getCellBounds(m_componentRow.elementAt(index), m_componentColumn.elementAt(index));
    // Spacing is taken off first, and the border's insets come off after that.
    bounds.grow(-m_spacing, -m_spacing);

    if (border!=null) {
      Insets insets = border.getInsets();
      bounds.x += insets.left;
      bounds.width -= insets.left+insets.right;
      bounds.y += insets.top;
      bounds.height -= insets.top+insets.bottom;
    }
    return bounds;
  }

  /**
   * Creates the minor Sizes on first use, so reading an unset major index still returns an empty
   * entry.
   */
  Sizes minorSizes(int majorIndex) {
    Object sizes = m_minorSizes.getValue(majorIndex);
    if (sizes==null) {
      sizes = new Sizes();
      m_minorSizes.setValue(majorIndex, sizes);
    }
    return (Sizes)sizes;
  }

  int getX(int row, int column) {
    if (m_layoutType==ROW_LAYOUT)
      return m_totalBounds.x + minorSizes(row).getPrevSizes(column, m_totalBounds.width);
    else
      return m_totalBounds.x + m_majorSize.getPrevSizes(column, m_totalBounds.width);
  }

  int getY(int row, int column) {
    if (m_layoutType==ROW_LAYOUT)
      return m_totalBounds.y + m_majorSize.getPrevSizes(row, m_totalBounds.height);
    else
      return m_totalBounds.y + minorSizes(column).getPrevSizes(row, m_totalBounds.height);
  }

  int getWidth(int row, int column) {
    if (m_layoutType==ROW_LAYOUT)
      return minorSizes(row).getSize(column, m_totalBounds.width);
    else
      return m_majorSize.getSize(column, m_totalBounds.width);
  }

  int getHeight(int row, int column) {
    if (m_layoutType==ROW_LAYOUT)
      return m_majorSize.getSize(row, m_totalBounds.height);
    else
      return minorSizes(column).getSize(row, m_totalBounds.height);
  }

  /**
   * Returns cell frame in cell row/column.
   */
  public Rectangle getCellBounds(int row, int column) {
    // Sizes are worked out against m_totalBounds, which only holds real values after
    // layoutContainer has run.
    return new Rectangle(getX(row, column), getY(row, column), getWidth(row, column), getHeight(row, column));
  }

//---------------------------------------------------------------------------
  /** Returns rectangle surround the spacing between row and row+1 */
  public Rectangle getRowEdge(int row) {
    // A band 2*spacing high, centred on the boundary at the top of row+1.
    return new Rectangle(m_totalBounds.x+m_spacing, getY(row+1,-1)-m_spacing, m_totalBounds.width-2*m_spacing, 2*m_spacing);
  }

  /** Returns rectangle surround the spacing between column and col+1 */
  public Rectangle getColumnEdge(int column) {
    return new Rectangle(getX(-1,column+1)-m_spacing, m_totalBounds.y+m_spacing, 2*m_spacing, m_totalBounds.height-2*m_spacing);
  }

  /** Returns rectangle surround the spacing of the cell */
  public Rectangle getCellEdge(int row, int column) {
    Rectangle bounds = getCellBounds(row, column);
    if (m_layoutType==ROW_LAYOUT)
      return new Rectangle(bounds.x+bounds.width-m_spacing, bounds.y+m_spacing, 2*m_spacing, bounds.height-2*m_spacing);
    else
      return new Rectangle(bounds.x+m_spacing, bounds.y+bounds.height-m_spacing, bounds.width-2*m_spacing, 2*m_spacing);
  }

//---------------------------------------------------------------------------
  public void paintComponentBorders(Graphics g) {
    int n = m_borders.size();
    for (int i=0; i<n; i++) {
      IndiusBorder border = (IndiusBorder)m_borders.elementAt(i);
      // Pure components don't have a border
      if (border==null) continue;

      // Uses the spacing-reduced cell bounds without the insets; the border draws inside its own
      // insets.
      Rectangle bounds = getCellBounds(m_componentRow.getValue(i), m_componentColumn.getValue(i));
      bounds.grow(-m_spacing, -m_spacing);

      border.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
      border.paint(g);
    }
  }

  /**
   * Detects if specified point lies on a layout column edge, row edge or cell edge.
   * <P>
   * Returns the edge at the point, or null if the point isn't on an edge.
   * @param x,y Point to be checked
   */
  ILayoutEdge locateEdge(int x, int y) {
    if (m_layoutType==COLUMN_LAYOUT)
      return locateColumnLayoutEdge(x, y);
    else
      return locateRowLayoutEdge(x, y);
  }

  /**
   * Detects if the cursor is at a row border.
   * <P>
   * Returns the row bar or cell bar at the cursor, or null if none is found.
   */
  ILayoutEdge locateRowLayoutEdge(int x, int y) {
    int majorCount = m_majorSize.size();

    // Locate row and cell of row at mouse cursor
    for (int row=0; row<majorCount; row++) {
      Rectangle rowEdge = getRowEdge(row);

      // Is cursor at a rowbar? (Last row can't be resized)
      if (row<majorCount-1 && rowEdge.contains(x, y))
        return new ILayoutEdge(row, -1, rowEdge);

      // Is there still a chance that we are at a cell bar
      if (y<rowEdge.y+rowEdge.height) {
        // Try to locate cell bar at cursor
        int minorCount = minorSizes(row).size();
        for (int column=0; column<minorCount-1; column++) {
          Rectangle cellEdge = getCellEdge(row, column);

          // Is cursor at a cell bar? (Last column can't be resized)
          if (cellEdge.contains(x, y))
            return new ILayoutEdge(row, column, cellEdge);
        }
      }
    }

    return null;
  }

  /**
   * Detects if the cursor is at a column border.
   */
  ILayoutEdge locateColumnLayoutEdge(int x, int y) {
    int majorCount = m_majorSize.size();

    // Locate column and cell of column at mouse cursor
    for (int column=0; column<majorCount; column++) {
      Rectangle columnEdge = getColumnEdge(column);

      // Is cursor at a columnbar? (Last column can't be resized)
      if (column<majorCount-1 && columnEdge.contains(x, y))
        return new ILayoutEdge(-1, column, columnEdge);

      // Is there still a chance that we are at a cell bar
      if (x<columnEdge.x+columnEdge.width) {
        // Try to locate cell bar at cursor
        int minorCount = minorSizes(column).size();
        for (int row=0; row<minorCount-1; row++) {
          Rectangle cellEdge = getCellEdge(row, column);

          // Is cursor at a cell bar? (Last row can't be resized)
          if (cellEdge.contains(x, y))
            return new ILayoutEdge(row, column, cellEdge);
        }
      }
    }

    return null;
  }

//---------------------------------------------------------------------------
  /** Adjusts cell or row sizes by a delta of dx, dy */
  void adjustLayout(int row, int column, int dx, int dy) {
    // Relayout and repaint always follow, so a drag shows up at once.
    if (m_layoutType==ROW_LAYOUT)
      adjustRowLayout(row, column, dx, dy);
    else
      adjustColumnLayout(row, column, dx, dy);

    // Notify layout manager
    m_container.doLayout();

    // Repaint component
    m_container.repaint();
  }

  /** Adjusts row heights or cell sizes by a delta of dx, dy */
  void adjustRowLayout(int row, int column, int dx, int dy) {
    // Column -1 marks a row bar found by locateRowLayoutEdge.
    if (column==-1) // Row bar
      adjustRowHeight(row, dy);
    else    // Cell bar
      adjustCellWidth(row, column, dx);
  }

  /** Adjusts column widths or cell sizes by a delta of dx, dy */
  void adjustColumnLayout(int row, int column, int dx, int dy) {
    // Row -1 marks a column bar found by locateColumnLayoutEdge.
    if (row==-1) // Column bar
      adjustColumnWidth(column, dx);
    else    // Cell bar
      adjustCellHeight(row, column, dy);
  }

//---------------------------------------------------------------------------
/**
 * These methods are called by the framework to perform the actual layout.
 */
  public void addLayoutComponent(String name, Component comp) {
  }

  public void removeLayoutComponent(Component comp) {
    int index = m_components.indexOf(comp);
    // Components that were never added through add are ignored here.
    if (index!=-1) {
      m_components.removeElementAt(index);
      m_borders.removeElementAt(index);
      m_componentRow.removeElementAt(index);
      m_componentColumn.removeElementAt(index);
    }
  }

  public Dimension preferredLayoutSize(Container parent) {
    return m_preferredLayoutSize;
  }

  /**
   * The minimum size is the same as the preferred size.
   */
  public Dimension minimumLayoutSize(Container parent) {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent) {
    Insets margin = parent.getInsets();
    Dimension size = parent.getSize();

    m_totalBounds.setBounds(margin.left, margin.top,
      size.width-(margin.left+margin.right),
      size.height-(margin.top+margin.bottom));
    // The area grows by the half spacing, so outer cells reach the frame after their own spacing
    // shrink, and it shrinks by the frame width.
    m_totalBounds.grow(m_spacing-m_frameWidth, m_spacing-m_frameWidth);

    // Rearrange all components
    int count = parent.getComponentCount();
    for (int i=0; i<count; i++) {
      Component comp = parent.getComponent(i);
      Rectangle bounds = getComponentBounds(comp);
      // Components this layout does not know keep their current bounds.
      if (bounds==null) continue;

      // Place component in its cell
      comp.setBounds(bounds);
      comp.validate();
    }
  }
}
