/*
 * Names the controls of the duplicate-user panel, each constant holding its own name as a string,
 * so forms can look a control up by either.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the duplicate user general form panel; HELPIDS lists those that carry help.
 */
public interface DuplicateUserGeneralForm extends PvcsForm
{
    public final static String USER_ID_EDIT         = "USER_ID_EDIT";
    public final static String EXPIRES_ON_EDIT      = "EXPIRES_ON_EDIT";
    public final static String PASSWORD_EDIT        = "PASSWORD_EDIT";
    public final static String DUPLICATE_FROM_LABEL = "DUPLICATE_FROM_LABEL";
    public final static String COPY_MEMBERSHIP_CB   = "COPY_MEMBERSHIP_CB";
    public final static String COPY_PRIVILEGES_CB   = "COPY_PRIVILEGES_CB";
    /**
     * Five entries, leaving out the duplicate-from label; a new control gets help only once it is
     * also listed here.
     */
    public final static String[] HELPIDS = {
        USER_ID_EDIT,
        EXPIRES_ON_EDIT,
        PASSWORD_EDIT,
        COPY_MEMBERSHIP_CB,
        COPY_PRIVILEGES_CB
    };
}
