package pvcs.applet.uibase;

import pvcs.applet.i18n.I18n;
import pvcs.applet.util.Debug;

/**
 * Thread pool manager.
 * @see pvcs.applet.uibase.AppletThreadManager
 */

public class AppletThreadPool implements AppletThreadManager {

    /**
     * Default free thread cache size.
     */

    static final private int DEFAULT_CACHESIZE = 5;

    /**
     * Initialization flag.
     */

    protected boolean m_inited = false;

    /**
     * Thread pool thread group.
     */

    protected ThreadGroup m_threadGroup = null;

    /**
     * Free thread cache size.
     */

    protected int m_cacheSize = DEFAULT_CACHESIZE;

    /**
     * Thread count.
     */

    protected int m_threadCount = 0;

    /**
     * Thread id.
     */

    protected int m_threadId = 0;

    /**
     * Initial idle threads.
     */

    protected int m_idleThreads = 0;

    /**
     * Create new threads beyond the cache size when needed.
     */

    protected boolean m_growAsNeeded = false;

    /**
     * Thread pool free thread list.
     */

    protected AppletCachedThread m_freeThreadList = null;

    /**
     * Idle timeout in millisecs.
     */

    protected int m_idleTimeout = 5000;

    /**
     * Thread priority if not given one at bind time.
     */

    protected int m_threadPriority = Thread.NORM_PRIORITY;

    /**
     * Returns the current idle timeout, or -1 if there are no more threads than idle threads.
     */

    final public synchronized int getIdleTimeout() {
        // With no threads beyond the idle set, -1 tells a waiting cached thread to stay alive
        // indefinitely instead of timing out.
        if (m_threadCount <= m_idleThreads) {
            return -1;
        }
        return m_idleTimeout;
    }

    /**
     * Decides whether a thread may stay in the free thread cache.
     * @param thread thread to check
     * @param onlyExcess if true, release the thread when m_threadCount > m_idleThreads
     * @param unlink unlink a released thread from the free thread list
     * @return true if the thread stays cached, false if it should die
     */

    final synchronized public boolean isFree(AppletCachedThread thread, boolean onlyExcess, boolean unlink) {
        // A thread is released when the cache is already at or over m_cacheSize, or, when
        // onlyExcess is set, when more threads exist than the idle set keeps.
        if ((onlyExcess == true && m_threadCount > m_idleThreads) ||
                m_threadCount >= m_cacheSize) {
            // A terminated thread was already counted down, so the count is lowered only once per
            // thread.
            if (!thread.isTerminated()) {
                m_threadCount--;
                // Wakes callers blocked in allocateThread, since the drop in m_threadCount may now
                // allow a new thread to be created.
                notifyAll();
            }
            if (unlink) {
                // unlink thread from linked list
                AppletCachedThread p = null, q = m_freeThreadList;
                // Walks the singly linked free list keeping p as the predecessor of q; if the
                // thread is not on the list nothing is unlinked.
                for (q = m_freeThreadList; q != null && q != thread; p = q, q = q.m_next) {
                    ;
                }
                if (q == thread) {
                    if (p == null) {
                        m_freeThreadList = m_freeThreadList.m_next;
                    } else {
                        p.m_next = q.m_next;
                    }
                }
            }
            return false;  // do not cache, let it die
        }

        // Only a thread that stays cached and is not being unlinked wakes waiters, so blocked
        // allocators recheck the free list.
        if (unlink == false) {
            notifyAll();
        }
        return true;
    }

    /**
     * Called when a thread is dead.
     * @param thread thread that is dead.
     */

    final synchronized public void isDead(AppletCachedThread thread) {
        Debug.println("** " + thread + ": is dead tc=" + m_threadCount);
        // Guards against a double decrement when isFree already counted this thread out.
        if (!thread.isTerminated()) {
            m_threadCount--;
            notifyAll();
        }
    }

    /**
     * Creates a new thread.
     * @return newly created thread
     */

    private synchronized AppletCachedThread createThread() {
        // The count rises before the thread starts, so concurrent allocators see the slot as
        // taken.
        m_threadCount++;
        m_threadId++;
        AppletCachedThread t = new AppletCachedThread(this, m_threadId);
        return t;
    }

    /**
     * Returns an allocated thread.
     * @param waitFor wait flag if no free thread available.
     * @return allocated thread; can be null if could not get a freed one.
     */

    protected synchronized AppletCachedThread allocateThread(boolean waitFor) {
        // low cost free thread list check-- get the first one
        AppletCachedThread t = null;
        // Loops because a wake-up from wait() does not guarantee a free thread; the free list and
        // the limits are rechecked each time.
        while (true) {
            if (m_freeThreadList != null) {
                Debug.println("*** allocateThread: free thread = " + m_freeThreadList);
                t = m_freeThreadList;
                m_freeThreadList = m_freeThreadList.m_next;
                return t;
            }
            // Creating is allowed under the cache size, or always when growing as needed;
            // otherwise the caller waits or gets null.
            if (m_threadCount < m_cacheSize || m_growAsNeeded) {
                break;
            }

            if (!waitFor)
                return null;
            // whoa--wait for a notify on release/delete thread
            Debug.println("*** wait for a thread.");
            try {
                // An interrupt is swallowed and the loop simply rechecks, so an interrupted caller
                // keeps waiting.
                wait();
            } catch (InterruptedException ex) {
            }
        }
        Debug.println("*** create new thread.");
        t = createThread();
        return t;
    }

