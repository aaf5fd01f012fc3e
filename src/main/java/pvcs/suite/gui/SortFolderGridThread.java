/*
 * Sorts one column of a folder view on the singleton sorter thread, then drops the view reference
 * even when the sort throws.
 */
package pvcs.suite.gui;

import pvcs.indius.grid.GridView;

class SortFolderGridThread extends SortGridThread
{
    public SortFolderGridThread(GridView gridView, int col)
    {
        super(gridView, col);
    }

    protected void runImplementation()
    {
        try
        {
            PvcsFolderView folderGridView = (PvcsFolderView)m_gridView;
            folderGridView.doSortColumn(m_column);
        }
        finally
        {
            m_gridView = null;
        }
    }
}
