/*
 * Samples every live thread on a fixed interval: each pass climbs to the root thread group,
 * records each thread's string form into a fresh Vector and publishes it through the static
 * getThreadStats. The run loop continues until stopMonitor clears the flag.
 */
package pvcs.util;

import java.util.Vector;

public class ThreadMonitor implements Runnable {

  protected long m_millisToSleep = 5000;       // 5 sec = 5000
  private boolean m_monitorIsOn = true;
  protected static Vector      /* of String*/ m_threadVector = null;

  public static synchronized Vector /* of String */ getThreadStats() {
   	return m_threadVector;
  }

  public ThreadMonitor() {	  
  }
  
  public ThreadMonitor(long millisTOSleep) {
	m_millisToSleep = millisTOSleep;
  }
  
  public void stopMonitor() {
    m_monitorIsOn = false;
  }

  protected void gatherThreadStats() {
    ThreadGroup pg = Thread.currentThread().getThreadGroup();
    ThreadGroup parent;
    while ((parent = pg.getParent()) != null) {
      pg = parent;
    }
    // Ten spare slots absorb threads started after activeCount; unused slots stay null, hence the
    // check below.
    Thread threads[] = new Thread[pg.activeCount() + 10];
    pg.enumerate(threads);
    Vector /* of String */ v = new Vector();
    for (int i = 0; i < threads.length; i++) {
    	if (threads[i] != null) {
    		String info = threads[i].toString();
    		v.addElement(info);
    		if (Debug.getMode() >= Debug.VERBOSE) {
      			Debug.println(info);
    		}
    	}
    }
    synchronized(this) {
    	m_threadVector = v;
   }
  }

  public void run() {
   	while (m_monitorIsOn) {
      try {
        // Sleeping comes first, so getThreadStats returns null until one interval has passed.
        Thread.sleep(m_millisToSleep);
        gatherThreadStats();
      }
      catch (InterruptedException ie) {
      }
    }
  }
}
