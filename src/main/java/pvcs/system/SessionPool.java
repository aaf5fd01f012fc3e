package pvcs.system;

import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import pvcs.session.PvcsSession;
import pvcs.util.Debug;

/**
 * This class manages PvcsSessions.
 */
public class SessionPool
{
    public static final String SESSION_POOL_KEY = "pvcs.system.SessionPool";

    protected PvcsSession m_templateSession;

    protected Vector m_pvcsSessionList = null;

    protected Stack m_sessionStack = null;

	protected long m_lastAccessTimestamp;

    protected Hashtable m_sessionProperties;

    protected Long m_id;

    /**
     * Constructor for SessionPool.
     */
    public SessionPool(Long id)
    {
        this(id, (Hashtable)null);
    }

    /**
     * Constructor for SessionPool.
     */
    public SessionPool(Long id, Hashtable sessionProperties)
    {
        m_id = id;
        m_sessionProperties = sessionProperties;
        m_templateSession = PvcsSystem.getSystem().genNewSession();
        initSession(m_templateSession);
        // The template session sits in the active list for the pool's whole life, so inUseCount
        // subtracts 1 for it.
        getPvcsSessionList().addElement(m_templateSession);
		updateAccessTime();
    }

    /**
     * Return the id of this session pool.
     */
    public Long getId()
    {
        return m_id;
    }

    /**
     * Get the session responsible for bookkeeping for this session pool.
     */
    public PvcsSession getTemplateSession()
    {
        return m_templateSession;
    }

    /**
     * Binds a PvcsSession from the pool to the current thread.
     */
    public PvcsSession bindPvcsSession()
    {
        return bindPvcsSession(Thread.currentThread());
    }

    /**
     * Binds a PvcsSession from the pool to the given thread.
     */
    public PvcsSession bindPvcsSession(Thread t)
    {
        return getPvcsSession(t);
    }

    /**
     * Bind the given session to the given thread.
     */
    public void bindPvcsSession(PvcsSession s, Thread t)
    {
        PvcsSystem.getSystem().bindSession(s, t);
		updateAccessTime();
    }

    /**
     * Unbind the given session from the pool and the system.
     */
    public synchronized void unBindPvcsSession(PvcsSession s)
    {
		// The template session and sessions from other pools are ignored here and never go onto
		// the free stack.
		if ((s != m_templateSession) && (getPvcsSessionList().contains(s)))
		{
            if (Debug.printingEnabled())
			{
				Debug.println(Thread.currentThread().getName() +
					" SessionPool: placing session=" + s.getId() +
					" onto session stack.");
			}
            // Put the session on the free list
            putPvcsSession(s);
            // Update last access time
			updateAccessTime();
		}
    }

    /**
     * Get the list of PvcsSessions in the pool.
     */
    public Vector getSessions()
    {
        return getPvcsSessionList();
    }

    /**
     * Get the number of currently bound sessions.
     */
    public int inUseCount()
    {
        return getPvcsSessionList().size() - 1;
    }

    /**
     * Close the session pool.
     */
    public synchronized void closeSessionPool()
    {
        PvcsSystem sys = PvcsSystem.getSystem();
        PvcsSession s;
        boolean printSession = Debug.printingEnabled();
        // Now close out stack sessions
        if (getPvcsSessionStack() != null)
        {
            // Free sessions and active sessions are closed separately; the template session is
            // closed last of all.
            for (Enumeration e = getPvcsSessionStack().elements();
                 e != null && e.hasMoreElements();)
            {
                s = (PvcsSession)e.nextElement();
                if (printSession)
                    Debug.println(Thread.currentThread().getName() + " SessionPool: closing session=" +
                                  s.getId());

                sys.closeSession(s.getId());
            }
        }
        if (getPvcsSessionList() != null)
        {
            for (Enumeration e = getPvcsSessionList().elements();
                 e != null && e.hasMoreElements();)
            {
                s = (PvcsSession)e.nextElement();
                if (s != m_templateSession)
                {
                    if (printSession)
                        Debug.println(Thread.currentThread().getName() + " SessionPool: closing session=" +
                                      s.getId());

                    sys.closeSession(s.getId());
                }
            }
        }
        if (Debug.printingEnabled())
            Debug.println(Thread.currentThread().getName() + " SessionPool: closing session=" +
                          m_templateSession.getId());

        sys.closeSession(m_templateSession.getId());
        if (m_sessionStack != null)
        {
            m_sessionStack.removeAllElements();
        }
    }

