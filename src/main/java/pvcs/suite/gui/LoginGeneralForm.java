/*
 * Declares string names for the login panel's controls, each constant equal to its own identifier,
 * so a control can be matched by the name it is given.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the login general form panel; HELPIDS lists those that carry help.
 */
public interface LoginGeneralForm extends PvcsForm
{
    public final static String USER_ID_EDIT     = "USER_ID_EDIT";
    public final static String PASSWORD_EDIT    = "PASSWORD_EDIT";
    public final static String PERSIST_CHECKBOX = "PERSIST_CHECKBOX";
    /**
     * The group box and the name and location labels and texts are left out of HELPIDS, so they
     * carry no help.
     */
    public final static String INFO_GROUPBOX    = "INFO_GROUPBOX";
    public final static String NAME_LABEL       = "NAME_LABEL";
    public final static String NAME_TEXT        = "NAME_TEXT";
    public final static String LOCATION_LABEL   = "LOCATION_LABEL";
    public final static String LOCATION_TEXT    = "LOCATION_TEXT";
    public final static String[] HELPIDS = {
        USER_ID_EDIT,
        PASSWORD_EDIT,
        PERSIST_CHECKBOX
    };
}
