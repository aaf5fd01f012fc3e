package pvcs.applet.uibase;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/** A flow layout manager.
 *
 *  This layout manager ignores the preferredSize, maximumSize parameters
 * and uses the component's actual size to layout its components. This allows
 * the components within the container to still be resized for their preferred
 * size without changing the layout of their container. This lets the user
 * specify components alignment.
 */
public class SizedFlowLayout implements LayoutManager, Serializable {
  /** This value indicates that each row of components
   * should be left-justified.
   */
  public static final int LEFT    = 0;

  /** This value indicates that each row of components
   * should be centered.
   */
  public static final int CENTER  = 1;

  /** This value indicates that each row of components
   * should be right-justified.
   */
  public static final int RIGHT   = 2;



  /**
   * Expected to be LEFT, CENTER or RIGHT. Any other value lays out as LEFT and leaves the align
   * part out of toString.
   */
  int align;

  int hgap;

  int vgap;

  /** Create a new SizedFlowLayout with a centered alignment and a default 5-unit
   *  horizontal and vertical gap along the edges and between components.
   */
  public SizedFlowLayout() {
    this(CENTER, 5, 5);
  }

  /** Create a SizedFlowLayout with the specified alignment and a
   *  default 5-unit horizontal and vertical gap.
   *  The value of the alignment argument must be one of the SizedFlowLayout
   *  class constants: LEFT, CENTER, or RIGHT.
   */
  public SizedFlowLayout(int align) {
    this(align, 5, 5);
  }

  /** Creates a new SizedFlowLayout with given alignment and gap values.
   *
   * @param align alignment (LEFT, RIGHT, or CENTER).
   * @param hgap horizontal gap.
   * @param vgap vertical gap.
   */
  public SizedFlowLayout(int align, int hgap, int vgap) {
    this.align = align;
    this.hgap = hgap;
    this.vgap = vgap;
  }

  /**
   * Returns the alignment.  This can be either SizedFlowLayout.LEFT, 
     SizedFlowLayout.CENTER, or SizedFlowLayout.RIGHT.
   */
  public int getAlignment() {
  return align;
  }

  /** Set the alignment for the layout (left justified, right justified, centered).
   */
  public void setAlignment(int align) {
    this.align = align;
  }

  /** Get the horizontal gap between components and between the components and 
   *   the borders of the Container.
   */
  public int getHgap() {
    return hgap;
  }

  /** Set the horizontal gap to be used between components and between the
   *  components and the borders of the Container.
   */
  public void setHgap(int hgap) {
    this.hgap = hgap;
  }

  /** Get the vertical gap between components and between the components and 
   *   the borders of the Container.
   */
  public int getVgap() {
    return vgap;
  }

  /** Set the vertical gap to be used between components and between the
   *  components and the borders of the Container.
   */
  public void setVgap(int vgap) {
      this.vgap = vgap;
  }

  /** Add the specified component to the layout. Not used by this class.
   *
   * @param name the name of the component
   * @param comp  the component to be added
   */
  public void addLayoutComponent(String name, Component comp) 
  {
  }

  /** Removes the specified component from  the layout. Not used by
   *   this class.
   * @param comp the component to remove
   */
  public void removeLayoutComponent(Component comp) 
  {
  }

  /** Returns the preferred dimensions for this layout given the components
   * in the specified target container.
   * @param target the component which needs to be laid out
   *
   */
  public Dimension preferredLayoutSize(Container target)
  {
    Dimension dim = new Dimension(0, 0);

    int nmembers = target.getComponentCount();

    for (int i = 0 ; i < nmembers ; i++) 
    {
      Component m = target.getComponent(i);
    
      if (m.isVisible()) 
      {
          Dimension d = m.getSize();
          dim.height = Math.max(dim.height, d.height);
          // i > 0 also adds a gap after hidden leading components. With component 0 hidden, the
          // first visible one still gets an hgap before it.
          if (i > 0) 
          {
              dim.width += hgap;
          }
          dim.width += d.width;
      }
    }
    Insets insets = target.getInsets();
    // One hgap/vgap on each side is added as a border margin. Example: widths 30 and 40 with hgap
    // 5 and no insets give 30+5+40+10 = 85.
    dim.width += insets.left + insets.right + hgap*2;
    dim.height += insets.top + insets.bottom + vgap*2;
    return dim;
  }

