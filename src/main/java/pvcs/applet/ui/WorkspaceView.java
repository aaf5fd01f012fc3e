/*
 * View for the workspace tree. createTreeModel builds a WorkspaceRootNode and wraps it in a
 * WorkspaceTreeModel with initial path "/". getSelectedPaths reports the selected node's full
 * server path.
 */
package pvcs.applet.ui;

import pvcs.applet.util.Debug;

public class WorkspaceView extends BaseView {

    public WorkspaceView(BaseTreeApplet treeApplet,
                         String initialPath) {
        super(treeApplet, initialPath);
    }

    protected BaseTreeModel createTreeModel() {
        BaseTreeModel bt;
        WorkspaceRootNode rootNode = new WorkspaceRootNode(m_treeApplet, this);
        bt = new WorkspaceTreeModel(m_treeApplet, this, rootNode, "/");
        return bt;
    }

    public void onSelectNode(String path) {
        // Only logs the selection
        Debug.println("WorkspaceView.onSelectNode: path=" + path);
    }

    public String[] getSelectedPaths() {
        // Returns a one-element array with the selected node's getFullPath result, or null when
        // nothing is selected.
        BaseTreeNode node = getSelectedItem();

        if (node != null) {
            String[] strAry = { node.getFullPath() };
            return strAry;
        } else
            return null;
    }
}
