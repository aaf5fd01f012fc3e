package pvcs.applet.ui;

import java.net.MalformedURLException;
import java.net.URL;

import pvcs.applet.CheckProjectAccess;
import pvcs.http.CheckProjectAccessCmdRequest;

/**
 * Model for project tree nodes
 */
public class ProjectTreeModel extends BaseTreeModel
{
    /**
     * Constructor
     * @param tree Applet containing this model
     * @param view View containing this model
     * @param root Root object for the tree returned by this model.
     * This object's children will be the first level of children in the
     * tree.
     */
    public ProjectTreeModel(BaseTreeApplet tree, BaseView view,
			    FolderNode root, String imagePath)
    {
	super(tree, view, root, imagePath);
    }

    /**
     * Each folder is checked at most once, only if it has a config, and never for the root.
     */
    protected void checkAccess(BaseTreeNode node, String entityPath, int row)
    {
	FolderNode folderNode = (FolderNode)node;

	if (!folderNode.hasAccessBeenChecked() && folderNode.hasConfig() &&
	    !(folderNode instanceof RootNode))
	{
	    checkProjectAccessSynchronously(entityPath, row);
	}
    }

    /**
     * Invoked when a node is expanding -- gives the model a chance to
     * do some preprocessing.
     * @param row Row index of expanding node.
     */
    protected void expanding(int row)
    {
	// Access is checked in checkAccess
	m_baseView.selectNode(row, false);
    }

    /**
     * Checks access for a project folder synchronously.
     * @param arcPath Arc path of node to check.
     * @param row Row of tree node being checked.
     */
    public void checkProjectAccessSynchronously(String arcPath, int row)
    {
	// The arc path is used as given, unlike FolderNode, which converts it to a project path first.
	String projectPath = arcPath;
	String fullUrl = m_treeApplet.getBaseUrl() + projectPath;
	URL url = null;
	try {
	    url = new URL(fullUrl);

	    final CheckProjectAccess command =
		new CheckProjectAccess(new CheckProjectAccessCmdRequest(arcPath),
				       url, row);
	    command.setApplet(m_treeApplet);

	    command.run();

	    boolean isAccessDenied = command.isAccessDenied();
	    // The node is looked up again by row after the request, so the row must still refer to the
	    // same node.
	    FolderNode node = (FolderNode)getNode(row);
	    node.setHasAccessBeenChecked(true);
	    // The image changes and the tree reloads only when the server's answer differs from the
	    // current flag.
	    if ((isAccessDenied && node.canAccess()) ||
		(!isAccessDenied && !node.canAccess()))
	    {
		node.setCanAccess(!isAccessDenied);
		reload(node);
	    }
	} catch (MalformedURLException mue) {
	    System.out.println("Bad URL: " + mue);
	    mue.printStackTrace();
	}
    }
}
