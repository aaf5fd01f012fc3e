/*
 * Paints a push button into a rectangle: a black drop shadow on the bottom and right edges, a
 * filled face with raised 3D edges, an optional dotted focus outline, then an optional image and
 * an optional label laid out left to right. Callers set bounds, image, label and the focus,
 * pressed and disabled flags, then call paint with a Graphics. getPreferredWidth and
 * getPreferredHeight size the button from the same image and label. Two static painters are shared
 * by every ButtonPainter and reconfigured on each paint or size query, so each use sets every
 * property it relies on before painting.
 */
package pvcs.indius.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;

// ----------------------------------------------------------------------------
// public class ButtonPainter
//
public class ButtonPainter implements Painter {
// Private members
  static StringPainter the_stringPainter = new StringPainter();
  /**
   * Shared by all instances. paint resets the type, image and bounds each time before painting
   * with it.
   */
  static ImagePainter  the_imagePainter  = new ImagePainter();

  /**
   * getBounds returns this object itself, so a caller that changes the returned Rectangle moves
   * the button.
   */
  Rectangle m_bounds     = new Rectangle();
  boolean   m_hasFocus;
  boolean   m_isPressed;
  boolean   m_isDisabled;
  Bitmap    m_image;
  String    m_label;

  /**
   * The face colour and its brighter and darker shades are fixed when the object is built. The
   * dark shade draws the pressed edges, and both shades draw the embossed disabled label.
   */
  Color m_color       = SystemColor.control;
  Color m_colorBright = m_color.brighter();
  Color m_colorDark   = m_color.darker();
// ----------------------------------------------------------------------------
// public void setBounds
//
  public void setBounds(Rectangle r) {
    // Both overloads update m_bounds in place rather than replacing the Rectangle.
    setBounds(r.x, r.y, r.width, r.height);
  }
// ----------------------------------------------------------------------------
// public void setImage
//
  public void setImage(Bitmap bitmap) {
    m_image = bitmap;
  }
// ----------------------------------------------------------------------------
// public void setLabel
//
  public void setLabel(String label) {
    m_label = label;
  }
// ----------------------------------------------------------------------------
// public void setHasFocus
//
  public void setHasFocus(boolean flag) {
    m_hasFocus = flag;
  }
// ----------------------------------------------------------------------------
// public boolean hasFocus
//
  public boolean hasFocus() {
    return m_hasFocus;
  }
// ----------------------------------------------------------------------------
// public void setIsPressed
//
  public void setIsPressed(boolean flag) {
    m_isPressed = flag;
  }
// ----------------------------------------------------------------------------
// public boolean isPressed
//
  public boolean isPressed() {
    return m_isPressed;
  }
// ----------------------------------------------------------------------------
// public void setIsDisabled
//
  public void setIsDisabled(boolean flag) {
    m_isDisabled = flag;
  }
// ----------------------------------------------------------------------------
// public boolean isDisabled
//
  public boolean isDisabled() {
    return m_isDisabled;
  }
// ----------------------------------------------------------------------------
// public int getPreferredWidth
//
  public int getPreferredWidth() {
    int leftMargin  = 6;
    int rightMargin = 6;
    int spaceWidth  = 10;

    // The 10-pixel gap is added only when both image and label exist, matching labelOffset in
    // paint. For example, a 16-pixel image and a 40-pixel label give 6+16+40+6+10 = 78.
    return leftMargin + getImageWidth() + getLabelWidth() +
           rightMargin + ((m_image != null && m_label != null) ? spaceWidth:0);
  }
// ----------------------------------------------------------------------------
// public int getPreferredHeight
//
  public int getPreferredHeight() {
    int topMargin = 4, bottomMargin = 4;

    // The result is 8 pixels of margin plus the taller of image and label. For example, image 16
    // and label 13 give 24.
    return Math.max(topMargin + getImageHeight() + bottomMargin,
                    topMargin + getLabelHeight() + bottomMargin);
  }
// ----------------------------------------------------------------------------
// public Rectangle getBounds
//
  public Rectangle getBounds() {
    return m_bounds;
  }
// ----------------------------------------------------------------------------
// public void setBounds
//
  public void setBounds(int x, int y, int w, int h) {
    m_bounds.setBounds(x, y, w, h);
  }
// ----------------------------------------------------------------------------
// public void paint
//
  public void paint(Graphics g) {
    GraphicsEx ex   = new GraphicsEx(g);
    // rect is a copy, so trimming it below never changes m_bounds.
    Rectangle  rect = new Rectangle(m_bounds.x, m_bounds.y, m_bounds.width, m_bounds.height);

    //
    // Make a drop shadow
    //
    rect.width--;
    // Shrinking by one puts the shadow lines on the last pixel column and row inside the bounds.
    // For example, x 0 and width 50 draw the right shadow at x 49.
    rect.height--;
    g.setColor(Color.black);
    g.drawLine(rect.x+rect.width, rect.y, rect.x+rect.width, rect.y+rect.height);
    g.drawLine(rect.x, rect.y+rect.height, rect.x+rect.width, rect.y+rect.height);

    //
    // Border
    //
    rect.width--;
    // The second shrink keeps the face and its border off the shadow pixels.
    rect.height--;
    g.setColor(m_color);
    g.fillRect(rect.x, rect.y, rect.width, rect.height);
    g.draw3DRect(rect.x, rect.y, rect.width, rect.height, true);
    g.draw3DRect(rect.x, rect.y, rect.width, rect.height, true);
    g.draw3DRect(rect.x, rect.y, rect.width, rect.height, true);
    // When pressed, dark lines along the top and left edges, the second one pixel further in,
    // overpaint the light edges so the button looks sunken. grow(1, 1) then restores rect for the
    // next step.
    if (m_isPressed) {
      g.setColor(m_colorDark);
      g.drawLine(rect.x, rect.y, rect.x+rect.width, rect.y);
      g.drawLine(rect.x, rect.y, rect.x, rect.y+rect.height);
      rect.grow(-1, -1);
      g.drawLine(rect.x, rect.y, rect.x+rect.width, rect.y);
      g.drawLine(rect.x, rect.y, rect.x, rect.y+rect.height);
      rect.grow(1, 1);
    }
    // Insetting by 3 and then widening by 1 places the focus outline just inside the border.
    rect.grow(-3, -3);
    rect.width++;
    rect.height++;
  
    //
    // Draw the dotted focus outline
    //
    if (m_hasFocus) {
      g.setColor(Color.black);
      ex.drawDottedRect(rect);
    }

    //
    // Button contents
    //
    rect.setBounds(m_bounds.x, m_bounds.y, m_bounds.width, m_bounds.height);
    rect.width  -= 1;
    rect.height -= 1;
    rect.grow(-6, -6);

    // The content shifts one pixel down and right while pressed, following the sunken border.
    if (m_isPressed) {
      rect.x++;
      rect.y++;
    }

    int labelOffset = 0;
    if (m_image != null) {
      // The image is centred when it is alone, and left-aligned when a label follows it.
      the_imagePainter.setType((m_label == null) ? Common.CENTER : Common.LEFT);
      the_imagePainter.setImage(m_image.getImage());
      the_imagePainter.setBounds(rect.x, rect.y, rect.width, rect.height);
      the_imagePainter.paint(g);
      labelOffset = 10;

      if (m_isDisabled) {
        g.setColor(m_color);
        // Disabled images get a checkerboard of face-coloured pixels. Starting each row at x plus
        // y%2 makes neighbouring rows alternate. The label is drawn afterwards, so it is not
        // stippled.
        for (int y=rect.y; y < rect.y+rect.height; y++)
          for (int x=rect.x+(y%2); x < rect.x+rect.width; x+=2)
            g.drawLine(x, y, x, y);
      }
    }

    if (m_label != null) {
      the_stringPainter.setJustification((m_image == null) ? Common.CENTER : Common.LEFT);
      the_stringPainter.setString(m_label);
      // The label starts after the image width plus the 10-pixel gap. For example, a 16-pixel
      // image moves the label 26 pixels right and narrows it by 26.
      int tmpOffset = (m_image == null) ? 0 : m_image.getWidth() + labelOffset;
      if (m_isDisabled) {
        // A disabled label is drawn twice: a bright copy one pixel down and right, then a dark
        // copy on top, which gives an etched look.
        the_stringPainter.setBounds(rect.x+tmpOffset+1, rect.y+1, rect.width - tmpOffset, rect.height);
        the_stringPainter.setColor(m_colorBright);
        the_stringPainter.paint(g);
        the_stringPainter.setBounds(rect.x+tmpOffset, rect.y, rect.width - tmpOffset, rect.height);
        the_stringPainter.setColor(m_colorDark);
        the_stringPainter.paint(g);
      }
      else {
        the_stringPainter.setBounds(rect.x+tmpOffset, rect.y, rect.width - tmpOffset, rect.height);
        the_stringPainter.setColor(SystemColor.controlText);
        the_stringPainter.paint(g);
      } 
    }
  }
// ----------------------------------------------------------------------------
// int getImageWidth
//
  int getImageWidth() {
    if (m_image == null) return 0;

    return m_image.getWidth();
  }
// ----------------------------------------------------------------------------
// int getImageHeight
//
  int getImageHeight() {
    if (m_image == null) return 0;

    return m_image.getHeight();
  }
// ----------------------------------------------------------------------------
// int getLabelWidth
//
  int getLabelWidth() {
    if (m_label == null) return 0;

    // The shared painter's string is set before measuring, because it still holds whatever the
    // last user set.
    the_stringPainter.setString(m_label);
    return the_stringPainter.getPreferredWidth();
  }
// ----------------------------------------------------------------------------
// int getLabelHeight
//
  int getLabelHeight() {
    if (m_label == null) return 0;

    return the_stringPainter.getPreferredHeight();
  }
}
