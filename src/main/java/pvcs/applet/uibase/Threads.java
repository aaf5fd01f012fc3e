package pvcs.applet.uibase;

/**
 * Lazy singleton wrapping one growable pool that caches 8 threads at normal priority.
 */
public class Threads  {

    protected static volatile Threads c_Threads = null;

    protected AppletThreadPool m_threadPool;

	public Threads () { 

		// The static field is assigned only after the pool is built, so a concurrent ref()
		// always sees an instance whose pool is set.
        m_threadPool = new AppletThreadPool ("GUI Thread Pool");
        m_threadPool.setCacheSize(8);
        m_threadPool.setThreadPriority(Thread.NORM_PRIORITY);
        m_threadPool.setGrowAsNeeded(true);
		c_Threads = this;

    }

    public static Threads ref () {
        // Unsynchronized fast path. createThreads checks again under the class lock.
        if (c_Threads != null)
            return c_Threads;
        return createThreads ();
    }

    private synchronized static Threads createThreads () {
        // Check again since this went non-synchronized.
        if (c_Threads != null)
            return c_Threads;
        return new Threads();
    }

    public static Thread bindRunnable(Runnable r) {
	    return ref().m_threadPool.bindRunnable(r, false);
    }

    public static Thread bindRunnable(Runnable r, int priority) {
	    return ref().m_threadPool.bindRunnable(r, false, priority);
    }

}
