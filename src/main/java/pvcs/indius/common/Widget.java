/*
 * A lightweight AWT container that draws its own children by hand, clipping and translating the
 * Graphics for each one, and that listens to its own focus, key, mouse and mouse-motion events
 * once they are switched on. Reminders and paint requests are posted as custom events to the
 * system event queue and handled later in processEvent, where a paint request becomes an
 * immediate, synchronous paint through getGraphics. A static counter shared by every Widget is
 * raised during setBounds, and paint does nothing while it is raised. Subclasses override reminder
 * and the empty listener methods to react.
 */
package pvcs.indius.common;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import pvcs.i18n.I18n;

public class Widget extends java.awt.Container implements MouseListener, MouseMotionListener, KeyListener, FocusListener {

  /**
   * perhaps the 2nd best reminder service: directly event based ....
   */
  public void postReminder(String message) {
    // get keyboard event queued
    if (!m_keyEventsEnabled) {
      // Key listening is switched on at most once here and is left on afterwards; the reminder
      // itself runs later, on the event-dispatch thread, when processEvent calls reminder.
      enableKeyEvents(true);
    }
    // now post the reminder to myself
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new ReminderEvent(this, message));
  }

  /**
   * reminder action to be overriden in a derived class
   */
  public void reminder(String message) {
    String key = "WC_REM_MSG";
    String defStr = "Reminder: {0}";
    // The class object is looked up once and cached in the static widgetClass; a lookup failure
    // surfaces as NoClassDefFoundError from classForName.
    Class cls = widgetClass != null ? widgetClass : (widgetClass = classForName("pvcs.indius.common.Widget"));
    Object[] params = new Object[] { message };

    // The message is the single parameter for the {0} placeholder of the default text.
    String msg = I18n.getStr(cls, key, defStr, params);

    System.out.println(msg);
  }

  /**
   * posts a repaint request for the given area of the widget
   */
  public void postPaintRequest(int x, int y, int w, int h) {
    // get keyboard event queued
    if (!m_keyEventsEnabled) {
      enableKeyEvents(true);
    }
    // now post the paint request to myself
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
      new PaintRequestEvent(this, x, y, w, h)
    );
  }

  /**
   * convenience method
   */
  public void postPaintRequest(java.awt.Rectangle r) {
    postPaintRequest(r.x, r.y, r.width, r.height);
  }

  /**
   * pushes message while waiting for overlong async action
   */
  public void pushStatusLine(String statusMsg) {
    // Each call builds a new StatusLineAccess for this widget, and popStatusLine ends the message
    // through another new instance, so the two calls are meant to be paired.
    StatusLineAccess pane = new StatusLineAccess(this);
    pane.showStatusBegin();
    pane.showStatus(statusMsg);
  }

  /**
   * explicitly pops message 'manually'
   */
  public void popStatusLine() {
    new StatusLineAccess(this).showStatusEnd();
  }

  public boolean duringSetBounds() {
    // True while any Widget, not just this one, is inside setBounds, because the counter is
    // static.
    return the_setBoundsCount > 0;
  }

  public boolean focusEventsEnabled() {
    return m_focusEventsEnabled;
  }

  public void enableFocusEvents(boolean doit) {
    // The listener is added or removed only when the state changes, so repeated calls never
    // register this widget twice; the key, mouse and motion switches below follow the same
    // pattern.
    if (doit && !m_focusEventsEnabled) {
      addFocusListener(this);
    } else if (m_focusEventsEnabled && !doit) {
      removeFocusListener(this);
    }
    m_focusEventsEnabled = doit;
  }

  public boolean keyEventsEnabled() {
    return m_keyEventsEnabled;
  }

  public void enableKeyEvents(boolean doit) {
    if (doit && !m_keyEventsEnabled) {
      addKeyListener(this);
    } else if (m_keyEventsEnabled && !doit) {
      removeKeyListener(this);
    }
    m_keyEventsEnabled = doit;
  }

  public boolean mouseEventsEnabled() {
    return m_mouseEventsEnabled;
  }

  public void enableMouseEvents(boolean doit) {
    if (doit && !m_mouseEventsEnabled) {
      addMouseListener(this);
    } else if (m_mouseEventsEnabled && !doit) {
      removeMouseListener(this);
    }
    m_mouseEventsEnabled = doit;
  }

  public boolean mouseMotionEventsEnabled() {
    return m_mouseMotionEventsEnabled;
  }

  public void enableMouseMotionEvents(boolean doit) {
    if (doit && !m_mouseMotionEventsEnabled) {
      addMouseMotionListener(this);
    } else if (m_mouseMotionEventsEnabled && !doit) {
      removeMouseMotionListener(this);
    }
    m_mouseMotionEventsEnabled = doit;
  }

  public void paintChild(Graphics g, Component child) {
    // A null clip means no clipping and is treated as the whole widget. For example, clip
    // (0,0,100,100) and child bounds (80,80,50,50) give a clip of (80,80,20,20), and after the
    // translate the child draws from its own origin.
    Rectangle clip = g.getClipBounds();
    if (clip == null) {
      clip = new Rectangle(this.getSize());
    }
    Rectangle c = child.getBounds();
    if (!c.intersects(clip)) {
      return;
    }
    // setup and paint child, reset clip afterwards
    g.setClip(c.intersection(clip));
    g.translate(c.x, c.y);
    child.paint(g);
    g.translate(-c.x, -c.y);
    g.setClip(clip);
  }

  public void paintChildren(Graphics g) {
    Rectangle clip = g.getClipBounds();
    if (clip == null) {
      clip = new Rectangle(this.getSize());
    }
    Component[] childs = getComponents();
    // Index 0 is painted last, so it ends up on top, which matches AWT's order where the first
    // child is frontmost.
    for (int i = childs.length-1; i >= 0; --i) {
      // this loop is in reverse order for multiple children overlaid
      Component child = childs[i];
      Rectangle c = child.getBounds();
      if (c.intersects(clip)) {
        g.setClip(c.intersection(clip));
        g.translate(c.x, c.y);
        child.paint(g);
        g.translate(-c.x, -c.y);
      }
    }
    // The clip is restored once, after the loop; each child's clip is computed from the saved one,
    // not from the previous child's.
    g.setClip(clip);
  }

  protected void processEvent(AWTEvent e) {
    if (e instanceof PaintRequestEvent) {
      PaintRequestEvent pre = (PaintRequestEvent) e;
      // Component.repaint(x, y, w, h) forwards to the repaint override below, so the area is
      // painted at once.
      repaint(pre.getX(), pre.getY(), pre.getWidth(), pre.getHeight());
      return;
    } else if (e instanceof ReminderEvent) {
      reminder(((ReminderEvent) e).getMessage());
      return;
    } else {
      super.processEvent(e);
    }
  }

  public void paint(Graphics g) {
    // Painting is skipped while any widget is resizing. Children are drawn only through
    // paintChildren, so a widget without children draws nothing here.
    if (duringSetBounds()) {
      return;
    }
    if (getComponentCount() > 0) {
      paintChildren(g);
    }
  }

  public void setBounds(int x, int y, int w, int h) {
    // The counter brackets the superclass call so that paint drops any paints triggered during the
    // move or resize.
    ++the_setBoundsCount;
    super.setBounds(x, y, w, h);
    --the_setBoundsCount;
  }

  public void repaint(long tm, int x, int y, int w, int h) {
    // The delay argument is ignored and the area is painted immediately on the calling thread;
    // with no Graphics, as when the widget is not displayable, nothing is drawn.
    Graphics g = getGraphics();
    if (g != null) {
      g.setClip(x, y, w, h);
      paint(g);
      g.dispose();
    }
  }
  public void update(Graphics g) {
    // Calls paint directly without clearing the background first.
    paint(g);
  }

  /**
   * These listener methods do nothing; subclasses override the ones they switch on.
   */
  public void focusGained(FocusEvent e) { return; }
  public void focusLost(FocusEvent e) { return; }

  public void keyTyped(KeyEvent e) { return; }
  public void keyPressed(KeyEvent e) { return; }
  public void keyReleased(KeyEvent e) { return; }

  public void mouseClicked(MouseEvent e) { return;}
  public void mousePressed(MouseEvent e) { return;}
  public void mouseReleased(MouseEvent e) {return;}
  public void mouseEntered(MouseEvent e) {return;}
  public void mouseExited(MouseEvent e) { return;}
  public void mouseDragged(MouseEvent e) {return;}
  public void mouseMoved(MouseEvent e) {return;}

  static int the_setBoundsCount = 0;

  boolean m_keyEventsEnabled = false;
  boolean m_mouseEventsEnabled = false;
  boolean m_mouseMotionEventsEnabled = false;
  boolean m_focusEventsEnabled = false;

  // Reflect handling
  static Class classForName(String name) {
    // Turns the checked lookup failure into an unchecked error so the lazy class caches need no
    // try block.
    try { return Class.forName(name); }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }
  static final long serialVersionUID = 8160717600205020961L;
  static Class widgetClass;
}
