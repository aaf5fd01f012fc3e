package pvcs.indius.common;

import java.util.Vector;

// ----------------------------------------------------------------------------
// public class DaemonThreads
//
public class DaemonThreads extends Vector {
// private members
  static DaemonThreads the_daemonThreads = null;

// public static DaemonThreads sharedInstance
//
  public static DaemonThreads sharedInstance() {
    // Creation is lazy and not synchronized, so two threads calling first at the same time could
    // get different instances.
    if (the_daemonThreads == null) the_daemonThreads = new DaemonThreads();
    return the_daemonThreads;
  }

// private members
  boolean m_started = false;

// public void addThread
//
  public void addThread(Thread thread) {
    // Threads are marked daemon before starting, as setDaemon throws once a thread is running.
    thread.setDaemon(true);
    addElement(thread);
    // Threads added after startThreads() start at once; earlier ones wait for it.
    if (m_started) thread.start();
  }
// public void startThreads
//
  public void startThreads() {
    m_started = true;
    // Threads start newest first; calling this twice throws IllegalThreadStateException.
    for (int i=size()-1; i >= 0; i--)
      ((Thread)elementAt(i)).start();
  }
// public boolean started
//
  public boolean started() {
    return m_started;
  }
}
