/*
 * Panel hosting one tree view over a model built by the subclass, turning user selections into
 * slash-separated entity paths and passing them to onSelectNode. The constructor builds the model
 * and then the BaseTreeView that draws it. reload takes a model index, toggles that node's row
 * and, on the first call only, selects the initial path or the first row. Both expansion and
 * reload toggles run under the shared TreeLock, and an expansion first tells the model which row
 * is opening. m_isInitialPathSet records that first reload, and subclasses read it.
 */
package pvcs.applet.ui;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;

import pvcs.applet.uibase.AppletUtility;
import pvcs.applet.uibase.GridBagConstraints2;
import pvcs.applet.util.Debug;
import pvcs.indius.tree.ListOutline;
import pvcs.indius.tree.Outline;
import pvcs.indius.tree.TreePath;
import pvcs.indius.tree.TreeView;
import pvcs.util.PvcsBasePanel;
import pvcs.util.TreeLock;

abstract public class BaseView extends PvcsBasePanel
{
	///////////////////
	// Member Data   //
	///////////////////

	protected BaseTreeApplet m_treeApplet;
	protected BaseTreeModel  m_toc;
	protected BaseTreeView   m_treeView;
	protected String         m_targetFrame;
	protected String         m_initialPath;
	protected boolean        m_isInitialPathSet = false;

	///////////////////
	// Inner Classes //
	///////////////////

	protected static class BaseTreeView   extends TreeView
	{
		/**
		 * Owning view, whose model resolves paths in selectNode and hears about rows being
		 * expanded.
		 */
		private final BaseView view;
		public BaseTreeView( BaseView baseView, BaseTreeModel model )
		{
			super( model );
			view = baseView;
			m_outline.collapseAll(1);
		}
		public Outline getOutline()
		{
			return m_outline;
		}
		public void selectNode( String path )
		{
			// expandToShow returns a model index; indexOf maps it to the displayed row that select
			// expects.
			int nodeIndex = view.m_toc.expandToShow( path, "/" );
			updateScrollBars();
			select( ((ListOutline)getOutline()).indexOf( nodeIndex ) );
		}

		public void expandOrCollapse( int selectedIndex )
		{
			// Only a row that is about to open is announced to the model, and before the toggle; a
			// closing row goes straight to the toggle.
			if ( m_outline.isCollapsed(selectedIndex) )
			{
				view.m_toc.expanding( selectedIndex );
			}
			synchronized( TreeLock.getTreeLock() )
			{
				super.expandOrCollapse(selectedIndex);
			}
		}
		/**
		 * Same locked toggle as expandOrCollapse but without the model's expanding call; reload
		 * uses it.
		 */
		public void expandOrCollapseOnReload( int selectedIndex )
		{
			synchronized( TreeLock.getTreeLock() )
			{
				super.expandOrCollapse(selectedIndex);
			}
		}
		/**
		 * Method onSelect.
		 * Builds the entity path of the selected item
		 * back to the root directory and passes it to
		 * the view's onSelectNode.
		 */
		public void onSelect(int idx)
		{
			try {
				AppletUtility.setComponentCursor(this, Cursor.WAIT_CURSOR);

				// The index comes from the selection model; the idx argument is not read.
				int selId = m_selectionModel.getSelectionIndex();
				TreePath treePath = getTreePath(selId);

				String entityPath = getPathFromAncestry(treePath);

				if (entityPath == null) {
					return;
				}

				view.onSelectNode(entityPath);

			} finally {
				// Restores the cursor on every exit from the try, including the early return.
				AppletUtility.setComponentCursor(this, Cursor.DEFAULT_CURSOR);
			}
		}
		protected String getPathFromAncestry(TreePath treePath) {

			String entityPath = new String();

			// The last component is skipped and the rest are joined from the highest index down:
			// components "sub", "proj", "db" at 0, 1, 2 give "/proj/sub". A path with one
			// component leaves the string empty, which becomes "/".
			for (int i = treePath.size() - 2; i >= 0; i--) {

				String path = entityPath + "/";
				String curPath = treePath.getPathComponent(i);

				entityPath = path + curPath;
			}
			if (entityPath.length() == 0) {
				entityPath += "/";
			}
			return entityPath ;
		}

	}

	/**
	 * BaseView constructor comment.
	 */
	public BaseView(BaseTreeApplet treeApplet, String initialPath)
	{
		// m_treeApplet and m_initialPath are set before createTreeModel because subclass
		// implementations read them while this constructor runs, before the subclass's own field
		// initialisers have run.
		synchronized (this)
		{
			setBackground(SystemColor.control);
			m_treeApplet  = treeApplet;
			m_initialPath = initialPath;
			m_toc         = createTreeModel();
			m_treeView    = new BaseTreeView(this, m_toc);
			m_treeView.setDelaySelection(true);

			setLayout(new GridBagLayout());
			add(m_treeView, new GridBagConstraints2(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		}
	}

	abstract protected BaseTreeModel createTreeModel();

	public BaseTreeModel getBaseTreeModel()
	{
		return m_toc;
	}

	public void selectNode( String entityPath )
	{
		if ( m_treeView != null )
			m_treeView.selectNode( entityPath );
	}
	protected void selectNode( int index, boolean shouldCallSelect )
	{
		if ( m_treeView != null )
			m_treeView.select( index, shouldCallSelect );
	}

	public void setWaitCursor()
	{
		if ( m_treeView != null )
			AppletUtility.setComponentCursor(m_treeView, Cursor.WAIT_CURSOR);
	}
	public void setDefaultCursor()
	{
		if ( m_treeView != null )
			AppletUtility.setComponentCursor(m_treeView, Cursor.DEFAULT_CURSOR);
	}
	public synchronized void reload( int index )
	{
		// reload receives a model index; indexOf turns it into the displayed row the toggle works
		// on.
		int idx = ((ListOutline)m_treeView.getOutline()).indexOf(index);
	    m_treeView.expandOrCollapseOnReload(idx);

		// Only the first reload chooses a selection; later reloads leave the current selection
		// alone.
		if ( !m_isInitialPathSet )
		{
			m_isInitialPathSet = true;

			if ( (m_initialPath != null) && (m_initialPath.length() > 0) )
				m_treeView.selectNode(m_initialPath);
 			else
				m_treeView.select(0);
		}
	}
	public String[] getSelectedPaths(){
		// Stays null when there is no tree view; otherwise holds one path per selected row, built
		// by getPathFromAncestry.
		String[] paths = null;
		if ( m_treeView != null ) {
			int[] sel = m_treeView.getTreeSelectionModel().getSelectionIndexes();
			paths = new String[sel.length];
			for( int i = 0; i < sel.length; i++ ){
				paths[i] = m_treeView.getPathFromAncestry(m_treeView.getTreePath(sel[i]));
				Debug.println("paths["+i+"] = "+paths[i]);
			}
		}
		return paths;
	}

	/**
	 * Returns the selected tree node, or null if nothing is selected.
	 */
	public BaseTreeNode getSelectedItem()
	{
		BaseTreeNode selNode = null;

		if ( m_treeView != null)
		{
			int index = m_treeView.getSelectedIndex();
			if (index > -1 )
			{
				selNode = (BaseTreeNode) m_toc.getNode(index);
			}
		}
		return selNode;
	}

	/**
	 *  Changes the target frame
	 */
	public void setTargetFrame( String targetFrame )
	{
		m_targetFrame = targetFrame;
	}
	abstract public void onSelectNode( String entityPath );
	public void onSelectFile( String entityPath )
	{
		// override me!
	}
	public void preLoadChildren(BaseTreeNode parentNode)
	{
		// override me!
	}
}
