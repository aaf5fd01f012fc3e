/*
 * Draws a flat button with an optional image and label into a rectangle. It paints a raised bevel
 * on rollover, a sunken bevel while pressed, a dotted focus rectangle, and either a stippled or a
 * replacement image when disabled. Callers set the state flags and bounds, then call paint.
 * Preferred sizes are computed from the image size, the label size measured by a StringPainter,
 * and fixed margins. The static StringPainter and ImagePainter are shared by all instances and are
 * reconfigured before each use, so no settings carry over between calls.
 */
package pvcs.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.GraphicsEx;
import pvcs.indius.common.ImagePainter;
import pvcs.indius.common.Painter;
import pvcs.indius.common.StringPainter;

public class PvcsButtonPainter implements Painter {

    public PvcsButtonPainter() {
        m_bounds = new Rectangle();
    }

    public void setBounds(Rectangle bounds) {
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    public void setImage(Bitmap image) {
        m_image = image;
    }

    public void setDisabledImage(Bitmap disabledImage) {
        m_disabledImage = disabledImage;
    }

    public void setLabel(String label) {
        m_label = label;
    }

    public void setHasFocus(boolean hasFocus) {
        m_hasFocus = hasFocus;
    }

    public boolean hasFocus() {
        return m_hasFocus;
    }

    public void setIsPressed(boolean isPressed) {
        m_isPressed = isPressed;
    }

    public boolean isPressed() {
        return m_isPressed;
    }

    public void setIsRollover(boolean isRollover) {
        m_isRollover = isRollover;
    }

    public boolean isRollover() {
        return m_isRollover;
    }

    public void setIsDisabled(boolean isDisabled) {
        m_isDisabled = isDisabled;
    }

    public boolean isDisabled() {
        return m_isDisabled;
    }

    /**
     * Adds 6 pixels on each side, plus a 10-pixel gap when both image and label exist. For
     * example, a 16-wide image with a 40-wide label gives 6+16+40+6+10 = 78, and the image alone
     * gives 28.
     */
    public int getPreferredWidth() {
        int width = 0;
        width += 3 * 2; // Border margin
        width += getImageWidth();
        width += getLabelWidth();
        width += 3 * 2; // Border margin
        if(m_image != null && m_label != null) {
            width += 2 * 5; // Gap.
        }

        return width;
    }

    /**
     * Adds 4 pixels above and below the taller of image and label. For example, an image 16 high
     * and a label 13 high give max(24, 21) = 24.
     */
    public int getPreferredHeight() {
        int height = 0;
        height = Math.max(4 + getImageHeight() + 4, 4 + getLabelHeight() + 4);

        return height;
    }

    public Rectangle getBounds() {
        return m_bounds;
    }

    public void setBounds(int x, int y, int width, int height) {
        m_bounds.setBounds(x, y, width, height);
    }

    public void paint(Graphics g) {
        GraphicsEx gex = new GraphicsEx(g);

        // A working copy, so that the shrinking below never changes m_bounds.
        Rectangle r = new Rectangle(m_bounds.x, m_bounds.y, m_bounds.width, m_bounds.height);

        // Draw the background
        g.setColor(SystemColor.control);
        g.fillRect(r.x, r.y, r.width, r.height);

        // Draw the bevel
        r.width--;
        r.height--;

        // Rollover draws a raised bevel (white top-left, dark bottom-right) only when not pressed.
        // Pressed swaps the colours for a sunken look. With neither flag set, no bevel is drawn.
        if(!m_isPressed && m_isRollover) {

            //Top-left border
            g.setColor(Color.white);
            g.drawLine(r.x, r.y, r.x + r.width, r.y);
            g.drawLine(r.x, r.y, r.x, r.y + r.height);

            //Bottom-right border
            g.setColor(SystemColor.control.darker().darker());
            g.drawLine(r.x + r.width, r.y, r.x + r.width, r.y + r.height);
            g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
        }

        if(m_isPressed) {
            // Top-left border
            g.setColor(SystemColor.control.darker().darker());
            g.drawLine(r.x, r.y, r.x + r.width, r.y);
            g.drawLine(r.x, r.y, r.x, r.y + r.height);

            // Bottom-right border
            g.setColor(Color.white);
            g.drawLine(r.x + r.width, r.y, r.x + r.width, r.y + r.height);
            g.drawLine(r.x, r.y + r.height, r.x + r.width, r.y + r.height);
        }

        // Places the focus rectangle 3 pixels inside the bevel. For bounds 78x24 at (0,0): 77x23,
        // then grow gives 71x17 at (3,3), then the increments give 72x18.
        r.grow(-3, -3);
        r.width++;
        r.height++;

        if(m_hasFocus) {
            g.setColor(Color.black);
            gex.drawDottedRect(r);
        }

        // The content area is recomputed from m_bounds and inset 6. For 78x24 at (0,0) this gives
        // 65x11 at (6,6), which matches the 6-pixel margins in getPreferredWidth.
        r.setBounds(m_bounds.x, m_bounds.y, m_bounds.width, m_bounds.height);
        r.width--;
        r.height--;
        r.grow(-6, -6);

        // Shifts the contents one pixel down and right while pressed, so they appear pushed in.
        if(m_isPressed) {
            r.x++;
            r.y++;
        }

        // Draw the image, left justified when a label follows it
        if(m_image != null) {
            // The normal image is drawn when enabled, and also when disabled but with no disabled
            // image, in which case the stipple below covers it.
            if(!m_isDisabled || (m_disabledImage == null)) {
                c_imagePainter.setType(m_label == null ? 0 : 1);
                c_imagePainter.setImage(m_image.getImage());
                c_imagePainter.setBounds(r.x, r.y, r.width, r.height);
                c_imagePainter.paint(g);
            }

            if(m_isDisabled) {
                if(m_disabledImage == null) {
                    g.setColor(SystemColor.control);
                    // Greys the image by painting every other pixel in the control colour, with
                    // the starting column alternating by row parity. The stipple extends 2 rows
                    // above and below the content area.
                    for(int y = r.y - 2; y < r.y + r.height + 2; y++) {
                        for(int x = r.x + (y % 2); x < r.x + r.width; x += 2) {
                            g.drawLine(x, y, x, y);
                        }
                    }
                }
                else {
                    c_imagePainter.setType(m_label == null ? 0 : 1);
                    c_imagePainter.setImage(m_disabledImage.getImage());
                    c_imagePainter.setBounds(r.x, r.y, r.width, r.height);
                    c_imagePainter.paint(g);
                }
            }
        }

        // Draw the label to the right of the image, after the gap.
        if(m_label != null) {
            int labelX = r.x;
            if(m_image != null) {
                // The label starts after the image width plus the 10-pixel gap and takes the rest
                // of the content width. For example, r.x 6, width 65 and a 16-wide image give
                // labelX 32 and a width of 39.
                labelX += getImageWidth() + 2 * 5;
            }
            c_stringPainter.setString(m_label);
            c_stringPainter.setBounds(labelX, r.y, r.x + r.width - labelX, r.height);
            c_stringPainter.paint(g);
        }
    }

    int getImageWidth() {
        if(m_image == null) {
            return 0;
        }
        return m_image.getWidth();
    }

    int getImageHeight() {
        if(m_image == null) {
            return 0;
        }
        return m_image.getHeight();
    }

    int getLabelWidth() {
        if(m_label == null) {
            return 0;
        }
        // The string is set before measuring, because the shared painter may hold another
        // instance's label.
        c_stringPainter.setString(m_label);
        return c_stringPainter.getPreferredWidth();
    }

    int getLabelHeight() {
        if(m_label == null) {
            return 0;
        }
        return c_stringPainter.getPreferredHeight();
    }

    Bitmap m_image = null;
    Bitmap m_disabledImage = null;
    String m_label = null;
    Rectangle m_bounds;
    boolean m_hasFocus;
    boolean m_isPressed;
    boolean m_isDisabled;
    boolean m_isRollover;

    /**
     * Shared by every instance, so each paint and measurement sets the string, image and bounds
     * again first.
     */
    static StringPainter c_stringPainter = new StringPainter();
    static ImagePainter c_imagePainter = new ImagePainter();
}
