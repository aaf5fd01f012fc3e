/*
 * Tree model that checks project access on the calling thread. checkAccess picks out the nodes
 * that need a check, and checkProjectAccessSynchronously sends the request, marks the node as
 * checked, and reloads it only when the reply changes its access flag.
 */
package pvcs.applet.ui;

import java.net.MalformedURLException;
import java.net.URL;

import pvcs.applet.CheckProjectAccess;
import pvcs.http.CheckProjectAccessCmdRequest;

public class CopyMoveTreeModel extends BaseTreeModel
{
/**
 * CopyTreeModel constructor comment.
 * @param rootNode pvcs.applet.ui.CopyMoveFolderNode
 */
public CopyMoveTreeModel(
	BaseTreeApplet treeApplet,
	BaseView baseView,
	CopyMoveFolderNode rootNode,
	String rootPath)
{
	super(treeApplet, baseView, rootNode, rootPath);
}

protected void checkAccess( BaseTreeNode node, String entityPath, int nodeIndex )
{
	CopyMoveFolderNode fnode = (CopyMoveFolderNode)node;
	// Skips nodes already checked, folders without a configuration, and the root, which its
	// constructor marks accessible.
	if (  !fnode.hasAccessBeenChecked() &&
			fnode.hasConfig() && !(fnode instanceof CopyMoveRootNode))
	{
		checkProjectAccessSynchronously(entityPath, nodeIndex);
	}
}

public void checkProjectAccessSynchronously(	String entityPath, int nodeIndex )
{
	String urlStr = m_treeApplet.getBaseUrl() + entityPath;
    URL url = null;
	try
	{
		// load the request
		url = new URL( urlStr );
		CheckProjectAccess cmd =
			new CheckProjectAccess(
				new CheckProjectAccessCmdRequest( entityPath ),
					url, nodeIndex );

		cmd.setApplet(m_treeApplet);

		// run the method instead of start() it
		cmd.run();

		boolean accessDenied = cmd.isAccessDenied();

		// If there is a change in access
		FolderNode node = (CopyMoveFolderNode)getNode( nodeIndex );
		node.setHasAccessBeenChecked( true );
		// True when the reply disagrees with the node's flag: an accessible node that is now
		// denied flips to false and is reloaded, while a matching reply changes nothing.
		if ( (accessDenied && node.canAccess()) ||
			 (!accessDenied && !node.canAccess()) )
		{
			node.setCanAccess( !accessDenied );
			reload (node);
		}
	}
	catch( MalformedURLException e )
	{
		System.out.println("Bad URL: " + e);
		e.printStackTrace();
	}
}

}
