package pvcs.suite;

import pvcs.session.PvcsSession;
import pvcs.system.PvcsSessionEvent;
import pvcs.system.PvcsSessionListener;

/**
 * Keeps the root logins of one locator in step with the sessions of the system: a session made
 * from another one shares that session's root login, and a session that goes away releases its
 * login (which is closed when no session uses it any more).
 */
public class SuiteSessionEventListener implements PvcsSessionListener
{
    protected BaseLocator m_locator;

    public SuiteSessionEventListener(BaseLocator locator)
    {
        m_locator = locator;
    }

    public void registerSession(PvcsSessionEvent event)
    {
        PvcsSession oldSession = event.getSession();
        PvcsSession newSession = event.getNewSession();
        if (oldSession == null || newSession == null)
            return;

        RootLogin login = (RootLogin) m_locator.m_loginsBySID.get(oldSession.getId());
        if (login != null)
            m_locator.registerSession(newSession, login);
    }

    public void unregisterSession(PvcsSessionEvent event)
    {
        PvcsSession session = event.getSession();
        if (session != null)
            m_locator.logout(session);
    }

    public void bindSession(PvcsSessionEvent event)
    {
    }

    public void removeSession(PvcsSessionEvent event)
    {
    }
}
