/*
 * Shows a composite grid of revisions with one nested entity grid per revision source. A versioned
 * item becomes a trunk grid and a branch item becomes a branch grid, and each is titled with a
 * branch pattern and given an icon. The constructor registers an optional listener and applies the
 * initial sort. It then hands the source list to a CreateNestedGridThread, whose createGrids hook
 * forwards it to createGrids. That method adds the sub-grids, marks as selected the one whose
 * branch matches the default revision, and calls dataComplete on the registered listeners. Each
 * sort setter shows an hourglass cursor while the superclass re-sorts, then forces a full refresh.
 */
package pvcs.vm.vmgui;

import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

import pvcs.gui.GridRowObject;
import pvcs.gui.PvcsUtility;
import pvcs.gui.PvcsViewDataListener;
import pvcs.i18n.I18n;
import pvcs.indius.common.ImageCache;
import pvcs.indius.grid.CompositeGrid;
import pvcs.indius.grid.Grid;
import pvcs.indius.grid.GridSortable;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsEntityGrid;
import pvcs.vm.VmTypeManager;

public class RevisionBranchGrid extends CompositeGrid implements GridRowObject, GridSortable
{
    /**
     * Header labels for columns 0 to 4 are resolved once, when the class loads, through I18n, with
     * the English text as the fallback.
     */
    protected static String c_revisionName = I18n.getStr( RevisionBranchGrid.class,"REVISION_COLUMN", "Revision" );
	protected static String c_author = I18n.getStr( RevisionBranchGrid.class,"AUTHOR_COLUMN", "Author" );
	
	protected static String c_modified = I18n.getStr( RevisionBranchGrid.class,"MODIFIED_COLUMN", "Date Checked In" );
	protected static String c_lockedBy = I18n.getStr( RevisionBranchGrid.class,"LOCKED_BY_COLUMN", "Locked By" );

	protected static String c_changeDescription = I18n.getStr( RevisionBranchGrid.class,"CHANGE_DESCRIPTION_COLUMN", "Change Description" );
	/**
	 * Added in parentheses after the trunk grid's title, for example "1.* (Trunk)".
	 */
	protected static String c_trunkIdentifier = I18n.getStr( RevisionBranchGrid.class,"TRUNK_IDENTIFIER", "Trunk" );
	
	protected static Image c_trunkImage = ImageCache.getImage( "trunk.gif" );
	protected static Image c_branchImage = ImageCache.getImage( "branch.gif" );

	protected RevisionGridView m_gridView;
	/**
	 * Revision whose branch pattern, from getBranchName, decides which nested grid is added as
	 * selected.
	 */
	String m_defaultRev;

	/**
	 * Created lazily by addViewDataListener, so null means no listener has been registered yet.
	 */
	protected Vector m_viewDataListeners;
	
	public RevisionBranchGrid( RevisionGridView gridView, Vector revisionSourceList, int column, boolean ascending, String defaultRev, PvcsViewDataListener listener )
	{
		// The listener is registered before the builder thread is created, so the dataComplete
		// call made from createGrids can reach it.
		if ( listener != null )
		{
			addViewDataListener( listener );
		}
		
		setSortColumn( column, ascending );
        m_gridView = gridView;
		m_defaultRev = defaultRev;

		// The thread instance is not kept; building the nested grids is left entirely to it.
		new CreateNestedGridThread( this, revisionSourceList, this );
	}

	public boolean isInSync()
	{
        Vector grids = getGrids();
		boolean outOfSync = false;
		
		// The loop visits every nested grid without stopping early, and it relies on each one
		// being a PvcsEntityGrid, which is the only kind createGrids adds.
		for( int gridIndex = 0; gridIndex < grids.size(); ++gridIndex )
        {
			if( !((PvcsEntityGrid) grids.elementAt( gridIndex )).isInSync() )
			{
				outOfSync = true;
			}
		}
		
		if( outOfSync )
		{
			// When any nested grid is stale, the composite is flagged out of sync and listeners
			// are told that loading is complete before false is returned.
			outOfSync();
			dataComplete();
			
			return false;
		}
		else
		{
			return true;
		}
	}
	
	public void addViewDataListener( PvcsViewDataListener listener )
	{
		if ( m_viewDataListeners == null )
		{
			m_viewDataListeners = new Vector();
		}
		
		// Duplicates are not checked, so a listener added twice gets each dataLoadComplete call
		// twice.
		m_viewDataListeners.addElement( listener );
	}
	
	public boolean removeViewDataListener( PvcsViewDataListener listener )
	{
		boolean result = false;
		if ( m_viewDataListeners != null )
		{
			// Only the first matching registration is removed; the method returns false if none
			// was found or no listener was ever added.
			result = m_viewDataListeners.removeElement( listener );
		}
		
		return result;
	}
	
	public void dataComplete()
	{
		if ( m_viewDataListeners != null )
		{
			for ( int i = 0; i < m_viewDataListeners.size(); i++ )
			{
				((PvcsViewDataListener) m_viewDataListeners.elementAt(i)).dataLoadComplete();
			}
		}
	}
	
    public Object getValue( int rowIndex, int columnIndex )
    {
        // Row -1 is the header row; column indexes outside 0 to 4 get an empty label.
        if( rowIndex == -1 )
        {
            switch( columnIndex )
            {
                case 0 : return c_revisionName;
                case 1 : return c_author;

                case 2 : return c_modified;
                case 3 : return c_lockedBy;
                case 4 : return c_changeDescription;

                default : return "";
            }
        }
        return super.getValue( rowIndex, columnIndex );
    }

    public int getColumns()
    {
	    // Matches the five header labels and the column count passed to each nested
	    // PvcsEntityGrid.
	    return 5;
    }
	
