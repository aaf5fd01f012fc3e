package pvcs.gui;

import java.util.EventListener;

/**
 * This is a listener for expansion of a grid.
 */
public interface PvcsGridExpansionListener
        extends EventListener
{
    /**
     * Called when a grid has been expanded.
     * @param a_gridItemSelectedProperties the view event.
     * @param a_flags the expansion value.
     */
    public void gridExpansion (PvcsViewEvent a_gridItemSelectedProperties, int a_flags);

}
