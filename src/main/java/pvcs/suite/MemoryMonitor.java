package pvcs.suite;

import java.util.Enumeration;
import java.util.Vector;

import pvcs.i18n.I18n;
import pvcs.i18n.MsgProcessor;
import pvcs.session.PvcsSession;
import pvcs.system.PvcsSystem;
import pvcs.util.Debug;

/**
 * Static memory policy: thresholds come from system properties read once at class load. Sweeps
 * fire MEMORY_SWEEP_EVENT and invalidate cached children of active containers.
 */
public class MemoryMonitor {
	
	public static final boolean ENABLE_DAEMON =
	   System.getProperty("pvcs.enableDaemon", "true")
	   .equalsIgnoreCase("true");
	   
	   public static final long c_activityLevel =
	   	Long.parseLong(System.getProperty("pvcs.activityLevel", "3000"));

	/**
	 * Lock for synchronizing memory sweeps
	 */
	protected static final Object c_lock = new Object();
	
	/**
	 * Do we attempt a retry after an OutOfMemoryError is
	 * thrown if a memory sweep occurs between the time
	 * when the error is thrown and the exception handler
	 * tries to resolve the error.  This defaults to <code>
	 * false</code>.
	 */
	public static final boolean RETRY_AFTER_OUTOFMEMORYERROR =
		System.getProperty("pvcs.outOfMemoryRetry", "false").
		equalsIgnoreCase("true");

	/**
	 * Never <em>intentionally</em> create children as part of
	 * a possible memory sweep.  They might still be
	 * created due to other activities.
	 */
	public static final int NEVER = 0;
	
	/**
	 * Sometimes create children as part of a memory sweep.
	 * These are necessary to support synchronization of
	 * folder contents to prevent unexpected multiple
	 * instantiation of folder contents.
	 */
	public static final int SOMETIMES = 1;
	
	/**
	 * Frequently create children as part of a memory sweep.
	 * These are created at the slightest provocation.
	 */
	public static final int FREQUENTLY = 2;
	
	/**
	 * SOMETIMES is 1.
	 */
	public static final int CHECK_FREQUENCY = SOMETIMES;

	/**
	 * How often to warn if available memory is low.
	 */
	public static final int CHECK_INTERVAL1 =
		Integer.parseInt(System.getProperty("pvcs.checkInterval1", "200"));

	public static final int CACHE_SIZE_VMGUIWRAPPERS = 0;

	public static final int CACHE_SIZE_CONTAINER_ITERATOR = 0;

	/**
	 * This cache size is used by PvcsContainer.getSubtree(),
	 * which is used to support getEntityByDisplayPath() in a
	 * more efficient manner.  Large values cause a strong
	 * performance drag.
	 */
	public static final int CACHE_SIZE_ENTITY_CHILDREN = 0;

	public static final boolean POST_SORT_RESET = 
		System.getProperty("pvcs.postSortReset","true").equalsIgnoreCase("true");

	public static final boolean DEBUG_PRINT = Debug.getMode() == Debug.VERBOSE;

	private static final PvcsMemorySweepEvent MEMORY_SWEEP_EVENT =
		new PvcsMemorySweepEvent(
			MemoryMonitor.class,
			PvcsMemorySweepListener.class.getName(),
			"releaseMemory");
			
	private static Vector c_dontSweepContainers = new Vector();  // don't sweep these

	public static boolean c_disabled = false;
	
	/**
	 * Priority of the daemon thread while it is idle.
	 */
	public static int c_lowPriority = Thread.MIN_PRIORITY;
	
	/**
	 * Priority of the daemon thread while it checks memory.
	 */
	public static int c_sweepPriority = Thread.NORM_PRIORITY;

	/**
	 * Seconds to sleep after processing a command
	 * before performing a memory check.
	 */
	public static long c_minSleepInterval =
		Long.parseLong(System.getProperty("pvcs.minSleepInterval", "1")) * 1000;