	public Object getObject( int rowIndex )
	{
		// Reads column 0 straight from the superclass, so it skips the header override in
		// getValue.
		return super.getValue(rowIndex, 0);
	}
    public void selectRow( int rowNum )
	{}

    public int getPreviouslySelectedRow()
	{
        // Returns -1 because no selection is tracked; selectRow above does nothing.
        return -1;
    }

    public void setSortColumn( int column )
	{
		// Returning early when the column is unchanged avoids a full re-sort and refresh.
		if ( column == getSortColumn() )
		{
			return;
		}
		
		try
		{
			PvcsUtility.setMouseCursorToHourglass();
			super.setSortColumn( column );
			
	        m_notifier.notifyTotallyChanged();
		}
		finally
		{
			// The finally block puts the arrow cursor back even if the sort throws.
			PvcsUtility.setMouseCursorToArrow();
		}
    }

    public void setSortColumn( int column, boolean sortAscending )
	{
		// Nothing happens only when both the column and the direction already match.
		if ( column == getSortColumn() && sortAscending == isSortAscending() )
		{
			return;
		}

		try
		{
			PvcsUtility.setMouseCursorToHourglass();
			super.setSortColumn( column, sortAscending );
			
	        m_notifier.notifyTotallyChanged();
		}
		finally
		{
			PvcsUtility.setMouseCursorToArrow();
		}
    }

	public void setSortAscending( boolean yesNo )
	{
		if ( yesNo == isSortAscending() )
		{
			return;
		}

		try
		{
			PvcsUtility.setMouseCursorToHourglass();
			super.setSortAscending( yesNo );
			
	        m_notifier.notifyTotallyChanged();
		}
		finally
		{
			PvcsUtility.setMouseCursorToArrow();
		}
	}
	
    protected void createGrids( Vector revisionSourceList )
	{
		// For a null or empty list the view is only refreshed; dataComplete is called only on the
		// branch that builds grids.
		if( revisionSourceList == null || revisionSourceList.size() == 0 )
        {
			m_notifier.notifyTotallyChanged();
		}
        else
        {
            // Computed once for the loop; m_defaultRev must be non-null here, because
            // getBranchName calls indexOf on it.
            String defaultBranchName = getBranchName( m_defaultRev );

			for( int sourceIndex = 0; sourceIndex < revisionSourceList.size(); ++sourceIndex )
            {
                // The flag comes from list position, so it reaches addGrid only if the final
                // element is one of the two handled types.
                boolean last = sourceIndex == revisionSourceList.size() - 1;

                PvcsEntity revisionSource = (PvcsEntity)revisionSourceList.elementAt( sourceIndex );

                if( revisionSource.isA( VmTypeManager.VERSIONEDITEM_TYPEID ) )
                {
    				PvcsEntityGrid revisionGrid = new PvcsEntityGrid( getColumns(), true );
                    revisionGrid.setEntity( revisionSource, null );
                    
                    // A trunk grid is titled from the item's tip revision, so a tip of "1.5" gives
                    // "1.*".
                    String branchName = getBranchName( VmTypeManager.getVmVersionedItem( revisionSource ).getTip() );
                    boolean selected = branchName.equals( defaultBranchName );
                    
                    addGrid( revisionGrid, branchName + " (" + c_trunkIdentifier + ")", c_trunkImage, selected, last );
                }
                else if( revisionSource.isA( VmTypeManager.BRANCHITEM_TYPEID ) )
                {
    				PvcsEntityGrid revisionGrid = new PvcsEntityGrid( getColumns(), true );
                    revisionGrid.setEntity( revisionSource, null );
                    
                    // A branch grid is titled from the branch item's own name, so "1.2.3" becomes
                    // "1.2.3.*".
                    String branchName = getBranchName( revisionSource.getName() );
                    
					m_gridView.checkStringWidth( branchName, 3 );

					boolean selected = branchName.equals( defaultBranchName );
                    
                    addGrid( revisionGrid, branchName, c_branchImage, selected, last );
                }
            }
			dataComplete();
        }
    }

    /**
     * Turns a revision or branch number into its branch pattern,
     * e.g. "1.2" becomes "1.*" and "1.2.3" becomes "1.2.3.*".
     */
    protected String getBranchName( String branchName )
    {
        // A value that already holds a wildcard is treated as a pattern and returned unchanged.
        if( branchName.indexOf( "*" ) > -1 ) return branchName;

        StringTokenizer tokens = new StringTokenizer( branchName, "." );

        // An odd number of dot-separated parts is a branch number, so only ".*" is added: "1.2.3"
        // gives "1.2.3.*".
        if( tokens.countTokens() % 2 != 0 )
        {
            return branchName + "." + "*";
        }

        StringBuffer buffer = new StringBuffer();
        while( tokens.hasMoreElements() )
        {
            String token = (String)tokens.nextElement();
            if( tokens.hasMoreElements() )
            {
                buffer.append( token );
                buffer.append( "." );
            }
            else
            {
                buffer.append( "*" );
            }
        }
        return buffer.toString();
    }

static class CreateNestedGridThread extends RevisionGridThread
{
	private final RevisionBranchGrid outerGrid;

	public CreateNestedGridThread( RevisionBranchGrid outerGrid, Vector revisionSource, RevisionBranchGrid revisionGrid )
	{
		super( revisionSource, revisionGrid );
		this.outerGrid = outerGrid;
	}

	/**
	 * Casts the work item to the source Vector and the grid to RevisionBranchGrid, then runs the
	 * outer grid's createGrids.
	 */
	protected void createGrids( Object item, Grid theGrid )
	{
		((RevisionBranchGrid)theGrid).createGrids( (Vector)item );
	}
}
}
