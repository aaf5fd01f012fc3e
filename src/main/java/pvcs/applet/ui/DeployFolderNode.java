/*
 * Loads the child folders of a deploy tree node from the server and turns each returned item into
 * a new DeployFolderNode, either in a notifier-thread callback or through a blocking call. Both
 * paths apply the same steps in the same order: build the children, trim a trailing "..." from
 * this node's name, store the children only when some came back, then set the loading flags. Only
 * the callback reloads the node in the tree model. Both paths restore the default cursor whether
 * or not the work finished.
 */
package pvcs.applet.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import pvcs.applet.ListChildren;
import pvcs.applet.util.Debug;
import pvcs.applet.util.NotifierThreadEvent;
import pvcs.http.ListChildrenCmdRequest;
import pvcs.http.ListChildrenItemResponse;
import pvcs.indius.tree.DefaultTreeNode;
import pvcs.util.IndiusArray;

//
// FolderNode
//
public class DeployFolderNode extends FolderNode
{
	//
	// DeployFolderNode
	//
	public DeployFolderNode( BaseTreeApplet treeApplet, BaseView baseView, String name, String path, int type, boolean hasConfig, boolean is65Project, boolean is53Folder, boolean canAccess ) {
		super( treeApplet, baseView, name, path, type, hasConfig, is65Project, is53Folder, canAccess );
	}

	//
	//  callback method for notifier thread
	//
	public void threadComplete( NotifierThreadEvent threadEvent ) {
		try {
			// The command carried by the event is cast to ListChildren, so this callback only
			// suits listeners registered for a list-children run.
			ListChildren listChildren = (ListChildren)threadEvent.getCommand();
			Vector childList = listChildren.getChildList();
			IndiusArray children = new IndiusArray();
			for ( int i = 0; i < childList.size(); i++ ) {
				ListChildrenItemResponse item = (ListChildrenItemResponse)childList.elementAt( i );
				// Each child gets a null path and type 1, and is accessible unless the server
				// flagged access as denied for that item.
				DeployFolderNode childNode = new DeployFolderNode( this.m_treeApplet, this.m_baseView, item.getDisplayName(), null, 1, item.getHasConfig(), item.getIs65Project(), item.getIs53Folder(), ! item.getAccessDenied() );
				childNode.m_hasChildren = item.hasChildren();
				// A child with no children of its own is marked loaded at once, so it is never
				// fetched again.
				children.addElement( childNode );
				// if no children, mark as loaded
				if ( ! childNode.m_hasChildren )
					childNode.m_childrenLoaded = true;
			}
			// A name such as "Proj..." becomes "Proj" once loading is done; only a trailing
			// three-dot suffix is removed.
			if ( m_name.endsWith( "..." ) )
				m_name = m_name.substring( 0, m_name.length() - 3 );
			Debug.println( "DeployFolderNode: thread done", 4 );
			// any children found ?
			if ( childList.size() > 0 )
				this.m_children = children;
			// m_hasChildren is set true even when the list was empty; m_childrenLoaded stays
			// false, while m_threadLoaded true records that this load already supplied the
			// children.
			this.m_hasChildren = true;
			this.m_childrenLoaded = false;
			this.m_isLoadingChildren = false;
			this.m_threadLoaded = true;	
			// reload node
			this.m_baseView.getBaseTreeModel().reload( this );
		} finally {
			// Runs even if a cast or the reload throws, so the busy cursor is never left on.
			this.m_baseView.setDefaultCursor();
		}
	}

	//
	//  run method for synchronous execution
	//
	public void runLoadChildrenSynchronously( String path ) {
		// The entity path is mapped to a server project path and appended to the base URL with no
		// separator added.
		String serverPath = this.m_treeApplet.getProjectPathFromEntityPath( path );
		String url = this.m_treeApplet.getBaseUrl() + serverPath;
		Debug.println( "pvcs.applet.ui.DeployFolderNode.url:" + url );	// PENDING nls
		ListChildren listChildren = null;
		try {
			listChildren = new ListChildren( new ListChildrenCmdRequest( serverPath, 1, false ), new URL( url ) );
			listChildren.setApplet( this.m_treeApplet );
			// run() executes on the calling thread, so this method blocks until the server
			// answers.
			listChildren.run();
			try {
				Vector childList = listChildren.getChildList();
				// A null list means no result; returning here still resets the cursor through the
				// inner finally.
				if ( childList == null )
					return;
				IndiusArray children = new IndiusArray();
				for ( int i = 0; i < childList.size(); i++ ) {
					ListChildrenItemResponse item = (ListChildrenItemResponse)childList.elementAt( i );
					DeployFolderNode childNode = new DeployFolderNode( this.m_treeApplet, this.m_baseView, item.getDisplayName(), null, 1, item.getHasConfig(), item.getIs65Project(), item.getIs53Folder(), ! item.getAccessDenied() );
					childNode.m_hasChildren = item.hasChildren();
					children.addElement( childNode );
					// if no children, mark as loaded
					if ( ! childNode.m_hasChildren )
						childNode.m_childrenLoaded = true;
				}
				if ( m_name.endsWith( "..." ) )
					m_name = m_name.substring( 0, m_name.length() - 3 );
				// any children found ?
				if ( childList.size() > 0 )
					this.m_children = children;
				// Same flag settings as the callback, but this path does not reload the tree
				// model.
				this.m_hasChildren = true;
				this.m_childrenLoaded = false;
				this.m_isLoadingChildren = false;
				this.m_threadLoaded = true;	// we've already set children
			} finally {
				this.m_baseView.setDefaultCursor();
			}
		} catch ( MalformedURLException e ) {
			// The inner finally is not reached when the URL is rejected, so the cursor is reset
			// here.
			this.m_baseView.setDefaultCursor();
			System.out.println( "Bad URL: " + e );	// PENDING nls
			e.printStackTrace();
		}
	}
}