	/**
	 * Maximum seconds to sleep between memory checks.
	 */
	public static long c_maxSleepInterval =
		Long.parseLong(System.getProperty("pvcs.maxSleepInterval", "30")) * 1000;
		
	/**
	 * Seconds until a deep sleep can be entered
	 */
	public static long c_maxTotalSleep =
	Long.parseLong(System.getProperty("pvcs.maxTotalSleep", "5")) * 60 * 1000;

	/**
	 * self explanatory - determines whether or not to
	 * even run a memory sweep
	 */
	public static final long c_lowMemoryMark =
		Long.parseLong(System.getProperty("pvcs.normalLowWater", "100000"));
		
	/**
     * Warn memory mark - used to warn the user that
     * the amount of available memory is getting low
     * and operations are in danger of failing.
     * If available memory after a memory sweep
     * drops below this amount, a warning is
     * displayed.  The units are bytes.
	 */
	public static long c_warnMemoryMark =
		Long.parseLong(System.getProperty("pvcs.warnMinAvailable","100000"));
	
	/**
	 * Thread on which memory monitor daemon is running
	 */
	public static Thread c_sleepingDaemonThread = null;

	/**
	 * Minimum number of milliseconds between memory sweeps.
	 * A new sweep will not be performed if the
	 * time elapsed since the last sweep is less than
	 * this value.
	 */
	public static long c_minSweepInterval =
		Long.parseLong(System.getProperty("pvcs.minDoSweepInterval", "30")) * 1000;


	/**
	 * How many commands to execute before freeing child cache.
	 * This does not need to be limited, however we do not want
	 * it to occur so freqently that it interferes with the command.
	 */
	public static int c_cmdCheckInterval =
		Integer.parseInt(System.getProperty("pvcs.cmdCheckInterval", "100"));

	/**
	 * Max memory that can be used by javaw. If total mem
	 * exceeds 90% of this mark, start the memory sweeps regardless of available memory.
	 * In any event, if total memory exceeds 90%, the memory sweep is done.
	 */
	public static long c_mx =
	  parseMx(System.getProperty("pvcs.mx", "96m"));

	/**
	 * Percent of c_mx; integer division below truncates.
	 */
	public static long c_mxPercentVal =
	  Integer.parseInt(System.getProperty("pvcs.warnMxPercent", "90"));

	  //      warn if available-mem is less than c_warnMemoryMark once we are
	  //      more than c_mxPercent of max. NOTE that if < c_lowMemoryMark,
	  //     this initiates a sweep request.
	public static long c_mxPercent = (c_mx * c_mxPercentVal) / 100;
	
	private static MemoryDaemon c_broom = null;

	/**
	 * true if a sweep is active
	 */
	private static boolean c_inSweep = false;
	
	/**
	 * doSweep ignores this many requests that get past the interval check, counted from class
	 * load.
	 */
	private static int SKIP_FIRST_N_SWEEPS =
		Integer.parseInt(System.getProperty("pvcs.skipFirstNSweeps", "3"));
	
	private static int c_skippedSweeps = 0;
	

	/**
	 * Time of most recent sweep execution
	 */
	private static long c_sweepTime = 0;

	private static Runtime c_runTime;

	private static final String IS_PRIV = "IS_PRIV";
	private static final String IS_PRIV_VALUE = "true";

	private boolean m_first = true;
	
	static Class memoryMonitorClass;

	/**
	 * Only lowercase 'k' (1024) and 'm' (1048576) are suffixes; "96m" gives 100,663,296. An empty
	 * string gives 0. Any other non-digit, such as 'M', makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public static long parseMx(String mx) {
	  int len = mx.length();
	  if (len == 0) {
	    return 0;
	  }
	  char lch = mx.charAt(len-1);
	  int multiplier;
	  if (lch == 'k') {
	    multiplier = 1024;
	    len -= 1;
	  } else if (lch == 'm') {
	    multiplier = 1024*1024;
	    len -= 1;
	  } else {
	    multiplier = 1;
	  }
	  long rval = Long.parseLong(mx.substring(0, len)) * multiplier;
	  return rval;
	}

	
	/**
	 * Creating a monitor wakes a daemon that is in deep sleep.
	 */
	public MemoryMonitor() {
		resumeIfNeeded();
	}
	
