package pvcs.applet.ui;

import java.util.EventListener;

/**
 * Describes the interface used by objects that wish to be
 * notified of when children are loaded for project tree nodes
 */
public interface LoadChildrenListener extends EventListener
{
    /**
     * Invoked when the children of a node have been loaded.
     * @param node The node whose children were just loaded.
     */
    void loadComplete(BaseTreeNode node);
}
