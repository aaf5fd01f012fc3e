package pvcs.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.io.Serializable;

/**
 * A layout manager for a container that
 * places components in a left-to-right "flow" arrangement.
 * The flow direction can be left, center or right aligned.
 * This layout lays out the components as if it, when laying out,
 * assumes that the container is the size that it will ever be.
 * <p>
 * This is particularly useful if you have a container that is
 * within another container that grows or shrinks elastically and has
 * its components laid out too deep to feel elasticity.
 * <p>
 * The general application of this is to a main panel within a scroll panel
 * to display all objects when would be otherwise cut off by otherwise
 * pushing the scroll panel to its scrolling limits.
 */
public class SizedFlowLayout implements LayoutManager, Serializable {
    /**
     * An align constant that indicates a left alignment when laying out the
     * components in this container.
     */
    static final public int LEFT = 0;

    /**
     * An align constant that indicates a center alignment when laying out the
     * components in this container.
     */
    static final public int CENTER = 1;

    /**
     * An align constant that indicates a right alignment when laying out the
     * components in this container.
     */
    static final public int RIGHT = 2;

    /**
     * <P>
     * @serial the align field
     */
    int align;

    /**
     * <P>
     * @serial the horizontal gap field
     */
    int hgap;

    /**
     * <P>
     * @serial the vertical gap field
     */
    int vgap;

    /**
     * Creates a new SizedFlowLayout with a center alignment and a
     * default 5-unit horizontal and vertical gap.
     */
    public SizedFlowLayout() {
        this(CENTER, 5, 5);
    }

    /**
     * Creates a new SizedFlowLayout with the indicated alignment
     * and a default 5-unit horizontal and vertical gap.
     * The value of the alignment argument must be one of SizedFlowLayout.LEFT,
     * SizedFlowLayout.CENTER, or SizedFlowLayout.RIGHT.
     */
    public SizedFlowLayout(int align) {
        this(align, 5, 5);
    }

    /**
     * Creates a new flow layout manager with the indicated alignment
     * and the indicated horizontal and vertical gaps.
     * <p>
     * The value of the align argument must be one of LEFT, CENTER,
     * or RIGHT.
     */
    public SizedFlowLayout(int align, int hgap, int vgap) {
        this.align = align;
        this.hgap = hgap;
        this.vgap = vgap;
    }

    /**
     * Gets the align value for this sized-flow layout.
     * @see #setAlignment
     *
     */
    public int getAlignment() {
        return align;
    }

    /**
     * Sets the align value for this sized-flow layout.
     * @see #getAlignment
     *
     */
    public void setAlignment(int align) {
        this.align = align;
    }

    /**
     * Gets the horizontal gap between components.
     * @return the horizontal gap between components
     * @see #setHgap
     */
    public int getHgap() {
        return hgap;
    }

    /**
     * Sets the horizontal gap between components to the specified value.
     * @param hgap the horizontal gap between components
     * @see #getHgap
     */
    public void setHgap(int hgap) {
        this.hgap = hgap;
    }

    /**
     * Gets the vertical gap between components.
     * @return the vertical gap between components
     * @see #setVgap
     */
    public int getVgap() {
        return vgap;
    }

    /**
     * Set the vertical gap between components.
     * @param vgap the vertical gap between components
     * @see #getVgap
     */
    public void setVgap(int vgap) {
        this.vgap = vgap;
    }

    /**
     * Not used in this layout manager.
     * @param name the name of the constraint
     * @param comp the component that is being constrained.
     */
    public void addLayoutComponent(String name, Component comp) {
        //Do nothing
    }

    /**
     * Not used in this layout manager.
     * @param comp the component that is no longer being constrained.
     */
    public void removeLayoutComponent(Component comp) {
        //Do nothing
    }

    /**
     * Returns the preferred dimensions for this layout given the components
     * in the specified target container.
     * <br>
     * For this layout class, the components' current sizes are used
     * as they are.
     * @param target the component which needs to be laid out
     * @see Container
     * @see #minimumLayoutSize
     * @see java.awt.Container#getPreferredSize()
     */
    public Dimension preferredLayoutSize(Container target) {
        Dimension dim = new Dimension(0, 0);
        // Components are measured at their current size, not their preferred size, so a component
        // that has never been sized counts as zero by zero.
        int componentCount = target.getComponentCount();

        // sum the widths of all visible components and take the tallest height
        for (int i = 0; i < componentCount; i++) {
             Component c = target.getComponent(i);
             if (c.isVisible()) {
                 Dimension d = c.getSize();
                 dim.height = Math.max(dim.height, d.height);
                 // The gap is added for every index after the first, including when earlier
                 // components are hidden, so a hidden first component leaves the width without a
                 // leading gap while hidden later ones still add one.
                 if (i > 0) {
                     dim.width += hgap;
                 }
                 dim.width += d.width;
             }
        }
        Insets insets = target.getInsets();
        // One extra hgap on each side matches the margin layoutContainer leaves, e.g. two 50-wide
        // components with hgap 5 and no insets give 50+5+50+10 = 115.
        dim.width += insets.left + insets.right + hgap*2;
        dim.height += insets.top + insets.bottom + vgap*2;
        return dim;
    }

