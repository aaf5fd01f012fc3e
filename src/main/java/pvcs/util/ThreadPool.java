package pvcs.util;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * This class implements a thread cache to avoid thread
 * creations. A default cache size of 5 threads is maintained.
 * Threads are created on-demand. The cache is made available via
 * instance methods to allow multiple thread pools to coexist.
 * <p>
 */
public class ThreadPool implements ThreadManager {

    private static final int DEFAULT_CACHESIZE    = 5;

    protected boolean   m_inited = false;
    protected ThreadGroup m_threadGroup = null;
    protected int       m_cacheSize             = DEFAULT_CACHESIZE;
    protected int       m_threadCount           = 0; // number of threads
    protected int       m_threadId              = 0; // current thread id
    protected int       m_idleThreads           = 0; // started with cache size zero.
    protected boolean   m_growAsNeeded          = false;
    protected CachedThread m_freeThreadList = null;
    protected int       m_idleTimeout           = 5000; // default time out is 5 seconds
    protected int       m_threadPriority        = Thread.NORM_PRIORITY;
    protected Vector    m_invocationListeners;

   /**
     *  Method called by cached threads when they are idle for some
     *  length of time. This is so that the thread cache can shrink.
     *
     *  If a thread's idle time is longer than the timeout, then the
     *  thread should terminate
     *
     *  @return the idle timeout for this thread, or <code>-1</code> if there
     *  are already the minimum number of idle threads
     */
    public final synchronized int getIdleTimeout() {
	// Once the pool is down to the m_idleThreads floor, -1 means idle threads wait without a
	// timeout.
	if (m_threadCount <= m_idleThreads) {
	  return -1;
	} else {
	  return m_idleTimeout;
	}
    }

    /**
     *  This method is called by cached threads to indicate that they
     *  are ready to accept an assignment
     *
     * @param thread the thread that wants to join the free list
     * @param wasBusy
     * @param wasFreed
     *
     * @return whether the thread should put itself into the free list
     */
    public final synchronized boolean isFree(CachedThread thread, boolean wasBusy, boolean wasFreed) {
	// A thread retires when it has just finished work while the count is above the idle floor, or
	// when the count exceeds the cache size.
	if ((wasBusy  && (m_threadCount) > m_idleThreads) ||
	    (m_threadCount > m_cacheSize)) {
	    // too many threads, so thread should die
	    if (CachedThread.DEBUG_THREAD ) {
		System.out.println("Freeing thread " + thread.getName());
	    }
	    // isTerminated guards against decrementing twice for a thread that also reports through
	    // isDead.
	    if (!thread.isTerminated()) {
		m_threadCount--;
		// Wakes callers blocked in allocateThread so they can create a replacement thread.
		notifyAll();
	    }
	    if (wasFreed) {
		// thread is in the free list, so unlink it
		CachedThread prev = null;
		CachedThread n;
		for (n = m_freeThreadList;
		     n != null && n != thread; n = n.m_next) {
		    prev = n;
		}
		if (n == thread) {
		    if (prev == null) {
			m_freeThreadList = m_freeThreadList.m_next;
		    } else {
			prev.m_next = n.m_next;
		    }
		}
	    }
	    return false; // thread will terminate
	}
	// A thread that is already listed must not be pushed again, or the free list would form a
	// cycle.
	if (!wasFreed) {
	  // add this thread to the free list
	  thread.m_next = m_freeThreadList;
	  m_freeThreadList = thread;
	  notifyAll();
	}
	return true;
    }

    /**
     *  Called by threads when they die to remove them from the thread
     *  count. This method is synchronized and will check to see if
     *  the thread has already been terminated
     *
     */
    public final synchronized void isDead(CachedThread thread) {
	if (Debug.getMode() >= Debug.VERBOSE) {
	  Debug.println("** " + thread + ": is dead tc=" + m_threadCount);
	}
	if (!thread.isTerminated()) {
	  m_threadCount--;
	  notifyAll();
	}
    }

    /**
     * Create a new thread
     */
    private synchronized CachedThread createThread() {
	CachedThread t = null;

	// The count is raised before the thread starts, so allocateThread sees the new thread
	// immediately.
	m_threadCount++;
	m_threadId++;
	t = new CachedThread(this, m_threadId);
	if( CachedThread.DEBUG_THREAD ) {
	    System.out.println("Created new thread " + t.getName());
	}
	return t;
    }


    /**
     * Find a free thread in the cache.
     */
    protected synchronized CachedThread allocateThread(boolean waitForOne) {
	CachedThread thread = null;

	for (; ; ) {
	    // The free list is a LIFO stack linked through m_next.
	    if (m_freeThreadList != null) {
		if (Debug.getMode() >= Debug.VERBOSE) {
		  Debug.println("*** allocateThread: free thread");
		}
		thread = m_freeThreadList;
		m_freeThreadList = m_freeThreadList.m_next;
		break;
	    } else if (m_threadCount < m_cacheSize || m_growAsNeeded) {
		if (Debug.getMode() >= Debug.VERBOSE) {
		  Debug.println("*** create new thread.");
		}
		thread = createThread();
		break;
	    } else if (waitForOne) {
		if (Debug.getMode() >= Debug.VERBOSE) {
		  Debug.println("*** wait for a thread.");
		}
		try {
		    // Woken by isFree or isDead. An interrupt is swallowed and the loop retries.
		    wait();
		} catch (InterruptedException e) {
		    // ignore
		}
	    } else {
		break;
	    }
	}
	return thread;
    }


