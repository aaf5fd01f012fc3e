package pvcs.indius.command;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import pvcs.indius.common.ComponentEx;
import pvcs.indius.common.DaemonThreads;
import pvcs.indius.common.StringPainter;

/**
 * Implements tool tips for Indius components.
 * <p>
 * A component that implements <code>HasToolTip</code> gets tool tips
 * once it is passed to the manager's <code>add()</code> method.
 * <p>
 */
public class IndiusToolTipManager extends MouseAdapter implements MouseMotionListener, Runnable
{
    static IndiusToolTipManager the_sharedInstance = null;

    /**
     * Get the one and only shared instance of the <code>IndiusToolTipManager</code>.
     *
     * @return the shared instace of <code>IndiusToolTipManager</code>
     */
    public static IndiusToolTipManager sharedInstance()
    {
    if(the_sharedInstance == null)
	the_sharedInstance = new IndiusToolTipManager();

    return	the_sharedInstance;
    }

    /**
     * One minute: the sleep interval used while no components are registered.
     */
    private static final long	SUSPEND_SLEEP_TIME = 1 * 60 * 1000;

    static class ToolTipWindow extends Window
    {
	StringPainter	m_painter;

	public ToolTipWindow(Frame parent, int x, int y, String toolTip)
	{
	   super(parent);

	   m_painter = new StringPainter();

	   m_painter.setJustification(0);
	   m_painter.setBackgroundColor(SystemColor.info);
	   m_painter.setString(toolTip);

	   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	   // Keep the window on the screen
	   x -= Math.max(0, (x + m_painter.getPreferredWidth()) - screenSize.width);
	   // Places the tip 20 pixels below the pointer before it is clamped to the bottom screen
	   // edge.
	   y += 20;
	   y -= Math.max(0, (y + m_painter.getPreferredHeight()) - screenSize.height);

	   setBounds(x, y, m_painter.getPreferredWidth(), m_painter.getPreferredHeight());

	   setVisible(true);
	}

	public void update(Graphics g)
	    { paint(g); }

	public void paint(Graphics g)
	{
	Rectangle r = new Rectangle(getSize());
	g.setColor(SystemColor.infoText);
	g.drawRect(r.x, r.y, r.width - 1, r.height - 1);

	r.grow(-1, -1);
	m_painter.setBounds(r.x, r.y, r.width - 1, r.height - 1);
	m_painter.paint(g);
	}
    }

    /**
     * The delay is 100 ms in tool tip mode, 700 ms before the first tip after entering, and 400 ms
     * after exiting.
     */
    int		m_delay = 100;
    boolean	m_toolTipMode;
    Component	m_target;
    int		m_xHover;
    int		m_yHover;
    boolean	m_toolTipVisible;
    boolean	m_mouseHasEntered;
    int		m_useCount = 0;
    Thread	m_thread;
    ToolTipWindow	m_toolTipWindow;

    /**
     * Create a new <code>IndiusToolTipManager</code>.
     */
    public IndiusToolTipManager()
    { m_mouseHasEntered = false; }

    /**
     * Get the tool tip manager to pay attention to a certain component.
     * <p>
     * The first time this method is called, several things will happen:
     *	The timer thread is spawned
     *	Time delays will begin with the <code>delay</code> variable
     *	  set to 100 msec (so that we wake up often to check for events)
     *
     * @param component	the component that might want tool tips
     */
    public void add(Component component)
    {
	if(m_thread == null)
	    {
	    m_thread = new Thread(this);
	    m_thread.setPriority(Thread.MIN_PRIORITY);
	    DaemonThreads.sharedInstance().addThread(m_thread);
	    }
	else
	    if(m_useCount == 0)
	    {
	    m_thread.interrupt();
	    }

	m_useCount++;

	component.addMouseListener(this);
    }

    public void remove(Component component)
    {
	component.removeMouseListener(this);

	m_useCount--;
    }

    void showToolTip()
    {
    synchronized(this)
	{
	Component target = m_target;

	if(!(target instanceof HasToolTip))
	    return;

	m_toolTipVisible = true;
	// Once one tip has shown, tips on neighbouring components appear after the shorter 100 ms
	// delay.
	m_toolTipMode = true;
	m_delay = 100;
	m_thread.interrupt();

	Point location = target.getLocationOnScreen();

    	m_toolTipWindow = new ToolTipWindow(
					    ComponentEx.getContainingFrame(target),
					    location.x + m_xHover,
					    location.y + m_yHover,
					    ((HasToolTip)target).getToolTip());
	}
    }

    public void hideToolTip()
    {
    synchronized(this)
	{
	if(m_toolTipWindow != null)
	    {
	    m_toolTipWindow.setVisible(false);
	    m_toolTipWindow.dispose();

	    m_toolTipWindow = null;
	    }

	m_toolTipVisible = false;
	}
    }

    void onTimer()
    {
    if(m_toolTipVisible)
    	return;

    // A timer tick with no hovered component leaves tool tip mode, so the next tip waits the full
    // delay.
    if( m_target == null )
    	{
	m_toolTipMode = false;
	return;
	}

    showToolTip();
    }

    public void forceMouseReleased(MouseEvent e)
    {
	if(m_toolTipVisible)
	    hideToolTip();
	((Component)e.getSource()).removeMouseMotionListener(this);

	m_target = null;
	m_delay = 400;
	// A button released before any component was added has no timer thread yet.
	if(m_thread != null)
	    m_thread.interrupt();
    }

    public void mousePressed(MouseEvent e)
    {
	// Pressing a button suppresses the tip until the mouse leaves, and ends tool tip mode.
	m_toolTipVisible = true;
	m_toolTipMode = false;
    }

    public void mouseEntered(MouseEvent e)
    {
    if(m_toolTipVisible)
	hideToolTip();

    Component c = (Component)e.getSource();
    // Removed first so the listener is never added twice.
    c.removeMouseMotionListener(this);
    c.addMouseMotionListener(this);
    m_mouseHasEntered = true;
    }

    /**
     * The target is set on the first movement after entering, since that is when hover coordinates
     * become valid.
     */
    private synchronized void completeMouseEntered(MouseEvent e)
    {
    if(m_mouseHasEntered)
	{
	m_mouseHasEntered = false;

	m_target = (Component)e.getSource();
	m_delay = (m_toolTipMode) ? 100 : 700;
	m_thread.interrupt();
	}
    }

    public void mouseExited(MouseEvent e)
    {
	if(m_toolTipVisible)
	    hideToolTip();
	((Component)e.getSource()).removeMouseMotionListener(this);

	m_target = null;
	m_delay = 400;
	m_thread.interrupt();
    }

    public void mouseDragged(MouseEvent e)
    {
    }

    public void mouseMoved(MouseEvent e)
    {
    completeMouseEntered(e);

    if(m_toolTipVisible)
	return;

    m_xHover = e.getX();
    m_yHover = e.getY();

    // Each movement restarts the wait before a tip appears, so the tip shows only after the
    // pointer rests.
    if(!m_toolTipMode)
    	m_thread.interrupt();
    }

    public void run()
    {
    for(;;)
	try
	{
	// With no components registered, wake up only rarely; add() interrupts
	m_thread.sleep(m_useCount == 0 ? SUSPEND_SLEEP_TIME : m_delay);
	// Every exception is swallowed so the timer thread keeps running.
	onTimer();
	}
    catch(InterruptedException e)
	{ }
	catch(Throwable e)
		{
		}

    }
}
