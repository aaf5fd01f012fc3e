package pvcs.indius.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;

/**
 * Segmented bar that fills m_value / m_adjustedRange of its inner width.
 */
public class ProgressBar extends BufferedView {
  protected static final int SPACING = 4;
  protected static final int ADJUSTED_RANGE = 20;

  protected int m_adjustedRange;
  protected int m_range;
  protected int m_value;

  protected IndiusBorder m_border;
  protected Color m_color;

  /* -------------------------------------------------------------------- */
  /* CONSTRUCTOR */
  /* -------------------------------------------------------------------- */

  // Create a progress bar object

  public ProgressBar() {
    setBackground(SystemColor.control);
    m_border = IndiusBorder.loweredThin();
    m_color = Color.blue.darker().darker();
    m_range = 100;
    m_value = 0;
    m_adjustedRange = m_range;
  }

  /* -------------------------------------------------------------------- */
  /* VALUE METHODS */
  /* -------------------------------------------------------------------- */

  // Set the value range for the progress bar

  public void setRange(int range) {
    m_range = range;
    // A range of zero or less uses 20 as the divisor, so drawBar never divides by zero.
    m_adjustedRange = (m_range<=0) ? ADJUSTED_RANGE : m_range;
  }

  // Return the range for the progress bar

  public int getRange() { return m_range; }

  // Set the value for the progress bar

  public void setValue(int value) {
    // Values above the range wrap around. With range 20, 45 becomes 5. A value equal to the range
    // is kept and shows a full bar.
    if (value>m_adjustedRange)
      m_value = value % m_adjustedRange;
    else
      m_value = value;
  }

  // Return the value for the progress bar

  public int getValue() { return m_value; }

  /* -------------------------------------------------------------------- */
  /* VIEW-DRAWING METHODS */
  /* -------------------------------------------------------------------- */

  // Return the rectangle used to draw the progress bar

  public Rectangle getBarBounds() {
    Dimension size = getSize();
    int x = SPACING / 2;
    int y = SPACING / 2;
    // Leaves a 2-pixel margin on each side inside the border.
    int width = size.width - 2*(SPACING/2);
    int height = size.height - 2*(SPACING/2);
    return new Rectangle(x, y, width, height);
  }

  // Implement Abstract View Method

  public void draw(Graphics g) {
    Dimension size = getSize();
    g.setColor(SystemColor.control);
    g.fillRect(0, 0, size.width, size.height);
    m_border.setBounds(0, 0, size.width, size.height);
    m_border.paint(g);
    drawBar(g);
  }

  // Draw the progress bar

  protected void drawBar(Graphics g) {
    Rectangle r = getBarBounds();
    int sx = r.x;
    int sy = r.y;
    int width = r.width;
    int height = r.height;
    // Computed in double to avoid int overflow. For example, width 96, value 50 and range 100 give
    // ex = 48.
    int ex = (int)((1.0*r.width*m_value)/(1.0*m_adjustedRange));
    int blockWidth;
    g.setColor(m_color);
    // Blocks have a pitch of 5/8 of the bar height with a 1-pixel gap between them, and the last
    // block is cut at ex.
    for (int i=sx, j=Math.max(1, height*5/8); i<ex; i+=j) {
      blockWidth = j-1;
      if ((i+blockWidth)>ex)
        blockWidth = ex - i + 1;
      g.fillRect(i, sy, blockWidth, height);
    }
  } 

  /* -------------------------------------------------------------------- */
  /* GEOMETRY METHODS */
  /* -------------------------------------------------------------------- */

  // Implement Abstract View Method

  public Dimension getMinimumSize() {
    return new Dimension(100, 20);
  }

  // Implement Abstract View Method

  public Dimension getPreferredSize() {
    return new Dimension(100, 20);
  }

}
