/*
 * Paints selected rows in the system highlight colors, asking the GridSelectView row by row. All
 * other rows keep the GridAppearance defaults, and every column is left-justified.
 */
package pvcs.suite.gui;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.SwingConstants;

import pvcs.indius.grid.GridAppearance;
import pvcs.indius.grid.GridSelectView;

class ResultsGridAppearance extends GridAppearance
{
   private GridSelectView m_view;

   public ResultsGridAppearance(GridSelectView view)
   {
      m_view = view;
      setGridLineColor(null);
   }

   public Color getColor(int row, int column)
   {
      return m_view.isSelected(row) ? SystemColor.textHighlightText : super.getColor(row, column);
   }

   public Color getBackgroundColor(int row, int column)
   {
      return m_view.isSelected(row) ? SystemColor.textHighlight : super.getBackgroundColor(row, column);
   }

   public int getJustification(int col)
   {
      return SwingConstants.LEFT;
   }
}
