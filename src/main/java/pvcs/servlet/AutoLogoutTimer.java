/*
 * Logs out idle registered HTTP sessions on a timer. The timer is its own listener, so each firing
 * binds an admin session from the servlet's pool, scans the registered sessions and then unbinds
 * the admin session. The cleanup interval is also used as the inactivity threshold.
 */
package pvcs.servlet;

import java.util.Enumeration;

import pvcs.session.PvcsSession;
import pvcs.util.Debug;
import pvcs.util.Timer;
import pvcs.util.TimerEvent;
import pvcs.util.TimerListener;

public class AutoLogoutTimer extends Timer implements TimerListener
{
		private PvcsServlet m_servlet;
		private long  m_millisBetweenCleanup;
    public AutoLogoutTimer(int millisBetweenCleanup, PvcsServlet servlet)
    {
        super(millisBetweenCleanup, null);
        m_servlet = servlet;
        m_millisBetweenCleanup = millisBetweenCleanup;
        this.addTimerListener(this);
	}

	/* (non-Javadoc)
	 * @see pvcs.util.TimerListener#timerFired(pvcs.util.TimerEvent)
	 */
	public void timerFired(TimerEvent timerEvent)
	{
       PvcsSession session = m_servlet.getAdminSessionPool().bindPvcsSession();
	   logoutInactiveUsers(m_millisBetweenCleanup);
	   m_servlet.getAdminSessionPool().unBindPvcsSession(session);
	}

	protected void logoutInactiveUsers(long maxInactiveTime) 
	{
		Debug.println(Thread.currentThread().getName() + " AutoLogoutTimer.logoutInactiveUsers wokeup, preparing to logout inactive users.");
		PvcsHttpSession httpSession = null;
		for (Enumeration httpSessions = m_servlet.enumRegisteredPvcsHttpSessions(); httpSessions != null && httpSessions.hasMoreElements();)
		{
			httpSession =  (PvcsHttpSession ) httpSessions.nextElement();
			// Sessions still in use (a non-zero inUseCount) are skipped even when idle. A session
			// is logged out once its inactive time reaches the threshold: with a threshold of
			// 600000, an inactive time of exactly 600000 qualifies.
			if (httpSession != null && httpSession.inUseCount() == 0 && httpSession.getInactiveTime() >= maxInactiveTime)
			{
				Debug.println("AutoLogoutTimer.logoutUsers logging out... inactiveTime: " + httpSession.getInactiveTime());
				httpSession.forceLogout();
			}
		}
	}
}
