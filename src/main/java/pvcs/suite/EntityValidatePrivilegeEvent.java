/*
 * Adds an Integer privilege to the access-check event, given at construction or replaced later
 * through setPrivilege; the shorter constructor delegates with checkCacheOnly false.
 */
package pvcs.suite;

public class EntityValidatePrivilegeEvent extends EntityValidateEvent {
    private Integer m_privilege;

    public EntityValidatePrivilegeEvent(Object source, PvcsEntity entity, int accessType, Integer privilege) {
	this(source, entity, accessType, false, privilege);
    }

    public EntityValidatePrivilegeEvent(Object source, PvcsEntity entity, int accessType, boolean checkCacheOnly, Integer privilege) {
	super(source, entity, accessType, checkCacheOnly);
	m_privilege = privilege;
    }

    public Integer getPrivilege() {
	return m_privilege;
    }

    public void setPrivilege(Integer privilege) {
	m_privilege = privilege;
    }
}
