/*
 * Runs a background loop that sleeps with growing pauses, then compares free memory with its
 * reading from the previous pass. It calls MemoryMonitor.doCheck only when free memory has moved
 * by at least c_activityLevel and has fallen to c_lowMemoryMark or below. After c_maxTotalSleep of
 * quiet, it forces a sweep and then sleeps deeply until MemoryMonitor.resumeIfNeeded interrupts
 * it.
 */
package pvcs.suite;

public class MemoryDaemon extends Thread {
	
	/**
	 * How long deep sleep should sleep for (7 days)
	 */
	private static long DEEP_SLEEP_INTERVAL = 7 * 24 * 60 * 60 * 1000;
	
	public MemoryDaemon() { }
	
	public void run () {
		Runtime runTime = Runtime.getRuntime();
		Thread thisThread = Thread.currentThread();	
		long lastFreeMem = 0;
				
		for (;;) {
			boolean quiet = false;
			long nTotalSleep = MemoryMonitor.c_minSleepInterval;
			thisThread.setPriority(MemoryMonitor.c_lowPriority);

			do {
				if (nTotalSleep < MemoryMonitor.c_maxTotalSleep) {
					try {
						// Each pause equals the time already slept, capped at c_maxSleepInterval,
						// so the total doubles: with defaults, 1s becomes 2s, 4s, 8s and so on,
						// until it reaches 5 minutes.
						long nIncrement =
							(nTotalSleep < MemoryMonitor.c_maxSleepInterval)
							? nTotalSleep
							: MemoryMonitor.c_maxSleepInterval;
						nTotalSleep += nIncrement;
						Thread.sleep(nIncrement);
					}
					catch(InterruptedException e) {};
				}
				else {
					// Clears any pending interrupt so the deep sleep is not cut short at once.
					Thread.interrupted();
					MemoryMonitor.forceSweep();
					runTime.gc();
					try {
						// Publishes this thread before sleeping, so resumeIfNeeded can wake it.
						MemoryMonitor.c_sleepingDaemonThread = thisThread;
						Thread.sleep(DEEP_SLEEP_INTERVAL);
					}
					catch (InterruptedException e) {};	
					nTotalSleep = MemoryMonitor.c_minSleepInterval;
				}
				long prevFreeMem = lastFreeMem;
				lastFreeMem = runTime.freeMemory();
				long nMemDiff = prevFreeMem - lastFreeMem;
				if (nMemDiff < 0)
					nMemDiff = 0 - nMemDiff;
				
				quiet = (nMemDiff < (MemoryMonitor.c_activityLevel)) ? true : false;
				if (!quiet)
					nTotalSleep = MemoryMonitor.c_minSleepInterval;
			} while (quiet || (lastFreeMem > MemoryMonitor.c_lowMemoryMark));
						
			thisThread.setPriority(MemoryMonitor.c_sweepPriority);
			try {
				MemoryMonitor.doCheck();
			}
			catch (Throwable e) {
			} 
		}
	}
}
