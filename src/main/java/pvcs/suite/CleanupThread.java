/*
 * Runs a daemon thread that loops recording the current time, sleeping for the given interval,
 * then asking the SuiteSystem to log out users older than that recorded time. stopCleanup clears
 * the loop flag and interrupts the sleep so the loop ends; logoutOldUsers does one pass with a
 * cutoff relative to now.
 */
package pvcs.suite;

public class CleanupThread extends Thread
{
	private long m_millisBetweenCleanup;
	private long m_lastTimeActive;
	private Thread m_ourThread;
	private boolean m_cleanupIsOn = true;
	private SuiteSystem m_vmSystem;

	public CleanupThread( long millisBetweenCleanup, SuiteSystem system )
	{
		m_vmSystem = system;
		m_millisBetweenCleanup = millisBetweenCleanup;
		setDaemon( true );
		m_ourThread = this;
		start();
	}

	public void stopCleanup()
	{
		m_cleanupIsOn = false;
		m_ourThread.interrupt();
	}

	public static void logoutOldUsers( long millisOld, SuiteSystem system )
	{
		long cutoff = System.currentTimeMillis() - millisOld;
		// A millisOld larger than the current epoch time gives a cutoff of zero or less, so
		// nothing is logged out.
		if ( cutoff > 0 )
		{
			logoutUsersBefore( cutoff, system );
		}
	}

	protected static void logoutUsersBefore( long cutoffTime, SuiteSystem system )
	{
		system.logoutOldUsers( cutoffTime );
	}

	public void run()
	{
		while( m_cleanupIsOn )
		{
			try
			{
				m_lastTimeActive = System.currentTimeMillis();

				Thread.sleep( m_millisBetweenCleanup );

				// The cutoff is the time taken before sleeping, one full interval ago.
				logoutUsersBefore( m_lastTimeActive, m_vmSystem );
			}
			catch (InterruptedException e)
			{
			}
		}
	}
}
