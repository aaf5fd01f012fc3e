/*
 * Listener with one callback, timerFired, that receives a TimerEvent.
 */
package pvcs.util;

import java.util.EventListener;

/**
 * Timer listener interface
 *
 */
public interface TimerListener extends EventListener {

  public void timerFired(TimerEvent e);
}
