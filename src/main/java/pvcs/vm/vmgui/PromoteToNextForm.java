package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the promote to next form panel; HELPIDS lists those that carry help.
 */
public interface PromoteToNextForm extends PvcsForm
{
    public final static String PROMOGROUP_LB              = "PROMOGROUP_LB";
    public final static String PROMOTE_ACROSS_BRANCHES_CB = "PROMOTE_ACROSS_BRANCHES_CB";
    public final static String RECURSIVE_CB               = "RECURSIVE_CB";
    public final static String[] HELPIDS = {
        PROMOGROUP_LB,
        PROMOTE_ACROSS_BRANCHES_CB,
        RECURSIVE_CB
    };
}
