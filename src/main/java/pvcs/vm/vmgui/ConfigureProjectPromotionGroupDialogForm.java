package pvcs.vm.vmgui;

import pvcs.gui.PvcsForm;

/**
 * Control names of the configure project promotion group dialog form panel; HELPIDS lists those that carry help.
 */
public interface ConfigureProjectPromotionGroupDialogForm extends PvcsForm
{
    public final static String PROMOTION_GROUP_CONTAINER = "PROMOTION_GROUP_CONTAINER";
    public final static String PROMOTION_GROUP_TREE      = "PROMOTION_GROUP_TREE";
    public final static String[] HELPIDS = {
        PROMOTION_GROUP_TREE
    };
}
