/*
 * Names the view and edit radio buttons of a form, lists them as help identifiers, and names their
 * button group.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface SelectViewOrEditGeneralForm
    extends
        PvcsForm {

    public final static String VIEW_RADIO = "VIEW_RADIO";
    public final static String EDIT_RADIO = "EDIT_RADIO";

    public final static String HELPIDS[] = 
    {
        VIEW_RADIO,
        EDIT_RADIO,
    };

    public final static String SELECT_CBG = "SELECT_CBG";

    /**
     * Index i here pairs with index i of rbSelectValues, so VIEW_RADIO stands for
     * VmSelectViewOrEditOptions.VIEW and EDIT_RADIO for EDIT.
     */
    public final static String rbSelectControls[] = { VIEW_RADIO, EDIT_RADIO };
           
    public final static int    rbSelectValues[]   =
        {
            VmSelectViewOrEditOptions.VIEW,
            VmSelectViewOrEditOptions.EDIT,
        };
}
