/*
 * Event whose source is the tree node to load children for. getNode casts the source back to that
 * node.
 */
package pvcs.applet.ui;

import java.util.EventObject;

import pvcs.indius.tree.ExtendedTreeNode;

public class LoadTreeNodeChildrenEvent extends EventObject
{
    public LoadTreeNodeChildrenEvent(Object source)
    {
	super(source);
    }

    public ExtendedTreeNode getNode()
    {
	return (ExtendedTreeNode)getSource();
    }
}
