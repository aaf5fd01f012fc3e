package pvcs.applet.ui;

import java.net.MalformedURLException;
import java.net.URL;

import pvcs.applet.CheckProjectAccess;
import pvcs.http.CheckProjectAccessCmdRequest;

/**
 * RevisionLabelTreeModel
 * 
 * Tree model of the revision label tree.
 */
public class RevisionLabelTreeModel extends BaseTreeModel
{

    /**
     * RevisionLabelTreeModel
     * 
     * Constructor
     */
    public RevisionLabelTreeModel(BaseTreeApplet applet, BaseView baseView, RevisionLabelNode root, String rootPath)
    {
        super(applet, baseView, root, rootPath);
    }

    /**
     * The access check runs at most once per node and only for nodes with a config; the root is
     * skipped so checking never blocks the tree.
     */
    protected void checkAccess(BaseTreeNode node, String entityPath, int modelIndex)
    {
        // If the node does not have a CMProject, then the user definitely can't
        // have access. Also, don't bother checking if access is denied on the
        // root node cause the applet will run into a permanent deadlock
        // situation.
        RevisionLabelNode rlNode = (RevisionLabelNode) node;
        if (!rlNode.hasAccessBeenChecked() && rlNode.hasConfig() && !(node instanceof RevisionLabelRootNode))
        {
            checkProjectAccessSynchronously(entityPath, modelIndex);
        }
    }

    public void checkProjectAccessSynchronously(String entityPath, int modelIndex)
    {
        String actionPath = m_treeApplet.getBaseUrl() + entityPath;

        CheckProjectAccess cpa = null;

        try
        {
            cpa = new CheckProjectAccess(new CheckProjectAccessCmdRequest(entityPath), new URL(actionPath), modelIndex);
            cpa.setApplet(m_treeApplet);

            // run() executes on the calling thread, so this blocks until the server replies.
            cpa.run();

            boolean accessDenied = cpa.isAccessDenied();

            // Record that we asked.
            RevisionLabelNode node = (RevisionLabelNode) getNode(modelIndex);

            node.setHasAccessBeenChecked(true);

            // If access is denied and the node was previously thinking that it
            // could be selected OR
            // access is not denied and the node was previously thinking that it
            // could not be selected, then we
            // have to reload the node and reset the canAccess state
            boolean reload = (accessDenied && node.canAccess()) || (!accessDenied && !node.canAccess());

            if (reload)
            {
                node.setCanAccess(!accessDenied);
                reload(node);
            }
        }
        catch (MalformedURLException mue)
        {
            // Just ignore this - it means that the base url is bad
            mue.printStackTrace();
        }
    }
}
