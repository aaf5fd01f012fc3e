/*
 * Turns mouse wheel unit scrolls into moves of a ScrollView's vertical scroll bar, and registers
 * itself on that view when it is built.
 */
package pvcs.indius.common;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class PvcsMouseWheelListener implements MouseWheelListener {
  
  private ScrollView m_container;
  
  public PvcsMouseWheelListener(ScrollView component) {
    if (component != null && component instanceof ScrollView) {
      m_container = component;
      m_container.addMouseWheelListener(this);
    }
    
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
   */
  public void mouseWheelMoved(MouseWheelEvent e) {
    // Ignores the wheel unless the view exists, has a vertical scroll bar, is enabled and showing,
    // and holds the focus.
    if (m_container == null || 
        m_container.m_verticalScrollBar == null || 
        !(m_container.isEnabled()) || 
        !(m_container.isShowing()) || 
        !(m_container.isFocusOwner())) {
      return;
    }

    //handle only one thing: unit scrolls:
    if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
      // Scales wheel units by the bar's unit increment, so 3 units with an increment of 10 move
      // the bar by 30. Block scrolls are ignored.
      int units = e.getUnitsToScroll() * m_container.m_verticalScrollBar.getUnitIncrement();
      m_container.m_verticalScrollBar.setValue(
          m_container.m_verticalScrollBar.getValue() + units );
    }
    
  }

}
