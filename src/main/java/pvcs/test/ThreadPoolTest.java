/*
 * Exercises a ThreadPool by binding a Runnable that loops every 2 seconds calling
 * CachedThread.checkThread, then stopping its CachedThread from main. In the first test the loop
 * runs for about 13 seconds, roughly six passes, before stopThread. The second test sets m_once
 * first and binds the same object again.
 */
package pvcs.test;

import pvcs.exception.PvcsThreadDeath;
import pvcs.util.CachedThread;
import pvcs.util.ThreadPool;

public class ThreadPoolTest implements Runnable {

	boolean m_once = false;

	ThreadPoolTest() {}

	public void runOnce() {
		m_once = true;
	}

	public void runLoop() {
		m_once = false;
	}

	public void run() {
		// With m_once true the loop body never runs and run prints its exit message at once;
		// otherwise the loop ends only when checkThread throws PvcsThreadDeath.
		while ( !m_once ) {
			try {
				System.out.println("Sleeping for 2 seconds");
				Thread.sleep(2000);
			}
			catch (InterruptedException iEx ) {
				System.out.println("Exception : " + iEx.getMessage());
				iEx.printStackTrace();
			}
			System.out.println("Checking to see if this thread is still alive");
			try {
				CachedThread.checkThread();
			}
			catch (PvcsThreadDeath excep) {
				System.out.println("PvcsThreadDeath Thrown");
				// The PvcsThreadDeath is rethrown so it propagates out of run instead of being
				// swallowed here.
				throw excep;
			}
		}
		System.out.println("ThreadPoolTest Runnable exiting");
	}

	public static void main ( String[] args ) {

		ThreadPool pool = new ThreadPool("TestPool");
		pool.setCacheSize(10);
		pool.setThreadPriority(5);
		pool.setGrowAsNeeded(true);

		ThreadPoolTest runMe = new ThreadPoolTest();
		// The result of bindRunnable is cast to CachedThread so that main can call stopThread on
		// it later.
		CachedThread t = (CachedThread)pool.bindRunnable(runMe);

		System.out.println("1st Test");

		try {
			System.out.println("Main thread sleeping for 13 seconds");
			Thread.sleep(13000);
		}
		catch (InterruptedException iEx ) {
			System.out.println("Exception : " + iEx.getMessage());
			iEx.printStackTrace();
		}

		t.stopThread(runMe);

		try {
			System.out.println("Main thread sleeping for 6 seconds");
			Thread.sleep(6000);
		}
		catch (InterruptedException iEx ) {
			System.out.println("Exception : " + iEx.getMessage());
			iEx.printStackTrace();
		}

		System.out.println("2nd Test");

		runMe.runOnce();
		t = (CachedThread)pool.bindRunnable(runMe);

		try {
			System.out.println("Main thread sleeping for 6 seconds");
			Thread.sleep(6000);
		}
		catch (InterruptedException iEx ) {
			System.out.println("Exception : " + iEx.getMessage());
			iEx.printStackTrace();
		}

		t.stopThread(runMe);

		try {
			System.out.println("Main thread sleeping for 6 seconds");
			Thread.sleep(6000);
		}
		catch (InterruptedException iEx ) {
			System.out.println("Exception : " + iEx.getMessage());
			iEx.printStackTrace();
		}
	}

}
