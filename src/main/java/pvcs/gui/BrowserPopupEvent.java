package pvcs.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;

/**
 * <b>BrowserPopupEvent</b> is an event containing the host of the popup-menu, and the mouse event
 * that caused the popup event.
 */
public class BrowserPopupEvent {
  // This contains the MouseEvent and the originating Component
  private MouseEvent m_event;
  /**
   * Both values are stored exactly as passed in, without any null check.
   */
  private Component m_component;

  /**
   * Constructor
   * @param component       originator of the event
   * @param event           MouseEvent containing the operation that caused the popup menu
   */
  public BrowserPopupEvent(Component component, MouseEvent event) {
    m_component = component;
    m_event = event;
  }

  /**
   * Gets MouseEvent that caused the popup event.
   * @return            MouseEvent that caused the popup event
   */
  public MouseEvent getMouseEvent() {
    return m_event;
  }

  /**
   * Gets component which is the host of the popup event.
   * @return            Component host of the popup event
   */
  public Component getComponent() {
    return m_component;
  }
}
