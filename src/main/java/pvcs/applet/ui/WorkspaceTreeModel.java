/*
 * Tree model for the workspace view; it passes its root node and initial path unchanged to
 * BaseTreeModel.
 */
package pvcs.applet.ui;

public class WorkspaceTreeModel extends BaseTreeModel {

    public WorkspaceTreeModel(BaseTreeApplet applet,
                              BaseView baseView,
                              WorkspaceNode rootNode,
                              String initialPath) {
        super(applet, baseView, rootNode, initialPath);
    }

}
