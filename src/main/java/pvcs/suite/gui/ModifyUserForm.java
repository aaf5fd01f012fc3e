package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the modify user form panel; HELPIDS lists those that carry help.
 */
public interface ModifyUserForm extends PvcsForm
{
    public final static String PASSWORD_EDIT      = "PASSWORD_EDIT";
    public final static String OLD_PASSWORD_EDIT  = "OLD_PASSWORD_EDIT";
    public final static String CONFIRM_EDIT       = "CONFIRM_EDIT";
    public final static String USER_ID_EDIT       = "USER_ID_EDIT";
    public final static String OLD_PASSWORD_LABEL = "OLD_PASSWORD_LABEL";
    public final static String[] HELPIDS = {
        PASSWORD_EDIT,
        OLD_PASSWORD_EDIT,
        CONFIRM_EDIT,
        USER_ID_EDIT
    };
}
