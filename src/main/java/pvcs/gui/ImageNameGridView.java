/*
 * Shows an ImageNameGrid with a 20-wide image column and an elastic name column. It forwards move
 * and remove requests for the selected row to the grid.
 */
package pvcs.gui;

import pvcs.indius.grid.GridDimensions;

public class ImageNameGridView extends PvcsEditGridView 
                               {
    public ImageNameGridView() {
        GridDimensions dims = getDimensions();
        dims.setWidth(0,20);
        dims.setElasticColumn(1);
        this.setGrid( new ImageNameGrid() );
    }
    
    public void moveUpItem() {
        int s = getSelectedRow();
        ((ImageNameGrid)this.getGrid()).moveUpItem(s);
        // The item now sits at s-1; row 0 does not move, so the selection stays put.
        if ( s>0 ) {
            select(s-1);
        }
    }
    
    public void moveDownItem() {
        int s = getSelectedRow();
        ((ImageNameGrid)this.getGrid()).moveDownItem(s);
        // The last row does not move down, so the selection only follows when s is below the final
        // index.
        if ( s< getGrid().getRows() - 1 ) {
            select(s+1);
        }
    }
    
    public void removeItem() {
        int s = getSelectedRow();
        ((ImageNameGrid)this.getGrid()).removeItem(s);
    }
}
