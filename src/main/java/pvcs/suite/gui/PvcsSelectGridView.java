package pvcs.suite.gui;

import java.awt.FontMetrics;

import pvcs.gui.PvcsSettings;
import pvcs.indius.grid.GridResizeable;
import pvcs.indius.grid.GridSelectView;

/*****************************************************************************/
/**
 * This grid view allows column resizing but not row resizing.
 */
public class PvcsSelectGridView
    extends GridSelectView
    implements GridResizeable
{
    protected FontMetrics m_fontMetrics;

    /**
     * Sets up the font metrics used to measure column text.
     */
    public PvcsSelectGridView()
    {
        m_fontMetrics = getFontMetrics( PvcsSettings.getFont() );
    }

    public boolean canResizeRow( int row )
    {
        return false;
    }

    public boolean canResizeColumn( int col )
    {
        return true;
    }

    public void rowAdded()
    {
        // The cached row sizes are cleared first so the new last row's position is measured fresh.
        m_dimensions.invalidateCache();
        // The quick way to remove the old shaded bottom, and add a new one...
        int row = getGrid().getRows() - 1;
        int y = getY(row);
        // Pushing content down by the height of the new last row opens room for it without
        // repainting the whole view.
        pushDown( y, getY(row+1) - y );
    }

    /*************************************************************************/
    /**
     * Repair the column width to accommodate the string received, if it is
     * a long string.
     */
    public void checkStringWidth( String string )
    {
        // 26 pixels are added to the text width as padding, e.g. text 100 wide needs a column of
        // 126; columns are only widened, never narrowed.
        int textWidth = m_fontMetrics.stringWidth( string ) + 26;
        if ( textWidth > getDimensions().getNominalWidth() )
        {
            getDimensions().setNominalWidth( textWidth );
        }
    }

    /*************************************************************************/
    /**
     * Repair the width of the given column to accommodate the string
     * received, if it is a long string.
     */
    public void checkStringWidth( String string, int col )
    {
        int textWidth = m_fontMetrics.stringWidth( string ) + 26;
        if ( textWidth > getDimensions().getLogicalWidth( col ) )
        {
            getDimensions().setWidth( col, textWidth );
        }
    }
}
