/*
 * Reports on long-running work through a MsgProcessor, from a single daemon thread. Callers mark
 * work with entering and leaving, and the run loop calls processInfo, which logs a start line once
 * the work has run for m_logInterval, a progress line every m_logInterval2 after that, and a
 * completion line with the elapsed time. Fields shared between callers and the thread are read and
 * written under m_lock, and callers interrupt the sleeping thread so it checks again sooner.
 * getLoggingThread returns null until setEnabled(true); after that it creates and starts one
 * shared instance on first use.
 */
package pvcs.util;

import java.io.IOException;

import pvcs.exception.PvcsWrappedRuntimeException;
import pvcs.i18n.I18n;
import pvcs.i18n.MsgLog;
import pvcs.i18n.MsgProcessor;

public class LoggingThread extends Thread
{
	private static boolean c_enabled = false;
	public static final long ONE_MINUTE = 60 * 1000;
	/**
	 * Both intervals are in milliseconds: the first is the wait before the start line, the second
	 * the gap between progress lines.
	 */
	public static long m_logInterval = 2 * ONE_MINUTE;
	public static long m_logInterval2 = 5 * ONE_MINUTE;
	public static final long LONG_INTERVAL = 60 * 60 * 1000;

	private static LoggingThread c_thread;
	
	public final Object m_lock = new Object();
	
	/**
	 * Work currently entered; m_logInfo is the work whose start line has been logged, and a
	 * nonzero m_logInfoTimeEnd tells processInfo to log its completion.
	 */
	private Object m_currentInfo;
	private long m_currentInfoTimeStart;
	private Object m_logInfo;
	private long m_logInfoTimeStart;
	private long m_logInfoTimeEnd;
	private long m_lastMessageTime;
	/**
	 * Set while the thread sleeps toward the start threshold; entering skips its interrupt while
	 * this is true.
	 */
	private boolean m_napping = false;
	private boolean m_preprocessing = false;

	private MsgProcessor m_msgProcessor;
	private String m_midString;
	private String m_endString;
	private StringBuffer m_sb = new StringBuffer(100);

	private LoggingThread()
	{
		try {
			setDaemon(true);
			// Assigned here, not only in initialize, because entering and leaving interrupt
			// c_thread, so main's directly built instance must be the one stored.
			c_thread = this;
			m_msgProcessor = new MsgProcessor(new MsgLog());
			m_endString = I18n.getStr(this, "LOG_COMPLETED", "completed");
			m_midString = I18n.getStr(this, "LOG_PROCESSING", "...");
		} catch (IOException ioe) {
			throw new PvcsWrappedRuntimeException(ioe);
		}
	}
	
	public static LoggingThread getLoggingThread()
	{
		if (! c_enabled)
		{
			return null;
		}
		
		// Unsynchronized fast path; initialize checks c_thread again under the class lock so only
		// one thread is started.
		if (c_thread != null)
		{
			return c_thread;
		}
		
		initialize();
		
		return c_thread;
	}
	
	private synchronized static void initialize()
	{
		if (c_thread != null)
		{
			return;
		}
	
		c_thread = new LoggingThread();
		c_thread.start();
	}
	
	public static void setEnabled(boolean enabled)
	{
		c_enabled = enabled;
	}
	
	public static boolean isEnabled()
	{
		return c_enabled;
	}
	
	/**
	 * Sets both intervals, given in seconds.
	 */
	public static void setIntervals(long interval, long interval2)
	{
		// For example, setIntervals(2, 5) gives 2001 and 5001 milliseconds.
		m_logInterval = (interval * 1000) + 1;
		m_logInterval2 = (interval2 * 1000) + 1;
	}

	public void entering(Object info, boolean preprocessing)
	{
		synchronized (m_lock)
		{
			// Work entered with preprocessing set gets no leaving call from the caller, so if its
			// start was logged, the next entering closes it here. The nested leaving takes m_lock
			// again, which Java allows because the lock is reentrant.
			if (m_preprocessing && m_logInfo == m_currentInfo)
			{
				leaving(m_currentInfo);
			}
			m_currentInfo = info;
			m_preprocessing = preprocessing;
			m_currentInfoTimeStart = System.currentTimeMillis();
		}
		if (! m_napping)
		{
			c_thread.interrupt();
		}
	}
	
	public void leaving(Object info)
	{
		boolean validInfo = false;
		
		synchronized (m_lock)
		{
			// Clears the current work whatever info is passed; only the work whose start was
			// logged records an end time.
			m_currentInfo = null;
			validInfo = (m_logInfo == info);
			if (validInfo) 
			{
				m_logInfoTimeEnd = System.currentTimeMillis();
			}
		}
		if (validInfo)
		{
			c_thread.interrupt();
		}
	}
	
	public void run()
	{
		while (true)
		{
			long delay = processInfo();
			try
			{
				Thread.currentThread().sleep(delay);
			}
			catch (InterruptedException ignore) {}
		}
	}
	
