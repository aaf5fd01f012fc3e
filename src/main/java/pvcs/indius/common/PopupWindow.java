package pvcs.indius.common;

import java.awt.AWTEvent;
import java.awt.EventQueue;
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
 * Window that turns each listener on or off through flags and handles ReminderEvents posted to its
 * queue.
 */
public class PopupWindow extends Window
implements MouseListener, MouseMotionListener, KeyListener, FocusListener {
  boolean m_keyEventsEnabled = false;
  boolean m_mouseEventsEnabled = false;
  boolean m_mouseMotionEventsEnabled = false;
  boolean m_focusEventsEnabled = false;

  protected Frame m_frame;

  /* -------------------------------------------------------------------- */
  /* CONSTRUCTOR */
  /* -------------------------------------------------------------------- */

  public PopupWindow(Frame frame) {
    super(frame);
    m_frame = frame;
  }

  /* -------------------------------------------------------------------- */
  /* ACTION COMMAND METHODS */
  /* -------------------------------------------------------------------- */

  // Post a reminder event through the system event queue

  public void postReminder(String message) {
    // Key listening is turned on before the reminder is posted.
    if (!m_keyEventsEnabled) enableKeyEvents(true);
    // Posting through the system queue means reminder() runs later on the event dispatch thread,
    // not inside this call.
    EventQueue eventQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
    eventQueue.postEvent(new ReminderEvent(this, message));
  }

  // Print the reminder message

  public void reminder(String message) {
    System.out.println(I18n.getStr(PopupWindow.class,
      "PW_REM_MSG", "Reminder: {0}", new Object[] {message}));
  }

  /* -------------------------------------------------------------------- */
  /* LISTENER UTILITY METHODS */
  /* -------------------------------------------------------------------- */

  // Manage focus event listening

  public boolean focusEventsEnabled() {return m_focusEventsEnabled; }

  /**
   * The flag stops the same listener being added twice or removed when it was never added.
   */
  public void enableFocusEvents(boolean enable) {
    if (enable && !m_focusEventsEnabled)
      addFocusListener(this);
    else if (m_focusEventsEnabled && !enable)
      removeFocusListener(this);
    m_focusEventsEnabled = enable;
  }

  // Manage key event listening

  public boolean keyEventsEnabled() {return m_keyEventsEnabled; }

  /**
   * Same flag rule as enableFocusEvents, for key listening.
   */
  public void enableKeyEvents(boolean enable) {
    if (enable && !m_keyEventsEnabled)
      addKeyListener(this);
    else if (m_keyEventsEnabled && !enable)
      removeKeyListener(this);
    m_keyEventsEnabled = enable;
  }

  public boolean mouseEventsEnabled() { return m_mouseEventsEnabled; }

  /**
   * Same flag rule as enableFocusEvents, for mouse listening.
   */
  public void enableMouseEvents(boolean enable) {
    if (enable && !m_mouseEventsEnabled)
      addMouseListener(this);
    else if (m_mouseEventsEnabled && !enable) 
      removeMouseListener(this);
    m_mouseEventsEnabled = enable;
  }

  public boolean mouseMotionEventsEnabled() { return m_mouseMotionEventsEnabled; }

  /**
   * Same flag rule as enableFocusEvents, for mouse motion listening.
   */
  public void enableMouseMotionEvents(boolean enable) {
    if (enable && !m_mouseMotionEventsEnabled)
      addMouseMotionListener(this);
    else if (m_mouseMotionEventsEnabled && !enable)
      removeMouseMotionListener(this);
    m_mouseMotionEventsEnabled = enable;
  }

  /* -------------------------------------------------------------------- */
  /* EVENT PROCESSING METHODS */
  /* -------------------------------------------------------------------- */

  // This method is called each time an event occurs. Overridden method looks
  // for special reminder events and shows their message.

  protected void processEvent(AWTEvent e) {
    // -----  if this is a reminder event, show the reminder
    if (e instanceof ReminderEvent)
      reminder(((ReminderEvent)e).getMessage());
    // ----- otherwise process the event normally
    else
      super.processEvent(e);
  }

  /* -------------------------------------------------------------------- */
  /* FOCUS LISTENING METHODS */
  /* -------------------------------------------------------------------- */

  // FocusListener Method

  public void focusGained(FocusEvent e) { }

  // FocusListener Method

  public void focusLost(FocusEvent e) { }

  /* -------------------------------------------------------------------- */
  /* KEY LISTENING METHODS */
  /* -------------------------------------------------------------------- */

  // KeyListener Method

  public void keyTyped(KeyEvent e) { }

  // KeyListener method

  public void keyPressed(KeyEvent e) { }

  // KeyListener Method

  public void keyReleased(KeyEvent e) { }

  /* -------------------------------------------------------------------- */
  /* MOUSE LISTENING METHODS */
  /* -------------------------------------------------------------------- */

  // MouseListener Method

  public void mouseClicked(MouseEvent e) { }

  // MouseListener Method

  public void mousePressed(MouseEvent e) { }

  // MouseListener Method

  public void mouseReleased(MouseEvent e) { }

  // MouseListener Method

  public void mouseEntered(MouseEvent e) { }

  // MouseListener Method

  public void mouseExited(MouseEvent e) { }

  /* -------------------------------------------------------------------- */
  /* MOUSE MOTION LISTENING METHODS */
  /* -------------------------------------------------------------------- */

  // MouseMotionListener Method

  public void mouseDragged(MouseEvent e) { }

  // MouseMotionListener Method

  public void mouseMoved(MouseEvent e) { }

}
