package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 *  Defines the IDs of all the components of the Access Control Manager dialog.
 *
 *@see       pvcs.gui.PvcsForm
 */
public interface PrivilegeTreeControlPanelForm extends PvcsForm
{
    /**
     *  A Container component or the tree view of all defined privilege sets.
     */
    public static final String PRIVILEGE_SETS_CONTAINER = "PRIVILEGE_SETS_CONTAINER";


    /**
     *  A BasicTree component or the tree view of all defined privilege sets.
     */
    public static final String PRIVILEGE_SETS_TREE = "PRIVILEGE_SETS_TREE";


    /**
     *  A Container component or the tree view of all base privileges.
     */
    public static final String BASE_PRIVILEGES_CONTAINER = "BASE_PRIVILEGES_CONTAINER";


    /**
     *  A BasicTree component or the tree view of all base privileges.
     */
    public static final String BASE_PRIVILEGES_TREE = "BASE_PRIVILEGES_TREE";


    /**
     *  A TextField component for the selected privileges.
     */
    public static final String PRIVILEGES_TEXT = "PRIVILEGES_TEXT";


    /**
     *  An array of all the IDs of the components on this Form.
     */
    public final static String[] HELPIDS = {PRIVILEGE_SETS_TREE,
                                            BASE_PRIVILEGES_TREE,
                                            PRIVILEGES_TEXT
    };
}
