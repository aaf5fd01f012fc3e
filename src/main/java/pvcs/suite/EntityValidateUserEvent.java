package pvcs.suite;

import pvcs.event.PvcsEvent;

/**
 * The EntityValidateUserEvent is used to get the userid of the
 * currently logged in user that is attempting to perform an operation
 * to the VM.
 */
public class EntityValidateUserEvent extends PvcsEvent {
    private PvcsEntity m_entity;

    /**
     * Looks up the same listener interface as EntityValidateEvent, but keeps it in this class's
     * own static field.
     */
    private static final String LISTENER_INTERFACE = (EntityValidateUserEvent.entityValidateListenerClass == null ? EntityValidateUserEvent.entityValidateListenerClass = classForName("pvcs.suite.EntityValidateListener") : EntityValidateUserEvent.entityValidateListenerClass).getName();
    /**
     * Must match the getUserId method name of EntityValidateListener, which is invoked for this
     * event.
     */
    private static final String LISTENER_METHOD = "getUserId";

    /**
     * Create a EntityValidateUserEvent.
     *
     * @param source
     *	the source doing the notification.
     * @param entity
     *      the PvcsEntity used to get to the repository.
     */
    public EntityValidateUserEvent(Object source, PvcsEntity entity) {
	super(source, LISTENER_INTERFACE, LISTENER_METHOD);
	m_entity = entity;
    }

    /**
     * @return
     *      the entity corresponding to this particular event.
     */
    public PvcsEntity getEntity() {
	return m_entity;
    }

    /**
     * @param entity
     *  the entity to check access against
     */
    public void setEntity(PvcsEntity entity) {
	m_entity = entity;
    }


    static Class classForName(String className) {
	try {
	    return Class.forName(className);
	} catch (ClassNotFoundException e) {
	    // A missing listener class is rethrown as an Error, because static setup of this event
	    // cannot go on without it.
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    static Class entityValidateListenerClass;
}
