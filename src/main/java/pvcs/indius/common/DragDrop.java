package pvcs.indius.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import pvcs.jre.JRESupport;

/**
  * Class that handles the drop target selection for drag and drop.
  *
  */
public class DragDrop
{
	static Image c_noDropIcon;
	static Image c_copyDropIcon;
	static Image c_multipleIcon;
	protected static final int SPACER = 5;

	protected IndiusDragSource m_dragSource;
	protected IndiusDropTarget m_dropTarget1;
	protected IndiusDropTarget m_dropTarget2;
	protected DragObject m_dragObject;
	protected DragItems m_dragData;
	protected Image m_dragIcon;
	protected String m_dragText;
	protected Font m_dragTextFont;
	protected FontMetrics m_fontMetrics;

	protected int m_boxHeight = 0;					// size of the bounding rectangle of the drag window
	protected int m_boxWidth = 0;

	protected int m_imageWidth;							// image and text offsets
	protected int m_imageHeight;
	protected int m_xTextOffset;
	protected int m_yTextOffset;
	protected int m_yImageOffset;
	protected int m_multipleIconWidth;

	protected int m_dropState = 0;
	protected Color m_textColor;

	protected boolean m_copyButtonPressed = false;
	protected boolean m_moveButtonPressed = false;

	public static boolean IS_WINDOWS = System.getProperty("os.name").startsWith("Windows");

	static
	{
		c_noDropIcon = ImageCache.getBitmap("nodrop.gif", Color.white).getImage();
		c_copyDropIcon = ImageCache.getBitmap("copydrop.gif", Color.white).getImage();
		c_multipleIcon = ImageCache.getBitmap("multidrag.gif", Color.white).getImage();
	}

	static class SourceListener extends MouseAdapter implements MouseMotionListener, KeyListener
	{
		long m_initiateDragTime;
		private final DragDrop dragDrop;

		SourceListener(DragDrop a_DragDrop)
		{
			dragDrop = a_DragDrop;
			m_initiateDragTime = 0;
		}

