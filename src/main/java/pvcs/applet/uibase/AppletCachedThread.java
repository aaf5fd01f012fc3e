package pvcs.applet.uibase;

import pvcs.exception.PvcsThreadDeath;

/** 
 *  AppletCachedThread.java : A thread that can be managed by a thread pool
 *  (AppletThreadManager).
 */
public class AppletCachedThread 
    extends Thread
{

    /**
     * Runnable handed over by bind, waiting to be picked up; waitForRunner clears it when it takes
     * it.
     */
    private Runnable       m_runner      = null;

    // Runnable instance we are currently running
    private Runnable       m_torun       = null;
    private boolean        m_isAlive     = true;
    private AppletThreadManager    m_cache       = null;   

    // Pointer to next available thread in thread pool
    public AppletCachedThread m_next      = null;

    private boolean        m_isTerminated= false; // Thread death flag
    private boolean        m_isStarted   = false; // Thread started flag
    private boolean        m_isFirstTime = true;  // Thread first time flag
    private boolean        m_stopThread  = false; // Thread stop switch

    
    //////////////////////////////////////////////////////////////////////    
    //  Threads hold an isTerminated flag that we can use to avoid stopping
    //  threads twice: the first call returns false and marks the thread
    //  as terminated, later calls return true.
    //
    //  Waiting threads are waiting on their $this$ monitor, as it were.
    // 
    public synchronized boolean isTerminated() {
        
        // Test-and-set: the first caller gets false, every later caller gets true.
        boolean ret = m_isTerminated;
        m_isTerminated = true;

        return ret;
    }
    
  
    //////////////////////////////////////////////////////////////////////
    //  Waits until a runnable is bound to this thread, or until the
    //  thread manager no longer needs this thread (returns null then).
    // 
    private synchronized Runnable waitForRunner() {

        boolean idle = false;
        boolean timed = false;

        for (;;) {

            if (!m_isAlive)
                return null;
            
            if (m_runner != null) {

                Runnable ret = m_runner;
                m_isFirstTime = false;
                m_runner = null;

                return ret;
            }

            // Before the first job the thread waits with no timeout and does not ask the manager
            // whether it is free.
            if (m_isFirstTime) {

                try {
                    wait();
                } catch (InterruptedException e) {
                    // signalled
                }

            } else if ((m_isAlive = m_cache.isFree(this, idle, timed)) == true) {

                timed = true;

                try {

                    int idle_time = m_cache.getIdleTimeout();

                    idle = false;
                    if (idle_time > 0) {
                        wait(idle_time);
                        // The wait may also have ended through notify, so idle is true only if no
                        // runner arrived.
                        idle = (m_runner == null);
                    } else {

                        // otherwise wait forever
                        wait();
                    }

                } catch (InterruptedException e) {
                    // this is ok
                }
            }
        }
    }


    //////////////////////////////////////////////////////////////////////
    //  Thread Termination
    //
    public synchronized void kill() {
        // Clearing the flag and notifying lets a waiting thread leave waitForRunner with null.
        m_isAlive     = false;
        notify();
    }


    //////////////////////////////////////////////////////////////////////
    public synchronized boolean bind(Runnable r, int priority) {

        // A dead thread refuses the job, so the caller has to pick another thread.
        if (m_isAlive) {
            m_runner = r;
            setPriority(priority);

            return true;
        }
        else
            return false;
    }



    /*
     * method stopThread()
     * 
     * Sets the stopThread flag if the thread is executing the given Runnable.
     * 
     */
    public void stopThread(Runnable r) {
        
        if (r == null)
            return;
        
        // Locking on the runnable pairs with run() clearing m_torun under the same lock, so the
        // stop flag is set only while that job is current.
        synchronized(r) {
            if (r == m_torun)
                m_stopThread = true;
        }
    }
    
    public boolean isThreadActive() {
        return m_isAlive;
    }
    
    /*
     * method checkThread
     * 
     * Checks if the currently running thread has been marked to stop.
     * Kills the thread if so.
     */
    public static void checkThread() {
        
        Thread t = Thread.currentThread();
        if (t instanceof AppletCachedThread) {
            AppletCachedThread act = (AppletCachedThread)t;
            
            // Cooperative stop: jobs must call checkThread for a stop request to take effect.
            if (act.m_stopThread || !act.isThreadActive())
                throw new PvcsThreadDeath();
        }
    }
    
    //////////////////////////////////////////////////////////////////////
    //  Starts the thread on the first call; every call wakes it up.
    //
    public synchronized void start() {

        if (!m_isStarted) {

            // Thread.start may run only once; later calls just wake the waiting thread.
            super.start();
            m_isStarted = true;
        }

        notify();
    }


    //////////////////////////////////////////////////////////////////////
    public void run() {

        try {
            do {
                // The stop flag is reset before each job, so a stop request never carries over to
                // the next one.
                m_stopThread = false;
                m_torun = waitForRunner();

                if (m_torun != null) {
                    try {
                        // PvcsThreadDeath ends only the current job; the thread goes back into the
                        // pool.
                        m_torun.run();
                    }   catch (PvcsThreadDeath e) {
                    }

                    synchronized (m_torun) {
                        m_torun = null;
                    }
                }
            } while (m_isAlive);

        } finally {
                // The manager is told when the thread exits, whether normally or by an exception.
                m_cache.isDead(this);
        }

    }

    //////////////////////////////////////////////////////////////////////
    public AppletCachedThread(AppletThreadManager handler, int num) {

        super(handler.getThreadGroup().getName() + ":" + num);
        
        m_cache = handler;
        // Daemon pool threads do not keep the JVM running.
        setDaemon(true);

    }

   
    //////////////////////////////////////////////////////////////////////
    //
    private static final long SUSPEND_SLEEP_TIME = 60 * 1000;
    public void suspendBySleeping()
    {
        try
        {
            // Sleeps until interrupted; resumeByInterrupt ends the suspension.
            for (;;)
                Thread.sleep(SUSPEND_SLEEP_TIME);
        }
        catch (InterruptedException e)
        {
            return;
        }
    }


    //////////////////////////////////////////////////////////////////////
    public void resumeByInterrupt()
    {
        interrupt();
    }

    //////////////////////////////////////////////////////////////////////
    protected static final boolean DEBUG_THREAD = false;
}
