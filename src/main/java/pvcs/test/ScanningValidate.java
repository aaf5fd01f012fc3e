/*
 * Starts several RootTestCount threads against the same root, each counting the root's entities at
 * once, so their counts can be compared. Object tracking is enabled first. The threads get
 * different priorities, and all are joined before a memory sweep and the object report run.
 */
package pvcs.test;

import pvcs.i18n.MsgProcessor;
import pvcs.i18n.PvcsLogger;
import pvcs.suite.MemoryMonitor;
import pvcs.util.ObjectMonitor;

public class ScanningValidate {
	protected static final String LOCATION_ARCHIVES = "archives";
	protected static final String LOCATION_ROOTS = "roots";
	protected static final String LOCATION_WORKFILES = "work";

	public static int numThreads = 3;

	public static void main(String args[]) {
		// Tracking is switched on before any thread starts, so the report covers the objects the
		// threads create.
		ObjectMonitor.set(true);

		if (args.length == 0) {
			System.out.println("Parameter 1 should be NOSWEEP or SWEEP.");
			System.out.println("Parameter 2 should be the root path.");
			System.out.println("Parameter 3 should be the existing root name.");
			System.out.println("Parameter 4 should be the number of threads.");
			System.out.println("  Threads run at different priorities,");
			System.out.println("  each one counting the # of entities in the root.");
			System.out.println("  They are happy campers if they get the same # as other threads");
			System.out.println("When done, forces a GC and shows the Object Report.");
			System.exit(0);
		}

		// Any first argument other than nosweep leaves sweeping enabled.
		if (args[0].equalsIgnoreCase("nosweep"))
			MemoryMonitor.c_disabled = true;

		String rootDir = "\\fileserver\\qa\\roots\\53";
		String rootName = "53";
		if (args.length>1)
			rootDir = args[1];
		if (args.length>2)
			rootName = args[2];
		if (args.length>3)
			numThreads = Integer.parseInt(args[3]);

		try {
			Thread q[] = new Thread[numThreads];
			for (int j=0; j<numThreads; j++) {
				q[j] = new RootTestCount(rootDir, rootName);
				// Priorities cycle by j modulo 3: with three threads, q[0] keeps the default, q[1]
				// gets MIN_PRIORITY+1 and q[2] gets NORM_PRIORITY-1.
				if ((j%3)==2)
					q[j].setPriority(Thread.NORM_PRIORITY-1);
				if ((j%3)==1)
					q[j].setPriority(Thread.MIN_PRIORITY+1);
			}
			// Every thread is started before any is joined, so they run concurrently.
			for (int j=0; j<numThreads; j++) q[j].start();
			for (int j=0; j<numThreads; j++) q[j].join();

			// The sweep runs only after every thread has finished.
			MemoryMonitor.doSweep();
			ObjectMonitor.show(true);
		} catch (Throwable t) {
			System.out.println("\n\nTEST FAILED");
			PvcsLogger.getErrorLog().showWithStack(t, MsgProcessor.ERROR);
			System.exit(1);
		}
	}
}
