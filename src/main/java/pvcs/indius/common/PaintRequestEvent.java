package pvcs.indius.common;

import java.awt.Component;
import java.awt.event.KeyEvent;

/**
 * A request to repaint an area of a widget, passed as a KeyEvent so it goes through the event
 * queue like ReminderEvent. Widget.processEvent handles it by its type.
 */
public class PaintRequestEvent extends KeyEvent {
  int m_x, m_y, m_width, m_height;

  public PaintRequestEvent(Component source, int x, int y, int width, int height) {
    super(source, 2098, 0L, 0, 157, (char)157);
    m_x = x;
    m_y = y;
    m_width = width;
    m_height = height;
  }

  public int getX() { return m_x; }
  public int getY() { return m_y; }
  public int getWidth() { return m_width; }
  public int getHeight() { return m_height; }
}
