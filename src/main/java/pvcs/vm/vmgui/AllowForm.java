/*
 * Names a single grid control of a PvcsForm with a string constant equal to its own name, and
 * makes it the only entry of the HELPIDS array.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface AllowForm extends PvcsForm {
    /////////////////////////////////////////////////////////////////////
    // Controls
    /////////////////////////////////////////////////////////////////////
    public static final String ALLOW_GRID = "ALLOW_GRID";

    /////////////////////////////////////////////////////////////////////
    // Associations
    /////////////////////////////////////////////////////////////////////
    public static final String[] HELPIDS = 
        new String[] {
            ALLOW_GRID,
    };
}
