/*
 * Keeps a shared timer, created on the first ref call, that calls each registered listener about
 * every 500 ms. The calls run on the timer's own background thread, and the same event object goes
 * out on every tick.
 */
package pvcs.indius.common;

import java.util.Vector;

public class PvcsTimer implements Runnable {
  
  static PvcsTimer c_timer = null;
  
  public static long TIMER_INTERVAL_IN_MILLISECONDS = 500;
  
  public static PvcsTimer ref() {
    if (c_timer == null)
      c_timer = new PvcsTimer();
    return c_timer;
  }

  Vector m_listeners = new Vector();
  Thread m_thread = null;
  long m_lastTimerEvent = 0;
  /**
   * One event object is created here and reused for every tick.
   */
  protected PvcsTimerEvent m_timerEvent;

  public PvcsTimer() {
    m_timerEvent = new PvcsTimerEvent(this);
  }
  
  // The timer thread is started with the first listener and never stopped.
  public void addTimerListener(PvcsTimerListener listener) {
    m_listeners.addElement(listener);
    // Only the first registration starts the thread.
    if (m_thread == null) {
      m_thread = new Thread(this, "Serena Timer Thread");
      m_thread.start();
    }
  }

  /**
   * Returns true whether or not the listener was registered.
   */
  public boolean removeViewListener(PvcsTimerListener listener) {
    m_listeners.removeElement(listener);
    return true;
  }

  public void onTimerEvent() {
    long currentTime = System.currentTimeMillis();
    // The list size is read again on each pass, so the loop sees the list as it changes.
    for (int i = 0; i < m_listeners.size(); ++i) {
      PvcsTimerListener listener =
        (PvcsTimerListener)m_listeners.elementAt(i);
      listener.timerEvent(m_timerEvent);
    }
    m_lastTimerEvent = currentTime;
  }

  public void run() {
    for (;;) {
      onTimerEvent();
      try {
        // sleep is static and pauses the current thread, which is the timer thread. An interrupt
        // is ignored and the loop never ends.
        m_thread.sleep(TIMER_INTERVAL_IN_MILLISECONDS);
      }
      catch (InterruptedException e) {
        // keep ticking
      }
    }
  }
}
