/*
 * Event carrying only its source, passed to TimerListener.timerFired.
 */
package pvcs.util;

import java.util.EventObject;

/**
 * Timer event.
 *
 */
public class TimerEvent extends EventObject {

  public TimerEvent(Object source) {
  	super(source);
  }

}