	/**
	 * Logs start, progress or completion as due and returns how long to sleep.
	 */
	protected long processInfo()
	{				
		Object currentInfo, lastLogInfo;
		long currentInfoTimeStart, lastLogInfoTimeStart;
		long currentTime = 0;
		long delay = 0;
		long lastLogInfoTimeEnd, waitTime = 0;
		boolean needToLog = false;

		synchronized (m_lock)
		{
			currentInfo = m_currentInfo;
			currentInfoTimeStart = m_currentInfoTimeStart;
			lastLogInfo = m_logInfo;
			lastLogInfoTimeStart = m_logInfoTimeStart;
			lastLogInfoTimeEnd = m_logInfoTimeEnd;
			
			// A pending completion drops the logged work, so this pass logs its completion and can
			// start timing new work.
			if (lastLogInfoTimeEnd > 0)
			{
				lastLogInfo = m_logInfo = null;
				m_logInfoTimeEnd = 0;
			}
			
			// If m_logInfo is not set and m_currentInfo is set, then check timing.
			if (lastLogInfo == null && currentInfo != null)
			{
				currentTime = System.currentTimeMillis();
				waitTime = currentTime - currentInfoTimeStart;
				needToLog = waitTime >= m_logInterval;
				if (needToLog)
				{
					m_logInfo = currentInfo;
					m_logInfoTimeStart = currentInfoTimeStart;
				}
			}
			m_napping = false;
			// Clears any interrupt raised before this point, so it cannot cut the coming sleep
			// short.
			interrupted();
		}
		
		if (lastLogInfoTimeEnd > 0)
		{
			log(m_endString, lastLogInfoTimeEnd - lastLogInfoTimeStart);
		}

		if (lastLogInfo == null && currentInfo == null)
		{
			return LONG_INTERVAL;
		}
		
		if (lastLogInfo == null)
		{
			if (needToLog)
			{
				m_lastMessageTime = currentTime;
				log(I18n.getStr(this, "LOG_START", "starting {0}", currentInfo.toString()),
						currentTime - currentInfoTimeStart);
				return m_logInterval2;
			}
			else
			{
				// For example, with a 2001 ms interval and 500 ms already waited, the thread
				// sleeps 1501 ms.
				delay = m_logInterval - waitTime;
				m_napping = true;
				return delay;
			}
		}
		else
		{
			currentTime = System.currentTimeMillis();
			waitTime = currentTime - m_lastMessageTime;
			if (waitTime >= m_logInterval2)
			{
				m_lastMessageTime = currentTime;
				log(m_midString, currentTime - lastLogInfoTimeStart);
				return m_logInterval2;
			}
			else
			{
				delay = m_logInterval2 - waitTime;
				return delay;
			}
		}
	}
	
	private void log(String msgStr, long duration)
	{
		// For example, 125000 ms gives 2 minutes and 5 seconds, written as "ELAPSED=02:05 " before
		// the message.
		long minutes = duration / ONE_MINUTE;
		long seconds = (duration - (minutes * ONE_MINUTE)) / 1000;
		
		m_sb.setLength(0);
		m_sb.append("ELAPSED=");
		if (minutes < 10)
		{
			m_sb.append('0');
		}
		m_sb.append(Long.toString(minutes));
		m_sb.append(':');
		if (seconds < 10)
		{
			m_sb.append('0');
		}
		m_sb.append(Long.toString(seconds));
		m_sb.append(' ');
		m_sb.append(msgStr);
		m_msgProcessor.log(m_sb.toString(), MsgProcessor.INFORMATION);
	}
	
	public static void main(String args[])
	{
		setEnabled(true);
		setIntervals(2, 5);
		
		LoggingThread thread = new LoggingThread();
		thread.start();

		Object info;
		testTry(thread, "A - fast, should not appear", 1, false);
		testTry(thread, "B - should show 'start' and 'complete'", 5000, false);
		testTry(thread, "C - should show 3 ... before 'complete'", 20000, false);
		testTry(thread, "D - fast, should not appear", 1000, false);
		testTry(thread, "E - should appear", 5000, true);
		info = testTry(thread, "F - should not appear", 1, true);
		testTry(thread, "G - fast, should not appear", 1, false);
		thread.leaving(info);
		info = testTry(thread, "H - should not appear", 1, true);
		testTry(thread, "I - should appear", 5000, false);
		thread.leaving(info);

		
		try
		{
			Thread.sleep(2000);
		}
		catch (InterruptedException ignore) {}
		
		System.out.println("test complete.  B, C, E, I should have been logged.");
	}
	
	/**
	 * Sleeps wait + 1 ms, then leaves unless preprocess is set; preprocessing work stays open
	 * until the next entering closes it.
	 */
	public static Object testTry(LoggingThread thread, Object info, long wait, boolean preprocess)
	{
		thread.entering(info, preprocess);
		try
		{
			Thread.sleep(wait + 1);
		}
		catch (InterruptedException ignore) {}
		if (! preprocess)
		{
			thread.leaving(info);
		}

		return info;
	}

}
