package pvcs.indius.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import pvcs.i18n.I18n;

/**
 * Title:        IndiusCommon
 * Description:  These classes provide some common functionality of the entire
 *               Indius project.
 */

public class GraphicsEx {
  Graphics  m_g;
  Color     m_lineColor;
  Color     m_fillColor;

  public GraphicsEx(Graphics g) {
    m_g = g;
  }

  /** Draws a dotted horizontal or vertical line. */
  public void drawDottedLine(int x1, int y1, int x2, int y2) {
    if (x1==x2) {
      int yStart = Math.min(y1, y2);
      int yEnd = Math.max(y1, y2);
      // Steps by 2 so every other pixel is set; a one-pixel drawLine paints a single dot. Order of
      // y1, y2 does not matter.
      for (int y=yStart; y<=yEnd; y+=2)
        m_g.drawLine(x1, y, x1, y);
    }
    else if (y1==y2) {
      int xStart = Math.min(x1, x2);
      int xEnd = Math.max(x1, x2);
      // Same 2-pixel stride along x; both end points are included when the length is even.
      for (int x=xStart; x<=xEnd; x+=2)
        m_g.drawLine(x, y1, x, y1);
    }
    else
      System.err.println(I18n.getStr(GraphicsEx.class, "GE_ERR_OHL", "Only horizontal or vertical dotted lines supported."));
  }

  /** Draws a rectangle border dotted */
  public void drawDottedRect(Rectangle rect) {
    int left = rect.x;
    // Right and bottom are x+width and y+height, so the border covers width+1 by height+1 pixels,
    // matching Graphics.drawRect.
    int right = rect.x + rect.width;
    int top = rect.y;
    int bottom = rect.y + rect.height;

    drawDottedLine(left, top, right, top);
    drawDottedLine(right, top, right, bottom);
    drawDottedLine(right, bottom, left, bottom);
    drawDottedLine(left, bottom, left, top);
  }

  /** Draws a path from lines */
  public void drawPath(int[] xa, int[] ya) {
    // Draws n-1 segments; a path with zero or one point draws nothing. ya must be at least as long
    // as xa.
    int n=xa.length;
    for (int i=0; i<n-1; i++) {
      m_g.drawLine(xa[i], ya[i], xa[i+1], ya[i+1]);
    }
  }

  /** Draws a path with rounded corners */
  public void drawRoundPath(int[] xa, int[] ya, int r) {
    // Needs at least two points: xa[1] is read when i is 0. The clip is restored after each
    // corner, and getClipBounds must return a rectangle, since clip.intersection is called on it.
    Rectangle clip = m_g.getClipBounds();

    int n=xa.length;
    for (int i=0; i<n; i++) {
      if (i==0) {
        int x1 = xa[i];
        int y1 = ya[i];
        int x2 = xa[i+1];
        int y2 = ya[i+1];
        // The first and last segments run only to the midpoint; each corner's arc covers the half
        // segments next to it.
        m_g.drawLine(x1, y1, (x1+x2)/2, (y1+y2)/2);
      }
      else if (i==n-1) {
        int x1 = xa[i-1];
        int y1 = ya[i-1];
        int x2 = xa[i];
        int y2 = ya[i];
        m_g.drawLine((x1+x2)/2, (y1+y2)/2,  x2, y2);
      }
      // Use quarter circle to round the corner at point i
      else {
        int x1 = xa[i-1];
        int y1 = ya[i-1];
        int x2 = xa[i];
        int y2 = ya[i];

        // The rounded rect spans the previous and next points, and the quadrant at the corner
        // point limits drawing to the one arc that bends at point i.
        Rectangle total = RectangleEx.getBounds(x1, y1, xa[i+1], ya[i+1]);
        Rectangle quad = RectangleEx.getQuadrant(total, x2, y2);
        Rectangle clip2 = clip.intersection(quad);

        // An empty intersection means this corner is outside the clip, so nothing is drawn for it.
        if (clip2==null) continue;
        if (clip2.width==0 || clip2.height==0) continue;

        clip2.grow(1, 1); //Seems to need 1 extra pixel
        // Temporarily narrows the clip so only one quarter of the round rect is painted.
        m_g.setClip(clip2);
        m_g.drawRoundRect(total.x, total.y, total.width, total.height, 2*r, 2*r);
        m_g.setClip(clip);
      }
    }
  }

  /** Draws a visible point for grabbing */
  public void drawGrabPoint(int x, int y) {
    m_g.setColor(Color.red);
    // A 5x5 square centred on (x, y), from x-2 to x+2. Leaves the graphics colour set to red.
    m_g.fillRect(x-2, y-2, 5, 5);
  }

  /** Draws a visible point for grabbing */
  public void drawGrabPoints(Rectangle rect) {
    drawGrabPoint(rect.x, rect.y);
    // Corners use x+width and y+height, the same edges drawDottedRect uses.
    drawGrabPoint(rect.x+rect.width, rect.y);
    drawGrabPoint(rect.x+rect.width, rect.y+rect.height);
    drawGrabPoint(rect.x, rect.y+rect.height);
  }

  /** Draws a visible points for grabbing */
  public void drawGrabPoints(int[] xa, int[] ya) {
    int n=xa.length;
    for (int i=0; i<n; i++) {
      drawGrabPoint(xa[i], ya[i]);
    }
  }

  /** Draws an arrow head as array of lines */
  public void drawArrowHead(int x1, int y1, int x2, int y2, double baseDist, int length) {
    ArrowHead arrow = new ArrowHead(x1, y1, x2, y2, baseDist, length);
    drawPath(arrow.getX(), arrow.getY());
  }

  /** Draws an arrow head as array of lines  */
  public void drawArrowHead(ArrowHead arrow) {
    drawPath(arrow.getX(), arrow.getY());
  }
}
