/*
 * Declares string names for the manage workspaces panel's controls, each constant equal to its own
 * identifier.
 */
package pvcs.suite.gui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the manage workspaces form panel; HELPIDS lists those that carry help.
 */
public interface ManageWorkspacesForm extends PvcsForm
{
    public final static String WORKSPACES_TREE   = "WORKSPACES_TREE";
    public final static String NEW_BUTTON        = "NEW_BUTTON";
    public final static String DELETE_BUTTON     = "DELETE_BUTTON";
    public final static String RENAME_BUTTON     = "RENAME_BUTTON";
    public final static String OWNER_EDIT        = "OWNER_EDIT";
    public final static String SET_AS_INITIAL_CB = "SET_AS_INITIAL_CB";
    /**
     * Unlike the login form's list, every one of the six control names appears here, in the order
     * declared above.
     */
    public final static String[] HELPIDS = {
        WORKSPACES_TREE,
        NEW_BUTTON,
        DELETE_BUTTON,
        RENAME_BUTTON,
        OWNER_EDIT,
        SET_AS_INITIAL_CB
    };
}
