package pvcs.applet.ui;

import java.awt.Color;
import java.awt.SystemColor;

import pvcs.indius.grid.GridAppearance;
import pvcs.indius.grid.GridSelectView;

/**
 * Shows selected rows with the system highlight colours and draws no grid lines.
 */
public class ResultsGridAppearance extends GridAppearance
{
    private GridSelectView m_view;

    public ResultsGridAppearance(GridSelectView view)
    {
        m_view = view;
        setGridLineColor(null);
    }

    /**
     * Get the color of the value corresponding to a certain position.
     * @param row       The row where the color is to be applied.
     * @param column    The column where the color is to be applied.
     * @return          The color.
     */
    public Color getColor(int row, int column)
    {
        // Selection applies to the whole row, so every column of it is highlighted.
        if (m_view.isSelected(row))
            return SystemColor.textHighlightText;
        else
            return super.getColor(row, column);
    }
    /**
     * Get the background color of the value corresponding to a certain position.
     * @param row       The row where the color is to be applied.
     * @param column    The column where the color is to be applied.
     * @return          The color.
     */
    public Color getBackgroundColor(int row, int column)
    {
        if (m_view.isSelected(row))
            return SystemColor.textHighlight;
        else
            return super.getBackgroundColor(row, column);
    }
    
    /**
     * Every column uses the same justification value.
     */
    public int getJustification(int column)
    {
        return 2;
    }
}
