package pvcs.gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;

import pvcs.indius.tree.TreeOutlinePainter;
import pvcs.util.TreeLock;

/**
 * Tree outline painter for built-in tree controler of the Outline Library.
 */
public class PvcsTreePainter extends TreeOutlinePainter {

  /**
   * Indicate if the treeview has focus.
   * @see #setHasFocus
   */
  protected boolean m_treeHasFocus;

  /**
   * Indicate which item should be always highlighted.  To unhighlight all
   * items, this variable should be set to -1.
   * @see #getHighlightIndex()
   * @see #setHighlightIndex(int)
   */
  protected int m_highlightIndex = -1;


  /**
   * PvcsTreePainter constructor.
   */
  public PvcsTreePainter() {
    m_treeHasFocus = false;

    // Set the justification of the string painter.
    getStringPainter().setJustification( 1 );
  }


  /**
   * Set the keyboard focus flag.  The method does not effect any parameter
   * in the built-in painter.
   *
   * @param hasFocus   True if the treeview has keyboard focus.
   */
  public void setHasFocus( boolean hasFocus ) {
    m_treeHasFocus = hasFocus;
  }


  /**
   * Get highlighted item index.
   * @see #setHighlightIndex(int)
   */
  public int getHighlightIndex() {
    return m_highlightIndex;
  }

  /**
   * Set which item should be provided with highlighting to provide visual
   * details.  Its item index is provided via the itemIndex parameter.
   * To unhighlight any item, it requires to set the index to -1.
   *
   * @param itemIndex    An item index that should be highlighted by the
   *                     build-in painter.
   * @see #getHighlightIndex
   */
  public void setHighlightIndex( int itemIndex ) {
    m_highlightIndex = itemIndex;
  }


  /**
   * Paint the outline item.  Items that are neither selected nor
   * highlighted are painted by the base painter.  Otherwise the image of
   * the item is painted, followed by its text.  The text is drawn in the
   * highlight colors when the tree has focus and the item is selected, or
   * when the item is the highlighted item.
   *
   * @param g   Graphics context.
   */
  protected void paintItem( Graphics g ) {

    // The tree lock is held so the shared painters and item bounds are not changed by another
    // thread while this item is drawn.
    synchronized ( TreeLock.getTreeLock() ) {

      // Neither selected nor highlighted: use the default painting.
      if ( m_selected == false && m_index != m_highlightIndex ) {
        super.paintItem( g );
        return;
      }

      Rectangle bounds = getItemBounds();

      // Draw the image (if any)
      Image image = m_outline.getImage( m_index, m_selected );
      if ( image != null ) {
        // Resize image component so that it appears as specified.
        m_imagePainter.setImage( image );
        // The image occupies a fixed 24 pixel column; the text starts after it.
        m_imagePainter.setBounds( bounds.x, bounds.y, 24, bounds.height );
        m_imagePainter.paint( g );

        // Shift the text area past the image column, e.g. bounds at x=40, width=200 become x=64,
        // width=176.
        bounds.x += 24;
        bounds.width -= 24;
      }

      // Draw the text with the background and text color of the outline
      m_stringPainter.setBounds( bounds.x, bounds.y,
                                 bounds.width, bounds.height );
      m_stringPainter.setString( m_outline.getItemString( m_index ) );

      // Retrieve the bounds of the string
      Rectangle strBounds = m_stringPainter.getStringBounds();

      // Calculate the new width of the item that is required to display
      // the string, plus a margin of 16 pixels.
      int strWidth = bounds.x - m_rect.x + strBounds.width + 16;
      // The model width only grows here, so the widest item painted so far sets the horizontal
      // extent.
      if ( strWidth > m_modelWidth ) {
        m_modelWidth = strWidth;
      }

      // Draw the text highlighted if the outline is focused
      if ( ( m_treeHasFocus == true && m_selected == true &&
             ( m_highlightIndex == -1 || m_highlightIndex == m_index ) ) ||
           ( m_highlightIndex == m_index ) ) {
        // Swap colors
        Color selected = m_stringPainter.getColor();
        Color unselected = m_stringPainter.getBackgroundColor();
        m_stringPainter.setColor( SystemColor.textHighlightText );
        m_stringPainter.setBackgroundColor( SystemColor.textHighlight );

        // Paint with the selected colors
        strBounds.grow( 2, -1 );
        Rectangle old = g.getClipBounds();
        // Clipping to the string box keeps the highlight background from filling the whole item
        // row.
        g.setClip( old.intersection( strBounds ) );
        m_stringPainter.paint( g );

        // Reset colors and proper clipping
        g.setClip( old );
        // The painter is shared by all items, so the original colors must be restored before the
        // next item is painted.
        m_stringPainter.setColor( selected );
        m_stringPainter.setBackgroundColor( unselected );
      }
      else {
        m_stringPainter.paint( g );
      }
    }
  }

}
