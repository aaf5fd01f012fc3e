package pvcs.applet.uibase;

import pvcs.exception.PvcsLoadException;

/**
 * Runnable where at most one instance per SingletonThreadData is meant to run: starting a new one
 * first stops the current one.
 */
public abstract class SingletonThread 
                implements Runnable {

  /**
   * The generation counter wraps at this value. A thread still running after exactly that many
   * newer starts could match again and clear the newer state.
   */
  static final int MAX_THREAD_NUMBER = 10000;

  SingletonThreadData m_threadData;

  protected String m_threadName;

  public SingletonThread(SingletonThreadData aData) {
    m_threadData = aData;
  }

  protected void start(String threadName) {
    // stop the thread currently running for this data
    synchronized(m_threadData.m_SingletonThreadLock) {
      _stopThread();
    }
    // after stopping the current job, bind this runnable to a new thread.
    createNewThread(threadName);
  }

  public void _stopThread() {

    if (m_threadData.m_currentCreateThread != null) {

      try {
        if (m_threadData.m_currentCreateThread.isThreadActive() &&    
          m_threadData.m_currentCreateThread != Thread.currentThread()) {
          m_threadData.m_currentCreateThread.stopThread(m_threadData.m_currentSingletonThread);
        }
      }
      catch (NullPointerException e) {
      }

    }
  }

  protected void runImplementation() {
  }

  public void run() {

    // The generation is recorded at start so that cleanup only clears state this run still owns.
    int threadNumberer = m_threadData.m_currentCreateThreadNumber;

    try {
      try {
        runImplementation();
      }
      catch (ThreadDeath e) {
        // ThreadDeath is rethrown, including when it comes wrapped in PvcsLoadException, so
        // stopThread can end the thread. Other errors are only printed.
        throw e;
      }
      catch (PvcsLoadException e) {
        Throwable caughtException = e.getCaughtException();
        if (caughtException instanceof ThreadDeath)
          throw (ThreadDeath)caughtException;
        e.printStackTrace();
      }
      catch (Throwable e) {
        e.printStackTrace();
      }
    }
    // ensures that the below is still executed after
    // the exception is thrown
    finally {

      synchronized(m_threadData.m_currentCreateThreadLock) {
        // only clear the state if no newer thread was
        // created after this one
        if (m_threadData.m_currentCreateThreadNumber == threadNumberer) { 
          m_threadData.m_currentSingletonThread = null;
          m_threadData.m_currentCreateThread = null;
        }
      } 

    }

  }

  protected void createNewThread(String threadName) {

    // find a new thread from the previously allocated applet thread pool
    synchronized(m_threadData.m_currentCreateThreadLock) {
      m_threadData.m_currentCreateThreadNumber = ( m_threadData.m_currentCreateThreadNumber + 1 ) % SingletonThread.MAX_THREAD_NUMBER; 
      m_threadData.m_currentSingletonThread = this;
    }
    // This assignment is made outside the lock, so there is a short window where the counter and
    // runnable are new but the thread reference is the old one.
    m_threadData.m_currentCreateThread = (AppletCachedThread)Threads.bindRunnable(this,m_threadData.m_priority);

  }

}
