package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the change promotion group form panel; HELPIDS lists those that carry help.
 */
public interface ChangePromotionGroupForm extends PvcsForm
{
    public final static String FROM_PROMOGROUP_LB = "FROM_PROMOGROUP_LB";
    public final static String TO_PROMOGROUP_LB   = "TO_PROMOGROUP_LB";
    public final static String RECURSIVE_CB       = "RECURSIVE_CB";
    public final static String[] HELPIDS = {
        FROM_PROMOGROUP_LB,
        TO_PROMOGROUP_LB,
        RECURSIVE_CB
    };
}
