/*
 * Tree model for the deploy tree that checks a node's project access on the calling thread.
 * checkAccess decides which nodes need a check, and checkProjectAccessSynchronously sends the
 * request, marks the node as checked and reloads it only when the server's answer differs from the
 * node's current access flag.
 */
package pvcs.applet.ui;

import java.net.MalformedURLException;
import java.net.URL;

import pvcs.applet.CheckProjectAccess;
import pvcs.applet.util.Debug;
import pvcs.http.CheckProjectAccessCmdRequest;

//
// DeployTreeModel
//
public class DeployTreeModel extends BaseTreeModel
{
	//
	// DeployTreeModel
	//
	public DeployTreeModel( BaseTreeApplet treeApplet, BaseView baseView, DeployFolderNode root, String separator ) {
		super( treeApplet, baseView, root, separator );
	}

	//
	// checkAccess()
	//
	protected void checkAccess( BaseTreeNode treeNode, String path, int toIndex ) {
		// Nodes are assumed to be DeployFolderNode; the root, nodes without configuration and
		// nodes already checked are skipped.
		DeployFolderNode node = (DeployFolderNode)treeNode;
		// not already checked ?, and is node different from root ?
		if ( ! node.hasAccessBeenChecked() && node.hasConfig() && ! ( node instanceof DeployRootNode ) ) {
			// blocking read
			checkProjectAccessSynchronously( path, toIndex );
		}
	}

	//
	//  blocking check for project access
	//
	public void checkProjectAccessSynchronously( String path, int toIndex ) {
		String url = this.m_treeApplet.getBaseUrl() + path;
		Debug.println( "pvcs.applet.ui.DeployTreeModel.url:" + url );	// PENDING nls
		CheckProjectAccess command = null;
		try {
			// toIndex travels with the command and also selects the node updated afterwards.
			command = new CheckProjectAccess( new CheckProjectAccessCmdRequest( path ), new URL( url ), toIndex );
			command.setApplet( this.m_treeApplet );
			command.run();
			// has access been denied
			boolean accessDenied = command.isAccessDenied();
			// change node to reflect project access
			FolderNode node = (DeployFolderNode)this.getNode( toIndex );
			node.setHasAccessBeenChecked( true );
			// True exactly when the answer disagrees with the node: denied while marked
			// accessible, or allowed while marked inaccessible.
			boolean changed = ( accessDenied && node.canAccess() ) || ( ! accessDenied && ! node.canAccess() );
			if ( changed ) {
				node.setCanAccess( ! accessDenied );
				this.reload( node );
			}

		} catch ( MalformedURLException e ) {
			// On a bad URL the node stays unchecked, so a later checkAccess will try again.
			System.out.println( "Bad URL: " + e );	// PENDING nls
			e.printStackTrace();
		}
	}
}