	/**
	 * @return true if retry should be attempted immediately
	 */
	public boolean retry() {
		// Only the first call on each instance sweeps; later calls return false without sweeping.
		if (!m_first)
			return false;
			
		long st = c_sweepTime;
		// The sweep runs on its own maximum-priority thread, and this thread waits for it to
		// finish.
		Thread sweepThread = new ThreadSweep();
		sweepThread.setPriority(Thread.MAX_PRIORITY);
		sweepThread.start();
		try {
			sweepThread.join();
		}
		catch (InterruptedException e) {
		}
		m_first = false;
		Runtime.getRuntime().gc();
		// True only when retrying is enabled and c_sweepTime changed while the sweep thread ran.
		return
		  RETRY_AFTER_OUTOFMEMORYERROR &&
		  (c_sweepTime != st);
	}
	
	
	/**
	 * Starts the background memory manager thread.
	 */
	public synchronized static void startUp() {
		// Keeps a single daemon. It is marked daemon so it does not keep the JVM alive.
		if (c_broom != null || c_disabled || !ENABLE_DAEMON)
			return;

		c_broom = new MemoryDaemon();
		c_broom.setDaemon(true);
		c_broom.start();
		return;
	}
	
	/**
	 * Check the memory level.  If it
	 * has fallen too low and can't be fixed with
	 * a memory sweep, tell the application it needs
	 * to shut down and close docs more quickly.
	 */
	public static void doCheck() {
		doCheck(false);
	}

	/**
	 * Force a memory sweep, which means that sweeps
	 * will not be limited by time interval.
	 */
	public static void forceSweep() {
		// Zeroing the last sweep time makes doSweep's interval check pass.
		c_sweepTime = 0;
		doCheck(true);
	}
	
	/**
	 * If force is true or the amount
	 * of available memory is not above MemoryMonitor.c_lowMemoryMark,
	 * first try to resolve the issue with a memory sweep.
	 * If the amount of available memory is still low,
	 * then an exception is thrown and the user is warned.
	 * @see MemoryMonitor#c_warnMemoryMark
	 * @see MemoryMonitor#doSweep
	 */
	protected static void doCheck(boolean force) {
		if (c_runTime == null) {
			c_runTime = Runtime.getRuntime();
		}

		long availMem = c_runTime.freeMemory();
		long totalMem = c_runTime.totalMemory();

		// When the first sweep did not run (disabled, too soon or skipped), a heap still below
		// c_mxPercent ends the check. Otherwise the interval is reset and a second sweep is tried,
		// which the skip counter can still refuse.
		if (force || (availMem <= c_lowMemoryMark)) {
			if (!doSweep()) {
				if (totalMem < c_mxPercent) {
					return;
				}
				/*
				 * else force sweep
				 */
				c_sweepTime = 0;
				doSweep();
			} 
			totalMem = c_runTime.totalMemory();
			if (c_mxPercent <= totalMem) {
				/*
				 * strong measures. 
				 */
				availMem = c_runTime.freeMemory();
				// Free memory exactly equal to c_warnMemoryMark after gc neither returns here nor
				// throws below; it only logs.
				if (availMem > c_warnMemoryMark) {
					return;
				} 
				c_runTime.gc();
				availMem = c_runTime.freeMemory();
				if (availMem < c_warnMemoryMark) {
					// Makes the command-driven check run after every command from now on.
					c_cmdCheckInterval = 1;
					OutOfMemoryError e = new
					  OutOfMemoryError(I18n.getStr(
						memoryMonitorClass == null
						? (memoryMonitorClass = classForName(
						     "pvcs.suite.MemoryMonitor"))
						: memoryMonitorClass,
						"PVCS_MEMORY_OVERFLOW",
						"Insufficient available memory"));
					MsgProcessor.getMsgProcessor().show(e,MsgProcessor.ERROR);
					throw e;
				} else {
					if (DEBUG_PRINT) {
						Debug.println("warn: avail, total = " +
						  availMem + ", " + totalMem);
					}
				}
			} else {
				if (DEBUG_PRINT) {
					Debug.println("swept avail, total = " +
					  availMem + ", " + totalMem);
				}
			}
		}
	}

	
	/**
	 * Resets the name collation key of each entity in the vector.
	 */
	public static void resetCollationKeys(Vector children) {
		for (int i = 0; i < children.size(); i++) {
			((PvcsEntity)children.elementAt(i)).resetNameCollationKey();
		}
	}
	
