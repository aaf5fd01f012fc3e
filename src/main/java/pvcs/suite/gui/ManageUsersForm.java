package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the manage users form panel; HELPIDS lists those that carry help.
 */
public interface ManageUsersForm extends PvcsForm
{
    public final static String NEW_BUTTON    = "NEW_BUTTON";
    public final static String DELETE_BUTTON = "DELETE_BUTTON";
    public final static String MODIFY_BUTTON = "MODIFY_BUTTON";
    public final static String USERS_LISTBOX = "USERS_LISTBOX";
    public final static String[] HELPIDS = {
        NEW_BUTTON,
        DELETE_BUTTON,
        MODIFY_BUTTON,
        USERS_LISTBOX
    };
}
