package pvcs.indius.grid;

import java.awt.Color;
import java.awt.Graphics;

import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ImageCache;
import pvcs.indius.common.ImagePainter;

//---------------------------------------------------------------------------//
//GridValueDefaultPainter
//This class is a StringPainter that adds a raised border to header cells and
//paints the optional Sorting Bitmap in the column header.  Normal cell
//values are still treated as Strings

public class GridValueDefaultPainter extends GridValueStringPainter {

  /**
   * Row and column are kept from setValue because paint needs them to tell header cells (index -1)
   * from normal cells.
   */
  Grid m_grid;
  int  m_row;
  int  m_column;

  //Pass along the attributes since the Font, Color, etc may be changed
  public void setValue(Grid container, int row, int column, Object value) {
    m_grid   = container;
    m_row    = row;
    m_column = column;
    super.setValue(container, row, column, value);
  }

  //Paint the value, then the header border and sort bitmap
  public void paint(Graphics g) {

    //Paint the background and the StringPainter
    super.paint(g);

    //Add the border in the header cells only
    if( (m_row == -1 || m_column == -1) && m_backgroundColor != null) {

      // The raised border uses the background colour; with no background colour set, header cells
      // get neither border nor sort bitmap.
      g.setColor(m_backgroundColor);

      //Grid lines do not go all the way to the edge
      g.draw3DRect(m_rect.x, m_rect.y, m_rect.width-1, m_rect.height-1, true);

      //Paint the sort bitmap in just the header
      if(m_row == -1 && m_grid instanceof GridSortable &&
         ((GridSortable) m_grid).getSortColumn() == m_column) {

        // The sort bitmap appears only in the column header (row -1) of the column the grid
        // reports as sorted.
        Bitmap bitmap =
          ImageCache.getBitmap(
            ((GridSortable) m_grid).isSortAscending() ?
              "SortAsc.gif" :
              "SortDesc.gif",
            Color.lightGray);

        //Skip 8 pixels to move in from the right side of the column
        int itemWidth = bitmap.getWidth() + 8;
        // For a 12-pixel bitmap in a cell at x=100 of width 80, itemWidth is 20 and the bitmap
        // area spans x=160 to 180.
        ImagePainter ip = new ImagePainter(bitmap, 0);
        ip.setBounds(m_rect.x + m_rect.width - itemWidth, //inset
                     m_rect.y,  //copy top
                     itemWidth,
                     m_rect.height); //copy height
        ip.paint(g);
      }

    }
  }

  //No editing in the base GridValueDefaultPainter class
  public boolean editable() {
    // Overrides the editable string behaviour so header and default cells never open an editor.
    return false;
  }
  public GridValueEditor getValueEditor() {
    return null;
  }

}