	/**
	 * Frees child cache memory if possible.
	 * @return true if sweep event fired.
	 */
	public static boolean doSweep() {
		// Returns false whenever no sweep event was fired, so doCheck can try a forced sweep.
		if (c_disabled) {
			return false;
		}
		long ctime = System.currentTimeMillis();
		// If it's too soon since our last sweep, do nothing.
		if ( (ctime - c_sweepTime) < c_minSweepInterval ) {
			return false;
		}
		// The counter increases on every call that reaches this point, including calls after the
		// first SKIP_FIRST_N_SWEEPS.
		if (c_skippedSweeps++ < SKIP_FIRST_N_SWEEPS) {
			/* ignore the first several requests, which
			   may occur during startup.
			*/
			
			return false;
		}

		PvcsSession session = SuiteCmdSet.getCmdSet().
		  getSystem().getSession();
		// Sets IS_PRIV for the duration of the sweep. The finally block restores the caller's
		// previous value, or removes the key if there was none, even when the sweep throws.
		Object oldIsPriv = session.getValue(IS_PRIV);
		session.putValue(IS_PRIV, IS_PRIV_VALUE);
		try {
			return doSweepExtent();
		}
		finally {
			if (oldIsPriv == null) {
				session.removeValue(IS_PRIV);
			}
			else {
				session.putValue(IS_PRIV, oldIsPriv);
			}
		}
	}

	
	protected static boolean doSweepExtent() {
		// Unlocked pre-check; it is repeated under c_lock. Returns true when another thread is
		// sweeping or has just swept, so callers treat that as a sweep that happened.
		if (c_inSweep) {
			return true;
		}

		synchronized(c_lock) {
			if (c_inSweep) {
				return true;
			}
			if ( (System.currentTimeMillis() - c_sweepTime) < c_minSweepInterval ) {
				return true;
			}
			c_inSweep = true;
			try {
				if (DEBUG_PRINT) {
					Debug.println("sweeping memory");
				}
				try {
					// Listener failures are ignored so that child invalidation still runs.
					PvcsSystem.getSystem().fireEvent(MEMORY_SWEEP_EVENT);
				}
				catch(Exception e) {
					// Ignore
				}

				int rndx = RootLocation.getGreatestRootIndex();
				// Visits root indexes from the greatest down to 1; index 0 is never swept. Null
				// locators are skipped.
				while (rndx > 0) {
					int ndx = rndx--;
					PvcsLocator locator = RootLocation.getLocatorAtRootIndex(ndx);
					if (locator == null) {
						continue;
					}
					// Free children of all active container entities
					Enumeration entityE = locator.getActiveEntities();
					while (entityE.hasMoreElements()) {
						PvcsEntityCore ecore = (PvcsEntityCore)entityE.nextElement();
						PvcsEntity pe = ecore.getPvcsEntity();
						if (pe.isContainer()) {
							PvcsContainer container = getPvcsContainerIfPresent(ecore);
							if (container == null) {
								continue;
							}
							// Containers registered through block are left intact until unBlock.
							if (c_dontSweepContainers.contains(container)) {
								continue;
							}
							if (DEBUG_PRINT) {
								// Counting is done only to produce the debug message.
								if (container.inSyncChildrenUnforced()) {
									Enumeration ch = container.elements();
									int count = 0;
									while (ch.hasMoreElements()) {
										ch.nextElement();
										count++;
									}
									if (count > 0) {
										Debug.println(
										  "invoked invalidate for " + count +
												" children.");
									}
								}
							}
							container.invalidateChildren();
						}
					}
				}
				if (DEBUG_PRINT) {
					Debug.println("swept memory");
				}
			}
			finally {
				c_inSweep = false;
				// Set even when the sweep throws, so the minimum interval always restarts from the
				// end of the last attempt.
				c_sweepTime = System.currentTimeMillis();
			}
			return true;
		}
	}
	/**
	 * Prevent sweeping the container until we have
	 * completed the synchronization operation.
	 */
	public static void block(PvcsContainer container) {
		// Vector.removeElement removes one occurrence, so each block needs a matching unBlock.
		c_dontSweepContainers.addElement(container);
	}
	public static void unBlock(PvcsContainer container) {
		c_dontSweepContainers.removeElement(container);
	}
	/**
	 * Interupt the daemon thread if it was sleeping
	 */
	public static synchronized void resumeIfNeeded() {
		if (c_sleepingDaemonThread != null) {
			c_sleepingDaemonThread.interrupt();
			c_sleepingDaemonThread = null;
		}
	}

