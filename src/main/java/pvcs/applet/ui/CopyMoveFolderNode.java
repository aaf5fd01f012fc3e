/*
 * Folder node for the copy and move tree that fetches its subfolders with a ListChildren command,
 * either finished on a background thread and handed to threadComplete, or run inline by
 * runLoadChildrenSynchronously. Both turn each reply item into a child node sharing this node's
 * applet and view, strip the loading "..." from the label, reset the cursor, and leave
 * m_threadLoaded set with m_childrenLoaded cleared. The next BaseTreeNode.getChildren call then
 * takes its loaded branch, which decides m_hasChildren from the list and marks the children
 * loaded.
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
import pvcs.util.IndiusArray;

public class CopyMoveFolderNode
	extends FolderNode
{
	public CopyMoveFolderNode(
		BaseTreeApplet treeApplet,
		BaseView baseView,
		String name,
		String url,
		int indent,
		boolean hasConfig,
		boolean is65Project,
		boolean is53Folder,
		boolean canAccess	)
	{
		super(
			treeApplet,
			baseView,
			name,
			url,
			indent,
			hasConfig,
			is65Project,
			is53Folder,
			canAccess	);
	}

	/**
	 * isSelectable():
	 * Returns the negation of the given flag
	 */
	public boolean isSelectable(boolean canAccess)
	{
		return !canAccess;
	}

	/**
	 * ThreadComplete
	 *    request done loading thread
	 */

	public void threadComplete(NotifierThreadEvent event)
	{
		try
		{
			Vector v = ((ListChildren)event.getCommand()).getChildList();

			IndiusArray children = new IndiusArray();
			for( int i = 0; i < v.size(); i++ )
			{
				ListChildrenItemResponse response = (ListChildrenItemResponse)v.elementAt(i);
				// Children get no URL and indent 1, and a reply that denies access gives a child
				// whose canAccess is false.
				CopyMoveFolderNode node = new CopyMoveFolderNode(
					m_treeApplet,
					m_baseView,
					response.getDisplayName(),
					null,
					1,
					response.getHasConfig(),
					response.getIs65Project(),
					response.getIs53Folder(),
					!response.getAccessDenied()	);

				node.m_hasChildren = response.hasChildren();
				children.addElement( node );

				// A child reported as having no children is marked loaded so it is not fetched
				// later.
				if ( !node.m_hasChildren )
					node.m_childrenLoaded = true;
			}

			// strip off the "..." from the label
			if ( m_name.endsWith( "..." ) )
				m_name = m_name.substring( 0, m_name.length() - 3 );

			Debug.println( "CopyMoveFolderNode: thread done",4 );

			// loading complete
			if ( v.size() > 0 )
			{
				// An empty reply keeps the previous list, which is null on a first load.
				m_children = children;
			}
			m_hasChildren = true;
			m_childrenLoaded = false;
			m_isLoadingChildren = false;
			m_threadLoaded = true;
			m_baseView.getBaseTreeModel().reload(this);
		}
		finally
		{
			// Resets the view's cursor even when processing the reply throws.
			m_baseView.setDefaultCursor();
		}
	}

	/**
	 * Method runLoadChildren... for runs loadChildren from outside a thread
	 *     request done loading thread
	 */

	public void runLoadChildrenSynchronously( String entityPath )
	{
		// The request goes to the base URL plus the project taken from the entity path, and run
		// executes it on the calling thread, so this method returns only after the reply is in.
		String project = m_treeApplet.getProjectPathFromEntityPath( entityPath );
		String urlStr = m_treeApplet.getBaseUrl() + project;
		URL url = null;
		try
		{
			url = new URL( urlStr );
			ListChildren cmd =
				new ListChildren(
					new ListChildrenCmdRequest( project, 1, false ),
					url	);

			cmd.setApplet(m_treeApplet);

			// run the method instead of start() it
			cmd.run();
 			try
 			{
				Vector v = cmd.getChildList();
				// A null list leaves the node's load state unchanged; the finally below still
				// resets the cursor.
				if ( v == null )
					return;

				IndiusArray children = new IndiusArray();
				for( int i = 0; i < v.size(); i++ )
				{
					ListChildrenItemResponse response = (ListChildrenItemResponse)v.elementAt(i);
					CopyMoveFolderNode node = new CopyMoveFolderNode(
						m_treeApplet,
						m_baseView,
						response.getDisplayName(),
						null,
						1,
						response.getHasConfig(),
						response.getIs65Project(),
						response.getIs53Folder(),
						!response.getAccessDenied()	);
					node.m_hasChildren = response.hasChildren();
					children.addElement( node );

					if ( !node.m_hasChildren )
						node.m_childrenLoaded = true;
				}

				// strip off the "..." from the label
				if ( m_name.endsWith( "..." ) )
					m_name = m_name.substring( 0, m_name.length() - 3 );

				// loading complete
				if ( v.size() > 0 )
				{
					m_children = children;
				}
				m_hasChildren = true;
				m_childrenLoaded = false;
				m_isLoadingChildren = false;
				m_threadLoaded = true;
 			}
			finally
			{
				m_baseView.setDefaultCursor();
			}
		}
		catch( MalformedURLException e )
		{
			// This exception is thrown by the URL constructor before the inner try is entered, so
			// the cursor has to be reset here.
			m_baseView.setDefaultCursor();
			System.out.println("Bad URL: " + e);
			e.printStackTrace();
		}
	}
}