  /** Returns the minimum dimensions needed to layout the components
   * contained in the specified target container.
   * @param target the component which needs to be laid out *
   */
  public Dimension minimumLayoutSize(Container target) 
  {
    Dimension dim = new Dimension(0, 0);
    int nmembers = target.getComponentCount();

    for (int i = 0 ; i < nmembers ; i++) 
    {
      Component m = target.getComponent(i);
      if (m.isVisible()) 
      {
        Dimension d = m.getSize();
        dim.height = Math.max(dim.height, d.height);
        if (i > 0) 
        {
          dim.width += hgap;
        }
        dim.width += d.width;
      }
    }

    Insets insets = target.getInsets();
    dim.width += insets.left + insets.right + hgap*2;
    dim.height += insets.top + insets.bottom + vgap*2;
    return dim;
  }

  /** Align the components in the row.
   */
  private void moveComponents(Container target, int x, int y, int width, 
                int height, int rowStart, int rowEnd) 
  {
    switch (align) 
    {
    case LEFT:
      break;
    case CENTER:
      // width is the leftover space in the row. CENTER shifts the row by half of it. Example: 20
      // spare px moves x by 10.
      x += width/2;
      break;
    case RIGHT:
      x += width;
      break;
    }
    for (int i = rowStart ; i < rowEnd ; i++) 
    {
      Component m = target.getComponent(i);
      if (m.isVisible()) 
      {
        // Each component is centered vertically within the row height.
        m.setLocation(x, y + (height - m.getSize().height) / 2);
                  x += hgap + m.getSize().width;
      }
    }
  }

  /** Lays out the container. This method actually reshapes the
   *  components in the target in order to satisfy the constraints
   * of the SizedFlowLayout object.
   * @param target the specified component being laid out.
   * @see Container
   * @see #minimumLayoutSize
   * @see #preferredLayoutSize
   */
  public void layoutContainer(Container target) 
  {
    Insets insets = target.getInsets();
    int maxwidth = target.getSize().width - (insets.left + insets.right + hgap*2);
    int nmembers = target.getComponentCount();
    int x = 0, y = insets.top + vgap;
    int rowh = 0, start = 0;

    for (int i = 0 ; i < nmembers ; i++) 
    {
      Component m = target.getComponent(i);
      if (m.isVisible()) 
      {
        Dimension d = m.getSize();
        // Keeps the current size. Unlike FlowLayout, preferred sizes are never applied.
        m.setSize(d.width, d.height);

        // x != 0 keeps an oversized component on its own row rather than leaving an empty row
        // before it.
        if ( x != 0 && x + d.width > maxwidth)     // Can't fit on current line
        {
          // maxwidth - x is the unused space that moveComponents uses for alignment.
          moveComponents(target, insets.left + hgap, y, maxwidth - x, 
                          rowh, start, i);
          x = d.width;
          y += vgap + rowh;
          rowh = d.height;
          start = i;
        } 
        else 
        {
          if (x > 0) 
          {
            x += hgap;
          }
          x += d.width;
          rowh = Math.max(rowh, d.height);
        }
      }
    }
    // Places the last row. Passing nmembers covers any hidden components at the end.
    moveComponents(target, insets.left + hgap, y, maxwidth - x, rowh, start, nmembers);
  }

  public String toString() 
  {
    String str = "";
    switch (align) 
    {
      case LEFT:
        str = ",align=left";
        break;
      case CENTER:
        str = ",align=center";
        break;
      case RIGHT:
        str = ",align=right";
        break;
    }
    return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap + str + "]";
  }

}
