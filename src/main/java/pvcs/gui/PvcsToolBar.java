/*
 * Single-row tool bar laid out in row 0 of an ILayout. Each button, text field, choice or
 * separator takes the next column, indexed by m_count. m_width sums the column widths and m_height
 * keeps the tallest tool, so the preferred width and height add a 2-pixel frame on each side.
 * Tools are registered with the shared tooltip manager when added and unregistered when removed or
 * replaced. init has each entry of m_toolBarMenuItems add itself, so that list must be filled
 * before init is called.
 */
package pvcs.gui;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.TextField;
import java.util.Vector;

import pvcs.indius.command.Command;
import pvcs.indius.command.IndiusToolTipManager;
import pvcs.indius.common.Bitmap;
import pvcs.indius.common.ILayout;
import pvcs.indius.common.ILayoutContainer;

public	class	PvcsToolBar extends ILayoutContainer
{
	/**
	 * Next free column in row 0 and the value reported by getToolCount; separators take columns
	 * too.
	 */
	int					m_count = 0;
	int					m_separatorWidth = 8;
	int					m_miniSeparatorWidth = 4;
	int					m_width = 0;
	int					m_height = 0;
	Vector				m_toolBarMenuItems = new Vector();

	
	public	PvcsToolBar()
	{
		setBackground( SystemColor.control );
		
		// Not kept in a field; the other methods reach this layout through getLayout() and cast it
		// to ILayout.
		ILayout	m_layout = new ILayout( this );
		m_layout.setFrameWidth( 2 );
		m_layout.setRowHeight( 0, 20, 2 );
	}
	
	
	public	Vector		getToolBarMenuItems(){ return( m_toolBarMenuItems ); }
	

	/**
	 * Items add themselves in list order through addToToolBar; a submenu's addToToolBar adds
	 * nothing.
	 */
	public	void		init()
	{
	int		i;

		for ( i = 0; i < m_toolBarMenuItems.size(); i++ )
			(( PvcsMenuItem )m_toolBarMenuItems.elementAt( i )).addToToolBar( this );
	}
	
	
	public	void		setSeparatorWidth( int i_width )
	{
		m_separatorWidth = i_width;
	}
	
	
	/**************************************************************************
	** Add a push button to the tool bar.
	*/
	public	PvcsPushButton	addToolButton( Bitmap i_icon, Command i_command, String i_tip )
	{  return addToolButton( i_icon, i_command, i_tip, false ); }

	/**************************************************************************
	** Add a push button to the tool bar.
	*/
	public	PvcsPushButton	addToolButton( Bitmap i_up, Bitmap i_down, Command i_command,
										   String i_tip )
	{ return addToolButton( i_up, i_down, i_command, i_tip, false ); }

	/**************************************************************************
	** Add a push button to the tool bar.
	*/
	public	PvcsPushButton	addToolButton( String i_caption, Command i_command, String i_tip )
	{  return addToolButton( i_caption, i_command, i_tip, false ); }
	

	/**************************************************************************
	** Add a push button to the tool bar.
	*/
	public	PvcsPushButton	addToolButton( Bitmap i_icon, Command i_command, String i_tip,
								       boolean i_border )
	{
	// Every convenience overload ends in one of the three bordered forms, which build a ToolButton
	// and pass it to addTool.
	PvcsPushButton	button = new ToolButton( i_icon, i_command, i_tip, i_border );
	
		addTool( button );
		return button;
	}
	
	
	/**************************************************************************
	** Add a push button to the tool bar.
	*/
	public	PvcsPushButton	addToolButton( Bitmap i_up, Bitmap i_down, Command i_command,
								       String i_tip, boolean i_border )
	{
	PvcsPushButton	button = new ToolButton( i_up, i_down, i_command, i_tip, i_border );
	
		addTool( button );
		return button;
	}
	
	
	/**************************************************************************
	** Add a push button to the tool bar.
	*/
	public	PvcsPushButton	addToolButton( String i_caption, Command i_command, String i_tip,
									   boolean i_border )
	{
	PvcsPushButton	button = new ToolButton( i_caption, i_command, i_tip, i_border );
	
		addTool( button );
		return button;
	}
	

	public	TextField addToolTextField( String i_caption, int i_columns, String i_tip )
	{
		return addToolTextField( i_caption, i_columns, i_tip, false );
	}
	

	public	TextField addToolTextField( String i_caption, int i_columns, String i_tip, 
										boolean i_border )
	{
		ToolTextField textField = new ToolTextField( i_caption, i_columns, i_tip, i_border );
		addTool( textField );
		validate();
		
		// After validate the preferred size is read again, and m_height is raised only if this
		// field is taller than anything so far.
		Dimension textFieldSize = textField.getPreferredSize(); 
		m_height = Math.max( m_height, textFieldSize.height );
		
		return textField;
	}
	

