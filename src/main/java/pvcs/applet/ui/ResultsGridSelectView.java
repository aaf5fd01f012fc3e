package pvcs.applet.ui;

import java.awt.FontMetrics;

import pvcs.applet.uibase.AppletSettings;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridResizeable;
import pvcs.indius.grid.GridSelectView;
import pvcs.indius.grid.GridValueMultiPainter;
import pvcs.indius.grid.GridValuePainter;

/**
 * Results view with fixed row heights, resizable columns and multi-line text in the result column.
 */
public class ResultsGridSelectView extends GridSelectView implements GridResizeable
{  
    protected FontMetrics m_fontMetrics;

    protected GridValueMultiPainter m_multiLinePainter;

    public ResultsGridSelectView()
    {
        m_fontMetrics = getFontMetrics(AppletSettings.getFont());
        m_multiLinePainter = new GridValueMultiPainter();
    }
    
     /**
     * Can an assigned row be resized?
     * @param row       The row in question.
     * @return          True if the answer is yes, otherwise false.
     */
    public boolean canResizeRow(int row)
    {
        // always say no to resizing rows
        return false;
    }
    
    /**
     * Can an assigned column be resized?
     * @param column    The column in question.
     * @return          True if the answer is yes, otherwise false.
     */
    public boolean canResizeColumn(int column)
    {
        return true;
    }
    
    /**
     * Notify that a row has been appended to the list.
     */
    public void rowAdded()
    {
        // Clear the key state so the new row is not scrolled into view.
        m_keyDown = false;
        
        // register a new row.
        getDimensions().addSingleRowToEnd();
        
        // If the component isn't showing, then our work here is done.
        if (!isShowing())
            return;
        
        // The new row is assumed to be the last row of the grid.
        Grid grid = getGrid();
        int row = grid.getRows() - 1;
        
        int y1 = getY(row);
        int y2 = getY(row + 1);
        int rowHeight = y2 - y1;
        
        // Lower rows are moved down by the height of the new row.
        pushDown(y1, rowHeight);
        updateScrollBars();
    }   
    
    public void checkStringWidth(String text)
    {
        // The 26 pixel padding is added to the text width; the width only ever grows to fit, never
        // shrinks.
        int textWidth = m_fontMetrics.stringWidth(text) + 26;
        if (textWidth > getDimensions().getNominalWidth())
            getDimensions().setNominalWidth(textWidth);
    }

    /**
     * Same as above but for one column; it widens that column only.
     */
    public void checkStringWidth(String text, int col)
    {
        int textWidth = m_fontMetrics.stringWidth(text) + 26;
        if (textWidth > getDimensions().getLogicalWidth(col))
            getDimensions().setWidth(col, textWidth);
    }
    
    /**
     * Figure out the painter object to use to paint a particular value.
     * @param row           The row to be painted.
     * @param column        The column to be painted.
     * @param contents      The value to be painted.
     * @return The painter object to use.
     */
    protected GridValuePainter getValuePainter(int row, int column, Object contents)
    {
        // row -1 is the title row
        if (row != -1 && column == 1)
        {
            m_multiLinePainter.setValue(m_grid, row, column, contents);
            return m_multiLinePainter;
        }
        else
            return super.getValuePainter(row, column, contents);
    }
}