    public void updateAccessTime()
    {
        m_lastAccessTimestamp = System.currentTimeMillis();
    }

    public long getInactiveTime()
    {
        return System.currentTimeMillis() - m_lastAccessTimestamp;
    }

    public void addSessionProperty(String key, Object value, boolean defaultProperty)
    {
        if (m_sessionProperties == null)
        {
            m_sessionProperties = new Hashtable(2);
        }
        m_sessionProperties.put(key, value);
        // Add the property to the session as a default
        if (defaultProperty)
        {
            // Besides storing the property for sessions initialized later, this also sets the
            // default on the calling thread's current session.
            PvcsSystem.getSystem().getSession().putDefaultValue(key, value, true);
        }
    }

    public void removeSessionProperty(String key)
    {
        if (m_sessionProperties != null)
        {
            m_sessionProperties.remove(key);
        }
    }

    /**
     * Pool properties are applied as defaults, and the pool puts itself under SESSION_POOL_KEY so
     * code holding a session can find its pool.
     */
    protected void initSession(PvcsSession sess)
    {
        // Put the pool's session properties in the session
        if (m_sessionProperties != null)
        {
            for (Enumeration keys = m_sessionProperties.keys(); keys.hasMoreElements(); )
            {
                String key = (String)keys.nextElement();
                // Add the properties as defaults
                sess.putDefaultValue(key, m_sessionProperties.get(key), true);
            }
        }
        // Add this SessionPool as a session-specific default
        sess.putDefaultValue(SESSION_POOL_KEY, this, true);
    }

    /**
     * Pop a session off the session stack, or create one if the stack is empty.
     */
    protected synchronized PvcsSession getPvcsSession(Thread targetThread)
    {
        PvcsSession s = null;
        boolean printsess = Debug.printingEnabled();
        Stack stack = getPvcsSessionStack();
        PvcsSystem sys = PvcsSystem.getSystem();

        try
        {
            // Attempt to pop the session
            s = (PvcsSession)stack.pop();
            // A reused session is initialized again because putPvcsSession reset it before it was
            // pushed.
            initSession(s);

            if (printsess)
                Debug.println(Thread.currentThread().getName() +
                              " SessionPool: Popping session off stack: " + s.getId());
        }
        catch (EmptyStackException e)
        {
            // Stack.pop() throws EmptyStackException
            // Get a new session ...
            s = sys.genNewSession();
            initSession(s);
            if (printsess)
                Debug.println(Thread.currentThread().getName() +
                              " SessionPool: generating new session:" + s.getId());
        }

        // Add it to the active session list
        getPvcsSessionList().addElement(s);
        // Bind the session to the thread.
        bindPvcsSession(s, targetThread);
        // Tell the system about the session
        PvcsSystem.getSystem().registerSession(s, getTemplateSession());

        return s;
    }

    /**
     * Cleanup and push the given session onto the session stack
     * @param s - PvcsSession
     */
    protected synchronized void putPvcsSession(PvcsSession s)
    {
        Stack stack = getPvcsSessionStack();
        PvcsSystem sys = PvcsSystem.getSystem();

        // The order matters: a session is unregistered, unbound and reset before it goes on the
        // free stack, so no stale state can reach its next user.
        sys.unregisterSession(s);
        // Unbind the session from its thread.
        sys.unBindSession(s, false);
        s.reset();
        // Remove the session from the active session list
        getPvcsSessionList().removeElement(s);
        if (Debug.printingEnabled())
            Debug.println(Thread.currentThread().getName() +
                          " SessionPool: Pushing session onto stack: " + s.getId());

        // Push the session on the free list
        stack.push(s);
    }

    /**
     * Return the list of active sessions
     */
    protected Vector getPvcsSessionList()
    {
        if (m_pvcsSessionList == null)
        {
            m_pvcsSessionList = new Vector();
        }
        return m_pvcsSessionList;
    }

    /**
     * Return the stack of unused sessions.
     */
    public Stack getPvcsSessionStack()
    {
        if (m_sessionStack == null)
        {
            m_sessionStack = new Stack();
        }
        return m_sessionStack;
    }
}
