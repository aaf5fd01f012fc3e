/*
 * Draws flat, beveled, grooved and line-style borders around a rectangle using AWT Graphics. The
 * style is chosen through the constructor or one of the static factories, and it fixes the
 * palette. SOLID uses black. Every other style derives two darker and two brighter shades from the
 * system control color. Callers position the border with setBounds, or with setInsetBounds, which
 * grows an interior rectangle by getInsets. They then call paint, which saves and restores the
 * Graphics color and undoes any translation it applies.
 */
package pvcs.indius.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;

public class IndiusBorder {
    public static final int SOLID = 0;
    public static final int RAISED_THICK = 1;
    public static final int RAISED_THIN = 2;
    public static final int LOWERED_THICK = 3;
    public static final int LOWERED_THIN = 4;
    public static final int LOWERED_FRAME = 5;
    public static final int GROOVED = 6;
    public static final int UNDERLINE = 7;
    public static final int STRIKE_THROUGH = 8;
    /**
     * Outer rectangle the border is painted in; getBounds returns this same object, so changing
     * the returned rectangle moves the border.
     */
    Rectangle m_rect = new Rectangle();
    int m_type;
    Color m_color;
    /**
     * Shades used by every style except SOLID; they stay null for SOLID, and setColor does not
     * recompute them.
     */
    Color m_colorDarker;
    Color m_colorDarkest;
    Color m_colorBrighter;
    Color m_colorBrightest;
    /**
     * Number of nested outlines that SOLID paints; the other styles ignore it.
     */
    int m_width;

    static public IndiusBorder loweredFrame() {
        return new IndiusBorder(LOWERED_FRAME);
    }

    static public IndiusBorder grooved() {
        return new IndiusBorder(GROOVED);
    }

    static public IndiusBorder underline() {
        return new IndiusBorder(UNDERLINE);
    }

    static public IndiusBorder strikeThrough() {
        return new IndiusBorder(STRIKE_THROUGH);
    }

    static public IndiusBorder raisedThin() {
        return new IndiusBorder(RAISED_THIN);
    }

    static public IndiusBorder raisedThick() {
        return new IndiusBorder(RAISED_THICK);
    }

    static public IndiusBorder loweredThin() {
        return new IndiusBorder(LOWERED_THIN);
    }

    static public IndiusBorder loweredThick() {
        return new IndiusBorder(LOWERED_THICK);
    }

    /**
     * Any int is accepted; a value outside the constants gets the shaded palette and two-pixel
     * insets, and paint draws nothing for it.
     */
    public IndiusBorder(int style) {
        m_type = style;
        if (m_type == SOLID) {
            m_color = Color.black;
        } else {
            m_color = SystemColor.control;
            // Each shade is derived from the previous one, so the darkest shade is two darker()
            // steps from the control color.
            m_colorDarker = m_color.darker();
            m_colorDarkest = m_colorDarker.darker();
            m_colorBrighter = m_color.brighter();
            m_colorBrightest = m_colorBrighter.brighter();
        }
        m_width = 1;
    }

    /**
     * Only m_color changes, and only SOLID paints with it; shaded styles keep the shades set in
     * the constructor.
     */
    public void setColor(Color color, int width) {
        m_color = color;
        m_width = width;
    }

    public void setColor(Color color) {
        m_color = color;
    }

    /**
     * SOLID and the two thin styles take one pixel per side, all others take two; the SOLID inset
     * stays one even when m_width is larger.
     */
    public Insets getInsets() {
        Insets insets = new Insets(0, 0, 0, 0);
        switch (m_type) {
            case SOLID:
            case RAISED_THIN:
            case LOWERED_THIN:
                insets.left = 1;
                insets.top = 1;
                insets.right = 1;
                insets.bottom = 1;
                break;
            default:
                insets.left = 2;
                insets.top = 2;
                insets.right = 2;
                insets.bottom = 2;
                break;
        }
        return insets;
    }

    public void setBounds(int x, int y, int w, int h) {
        m_rect.setBounds(x, y, w, h);
    }

    public void setBounds(Rectangle r) {
        m_rect.setBounds(r);
    }

    public Rectangle getBounds() {
        return m_rect;
    }

    /**
     * Grows the given interior by the insets so the border surrounds it; with two-pixel insets,
     * (10, 10, 100, 50) becomes bounds (8, 8, 104, 54).
     */
    public void setInsetBounds(int x, int y, int w, int h) {
        Insets insets = getInsets();
        setBounds(x - insets.left,
                y - insets.top,
                w + insets.left + insets.right,
                h + insets.top + insets.bottom);
    }

    /**
     * Inverse of setInsetBounds, returning a new rectangle: bounds (8, 8, 104, 54) with two-pixel
     * insets give (10, 10, 100, 50).
     */
    public Rectangle getInsetBounds() {
        Insets insets = getInsets();
        return new Rectangle(m_rect.x + insets.left,
                m_rect.y + insets.top,
                m_rect.width - (insets.left + insets.right),
                m_rect.height - (insets.top + insets.bottom));
    }

