/*
 * Draws a small clickable canvas with a filled triangular arrow pointing up, down, left or right,
 * shaded as a raised or sunken 3-D box. A mouse press sets the selected flag and repaints, which
 * gives a sunken border and moves the arrow one pixel down and right. Releasing the button or
 * leaving the area clears the flag. Preferred and minimum size are fixed at 15 by 10.
 */
package pvcs.gui;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class ArrowButton extends Canvas {

    private static final int POINTSIZE = 3;
    public static final int UP = 0;
    public static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;
    /**
     * One of UP, DOWN, LEFT or RIGHT, matching the cases in paintArrow.
     */
    protected int direction;
    /**
     * Length of the arrow's short side; the long side is 2 * pointSize - 1.
     */
    protected int pointSize;
    /**
     * Thickness of the lighter edge in draw3DRect; the darker edge is drawn one line thicker.
     */
    private int borderSize = 1;
    protected boolean selected = false;

    public ArrowButton() { this(0); }

    public ArrowButton(int direction) { this(direction, 3); }

    /**
     * enableEvents(16L) turns on AWT mouse events (MOUSE_EVENT_MASK), so processMouseEvent runs
     * even without added listeners.
     */
    public ArrowButton(int direction, int pointSize) { setDirection(direction); setPointSize(pointSize); enableEvents(16L); }

    public void setDirection(int direction) { this.direction = direction; }

    public void setPointSize(int pointSize) { this.pointSize = pointSize; }

    public void setSelected(boolean state) { selected = state; }

    public boolean isSelected() { return selected; }

    /**
     * The background and border depend on the enabled and selected state, and the arrow is then
     * painted on top in every visible case.
     */
    public void paint(Graphics g) { Dimension d = getSize(); if (isVisible()) { if (isEnabled()) { if (selected) paintSelected(g, d); else paintUnSelected(g, d); } else if (!isEnabled()) paintDisabled(g, d);  paintArrow(g, d); }  }

    protected void paintSelected(Graphics g, Dimension d) { g.setColor(getBackground()); g.fillRect(0, 0, d.width, d.height); draw3DRect(g, 0, 0, d.width, d.height, false); }

    protected void paintUnSelected(Graphics g, Dimension d) { g.setColor(getBackground()); g.fillRect(0, 0, d.width, d.height); draw3DRect(g, 0, 0, d.width, d.height, true); }

    protected void paintDisabled(Graphics g, Dimension d) { g.setColor(getBackground()); g.fillRect(0, 0, d.width, d.height); draw3DRect(g, 0, 0, d.width, d.height, true); }

    /**
     * Works from the current colour. When raised, the top and left edges get borderSize lines of
     * the brighter shade and the bottom and right get borderSize + 1 lines of the darker one; when
     * sunken, shades and counts swap. With borderSize 1 in a 15 by 10 box, raised gives a bright
     * row 0 and column 0 and dark rows 9 and 8 and columns 14 and 13. The caller's colour is
     * restored at the end.
     */
    public void draw3DRect(Graphics g, int x, int y, int width, int height, boolean raised) { Color c = g.getColor(); Color brighter = c.brighter(); Color darker = c.darker(); g.setColor(raised ? brighter : darker); int i; for (i = 0; i < (raised ? borderSize : borderSize + 1); i++) { g.drawLine(x + i, y + i, (x + width - 1) - i, y + i); g.drawLine(x + i, y + i, x + i, (y + height - 1) - i); }  g.setColor(raised ? darker : brighter); for (i = 0; i < (raised ? borderSize + 1 : borderSize); i++) { g.drawLine(x + i, (y + height - 1) - i, (x + width - 1) - i, (y + height - 1) - i); g.drawLine((x + width - 1) - i, (y + height - 1) - i, (x + width - 1) - i, y + i); }  g.setColor(c); }

    /**
     * The arrow fills a box that is centred in the canvas and shifted one pixel when selected.
     * Example, pointSize 3, pointing up in 15 by 10: max is 5, r.x = 7 - 2 - 1 = 4, r.y = 5 - 1 -
     * 1 = 3, width 4 and height 2, giving points (4,5), (6,3), (8,5). Left and right swap the x
     * and y roles, and the fourth point repeats the first.
     */
    public void paintArrow(Graphics g, Dimension d) { int minArrowSize = pointSize; int maxArrowSize = (minArrowSize * 2) - 1; int numOfPoints = 4; int xP[] = new int [numOfPoints]; int yP[] = new int [numOfPoints]; int offset = isSelected() ? 1 : 0; Rectangle r = new Rectangle(); if (direction == 0 || direction == 1) { r.x = d.width / 2 - maxArrowSize / 2 + offset - 1; r.y = d.height / 2 - minArrowSize / 2 + offset - 1; } else if (direction == 2 || direction == 3) { r.x = d.width / 2 - minArrowSize / 2 + offset - 1; r.y = d.height / 2 - maxArrowSize / 2 + offset - 1; }  r.width = maxArrowSize - 1; r.height = minArrowSize - 1; switch (direction) { case 0:
            xP[0] = r.x; yP[0] = r.y + r.height; xP[1] = r.x + r.width / 2; yP[1] = r.y; xP[2] = r.x + r.width; yP[2] = r.y + r.height; xP[3] = r.x; yP[3] = r.y + r.height; break;

        case 1:
            xP[0] = r.x; yP[0] = r.y; xP[1] = r.x + r.width; yP[1] = r.y; xP[2] = r.x + r.width / 2; yP[2] = r.y + r.height; xP[3] = r.x; yP[3] = r.y; break;

        case 2:
            xP[0] = r.x; yP[0] = r.y + r.width / 2; xP[1] = r.x + r.height; yP[1] = r.y; xP[2] = r.x + r.height; yP[2] = r.y + r.width; xP[3] = r.x; yP[3] = r.y + r.width / 2; break;

        case 3:
            xP[0] = r.x; yP[0] = r.y + r.width; xP[1] = r.x; yP[1] = r.y; xP[2] = r.x + r.height; yP[2] = r.y + r.width / 2; xP[3] = r.x; yP[3] = r.y + r.width; break;
        }
        // Outline and fill both use the foreground colour.
        g.setColor(getForeground()); g.drawPolygon(xP, yP, numOfPoints); g.fillPolygon(xP, yP, numOfPoints); }

    /**
     * Repaints so the disabled look appears at once.
     */
    public void setEnabled(boolean state) { super.setEnabled(state); repaint(); }

    /**
     * IDs 501, 502 and 505 are MouseEvent MOUSE_PRESSED, MOUSE_RELEASED and MOUSE_EXITED. A press
     * selects and repaints, while release or exit repaint only if the button was selected. The
     * event is then passed on so registered mouse listeners still get it.
     */
    protected void processMouseEvent(MouseEvent e) { int id = e.getID(); int x = e.getX(); int y = e.getY(); switch (id) { case 501:
            selected = true; repaint(); break;

        case 502:
            if (selected) { selected = false; repaint(); }  break;

        case 505:
            if (selected) { selected = false; repaint(); }  break;
        }
        super.processMouseEvent(e); }

    /**
     * The preferred size equals the fixed 15 by 10 minimum, whatever pointSize is.
     */
    public Dimension getPreferredSize() { return getMinimumSize(); }

    public synchronized Dimension getMinimumSize() {
        return new Dimension(15, 10);
    }
}
