/*
 * Keeps a one-column list of strings as grid rows and tells registered grid listeners, through a
 * GridNotifier, whenever rows are added, removed or replaced. Rows come from single strings, from
 * an optional duplicate check, or from a file list reduced to bare names. m_selectedRow holds
 * whatever row was last passed to selectRow, and it is reset to -1 whenever the contents are
 * replaced or cleared.
 */
package pvcs.gui;

import java.io.File;
import java.util.Vector;

import pvcs.indius.grid.GridListener;
import pvcs.indius.grid.GridNotifier;
import pvcs.indius.grid.SimpleGrid;
import pvcs.util.IndiusArray;

public	class	PvcsSimpleGrid extends SimpleGrid implements GridRowObject
{
	protected	GridNotifier	m_notifier;
	protected	Vector			m_items = new Vector();
	protected	int				m_selectedRow = -1;
	
	public	PvcsSimpleGrid()
	{
		m_notifier = new GridNotifier( this );
	}
	
	/**
	 * Linear scan that returns false, adding nothing, on the first match. For example, with "Foo"
	 * stored, adding "foo" fails when i_sensitive is false and succeeds when it is true.
	 */
	public	boolean	addUniqueString( String i_html, boolean i_sensitive )
	{
		for ( int x = 0; x < m_items.size(); x++ )
		{
			String currentItem = (String) m_items.elementAt( x );
			if ( i_sensitive )
			{
				if ( i_html.equals( currentItem ))
					return false;
			}
			else
			{
				if ( i_html.equalsIgnoreCase( currentItem ))
					return false;
			}
		}
		addString( i_html );
		return true;
	}
	
	public	void	addString( String i_html )
	{
		m_items.addElement( i_html );
		m_notifier.notifyRowAdded();
	}

	/**
	 * Each file's name without its path is measured by the view before it is stored, so i_view is
	 * needed whenever files are given. A null array leaves the grid empty, and listeners get one
	 * notification after the loop.
	 */
	public	void	addFiles( IndiusArray i_files, PvcsEditGridView i_view )
	{
		m_items.removeAllElements();
		m_selectedRow = -1;
		if ( i_files != null )
		{
			for ( int x = 0; x < i_files.size(); x++ )
			{
				File currentFile = (File) i_files.elementAt( x );
				String currentFileName = currentFile.getName();
				i_view.checkStringWidth( currentFileName );
				m_items.addElement( currentFileName );
			}
		}
		m_notifier.notifyTotallyChanged();
	}
	
	public	void	removeString( int i_index )
	{
		m_items.removeElementAt( i_index );
		m_notifier.notifyRowCountChanged( -1, i_index );
	}
	
	public	void	removeAll()
	{
		m_items.removeAllElements();
		m_selectedRow = -1;
		m_notifier.notifyTotallyChanged();
	}

	// GridObject Interface functions
	public int getRows() { return m_items.size(); }
	public int getColumns() { return( 1 ); }
	public Object getValue( int i_row, int i_column ) { return( getObject( i_row )); }
	public void setValue( int i_row, int i_column, Object i_value ) { }
	public void addGridListener( GridListener i_listener ) { m_notifier.addListener( i_listener ); }
	public void removeGridListener( GridListener i_listener ) { m_notifier.removeListener( i_listener ); }
	/**
	 * An index at or past the end yields null instead of throwing.
	 */
	public Object getObject( int i_row )
	{
		if (( m_items.size() > 0 ) && ( i_row < m_items.size()))
			return( m_items.elementAt( i_row ));
		return null;
	}
	public void selectRow( int i_row ){ m_selectedRow = i_row; }
	public int getPreviouslySelectedRow(){ return m_selectedRow; }
}
