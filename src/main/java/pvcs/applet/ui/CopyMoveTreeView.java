/*
 * View for the copy and move tree that roots the model at the applet's project database and checks
 * project access in the background as the user selects folders. onSelectNode starts a check only
 * after BaseView.reload has set m_isInitialPathSet, and only for a configured, unchecked, non-root
 * folder. The check runs through a NotifierHandler on its own thread with this view as listener.
 * threadComplete finds the node by the index carried on the command, marks it checked, and reloads
 * it only when its access flag changes.
 */
package pvcs.applet.ui;

import java.net.MalformedURLException;
import java.net.URL;

import pvcs.applet.CheckProjectAccess;
import pvcs.applet.Command;
import pvcs.applet.util.Debug;
import pvcs.applet.util.NotifierHandler;
import pvcs.applet.util.NotifierThreadEvent;
import pvcs.applet.util.NotifierThreadListener;
import pvcs.http.CheckProjectAccessCmdRequest;

public class CopyMoveTreeView extends BaseView
								implements NotifierThreadListener
{
	///////////////////
	// Member Data   //
	///////////////////
	protected boolean        m_isCheckingAccess = false;

	/**
	 * CopyTreeView constructor comment.
	 */
	public CopyMoveTreeView(BaseTreeApplet treeApplet, String initialPath)
	{
		super(treeApplet, initialPath);
	}

	/**
	 * Method createTreeModel.
	 * @return TreeModel
	 */
	protected BaseTreeModel createTreeModel()
	{
		String projectDatabase = ( (CopyMoveTreeApplet)m_treeApplet).getProjectDatabase();
		String projectDBName = ( (CopyMoveTreeApplet)m_treeApplet).getProjectDBName();

		// The root is labelled with the database name but its path segment is the database, so
		// every full path built by getFullPath begins with it.
		CopyMoveRootNode rootNode = new CopyMoveRootNode(m_treeApplet, this, projectDBName);
		rootNode.setPath(projectDatabase);

		return new CopyMoveTreeModel(m_treeApplet, this, rootNode, "/");
	}

	/**
	 * onSelectNode:
	 * a tree node has been selected by the user
	 */
	public void onSelectNode( String dirPath )
	{
		if ( m_isInitialPathSet )
		{
			Debug.println("onSelectDirectory " + dirPath );
			if ( m_treeView != null )
			{
				// The node is found from the selected row index, not from dirPath.
				int selidx = m_treeView.getSelectedIndex();
				if ( selidx > -1 )
				{
					FolderNode node = (CopyMoveFolderNode)m_toc.getNode( selidx );

					if ( !node.hasAccessBeenChecked() &&
							node.hasConfig() &&
							!(node instanceof CopyMoveRootNode))
					{
						threadCheckProjectAccess( dirPath, selidx );
						return;
					}
				}
			}
		}
	}

	public void threadCheckProjectAccess( 	String entityPath,
											int nodeIndex )
	{
		String urlStr = m_treeApplet.getBaseUrl() + entityPath;
	    URL url = null;
		try
		{
			// load the request
			url = new URL( urlStr );
			Command cmd =
				new CheckProjectAccess(
					new CheckProjectAccessCmdRequest( entityPath ),
						url, nodeIndex );

			cmd.setApplet(m_treeApplet);
			NotifierHandler handler = new NotifierHandler( cmd );
			handler.addNotifierThreadListener( this );
			Thread thread = new Thread( handler );
			thread.setName("CheckProjectAccess");
			// Set before start so the flag is already true by the time threadComplete can clear
			// it.
			m_isCheckingAccess = true;
			thread.start();
		}
		catch( MalformedURLException e )
		{
			System.out.println("Bad URL: " + e);
			e.printStackTrace();
		}
	}
	public void threadComplete( NotifierThreadEvent event )
	{
		Debug.println( "CopyMoveTreeView: thread done",4 );

		// Get the completed command
		CheckProjectAccess checkCmd = (CheckProjectAccess)event.getCommand();
		boolean accessDenied = checkCmd.isAccessDenied();
		int nodeIndex = checkCmd.getTreeModelIndex();

		// If there is a change in access
		FolderNode node = (CopyMoveFolderNode)m_toc.getNode( nodeIndex );
		node.setHasAccessBeenChecked( true );
		// Both branches clear m_isCheckingAccess; only a changed access flag leads to a reload.
		if ( (accessDenied && node.canAccess()) ||
			 (!accessDenied && !node.canAccess()) )
		{
			m_isCheckingAccess = false;
			node.setCanAccess( !accessDenied );
			m_toc.reload( node );
		}
		else
		{
			m_isCheckingAccess = false;
		}
	}
}
