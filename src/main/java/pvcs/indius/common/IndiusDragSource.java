package pvcs.indius.common;

import java.awt.Component;

/**
 * The source side of a drag and drop operation. It supplies the dragged items and is told
 * about the outcome of the drop.
 */
public interface IndiusDragSource {
    /**
     * In one drag, beginDrag supplies the items, notifyDrop reports the outcome, and
     * notifyDropComplete comes last.
     */
    public Component getComponent();  // so the listener knows from whom the event originated

    // returns the items to be dragged, given the mouse coordinates
    public DragItems beginDrag(int keyMods, int pressedModifiers);

    // tells the source whether the drop succeeded
    public void notifyDrop(boolean completed);

    // called after notifyDrop() once the drop has been fully processed
    public void notifyDropComplete();
}