    /**
     * Set size of cache.
     */
    public synchronized void setCacheSize(int size, boolean increase) {
	m_cacheSize = size;
	if( increase ) {
	    // Sets the idle floor to half the cache size, for example 5 gives 2. Changing the size
	    // after initialize does not pre-create threads.
	    m_idleThreads = m_cacheSize >> 1;
	}
    }

    public void setCacheSize(int size) {
      setCacheSize(size, true);
    }

    public void setGrowAsNeeded(boolean value) {
	m_growAsNeeded = value;
    }

    /**
     *  Set the priority of the threads in this pool.
     *
     * @param pri the thread priority
     */
    public void setThreadPriority(int pri) {
	m_threadPriority = pri;
    }

    /**
     *  Get the priority of the threads in this pool.
     *
     * @return the thread priority
     */
    public int getThreadPriority() {
	return m_threadPriority;
    }

    /**
     *  Set the time that idle threads should stay alive before
     *  terminating
     *
     * @param idleTOut the thread idle timeout
     */
    public synchronized void setIdleTimeout(int idleTOut) {
	m_idleTimeout = idleTOut;
    }

    public Thread bindRunnable(Runnable runnable, int priority) {
      return bindRunnable(runnable, true, priority);
    }

    public Thread bindRunnable(Runnable runnable) {
      return bindRunnable(runnable, true, m_threadPriority);
    }

    public Thread bindRunnable(Runnable runnable, boolean waitForFree) {
      return bindRunnable(runnable, waitForFree, m_threadPriority);
    }

    public Thread bindRunnable(Runnable runnable, boolean waitForFree, int priority) {
      return bindRunnable(runnable, waitForFree, priority, true);
    }
    /**
     * Finds a free thread and assigns it a new <code>Runnable</code>
     * to run.
     *
     * @param priority the priority to assign to the thread
     * @param runnable   The worker.
     * @param waitForFree <code>true</code> if this method should wait
     *                   for a thread when the pool has none.
     *
     * @return a <code>Thread</code> if a free one was found allowing
     *         the thread to be shut down. <code>null</code> if
     *         <code>waitForFree</code> is false and there are no
     *         threads available
     */
    public Thread bindRunnable(Runnable runnable, boolean waitForFree, int priority, boolean doStart) {
	if (Debug.getMode() >= Debug.VERBOSE) {
	  Debug.println("*** getting a thread for " + runnable);
	}
	// The flag is read without the lock, but initialize checks it again under the lock.
	if (!m_inited) {
	  initialize();
	}

	CachedThread t;
	// bind may refuse a thread, for example one that is retiring, so another is allocated until
	// one accepts.
	do {
	    t = allocateThread(waitForFree);
	    if (t == null) {
		return null ;
	    }
	} while (!t.bind(runnable, priority));
	if (doStart) {
	  t.start();
	}
	return t;
    }


    public ThreadGroup getThreadGroup() {
	return m_threadGroup;
    }


    /**
     *  Initialize this thread pool. This can be called manually or
     *  is automatically called when the first request is made to bind
     *  a runnable. If this is not called before the first request,
     *  then the initial creation of CachedThreads may slow down the
     *  binding of that runnable
     *
     */
    public synchronized void initialize() {
	if (m_inited) {
	    // already called. only do this once
	    return;
	}
	CachedThread t = null;
	// pre-create idle threads
	for (int i = 0; i < m_idleThreads; i++) {
	  t = createThread();
	  t.m_next = m_freeThreadList;
	  m_freeThreadList = t;
	  t.start();
	}
	m_inited = true;
    }

  public ThreadPool(ThreadGroup tg) {
    this.m_threadGroup = tg;
  }


  public ThreadPool(String name) {
    this(new ThreadGroup(name));
  }

  public ThreadPool(ThreadGroup parent, String name) {
    this(new ThreadGroup(parent, name));
  }

   public void firePreInvoke(Thread caller, Runnable target) {
	  if (m_invocationListeners == null)
		  return ;
	 // Listeners are notified while the Vector's lock is held, so adding or removing one blocks
	 // until notification ends.
	 synchronized(getInvocationListeners()) {
		  InvocationListener l = null;
		  InvocationEvent evt = new InvocationEvent(this,caller,target);
		  Enumeration e = getInvocationListeners().elements();
		  while (e.hasMoreElements()) {
			l = (InvocationListener) e.nextElement();
		  	l.preInvoke(evt);
		  }
	 }
  }

  public void firePostInvoke(Thread caller, Runnable target) {
	if (m_invocationListeners == null)
		return ;
	  synchronized(getInvocationListeners()) {
		InvocationListener l = null;
		InvocationEvent evt = new InvocationEvent(this,caller,target);
		Enumeration e = getInvocationListeners().elements();
		while (e.hasMoreElements()) {
		  l = (InvocationListener) e.nextElement();
		  l.postInvoke(evt);
		}
    }
  }

  public void addInvocationListener(InvocationListener l) {
    getInvocationListeners().addElement(l);
  }

  public void removeInvocationListener(InvocationListener l) {
    getInvocationListeners().removeElement(l);
  }

  /**
   * Returns the invocationListeners of this ThreadPool.
   *
   * @return the invocationListeners of this ThreadPool.
   */
  protected Vector getInvocationListeners() {
	// Double-checked creation on a non-volatile field, so another thread may see the Vector before
	// it is fully set up.
	if (m_invocationListeners == null) {
	  synchronized(this) {
		if (m_invocationListeners == null) {
		  m_invocationListeners = new Vector();
		}
	  }
	}
	return m_invocationListeners;
  }

}
