package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the assign promotion group form panel; HELPIDS lists those that carry help.
 */
public interface AssignPromotionGroupForm extends PvcsForm
{
    public final static String PROMOGROUP_LB          = "PROMOGROUP_LB";
    public final static String ASSIGN_TO_EDIT         = "ASSIGN_TO_EDIT";
    public final static String PROMOGROUP_BROWSE      = "PROMOGROUP_BROWSE";
    public final static String IF_GROUP_EXISTS_CHOICE = "IF_GROUP_EXISTS_CHOICE";
    public final static String RECURSIVE_CB           = "RECURSIVE_CB";
    public final static String[] HELPIDS = {
        PROMOGROUP_LB,
        ASSIGN_TO_EDIT,
        PROMOGROUP_BROWSE,
        IF_GROUP_EXISTS_CHOICE,
        RECURSIVE_CB
    };
}
