package pvcs.indius.common;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * An adjustable edge between components of an ILayout.
 *
 */
public 
class ILayoutEdge
{
	/**
	 * Construct a ILayoutEdge..
	 */
	public ILayoutEdge(int row, int column, Rectangle bounds)
	{
		m_row = row;
		m_column = column;
		m_bounds = bounds;
		// A square or taller rectangle counts as vertical; the same rule is used by paint.
		m_horizontal = m_bounds.width > m_bounds.height;
	}
	
	/**
	 * Returns the live rectangle, which drag moves in place.
	 */
	public Rectangle getBounds()
	{
		return m_bounds;
	}
	
	public boolean isHorizontal()
	{
		return m_horizontal;
	}
	
	/**
	 * Return the row of the edge's component, indicating edge's location.
	 */
	public int getRow()
	{
		return m_row;
	}
	
	/**
	 * Return the column of the edge's component, indicating edge's location.
	 */
	public int getColumn()
	{
		return m_column;
	}
	
	/**
	 * Return the deltaX during sizing.
	 */
	public int getDeltaX()
	{
		// Total movement since press, which adjustLayout applies once on release.
		return m_x - m_xStart;
	}
	
	/**
	 * Return the deltaY during sizing.
	 */
	public int getDeltaY()
	{
		return m_y - m_yStart;
	}
	
	/**
	 * Set a limiting minX for mouse drag.
	 */
	public void setMinX(int minX)
	{
		m_minX = minX;
	}
	
	/**
	 * Set a limiting minY for mouse drag.
	 */
	public void setMinY(int minY)
	{
		m_minY = minY;
	}
	
	/**
	 * Set a limiting maxX for mouse drag.
	 */
	public void setMaxX(int maxX)
	{
		m_maxX = maxX;
	}
	
	/**
	 * Set a limiting maxY for mouse drag.
	 */
	public void setMaxY(int maxY)
	{
		m_maxY = maxY;
	}
	
	/**
	 * Set the starting position of the edge when resizing.
	 */
	public void press(int x, int y)
	{
		m_x = x;
		m_xStart = x;
		m_y = y;
		m_yStart = y;
	}
	
	/**
	 * Drag the edge to the given position when resizing.
	 */
	public void drag(int x, int y)
	{
		if (m_horizontal)
		{
			// A position out of range is ignored completely rather than clamped, so the edge stays
			// at its last valid spot.
			if (y < m_minY || y > m_maxY)
			{
				return;
			}
		}
		else
		{
			if (x < m_minX || x > m_maxX)
			{
				return;
			}
		}
		// Deltas are measured from the last accepted position, so ignored positions never add up.
		int deltaX = x - m_x;
		int deltaY = y - m_y;
		m_x = x;
		m_y = y;
		if (m_horizontal)
		{
			// Only the axis across the edge moves: a horizontal edge moves vertically, and a
			// vertical edge moves horizontally.
			deltaX = 0;
		}
		else
		{
			deltaY = 0;
		}
		m_bounds.x += deltaX;
		m_bounds.y += deltaY;
	}
	
	/**
	 * Paint the edge.
	 */
	public void paint(Graphics g)
	{
		// Draws a 2-pixel line through the middle, inset 2 pixels at each end; a 4x40 vertical
		// edge at x=0 fills x=1..2, y=2..37.
		if (m_bounds.width < m_bounds.height)
		{
			// This is a vertical line edge
			g.fillRect(m_bounds.x + m_bounds.width / 2 - 1, m_bounds.y + 2, 2, m_bounds.height - 4);
		}
		else
		{
			// This is a horizontal line edge
			g.fillRect(m_bounds.x + 2, m_bounds.y + m_bounds.height / 2 - 1, m_bounds.width - 4, 2);
		}
	}
	
	/**
	 * The row of this edge's component, indicating this edge's location.
	 */
	int m_row;
	
	/**
	 * The column of this edge's component, indicating this edge's location.
	 */
	int m_column;
	
	/**
	 * The direction of this edge.
	 */
	boolean m_horizontal;
	
	/**
	 * The boundaries of the edge.
	 */
	Rectangle m_bounds;
	
	/**
	 * The starting position of the edge when resizing.
	 */
	int m_xStart;
	int m_yStart;
	
	/**
	 * The current position of the edge when resizing.
	 */
	int m_x;
	int m_y;
	
	/**
	 * The minimum allowed position of the edge when resizing.
	 */
	int m_minX = 0;
	/**
	 * Limits stay 0 until they are set, and with a 0 range every drag is ignored, so they must be
	 * set before press.
	 */
	int m_minY = 0;
	
	/**
	 * The maximun allowed position of the edge when resizing.
	 */
	int m_maxX = 0;
	int m_maxY = 0;
}
