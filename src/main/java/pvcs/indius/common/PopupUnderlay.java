/*
 * Shows one popup child on a modal overlay above a frame, keeping it inside the frame and
 * outlining it. Callers set the child's position or bounds before add. add fills in any missing
 * size, moves the box back inside the frame, then paints the child and its outline at once. remove
 * repaints the frame area the box covered.
 */
package pvcs.indius.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public class PopupUnderlay extends ModalOverlay {
  Rectangle m_childBounds;

  public PopupUnderlay(Component frame) {
    super(frame);
    m_childBounds = new Rectangle(0,0,0,0);
  }

  public void setChildBounds(int x, int y, int width, int height) {
    m_childBounds.setBounds(x, y, width, height);
  }

  public void setChildLocation(int x, int y) {
    m_childBounds.x = x;
    m_childBounds.y = y;
    // A zero size makes the next add use the child's preferred size.
    m_childBounds.width = 0;
    m_childBounds.height = 0;
  }

  public void remove() {
    super.remove();
    if (m_childBounds.width>0 && m_childBounds.height>0) {
      // The 2-pixel margin also clears the 1-pixel outline that add draws.
      m_frame.repaint(m_childBounds.x-2, m_childBounds.y-2,
                      m_childBounds.width+4, m_childBounds.height+4);
    }
  }

  public Component add(Component c) {
    super.add(c);

    if (m_childBounds.width==0 || m_childBounds.height==0) {
      Dimension d = c.getPreferredSize();
      m_childBounds.width = d.width;
      m_childBounds.height = d.height;
    }

    Dimension d = m_frame.getSize();

    // Example: x=700, width=200 and frame width 800 move x to 600.
    if ((m_childBounds.x + m_childBounds.width) > d.width)
      m_childBounds.x = d.width - m_childBounds.width;

    if ((m_childBounds.y + m_childBounds.height) > d.height)
      m_childBounds.y = d.height - m_childBounds.height;

    c.setBounds(m_childBounds.x, m_childBounds.y,
                m_childBounds.width, m_childBounds.height);

    Graphics g = c.getGraphics();
    if (g!=null) {
      c.paint(g);
      g.dispose();
    }

    g = getGraphics();
    if (g!=null) {
      g.setColor(Color.black);
      // The outline sits one pixel outside the child: drawRect covers x-1 to x+width.
      g.drawRect(m_childBounds.x-1, m_childBounds.y-1,
                 m_childBounds.width+1, m_childBounds.height+1);
      g.dispose();
    }

    return c;
  }

}
