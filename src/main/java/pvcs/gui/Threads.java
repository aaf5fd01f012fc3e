package pvcs.gui;

import pvcs.i18n.I18n;
import pvcs.system.SystemThreadPool;
import pvcs.util.ThreadPool;

/**
 * A class that handles Thread stuff for the GUI components.
 */
public class Threads {

    /**
     * Set by the constructor, so any directly created Threads replaces the current singleton.
     */
    protected static volatile Threads c_Threads = null;
    protected ThreadPool m_threadPool;


    //--------------------------------------------------
	// Constructor and Factory Methods
    //--------------------------------------------------
    
    /** Creates the thread pool and registers this instance as the singleton. */
    public Threads() {
        m_threadPool = new SystemThreadPool(I18n.getStr(this, "GUI_THREAD_POOL_NAME", "GUI Thread Pool"));
        // Eight threads are kept cached; with grow-as-needed the pool can exceed this when more
        // work arrives.
        m_threadPool.setCacheSize(8);
        m_threadPool.setThreadPriority(Thread.NORM_PRIORITY);
        m_threadPool.setGrowAsNeeded(true);     // GUI threads can grow
        c_Threads = this;
    }

    /**
     * Returns the Threads singleton.
     */
    public static Threads ref() {
        // This first check is unsynchronized; only createThreads holds the class lock, and the
        // field is volatile.
        if (c_Threads != null) {
            return c_Threads;
        }
        else return createThreads();
    }
    private synchronized static Threads createThreads() {
        if (c_Threads != null) {
            return c_Threads;
        }
        else {
            // The constructor itself stores the new instance in c_Threads.
            return new Threads();
        }
    }


    //--------------------------------------------------
    // Public Methods
    //--------------------------------------------------

    /**
     * Binds the runnable to a thread from the GUI thread pool.
     */
    public static Thread bindRunnable(Runnable r) {
        // The false flag and the extra int are passed through unchanged to the pool; their meaning
        // lies with ThreadPool.
        return Threads.ref().m_threadPool.bindRunnable(r, false);
    }
    /**
     * Binds the runnable to a thread from the GUI thread pool.
     */
    public static Thread bindRunnable(Runnable r, int i) {
        return Threads.ref().m_threadPool.bindRunnable(r, false, i);
    }
}