    /**
     * Sets the cache size. The cache size controls the number of threads in the pool.
     * If the cache is full and all the threads are busy, a waiting call to bindRunnable()
     * will block until some thread is released, unless grow as needed is set.
     * @param size cache size (number of threads)
     * @param setInitial if true, set the number of idle threads to half the cache size
     * @see setGrowAsNeeded
     */

    synchronized public void setCacheSize(int size, boolean setInitial) {
        // Only limits threads created later; threads already above a smaller size are trimmed as
        // they return through isFree.
        m_cacheSize = size;
        if (setInitial)
            m_idleThreads = size >> 1;
    }

    /**
     * Sets cache size.
     * @param size cache size (number of threads)
     */

    public void setCacheSize(int size) {
        setCacheSize(size, true);
    }

    /**
     * Sets grow as needed flag.
     * If true, new threads are created when the cache size is not big enough to handle all the threads requested.
     * If false, a waiting call to bindRunnable() will block until an unused thread is returned to the cache.
     * @param b flag
     */

    public void setGrowAsNeeded(boolean b) {
        m_growAsNeeded = b;
    }

    /**
     * Sets the thread priority.
     * @param priorityLevel priority that bound threads get assigned.
     */

    public void setThreadPriority(int priorityLevel) {
        m_threadPriority = priorityLevel;
    }

    /**
     * Returns the default thread priority.
     * @return default thread priority.
     */

    public int getThreadPriority() {
        return m_threadPriority;
    }

    /**
     * Sets the idle timeout. The timeout parameter
     * specifies the number of milliseconds that unused cached threads should survive.
     * @param timeout timeout in millisecs.
     */

    synchronized public void setIdleTimeout(int timeout) {
        m_idleTimeout = timeout;
    }

    /**
     * Binds and starts a runnable.
     * @param obj runnable object
     * @param priority priority for allocated thread
     * @return the allocated thread
     */

    public Thread bindRunnable(Runnable obj, int priority) {
        return bindRunnable(obj, true, priority);
    }

   /**
     * Binds and starts a runnable.  Uses default priority.
     * @param obj runnable object
     * @return the allocated thread
     */

    public Thread bindRunnable(Runnable obj) {
        return bindRunnable(obj, true, m_threadPriority);
    }

    /**
     * Binds and starts a runnable. Uses default priority.
     * @param obj runnable object
     * @param waitForAllocation if true, and there is no available thread, wait until a thread is available
     * @return the allocated thread
     */

    public Thread bindRunnable(Runnable obj, boolean waitForAllocation) {
        return bindRunnable(obj, waitForAllocation, m_threadPriority);
    }

    /**
     * Binds and starts a runnable.
     * @param obj runnable object
     * @param waitForAllocation if true, and there is no available thread, wait until a thread is available
     * @param priority priority for allocated thread
     * @return allocated thread
     */

    public Thread bindRunnable(Runnable obj, boolean waitForAllocation, int priority) {
        return bindRunnable(obj, waitForAllocation, priority, true);
    }

    /**
     * Binds a runnable.
     * @param obj runnable object
     * @param waitForAllocation if true, and there is no available thread, wait until a thread is available
     * @param priority priority for allocated thread
     * @param startThread flag to indicate when to bind only, or bind and start.
     * @return allocated thread
     */

    public Thread bindRunnable(Runnable obj, boolean waitForAllocation, int priority, boolean startThread) {
        Debug.println("*** getting a thread for " + obj);
        // The flag is read without the pool lock, so two first callers may both reach initialize,
        // and the second gets its exception.
        if (m_inited == false) {
            initialize();
        }
        // If bind refuses the allocated thread, another one is allocated and tried.
        for (; ;) {
            AppletCachedThread t = allocateThread(waitForAllocation);
            if (t == null) {
                return null;
            }
            if (t.bind(obj, priority)) {
                if( startThread ) {
                    // With startThread false, the caller must start the returned thread itself.
                    t.start();
                }
                return t;
            }
        }
    }

    /**
     * Returns the thread group of this thread pool.
     * @return thread group
     */

    public ThreadGroup getThreadGroup() {
        return m_threadGroup;
    }

    /**
     * Initializes the thread pool. Can only be called once.
     */

    synchronized public void initialize() {
        if (m_inited) {
            throw new RuntimeException(I18n.getStr(this, "AppletThreadPool_ALREADY_INITIALIZED", "Thread pool already initialized"));
        }
        // create and start the initial idle threads
        for (int i = 0; i < m_idleThreads; i++) {
            createThread().start();
        }
        m_inited = true;
    }

    /**
     * Constructs a thread pool based on an existing thread group
     * @param tg thread group
     */

    public AppletThreadPool(ThreadGroup tg) {
        m_threadGroup = tg;
    }

    /**
     * Constructs a thread pool.
     * @param name thread pool name
     */

    public AppletThreadPool(String name) {
        this(new ThreadGroup(name));
    }

    /**
     * Constructs a thread pool with a thread subgroup of the given parent.
     * @param parent parent thread group
     * @param name thread pool name
     */

    public AppletThreadPool(ThreadGroup parent, String name) {
        this(new ThreadGroup(parent, name));
    }

}
