package pvcs.suite;

import java.util.EventObject;

/**
 * Contains a reference to the current iterator positioned at a current change
 * which is about to be made
 */

public class PvcsIncrementalChangeEvent extends EventObject {
    /**
     * Creates the event.
     * 
     * @param iter
     *            the iterator used to make the change
     */
    public PvcsIncrementalChangeEvent(IncrementalContainerIterator iter) {
        // The iterator is the event source; listeners recover it through getSource().
        super(iter);
    }
}
