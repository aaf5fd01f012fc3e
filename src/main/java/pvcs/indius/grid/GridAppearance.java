package pvcs.indius.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.SystemColor;
import java.util.Vector;

import pvcs.indius.common.Common;

/**
 * The colours, font and justification a GridView paints its cells with. Subclasses override the
 * per-cell getters, for example to show selected rows in the highlight colours. A null grid line
 * colour leaves the grid lines undrawn.
 */
public class GridAppearance
{
  protected Color m_color;
  protected Color m_backgroundColor;
  protected Color m_gridLineColor;
  protected Font m_font;
  /** Justification per column (Integer); columns without an entry use the default. */
  protected Vector m_justifications;

  /** Cells are left aligned and vertically centred (see StringPainter). */
  public static final int DEFAULT_JUSTIFICATION = Common.LEFT;
  /** Row and column labels are centred. */
  public static final int LABEL_JUSTIFICATION = Common.CENTER;

  public GridAppearance()
  {
    m_color = SystemColor.windowText;
    m_backgroundColor = SystemColor.window;
    m_gridLineColor = SystemColor.controlShadow;
    m_font = Common.font();
    m_justifications = new Vector();
  }

  public void setColor(Color color)
  {
    m_color = color;
  }

  public Color getColor()
  {
    return m_color;
  }

  public void setBackgroundColor(Color color)
  {
    m_backgroundColor = color;
  }

  public Color getBackgroundColor()
  {
    return m_backgroundColor;
  }

  public void setGridLineColor(Color color)
  {
    m_gridLineColor = color;
  }

  public Color getGridLineColor()
  {
    return m_gridLineColor;
  }

  public void setFont(Font font)
  {
    m_font = font;
  }

  public Font getFont()
  {
    return m_font;
  }

  public void setJustification(int column, int justification)
  {
    if (column < 0)
      return;
    if (m_justifications.size() <= column)
      m_justifications.setSize(column + 1);
    m_justifications.setElementAt(new Integer(justification), column);
  }

  public int getJustification(int column)
  {
    if (column >= 0 && column < m_justifications.size())
    {
      Integer justification = (Integer) m_justifications.elementAt(column);
      if (justification != null)
        return justification.intValue();
    }
    return DEFAULT_JUSTIFICATION;
  }

  /**
   * Labels (row or column -1) are drawn in the button colours of the system.
   */
  public Color getColor(int row, int column)
  {
    if (row == -1 || column == -1)
      return SystemColor.controlText;
    return getColor();
  }

  public Color getBackgroundColor(int row, int column)
  {
    if (row == -1 || column == -1)
      return SystemColor.control;
    return getBackgroundColor();
  }

  public Font getFont(int row, int column)
  {
    return getFont();
  }

  public int getJustification(int row, int column)
  {
    if (row == -1 || column == -1)
      return LABEL_JUSTIFICATION;
    return getJustification(column);
  }
}
