package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the project security user information form panel; HELPIDS lists those that carry help.
 */
public interface ProjectSecurityUserInformationForm extends PvcsForm
{
    public final static String USER_ID_EDIT    = "USER_ID_EDIT";
    public final static String EXPIRES_ON_EDIT = "EXPIRES_ON_EDIT";
    public final static String PASSWORD_EDIT   = "PASSWORD_EDIT";
    public final static String[] HELPIDS = {
        USER_ID_EDIT,
        EXPIRES_ON_EDIT,
        PASSWORD_EDIT
    };
}
