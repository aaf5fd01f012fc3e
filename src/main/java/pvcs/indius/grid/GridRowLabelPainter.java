/*
 * Paints one row label cell. Text values go through the inherited string painting, while Bitmap or
 * Image values are drawn as pictures over the background color. Every label then gets a raised 3D
 * border, and setValue records the grid and cell so that paintValue can fetch the raw value again.
 */
package pvcs.indius.grid;

import java.awt.Graphics;
import java.awt.Image;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImagePainter;
import pvcs.util.TreeLock;

public class GridRowLabelPainter extends GridValueStringPainter
{
  /**
   * One painter is shared by every instance, so it is configured and used inside a single TreeLock
   * block to keep concurrent paints from mixing their settings.
   */
  static ImagePainter the_imagePainter = new ImagePainter(0);

  protected Grid m_grid;
  protected int m_row;
  protected int m_column;

  public void paintValue(Graphics g)
  {
    Object value = m_grid.getValue(m_row, m_column);

    if ((value == null) || (!(value instanceof Bitmap) && !(value instanceof Image)))
    {
      super.paint(g);
    }
    else
    {
      if (m_backgroundColor != null)
      {
        g.setColor(m_backgroundColor);
        g.fillRect(m_rect.x, m_rect.y, m_rect.width, m_rect.height);
      }

      synchronized (TreeLock.getTreeLock())
      {
        the_imagePainter.setType(getJustification());
        the_imagePainter.setBounds(m_rect.x, m_rect.y, m_rect.width, m_rect.height);

        if (value instanceof Bitmap)
        {
          the_imagePainter.setImage(((Bitmap) value).getImage());
        }
        else
        {
          the_imagePainter.setImage((Image) value);
        }

        the_imagePainter.paint(g);
      }
    }
  }

  public void setValue(Grid grid, int row, int column, Object value)
  {
    m_grid = grid;
    m_row = row;
    m_column = column;

    super.setValue(grid, row, column, value);
  }

  public void paint(Graphics g)
  {
    paintValue(g);

    if (m_backgroundColor != null)
    {
      g.setColor(m_backgroundColor);
      g.draw3DRect(m_rect.x, m_rect.y, m_rect.width - 1, m_rect.height - 1, true);
    }
  }

  /**
   * Labels are display-only, so no editor is offered.
   */
  public boolean editable()
  {
    return false;
  }

  public GridValueEditor getValueEditor()
  {
    return null;
  }
}
