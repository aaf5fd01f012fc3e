package pvcs.indius.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/**
  * Class that draws a rectangle that tracks the mouse movements.
  *
  */
public class DragRectangle extends PopupWindow
{
	protected int m_xStart;
	protected int m_yStart;
	protected int m_x;
	protected int m_y;

	/**
	  * Constructor for DragRectangle.
	  *
	  * @param a_View The view that the rectangle will appear on.
	  * @param x X position of the mouse.
	  * @param y Y position of the mouse.
	  */
	public DragRectangle(Component a_View, int x, int y)
	{
		// The popup is owned by the frame containing the view; that frame is disabled during a
		// Windows drag and re-enabled on terminate.
		super(ComponentEx.getContainingFrame(a_View));
		setBackground(Color.white);

		Point viewOrigin = a_View.getLocationOnScreen();
		// Start and current positions are screen coordinates: view origin plus the mouse offset
		// inside the view.
		m_xStart = m_x = viewOrigin.x + x;
		m_yStart = m_y = viewOrigin.y + y;
	}

	/**
	  * Initializes the location of the drag rectangle.
	  */
	public void initiate()
	{
		if (DragDrop.IS_WINDOWS)
		{
			m_frame.setEnabled(false);
		}
		Dimension size = getPreferredSize();
		// Centers the rectangle on the starting mouse point; e.g. a 16x16 box at (100,50) gets its
		// corner at (92,42).
		setBounds(m_xStart - (size.width / 2), m_yStart - (size.height / 2), size.width, size.height);
		show();

		if (DragDrop.IS_WINDOWS)
		{
			// Mouse listening on the popup is enabled only on Windows, where the frame beneath is
			// disabled and cannot report the drag.
			enableMouseEvents(true);
			enableMouseMotionEvents(true);
		}
	}

	/**
	  * Moves the rectangle to a new location.
	  *
	  * @param dx Change in the rectangle's X position.
	  * @param dy Change in the rectangle's Y position.
	  */
	public void propagate(int dx, int dy)
	{
		Rectangle bounds = getBounds();
		setBounds(bounds.x + dx, bounds.y + dy, bounds.width, bounds.height);
	}

	/**
	  * Hides and puts the focus back on the underlying frame.
	  */
	public void terminate()
	{
		if (DragDrop.IS_WINDOWS)
		{
			enableMouseEvents(false);
			enableMouseMotionEvents(false);
		}
		setVisible(false);
		dispose();

		if (DragDrop.IS_WINDOWS)
		{
			m_frame.setEnabled(true);
		}
		m_frame.toFront();
	}

	/**
	  * Cancels the drag.
	  */
	public void cancel()
	{
		terminate();
	}

	/**
	  * Method fired when the mouse is moved.
	  * When this occurs the rectangle is repositioned.
	  *
	  * @param a_Event The mouse event that caused this.
	  */
	public void mouseMoved(MouseEvent a_Event)
	{
		Point origin = getLocationOnScreen();
		int x = origin.x + a_Event.getX();
		int y = origin.y + a_Event.getY();
		// The delta is taken against the last stored position before it is updated, so the window
		// moves by the same amount as the mouse.
		int dx = x - m_x;
		int dy = y - m_y;
		m_x = x;
		m_y = y;
		propagate(dx, dy);
	}

	/**
	  * Method fired when the mouse is dragged.
	  * When this occurs, the rectangle is moved along with the mouse.
	  *
	  * @param a_Event The mouse event that caused this.
	  */
	public void mouseDragged(MouseEvent a_Event)
	{
		mouseMoved(a_Event);
	}

	/**
	  * Method fired when the mouse is pressed.
	  * When this occurs with the right button, the drag gets cancelled.
	  *
	  * @param a_Event The mouse event that caused this.
	  */
	public void mousePressed(MouseEvent a_Event)
	{
		if ((a_Event.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		{
			cancel();
		}
	}

	/**
	  * Method fired when the mouse is released.
	  * When this occurs, the drag gets terminated.
	  *
	  * @param a_Event The mouse event that caused this.
	  */

	public void mouseReleased(MouseEvent a_Event)
	{
		terminate();
	}

	/**
	  * Method called when the rectangle needs to be repainted.
	  * @param g The graphics object used to paint the rectangle.
	  */
	public void paint(Graphics g)
	{
		Dimension size = getSize();
		g.setColor(Color.white);
		g.fillRect(0, 0, size.width, size.height);
		g.setColor(Color.black);
		g.drawRect(0, 0, size.width - 1, size.height - 1);
	}

	/**
	  * Returns the preferred size of the rectangle.
	  *
	  * @return A Dimension object containing the size of the rectangle.
	  */
	public Dimension getPreferredSize()
	{
		return new Dimension(16, 16);
	}
}