	/**************************************************************************
	** Add a choice input field to the tool bar.
	*/
	public	Choice addToolChoice( int i_width, String i_tip, boolean i_border )
	{
	ToolChoice	choice = new ToolChoice( i_width, i_tip, i_border );
	
		addTool( choice );
		validate();
		
		Dimension choiceSize = choice.getPreferredSize( ); 
		m_height = Math.max( m_height, choiceSize.height );
		
		return( choice );
	}
	

	/**************************************************************************
	** Replace a choice input field in the tool bar, with a new choice.
	*/
	public	Choice replaceToolChoice( Choice i_choice, int i_width, String i_tip, boolean i_border )
	{
		// Scans the m_count columns of row 0 for the given choice, skipping empty separator slots.
		// If it is absent, null is returned and the bar is unchanged. Otherwise the replacement
		// keeps the old column, and m_width and m_height stay as they were.
		ILayout layout = (ILayout) getLayout();
		int componentIndex = -1;
		Component	component;
		for ( int i=0; i<getToolCount(); i++ )
		{
			component = layout.get( 0, i );
			if ( component != null ) 
			{		
				if ( component.equals( i_choice ) )
				{
					componentIndex = i;
					break;
				}
			}
		}
		
		if ( componentIndex == -1 ) 
		{
			return null;	
		}
		
		ToolChoice	choice = new ToolChoice( i_width, i_tip, i_border );
		replaceTool( componentIndex, choice );
		validate();
		
		return( choice );
	}
	
	
	public	void 	addTool( Component i_tool )
	{
	// A tool's preferred width becomes its fixed column width. For example, two 24x22 buttons and
	// one 8-pixel separator give m_width 56, a preferred width of 60 and a preferred height of 26.
	Dimension		d = i_tool.getPreferredSize();

		m_width = d.width + m_width;
		m_height = Math.max( m_height, d.height );
		(( ILayout )getLayout()).add( 0, m_count++, d.width, 0, i_tool, null );
		IndiusToolTipManager.sharedInstance().add( i_tool );
	}
	
	
	/**************************************************************************
	** Replace a tool in the tool bar.
	*/
	public	void 	replaceTool( int i_index, Component i_tool )
	{
	ILayout		layout = ( ILayout )getLayout();

		// The old component is taken out of the tooltip manager before the swap; the column count
		// is unchanged because the slot is reused.
		IndiusToolTipManager.sharedInstance().remove( layout.get( 0, i_index ));
		layout.replace( 0, i_index, i_tool );
		IndiusToolTipManager.sharedInstance().add( i_tool );
	}
	
	
	/**************************************************************************
	** Remove a tool from the tool bar.
	*/
	public	void 	removeTool( Component i_tool, boolean i_validate )
	{
		// Lowers the column count by one and leaves m_width and m_height unchanged. Relayout and
		// repaint happen only when i_validate is true, so callers can remove several tools and
		// validate once.
		remove( i_tool );
		IndiusToolTipManager.sharedInstance().remove( i_tool );
		--m_count;
		if ( i_validate )
		{
			validate();
			repaint();
		}
	}
	
	
	/**************************************************************************
	** Add a standard separator to the tool bar.
	*/
	public	void 	addSeparator()
	{
		// A separator is an empty column of m_separatorWidth pixels, 8 unless setSeparatorWidth
		// was called before adding it.
		m_width = m_width + m_separatorWidth;
		(( ILayout )getLayout()).add( 0, m_count++, m_separatorWidth, 0, null, null );
	}
	
	
	/**************************************************************************
	** Add a mini separator to the tool bar.
	*/
	public	void 	addMiniSeparator()
	{
		m_width = m_width + m_miniSeparatorWidth;
		(( ILayout )getLayout()).add( 0, m_count++, m_miniSeparatorWidth, 0, null, null );
	}
	
	
	/**************************************************************************
	** Get the optimal width for the toolbar.
	*/
	public	int 	getPreferredWidth(){ return( 2 + m_width + 2 ); }
	
	
	/**************************************************************************
	** Get the optimal height for the toolbar.
	*/
	public	int 	getPreferredHeight(){ return( 2 + m_height + 2 ); }

	/**
	 * Counts layout columns, separators included.
	 */
	public int getToolCount(){ return( m_count );	}
	
	/**
	 * Indexes m_toolBarMenuItems, not the layout columns counted by getToolCount.
	 */
	public String getToolName( int i_index )
	{
		return ((PvcsMenuItem) m_toolBarMenuItems.elementAt( i_index )).getDisplayName();
	}

	/**
	 * Empty override, so cursor changes requested on the bar have no effect.
	 */
	public	synchronized void	setCursor( Cursor c )
	{
	}
	
	
	/**
	 * Width is fixed at 100 whatever m_width is; getPreferredSize returns this same size.
	 */
	public	Dimension	getMinimumSize(){ return( new Dimension( 100, getPreferredHeight())); }
	
	
	public	Dimension	getPreferredSize() {   return getMinimumSize(); }
	
}
