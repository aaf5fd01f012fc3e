/*
 * Tree view for the deploy chooser that builds the deploy tree model, applies the initial path
 * selection the first time a node is reloaded, and checks project access in the background when a
 * single unchecked node is selected. threadCheckProjectAccess starts a worker thread whose
 * NotifierHandler reports back to threadComplete. threadComplete marks the node checked and
 * reloads it only when its access flag changes. Selections are ignored until the initial path has
 * been applied.
 */
package pvcs.applet.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import pvcs.applet.CheckProjectAccess;
import pvcs.applet.Command;
import pvcs.applet.util.Debug;
import pvcs.applet.util.NotifierHandler;
import pvcs.applet.util.NotifierThreadEvent;
import pvcs.applet.util.NotifierThreadListener;
import pvcs.http.CheckProjectAccessCmdRequest;
import pvcs.indius.tree.ListOutline;
import pvcs.indius.tree.MultiTreeSelectionModel;
import pvcs.util.DelimitedStringList;
import pvcs.util.IntVector;

//
// DeployTreeView
//
public class DeployTreeView extends BaseView implements NotifierThreadListener
{
	//
	// members
	//
	protected boolean m_isCheckingAccess;

	//
	//  DeployTreeView()
	//  constructor
	//
	public DeployTreeView( BaseTreeApplet treeApplet, String useAlternativeCatalog ) {
		super( treeApplet, useAlternativeCatalog );
		// init vars
		this.m_isCheckingAccess = false;
	}

	//
	//  createTreeModel()
	//
	protected BaseTreeModel createTreeModel() {
		// The project database becomes the root's path and its display name becomes the root's
		// label.
		String rootLabel = ((DeployTreeApplet)this.m_treeApplet).getProjectDatabase();
		String projectDatabaseName = ((DeployTreeApplet)this.m_treeApplet).getProjectDBName();
		DeployRootNode root = new DeployRootNode( this.m_treeApplet, this, projectDatabaseName );
		root.setPath( rootLabel );
		return new DeployTreeModel( this.m_treeApplet, this, root, "/" );
	}

	//
	//  onSelectNode()
	//
	public void onSelectNode( String path ) {
		// Selections made before reload has applied the initial path are ignored.
		if ( ! this.m_isInitialPathSet )
			return;
		Debug.println( "onSelectDirectory " + path );
		// if selecting an existing tree item, set path
		if ( this.m_treeView != null ) {
			// multi-select ?
			boolean multiSelect = ((MultiTreeSelectionModel)this.m_treeView.getTreeSelectionModel()).getSelectionCount() > 1;
			// The names of several selected nodes are joined with "*", and no access check is
			// started for a multiple selection.
			if ( multiSelect ) {
				IntVector indices = this.m_treeView.getSelectedIndexes();
				StringBuffer buf = new StringBuffer();
				for ( int i = 0; i < indices.size(); i++ ) {
					int current = indices.elementAt( i );
					buf.append( this.m_toc.getName( current ) );
					if ( i + 1 < indices.size() )
						buf.append( "*" );
				}
			} else {
				int index = this.m_treeView.getSelectedIndex();
				if ( index > -1 ) {
					DeployFolderNode node = (DeployFolderNode)this.m_toc.getNode( index );
					// Uses the same filter as DeployTreeModel.checkAccess, but the check runs on a
					// separate thread instead of blocking.
					if ( ! node.hasAccessBeenChecked() && node.hasConfig() && ! ( node instanceof DeployRootNode ) ) {
						this.threadCheckProjectAccess( path, index );
						return;
					}
				}
			}
		}
	}

	//
	//  reload()
	//  callback
	//
	public synchronized void reload( int toIndex ) {
		ListOutline outline = (ListOutline)this.m_treeView.getOutline();
		// toIndex is a tree model index and is converted to its outline row before expanding or
		// collapsing.
		int index = outline.indexOf( toIndex );
		this.m_treeView.expandOrCollapse( index );
		// select path ?
		if ( ! this.m_isInitialPathSet ) {
			this.m_isInitialPathSet = true;
			// For InitialPath "/a;/b/c" the first entry "/a" is selected by path, and "/b/c" is
			// expanded into view and added to the selection; an empty InitialPath selects row 0.
			if ( this.m_initialPath != null && this.m_initialPath.length() > 0 ) {
				Enumeration enuml = new DelimitedStringList( this.m_initialPath, ";" ).toStringVector().elements();
				this.m_treeView.selectNode( (String)enuml.nextElement() );
				while ( enuml.hasMoreElements() ) {
					int selectedIndex = this.m_toc.expandToShow( (String)enuml.nextElement(), "/" );
					this.m_treeView.multiSelect( selectedIndex );
				}
			} else {
				this.m_treeView.select( 0 );
			}
		}
	}

	//
	//  threaded check for access
	//
	public void threadCheckProjectAccess( String path, int toIndex ) {
		String url = this.m_treeApplet.getBaseUrl() + path;
		Debug.println( "pvcs.applet.ui.DeployTreeView.url:" + url );	// PENDING nls
		Command command = null;
		try {
			command = new CheckProjectAccess( new CheckProjectAccessCmdRequest( path ), new URL( url ), toIndex );
			command.setApplet( this.m_treeApplet );
			NotifierHandler hndl = new NotifierHandler( command );
			hndl.addNotifierThreadListener( this );
			Thread thread = new Thread( hndl );
			thread.setName( "CheckProjectAccess" ); // PENDING i18n
			Debug.println( "DeployTreeView: starting check priject access thread", 4 );
			// Set just before the thread starts and cleared in threadComplete; it is not set when
			// the URL is rejected.
			this.m_isCheckingAccess = true;
			thread.start();
		} catch ( MalformedURLException e ) {
			System.out.println( "Bad URL: " + e );	// PENDING nls
			e.printStackTrace();
		}
	}

	//
	//  callback method for notifier thread
	//
	public void threadComplete( NotifierThreadEvent threadEvent ) {
		Debug.println( "DeployTreeView: thread done", 4 );
		// get command that finished...
		CheckProjectAccess command = (CheckProjectAccess)threadEvent.getCommand();
		boolean accessDenied = command.isAccessDenied();
		// change node to reflect project access
		final int toIndex = command.getTreeModelIndex();
		DeployFolderNode node = (DeployFolderNode)this.m_toc.getNode( toIndex );
		node.setHasAccessBeenChecked( true );
		// changed is true only when the answer differs from the node's current access flag.
		boolean changed = ( accessDenied && node.canAccess() ) || ( ! accessDenied && ! node.canAccess() );
		this.m_isCheckingAccess = false;
		if ( changed ) {
			node.setCanAccess( ! accessDenied );
			// Only a changed node is reloaded, so an answer matching the current flag causes no
			// redraw.
			this.m_toc.reload( node );
		}
	}
}
