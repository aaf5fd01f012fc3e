package pvcs.vm.vmgui;

import pvcs.gui.SingletonThread;
import pvcs.suite.PvcsEntity;
import pvcs.suite.gui.PvcsEntityGrid;

/**
 * A five-column entity grid whose build is run by a CreateRevisionGridThread on its item, with
 * _buildGrid forwarding to buildGrid.
 */
class RevisionGrid extends PvcsEntityGrid
{
	protected static final int COLUMNS = 5;
	
	public RevisionGrid()
	{
		super( COLUMNS, false );
	}
	
	protected SingletonThread createGridThread()
	{
		return new CreateRevisionGridThread( m_item, this );
	}
	
	protected void _buildGrid( PvcsEntity entity )
	{
		buildGrid( entity );
	}
}