    /**
     * Returns the minimum dimensions required to layout the components
     * contained in the specified target container.
     * <br>
     * The minimum size is computed the same way as the preferred size.
     * @param target the component which needs to be laid out
     * @see Container
     * @see #preferredLayoutSize
     */
    public Dimension minimumLayoutSize(Container target) {
        // Same computation as preferredLayoutSize; changing one without the other makes minimum
        // and preferred disagree.
        Dimension dim = new Dimension(0, 0);
        int componentCount = target.getComponentCount();

        // sum the widths of all visible components and take the tallest height
        for (int i = 0; i < componentCount; i++) {
             Component c = target.getComponent(i);
             if (c.isVisible()) {
                 Dimension d = c.getSize();
                 dim.height = Math.max(dim.height, d.height);
                 if (i > 0) {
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

    /**
     * Moves the components of one row of the target container to their
     * places, honoring the alignment.
     * <br>
     * @param target the container which the components are being arranged on.
     * @param startX the x-value of the first (upper-left) point.
     * @param startY the y-value of the first (upper-left) point.
     * @param widthSpan the width left over in the row.
     * @param heightSpan the height of the row.
     * @param firstComponentIndex the starting index
     * @param lastComponentIndex the index after the last component of the row
     * @see #preferredLayoutSize
     */
    private void moveComponents(Container target, int startX, int startY, int widthSpan, int heightSpan,
        int firstComponentIndex, int lastComponentIndex)
    {
        switch (align) {
            case LEFT:
                //do nothing, it is already set
                break;
            case CENTER:
                // Centering shifts the row by half of the unused width, e.g. 40 pixels left over
                // moves every component 20 to the right; an odd remainder rounds down.
                startX += widthSpan / 2;
                break;
            case RIGHT:
                startX += widthSpan;
                break;
        }

        for (int i = firstComponentIndex; i < lastComponentIndex; i++) {
             Component m = target.getComponent(i);
             if (m.isVisible()) {
                 // Each component is centered vertically within the row height; a component taller
                 // than the row would get a negative offset, but rows are sized to their tallest
                 // member.
                 m.setLocation(startX, startY + (heightSpan - m.getSize().height) / 2);
                 startX += hgap + m.getSize().width;
             }
        }
    }

    /**
     * Lays out the container. This method will lay the components
     * out in a left-to-right order, wrapping to a new row when a
     * component does not fit into the container's width.
     * <br>
     * The components keep their current sizes.
     * <br>
     * @param target the container to be laid out
     * @see #preferredLayoutSize
     */
    public void layoutContainer(Container target) {
        Insets insets = target.getInsets();
        // Usable row width excludes the insets and an hgap margin on each side, the same margin
        // preferredLayoutSize adds back.
        int maxwidth = target.getSize().width - (insets.left + insets.right + hgap*2);
        int count = target.getComponentCount();

        // x counts the width used in the current row, relative to the row start rather than the
        // container edge.
        int x = 0;
        int y = insets.top + vgap;
        int rowh = 0;
        int start = 0;

        for (int i = 0 ; i < count ; i++) {
             Component m = target.getComponent(i);
             if (m.isVisible()) {
                 // nudge the component back and forth so its location is reapplied
                 Point actualLocation = m.getLocation();
                 // Setting the location one pixel off and then back forces setLocation to see a
                 // real change each time, so the move is applied even when the position is
                 // unchanged.
                 actualLocation.x++;
                 m.setLocation(actualLocation);
                 actualLocation.x--;
                 m.setLocation(actualLocation);
                 
                 Dimension d = m.getSize();
                 // Reapplies the current size unchanged; components are never resized to their
                 // preferred size by this layout.
                 m.setSize(d.width, d.height);
                 // The first component of a row is always placed, even if it is wider than
                 // maxwidth, so an oversized component gets a row of its own and never loops.
                 if ((x == 0) || ((x + d.width) <= maxwidth)) {
                     if (x > 0) {
                         x += hgap;
                     }
                     x += d.width;
                     rowh = Math.max(rowh, d.height);
                 } else {
                     // The finished row runs from start up to, but not including, the component
                     // that did not fit; maxwidth - x is the leftover width used for alignment.
                     moveComponents(target, insets.left + hgap, y, maxwidth - x, rowh, start, i);
                     x = d.width;
                     y += vgap + rowh;
                     rowh = d.height;
                     start = i;
                 }
             }
        }

        // The last row is never flushed inside the loop, so it is laid out here; with no
        // components this only runs an empty row.
        moveComponents(target, insets.left + hgap, y, maxwidth - x, rowh, start, count);
    }

    /**
     * Returns the String representation of this sized flow layout's values.
     * @return a string representation of this object.
     */
    public String toString() {
        String str = "";
        switch (align) {
            case LEFT:     str = ",align=left"; break;
            case CENTER:   str = ",align=center"; break;
            case RIGHT:    str = ",align=right"; break;
        }
        // An align value other than the three constants leaves the align part out of the string.
        return getClass().getName() + "[hgap=" + hgap + ",vgap=" + vgap + str + "]";
    }
}
