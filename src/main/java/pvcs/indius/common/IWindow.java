package pvcs.indius.common;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import pvcs.i18n.I18n;

/**
 *  Adds key- and mouse-event-listener to AWT Window.
 */
public
class IWindow extends Window
	implements MouseListener, MouseMotionListener, KeyListener, FocusListener
{
	/**
	 *	Whether Key-events are enabled.
	 */
	boolean m_keyEventsEnabled = false;
	
	/**
	 *	Whether Mouse-events are enabled.
	 */
	boolean m_mouseEventsEnabled = false;
	
	/**
	 *	Whether Mouse-Motion-events are enabled.
	 */
	boolean m_mouseMotionEventsEnabled = false;
	
	/**
	 *	Whether Focus-events are enabled.
	 */
	boolean m_focusEventsEnabled = false;
	
	/**
	 *	Frame of this window.
	 */
	protected Frame m_frame;
	
	/**
	 *	Create an IWindow for the Frame.
	 */
	public IWindow(Frame frame)
	{
		super(frame);
		
		m_frame = frame;
	}
	
	/**
	 *	Post a reminder.
	 */
	public void postReminder(String message)
	{
		// Key events are turned on before posting, which adds this window as its own key listener.
		if (!m_keyEventsEnabled)
		{
			enableKeyEvents(true);
		}
		// The event is delivered later on the event dispatch thread through processEvent, not
		// during this call.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ReminderEvent(this, message));
	}
	
	/**
	 *	Handle a reminder.
	 */
	public void reminder(String message)
	{
		System.out.println(I18n.getStr(IWindow.class, "IW_REM_MSG", "Reminder: {0}", new Object[]{message}));
	}
	
	/**
	 *	Is firing of focus events enabled?
	 */
	public boolean focusEventsEnabled()
	{
		return m_focusEventsEnabled;
	}
	
	/**
	 *	Set whether focus events are enabled. When an event is disabled,
	 *	the registered listener will not receive the event.
	 */
	public void enableFocusEvents(boolean enable)
	{
		// The flag stops the listener from being added twice on repeated enable calls, or removed
		// when it was never added.
		if (enable && !m_focusEventsEnabled)
		{
			addFocusListener(this);
		}
		else if (m_focusEventsEnabled && !enable)
		{
			removeFocusListener(this);
		}
		m_focusEventsEnabled = enable;
	}
	
	public boolean keyEventsEnabled()
	{
		return m_keyEventsEnabled;
	}
	
	/**
	 *	Set whether key events are enabled. When an event is disabled,
	 *	the registered listener will not receive the event.
	 */
	public void enableKeyEvents(boolean enable)
	{
		if (enable && !m_keyEventsEnabled)
		{
			addKeyListener(this);
		}
		else if (m_keyEventsEnabled && !enable)
		{
			removeKeyListener(this);
		}
		m_keyEventsEnabled = enable;
	}
	
	/**
	 *	Is firing of mouse events enabled?
	 */
	public boolean mouseEventsEnabled()
	{
		return m_mouseEventsEnabled;
	}
	
	/**
	 *	Set whether mouse events are enabled. When an event is disabled,
	 *	the registered listener will not receive the event.
	 */
	public void enableMouseEvents(boolean enable)
	{
		if (enable && !m_mouseEventsEnabled)
		{
			addMouseListener(this);
		}
		else if (m_mouseEventsEnabled && !enable)
		{
			removeMouseListener(this);
		}
		m_mouseEventsEnabled = enable;
	}
	
	/**
	 *	Is firing of mouse motion events enabled?
	 */
	public boolean mouseMotionEventsEnabled()
	{
		return m_mouseMotionEventsEnabled;
	}
	
	/**
	 *	Set whether mouse motion events are enabled. When an event is disabled,
	 *	the registered listener will not receive the event.
	 */
	public void enableMouseMotionEvents(boolean enable)
	{
		if (enable && !m_mouseMotionEventsEnabled)
		{
			addMouseMotionListener(this);
		}
		else if (m_mouseMotionEventsEnabled && !enable)
		{
			removeMouseMotionListener(this);
		}
		m_mouseMotionEventsEnabled = enable;
	}
	
	/**
	 *	Process Reminders.
	 */
	protected void processEvent(AWTEvent event)
	{
		// Reminders are handled here and never reach the normal AWT dispatch path.
		if (event instanceof ReminderEvent)
		{
			reminder(((ReminderEvent)event).getMessage());
		}
		else
		{
			super.processEvent(event);
		}
	}
	
	/**
	 *	FocusListener interface
	 *	
	 */
	public void focusGained(FocusEvent event)
	{
	}
	
	/**
	 * The listener methods are empty so subclasses need to override only the callbacks they use.
	 */
	public void focusLost(FocusEvent event)
	{
	}
	
	/**
	 *	KeyListener interface
	 *	
	 */
	public void keyTyped(KeyEvent event)
	{
	}
	
	public void keyPressed(KeyEvent event)
	{
	}
	
	public void keyReleased(KeyEvent event)
	{
	}
	
	/**
	 *	MouseListener interface
	 *	
	 */
	public void mouseClicked(MouseEvent event)
	{
	}
	
	public void mousePressed(MouseEvent  event)
	{
	}
	
	public void mouseReleased(MouseEvent event)
	{
	}
	
	public void mouseEntered(MouseEvent event)
	{
	}
	
	public void mouseExited(MouseEvent event)
	{
	}
	
	/**
	 *	MouseMotionListener interface
	 *	
	 */
	public void mouseDragged(MouseEvent event)
	{
	}
	
	public void mouseMoved(MouseEvent event)
	{
	}
}
