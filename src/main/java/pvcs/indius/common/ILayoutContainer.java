package pvcs.indius.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;

/**
 *	This class is a widget ILayoutContainer.
 */
public class ILayoutContainer extends Widget
{
	/**
	 *	The current layout edge.
	 */
	ILayoutEdge m_edge;
	
	/**
	 *	The current layout edge for the mouse cursor.
	 */
	ILayoutEdge m_cursorEdge;
	
	/**
	 *	The color of the layout edge being moved.
	 */
	Color m_edgeColor;
	
	/**
	 *	The XOR color of the layout edge being moved.
	 */
	Color m_xorColor;
	
	/**
	 *	Should the layout be resized vertically?
	 */
	boolean m_verticalAdjusment = true;
	
	/**
	 *	Should the layout be resized horizontally?
	 */
	boolean m_horizontalAdjusment = true;
	
	/**
	 *	Set the enabled status of layout adjustment.
	 */
	public void enableLayoutAdjustment(boolean enableLayoutAdjustment)
	{
		// Both listeners are switched together, so a press can never begin a drag that no later
		// drag or release event would finish.
		enableMouseEvents(enableLayoutAdjustment);
		enableMouseMotionEvents(enableLayoutAdjustment);
	}
	
	/**
	 *	Set the enabled status of vertical layout adjustment.
	 */
	public void enableVerticalLayoutAdjustment(boolean verticalLayoutAdjustment)
	{
		m_verticalAdjusment = verticalLayoutAdjustment;
	}
	
	/**
	 *	Set the enabled status of horizontal layout adjustment.
	 */
	public void enableHorizontalLayoutAdjustment(boolean horizontalLayoutAdjustment)
	{
		m_horizontalAdjusment = horizontalLayoutAdjustment;
	}
	
	/**
	 *	Mouse button pressed.
	 */
	public void mousePressed(MouseEvent event)
	{
		// An edge is kept only when its direction is enabled; a press on a disabled edge clears
		// m_edge, so drag and release ignore it.
		m_edge = ((ILayout)getLayout()).locateEdge(event.getX(), event.getY());
		if (m_edge != null  &&
			(m_edge.isHorizontal() && m_horizontalAdjusment  ||
			 !m_edge.isHorizontal() && m_verticalAdjusment))
		{
			// The edge is held 10 pixels inside the container: a 200-pixel-high container lets a
			// horizontal edge move between y=10 and y=190.
			if (m_edge.isHorizontal())
			{
				m_edge.setMinY(10);
				m_edge.setMaxY(getSize().height - 10);
			}
			else
			{
				m_edge.setMinX(10);
				m_edge.setMaxX(getSize().width - 10);
			}
			m_edge.press(event.getX(), event.getY());
			
			// Get the drawing colors;
			m_xorColor = SystemColor.window;
			// When the window color's RGB value is 0, white is used, so the XOR line still
			// contrasts with the background.
			if (SystemColor.window.getRGB() == 0)
			{
				m_edgeColor = Color.white;
			}
			else
			{
				m_edgeColor = Color.black;
			}
			// The first XOR draws the outline; each later XOR over the same bounds erases it
			// again.
			xorEdge();
		}
		else
		{
			m_edge = null;
		}
	}
	
	/**
	 *	Mouse moved with button pressed.
	 */
	public void mouseDragged(MouseEvent event)
	{
		if (m_edge == null)
		{
			return;
		}
		// Erase at the old position, move, then draw at the new one; changing this order leaves
		// trails on screen.
		xorEdge();
		m_edge.drag(event.getX(), event.getY());
		xorEdge();
	}
	
	/**
	 *	Xor the layout edge being dragged.
	 */
	protected void xorEdge()
	{
		Graphics g = getGraphics();
		g.setXORMode(m_edgeColor);
		g.setColor(m_xorColor);
		m_edge.paint(g);
		g.dispose();
	}
	
	/**
 	 *	Mouse released
	 */
	public void mouseReleased(MouseEvent event)
	{
		if (m_edge == null)
		{
			return;
		}
		// Painting once more in the XOR color set up by the last drag erases the outline before
		// the layout is adjusted.
		Graphics g = getGraphics();
		m_edge.paint(g);
		g.dispose();
		((ILayout)getLayout()).adjustLayout(m_edge.getRow(), m_edge.getColumn(), m_edge.getDeltaX(), m_edge.getDeltaY());
		// Clearing the edge makes later drag and release events do nothing until the next press.
		m_edge = null;
	}
	
	/**
 	 *	MouseMotionListener.mouseMoved
	 */
	public void mouseMoved(MouseEvent event)
	{
		if (m_cursorEdge != null)
		{
			// While the pointer stays inside the same edge, the cursor is already right and
			// nothing is looked up again.
			if (m_cursorEdge.getBounds().contains(event.getX(), event.getY()))
			{
				return;
			}
			m_cursorEdge = null;
		}
		m_cursorEdge = ((ILayout)getLayout()).locateEdge(event.getX(), event.getY());
		if (m_cursorEdge != null)
		{
			if (m_cursorEdge.isHorizontal())
			{
				if (m_horizontalAdjusment)
				{
					Component tmpFrm = getParent();
					while (tmpFrm != null && !(tmpFrm instanceof Frame))
					{
						tmpFrm = tmpFrm.getParent();
					}
					Frame frm = (Frame)tmpFrm;
					// Leave a wait cursor in place
					if (frm == null || frm.getCursor() != Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR))
					{
						if (frm != null) frm.setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
						setCursor(Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR));
					}
				}
				else
				{
					// A hit on an edge whose direction is disabled counts as no edge, so the
					// cursor is not changed.
					m_cursorEdge = null;
				}
			}
			else
			{
				if (m_verticalAdjusment)
				{
					Component tmpFrm = getParent();
					while (tmpFrm != null && !(tmpFrm instanceof Frame))
					{
						tmpFrm = tmpFrm.getParent();
					}
					Frame frm = (Frame)tmpFrm;
					// Leave a wait cursor in place
					if (frm == null || frm.getCursor() != Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR))
					{
						if (frm != null) frm.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
						setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
						}
				}
				else
				{
					m_cursorEdge = null;
				}
			}
		}
		else
		{
			Component tmpFrm =getParent();
			while (tmpFrm != null && !(tmpFrm instanceof Frame))
			{
				tmpFrm = tmpFrm.getParent();
			}
			Frame frm = (Frame)tmpFrm;
			// A wait cursor already on the frame is left as it is, so busy feedback is not
			// overwritten.
			if (frm == null || frm.getCursor() != Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR))
			{
				if (frm != null) frm.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	/**
	 *	Paint the widget by painting non-component background,
	 *	layout lines between components, and the component
	 *	that needs painting.
	 */
	public void paint(Graphics g)
	{
		// Painting is skipped while bounds are being set, to avoid drawing with a layout that is
		// only half updated.
		if (duringSetBounds())
		{
			return;
		}
		// When the clip lies inside one child, only that child is repainted; otherwise background,
		// borders and all children are painted.
		Component c = ComponentEx.childComponentContaining(this, g.getClipBounds());
		if (c != null)
		{
			paintChild(g, c);
		}
		else
		{
			Color backgroundColor = getBackground();
			if (backgroundColor != null)
			{
				g.setColor(backgroundColor);
				Rectangle bounds = g.getClipBounds();
				g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			}
			((ILayout)getLayout()).paintComponentBorders(g);
			paintChildren(g); 
		}
	}
}
