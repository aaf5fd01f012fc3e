package pvcs.vm.vmgui;

import java.awt.FontMetrics;

import pvcs.gui.PvcsSettings;
import pvcs.indius.grid.GridResizeable;
import pvcs.indius.grid.GridSelectView;

public class VmGuiGridView extends GridSelectView implements GridResizeable
{
    protected FontMetrics m_fontMetrics = getFontMetrics(PvcsSettings.getFont());

    public boolean canResizeRow(int y)
    {
        return false;
    }

    public boolean canResizeColumn(int x)
    {
        return true;
    }

    public void rowAdded()
    {
        // clear cached dimensions
        m_dimensions.invalidateCache();

        // add space for new row at bottom, by pushing down view.
        int vRow = getGrid().getRows() - 1;
        int y = getY(vRow);
        int height = getY(vRow + 1) - y;
        pushDown(y, height);
    }
    
    public void checkStringWidth(String theString)
    {
        // See if this selected string is larger than the one previously
        // assigned to the longest path
        int width = m_fontMetrics.stringWidth(theString);
        // A fixed 10 pixel margin added to the text width; for a 200 pixel string the nominal
        // width becomes at least 210.
        width += 10; // adjust for other small stuff
        // The width only ever grows, so the column fits the longest string checked so far.
        if (width > this.getDimensions().getNominalWidth())
            this.getDimensions().setNominalWidth(width);
    }
}
