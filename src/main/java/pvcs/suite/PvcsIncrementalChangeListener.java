package pvcs.suite;

import java.util.EventListener;

/**
 * Basic listener for changes in incremental containers and their objects per
 * container.
 */

public interface PvcsIncrementalChangeListener extends EventListener {

    /**
     * Sent before the contents of a container change.
     */
    void preChange(PvcsIncrementalChangeEvent e);

    /**
     * Sent after the contents of a container have changed.
     */
    void postChange(PvcsIncrementalChangeEvent e);

}
