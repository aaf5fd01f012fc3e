/*
 * Holds the state shared by all SingletonThread runnables built on the same instance: two locks,
 * the current pooled thread with its runnable, a run counter and the thread priority.
 */
package pvcs.applet.uibase;

public class SingletonThreadData {

  public Object m_SingletonThreadLock;

  public Object m_currentCreateThreadLock;
  public AppletCachedThread m_currentCreateThread;

  public SingletonThread m_currentSingletonThread;  // the Runnable reference is passed when stopping the current thread

  /**
   * SingletonThread bumps this modulo 10000 under m_currentCreateThreadLock, and a finishing run
   * clears the current fields only if the counter still equals its own number.
   */
  public int m_currentCreateThreadNumber;

  /**
   * Passed to Threads.bindRunnable for each new thread.
   */
  public int m_priority;

  public SingletonThreadData() {
    this(Thread.NORM_PRIORITY);
  }

  public SingletonThreadData(int priority) {
    m_SingletonThreadLock = new Object();
    m_currentCreateThreadLock = new Object();
    m_currentCreateThread = null;
    m_currentSingletonThread = null;
    m_currentCreateThreadNumber = 0;
    m_priority = priority;
  }

}
