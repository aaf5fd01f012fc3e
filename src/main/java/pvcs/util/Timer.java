package pvcs.util;

import java.util.Vector;

/**
 * Fires a TimerEvent to its listeners after an initial delay and then, if it repeats, every delay
 * milliseconds until it is stopped. Each timer counts on its own daemon thread; the listeners are
 * called on the AsynchInvocationDaemon thread, one event after another.
 */
public class Timer
{
	private static boolean c_logTimers = false;

	private final Vector m_listeners = new Vector();
	private int m_delay;
	private int m_initialDelay;
	private boolean m_repeats = true;
	private Thread m_thread;

	/**
	 * Builds a stopped timer; listener may be null, in which case listeners are added later.
	 * The initial delay starts out equal to delay.
	 */
	public Timer(int delay, TimerListener listener)
	{
		m_delay = delay;
		m_initialDelay = delay;
		if (listener != null)
			addTimerListener(listener);
	}

	/** Switches on or off a log line on the debug output each time any timer fires. */
	public static void setLogTimers(boolean flag)
	{
		c_logTimers = flag;
	}

	public void addTimerListener(TimerListener listener)
	{
		m_listeners.addElement(listener);
	}

	/** Sets the time between firings; it applies from the next wait on. */
	public synchronized void setDelay(int delay)
	{
		m_delay = delay;
		notifyAll();
	}

	public int getDelay()
	{
		return m_delay;
	}

	/** Sets the time from start() to the first firing. */
	public void setInitialDelay(int initialDelay)
	{
		m_initialDelay = initialDelay;
	}

	/** With false the timer fires once after start() and then stops. */
	public void setRepeats(boolean flag)
	{
		m_repeats = flag;
	}

	public synchronized boolean isRunning()
	{
		return m_thread != null;
	}

	public synchronized void start()
	{
		if (m_thread != null)
			return;
		m_thread = new Thread(new Runnable()
		{
			public void run()
			{
				runTimer(Thread.currentThread());
			}
		}, "Timer");
		m_thread.setDaemon(true);
		m_thread.start();
	}

	public synchronized void stop()
	{
		m_thread = null;
		notifyAll();
	}

	private synchronized void runTimer(Thread me)
	{
		long due = System.currentTimeMillis() + Math.max(0, m_initialDelay);
		while (m_thread == me)
		{
			long now = System.currentTimeMillis();
			if (now < due)
			{
				try
				{
					wait(due - now);
				}
				catch (InterruptedException e)
				{
				}
				continue;
			}
			fireTimer();
			if (!m_repeats)
			{
				m_thread = null;
				break;
			}
			due = System.currentTimeMillis() + Math.max(1, m_delay);
		}
	}

	private void fireTimer()
	{
		if (c_logTimers)
			Debug.println("Timer ringing: " + this, true);
		final TimerEvent event = new TimerEvent(this);
		final Object[] listeners;
		synchronized (m_listeners)
		{
			listeners = new Object[m_listeners.size()];
			m_listeners.copyInto(listeners);
		}
		AsynchInvocationDaemon.invokeLater(new Runnable()
		{
			public void run()
			{
				for (int i = 0; i < listeners.length; i++)
					((TimerListener) listeners[i]).timerFired(event);
			}
		});
	}
}
