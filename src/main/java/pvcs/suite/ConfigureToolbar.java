package pvcs.suite;

import java.util.Vector;

/**
 * ConfigureToolbar.java
 */
public interface ConfigureToolbar{

    //========================================================================
    // methods
    //========================================================================

    /**
     * Get the vector of items in a ConfigureToolbar
     * @return Vector - the toolbar item
     */
    Vector getToolbarItems();

    /**
     * Set the vector of toolbar items
     * @param toolbarItems - the vector of toolbar items
     */
    void setToolbarItems( Vector toolbarItems );

    /**
     * Return true if the host project can be written to.
     * @return boolean  - true if the host project can be written to
     */
    boolean canWrite();

    /**
     * Return true if there are unsaved items in a ConfigureToolbar
     * @return boolean - true if there are unsaved items in the toolbar
     */
    boolean hasUnsavedChanges();
}
