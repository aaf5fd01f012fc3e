/*
 * Event passed to every timer listener on each tick, with the timer as its source.
 */
package pvcs.indius.common;

import java.util.EventObject;

public class PvcsTimerEvent extends EventObject {
  public PvcsTimerEvent(PvcsTimer timer) {
    super(timer);
  }
}
