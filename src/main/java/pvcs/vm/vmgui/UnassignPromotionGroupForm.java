/*
 * Declares the promotion group list and recursive checkbox identifiers of the unassign form and
 * lists both as help identifiers.
 */
package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

public interface UnassignPromotionGroupForm
    extends
        PvcsForm {

    public final static String PROMOGROUP_LB = "PROMOGROUP_LB";
    public final static String RECURSIVE_CB  = "RECURSIVE_CB";
     
    public final static String HELPIDS[] =
    {
        PROMOGROUP_LB, 
        RECURSIVE_CB,
    };

}
