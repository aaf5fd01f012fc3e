/*
 * Pooled worker thread that a ThreadManager binds runnables to, one at a time. run loops:
 * waitForRunner blocks until bind has stored a job and the thread is woken, the job runs between
 * the manager's firePreInvoke and firePostInvoke, and the loop repeats until m_isAlive goes false,
 * when isDead reports the exit. stopThread and kill only set flags, which a running job sees when
 * it calls checkThread.
 */
package pvcs.util;

import pvcs.exception.PvcsThreadDeath;

public class CachedThread extends Thread {
	private static final long SUSPEND_SLEEP_TIME = 60000L;
    protected static final boolean DEBUG_THREAD = 
		!WhichOS.isApplet() && "on".equals(System.getProperty("pvcs.debug.thread",""));
	
    private Runnable m_runner = null;
    private Runnable m_torun = null;
    private boolean m_isAlive = true;
    private ThreadManager m_cache = null;
    public CachedThread m_next = null;
    private boolean m_isTerminated = false;
    private boolean m_isStarted = false;
    private boolean m_isFirstTime = true;
    private boolean m_stopThread = false;
    private boolean m_disableCheckThread = false;
	
    public synchronized boolean isTerminated() {
	boolean retval = m_isTerminated;
	// Test-and-set: only the first caller gets false.
	m_isTerminated = true;	
	return retval;
    }

    private synchronized Runnable waitForRunner() {
		boolean isTimedOut = false;
		boolean isFreeCalled = false;
		while (m_isAlive) {
			if (m_runner != null) {
				Runnable r = m_runner;
				m_isFirstTime = false;
				m_runner = null;
				return r;
			}

			// Before the first job the thread waits without asking the manager; afterwards isFree
			// decides whether it stays alive, and a false answer ends the loop.
			if (m_isFirstTime) {
				try {
					wait();
				} catch (InterruptedException ex) {
				}
			} else if ((m_isAlive = m_cache.isFree(this, isTimedOut, isFreeCalled)) == true) {
				isFreeCalled = true;
				try {
					int idleTimeout = m_cache.getIdleTimeout();
					isTimedOut = false;
					if (idleTimeout > 0) {
						wait(idleTimeout);
						// True only when the idle wait ran out with no job, so the next isFree
						// call learns of the timeout.
						isTimedOut = (m_runner == null);
					} else {
						wait();
					}
				} catch (InterruptedException ex) {
				}
			}
		}
		return null;
    }

    public synchronized void kill() {
		m_isAlive = false;
		notify();
    }

    /**
     * bind does not notify; the waiting thread picks up the runner once start() or kill() wakes
     * it, or after an idle timeout.
     */
    public synchronized boolean bind(Runnable runner, int priority) {
		if (m_isAlive) {
			m_runner = runner;
			setPriority(priority);
			return true;
		} else
			return false;
    }

	public void stopThread(Runnable runner) {
		if (runner == null)
			return;
		synchronized (runner) {
			// This check and run's clearing of m_torun both lock the runner, so a request only
			// marks the job that is still running.
			if (runner == m_torun)
				m_stopThread = true;
		}
	}

    public boolean isThreadActive() {
        return m_isAlive;
    }

	public static void checkThread() {
		Thread t = Thread.currentThread();
        if (t instanceof CachedThread) {
            CachedThread currentThread = (CachedThread)t;
            if (currentThread.m_disableCheckThread)
                return;
		    if (currentThread.m_stopThread || !currentThread.isThreadActive()) 
			    throw new PvcsThreadDeath();
        }
	}
        
    public synchronized void start() {
		if (!m_isStarted) {
			super.start();
			m_isStarted = true;
		}
		notify();
    }

    public void run() {
		try {
			do {
				m_stopThread = false;
				m_torun = waitForRunner();
				if (m_torun == null)
					continue;
				// Exceptions other than PvcsThreadDeath leave the loop, and the outer finally
				// still reports the thread dead.
				try {
					m_cache.firePreInvoke(this, m_torun);
					m_torun.run();
				} catch (PvcsThreadDeath ex) {
				    if (DEBUG_THREAD)
			    		System.out.println("pvcs thread death = "+getName());
				} finally {
		    		// Suppresses checkThread while post-invoke listeners run, so they cannot throw
		    		// PvcsThreadDeath.
		    		m_disableCheckThread = true;
					m_cache.firePostInvoke(this, m_torun);
		    		m_disableCheckThread = false;
				}
				synchronized (m_torun) {
					m_torun = null;
				}
			} while (m_isAlive);
		} finally {
			m_cache.isDead(this);
		}
    }

    public CachedThread(ThreadManager cache, int threadIndex) {
		super(cache.getThreadGroup(), cache.getThreadGroup().getName() + ":" + threadIndex);
		m_cache = cache;
		setDaemon(true);
    }
    
	/**
	 * Sleeps until the thread is interrupted.
	 */
    public void suspendBySleeping() {
	    try {
		    while (true)
		    	Thread.sleep(SUSPEND_SLEEP_TIME);
	    } catch (InterruptedException e) {
    	}
    }
    
    /**
     * Allows to resume suspended thread by provoking InterruptedException.
     */
    public void resumeByInterrupt() {
    	interrupt();
    }
}
