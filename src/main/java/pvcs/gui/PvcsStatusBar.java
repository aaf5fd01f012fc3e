/*
 * Status line with two fields: field 0 fills the remaining width and starts with the localized
 * ready text, and field 1 is a fixed 100-pixel progress area. showStatusBegin and showStatusEnd
 * push and pop the message on m_stack, so nested operations restore the earlier text. Progress is
 * drawn straight onto getGraphics() rather than through the paint cycle. Both painting and
 * progress take their rectangles from fieldBounds and getWidth.
 */
package pvcs.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;

import pvcs.i18n.I18n;
import pvcs.indius.common.IndiusBorder;
import pvcs.indius.common.StatusLine;
import pvcs.util.StringArray;

public	class	PvcsStatusBar extends StatusLine
{
	StringArray	m_stack = new StringArray();
	
	public	PvcsStatusBar()
	{
		defineRemainingField( 0, I18n.getStr( this, "STATUS_BAR_READY", "Ready" ), true );
		defineField( 1, 100, true );
	}
	
	
	public	void		showStatusBegin()
	{
		m_stack.addElement( getContents( 0 ));
		updateField( 0, "" );
	}
	
	
	/**
	 * Needs an earlier matching showStatusBegin, because it pops the top entry of m_stack.
	 */
	public	void		showStatusEnd()
	{
		int		i = m_stack.size() - 1;
		String	value = m_stack.getString( i );
		m_stack.removeElementAt( i );
		updateField( 0, value );
	}
	
	
	public	void		showStatus( String i_html )
	{
		updateField( 0, i_html );
	}
	
	
	/**
	 * Clipping to the inset progress rectangle makes paint redraw only that field, which wipes out
	 * any bar drawn there.
	 */
	public	void		showProgressBegin()
	{
	Graphics	g;
	Rectangle	r;

		g = getGraphics();
		r = fieldBounds( 1 );
		r.grow( -1, -1 );
		g.setClip( r );
		paint( g );
		g.dispose();
	}
	
	


	/**************************************************************************
	** Erase the progress field.
	*/
	public	void		showProgressEnd(){ showProgressBegin(); }
	
	


	/**************************************************************************
	** Update the progress field.
	*/
	public	void		showProgress( int i_current, int i_maximum )
	{
	Rectangle	r = fieldBounds( 1 );
	
		r.grow( -2, -2 );
		// The inner width is scaled by current/maximum using doubles. For example, an inner width
		// of 96 with current 30 and maximum 120 gives 24 pixels.
		r.width = ( int )((( 1.0 * r.width ) * i_current ) / ( 1.0 * i_maximum ));
		if ( r.width > 0 )
		{
			Graphics	g = getGraphics();
		
			g.setColor( Color.blue );
			g.fillRect( r.x, r.y, r.width, r.height );
			g.dispose();
		}
	}

	protected	int		getWidth( int i_index )
	{
	int			width = m_widths.getValue( i_index );
	
		// A stored width of zero marks the field that fills the rest of the bar. For example, a
		// 500-pixel bar whose stored widths sum to 100 gives 398.
		if ( width == 0 )
			width = getSize().width - m_widths.sumOf() - 2;
		return( width );
	}
	
	
	protected	Rectangle	fieldBounds( int i_index )
	{
	Dimension	size = getSize();
	int			y = 5;
	int			height = size.height - 2*2 - y;
	int			x;
	int			width;
	
		x = 0;
		for ( int i = 0; i < i_index; i++ )
			x = getWidth( i ) + x;
		width = getWidth( i_index );
		if ( x == 0 )
			x = x + 2;
		
		if ( height < 0 ) height = 0;
		// Earlier fields' widths are summed to get x. The first field is shifted 2 extra pixels,
		// every field moves 2 right and loses 4 in width, and height clamps to 0. With field 0 at
		// 398, field 1 gets x 400 and width 96.
		return( new Rectangle( x + 2, y, width - 2*2, height ));
	}

	public	void 	onPaint( Graphics g )
	{
	Dimension		size = getSize();
	IndiusBorder	b;
	Rectangle		r;
	IndiusBorder	c;
	
		g.setColor( SystemColor.control );
		g.fillRect( 0, 0, size.width, size.height );
		b = new IndiusBorder( 2 );
		b.setBounds( 0, 0, size.width, size.height );
		b.paint( g );
	
		c = new IndiusBorder( 4 );
		int	l = m_contents.size();
		for ( int i = 0; i < l; i++ )
		{
			r = fieldBounds( i );
			
			if ( hasBorder( i ))
			{
				c.setBounds( r );
				c.paint( g );
			}
			g.setFont( m_font );
			g.setColor( Color.black );
			g.drawString( getContents( i ), r.x + 4, r.y + m_fontMetrics.getAscent() + 1 );
		}
	}
	
	public	Dimension	getMinimumSize(){ return( new Dimension( 100, m_height + 2*2 )); }
	
	public	Dimension	getPreferredSize(){ return( new Dimension( 100, m_height + 2*2 )); }
}
