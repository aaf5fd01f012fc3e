package pvcs.suite;

import pvcs.event.PvcsEvent;

/**
 * This is the event used to check whether or not to allow
 * an action be carried out on an entity by the server.
 */
public class EntityValidateEvent extends PvcsEvent {
    private int m_accessType;
    private PvcsEntity m_entity;
    private boolean m_checkCacheOnly;

    /**
     * The listener class is looked up once and kept in a static field; if it cannot be loaded,
     * class setup fails with NoClassDefFoundError.
     */
    private static final String LISTENER_INTERFACE = (EntityValidateEvent.entityValidateListenerClass == null ? EntityValidateEvent.entityValidateListenerClass = classForName("pvcs.suite.EntityValidateListener") : EntityValidateEvent.entityValidateListenerClass).getName();
    /**
     * Must match the checkAccess method name of EntityValidateListener, which is invoked for this
     * event.
     */
    private static final String LISTENER_METHOD = "checkAccess";

    /**
     * Create a EntityValidateEvent.
     *
     * @param source
     *	the source doing the notification.
     * @param entity
     *      the PvcsEntity being checked.
     * @param accessType
     *      integer value for the access type upon which to deny access
     */
    public EntityValidateEvent(Object source, PvcsEntity entity, int accessType) {
	// By default the check is not limited to the cache.
	this(source, entity, accessType, false);
    }

    /**
     * Create a EntityValidateEvent.
     *
     * @param source
     *	the source doing the notification.
     * @param entity
     *      the PvcsEntity being checked.
     * @param accessType
     *      integer value for the access type upon which to deny access
     * @param checkCacheOnly
     *      whether only the cache is to be checked for access.
     */
    public EntityValidateEvent(Object source, PvcsEntity entity, int accessType, boolean checkCacheOnly) {
	super(source, LISTENER_INTERFACE, LISTENER_METHOD);
	m_accessType = accessType;
	m_entity = entity;
	m_checkCacheOnly = checkCacheOnly;
    }

    /**
     * @return
     *      the entity corresponding to this particular event.
     */
    public PvcsEntity getEntity() {
	return m_entity;
    }

    /**
     * @return
     *      the int corresponding the kind of access type for
     *      determining whether access is granted.
     */
    public int getAccessType() {
	return m_accessType;
    }

    /**
     * @param entity
     *  the entity to check access against
     */
    public void setEntity(PvcsEntity entity) {
	m_entity = entity;
    }

    /**
     * @return
     *      the boolean corresponding to property of checking only
     *      no permissions on the server, just checking the cache.
     */
    public boolean checkCacheOnly() {
	return m_checkCacheOnly;
    }


    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    // A missing class is rethrown as an Error, because it is needed while the static fields
	    // are set up.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    static Class entityValidateListenerClass;
}
