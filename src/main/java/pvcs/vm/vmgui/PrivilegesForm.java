package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 *  Defines IDs of components used in the privileges dialog box.
 *
 *@see       pvcs.gui.PvcsForm
 */
public interface PrivilegesForm extends PvcsForm
{

    /**
     *  The ID of the table view of groups of privileges.
     */
    public static final String PRIVILEGE_GRID = "PRIVILEGE_GRID";


    /**
     *  An array of all the IDs of the components on this Form.
     */
    public static final String[] HELPIDS = {
        PRIVILEGE_GRID
    };
}