		public void mousePressed(MouseEvent a_Event)
		{
			if ((a_Event.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
			{
				if (dragDrop.m_dragObject != null)
				{
					dragDrop.m_dragObject.cancel();
				}
			}
		}

		public void mouseReleased(MouseEvent a_Event)
		{
			if (dragDrop.m_dragObject != null)
			{
				dragDrop.m_dragObject.terminate();
			}
			else
			{
				m_initiateDragTime = 0;
			}
		}

		public void mouseDragged(MouseEvent a_Event)
		{
			// Right-button drags never start or move a drag; a right press cancels one instead.
			if ((a_Event.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
			{
				return;
			}

			if (dragDrop.m_dragObject != null)
			{
				Point dragObjLoc = dragDrop.m_dragObject.getLocationOnScreen();
				Point srcObjLoc = dragDrop.m_dragSource.getComponent().getLocationOnScreen();

				// The drag window sits elsewhere on screen, so the coordinates are rebased from
				// the source component to the drag window before forwarding; without this the
				// window would jump by the offset between the two.
				MouseEvent newEvent = new MouseEvent((Component)a_Event.getSource(), a_Event.getID(), a_Event.getWhen(), a_Event.getModifiers(),
												a_Event.getX() + srcObjLoc.x - dragObjLoc.x, a_Event.getY() + srcObjLoc.y - dragObjLoc.y,
												a_Event.getClickCount(), a_Event.isPopupTrigger());
				dragDrop.m_dragObject.mouseDragged(newEvent);
				return;
			}

			//under windows a drag is only started when a drag event follows the previous one
			//by at least 100 and at most 1500 milliseconds
			if (IS_WINDOWS)
			{
				long time = System.currentTimeMillis();
				// On the first drag m_initiateDragTime is 0, so delta is huge and the branch at
				// the "too long" check only arms the timer; a second drag event 100 to 1500 ms
				// later actually starts the drag.
				long delta = time - m_initiateDragTime;
				if (delta < 100)
				{
					//too soon after the previous drag event, ignore it
					return;
				}

				if (delta > 1500)
				{
					//too long since the previous drag event, restart the time counter
					m_initiateDragTime = time;
					return;
				}
				else
				{
					//arm the timer 10 seconds in the future so that following drag events are ignored
					//until the drag has been set up
					m_initiateDragTime = time + 10000;
				}
			}

			//call the dragSource's beginDrag method
			dragDrop.m_dragData = dragDrop.m_dragSource.beginDrag(a_Event.getX(), a_Event.getY());
			if (dragDrop.m_dragData != null)
			{
				//if it returned items to be dragged then set up the dragging screen popup
				dragDrop.m_copyButtonPressed = false;
				dragDrop.m_moveButtonPressed = false;
				// The DragObject constructor stores itself in m_dragObject, so setDragInfo and
				// initiate below can use it; setDragInfo must run before initiate because initiate
				// sizes the window from the box computed there.
				new DragObject(dragDrop, dragDrop.m_dragSource.getComponent(), a_Event.getX(), a_Event.getY());
				dragDrop.setDragInfo();
				dragDrop.m_dragObject.initiate();
				m_initiateDragTime = 0;
			}
		}

		public void mouseMoved(MouseEvent a_Event) {}

		public void keyTyped(KeyEvent a_Event) {}

		public void keyPressed(KeyEvent a_Event)
		{
			switch(a_Event.getKeyCode())
			{
				case KeyEvent.VK_SHIFT:
				if (dragDrop.m_moveButtonPressed == false)
				{
					//if we aren't currently holding down the move button and we are in the middle of a drag
					//and we can move at least one of the objects being dragged
					if ((dragDrop.m_dragData != null) && (dragDrop.m_dragData.isMoveable() == true))
					{
						dragDrop.m_moveButtonPressed = true;

						//if a drop was allowed but the first drop target refuses it as a move,
						//release the move button again
						if (dragDrop.m_dragObject != null)
						{
							// A nonzero drop state means a target under the cursor accepted the
							// drop; a move is kept only if the first target accepts it as a move,
							// since isOKToDrop also resets m_dropState.
							boolean dropStateBool = (dragDrop.m_dropState != 0);
							if ((dropStateBool == true) && (dragDrop.m_dragObject.isOKToDrop(dragDrop.m_dropTarget1) == 0))
							{
								dragDrop.m_moveButtonPressed = false;
								break;
							}

							dragDrop.m_dragObject.paint(dragDrop.m_dragObject.getGraphics());
						}
					}
				}
				break;

				case KeyEvent.VK_CONTROL:
				if (dragDrop.m_copyButtonPressed == false)
				{
					//if we aren't currently holding down the copy button
					dragDrop.m_copyButtonPressed = true;

					//if we are dragging an object let it know to redraw the copy icon
					if (dragDrop.m_dragObject != null)
					{
						dragDrop.m_dragObject.paint(dragDrop.m_dragObject.getGraphics());
					}
				}
				break;
			}
		}

		public void keyReleased(KeyEvent a_Event)
		{
			switch(a_Event.getKeyCode())
			{
				case KeyEvent.VK_SHIFT:
				//if we were holding down the move button
				if (dragDrop.m_moveButtonPressed == true)
				{
					dragDrop.m_moveButtonPressed = false;

					//if we are dragging an object then repaint it
					if (dragDrop.m_dragObject != null)
					{
						dragDrop.m_dragObject.paint(dragDrop.m_dragObject.getGraphics());	
					}
				}
				break;

				case KeyEvent.VK_CONTROL:
				//if we were holding down the copy button
				if (dragDrop.m_copyButtonPressed == true)
				{
					dragDrop.m_copyButtonPressed = false;

					//if we are dragging an object then repaint it
					if (dragDrop.m_dragObject != null)
					{
						dragDrop.m_dragObject.paint(dragDrop.m_dragObject.getGraphics());	
					}
				}
				break;

				case KeyEvent.VK_ESCAPE:
				if (dragDrop.m_dragObject != null)
				{
					dragDrop.m_dragObject.cancel();
				}
				break;
			}
		}
	}

	static class DragObject extends DragRectangle
	{
		private final DragDrop dragDrop;

		public DragObject(DragDrop a_DragDrop, Component a_View, int x, int y)
		{
			super(a_View, x, y);
			dragDrop = a_DragDrop;
			dragDrop.m_dragObject = this;
		}

		public void paint (Graphics g)
		{
			Dimension size = getSize();
			dragDrop.paint(g, 0, 0, size.width, size.height);
		}

		public Dimension getPreferredSize()
		{
			return dragDrop.getPreferredSize();
		}

		public void propagate(int dx, int dy)
		{
			// Target 2 is consulted only when target 1 reports no drop; each isOKToDrop call
			// overwrites m_dropState, so the final value is from the last target tried.
			int prevDropState = dragDrop.m_dropState;
			if (isOKToDrop(dragDrop.m_dropTarget1) == 0)
			{
				isOKToDrop(dragDrop.m_dropTarget2);
			}
			super.propagate(dx, dy);
			if (!IS_WINDOWS)
			{
				if (dragDrop.m_dropState != prevDropState)
				{
					// repaint explicitly when the drop state changed
					paint(getGraphics());
				}
			}
		}

		public void terminate()
		{
			// m_dragObject is cleared before the drop is delivered so events arriving during drop
			// handling are not forwarded to a disposed window.
			enableMouseEvents(false);
			enableMouseMotionEvents(false);
			setVisible(false);
			dispose();
			dragDrop.m_dragObject = null;

			// Target 1 wins when the cursor is inside it, even if its drop state is zero; target 2
			// is tried only when the cursor is outside target 1.
			if (!checkDrop(dragDrop.m_dropTarget1))
			{
				checkDrop(dragDrop.m_dropTarget2);
			}

			dragDrop.m_dragSource.notifyDropComplete();
			dragDrop.m_dragData = null;
			m_frame.setEnabled(true);
			m_frame.toFront();
		}

		public void cancel()
		{
			super.terminate();
			dragDrop.m_dragObject = null;
			dragDrop.m_dragData = null;
			dragDrop.m_dragSource.notifyDropComplete();
		}

		protected int isOKToDrop(IndiusDropTarget a_Target)
		{
			// Reset first so a null target or a cursor outside the component leaves the state at
			// "no drop" (0).
			dragDrop.m_dropState = 0;
			if (a_Target == null)
			{
				return dragDrop.m_dropState;
			}

			Component win = a_Target.getComponent();
			Point winOrigin = win.getLocationOnScreen();
			int x = m_x - winOrigin.x;
			int y = m_y - winOrigin.y;
			Dimension size = win.getSize();
			// Bounds are inclusive on both ends, so a point exactly on the right or bottom edge
			// still counts as inside.
			if ((x >= 0) && (x <= size.width) && (y >= 0) && (y <= size.height))
			{
				dragDrop.m_dropState = a_Target.isDropOK(dragDrop.m_dragData, dragDrop.m_moveButtonPressed, x, y);
			}

			return dragDrop.m_dropState;
		}

		protected boolean checkDrop(IndiusDropTarget a_DropTarget)
		{
			if (a_DropTarget == null)
			{
				return false;
			}

			Component win = a_DropTarget.getComponent();
			Point winOrigin = win.getLocationOnScreen();
			int x = m_x - winOrigin.x;
			int y = m_y - winOrigin.y;
			Dimension size = win.getSize();
			if ((x >= 0) && (x <= size.width) && (y >= 0) && (y <= size.height))
			{
				// A drop is a copy when the target reported state 1 and move was not requested, or
				// when the copy key is held; copy overrides move when both keys are down.
				boolean copyDrop = ((dragDrop.m_dropState == 1) && (!dragDrop.m_moveButtonPressed))
									|| (dragDrop.m_copyButtonPressed);
				if (dragDrop.m_dropState != 0)
				{
					//call the drop target and notify the source of a successful drop
					if (a_DropTarget.drop(dragDrop.m_dragData, x, y, !copyDrop) == true)
					{
						dragDrop.m_dragSource.notifyDrop(!copyDrop);
					}
				}

				// Returns true whenever the cursor is inside the target, even if no drop happened,
				// so the second target is then not tried.
				return true;
			}

			return false;
		}
	}

	/**
	  * Constructor for DragDrop that initializes the drag source and drop targets,and the listener.
	  *
	  * @param a_DragSource The drag source.
	  * @param a_DropTarget1 The primary drop target.
	  * @param a_DropTarget2 An application supplied drop target.
	  */
	public DragDrop(IndiusDragSource a_DragSource, IndiusDropTarget a_DropTarget1, IndiusDropTarget a_DropTarget2)
	{
		m_dragSource = a_DragSource;
		m_dropTarget1 = a_DropTarget1;
		m_dropTarget2 = a_DropTarget2;

		// The static icons are loaded once when the class loads and shared by all instances.
		m_multipleIconWidth = c_multipleIcon.getWidth(null);

		//create a new SourceListener for the dragSource and add it as a listener for
		//mouse presses, mouse releases, mouse drags, and keys
		Component comp = m_dragSource.getComponent();
		SourceListener listener = new SourceListener(this);
		comp.addMouseListener(listener);
		comp.addMouseMotionListener(listener);
		comp.addKeyListener(listener);
	}

	/**
	  * Initializes the image and text information for the drag.
	  */
	public void setDragInfo()
	{
		//make the drag image dimmed
		FilterImage filter = new FilterImage(m_dragObject);
		Image rawDragImage = m_dragData.getDragImage();
		if (rawDragImage != null)
		{
			// Dims the drag image; FilterImage blocks until the filtered image is loaded, so its
			// width and height are known on the next lines.
			m_dragIcon = filter.makeImage(rawDragImage, new DimmerImageFilter(-96));
			m_imageWidth = m_dragIcon.getWidth(null);
			m_imageHeight = m_dragIcon.getHeight(null);
		}
		else
		{
			m_dragIcon = null;
			m_imageWidth = 0;
			m_imageHeight = 0;
		}

		//get the drag text and its font and metrics
		m_dragText = m_dragData.getDragText();
		m_dragTextFont = m_dragData.getDragTextFont();
		m_fontMetrics = JRESupport.getFontMetrics(m_dragTextFont);

		//the drag box's height should be enough to include the height of the text, and height of the image,
		//but not less than the height of the notdrop icon
		m_boxHeight = Math.max(m_fontMetrics.getLeading() + m_fontMetrics.getMaxAscent() + m_fontMetrics.getMaxDescent(), m_imageHeight);
		// Example: text height 15, image 16, no-drop icon 20 gives a box height of 20.
		m_boxHeight = Math.max(m_boxHeight, c_noDropIcon.getHeight(null));

		//the drag box's width should be enought to include the text width and the image width and some spacers
		m_boxWidth = m_fontMetrics.stringWidth(m_dragText) + m_imageWidth + 5 + 5;

		//calculate where the text should be drawn
		int ascent = m_fontMetrics.getAscent();
		int descent = m_fontMetrics.getDescent();
		int height = ascent + descent;

		m_xTextOffset = m_imageWidth + 5;
		// Centers the text vertically and converts to a baseline; e.g. box 20, ascent 12, descent
		// 3 gives (20-15)/2+12 = 14.
		m_yTextOffset = ((m_boxHeight - height) / 2) + ascent;

		//calculate where the image should be drawn
		m_yImageOffset = (m_boxHeight - m_imageHeight) / 2;

		//make the text color gray
		m_textColor = SystemColor.textInactiveText;
	}

	/**
	  * Returns the preferred size of the drag box.
	  *
	  * @return A Dimension object containing the size of the drag box.
	  */
	public Dimension getPreferredSize()
	{
		return new Dimension(m_boxWidth, m_boxHeight);
	}

	/**
	  * Paints the drag box.
	  * @param a_Graphics The graphics object to use when drawing the box.
	  * @param a_X The X position of the box.
	  * @param a_Y the Y position of the box.
	  * @param a_Width The width of the box.
	  * @param a_Height The height of the box.
	  */
	public void paint (Graphics a_Graphics, int a_X, int a_Y, int a_Width, int a_Height)
	{
		SystemColor color = SystemColor.window;
		a_Graphics.setColor(color);
		// The fill stops one pixel short of the right and bottom edges, leaving the window
		// background visible there.
		a_Graphics.fillRect(a_X, a_Y, a_Width - 1, a_Height - 1);

		if (m_dragIcon != null)
		{
			a_Graphics.drawImage(m_dragIcon, a_X, a_Y + m_yImageOffset, null);
		}

		a_Graphics.setColor(m_textColor);
		a_Graphics.setFont(m_dragTextFont);
		a_Graphics.drawString(m_dragText, a_X + m_xTextOffset, a_Y + m_yTextOffset);

		if (m_dropState == 0)
		{
			// The no-drop icon is drawn from the horizontal middle of the box, over the text.
			a_Graphics.drawImage(c_noDropIcon, a_X + a_Width / 2, a_Y, null);
		}
		else if (((m_dropState == 1) && (!m_moveButtonPressed)) || (m_copyButtonPressed))
		{
			a_Graphics.drawImage(c_copyDropIcon, a_X + 9, a_Y, null);
		}

		// m_dragData must be non-null while painting; it is cleared only after the drag window is
		// hidden.
		if (m_dragData.getCount() > 1)
		{
			a_Graphics.drawImage(c_multipleIcon, a_X + a_Width - m_multipleIconWidth, a_Y, null);
		}

	}
}