	private static PvcsContainer getPvcsContainerIfPresent(PvcsEntityCore core) {
		EntityCore ecore = (EntityCore)core;
		PvcsTypeId tid = PvcsTypeManager.CONTAINER_ATTRID;
		// A negative offset means the entity's type has no container attribute.
		int ndx = ecore.m_type.getOffset(tid);
		if (ndx < 0) {
			return null;
		}
		PvcsAttribute patr = ecore.getArrayElement(ndx);
		if (patr != null) {
			return (PvcsContainer)patr.getValue();
		}
		return null;
	}

	public static void main(String args[]) {
		// Prints values converted back to the units the properties use: seconds, or minutes for
		// maxTotalSleep.
		System.out.println(
		"MEMORY MANAGEMENT DEFAULT TUNING VALUES\n\n" +
		"pvcs.activityLevel         = " + c_activityLevel + '\n' +
		"pvcs.checkInterval1        = " + CHECK_INTERVAL1 + '\n' +
		"pvcs.cmdCheckInterval      = " + c_cmdCheckInterval + '\n' +

		"pvcs.enableDaemon          = " + ENABLE_DAEMON + '\n' +
		"pvcs.maxSleepInterval      = " + (c_maxSleepInterval / 1000) + '\n' +
		"pvcs.maxTotalSleep         = " + (c_maxTotalSleep / (60 * 1000)) + '\n' +
		"pvcs.minDoSweepInterval    = " + (c_minSweepInterval / 1000) + '\n' +
		"pvcs.minSleepInterval      = " + (c_minSleepInterval / 1000) + '\n' +
		"pvcs.mx                    = " + c_mx + '\n' +
		"pvcs.normalLowWater        = " + c_lowMemoryMark + '\n' +
		"pvcs.outOfMemoryRetry      = " + RETRY_AFTER_OUTOFMEMORYERROR + '\n' +
		"pvcs.postSortReset         = " + POST_SORT_RESET + '\n' +
		"pvcs.skipFirstNSweeps      = " + SKIP_FIRST_N_SWEEPS + '\n' +
		"pvcs.warnMinAvailable      = " + c_warnMemoryMark + '\n' +
		"pvcs.warnMxPercent         = " + c_mxPercentVal + '\n');
	}

  static Class classForName(String name)
  {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      // A missing class surfaces as an Error, so callers need not declare a checked exception.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
