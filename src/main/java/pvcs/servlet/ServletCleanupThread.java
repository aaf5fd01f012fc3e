/*
 * Runs a daemon thread that wakes at a fixed interval and forces logout of registered servlet
 * sessions that are idle. The constructor starts the thread itself, and stopCleanup ends the loop
 * by clearing the flag and interrupting the sleep. Each pass enumerates the servlet's sessions and
 * checks each one's in-use count and inactive time.
 */
package pvcs.servlet;

import java.util.Enumeration;

import pvcs.system.SessionPool;
import pvcs.util.Debug;

public class ServletCleanupThread extends Thread
{

   private PvcsServlet m_servlet;
   private Thread m_ourThread;
   private long m_millisBetweenCleanup;
   private boolean m_cleanupIsOn = true;


    public ServletCleanupThread( long millisBetweenCleanup, PvcsServlet servlet )
    {
      m_servlet = servlet;
      m_millisBetweenCleanup = millisBetweenCleanup;
      // As a daemon thread, it does not keep the JVM alive on its own.
      setDaemon( true );
      m_ourThread = this;
      Debug.println( Thread.currentThread().getName() +
            " ServletCleanupThread starting..." );
      start();
    }


    public void stopCleanup()
    {
      m_cleanupIsOn = false;
      // The interrupt ends a sleep in progress, so the loop sees the cleared flag without waiting
      // a full interval.
      m_ourThread.interrupt();
    }

    public void run()
    {
      while ( m_cleanupIsOn )
      {
         try
         {
            Thread.sleep( m_millisBetweenCleanup );
            // The interval is also passed as the idle limit, so a session must have been inactive
            // for at least one full interval to be logged out.
            logoutInactiveUsers ( m_millisBetweenCleanup );
         }
         catch ( InterruptedException ex )
         {
         }
      }
    }

    protected void logoutInactiveUsers( long maxInactiveTime )
    {
      Debug.println( Thread.currentThread().getName() +
            " ServletCleanupThread.logoutInactiveUsers wokeup, preparing to logout inactive users." );

        PvcsHttpSession session = null;
        Enumeration e = m_servlet.enumRegisteredPvcsHttpSessions();

        while ( e != null && e.hasMoreElements() )
        {
            session = (PvcsHttpSession) e.nextElement();

            if ( session != null )
            {
                // A session is logged out only when no request is using it and its inactive time
                // has reached the limit; sessions still in use are left until a later pass.
                if ( ((SessionPool)session).inUseCount() == 0
                        && ((SessionPool)session).getInactiveTime() >= maxInactiveTime )
                {
                  Debug.println( "ServletCleanupThread.logoutUsers logging out... inactiveTime: "
                    +((SessionPool)session).getInactiveTime() );
                    session.forceLogout();
                }
            }
        }
    }
}
