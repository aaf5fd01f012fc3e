package pvcs.suite.gui;

import pvcs.gui.PvcsTreeModel;
import pvcs.gui.PvcsTreeView;
import pvcs.util.StringArray;

/**
 * Tree of workspaces with the popup menu turned off in the constructor.
 */
public class WorkspaceTreeView extends PvcsTreeView implements PvcsWorkspaceView
{
	public WorkspaceTreeView(PvcsTreeModel treeModel)
	{
		super(treeModel);
		setPopupEnabled(false);
	}

    //implements PvcsWorkspaceView interface
    public PvcsWorkspaceWrapper getSelectedEntity()
    {
        // A negative index means nothing is selected.
        int row = getSelectedIndex();
        if (row < 0) 
        {
            // No selection
            return null;
        }

        Object obj = m_wrapperModel.getNode(row);
        // Returns null when the selected node is not a workspace wrapper, for example a different
        // node type.
        if (obj instanceof PvcsWorkspaceWrapper)
            return (PvcsWorkspaceWrapper)m_wrapperModel.getNode(row);

        return null;
    }

    /**
     * determine the parent node of the selected node
     */
    public PvcsWorkspaceWrapper getParentEntity()
    {
        int row = getSelectedIndex();
        if (row < 0) 
        {
            // No selection
            return null;
        }

        Object obj = m_wrapperModel.getParentNode(row);
        // The cast throws ClassCastException if the parent node is not a PvcsWorkspaceWrapper.
        return (PvcsWorkspaceWrapper)obj;
    }

    public void selectTreeNode(String nodeName)
    {
        // -1 means nothing matched; 0 and up is the row to select.
        int match = expandToShow( nodeName );
        if( match > -1 )
        {
            m_outline.expandAll();
            updateScrollBars();
            select(match);
        }
    }

    /**
     * Expand the nodes in the tree as necessary to show the
     * desired node.  The search is performed from the root of the
     * tree downward.  If the name has no parts, -1 is returned.
     * Otherwise, the line of the deepest item that matched is returned.
     *
     * @param	longnodeName	full project name to search for
     * @return	line number of item
     */
	public int expandToShow( String longnodeName )
	{
		int lineNumber = 0;

		// With only one row, only the root exists, so row 0 is returned whatever name is given.
		if ( m_wrapperModel.getRows() == 1 )
		{
			//it was a root node name that was selected
			return 0;
		}

        StringArray sa = new StringArray();
        sa.decode(longnodeName, "/");
        if (sa.size() == 0)
        	return -1;

		//skip the first node (i.e. root node has already been expanded)
		String nodeName = sa.getString(0);
		// Segment 0 is the root, already shown at line 0; for "a/b/c" this looks for "b" below
		// line 0, then "c" below the line where "b" was found.
		for (int i = 1; i < sa.size(); i++)
		{
	        nodeName = sa.getString(i);
	        int row = lineNumber+1;
	        boolean found = false;
			while( !found )
			{
				//if we are still not found, but have searched the entire
				//level we were searching, return the last lineNumber found
				if ( row >= m_wrapperModel.getRows() )
				{
					return( lineNumber );
				}
				
				// The scan moves forward through all rows after the last match, not only the
				// children of that match, so a same-named node further down can be matched.
				String thisNode = (String)m_wrapperModel.getItem( row );
				if( nodeName.equals( thisNode ))
				{
					found = true;
					continue;
				}
				row++;
			}
			lineNumber = row;
			//--------------------------------------------------------------
			// check to see if children of the found node need to be expanded
			//--------------------------------------------------------------
			if ( m_wrapperModel.loadChildrenRequired( lineNumber ))
			{
				m_wrapperModel.loadChildren( lineNumber );
			}

		}
		return (lineNumber);
	}	
}
