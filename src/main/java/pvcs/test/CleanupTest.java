/*
 * Opens a root, marks its session for removal when idle, registers itself for forced-logout events
 * and builds a CleanupThread over the suite system, then sleeps ten seconds before closing the
 * root itself. If userLoggedOut is called first, it closes the root and may clear m_root, in which
 * case runTest only reports the time-out logout. m_root is the state the two paths share.
 */
package pvcs.test;

import pvcs.exception.PvcsFileSystemAccessDeniedException;
import pvcs.exception.PvcsLoginException;
import pvcs.session.PvcsSession;
import pvcs.suite.CleanupThread;
import pvcs.suite.PvcsForceLogoutEvent;
import pvcs.suite.PvcsForceLogoutListener;
import pvcs.suite.PvcsProjectRoot;
import pvcs.suite.PvcsRootHandlerNotFoundException;
import pvcs.suite.SuiteSystem;

public class CleanupTest implements PvcsForceLogoutListener
{
    Long m_sessionId;
    CleanupThread m_cleanup;
    String m_rootPath;
    
    /**
     * Set by runTest and cleared by userLoggedOut once its locator is no longer in use; null
     * afterwards tells runTest that the root was already closed.
     */
    PvcsProjectRoot m_root;
 
    public CleanupTest(String rootPath)
    {
        m_rootPath = rootPath;
    }
 
    public void runTest()
    {
        SuiteSystem system = SuiteSystem.getSuiteSystem();
 
        System.out.println("**** get root ****");
        m_root = null;
        try
        {
            m_root = system.openProjectRoot("Root", m_rootPath, "Admin", "");
        }
        catch (PvcsLoginException e)
        {
            e.printStackTrace();
            System.exit(1);
        }
        catch (PvcsFileSystemAccessDeniedException e)
        {
            e.printStackTrace();
            System.exit(1);
        }
        catch (PvcsRootHandlerNotFoundException e)
        {
            e.printStackTrace();
            System.exit(1);
        }
 
        // Marking the session removable when idle and refreshing its access time prepares the idle
        // logout that the listener reports.
        PvcsSession session = m_root.getLocator().getSystem().getSession();
        session.setRemoveWhenIdle(true);
        session.updateAccessTime();
        m_sessionId = session.getId();
        System.out.println("SESSIONID: " + m_sessionId);
 
        // setup listener on the SuiteSystem
        system.addForceLogoutListener(this);
 
        /* Setup cleanup thread (server) */
        m_cleanup = new CleanupThread(3000, system);
 
        /* Sleep (client) */
        try 
        {
            // Ten seconds, the window in which a forced logout can arrive through userLoggedOut.
            Thread.sleep(10000);
        }
        catch (InterruptedException e)
        {
            System.out.println("Exception : " + e.getMessage());
            e.printStackTrace();
        }
 
        // Holds this instance's lock while m_root is tested and the root is closed.
        synchronized (this)
        {
            if (m_root != null)
            {
                system.closeProjectRoot(m_root);
            }
            else
            {
                System.out.println("User already logged out through time-out");
            }
        }
    }
 
    /**
     * Callback through the PvcsForceLogoutListener, called when the
     * server has logged out an idle session: prints the session ids and
     * closes the current root.
     * @param event
     */
    public void userLoggedOut(PvcsForceLogoutEvent event)
    {
        System.out.println("CleanupTest.userLoggedOut");
        PvcsSession session = event.getSession();
        Long sessionId = session.getId();
 
        System.out.println("m_SESSION_ID: " + m_sessionId);
        System.out.println("  SESSION_ID: " + sessionId);
 
        SuiteSystem.getSuiteSystem().closeProjectRoot(m_root);
 
        // m_root is cleared only when the locator is no longer in use; otherwise runTest closes
        // the root again after its sleep.
        if (!m_root.getLocator().inUse())
        {
            m_root = null;
        }
    }
 
    public static void main(String[] args)
    {
        CleanupTest test = new CleanupTest(args[0]);
        test.runTest();
    }
} // end class CleanupTest
