/*
 * Declares the callbacks that answer access checks and user-id lookups for entities, plus the
 * access-type codes and result strings shared by callers. The check codes are small offsets from
 * SUITE_ACM, so each gets a distinct value.
 */
package pvcs.suite;

import pvcs.event.PvcsEventListener;

/**
 * The EntityValidateListener provides information about access rights
 * on entities and the id of the current user.
 */
public interface EntityValidateListener extends PvcsEventListener {

    public static final int SUITE_ACM = 0x10000;
    public static final int VM_ACM = 0x20000;

    public static final String ACCESS_DENIED = "AccessDenied";
    public static final String ACCESS_GRANTED = "AccessGranted";

    /**
     * Each code is the base plus an offset, e.g. CHECK_ACCESS_VERIFY_DELETE is 0x10000 + 8 =
     * 0x10008.
     */
    public static final int CHECK_ACCESS_TO_PROJECT_CHILDREN = SUITE_ACM + 1;
    public static final int CHECK_PROJECT_PRIVILEGE = SUITE_ACM + 2;
    public static final int CHECK_ACCESS_CHANGE_PROJECT = SUITE_ACM + 3;

    public static final int CHECK_ACCESS_HAS_ACCESS_DB = SUITE_ACM + 4;
    public static final int CHECK_ACCESS_VERIFY_COPY = SUITE_ACM + 5;
    public static final int CHECK_ACCESS_VERIFY_MOVE = SUITE_ACM + 6;
    public static final int CHECK_ACCESS_VERIFY_RENAME = SUITE_ACM + 7;
    public static final int CHECK_ACCESS_VERIFY_DELETE = SUITE_ACM + 8;

    /**
     * These strings equal the two method names below, which the event classes pass as listener
     * methods.
     */
    public static final String CHECK_ACCESS = "checkAccess";
    public static final String GET_USERID = "getUserId";

    public void checkAccess(EntityValidateEvent event);
    public void getUserId(EntityValidateUserEvent event);
}
