/*
 * Callback that receives an event naming the node whose children should load.
 */
package pvcs.applet.ui;

import java.util.EventListener;

public interface LoadTreeNodeChildrenListener extends EventListener
{
    void loadTreeNodeChildren(LoadTreeNodeChildrenEvent e);
}
