/*
 * Callback that PvcsTimer calls once per tick, on its own thread.
 */
package pvcs.indius.common;

import java.util.EventListener;

public interface PvcsTimerListener extends EventListener {
  public void timerEvent(PvcsTimerEvent event);
}
