/*
 * Key event that carries a text message; PopupWindow posts it and prints the message when it is
 * dispatched.
 */
package pvcs.indius.common;

import java.awt.Component;
import java.awt.event.KeyEvent;

public class ReminderEvent extends KeyEvent {
  String m_message;

  public ReminderEvent(Component source, String message) {
    super(source, 2099, 0L, 0, 157, (char)157);
    m_message = message;
  }

  public String getMessage() { return m_message; }
}
