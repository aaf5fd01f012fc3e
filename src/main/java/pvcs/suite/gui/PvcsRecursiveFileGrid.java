package pvcs.suite.gui;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import pvcs.gui.GridRowObject;
import pvcs.gui.PvcsUtility;
import pvcs.i18n.I18n;
import pvcs.indius.grid.CompositeGrid;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridSortable;
import pvcs.suite.PvcsEntity;
import pvcs.suite.PvcsEntityContents;
import pvcs.suite.PvcsEntityUnaryPredicate;
import pvcs.suite.PvcsTypeManager;
import pvcs.util.DebugCounters;

/*****************************************************************************/
/**
 * This class implements a multi-grid set for branch entities or container
 * entities (project, folder) and their children.
 */
public class PvcsRecursiveFileGrid
    extends CompositeGrid
    implements GridRowObject, GridSortable
{
    /** The localized format for a domain name */
    final static String c_displayNameFormat =
        I18n.getStr( PvcsRecursiveFileGrid.class.getName(), "PROJECT_DOMAIN_NAME_FORMAT", "{0} ({1})" );

    /** Number of columns to force for every grid */
    private final static int COLUMNS = 4;

    /** Localizable strings. */
    protected static String c_name = null,
                            c_modified   = null,
                            c_lockedBy   = null,
                            c_workingFolder = null;

    /** The view of this grid. */
    protected PvcsFolderView    m_folderView = null;

    /**
     * Grid of the selected entity chosen for the view.  This can be
     * shown again, but we do not want to create another one.
     */
    protected PvcsEntityGrid m_firstGrid = null;

    /** The filter for entities shown by this grid. */
    protected PvcsEntityUnaryPredicate m_filter = null;

    /** The index of the current grid */
    protected int m_gridIndex;

    /** If set, then all children will be shown.  If not, only the first level. */
    protected boolean m_isRecursive = true;

    /**
     * @param originView Pointer to the view portion of this arrangement, so
     *                   this grid can issue changed events.
     * @param children The entities whose grids are shown.
     * @param filter The criteria to filter out child entities not interesting.
     * @param firstGrid The grid already created for the chosen selected project, or null
     *                  if we have to wait for it to be created instead.
     * @param sortedColumn The column to sort by.
     * @param sortAscending Whether to sort ascending.
     * @param recursive is set, all levels will be shown, else just the first level.
     */
    public PvcsRecursiveFileGrid( PvcsFolderView  originView,
                                   Vector              children,
                                   PvcsEntityUnaryPredicate filter,
                                   PvcsEntityGrid      firstGrid,
                                   int                 sortedColumn,
                                   boolean             sortAscending,
                                   boolean             recursive )
    {
        // Save whether to show just first level, or more
        m_isRecursive = recursive;

        // The labels are static and shared by every instance, so only the first grid built looks
        // them up; later instances reuse them.
        if ( c_name == null )
        {
            c_name = I18n.getStr( this, "NAME", "Name" );
            c_modified = I18n.getStr( this, "MODIFIED", "Date Checked In" );
            c_lockedBy = I18n.getStr( this, "LOCKED_BY_COLUMN", "Locked By" );
            c_workingFolder = I18n.getStr( this, "CHECKOUTFOLDER", "Checked Out to Location" );
        }

        // Give the base class the sort column before we compute
        setSortColumn( sortedColumn, sortAscending );

        // Save the view, and it already must know the window to send events to
        m_folderView = originView;
        // The view is told about this grid before the nested grids exist, so it can be notified
        // once the background thread fills them in.
        m_folderView.setGrid( this );
        m_filter = filter;
        // A non-null first grid is reused as the root project's grid rather than rebuilt by
        // createGrids.
        m_firstGrid = firstGrid;

        // Do the grids in a separate thread
        new CreateNestedGridThread( this, children, this );
    }

    /** Return the number of nested grids. */
    public int getNestedGridCount()
    {
        // The count grows while the creation thread runs, so it can change between calls.
        return m_grids.size();
    }

    /*************************************************************************/
    /**
     * @return the first PvcsEntityGrid showing the contents of the root
     * project.  Stops the thread that is creating the subgrids for
     * children of the root project.
     */
    public PvcsEntityGrid getFirstGridAfterStopping()
    {
        // Stopping the thread first means no more subgrids are added after the caller takes the
        // first grid; the first grid may still be null if the thread had not reached it.
        CreateGridsThread.stopThread();
        return m_firstGrid;
    }
    /*************************************************************************/
    /**
     * Returns whether or not ALL grids are in sync with ITS underlying
     * data model (all rows in all grids in the composite are readable).
     */
    public boolean isInSync()
    {
        Vector grids = getGrids();
        boolean result = false;
        for ( int x = 0; x < grids.size(); x++ )
        {
            // Every grid is checked even after one is found out of sync, so the loop visits all
            // grids.
            if ( !((PvcsEntityGrid)grids.elementAt(x)).isInSync())
            {
                result = true;
            }
        }
        if ( result )
        {
            // Any single out-of-sync grid marks the whole composite out of sync and makes it
            // report false.
            outOfSync();
            return false;
        }
        else
        {
            return true;
        }
    }

    /** Override this to start reading all unread rows of the grids in the range. */
    public void ensureRowRange( int start, int end )
    {
        // The grids holding the start and end rows bound the range; every grid between them in
        // order is read fully, not just the rows asked for.
        Grid startGrid = getGrid(start);
        Grid endGrid = getGrid(end);

        boolean busy = false;
        Vector grids = getGrids();
        for ( int x = 0; x < grids.size(); x++ )
        {
            PvcsEntityGrid grid = (PvcsEntityGrid) grids.elementAt(x);
            // The above two grids give us bounds for the grids to read.
            if ( busy || grid == startGrid )
            {
                busy = true;
                grid.ensureFullRowRange();
                // Reading stops at the end grid; if the start grid is never found, nothing is
                // read.
                if ( grid == endGrid )
                {
                    break;
                }
            }
        }
    }

    /*************************************************************************/
    /**
     * Causes the grids that are nested inside this
     * grid to pre-read their contents.
     */
    public void ensureFullRowRange()
    {
        Vector grids = getGrids();
        for ( int x = 0; x < grids.size(); x++ )
        {
            PvcsEntityGrid grid = (PvcsEntityGrid) grids.elementAt(x);
            grid.ensureFullRowRange();
        }
    }

    // Normal header for every grid shown
    public Object getValue( int row, int col )
    {
        // Row -1 is the header row; every nested grid shares these four labels, and any column
        // beyond the third gets an empty label.
        if ( row == -1 )
        {
            switch (col)
            {
                case 0 : return c_name;
                case 1 : return c_modified;
                case 2 : return c_lockedBy;
                case 3 : return c_workingFolder;
            }
            return "";
        }
        else
        {
            return super.getValue( row, col );
        }
    }

    /*************************************************************************/
    /**
     * The total number of columns in our view.
     */
    public int getColumns()
    {
        return COLUMNS;
    }
    /*************************************************************************/
    public Object getObject( int rowNum )
    {
        // Column 0 of a row holds the object for that row.
        return super.getValue( rowNum, 0 );
    }
    /*************************************************************************/
    public void selectRow( int rowNum )
    {
        // There is nothing to record here
    }
    /*************************************************************************/
    public int getPreviouslySelectedRow()
    {
        // No selection is kept, so there is never a previous row to restore.
        return -1;
    }
    /*************************************************************************/
    public void setSortColumn( int col )
    {
        // Re-sorting on the same column is skipped because a full sort is slow and would repaint
        // for nothing.
        if ( col == getSortColumn() )
        {
            return;
        }

        int oldCol = getSortColumn();
        boolean wasAsc = isSortAscending();

        try
        {
            // Sorting files takes lots of time, thus set to HOURGLASS.
            PvcsUtility.setMouseCursorToHourglass();
            super.setSortColumn( col );
            m_notifier.notifyTotallyChanged();
        }
        catch ( ThreadDeath error )
        {
            // If the sorting thread is killed mid-sort, the view is still told to refresh before
            // the ThreadDeath is rethrown, so it does not show a half-sorted state.
            m_notifier.notifyTotallyChanged();
            throw error;
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }
    }
    /*************************************************************************/
    public void setSortColumn( int col, boolean asc )
    {
        // Only a change of column or of direction triggers a sort.
        if ( col == getSortColumn() && asc == isSortAscending() )
        {
            return;
        }

        int oldCol = getSortColumn();
        boolean wasAsc = isSortAscending();

        try
        {
            // Sorting files takes lots of time, thus set to HOURGLASS.
            PvcsUtility.setMouseCursorToHourglass();
            super.setSortColumn( col, asc );
            m_notifier.notifyTotallyChanged();
        }
        catch ( ThreadDeath error )
        {
            m_notifier.notifyTotallyChanged();
            throw error;
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }
    }
    /*************************************************************************/
    public void setSortAscending( boolean asc )
    {
        if (asc == isSortAscending() )
        {
            return;
        }

        try
        {
            // Sorting files takes lots of time, thus set to HOURGLASS.
            PvcsUtility.setMouseCursorToHourglass();
            super.setSortAscending( asc );
            m_notifier.notifyTotallyChanged();
        }
        finally
        {
            PvcsUtility.setMouseCursorToArrow();
        }
    }
    /*************************************************************************/
    /** Add children as PvcsEntityGrid objects to this grid. */
    protected void createGrids( Vector children )
    {
        // Nothing to show
        if ( children == null || children.isEmpty() )
        {
            // Post a fake event to remove the grids from the view.
            m_notifier.notifyTotallyChanged();
            return;
        }

        try
        {
            // Show we are busy
            PvcsUtility.setMouseCursorToHourglass();

            // Now add other sub-grids to the composite grid for each selected branch
            int x;
            int size = children.size();
            for ( x = 0; x < size; x++ )
            {
                PvcsEntity entity1 = (PvcsEntity)children.elementAt(x);
                PvcsEntityHelper helper = (PvcsEntityHelper)
                    entity1.getType().getAttribute( PvcsEntityHelper.PROJECT_TREE_HELPER );
                if (x == 0)
                {
                    // Is this the grid created once already, in which case we
                    // can re-use it instead of creating another one
                    if ( m_firstGrid == null )
                    {
                        // Only built here when the caller had no grid for the root project yet; it
                        // is kept so later calls can reuse it.
                        PvcsEntityGrid grid = new PvcsEntityGrid( COLUMNS, true );
                        grid.setEntity( entity1, m_filter );
                        m_firstGrid = grid;
                    }

                    // An entity whose filtered contents are empty gets no grid in the composite,
                    // though its children may still be searched.
                    if ( m_firstGrid.getRows() > 0 )
                    {
                        String title;
                        // Root entities are titled with their name and root path, e.g. "Main
                        // (C:\\src)" with the default "{0} ({1})" format; others use their entity
                        // path.
                        if ( entity1.isA(PvcsTypeManager.ROOT_TYPEID) )
                        {
                            title = MessageFormat.format( c_displayNameFormat,
                                                          new Object[]{ entity1.getName(),
                                                                        PvcsTypeManager.getPvcsProjectRoot(entity1).getRootPath() } );
                        }
                        else
                        {
                            title = entity1.getEntityPath();
                        }

                        addGrid( m_firstGrid,                                  // Grid for entity
                                 title,                                        // Full path of entity
                                 helper.getDisplayImage(entity1,false)    // Folder icon
                                 );
                    }

                    // Descend for sub-grids only when recursive
                    if ( m_isRecursive )
                    {
                        PvcsEntityContents contents = helper.getContents(entity1);
                        if ( contents != null )
                        {
                            for ( Enumeration children2 = contents.getChildren(); children2.hasMoreElements(); )
                            {
                                createSubGrids( (PvcsEntity)children2.nextElement() );
                            }
                        }
                    }
                }
                else
                {
                    // Entries after the first are handled like sub-branches, including recursion
                    // when enabled.
                    createSubGrids( entity1 );
                }
            }
        }
        catch ( ThreadDeath error )
        {
            // Post a fake event to remove the grids from the view.
            m_notifier.notifyTotallyChanged();
            throw error;
        }
        finally
        {
            // The cursor is forced back to the arrow even if an exception or thread death left the
            // hourglass nesting unbalanced.
            PvcsUtility.forceMouseCursorToArrow();
        }
    }

    /** Recursive routine to add a grid for this branch and all child branches. */
    protected void createSubGrids( PvcsEntity branch )
    {
        try
        {
            PvcsEntityHelper helper = (PvcsEntityHelper)
                branch.getType().getAttribute( PvcsEntityHelper.PROJECT_TREE_HELPER );
            // Each level's entity type must carry the project tree helper, since it supplies the
            // contents and icon.
            if ( helper != null )
            {
                PvcsEntityGrid grid = new PvcsEntityGrid( COLUMNS, true );
                grid.setEntity( branch, m_filter );
                if ( grid.getRows() > 0 )
                {
                    addGrid( grid,                                   // Grid for entity
                             branch.getEntityPath(),                 // Full path of entity
                             helper.getDisplayImage(branch,false)    // Folder icon
                    );
                }

                // Descend for sub-grids only when recursive
                if ( m_isRecursive )
                {
                    PvcsEntityContents contents = helper.getContents(branch);
                    if ( contents != null )
                    {
                        for ( Enumeration children = contents.getChildren(); children.hasMoreElements(); )
                        {
                            createSubGrids( (PvcsEntity)children.nextElement() );
                        }
                    }
                }
            }
            else
            {
                // A missing helper aborts the whole creation by throwing ThreadDeath, which
                // unwinds through every recursion level and the catch below.
                DebugCounters.incrDebugCounter( "HelperNull" );
                throw new ThreadDeath();
            }
        }
        catch ( ThreadDeath error )
        {
            // Post a fake event to remove the grids from the view.
            m_notifier.notifyTotallyChanged();
            throw error;
        }
    }

    //#########################################################################
    /** This thread sends the children back to our underlying grid object. */
    static class CreateNestedGridThread extends CreateGridsThread
    {
        private final PvcsRecursiveFileGrid owner;


        public CreateNestedGridThread( PvcsRecursiveFileGrid owner,
                                       Vector children,
                                       PvcsRecursiveFileGrid grid )
        {
            super( children, grid );
            this.owner = owner;
        }

        /**
         * Runs on the creation thread; the main view's selection status is updated only after all
         * grids are added.
         */
        protected void createGrids( Vector children, Grid grid )
        {
            ((PvcsRecursiveFileGrid) grid).createGrids( children );

            // Restore button status
            PvcsApp.getApp().getMainView().updateSelectionStatus( null );
        }

    }
}
