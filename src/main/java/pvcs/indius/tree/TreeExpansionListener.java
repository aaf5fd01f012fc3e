package pvcs.indius.tree;

import java.util.EventListener;

/**
 * Interface for event listeners for model events on a tree.
 *
 */
public interface TreeExpansionListener extends EventListener
{
    /**
     * Called once per expansion or collapse, with the affected path.
     */
    public void treeExpanded(TreeExpansionEvent evt);
    public void treeCollapsed(TreeExpansionEvent evt);
}
