package pvcs.suite;

import pvcs.event.PvcsEventSource;

/**
 * An enumeration of task category "privileges" of the suite (workspaces), and the check of a
 * privilege through the access control of an entity's connection.
 */
public class SuitePrivileges {

    /** The create public workspace privilege. */
    public static final Integer CREATE_WORKSPACE_PUBLIC = new Integer(200);

    /** The modify public workspace privilege. */
    public static final Integer MODIFY_WORKSPACE_PUBLIC = new Integer(201);

    /** The delete public workspace privilege. */
    public static final Integer DELETE_WORKSPACE_PUBLIC = new Integer(202);

    /** The create private workspace privilege. */
    public static final Integer CREATE_WORKSPACE_PRIVATE = new Integer(203);

    /** The modify private workspace privilege. */
    public static final Integer MODIFY_WORKSPACE_PRIVATE = new Integer(204);

    /** The delete private workspace privilege. */
    public static final Integer DELETE_WORKSPACE_PRIVATE = new Integer(205);

    /**
     * True when the current user holds the privilege on the entity: the entity validate
     * listeners of the entity's connection are asked, and one that refuses by throwing makes
     * this false.
     */
    public static boolean hasPrivilege(PvcsEntity entity, Integer privilege)
    {
        try
        {
            EntityValidatePrivilegeEvent event = new EntityValidatePrivilegeEvent(
                new PvcsEventSource(), entity,
                EntityValidateListener.CHECK_PROJECT_PRIVILEGE, privilege);
            PvcsAcm acm = (PvcsAcm) entity.getType().getTypeMgr().getConnection()
                .getInterface(PvcsAcm.class);
            if (acm != null)
                acm.fireEntityValidateEvent(event);
            return true;
        }
        catch (RuntimeException e)
        {
            return false;
        }
    }
}
