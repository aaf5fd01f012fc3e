/*
 * Builds a small tree (root holding "src", which holds "main", and "doc") and checks that
 * DynamicTreeModel keeps exactly one row per shown node when a node's children are loaded again or
 * a subtree is expanded twice; tree() returns fresh nodes, so the two tests share no state.
 */
package pvcs.indius.tree;

import static org.junit.Assert.*;

import org.junit.Test;

public class DynamicTreeModelTest
{
    private static DefaultTreeNode tree()
    {
        DefaultTreeNode root = new DefaultTreeNode("root");
        DefaultTreeNode src = new DefaultTreeNode("src");
        src.getChildren().addElement(new DefaultTreeNode("main"));
        root.getChildren().addElement(src);
        root.getChildren().addElement(new DefaultTreeNode("doc"));
        return root;
    }

    /** Loading a node's children again replaces its rows instead of adding them a second time. */
    @Test
    public void reloadingChildrenKeepsOneRowPerChild()
    {
        DynamicTreeModel model = new DynamicTreeModel(tree());
        // The model starts with root's children shown: root at row 0, src at 1, doc at 2.
        assertEquals(3, model.getRows());

        // loadChildren on the root returns 0 here and the count stays at three, so the reload
        // replaced src and doc rather than appending copies.
        assertEquals(0, model.loadChildren(0));
        assertEquals(3, model.getRows());
        assertEquals("src", model.getItem(1));
        assertEquals("doc", model.getItem(2));
    }

    /** Expanding a whole subtree twice shows each node once. */
    @Test
    public void expandingAllTwiceKeepsOneRowPerNode()
    {
        DynamicTreeModel model = new DynamicTreeModel(tree());
        model.expandAll(0);
        // Expanding everything adds main under src, giving root, src, main, doc; the second
        // expandAll must leave that order and count unchanged.
        assertEquals(4, model.getRows());

        model.expandAll(0);
        assertEquals(4, model.getRows());
        assertEquals("main", model.getItem(2));
        assertEquals("doc", model.getItem(3));
    }
}
