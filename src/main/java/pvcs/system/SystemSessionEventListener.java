package pvcs.system;

import pvcs.session.PvcsSession;

/**
 * Receives session events forcing each new session to contain particular
 * session information.
 */
public class SystemSessionEventListener
        extends SystemInterfaceAdapter
        implements PvcsSessionListener {

    // PvcsConnectionInterface Implementation

    /**
     * Initializes with the connection and registers this object as a
     * session listener.
     *
     * @param connection the PvcsConnection
     */
    public void init(PvcsConnection connection) {
        super.init(connection);
        // The listener is registered under the interface name, loaded once and cached in
        // sessionListenerClass.
        m_connection.getSys().addListener(sessionListenerClass != null ?
                sessionListenerClass.getName() : (sessionListenerClass = classForName
                        ("pvcs.system.PvcsSessionListener")).getName(), this);
    }

    /**
     * Returns the class this interface is identified by.
     */
    public Class getInterfaceClass() {
        // Identifies by the concrete runtime class, so a subclass registers under its own class.
        return getClass();
    }

    // PvcsSessionListener Implementation

    /**
     * Session register callback.
     */
    public void registerSession(PvcsSessionEvent event) {
        //  Check for a Server Connection Id in the session.
        //  If found, set it in the new session.
        PvcsSession newSession = event.getNewSession();
        // Only the server connection id is carried over from the existing session to the new one;
        // a non-Long value here would throw ClassCastException.
        Long connId = (Long) event.getSession().getValue("pvcs.ServerConnectionId");
        // A session without an id leaves the new session untouched rather than storing null.
        if (connId != null) {
            newSession.putValue("pvcs.ServerConnectionId", connId);
        }
    }

    /**
     * Session unregister callback.
     */
    public void unregisterSession(PvcsSessionEvent event) {
    }

    /**
     * Session bind callback.
     */
    public void bindSession(PvcsSessionEvent event) {
    }

    /**
     * Session remove callback.
     */
    public void removeSession(PvcsSessionEvent event) {
    }

    // implementation

    static Class sessionListenerClass;

    // loads a class by name, rethrowing a missing class as NoClassDefFoundError

    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
