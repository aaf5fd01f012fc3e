/*
 * Represents one user's login to a root. It holds the user id, a license object, the server
 * connection id, the root index and the sessions attached to the login. Each session can have its
 * own workspace. getWorkspace looks up the current session from PvcsSystem in a lazily created
 * table and falls back to the default workspace on first use.
 */
package pvcs.suite;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import pvcs.session.PvcsSession;
import pvcs.session.Session;
import pvcs.system.PvcsSystem;

public class RootLogin extends Session
{

    protected String m_userId;
    protected Object m_lic;
    protected PvcsWorkspace m_defaultWorkspace;
    protected Hashtable m_workspacesBySession = null;
    protected int m_rootIndex = 0;
    protected Vector m_sessions;
    protected Long m_scid;
    /**
     * Stands in for a null workspace, because a Hashtable cannot hold null values; it lets
     * getWorkspace tell an explicit null apart from a session it has never seen.
     */
    protected static final Object NULL_VALUE = new Object();

    public RootLogin(Long id, String userId, Long scid, Object lic)
    {
        this(id, userId, lic);
        m_scid = scid;
    }

    public RootLogin(Long id, String userId, Object lic)
    {
        super(id);
        m_userId = userId;
        m_sessions = new Vector();
        // Defaults to the invalid connection id; the four-argument constructor overwrites it
        // afterwards.
        m_scid = PvcsSystem.INVALID_CONNECTION_ID;
        m_lic = lic;
    }

    public String getUserId()
    {
        return m_userId;
    }

    public Object getLicense()
    {
        return m_lic;
    }

    public void setLicense(Object lic)
    {
        m_lic = lic;
    }

    public PvcsWorkspace getDefaultWorkspace()
    {
        return m_defaultWorkspace;
    }

    public void setDefaultWorkspace(PvcsWorkspace ws)
    {
        m_defaultWorkspace = ws;
    }

    public PvcsWorkspace getWorkspace()
    {
        PvcsSession session = PvcsSystem.getSystem().getSession();
        Object value = getWorkspacesBySession().get(session);
        if(value == null)
        {
            // On the first lookup the session is seeded with the current default, so a later
            // setDefaultWorkspace does not change sessions already resolved.
            setWorkspace(getDefaultWorkspace());
            value = getWorkspacesBySession().get(session);
        }
        return (PvcsWorkspace)(value != NULL_VALUE ? value : null);
    }

    public void setWorkspace(PvcsWorkspace ws)
    {
        PvcsSession session = PvcsSystem.getSystem().getSession();
        getWorkspacesBySession().put(session, ws != null ? ((Object) (ws)) : NULL_VALUE);
    }

    public int getRootIndex()
    {
        return m_rootIndex;
    }

    public void setRootIndex(int rootIndex)
    {
        m_rootIndex = rootIndex;
    }

    public Enumeration getSessions()
    {
        return m_sessions.elements();
    }

    public Vector getSessionList()
    {
        // Returns the backing Vector itself, so changes made through it alter this login's session
        // list.
        return m_sessions;
    }

    public int getSessionCount()
    {
        return m_sessions.size();
    }

    public void addSession(PvcsSession session)
    {
        m_sessions.addElement(session);
    }

    public boolean removeSession(PvcsSession session)
    {
        // Also drops the session's workspace entry, so a re-added session starts again from the
        // default.
        getWorkspacesBySession().remove(session);
        return m_sessions.removeElement(session);
    }

    public Long getServerConnectionId()
    {
        return m_scid;
    }

    protected Hashtable getWorkspacesBySession()
    {
        if(m_workspacesBySession == null) {
            synchronized(this)
            {
                if(m_workspacesBySession == null)
                    m_workspacesBySession = new Hashtable();
            }
        }
        return m_workspacesBySession;
    }
}