    public void paint(Graphics g) {
        int x = m_rect.x;
        int y = m_rect.y;
        int w = m_rect.width;
        int h = m_rect.height;
        Color save;

        switch (m_type) {
            case SOLID:
                save = g.getColor();
                g.setColor(m_color);
                // Each pass steps in one pixel per side, so m_width 3 at (0, 0, 20, 10) draws (0,
                // 0, 20, 10), (1, 1, 18, 8) and (2, 2, 16, 6).
                for (int i = 0; i < m_width; i++) {
                    g.drawRect(x + i, y + i, w - i - i, h - i - i);
                }
                g.setColor(save);
                break;
            case RAISED_THICK:
                save = g.getColor();
                // Translating lets the bevel use offsets from 0,0; the matching translate(-x, -y)
                // below must stay, or later drawing on g is shifted.
                g.translate(x, y);
                // Brighter outer and brightest inner edges on top and left, against darkest lines
                // on bottom and right, make the area look raised.
                g.setColor(m_colorBrighter);
                g.drawLine(0, 0, 0, h - 1);
                g.drawLine(1, 0, w - 1, 0);
                g.setColor(m_colorBrightest);
                g.drawLine(1, 1, 1, h - 2);
                g.drawLine(2, 1, w - 2, 1);
                g.setColor(m_colorDarkest);
                g.drawLine(1, h - 1, w - 1, h - 1);
                g.drawLine(w - 1, 1, w - 1, h - 2);
                g.setColor(m_colorDarkest);
                g.drawLine(2, h - 2, w - 2, h - 2);
                g.drawLine(w - 2, 2, w - 2, h - 3);
                g.translate(-x, -y);
                g.setColor(save);
                break;
            case RAISED_THIN:
                save = g.getColor();
                g.translate(x, y);
                g.setColor(m_colorBrighter);
                g.drawLine(0, 0, 0, h - 1);
                g.drawLine(1, 0, w - 1, 0);
                g.setColor(m_colorDarkest);
                g.drawLine(1, h - 1, w - 1, h - 1);
                g.drawLine(w - 1, 1, w - 1, h - 2);
                g.translate(-x, -y);
                g.setColor(save);
                break;
            case LOWERED_THICK:
                save = g.getColor();
                g.translate(x, y);
                // Reverses the raised palette: darker and darkest on top and left, brighter and
                // brightest on bottom and right.
                g.setColor(m_colorDarker);
                g.drawLine(0, 0, 0, h - 1);
                g.drawLine(1, 0, w - 1, 0);
                g.setColor(m_colorDarkest);
                g.drawLine(1, 1, 1, h - 2);
                g.drawLine(2, 1, w - 2, 1);
                g.setColor(m_colorBrighter);
                g.drawLine(1, h - 1, w - 1, h - 1);
                g.drawLine(w - 1, 1, w - 1, h - 2);
                g.setColor(m_colorBrightest);
                g.drawLine(2, h - 2, w - 2, h - 2);
                g.drawLine(w - 2, 2, w - 2, h - 3);
                g.translate(-x, -y);
                g.setColor(save);
                break;
            case LOWERED_THIN:
                save = g.getColor();
                g.translate(x, y);
                g.setColor(m_colorDarker);
                g.drawLine(0, 0, 0, h - 1);
                g.drawLine(1, 0, w - 1, 0);
                g.setColor(m_colorBrighter);
                g.drawLine(1, h - 1, w - 1, h - 1);
                g.drawLine(w - 1, 1, w - 1, h - 2);
                g.translate(-x, -y);
                g.setColor(save);
                break;
            case LOWERED_FRAME:
                save = g.getColor();
                g.translate(x, y);
                g.setColor(m_colorDarker);
                g.drawLine(0, 0, 0, h - 1);
                g.drawLine(1, 0, w - 1, 0);
                g.setColor(m_colorDarkest);
                g.drawLine(1, 1, 1, h - 2);
                g.drawLine(2, 1, w - 2, 1);
                g.setColor(m_colorBrightest);
                g.drawLine(1, h - 1, w - 1, h - 1);
                g.drawLine(w - 1, 1, w - 1, h - 2);
                // Unlike LOWERED_THICK, the inner bottom and right line uses the darker shade
                // instead of brightest.
                g.setColor(m_colorDarker);
                g.drawLine(2, h - 2, w - 2, h - 2);
                g.drawLine(w - 2, 2, w - 2, h - 3);
                g.translate(-x, -y);
                g.setColor(save);
                break;
            case GROOVED:
                save = g.getColor();
                g.translate(x, y);
                g.setColor(m_colorDarkest);
                // A darkest rectangle one pixel short on the far sides, with brightest lines just
                // inside its top-left and along the outer bottom-right, paints an etched double
                // line.
                g.drawRect(0, 0, w - 2, h - 2);
                g.setColor(m_colorBrightest);
                g.drawLine(1, h - 3, 1, 1);
                g.drawLine(1, 1, w - 3, 1);
                g.drawLine(0, h - 1, w - 1, h - 1);
                g.drawLine(w - 1, h - 1, w - 1, 0);
                g.translate(-x, -y);
                g.setColor(save);
                break;
            case UNDERLINE:
                save = g.getColor();
                // Two lines at the bottom of the bounds, darkest then brightest: y 10 and height
                // 20 give rows 28 and 29.
                int y1 = m_rect.y + m_rect.height - 2;
                g.setColor(m_colorDarkest);
                g.drawLine(x, y1, x + w - 1, y1);
                y1++;
                g.setColor(m_colorBrightest);
                g.drawLine(x, y1, x + w - 1, y1);
                g.setColor(save);
                break;
            case STRIKE_THROUGH:
                save = g.getColor();
                // y1 is declared in the UNDERLINE case and reused here because all cases share one
                // switch block; y 10 with height 20, or 21 by integer division, puts the lines on
                // rows 19 and 20.
                y1 = m_rect.y + m_rect.height / 2 - 1;
                g.setColor(m_colorDarkest);
                g.drawLine(x, y1, x + w - 1, y1);
                y1++;
                g.setColor(m_colorBrightest);
                g.drawLine(x, y1, x + w - 1, y1);
                g.setColor(save);
                break;
            default:
                break;
        }
    }
}
